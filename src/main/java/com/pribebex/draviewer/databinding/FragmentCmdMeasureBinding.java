/*
 * Binding base for the fragment_cmd_measure layout: it exposes the layout's container, guideline,
 * spinner, toolbar and four text views, and holds the bound MpmCmdMeasure. A concrete subclass
 * supplies the setter. The static inflate and bind overloads all resolve to this one layout id.
 * Those without a component pass DataBindingUtil's default component. The field spCmdMeasureUnit
 * is typed as a TextView, so callers should treat it as text output rather than a selectable list.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdMeasure;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdMeasureBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCmdMeasure;

  @NonNull
  public final Guideline glCmdMeasure;

  @NonNull
  public final Spinner spCmdMeasure;

  @NonNull
  public final TextView spCmdMeasureUnit;

  @NonNull
  public final Toolbar tbCmdMeasure;

  @NonNull
  public final TextView tvCmdMeasureOutput;

  @NonNull
  public final TextView tvCmdMeasureScale;

  @NonNull
  public final TextView tvCmdMeasureStatus;

  /**
   * Measurement model for this layout; getMpmCmdMeasure returns the last value the subclass setter
   * stored, or null before any call.
   */
  @Bindable
  protected MpmCmdMeasure mMpmCmdMeasure;

  protected FragmentCmdMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCmdMeasure, Guideline glCmdMeasure, Spinner spCmdMeasure,
      TextView spCmdMeasureUnit, Toolbar tbCmdMeasure, TextView tvCmdMeasureOutput,
      TextView tvCmdMeasureScale, TextView tvCmdMeasureStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCmdMeasure = clCmdMeasure;
    this.glCmdMeasure = glCmdMeasure;
    this.spCmdMeasure = spCmdMeasure;
    this.spCmdMeasureUnit = spCmdMeasureUnit;
    this.tbCmdMeasure = tbCmdMeasure;
    this.tvCmdMeasureOutput = tvCmdMeasureOutput;
    this.tvCmdMeasureScale = tvCmdMeasureScale;
    this.tvCmdMeasureStatus = tvCmdMeasureStatus;
  }

  /**
   * Implementations store the model and, depending on the layout's expressions, schedule refreshes
   * of the views; null is accepted.
   */
  public abstract void setMpmCmdMeasure(@Nullable MpmCmdMeasure mpmEditorVm);

  @Nullable
  public MpmCmdMeasure getMpmCmdMeasure() {
    return mMpmCmdMeasure;
  }

  @NonNull
  public static FragmentCmdMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent may be null. The inflated view is attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates the views and the concrete binding in one call, so every final field above is filled
    // before this returns.
    return ViewDataBinding.<FragmentCmdMeasureBinding>inflateInternal(inflater, R.layout.fragment_cmd_measure, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCmdMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attachment, so the caller adds the root view to a
    // container later.
    return ViewDataBinding.<FragmentCmdMeasureBinding>inflateInternal(inflater, R.layout.fragment_cmd_measure, null, false, component);
  }

  public static FragmentCmdMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmdMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an already inflated fragment_cmd_measure view; the cast holds because the layout id
    // determines which binding class is created.
    return (FragmentCmdMeasureBinding)bind(component, view, R.layout.fragment_cmd_measure);
  }
}

/*
 * Declares the views and the MpmCmdSnap variable of the measure_snap_dialog layout, and offers
 * static inflate and bind entry points that all resolve to R.layout.measure_snap_dialog.
 * MeasureSnapDialogBindingImpl fills the fields through the protected constructor and implements
 * setMpmCmdSnap.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdSnap;
import com.pribebex.draviewer.R;

public abstract class MeasureSnapDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btSnapOk;

  @NonNull
  public final ConstraintLayout clMeasureSnap;

  @NonNull
  public final SwitchCompat swSnapAll;

  @NonNull
  public final SwitchCompat swSnapCenter;

  @NonNull
  public final SwitchCompat swSnapCross;

  @NonNull
  public final SwitchCompat swSnapEnd;

  @NonNull
  public final SwitchCompat swSnapLine;

  @NonNull
  public final SwitchCompat swSnapMiddle;

  @NonNull
  public final SwitchCompat swSnapVertical;

  /**
   * Read back by getMpmCmdSnap and assigned by the subclass setter; may be null.
   */
  @Bindable
  protected MpmCmdSnap mMpmCmdSnap;

  /**
   * The views must be those of this layout; _localFieldCount is the number of observed variables
   * the superclass tracks.
   */
  protected MeasureSnapDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSnapOk, ConstraintLayout clMeasureSnap, SwitchCompat swSnapAll,
      SwitchCompat swSnapCenter, SwitchCompat swSnapCross, SwitchCompat swSnapEnd,
      SwitchCompat swSnapLine, SwitchCompat swSnapMiddle, SwitchCompat swSnapVertical) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSnapOk = btSnapOk;
    this.clMeasureSnap = clMeasureSnap;
    this.swSnapAll = swSnapAll;
    this.swSnapCenter = swSnapCenter;
    this.swSnapCross = swSnapCross;
    this.swSnapEnd = swSnapEnd;
    this.swSnapLine = swSnapLine;
    this.swSnapMiddle = swSnapMiddle;
    this.swSnapVertical = swSnapVertical;
  }

  public abstract void setMpmCmdSnap(@Nullable MpmCmdSnap mpmCmdSnap);

  @Nullable
  public MpmCmdSnap getMpmCmdSnap() {
    return mMpmCmdSnap;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the inflated root is added to
   * root.
   */
  @NonNull
  public static MeasureSnapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasureSnapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the binding component as a plain Object; the others pass the
    // default component.
    return ViewDataBinding.<MeasureSnapDialogBinding>inflateInternal(inflater, R.layout.measure_snap_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so no parent layout parameters are applied to the
   * root.
   */
  @NonNull
  public static MeasureSnapDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasureSnapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeasureSnapDialogBinding>inflateInternal(inflater, R.layout.measure_snap_dialog, null, false, component);
  }

  /**
   * The view must be the root of a measure_snap_dialog tree, since the overload below casts the
   * result for that layout.
   */
  @NonNull
  public static MeasureSnapDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasureSnapDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeasureSnapDialogBinding)bind(component, view, R.layout.measure_snap_dialog);
  }
}

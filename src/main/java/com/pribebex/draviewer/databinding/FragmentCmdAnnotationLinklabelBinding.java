/*
 * Gives typed access to fragment_cmd_annotation_linklabel, whose views are a ConstraintLayout
 * toolbar and one Guideline, together with a bindable MpmCmdAnnotationInputLinkLabel variable.
 * Each static inflate or bind overload resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The resulting subclass sets the two view fields
 * through the protected constructor. The variable is set through the abstract setter and returned
 * unchanged by the getter.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationLinklabelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCmdAnnotationLinkLabelToolbar;

  @NonNull
  public final Guideline glCmdAnnotation2;

  /**
   * Holds the value set through the subclass setter, and is null before any set.
   */
  @Bindable
  protected MpmCmdAnnotationInputLinkLabel mMpmCmdAnnLinkLabel;

  protected FragmentCmdAnnotationLinklabelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCmdAnnotationLinkLabelToolbar,
      Guideline glCmdAnnotation2) {
    // The subclass passes 1, its single observed variable slot.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCmdAnnotationLinkLabelToolbar = clCmdAnnotationLinkLabelToolbar;
    this.glCmdAnnotation2 = glCmdAnnotation2;
  }

  public abstract void setMpmCmdAnnLinkLabel(
      @Nullable MpmCmdAnnotationInputLinkLabel mpmCmdAnnLinkLabel);

  @Nullable
  public MpmCmdAnnotationInputLinkLabel getMpmCmdAnnLinkLabel() {
    return mMpmCmdAnnLinkLabel;
  }

  @NonNull
  public static FragmentCmdAnnotationLinklabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component. The inflated root joins parent only when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationLinklabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates the layout by id and returns the binding registered for it.
    return ViewDataBinding.<FragmentCmdAnnotationLinklabelBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_linklabel, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCmdAnnotationLinklabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationLinklabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false match the one-argument overload.
    return ViewDataBinding.<FragmentCmdAnnotationLinklabelBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_linklabel, null, false, component);
  }

  public static FragmentCmdAnnotationLinklabelBinding bind(@NonNull View view) {
    // The view must come from fragment_cmd_annotation_linklabel, because that id selects the
    // binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCmdAnnotationLinklabelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for views of this layout.
    return (FragmentCmdAnnotationLinklabelBinding)bind(component, view, R.layout.fragment_cmd_annotation_linklabel);
  }
}

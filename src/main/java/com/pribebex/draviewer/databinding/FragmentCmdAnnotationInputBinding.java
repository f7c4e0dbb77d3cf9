/*
 * Gives typed access to the views of fragment_cmd_annotation_input and carries one bindable
 * MpmCmdAnnotation variable. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and every bind overload ends in ViewDataBinding.bind with it. The subclass
 * chosen by the binding library passes the toolbar container, frame, two guidelines, spinner and
 * toolbar into the protected constructor. The variable is set through the abstract setter and read
 * through the getter.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationInputBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCmdAnnotationInputToolbar;

  @NonNull
  public final FrameLayout flCmdAnnotationInput;

  @NonNull
  public final Guideline glCmdAnnotation;

  @NonNull
  public final Guideline glCmdAnnotation2;

  @NonNull
  public final Spinner spCmdAnnotation;

  @NonNull
  public final Toolbar tbCmdAnnotationSub;

  /**
   * Holds whatever the subclass setter last stored; it is null until then.
   */
  @Bindable
  protected MpmCmdAnnotation mMpmCmdAnnotationInput;

  protected FragmentCmdAnnotationInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCmdAnnotationInputToolbar,
      FrameLayout flCmdAnnotationInput, Guideline glCmdAnnotation, Guideline glCmdAnnotation2,
      Spinner spCmdAnnotation, Toolbar tbCmdAnnotationSub) {
    // The subclass passes 1 here, for the one observed variable slot.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCmdAnnotationInputToolbar = clCmdAnnotationInputToolbar;
    this.flCmdAnnotationInput = flCmdAnnotationInput;
    this.glCmdAnnotation = glCmdAnnotation;
    this.glCmdAnnotation2 = glCmdAnnotation2;
    this.spCmdAnnotation = spCmdAnnotation;
    this.tbCmdAnnotationSub = tbCmdAnnotationSub;
  }

  public abstract void setMpmCmdAnnotationInput(@Nullable MpmCmdAnnotation mpmCmdAnnotationInput);

  @Nullable
  public MpmCmdAnnotation getMpmCmdAnnotationInput() {
    return mMpmCmdAnnotationInput;
  }

  @NonNull
  public static FragmentCmdAnnotationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component. attachToParent decides whether the inflated root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates by layout id and returns the binding type registered for that layout.
    return ViewDataBinding.<FragmentCmdAnnotationInputBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_input, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCmdAnnotationInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and the root
    // is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false matches the one-argument overload.
    return ViewDataBinding.<FragmentCmdAnnotationInputBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_input, null, false, component);
  }

  public static FragmentCmdAnnotationInputBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_cmd_annotation_input, because the layout id picks the
    // binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCmdAnnotationInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view's layout maps to this binding type.
    return (FragmentCmdAnnotationInputBinding)bind(component, view, R.layout.fragment_cmd_annotation_input);
  }
}

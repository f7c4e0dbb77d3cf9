/*
 * Abstract binding for the fragment_cmd_annotation layout. It holds typed, non-null references to
 * eight views of that layout and the bindable MpmCmdAnnotation variable. The superclass
 * constructor stores the views once, so each reference is fixed for the life of the binding. The
 * static inflate and bind factories all use the fragment_cmd_annotation layout id, and the
 * overloads without a component argument pass DataBindingUtil's default component.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCmdAnnotationToolbar;

  @NonNull
  public final FrameLayout flCmdAnnotation;

  @NonNull
  public final Guideline glCmdAnnotation;

  @NonNull
  public final Guideline glCmdAnnotation2;

  /**
   * The MotionLayout that serves as the root of the layout.
   */
  @NonNull
  public final MotionLayout mlCmdAnnotation;

  @NonNull
  public final Spinner spCmdAnnotation;

  @NonNull
  public final Toolbar tbCmdAnnotation;

  @NonNull
  public final Toolbar tbCmdAnnotationSub;

  /**
   * Subclasses assign this in setMpmCmdAnnotation.
   */
  @Bindable
  protected MpmCmdAnnotation mMpmCmdAnnotation;

  /**
   * The subclass constructor passes each view from its bindings array slot, in the order of the
   * parameters.
   */
  protected FragmentCmdAnnotationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCmdAnnotationToolbar, FrameLayout flCmdAnnotation,
      Guideline glCmdAnnotation, Guideline glCmdAnnotation2, MotionLayout mlCmdAnnotation,
      Spinner spCmdAnnotation, Toolbar tbCmdAnnotation, Toolbar tbCmdAnnotationSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCmdAnnotationToolbar = clCmdAnnotationToolbar;
    this.flCmdAnnotation = flCmdAnnotation;
    this.glCmdAnnotation = glCmdAnnotation;
    this.glCmdAnnotation2 = glCmdAnnotation2;
    this.mlCmdAnnotation = mlCmdAnnotation;
    this.spCmdAnnotation = spCmdAnnotation;
    this.tbCmdAnnotation = tbCmdAnnotation;
    this.tbCmdAnnotationSub = tbCmdAnnotationSub;
  }

  /**
   * Concrete subclasses decide whether setting the variable also observes it or schedules a
   * rebind.
   */
  public abstract void setMpmCmdAnnotation(@Nullable MpmCmdAnnotation mpmCmdAnnotation);

  @Nullable
  public MpmCmdAnnotation getMpmCmdAnnotation() {
    return mMpmCmdAnnotation;
  }

  @NonNull
  public static FragmentCmdAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only uses it for layout
    // parameters.
    return ViewDataBinding.<FragmentCmdAnnotationBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCmdAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentCmdAnnotationBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation, null, false, component);
  }

  @NonNull
  public static FragmentCmdAnnotationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_cmd_annotation.
    return (FragmentCmdAnnotationBinding)bind(component, view, R.layout.fragment_cmd_annotation);
  }
}

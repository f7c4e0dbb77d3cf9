/*
 * Gives typed access to fragment_cmd_annotation_poly_color, which exposes a single FrameLayout,
 * and holds one bindable MpmCmdAnnotationInputPoly variable. The static inflate overloads all
 * reach ViewDataBinding.inflateInternal with that layout id, and the bind overloads reach
 * ViewDataBinding.bind with it. The subclass built by the binding library supplies the frame
 * through the protected constructor. The variable is set through the abstract setter and read back
 * with the getter.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInputPoly;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationPolyColorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCmdAnnotationPolyColor;

  /**
   * Holds the last value given to the subclass setter, and is null before that.
   */
  @Bindable
  protected MpmCmdAnnotationInputPoly mMpmCmdAnnotationPolyColor;

  protected FragmentCmdAnnotationPolyColorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flCmdAnnotationPolyColor) {
    // The _localFieldCount argument tells the base class how many observed variable slots to keep.
    super(_bindingComponent, _root, _localFieldCount);
    this.flCmdAnnotationPolyColor = flCmdAnnotationPolyColor;
  }

  public abstract void setMpmCmdAnnotationPolyColor(
      @Nullable MpmCmdAnnotationInputPoly mpmCmdAnnotationPolyColor);

  @Nullable
  public MpmCmdAnnotationInputPoly getMpmCmdAnnotationPolyColor() {
    return mMpmCmdAnnotationPolyColor;
  }

  @NonNull
  public static FragmentCmdAnnotationPolyColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component. attachToParent controls whether the root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationPolyColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates by layout id and returns the binding type registered for that layout.
    return ViewDataBinding.<FragmentCmdAnnotationPolyColorBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_poly_color, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCmdAnnotationPolyColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationPolyColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false behaves like the one-argument overload.
    return ViewDataBinding.<FragmentCmdAnnotationPolyColorBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_poly_color, null, false, component);
  }

  public static FragmentCmdAnnotationPolyColorBinding bind(@NonNull View view) {
    // The view must have been inflated from fragment_cmd_annotation_poly_color.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCmdAnnotationPolyColorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's layout maps to this binding class.
    return (FragmentCmdAnnotationPolyColorBinding)bind(component, view, R.layout.fragment_cmd_annotation_poly_color);
  }
}

/*
 * Gives typed access to the views of the fragment_cmd_annotation_freedraw layout and holds one
 * bindable MpmCmdAnnotation variable. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind with the same id. The binding library builds the concrete subclass, which
 * fills the seven view fields through the protected constructor. The variable is written through
 * the abstract setter, which the subclass implements, and read back through the getter.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationFreedrawBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCmdAnnotationPolyMenu;

  @NonNull
  public final FrameLayout flCmdAnnotationPoly;

  @NonNull
  public final RadioButton rbCmdAnnotationPolyColor;

  @NonNull
  public final RadioButton rbCmdAnnotationPolyWidth;

  @NonNull
  public final RadioGroup rgCmdAnnotationPoly;

  @NonNull
  public final TextView tvCmdAnnotationPolyExit;

  @NonNull
  public final TextView tvCmdAnnotationPolyStatus;

  /**
   * Backing field for the bindable variable. It is protected so the subclass setter can write it
   * directly, and the getter returns whatever was last stored there, which is null until a setter
   * runs.
   */
  @Bindable
  protected MpmCmdAnnotation mMpmCmdAnnotationFreeDraw;

  protected FragmentCmdAnnotationFreedrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCmdAnnotationPolyMenu, FrameLayout flCmdAnnotationPoly,
      RadioButton rbCmdAnnotationPolyColor, RadioButton rbCmdAnnotationPolyWidth,
      RadioGroup rgCmdAnnotationPoly, TextView tvCmdAnnotationPolyExit,
      TextView tvCmdAnnotationPolyStatus) {
    // The _localFieldCount argument sizes the base class's table of observed objects, and the
    // subclass passes 1 for its single variable.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCmdAnnotationPolyMenu = clCmdAnnotationPolyMenu;
    this.flCmdAnnotationPoly = flCmdAnnotationPoly;
    this.rbCmdAnnotationPolyColor = rbCmdAnnotationPolyColor;
    this.rbCmdAnnotationPolyWidth = rbCmdAnnotationPolyWidth;
    this.rgCmdAnnotationPoly = rgCmdAnnotationPoly;
    this.tvCmdAnnotationPolyExit = tvCmdAnnotationPolyExit;
    this.tvCmdAnnotationPolyStatus = tvCmdAnnotationPolyStatus;
  }

  public abstract void setMpmCmdAnnotationFreeDraw(@Nullable MpmCmdAnnotation mpmCmdAnnotationFreeDraw);

  @Nullable
  public MpmCmdAnnotation getMpmCmdAnnotationFreeDraw() {
    return mMpmCmdAnnotationFreeDraw;
  }

  @NonNull
  public static FragmentCmdAnnotationFreedrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument overload with the default component. When attachToParent is
    // true, the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationFreedrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout by its id and returns the binding registered for that
    // layout, typed as this class.
    return ViewDataBinding.<FragmentCmdAnnotationFreedrawBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_freedraw, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCmdAnnotationFreedrawBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the view is inflated detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationFreedrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give the same detached result as the one-argument overload.
    return ViewDataBinding.<FragmentCmdAnnotationFreedrawBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_freedraw, null, false, component);
  }

  public static FragmentCmdAnnotationFreedrawBinding bind(@NonNull View view) {
    // Binds a view that is already inflated. The view must come from
    // fragment_cmd_annotation_freedraw, because that layout id selects the binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCmdAnnotationFreedrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the view's layout matches this binding type.
    return (FragmentCmdAnnotationFreedrawBinding)bind(component, view, R.layout.fragment_cmd_annotation_freedraw);
  }
}

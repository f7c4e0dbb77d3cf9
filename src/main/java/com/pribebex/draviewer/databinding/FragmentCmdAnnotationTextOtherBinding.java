/*
 * Binding base for the fragment_cmd_annotation_text_other layout: it holds the layout's guideline
 * and its two spinners, plus the MpmCmdAnnotationInput whose text alignment and size those
 * spinners show. A concrete subclass supplies the setter and the rebinding logic. The static
 * inflate and bind factories are the entry points, and every overload resolves to the same layout
 * id. Overloads without a component parameter pass DataBindingUtil's default component, so callers
 * normally use the short forms.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationTextOtherBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glCmdAnnotationTextOther;

  @NonNull
  public final Spinner spCmdAnnotationTextOtherAlign;

  @NonNull
  public final Spinner spCmdAnnotationTextOtherSize;

  /**
   * Model bound to both spinners; only the subclass setter writes it, so the getter reflects the
   * last value passed there, or null before any call.
   */
  @Bindable
  protected MpmCmdAnnotationInput mMpmCmdAnnotationTextOther;

  protected FragmentCmdAnnotationTextOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline glCmdAnnotationTextOther,
      Spinner spCmdAnnotationTextOtherAlign, Spinner spCmdAnnotationTextOtherSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glCmdAnnotationTextOther = glCmdAnnotationTextOther;
    this.spCmdAnnotationTextOtherAlign = spCmdAnnotationTextOtherAlign;
    this.spCmdAnnotationTextOtherSize = spCmdAnnotationTextOtherSize;
  }

  /**
   * Implementations must store the model and schedule a rebind so the spinners pick up its
   * alignment and size; null is accepted.
   */
  public abstract void setMpmCmdAnnotationTextOther(@Nullable MpmCmdAnnotationInput mpmEditorVm);

  @Nullable
  public MpmCmdAnnotationInput getMpmCmdAnnotationTextOther() {
    return mMpmCmdAnnotationTextOther;
  }

  @NonNull
  public static FragmentCmdAnnotationTextOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the inflated view to root only when attachToRoot is true; root may be null, in
    // which case the view is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationTextOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the view hierarchy and the concrete binding for this layout id
    // together, so the returned object already references the spinners.
    return ViewDataBinding.<FragmentCmdAnnotationTextOtherBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_other, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCmdAnnotationTextOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationTextOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout params from a parent are not applied
    // until the caller adds the view.
    return ViewDataBinding.<FragmentCmdAnnotationTextOtherBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_other, null, false, component);
  }

  public static FragmentCmdAnnotationTextOtherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmdAnnotationTextOtherBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind looks up the binding for this layout id on an already inflated view; the
    // cast holds because the id selects this binding type.
    return (FragmentCmdAnnotationTextOtherBinding)bind(component, view, R.layout.fragment_cmd_annotation_text_other);
  }
}

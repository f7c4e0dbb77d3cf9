/*
 * Binding base for the fragment_cmd_annotation_text_template layout: it exposes the layout's add
 * button and its RecyclerView, and holds an MpmCmdAnnotationInput variable. A concrete subclass
 * supplies the variable setter. The static inflate and bind overloads all resolve to this one
 * layout id. Overloads without a component argument delegate to those that take one, passing
 * DataBindingUtil's default component.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdAnnotationTextTemplateBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btCmdAnnotationTextTemplateAdd;

  @NonNull
  public final RecyclerView rvCmdAnnotationTextTemplate;

  /**
   * Model for this layout; the getter returns whatever the subclass setter last stored, or null
   * before any call.
   */
  @Bindable
  protected MpmCmdAnnotationInput mMpmCmdAnnotationTextTemplate;

  protected FragmentCmdAnnotationTextTemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton btCmdAnnotationTextTemplateAdd,
      RecyclerView rvCmdAnnotationTextTemplate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCmdAnnotationTextTemplateAdd = btCmdAnnotationTextTemplateAdd;
    this.rvCmdAnnotationTextTemplate = rvCmdAnnotationTextTemplate;
  }

  /**
   * Implementations decide how far the model is wired into the views; the parameter may be null.
   */
  public abstract void setMpmCmdAnnotationTextTemplate(@Nullable MpmCmdAnnotationInput mpmEditorVm);

  @Nullable
  public MpmCmdAnnotationInput getMpmCmdAnnotationTextTemplate() {
    return mMpmCmdAnnotationTextTemplate;
  }

  @NonNull
  public static FragmentCmdAnnotationTextTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only for layout parameters and the view is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationTextTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the concrete binding happen in one step, so the returned object
    // already points at the button and list.
    return ViewDataBinding.<FragmentCmdAnnotationTextTemplateBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCmdAnnotationTextTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdAnnotationTextTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<FragmentCmdAnnotationTextTemplateBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_template, null, false, component);
  }

  public static FragmentCmdAnnotationTextTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmdAnnotationTextTemplateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view inflated from this layout; the cast holds because the layout id
    // selects this binding class.
    return (FragmentCmdAnnotationTextTemplateBinding)bind(component, view, R.layout.fragment_cmd_annotation_text_template);
  }
}

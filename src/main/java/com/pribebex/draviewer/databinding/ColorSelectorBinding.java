/*
 * Abstract binding for the color_selector layout. It holds the MultiRowsRadioGroup found in the
 * layout and the bindable MpmCmdColorSelector variable, which concrete subclasses set through
 * setMpmColorSelector. Every static inflate and bind factory ends in ViewDataBinding, with the
 * color_selector layout id fixed. The overloads without a component argument pass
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

import com.pribebex.draviewer.MpmCmdColorSelector;
import com.pribebex.draviewer.MultiRowsRadioGroup;
import com.pribebex.draviewer.R;

public abstract class ColorSelectorBinding extends ViewDataBinding {
  @NonNull
  public final MultiRowsRadioGroup rgColorSelector;

  /**
   * Subclasses read this when binding; setMpmColorSelector assigns it.
   */
  @Bindable
  protected MpmCmdColorSelector mMpmColorSelector;

  /**
   * _localFieldCount tells the superclass how many observable fields the subclass tracks.
   */
  protected ColorSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MultiRowsRadioGroup rgColorSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgColorSelector = rgColorSelector;
  }

  public abstract void setMpmColorSelector(@Nullable MpmCmdColorSelector mpmColorSelector);

  @Nullable
  public MpmCmdColorSelector getMpmColorSelector() {
    return mMpmColorSelector;
  }

  @NonNull
  public static ColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only uses it for layout
    // parameters.
    return ViewDataBinding.<ColorSelectorBinding>inflateInternal(inflater, R.layout.color_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ColorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ColorSelectorBinding>inflateInternal(inflater, R.layout.color_selector, null, false, component);
  }

  @NonNull
  public static ColorSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColorSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from color_selector.
    return (ColorSelectorBinding)bind(component, view, R.layout.color_selector);
  }
}

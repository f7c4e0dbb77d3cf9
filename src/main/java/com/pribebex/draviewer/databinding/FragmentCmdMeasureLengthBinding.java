/*
 * Base binding for the fragment_cmd_measure_length layout, holding one bindable
 * MpmCmdMeasureLength that the subclass setter stores. The inflate overloads all end in
 * inflateInternal with that layout id, the shorter ones filling in the default binding component.
 * bind wraps a view that is already inflated.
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

import com.pribebex.draviewer.MpmCmdMeasureLength;
import com.pribebex.draviewer.R;

public abstract class FragmentCmdMeasureLengthBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it. getMpmCmdMeasureLength reads it back and
   * returns null until it is set.
   */
  @Bindable
  protected MpmCmdMeasureLength mMpmCmdMeasureLength;

  /**
   * _localFieldCount is the number of observed slots that the subclass reserves.
   */
  protected FragmentCmdMeasureLengthBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMpmCmdMeasureLength(@Nullable MpmCmdMeasureLength mpmCmdMeasureLength);

  @Nullable
  public MpmCmdMeasureLength getMpmCmdMeasureLength() {
    return mMpmCmdMeasureLength;
  }

  @NonNull
  public static FragmentCmdMeasureLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdMeasureLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCmdMeasureLengthBinding>inflateInternal(inflater, R.layout.fragment_cmd_measure_length, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCmdMeasureLengthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCmdMeasureLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the view has no parent until the caller adds it.
    return ViewDataBinding.<FragmentCmdMeasureLengthBinding>inflateInternal(inflater, R.layout.fragment_cmd_measure_length, null, false, component);
  }

  public static FragmentCmdMeasureLengthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCmdMeasureLengthBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns whatever the library builds for fragment_cmd_measure_length, cast to this type.
    return (FragmentCmdMeasureLengthBinding)bind(component, view, R.layout.fragment_cmd_measure_length);
  }
}

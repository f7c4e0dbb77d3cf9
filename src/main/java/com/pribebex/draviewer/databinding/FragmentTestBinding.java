/*
 * Base binding for fragment_test. It holds final references to a button, a constraint layout, an
 * edit text and two text views, plus a protected MpmTestCommand field. A subclass maps the views,
 * passes them to the constructor and implements setMpmTestCommand, and the static inflate and bind
 * methods build that subclass from the layout.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmTestCommand;
import com.pribebex.draviewer.R;

/**
 * Base binding for fragment_test. It exposes five views and holds one bindable MpmTestCommand.
 */
public abstract class FragmentTestBinding extends ViewDataBinding {
  @NonNull
  public final Button btTestCmdComp;

  @NonNull
  public final ConstraintLayout clTestCommand;

  @NonNull
  public final EditText etTestCmdInput;

  @NonNull
  public final TextView tvTestCmdIcon;

  @NonNull
  public final TextView tvTestCmdText;

  /**
   * Written by the subclass setter. getMpmTestCommand returns it, or null before any set.
   */
  @Bindable
  protected MpmTestCommand mMpmTestCommand;

  /**
   * Each view argument is stored as given; the constructor does not check any of them for null.
   */
  protected FragmentTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btTestCmdComp, ConstraintLayout clTestCommand, EditText etTestCmdInput,
      TextView tvTestCmdIcon, TextView tvTestCmdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btTestCmdComp = btTestCmdComp;
    this.clTestCommand = clTestCommand;
    this.etTestCmdInput = etTestCmdInput;
    this.tvTestCmdIcon = tvTestCmdIcon;
    this.tvTestCmdText = tvTestCmdText;
  }

  public abstract void setMpmTestCommand(@Nullable MpmTestCommand mpmTestCommand);

  @Nullable
  public MpmTestCommand getMpmTestCommand() {
    return mMpmTestCommand;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the next variant with R.layout.fragment_test, and the
    // short forms use the default component.
    return ViewDataBinding.<FragmentTestBinding>inflateInternal(inflater, R.layout.fragment_test, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTestBinding>inflateInternal(inflater, R.layout.fragment_test, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one.
   */
  public static FragmentTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTestBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns whatever the library builds for R.layout.fragment_test, cast to this type.
    return (FragmentTestBinding)bind(component, view, R.layout.fragment_test);
  }
}

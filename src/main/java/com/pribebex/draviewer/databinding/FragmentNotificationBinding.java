/*
 * Base binding for the fragment_notification layout. It keeps a reference to the RecyclerView and
 * a protected field for a NotificationViewModel. The static inflate methods load the layout
 * through inflateInternal, the shorter forms passing the default binding component, and bind
 * attaches to a view that already holds that layout.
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

import com.pribebex.draviewer.NotificationViewModel;
import com.pribebex.draviewer.R;

/**
 * View holder for fragment_notification: the history list and a NotificationViewModel variable.
 * The subclass provides the setter.
 */
public abstract class FragmentNotificationBinding extends ViewDataBinding {
  /**
   * Final, and set once in the constructor from the slot that the subclass maps.
   */
  @NonNull
  public final RecyclerView rvNotification;

  @Bindable
  protected NotificationViewModel mNotificationViewModel;

  /**
   * Called only by the subclass, which supplies the list view it found while mapping bindings.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvNotification = rvNotification;
  }

  public abstract void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel);

  /**
   * Returns null until the subclass setter has stored a model.
   */
  @Nullable
  public NotificationViewModel getNotificationViewModel() {
    return mNotificationViewModel;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view itself.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root element's layout parameters are not applied during
    // inflation.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for this view; the result is cast to
    // this type.
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}

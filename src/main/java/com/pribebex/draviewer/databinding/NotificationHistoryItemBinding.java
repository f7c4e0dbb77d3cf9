/*
 * Abstract base binding for one history row, keeping the row's detail view model and the list's
 * view model in two protected bindable fields that plain getters read back, null until set. Every
 * static factory ends in ViewDataBinding's inflateInternal or bind with the
 * notification_history_item layout id. The overloads without a component pass DataBindingUtil's
 * default component.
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

import com.pribebex.draviewer.NotificationDetailViewModel;
import com.pribebex.draviewer.NotificationViewModel;
import com.pribebex.draviewer.R;

/**
 * View holder for notification_history_item, one history row. It holds the row's
 * NotificationDetailViewModel and the list's NotificationViewModel; the subclass provides the
 * setters.
 */
public abstract class NotificationHistoryItemBinding extends ViewDataBinding {
  /**
   * Protected, so the concrete class's setters write it directly before marking their dirty bit.
   */
  @Bindable
  protected NotificationDetailViewModel mNotificationDetailViewModel;

  @Bindable
  protected NotificationViewModel mNotificationViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the concrete class
   * passes 0.
   */
  protected NotificationHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setNotificationDetailViewModel(
      @Nullable NotificationDetailViewModel notificationDetailViewModel);

  @Nullable
  public NotificationDetailViewModel getNotificationDetailViewModel() {
    return mNotificationDetailViewModel;
  }

  public abstract void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel);

  @Nullable
  public NotificationViewModel getNotificationViewModel() {
    return mNotificationViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotificationHistoryItemBinding>inflateInternal(inflater, R.layout.notification_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, the same as passing a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NotificationHistoryItemBinding>inflateInternal(inflater, R.layout.notification_history_item, null, false, component);
  }

  @NonNull
  public static NotificationHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, looking the binding up by this layout id and casting
    // the result to this type.
    return (NotificationHistoryItemBinding)bind(component, view, R.layout.notification_history_item);
  }
}

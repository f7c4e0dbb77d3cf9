/*
 * Holds the five TextViews of the notification_detail_dlg layout and the
 * NotificationDetailViewModel they display. Static inflate and bind helpers all resolve to
 * R.layout.notification_detail_dlg. A subclass implementing setNotificationDetailViewModel
 * supplies the views through the protected constructor.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.NotificationDetailViewModel;
import com.pribebex.draviewer.R;

public abstract class NotificationDetailDlgBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNotificationDate;

  @NonNull
  public final TextView tvNotificationMsg;

  @NonNull
  public final TextView tvNotificationPrgName;

  @NonNull
  public final TextView tvNotificationUserCaption;

  @NonNull
  public final TextView tvNotificationUserName;

  /**
   * Read back by getNotificationDetailViewModel; may be null.
   */
  @Bindable
  protected NotificationDetailViewModel mNotificationDetailViewModel;

  /**
   * _localFieldCount tells the superclass how many observed variables to track; the views are
   * stored as given.
   */
  protected NotificationDetailDlgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvNotificationDate, TextView tvNotificationMsg, TextView tvNotificationPrgName,
      TextView tvNotificationUserCaption, TextView tvNotificationUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNotificationDate = tvNotificationDate;
    this.tvNotificationMsg = tvNotificationMsg;
    this.tvNotificationPrgName = tvNotificationPrgName;
    this.tvNotificationUserCaption = tvNotificationUserCaption;
    this.tvNotificationUserName = tvNotificationUserName;
  }

  /**
   * Abstract: the concrete binding decides how the model reaches the five TextViews.
   */
  public abstract void setNotificationDetailViewModel(
      @Nullable NotificationDetailViewModel notificationDetailViewModel);

  @Nullable
  public NotificationDetailViewModel getNotificationDetailViewModel() {
    return mNotificationDetailViewModel;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the inflated root is added to
   * root.
   */
  @NonNull
  public static NotificationDetailDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component as a plain Object.
   */
  @NonNull
  @Deprecated
  public static NotificationDetailDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotificationDetailDlgBinding>inflateInternal(inflater, R.layout.notification_detail_dlg, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static NotificationDetailDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationDetailDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NotificationDetailDlgBinding>inflateInternal(inflater, R.layout.notification_detail_dlg, null, false, component);
  }

  /**
   * The view must be the root of a notification_detail_dlg tree, since the overload below casts
   * the result for that layout.
   */
  @NonNull
  public static NotificationDetailDlgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationDetailDlgBinding bind(@NonNull View view, @Nullable Object component) {
    return (NotificationDetailDlgBinding)bind(component, view, R.layout.notification_detail_dlg);
  }
}

/*
 * Concrete binding for the history row. The constructor maps a LinearLayout and three TextViews,
 * makes the single click callback and marks everything dirty. Each setter ORs its bit into
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the flags under the lock,
 * copies title, date and message into text views 1 to 3, and attaches the click listener only on a
 * full invalidate. A click comes back through OnClickListener to _internalCallbackOnClick, which
 * hands the row's detail view model to the list view model.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Shows a history entry's title, date and message. A click on the row selects the entry in the
 * NotificationViewModel, which opens the detail dialog.
 */
public class NotificationHistoryItemBindingImpl extends NotificationHistoryItemBinding implements com.pribebex.draviewer.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings finds the bound views only through their binding tags, with
     * no included layouts and no id lookups.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NotificationHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Root slot 0 (the clickable row) plus the three text views in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NotificationHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            );
        // Each view's binding tag is cleared once mapped, and setRootTag then stores this binding
        // on the root so bind can find it again.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.pribebex.draviewer.generated.callback.OnClickListener(this, 1);
        // Runs before any variable is set, so the first pass shows empty texts and attaches the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x4 test and the 0x5 test in executeBindings, so a
                // full invalidate rebinds the texts and the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // False for any other id, so a caller can tell this layout does not declare that variable.
        boolean variableSet = true;
        // variable id of notificationDetailViewModel
        if (27 == variableId) {
            setNotificationDetailViewModel((com.pribebex.draviewer.NotificationDetailViewModel) variable);
        }
        // variable id of notificationViewModel
        else if (28 == variableId) {
            setNotificationViewModel((com.pribebex.draviewer.NotificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotificationDetailViewModel(@Nullable com.pribebex.draviewer.NotificationDetailViewModel NotificationDetailViewModel) {
        this.mNotificationDetailViewModel = NotificationDetailViewModel;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x5 mask, so a new detail view model refreshes all three
            // texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setNotificationViewModel(@Nullable com.pribebex.draviewer.NotificationViewModel NotificationViewModel) {
        // Read only by the click callback, at click time.
        this.mNotificationViewModel = NotificationViewModel;
        synchronized(this) {
            // Bit 0x2 lies outside both masks tested in executeBindings, so setting the list view
            // model updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both variables are plain ViewModels, so no field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock. A setter that runs during the
            // bind sets fresh bits and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notificationDetailViewModelMsgTitle = null;
        java.lang.String notificationDetailViewModelDateTime = null;
        java.lang.String notificationDetailViewModelMsgBody = null;
        com.pribebex.draviewer.NotificationDetailViewModel notificationDetailViewModel = mNotificationDetailViewModel;

        // Matches a detail change (0x1) or a full invalidate (0x4). If the detail view model is
        // null, the three strings stay null and the texts are set empty.
        if ((dirtyFlags & 0x5L) != 0) {

                if (notificationDetailViewModel != null) {
                    // read notificationDetailViewModel.msgTitle
                    notificationDetailViewModelMsgTitle = notificationDetailViewModel.getMsgTitle();
                    // read notificationDetailViewModel.dateTime
                    notificationDetailViewModelDateTime = notificationDetailViewModel.getDateTime();
                    // read notificationDetailViewModel.msgBody
                    notificationDetailViewModelMsgBody = notificationDetailViewModel.getMsgBody();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on a full invalidate, since mCallback1 never changes after construction.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text equals the shown one.
            TextViewBindingAdapter.setText(this.mboundView1, notificationDetailViewModelMsgTitle);
            TextViewBindingAdapter.setText(this.mboundView2, notificationDetailViewModelDateTime);
            TextViewBindingAdapter.setText(this.mboundView3, notificationDetailViewModelMsgBody);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pribebex.draviewer.NotificationViewModel notificationViewModel = mNotificationViewModel;
        com.pribebex.draviewer.NotificationDetailViewModel notificationDetailViewModel = mNotificationDetailViewModel;
        // A click before both variables are set does nothing.
        if ((notificationViewModel != null) && (notificationDetailViewModel != null)) {


            // The row's own detail view model becomes the selection, so the list view model learns
            // which entry was tapped.
            notificationViewModel.setSelectedNotification(notificationDetailViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationDetailViewModel
        flag 1 (0x2L): notificationViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Fills a dialog's text views from a NotificationDetailViewModel and toggles the user caption. The
 * setter stores the model, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits; if either is set, it reads all five values at once
 * and writes them, because one mask, 0x3, covers every view. No listener is registered, so only a
 * new setter call or invalidateAll refreshes the views.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Shows one NotificationDetailViewModel: title, formatted date, message and user name. The user
 * caption is visible only when the model says so.
 */
public class NotificationDetailDlgBindingImpl extends NotificationDetailDlgBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view with an id also has an expression, so all are found by their binding_N tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NotificationDetailDlgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Root slot 0 plus the five text views in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NotificationDetailDlgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Slots are passed in the base
        // constructor's parameter order, not in index order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags frees the views' tags once mapping is done, and setRootTag
        // then makes the root point at this binding.
        this.mboundView0.setTag(null);
        this.tvNotificationDate.setTag(null);
        this.tvNotificationMsg.setTag(null);
        this.tvNotificationPrgName.setTag(null);
        this.tvNotificationUserCaption.setTag(null);
        this.tvNotificationUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, because the only mask used is 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while either bit still awaits a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than 27 returns false and changes nothing, and a value of the wrong type fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of notificationDetailViewModel
        if (27 == variableId) {
            setNotificationDetailViewModel((com.pribebex.draviewer.NotificationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same model again still marks it dirty and rebinds. Since no listener watches the
     * model, calling this again or invalidateAll is what refreshes the views after the model's
     * values change.
     */
    public void setNotificationDetailViewModel(@Nullable com.pribebex.draviewer.NotificationDetailViewModel NotificationDetailViewModel) {
        this.mNotificationDetailViewModel = NotificationDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under the same id that setVariable accepts.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model is a plain ViewModel, so no field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a set that lands during this pass leaves bits
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notificationDetailViewModelMsgTitle = null;
        java.lang.String notificationDetailViewModelDateTime = null;
        java.lang.String notificationDetailViewModelMsgBody = null;
        java.lang.String notificationDetailViewModelUserName = null;
        int notificationDetailViewModelIsVisibleUserCaptionViewVISIBLEViewGONE = 0;
        // Reading the field once keeps all five getters on the same model object.
        com.pribebex.draviewer.NotificationDetailViewModel notificationDetailViewModel = mNotificationDetailViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the four strings stay null and the visibility int stays 0,
                // which equals View.VISIBLE. So the caption is shown while the texts are set to
                // null.
                if (notificationDetailViewModel != null) {
                    // read notificationDetailViewModel.msgTitle
                    notificationDetailViewModelMsgTitle = notificationDetailViewModel.getMsgTitle();
                    // read notificationDetailViewModel.dateTime
                    notificationDetailViewModelDateTime = notificationDetailViewModel.getDateTime();
                    // read notificationDetailViewModel.msgBody
                    notificationDetailViewModelMsgBody = notificationDetailViewModel.getMsgBody();
                    // read notificationDetailViewModel.userName
                    notificationDetailViewModelUserName = notificationDetailViewModel.getUserName();
                    // read notificationDetailViewModel.isVisibleUserCaption ? View.VISIBLE : View.GONE
                    notificationDetailViewModelIsVisibleUserCaptionViewVISIBLEViewGONE = ((notificationDetailViewModel.isVisibleUserCaption()) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvNotificationDate, notificationDetailViewModelDateTime);
            TextViewBindingAdapter.setText(this.tvNotificationMsg, notificationDetailViewModelMsgBody);
            // The title goes to tvNotificationPrgName. The user caption only ever gets a
            // visibility from this binding, never text.
            TextViewBindingAdapter.setText(this.tvNotificationPrgName, notificationDetailViewModelMsgTitle);
            this.tvNotificationUserCaption.setVisibility(notificationDetailViewModelIsVisibleUserCaptionViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvNotificationUserName, notificationDetailViewModelUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationDetailViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds an MpmCmdSnap to a dialog of seven switches. Six of them (center, cross, end, line,
 * middle, vertical) are two-way: the model sets their checked state, and inverse listeners write
 * user changes back. swSnapAll is only one-way, and its click calls updateAll on the model.
 * setMpmCmdSnap sets bit 0x1, model notifications routed by onFieldChange set one bit per
 * property, and invalidateAll sets 0x100 for the one-time listener wiring. executeBindings takes
 * and clears the bits under the lock and refreshes only the switches whose masks match.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.R;
import com.pribebex.draviewer.generated.callback.OnClickListener;

public class MeasureSnapDialogBindingImpl extends MeasureSnapDialogBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * btSnapOk has an id but no binding expression, so it is found by id into slot 8 and the
     * constructor leaves its tag alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btSnapOk, 8);
    }
    /**
     * Click listener for swSnapAll with source id 1; it is attached during the full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener swSnapCenterandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the switch's checked state into snapCenter; the five listeners below do the same
        // for cross, end, line, middle and vertical, and each drops the change when no model is
        // set.
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapCenter
            //         is mpmCmdSnap.setSnapCenter((boolean) newValue)
            boolean newValue = swSnapCenter.isChecked();
            // Reading the field once keeps the null check and the setter on the same object if
            // setMpmCmdSnap runs concurrently.
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapCenter(((boolean) (newValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener swSnapCrossandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapCross
            //         is mpmCmdSnap.setSnapCross((boolean) newValue)
            boolean newValue = swSnapCross.isChecked();
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapCross(((boolean) (newValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener swSnapEndandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapEnd
            //         is mpmCmdSnap.setSnapEnd((boolean) newValue)
            boolean newValue = swSnapEnd.isChecked();
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapEnd(((boolean) (newValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener swSnapLineandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapLine
            //         is mpmCmdSnap.setSnapLine((boolean) newValue)
            boolean newValue = swSnapLine.isChecked();
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapLine(((boolean) (newValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener swSnapMiddleandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapMiddle
            //         is mpmCmdSnap.setSnapMiddle((boolean) newValue)
            boolean newValue = swSnapMiddle.isChecked();
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapMiddle(((boolean) (newValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener swSnapVerticalandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdSnap.snapVertical
            //         is mpmCmdSnap.setSnapVertical((boolean) newValue)
            boolean newValue = swSnapVertical.isChecked();
            com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
            // mpmCmdSnap != null
            boolean mpmCmdSnapJavaLangObjectNull = false;
            mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
            if (mpmCmdSnapJavaLangObjectNull) {
                mpmCmdSnap.setSnapVertical(((boolean) (newValue)));
            }
        }
    };

    /**
     * mapBindings fills 9 slots: 0 root, 1 all, 2 end, 3 cross, 4 vertical, 5 middle, 6 center, 7
     * line, 8 OK button; the constructor below hands them to super in field order, which differs
     * from slot order.
     */
    public MeasureSnapDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MeasureSnapDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the MpmCmdSnap registered in slot 0 by updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            );
        // Clears the tags mapBindings used to find the bound views; btSnapOk is skipped because it
        // was found by id.
        this.clMeasureSnap.setTag(null);
        this.swSnapAll.setTag(null);
        this.swSnapCenter.setTag(null);
        this.swSnapCross.setTag(null);
        this.swSnapEnd.setTag(null);
        this.swSnapLine.setTag(null);
        this.swSnapMiddle.setTag(null);
        this.swSnapVertical.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the all-ones start value with 0x100 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every switch mask, so this one bit forces a read of all seven values
                // plus the listener wiring.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x100, so a binding fresh from invalidateAll reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted, as MpmCmdSnap; other ids return false and leave the
        // binding unchanged.
        if (24 == variableId) {
            setMpmCmdSnap((com.pribebex.draviewer.MpmCmdSnap) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdSnap(@Nullable com.pribebex.draviewer.MpmCmdSnap MpmCmdSnap) {
        // Moves the observer from the previous model to this one, so its notifications reach
        // onFieldChange as local field 0.
        updateRegistration(0, MpmCmdSnap);
        this.mMpmCmdSnap = MpmCmdSnap;
        synchronized(this) {
            // 0x1 is part of all seven value masks, so swapping the model refreshes every switch;
            // a null model leaves them all unchecked because the locals default to false.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        // requestRebind schedules executeBindings rather than running it here, so several setter
        // calls in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because setMpmCmdSnap is what registers slot 0.
                return onChangeMpmCmdSnap((com.pribebex.draviewer.MpmCmdSnap) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model notification to one dirty bit and returns true to trigger a rebind. fieldId 0
     * marks the whole model (0x1), and the rest follow the flag mapping: for example 34 is snapAll
     * (0x2), 37 is snapEnd (0x4) and 35 is snapCenter (0x40). Unknown ids return false and change
     * nothing.
     */
    private boolean onChangeMpmCmdSnap(com.pribebex.draviewer.MpmCmdSnap MpmCmdSnap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a notification arriving while the switches are
            // being set adds bits for the next pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value defaults to false, the checked state any switch gets when no model is set.
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCenter = false;
        com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapAll = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapVertical = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapMiddle = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCross = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapEnd = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapLine = false;

        // 0x1ff covers all nine bits; each inner test reads a getter only if its own bit, the
        // model bit 0x1 or the full-rebind bit 0x100 is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x141 is 0x100 | 0x40 | 0x1; a snapCenter notification sets only 0x40, so this read
            // runs while the other six reads and updates are skipped.
            if (((dirtyFlags & 0x141L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapCenter
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCenter = mpmCmdSnap.getSnapCenter();
                    }
            }
            // 0x103 reads snapAll on a model swap (0x1), a snapAll notification (0x2) or a full
            // rebind (0x100).
            if (((dirtyFlags & 0x103L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapAll
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapAll = mpmCmdSnap.getSnapAll();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapVertical
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapVertical = mpmCmdSnap.getSnapVertical();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapMiddle
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapMiddle = mpmCmdSnap.getSnapMiddle();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapCross
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCross = mpmCmdSnap.getSnapCross();
                    }
            }
            if (((dirtyFlags & 0x105L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapEnd
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapEnd = mpmCmdSnap.getSnapEnd();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {

                    if (mpmCmdSnap != null) {
                        // read mpmCmdSnap.snapLine
                        androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapLine = mpmCmdSnap.getSnapLine();
                    }
            }
        }
        // swSnapAll only displays snapAll; it has no inverse listener, so toggling it reaches the
        // model only through the updateAll click callback.
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapAll, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapAll);
        }
        // Runs on the first pass and after invalidateAll: attaches the click callback to swSnapAll
        // and the inverse listeners to the other six switches, with no extra
        // OnCheckedChangeListener.
        if ((dirtyFlags & 0x100L) != 0) {

            this.swSnapAll.setOnClickListener(mCallback1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapCenter, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapCenterandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapCross, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapCrossandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapEnd, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapEndandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapLine, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapLineandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapMiddle, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapMiddleandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.swSnapVertical, (android.widget.CompoundButton.OnCheckedChangeListener)null, swSnapVerticalandroidCheckedAttrChanged);
        }
        // CompoundButtonBindingAdapter.setChecked leaves the switch alone when it already has the
        // value, so a value written back by an inverse listener does not toggle it again.
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapCenter, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCenter);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapCross, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapCross);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapEnd, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapEnd);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapLine, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapLine);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapMiddle, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapMiddle);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swSnapVertical, androidxDatabindingViewDataBindingSafeUnboxMpmCmdSnapSnapVertical);
        }
    }
    /**
     * sourceId is not checked because swSnapAll is the only click source. The model is read once,
     * so the null check and the updateAll call use the same object.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pribebex.draviewer.MpmCmdSnap mpmCmdSnap = mMpmCmdSnap;
        // mpmCmdSnap != null
        boolean mpmCmdSnapJavaLangObjectNull = false;
        mpmCmdSnapJavaLangObjectNull = (mpmCmdSnap) != (null);
        if (mpmCmdSnapJavaLangObjectNull) {


            mpmCmdSnap.updateAll();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdSnap
        flag 1 (0x2L): mpmCmdSnap.snapAll
        flag 2 (0x4L): mpmCmdSnap.snapEnd
        flag 3 (0x8L): mpmCmdSnap.snapCross
        flag 4 (0x10L): mpmCmdSnap.snapVertical
        flag 5 (0x20L): mpmCmdSnap.snapMiddle
        flag 6 (0x40L): mpmCmdSnap.snapCenter
        flag 7 (0x80L): mpmCmdSnap.snapLine
    flag mapping end*/
}

/*
 * Keeps the frame radio group in step with an MpmCmdAnnotationInput's frameType in both
 * directions. Setting the variable, or a notice for property 5, marks mDirtyFlags and requests a
 * rebind. executeBindings then maps the frame type to a radio id with annFrameTypeToRadioId and
 * checks that button. Checking a button runs the inverse listener, which maps the id back with
 * radioIdToAnnFrameType and calls setFrameType. The RadioGroup itself is kept by this class as
 * mboundView1 and is not passed to the superclass.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;

import com.pribebex.draviewer.AnnFrameType;
import com.pribebex.draviewer.DataBindingUtility;
import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

/**
 * Two-way binds the checked frame button to MpmCmdAnnotationInput.frameType, converting with
 * DataBindingUtility.annFrameTypeToRadioId and radioIdToAnnFrameType.
 */
public class FragmentCmdAnnotationTextFrameBindingImpl extends FragmentCmdAnnotationTextFrameBinding {

    /**
     * This layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are the radio buttons. Slot 0 is the root and slot 1 the RadioGroup, which
        // are found by their tags, so 7 slots in all.
        sViewsWithIds.put(R.id.rbCmdAnnTextFrameNone, 2);
        sViewsWithIds.put(R.id.rbCmdAnnTextFrameRect, 3);
        sViewsWithIds.put(R.id.rbCmdAnnTextFrameRectLeader, 4);
        sViewsWithIds.put(R.id.rbCmdAnnTextFrameEllipse, 5);
        sViewsWithIds.put(R.id.rbCmdAnnTextFrameEllipseLeader, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The group has no id, so the superclass receives no field for it and this class holds it
     * instead.
     */
    @NonNull
    private final RadioGroup mboundView1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidCheckedButtonAttrChanged = new InverseBindingListener() {
        // Called on each change of the checked button. If no variable is set, the choice is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of mMpmCmdAnnotationTextFrame.frameType
            //         is mMpmCmdAnnotationTextFrame.setFrameType(radioIdToAnnFrameType(callbackArg_0))
            int callbackArg_0 = mboundView1.getCheckedRadioButtonId();
            // localize variables for thread safety
            // mMpmCmdAnnotationTextFrame
            MpmCmdAnnotationInput mMpmCmdAnnotationTextFrame = FragmentCmdAnnotationTextFrameBindingImpl.this.mMpmCmdAnnotationTextFrame;
            // mMpmCmdAnnotationTextFrame != null
            boolean mMpmCmdAnnotationTextFrameJavaLangObjectNull = false;

            mMpmCmdAnnotationTextFrameJavaLangObjectNull = (mMpmCmdAnnotationTextFrame) != (null);
            if (mMpmCmdAnnotationTextFrameJavaLangObjectNull) {
                DataBindingUtility.radioIdToAnnFrameType(callbackArg_0);
                // For example, checking the rectangle-with-leader button passes that button's id,
                // and the converted frame type is stored through setFrameType. That setter may in
                // turn notify property 5 and cause a rebind.
                mMpmCmdAnnotationTextFrame.setFrameType(DataBindingUtility.radioIdToAnnFrameType(callbackArg_0));
            }
        }
    };

    public FragmentCmdAnnotationTextFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 slots are the root, the group and the five buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationTextFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons go to the superclass in its constructor's parameter order, not in slot
        // order. Slots 5 and 6 are the ellipse buttons, and slots 2 to 4 are none, rect and
        // rect-leader.
        super(bindingComponent, root, 1
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        // The binding tag was needed only to find the group in mapBindings.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks of executeBindings, so the first pass checks a button
                // and attaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell that the variable is not part of this
        // layout.
        if (17 == variableId) {
            setMpmCmdAnnotationTextFrame((MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationTextFrame(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationTextFrame) {
        // Watches the new object as local field 0, which onFieldChange routes to
        // onChangeMpmCmdAnnotationTextFrame. The object registered before is no longer watched.
        updateRegistration(0, MpmCmdAnnotationTextFrame);
        this.mMpmCmdAnnotationTextFrame = MpmCmdAnnotationTextFrame;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 17 is the same variable id that setVariable accepts.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationTextFrame((MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationTextFrame(MpmCmdAnnotationInput MpmCmdAnnotationTextFrame, int fieldId) {
        // Field 0 means the whole object notified, 5 the frameType property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a notice that arrives during the
            // pass sets bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mMpmCmdAnnotationTextFrame
        MpmCmdAnnotationInput mMpmCmdAnnotationTextFrame = this.mMpmCmdAnnotationTextFrame;
        // mMpmCmdAnnotationTextFrame.frameType
        AnnFrameType mMpmCmdAnnotationTextFrameFrameType = null;
        // DataBindingUtility.annFrameTypeToRadioId(mMpmCmdAnnotationTextFrame.frameType)
        int annFrameTypeToRadioIdMpmCmdAnnotationTextFrameFrameType = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // With no variable, the frame type stays null and no button is looked up.
            if (mMpmCmdAnnotationTextFrame != null) {
                mMpmCmdAnnotationTextFrameFrameType = mMpmCmdAnnotationTextFrame.getFrameType();
                annFrameTypeToRadioIdMpmCmdAnnotationTextFrameFrameType = DataBindingUtility.annFrameTypeToRadioId(mMpmCmdAnnotationTextFrameFrameType);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no variable set, the id stays at its initial value of 0 and is passed on
            // unchanged.
            RadioGroupBindingAdapter.setCheckedButton(this.mboundView1, annFrameTypeToRadioIdMpmCmdAnnotationTextFrameFrameType);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind, not on each frame change.
            RadioGroupBindingAdapter.setListeners(this.mboundView1, null, mboundView1androidCheckedButtonAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationTextFrame
        flag 1 (0x2L): mpmCmdAnnotationTextFrame.frameType
        flag 2 (0x4L): null
    flag mapping end*/
}

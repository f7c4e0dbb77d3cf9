/*
 * Keeps a radio group and an MpmCmdAnnotationInput's colorType in step in both directions. A
 * setter call or a property notice sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * then takes those bits, reads colorType, maps it to a radio id and checks that button, and on a
 * full pass it also attaches the change listener. When the user checks a button, the listener maps
 * the id back and calls setColorType. The variable must arrive through
 * setMpmCmdAnnotationTextColor or setVariable so that the object is observed.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;

import com.pribebex.draviewer.DataBindingUtility;
import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

/**
 * Two-way binds the text/back radio group to MpmCmdAnnotationInput.colorType, converting with
 * DataBindingUtility.annColorPartToRadioId and radioIdToAnnColorPart.
 */
public class FragmentCmdAnnotationTextColorBindingImpl extends FragmentCmdAnnotationTextColorBinding {

    /**
     * This layout includes no other layouts, so mapBindings fills only the slots listed below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 the bound radio group (tag binding_1).
        sViewsWithIds.put(R.id.rbCmdAnnotationTextColorText, 2);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextColorBack, 3);
        // The frame takes slot 4, the highest slot, which is why mapBindings is asked for 5 slots.
        sViewsWithIds.put(R.id.flCmdAnnotationTextColor, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener rgCmdAnnotationTextColorandroidCheckedButtonAttrChanged = new InverseBindingListener() {
        // Runs each time the checked button changes. If no variable is set, the choice is dropped
        // and nothing is written back.
        @Override
        public void onChange() {
            // Inverse of mMpmCmdAnnotationTextColor.colorType
            //         is mMpmCmdAnnotationTextColor.setColorType(radioIdToAnnColorPart(callbackArg_0))
            int callbackArg_0 = rgCmdAnnotationTextColor.getCheckedRadioButtonId();
            // localize variables for thread safety
            // mMpmCmdAnnotationTextColor
            MpmCmdAnnotationInput mMpmCmdAnnotationTextColor = FragmentCmdAnnotationTextColorBindingImpl.this.mMpmCmdAnnotationTextColor;
            // mMpmCmdAnnotationTextColor != null
            boolean mMpmCmdAnnotationTextColorJavaLangObjectNull = false;

            mMpmCmdAnnotationTextColorJavaLangObjectNull = (mMpmCmdAnnotationTextColor) != (null);
            if (mMpmCmdAnnotationTextColorJavaLangObjectNull) {
                DataBindingUtility.radioIdToAnnColorPart(callbackArg_0);
                // For example, a tap on the back button passes that button's id,
                // radioIdToAnnColorPart turns it into the matching part, and setColorType stores
                // the part.
                mMpmCmdAnnotationTextColor.setColorType(DataBindingUtility.radioIdToAnnColorPart(callbackArg_0));
            }
        }
    };

    public FragmentCmdAnnotationTextColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots are the root, the radio group, the two buttons and the frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationTextColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches the single updateRegistration
        // slot 0. The views are passed in the order of the superclass constructor's parameters,
        // not in slot order.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[4]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[2]
            , (RadioGroup) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rgCmdAnnotationTextColor.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so that the model's value and the listener are applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x7 and the 0x4 masks of executeBindings, so this pass
                // checks a button and attaches the listener. The assignment also replaces any
                // partial bits set earlier.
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
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (16 == variableId) {
            setMpmCmdAnnotationTextColor((MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationTextColor(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationTextColor) {
        // Observes the new object as local field 0, the slot that onFieldChange routes on, so its
        // property notices reach onChangeMpmCmdAnnotationTextColor. The previously registered
        // object is no longer watched.
        updateRegistration(0, MpmCmdAnnotationTextColor);
        this.mMpmCmdAnnotationTextColor = MpmCmdAnnotationTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 16 is the same variable id that setVariable accepts.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationTextColor((MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationTextColor(MpmCmdAnnotationInput MpmCmdAnnotationTextColor, int fieldId) {
        // Field 0 means the whole object notified, 2 the colorType property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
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
            // The bits are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mMpmCmdAnnotationTextColor
        MpmCmdAnnotationInput mMpmCmdAnnotationTextColor = this.mMpmCmdAnnotationTextColor;
        // mMpmCmdAnnotationTextColor.colorType
        int mMpmCmdAnnotationTextColorColorType = 0;
        // DataBindingUtility.annColorPartToRadioId(mMpmCmdAnnotationTextColor.colorType)
        int annColorPartToRadioIdMpmCmdAnnotationTextColorColorType = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // With no variable, part 0 (text) is still mapped to a radio id and checked.
            if (mMpmCmdAnnotationTextColor != null) {
                mMpmCmdAnnotationTextColorColorType = mMpmCmdAnnotationTextColor.getColorType();
            }
            annColorPartToRadioIdMpmCmdAnnotationTextColorColorType = DataBindingUtility.annColorPartToRadioId(mMpmCmdAnnotationTextColorColorType);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A new model (0x1) and a colorType change alone (0x2) both reach this line, because
            // 0x7 covers all three bits.
            RadioGroupBindingAdapter.setCheckedButton(this.rgCmdAnnotationTextColor, annColorPartToRadioIdMpmCmdAnnotationTextColorColorType);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind, not on each change of part.
            RadioGroupBindingAdapter.setListeners(this.rgCmdAnnotationTextColor, null, rgCmdAnnotationTextColorandroidCheckedButtonAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationTextColor
        flag 1 (0x2L): mpmCmdAnnotationTextColor.colorType
        flag 2 (0x4L): null
    flag mapping end*/
}

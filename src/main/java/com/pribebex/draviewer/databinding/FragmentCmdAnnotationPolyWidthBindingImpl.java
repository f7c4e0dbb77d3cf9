/*
 * Keeps a RadioGroup and the polyWidth of an MpmCmdAnnotationInputPoly in step in both directions.
 * executeBindings reads polyWidth, converts it with DataBindingUtility.annPolyWidthToRadioId and
 * checks that button. When the user checks a button, an inverse listener converts the checked id
 * back with radioIdToAnnPolyWidth and calls setPolyWidth. The dirty mask uses three bits: 0x1 for
 * a new object, 0x2 for a polyWidth change and 0x4 for a full refresh. The listener is attached
 * only on passes where 0x4 is set.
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

import com.pribebex.draviewer.DataBindingUtility;
import com.pribebex.draviewer.MpmCmdAnnotationInputPoly;
import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationPolyWidthBindingImpl extends FragmentCmdAnnotationPolyWidthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The five buttons fill slots 2 to 6. The root (slot 0) and the RadioGroup (slot 1) have
        // no id entry here.
        sViewsWithIds.put(R.id.rbCmdAnnPolyWidth01, 2);
        sViewsWithIds.put(R.id.rbCmdAnnPolyWidth02, 3);
        sViewsWithIds.put(R.id.rbCmdAnnPolyWidth03, 4);
        sViewsWithIds.put(R.id.rbCmdAnnPolyWidth04, 5);
        sViewsWithIds.put(R.id.rbCmdAnnPolyWidth05, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final RadioGroup mboundView1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidCheckedButtonAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mMpmCmdAnnotationPolyWidth.polyWidth
            //         is mMpmCmdAnnotationPolyWidth.setPolyWidth(radioIdToAnnPolyWidth(callbackArg_0))
            int callbackArg_0 = mboundView1.getCheckedRadioButtonId();
            // localize variables for thread safety
            // mMpmCmdAnnotationPolyWidth
            MpmCmdAnnotationInputPoly mMpmCmdAnnotationPolyWidth = FragmentCmdAnnotationPolyWidthBindingImpl.this.mMpmCmdAnnotationPolyWidth;
            // mMpmCmdAnnotationPolyWidth != null
            boolean mMpmCmdAnnotationPolyWidthJavaLangObjectNull = false;

            mMpmCmdAnnotationPolyWidthJavaLangObjectNull = (mMpmCmdAnnotationPolyWidth) != (null);
            // When no object is bound, the user's choice is dropped and no model is updated.
            if (mMpmCmdAnnotationPolyWidthJavaLangObjectNull) {
                DataBindingUtility.radioIdToAnnPolyWidth(callbackArg_0);
                mMpmCmdAnnotationPolyWidth.setPolyWidth(DataBindingUtility.radioIdToAnnPolyWidth(callbackArg_0));
            }
        }
    };

    public FragmentCmdAnnotationPolyWidthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the RadioGroup and five buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationPolyWidthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: slot 0 is the bound polygon input, registered by
        // updateRegistration in the setter.
        super(bindingComponent, root, 1
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting with bit 0x4 makes the first pass set the checked button and attach the inverse
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough, because the 0x7 test in executeBindings also covers
                // 0x4, so one refresh both re-checks the button and re-attaches the listener.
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
        // 14 is this layout's variable id, and the same number is raised by notifyPropertyChanged
        // in the setter.
        if (14 == variableId) {
            setMpmCmdAnnotationPolyWidth((MpmCmdAnnotationInputPoly) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationPolyWidth(@Nullable MpmCmdAnnotationInputPoly MpmCmdAnnotationPolyWidth) {
        // Slot 0 moves its observation from the previous object to this one, so later polyWidth
        // changes arrive through onFieldChange. Passing null only drops the old registration.
        updateRegistration(0, MpmCmdAnnotationPolyWidth);
        this.mMpmCmdAnnotationPolyWidth = MpmCmdAnnotationPolyWidth;
        synchronized(this) {
            // Bit 0x1 makes the next pass read polyWidth from the new object.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 14 changed, then schedules the rebind that
        // applies bit 0x1.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationPolyWidth((MpmCmdAnnotationInputPoly) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationPolyWidth(MpmCmdAnnotationInputPoly MpmCmdAnnotationPolyWidth, int fieldId) {
        // Field id 0 (the whole object) sets 0x1, and field id 30 sets 0x2, which the flag map
        // ties to polyWidth. Any other property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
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
            // The mask is read and cleared under the lock. A change that arrives during this pass
            // sets fresh bits and is handled on the next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mMpmCmdAnnotationPolyWidth
        MpmCmdAnnotationInputPoly mMpmCmdAnnotationPolyWidth = this.mMpmCmdAnnotationPolyWidth;
        // mMpmCmdAnnotationPolyWidth.polyWidth
        int mMpmCmdAnnotationPolyWidthPolyWidth = 0;
        // DataBindingUtility.annPolyWidthToRadioId(mMpmCmdAnnotationPolyWidth.polyWidth)
        int annPolyWidthToRadioIdMpmCmdAnnotationPolyWidthPolyWidth = 0;

        // Any of the three bits forces a recompute. If the bound object is null, polyWidth stays 0
        // and annPolyWidthToRadioId(0) decides which button is checked.
        if ((dirtyFlags & 0x7L) != 0) {
            if (mMpmCmdAnnotationPolyWidth != null) {
                mMpmCmdAnnotationPolyWidthPolyWidth = mMpmCmdAnnotationPolyWidth.getPolyWidth();
            }
            annPolyWidthToRadioIdMpmCmdAnnotationPolyWidthPolyWidth = DataBindingUtility.annPolyWidthToRadioId(mMpmCmdAnnotationPolyWidthPolyWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The androidx adapter calls check only when the id differs from the current
            // selection, so the inverse listener is not fired again by its own write.
            RadioGroupBindingAdapter.setCheckedButton(this.mboundView1, annPolyWidthToRadioIdMpmCmdAnnotationPolyWidthPolyWidth);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only with bit 0x4. The null argument means no ordinary OnCheckedChangeListener
            // is set, so the inverse listener is the only one attached.
            RadioGroupBindingAdapter.setListeners(this.mboundView1, null, mboundView1androidCheckedButtonAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationPolyWidth
        flag 1 (0x2L): mpmCmdAnnotationPolyWidth.polyWidth
        flag 2 (0x4L): null
    flag mapping end*/
}

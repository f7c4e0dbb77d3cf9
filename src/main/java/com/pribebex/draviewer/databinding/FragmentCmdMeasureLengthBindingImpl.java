/*
 * Binding for a layout with only a root ConstraintLayout and no expressions, so executeBindings
 * just clears the dirty bits and writes nothing. The setter stores the model without registering a
 * listener, setting a bit or requesting a rebind, so setting it causes no pass. invalidateAll and
 * the field-change path only flip bits that no view reads.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCmdMeasureLengthBindingImpl extends FragmentCmdMeasureLengthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCmdMeasureLengthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot, holding the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentCmdMeasureLengthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed field, but no call in this class registers anything into it.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setMpmCmdMeasureLength((com.pribebex.draviewer.MpmCmdMeasureLength) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdMeasureLength(@Nullable com.pribebex.draviewer.MpmCmdMeasureLength MpmCmdMeasureLength) {
        // Only stores the value, so getMpmCmdMeasureLength returns it as is and no later change in
        // the model reaches this binding.
        this.mMpmCmdMeasureLength = MpmCmdMeasureLength;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdMeasureLength((com.pribebex.draviewer.MpmCmdMeasureLength) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all sets 0x1 and returns true; any other id returns false.
     */
    private boolean onChangeMpmCmdMeasureLength(com.pribebex.draviewer.MpmCmdMeasureLength MpmCmdMeasureLength, int fieldId) {
        if (fieldId == com.pribebex.draviewer.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits lets hasPendingBindings report false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdMeasureLength
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

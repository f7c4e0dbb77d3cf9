/*
 * Connects the polygon-colour layout to an MpmCmdAnnotationInputPoly. The constructor maps the
 * inflated tree into a two-slot array, passes the FrameLayout in slot 1 to the base class and
 * keeps the root ConstraintLayout from slot 0. A single long mask records pending work:
 * invalidateAll sets 0x2, and a change to the whole object sets 0x1. executeBindings only clears
 * that mask, so no view property is written from the bound object. The variable setter stores the
 * reference and does not register it or request a rebind.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInputPoly;
import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationPolyColorBindingImpl extends FragmentCmdAnnotationPolyColorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The frame layout goes to slot 1 because slot 0 holds the root, which is why mapBindings
        // below is asked for two slots.
        sViewsWithIds.put(R.id.flCmdAnnotationPolyColor, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentCmdAnnotationPolyColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the bindings array length: the root at index 0 plus the frame layout at index
        // 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationPolyColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Slot 0 is the polygon input object,
        // matching case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any earlier bits are replaced by the full-refresh
                // bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, for example 0x1 after a field change, until
            // executeBindings zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id this layout accepts. Any other id returns false, so the
        // caller can try elsewhere and nothing is cast.
        if (13 == variableId) {
            setMpmCmdAnnotationPolyColor((MpmCmdAnnotationInputPoly) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationPolyColor(@Nullable MpmCmdAnnotationInputPoly MpmCmdAnnotationPolyColor) {
        this.mMpmCmdAnnotationPolyColor = MpmCmdAnnotationPolyColor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationPolyColor((MpmCmdAnnotationInputPoly) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationPolyColor(MpmCmdAnnotationInputPoly MpmCmdAnnotationPolyColor, int fieldId) {
        // Only field id 0 (the whole object) marks the binding dirty. Changes to individual
        // properties return false and leave the mask as it was.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Every bit is cleared and no view is touched, so a pending 0x1 or 0x2 ends here with
            // no visible effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationPolyColor
        flag 1 (0x2L): null
    flag mapping end*/
}

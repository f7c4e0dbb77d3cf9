/*
 * Concrete binding for the link-label layout, where the root view is the toolbar ConstraintLayout
 * itself, so no separate root field exists. The constructor maps the root and one guideline by id,
 * passes both to the base, tags the root and calls invalidateAll. setVariable takes variable id 8.
 * onFieldChange sets flag 0 when the observed object reports that all its fields changed.
 * executeBindings only clears the flag mask.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationLinklabelBindingImpl extends FragmentCmdAnnotationLinklabelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts in this layout.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the guideline has an id mapping, in slot 1. The root takes slot 0.
        sViewsWithIds.put(R.id.glCmdAnnotation2, 1);
    }

    public FragmentCmdAnnotationLinklabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 2 holds the root and the guideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationLinklabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes clCmdAnnotationLinkLabelToolbar, because the root of this layout is that
        // ConstraintLayout.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            );
        // The tag is cleared through the toolbar field because that field is the root, and
        // setRootTag then records this binding on it.
        this.clCmdAnnotationLinkLabelToolbar.setTag(null);
        setRootTag(root);
        // Starts with pending work, so a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment leaves only the full-invalidation bit, flag 1, and drops any earlier
                // flag 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means executeBindings has not processed the latest change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 8 return false, which tells the caller this layout has no such variable.
        boolean variableSet = true;
        // variable id of mpmCmdAnnLinkLabel
        if (8 == variableId) {
            setMpmCmdAnnLinkLabel((com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnLinkLabel(@Nullable com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel MpmCmdAnnLinkLabel) {
        // Stores the value only and triggers no rebind.
        this.mMpmCmdAnnLinkLabel = MpmCmdAnnLinkLabel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnLinkLabel((com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnLinkLabel(com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel MpmCmdAnnLinkLabel, int fieldId) {
        // 0 means all fields changed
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
            // Zeroing the mask under the lock makes hasPendingBindings false until the next
            // change.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnLinkLabel
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the input layout: it locates six named views plus the root in one pass and
 * keeps pending work in a bit mask of dirty flags. The constructor runs mapBindings, passes the
 * found views to the base, tags the root and calls invalidateAll, which requests a rebind.
 * setVariable accepts only variable id 12. onFieldChange sets flag 0 when the observed
 * MpmCmdAnnotation signals that all its fields changed. executeBindings just resets the mask, so
 * the variable drives no view here.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationInputBindingImpl extends FragmentCmdAnnotationInputBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts to bind.
        sIncludes = null;
        // View ids map to slots 1 through 6, and slot 0 is kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clCmdAnnotationInputToolbar, 1);
        sViewsWithIds.put(R.id.glCmdAnnotation, 2);
        sViewsWithIds.put(R.id.glCmdAnnotation2, 3);
        sViewsWithIds.put(R.id.spCmdAnnotation, 4);
        sViewsWithIds.put(R.id.tbCmdAnnotationSub, 5);
        sViewsWithIds.put(R.id.flCmdAnnotationInput, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout;

    public FragmentCmdAnnotationInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 7 holds the root plus the six named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slots above; for example, slot 1 is the toolbar container and
        // slot 6 is the FrameLayout. The count 1 matches the single observed field.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.Spinner) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // The root has no id entry and is read from slot 0.
        this.rootConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then attaches this binding to the root view.
        this.rootConstraintLayout.setTag(null);
        setRootTag(root);
        // Starts in the pending state, so the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment sets only flag 1, the full-invalidation bit, and replaces any
                // earlier flag 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask means a change has not yet been processed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than 12, so the caller can tell the variable is not part of
        // this layout.
        boolean variableSet = true;
        // variable id of mpmCmdAnnotationInput
        if (12 == variableId) {
            setMpmCmdAnnotationInput((com.pribebex.draviewer.MpmCmdAnnotation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationInput(@Nullable com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotationInput) {
        // Stores the reference only, with no dirty bit and no rebind request.
        this.mMpmCmdAnnotationInput = MpmCmdAnnotationInput;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 is observed, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationInput((com.pribebex.draviewer.MpmCmdAnnotation) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationInput(com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotationInput, int fieldId) {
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
            // Resetting to zero under the lock makes hasPendingBindings false until the next
            // change.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationInput
        flag 1 (0x2L): null
    flag mapping end*/
}

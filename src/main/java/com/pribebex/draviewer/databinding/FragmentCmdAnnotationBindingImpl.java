/*
 * Binds the fragment_cmd_annotation layout to view references without binding any model property
 * to a view. The static map gives every non-root view a slot in the bindings array, and the
 * constructor passes those views to the superclass in its parameter order. setMpmCmdAnnotation
 * only stores the model, and executeBindings only clears the dirty flags, so no model value ever
 * reaches a view here.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationBindingImpl extends FragmentCmdAnnotationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 7 are the indexes the constructor reads; slot 0 is the root
        // MotionLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clCmdAnnotationToolbar, 1);
        sViewsWithIds.put(R.id.glCmdAnnotation, 2);
        sViewsWithIds.put(R.id.glCmdAnnotation2, 3);
        sViewsWithIds.put(R.id.tbCmdAnnotation, 4);
        sViewsWithIds.put(R.id.spCmdAnnotation, 5);
        sViewsWithIds.put(R.id.tbCmdAnnotationSub, 6);
        sViewsWithIds.put(R.id.flCmdAnnotation, 7);
    }

    // Constructor
    public FragmentCmdAnnotationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (android.widget.Spinner) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Only the root's tag is cleared; the other views are found through the id map.
        this.mlCmdAnnotation.setTag(null);
        setRootTag(root);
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
        // 10 is the only accepted variable id; any other id returns false.
        if (10 == variableId) {
            setMpmCmdAnnotation((com.pribebex.draviewer.MpmCmdAnnotation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only: it neither registers the model for change callbacks nor sets
     * flags or requests a rebind.
     */
    public void setMpmCmdAnnotation(@Nullable com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotation) {
        this.mMpmCmdAnnotation = MpmCmdAnnotation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotation((com.pribebex.draviewer.MpmCmdAnnotation) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotation(com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotation, int fieldId) {
        // Only _all marks the model dirty; any other property id returns false.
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
        // With no bound expressions, a binding pass just resets the flags so that
        // hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotation
    flag mapping end*/
}

/*
 * Concrete binding for the annotation toolbar. It uses the same layout of slots as the input
 * toolbar: root ConstraintLayout at slot 0, guidelines at 1 and 2, and the two toolbars at 3 and
 * 4. Dirty state lives in one long: bit 1 is set by invalidateAll during construction, and bit 0
 * by a BR._all change on the observed annotation. setVariable accepts only id 10, and
 * executeBindings clears every bit without touching any view.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

public class CmdAnnotationToolbarBindingImpl extends CmdAnnotationToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slots must match the casts in the private constructor, so adding or reordering an
        // id means updating both.
        sViewsWithIds.put(R.id.glCmdAnnotationToolbar, 1);
        sViewsWithIds.put(R.id.glCmdAnnotationToolbar2, 2);
        sViewsWithIds.put(R.id.tbCmdAnnotation, 3);
        sViewsWithIds.put(R.id.tbCmdAnnotationSub, 4);
    }

    public CmdAnnotationToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 equals one root slot plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CmdAnnotationToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field matches case 0 in onFieldChange; slots 0 to 4 follow the base
        // parameter order.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (Guideline) bindings[1]
            , (Guideline) bindings[2]
            , (Toolbar) bindings[3]
            , (Toolbar) bindings[4]
            );
        // The tag is cleared on the root view, which is then tagged with this binding by
        // setRootTag.
        this.clCmdAnnotationToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving exactly 0x2, and requestRebind then
                // schedules executeBindings to clear it.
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
        // For id 10 the value is cast to MpmCmdAnnotation and stored, returning true; every other
        // id returns false.
        boolean variableSet = true;
        // BR id of mpmCmdAnnotation
        if (10 == variableId) {
            setMpmCmdAnnotation((MpmCmdAnnotation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnotation(@Nullable MpmCmdAnnotation MpmCmdAnnotation) {
        // Only assigns the field; it does not mark the binding dirty or request a rebind, and it
        // does not start observing the annotation.
        this.mMpmCmdAnnotation = MpmCmdAnnotation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one reserved, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotation((MpmCmdAnnotation) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotation(MpmCmdAnnotation MpmCmdAnnotation, int fieldId) {
        // 0 is BR._all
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
            // No view depends on the annotation, so zeroing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotation
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the template layout. It maps the RecyclerView and the add button into the
 * base class fields, keeps a dirty-flag word, and accepts the MpmCmdAnnotationInput variable under
 * id 20. No view is ever written from the model. The setter only stores the reference, and
 * executeBindings only clears the dirty flags.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.BR;
import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationTextTemplateBindingImpl extends FragmentCmdAnnotationTextTemplateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both child views are found by id: the list goes to slot 1 and the button to slot 2,
        // while the root in slot 0 is found by its binding tag.
        sViewsWithIds.put(R.id.rvCmdAnnotationTextTemplate, 1);
        sViewsWithIds.put(R.id.btCmdAnnotationTextTemplateAdd, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Dirty flags
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationTextTemplate
        flag 1 (0x2L): initial binding
    flag mapping end*/
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCmdAnnotationTextTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 3 slots: root, list and button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationTextTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the initial-binding marker; it only keeps hasPendingBindings true
                // until the next executeBindings.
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
        // 20 is the id of this layout's only variable; other ids are rejected with false.
        if (20 == variableId) {
            setMpmCmdAnnotationTextTemplate((com.pribebex.draviewer.MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnotationTextTemplate(@Nullable com.pribebex.draviewer.MpmCmdAnnotationInput MpmCmdAnnotationTextTemplate) {
        // Only the reference is stored. No observer is registered and no dirty bit or rebind is
        // requested, so changes to the model never reach onFieldChange through this setter.
        this.mMpmCmdAnnotationTextTemplate = MpmCmdAnnotationTextTemplate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationTextTemplate((com.pribebex.draviewer.MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationTextTemplate(com.pribebex.draviewer.MpmCmdAnnotationInput MpmCmdAnnotationTextTemplate, int fieldId) {
        // Only a whole-object change is recognised; notifications for individual properties return
        // false and trigger nothing.
        if (fieldId == BR._all) {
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
            // Clearing the flags ends the pending state; there are no views to update from the
            // model.
            mDirtyFlags = 0;
        }
    }
}

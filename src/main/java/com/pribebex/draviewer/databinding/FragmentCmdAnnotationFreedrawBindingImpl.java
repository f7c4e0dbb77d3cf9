/*
 * Concrete binding for the freedraw layout: it finds the layout's views once by id, hands them to
 * the abstract base, and tracks pending work in a bit mask of dirty flags. The constructor runs
 * mapBindings, passes the found views up, tags the root and calls invalidateAll, which sets a flag
 * and requests a rebind. setVariable routes variable id 11 to the setter, and onFieldChange sets
 * flag 0 when the observed object reports that all its fields changed. executeBindings only clears
 * the flags, so no view here is written from the variable.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationFreedrawBindingImpl extends FragmentCmdAnnotationFreedrawBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so mapBindings has no nested bindings to build.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, which
        // has no entry here, so the named views take slots 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvCmdAnnotationPolyStatus, 1);
        sViewsWithIds.put(R.id.clCmdAnnotationPolyMenu, 2);
        sViewsWithIds.put(R.id.rgCmdAnnotationPoly, 3);
        sViewsWithIds.put(R.id.rbCmdAnnotationPolyColor, 4);
        sViewsWithIds.put(R.id.rbCmdAnnotationPolyWidth, 5);
        sViewsWithIds.put(R.id.tvCmdAnnotationPolyExit, 6);
        sViewsWithIds.put(R.id.flCmdAnnotationPoly, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout;

    public FragmentCmdAnnotationFreedrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 8 holds the root in slot 0 plus the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationFreedrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 matches the single case in onFieldChange. Each array index must match its
        // slot in sViewsWithIds; for example, slot 2 holds the menu ConstraintLayout and slot 7
        // holds the FrameLayout.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // The root has no entry in sViewsWithIds; mapBindings places it in slot 0.
        this.rootConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then records this binding on the root view.
        this.rootConstraintLayout.setTag(null);
        setRootTag(root);
        // Sets the pending flag, so the first pass runs and hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the mask instead of OR-ing into it. Bit 0x2L is flag 1,
                // which the mapping below reserves for a full invalidation, so any earlier flag 0
                // is dropped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last change. The lock pairs
            // with the writers in invalidateAll, the change handler and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 11 returns false, which tells the caller the variable does not belong
        // to this layout. A value of the wrong type for id 11 fails in the cast instead.
        boolean variableSet = true;
        // variable id of mpmCmdAnnotationFreeDraw
        if (11 == variableId) {
            setMpmCmdAnnotationFreeDraw((com.pribebex.draviewer.MpmCmdAnnotation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationFreeDraw(@Nullable com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotationFreeDraw) {
        // Only stores the reference. It sets no dirty bit and requests no rebind.
        this.mMpmCmdAnnotationFreeDraw = MpmCmdAnnotationFreeDraw;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationFreeDraw((com.pribebex.draviewer.MpmCmdAnnotation) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationFreeDraw(com.pribebex.draviewer.MpmCmdAnnotation MpmCmdAnnotationFreeDraw, int fieldId) {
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
            // Clears every flag under the lock, so hasPendingBindings is false after each pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationFreeDraw
        flag 1 (0x2L): null
    flag mapping end*/
}

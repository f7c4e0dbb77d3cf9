/*
 * Connects the annotation-text layout to an MpmCmdAnnotationInput. The constructor collects the
 * ten id'd views into an eleven-slot array, with the root at slot 0, and passes them to the base
 * class in its alphabetical parameter order. The dirty mask works as in the polygon-colour
 * binding: 0x2 for a full refresh and 0x1 for a whole-object change. executeBindings only clears
 * the mask, so the bound object is never written to any view.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationTextBindingImpl extends FragmentCmdAnnotationTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 follow the order of this table, not the base class parameter order. The
        // constructor reorders them by index.
        sViewsWithIds.put(R.id.tvCmdAnnotationTextStatus, 1);
        sViewsWithIds.put(R.id.clCmdAnnotationMenu, 2);
        sViewsWithIds.put(R.id.rgCmdAnnotationText, 3);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextFrame, 4);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextTemplate, 5);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextInput, 6);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextColor, 7);
        sViewsWithIds.put(R.id.rbCmdAnnotationTextOther, 8);
        sViewsWithIds.put(R.id.tvCmdAnnotationTextExit, 9);
        sViewsWithIds.put(R.id.flCmdAnnotationText, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentCmdAnnotationTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is remapped here. For example, slot 2 (menu) comes first and slot 10 (frame)
        // second, to match the base constructor's alphabetical order. Swapping two indices would
        // give a field the wrong view or fail the cast.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[2]
            , (FrameLayout) bindings[10]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[5]
            , (RadioGroup) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Begins with bit 0x2 pending, so hasPendingBindings reports true until the first pass
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any 0x1 already set with 0x2 alone.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the only variable id handled. Other ids return false without a cast.
        if (15 == variableId) {
            setMpmCmdAnnotationText((MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdAnnotationText(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationText) {
        // Only the reference is stored. The mask is not changed and no rebind is requested.
        this.mMpmCmdAnnotationText = MpmCmdAnnotationText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationText((MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationText(MpmCmdAnnotationInput MpmCmdAnnotationText, int fieldId) {
        // Only a whole-object change (field id 0) marks the binding dirty. Other ids return false.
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
            // Clears every pending bit without touching any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationText
        flag 1 (0x2L): null
    flag mapping end*/
}

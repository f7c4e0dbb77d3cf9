/*
 * Concrete binding for the color dialog. It maps the root ConstraintLayout and four views with ids
 * into a five-slot array, passes them to the base class, and tracks pending work in the dirty-flag
 * bit field at the end. The constructor finishes with invalidateAll, which sets bit 1 and requests
 * a rebind. executeBindings only clears the flags, since no view here reads the label.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel;
import com.pribebex.draviewer.R;

public class CmdAnnotationColorDlgBindingImpl extends CmdAnnotationColorDlgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the array that mapBindings fills; slot 0 is the root, so
        // slots 1 to 4 must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCmdAnnColorDlg, 1);
        sViewsWithIds.put(R.id.flCmdAnnColorDlg, 2);
        sViewsWithIds.put(R.id.btCmdAnnColorDlgOk, 3);
        sViewsWithIds.put(R.id.btCmdAnnColorDlgCancel, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CmdAnnotationColorDlgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 covers the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CmdAnnotationColorDlgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, the slot that onFieldChange handles as 0; the views arrive
        // as slots 4 down to 1 to fit the base order cancel, OK, frame, text.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: an earlier bit 0 is dropped and only 0x2 stays, then
                // requestRebind schedules executeBindings.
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
        // For example, setVariable(8, label) stores label and returns true, while id 10 returns
        // false and changes nothing.
        boolean variableSet = true;
        // BR id of mpmCmdAnnLinkLabel
        if (8 == variableId) {
            setMpmCmdAnnLinkLabel((MpmCmdAnnotationInputLinkLabel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnLinkLabel(@Nullable MpmCmdAnnotationInputLinkLabel MpmCmdAnnLinkLabel) {
        // Stores the reference only; no dirty bit is set, no rebind is requested and the label is
        // not registered for change callbacks.
        this.mMpmCmdAnnLinkLabel = MpmCmdAnnLinkLabel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnLinkLabel((MpmCmdAnnotationInputLinkLabel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnLinkLabel(MpmCmdAnnotationInputLinkLabel MpmCmdAnnLinkLabel, int fieldId) {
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
            // With nothing to push into views, clearing the flags is the whole rebind, and
            // hasPendingBindings then returns false.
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

/*
 * Binds an MpmCmdMeasure model to four views of the measure command screen: status, scale, unit
 * and output text. Setting the model registers a listener on it, so a new model and property
 * changes inside it both set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, reads only the getters whose bits are set, and pushes each
 * value through BindingAdapter.setTextViewText. Bit 0x20, set by invalidateAll, forces all four
 * views to refresh.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.R;

public class FragmentCmdMeasureBindingImpl extends FragmentCmdMeasureBinding  {

    /**
     * No included layouts here. The id map fills slots 5 to 7 with the three views that carry no
     * expression, and the other slots come from the views' binding tags, which the constructor
     * clears.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.glCmdMeasure, 5);
        sViewsWithIds.put(R.id.spCmdMeasure, 6);
        sViewsWithIds.put(R.id.tbCmdMeasure, 7);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentCmdMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once into an array of 8 slots, indices 0 to 7, which the
        // private constructor hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCmdMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed slot 0 for the model that setMpmCmdMeasure
        // registers.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, and
        // setRootTag then ties the root to this binding.
        this.clCmdMeasure.setTag(null);
        this.spCmdMeasureUnit.setTag(null);
        this.tvCmdMeasureOutput.setTag(null);
        this.tvCmdMeasureScale.setTag(null);
        this.tvCmdMeasureStatus.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * This assigns bit 0x20 rather than ORing it in. Every mask in executeBindings includes 0x20,
     * so the next pass refreshes all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, meaning a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 21 is accepted. Any other id returns false and leaves the binding
     * untouched, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setMpmCmdMeasure((com.pribebex.draviewer.MpmCmdMeasure) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdMeasure(@Nullable com.pribebex.draviewer.MpmCmdMeasure MpmCmdMeasure) {
        // Registering under local field 0 moves the listener from any previous model to this one,
        // so its property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, MpmCmdMeasure);
        this.mMpmCmdMeasure = MpmCmdMeasure;
        synchronized(this) {
            // Bit 0x1 is in every mask below, so a new model refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable accepts to tell observers of this binding that the
        // variable changed.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Only local field 0 is observed, and a true result makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdMeasure((com.pribebex.draviewer.MpmCmdMeasure) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed property id to one dirty bit. For example, field id 32 sets 0x4; in
     * executeBindings 0x4 & 0x25 is non-zero while 0x4 & 0x23, 0x29 and 0x31 are zero, so only the
     * scale view is reread. BR._all sets 0x1 and refreshes everything, and an unknown id returns
     * false and requests nothing.
     */
    private boolean onChangeMpmCmdMeasure(com.pribebex.draviewer.MpmCmdMeasure MpmCmdMeasure, int fieldId) {
        if (fieldId == com.pribebex.draviewer.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mpmCmdMeasureStatusMsg = null;
        java.lang.String mpmCmdMeasureScale = null;
        java.lang.String mpmCmdMeasureUnit = null;
        java.lang.String mpmCmdMeasureOutputStr = null;
        // Reading the field once keeps all four getters on the same model object even if the
        // setter runs meanwhile.
        com.pribebex.draviewer.MpmCmdMeasure mpmCmdMeasure = mMpmCmdMeasure;

        // 0x3f is the union of all six bits, so if none is set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {

                    // With a null model the string stays null, and null is what gets passed to the
                    // view.
                    if (mpmCmdMeasure != null) {
                        // read mpmCmdMeasure.statusMsg
                        mpmCmdMeasureStatusMsg = mpmCmdMeasure.getStatusMsg();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (mpmCmdMeasure != null) {
                        // read mpmCmdMeasure.scale
                        mpmCmdMeasureScale = mpmCmdMeasure.getScale();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (mpmCmdMeasure != null) {
                        // read mpmCmdMeasure.unit
                        mpmCmdMeasureUnit = mpmCmdMeasure.getUnit();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (mpmCmdMeasure != null) {
                        // read mpmCmdMeasure.outputStr
                        mpmCmdMeasureOutputStr = mpmCmdMeasure.getOutputStr();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {
            // api target 1

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.tvCmdMeasureStatus, mpmCmdMeasureStatusMsg);
        }
        // Each write repeats its read mask, so a view is set only when its value was read in this
        // pass.
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.tvCmdMeasureScale, mpmCmdMeasureScale);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.spCmdMeasureUnit, mpmCmdMeasureUnit);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.tvCmdMeasureOutput, mpmCmdMeasureOutputStr);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdMeasure
        flag 1 (0x2L): mpmCmdMeasure.statusMsg
        flag 2 (0x4L): mpmCmdMeasure.scale
        flag 3 (0x8L): mpmCmdMeasure.unit
        flag 4 (0x10L): mpmCmdMeasure.outputStr
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}

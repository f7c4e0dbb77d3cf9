/*
 * Concrete two-way binding between an MpmCmdAnnotationInput and the alignment and size spinners.
 * Changes in the model arrive through onFieldChange, which sets bits in mDirtyFlags.
 * executeBindings later reads and clears those bits and pushes the model's textAlign and textSize
 * into the spinners as selected positions. In the other direction, the spinners' item-selected
 * listeners run the two InverseBindingListeners, which write the selected positions back through
 * the model setters. The listeners are attached only when the listener-setup bit is set, and only
 * invalidateAll sets that bit, which the constructor calls once.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.BR;
import com.pribebex.draviewer.R;

public class FragmentCmdAnnotationTextOtherBindingImpl extends FragmentCmdAnnotationTextOtherBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the guideline needs an id lookup and goes to slot 3. The root (slot 0) and both
        // spinners (slots 1 and 2) are located by their binding tags, which is why the constructor
        // clears those tags.
        sViewsWithIds.put(R.id.glCmdAnnotationTextOther, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Runs when the align spinner's selection changes and copies its position into the model as
     * textAlign; if no model is bound the position is dropped.
     */
    private InverseBindingListener spCmdAnnotationTextOtherAlignandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdAnnotationTextOther.textAlign
            //         is mpmCmdAnnotationTextOther.setTextAlign((int) callbackArg_0)
            int callbackArg_0 = spCmdAnnotationTextOtherAlign.getSelectedItemPosition();
            // localize variables for thread safety
            // mpmCmdAnnotationTextOther
            com.pribebex.draviewer.MpmCmdAnnotationInput mpmCmdAnnotationTextOther = mMpmCmdAnnotationTextOther;
            // mpmCmdAnnotationTextOther != null
            boolean mpmCmdAnnotationTextOtherJavaLangObjectNull = false;



            mpmCmdAnnotationTextOtherJavaLangObjectNull = (mpmCmdAnnotationTextOther) != (null);
            if (mpmCmdAnnotationTextOtherJavaLangObjectNull) {




                mpmCmdAnnotationTextOther.setTextAlign(((int) (callbackArg_0)));
            }
        }
    };
    /**
     * Same as the align listener but writes the size spinner's position into textSize; the
     * position is used directly as the size value, e.g. selecting the third item stores 2.
     */
    private InverseBindingListener spCmdAnnotationTextOtherSizeandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdAnnotationTextOther.textSize
            //         is mpmCmdAnnotationTextOther.setTextSize((int) callbackArg_0)
            int callbackArg_0 = spCmdAnnotationTextOtherSize.getSelectedItemPosition();
            // localize variables for thread safety
            // mpmCmdAnnotationTextOther
            com.pribebex.draviewer.MpmCmdAnnotationInput mpmCmdAnnotationTextOther = mMpmCmdAnnotationTextOther;
            // mpmCmdAnnotationTextOther != null
            boolean mpmCmdAnnotationTextOtherJavaLangObjectNull = false;



            mpmCmdAnnotationTextOtherJavaLangObjectNull = (mpmCmdAnnotationTextOther) != (null);
            if (mpmCmdAnnotationTextOtherJavaLangObjectNull) {




                mpmCmdAnnotationTextOther.setTextSize(((int) (callbackArg_0)));
            }
        }
    };
    // Dirty flags
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotationTextOther
        flag 1 (0x2L): mpmCmdAnnotationTextOther.textAlign
        flag 2 (0x4L): mpmCmdAnnotationTextOther.textSize
        flag 3 (0x8L): listener setup
    flag mapping end*/
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCmdAnnotationTextOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 4 slots: root, two spinners and the guideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCmdAnnotationTextOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields, matching the single registration slot 0 that
        // the setter uses for the model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Spinner) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the binding tags marks these views as processed, so the root and spinners no
        // longer carry layout tag strings.
        this.mboundView0.setTag(null);
        this.spCmdAnnotationTextOtherAlign.setTag(null);
        this.spCmdAnnotationTextOtherSize.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8. Because both spinner masks include 0x8, the next
                // executeBindings still refreshes both spinners and also attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is recorded but not yet executed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the id this binding uses for its only variable; any other id returns false so
        // callers know the variable does not belong to this layout.
        if (19 == variableId) {
            setMpmCmdAnnotationTextOther((com.pribebex.draviewer.MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnotationTextOther(@Nullable com.pribebex.draviewer.MpmCmdAnnotationInput MpmCmdAnnotationTextOther) {
        // Registering under slot 0 routes the model's property-change callbacks into onFieldChange
        // with localFieldId 0, and drops the registration on the previous model.
        updateRegistration(0, MpmCmdAnnotationTextOther);
        this.mMpmCmdAnnotationTextOther = MpmCmdAnnotationTextOther;
        synchronized(this) {
            // Bit 0x1 marks the whole model as replaced, which forces both spinners to be reread.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotationTextOther((com.pribebex.draviewer.MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdAnnotationTextOther(com.pribebex.draviewer.MpmCmdAnnotationInput MpmCmdAnnotationTextOther, int fieldId) {
        // A change to all properties maps to bit 0x1 rather than to 0x2 and 0x4, because 0x1
        // already sits in both spinner masks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // textAlign
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            // Returning true tells the base class a rebind is needed.
            return true;
        }
        // textSize
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so changes arriving during
            // execution set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mpmCmdAnnotationTextOther != null
        boolean mpmCmdAnnotationTextOtherJavaLangObjectNull = false;
        // mpmCmdAnnotationTextOther.textAlign
        int mpmCmdAnnotationTextOtherTextAlign = 0;
        // mpmCmdAnnotationTextOther.textSize
        int mpmCmdAnnotationTextOtherTextSize = 0;
        // mpmCmdAnnotationTextOther
        com.pribebex.draviewer.MpmCmdAnnotationInput mpmCmdAnnotationTextOther = mMpmCmdAnnotationTextOther;

        // 0xf covers every bit, so the model is read whenever anything at all is dirty.
        if ((dirtyFlags & 0xfL) != 0) {



                // read mpmCmdAnnotationTextOther != null
                mpmCmdAnnotationTextOtherJavaLangObjectNull = (mpmCmdAnnotationTextOther) != (null);
                // With a null model both locals stay 0, so the spinners are moved to position 0.
                if (mpmCmdAnnotationTextOtherJavaLangObjectNull) {


                    // 0xb is model, textAlign and listener setup (0x1, 0x2, 0x8), and 0xd below is
                    // model, textSize and listener setup (0x1, 0x4, 0x8).
                    if ((dirtyFlags & 0xbL) != 0) {
                        // read mpmCmdAnnotationTextOther.textAlign
                        mpmCmdAnnotationTextOtherTextAlign = mpmCmdAnnotationTextOther.getTextAlign();
                    }
                    if ((dirtyFlags & 0xdL) != 0) {
                        // read mpmCmdAnnotationTextOther.textSize
                        mpmCmdAnnotationTextOtherTextSize = mpmCmdAnnotationTextOther.getTextSize();
                    }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spCmdAnnotationTextOtherAlign, mpmCmdAnnotationTextOtherTextAlign);
        }
        // The listeners are installed once per invalidateAll rather than on every pass. They are
        // attached after the align position is set, in the same pass.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spCmdAnnotationTextOtherAlign, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, spCmdAnnotationTextOtherAlignandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spCmdAnnotationTextOtherSize, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, spCmdAnnotationTextOtherSizeandroidSelectedItemPositionAttrChanged);
        }
        // The size spinner is written after the listeners are attached, unlike the align spinner.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spCmdAnnotationTextOtherSize, mpmCmdAnnotationTextOtherTextSize);
        }
    }
}

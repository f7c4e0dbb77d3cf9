/*
 * Binds a color selector layout's radio group to MpmCmdColorSelector.selectedColor in both
 * directions. executeBindings converts the selected color to a radio button id with
 * DataBindingUtility.intToRadioId and checks that button. An inverse listener converts the checked
 * id back with radioIdToInt and stores it through setSelectedColor. Dirty bits 0x1 (model), 0x2
 * (selectedColor) and 0x4 (full invalidation) are set under the object lock and cleared at the
 * start of each binding pass. The constructor ends with invalidateAll, so the first pass also
 * attaches the radio group listeners.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ColorSelectorBindingImpl extends ColorSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are mapped by id alone; the root and the radio group fill slots 0 and 1 through
        // the bindings array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rgColorSelectorandroidCheckedButtonAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmColorSelector.selectedColor
            //         is mpmColorSelector.setSelectedColor(DataBindingUtility.radioIdToInt(callbackArg_0))
            int callbackArg_0 = rgColorSelector.getCheckedRadioButtonId();
            // mpmColorSelector != null
            boolean mpmColorSelectorJavaLangObjectNull = false;
            int mpmColorSelectorSelectedColor = 0;
            int mpmColorSelectorSelectedColorInt = 0;
            com.pribebex.draviewer.MpmCmdColorSelector mpmColorSelector = mMpmColorSelector;
            int mgColorSelectorExtensionsIntToRadioId = 0;



            mpmColorSelectorJavaLangObjectNull = (mpmColorSelector) != (null);
            if (mpmColorSelectorJavaLangObjectNull) {

                mgColorSelectorExtensionsIntToRadioId = com.pribebex.draviewer.DataBindingUtility.radioIdToInt(callbackArg_0);

                // The model receives the integer produced from the checked id, not the raw view
                // id.
                mpmColorSelectorSelectedColorInt = com.pribebex.draviewer.DataBindingUtility.radioIdToInt(callbackArg_0);
                mpmColorSelectorSelectedColor = mpmColorSelectorSelectedColorInt;
                if (mpmColorSelector != null) { mpmColorSelector.setSelectedColor(mpmColorSelectorSelectedColor); }
            }
        }
    };

    // Constructor
    public ColorSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of binding slots: the root and the radio group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ColorSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.pribebex.draviewer.MultiRowsRadioGroup) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rgColorSelector.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is part of both masks in executeBindings, so a full invalidation refreshes the
            // checked button and attaches the listeners.
            mDirtyFlags = 0x4L;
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
        // 25 is the only accepted variable id; any other id returns false.
        if (25 == variableId) {
            setMpmColorSelector((com.pribebex.draviewer.MpmCmdColorSelector) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmColorSelector(@Nullable com.pribebex.draviewer.MpmCmdColorSelector MpmColorSelector) {
        // Observes the new model under local field 0 so that selectedColor changes reach
        // onFieldChange.
        updateRegistration(0, MpmColorSelector);
        this.mMpmColorSelector = MpmColorSelector;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmColorSelector((com.pribebex.draviewer.MpmCmdColorSelector) object, fieldId);
        }
        return false;
    }
    /**
     * _all sets 0x1 and property id 33 (selectedColor) sets 0x2; any other id returns false, so no
     * rebind is requested.
     */
    private boolean onChangeMpmColorSelector(com.pribebex.draviewer.MpmCmdColorSelector MpmColorSelector, int fieldId) {
        if (fieldId == com.pribebex.draviewer.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no model, selectedColor stays 0 and intToRadioId(0) decides which button gets
        // checked.
        int mpmColorSelectorSelectedColor = 0;
        int mgColorSelectorExtensionsIntToRadioId = 0;
        com.pribebex.draviewer.MpmCmdColorSelector mpmColorSelector = mMpmColorSelector;

        // 0x7 matches any dirty bit. Example: a selectedColor change sets 0x2, and 0x2 & 0x7 is
        // nonzero, so the color is read and the checked button is set again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (mpmColorSelector != null) {
                    // read mpmColorSelector.selectedColor
                    mpmColorSelectorSelectedColor = mpmColorSelector.getSelectedColor();
                }


                // read com.pribebex.draviewer.DataBindingUtility.intToRadioId(mpmColorSelector.selectedColor)
                mgColorSelectorExtensionsIntToRadioId = com.pribebex.draviewer.DataBindingUtility.intToRadioId(mpmColorSelectorSelectedColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.RadioGroupBindingAdapter.setCheckedButton(this.rgColorSelector, mgColorSelectorExtensionsIntToRadioId);
        }
        // Only a full invalidation attaches the listeners, so they are not reattached each time
        // the color changes.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.rgColorSelector, (android.widget.RadioGroup.OnCheckedChangeListener)null, rgColorSelectorandroidCheckedButtonAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmColorSelector
        flag 1 (0x2L): mpmColorSelector.selectedColor
    flag mapping end*/
}

/*
 * Binds a measure-scale dialog layout to an MpmCmdMeasureScaleVM in both directions.
 * executeBindings pushes the model's customScaleDenominator, inputSelection and requestFocus into
 * the EditText, while an inverse listener writes each text edit back through
 * setCustomScaleDenominator. The confirm button's click calls getDrawingScale on the model. A long
 * bitmask records what changed: setMpmCmdMeasureScaleVM and onFieldChange set bits, and
 * executeBindings reads and clears them under the object lock, then refreshes only the views whose
 * bits are set. The constructor ends with invalidateAll, so the first binding pass also installs
 * the text watcher and the click listener.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pribebex.draviewer.R;

public class CmdMeasureScaleDialogBindingImpl extends CmdMeasureScaleDialogBinding implements com.pribebex.draviewer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found by id alone (slots 3 to 6);
        // slots 0 to 2 are not listed here, and the constructor clears their tags after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvCmdMeasureScaleCaution, 3);
        sViewsWithIds.put(R.id.tvCmdMeasureScaleCaption, 4);
        sViewsWithIds.put(R.id.clCmdMeasureScaleInput, 5);
        sViewsWithIds.put(R.id.tvCmdMeasureScaleNumerator, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.Button confirmButton;
    // OnClickListener
    private final android.view.View.OnClickListener clickCallback;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etCmdMeasureScaleInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdMeasureScaleVM.customScaleDenominator
            //         is mpmCmdMeasureScaleVM.setCustomScaleDenominator((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCmdMeasureScaleInput);
            // mpmCmdMeasureScaleVM != null
            boolean mpmCmdMeasureScaleVMJavaLangObjectNull = false;
            java.lang.String mpmCmdMeasureScaleVMCustomScaleDenominator = null;
            com.pribebex.draviewer.MpmCmdMeasureScaleVM mpmCmdMeasureScaleVM = mMpmCmdMeasureScaleVM;



            mpmCmdMeasureScaleVMJavaLangObjectNull = (mpmCmdMeasureScaleVM) != (null);
            if (mpmCmdMeasureScaleVMJavaLangObjectNull) {




                mpmCmdMeasureScaleVMCustomScaleDenominator = callbackArg_0;
                if (mpmCmdMeasureScaleVM != null) { mpmCmdMeasureScaleVM.setCustomScaleDenominator(((java.lang.String) (mpmCmdMeasureScaleVMCustomScaleDenominator))); }
            }
        }
    };

    // Constructor
    public CmdMeasureScaleDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CmdMeasureScaleDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the model is observed, under local field id 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.etCmdMeasureScaleInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[2];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.pribebex.draviewer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask tested in executeBindings, so it forces all views and
            // both listeners to be rebound.
            mDirtyFlags = 0x10L;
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
        // 23 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (23 == variableId) {
            setMpmCmdMeasureScaleVM((com.pribebex.draviewer.MpmCmdMeasureScaleVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMpmCmdMeasureScaleVM(@Nullable com.pribebex.draviewer.MpmCmdMeasureScaleVM MpmCmdMeasureScaleVM) {
        // Observes the new model under local field 0, so its property changes arrive in
        // onFieldChange, and replaces any earlier registration.
        updateRegistration(0, MpmCmdMeasureScaleVM);
        this.mMpmCmdMeasureScaleVM = MpmCmdMeasureScaleVM;
        synchronized(this) {
            // Bit 0x1 appears in the 0x13, 0x15 and 0x19 masks, so a new model refreshes the text,
            // selection and focus but does not reinstall the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdMeasureScaleVM((com.pribebex.draviewer.MpmCmdMeasureScaleVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMpmCmdMeasureScaleVM(com.pribebex.draviewer.MpmCmdMeasureScaleVM MpmCmdMeasureScaleVM, int fieldId) {
        // Property ids 3, 6 and 31 set bits 0x2, 0x4 and 0x8 for customScaleDenominator,
        // inputSelection and requestFocus; _all sets 0x1, which marks the whole model. Example: id
        // 6 sets 0x4, which only the 0x15 mask matches, so only setSelection runs again.
        if (fieldId == com.pribebex.draviewer.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: null text, selection 0 and focus false.
        java.lang.String mpmCmdMeasureScaleVMCustomScaleDenominator = null;
        int mpmCmdMeasureScaleVMInputSelection = 0;
        com.pribebex.draviewer.MpmCmdMeasureScaleVM mpmCmdMeasureScaleVM = mMpmCmdMeasureScaleVM;
        boolean mpmCmdMeasureScaleVMRequestFocus = false;

        // 0x1f covers all five flag bits, so the model is read only if something is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: after invalidateAll the flags are 0x10, and 0x10 & 0x13, 0x10 & 0x15 and
            // 0x10 & 0x19 are all nonzero, so all three properties are read.
            if ((dirtyFlags & 0x13L) != 0) {
                if (mpmCmdMeasureScaleVM != null) {
                    // read mpmCmdMeasureScaleVM.customScaleDenominator
                    mpmCmdMeasureScaleVMCustomScaleDenominator = mpmCmdMeasureScaleVM.getCustomScaleDenominator();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (mpmCmdMeasureScaleVM != null) {
                    // read mpmCmdMeasureScaleVM.inputSelection
                    mpmCmdMeasureScaleVMInputSelection = mpmCmdMeasureScaleVM.getInputSelection();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (mpmCmdMeasureScaleVM != null) {
                    // read mpmCmdMeasureScaleVM.requestFocus
                    mpmCmdMeasureScaleVMRequestFocus = mpmCmdMeasureScaleVM.getRequestFocus();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.etCmdMeasureScaleInput, mpmCmdMeasureScaleVMCustomScaleDenominator);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Passes the model's index to setSelection unchanged, or 0 when there is no model.
            this.etCmdMeasureScaleInput.setSelection(mpmCmdMeasureScaleVMInputSelection);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.pribebex.draviewer.BindingAdapter.requestFocus(this.etCmdMeasureScaleInput, mpmCmdMeasureScaleVMRequestFocus);
        }
        // Only a full invalidation (bit 0x10) installs the listeners, so ordinary property changes
        // do not reattach them.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCmdMeasureScaleInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCmdMeasureScaleInputandroidTextAttrChanged);
            this.confirmButton.setOnClickListener(clickCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mpmCmdMeasureScaleVM != null
        boolean mpmCmdMeasureScaleVMJavaLangObjectNull = false;
        com.pribebex.draviewer.MpmCmdMeasureScaleVM mpmCmdMeasureScaleVM = mMpmCmdMeasureScaleVM;


        mpmCmdMeasureScaleVMJavaLangObjectNull = (mpmCmdMeasureScaleVM) != (null);
        if (mpmCmdMeasureScaleVMJavaLangObjectNull) {


            if (mpmCmdMeasureScaleVM != null) { mpmCmdMeasureScaleVM.getDrawingScale(); }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdMeasureScaleVM
        flag 1 (0x2L): mpmCmdMeasureScaleVM.customScaleDenominator
        flag 2 (0x4L): mpmCmdMeasureScaleVM.inputSelection
        flag 3 (0x8L): mpmCmdMeasureScaleVM.requestFocus
        flag 4 (0x10L): null
    flag mapping end*/
}

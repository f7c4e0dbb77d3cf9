/*
 * Keeps one EditText and the templateAddStr property of an MpmCmdAnnotationInput in step in both
 * directions. setMpmCmdAnnTextTemplateAdd observes the model as local field 0, and model
 * notifications come back through onFieldChange, which sets dirty bits. requestRebind later runs
 * executeBindings, which copies the string into the field and, on a full pass, attaches the text
 * watcher. Typing goes the other way: the watcher fires the InverseBindingListener, which writes
 * the text into the current model. mDirtyFlags is the state shared by all of these, and each
 * access to it holds the lock on this.
 */
package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pribebex.draviewer.BR;
import com.pribebex.draviewer.BindingAdapter;
import com.pribebex.draviewer.MpmCmdAnnotationInput;

/**
 * Two-way binds the template text field to MpmCmdAnnotationInput.templateAddStr.
 */
public class CmdAnnTemplateDialogBindingImpl extends CmdAnnTemplateDialogBinding {

    /**
     * Null means mapBindings looks for no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root (slot 0) and the text field (slot 1, tag binding_1) are found by their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etCmdAnnotationTextTemplateAddandroidTextAttrChanged = new InverseBindingListener() {
        // The watcher calls this after each text change, so it reads the whole current text rather
        // than a delta.
        @Override
        public void onChange() {
            // Inverse of mpmCmdAnnTextTemplateAdd.templateAddStr
            //         is mpmCmdAnnTextTemplateAdd.setTemplateAddStr((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCmdAnnotationTextTemplateAdd);
            // localize variables for thread safety
            // mpmCmdAnnTextTemplateAdd
            MpmCmdAnnotationInput mpmCmdAnnTextTemplateAdd = mMpmCmdAnnTextTemplateAdd;
            // mpmCmdAnnTextTemplateAdd != null
            boolean mpmCmdAnnTextTemplateAddJavaLangObjectNull = false;



            // With no variable set, the typed text is dropped rather than stored.
            mpmCmdAnnTextTemplateAddJavaLangObjectNull = (mpmCmdAnnTextTemplateAdd) != (null);
            if (mpmCmdAnnTextTemplateAddJavaLangObjectNull) {




                // If the model notifies templateAddStr in turn, onChangeMpmCmdAnnTextTemplateAdd
                // sets 0x2 and the same string is bound back into the field on the next pass.
                mpmCmdAnnTextTemplateAdd.setTemplateAddStr(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public CmdAnnTemplateDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the slot count mapBindings fills: slot 0 is the root and slot 1 the EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CmdAnnTemplateDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the model registered in
        // setMpmCmdAnnTextTemplateAdd.
        super(bindingComponent, root, 1
            , (EditText) bindings[1]
            );
        // The tags held the binding markers that mapBindings matched, so they are cleared once the
        // views are found.
        this.etCmdAnnotationTextTemplateAdd.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing the binding on the root lets DataBindingUtil.getBinding return this object for
        // the view.
        setRootTag(root);
        // This replaces the all-ones start value of mDirtyFlags with 0x4, so the first pass sets
        // both the text and the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks below, so a full pass sets the text and the watcher.
                mDirtyFlags = 0x4L;
        }
        // The pass is deferred to the next frame or to executePendingBindings, so several changes
        // in a row end in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; the result becomes false only after
            // executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell that this layout does not use that
        // variable.
        boolean variableSet = true;
        // 9 is mpmCmdAnnTextTemplateAdd, the only variable of this layout.
        if (9 == variableId) {
            setMpmCmdAnnTextTemplateAdd((MpmCmdAnnotationInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnTextTemplateAdd(@Nullable MpmCmdAnnotationInput MpmCmdAnnTextTemplateAdd) {
        // The registration drops the listener on the previous model and adds one to the new one;
        // passing null only unregisters.
        updateRegistration(0, MpmCmdAnnTextTemplateAdd);
        this.mMpmCmdAnnTextTemplateAdd = MpmCmdAnnTextTemplateAdd;
        synchronized(this) {
            // Bit 0x1 is enough because executeBindings tests the mask 0x7 before it reads the
            // string.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's own mpmCmdAnnTextTemplateAdd property are told it changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id leaves the flags unchanged and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnTextTemplateAdd((MpmCmdAnnotationInput) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all marks the whole model and 42 is templateAddStr (0x2). Other ids cause no rebind.
     */
    private boolean onChangeMpmCmdAnnTextTemplateAdd(MpmCmdAnnotationInput MpmCmdAnnTextTemplateAdd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 42) {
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
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mpmCmdAnnTextTemplateAdd.templateAddStr
        java.lang.String mpmCmdAnnTextTemplateAddTemplateAddStr = null;
        // mpmCmdAnnTextTemplateAdd
        MpmCmdAnnotationInput mpmCmdAnnTextTemplateAdd = mMpmCmdAnnTextTemplateAdd;

        // With no model the string stays null, and null is what is passed to setTextViewText.
        if ((dirtyFlags & 0x7L) != 0) {



                if (mpmCmdAnnTextTemplateAdd != null) {
                    // read mpmCmdAnnTextTemplateAdd.templateAddStr
                    mpmCmdAnnTextTemplateAddTemplateAddStr = mpmCmdAnnTextTemplateAdd.getTemplateAddStr();
                }
        }
        // Then reads 0x7 = model (0x1) | templateAddStr (0x2) | full rebind (0x4).
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapter.setTextViewText(this.etCmdAnnotationTextTemplateAdd, mpmCmdAnnTextTemplateAddTemplateAddStr);
        }
        // The watcher is attached only on a full pass.
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-change hook, in the form of the inverse listener, is set; the three
            // null callbacks add no other handling.
            TextViewBindingAdapter.setTextWatcher(this.etCmdAnnotationTextTemplateAdd, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etCmdAnnotationTextTemplateAddandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnTextTemplateAdd
        flag 1 (0x2L): mpmCmdAnnTextTemplateAdd.templateAddStr
        flag 2 (0x4L): null
    flag mapping end*/
}

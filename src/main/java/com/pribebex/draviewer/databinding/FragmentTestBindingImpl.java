/*
 * Binds an MpmTestCommand to a command panel: the EditText two-way to inputStr, tvTestCmdText to
 * outputStr and to requestFocus, and the button click to onCompleteBtnClick. Each change becomes a
 * bit in mDirtyFlags, set by setMpmTestCommand, by model notifications routed through
 * onFieldChange, or by invalidateAll. executeBindings then takes and clears the bits under the
 * lock and updates only the views whose masks match. Bit 0x10 stands for the one-time listener
 * wiring, which the constructor requests through invalidateAll.
 */
package com.pribebex.draviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pribebex.draviewer.R;

public class FragmentTestBindingImpl extends FragmentTestBinding implements com.pribebex.draviewer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression are found by id; tvTestCmdIcon lands in slot 4,
     * which is why the constructor does not clear its tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTestCmdIcon, 4);
    }
    /**
     * Forwards clicks to _internalCallbackOnClick with source id 1; it is attached to
     * btTestCmdComp only when the 0x10 bit is handled.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etTestCmdInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the EditText text into inputStr whenever it changes; with no model set, the typed
        // text stays only in the view.
        @Override
        public void onChange() {
            // Inverse of mpmTestCommand.inputStr
            //         is mpmTestCommand.setInputStr((java.lang.String) newValue)
            java.lang.String newValue = TextViewBindingAdapter.getTextString(etTestCmdInput);
            // Reading the field once keeps the null check and the setter on the same object if
            // setMpmTestCommand runs in between.
            com.pribebex.draviewer.MpmTestCommand mpmTestCommand = mMpmTestCommand;
            // mpmTestCommand != null
            boolean mpmTestCommandJavaLangObjectNull = false;
            mpmTestCommandJavaLangObjectNull = (mpmTestCommand) != (null);
            if (mpmTestCommandJavaLangObjectNull) {
                mpmTestCommand.setInputStr(((java.lang.String) (newValue)));
            }
        }
    };

    /**
     * mapBindings fills 5 slots: 0 root layout, 1 EditText, 2 button, 3 output text, 4 icon; the 1
     * passed to super is the single observed local field, the model.
     */
    private FragmentTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to locate the bound views.
        this.btTestCmdComp.setTag(null);
        this.clTestCommand.setTag(null);
        this.etTestCmdInput.setTag(null);
        this.tvTestCmdText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.pribebex.draviewer.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with 0x10, which still matches every mask, so the
        // first pass reads all values and attaches the listeners.
        invalidateAll();
    }

    public FragmentTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every value mask, so this one bit forces a full rebind.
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
        // Only variable id 26 is accepted; any other id returns false and changes nothing.
        if (26 == variableId) {
            setMpmTestCommand((com.pribebex.draviewer.MpmTestCommand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmTestCommand(@Nullable com.pribebex.draviewer.MpmTestCommand MpmTestCommand) {
        // Moves the property observer from the old model to the new one, so its notifications
        // reach onFieldChange as local field 0.
        updateRegistration(0, MpmTestCommand);
        this.mMpmTestCommand = MpmTestCommand;
        synchronized(this) {
            // 0x1 is in all three value masks, so a new model refreshes input, output and focus
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmTestCommand((com.pribebex.draviewer.MpmTestCommand) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model notification into one dirty bit and returns true to request a rebind: fieldId
     * 0 marks the whole model, 7, 29 and 31 mark inputStr, outputStr and requestFocus as in the
     * flag mapping; other ids return false.
     */
    private boolean onChangeMpmTestCommand(com.pribebex.draviewer.MpmTestCommand MpmTestCommand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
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
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a change arriving while views are being set
        // adds bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mpmTestCommandOutputStr = null;
        java.lang.String mpmTestCommandInputStr = null;
        boolean mpmTestCommandRequestFocus = false;
        com.pribebex.draviewer.MpmTestCommand mpmTestCommand = mMpmTestCommand;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is model, outputStr or full rebind; a notification with fieldId 29 sets only
            // 0x4, so only this read and the tvTestCmdText update run.
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (mpmTestCommand != null) {
                        // read mpmTestCommand.outputStr
                        mpmTestCommandOutputStr = mpmTestCommand.getOutputStr();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (mpmTestCommand != null) {
                        // read mpmTestCommand.inputStr
                        mpmTestCommandInputStr = mpmTestCommand.getInputStr();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (mpmTestCommand != null) {
                        // read mpmTestCommand.requestFocus
                        mpmTestCommandRequestFocus = mpmTestCommand.getRequestFocus();
                    }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.btTestCmdComp.setOnClickListener(mCallback2);
            // The three null callbacks mean no other text watcher is added besides the inverse
            // listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTestCmdInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etTestCmdInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.etTestCmdInput, mpmTestCommandInputStr);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.pribebex.draviewer.BindingAdapter.setTextViewText(this.tvTestCmdText, mpmTestCommandOutputStr);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.pribebex.draviewer.BindingAdapter.requestFocus(this.tvTestCmdText, mpmTestCommandRequestFocus);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pribebex.draviewer.MpmTestCommand mpmTestCommand = mMpmTestCommand;
        // mpmTestCommand != null
        boolean mpmTestCommandJavaLangObjectNull = false;
        mpmTestCommandJavaLangObjectNull = (mpmTestCommand) != (null);
        // sourceId is not checked because the button is the only click source here.
        if (mpmTestCommandJavaLangObjectNull) {


            mpmTestCommand.onCompleteBtnClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmTestCommand
        flag 1 (0x2L): mpmTestCommand.inputStr
        flag 2 (0x4L): mpmTestCommand.outputStr
        flag 3 (0x8L): mpmTestCommand.requestFocus
        flag 4 (0x10L): null
    flag mapping end*/
}

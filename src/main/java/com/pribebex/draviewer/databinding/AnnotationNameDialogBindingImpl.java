package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pribebex.draviewer.BR;
import com.pribebex.draviewer.BindingAdapter;
import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

/**
 * Two-way binds the name field (no id, tag binding_1) to MpmCmdAnnotation.annName.
 */
public class AnnotationNameDialogBindingImpl extends AnnotationNameDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the caption is looked up by id. Slot 0 is the root and slot 1 the bound name field.
        sViewsWithIds.put(R.id.tvAnnotationName, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mpmCmdAnnotation.annName
            //         is mpmCmdAnnotation.setAnnName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // mpmCmdAnnotation
            MpmCmdAnnotation mpmCmdAnnotation = mMpmCmdAnnotation;
            // mpmCmdAnnotation != null
            boolean mpmCmdAnnotationJavaLangObjectNull = false;



            mpmCmdAnnotationJavaLangObjectNull = (mpmCmdAnnotation) != (null);
            if (mpmCmdAnnotationJavaLangObjectNull) {




                mpmCmdAnnotation.setAnnName(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public AnnotationNameDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AnnotationNameDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks below, so a full pass sets the text and the watcher.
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
        // 10 is mpmCmdAnnotation, the only variable of this layout.
        if (10 == variableId) {
            setMpmCmdAnnotation((MpmCmdAnnotation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnotation(@Nullable MpmCmdAnnotation MpmCmdAnnotation) {
        updateRegistration(0, MpmCmdAnnotation);
        this.mMpmCmdAnnotation = MpmCmdAnnotation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMpmCmdAnnotation((MpmCmdAnnotation) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all marks the whole model and 1 is annName (0x2); setAnnName() notifies 1 when it puts
     * back the stored name. Other ids cause no rebind.
     */
    private boolean onChangeMpmCmdAnnotation(MpmCmdAnnotation MpmCmdAnnotation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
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
        // mpmCmdAnnotation.annName
        java.lang.String mpmCmdAnnotationAnnName = null;
        // mpmCmdAnnotation
        MpmCmdAnnotation mpmCmdAnnotation = mMpmCmdAnnotation;

        if ((dirtyFlags & 0x7L) != 0) {



                if (mpmCmdAnnotation != null) {
                    // read mpmCmdAnnotation.annName
                    mpmCmdAnnotationAnnName = mpmCmdAnnotation.getAnnName();
                }
        }
        // 0x7 = model (0x1) | annName (0x2) | full rebind (0x4).
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapter.setTextViewText(this.mboundView1, mpmCmdAnnotationAnnName);
        }
        // The watcher is attached only on a full pass.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mpmCmdAnnotation
        flag 1 (0x2L): mpmCmdAnnotation.annName
        flag 2 (0x4L): null
    flag mapping end*/
}

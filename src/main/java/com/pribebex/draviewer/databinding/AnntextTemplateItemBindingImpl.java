package com.pribebex.draviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.AnnTextTemplateItem;
import com.pribebex.draviewer.BindingAdapter;
import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.generated.callback.OnClickListener;

/**
 * Shows templateItem.str in the row's text view; a tap on the row calls
 * mpmCmdAnnotationText.setSelectedTemplateItem(templateItem).
 */
public class AnntextTemplateItemBindingImpl extends AnntextTemplateItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root (slot 0) and the text view (slot 1, tag binding_1) are found by their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // OnClickListener
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public AnntextTemplateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AnntextTemplateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable is read by an expression, so no local field is watched.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks below, so a full pass sets the text and the click.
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
        // 15 is mpmCmdAnnotationText and 43 is templateItem.
        if (15 == variableId) {
            setMpmCmdAnnotationText((MpmCmdAnnotationInput) variable);
        }
        else if (43 == variableId) {
            setTemplateItem((AnnTextTemplateItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpmCmdAnnotationText(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationText) {
        // Used only inside the click callback, so it is stored but not observed.
        this.mMpmCmdAnnotationText = MpmCmdAnnotationText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTemplateItem(@Nullable AnnTextTemplateItem TemplateItem) {
        this.mTemplateItem = TemplateItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        // templateItem
        AnnTextTemplateItem templateItem = mTemplateItem;
        // templateItem.str
        java.lang.String templateItemStr = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (templateItem != null) {
                    // read templateItem.str
                    templateItemStr = templateItem.getStr();
                }
        }
        // 0x5 = templateItem (0x1) | full rebind (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapter.setTextViewText(this.mboundView1, templateItemStr);
        }
        // The click callback is attached only on a full pass.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // templateItem
        AnnTextTemplateItem templateItem = mTemplateItem;
        // mpmCmdAnnotationText
        MpmCmdAnnotationInput mpmCmdAnnotationText = mMpmCmdAnnotationText;
        // mpmCmdAnnotationText != null
        boolean mpmCmdAnnotationTextJavaLangObjectNull = false;



        mpmCmdAnnotationTextJavaLangObjectNull = (mpmCmdAnnotationText) != (null);
        if (mpmCmdAnnotationTextJavaLangObjectNull) {



            mpmCmdAnnotationText.setSelectedTemplateItem(templateItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): templateItem
        flag 1 (0x2L): mpmCmdAnnotationText
        flag 2 (0x4L): null
    flag mapping end*/
}

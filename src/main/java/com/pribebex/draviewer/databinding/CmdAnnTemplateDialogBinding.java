/*
 * Binds the cmd_ann_template_dialog layout. Each inflate and bind factory passes that layout's id
 * to ViewDataBinding; the shorter forms fill in DataBindingUtil's default component and the
 * deprecated ones take an explicit one. A subclass implements the setter, and the getter returns
 * the stored field.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

/**
 * Exposes the template text field of the add/edit dialog and one MpmCmdAnnotationInput variable.
 */
@SuppressWarnings("unused")
public abstract class CmdAnnTemplateDialogBinding extends ViewDataBinding {
    /**
     * Final, so the constructor fixes it for the binding's lifetime.
     */
    @NonNull
    public final EditText etCmdAnnotationTextTemplateAdd;
    /**
     * Written only through the subclass's setter and read back by the getter.
     */
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnTextTemplateAdd;

    /**
     * Passes the root and the watched-observable count to ViewDataBinding before keeping the text
     * field.
     */
    protected CmdAnnTemplateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etCmdAnnotationTextTemplateAdd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCmdAnnotationTextTemplateAdd = etCmdAnnotationTextTemplateAdd;
    }

    /**
     * Abstract; null is accepted per the annotation.
     */
    public abstract void setMpmCmdAnnTextTemplateAdd(@Nullable MpmCmdAnnotationInput MpmCmdAnnTextTemplateAdd);

    public MpmCmdAnnotationInput getMpmCmdAnnTextTemplateAdd() {
        return mMpmCmdAnnTextTemplateAdd;
    }

    @NonNull
    public static CmdAnnTemplateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CmdAnnTemplateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Attaches the inflated layout to root only when attachToRoot is true.
        return ViewDataBinding.<CmdAnnTemplateDialogBinding>inflateInternal(inflater, R.layout.cmd_ann_template_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CmdAnnTemplateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CmdAnnTemplateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<CmdAnnTemplateDialogBinding>inflateInternal(inflater, R.layout.cmd_ann_template_dialog, null, false, bindingComponent);
    }
    /**
     * The view must be the root of cmd_ann_template_dialog.
     */
    @NonNull
    public static CmdAnnTemplateDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CmdAnnTemplateDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an existing view tree, then casts the result to this type.
        return (CmdAnnTemplateDialogBinding)bind(bindingComponent, view, R.layout.cmd_ann_template_dialog);
    }
}

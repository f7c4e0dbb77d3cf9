/*
 * Binds the anntext_template_item layout, one template row. The inflate and bind factories all
 * pass that layout's id to ViewDataBinding, and the shorter forms use DataBindingUtil's default
 * component. AnntextTemplateItemBindingImpl implements both setters, and the getters return the
 * stored fields.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.AnnTextTemplateItem;
import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

/**
 * One row of the text template list: shows templateItem.str, and a tap hands the item to
 * mpmCmdAnnotationText.setSelectedTemplateItem.
 */
@SuppressWarnings("unused")
public abstract class AnntextTemplateItemBinding extends ViewDataBinding {
    /**
     * Read only when the row is tapped, and with null the tap does nothing; it is not observed for
     * changes.
     */
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnotationText;
    /**
     * Read on each rebind for its str; with null the row text is set from null.
     */
    @Bindable
    protected AnnTextTemplateItem mTemplateItem;

    /**
     * AnntextTemplateItemBindingImpl passes 0 here, since no bound object is observed for changes.
     */
    protected AnntextTemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation stores the value and requests a rebind, though nothing drawn depends on
     * it.
     */
    public abstract void setMpmCmdAnnotationText(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationText);

    public MpmCmdAnnotationInput getMpmCmdAnnotationText() {
        return mMpmCmdAnnotationText;
    }

    /**
     * Setting it marks the text dirty, so the next rebind reads the new str.
     */
    public abstract void setTemplateItem(@Nullable AnnTextTemplateItem TemplateItem);

    public AnnTextTemplateItem getTemplateItem() {
        return mTemplateItem;
    }

    @NonNull
    public static AnntextTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnntextTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<AnntextTemplateItemBinding>inflateInternal(inflater, R.layout.anntext_template_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AnntextTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnntextTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<AnntextTemplateItemBinding>inflateInternal(inflater, R.layout.anntext_template_item, null, false, bindingComponent);
    }
    /**
     * The view must be the root of anntext_template_item.
     */
    @NonNull
    public static AnntextTemplateItemBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnntextTemplateItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AnntextTemplateItemBinding)bind(bindingComponent, view, R.layout.anntext_template_item);
    }
}

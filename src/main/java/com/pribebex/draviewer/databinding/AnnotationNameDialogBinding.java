/*
 * Binds the annotation_name_dialog layout. The static inflate and bind methods all reach
 * ViewDataBinding with that layout's id, and the shorter forms fill in DataBindingUtil's default
 * component. AnnotationNameDialogBindingImpl implements the setter and stores the value in
 * mMpmCmdAnnotation, which the getter returns.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

/**
 * Exposes the caption under the name field and one MpmCmdAnnotation variable; the name field
 * itself is bound two-way to annName by the implementation.
 */
@SuppressWarnings("unused")
public abstract class AnnotationNameDialogBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; AnnotationNameDialogBindingImpl passes slot 2 of its mapped
     * views, the view with id tvAnnotationName.
     */
    @NonNull
    public final TextView tvAnnotationName;
    @Bindable
    protected MpmCmdAnnotation mMpmCmdAnnotation;

    /**
     * _localFieldCount is the number of watched observables; AnnotationNameDialogBindingImpl
     * passes 1, for the annotation in slot 0.
     */
    protected AnnotationNameDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvAnnotationName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAnnotationName = tvAnnotationName;
    }

    /**
     * AnnotationNameDialogBindingImpl registers the value for change notices, marks it dirty and
     * asks for a rebind; null is allowed.
     */
    public abstract void setMpmCmdAnnotation(@Nullable MpmCmdAnnotation MpmCmdAnnotation);

    public MpmCmdAnnotation getMpmCmdAnnotation() {
        return mMpmCmdAnnotation;
    }

    @NonNull
    public static AnnotationNameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnnotationNameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.annotation_name_dialog into root, attaching only when attachToRoot is
        // true.
        return ViewDataBinding.<AnnotationNameDialogBinding>inflateInternal(inflater, R.layout.annotation_name_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AnnotationNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnnotationNameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<AnnotationNameDialogBinding>inflateInternal(inflater, R.layout.annotation_name_dialog, null, false, bindingComponent);
    }
    /**
     * The view must be the root of annotation_name_dialog.
     */
    @NonNull
    public static AnnotationNameDialogBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnnotationNameDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AnnotationNameDialogBinding)bind(bindingComponent, view, R.layout.annotation_name_dialog);
    }
}

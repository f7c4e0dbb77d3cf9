/*
 * Binds the cmd_annotation_input_toolbar layout to one MpmCmdAnnotation variable and exposes its
 * root ConstraintLayout, two guidelines, a spinner and a sub toolbar as final fields. Callers
 * obtain an instance through the static inflate or bind methods, which resolve to ViewDataBinding
 * with this layout id and the default DataBindingComponent unless one is passed. Storing the
 * annotation is left to the abstract setter, and the getter returns whatever that setter last
 * stored.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotation;
import com.pribebex.draviewer.R;

public abstract class CmdAnnotationInputToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clCmdAnnotationToolbar;

    @NonNull
    public final Guideline glCmdAnnotationToolbar;

    @NonNull
    public final Guideline glCmdAnnotationToolbar2;

    @NonNull
    public final Spinner spCmdAnnotation;

    @NonNull
    public final Toolbar tbCmdAnnotationSub;

    /**
     * Null until the subclass setter assigns it; the getter below only returns it.
     */
    @Bindable
    protected MpmCmdAnnotation mMpmCmdAnnotation;

    /**
     * clCmdAnnotationToolbar receives the layout root; every view is kept exactly as passed, and
     * _localFieldCount sizes the base class's observer slots.
     */
    protected CmdAnnotationInputToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clCmdAnnotationToolbar, Guideline glCmdAnnotationToolbar,
        Guideline glCmdAnnotationToolbar2, Spinner spCmdAnnotation, Toolbar tbCmdAnnotationSub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCmdAnnotationToolbar = clCmdAnnotationToolbar;
        this.glCmdAnnotationToolbar = glCmdAnnotationToolbar;
        this.glCmdAnnotationToolbar2 = glCmdAnnotationToolbar2;
        this.spCmdAnnotation = spCmdAnnotation;
        this.tbCmdAnnotationSub = tbCmdAnnotationSub;
    }

    public abstract void setMpmCmdAnnotation(@Nullable MpmCmdAnnotation mpmCmdAnnotation);

    @Nullable
    public MpmCmdAnnotation getMpmCmdAnnotation() {
        return mMpmCmdAnnotation;
    }

    /**
     * Uses the default component; when attachToRoot is false the tree is built with root's layout
     * parameters but not added to root.
     */
    @NonNull
    public static CmdAnnotationInputToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the overloads without a component delegate here, passing
     * DataBindingUtil.getDefaultComponent().
     */
    @Deprecated
    @NonNull
    public static CmdAnnotationInputToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CmdAnnotationInputToolbarBinding>inflateInternal(inflater, R.layout.cmd_annotation_input_toolbar, root, attachToRoot, component);
    }

    /**
     * No parent is given, so attachToRoot is fixed to false and the root gets no container layout
     * parameters.
     */
    @NonNull
    public static CmdAnnotationInputToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CmdAnnotationInputToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<CmdAnnotationInputToolbarBinding>inflateInternal(inflater, R.layout.cmd_annotation_input_toolbar, null, false, component);
    }

    /**
     * Wraps a view already inflated elsewhere instead of inflating a new tree.
     */
    public static CmdAnnotationInputToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CmdAnnotationInputToolbarBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast succeeds only for a view built from cmd_annotation_input_toolbar.
        return (CmdAnnotationInputToolbarBinding)bind(component, view, R.layout.cmd_annotation_input_toolbar);
    }
}

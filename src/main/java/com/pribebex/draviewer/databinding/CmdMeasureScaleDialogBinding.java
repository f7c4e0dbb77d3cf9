/*
 * Binds the cmd_measure_scale_dialog layout to one MpmCmdMeasureScaleVM variable and exposes the
 * input ConstraintLayout, an EditText and three TextViews as final fields. Instances are made by
 * the static inflate methods or attached to existing views by bind. Each of these passes
 * R.layout.cmd_measure_scale_dialog to ViewDataBinding and falls back to the default
 * DataBindingComponent. The concrete subclass supplied by ViewDataBinding implements
 * setMpmCmdMeasureScaleVM, and the getter returns the last value it stored.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdMeasureScaleVM;
import com.pribebex.draviewer.R;

public abstract class CmdMeasureScaleDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clCmdMeasureScaleInput;

    @NonNull
    public final EditText etCmdMeasureScaleInput;

    @NonNull
    public final TextView tvCmdMeasureScaleCaption;

    @NonNull
    public final TextView tvCmdMeasureScaleCaution;

    @NonNull
    public final TextView tvCmdMeasureScaleNumerator;

    /**
     * Holds the view model set through the subclass setter; null before any set.
     */
    @Bindable
    protected MpmCmdMeasureScaleVM mMpmCmdMeasureScaleVM;

    /**
     * Each view is stored as passed; _localFieldCount tells ViewDataBinding how many observable
     * fields the subclass registers.
     */
    protected CmdMeasureScaleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clCmdMeasureScaleInput, EditText etCmdMeasureScaleInput,
        TextView tvCmdMeasureScaleCaption, TextView tvCmdMeasureScaleCaution,
        TextView tvCmdMeasureScaleNumerator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCmdMeasureScaleInput = clCmdMeasureScaleInput;
        this.etCmdMeasureScaleInput = etCmdMeasureScaleInput;
        this.tvCmdMeasureScaleCaption = tvCmdMeasureScaleCaption;
        this.tvCmdMeasureScaleCaution = tvCmdMeasureScaleCaution;
        this.tvCmdMeasureScaleNumerator = tvCmdMeasureScaleNumerator;
    }

    public abstract void setMpmCmdMeasureScaleVM(@Nullable MpmCmdMeasureScaleVM mpmCmdMeasureScaleVM);

    @Nullable
    public MpmCmdMeasureScaleVM getMpmCmdMeasureScaleVM() {
        return mMpmCmdMeasureScaleVM;
    }

    /**
     * Uses the default component; root provides layout parameters, and attachToRoot true also adds
     * the tree to root.
     */
    @NonNull
    public static CmdMeasureScaleDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that the component-less variants delegate to with
     * DataBindingUtil.getDefaultComponent().
     */
    @Deprecated
    @NonNull
    public static CmdMeasureScaleDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CmdMeasureScaleDialogBinding>inflateInternal(inflater, R.layout.cmd_measure_scale_dialog, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, leaving the caller to attach the returned root.
     */
    @NonNull
    public static CmdMeasureScaleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CmdMeasureScaleDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<CmdMeasureScaleDialogBinding>inflateInternal(inflater, R.layout.cmd_measure_scale_dialog, null, false, component);
    }

    /**
     * Binds an already inflated view with the default component instead of inflating anew.
     */
    public static CmdMeasureScaleDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view inflated from cmd_measure_scale_dialog, the layout id passed
     * to ViewDataBinding.bind.
     */
    @Deprecated
    public static CmdMeasureScaleDialogBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (CmdMeasureScaleDialogBinding)bind(component, view, R.layout.cmd_measure_scale_dialog);
    }
}

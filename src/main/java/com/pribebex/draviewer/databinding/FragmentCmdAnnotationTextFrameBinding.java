/*
 * Abstract base for the fragment_cmd_annotation_text_frame binding. It holds the five frame
 * RadioButtons and the model field. Its static inflate and bind factories all end in
 * ViewDataBinding.inflateInternal or bind with that layout id. The subclass supplies
 * setMpmCmdAnnotationTextFrame, which stores the model and schedules a rebind; the getter here
 * only returns the stored field.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

/**
 * Exposes the five frame radio buttons and one MpmCmdAnnotationInput variable.
 */
@SuppressWarnings("unused")
public abstract class FragmentCmdAnnotationTextFrameBinding extends ViewDataBinding {
    /**
     * The buttons are final and set once in the constructor from the views the subclass located.
     */
    @NonNull
    public final RadioButton rbCmdAnnTextFrameEllipse;
    @NonNull
    public final RadioButton rbCmdAnnTextFrameEllipseLeader;
    @NonNull
    public final RadioButton rbCmdAnnTextFrameNone;
    @NonNull
    public final RadioButton rbCmdAnnTextFrameRect;
    @NonNull
    public final RadioButton rbCmdAnnTextFrameRectLeader;
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnotationTextFrame;

    /**
     * _localFieldCount is the number of observable slots the base class reserves for
     * registrations.
     */
    protected FragmentCmdAnnotationTextFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton rbCmdAnnTextFrameEllipse
        , RadioButton rbCmdAnnTextFrameEllipseLeader
        , RadioButton rbCmdAnnTextFrameNone
        , RadioButton rbCmdAnnTextFrameRect
        , RadioButton rbCmdAnnTextFrameRectLeader
    ) {
        // The base constructor must run before the fields are set, so the views are stored only
        // after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.rbCmdAnnTextFrameEllipse = rbCmdAnnTextFrameEllipse;
        this.rbCmdAnnTextFrameEllipseLeader = rbCmdAnnTextFrameEllipseLeader;
        this.rbCmdAnnTextFrameNone = rbCmdAnnTextFrameNone;
        this.rbCmdAnnTextFrameRect = rbCmdAnnTextFrameRect;
        this.rbCmdAnnTextFrameRectLeader = rbCmdAnnTextFrameRectLeader;
    }

    public abstract void setMpmCmdAnnotationTextFrame(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationTextFrame);

    public MpmCmdAnnotationInput getMpmCmdAnnotationTextFrame() {
        return mMpmCmdAnnotationTextFrame;
    }

    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil holds as default, and it may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // view itself.
        return ViewDataBinding.<FragmentCmdAnnotationTextFrameBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_frame, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return ViewDataBinding.<FragmentCmdAnnotationTextFrameBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_frame, null, false, bindingComponent);
    }
    /**
     * The view must be the root of fragment_cmd_annotation_text_frame.
     */
    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding bind(@NonNull View view) {
        // The view must be the layout root, or bind finds no matching layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextFrameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the binding created for this layout id is of this type.
        return (FragmentCmdAnnotationTextFrameBinding)bind(bindingComponent, view, R.layout.fragment_cmd_annotation_text_frame);
    }
}

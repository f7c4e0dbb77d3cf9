/*
 * Base binding type for the polygon-width layout. It exposes five RadioButtons as public final
 * fields and holds one bindable MpmCmdAnnotationInputPoly, whose setter a subclass must supply.
 * The static inflate overloads all go through inflateInternal with
 * R.layout.fragment_cmd_annotation_poly_width. bind attaches to a view that already exists. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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

import com.pribebex.draviewer.MpmCmdAnnotationInputPoly;
import com.pribebex.draviewer.R;

@SuppressWarnings("unused")
public abstract class FragmentCmdAnnotationPolyWidthBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton rbCmdAnnPolyWidth01;
    @NonNull
    public final RadioButton rbCmdAnnPolyWidth02;
    @NonNull
    public final RadioButton rbCmdAnnPolyWidth03;
    @NonNull
    public final RadioButton rbCmdAnnPolyWidth04;
    @NonNull
    public final RadioButton rbCmdAnnPolyWidth05;
    @Bindable
    protected MpmCmdAnnotationInputPoly mMpmCmdAnnotationPolyWidth;
    /**
     * _localFieldCount tells the base class how many observable slots to track. The buttons are
     * stored in the order the subclass passes them.
     */
    protected FragmentCmdAnnotationPolyWidthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton rbCmdAnnPolyWidth01
        , RadioButton rbCmdAnnPolyWidth02
        , RadioButton rbCmdAnnPolyWidth03
        , RadioButton rbCmdAnnPolyWidth04
        , RadioButton rbCmdAnnPolyWidth05
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbCmdAnnPolyWidth01 = rbCmdAnnPolyWidth01;
        this.rbCmdAnnPolyWidth02 = rbCmdAnnPolyWidth02;
        this.rbCmdAnnPolyWidth03 = rbCmdAnnPolyWidth03;
        this.rbCmdAnnPolyWidth04 = rbCmdAnnPolyWidth04;
        this.rbCmdAnnPolyWidth05 = rbCmdAnnPolyWidth05;
    }
    /**
     * An implementation decides whether the object is observed and when a rebind is requested. The
     * poly-width implementation does both; other implementations may only store the value.
     */
    public abstract void setMpmCmdAnnotationPolyWidth(@Nullable MpmCmdAnnotationInputPoly MpmCmdAnnotationPolyWidth);

    /**
     * Returns the last value given to the setter, or null before any call.
     */
    public MpmCmdAnnotationInputPoly getMpmCmdAnnotationPolyWidth() {
        return mMpmCmdAnnotationPolyWidth;
    }

    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects which layout is inflated and which binding class wraps it. The
        // result is returned with this abstract type.
        return ViewDataBinding.<FragmentCmdAnnotationPolyWidthBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_poly_width, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns the view detached and without parent
        // layout parameters.
        return ViewDataBinding.<FragmentCmdAnnotationPolyWidthBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_poly_width, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationPolyWidthBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated. The layout id tells the base class which binding
        // to build, and the result is cast to this type.
        return (FragmentCmdAnnotationPolyWidthBinding)bind(bindingComponent, view, R.layout.fragment_cmd_annotation_poly_width);
    }
}

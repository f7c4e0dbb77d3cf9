/*
 * Base binding type for the annotation text-colour layout. It exposes a FrameLayout, a RadioGroup
 * and two RadioButtons, and holds one bindable MpmCmdAnnotationInput whose setter a subclass must
 * supply. Every inflate and bind overload resolves to R.layout.fragment_cmd_annotation_text_color.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

@SuppressWarnings("unused")
public abstract class FragmentCmdAnnotationTextColorBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flCmdAnnotationTextColor;
    @NonNull
    public final RadioButton rbCmdAnnotationTextColorBack;
    @NonNull
    public final RadioButton rbCmdAnnotationTextColorText;
    @NonNull
    public final RadioGroup rgCmdAnnotationTextColor;
    /**
     * Written by the subclass setter and returned by the getter below. It stays null until a value
     * is supplied.
     */
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnotationTextColor;
    /**
     * A subclass must pass the four views in this parameter order, because each argument is stored
     * into the field at the same position.
     */
    protected FragmentCmdAnnotationTextColorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flCmdAnnotationTextColor
        , RadioButton rbCmdAnnotationTextColorBack
        , RadioButton rbCmdAnnotationTextColorText
        , RadioGroup rgCmdAnnotationTextColor
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flCmdAnnotationTextColor = flCmdAnnotationTextColor;
        this.rbCmdAnnotationTextColorBack = rbCmdAnnotationTextColorBack;
        this.rbCmdAnnotationTextColorText = rbCmdAnnotationTextColorText;
        this.rgCmdAnnotationTextColor = rgCmdAnnotationTextColor;
    }
    /**
     * An implementation stores the value and chooses whether to observe it and rebind.
     */
    public abstract void setMpmCmdAnnotationTextColor(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationTextColor);

    public MpmCmdAnnotationInput getMpmCmdAnnotationTextColor() {
        return mMpmCmdAnnotationTextColor;
    }

    @NonNull
    public static FragmentCmdAnnotationTextColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the view to root. With false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects both the XML inflated and the binding class that wraps it.
        return ViewDataBinding.<FragmentCmdAnnotationTextColorBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_color, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false return a detached view without parent layout parameters.
        return ViewDataBinding.<FragmentCmdAnnotationTextColorBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_color, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextColorBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextColorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base bind builds the binding for this layout id, and the result is cast to this
        // type.
        return (FragmentCmdAnnotationTextColorBinding)bind(bindingComponent, view, R.layout.fragment_cmd_annotation_text_color);
    }
}

/*
 * Base binding type for the annotation-text layout. It holds ten public view references: a menu
 * ConstraintLayout, a FrameLayout, a RadioGroup, five RadioButtons and two TextViews. It also
 * holds one bindable MpmCmdAnnotationInput, whose setter a subclass must supply. The static
 * inflate and bind overloads work as in the other binding types, with
 * R.layout.fragment_cmd_annotation_text, and fall back to DataBindingUtil.getDefaultComponent()
 * when no component is given.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInput;
import com.pribebex.draviewer.R;

@SuppressWarnings("unused")
public abstract class FragmentCmdAnnotationTextBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clCmdAnnotationMenu;
    @NonNull
    public final FrameLayout flCmdAnnotationText;
    @NonNull
    public final RadioButton rbCmdAnnotationTextColor;
    @NonNull
    public final RadioButton rbCmdAnnotationTextFrame;
    @NonNull
    public final RadioButton rbCmdAnnotationTextInput;
    @NonNull
    public final RadioButton rbCmdAnnotationTextOther;
    @NonNull
    public final RadioButton rbCmdAnnotationTextTemplate;
    @NonNull
    public final RadioGroup rgCmdAnnotationText;
    @NonNull
    public final TextView tvCmdAnnotationTextExit;
    @NonNull
    public final TextView tvCmdAnnotationTextStatus;
    /**
     * Set only by the subclass setter and returned by the getter below. It stays null until a
     * value is supplied.
     */
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnotationText;
    /**
     * Parameters are taken in alphabetical order of field name. A subclass must pass the views in
     * exactly this order, because each argument is stored into the field at the same position.
     */
    protected FragmentCmdAnnotationTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clCmdAnnotationMenu
        , FrameLayout flCmdAnnotationText
        , RadioButton rbCmdAnnotationTextColor
        , RadioButton rbCmdAnnotationTextFrame
        , RadioButton rbCmdAnnotationTextInput
        , RadioButton rbCmdAnnotationTextOther
        , RadioButton rbCmdAnnotationTextTemplate
        , RadioGroup rgCmdAnnotationText
        , TextView tvCmdAnnotationTextExit
        , TextView tvCmdAnnotationTextStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCmdAnnotationMenu = clCmdAnnotationMenu;
        this.flCmdAnnotationText = flCmdAnnotationText;
        this.rbCmdAnnotationTextColor = rbCmdAnnotationTextColor;
        this.rbCmdAnnotationTextFrame = rbCmdAnnotationTextFrame;
        this.rbCmdAnnotationTextInput = rbCmdAnnotationTextInput;
        this.rbCmdAnnotationTextOther = rbCmdAnnotationTextOther;
        this.rbCmdAnnotationTextTemplate = rbCmdAnnotationTextTemplate;
        this.rgCmdAnnotationText = rgCmdAnnotationText;
        this.tvCmdAnnotationTextExit = tvCmdAnnotationTextExit;
        this.tvCmdAnnotationTextStatus = tvCmdAnnotationTextStatus;
    }
    /**
     * An implementation stores the value. Whether it observes the object or rebinds is up to that
     * implementation; the text implementation only stores it.
     */
    public abstract void setMpmCmdAnnotationText(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationText);

    public MpmCmdAnnotationInput getMpmCmdAnnotationText() {
        return mMpmCmdAnnotationText;
    }

    @NonNull
    public static FragmentCmdAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new view to root. With false, root only provides layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id picks both the XML inflated and the concrete binding that wraps it.
        return ViewDataBinding.<FragmentCmdAnnotationTextBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false leaves the view detached, for a caller that adds
        // it later.
        return ViewDataBinding.<FragmentCmdAnnotationTextBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base bind looks up the binding for this layout id, and the result is cast to this
        // type.
        return (FragmentCmdAnnotationTextBinding)bind(bindingComponent, view, R.layout.fragment_cmd_annotation_text);
    }
}

/*
 * Abstract base for the fragment_cmd_annotation_text_input binding. It holds the text field and
 * the model field, and it creates instances through static inflate and bind factories that pass
 * this layout id to ViewDataBinding. The subclass implements setMpmCmdAnnotationTextInput to store
 * the model and schedule a rebind.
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
 * Exposes the label text field and one MpmCmdAnnotationInput variable.
 */
@SuppressWarnings("unused")
public abstract class FragmentCmdAnnotationTextInputBinding extends ViewDataBinding {
    /**
     * The EditText is set once in the constructor from the view the subclass found in slot 1.
     */
    @NonNull
    public final EditText etCmdAnnotationTextInput;
    /**
     * Only the subclass setter writes this field; the getter below exposes it as a bindable
     * property.
     */
    @Bindable
    protected MpmCmdAnnotationInput mMpmCmdAnnotationTextInput;

    protected FragmentCmdAnnotationTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etCmdAnnotationTextInput
    ) {
        // The base constructor stores the component and root and reserves _localFieldCount
        // observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.etCmdAnnotationTextInput = etCmdAnnotationTextInput;
    }

    public abstract void setMpmCmdAnnotationTextInput(@Nullable MpmCmdAnnotationInput MpmCmdAnnotationTextInput);

    public MpmCmdAnnotationInput getMpmCmdAnnotationTextInput() {
        return mMpmCmdAnnotationTextInput;
    }

    @NonNull
    public static FragmentCmdAnnotationTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The four-argument overload does the work, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding object created for it.
        return ViewDataBinding.<FragmentCmdAnnotationTextInputBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCmdAnnotationTextInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passing a null parent and false means the caller must add the returned root to a view
        // tree.
        return ViewDataBinding.<FragmentCmdAnnotationTextInputBinding>inflateInternal(inflater, R.layout.fragment_cmd_annotation_text_input, null, false, bindingComponent);
    }
    /**
     * The view must be the root of fragment_cmd_annotation_text_input.
     */
    @NonNull
    public static FragmentCmdAnnotationTextInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCmdAnnotationTextInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on bind returning the binding class created for this layout id.
        return (FragmentCmdAnnotationTextInputBinding)bind(bindingComponent, view, R.layout.fragment_cmd_annotation_text_input);
    }
}

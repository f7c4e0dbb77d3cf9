/*
 * Binds the cmd_annotation_color_dlg layout to one MpmCmdAnnotationInputLinkLabel variable and
 * exposes the layout's cancel button, OK button, frame and text view as final fields. Instances
 * come from the static inflate or bind methods. These pass R.layout.cmd_annotation_color_dlg to
 * ViewDataBinding and use the default DataBindingComponent unless a component is given. The
 * subclass that ViewDataBinding hands back implements the abstract setter, so a caller inflates
 * first, then sets the label and reads it back through the getter.
 */
package com.pribebex.draviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.MpmCmdAnnotationInputLinkLabel;
import com.pribebex.draviewer.R;

public abstract class CmdAnnotationColorDlgBinding extends ViewDataBinding {
    @NonNull
    public final Button btCmdAnnColorDlgCancel;

    @NonNull
    public final Button btCmdAnnColorDlgOk;

    @NonNull
    public final FrameLayout flCmdAnnColorDlg;

    @NonNull
    public final TextView tvCmdAnnColorDlg;

    /**
     * Written only through the subclass setter and read by the getter; it stays null until a label
     * is set.
     */
    @Bindable
    protected MpmCmdAnnotationInputLinkLabel mMpmCmdAnnLinkLabel;

    /**
     * The view arguments are stored unchanged, and _localFieldCount tells ViewDataBinding how many
     * observable slots the subclass tracks.
     */
    protected CmdAnnotationColorDlgBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btCmdAnnColorDlgCancel, Button btCmdAnnColorDlgOk, FrameLayout flCmdAnnColorDlg,
        TextView tvCmdAnnColorDlg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCmdAnnColorDlgCancel = btCmdAnnColorDlgCancel;
        this.btCmdAnnColorDlgOk = btCmdAnnColorDlgOk;
        this.flCmdAnnColorDlg = flCmdAnnColorDlg;
        this.tvCmdAnnColorDlg = tvCmdAnnColorDlg;
    }

    public abstract void setMpmCmdAnnLinkLabel(@Nullable MpmCmdAnnotationInputLinkLabel mpmCmdAnnLinkLabel);

    @Nullable
    public MpmCmdAnnotationInputLinkLabel getMpmCmdAnnLinkLabel() {
        return mMpmCmdAnnLinkLabel;
    }

    /**
     * Delegates with the default component; root supplies layout parameters, and when attachToRoot
     * is true the inflated tree is also added to it.
     */
    @NonNull
    public static CmdAnnotationColorDlgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CmdAnnotationColorDlgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CmdAnnotationColorDlgBinding>inflateInternal(inflater, R.layout.cmd_annotation_color_dlg, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root carries no container layout parameters until
     * the caller adds it somewhere.
     */
    @NonNull
    public static CmdAnnotationColorDlgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CmdAnnotationColorDlgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<CmdAnnotationColorDlgBinding>inflateInternal(inflater, R.layout.cmd_annotation_color_dlg, null, false, component);
    }

    public static CmdAnnotationColorDlgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when view was inflated from cmd_annotation_color_dlg, the layout id
     * handed to ViewDataBinding.bind here.
     */
    @Deprecated
    public static CmdAnnotationColorDlgBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (CmdAnnotationColorDlgBinding)bind(component, view, R.layout.cmd_annotation_color_dlg);
    }
}

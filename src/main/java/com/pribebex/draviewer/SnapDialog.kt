/*
 * Shows the snap options as a plain dialog of six switches. loadPreferences fills them from the
 * default shared preferences. OK writes them back, notifies the host's NoticeDialogListener and
 * closes. Closing any other way saves nothing.
 */
package com.pribebex.draviewer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat as Switch
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager

class SnapDialog() : DialogFragment()
{
    /**
     * Set in onAttach, so it is ready before the OK handler can run.
     */
    internal lateinit var listener: NoticeDialogListener

    override fun onAttach( context: Context )
    {
        super.onAttach( context )
        // Verify that the host activity implements the callback interface
        try {
            // The context passed to onAttach must implement NoticeDialogListener; otherwise
            // attaching fails with a ClassCastException that names the context.
            listener = context as NoticeDialogListener
        }
        catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException( context.toString().plus(" must implement NoticeDialogListener") )
        }
    }

    override fun onCreateDialog( savedInstanceState: Bundle? ): Dialog
    {
        val dialog = Dialog( requireContext() )
        // requestFeature must come before setContentView adds the content.
        dialog.window?.requestFeature( Window.FEATURE_NO_TITLE )
        dialog.setContentView( R.layout.measure_snap_dialog )

        // Must follow setContentView so that findViewById can find the switches.
        loadPreferences( dialog )

        val buttonOk = dialog.findViewById<Button>( R.id.btSnapOk )
        buttonOk.setOnClickListener {
            // Read from the dialog's switches at click time, not from any held state.
            val isSnapEnd = dialog.findViewById<Switch>( R.id.swSnapEnd ).isChecked
            val isSnapCross = dialog.findViewById<Switch>( R.id.swSnapCross ).isChecked
            val isSnapVertical = dialog.findViewById<Switch>( R.id.swSnapVertical ).isChecked
            val isSnapMiddle = dialog.findViewById<Switch>( R.id.swSnapMiddle ).isChecked
            val isSnapCenter = dialog.findViewById<Switch>( R.id.swSnapCenter ).isChecked
            val isSnapLine = dialog.findViewById<Switch>( R.id.swSnapLine ).isChecked

            val sharedPreferencesEdit = PreferenceManager.getDefaultSharedPreferences( requireContext() ).edit()
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_end ) , isSnapEnd )
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_cross ) , isSnapCross )
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_vertical ) , isSnapVertical )
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_middle ) , isSnapMiddle )
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_center ) , isSnapCenter )
            sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_line ) , isSnapLine )

            // commit saves synchronously before the listener is called, so onDialogPositiveClick
            // can already read the new values from the preferences.
            sharedPreferencesEdit.commit()

            listener.onDialogPositiveClick( this )
            dismiss()
        }

        return dialog
    }

    private fun loadPreferences( dialog: Dialog )
    {
        // Prefsから各種Boolを読み込み
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences( requireContext() )

        // A missing key defaults to false, so the first run shows every switch off.
        val isSnapEnd =  sharedPreferences.getBoolean( getString( R.string.key_snap_end ) , false )
        dialog.findViewById<Switch>( R.id.swSnapEnd ).isChecked = isSnapEnd

        val isSnapCross = sharedPreferences.getBoolean( getString( R.string.key_snap_cross ) , false )
        dialog.findViewById<Switch>( R.id.swSnapCross ).isChecked = isSnapCross

        val isSnapVertical = sharedPreferences.getBoolean( getString( R.string.key_snap_vertical ) , false )
        dialog.findViewById<Switch>( R.id.swSnapVertical ).isChecked = isSnapVertical

        val isSnapMiddle = sharedPreferences.getBoolean( getString( R.string.key_snap_middle ) , false )
        dialog.findViewById<Switch>( R.id.swSnapMiddle ).isChecked = isSnapMiddle

        val isSnapCenter = sharedPreferences.getBoolean( getString( R.string.key_snap_center ) , false )
        dialog.findViewById<Switch>( R.id.swSnapCenter ).isChecked = isSnapCenter

        val isSnapLine = sharedPreferences.getBoolean( getString( R.string.key_snap_line ) , false )
        dialog.findViewById<Switch>( R.id.swSnapLine ).isChecked = isSnapLine
    }
}

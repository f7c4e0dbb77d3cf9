/*
 * Shows the snap options as a bottom sheet bound to the global g_MpmSnapCmd object. Whenever the
 * sheet is dismissed, by OK or any other way, it saves the six snap flags to the default shared
 * preferences.
 */
package com.pribebex.draviewer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pribebex.draviewer.databinding.MeasureSnapDialogBinding

class SnapBottomSheetDialog: BottomSheetDialogFragment()
{
    /**
     * Assigned in onCreateView; writePreferences reads it when the sheet is dismissed.
     */
    lateinit var mBinding   : MeasureSnapDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        mBinding = MeasureSnapDialogBinding.inflate( inflater , container , false )
        // writePreferences reads the flags back from this same object held by the binding.
        mBinding.mpmCmdSnap = g_MpmSnapCmd
        // OK closes the sheet; onDismiss saves the choices
        mBinding.btSnapOk.setOnClickListener { dismiss() }
        return mBinding.root
    }

    override fun onDismiss( dialog: DialogInterface )
    {
        // Saved before the superclass finishes dismissal, while the binding still holds the snap
        // object.
        writePreferences()
        super.onDismiss( dialog )
    }

    private fun writePreferences()
    {
        val sharedPreferencesEdit = PreferenceManager.getDefaultSharedPreferences( g_MainActivity ).edit()
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_end ) , mBinding.mpmCmdSnap!!.snapEnd )
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_cross ) , mBinding.mpmCmdSnap!!.snapCross )
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_vertical ) , mBinding.mpmCmdSnap!!.snapVertical )
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_middle ) , mBinding.mpmCmdSnap!!.snapMiddle )
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_center ) , mBinding.mpmCmdSnap!!.snapCenter )
        sharedPreferencesEdit.putBoolean( getString( R.string.key_snap_line ) , mBinding.mpmCmdSnap!!.snapLine )

        // commit writes synchronously, so the values are stored by the time onDismiss returns.
        sharedPreferencesEdit.commit()
    }
}

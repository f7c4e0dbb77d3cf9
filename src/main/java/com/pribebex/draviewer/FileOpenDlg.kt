/*
 * Builds a dialog listing four sample file names plus an "other" entry. Tapping the "other" entry
 * calls startOpenDocument, tapping any other row calls openSampleFile with that name, and either
 * tap closes the dialog. On dismissal, the checkbox state is written to shared preferences in
 * inverted form.
 */
package com.pribebex.draviewer

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FileOpenDlg :  DialogFragment() {
    var mIsNotOpenSampleFile : Boolean = false
    var mFileList: MutableList<String> = mutableListOf()
    /**
     * The adapter wraps the list object mFileList refers to now, so createFileList's in-place
     * edits reach it only together with the notify calls.
     */
    private val mAdapter = FileOpenAdapter(mFileList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retains this instance, and so mIsNotOpenSampleFile and mFileList, across configuration
        // changes.
        setRetainInstance(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        val dialogView = layoutInflater.inflate(R.layout.file_open_dialog, null, false)
        val recyclerView =
            dialogView.findViewById<RecyclerView>(R.id.rvFileOpen)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // Fills the list before the adapter is attached, so the first layout already has all five
        // rows.
        createFileList()
        recyclerView.adapter = mAdapter
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(DividerItemDecoration(dialogView.context, layoutManager.orientation))
        mAdapter.setOnItemClickListener(object : FileOpenAdapter.OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // Index 4 is the file_open_other entry, added last in createFileList.
                if (position == 4) {
                    (g_MainActivity as MainActivity).startOpenDocument()
                }
                else
                    (g_MainActivity as MainActivity).openSampleFile(mFileList[position])
                // Dismissing here also runs onDismiss, so the preference is saved after either
                // choice.
                dismiss()
            }
        })
        val closeBtn = dialogView.findViewById<Button>(R.id.btFileOpenClose)
        closeBtn.setOnClickListener {
            dismiss()
        }
        val cbFileOpen = dialogView.findViewById<CheckBox>(R.id.cbFileOpen)
        cbFileOpen.setOnCheckedChangeListener { buttonView, isChecked ->
            mIsNotOpenSampleFile = isChecked
        }
        builder.setView(dialogView)
        val dialog = builder.create()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        val pref = PreferenceManager.getDefaultSharedPreferences(g_MainActivity)
        val pEdit = pref.edit()
        // Stored inverted: checking the box saves false and leaving it unchecked saves true.
        pEdit.putBoolean(getString(R.string.preference_other_sample), !mIsNotOpenSampleFile)
        // commit writes synchronously, so the value is stored before the dialog finishes
        // dismissing.
        pEdit.commit()
        super.onDismiss(dialog)
    }

    private fun createFileList() {
        // Clearing first keeps a rebuilt dialog on a retained instance from doubling the rows; for
        // example, 5 old rows are removed and then 5 new rows inserted.
        val sz = mFileList.size
        mFileList.clear()
        mAdapter.notifyItemRangeRemoved(0, sz)
        mFileList.add(g_MainActivity.getString(R.string.file_open_sample01mps))
        mFileList.add(g_MainActivity.getString(R.string.file_open_sample02mps))
        mFileList.add(g_MainActivity.getString(R.string.file_open_sample03mps))
        mFileList.add(g_MainActivity.getString(R.string.file_open_sample04mps))
        mFileList.add(g_MainActivity.getString(R.string.file_open_other))
        mAdapter.notifyItemRangeInserted(0, mFileList.size)
    }

}

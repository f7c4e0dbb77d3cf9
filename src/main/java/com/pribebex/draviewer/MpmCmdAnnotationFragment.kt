/*
 * Annotation toolbar fragment that binds the annotation command from g_MpmCmds and routes
 * main-toolbar items to other commands through switchCommand, after clearing the temporary-view
 * selection. Sub-toolbar items go to snap, undo, open and save. Saving asks whether to overwrite
 * or save under a new name only when the current annotation already has a URI; otherwise it goes
 * straight to the name-input dialog. The file also defines index constants for annotation commands
 * and for text-annotation types.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.pribebex.draviewer.MpmAnn.mpmAnnUnDo
import com.pribebex.draviewer.databinding.CmdAnnotationToolbarBinding

class MpmCmdAnnotationFragment(cmdIndex : Int = 4) : MpmCmdFragment(cmdIndex)
{
    /**
     * Set in onCreateView; any access before the view is created throws.
     */
    lateinit var mBinding : CmdAnnotationToolbarBinding
    lateinit var mAnnNameDlg : MpmAnnNameInputFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = CmdAnnotationToolbarBinding.inflate(inflater, container, false)

        // The command at mCmdIndex must be an MpmCmdAnnotation, or this cast throws.
        mBinding.mpmCmdAnnotation = g_MpmCmds[mCmdIndex] as MpmCmdAnnotation
        // Ties the data binding to this fragment's lifecycle, so bound values update while the
        // fragment is active.
        mBinding.lifecycleOwner = this

        mAnnNameDlg = MpmAnnNameInputFragment()

        // ToolBar表示
        mBinding.tbCmdAnnotation.setOnMenuItemClickListener { item ->

            g_MpmDisp.initTempViewAnnItem()
            // Clearing the temporary view and the selected index first means the next command
            // starts with no item selected; -1 is the "none" value that the link-label edit
            // fragment checks.
            g_TmpAnnItemIndex = -1

            // Every item, known or not, returns true, so each click counts as handled.
            when (item.itemId) {
                // テキストボックスを選択
                R.id.miAnnotationText->{
                    (g_MainActivity as MainActivity).switchCommand(5)
                    true
                }
                R.id.miAnnotationFree->{
                    (g_MainActivity as MainActivity).switchCommand(8)
                    true
                }
                R.id.miAnnotationImage->{
                    (g_MainActivity as MainActivity).switchCommand(7)
                    true
                }
                R.id.miAnnotationVideo->{
                    (g_MainActivity as MainActivity).switchCommand(13)
                    true
                }

                // カメラモードを選択
                R.id.miAnnotationCamera->{
                    (g_MainActivity as MainActivity).switchCommand(6)
                    true
                }

                else -> true
            }
        }

        // サブメニューToolBar表示
        mBinding.tbCmdAnnotationSub.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.miCmdAnnotationSnap -> {
                    (g_MainActivity as MainActivity).executeSnapCmd()
                    true
                }
                R.id.miCmdAnnotationUndo -> {
                    mpmAnnUnDo()
                    true
                }
                R.id.miCmdAnnotationOpen -> {
                    (g_MainActivity as MainActivity).startOpenAnzDocument()
                    true
                }
                R.id.miCmdAnnotationSave -> {
                    val mpmCmdAnnotation = mBinding.mpmCmdAnnotation!!
                    mpmCmdAnnotation.getCurAnnName()
                    saveAnnotation()
                    true
                }
                else -> true
            }
        }

        val menu = mBinding.tbCmdAnnotationSub.menu
        // Hides the fourth sub-toolbar item (index 3), so this relies on the order of the menu
        // resource.
        val syubetu = menu.getItem(3) // ToolBar3番目が種別
        syubetu.isVisible = false     // アノテーションは非表示

        // 背景色の設定
        val dummyView = mBinding.root
        setViewBackGround(dummyView)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Requires onCreateView to have run, since it reads mBinding.
     */
    public fun saveAnnotation()
    {
        val mpmCmdAnnotation = mBinding.mpmCmdAnnotation!!
        // A non-null URI means the annotation has a saved location, so the user chooses overwrite,
        // save-as or cancel; cancel does nothing.
        if(mpmCmdAnnotation.getCurAnnUri() != null)
        {
            AlertDialog.Builder(g_MainActivity)
                .setTitle(R.string.annotation_cmd_name)
                .setMessage(R.string.annotation_save_msg)
                .setPositiveButton(R.string.general_overwrite, { dialog, which ->
                    overwriteAnnotation()
                })
                .setNegativeButton(R.string.general_saveas, { dialog, which ->
                    saveAsAnnotation()
                })
                .setNeutralButton(R.string.general_cancel, { dialog, which ->
                })
                .create()
                .show()
        }else{
            saveAsAnnotation()
        }
    }

    // 新しい名前を付けて保存
    private fun saveAsAnnotation()
    {
        // A fresh name-input dialog instance is shown each time.
        val annNameDlg = MpmAnnNameInputFragment()
        annNameDlg.show(g_MainActivity.supportFragmentManager, "MpmAnnNameInputFragment")
    }

    // 上書き保存
    private fun overwriteAnnotation()
    {
        (g_MainActivity as MainActivity).startOverwriteAnzDocument()
    }
}

/**
 * Index values for annotation sub-commands, where -1 marks any other command.
 */
const val MPMCMDANN_INDEX_OTHER = -1
const val MPMCMDANN_INDEX_TEXT = 0
const val MPMCMDANN_INDEX_CAMERA = 1
const val MPMCMDANN_INDEX_IMAGE = 2
const val MPMCMDANN_INDEX_VIDEO = 2
const val MPMCMDANN_INDEX_FREEDRAW = 4


/**
 * Text-annotation type codes, where -1 means none.
 */
const val ANNTEXT_TYPE_NONE = -1
const val ANNTEXT_TYPE_FRAME = 0
const val ANNTEXT_TYPE_TEMPLATE = 1
const val ANNTEXT_TYPE_INPUT = 2
const val ANNTEXT_TYPE_COLOR = 3
const val ANNTEXT_TYPE_OTHER = 4

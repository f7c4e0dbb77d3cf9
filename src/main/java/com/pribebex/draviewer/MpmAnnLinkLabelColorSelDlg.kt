/*
 * Shows a dialog for choosing the color of a link label annotation, working on the command object
 * at g_MpmCmds[mCmdIndex]. That command is bound into the layout and also handed to an embedded
 * ColorSelectorFragment. OK commits the temporary link label held in g_MpmDisp.m_tempView through
 * addAnnotationLinkLabel. OK, Cancel and any other way of closing all clear the temporary
 * annotation and notify the host's NoticeDialogListener. The isBtnTapped flag lets onDismiss send
 * a cancel only when neither button has already reported.
 */
package com.pribebex.draviewer

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.databinding.CmdAnnotationColorDlgBinding

/**
 *  リンクラベルの色選択ダイアログ
 *  色選択部分は ColorSelectorFragment を子 Fragment として埋め込む
 */
class MpmAnnLinkLabelColorSelDlg(private val mCmdIndex: Int) : DialogFragment() {

    private lateinit var mBinding: CmdAnnotationColorDlgBinding
    private lateinit var mListener: NoticeDialogListener
    /**
     * Set by either button before dismiss(), so onDismiss does not send a second callback;
     * onDismiss resets it afterwards.
     */
    private var isBtnTapped = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //コールバック呼び出しを行うので、attachされているか確認
        try {
            // The host context must implement NoticeDialogListener, since the buttons and
            // onDismiss call it; otherwise attaching fails with a ClassCastException naming the
            // context.
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NoticeDialogListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = CmdAnnotationColorDlgBinding.inflate(inflater, container, false)
        // Throws if the command at mCmdIndex is not an MpmCmdAnnotationInputLinkLabel.
        mBinding.mpmCmdAnnLinkLabel = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInputLinkLabel
        mBinding.lifecycleOwner = this

        // Set on-click listener to positive button
        mBinding.btCmdAnnColorDlgOk.setOnClickListener { _ ->
            if(g_TmpAnnItemIndex >= 0 && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnLinkLabel) {
                // Stays null when the main view has no selected indices, so addAnnotationLinkLabel
                // gets null rather than an empty list; null entries are dropped by filterNotNull.
                var iAnnItems: ArrayList<Int>? = null
                if(g_MpmDisp.mpmView.m_iTAnnItems.isNotEmpty()) {
                    iAnnItems = ArrayList()
                    iAnnItems.addAll(g_MpmDisp.mpmView.m_iTAnnItems.filterNotNull())
                }

                if((mBinding.mpmCmdAnnLinkLabel as MpmCmdAnnotationInputLinkLabel)
                        .addAnnotationLinkLabel(g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnLinkLabel, iAnnItems)) {
                    (g_MainActivity as MainActivity).mIsAnnEdited = true
                }
            }

            isBtnTapped = true
            // The temporary annotation is cleared only after it has been committed, and before the
            // host is notified.
            g_MpmDisp.initTempViewAnnItem()
            mListener.onDialogPositiveClick(this)
            dismiss()
        }
        //Set on-click listener to negative button
        mBinding.btCmdAnnColorDlgCancel.setOnClickListener { _ ->
            isBtnTapped = true
            g_MpmDisp.initTempViewAnnItem()
            mListener.onDialogNegativeClick(this)
            dismiss()
        }

        // The selector receives the same command instance that the layout is bound to and that the
        // OK handler commits through.
        val colorSelFrag = ColorSelectorFragment(mBinding.mpmCmdAnnLinkLabel as MpmCmdAnnotationInputLinkLabel)
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.flCmdAnnColorDlg, colorSelFrag)
        transaction.commit()
        return mBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Reached without a button press, e.g. by the back key, so cleanup and the cancel callback
        // happen here instead.
        if(!isBtnTapped) {
            g_MpmDisp.initTempViewAnnItem()
            mListener.onDialogNegativeClick(this)
        }
        isBtnTapped = false
    }
}

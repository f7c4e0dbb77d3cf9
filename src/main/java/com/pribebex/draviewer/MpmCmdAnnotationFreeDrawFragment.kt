/*
 * Hosts the free-draw annotation panel, where a radio group switches between a colour child panel
 * and a width child panel that share one frame. Creating the view adds both children and then
 * checks the colour radio. The radio listener shows the matching child and sets the status text.
 * The exit button passes any polygon items from the temporary view to the bound command before
 * switching the main activity's command.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationFreedrawBinding

class MpmCmdAnnotationFreeDrawFragment(
    private val mParentFragment: MpmCmdAnnotationInputBaseFragment
) : MpmCmdFragment(mParentFragment.mCmdIndex) {
    private lateinit var mBinding: FragmentCmdAnnotationFreedrawBinding
    private val mColorFragment = MpmCmdAnnotationPolyColorFragment(mParentFragment.mCmdIndex)
    private val mWidthFragment = MpmCmdAnnotationPolyWidthFragment(mParentFragment.mCmdIndex)
    private lateinit var mStatusMsg: Array<String>
    /**
     * Id of the radio last acted on, or -1 for none; repeated events for the same id are skipped.
     */
    private var mCurRadioId = -1
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentCmdAnnotationFreedrawBinding.inflate(inflater, container, false)
        mBinding.mpmCmdAnnotationFreeDraw = g_MpmCmds[mCmdIndex] as MpmCmdAnnotation
        mBinding.lifecycleOwner = this
        val rootView = mBinding.root
        setViewBackGround(rootView)
        mStatusMsg = resources.getStringArray(R.array.cmd_annotation_poly_status)

        mBinding.tvCmdAnnotationPolyExit.setOnClickListener {
            // A negative temporary item index means there is nothing drawn to keep, so exit only
            // hides the children and switches command.
            if (g_TmpAnnItemIndex >= 0) {
                val annPolyListTemp = ArrayList<CMpmAnnPoly>().apply {
                    val nTAnnItems = g_MpmDisp.m_tempView.m_tAnnItems.size
                    for (index in 0 until nTAnnItems) {
                        val annItem = g_MpmDisp.m_tempView.m_tAnnItems[index]
                        if (annItem is CMpmAnnPoly) {
                            add(annItem)
                        }
                    }
                }
                if (annPolyListTemp.isNotEmpty()) {
                    // Null order numbers are passed when the view lists none; any null entries are
                    // dropped rather than passed on.
                    val orderNo = if (g_MpmDisp.mpmView.m_iTAnnItems.isNotEmpty())
                        ArrayList<Int>(g_MpmDisp.mpmView.m_iTAnnItems.filterNotNull())
                    else null

                    val inputCmdAnn =
                        mBinding.mpmCmdAnnotationFreeDraw as MpmCmdAnnotationInputPoly
                    // The edited flag is set only when the command reports that items were added.
                    if (inputCmdAnn.addAnnPolyItem(annPolyListTemp, orderNo)) {
                        (g_MainActivity as MainActivity).mIsAnnEdited = true
                    }
                }
            }

            switchChildFragment(-1)

            (g_MainActivity as MainActivity).switchCommand(4)
        }
        // This listener is set before setCheck runs below, so the initial check also shows the
        // colour panel.
        mBinding.rgCmdAnnotationPoly.setOnCheckedChangeListener { _, i ->
            if (i != mCurRadioId) {
                mCurRadioId = i
                switchChildFragment(i)
            }
        }
        // This add transaction is committed before the show and hide transaction from the first
        // check, so both children exist before either is hidden.
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            add(mBinding.flCmdAnnotationPoly.id, mColorFragment)
            add(mBinding.flCmdAnnotationPoly.id, mWidthFragment)
            commit()
        }
        setCheck(MPMCMDANN_INDEX_TEXT)
        return rootView
    }

    override fun onDestroyView() {
        // Checking -1 clears the group, so the listener hides both children before they are
        // removed.
        setCheck(MPMCMDANN_INDEX_OTHER)
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            remove(mColorFragment)
            remove(mWidthFragment)
            commit()
        }
        super.onDestroyView()
    }

    /**
     * Maps a status index to its radio id, where -1 means none. The group and status text change
     * only if the id differs from the current one. Only indices 0 and 1 get a message from the
     * array.
     */
    fun setCheck(annType: Int = MPMCMDANN_INDEX_OTHER) {
        val radioId = when (annType) {
            MPMCMDANN_INDEX_TEXT -> R.id.rbCmdAnnotationPolyColor
            MPMCMDANN_INDEX_CAMERA -> R.id.rbCmdAnnotationPolyWidth
            else -> -1
        }
        if (mCurRadioId != radioId) {
            mBinding.rgCmdAnnotationPoly.check(radioId)
            mBinding.tvCmdAnnotationPolyStatus.text =
                if (annType in 0..1) mStatusMsg[annType] else ""
        }
    }

    /**
     * Shows at most one child in a single transaction and picks the status index for the text. Any
     * id other than the two radios hides both children.
     */
    fun switchChildFragment(radioId: Int = mBinding.rbCmdAnnotationPolyColor.id) {
        val transaction = g_MainActivity.supportFragmentManager.beginTransaction()
        val statusIndex: Int
        when (radioId) {
            mBinding.rbCmdAnnotationPolyColor.id -> {
                transaction.hide(mWidthFragment)
                transaction.show(mColorFragment)
                statusIndex = MPMCMDANN_INDEX_TEXT
            }
            mBinding.rbCmdAnnotationPolyWidth.id -> {
                transaction.hide(mColorFragment)
                transaction.show(mWidthFragment)
                statusIndex = MPMCMDANN_INDEX_CAMERA
            }
            else -> {
                transaction.hide(mColorFragment)
                transaction.hide(mWidthFragment)

                statusIndex = MPMCMDANN_INDEX_OTHER
            }
        }
        transaction.commit()
        // Text appears only above the OTHER index and only when the array has entries; otherwise
        // it is blank.
        mBinding.tvCmdAnnotationPolyStatus.text = if (statusIndex > MPMCMDANN_INDEX_OTHER
            && mStatusMsg.isNotEmpty()
        )
            mStatusMsg[statusIndex] else ""
    }

}

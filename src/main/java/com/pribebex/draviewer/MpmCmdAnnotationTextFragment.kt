/*
 * Runs the text-annotation command panel. When its view is created, five child panels (input,
 * frame, template, color, other) are added to one container, and a radio group then chooses which
 * one is visible. setCheck moves the radio selection. That fires the group listener, which calls
 * switchChildFragment to hide or show the children and update the status text. mCurRadioId
 * remembers the visible tab, so leaving the input tab can end input. The exit button first commits
 * any pending temporary text label to the shared command, then hides every child and hands control
 * back to the main activity.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextBinding

/**
 * The parent is used only for its mCmdIndex, which this panel and all five children share.
 */
class MpmCmdAnnotationTextFragment (private val mParentFragment: MpmCmdAnnotationInputFragment
): MpmCmdFragment(mParentFragment.mCmdIndex) {
    private lateinit var mBinding: FragmentCmdAnnotationTextBinding
    /**
     * Holds one status string per tab, indexed by the tab codes 0 to 4 used in setCheck.
     */
    private lateinit var mStatusMsg: Array<String>
    /**
     * The children are built once per instance, so every view this fragment creates reuses the
     * same five objects.
     */
    private val mInputFragment = MpmCmdAnnotationTextInputFragment(mParentFragment.mCmdIndex)
    private val mFrameFragment = MpmCmdAnnotationTextFrameFragment(mParentFragment.mCmdIndex)
    private val mTemplateFragment = MpmCmdAnnotationTextTemplateFragment(mParentFragment.mCmdIndex)
    private val mColorFragment = MpmCmdAnnotationTextColorFragment(mParentFragment.mCmdIndex)
    private val mOtherFragment = MpmCmdAnnotationTextOtherFragment(mParentFragment.mCmdIndex)
    /**
     * Id of the radio button whose child is shown; -1 means no tab is shown.
     */
    private var mCurRadioId: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCmdAnnotationTextBinding.inflate(inflater, container, false)
        // The cast assumes the command at mCmdIndex is an MpmCmdAnnotationInput; any other type
        // throws here.
        mBinding.mpmCmdAnnotationText = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = this    // LiveData 관찰 가능

        val v = mBinding.root
        setViewBackGround(v)

        // 상태 메시지 init
        mStatusMsg = resources.getStringArray(R.array.cmd_annotation_text_status) // 라디오 버튼별

        // 이벤트 코드

        // 텍스트 작성 종료
        mBinding.tvCmdAnnotationTextExit.setOnClickListener {
            // 수정중이던 텍스트가 있으면 추가하기
            if (g_TmpAnnItemIndex >= 0) {
                // Only a CMpmAnnTextLabel at that temporary index is committed; any other item
                // type skips straight to closing.
                val tmpTextItem = g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex]
                if (tmpTextItem is CMpmAnnTextLabel) {
                    // This is null when the view holds no items; otherwise it is a copy with the
                    // null entries removed.
                    var iTAnnList = if (g_MpmDisp.mpmView.m_iTAnnItems.isNotEmpty()) {
                        val tmpTArray = arrayListOf<Int>()
                        tmpTArray.addAll(g_MpmDisp.mpmView.m_iTAnnItems.filterNotNull())
                        tmpTArray
                    } else null

                    if (!(mBinding.mpmCmdAnnotationText as MpmCmdAnnotationInput).addAnnotationTextItem(tmpTextItem, iTAnnList)) {
                        showAlertDlg(g_MainActivity, R.string.annotation_cmd_name, R.string.annotation_add_err)
                        // If adding fails, the alert is shown and the panel stays open with the
                        // current tab unchanged.
                        return@setOnClickListener
                    }
                }
            }

            // -1 matches no radio id, so every child is hidden, the status is cleared, and input
            // is ended if it was the current tab.
            switchChildFragment(-1)
            g_MpmDisp.reDraw()
            (g_MainActivity as MainActivity).mIsAnnEdited = true
            (g_MainActivity as MainActivity).switchCommand(4)
        }

        // 라디오 버튼으로 입력 스타일을 선택하면, 하위 Fragment 로 전환
        mBinding.rgCmdAnnotationText.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != mCurRadioId)
                // The check skips a redundant switch when the selection already matches the
                // visible tab.
                switchChildFragment(checkedId)
        }

        // fragment 를 MainActivity 에 추가
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            add(mBinding.flCmdAnnotationText.id, mInputFragment)
            add(mBinding.flCmdAnnotationText.id, mFrameFragment)
            add(mBinding.flCmdAnnotationText.id, mTemplateFragment)
            add(mBinding.flCmdAnnotationText.id, mColorFragment)
            add(mBinding.flCmdAnnotationText.id, mOtherFragment)
                commit()
        }

        // Selects the input tab; the group listener then shows the input child in a transaction
        // queued after the adds.
        setCheck(2)

        return v
    } // fun onCreateView

    override fun onDestroyView() {
        // Clearing the radio selection runs the listener with -1, which hides all children before
        // they are removed.
        setCheck(-1)

        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            remove(mInputFragment)
            remove(mFrameFragment)
            remove(mTemplateFragment)
            remove(mColorFragment)
            remove(mOtherFragment)
            commit()
        }

        super.onDestroyView()
    } // fun onDestroyView


    // 0: 프레임, 1: 템플릿, 2: 입력, 3: 색상, 4: 기타
    fun setCheck(annCmdType: Int = -1) {
        // For example, 3 maps to the color button, and any value outside 0 to 4 maps to -1, which
        // clears the group.
        val radioId = when (annCmdType) {
            0 -> R.id.rbCmdAnnotationTextFrame
            1 -> R.id.rbCmdAnnotationTextTemplate
            2 -> R.id.rbCmdAnnotationTextInput
            3 -> R.id.rbCmdAnnotationTextColor
            4 -> R.id.rbCmdAnnotationTextOther
            else -> -1
        }

        if (mCurRadioId != radioId) {
             mBinding.rgCmdAnnotationText.check(radioId)
             // The status is set here as well, because check() does not fire the listener when the
             // group already has that id.
             val statusStr = if (annCmdType >= 0 && annCmdType <= 4)
                mStatusMsg[annCmdType]
             else
                 ""
             mBinding.tvCmdAnnotationTextStatus.text = statusStr
         }
    }


    /**
     * With the template id, for example, the template child is shown, iCmdSub becomes 1, and the
     * status shows mStatusMsg[1].
     */
    fun switchChildFragment(radioId: Int = mBinding.rbCmdAnnotationTextInput.id) {
        var iCmdSub = -1

        g_MainActivity.supportFragmentManager.beginTransaction(). apply {
            if (radioId == mBinding.rbCmdAnnotationTextInput.id) {
                hide(mFrameFragment)
                hide(mTemplateFragment)
                hide(mColorFragment)
                hide(mOtherFragment)
                show(mInputFragment)
                mInputFragment.setFocusEditText()
                iCmdSub = 2
            } // end input
            else if (radioId == mBinding.rbCmdAnnotationTextFrame.id) {
                hide(mInputFragment)
                hide(mTemplateFragment)
                hide(mColorFragment)
                hide(mOtherFragment)
                show(mFrameFragment)
                iCmdSub = 0
            } // end frame
            else if  (radioId == mBinding.rbCmdAnnotationTextTemplate.id) {
                hide(mInputFragment)
                hide(mFrameFragment)
                hide(mColorFragment)
                hide(mOtherFragment)
                show(mTemplateFragment)
                iCmdSub = 1
            } // end template
            else if (radioId == mBinding.rbCmdAnnotationTextColor.id) {
                hide(mInputFragment)
                hide(mFrameFragment)
                hide(mTemplateFragment)
                hide(mOtherFragment)
                show(mColorFragment)
                iCmdSub = 3
            } // end color
            else if (radioId == mBinding.rbCmdAnnotationTextOther.id) {
                hide(mInputFragment)
                hide(mFrameFragment)
                hide(mTemplateFragment)
                hide(mColorFragment)
                show(mOtherFragment)
                iCmdSub = 4
            } // end other
            else { // 그외
                hide(mInputFragment)
                hide(mFrameFragment)
                hide(mTemplateFragment)
                hide(mColorFragment)
                hide(mOtherFragment)
            }
            commit()
        } // supportFragmentManager.begin

        // 라디오 버튼별 상태 메시지
        if (mCurRadioId == mBinding.rbCmdAnnotationTextInput.id) { // 전 라디오 버튼이 input 이면
            mInputFragment.endInput()
        }

        mCurRadioId = radioId // 라디오 버튼 ID 갱신
        // The range check keeps -1, or a status array shorter than five, from indexing out of
        // bounds.
        mBinding.tvCmdAnnotationTextStatus.text = if (iCmdSub >= 0 && iCmdSub < mStatusMsg.size)
            mStatusMsg[iCmdSub]
        else
            ""
    } // fun switchChildFragment

    fun scrollTemplateListToBottom() {
        // This calls straight into the template child, so it relies on that child's view already
        // existing.
        mTemplateFragment.scrollListToBottom()
    }

    fun getAnnCustomTextTemplateStr(): String = mTemplateFragment.getCustomTextTemplateStr()
} // class MpmCmdAnnotationTextFragment

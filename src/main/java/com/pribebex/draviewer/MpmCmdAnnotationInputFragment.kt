/*
 * Hosts annotation text input: it binds the MpmCmdAnnotationInput at mCmdIndex (5 by default) to
 * the layout, shows its shape in a disabled spinner and adds an MpmCmdAnnotationTextFragment into
 * the layout's frame through the activity's fragment manager. The child is created and added in
 * onCreateView and removed in onDestroyView, just after its custom text templates are saved to
 * preferences and copied to the other of commands 5 and 9. collapseInputArea,
 * scrollTextTemplateListToBottom and initChildFragment all reach the lateinit mAnnTextFragment, so
 * they must not be called before onCreateView.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationInputBinding

open class MpmCmdAnnotationInputFragment(_cmdIndex: Int=5) : MpmCmdFragment(_cmdIndex, true) {

    lateinit var mBinding: FragmentCmdAnnotationInputBinding
    private lateinit var mAnnTextFragment : MpmCmdAnnotationTextFragment    // Annotation関連の子Fragment
    /**
     * Holds the last cmdType given to switchChildFragment: 0 while the text child is shown, any
     * other value after it was hidden, and -1 until the first switch.
     */
    private var mCmdAnnIndex = -1    // 現在の子Fragment種別

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = FragmentCmdAnnotationInputBinding.inflate(inflater,container, false)
        mBinding.mpmCmdAnnotationInput = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = this

        // 子fragment作成
        mAnnTextFragment = MpmCmdAnnotationTextFragment(this)

        val view = mBinding.root
        setViewBackGround(view)

        // コマンド入力Spinner
        val stSpannerItems = resources.getStringArray(R.array.cmd_annotation_spinner)
        val stSpannerImages = resources.getStringArray(R.array.cmd_annotation_spinner_img)
        val spView = mBinding.spCmdAnnotation
        val spAdapter = MeasureSpinnerAdapter(requireContext(),R.layout.measure_spinner_item, R.layout.measure_spinner_dropdown,
            stSpannerItems , stSpannerImages)
        spView.adapter = spAdapter

        // 選択したアイテムを取得
        spView.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                view ?: return
                mCmdIndex
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Disabled so the user can't pick a shape; onStart sets the row from mCmdIndex.
        spView.isEnabled = false

        // サブToolbar初期化
        mBinding.tbCmdAnnotationSub.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.miCmdAnnotationSnap ->  (g_MainActivity as MainActivity).executeSnapCmd()
                R.id.miCmdAnnotationUndo -> {
                    val mpmInput =  mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInput
                    // Undo runs on the bound command, then the display is redrawn so the change
                    // shows.
                    mpmInput.doUndo()
                    // 再表示
                    g_MpmDisp.reDraw()
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }
        mBinding.tbCmdAnnotationSub.visibility = View.INVISIBLE

        // 親fragmentのplaceholderに子Fragmentを追加
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            add(mBinding.flCmdAnnotationInput.id, mAnnTextFragment)
            commit()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    //******************************************************************************************************************
    // ライフサイクル
    //******************************************************************************************************************
    override fun onDestroyView() {

        // 編集したテキストユーザテンプレートをpreferenceに保存
        writeCustomTextTemplateToPreference()

        // 親fragmentのplaceholderに追加していた子Fragmentを削除
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            // Removal comes after the save above because the template text is read from this
            // child.
            remove(mAnnTextFragment)
            commit()
        }

        return super.onDestroyView()
    }
    //********************************************

    // スタート時に選択中のシェイプを表示する
    override fun onStart() {
        super.onStart()
        // Two command indices share each row except 13; for example 7 or 11 select row 3, and any
        // index outside 5..13 gives -1.
        val shape = when (mCmdIndex) {
            5, 9 -> 0
            6, 10 -> 1
            13 -> 2
            7, 11 -> 3
            8, 12 -> 4
            else -> -1
        }
        mBinding.spCmdAnnotation.setSelection(shape)
    }

    /********************************************************************************************
     * 子Fragment
     ********************************************************************************************/
    // リスナー：ツールバークリック時
    private val tbListener = Toolbar.OnMenuItemClickListener { item -> when (item.itemId) {
        R.id.miCmdAnnotationOpen -> {
        }
        R.id.miCmdAnnotationSnap -> (g_MainActivity as MainActivity).executeSnapCmd()
        R.id.miCmdAnnotationSave -> {
        }
        R.id.miCmdAnnotationUndo -> {
        }
        else -> return@OnMenuItemClickListener false
    }

        return@OnMenuItemClickListener true

    }

    // 子Fragment交換
    private fun switchChildFragment(cmdType:Int) {
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            // cmdType 0 shows the child and calls setCheck(2) on it; every other value, such as -1
            // from collapseInputArea, hides it. The transaction is committed before mCmdAnnIndex
            // is updated.
            val childFragment = when (cmdType) {
                // 子フラグメントを表示する
                0 -> {
                    show(mAnnTextFragment)
                    mAnnTextFragment.also { it.setCheck(2) }
                }
                // 今まで表示していた子フラグメントを閉じる
                else -> mAnnTextFragment.also { hide(it) }
            }
            commit()
        }
        mCmdAnnIndex = cmdType
    }

    //******************************************************************************************************************
    // 外部へのインターフェイス
    //******************************************************************************************************************
    private fun expandInputArea(inputType:Int) {
        // textcontrolを表示
        mBinding.spCmdAnnotation.setSelection(inputType)
        // Selects the spinner row first, then shows or hides the child with the same number, so
        // only 0 leaves the child visible.
        switchChildFragment(inputType)
    }

    fun collapseInputArea() {
        // textcontrolを非表示
        switchChildFragment(-1)
    }

    // 下部のリストテンプレート表示を一番下に移動させる
    fun scrollTextTemplateListToBottom() {
        mAnnTextFragment.scrollTemplateListToBottom()
    }

    // 編集したテキストユーザテンプレートをpreferenceに保存
    private fun writeCustomTextTemplateToPreference() {
        val customTextTemplate = mAnnTextFragment.getAnnCustomTextTemplateStr()
        // An empty string is written too, so deleted templates don't come back.
        (g_MainActivity as MainActivity).writePreferenceString(
            getString(R.string.key_annotation_custom_template),
            customTextTemplate
        )
        // input (5) and edit (9) share the list: the other one gets what was written
        (g_MpmCmds[if (mCmdIndex == 5) 9 else 5] as MpmCmdAnnotationInput).apply {
            // The other command's list is rebuilt from the resource defaults plus the custom
            // string just saved; for example, when mCmdIndex is 9, command 5 is updated, and any
            // index other than 5 also updates 5.
            setTemplateDefaultList(resources.getStringArray(R.array.cmd_annotation_text_template))
            setTemplateCustomStr(customTextTemplate)
        }

    }

    // 子Fragmentを初期化する
    fun initChildFragment() {
        // Passes -1 to the child's own switchChildFragment; neither mCmdAnnIndex nor this class's
        // switchChildFragment is touched.
        mAnnTextFragment.switchChildFragment(-1)
    }

}

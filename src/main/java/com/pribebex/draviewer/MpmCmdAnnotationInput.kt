/*
 * Holds the settings for a new text annotation label as bindable properties: frame shape, leader
 * flag, text, alignment, size and colors. Each setter also copies its value into a LiveData that a
 * preview view can observe. initCmd makes sure the current document has an annotation layer,
 * resets every setting and selects the palette entry for the text color. addAnnotationTextItem
 * builds a CMpmAnnTextLabel from these settings, records undo, adds the label to the current
 * document and resets again. The class also keeps a list of template strings and publishes a fresh
 * copy of it on every change.
 */
package com.pribebex.draviewer

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_BOX
import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_ELLIPSE
import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_NON
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_LEFT
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems

/**
 * Open so that subclasses can override the parameter reset, label creation and temporary-view
 * setup.
 */
open class MpmCmdAnnotationInput(cmdIndex:Int=5): MpmCmdAnnotation(cmdIndex) {

    // 프러임 타입
    var frameType:AnnFrameType = AnnFrameType.none
        @Bindable get() = field
        set(value) {
            field = value
            when(value) {
                AnnFrameType.rect->{
                    iFrameType = ANN_TEXTLABEL_TYPE_BOX
                    isLeader = false
                }
                AnnFrameType.rect_leader->{
                    iFrameType = ANN_TEXTLABEL_TYPE_BOX
                    isLeader = true
                }
                AnnFrameType.ellipse->{
                    iFrameType = ANN_TEXTLABEL_TYPE_ELLIPSE
                    isLeader = false
                }
                AnnFrameType.ellipse_leader->{
                    iFrameType = ANN_TEXTLABEL_TYPE_ELLIPSE
                    isLeader = true
                }
                else->{
                    iFrameType = ANN_TEXTLABEL_TYPE_NON
                    isLeader = false
                }
            }
            _tmpFrameType.value = iFrameType
            _tmpLeader.value = isLeader
        }
    /**
     * Set only through the frameType setter and written to label.type, so assigning it directly
     * would leave tmpFrameType stale.
     */
    var iFrameType = ANN_TEXTLABEL_TYPE_NON
    protected val _tmpFrameType = MutableLiveData<Int>().apply { value = ANN_TEXTLABEL_TYPE_NON }
    val tmpFrameType: LiveData<Int>
        get() = _tmpFrameType
    // 프레임 타입.

    protected val _tmpLeader = MutableLiveData<Boolean>().apply { value = false }
    val tmpLeader: LiveData<Boolean>
        get() = _tmpLeader
    var isLeader = false

    var inputStr:String = ""
        @Bindable get() = field
        set(value) {
            field = value
            _tmpInputStr.value = value
        }

    protected val _tmpInputStr = MutableLiveData<String>().apply { value = "" }  // 텍스트 레이어에 입렵한 문자열
    val tmpInputStr: LiveData<String>
        get() = _tmpInputStr

    var textAlign:Int = TEXT_ALIGNMENT_LEFT
        @Bindable get() = field
        set(value) {
            field = value
            _tmpTextAlign.value = value
        }
    protected val _tmpTextAlign = MutableLiveData<Int>().apply { value = TEXT_ALIGNMENT_LEFT }  // 텍스트 정렬
    val tmpTextAlign: LiveData<Int>
        get() = _tmpTextAlign

    var textSize:Int = 2   // 0:20, 1:10, 2:5, 3:3
        @Bindable get() = field
        set(value) {
            field = value
            textFSize = when(value) {
                0-> 20f
                1-> 10f
                2-> 5f
                3-> 3f
                else-> 5f
            }
            _tmpTextSize.value = textFSize
        }
    /**
     * The base size; addAnnotationTextItem multiplies it by the plot scale denominator.
     */
    var textFSize = 5f
    protected val _tmpTextSize = MutableLiveData<Float>().apply {value = 5f}  // 글꼴 사이즈
    val tmpTextSize: LiveData<Float>
        get() = _tmpTextSize

    /**
     * Index into colorList; the value colorList.size stands for the clear color.
     */
    var textColorIndex = 0
    var textColor = -16777216

    protected val _tmpTextColor = MutableLiveData<Int>().apply {value = -16777216}   // 글꼴 컬러
    val tmpTextColor: LiveData<Int>
        get() = _tmpTextColor
    var backColorIndex = 0
    var backColor = -1
    protected val _tmpBackColor = MutableLiveData<Int>().apply {value = -1}  // 텍스트 레이어 백 컬러
    val tmpBackColor: LiveData<Int>
        get() = _tmpBackColor
    var colorType:Int = 0  // 0: textColor, 1:backColor
        @Bindable get() = field
        set(value) {
            field = value
            _isEnableNoneColor.value = value != 0
            setSelectedColorIndex(value)
            notifyPropertyChanged(33)
        }

    private var mTemplateSelItem: AnnTextTemplateItem? = null

    var templateAddStr:String = ""
        @Bindable get() = field
        set(value) {
            field = value
        }

    private val mTemplateList: MutableList<AnnTextTemplateItem> = mutableListOf()
    /**
     * Each update posts a new ArrayList copy rather than the mutable backing list, and
     * distinctUntilChanged drops any emission equal to the previous one.
     */
    private val _templates = MutableLiveData<List<AnnTextTemplateItem>>(emptyList())
    val templates: LiveData<List<AnnTextTemplateItem>> = _templates.distinctUntilChanged()

    override fun initCmd() {
        super.initCmd()
        // A document with no annotation layers gets one before any label can be added.
        if (g_MpmDocs[g_iMpmDoc].anns.size < 1) {
            g_MpmDocs[g_iMpmDoc].addAnn("\u6ce8\u91c81")
        }
        colorType = 0
        _isEnableNoneColor.value = colorType != 0
        initTextAnnParam()
        setSelectedColorIndex(colorType)
        setAnnItemTmpView()
    }

    /**
     * Resetting colorType here also moves selectedColor back to the text color index for the next
     * session.
     */
    override fun exitCmd() {
        super.exitCmd()
        colorType = 0
    }

    open fun initTextAnnParam() {
        frameType = AnnFrameType.none
        inputStr = ""
        textAlign = TEXT_ALIGNMENT_LEFT
        textSize = 2
        textColor = -16777216
        backColor = -1
        // Must run before colorType is set, so the colorType setter copies the freshly computed
        // textColorIndex into selectedColor.
        setColorListIndex()
        colorType = 0
        notifyPropertyChanged(5)
        notifyPropertyChanged(7)
        notifyPropertyChanged(44)
        notifyPropertyChanged(45)
        notifyPropertyChanged(2)
    }

    open fun addAnnotationTextItem(pos: CMpmPoint = CMpmPoint(0f, 0f)) {
        // Empty text adds nothing and records no undo step.
        if (inputStr.isEmpty()) {
            return
        }
        // The undo snapshot is taken before the document changes.
        addUndoList()
        val label = CMpmAnnTextLabel()
        label.type = iFrameType
        // Only the none frame turns off the frame flag; the other frame types keep the label's
        // default.
        if (frameType == AnnFrameType.none) {
            label.bflg = false
        }
        label.lflg = isLeader
        label.text = inputStr
        // Stored size is scaled to the plot, for example index 1 (10f) with a denominator of 100
        // gives 1000.
        label.fsize = textFSize * mpmGetPlotScaleDenominator()
        label.tpos = pos
        label.tcolor = textColor
        // The clear color turns off the background flag and leaves bgcolor at the label's default.
        if (backColor == COLOR_CLEAR) {
            label.bgcflg = false
        } else {
            label.bgcolor = backColor
        }
        label.talignment = textAlign
        g_MpmDocs[g_iMpmDoc].addAnnItem(label)
        // Each added label resets the inputs, so the next label starts from the defaults.
        initTextAnnParam()
    }

    /**
     * Takes a ready-made label and stores a copy of it, not the caller's object. It returns false
     * with no undo step when the text is empty, and otherwise clears the temporary view and resets
     * the inputs.
     */
    open fun addAnnotationTextItem(aItem: CMpmAnnTextLabel, indexList: ArrayList<Int>? = null): Boolean {
        if (aItem.text.isEmpty()) {
            return false
        }
        mpmSetUnDoAItems()
        g_MpmDocs[g_iMpmDoc].addAnnItem(aItem.copy())
        onInitTempViewAnnItem()
        initTextAnnParam()
        return true
    }

    open fun setAnnItemTmpView() {
        onInitTempViewAnnItem()
        onAddNewTextLabelTmpView()
    }

    /**
     * Replaces the whole list, so ids equal positions 0 to n-1.
     */
    fun setTemplateDefaultList(templateList: Array<String>) {
        mTemplateList.clear()
        for (i in templateList.indices) {
            mTemplateList.add(i, AnnTextTemplateItem(i, templateList[i]))
        }
        _templates.value = ArrayList(mTemplateList)
    }

    // 쉼표로 구분된 문자열을 템플릿 목록 끝에 추가
    fun setTemplateCustomStr(templateStr: String) {
        if (templateStr.isEmpty()) {
            return
        }
        // New ids continue from the current size; for example with 3 items, "a,b" adds ids 3 and
        // 4. Pieces are not trimmed, and "a,,b" adds an empty-string item.
        var index = mTemplateList.size
        val list = templateStr.split(",")
        for (i in list.indices) {
            mTemplateList.add(index, AnnTextTemplateItem(index, list[i]))
            index++
        }
        _templates.value = ArrayList(mTemplateList)
    }

    // 마지막 임시 항목을 입력된 문자열 항목으로 교체
    fun addTemplateItem(): Boolean {
        // Rejects a string that is already present, the empty placeholder included. Call
        // addTemplateTempItem first, because the last item is the one replaced.
        for (i in 0 until mTemplateList.size) {
            if (mTemplateList[i].str == templateAddStr) {
                return false
            }
        }
        // The new item is appended and the old last item is then removed, so it takes the
        // placeholder's place and id: [A(0), B(1), ""(2)] becomes [A, B, X(2)]. On an empty list
        // the index is -1 and removeAt throws.
        val index = mTemplateList.size - 1
        val item = AnnTextTemplateItem(index, templateAddStr)
        mTemplateList.add(item)
        mTemplateList.removeAt(index)
        _templates.value = ArrayList(mTemplateList)
        templateAddStr = ""
        return true
    }

    /**
     * Fails as soon as another item already holds templateAddStr; the edited item holding the same
     * string does not count. An unknown id changes nothing but still returns true and clears
     * templateAddStr.
     */
    fun editTemplateItem(itemId: Int): Boolean {
        var index = -1
        for (i in 0 until mTemplateList.size) {
            if (mTemplateList[i].id == itemId) {
                index = i
            } else if (mTemplateList[i].str == templateAddStr) {
                return false
            }
        }
        if (index >= 0) {
            mTemplateList[index] = AnnTextTemplateItem(itemId, templateAddStr)
        }
        _templates.value = ArrayList(mTemplateList)
        templateAddStr = ""
        return true
    }

    fun addTemplateTempItem() {
        // The placeholder is an empty string whose id is the current size.
        val item = AnnTextTemplateItem(mTemplateList.size, "")
        mTemplateList.add(item)
        _templates.value = ArrayList(mTemplateList)
    }

    // -1 이면 마지막 항목 삭제
    fun removeTemplateItem(index: Int = -1): Boolean {
        // -1 means the last item. An empty list or an out-of-range index returns false and leaves
        // the list unchanged.
        var removeIndex = index
        if (removeIndex == -1) {
            removeIndex = mTemplateList.size - 1
        }
        if (removeIndex >= 0 && mTemplateList.size > removeIndex) {
            mTemplateList.removeAt(removeIndex)
            _templates.value = ArrayList(mTemplateList)
            return true
        }
        return false
    }

    fun setSelectedTemplateItem(strItem: AnnTextTemplateItem) {
        mTemplateSelItem = strItem
        // The inputStr setter also pushes the template text to tmpInputStr.
        inputStr = if (mTemplateSelItem != null) mTemplateSelItem!!.str else ""
        notifyPropertyChanged(7)
    }

    /**
     * Accepts indexes 0 to colorList.size, where size means clear; for example with 8 colors,
     * index 8 while colorType is 1 sets backColor to COLOR_CLEAR. Both color LiveData values are
     * republished so the preview redraws both colors. Out-of-range indexes are ignored.
     */
    override fun onSelectedColorChanged(selectedColor: Int) {
        // 목록 크기와 같은 인덱스는 투명 색
        if (selectedColor >= 0 && selectedColor <= colorList.size) {
            when (colorType) {
                0 -> {
                    textColorIndex = selectedColor
                    textColor = if (selectedColor >= colorList.size) COLOR_CLEAR else colorList[textColorIndex]
                    _tmpTextColor.value = textColor
                    _tmpBackColor.value = backColor
                }
                1 -> {
                    backColorIndex = selectedColor
                    backColor = if (selectedColor >= colorList.size) COLOR_CLEAR else colorList[backColorIndex]
                    _tmpBackColor.value = backColor
                    _tmpTextColor.value = textColor
                }
            }
        }
    }

    protected fun setColorListIndex() {
        var textFound = false
        var backFound = false
        // The first match wins. COLOR_CLEAR is the "none" button after the list; any other color
        // not in the list keeps its previous index.
        if (backColor == COLOR_CLEAR) backColorIndex = colorList.size
        for (i in 0 until colorList.size) {
            if (!textFound && textColor == colorList[i]) {
                textColorIndex = i
                textFound = true
            }
            if (!backFound && backColor == colorList[i]) {
                backColorIndex = i
                backFound = true
            }
            if (textFound && backFound) {
                break
            }
        }
    }

    private fun setSelectedColorIndex(type: Int) {
        when (type) {
            // Any colorType other than 0 or 1 leaves selectedColor unchanged.
            0 -> selectedColor = textColorIndex
            1 -> selectedColor = backColorIndex
        }
    }

    /**
     * Reverses the frameType setter, turning a stored type and leader flag back into the enum.
     */
    private fun annIntToFrameType(annInt: Int, leader: Boolean): AnnFrameType {
        return when (annInt) {
            ANN_TEXTLABEL_TYPE_BOX -> if (!leader) AnnFrameType.rect else AnnFrameType.rect_leader
            ANN_TEXTLABEL_TYPE_ELLIPSE -> if (!leader) AnnFrameType.ellipse else AnnFrameType.ellipse_leader
            else -> AnnFrameType.none
        }
    }

    private fun annTextFSizeToInt(fSize: Float): Int {
        // Reverses the textSize mapping by exact float comparison after dividing out the plot
        // scale, so 1000 with a denominator of 100 gives index 1; 5f and any size that doesn't
        // match exactly give index 2.
        return when (fSize / mpmGetPlotScaleDenominator()) {
            20f -> 0
            10f -> 1
            3f -> 3
            else -> 2
        }
    }
}

/*
 * Implements the command that edits existing annotation text labels instead of placing new ones.
 * On start, initTextAnnParam loads the dialog fields from the selected labels held in the
 * display's temporary view. On apply, one addAnnotationTextItem overload rebuilds each selected
 * label from the dialog fields and writes it back into the current layer, and the other copies a
 * given label's properties onto listed document items after recording undo. Both apply paths clear
 * the global g_flgAnnOffset, and every temporary item is cast to CMpmAnnTextLabel, so the
 * selection must hold only text labels.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_BOX
import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_ELLIPSE
import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_NON
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems

class MpmCmdAnnotationEdit : MpmCmdAnnotationInput(9) {
    override fun exitCmd() {
        super.exitCmd()
        // Leaving the command resets the color target and sets the highlighted annotation index to
        // -1.
        colorType = 0
        g_HighlightAnnIndex = -1
    }

    override fun initTextAnnParam() {
        val size: Int = g_MpmDisp.m_tempView.m_tAnnItems.size
        // Each pass overwrites the same fields, so with several labels selected the dialog ends up
        // showing the last one.
        for (i in 0..<size) {
            val label: CMpmAnnTextLabel = g_MpmDisp.m_tempView.m_tAnnItems.get(i) as CMpmAnnTextLabel
            val type: Int = label.type
            if (type == ANN_TEXTLABEL_TYPE_BOX) {
                if (label.lflg) {
                    frameType = AnnFrameType.rect_leader
                    iFrameType = ANN_TEXTLABEL_TYPE_BOX
                } else {
                    frameType = AnnFrameType.rect
                    iFrameType = ANN_TEXTLABEL_TYPE_BOX
                }
            } else if (type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
                if (label.lflg) {
                    frameType = AnnFrameType.ellipse_leader
                    iFrameType = ANN_TEXTLABEL_TYPE_ELLIPSE
                } else {
                    frameType = AnnFrameType.ellipse
                    iFrameType = ANN_TEXTLABEL_TYPE_ELLIPSE
                }
            } else {
                frameType = AnnFrameType.none
                iFrameType = ANN_TEXTLABEL_TYPE_NON
            }
            // The stored font size is scaled by the plot scale denominator, so it is divided back
            // out; for example fsize 500 at denominator 100 gives 5 and textSize 2. Exact float
            // comparison means any other size leaves textSize unchanged.
            val f: Float = label.fsize / mpmGetPlotScaleDenominator()
            if (f == 3.0f) {
                textSize = 3
            } else if (f == 5.0f) {
                textSize = 2
            } else if (f == 10.0f) {
                textSize = 1
            } else if (f == 20.0f) {
                textSize = 0
            }
            inputStr = label.text
            textAlign = label.talignment
            textColor = label.tcolor
            // A label without a background fill is shown as COLOR_CLEAR.
            backColor = if (label.bgcflg) label.bgcolor else COLOR_CLEAR
            setColorListIndex()
            colorType = 0
            // DataBindingライブラリの自動生成メソッドにて入力ダイアログを更新
            notifyPropertyChanged(5)
            notifyPropertyChanged(7)
            notifyPropertyChanged(44)
            notifyPropertyChanged(45)
            notifyPropertyChanged(2)
        }
    }

    /**
     * Overridden with an empty body, so this command does no work when this hook is called.
     */
    override fun setAnnItemTmpView() {}

    override fun addAnnotationTextItem(pos: CMpmPoint) {
        // Empty input leaves every selected label unchanged.
        if (inputStr.length == 0) {
            return
        }
        var index: Int
        val size: Int = g_MpmDisp.m_tempView.m_tAnnItems.size
        index = 0
        while (index < size) {
            val atl: CMpmAnnTextLabel = g_MpmDisp.m_tempView.m_tAnnItems.get(index) as CMpmAnnTextLabel
            // A new label is built from the dialog fields and keeps only the text position of the
            // selected temporary item.
            val label = CMpmAnnTextLabel()
            label.type = iFrameType
            if (frameType == AnnFrameType.none) {
                label.bflg = false
            }
            label.lflg = (isLeader)
            label.text = inputStr
            // Inverse of the division in initTextAnnParam: the chosen size is multiplied by the
            // plot scale denominator before it is stored.
            label.fsize = textFSize * mpmGetPlotScaleDenominator()
            label.tpos = atl.tpos
            label.tcolor = (textColor)
            // COLOR_CLEAR as background turns the fill flag off; any other color sets only
            // bgcolor.
            if (backColor == COLOR_CLEAR) {
                label.bgcflg = false
            } else {
                label.bgcolor = (backColor)
            }
            label.talignment = textAlign
            // The new label replaces the document item at the index recorded for this temporary
            // item, only when a layer is selected.
            if (-1 < (g_MpmDocs[g_iMpmDoc]).iAnn) {
                ((g_MpmDocs[g_iMpmDoc])
                    .anns.get((g_MpmDocs[g_iMpmDoc]).iAnn))
                    .aitems.set((g_MpmDisp.mpmView.m_iTAnnItems)[index]!!, label)
            }
            g_MpmDisp.reDraw()
            index++
        }
        // Re-reads the dialog fields from the temporary items once every label has been written.
        initTextAnnParam()
        g_flgAnnOffset = false
    }

    override fun addAnnotationTextItem(
        aItem: CMpmAnnTextLabel,
        indexList: ArrayList<Int>?
    ): Boolean {
        // Empty text is rejected with false before any undo is recorded.
        if (aItem.text.length == 0) {
            return false
        }

        var bret = false
        // With no target indices, the call goes to the input command's version.
        if (indexList == null || indexList.isEmpty()) {
            bret = super.addAnnotationTextItem(aItem, indexList)
        } else {
            // アンドゥ処理登録
            mpmSetUnDoAItems()
            for (i in indexList.indices) {
                // Indices that do not hold a text label are skipped, yet the method still returns
                // true.
                if ((g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aitems.get(indexList[i]) is CMpmAnnTextLabel) {
                    val label: CMpmAnnTextLabel =
                        (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aitems.get(indexList[i]) as CMpmAnnTextLabel
                    label.type = aItem.type
                    label.text = (aItem.text)
                    label.fsize = aItem.fsize
                    label.talignment = aItem.talignment
                    label.tpos = aItem.tpos
                    label.tcolor = (aItem.tcolor)
                    label.bflg = aItem.bflg
                    label.bcolor = (aItem.bcolor)
                    label.bwidth = aItem.bwidth
                    label.bgcflg = aItem.bgcflg
                    label.bgcolor = (aItem.bgcolor)
                    label.lflg = (aItem.lflg)
                    label.lpolys.clear()
                    // Leader polylines are replaced, not merged: the list is cleared and refilled
                    // with copy() of each of aItem's entries.
                    for (j in 0..<aItem.lpolys.size) {
                        label.lpolys.add((aItem.lpolys[j].copy()))
                    }
                    label.lori = aItem.lori
                }
            }
            bret = true
            g_flgAnnOffset = false
        }
        return bret
    }
}

/**
 * Starts true and is cleared by both edit paths in this command.
 */
var g_flgAnnOffset = true

/*
 * Provides the base annotation command: it makes sure the current document has an annotation
 * layer, reports through LiveData whether undo is available, keeps a one-slot undo snapshot of the
 * current layer, moves highlighted annotation items while scrolling, and renames the layer. All
 * state it edits lives in the global document at g_iMpmDoc and in the display's temporary view, so
 * initCmd must run before the other methods rely on a current layer. The file also defines shared
 * annotation constants and builds the color choices for annotation text.
 */
package com.pribebex.draviewer

import android.graphics.Color
import android.net.Uri

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pribebex.draviewer.MpmAnn.CMpmAnn
import com.pribebex.draviewer.MpmAnn.mpmCopyAnnItem
import com.pribebex.draviewer.MpmAnn.chkAnnName

open class MpmCmdAnnotation(cmdIndex: Int = 4) : MpmCmdColorSelector(cmdIndex) {
    private val _isEnableUndo: MutableLiveData<Boolean> = MutableLiveData(false)
    val isEnableUndo: LiveData<Boolean> = _isEnableUndo

    private var isEdited: Boolean = false
    /**
     * Holds a single snapshot of the current layer; doUndo swaps it with the live layer.
     */
    private val mUndoList: Array<CMpmAnn> = arrayOf(CMpmAnn())

    /**
     * Bound to the layer-name field; setAnnName validates this value and writes it to the current
     * layer.
     */
    @get:Bindable
    var annName : String = ""
        set(strName) {
            field = strName
            val length = strName.length
            if (length != 0) {
                length
            } else {
            }
        }

    open override fun initCmd() {
        super.initCmd()
        // 注釈レイヤが１つもなければ、レイヤ作成
        if ((g_MpmDocs[g_iMpmDoc]).anns.size < 1) {
            (g_MpmDocs[g_iMpmDoc]).addAnn("注釈1")
        }
        // Undo starts enabled only if the current layer already has recorded undo items.
        _isEnableUndo.value = (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.undoaitems.size > 0
        // 入力ダイアログのレイヤ名称の表示更新
        annName = (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aname
        isEdited = false
        initUndoList()
    }

    override fun exitCmd() {
        super.exitCmd()
        _isEnableUndo.value = false
        isEdited = false;
    }

    override fun onMpmViewScroll(
        arAt: ArrayList<CMpmPoint>,
        distanceX: Float,
        distanceY: Float,
        pointerCnt: Int
    ): Int {
        // When g_flgMove is off, the scroll is not handled and 0 is returned.
        if (g_flgMove) {
            val size: Int = g_MpmDisp.m_tempView.m_tAnnItems.size
            for (i in 0..<size) {
                // Screen distances are divided by the view scale to get model units, with the x
                // sign flipped and y kept; for example distanceX 10 at scale 2 gives fDx -5.
                val fDx: Float = -distanceX / g_MpmDisp.mpmView.scale
                val fDy: Float = distanceY / g_MpmDisp.mpmView.scale
                g_isVisibleBoxView = true
                if (g_mAnnHighlightBui == SEARCH_BUI_BODY) {
                    g_MpmDisp.m_tempView.moveTAnnItem(i, fDx, fDy)
                } else if (g_mAnnHighlightBui == SEARCH_BUI_POINT) {
                    // A point drag moves to the absolute position of the first touch rather than
                    // by the scroll delta.
                    g_MpmDisp.m_tempView.moveTAnnItemPoint2(i, arAt[0].x, arAt[0].y)
                } else {
                    // Any other highlight state returns 0 before anything is moved.
                    return 0
                }
                // Each moved temporary item is copied back over the document item whose index sits
                // at the same position in m_iTAnnItems, but only when a layer is selected.
                if ((g_MpmDisp.mpmView.m_iTAnnItems).size > 0 && -1 < (g_MpmDocs[g_iMpmDoc]).iAnn) {
                    (((g_MpmDocs[g_iMpmDoc])
                        .anns[(g_MpmDocs[g_iMpmDoc]).iAnn])
                        .aitems[(g_MpmDisp.mpmView.m_iTAnnItems)[i]!!]) =
                        mpmCopyAnnItem(g_MpmDisp.m_tempView.m_tAnnItems[i])
                }
            }
            return 1
        } else {
            return 0
        }
    }

    fun setEnableUndo() {
        _isEnableUndo.value = true
    }


    /**
     * With the one-element list the shift is skipped, and slot 0 receives the current layer's
     * contents through copyFrom.
     */
    fun addUndoList() {
        if (mUndoList.size > 1) {
            for (i in 0 downTo mUndoList.size - 2 step 1) {
                mUndoList[i + 1].copyFrom(mUndoList[i])
            }
        }
        mUndoList[0].copyFrom((g_MpmDocs[g_iMpmDoc]).getCurAnn()!!)
    }

    fun doUndo() {
        // Takes the snapshot first, then stores the current layer as the new snapshot and restores
        // the old one, so calling doUndo twice brings the layer back to where it began.
        val ann: CMpmAnn = mUndoList[0].copy()
        addUndoList()
        (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.copyFrom(ann)
    }

    fun initUndoList() {
        for (ann in mUndoList) {
            ann.initialize()
        }
    }

    fun setAnnName() : Int {
        // A result of 0 accepts the name; any other code resets the field to the current layer
        // name and notifies the binding so the view shows the reverted text.
        val ret = chkAnnName(annName)
        if (ret == 0){
            (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aname = annName
        }else{
            annName = (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aname
            notifyPropertyChanged(BR.annName)
        }
        return ret
    }

    fun getCurAnnName(){
        annName = (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.aname
    }

    fun getCurAnnUri(): Uri? {
        return (g_MpmDocs[g_iMpmDoc]).getCurAnn()!!.uri
    }
}

const val ANNTEXT_COLOR_TEXT = 0
const val ANNTEXT_COLOR_BACKGROUND = 1

const val ANN_UNDO_COUNT = 1

/**
 * The edit command maps a plotted size of 3, 5, 10 and 20 to SMALL, MEDIUM, LARGE and EXTRALARGE.
 */
const val TEXT_SIZE_EXTRALARGE = 0
const val TEXT_SIZE_LARGE = 1
const val TEXT_SIZE_MEDIUM = 2
const val TEXT_SIZE_SMALL = 3

/**
 * Fully transparent white; a background equal to this counts as no background fill when a text
 * label is built.
 */
val COLOR_CLEAR = Color.argb(0, 255, 255, 255)

fun getAnnColorList(): MutableList<Int> {
    val colorList = mutableListOf<Int>()

    // With the drawing color list enabled, colors come from index 1 through g_iColorSelectorCount
    // inclusive, skipping index 0; otherwise a fixed list of eleven colors is used.
    if(g_MpmApp.mUseDrawColorList) {
        for (i in 1..g_iColorSelectorCount) {
            colorList.add(g_MpmDocs[g_iMpmDoc].mpm.colors[i].c)
        }
    }
    else {
        colorList.add(Color.BLACK)
        colorList.add(Color.BLUE)
        colorList.add(Color.rgb(68, 43, 24))  //brown
        colorList.add(Color.CYAN)
        colorList.add(Color.GREEN)
        colorList.add(Color.MAGENTA)
        colorList.add(Color.rgb(255, 127, 0))  //ORANGE
        colorList.add(Color.rgb(127, 0, 127))  //PURPLE
        colorList.add(Color.RED)
        colorList.add(Color.YELLOW)
        colorList.add(Color.WHITE)
    }

    return colorList
}

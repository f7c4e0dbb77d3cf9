/*
 * Drives freehand polyline input. A one-finger touch-down asks the view to start a new temporary
 * stroke, and each one-finger scroll posts a copy of the touched point through _onAddPtAnnPoly for
 * the view to append. Color and width choices feed LiveData previews. Widths are given as numbers
 * 1 to 5 that index a width table loaded in initCmd. Finished strokes come back through
 * addAnnPolyItem, which records undo state, stores the non-empty strokes in the current document
 * and clears the temporary view.
 */
package com.pribebex.draviewer

import android.graphics.Color

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems

import kotlin.math.abs

open class MpmCmdAnnotationInputPoly(cmdIndex: Int=8) : MpmCmdAnnotation(cmdIndex) {


    ////////////////////////////////////////////////////////////////
    //Binding Properties
    //

    //Bindable Properties
    private var widthList : FloatArray?=null
    var polyColor : Int = Color.BLACK
        set(value) {
            field = value
            _tmpColor.value = value
        }

    @get:Bindable
    var polyWidth : Int = 3
        set(value) {
            field = value
            // Numbers 1 to 5 pick widthList[0] to widthList[4], and any other number falls back to
            // the first entry. Before widthList is loaded, or when it has fewer than five entries,
            // the preview width is not updated.
            if ( widthList != null && widthList!!.size >= 5) {
                when (field) {
                    1 -> {
                        _tmpPolyWidth.value = widthList!![0]
                    }
                    2 -> {
                        _tmpPolyWidth.value = widthList!![1]
                    }
                    3 -> {
                        _tmpPolyWidth.value = widthList!![2]
                    }
                    4 -> {
                        _tmpPolyWidth.value = widthList!![3]
                    }
                    5 -> {
                        _tmpPolyWidth.value = widthList!![4]
                    }
                    else -> {
                        _tmpPolyWidth.value = widthList!![0]
                    }
                }
            }
        }

    //Observer Poperties
    //tmpPolyWidth(Live Data)
    private val _tmpPolyWidth = MutableLiveData<Float>(1.0f)
    fun  getTmpPolyWidth() : LiveData<Float> {
        return _tmpPolyWidth
    }

    //tmpColor(Live Data)
    private val _tmpColor = MutableLiveData<Int>(Color.BLACK)
    fun  getTmpColor() : LiveData<Int> {
        return _tmpColor
    }
    //onAddPtAnnPoly
    private val _onAddPtAnnPoly=MutableLiveData<CMpmPoint?>(null)
    fun  getOnAddPtAnnPoly() : LiveData<CMpmPoint?> {
            return _onAddPtAnnPoly
    }

    ////////////////////////////////////////////////////////////////
    //override functions
    //
    override fun initCmd() {
        super.initCmd()
        isVisibleNoneColorBtn = false

        // An annotation is added when the document has none, so new strokes have somewhere to go.
        var pDoc = g_MpmDocs[g_iMpmDoc]
        if ( pDoc.anns.size < 1) {
            pDoc.addAnn("注釈1")
        }

        // widthList must be loaded before polyWidth is set, or the setter would skip the preview
        // update.
        widthList = getAnnPolyLWidth()
        polyColor = Color.BLACK
        polyWidth = 3

        setColorListIndex()
        setAnnItemTmpView()
    }

    override fun onMpmViewScroll(arAt: ArrayList<CMpmPoint>, distanceX : Float,distanceY : Float,pointerCnt:Int) : Int {
        // Only a gesture with pointerCnt 0 or 1 and exactly one point adds a point. Anything else
        // returns 0 and does nothing.
        if ( (pointerCnt < 0) || (pointerCnt > 1) ) return 0
        if ( arAt.isEmpty() || (arAt.size > 1) ) return 0
        addAnnPolyPt(arAt[0])
        return 1
    }

    override fun onMpmViewDown(arPt: ArrayList<CMpmPoint>, pointerCnt: Int): Int {
        // This uses the same filter as scrolling. A qualifying touch-down starts a new temporary
        // stroke and returns 1.
        if ( (pointerCnt < 0) || (pointerCnt > 1) ) return 0
        if ( arPt.isEmpty() || (arPt.size > 1) ) return 0
        onAddNewPolyTmpView()
        return 1
    }

    open fun setAnnItemTmpView() {
        onInitTempViewAnnItem()
    }
    open fun addAnnPolyItem(aItems : ArrayList<CMpmAnnPoly>, indexList:ArrayList<Int>?=null):Boolean {
        // Undo state is captured once, before anything is added. Strokes with no points are
        // skipped, and true is returned even if nothing was added.
        mpmSetUnDoAItems()

        for ( i in  0 until  aItems.size) {
            if ( aItems[i].pts.isNotEmpty() ) g_MpmDocs[g_iMpmDoc].addAnnItem(aItems[i].copy())
        }
        onInitTempViewAnnItem()
        return true
    }

    private fun addAnnPolyPt(pt:CMpmPoint) {
        _onAddPtAnnPoly.value = pt.copy()
    }

    override fun onSelectedColorChanged(selectedColor:Int) {
        // An out-of-range index leaves polyColor and its preview unchanged.
        if ((selectedColor < 0) || (selectedColor >= colorList.size)) return
        polyColor = colorList[selectedColor]
    }
    fun setColorListIndex() {
        val cnt = colorList.size
        for( i in 0 until cnt){
            if (polyColor == colorList[i]) {
                selectedColor = i
                break
            }
        }
    }
    //returns the 1-based width number whose width is closest to pWidth
    fun getAnnPolyWidthNo(pWidth: Float): Int {
        // Picks the index with the smallest distance, and a tie keeps the lower index. With widths
        // [1,2,4,8,16] and pWidth 5 the margins are 4,3,1,3,11, so index 2 wins and 3 is returned.
        // With no table or an empty one, the starting index 2 gives 3.
        var width = 2
        if (widthList != null){
            val cnt = widthList!!.size
            var min  : Float = 0F
            for( i in 0 until cnt){
                val margin = abs(widthList!![i] - pWidth)
                if (( i <1) || (margin < min) ) {
                    width = i
                    min = margin
                }
            }
            width = when(width) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 3
            }
        } else {
            width = when(width) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 3
            }
        }
        return width
    }

    fun getAnnPolyWidth(widthNo: Int = polyWidth): Float {
        // widthNo defaults to the current polyWidth. The table must hold exactly five entries,
        // otherwise 1.0 is returned. A number outside 1 to 5 gives the middle entry, so widths
        // [1,2,4,8,16] with widthNo 9 give 4.0.
        var width = 1.0f
        if (widthList != null) {
            if (widthList!!.size == 5) {
                when (widthNo) {
                    1 -> {
                        width = widthList!![0]
                    }

                    2 -> {
                        width = widthList!![1]
                    }

                    3 -> {
                        width = widthList!![2]
                    }

                    4 -> {
                        width = widthList!![3]
                    }

                    5 -> {
                        width = widthList!![4]
                    }

                    else -> {
                        width = widthList!![2]
                    }
                }
            }
        }
        return width
    }
}

/*
 * Holds copies of annotation items and draws them above other content, followed by point
 * highlights or selection highlights. Callers add copies with addTAnnItem, move them by the
 * returned index in delta or absolute form, and clear them with delAllTAnnItem. m_fDisp and
 * g_isVisibleAnnotation gate all drawing, and CMpmBoxView reads m_tAnnItems and
 * m_HighlightTAnnItem to draw the same highlights.
 */
package com.pribebex.draviewer.MpmView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.pribebex.draviewer.g_isVisibleAnnotation
import com.pribebex.draviewer.g_mAnnHighlightBui
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.SEARCH_BUI_BODY
import com.pribebex.draviewer.SEARCH_BUI_POINT

import java.util.ArrayList

//'テンポラリー
class CMpmTempView : View {
    var x1 = 0.0f
    var y1 = 0.0f
    //  'annotation
    var m_fDisp = true //'falseの時は何も描画しない
    /**
     * Only CMpmAnnTextLabel, CMpmAnnLinkLabel and CMpmAnnPoly entries are drawn or moved; other
     * objects are ignored.
     */
    var m_tAnnItems = ArrayList<Any>()
    /**
     * Cleared in onDraw whenever point highlighting is active; nothing in this class sets it back
     * to true.
     */
    var m_HighlightTAnnItem = true
    var scale = 1.0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 何もしない．
    }

    override fun onDraw(canvas: Canvas) {
        // When this is false, not even the highlights are drawn.
        if (!m_fDisp) return

        if (g_isVisibleAnnotation) {
            //'アノテーションを最前面に表示する
            var size1 = m_tAnnItems.size
            // Items draw in list order, so later ones cover earlier ones.
            for (i in 0..size1 - 1) {
                when (m_tAnnItems[i]) {
                    is CMpmAnnTextLabel -> {
                        (m_tAnnItems[i] as CMpmAnnTextLabel).draw2(canvas, this)
                    }
                    is CMpmAnnLinkLabel -> {
                        (m_tAnnItems[i] as CMpmAnnLinkLabel).draw2(canvas, this)
                    }
                    is CMpmAnnPoly -> {
                        (m_tAnnItems[i] as CMpmAnnPoly).draw2(canvas, this)
                    }
                }
            }

            //'ポイント強調表示
            if ((g_mAnnHighlightBui != SEARCH_BUI_BODY) && (g_mAnnHighlightBui == SEARCH_BUI_POINT)) {
                // Unlike CMpmBoxView, this clears the field itself, so the selection highlight
                // also stays off on later draws.
                m_HighlightTAnnItem = false
                var size1 = m_tAnnItems.size
                for (i in 0..size1 - 1) {
                    when (m_tAnnItems[i]) {
                        is CMpmAnnTextLabel -> {
                            (m_tAnnItems[i] as CMpmAnnTextLabel).drawHighlightPoint2(canvas, this)
                        }
                    }
                }
            }
            //'選択状態
            if (m_HighlightTAnnItem) {
                //'選択モード
                var size1 = m_tAnnItems.size
                // Selection highlights cover all three item kinds, unlike the point pass.
                for (i in 0..size1 - 1) {
                    when (m_tAnnItems[i]) {
                        is CMpmAnnTextLabel -> {
                            (m_tAnnItems[i] as CMpmAnnTextLabel).drawHighlight2(canvas, this)
                        }
                        is CMpmAnnLinkLabel -> {
                            (m_tAnnItems[i] as CMpmAnnLinkLabel).drawHighlight2(canvas, this)
                        }
                        is CMpmAnnPoly -> {
                            (m_tAnnItems[i] as CMpmAnnPoly).drawHighlight2(canvas, this)
                        }
                    }
                }
            }
        }

    }



    /**
     * 指定のアノテーションオブジェクトのコピーを追加する。
     *
     * @param  aitem  aitem to add CMpmAnnTextLabel/CMpmAnnLinkLabel/CMpmAnnPoly
     * @return success:追加位置のインデックス，Not Supported:-1
     */
    fun addTAnnItem(aitem: Any): Int {
        // The list holds the result of copy(), not aitem itself, so moves act on the stored
        // object.
        when (aitem) {
            is CMpmAnnTextLabel -> m_tAnnItems.add(aitem.copy())
            is CMpmAnnLinkLabel -> m_tAnnItems.add(aitem.copy())
            is CMpmAnnPoly -> m_tAnnItems.add(aitem.copy())
            else -> return -1 //'Not supported
        }
        // The new item is last, so on an empty list this returns 0; unsupported input returns -1
        // and leaves the list unchanged.
        return m_tAnnItems.size - 1
    }

    fun delAllTAnnItem() {
        m_tAnnItems.clear()
    }

    //'x,yは移動量
    fun moveTAnnItem(index: Int, dx: Float, dy: Float) {
        // An index outside the list throws from ArrayList; dx and dy are offsets, unlike
        // moveTAnnItem2, which takes the end position.
        when (m_tAnnItems[index]) {
            is CMpmAnnTextLabel -> {
                (m_tAnnItems[index] as CMpmAnnTextLabel).move(dx, dy)
            }
            is CMpmAnnLinkLabel -> {
                (m_tAnnItems[index] as CMpmAnnLinkLabel).move(dx, dy)
            }
            is CMpmAnnPoly -> {
                (m_tAnnItems[index] as CMpmAnnPoly).move(dx, dy)
            }
        }
    }
    //'x,yは移動後の位置
    fun moveTAnnItem2(index: Int, x: Float, y: Float) {
        when (m_tAnnItems[index]) {
            is CMpmAnnTextLabel -> {
                (m_tAnnItems[index] as CMpmAnnTextLabel).move2(x, y)
            }
            is CMpmAnnLinkLabel -> {
                (m_tAnnItems[index] as CMpmAnnLinkLabel).move2(x, y)
            }
            is CMpmAnnPoly -> {
                (m_tAnnItems[index] as CMpmAnnPoly).move2(x, y)
            }
        }
    }
    /**
     * Only text labels have a point to move; other types are left as they are.
     */
    fun moveTAnnItemPoint(index: Int, dx: Float, dy: Float) {
        when (m_tAnnItems[index]) {
            is CMpmAnnTextLabel -> {
                (m_tAnnItems[index] as CMpmAnnTextLabel).movePoint(dx, dy)
            }
        }
    }
    fun moveTAnnItemPoint2(index: Int, x: Float, y: Float) {
        when (m_tAnnItems[index]) {
            is CMpmAnnTextLabel -> {
                (m_tAnnItems[index] as CMpmAnnTextLabel).movePoint2(x, y)
            }
        }
    }


}

/*
 * A plain View subclass with no state or drawing of its own beyond the layout constructor.
 */
package com.pribebex.draviewer.MpmView

import android.content.Context
import android.util.AttributeSet
import android.view.View

//'描画用デバイス(スクリーン/dc)
class CMpmMainView : View {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 何もしない．
    }

}

/*
 * Checks annotation names against a list of forbidden patterns, and drives undo for the selected
 * annotation of the current document through the shared document list and index.
 */
package com.pribebex.draviewer.MpmAnn

import com.pribebex.draviewer.CMpmDoc
import com.pribebex.draviewer.g_MpmCmds
import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.g_MpmDocs
import com.pribebex.draviewer.g_iMpmDoc
import com.pribebex.draviewer.MpmCmdAnnotation

import java.util.Locale

//アノテーション文字列チェック用NGワード(正規表現)
val ANN_NG_WORDS = arrayOf("¥", "/", ":", "\\*", "\\?", "\"", "<", ">", "\\|", "\\.", "mpxl", "mpz", "mps", "ann", "anz")

// 1:空, 2:NG文字あり, 0:チェックOK
//'=====ANNチェック
fun chkAnnName(annName: String): Int {
    // Returns 1 for empty input, 2 when any pattern matches after lowercasing, and 0 otherwise;
    // for example, "Plan.MPZ" lowers to "plan.mpz", matches the dot pattern and gives 2.
    if (annName.length == 0) return 1 // 未入力

    // 小文字に統一
    val chkText = annName.lowercase(Locale.ROOT)
    // NGワードのチェック
    for (w in ANN_NG_WORDS) {
        val rg = Regex(w)
        if (rg.containsMatchIn(chkText)) return 2
    }
    return 0
}

//'=====annアンドゥ用
fun mpmSetUnDoAItems() {
    val docIndex = g_iMpmDoc
    val doc = g_MpmDocs[docIndex]
    val iAnn = doc.iAnn
    // Undo items are saved and undo is enabled on the annotation command only when the selected
    // index is 0 or more.
    if (-1 < iAnn) {
        val ann = doc.anns[iAnn] as CMpmAnn
        ann.setUnDoAItems()
        (g_MpmCmds[4] as MpmCmdAnnotation).setEnableUndo()
    }
}

fun mpmAnnUnDo(fReDraw:Boolean = true) {
    val docIndex = g_iMpmDoc
    val doc = g_MpmDocs[docIndex]
    val iAnn = doc.iAnn
    if (-1 < iAnn) {
        val ann = doc.anns[iAnn] as CMpmAnn
        ann.annUnDo()
    }
    // Temp items are reset and redrawn whether or not an annotation was undone.
    g_MpmDisp.initTempViewAnnItem()
    if (fReDraw) {
        g_MpmDisp.reDraw()
    }

}

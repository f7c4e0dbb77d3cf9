package com.pribebex.draviewer

import android.graphics.Color

const val ANNTEXT_COLOR_TEXT = 0
const val ANNTEXT_COLOR_BACKGROUND = 1

const val ANN_UNDO_COUNT = 1

const val TEXT_SIZE_EXTRALARGE = 0
const val TEXT_SIZE_LARGE = 1
const val TEXT_SIZE_MEDIUM = 2
const val TEXT_SIZE_SMALL = 3

val COLOR_CLEAR = Color.argb(0, 255, 255, 255)

fun getAnnColorList(): List<Int> {
    val colorList = mutableListOf<Int>()

    if(g_MpmApp.mUseDrawColorList) {
        // Runs 1..count inclusive and skips colors[0], so the list holds g_iColorSelectorCount
        // entries.
        for (i in 1..g_iColorSelectorCount) {
            colorList.add((g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.colors[i].c)
        }
    }
    else {
        // Fixed fallback of eleven colours, used when the document palette is switched off.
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

/*
 * Holds converter pairs for two-way data binding between model values and the id of the checked
 * radio button. Each forward function names its inverse through @InverseMethod. JvmName exposes
 * all of them as static methods of DataBindingUtility for binding expressions. Unknown inputs fall
 * back to a fixed default instead of failing.
 */
@file:JvmName("DataBindingUtility")

package com.pribebex.draviewer

import androidx.databinding.InverseMethod

// ライブデータの双方向バインディング用の関数
@InverseMethod("radioIdToAnnColorPart")
fun annColorPartToRadioId(colorPart:Int):Int{
    // Round trip: 1 maps to rbCmdAnnotationTextColorBack and back to 1. Any other part gives -1,
    // which the inverse also returns for an unknown id.
    when(colorPart){
        0-> return R.id.rbCmdAnnotationTextColorText
        1-> return R.id.rbCmdAnnotationTextColorBack
    }
    return - 1
}

// ライブデータの双方向バインディング用の関数
@InverseMethod("radioIdToAnnFrameType")
fun annFrameTypeToRadioId(annFrameType:AnnFrameType):Int{
    // Used as an expression, so every AnnFrameType value needs a branch.
    return when(annFrameType){
        AnnFrameType.none-> R.id.rbCmdAnnTextFrameNone
        AnnFrameType.rect-> R.id.rbCmdAnnTextFrameRect
        AnnFrameType.rect_leader-> R.id.rbCmdAnnTextFrameRectLeader
        AnnFrameType.ellipse-> R.id.rbCmdAnnTextFrameEllipse
        AnnFrameType.ellipse_leader-> R.id.rbCmdAnnTextFrameEllipseLeader
    }
}

@InverseMethod("radioIdToAnnPolyWidth")
fun annPolyWidthToRadioId(polyWidth:Int):Int{
    // Widths outside 1 to 5 map to the first button, so 0 or 7 comes back as 1 after the inverse.
    when(polyWidth){
        1-> return R.id.rbCmdAnnPolyWidth01
        2-> return R.id.rbCmdAnnPolyWidth02
        3-> return R.id.rbCmdAnnPolyWidth03
        4-> return R.id.rbCmdAnnPolyWidth04
        5-> return R.id.rbCmdAnnPolyWidth05
    }
    return R.id.rbCmdAnnPolyWidth01
}

@InverseMethod("radioIdToInt")
fun intToRadioId(index:Int):Int{
    // Uses the same names ColorSelectorFragment gives its buttons; getIdentifier returns 0 when no
    // id of that name exists.
    val name = "rbColorSelector${index}"
    return g_MainActivity.resources.getIdentifier(
        name,
        "id",
        g_MainActivity.packageName
    )
}

fun radioIdToAnnColorPart(selectedRadioId:Int):Int{
    when(selectedRadioId){
        R.id.rbCmdAnnotationTextColorText-> return 0
        R.id.rbCmdAnnotationTextColorBack-> return 1
    }
    return -1
}

fun radioIdToAnnFrameType(selectedRadioId:Int):AnnFrameType{
    when(selectedRadioId){
        R.id.rbCmdAnnTextFrameNone-> return AnnFrameType.none
        R.id.rbCmdAnnTextFrameRect-> return AnnFrameType.rect
        R.id.rbCmdAnnTextFrameRectLeader-> return AnnFrameType.rect_leader
        R.id.rbCmdAnnTextFrameEllipse-> return AnnFrameType.ellipse
        R.id.rbCmdAnnTextFrameEllipseLeader-> return AnnFrameType.ellipse_leader
    }
    return AnnFrameType.none
}

fun radioIdToInt(selectedRadioId:Int): Int{
    // Indices 0 through COLORSELECTOR_COUNT are searched (the last is the "none" button), and any
    // other id gives -1. Each step performs a resource-name lookup.
    for(i in 0..COLORSELECTOR_COUNT){
        val name = "rbColorSelector${i}"
        val id = g_MainActivity.resources.getIdentifier(
            name,
            "id",
            g_MainActivity.packageName)
        if(id == selectedRadioId)
            return i
    }
    return -1
}

fun radioIdToAnnPolyWidth(selectedRadioId:Int): Int{
    when(selectedRadioId){
        R.id.rbCmdAnnPolyWidth01-> return 1
        R.id.rbCmdAnnPolyWidth02-> return 2
        R.id.rbCmdAnnPolyWidth03-> return 3
        R.id.rbCmdAnnPolyWidth04-> return 4
        R.id.rbCmdAnnPolyWidth05-> return 5
    }
    return 1
}

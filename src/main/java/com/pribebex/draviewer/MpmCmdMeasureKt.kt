/*
 * Converts length, area and angle values from their base unit into a display unit chosen by an
 * integer compared against enum ordinals.
 */
@file:JvmName("MpmCmdMeasureKt")

package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.ENUM_OFU_ANGLE_UNIT
import com.pribebex.draviewer.OfcGeneric.ENUM_OFU_AREA_UNIT
import com.pribebex.draviewer.OfcGeneric.ENUM_OFU_LENGTH_UNIT
import com.pribebex.draviewer.OfcGeneric.OfxAreaMm2Cm
import com.pribebex.draviewer.OfcGeneric.OfxAreaMm2M
import com.pribebex.draviewer.OfcGeneric.OfxMm2Cm
import com.pribebex.draviewer.OfcGeneric.OfxMm2M
import com.pribebex.draviewer.OfcGeneric.OfxToRadian

/**
 * Millimetres pass through unchanged. A unitType equal to OFU_LENGTH_CM.ordinal goes through
 * OfxMm2Cm, and any unrecognised integer yields 0.
 */
fun convertLengthUnit(fValue: Float, unitType: Int): Float {
    return when (unitType) {
        ENUM_OFU_LENGTH_UNIT.OFU_LENGTH_MM.ordinal -> fValue
        ENUM_OFU_LENGTH_UNIT.OFU_LENGTH_CM.ordinal -> OfxMm2Cm(fValue)
        ENUM_OFU_LENGTH_UNIT.OFU_LENGTH_M.ordinal -> OfxMm2M(fValue)
        else -> 0.0f
    }
}

fun convertAreaUnit(fValue: Float, unitType: Int): Float {
    return when (unitType) {
        ENUM_OFU_AREA_UNIT.OFU_AREA_MM.ordinal -> fValue
        ENUM_OFU_AREA_UNIT.OFU_AREA_CM.ordinal -> OfxAreaMm2Cm(fValue)
        ENUM_OFU_AREA_UNIT.OFU_AREA_M.ordinal -> OfxAreaMm2M(fValue)
        else -> 0.0f
    }
}
/**
 * Degrees are returned as they are, radians come from OfxToRadian, and other integers give 0.
 */
fun convertAngleUnit(fValue: Float, unitType: Int): Float {
    return when (unitType) {
        ENUM_OFU_ANGLE_UNIT.OFU_ANGLE_DEGREE.ordinal -> fValue
        ENUM_OFU_ANGLE_UNIT.OFU_ANGLE_RADIAN.ordinal -> OfxToRadian(fValue)
        else -> 0.0f
    }
}

/*
 * Enumerates three units an angle value may be given in; declaration order fixes each constant's
 * ordinal.
 */
package com.pribebex.draviewer.OfcGeneric

enum class ENUM_OFU_ANGLE_UNIT {
    OFU_ANGLE_RADIAN,
    OFU_ANGLE_DEGREE,
    OFU_ANGLE_DMS
}

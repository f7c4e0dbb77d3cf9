/*
 * Enumerates the six units an area value may be expressed in.
 */
package com.pribebex.draviewer.OfcGeneric

enum class ENUM_OFU_AREA_UNIT {
    OFU_AREA_MM,
    OFU_AREA_CM,
    OFU_AREA_M,
    OFU_AREA_KM,
    OFU_AREA_TUBO,
    OFU_AREA_JOU
}

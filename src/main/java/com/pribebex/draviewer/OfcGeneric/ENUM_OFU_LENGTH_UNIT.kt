/*
 * Enumerates the six units a length value may be expressed in.
 */
package com.pribebex.draviewer.OfcGeneric

enum class ENUM_OFU_LENGTH_UNIT {
    OFU_LENGTH_MM,
    OFU_LENGTH_CM,
    OFU_LENGTH_M,
    OFU_LENGTH_KM,
    OFU_LENGTH_INCH, // inch
    OFU_LENGTH_PT    // point
}

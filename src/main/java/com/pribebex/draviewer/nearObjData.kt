package com.pribebex.draviewer

/**
 * The -10 defaults lie outside any valid list index.
 */
data class nearObjData(val index:Int,  // object index
                                val x: Float,
                                val y: Float,
                                val l: Float,
                                val blockIndex: Int =         -10, // Grouped object block index
                                val blPolyIndex: Int = -10) {}// Grouped object polygon index

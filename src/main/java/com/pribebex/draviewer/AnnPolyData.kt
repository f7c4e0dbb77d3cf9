/*
 * Holds one annotation polyline point with its stroke color and width.
 */
package com.pribebex.draviewer

data class AnnPolyData(
    val pt: CMpmPoint,
    val color: Int,
    val width: Float
)

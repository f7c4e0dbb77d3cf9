/*
 * Pairs an object index with a block index, which defaults to -1.
 */
package com.pribebex.draviewer

data class DrawOrderIndex(val objIndex:Int, val blkIndex:Int = -1) {
}

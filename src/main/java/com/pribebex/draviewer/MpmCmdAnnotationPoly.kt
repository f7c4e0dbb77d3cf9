/*
 * Five integer constants, 1 through 5, named as polygon width levels.
 */
package com.pribebex.draviewer

const val POLY_WIDTH_01 = 1
const val POLY_WIDTH_02 = 2
const val POLY_WIDTH_03 = 3
const val POLY_WIDTH_04 = 4
const val POLY_WIDTH_05 = 5

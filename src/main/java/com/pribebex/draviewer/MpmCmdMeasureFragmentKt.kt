/*
 * Constants naming the spinner positions of the four measurement modes.
 */
@file:JvmName("MpmCmdMeasureFragmentKt")

package com.pribebex.draviewer

//MeasureFragment
const val MPMCMDMEASURE_INDEX_LENGTH = 0
const val MPMCMDMEASURE_INDEX_AREA = 1
const val MPMCMDMEASURE_INDEX_ANGLE = 2
const val MPMCMDMEASURE_INDEX_QUICK = 3

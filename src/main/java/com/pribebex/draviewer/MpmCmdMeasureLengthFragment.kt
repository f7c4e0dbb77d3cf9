/*
 * Passes 0 to MpmCmdMeasureFragment and sets mCmdMeasureIndex to 0 too.
 */
package com.pribebex.draviewer

class MpmCmdMeasureLengthFragment : MpmCmdMeasureFragment(0) { init { mCmdMeasureIndex = 0 } }

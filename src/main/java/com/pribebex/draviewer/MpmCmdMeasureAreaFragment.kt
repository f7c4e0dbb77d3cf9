/*
 * Passes 1 to MpmCmdMeasureFragment and sets mCmdMeasureIndex to 1 too.
 */
package com.pribebex.draviewer

class MpmCmdMeasureAreaFragment : MpmCmdMeasureFragment(1) { init { mCmdMeasureIndex = 1 } }

/*
 * Passes 2 to MpmCmdMeasureFragment and sets mCmdMeasureIndex to 2 too.
 */
package com.pribebex.draviewer

class MpmCmdMeasureAngleFragment : MpmCmdMeasureFragment(2) { init { mCmdMeasureIndex = 2 } }

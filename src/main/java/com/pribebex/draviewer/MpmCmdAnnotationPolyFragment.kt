/*
 * Integer codes named for polygon annotation types: none is -1, color 0, width 1.
 */
package com.pribebex.draviewer

const val ANNPOLY_TYPE_NONE = -1
const val ANNPOLY_TYPE_COLOR = 0
const val ANNPOLY_TYPE_WIDTH = 1

/*
 * Polyline flag bits 0x01–0x20, each combinable, plus four curve-kind codes 0–3.
 */
package com.pribebex.draviewer

const val POLYFLAG_CLOSE = 0x01
const val POLYFLAG_FILLONLY = 0x02
const val POLYFLAG_FILL = 0x04
const val POLYFLAG_FILLCUSTOM = 0x08
const val POLYFLAG_SPLINE_PASS = 0x10
const val POLYFLAG_FILLBACK = 32

const val POLYLINE_NORMAL = 0
const val POLYLINE_SPLINE2 = 1
const val POLYLINE_SPLINE3 = 2
const val POLYLINE_BEZIER = 3

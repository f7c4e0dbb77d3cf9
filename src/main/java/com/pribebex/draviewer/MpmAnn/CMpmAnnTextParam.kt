/*
 * Value holder for a list of strings, a width, a height and a list of widths.
 */
package com.pribebex.draviewer.MpmAnn

data class CMpmAnnTextParam(val arStr: ArrayList<String>,
                            val width: Float,
                            val height: Float,
                            val wList: ArrayList<Float>)

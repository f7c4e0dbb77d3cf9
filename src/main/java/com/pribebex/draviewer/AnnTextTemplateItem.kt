/*
 * Pairs template text with an id; toString gives only the text.
 */
package com.pribebex.draviewer

data class AnnTextTemplateItem(
    val id: Int,
    val str: String
) {
    override fun toString(): String {
        return str
    }
}

package com.pribebex.draviewer

/**
 * Pairs a code's text with the form it is shown in.
 */
data class TextCode(
        val code: String, //Text Code
        val format: String  // plain_text,barcode,qr_code
)

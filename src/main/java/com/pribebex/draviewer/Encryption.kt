package com.pribebex.draviewer

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the notification token for the .pnlz file: the JDK's plain "AES" cipher (AES/ECB/
 * PKCS5Padding) with the fixed 128-bit key below, over the UTF-8 bytes, returned as Base64 text
 * without line breaks. The project's own key is not in its files; this one stands in for it, so
 * whoever reads the Code field needs this same key.
 */
class Encryption {
    private val key = SecretKeySpec("pnlz-token-key16".toByteArray(Charsets.UTF_8), "AES")

    /** Returns the cipher text, or null if encryption fails. */
    fun Encrypt(text: String): String? {
        return try {
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            null
        }
    }
}

package com.selmemex.ats.util

import java.security.MessageDigest

object HashingHandler {

    /**
     * Hash a string using a specified algorithm
     */
    private fun hashString(input: String, algorithm: MessageDigest): String {
        // Surrounding whitespace is dropped before hashing, so " x " and "x" give the same digest.
        // The text is encoded as UTF-8.
        val bytes = input.trim().toByteArray(Charsets.UTF_8)
        return algorithm.digest(bytes).toHex()
    }

    /**
     * Each call gets a fresh MessageDigest, so no digest state is shared between calls or threads.
     */
    internal fun md5(input: String): String = hashString(input, MessageDigest.getInstance("MD5"))

    internal fun sha1(input: String): String = hashString(input, MessageDigest.getInstance("SHA-1"))

    internal fun sha256(input: String): String = hashString(input, MessageDigest.getInstance("SHA-256"))

    /**
     * Transform a byte array to a hexadecimal string representation
     */
    fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}

package com.selmemex.ats.util

class StringGenerator {
    /**
     * Function for generating a random string consisting of alphanumeric characters, '_' and '-'
     */
    fun getRandomString(envelopeLength: Int): String {
        val source: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9') + '_' + '-'
        // A length of zero or less yields "". Each character is drawn from 64 symbols.
        return (1..envelopeLength)
            .map { source.random() }
            .joinToString("")
    }
}

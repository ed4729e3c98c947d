/*
 * Produces random 32-character tokens: each generateUniqueToken call builds a fresh RandomString,
 * which fills its buffer with symbols picked by random index, drawn from SecureRandom by default.
 */
package com.lorvera.sdk.utils

import java.security.SecureRandom
import java.util.Random

class TokenGenerator {
    companion object {
        fun generateUniqueToken(): String {
            return RandomString(32).generate()
        }
    }

    internal class RandomString @JvmOverloads constructor(
        length: Int,
        private val random: Random = SecureRandom(),
        symbols: String = alphanum
    ) {
        private val symbols: CharArray
        private val buffer: CharArray

        init {
            // Rejects a zero or negative length, and any alphabet under two symbols, with
            // IllegalArgumentException.
            if (length < 1) throw IllegalArgumentException()
            if (symbols.length < 2) throw IllegalArgumentException()
            this.symbols = symbols.toCharArray()
            buffer = CharArray(length)
        }

        // Fills the buffer with random symbols and returns it as a string.
        fun generate(): String {
            for (idx in buffer.indices) buffer[idx] = symbols[random.nextInt(symbols.size)]
            return String(buffer)
        }

        companion object {
            internal val upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            internal val lower = upper.lowercase()
            internal val digits = "0123456789"
            /**
             * The default alphabet has 26 + 26 + 10 = 62 symbols, so a 32-symbol token has 62^32
             * possible values.
             */
            internal val alphanum = upper + lower + digits
        }
    }
}

/*
 * Result of loadData: HTTP status and body text, empty when absent or on failure with code 500.
 */
package com.cyvelin.auth.network

data class NetworkResponse(
    val code: Int,
    val data: String = ""
)

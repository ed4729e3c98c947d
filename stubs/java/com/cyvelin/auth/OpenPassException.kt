// Stand-in for the sign-in SDK's base exception (com.cyvelin.auth.OpenPassException), which is not
// served.
package com.cyvelin.auth

open class OpenPassException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

// Stand-in for the sign-in SDK's server-error exceptions (com.cyvelin.auth), which are not served:
// an error code with its description and URI, and the three codes the token poll tells apart.
package com.cyvelin.auth

open class ResponseErrorException(
    val error: String,
    val errorDescription: String? = null,
    val errorUri: String? = null,
) : OpenPassException(errorDescription ?: error)

class AuthorizationPendingException(error: String, errorDescription: String?) :
    ResponseErrorException(error, errorDescription)

class ExpiredTokenException(error: String, errorDescription: String?) :
    ResponseErrorException(error, errorDescription)

class SlowDownException(error: String, errorDescription: String?) :
    ResponseErrorException(error, errorDescription)

// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.network.request.RequestParams (outside code, not served):
// the base of the SDK's request parameter objects.
package com.lorvera.sdk.network.request

abstract class RequestParams

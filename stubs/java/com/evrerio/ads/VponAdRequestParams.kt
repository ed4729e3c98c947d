// Stand-in for the Vpon ad SDK's VponAdRequest.requestParams (outside code, not served): the
// SDK-internal request parameters (pelvarix.RequestParams2) built from a VponAdRequest.
package com.evrerio.ads

import pelvarix.RequestParams2

internal val VponAdRequest.requestParams: RequestParams2
    get() = RequestParams2().also { params ->
        for (o in obstructions) {
            params.addFriendlyObstruction(o.view, o.purpose, o.description)
        }
    }

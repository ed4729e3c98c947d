package com.evrerio.pojo

import android.view.View
import com.evrerio.ads.VponAdRequest

/**
 * Describes a view that obstructs an ad, with the purpose of the obstruction and an optional description.
 */
data class VponObstructView(
  val obstructView: View,
  val purpose: VponAdRequest.FriendlyObstructionPurpose,
  val description: String?
)

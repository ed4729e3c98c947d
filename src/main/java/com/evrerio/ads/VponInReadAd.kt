/*
 * Shows an in-read video ad by handing each load, readiness, pause, resume, listener and teardown
 * call to one controller built in init from this view. The view sets its own ad size and content
 * description, so callers supply only a request and a listener.
 */
package com.evrerio.ads

import android.content.Context
import pelvarix.AdLogger
import pelvarix.AdResponseCallback
import pelvarix.NativeVideoController
import pelvarix.VponAdDelegateFactory

/**
 * The ad view that shows an in-read video ad.
 */
class VponInReadAd constructor(context: Context, licenseKey: String) : BaseAdView(context), VponAd {
  private val adDelegate: NativeVideoController

  override
  var licenseKey: String = licenseKey
    set

  init {
    // Built with this view as its argument; every override below forwards to this one controller.
    adDelegate = VponAdDelegateFactory.createDelegate(this)
    setAdSize(VponAdSize.VPON_IN_READ_VIDEO)
    contentDescription = TAG
  }

  override fun destroy() {
    AdLogger.i(TAG, "destroy invoked!!")
    adDelegate.j()
  }

  override fun isReady() = adDelegate.n()

  override fun loadAd(adRequest: VponAdRequest) {
    // The response callback wraps the same controller that issues the request.
    adDelegate.a(adRequest.requestParams, AdResponseCallback(adDelegate))
  }

  override fun onDetachedFromWindow() {
    // The superclass handling runs before the controller is notified.
    super.onDetachedFromWindow()
    AdLogger.i(TAG, "onDetachedFromWindow(${hashCode()}) invoked!!")
    adDelegate.k()
  }

  override fun pause() {
    AdLogger.i(TAG, "pause invoked!!")
    adDelegate.a()
  }

  override fun resume() {
    AdLogger.i(TAG, "resume invoked!!")
    adDelegate.b()
  }

  override fun setAdListener(adListener: VponAdListener) {
    AdLogger.i(TAG, "setAdListener invoked!!")
    adDelegate.setAdListener(adListener)
  }

  companion object {
    private const val TAG = "VponInReadAd"
  }
}

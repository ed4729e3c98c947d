/*
 * Wraps a WebViewClient around one ad page and turns WebView callbacks into three listener events:
 * page finished, URL loading and load failure. Main-frame errors and the legacy error callback set
 * isLoadFailed, and onPageFinished reads it to report either a failure or the first successful
 * finish. SSL errors show a dialog whose buttons both cancel the request, and URL loading
 * decisions go to the listener.
 */
package com.lorvera.sdk.ad.webview

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.lorvera.sdk.utils.debugLog
import com.lorvera.sdk.utils.errorLog
import com.lorvera.sdk.utils.warningLog

class AdWebViewClient(private val listener: Listener) : WebViewClient() {

  interface Listener {
    fun onPageFinished()
    fun onUrlLoading(url: String?): Boolean
    fun onLoadFail()
  }

  /**
   * Set on the first clean finish so the listener gets onPageFinished once; later finishes are
   * only logged.
   */
  var isAdPageFinished = false
  var isLoadFailed = false

  override fun onLoadResource(view: WebView?, url: String?) {
    debugLog(this, "onLoadResource($url)")
    super.onLoadResource(view, url)
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    debugLog(this, "onPageFinished($url)")
    super.onPageFinished(view, url)
    // A failure flagged earlier wins over success, and onLoadFail is sent on each finish while the
    // flag stays set.
    if (isLoadFailed) {
      listener.onLoadFail()
    } else if (!isAdPageFinished) {
      isAdPageFinished = true
      listener.onPageFinished()
    } else {
      warningLog(this, "onPageFinished($url) ad content already loaded")
    }
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    debugLog(this, "onPageStarted($url)")
    super.onPageStarted(view, url, favicon)
  }

  @TargetApi(Build.VERSION_CODES.M)
  @RequiresApi(Build.VERSION_CODES.M)
  override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    errorLog(this, "onReceivedHttpError(${request?.url}) error: ${error?.errorCode} - ${error?.description}")
    super.onReceivedError(view, request, error)
    // Only a main-frame error fails the ad; a failed image or script in the page leaves the flag
    // unchanged.
    if (request?.isForMainFrame == true) {
      isLoadFailed = true
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    errorLog(this, "onReceivedHttpError(${request?.url}) errorResponse: ${errorResponse?.statusCode} - ${errorResponse?.reasonPhrase}")
    // HTTP error statuses are only logged and do not set isLoadFailed.
    super.onReceivedHttpError(view, request, errorResponse)
  }

  override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
    errorLog(this, "onReceivedSslError() error: $error")
    if (error.certificate != null) {
      errorLog(this, "onReceivedSslError \n getCertificate().toString(): ${error.certificate}" +
        "\n getCertificate().getValidNotAfterDate(): ${error.certificate.validNotAfterDate}" +
        "\n getCertificate().getValidNotBeforeDate(): ${error.certificate.validNotBeforeDate}")
    }

    // For example, SSL_EXPIRED gives "Certificate has expired. The ad content was not loaded."
    val message = when (error.primaryError) {
      SslError.SSL_NOTYETVALID -> "Certificate is not yet valid."
      SslError.SSL_EXPIRED -> "Certificate has expired."
      SslError.SSL_IDMISMATCH -> "Certificate ID is mismatched."
      SslError.SSL_UNTRUSTED -> "Certificate is untrusted."
      else -> "Certificate error."
    } + " The ad content was not loaded."

    // Both buttons cancel the handler, so the page is never loaded past a certificate error
    // whichever button is pressed.
    AlertDialog.Builder(view.context)
      .setTitle("SSL Certificate Error")
      .setMessage(message)
      .setPositiveButton("OK", SslCancelListener(handler))
      .setNegativeButton("Cancel", SslCancelListener(handler))
      .create()
      .show()
  }

  /**
   * Returning true tells WebView the listener has handled the URL and stops the load; false lets
   * WebView load it.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return listener.onUrlLoading(url)
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    // The overload for API 21 and later passes the request URL as a string to the same listener
    // call.
    return listener.onUrlLoading(request?.url.toString())
  }

  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    errorLog(this, "onReceivedError() $errorCode - $description [$failingUrl]")
    super.onReceivedError(view, errorCode, description, failingUrl)
    // This older overload has no main-frame check, so any error it reports marks the load failed.
    isLoadFailed = true
  }

  private class SslCancelListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
      handler.cancel()
    }
  }
}

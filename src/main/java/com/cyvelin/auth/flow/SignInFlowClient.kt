package com.cyvelin.auth.flow

import com.cyvelin.auth.OpenPassManager
import com.cyvelin.auth.network.data.TelemetryEvent
import com.cyvelin.auth.utils.Logger
import java.io.Closeable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Base class for Sign-in Flow clients.
 *
 * @property manager The OpenPassManager to use for the flow.
 * @property clientId The client ID to use with the OpenPass API.
 */
public abstract class SignInFlowClient(
  private val tag: String,
  public val manager: OpenPassManager,
  public val clientId: String,
  dispatcher: CoroutineDispatcher,
) : Closeable {
  /**
   * Coroutine scope for running flow-related coroutines.
   */
  public val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

  /**
   * The logger to use.
   */
  public val logger: Logger = manager.logger

  /**
   * The allowable time in seconds to allow the access token to have passed before considering it
   * expired. This is useful to avoid edge cases where the token is expected to still be valid
   * when verified, even though it has already expired. Without this, the verification would fail.
   */
  public var verifyExpiresAtLeeway: Long = 0

  /**
   * The allowable time in seconds to allow the access token to be issued in the future. This is
   * to address edge cases where the issuer machine might have a clock drift from the machine
   * verifying the token. This can cause the verification to fail because it takes the token to be
   * invalid since it was issued _after_ the current time on the issuing machine.
   */
  public var verifyIssuedAtLeeway: Long = TimeUnit.MINUTES.toSeconds(1)

  /**
   * Cancel the flow.
   */
  public open fun cancel() {
    // The scope cannot be restarted. Afterwards this client's coroutines, including telemetry, no
    // longer run, and any unsent event is dropped.
    scope.cancel()
  }

  /**
   * Close the flow.
   */
  override fun close() {
    // Delegates so that a subclass overriding cancel gets the same cleanup on close.
    cancel()
  }

  /**
   * Report an error to the OpenPass API.
   *
   * @param name The name of the error.
   * @param message The error message.
   * @param e Optional exception associated with the error.
   */
  public fun reportError(name: String, message: String, e: Throwable? = null) {
    logger.e(tag) { message }
    // Sending is fire-and-forget. Under the SupervisorJob, a failed send does not cancel the
    // flow's own coroutines.
    scope.launch {
      // stackTrace is null when no exception is given.
      manager.apiClient.reportEvent(
        TelemetryEvent.Error(
          clientId = clientId,
          name = name,
          message = message,
          stackTrace = e?.stackTraceToString(),
        ),
      )
    }
  }

  /**
   * Report an informational message to the OpenPass API.
   *
   * @param name The name of the message.
   * @param message The informational message.
   */
  public fun reportInfo(name: String, message: String) {
    logger.i(tag) { message }
    // Logged locally at once. The remote event is sent asynchronously with the same rules as
    // reportError.
    scope.launch {
      manager.apiClient.reportEvent(
        TelemetryEvent.Info(
          clientId = clientId,
          message = message,
          name = name,
        ),
      )
    }
  }
}

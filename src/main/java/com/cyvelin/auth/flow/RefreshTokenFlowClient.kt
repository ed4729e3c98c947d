package com.cyvelin.auth.flow

import com.cyvelin.auth.OpenPassException
import com.cyvelin.auth.OpenPassManager
import com.cyvelin.auth.data.OpenPassTokens
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Client that handles the Refresh Token Flow.
 *
 * @param clientId The client ID to use with the OpenPass API.
 * @param manager The OpenPassManager to use for the flow.
 * @param dispatcher The dispatcher to use for coroutines.
 */
public class RefreshTokenFlowClient internal constructor(
  clientId: String,
  manager: OpenPassManager,
  dispatcher: CoroutineDispatcher,
) : SignInFlowClient(TAG, manager, clientId, dispatcher) {
  /**
   * Constructor that uses the default dispatcher.
   *
   * @param clientId The client ID to use with the OpenPass API.
   * @param manager The OpenPassManager to use for the flow.
   */
  public constructor(clientId: String, manager: OpenPassManager) : this(
    clientId,
    manager,
    Dispatchers.Default,
  )

  /**
   * Starts as Initialized and has no in-progress value, so it stays Initialized while a refresh is
   * running.
   */
  private val _state = MutableStateFlow<RefreshTokenFlowState>(RefreshTokenFlowState.Initialized)

  /**
   * The current state of the refresh token flow.
   */
  public val state: Flow<RefreshTokenFlowState> = _state.asStateFlow()

  /**
   * Check if the refresh token flow is complete.
   */
  public val isComplete: Boolean
    get() = _state.value is RefreshTokenFlowState.Complete

  /**
   * The listener for the Refresh Token Flow.
   */
  public var onRefreshTokenFlowChangedListener: RefreshTokenFlowChangedListener? = null

  private fun onError(e: Throwable) {
    logger.e(TAG, e) { "Unexpected error" }
    // The listener is called before the state changes, so a listener reading isComplete or state
    // still sees the previous value. It runs on the scope's dispatcher, not necessarily the main
    // thread.
    onRefreshTokenFlowChangedListener?.onError(e)
    _state.update { RefreshTokenFlowState.Error(e) }
  }

  private fun onSuccess(tokens: OpenPassTokens) {
    logger.i(TAG) { "Flow complete" }
    onRefreshTokenFlowChangedListener?.onComplete(tokens)
    _state.update { RefreshTokenFlowState.Complete(tokens) }
  }

  /**
   * Refresh the tokens using the refresh token.
   *
   * @param refreshToken The refresh token to use.
   */
  public fun refresh(refreshToken: String) {
    // Returns at once. Each call launches separately, so overlapping calls race and the last to
    // finish sets the state. After cancel or close, nothing runs.
    scope.launch {
      try {
        val tokens = manager.apiClient.refreshToken(clientId, refreshToken)

        // An OpenPassException here skips onSuccess, so the flow ends in Error even though the API
        // call returned tokens.
        manager.setTokensFromFlow(tokens, clientId, verifyExpiresAtLeeway, verifyIssuedAtLeeway)

        onSuccess(tokens)
      } catch (e: OpenPassException) {
        reportError(
          "refresh_flow_refresh_failure",
          "Failed to refresh tokens",
          e,
        )
        onError(e)
      }
    }
  }

  private companion object {
    const val TAG = "RefreshTokenFlowClient"
  }
}

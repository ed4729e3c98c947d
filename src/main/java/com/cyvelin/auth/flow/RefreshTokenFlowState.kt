package com.cyvelin.auth.flow

import com.cyvelin.auth.data.OpenPassTokens

/**
 * The state of the refresh token flow.
 */
public sealed interface RefreshTokenFlowState {
  /**
   * The refresh token flow is initialized but not yet started.
   */
  public data object Initialized : RefreshTokenFlowState

  /**
   * The refresh token flow is complete.
   *
   * @param tokens The tokens if the flow was successful.
   */
  public data class Complete(
    val tokens: OpenPassTokens?,
  ) : RefreshTokenFlowState

  /**
   * The refresh token flow encountered an error.
   *
   * @param error The error that occurred.
   */
  public data class Error(
    val error: Throwable,
  ) : RefreshTokenFlowState
}

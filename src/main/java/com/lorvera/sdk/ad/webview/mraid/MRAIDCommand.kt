/*
 * Parses MRAID command strings into these constants with UrlCommand.parse, storing each command's
 * declared params on the constant. Since each enum constant is a single shared instance, params
 * hold only the values from the latest parse of that constant. A missing required param makes
 * parse log the problem and return UNIDENTIFIED, so callers can read required params with getParam
 * after a successful match.
 */
package com.lorvera.sdk.ad.webview.mraid

import com.lorvera.sdk.utils.CommandParamDecoration
import com.lorvera.sdk.utils.UrlCommand
import com.lorvera.sdk.utils.errorLog

enum class MRAIDCommand(val value: String) {

  // ACTIONS
  CLOSE("close"),
  /**
   * The url param is optional here, so expand without a url still parses as EXPAND.
   */
  EXPAND("expand") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("url")
    )
  },
  RESIZE("resize"),
  /**
   * The url is required, so "open" without it parses as UNIDENTIFIED.
   */
  OPEN("open") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("url", true)
    )
  },

  // PROPERTIES
  SET_ORIENTATION("setOrientationProperties") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("allowOrientationChange"),
      CommandParamDecoration("forceOrientation")
    )
  },
  SET_RESIZE("setResizeProperties") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("width", true),
      CommandParamDecoration("height", true),
      CommandParamDecoration("offsetX", true),
      CommandParamDecoration("offsetY", true),
      CommandParamDecoration("customClosePosition"),
      CommandParamDecoration("allowOffscreen")
    )
  },
  SET_EXPAND("setExpandProperties") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("width", true),
      CommandParamDecoration("height", true),
      CommandParamDecoration("useCustomClose")
    )
  },
  USE_CUSTOM_CLOSE("useCustomClose") {
    override fun getContainersParams(): List<CommandParamDecoration> = listOf(
      CommandParamDecoration("useCustomClose", true)
    )
  },

  // GENERAL
  UNIDENTIFIED("unidentified");

  // PARAMS
  var params = mutableMapOf<String, String>()
  /**
   * Gives an empty string for a param that was absent or not declared.
   */
  fun getParam(key: String) = params[key] ?: ""

  // PARSING
  companion object {

    @Suppress("RemoveExplicitTypeArguments")
    fun parse(commandString: String): MRAIDCommand {
      val urlCommand = UrlCommand.parse(commandString)
      var command = MRAIDCommand.UNIDENTIFIED
      for (item in values()) {
        if (item.value == urlCommand.command) command = item
      }
      // UNIDENTIFIED declares no params, so an unknown name passes this check unchanged.
      if (!command.setParams(urlCommand.params)) {
        errorLog(this, "Command ${urlCommand.command} is invalid with parameters: ${urlCommand.params}")
        command = UNIDENTIFIED
      }
      return command
    }
  }

  open fun getContainersParams(): List<CommandParamDecoration> = emptyList()

  private fun setParams(paramMap: Map<String, String>): Boolean {
    // Clearing first drops values left on this shared constant by an earlier parse.
    params.clear()
    getContainersParams().forEach {
      if (paramMap.containsKey(it.name)) {
        params[it.name] = paramMap[it.name] ?: ""
      } else {
        if (it.required) {
          return false
        }
      }
    }
    return true
  }
}

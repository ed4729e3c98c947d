/*
 * Maps a command string to one of these constants, using UrlCommand.parse to split out the command
 * name and its params. setParams copies the params each constant declares and rejects the command
 * when a required one is missing. Unknown names and rejected commands both become UNIDENTIFIED.
 */
package com.lorvera.sdk.ad.webview

import com.lorvera.sdk.utils.CommandParamDecoration
import com.lorvera.sdk.utils.UrlCommand
import com.lorvera.sdk.utils.errorLog

enum class LorveraCommand(val value: String) {

  // MRAID
  MRAID_FINISH("onMraidFinish"),

  // VIDEO
  CELTRA_VIDEO_UNMUTE("hmCeltraVideoUnmuted"),
  CELTRA_VIDEO_MUTE("hmCeltraVideoMuted"),

  // GENERAL
  UNIDENTIFIED("unidentified");

  // PARAMS
  var params = mutableMapOf<String, String>()
  /**
   * Returns an empty string for a key that was not stored.
   */
  fun getParam(key: String) = params[key] ?: ""

  // PARSING
  companion object {

    @Suppress("RemoveExplicitTypeArguments")
    fun parse(commandString: String): LorveraCommand {
      val urlCommand = UrlCommand.parse(commandString)
      var command = LorveraCommand.UNIDENTIFIED
      for (item in values()) {
        // Values differ, so at most one constant matches; with no match the result stays
        // UNIDENTIFIED.
        if (item.value == urlCommand.command) command = item
      }
      if (!command.setParams(urlCommand.params)) {
        errorLog(this, "Command ${urlCommand.command} is invalid with parameters: ${urlCommand.params}")
        command = UNIDENTIFIED
      }
      return command
    }
  }

  open fun getContainersParams(): List<CommandParamDecoration> = emptyList()

  /**
   * Keeps only declared param names, ignoring extras, and returns false on the first missing
   * required name.
   */
  private fun setParams(paramMap: Map<String, String>): Boolean {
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

package com.lorvera.sdk.ad.webview.mraid

/**
 * Holds expand size and custom close choice, with FULLSCREEN (-1) as the size used by the default.
 */
data class MRAIDExpandProperties(val width: Int, val height: Int, val useCustomClose: Boolean) {

  companion object {
    const val FULLSCREEN: Int = -1

    fun getDefault(): MRAIDExpandProperties = MRAIDExpandProperties(FULLSCREEN, FULLSCREEN, false)

    fun parseCommand(command: MRAIDCommand): MRAIDExpandProperties {
      return if (command == MRAIDCommand.SET_EXPAND) {
        // Width and height are required for SET_EXPAND, but toInt still throws on a non-numeric
        // value.
        val width = command.getParam("width").toInt()
        val height = command.getParam("height").toInt()
        // Only the exact string "true" enables it; "TRUE" or a missing value gives false.
        val useCustomClose = command.getParam("useCustomClose") == "true"
        MRAIDExpandProperties(width, height, useCustomClose)
      } else getDefault()
    }
  }
}

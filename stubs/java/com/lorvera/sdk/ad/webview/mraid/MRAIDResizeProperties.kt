// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.webview.mraid.MRAIDResizeProperties (outside
// code, not served): the resize properties an MRAID ad sets, read from its setResizeProperties
// command. -987 marks a size or offset that was never set (MRAIDHandler checks for it).
package com.lorvera.sdk.ad.webview.mraid

data class MRAIDResizeProperties(
    val width: Int,
    val height: Int,
    val offsetX: Int,
    val offsetY: Int,
    val customClosePosition: String,
    val allowOffscreen: Boolean
) {

    companion object {
        const val UNSET: Int = -987

        fun getDefault(): MRAIDResizeProperties = MRAIDResizeProperties(UNSET, UNSET, UNSET, UNSET, "top-right", true)

        fun parseCommand(command: MRAIDCommand): MRAIDResizeProperties {
            return if (command == MRAIDCommand.SET_RESIZE) {
                MRAIDResizeProperties(
                    command.getParam("width").toIntOrNull() ?: UNSET,
                    command.getParam("height").toIntOrNull() ?: UNSET,
                    command.getParam("offsetX").toIntOrNull() ?: UNSET,
                    command.getParam("offsetY").toIntOrNull() ?: UNSET,
                    command.getParam("customClosePosition").ifBlank { "top-right" },
                    command.getParam("allowOffscreen") != "false")
            } else getDefault()
        }
    }
}

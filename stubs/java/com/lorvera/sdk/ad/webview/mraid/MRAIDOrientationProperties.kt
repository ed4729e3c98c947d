// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.webview.mraid.MRAIDOrientationProperties
// (outside code, not served): the orientation properties an MRAID ad sets, read from its
// setOrientationProperties command. Defaults as in MRAID: orientation may change, none forced.
package com.lorvera.sdk.ad.webview.mraid

data class MRAIDOrientationProperties(val allowOrientationChange: Boolean, val forceOrientation: String) {

    companion object {
        fun getDefault(): MRAIDOrientationProperties = MRAIDOrientationProperties(true, "none")

        fun parseCommand(command: MRAIDCommand): MRAIDOrientationProperties {
            return if (command == MRAIDCommand.SET_ORIENTATION) {
                val allowOrientationChange = command.getParam("allowOrientationChange") != "false"
                val forceOrientation = command.getParam("forceOrientation").ifBlank { "none" }
                MRAIDOrientationProperties(allowOrientationChange, forceOrientation)
            } else getDefault()
        }
    }
}

/*
 * Splits a command string at '?' into a command name and '&'-separated key=value parameters.
 */
package com.lorvera.sdk.utils

class UrlCommand {
    var command: String = ""
    var params: MutableMap<String, String> = mutableMapOf()

    companion object {
        fun parse(commandString: String): UrlCommand {
            val urlCommand = UrlCommand()
            val parts = commandString.split("?")
            if (parts.size == 2) {
                urlCommand.command = parts[0]
                parts[1].split("&").forEach {
                    val paramSet = it.split("=")
                    // Pairs without exactly one '=' are dropped, so "a=1&b&c=2=3" keeps only a,
                    // and a repeated key keeps its last value.
                    if (paramSet.size == 2) {
                        urlCommand.params[paramSet[0]] = paramSet[1]
                    }
                }
            } else if (parts.size == 1) {
                urlCommand.command = parts[0]
            } else {
                // With more than one '?', command and params both stay empty.
                errorLog("Invalid url: $commandString")
            }

            return urlCommand
        }
    }
}

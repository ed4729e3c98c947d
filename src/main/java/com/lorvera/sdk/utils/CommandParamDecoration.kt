/*
 * Holds a command parameter's name and whether it is required, which defaults to false.
 */
package com.lorvera.sdk.utils

data class CommandParamDecoration(
    val name: String,
    val required: Boolean = false
) {
    override fun toString(): String {
        return "CommandParamDecoration" + "(name=$name, required=$required)"
    }
}

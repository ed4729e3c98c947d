/*
 * Treats a message as blank when it is null or when any one of its three strings is blank.
 */
@file:JvmName("LorveraAdMessageKt")

package com.lorvera.sdk.model

fun LorveraAdMessage?.isNullOrBlank(): Boolean {
    return this == null || this.content.isBlank() ||
            this.cancel.isBlank() || this.confirm.isBlank()
}

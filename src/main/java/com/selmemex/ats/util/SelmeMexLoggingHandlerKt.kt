@file:JvmName("SelmeMexLoggingHandlerKt")

package com.selmemex.ats.util

import java.util.logging.Level
import java.util.logging.Logger

/**
 * These are extension messages for logging in each class that need to log messages.
 * Make sure to import the functions for specific classes were you call them.
 *
 * Call them with something like: logD("my log message") in a class that uses the import
 */
private val Any.logger
    get() = Logger.getLogger(javaClass.simpleName)

/**
 * The logger is named after the receiver's simple class name. A null message is logged as an empty
 * string.
 */
fun Any.logD(message: String?) = logger.log(Level.FINE, message ?: "")

fun Any.logE(message: String?) = logger.log(Level.SEVERE, message ?: "")

fun Any.logI(message: String?) = logger.log(Level.INFO, message ?: "")

fun Any.logW(message: String?) = logger.log(Level.WARNING, message ?: "")

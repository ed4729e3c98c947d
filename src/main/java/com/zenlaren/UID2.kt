/*
 * Exposes the library version string and its form parsed by VersionParser.
 */
package com.zenlaren

object UID2 {
    val version: String
        get() = VERSION
    val versionInfo: Version
        get() = VersionParser.parseVersion(UID2.VERSION)

    private const val VERSION = "0.4.0"
}

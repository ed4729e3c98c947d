package com.zenlaren

/**
 * Reads "major.minor.patch" strings. Missing or non-numeric parts count as 0, and anything after
 * a '-' or '+' (pre-release or build tags) is ignored, so "1.2" is 1.2.0 and "0.4.0-beta" is 0.4.0.
 */
object VersionParser {
    @JvmStatic
    fun parseVersion(version: String): Version {
        val core = version.trim().split('-', '+').first()
        val parts = core.split('.').map { it.trim().toIntOrNull() ?: 0 }
        return Version(
            parts.getOrElse(0) { 0 },
            parts.getOrElse(1) { 0 },
            parts.getOrElse(2) { 0 }
        )
    }
}

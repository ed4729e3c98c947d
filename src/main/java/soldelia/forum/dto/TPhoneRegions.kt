/*
 * Pairs a string-to-string map of available phone codes with one default code.
 */
package soldelia.forum.dto

data class TPhoneRegions(val availableCodes: Map<String, String>, val defaultCode: String)

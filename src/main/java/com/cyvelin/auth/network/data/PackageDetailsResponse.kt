/*
 * Parses a JSON array of objects into package names, each with its list of signature strings,
 * keeping the array's order. Entries that lack either a name or a signatures array are silently
 * left out, while a malformed element aborts the whole parse with JSONException.
 */
package com.cyvelin.auth.network.data

import com.cyvelin.auth.data.PackageDetails
import org.json.JSONArray
import org.json.JSONException

data class PackageDetailsResponse(
    val packageDetails: List<PackageDetails>,
) {
    companion object {
        @Throws(JSONException::class)
        private fun toStringList(array: JSONArray): List<String> {
            // Copies the elements in array order; one element getString rejects throws and ends
            // the whole parse.
            return mutableListOf<String>().apply {
                for (i in 0 until array.length()) {
                    val element = array.getString(i)
                    add(element)
                }
            }.toList()
        }

        @Throws(JSONException::class)
        fun fromJson(array: JSONArray): PackageDetailsResponse {
            return mutableListOf<PackageDetails>().apply {
                for (i in 0 until array.length()) {
                    // getJSONObject throws when an element is not an object, so unlike missing
                    // fields this fails the whole array.
                    val element = array.getJSONObject(i)
                    val name = element.opt("name")?.toString()
                    val signatures = element.optJSONArray("signatures")
                    // For example {"name":"a"} is skipped, while {"name":"a","signatures":[]} is
                    // kept with an empty list.
                    if (name != null && signatures != null) {
                        add(
                            PackageDetails(
                                name = name,
                                signatures = toStringList(signatures)
                            )
                        )
                    }
                }
            }.run(::PackageDetailsResponse)
        }
    }
}

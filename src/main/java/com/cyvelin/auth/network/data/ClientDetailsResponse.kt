/*
 * Parses a client-details JSON object into a ClientDetailsResponse, which maps field for field
 * onto ClientDetails. fromJson returns null when client_id or name is absent, while both URIs are
 * optional. The android_packages array is parsed by PackageDetailsResponse. An application_logos
 * entry is kept only when it has a url and a file type that LogoType recognises.
 */
package com.cyvelin.auth.network.data

import com.cyvelin.auth.data.ClientDetails
import com.cyvelin.auth.data.ClientLogo
import com.cyvelin.auth.data.LogoType
import com.cyvelin.auth.data.PackageDetails
import org.json.JSONException
import org.json.JSONObject

data class ClientDetailsResponse(
    val clientId: String,
    val name: String,
    val applicationUri: String?,
    val privacyPolicyUri: String?,
    val androidPackages: List<PackageDetails>,
    val logos: List<ClientLogo>
) {
    fun toClientDetails(): ClientDetails = ClientDetails(
        clientId = clientId,
        name = name,
        applicationUri = applicationUri,
        privacyPolicyUri = privacyPolicyUri,
        androidPackages = androidPackages,
        logos = logos
    )

    companion object {
        // Returns null, so fromJson skips the entry, when file_type or url is missing or
        // LogoType.forFileType does not map the type.
        private fun getLogoFromJson(obj: JSONObject): ClientLogo? {
            val fileType = obj.opt("file_type")?.toString() ?: return null
            val url = obj.opt("url")?.toString() ?: return null

            // Make sure we support the file type
            val logoType = LogoType.forFileType(fileType) ?: return null

            return ClientLogo(
                type = logoType,
                url = url
            )
        }

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): ClientDetailsResponse? {
            val clientId = json.opt("client_id")?.toString() ?: return null
            val name = json.opt("name")?.toString() ?: return null
            val applicationUri = json.opt("application_uri")?.toString()
            val privacyPolicyUri = json.opt("privacy_policy_uri")?.toString()

            val logosArray = json.optJSONArray("application_logos")
            val packagesArray = json.optJSONArray("android_packages")

            // A missing android_packages or application_logos array becomes an empty list rather
            // than null.
            val packagesList =
                packagesArray?.let { PackageDetailsResponse.fromJson(it).packageDetails }
                    ?: emptyList()

            val logosList = logosArray?.let { arr ->
                val result = ArrayList<ClientLogo>()
                for (i in 0 until arr.length()) {
                    // Each element is treated as a JSON object; incomplete or unsupported logos
                    // are skipped, so the list can be shorter than the array.
                    val logo = getLogoFromJson(arr[i] as JSONObject) ?: continue
                    result.add(logo)
                }
                result
            } ?: emptyList()

            return ClientDetailsResponse(
                clientId = clientId,
                name = name,
                applicationUri = applicationUri,
                privacyPolicyUri = privacyPolicyUri,
                androidPackages = packagesList,
                logos = logosList
            )
        }
    }

}

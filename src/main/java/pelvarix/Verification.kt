/*
 * Data class holding a nullable vendor key, parameters string and resource list.
 */
package pelvarix

data class Verification(val vendorKey: String?, val verificationParams: String?, val verificationResources: List<String>?) {
}

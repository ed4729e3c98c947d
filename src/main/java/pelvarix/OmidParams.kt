/*
 * Carries an ad type string and a list of verifications, along with short key names kept as
 * constants.
 */
package pelvarix

class OmidParams(adType: String, verifications: List<Verification>) {

    companion object {
        val typeKey = "t"
        val keyKey = "k"
        val partnerKey = "p"
        val urlKey = "u"
        val valueKey = "v"
        val deviceKey = "d"
        val deviceVersionKey = "dv"
        val nameKey = "n"
        val nameVersionKey = "nv"
        /**
         * Has the same value as valueKey, so the two names give the same key.
         */
        val versionKey = "v"
        val vendorKey = "vendor"
        val apiFrameworkKey = "apiFramework"
        val omidKey = "omid"
        val javaScriptResourceKey = "JavaScriptResource"
        val verificationParametersKey = "VerificationParameters"
    }

    val adType: String = adType
    val verifications = verifications

}

/*
 * Holds the data read from one VAST ad: media files, tracking events, impression and error URLs,
 * verifications and a few single values such as the ad system and video URL. The companion objects
 * keep the element and attribute names as string constants. Callers fill the lists through the add
 * methods and read them back through the public lists or the getters. Error URLs are stored with a
 * placeholder that resolveErrorUrls swaps for a numeric error code. Tracking offsets arrive as
 * "hh:mm:ss" text and are stored as milliseconds.
 */
package pelvarix

class NativeAdPayload {

    companion object {
        val vastTag = "VAST"
        val versionAttr = "version"
        private val wrapperTag = "Wrapper"
        val inlineTag = "InLine"
        private val creativeTag = "Creative"
        private val apiFrameworkAttr = "apiFramework"
        private val idAttr = "id"
        private val linearTag = "Linear"
        val impressionTag = "Impression"
        val durationTag = "Duration"
        val clickThroughTag = "ClickThrough"
        val clickTrackingTag = "ClickTracking"
        val errorTag = "Error"
        val adTagUriTag = "VASTAdTagURI"
        val verificationTag = "Verification"
        private val adVerificationsTag = "AdVerifications"
    }

    /**
     * Only url can be read from outside; the other constructor values are stored but private.
     */
    class MediaFile(
        private val delivery: String?,
        private val width: String?,
        private val height: String?,
        val url: String?,
        private val apiFramework: String?
    ) {
        companion object
    }

    /**
     * When built through addTrackingEvent, offset is in milliseconds, as returned by
     * parseOffsetMillis.
     */
    class TrackingEvent(
        val event: String?,
        private val offset: Double,
        val url: String?
    ) {
        companion object {
            private val creativeViewTag = "creativeView"
            val startTag = "start"
            val firstQuartileTag = "firstQuartile"
            val midpointTag = "midpoint"
            val thirdQuartileTag = "thirdQuartile"
            val completeTag = "complete"
            val muteTag = "mute"
            val unmuteTag = "unmute"
            val pauseTag = "pause"
            val rewindTag = "rewind"
            val resumeTag = "resume"
            val fullscreenTag = "fullscreen"
            val exitFullscreenTag = "exitFullscreen"
            private val expandTag = "expand"
            private val collapseTag = "collapse"
            private val acceptInvitationTag = "acceptInvitation"
            private val closeTag = "close"
            private val skipTag = "skip"
            private val progressTag = "progress"
            private val acceptInvitationLinearTag = "acceptInvitationLinearkip"
            private val closeLinearTag = "closeLinear"
            val trackingTag = "Tracking"
            val eventAttr = "event"
            val offsetAttr = "offset"
        }

        /**
         * Example: event "start", offset 5000.0 and url "u" give
         * "event:start|offset:5000.0|url:u"; the url part is dropped when url is null or empty.
         */
        override fun toString(): String {
            return "event:" + event +
                    "|offset:" + offset +
                    (if (url?.isNotEmpty() == true) {
                        "|url:$url"
                    } else {
                        ""
                    })
        }
    }

    /**
     * resolveErrorUrls replaces every occurrence of this token in each error URL with the code.
     */
    private val errorPlaceholder = "[ERRORCODE]"
    var adSystem: String? = null
        private set
    private var adTagUri: String? = null
    private var ended = false
    var videoUrl: String? = null
    var skipOffset: String? = null
    var adParameters: String? = null
    /**
     * addSeenUrl does not check for duplicates, so seenUrlCount counts repeated adds and
     * hasSeenUrl is a linear search.
     */
    private val seenUrls: MutableList<String> = mutableListOf()
    val impressionUrls: MutableList<String> = mutableListOf()
    val errorUrls: MutableList<String> = mutableListOf()
    val errorTrackingUrls: MutableList<String> = mutableListOf()
    val trackingEvents: MutableList<TrackingEvent> = mutableListOf()
    /**
     * Declared nullable but set once to a list and never reassigned, so the null checks and the !!
     * in addMediaFile always find a list.
     */
    val mediaFiles: MutableList<MediaFile>? = mutableListOf()
    val verifications: MutableList<Verification> = mutableListOf()

    fun markEnded() {
        ended = true
    }

    /**
     * Returns null rather than throwing when no media file has been added.
     */
    fun getFirstMediaFile(): MediaFile? {
        return if (mediaFiles != null && mediaFiles.size > 0) {
            mediaFiles[0]
        } else {
            null
        }
    }

    fun getFirstVerification(): Verification? {
        return if (verifications.size >= 1) {
            verifications[0]
        } else {
            null
        }
    }

    /**
     * Returns the same list object, not a copy, so later addVerification calls show through it.
     */
    fun getVerificationItems(): List<Verification> {
        return verifications
    }

    fun seenUrlCount(): Int {
        return seenUrls.size
    }

    fun hasSeenUrl(str: String): Boolean {
        return seenUrls.contains(str)
    }

    fun addSeenUrl(str: String) {
        seenUrls.add(str)
    }

    /**
     * The offset text is parsed here; text that does not parse gives an offset of 0.0.
     */
    fun addTrackingEvent(str: String?, offset: String?, url: String?): TrackingEvent {
        val trackingEvent = TrackingEvent(str, parseOffsetMillis(offset), url)
        trackingEvents.add(trackingEvent)

        return trackingEvent
    }

    fun addImpressionUrl(impressionUrl: String) {
        impressionUrls.add(impressionUrl)
    }

    fun addErrorUrl(errorUrl: String) {
        errorUrls.add(errorUrl)
    }

    /**
     * A null verification is ignored rather than stored.
     */
    fun addVerification(verification: Verification?) {
        verification?.let {
            verifications.add(it)
        }
    }

    fun addErrorTrackingUrl(errorUrl: String) {
        errorTrackingUrls.add(errorUrl)
    }

    /**
     * Builds a new list and leaves errorUrls unchanged; errorTrackingUrls are not included.
     * Example: "e?c=[ERRORCODE]" with MEDIA_FILE_NOT_FOUND becomes "e?c=401".
     */
    fun resolveErrorUrls(errorCode: VastErrorCode): List<String> {
        val list = mutableListOf<String>()
        this.errorUrls.forEach { s -> list.add(s.replace(errorPlaceholder, errorCode.getCode())) }

        return list
    }

    fun addMediaFile(delivery: String?, width: String?, height: String?, url: String?, apiFramework: String?): MediaFile {
        val mediaFile = MediaFile(delivery, width, height, url, apiFramework)
        this.mediaFiles!!.add(mediaFile)

        return mediaFile
    }

    /**
     * Matches the event name exactly and case-sensitively, and keeps the order in which events
     * were added.
     */
    fun findTrackingEvents(event: String): List<TrackingEvent> {
        return trackingEvents.filter { s -> s.event == event }
    }

    fun addAdSystem(adSystem: String?) {
        this.adSystem = adSystem
    }

    fun setAdTagUri(adTagUri: String?) {
        this.adTagUri = adTagUri
    }

    // Converts an "hh:mm:ss" offset to milliseconds; anything else yields 0.
    fun parseOffsetMillis(str: String?): Double {
        // Example: "00:01:30.5" gives 0*3600 + 1*60 + 30.5 = 90.5 seconds, then 90500.0 ms. Null
        // input, or input without exactly three parts, keeps 0.0.
        var result = 0.0
        if (str != null) {
            // Trailing empty fields are dropped, so "00:01:30:" still splits into three parts.
            val strArr: Array<String> = str.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (strArr.size == 3) {
                // If any part is not a number, the whole method returns 0.0 at once.
                result = (strArr[0].toDoubleOrNull() ?: return 0.0) * 3600 +
                        (strArr[1].toDoubleOrNull() ?: return 0.0) * 60 +
                        (strArr[2].toDoubleOrNull() ?: return 0.0)
            }
        }
        return result.times(1000)
    }

    /**
     * Each constant carries its numeric code as a string; getCode returns it for the placeholder
     * swap in resolveErrorUrls.
     */
    enum class VastErrorCode (private val allCodes: String) {

        XML_PARSE_ERROR("100"),
        SCHEMA_VALIDATION_ERROR("101"),
        VERSION_NOT_SUPPORTED("102"),
        TRAFFICKING_ERROR("200"),
        DIFFERENT_LINEARITY_ERROR("201"),
        DURATION_NOT_MATCH("202"),
        SIZE_NOT_MATCH("203"),
        GENERAL_WRAPPER_ERROR("300"),
        WRAPPER_TIMEOUT("301"),
        WRAPPER_LIMIT_REACHED("302"),
        NO_AD_RESPONSE_AFTER_WRAPPERS("303"),
        GENERAL_LINEAR_ERROR("400"),
        MEDIA_FILE_NOT_FOUND("401"),
        MEDIA_FILE_TIMEOUT("402"),
        MEDIA_FILE_SPEC_NOT_SUPPORTED("403"),
        MEDIA_FILE_NOT_SUPPORTED_RUNTIME("405"),
        GENERAL_NON_LINEAR_ADS_ERROR("500"),
        CREATIVE_DIMENSION_NOT_ALIGN("501"),
        UNABLE_FETCH_NON_LINEAR_ADs("502"),
        CANNOT_FIND_SUPPORTED_NON_LINEAR_RESOURCE("503"),
        GENERAL_COMPANION_ERROR("600"),
        UNABLE_DISPLAY_COMPANION_CUZ_CREATIVE_NOT_FIT("601"),
        UNABLE_DISPLAY_REQUIRED_COMPANION("602"),
        UNABLE_FETCH_COMPANION("603"),
        CANNOT_FIND_SUPPORTED_COMPANION("604"),
        UNDEFINED_ERROR("900"),
        GENERAL_VPAID_ERROR("901");

        fun getCode(): String {
            return this.allCodes
        }
    }
}

/*
 * Extends the video ad listener with replay and call-to-action callbacks.
 */
package pelvarix

interface VideoEventHandler: AdRequestTask.VideoAdListener {
    fun replay()
    fun callToAction()
}

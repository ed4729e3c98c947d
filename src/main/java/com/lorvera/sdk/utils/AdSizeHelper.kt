/*
 * Converts an ad's nominal size into a pixel size for its container according to a scaling mode.
 * The modes are width-fitted, full screen, container width with a dip height, or the ad's own size
 * in dip. The public entry points guard against zero container dimensions and delegate to
 * calculateAdSize. For width-fitted ads they can shrink the result further so it fits inside the
 * container while keeping its aspect ratio.
 */
package com.lorvera.sdk.utils

import android.content.Context
import com.lorvera.sdk.ad.LorveraBanner
import com.lorvera.sdk.model.LorveraAd

class AdSizeHelper {
    companion object {
        /**
         * Always uses width-fitting; for example, a 320x50 size in a 1080-wide container gives a
         * ratio of 3.375 and a height of 168 after truncation.
         */
        fun getRequiredHeightForAd(context: Context, adContainerWidth: Int, acceptedAdSize: LorveraBanner.AdSize): Int {
            val requiredAdSize = calculateAdSize(context, adContainerWidth,
                    Size(acceptedAdSize.width, acceptedAdSize.height), 1)
            return requiredAdSize.height
        }

        fun getScaledAdSize(context: Context, adContainer: Size, ad: LorveraAd,
                            centerInsideContainer: Boolean): Size {
            return getScaledAdSize(context, adContainer, Size(ad.width, ad.height), ad.sc, centerInsideContainer)
        }

        fun getScaledAdSize(context: Context, adContainer: Size, ad: Size, sc: Int,
                            centerInsideContainer: Boolean): Size {
            // Returns an empty size instead of computing a ratio against a zero width.
            if (adContainer.width == 0) {
                warningLog(this, "Ad container width is 0.")
                return Size(0, 0)
            }

            if (centerInsideContainer && adContainer.height == 0) {
                warningLog(this, "Center inside container with ad container height 0.")
                return Size(0, 0)
            }

            val scaled = calculateAdSize(context, adContainer.width, ad, sc)
            // Only width-fitted results are constrained; the other modes are returned as computed
            // even when centering is requested.
            if (centerInsideContainer && sc == 1) {
                constrainToContainer(adContainer, scaled)
            }

            return scaled
        }

        /**
         * Shrinks scaledAd in place, first to the container width and then to its height, keeping
         * the aspect ratio. For example, 1080x168 in a 1080x100 container becomes 642x100.
         */
        private fun constrainToContainer(container: Size, scaledAd: Size) {
            if (scaledAd.width > container.width) {
                scaledAd.height = (container.width.toDouble() / scaledAd.width
                        * scaledAd.height).toInt()
                scaledAd.width = container.width
            }

            if (scaledAd.height > container.height) {
                scaledAd.width = (container.height.toDouble() / scaledAd.height
                        * scaledAd.width).toInt()
                scaledAd.height = container.height
            }
        }

        // 1: scale to the container width, 2: full screen size,
        // 3: container width with the ad's height in dip, otherwise: the ad's size in dip
        private fun calculateAdSize(context: Context, adContainerWidth: Int, ad: Size,
                                    scalingMode: Int): Size {
            // The screen size is only used by mode 2.
            val screenSize = context.getScreenSize()

            return when (scalingMode) {
                1 -> {
                    val ratio = adContainerWidth.toDouble() / ad.width
                    Size(adContainerWidth, (ratio * ad.height).toInt())
                }

                2 -> {
                    Size(screenSize.width, screenSize.height)
                }

                3 -> {
                    Size(adContainerWidth, context.getPixelByDip(ad.height))
                }

                else -> {
                    val width = context.getPixelByDip(ad.width)
                    val height = context.getPixelByDip(ad.height)
                    Size(width, height)
                }
            }
        }
    }

}

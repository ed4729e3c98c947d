/*
 * Abstract RelativeLayout that resizes its ad, logo, control buttons and completion-panel icons in
 * proportion to its measured width. onFinishInflate reads the display metrics and then calls
 * initViews, which the subclass implements; the sizing code only touches view fields that are
 * non-null by then. Each changed layout computes scale as the width over 320 and textScale as the
 * width over the display's pixel width. It then derives scaled label text sizes from dimension
 * resources and calls applyLayoutSizes. That method writes sizes from the open get...InPixel
 * methods into each child's layout params, so overriding one getter changes one size.
 */
package pelvarix

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrerio.ads.R
import kotlin.math.roundToInt

abstract class AbsVideoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    /**
     * Filled in onFinishInflate; its widthPixels is the divisor of textScale in onLayout.
     */
    private val displayMetrics = DisplayMetrics()
    /**
     * Reference width the size getters are built around; it is compared directly with the pixel
     * width from onLayout, so scale is 1.0 only at exactly 320.
     */
    val DEFAULT_WIDTH = 320  // dp
    /**
     * Width last applied; starting at 320 makes a first layout of exactly 320 take the early
     * return in onLayout.
     */
    private var currentWidth = DEFAULT_WIDTH
    /**
     * Ratio of currentWidth to 320, multiplied into every getter's base size; e.g. a layout 480
     * wide gives 1.5.
     */
    private var scale = 1.0

    // orientation vertical(portrait) or landscape
    var orientationVertical: () -> Boolean = {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        var rotation = windowManager?.defaultDisplay?.rotation

        (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ||
                (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270)
    }

    /******** general info */
    var ad: ImageView? = null
    var logo: ImageView? = null

    var btnRestore: Button? = null
    /**
     * Sized with the replay width (base 40) but the restore height (320 / 16 = 20) in
     * applyLayoutSizes.
     */
    var btnRestoreComplete: Button? = null
    var btnAudioSwitcher: Button? = null

    var progressBar: ProgressBar? = null
    var textureView: TextureView? = null

    /******** complete background (image, label and associated buttons) */
    var completeCover: View? = null
    var replayPanel: View? = null
    var learnMorePanel: View? = null

    var replay: ImageView? = null
    var learnMore: ImageView? = null
    var btnMore: Button? = null     // [More]

    /**
     * Width of this view over the display width in pixels; e.g. 540 on a 1080 display gives 0.5. A
     * value of exactly 1.0 skips both computing and applying scaled text sizes.
     */
    private var textScale = 1.0F
    /**
     * Pixel text sizes taken from dimension resources times textScale; they keep their last values
     * whenever textScale is 1.0.
     */
    private var scaledTextSizeReplay = 1.0F
    private var scaledTextSizeLearnMore = 1.0F
    private var scaledTextSizeBtnMore = 1.0F

    /**
     * labelReplay also gates applyLayoutSizes: while it is null or tagged, no child is resized.
     */
    var labelLearnMore: TextView? = null
    var labelReplay: TextView? = null


    /**
     * 初始化 View
     */
    abstract fun initViews()


    /**
     * 在 window 生成後, 初始化我們的 view
     */
    override fun onFinishInflate() {
        // The metrics are read before initViews and before any layout, since onLayout divides by
        // their widthPixels.
        super.onFinishInflate()

        /** 取得螢幕參數 DisplayMetrics(螢幕信息) */
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.defaultDisplay
                ?.getMetrics(displayMetrics)

        /** 實體化所有物件(View) */
        initViews()
    }

    /**
     * 在(初始)layout 時呼叫
     * @see applyLayoutSizes
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        orientationVertical()
        val context = context

        // changed is false when the bounds are unchanged, so repeated layouts at the same size do
        // no work.
        if (changed) {
            val lastWidth = currentWidth
            val currtWidth = (right - left)
            val standardWidth = DEFAULT_WIDTH

            // A width of exactly 320 that is already applied returns here, so scale, textScale and
            // the child sizes are left as they were.
            if (standardWidth == currtWidth && lastWidth == currtWidth) {
                return
            }
            // Only a width that differs from the last applied one recomputes the scales; any other
            // already-applied width falls through with nothing to do.
            if (lastWidth != currtWidth) {
                currentWidth = currtWidth   // current measured width
                scale = currtWidth.toDouble() / standardWidth   // default width (320 dp)

                // Uses the display width from onFinishInflate, unlike scale, which uses 320; e.g.
                // 720 px wide on a 1440 px display gives 0.5, halving each dimension resource.
                textScale = currtWidth.toFloat()/displayMetrics.widthPixels // final scale
                // Scaled sizes need resources, so without a context they keep their previous
                // values.
                if (context!=null && textScale != 1.0F) {
                    scaledTextSizeReplay = context.resources.getDimension(R.dimen.size_complete_replay).let { it * textScale }
                    scaledTextSizeLearnMore = context.resources.getDimension(R.dimen.size_complete_learn_more).let { it * textScale }
                    scaledTextSizeBtnMore = context.resources.getDimension(R.dimen.size_video_more).let { it * textScale }
                    Log.e(TAG, "scaledTextSizeReplay : $scaledTextSizeReplay")
                    Log.e(TAG, "scaledTextSizeLearnMore : $scaledTextSizeLearnMore")
                    Log.e(TAG, "scaledTextSizeBtnMore : $scaledTextSizeBtnMore")
                }
                // Runs only after currentWidth and scale are updated, since every getter reads
                // them.
                applyLayoutSizes()
            }
        }
    }


    /**
     * fix dynamic width size for video controller (replay controller)
     *
     * 在 onLayout 呼叫第一次後, 用來調整各控制按鈕的寬和長
     * @see onLayout
     */
    fun applyLayoutSizes() {
        // Nothing is resized until initViews has set labelReplay; a tag on that label also skips
        // all resizing, text sizes included.
        if (labelReplay == null || labelReplay?.tag != null) {
            return
        }

        // Each block edits the existing layout params and assigns them back so the view picks up
        // the new size; views without params are skipped.
        this.ad?.apply {
            val lp = layoutParams
            if (lp != null) {
                lp.width = getAdWidthInPixel()
                lp.height = getAdHeightInPixel()
                layoutParams = lp
            }
        }

        this.logo?.apply {
            layoutParams?.let {
                it.width = getLogoWidthInPixel()
                it.height = getLogoHeightInPixel()
                layoutParams = it
            }
        }

        this.btnRestore?.apply {
            layoutParams?.let {
                it.width = getRestoreWidthInPixel()
                it.height = getRestoreHeightInPixel()
                layoutParams = it
            }
        }

        this.btnRestoreComplete?.apply {
            layoutParams?.let {
                it.width = getReplayWidthInPixel()
                it.height = getRestoreHeightInPixel()
                layoutParams = it
            }
        }

        this.btnAudioSwitcher?.apply {
            layoutParams?.let {
                it.width = getAudioSwitchWidthInPixel()
                it.height = getAudioSwitchHeightInPixel()
                layoutParams = it
            }
        }

        this.btnMore?.apply {
            layoutParams?.let {
                it.width = getMoreWidthInPixel()
                it.height = getMoreHeightInPixel()
                layoutParams = it
            }
        }

        this.replay?.apply {
            layoutParams?.let {
                it.width = getReplayWidthInPixel()
                it.height = getReplayHeightInPixel()
                layoutParams = it
            }
        }

        this.learnMore?.apply {
            layoutParams?.let {
                it.width = getLearnMoreWidthInPixel()
                it.height = getLearnMoreHeightInPixel()
                layoutParams = it
            }
        }

        // scale label text sizes
        if (textScale != 1.0F) {
            // Raw pixel units are used because getDimension already returned pixel values.
            labelReplay?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSizeReplay)
            labelLearnMore?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSizeLearnMore)
            btnMore?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSizeBtnMore)
        }
    }


    /**
     * Both branches return currentWidth, since the else branch runs only when it equals 320, so
     * the ad image always spans this view's width.
     */
    open fun getAdWidthInPixel() = (
        if (currentWidth != DEFAULT_WIDTH)
            currentWidth
        else
            DEFAULT_WIDTH
    )

    /**
     * Each getter follows the same rule: the base value at width 320, otherwise base times scale,
     * rounded; e.g. 15 at scale 2.0 gives 30.
     */
    open fun getAdHeightInPixel() = (
        if (currentWidth != DEFAULT_WIDTH)
            (15 * scale).roundToInt()
        else
            15
    )

    open fun getLogoWidthInPixel() =  (
        if (currentWidth != DEFAULT_WIDTH)
            (19 * scale).roundToInt()
        else
            19
    )

    open fun getLogoHeightInPixel() = (
        if (currentWidth != DEFAULT_WIDTH)
            (15 * scale).roundToInt()
        else
            15
    )

    /**
     * 320 / 16 gives a base of 20, and at scale 1.5 this rounds to 30; the restore and
     * audio-switch getters share this formula, so those buttons stay square.
     */
    open fun getRestoreWidthInPixel() =  (
        if (currentWidth != DEFAULT_WIDTH)
            (DEFAULT_WIDTH / 16f* scale).roundToInt()
        else
            (DEFAULT_WIDTH / 16f).roundToInt()
    )

    open fun getRestoreHeightInPixel() =  (
            if (currentWidth != DEFAULT_WIDTH)
                (DEFAULT_WIDTH / 16f* scale).roundToInt()
            else
                (DEFAULT_WIDTH / 16f).roundToInt()
            )


    open fun getAudioSwitchWidthInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (DEFAULT_WIDTH / 16f * scale).roundToInt()
            else
                (DEFAULT_WIDTH / 16f).roundToInt()
            )

    open fun getAudioSwitchHeightInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (DEFAULT_WIDTH / 16f* scale).roundToInt()
            else
                (DEFAULT_WIDTH / 16f).roundToInt()
            )


    /**
     * The More button is the only non-square control here: 85 by 20 at width 320.
     */
    open fun getMoreWidthInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (85 * scale).roundToInt()
            else
                85
            )


    open fun getMoreHeightInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (20 * scale).roundToInt()
            else
                20
            )


    /**
     * Replay and learn-more icons share a 40 by 40 base.
     */
    open fun getReplayWidthInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (40 * scale).roundToInt()
            else
                40
            )

    open fun getReplayHeightInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (40 * scale).roundToInt()
            else
                40
            )

    open fun getLearnMoreWidthInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (40 * scale).roundToInt()
            else
                40
            )

    open fun getLearnMoreHeightInPixel() = (
            if (currentWidth!= DEFAULT_WIDTH)
                (40 * scale).roundToInt()
            else
                40
            )


    companion object {
        // Log tag for the scaled text size messages written at error level in onLayout.
        private val TAG = "AbsVponVideoView"
    }
}

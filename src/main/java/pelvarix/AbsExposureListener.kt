/*
 * Measures how much of an ad view is on screen and not covered by views drawn above it, and
 * reports the result to subclasses. Measuring is driven by view-tree callbacks: a global layout
 * starts a Handler loop that re-measures every 250 ms until stopMeasureExposure is called, and a
 * scroll change measures at once. Each pass first takes the ad's visible share of its own area. It
 * then walks up the hierarchy looking for overlapping views and, if any are found, replaces that
 * share with what remains after the largest overlap. Each pass reports to onExposureChanged, and
 * onExposureReached is called once; the passes share the parallel coveringViews/coveredAreas lists
 * and the measurement rects.
 */
package pelvarix

import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.evrerio.pojo.VponObstructView

/**
 * Nothing is measured until this object receives onGlobalLayout or onScrollChanged, so it has to
 * be registered for both on a ViewTreeObserver; subclasses supply the friendly obstructions to
 * skip and the lists that collect results.
 */
abstract class AbsExposureListener(val adView: View?) : ExposureCallback, ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {

    init {
        if (adView == null) {
            logger.error(TAG, "adView is null, highly possible to crash")
        }
    }

    /**
     * Set only once, to the first nonzero visible percent, together with exposureReported.
     */
    var maxExposure = 0.0
    var exposureReported = false
    /**
     * True between startMeasureExposure and stopMeasureExposure; onGlobalLayout checks it so
     * repeated layouts don't post a second loop.
     */
    var measuring = false
    /**
     * Parallel lists filled by a coverage check run with savePayLoad true: index i holds a
     * covering view and the pixel area it overlaps; both are cleared at the start of each
     * measureExposure.
     */
    private val coveringViews = mutableListOf<View>()
    private val coveredAreas = mutableListOf<Int>()
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * listener, and measurements run on that thread.
     */
    private val handler = Handler()
    /**
     * Measures, then re-posts itself, so once started it repeats every 250 ms until
     * stopMeasureExposure removes it.
     */
    private val measureTask = Runnable {
        measureExposure()
        startMeasureExposure()
    }

    /**
     * measureRect receives the ad's global visible rect each pass, adRect the ad's full on-screen
     * bounds, and visibleRect a copy of the last measured rect.
     */
    val measureRect = Rect()
    val adRect = Rect()
    var visibleRect = Rect()


    companion object {
        val TAG = "AbsExposureListener"
    }

    abstract fun getObstructViews(): List<VponObstructView>?


    fun getExposurePercent(rectMeasurement: Rect): Double {
        // Leaves the visible rect in rectMeasurement and returns visible area over full area times
        // 100, e.g. a 300x250 ad showing 300x125 gives 37500 / 75000 * 100 = 50. Returns 0 when
        // adView is null, is its own root, the root isn't a ViewGroup, nothing is visible, or it
        // has no parent.
        adView?.run {
            val widthAdView = width
            val heightAdView = height

            if (!isRootView(this) && rootView is ViewGroup) {
                val isVisible = getGlobalVisibleRect(rectMeasurement)
                logger.debug(TAG, "getExposurePercent.isVisible($isVisible) --> ${rectMeasurement.toShortString()}")
                if (isVisible && parent != null) {
                    val widthRect = rectMeasurement.width()
                    val heightRect = rectMeasurement.height()

                    logger.debug(TAG, "getExposurePercent.widthAdView ---> $widthAdView")
                    logger.debug(TAG, "getExposurePercent.heightAdView ---> $heightAdView")

                    return (widthRect * heightRect).toDouble() / (widthAdView * heightAdView) * 100
                }
            }
        }
        return 0.0
    }

    /**
     * True when the ad is shown and its global visible rect overlaps the full display size from
     * system metrics; intersect also clips offset to the screen.
     */
    fun isAdViewEyeVisible2(): Boolean {
        if (adView == null) return false
        if (!adView.isShown) {
            logger.debug(TAG, "isAdViewEyeVisible adView.isShown == false")
            return false
        }
        val offset = Rect()
        adView.getGlobalVisibleRect(offset)

        val screenRect = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)

        return offset.intersect(screenRect)
    }


    /**
     * Requires a non-null adView because of the !! calls after the coverage check.
     */
    protected open fun measureExposure() {
        val rectMeasurement = measureRect
        val exposurePercent: Double = getExposurePercent(rectMeasurement)
        logger.debug(TAG, "exposurePercent : $exposurePercent")

        var visiblePercent = exposurePercent

        coveringViews.clear()
        coveredAreas.clear()

        // Coverage is checked only when part of the ad is visible; otherwise visiblePercent stays
        // 0.
        if (exposurePercent != 0.0) {

            if (exposurePercent <= 50) {
                logger.error(TAG, "${getAdName()}: OnScreen ratio (" + "%.2f".format(exposurePercent) + "%) is not reach.")
            }

            (Rect().takeIf({ checkViewCovered(adView, it, true) })?.run {
                // if viewCovered
                val overlapPercent = getOverlapPercent(adView, this)

                // The fresh Rect holds the largest single overlap found by checkViewCovered; when
                // nothing covers the ad, takeIf yields null, this block is skipped and
                // visiblePercent stays at the on-screen share.
                visiblePercent = overlapPercent

                // Details are listed only when the two lists match index for index. Each view's
                // share is its overlap over the ad's full area, e.g. a 300x200 overlap on a
                // 300x250 ad gives 80, above 50, so that view is added once to getCoveringViews.
                if (overlapPercent <= 50 && (coveredAreas.size == coveringViews.size)) {
                    var overlapDetails = ""
                    for (i in 0 until coveringViews.size) {
                        val view = coveringViews[i]
                        val coverArea = coveredAreas[i]
                        val percent = 100f * coverArea / (adView!!.height * adView!!.width)
                        if (percent > 50 && !getCoveringViews().contains(view)) {
                            getCoveringViews().add(view)
                        }
                        overlapDetails += "\nOnScreen(${"%.2f".format(exposurePercent)}%) - Overlap(${"%.2f".format(percent)}%, $view = ${"%.2f".format(exposurePercent - percent)}%"
                    }
                    logger.error(TAG, """
                        ${getAdName()}: Visible ratio (${"%.2f".format(overlapPercent)}%) is not reach. Because:
                        {$overlapDetails
                        }
                        """.trimIndent())
                }
            })
        }

        // adRect spans the ad's full size at its screen position, so unlike rectMeasurement it
        // includes clipped and covered parts.
        var l = IntArray(2)
        adView!!.getLocationOnScreen(l)
        adRect.set(l[0], l[1], l[0] + adView!!.width, l[1] + adView!!.height)

        onExposureChanged(visiblePercent, rectMeasurement, null, adRect)
        visibleRect.set(rectMeasurement)

        // Any nonzero visible share, however small, triggers onExposureReached, and
        // exposureReported blocks later calls.
        if (visiblePercent != 0.0 && !exposureReported) {
            maxExposure = visiblePercent
            onExposureReached()
            exposureReported = true
        }
    }

    abstract fun onExposureReached()

    /**
     * Only posts the next pass, so the first measurement runs 250 ms later.
     */
    protected fun startMeasureExposure() {
        logger.debug(TAG, "startMeasureExposure")
        measuring = true
        handler.postDelayed(measureTask, 250)
    }

    /**
     * Removes pending passes only; when called during a pass run by measureTask, that task still
     * posts the next pass afterwards.
     */
    protected fun stopMeasureExposure() {
        logger.debug(TAG, "stopMeasureExposure")
        measuring = false
        handler.removeCallbacks(measureTask)
    }

    override fun onGlobalLayout() {
        logger.debug(TAG, "onGlobalLayout invoked!!")
        if (!measuring) {
            // start measurement if it is not running yet
            startMeasureExposure()
        }
    }

    /**
     * Measures at once on every scroll, regardless of the timed loop or the measuring flag.
     */
    override fun onScrollChanged() {
        logger.debug(TAG, "onScrollChanged invoked!!")
        measureExposure()
    }

    /**
     * Subtracts only the one obstruction rect from the visible area, e.g. a fully visible 300x250
     * ad with a 300x50 largest overlap gives (75000 - 15000) / 75000 * 100 = 80; other overlapping
     * views are not subtracted.
     */
    protected open fun getOverlapPercent(measureView: View?, rectObstruction: Rect): Double {
        val total = measureView!!.width.toDouble() * measureView.height
        val rect = Rect()
        measureView.getGlobalVisibleRect(rect)
        val exposed = rect.width().toDouble() * rect.height() - rectObstruction.width().toDouble() * rectObstruction.height()
        return exposed / total * 100
    }

    /**
     * @param checkedView MediaView or ImageView which shall not be obstructed
     */
    protected fun checkMediaCovered(checkedView: View, rectMeasurement: Rect, savePayLoad: Boolean): Boolean {
        // Walks from checkedView up to the root; at each level, siblings after the current view's
        // index are drawn above it and are tested against checkedView's visible rect.
        // rectMeasurement ends as the largest intersection, but only where that beats the area it
        // held on entry.
        var anyViewCovered = false
        var currentView = checkedView
        if (isRootView(checkedView)) {
            return false
        }

        val mediaViewRect = Rect()
        checkedView.getGlobalVisibleRect(mediaViewRect)

        val ret = Rect()
        val measurement = Rect()
        // Turns false when the walk reaches adView, before that level's siblings are scanned, so
        // the FrameLayout skip applies only to siblings inside adView, or at every level if adView
        // is not on the path.
        var firstAd = true
        while (!isRootView(currentView)) {
            val index = indexInParent(currentView)
            // A negative index means the parent is not a ViewGroup; the check then returns false
            // and drops any covers found lower down.
            if (index < 0) return false

            if (firstAd) {
                if (currentView == adView) {
                    firstAd = false
                }
            }

            val p = currentView.parent
            if (p is ViewGroup) {
                currentView = p
                val viewGroup = p
                for (i in index + 1 until viewGroup.childCount) {
                    val v = viewGroup.getChildAt(i)
                    logger.debug(TAG, "current view:$v")
                    if (v.visibility == View.GONE || v.visibility == View.INVISIBLE) {
                        //ignore invisible view
                        continue
                    }
                    // A sibling that matches a friendly obstruction by identity is skipped and,
                    // with savePayLoad, recorded once in getObstructs().
                    if (getObstructViews() != null) {
                        var friendlyObstructed = false
                        for (obstructView in getObstructViews()!!) {
                            if (obstructView.obstructView === v) {
                                if (savePayLoad) {
                                    if (!getObstructs().contains(obstructView)) {
                                        // if already add, save the performance
                                        getObstructs().add(obstructView)
                                    }
                                }
                                logger.debug(TAG, "FriendlyObstructView covered, ignore view : $v")
                                friendlyObstructed = true
                            }
                        }
                        if (friendlyObstructed) {
                            continue
                        }
                    }
                    if (firstAd && v is FrameLayout) {
                        if (v.visibility == View.VISIBLE
                                && v.alpha == 1f) {
                            //ignore normal FrameLayout
                            logger.debug(TAG, "skip FrameLayout")
                            continue
                        }
                    }

                    // setIntersect stores the overlap in ret and returns false when the rects
                    // don't meet.
                    if (v.getGlobalVisibleRect(measurement) && ret.setIntersect(mediaViewRect, measurement)) {
                        if (getArea(ret) > getArea(rectMeasurement)) {
                            rectMeasurement.set(ret)
                        }
                        if (savePayLoad) {
                            coveringViews.add(v)
                            coveredAreas.add(getArea(ret))
                        }
                        logger.debug(TAG, "isMediaViewCovered : $v")
                        anyViewCovered = true
                    }
                }
            } else {
                return false
            }
        }
        return anyViewCovered
    }



    /**
     * The same walk as checkMediaCovered without the FrameLayout skip; checkedView must be
     * non-null. measureExposure calls it with adView and savePayLoad true.
     */
    protected fun checkViewCovered(checkedView: View?, rectMeasurement: Rect, savePayLoad: Boolean): Boolean {
        val textViewRect = Rect()
        var currentView: View = checkedView!!
        checkedView.getGlobalVisibleRect(textViewRect)
        val measurement = Rect()
        val ret = Rect()
        if (isRootView(checkedView)) {
            return false
        }

        var anyViewCovered = false
        while (!isRootView(currentView)) {
            val index = indexInParent(currentView)
            if (index < 0) return false
            val p = currentView.parent
            if (p is ViewGroup) {
                currentView = p
                val viewGroup = p
                for (i in index + 1 until viewGroup.childCount) {
                    val v = viewGroup.getChildAt(i)
                    if (v.visibility == View.GONE || v.visibility == View.INVISIBLE) {
                        //ignore invisible view
                        continue
                    }
                    if (getObstructViews() != null) {
                        var friendlyObstructed = false
                        for (obstructView in getObstructViews()!!) {
                            if (obstructView.obstructView === v) {
                                if (savePayLoad) {
                                    if (!getObstructs().contains(obstructView)) {
                                        // if already add, save the performance
                                        getObstructs().add(obstructView)
                                    }
                                }
                                logger.debug(TAG, "FriendlyObstructView covered, ignore view : $v")
                                friendlyObstructed = true
                            }
                        }
                        if (friendlyObstructed) {
                            continue
                        }
                    }

                    if (v.getGlobalVisibleRect(measurement) && ret.setIntersect(textViewRect, measurement)) {
                        if (getArea(ret) > getArea(rectMeasurement)) {
                            rectMeasurement.set(ret)
                        }
                        if (savePayLoad) {
                            coveringViews.add(v)
                            coveredAreas.add(getArea(ret))
                        }
                        logger.debug(TAG, "isViewCovered : $v")
                        anyViewCovered = true
                    }
                }
            } else {
                return false
            }
        }
        return anyViewCovered
    }



    protected fun getArea(rect: Rect): Int {
        return rect.height() * rect.width()
    }

    /**
     * Returns the child index, childCount if the parent doesn't list the view (which leaves the
     * callers' sibling loops empty), or -99 when the parent is not a ViewGroup, including when
     * there is no parent.
     */
    protected fun indexInParent(view: View?): Int {
        val p = view!!.parent
        if (p is ViewGroup) {
            var i = 0
            while (i < p.childCount && p.getChildAt(i) !== view) {
                i++
            }
            return i
        }
        return -99
    }

    /**
     * True only at the top of the hierarchy, where both coverage walks stop.
     */
    protected fun isRootView(view: View?): Boolean {
        val rootView = view!!.rootView
        return rootView != null && rootView == view
    }


    /**
     * Subclass-owned lists that collect recorded friendly obstructions and views covering over
     * half the ad; nothing here clears them.
     */
    abstract fun getObstructs(): MutableList<VponObstructView>
    abstract fun getCoveringViews(): MutableList<View>
    abstract fun getAdName(): String?
}

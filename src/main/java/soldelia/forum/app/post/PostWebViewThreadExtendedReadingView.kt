/*
 * Renders one extended-reading entry (thumbnail, video marker, title) and makes it open that
 * thread. The init block copies the placeholder drawable ids once per view. setExtendedReading
 * fills the views and installs a click handler. The handler stamps the thread with the session
 * code and reference, sends a GA event and an AB-test view log whose description comes from
 * getABValueDesForViewThreadFromExtendedReading plus optional suffixes, and then navigates.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.R
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.ImageUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.forum.ForumsManager

class PostWebViewThreadExtendedReadingView : LinearLayout {
    private val threadExtendedReadingWrap: LinearLayout
    private val threadExtendedReadingImg: ImageView
    private val threadExtendedReadingPlayIcon: ImageView
    private val threadExtendedReadingTitle: TextView
    private val ranList: TypedArray
    private val placeHolderIds: IntArray

    init {
        // This runs before any constructor body. It reads the placeholder drawables that one is
        // picked from at random in setExtendedReading.
        ranList = resources.obtainTypedArray(R.array.emptyImagePlaceHolderList)
        // The ids are copied into an IntArray so the TypedArray can be recycled straight away.
        placeHolderIds = IntArray(ranList.length()) { ranList.getResourceId(it, 0) }
        ranList.recycle()
    }

    constructor(context: Context) : super(context) {
        // Only this Context constructor exists, with no AttributeSet variant, so the view is
        // created in code. Each val must be assigned here after inflating.
        inflate(context, R.layout.view_post_web_view_thread_extended_reading, this)
        threadExtendedReadingWrap = findViewById(R.id.threadExtendedReadingWrap)
        threadExtendedReadingImg = findViewById(R.id.threadExtendedReadingImg)
        threadExtendedReadingPlayIcon = findViewById(R.id.threadExtendedReadingPlayIcon)
        threadExtendedReadingTitle = findViewById(R.id.threadExtendedReadingTitle)
    }

    /**
     * The description is the formatted session code if it is valid, then "|" if that part was
     * added, then the EXOH or EXOM constant. An invalid session code yields the EXO constant
     * alone.
     */
    private fun getABValueDesForViewThreadFromExtendedReading(aThread: TThread): String {
        val trDes_aThread = StringBuilder()

        TUtil.Null2Str(aThread.aB_sessionCode).let {
            if (!AppUtil.isValidStr(it)) {
                null
            } else {
                String.format(AB_GeneralLog.VALUE_TR_DES_HP, it)
            }
        }?.let { trDes_aThread.append(it) }

        // OPP thread handle
        if (trDes_aThread.toString().isNotEmpty()) {
            trDes_aThread.append("|")
        }

        // Only an aB_exo of "h", in any case, counts as the H variant; null or any other value
        // gives EXOM.
        val isOPP = "h".equals(aThread.aB_exo, ignoreCase = true)
        trDes_aThread.append(
                if(isOPP) AB_GeneralLog.VALUE_TR_DES_EXOH
                else AB_GeneralLog.VALUE_TR_DES_EXOM )

        return trDes_aThread.toString()
    }

    /**
     * Here i is the entry's position, and it becomes the AB click-position parameter. Calling this
     * again replaces the previous click listener.
     */
    fun setExtendedReading(i: Int, extendedReading: TThread, sessionCode: String) {
        threadExtendedReadingWrap.setOnClickListener {
            // The view's context must be an Activity, or this cast throws when the entry is
            // clicked.
            val activity = context as Activity

            // This changes the passed TThread itself, so the navigated thread carries the session
            // code and postlist reference.
            extendedReading.aB_sessionCode = sessionCode
            extendedReading.aB_tr_ref = AB_GeneralLog.VALUE_TR_REF_POSTLIST

            val fidName  = ForumsManager.getFidName(extendedReading.fid)
            val gid      = ForumsManager.getGidByFid(extendedReading.fid)
            val gidName  = ForumsManager.getGidLongNameByFid(extendedReading.fid)

            // ---------------------------------------------------------------------------------------------------------
            // GA
            // ---------------------------------------------------------------------------------------------------------
            GAHelper.log_click_on_extended_reading_thread(
                    context as Activity,
                    extendedReading.fid, fidName,
                    gid, gidName,
                    extendedReading.tid, extendedReading.subject)

            // ---------------------------------------------------------------------------------------------------------
            // AB_Test log
            // ---------------------------------------------------------------------------------------------------------
            val bundle = Bundle().apply {
                putString(AB_GeneralLog.PARAM_TR_GID, gid)
                putString(AB_GeneralLog.PARAM_TR_FID, extendedReading.fid)
                putString(AB_GeneralLog.PARAM_TR_TID, extendedReading.tid)
                putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_POSTLIST)
                putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(i))
            }

            // update the VALUE_TR_DES
            var trDes: String = getABValueDesForViewThreadFromExtendedReading(extendedReading)
            // A valid from value is joined with "|". The image AB value is then appended directly
            // with no separator, and only in the isUwantsApp build.
            if (AppUtil.isValidStr(extendedReading.from)) trDes = "%1\$s|%2\$s".format(trDes, extendedReading.from)
            if (AppUtil.isUwantsApp() && extendedReading.imageAB != null) {
                trDes = "%1\$s%2\$s".format(trDes, AB_GeneralLog.VALUE_TR_ABP.format(extendedReading.imageAB))
            }

            bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(trDes))

            ABTestManager.getInstance(activity).generalLog_ViewThread(bundle)

            // Logging comes first and navigation last, so both logs are sent before the thread
            // opens.
            NaviManager.viewExtendedReadingThreads(activity, extendedReading)
        }

        // populate the views
        val rndIdx_PlaceHolder = AppUtil.getRndIdx_PlaceHolder(context)

        // The random index must fall within placeHolderIds.
        ImageUtil.loadImageUrl(
                threadExtendedReadingImg,
                extendedReading.thumbCoverimage,
                false,
                placeHolderIds[rndIdx_PlaceHolder])

        // Only an exact, case-sensitive "video" shows the play icon.
        threadExtendedReadingPlayIcon.visibility = if(extendedReading.mediaType == "video") View.VISIBLE else View.GONE
        threadExtendedReadingTitle.text = extendedReading.subject
    }
}

package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.ConfigCheckManager

class SuicideBanner : LinearLayout {

    private val TAG = SuicideBanner::class.java.simpleName
    private val suicideMsg : TextView
    private val suicideTelNo: TextView

    /**
     * The help link casts this context to Activity, so the banner must be inflated with an
     * Activity context.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_suicide_banner, this)
        suicideMsg = this.findViewById(R.id.suicideMsg)
        suicideTelNo = this.findViewById(R.id.suicideTelNo)

        // Characters 2 and 3 of the layout's message text become the help link (end index
        // exclusive), so editing that string shifts the clickable range.
        suicideMsg.text = clickTheStr(SpannableString(suicideMsg.text), 2, 4) { openHelpUrl(context) }
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        suicideMsg.movementMethod = LinkMovementMethod.getInstance()
        suicideTelNo.text = underlineTheStr(SpannableString(suicideTelNo.text))
        // The dialled number is read from the displayed text, so it follows any update made by
        // setSuicideTelNo.
        suicideTelNo.setOnClickListener { dialNumber(suicideTelNo, context, it) }
    }

    /**
     * Click on a part of [String]
     *
     * @param string : Original string.
     * @param intStart : Start position of text need to click.
     * @param intEnd : End of position of text need to click.
     * @param function : Function need to invoke while click on partial text.
     */

    private fun clickTheStr(string: SpannableString, intStart: Int?, intEnd: Int?, function: (() -> Unit)?): SpannableString {
        string.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                function?.invoke()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The colour is set after super so it overrides the default link colour while
                // keeping the underline.
                ds.color = ContextCompat.getColor(this@SuicideBanner.context, R.color.tooltip_orange)
            }
        }, intStart ?: 0, intEnd ?: string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    private fun setSuicideTelNo(suicideTelNo: String?) {
        // A null or empty number hides the number view entirely, whatever needShow is.
        if ((suicideTelNo == null) || suicideTelNo.isEmpty()) {
            this.suicideTelNo.visibility = GONE
            return
        }
        this.suicideTelNo.text = underlineTheStr(SpannableString(suicideTelNo))
        this.suicideTelNo.visibility = View.VISIBLE
    }

    /** Underline a part of [String]
     *
     * @param string Original string.
     * @param intStart Start position of text need to underline.
     * @param intEnd End of position of text need to underline.
    */

    private fun underlineTheStr(string: SpannableString, intStart: Int? = null, intEnd: Int? = null): SpannableString {
        string.setSpan(UnderlineSpan(), intStart ?: 0, intEnd ?: string.length, 0)
        return string
    }

    /**
     * Show/Hide Suicide bar and Suicide message.
     *
     * @param needShow True if need to show. Else false.
     * @param suicideTelNo Suicide helper telephone number.
     */
    fun handleSuicideBanner(needShow: Boolean, suicideTelNo: String?) {
        // Only the wrapper follows needShow, and the number view's visibility is decided
        // separately from the number itself.
        findViewById<LinearLayout>(R.id.suicideWrap).visibility = if (needShow) View.VISIBLE else View.GONE
        setSuicideTelNo(suicideTelNo)
    }

    companion object {
        @JvmStatic
        private fun openHelpUrl(context: Context) {
            NaviManager.handleUrl(context as Activity, ConfigCheckManager.getSuicideHelpUrl(),
                null, false)
        }

        @JvmStatic
        private fun dialNumber(suicideTelNo: TextView, context: Context, it: View) {
            val intentDail = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            intentDail.data = Uri.parse("tel:" + suicideTelNo.text)
            context.startActivity(intentDail)
        }
    }
}

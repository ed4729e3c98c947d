/*
 * Draws a code block as an image inside a TextView. The span hands out a new TextDrawable, which
 * does the work. The drawable wraps the code text with a StaticLayout whose width comes from the
 * screen width, paints a filled background, and draws the text inset by half the padding on each
 * side. It sets its own bounds only during draw, so it also schedules a one-time re-set of the
 * EditText's text so the text is laid out again.
 */
package soldelia.forum.bbcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.DynamicDrawableSpan
import android.widget.EditText
import android.widget.TextView
import soldelia.forum.app.R
import soldelia.forum.util.DeviceUtil

class CodeTagSpan(private val tv: TextView, private val code: String) : DynamicDrawableSpan() {
    class TextDrawable(private val tv: TextView, private val code: String) : Drawable() {
        private val context = tv.context
        private val padding = DeviceUtil.dp2px(context, 16).toFloat()
        private val paddingHalf = padding / 2
        private val paint: TextPaint = TextPaint().apply {
            color = context.getColor(R.color.fid_bookmark_empty)
            textSize = context.resources.getDimension(R.dimen.post_create_edittextsize)
        }

        override fun draw(canvas: Canvas) {
            // The box is the screen width minus 32dp, and the text wraps inside the box minus the
            // full padding; for example, with a 1080px screen where 16dp is 48px, the box is 984px
            // wide and the text 936px.
            val totalWidth = (DeviceUtil.getScreenWidthPx(context) - DeviceUtil.dp2px(context, 32)).toFloat()
            val layout = StaticLayout.Builder.obtain(
                code, 0, code.length, paint, (totalWidth - padding).toInt()
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .build()

            // Half the padding goes above the text and half below, matching the translate at the
            // top-left.
            val totalHeight = layout.height.toFloat() + padding
            // Bounds are only known once the text has been laid out here, which is why the text is
            // set again further down.
            setBounds(0, 0, totalWidth.toInt(), totalHeight.toInt())
            canvas.drawRect(
                0f, 0f, totalWidth, totalHeight,
                Paint().apply {
                    style = Paint.Style.FILL
                    color = context.getColor(R.color.subscribed_plans_background)
                }
            )

            // Saving and restoring the canvas keeps the translation from affecting the caller's
            // later drawing, even if layout.draw throws.
            val checkpoint = canvas.save()
            canvas.translate(paddingHalf.toFloat(), paddingHalf.toFloat())
            try {
                layout.draw(canvas)
            } finally {
                canvas.restoreToCount(checkpoint)
            }

            // Once, reset the EditText's text to itself so it lays out again with this drawable.
            tv.postDelayed({
                // The flag belongs to this drawable instance, so every new drawable from
                // getDrawable triggers one refresh of its own.
                if (!refreshed) {
                    refreshed = true
                    (tv as EditText).apply {
                        // tv must be an EditText, or the cast throws when the delayed action runs.
                        val spannable = editableText
                        setText("")
                        setText(spannable)
                    }
                }
            }, 500)
        }

        /**
         * Alpha and the color filter reach only the text paint; the background rectangle uses its
         * own Paint.
         */
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        private var refreshed = false
    }

    /**
     * Each call builds a fresh drawable, with its own refresh flag.
     */
    override fun getDrawable(): Drawable {
        return TextDrawable(tv, code)
    }
}

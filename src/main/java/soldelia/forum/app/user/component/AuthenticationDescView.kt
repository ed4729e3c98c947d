/*
 * A LinearLayout that inflates an image-and-text layout and fills it from two XML attributes, a
 * drawable and a string. Every constructor inflates the binding first. The constructors given an
 * AttributeSet then read the attributes and push them into the image and text views through
 * updateUIs. setText can later replace the shown text on its own.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationDescBinding

class AuthenticationDescView : LinearLayout {
    private var _binding: ViewAuthenticationDescBinding? = null
    /**
     * Throws if read while _binding is null; every constructor assigns it before anything else
     * runs, so the getter is safe once construction finishes.
     */
    private val binding get() = _binding!!

    private var drawable: Drawable? = null

    private var text: String? = null

    constructor(context: Context) : super(context) {
        // Reads no attributes here, so the image and text stay as the layout file defines them.
        _binding = ViewAuthenticationDescBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationDescBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        _binding = ViewAuthenticationDescBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val typeArr = context.obtainStyledAttributes(
            attrs,
            R.styleable.AuthenticationDescView
        )
        drawable = typeArr.getDrawable(R.styleable.AuthenticationDescView_authenticationDescViewDrawableId)
        text = typeArr.getString(R.styleable.AuthenticationDescView_authenticationDescViewText)
        // Recycled only after both values are read into fields.
        typeArr.recycle()

        updateUIs()
    }

    private fun updateUIs() {
        binding.authenticationImg.setImageDrawable(drawable)
        binding.authenticationDesc.text = text
    }

    fun setText(text: String) {
        // Writes the text view directly and leaves the text field alone; only handleAttrs reads
        // that field, so the XML value is never reapplied.
        binding.authenticationDesc.text = text
    }
}

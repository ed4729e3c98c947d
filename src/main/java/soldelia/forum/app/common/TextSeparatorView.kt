/*
 * A horizontal separator whose label comes from the TextSeparatorView text attribute in XML. The
 * binding is inflated into this layout first, and then the label is set once from the attributes.
 */
package soldelia.forum.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewTextSeparatorBinding

class TextSeparatorView: LinearLayout {

    /**
     * With no attribute set, the label keeps whatever text the layout defines.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        updateText(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateText(attrs)
    }

    private var _binding: ViewTextSeparatorBinding? =
        ViewTextSeparatorBinding.inflate(LayoutInflater.from(context), this, true)
    private val binding get() = _binding!!

    private fun updateText(attrs: AttributeSet) {
        with(context.obtainStyledAttributes(attrs, R.styleable.TextSeparatorView)) {
            // getString returns null when the attribute is missing, and setting null text shows an
            // empty label.
            binding.text.text = getString(R.styleable.TextSeparatorView_text)
            recycle()
        }
    }
}

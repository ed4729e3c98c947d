/*
 * A LinearLayout that inflates a checkbox layout into itself and keeps its own checked flag. The
 * flag is shown by tinting the box's background orange when checked and clearing the tint when
 * not. setCheckbox sets the state silently, while toggleCheckbox flips it and reports the new
 * value to a callback.
 */
package soldelia.forum.app.bookmark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewBookmarksItemCheckboxBinding

class BookmarksItemCheckboxView : LinearLayout {
    private val TAG = "BookmarksItemCheckboxView"
    private var _binding: ViewBookmarksItemCheckboxBinding? = null
    private val binding: ViewBookmarksItemCheckboxBinding
        get() = _binding!!

    /**
     * The view's only record of state; it is not read back from the child view, so the tint and
     * this flag change together only through the two setters.
     */
    private var checked = false

    /**
     * Each constructor inflates with attachToRoot true, so the layout's views become children of
     * this LinearLayout.
     */
    constructor(context: Context) : super(context) {
        _binding = ViewBookmarksItemCheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewBookmarksItemCheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        _binding = ViewBookmarksItemCheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Meant for restoring state from data: it takes no callback, so nothing is notified.
     */
    fun setCheckbox(checked: Boolean) {
        this.checked = checked
        binding.bookmarksTidEditCheckbox.apply {
            backgroundTintList = if (checked) {
                context.getColorStateList(R.color.tooltip_orange)
            } else {
                null
            }
        }
    }

    /**
     * For example, when unchecked the flag flips to true, the tint turns orange and cb receives
     * true; the callback always runs after the view is updated.
     */
    fun toggleCheckbox(cb: (checked: Boolean)-> Unit) {
        this.checked = !this.checked
        binding.bookmarksTidEditCheckbox.apply {
            backgroundTintList = if (this@BookmarksItemCheckboxView.checked) {
                context.getColorStateList(R.color.tooltip_orange)
            } else {
                null
            }
        }

        cb(this@BookmarksItemCheckboxView.checked)
    }
}

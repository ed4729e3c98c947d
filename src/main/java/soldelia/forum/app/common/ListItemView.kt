/*
 * A list row that shows an optional icon, a title, a description, and a status area on the right,
 * which is either status text plus a status icon or a switch. Views come from a binding inflated
 * into this layout, and the private fields hold the state that the update helpers copy onto those
 * views. XML attributes set the first values. Later calls to updateStatus, updateTitle and
 * updateSwitch change parts of that state and re-render only what they touch. Row clicks go to a
 * single callback through updateListeners, and allowCb can block that callback.
 */
package soldelia.forum.app.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.flexbox.FlexboxLayout
import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewListItemBinding
import soldelia.forum.util.common.ListItemViewStatus

class ListItemView: FlexboxLayout {
    private val TAG = ListItemView::class.simpleName

    /**
     * The one-argument constructor never runs handleAttrs, so no update helper runs and every
     * child view keeps its visibility and content from the layout.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        handleAttrs(attrs)
    }

    /**
     * Property initializers run before the secondary constructor bodies, so the binding already
     * exists when handleAttrs reads it. Passing true attaches the inflated views directly to this
     * layout.
     */
    private var _binding: ViewListItemBinding? =
        ViewListItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val binding get() = _binding!!

    private var title: String = ""
    @ColorRes
    private var titleColor: Int = R.color.magic_item_purchase_alert_text
    private var desc: String = ""
    private var statusText: String = ""
    /**
     * This holds a resolved color value that is passed straight to setTextColor, not a resource id
     * like titleColor. When it is null, updateTexts falls back to row_item_title.
     */
    private var statusTextColor: Int? = null

    private var icon: Drawable? = null
    /**
     * This is the default right-hand status icon, shown until updateStatus replaces it. A call to
     * updateStatus with a null status sets it to null.
     */
    private var statusIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.icon_right, null)
    @ColorRes
    private var statusIconColorId: Int? = null

    private var useStatusIcon: Boolean = true
    private var useSwitch: Boolean = false
    private var allowCb: Boolean = true

    /**
     * The typed array is recycled as soon as the values are read. The update calls that follow
     * then push every field to the views, so XML settings show up without any public call.
     */
    private fun handleAttrs(attrs: AttributeSet) {
        with(context.obtainStyledAttributes(attrs, R.styleable.ListItemView)) {
            icon = getDrawable(R.styleable.ListItemView_icon)
            title = getString(R.styleable.ListItemView_title) ?: ""
            titleColor = getResourceId(R.styleable.ListItemView_titleColor,
                R.color.magic_item_purchase_alert_text)
            desc = getString(R.styleable.ListItemView_desc) ?: ""
            statusText = getString(R.styleable.ListItemView_statusText) ?: ""
            useStatusIcon = getBoolean(R.styleable.ListItemView_useStatusIcon, true)
            useSwitch = getBoolean(R.styleable.ListItemView_useSwitch, false)
            recycle()
        }
        // This value is in pixels, not dp, so the row's real minimum height changes with screen
        // density.
        binding.wrap.minimumHeight = 200

        updateIcon()
        updateTitle()
        updateTexts()
        updateStatusIcon()
        updateSwitch()
    }

    private fun updateIcon() {
        if (icon == null) {
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.apply {
                setImageDrawable(this@ListItemView.icon)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The stored flag is checked inside the click listener at click time. That lets this call
     * block or allow a callback that was registered earlier, and it also enables or disables the
     * switch.
     */
    fun updateAllowCb(allowCb: Boolean) {
        this.allowCb = allowCb
        binding.itemSwitch.isEnabled = allowCb
    }

    fun updateCb(cb: (() -> Unit)? = null) {
        updateListeners(cb)
    }

    /**
     * Every argument replaces the state, so omitted values clear it. For example,
     * updateStatus("x") hides the status text, removes the status icon and drops any row click
     * handler.
     */
    fun updateStatus(desc: String? = null, status: ListItemViewStatus? = null, cb: (() -> Unit)? = null) {
        this.desc = desc ?: ""
        this.statusText = status?.statusText ?: ""
        this.statusTextColor = status?.statusTextColor
        this.statusIcon = status?.statusIcon
        this.statusIconColorId = status?.statusIconColorId

        updateTexts()
        updateStatusIcon()
        updateListeners(cb)
    }

    fun updateSwitch(checked: Boolean, cb: (checked: Boolean) -> Unit) {
        val switch = binding.itemSwitch
        // The listener is detached before isChecked is set, so setting the starting state does not
        // call cb.
        switch.setOnCheckedChangeListener(null)

        switch.isChecked = checked
        // A row click flips the switch, and the switch's change listener then reports the new
        // value to cb.
        updateListeners {
            switch.isChecked = !switch.isChecked
        }
        switch.setOnCheckedChangeListener { button, isChecked ->
            button.onSaveInstanceState()
            cb(isChecked)
        }
        // This shows the switch but leaves statusWrap as it was, unlike the useSwitch path.
        switch.visibility = View.VISIBLE
    }

    fun updateSwitchIsChecked(checked: Boolean) {
        // The change listener stays attached, so if the value changes, the cb given to
        // updateSwitch runs.
        binding.itemSwitch.isChecked = checked
    }

    val switchIsChecked: Boolean get() = binding.itemSwitch.isChecked

    fun updateTitle(title: String, cb: (() -> Unit)? = null) {
        this.title = title
        updateTitle()
        updateListeners(cb)
    }

    private fun updateListeners(cb: (() -> Unit)?) {
        // Clearing first means a null cb removes any earlier handler instead of keeping it.
        setOnClickListener(null)
        if (cb != null) {
            setOnClickListener {
                if (allowCb) {
                    cb()
                }
            }
        }
    }

    private fun updateStatusIcon() {
        with(binding.statusIcon) {
            if (!useStatusIcon) {
                visibility = View.GONE
            } else {
                updateIcon(statusIcon)
                updateIconColor(context, statusIconColorId)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * When handleAttrs calls this, itemListener is null, so switch changes notify no one until the
     * public updateSwitch sets a listener.
     */
    private fun updateSwitch(itemListener: ((checked: Boolean) -> Unit)? = null) {
        val switch = binding.itemSwitch
        if (useSwitch) {
            binding.statusWrap.visibility = View.GONE
            switch.visibility = View.VISIBLE
            switch.setOnCheckedChangeListener { _, isChecked -> itemListener?.invoke(isChecked) }
        } else {
            binding.statusWrap.visibility = View.VISIBLE
            switch.visibility = View.GONE
            switch.setOnCheckedChangeListener(null)
        }
    }

    private fun updateTexts() {
        with(binding.desc) {
            text = desc
            // Empty text collapses the view, so an empty desc takes up no space.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        with(binding.statusText) {
            text = statusText
            setTextColor(statusTextColor
                ?: ResourcesCompat.getColor(resources, R.color.row_item_title, null))
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun updateTitle() {
        with(binding.title) {
            text = title
            // titleColor is a resource id, resolved here against the current theme-less resources.
            setTextColor(ResourcesCompat.getColor(resources, titleColor, null))
        }
    }
}

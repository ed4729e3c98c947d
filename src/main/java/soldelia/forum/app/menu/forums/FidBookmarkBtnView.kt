/*
 * A star button that shows whether a forum id is bookmarked, and toggles that bookmark through
 * ForumsManager when tapped. All three constructors inflate the layout, then wire the view once it
 * is attached, at once if already attached or else on the first attach event. The wiring
 * subscribes the observer to ForumsManager's bookmarked-fids size using the view tree's lifecycle
 * owner, and installs the click listener. setParams supplies the fid that clicks and icon
 * refreshes use. A callback given to updateOnClickListener replaces the toggle and stops the
 * observer's refreshes.
 */
package soldelia.forum.app.menu.forums

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewFidBookmarkBtnBinding
import soldelia.forum.util.forum.ForumsManager

class FidBookmarkBtnView : LinearLayout {
    private val TAG = "FidBookmarkBtnView"
    private var _binding: ViewFidBookmarkBtnBinding? = null
    /**
     * Throws if read before inflation, which is why each constructor inflates before doing
     * anything else.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until setParams receives a non-empty id; until then clicks pass null to
     * toggleBookmarkFid.
     */
    private var fid: String? = null
    private var cb: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        _binding = ViewFidBookmarkBtnBinding.inflate(LayoutInflater.from(context), this, true)
        // A view being constructed is normally not attached yet, so the listener path is the usual
        // one.
        if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object: OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself, so subscribing and setting the click listener
                    // happen only on the first attach, not on every re-attach.
                    removeOnAttachStateChangeListener(this)
                    // With no lifecycle owner in the view tree, nothing is observed and the icon
                    // only changes through setParams or toggleBookmarkStatus.
                    this@FidBookmarkBtnView.findViewTreeLifecycleOwner()?.let {
                        ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
                    }

                    setOnClickListener {
                        // cb is read at click time, so a callback set after attachment still
                        // replaces the toggle.
                        if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }else {
            this.findViewTreeLifecycleOwner()?.let {
                // observer is already initialized here, because property initializers run before a
                // secondary constructor's body.
                ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
            }

            setOnClickListener {
                if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
            }
        }
    }

    /**
     * This is the constructor LayoutInflater uses for XML, and it does the same wiring as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        _binding = ViewFidBookmarkBtnBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object: OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@FidBookmarkBtnView.findViewTreeLifecycleOwner()?.let {
                        ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
                    }

                    setOnClickListener {
                        if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }else {
            this.findViewTreeLifecycleOwner()?.let {
                ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
            }

            setOnClickListener {
                if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        _binding = ViewFidBookmarkBtnBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object: OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@FidBookmarkBtnView.findViewTreeLifecycleOwner()?.let {
                        ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
                    }

                    setOnClickListener {
                        if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }else {
            this.findViewTreeLifecycleOwner()?.let {
                ForumsManager.observableBookmarkedFidsSize?.observe(it, observer)
            }

            setOnClickListener {
                if (cb == null) ForumsManager.instance?.toggleBookmarkFid(fid) else cb?.invoke()
            }
        }
    }

    /**
     * toggle = true forces the filled star. With false, the stored state decides: a bookmarked fid
     * shows icon_star_fill, any other shows icon_star.
     */
    private fun updateBookmarkStatus(toggle: Boolean = false) {
        binding.bookmark.setImageDrawable(ResourcesCompat.getDrawable(resources,
            if (toggle || ForumsManager.isFidBookmarked(fid))
                R.drawable.icon_star_fill else R.drawable.icon_star, null))
    }

    fun setParams(fid: String?) {
        // A null or empty id is ignored, which keeps the previous fid and icon.
        if (!fid.isNullOrEmpty()) {
            this.fid = fid

            updateBookmarkStatus()
        }
    }

    /**
     * add = true shows the filled star, but add = false only re-reads the stored state, so a
     * bookmarked fid still shows filled.
     */
    fun toggleBookmarkStatus(add: Boolean) {
        updateBookmarkStatus(add)
    }

    /**
     * There is no way back to null, so once set, clicks never toggle through ForumsManager again
     * and the observer stops refreshing.
     */
    fun updateOnClickListener(cb: () -> Unit) {
        this.cb = cb
    }

    // Refreshes the star icon when the bookmarked fids change, unless a custom click callback is set
    private val observer = Observer<Int> {
        if (cb == null) updateBookmarkStatus()
    }
}

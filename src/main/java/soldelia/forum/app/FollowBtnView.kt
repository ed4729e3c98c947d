/*
 * A follow button that paints its background, label, text colour and, in the Uwants app, a tinted
 * leading icon from whether UserFollowingManager reports the stored uid as followed. The init
 * block inflates the binding, then sets up the view either at once or on attach. Setup subscribes
 * to followedUidSize, sizes the wrap, sets the text size and click handler, and paints the first
 * state. setParams supplies the user fields and repaints. A click calls toggleFollowUid, and each
 * emission of followedUidSize repaints through updateFollowStatus.
 */
package soldelia.forum.app

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnAttach
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import soldelia.forum.app.databinding.ViewFollowBtnBinding
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.UserFollowingManager

class FollowBtnView : FrameLayout {


    /**
     * Assigned as the first step of the init block, so every later access through binding finds it
     * non-null.
     */
    private var _binding : ViewFollowBtnBinding? = null
    internal val binding
        get() = _binding!!

    private val TAG = "FollowBtnView"

    private var uid : String? = null
    private var username : String? = null
    private var screenName : String? = null
    private var fid : String? = null
    private var tid : String? = null
    /**
     * A value of 2 forces white styling in updateFollowBtnWrap and updateFollowBtnText. Any other
     * value lets the followed state choose the colours. btnSize works the same way: 2 fills the
     * parent, and anything else uses a fixed size.
     */
    private var btnColor = 1
    private var btnSize = 1

    /**
     * The emitted count is ignored and acts only as a change signal. Each emission re-reads the
     * followed state for the current uid.
     */
    internal val observer = Observer<Int> { _ -> updateFollowStatus() }

    /**
     * Values fall back to 1 when the attribute is absent. The TypedArray is recycled right after
     * reading, so it can't be used later.
     */
    private fun handleAttrs(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.FollowBtnView).apply {
            btnColor = getInt(R.styleable.FollowBtnView_followBtnViewBtnColor, 1)
            btnSize = getInt(R.styleable.FollowBtnView_followBtnViewBtnSize, 1)
            recycle()
        }
    }

    /**
     * Kotlin runs this block after super() but before a secondary constructor's body. This means
     * handleAttrs has not yet run here.
     */
    init {
        _binding = ViewFollowBtnBinding.inflate(LayoutInflater.from(context), this, true)
        if (isAttachedToWindow) {
            // If no lifecycle owner is found, nothing is observed. In that case the button
            // repaints only through setParams.
            this.findViewTreeLifecycleOwner()?.apply {
                UserFollowingManager.getInstance().followedUidSize.observe(
                    this, observer
                )
            }
            binding.followBtnWrap.apply {
                // In the fixed case, the width is 80dp and the height is 25dp, or 22dp in the
                // Uwants app. For example, at density 2 that gives 160×50 px or 160×44 px.
                if (btnSize == 2) {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                } else {
                    if (!AppUtil.isUwantsApp()) {
                        layoutParams = FrameLayout.LayoutParams(
                            DeviceUtil.dp2px(context, 80).toInt(),
                            DeviceUtil.dp2px(context, 25).toInt()
                        )
                    } else {
                        layoutParams = FrameLayout.LayoutParams(
                            DeviceUtil.dp2px(context, 80).toInt(),
                            DeviceUtil.dp2px(context, 22).toInt()
                        )
                    }
                }
            }
            binding.followBtnText.apply {
                if (!AppUtil.isUwantsApp()) {
                    setTextSize(14.0f)
                } else {
                    setTextSize(13.0f)
                }
                // Tapping only toggles the follow. The repaint arrives later, when followedUidSize
                // emits to observer.
                setOnClickListener {
                    updateFollowedUid()
                }
            }
            // Wrap and text are painted first. Passing doKeep = true then installs the icon once,
            // which later tint-only updates rely on.
            updateFollowBtnWrap()
            updateFollowBtnText()
            updateFollowBtnTextDrawable(doKeep = true)
        } else {
            // By attach time the secondary constructor has finished, so btnColor and btnSize hold
            // the XML values. The view tree lifecycle owner can also be looked up at this point.
            doOnAttach {
                this.findViewTreeLifecycleOwner()?.apply {
                    UserFollowingManager.getInstance().followedUidSize.observe(
                        this, observer
                    )
                }
                binding.followBtnWrap.apply {
                    if (btnSize == 2) {
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    } else {
                        if (!AppUtil.isUwantsApp()) {
                            layoutParams = FrameLayout.LayoutParams(
                                DeviceUtil.dp2px(context, 80).toInt(),
                                DeviceUtil.dp2px(context, 25).toInt()
                            )
                        } else {
                            layoutParams = FrameLayout.LayoutParams(
                                DeviceUtil.dp2px(context, 80).toInt(),
                                DeviceUtil.dp2px(context, 22).toInt()
                            )
                        }
                    }
                }
                binding.followBtnText.apply {
                    if (!AppUtil.isUwantsApp()) {
                        setTextSize(14.0f)
                    } else {
                        setTextSize(13.0f)
                    }
                    setOnClickListener {
                        updateFollowedUid()
                    }
                }
                updateFollowBtnWrap()
                updateFollowBtnText()
                updateFollowBtnTextDrawable(doKeep = true)
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ): super(context, attrs) {
        handleAttrs(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ): super(context, attrs, defStyle) {
        handleAttrs(attrs)
    }

    /**
     * Does nothing outside the Uwants app. With doKeep it sets the follow icon even when uid is
     * empty. It tints the icon only once a uid exists: white when followed, green otherwise.
     */
    internal fun updateFollowBtnTextDrawable(doKeep : Boolean = false) {
        if (!AppUtil.isUwantsApp()) {
            return
        }
        binding.followBtnText.apply {
            if (doKeep) {
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.follow_btn_icon), null, null, null
                )
            }
            if (uid.isNullOrEmpty()) {
                return
            }
            TextViewCompat.setCompoundDrawableTintList(this, ContextCompat.getColorStateList(
                context, if (UserFollowingManager.getInstance().isUidFollowed(context, uid)) {
                    R.color.white
                } else {
                    R.color.user_following_btn_green
                }
            ))
        }
    }

    /**
     * When btnColor is 2, the colour is white regardless of the follow state. Otherwise it is
     * white if followed and green if not, matching the background chosen in updateFollowBtnWrap.
     */
    internal fun updateFollowBtnText() {
        binding.followBtnText.apply {
            if (btnColor == 2) {
                setTextColor(ContextCompat.getColorStateList(context, R.color.white))
            } else {
                setTextColor(ContextCompat.getColorStateList(
                    context, if (UserFollowingManager.getInstance().isUidFollowed(context, uid)) {
                        R.color.white
                    } else {
                        R.color.user_following_btn_green
                    }
                ))
            }
        }
    }

    /**
     * For btnColor 2, the normal drawable is wrapped and given a SRC_IN white filter. This turns
     * every non-transparent pixel white while keeping its alpha.
     */
    internal fun updateFollowBtnWrap() {
        binding.followBtnWrap.apply {
            if (btnColor == 2) {
                val drawable = ContextCompat.getDrawable(
                    context, R.drawable.btn_follow_normal
                )!!
                val newDrawable = DrawableCompat.wrap(drawable)
                newDrawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(
                    context, R.color.white
                ), PorterDuff.Mode.SRC_IN)
                background = newDrawable
            } else {
                background = ContextCompat.getDrawable(
                    context, if (
                        UserFollowingManager.getInstance().isUidFollowed(
                            context, uid
                        )
                    ) {
                        R.drawable.btn_followed_header
                    } else {
                        R.drawable.btn_follow_normal
                    }
                )
            }
        }
    }

    /**
     * Skipped until a uid is set. The followed branch sets its background and white text directly,
     * whatever btnColor is. The unfollowed branch sets the label, then delegates to the two
     * helpers, which do honour btnColor.
     */
    private fun updateFollowStatus() {
        if (uid.isNullOrEmpty()) {
            return
        }
        binding.apply {
            if (UserFollowingManager.getInstance().isUidFollowed(context, uid)) {
                followBtnWrap.background = ContextCompat.getDrawable(
                    context, R.drawable.btn_followed_header
                )
                followBtnText.apply {
                    text = context.getString(R.string.xd_follow_already_following_action_title)
                    setTextColor(ContextCompat.getColorStateList(
                        context, R.color.white
                    ))
                }
            } else {
                followBtnText.text = context.getString(R.string.xd_follow_do_follow_action_title)
                updateFollowBtnWrap()
                updateFollowBtnText()
            }
        }
        // Called without doKeep, so only the tint changes and the icon installed during setup
        // stays in place.
        updateFollowBtnTextDrawable()
    }

    /**
     * Requires both uid and username. Without them a click does nothing. screenName, fid and tid
     * may be null.
     */
    internal fun updateFollowedUid() {
        if (uid.isNullOrEmpty() || username.isNullOrEmpty()) {
            return
        }
        UserFollowingManager.getInstance().toggleFollowUid(
            context, uid, username, screenName, fid, tid
        )
    }

    /**
     * Stores all fields before repainting, so updateFollowStatus and later clicks see the same
     * user. The immediate repaint shows the correct state without waiting for a LiveData emission.
     */
    fun setParams(
        uid: String,
        username: String,
        screenName: String? = null,
        fid: String? = null,
        tid: String? = null
    ) {
        this.uid = uid
        this.username = username
        this.screenName = screenName
        this.fid = fid
        this.tid = tid
        updateFollowStatus()
    }
}

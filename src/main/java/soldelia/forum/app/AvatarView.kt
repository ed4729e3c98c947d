/*
 * Draws a user's avatar image and optional badge at a size chosen by an XML attribute, and opens
 * the user's profile when tapped. Callers set identity with setUid and image data with
 * setUrlAndBadge. Only setUrlAndBadge redraws, so setUid must be called first for the tap handler
 * to see the uid. When the url is null, the image and badge are hidden and the view is not
 * clickable.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import soldelia.forum.app.databinding.ViewAvatarBinding
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.ImageUtil
import soldelia.forum.util.UserUtil

class AvatarView : FrameLayout {
    private val TAG = "AvatarView"

    private var _binding: ViewAvatarBinding? = null
    /**
     * This throws if _binding is null, but every constructor inflates the binding before anything
     * else runs.
     */
    private val binding get() = _binding!!

    private var uid: String? = null
    private var tid: String? = null
    private var fid: String? = null
    private var url: String? = null
    private var badge: String? = null
    private var badgeUrl: String? = null
    private var avatarSize = AvatarSize.M

    /**
     * Without attributes, the size stays at the default AvatarSize.M.
     */
    constructor(context: Context) : super(context) {
        _binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)
        handleSize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        _binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)
        handleSize(attrs)
    }

    private fun handleSize(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView)

        // Attribute value 1 maps to S and 3 to L. Any other value, including the default 2, gives
        // M.
        val size = a.getInt(R.styleable.AvatarView_avatarSize, 2)
        avatarSize = when (size) {
            1 -> AvatarSize.S
            3 -> AvatarSize.L
            else -> AvatarSize.M
        }

        a.recycle()
    }

    private fun updateAvatar() {
        // The old listener is dropped first, so a view reused for another user, or set to a null
        // url, does not keep a stale click target.
        setOnClickListener(null)
        if (url == null) {
            binding.avatarImg.visibility = View.GONE
            binding.avatarBadge.visibility = View.GONE
            return
        }

        val avatarImage = binding.avatarImg
        val avatarBadge = binding.avatarBadge

        ImageUtil.loadImageUrl(avatarImage, url, true, R.drawable.noavatar_circle)
        // The size is given in dp and converted to pixels for both dimensions. The casts require
        // the view's context to be an Activity.
        avatarImage.layoutParams.height = AppUtil.convertDpToPx(avatarImage.context as Activity, avatarSize.size)
        avatarImage.layoutParams.width = AppUtil.convertDpToPx(avatarImage.context as Activity, avatarSize.size)
        avatarImage.visibility = View.VISIBLE

        val badgeDrawableResId = AppUtil.getUserBadgeDrawableResId(badge)
        // A result of -1 means the badge value has no drawable, so the badge is hidden.
        if (badgeDrawableResId != -1) {
            avatarBadge.setImageResource(badgeDrawableResId)
            UserUtil.makeBadgeClickable(avatarBadge, badgeUrl, binding.avatarBadge.context)
            avatarBadge.visibility = View.VISIBLE
        } else {
            avatarBadge.visibility = View.GONE
        }

        // The view becomes clickable only when a uid was set before this redraw.
        if (!uid.isNullOrEmpty()) {
            setOnClickListener { view ->
                if (fid != null && tid != null) {
                    GAHelper.log_click_on_view_member_info_event(
                        context,
                        resources.getString(R.string.xd_ga_screen_postlist),
                        resources.getString(R.string.xd_ga_postList),
                    )
                }

                NaviManager.viewUserProfile(
                    view.context as Activity,
                    uid,
                    url,
                    view,
                    fid,
                    tid,
                )
            }
        }
    }

    /**
     * This only stores the values and does not redraw, so it takes effect at the next
     * setUrlAndBadge call.
     */
    fun setUid(uid: String?, fid: String? = null, tid: String? = null) {
        this.uid = uid
        this.fid = fid
        this.tid = tid
    }

    fun setUrlAndBadge(url: String?, badge: String? = null, badgeUrl: String? = null) {
        this.url = url
        this.badge = badge
        this.badgeUrl = badgeUrl
        updateAvatar()
    }
}

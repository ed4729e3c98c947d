/*
 * Feeds threads into a staggered grid of cards, binding each thread's forum name, author, reply
 * count, cover image and avatar through one view holder type. The last entry of the backing list
 * is always treated as a footer: it gets its own view type and layout and spans every column.
 * update() inserts new threads just before it, and getItems() returns everything but it. When a
 * cover image fails to load, a random placeholder index is stored under the thread's tid-pid key.
 * Later binds of that thread show the same placeholder without calling Glide again.
 */
package soldelia.forum.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import soldelia.forum.dto.TThread
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.setting.SettingManager
import unnamed.logIntMessage

/**
 * The list passed in is used as the backing list itself, not copied, and a null list becomes an
 * empty one.
 */
class GalleryThreadListAdapter(internal val context: Context, list: ArrayList<TThread>?,
                               private val mOnItemClickListener: OnItemClickListener) :
        RecyclerView.Adapter<GalleryThreadListAdapter.ItemViewHolder>()
{
    private var mItems: ArrayList<TThread> = list ?: ArrayList<TThread>(0)

    // -----------------------------------
    // Section - Properties (Private)
    // -----------------------------------

    private val VIEW_TYPE_FOOTER = 1
    private var VIEW_TYPE_NORMAL = 0

    /**
     * Each entry is a single-key map from getAssignedTidKey() to a placeholder index. It is only
     * ever appended to, and it is searched linearly on every cover bind.
     */
    internal val asignedTidList = ArrayList<HashMap<String, Int>>()

    // -----------------------------------
    // Section - Get / Set
    // -----------------------------------

    fun getItem(i: Int): TThread = mItems[i]

    /**
     * Returns the live backing list, footer included, so changes made through it reach the adapter
     * without any notify call.
     */
    fun getAll(): ArrayList<TThread> = mItems

    override fun getItemCount(): Int = mItems.size

    /**
     * Only the position equal to itemCount-1 is a footer, so a list holding a single entry shows
     * nothing but the footer.
     */
    override fun getItemViewType(position: Int): Int
    {
        return if (itemCount <= 0)
        {
            VIEW_TYPE_NORMAL
        }
        else if (position == itemCount-1)
        {
            VIEW_TYPE_FOOTER
        }
        else
        {
            VIEW_TYPE_NORMAL
        }
    }

    // -----------------------------------
    // Section - Public Methods
    // -----------------------------------

    internal fun getAssignedTidKey(thread: TThread): String
    {
        return thread.tid+"-"+thread.pid
    }

    /**
     * A negative index, such as the -1 fallback in displayUrlImage, returns early before the typed
     * array is obtained.
     */
    internal fun showEmptyImagePlaceholder(v: ImageView?, targetIndex: Int)
    {
        if (v == null || targetIndex < 0) return
        TUtil.recycleImageView(v)
        val placeholderTypeArr = context.resources.obtainTypedArray(R.array.emptyImagePlaceHolderList)
        val noImageDrawable = placeholderTypeArr.getDrawable(targetIndex)
        if (noImageDrawable != null)
        {
            val roundedDrawable = RoundedBitmapDrawableFactory.create(v.context.resources, noImageDrawable.toBitmap())
            // The radius scales with the larger side of the bitmap: a 400x300 drawable gives
            // max(400, 300) / 40 = 10f.
            roundedDrawable.cornerRadius = Math.max(noImageDrawable.toBitmap().width, noImageDrawable.toBitmap().height) / 40.toFloat()
            v.setImageDrawable(roundedDrawable)
        }
        placeholderTypeArr.recycle()
    }

    /**
     * Avatars go straight to Glide with a circular crop. Cover images first check asignedTidList,
     * and only an unknown thread triggers a network load with a custom target that handles both
     * failure and sizing.
     */
    fun displayUrlImage(imgUrl: String?, v: ImageView?, isForAvatar: Boolean, item: TThread?)
    {
        v ?: return
        var requestOptions: RequestOptions
        if (isForAvatar)
        {
            requestOptions = RequestOptions()
                    .placeholder(R.drawable.noavatar_circle)
                    .error(R.drawable.noavatar_circle)
                    .circleCrop()
        }
        else
        {
            requestOptions = RequestOptions()
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                    .placeholder(R.drawable.empty_image)
                    .error(R.drawable.empty_image)
        }

        if (isForAvatar)
        {
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(v)
        }
        else
        {
            // reuse the placeholder already picked for this thread after a failed load
            if (item != null)
            {
                // The lookup ignores imgUrl, so once a thread's cover has failed it keeps its
                // placeholder even if the URL changes, for example after data-save mode is
                // toggled.
                for (i in asignedTidList.indices)
                {
                    val assignedTidMap = asignedTidList[i]
                    if (assignedTidMap.containsKey(getAssignedTidKey(item)))
                    {
                        // The ?: -1 fallback only applies if the key maps to null, and
                        // showEmptyImagePlaceholder then returns without changing the view.
                        val targetIndex = assignedTidMap[getAssignedTidKey(item)] ?: -1
                        TUtil.logError(HomeExploreThreadsFragment.TAG, "displayUrlImage showEmptyImagePlaceholder existing item [" + getAssignedTidKey(item)+"] found! targetIndex["+targetIndex+"]")
                        showEmptyImagePlaceholder(v, targetIndex)
                        return
                    }
                }
            }

            Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(object: ImageViewTarget<Drawable>(v) {

                        // On failure the error drawable is shown first. The random placeholder is
                        // then recorded for this thread, so the next bind reuses it instead of
                        // retrying the load.
                        override fun onLoadFailed(errorDrawable: Drawable?)
                        {
                            super.onLoadFailed(errorDrawable)

                            if (context != null && item != null)
                            {
                                val rndIdx_PlaceHolder = AppUtil.getRndIdx_PlaceHolder(context)
                                val assignedTidMap = HashMap<String, Int>()
                                assignedTidMap[getAssignedTidKey(item)] = rndIdx_PlaceHolder
                                asignedTidList.add(assignedTidMap)
                                showEmptyImagePlaceholder(v, rndIdx_PlaceHolder)
                            }
                        }

                        override fun setResource(resource: Drawable?)
                        {
                            v.setImageDrawable(resource)
                            // Tall images are capped. An image whose intrinsic height exceeds
                            // POSTS_IMAGE_MAX_HEIGHT gets a view height of exactly that limit.
                            if (resource != null && resource.intrinsicHeight > ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT)
                            {
                                v.layoutParams.height = ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT
                                TUtil.logError(HomeExploreThreadsFragment.TAG, "displayUrlImage Height Limit applied ! image width: " + resource.intrinsicWidth + ", height: " + resource.intrinsicHeight + ", imgUrl:>" + imgUrl)
                            }
                            else
                            {
                                // Resetting to WRAP_CONTENT is needed because views are recycled,
                                // and a cap applied for an earlier tall image would otherwise
                                // stick.
                                v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                        }
                    })
        }
    }

    /**
     * The backing list is replaced by a new empty one, so the footer entry is dropped as well, and
     * the next update() inserts at index 0.
     */
    fun clear()
    {
        mItems = ArrayList<TThread>(0)
        notifyDataSetChanged()
    }

    /**
     * Empty or invalid input is logged and ignored without notifying.
     */
    fun update(newItems: List<TThread>)
    {
        if (!AppUtil.isValidList(newItems)) {TUtil.logError(HomeExploreThreadsFragment.TAG, "update() empty items!"); return}
        // insert before the footer item
        val start = if (itemCount > 0) itemCount-1 else 0
        // With 11 entries (10 threads plus footer) and 5 new ones, start is 10, so the threads
        // fill positions 10 to 14 and the footer moves to 15. On an empty list they go in at 0,
        // and the last of them then takes the footer view type.
        val insertCount = newItems.count()
        mItems.addAll(start, newItems)
        notifyItemRangeInserted(start, insertCount)
        logIntMessage("update() Total: ", itemCount, HomeExploreThreadsFragment.TAG)

    }

    /**
     * Returns a copy without the trailing footer entry. When the list is empty it returns the
     * backing list itself rather than a copy.
     */
    fun getItems(): ArrayList<TThread>
    {
        return if (itemCount > 0)
        {
            ArrayList(getAll().subList(0, itemCount - 1))
        }
        else
        {
            mItems
        }
    }

    // -----------------------------------
    // Section - RecyclerView.Adapter Code
    // -----------------------------------

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
    {
        val item = getItem(position)
        holder.bind(item)

        // footer spans all columns
        val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // This is set on every bind, true or false, because the flag stays on a recycled view's
        // layout params. The cast assumes the RecyclerView uses a StaggeredGridLayoutManager.
        layoutParams.isFullSpan = getItemViewType(position) == VIEW_TYPE_FOOTER
    }

    /**
     * Both layouts share ItemViewHolder. Its view lookups are nullable, so any id missing from a
     * layout stays null and the ?. calls skip it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
    {
        return if (viewType == VIEW_TYPE_FOOTER)
        {
            val loadView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_home_explore_footer, parent, false)
            ItemViewHolder(loadView, mOnItemClickListener)
        }
        else
        {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_home_explore_item, parent, false)
            ItemViewHolder(v, mOnItemClickListener)
        }

    }

    // -----------------------------------
    // Section - ViewHolder
    // -----------------------------------

    // Provide a reference to the views for each data item
    inner class ItemViewHolder(itemView: View, listener: OnItemClickListener)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener
    {

        private var dataItem: TThread? = null

        private var imgThumb: ImageView? = itemView.findViewById(R.id.img_thumb)
        private var tvTag: TextView? = itemView.findViewById(R.id.tv_tag)
        private var imgAvatar: ImageView? = itemView.findViewById(R.id.img_avatar)
        private var tvUsername: TextView? = itemView.findViewById(R.id.tv_username)
        private var tvReplies: TextView? = itemView.findViewById(R.id.tv_replies)

        private val listener: OnItemClickListener? = listener

        init
        {
            itemView.setOnClickListener(this)

            itemView.setOnLongClickListener(this)
        }

        // The footer entry is bound through this same method as well. Nothing is updated unless
        // tid passes AppUtil.isValidStr, so views keep whatever an earlier bind left in them.
        fun bind(item: TThread?)
        {
            dataItem = item

            if (!AppUtil.isValidStr(dataItem?.tid)) return

            tvTag?.text = dataItem?.fname

            tvUsername?.text = dataItem?.author?.username ?: ""

            tvReplies?.text = AppUtil.capShortNum(dataItem?.replies, 0)

            // Data-save mode picks the thumbnail URL over the full cover image.
            val coverImgUrl = if (SettingManager.dataSaveMode) dataItem?.thumbCoverimage else dataItem?.fullCoverImage
            displayUrlImage(coverImgUrl, imgThumb, false, dataItem)

            val avatarUrl = dataItem?.author?.avatarThumb
            displayUrlImage(avatarUrl, imgAvatar, true, dataItem)
        }

        override fun onClick(v: View)
        {
            if (listener != null)
            {
                // Shrinks the card to 95% around its centre for 50 ms, then reverses once, giving
                // about 100 ms in total.
                val anim = ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.interpolator = DecelerateInterpolator()
                anim.duration = 50
                anim.repeatCount = 1
                anim.repeatMode = Animation.REVERSE
                v.startAnimation(anim)
                // The listener is called right away, without waiting for the animation. It gets
                // the layout position and the bound thread, which may be the footer entry.
                listener.onItemClick(layoutPosition, dataItem)
            }
        }

        override fun onLongClick(v: View): Boolean
        {
            // Returning false reports the long press as not consumed.
            return false
        }
    }
}

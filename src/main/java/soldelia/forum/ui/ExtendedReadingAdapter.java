/*
 * Binds a list of forum threads to cells inflated from a caller-supplied layout, filling subject
 * and message text and a cover thumbnail loaded through Glide. At the one configured ad position
 * it also fills the cell's ad container through the ad manager, using targeting values taken from
 * a separately set host thread. When a thumbnail fails to load, a random placeholder is picked and
 * remembered per thread id, so later binds of that thread show the same placeholder without
 * loading again. The setters only store values and do not refresh the list, so they take effect on
 * the next bind.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.R;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;

public class ExtendedReadingAdapter
        extends RecyclerView.Adapter<ExtendedReadingAdapter.ExtendedReadingViewHolder> {

    private static final String TAG = "ExtendedReadingAdapter";

    /**
     * Layout resource inflated for every cell by onCreateViewHolder; -1 until the constructor
     * stores the caller's id.
     */
    int mLayoutCellResId = -1;

    private ArrayList<TThread> dataList = new ArrayList<>(0);
    /**
     * Each entry is a one-key map from a thread id to the placeholder index chosen after that
     * thread's thumbnail failed to load; entries are only appended, and lookup takes the first
     * match.
     */
    ArrayList<HashMap<String, Integer>> asignedTidList;
    /**
     * Adapter position that hosts the ad; the default -1 matches no position, because adapter
     * positions start at 0.
     */
    private int mAdPosition = -1;

    /**
     * 是否要 lock google ad
     */
    private boolean isGoogleAdExcluded = false;

    private ArrayList<View> mVponCoveredViews = null;

    @Nullable
    Context mContext;

    /**
     * Host thread whose ids, author, key-value targeting and ad-disable flag feed the ad request;
     * when null, the ad is requested with only container, page name and position set.
     */
    private TThread mThread;

    public ExtendedReadingAdapter(@Nullable final Context context, final int layoutCellResId) {
        super();
        mContext = context;
        mLayoutCellResId = layoutCellResId;
        asignedTidList      = new ArrayList<>();
    }

    /**
     * Stores the reference without notifying the adapter; a null list makes getItemCount report 0
     * and onBindViewHolder skip every position.
     */
    public void setDataList(@Nullable final ArrayList<TThread> newDataList) {
        dataList = newDataList;
    }

    @Override
    public int getItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    public void setAdPosition(final int adPosition) {
        mAdPosition = adPosition;
    }

    /**
     * 是否要 lock google ad
     *
     * @param googleAdExcluded
     */
    public void setGoogleAdExcluded(final boolean googleAdExcluded) {
        isGoogleAdExcluded = googleAdExcluded;
    }

    public void setThread(final TThread thread) {
        mThread = thread;
    }

    public ArrayList<View> getVponCoveredViews() {
        return mVponCoveredViews;
    }

    public void setVponCoveredViews(ArrayList<View> vponCoveredViews) {
        mVponCoveredViews = vponCoveredViews;
    }

    @Override
    public void onBindViewHolder(@NonNull final ExtendedReadingViewHolder holder,
                                 final int position) {
        LogStringHelpers.logIntMessage("ExtendedReading onBindViewHolder #", position, TAG);
        // Guards against a missing context, a null list, or a position past the end after the list
        // was swapped without a refresh.
        if ((mContext == null) || (dataList == null) || (position >= dataList.size())) {
            return;
        }
        final TThread thread = dataList.get(position);
        if (holder.getTvSubject() != null) {
            holder.getTvSubject().setText(thread.getSubject());
            holder.getTvSubject().setVisibility(View.VISIBLE);
        }
        if (holder.tvContent != null) {
            holder.tvContent.setText(thread.getMessage());
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        decoImgCover(holder, thread);

        // Only the single cell whose position equals mAdPosition requests an ad, and only if its
        // layout has an ad_container view.
        if (position == mAdPosition) {
            final ViewGroup adContainer = holder.itemView.findViewById(R.id.ad_container);
            if (adContainer != null) {
                TAdParam adParam = new TAdParam();
                adParam.setAdContainer(adContainer);
                adParam.setPageClassName("EXTENDED_READING");
                // The ad slot position is passed as Integer.MAX_VALUE, not as the adapter
                // position.
                adParam.setPosition(Integer.MAX_VALUE);

                if (mThread != null) {
                    adParam.setGid(mThread.getGid());
                    adParam.setFid(mThread.getFid());
                    adParam.setTid(mThread.getTid());
                    if (mThread.getAuthor() != null) {
                        adParam.setAuthorId(mThread.getAuthor().getUid());
                    }
                    if (mThread.getDfpKv() != null) {
                        adParam.setDfpKvTargeting(mThread.getDfpKv());
                    }
                    // The content URL is built from the host thread id, with the page fixed to 1.
                    adParam.setContentUrl("https://forum.example/viewthread.php?tid=" + mThread.getTid() + "&page=1");
                    adParam.setGoogleAdsExcluded(isGoogleAdExcluded);
                    // Every ad is disabled only when the host thread's disable flag is exactly the
                    // string "1"; null or any other value leaves ads enabled.
                    adParam.setAllAdsDisabled("1".equals(mThread.getDisableAd()));
                    adParam.setVponCoveredViews(getVponCoveredViews());
                }
                final NWAdManager adManager =
                        NWAdManager.getInstance(adContainer.getContext());
                adManager.showAd(adParam, null);
            }
        }
    }

    @Override
    public ExtendedReadingViewHolder onCreateViewHolder(final ViewGroup parent, final int viewTypeId) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(mLayoutCellResId, parent, false);
        return new ExtendedReadingViewHolder(view);
    }

    /**
     * Sets the cover image for one cell: a remembered placeholder when the thread failed to load
     * before, otherwise a Glide load whose failure picks and records a placeholder.
     */
    private void decoImgCover(ExtendedReadingViewHolder holder, TThread tThread) {
        if ((mContext == null) || (holder == null) ||
                (holder.getImgCover() == null) || (tThread == null)) {
            return;
        }

        // Despite its name, this local holds the resource id of the placeholder drawable array,
        // not a thread id.
        final int tid = R.array.emptyImagePlaceHolderList;
        if (asignedTidList != null) {
            for (int i = 0; i < asignedTidList.size(); i++) {
                // A remembered thread returns early with its stored placeholder, skipping the
                // play-icon update and the Glide request below.
                if (asignedTidList.get(i).containsKey(tThread.getTid())) {
                    TypedArray placeholders = mContext.getResources().obtainTypedArray(tid);
                    holder.getImgCover().setImageDrawable(placeholders.getDrawable(asignedTidList.get(i).get(tThread.getTid())));
                    // The TypedArray must be recycled once the drawable is read; returning before
                    // this would leak it.
                    placeholders.recycle();
                    return;
                }
            }
        }

        if (holder.imgPlayIcon != null) {
            // The play icon shows only when the media type is exactly "video"; null or other types
            // hide it.
            if ("video".equals(tThread.getMediaType())) {
                holder.imgPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgPlayIcon.setVisibility(View.GONE);
            }
        }
        // Loads into the application context so the request is not tied to an activity; the image
        // is center-cropped to 90 by 50, the transformed result is cached on disk, and the
        // empty-image drawable shows while loading.
        Glide.with(mContext.getApplicationContext()).
                load(tThread.getThumbCoverimage()).
                centerCrop().
                override(90, 50).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                placeholder(R.drawable.empty_image).
                into(new ImageViewTarget<Drawable>(holder.getImgCover()) {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (mContext == null) {
                            return;
                        }
                        // Clears the failed image view before choosing between hiding the image
                        // and showing a placeholder.
                        TUtil.recycleImageView(holder.getImgCover());

                        // Within the app that isUwantsApp identifies, a failed image hides its
                        // whole container when one exists; otherwise a placeholder is shown.
                        if ((AppUtil.isUwantsApp()) &&
                                (holder.getImgContainer() != null)) {
                            /** Hide Image **/
                            holder.getImgContainer().setVisibility(View.GONE);

                        } else {
                            TypedArray placeholders = mContext.getResources().obtainTypedArray(tid);
                            int randomIdx_PlaceHolder = AppUtil.getRndIdx_PlaceHolder(mContext);
                            holder.getImgCover().setImageDrawable(placeholders.getDrawable(randomIdx_PlaceHolder));
                            placeholders.recycle();

                            // Recording the random index under the thread id lets later binds of
                            // the same thread reuse this placeholder without a new Glide request.
                            HashMap<String, Integer> asignedTidMap = new HashMap<String, Integer>();
                            asignedTidMap.put(tThread.getTid(), randomIdx_PlaceHolder);
                            asignedTidList.add(asignedTidMap);
                        }
                    }

                    @Override
                    public void setResource(@Nullable Drawable resource) {
                        holder.getImgCover().setImageDrawable(resource);
                    }
                });
    }

    /**
     * Looks up each child view once per cell; any id missing from the inflated layout yields a
     * null field, which the binding code checks before use.
     */
    public class ExtendedReadingViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSubject;
        private ImageView imgCover;
        public ImageView imgPlayIcon;

        public TextView tvContent;
        private ViewGroup imgContainer;

        public ExtendedReadingViewHolder(@NonNull final View itemView) {
            super(itemView);

            tvSubject = itemView.findViewById(R.id.tvSubject);
            imgCover = itemView.findViewById(R.id.imgCover);
            imgPlayIcon = itemView.findViewById(R.id.imgPlayIcon);
            tvContent = itemView.findViewById(R.id.tvContent);
            imgContainer = itemView.findViewById(R.id.imgContainer);
        }

        public ViewGroup getImgContainer() {
            return imgContainer;
        }

        public ImageView getImgCover() {
            return imgCover;
        }

        public TextView getTvSubject() {
            return tvSubject;
        }
    }
}

/*
 * Shows a vertical list of focus topics inside a LinearLayout, with each row drawn either as a
 * post card or as an embedded HTML page. On construction the view inflates a container, builds the
 * list layout and creates one CoverViewListAdapter that keeps a reference to this view. Callers
 * push data through setData(), which dispatches a DiffUtil result to the adapter, stores the list
 * and then shows or hides the list. Row taps are passed to an optional OnItemClickListener
 * together with the current list. Calling destroy() detaches the adapter and clears the list, the
 * adapter and the listener, so later setData() calls only toggle visibility.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.app.R;
import soldelia.forum.dto.TFocusTopic;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;

public class CoverViewVertical extends LinearLayout {

    private static final String TAG = "CoverViewVertical";
    /**
     * Inflated list layout holding rvList; updateListViews() switches it between GONE and VISIBLE,
     * and destroy() looks up the RecyclerView through it.
     */
    private View mCoverViewNormal;

    private CoverViewListAdapter mListAdapter;

    /**
     * Last list passed to setData(); the adapter is given this same reference, and click callbacks
     * receive it as well.
     */
    @Nullable
    private ArrayList<TFocusTopic> mThreads;
    @Nullable
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Both constructors run the same setup; the AttributeSet is passed to the superclass only and
     * is not read here.
     */
    public CoverViewVertical(final Context context) {
        super(context);
        init();
    }

    public CoverViewVertical(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns null without a parent, and initViews() then adds nothing. The view is inflated with
     * attachToRoot false, so the caller must add it. This method also creates mListAdapter, so it
     * must run before setData() can dispatch any updates.
     */
    private View createLayout(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }

        TUtil.log(TAG, "createLayout");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_focus_coverview_vertical_normal, parentView, false);

        // The cast requires the rvList id in this layout to be a PagingRecyclerView.
        PagingRecyclerView rvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        rvList.setFocusable(false);
        rvList.setLayoutManager(getLayoutManager());

        // The adapter receives this view as its parent so web rows can size themselves from its
        // width.
        mListAdapter = new CoverViewListAdapter(getContext(), this);
        rvList.setAdapter(mListAdapter);

        // Taps report the adapter position together with mThreads rather than the adapter's own
        // list; both point to the same list once setData() has run. Long clicks are ignored.
        NWRecyclerClickSupport.addTo(rvList).setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
            @Override
            public void onClick(final ViewGroup parent, final View view, final int position) {
                // The parent passed to the listener is the RecyclerView, not the tapped row view.
                if (getContext() == null || parent == null) { return; }
                if (CoverViewVertical.this.mOnItemClickListener != null) {
                    CoverViewVertical.this.mOnItemClickListener.onItemClicked(parent, position, mThreads);
                }
            }

            @Override
            public void onLongClick(final ViewGroup parent, final View view, final int position) {
            }
        });
        return view;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    private void init() {
        initViews();
    }

    /**
     * Does nothing without a Context, which leaves mCoverViewNormal and mListAdapter null, so
     * setData() then only records the list.
     */
    private void initViews() {
        if (getContext() == null) { return; }
        TUtil.log(TAG, "initViews");

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated without attaching so the inner list can be added to rootCoverViewVertical
        // before the whole tree is added to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_focus_coverview_vertical_container, this, false);
        ViewGroup rootContainerNormal = view.findViewById(R.id.rootCoverViewVertical);
        mCoverViewNormal = createLayout(rootContainerNormal);
        if (mCoverViewNormal != null) {
            rootContainerNormal.addView(mCoverViewNormal);
        }

        this.addView(view);

        // Runs only while the view has not been laid out. It measures with an exact width of 0,
        // and the raw height value 0 equals an UNSPECIFIED spec of size 0.
        if (this.getWidth() == 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            int height = 0;
            this.measure(widthSpec, height);
        }
    }

    /**
     * Hides the list first and shows it again only for a non-empty list. For example, an empty or
     * null mThreads leaves the view GONE, while a list of three topics is handed to the adapter
     * and made VISIBLE.
     */
    private void updateListViews() {
        TUtil.log(TAG, String.format("updateListViews [threads size: %s]", mThreads != null ? mThreads.size() : "-1"));
        int visibility = View.GONE;

        if (mCoverViewNormal != null) { mCoverViewNormal.setVisibility(visibility); }

        // With a null or empty list the adapter keeps whatever list it held before; only the
        // visibility changes.
        if (mThreads != null && mThreads.size() > 0) {
            if (mListAdapter != null) {
                mListAdapter.setDataList(mThreads);
            }

            visibility = View.VISIBLE;

            if (mCoverViewNormal != null) {
                mCoverViewNormal.setVisibility(visibility);
            }
        }
    }

    /**
     * Detaching the adapter from rvList releases its row views. Because mListAdapter becomes null,
     * later setData() calls skip the diff and only update visibility.
     */
    public void destroy() {
        if (mCoverViewNormal != null) {
            RecyclerView rvList = mCoverViewNormal.findViewById(R.id.rvList);
            if (rvList != null) {
                rvList.setAdapter(null);
            }
        }

        mListAdapter = null;
        mThreads = null;
        mOnItemClickListener = null;
        TUtil.logError(TAG, "destroy() DONE");
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * The diff is dispatched while the adapter still holds the old list, and the new list is
     * installed afterwards in updateListViews(). A null newThreads skips the diff entirely, and
     * the list is then hidden.
     */
    public void setData(@Nullable ArrayList<TFocusTopic> newThreads) {
        TUtil.log(TAG, String.format("setData [newThreads size: %s]", newThreads != null ? newThreads.size() : "-1"));

        if (mListAdapter != null && newThreads != null) {
            DiffUtil.Callback diffCallback = new ThreadListDiffCallback(mThreads, newThreads);
            // Passing false turns off move detection, so reordered topics are reported as removals
            // and insertions.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
            diffResult.dispatchUpdatesTo(mListAdapter);
        }

        mThreads = newThreads;
        updateListViews();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Forces every visible row to rebind, for example after the text size settings have changed,
     * without replacing the data.
     */
    public void updateViews() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
        TUtil.log(TAG, "updateViews");
    }

    /**
     * Picks a row layout from each topic's message type and fills it either as a post card or as a
     * web page. Cover images that fail to load are replaced by a placeholder drawable, and the
     * placeholder chosen for each thread id is remembered.
     */
    public static class CoverViewListAdapter extends RecyclerView.Adapter<CoverViewListAdapter.ViewHolder> {

        private final String TAG = CoverViewListAdapter.class.getSimpleName();
        private final View mParent;
        private final Context mContext;
        /**
         * Each entry is a single-key map from a thread id to the index of the placeholder drawn
         * after that thread's cover failed to load. Lookups scan the list in order, and entries
         * are never removed.
         */
        private final ArrayList<HashMap<String, Integer>> asignedTidList;
        private final int TYPE_POST = 0;
        private final int TYPE_WEB  = 1;

        /**
         * Upper bound for web row width, stored in pixels. For example, at a display density of
         * 2.0 the 450 dp value becomes 900 px.
         */
        private float maxWidthPx = -1;

        @Nullable
        private ArrayList<TFocusTopic> dataList = new ArrayList<>(0);

        public CoverViewListAdapter(Context context, final View parent) {
            mContext = context;
            mParent = parent;
            asignedTidList = new ArrayList<>();

            maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    450, mContext.getResources().getDisplayMetrics());
        }

        /**
         * Avatars without a usable thumbnail URL are made INVISIBLE so the row keeps its spacing.
         * A URL that is recognised as the no-avatar marker is either hidden with GONE or shown as
         * the bundled default icon, depending on the feature flag.
         */
        private void decoAvatar(@Nullable ViewHolder holder, @Nullable TThread thread) {
            if (mContext == null || holder == null || holder.imgAvatar == null) { return ; }
            if (thread == null) { return ; }

            if (thread.getAuthor() == null || !AppUtil.isValidStr(thread.getAuthor().getAvatarThumb())) {
                holder.imgAvatar.setVisibility(View.INVISIBLE);
                return ;
            }

            String url = thread.getAuthor().getAvatarThumb();
            TUtil.log(TAG, "  >> decoAvatar [subject: " + thread.getSubject() + "] url:>" + url);
            holder.imgAvatar.setVisibility(View.VISIBLE);

            if (UserAvatarUploadManager.checkIfUserHasNoAvatar(url)) {
                if (Feature.UWANTS_SP23_DISMISS_AVATAR_ICON) {
                    holder.imgAvatar.setVisibility(View.GONE);
                } else {
                    holder.imgAvatar.setImageBitmap(
                            ImageUtil.getBitmapFromResources(mContext.getApplicationContext(),
                                                             R.drawable.noavatar_circle,
                                                             false)
                    );
                }

            } else {
                // The bitmap is decoded at 100 by 100, the default icon shows while it loads, and
                // the result is drawn as a circle instead of being set directly.
                Glide.with(mContext.getApplicationContext())
                     .asBitmap()
                     .load(url)
                     .override(100, 100)
                     .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                     .placeholder(R.drawable.noavatar_circle)
                     .dontAnimate()
                     .into(new BitmapImageViewTarget(holder.imgAvatar) {
                         @Override
                         protected void setResource(Bitmap resource) {
                             // A null bitmap or a missing Resources object leaves the placeholder
                             // in place.
                             if (resource == null || mContext == null || mContext.getResources() == null) { return ; }
                             RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                             circularBitmapDrawable.setCircular(true);
                             holder.imgAvatar.setImageDrawable(circularBitmapDrawable);
                         }
                     });
            }
        }

        /**
         * A thread that already failed once is redrawn with its remembered placeholder and never
         * reaches Glide again. This keeps the same fallback image when a row is rebound after
         * scrolling.
         */
        private void decoImgCover(@Nullable ViewHolder holder, @Nullable TThread thread) {
            if (mContext == null || holder == null || holder.imgCover == null) { return ; }
            if (thread == null) { return ; }

            final @ArrayRes int emptyImagePlaceHolderList = R.array.emptyImagePlaceHolderList;

            // reuse the placeholder already picked for this thread after an earlier load failure
            if (asignedTidList != null) {
                for (int i = 0; i < asignedTidList.size(); i++) {
                    if (asignedTidList.get(i).containsKey(thread.getTid())) {
                        // The TypedArray is recycled after each use because it is obtained again
                        // on every bind.
                        final TypedArray emptyImageList = mContext.getResources().obtainTypedArray(emptyImagePlaceHolderList);
                        int placeholderRndIndex = asignedTidList.get(i).get(thread.getTid());
                        holder.imgCover.setImageDrawable(emptyImageList.getDrawable(placeholderRndIndex));
                        emptyImageList.recycle();
                        return ;
                    }
                }
            }

            // Data-save mode loads the thumbnail URL; otherwise the full-size cover image is
            // loaded.
            String coverImageUrl = SettingManager.getDataSaveMode()
                    ? thread.getThumbCoverimage()
                    : thread.getFullCoverImage();

            Glide.with(mContext.getApplicationContext())
                 .load(coverImageUrl)
                 .centerCrop()
                 .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                 .placeholder(R.drawable.empty_image)
                 .into(new ImageViewTarget<Drawable>(holder.imgCover) {
                     @Override
                     public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                         super.onLoadFailed(errorDrawable);
                         if (CoverViewListAdapter.this.mContext == null) { return; }

                         // On failure the target is cleared, a random index into the placeholder
                         // array is drawn and shown, and then the index is recorded under this
                         // thread id for later binds.
                         TUtil.recycleImageView(holder.imgCover);
                         final TypedArray emptyImageList = CoverViewListAdapter.this.mContext.getResources().obtainTypedArray(emptyImagePlaceHolderList);
                         int placeholderRndIndex = AppUtil.getRndIdx_PlaceHolder(CoverViewListAdapter.this.mContext);
                         holder.imgCover.setImageDrawable(emptyImageList.getDrawable(placeholderRndIndex));
                         emptyImageList.recycle();

                         HashMap<String, Integer> tidWithPlaceHolderRndIdx = new HashMap<>();
                         tidWithPlaceHolderRndIdx.put(thread.getTid(), placeholderRndIndex);
                         asignedTidList.add(tidWithPlaceHolderRndIdx);
                     }

                     @Override
                     public void setResource(@Nullable final Drawable resource) {
                         holder.imgCover.setImageDrawable(resource);
                     }
                 });
        }

        /**
         * Fills the post card's text fields, the views count and the forum label, and then starts
         * the avatar and cover image loads. Each view is null-checked because the web layout and
         * the two post layouts may not contain every id.
         */
        private void decoMessageTypePost(ViewHolder holder, int position, TThread thread) {
            TUtil.log(TAG, "  >> decoMessageTypePost #" + position);

            if (holder.tvSubject != null) {
                holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
                holder.tvSubject.setText(thread.getSubject());
                holder.tvSubject.setVisibility(View.VISIBLE);
            }

            if (holder.tvUsername != null) {

                // INVISIBLE keeps the username's space, so the layout does not shift when the name
                // is missing.
                if (thread.getAuthor() == null || !AppUtil.isValidStr(thread.getAuthor().getUsername())) {
                    holder.tvUsername.setVisibility(View.INVISIBLE);

                } else {
                    holder.tvUsername.setText(thread.getAuthor().getUsername());
                    holder.tvUsername.setVisibility(View.VISIBLE);
                }
            }

            // The views count is shown through AppUtil.formatLongNumber; a blank value hides the
            // wrapper while keeping its space.
            if (holder.tvViews != null && holder.wrapperViews != null) {
                if (AppUtil.isValidStr(thread.getViews())) {
                    holder.tvViews.setText(AppUtil.formatLongNumber(mContext, thread.getViews()));
                    holder.wrapperViews.setVisibility(View.VISIBLE);
                } else {
                    holder.wrapperViews.setVisibility(View.INVISIBLE);
                }
            }

            if (holder.tvPreMessage != null) {
                holder.tvPreMessage.setTextSize(SettingManager.getTextSizeThreadContent());
                holder.tvPreMessage.setText(thread.getMessage());
                // The preview gets two lines when a thumbnail cover exists and one line otherwise.
                int maxLines = AppUtil.isValidStr(thread.getThumbCoverimage()) ? 2 : 1;
                holder.tvPreMessage.setMaxLines(maxLines);
            }

            // The forum label is set only in that app variant; in other variants it keeps the
            // visibility it was inflated with.
            if (AppUtil.isUwantsApp()) {
                if (holder.tvHomeCellFidLabel != null
                    && thread != null && AppUtil.isValidStr(thread.getFid())) {
                    holder.tvHomeCellFidLabel.setVisibility(View.VISIBLE);
                    holder.tvHomeCellFidLabel.setText(ForumsManager.getFidName(thread.getFid()));
                } else if (holder.tvHomeCellFidLabel != null) {
                    holder.tvHomeCellFidLabel.setVisibility(View.GONE);
                }
            }

            decoAvatar(holder, thread);
            decoImgCover(holder, thread);
        }

        /**
         * Sizes the web row to a fixed aspect ratio and loads the topic's message as HTML into the
         * row's WebView.
         */
        private void decoMessageTypeWeb(@NonNull ViewHolder holder, int position, @NonNull TThread thread) {
            if (mContext == null) { return ; }

            final boolean isTabletPortaitMode = DeviceUtil.isTablet(mContext)
                    && DeviceUtil.isPortraitMode(mContext);

            final float     maxLayoutWidth = maxWidthPx;
            // Falls back to the 450 dp cap while the parent has not been laid out and still
            // reports a width of 0.
            final float parentDisplayWidth = (mParent != null && mParent.getWidth() > 0)
                    ? mParent.getWidth()
                    : maxLayoutWidth;

            TUtil.log(TAG, "  >> decoMessageTypeWeb #" + position
                      + " [maxWidthPx: " + maxWidthPx + "]"
                      + "[parentWidth: " + parentDisplayWidth + "]"
                      + "[isTabletPortaitMode: " + isTabletPortaitMode + "]");

            if (holder.rootCellWeb != null) {
                // For example, with a 900 px cap, a 1080 px parent and a 96 px subject height, the
                // width is 900 and the height is 96 + 506.25, which rounds to 602.
                final float expectedWidth  = Math.min(maxWidthPx, parentDisplayWidth);
                // use fixed 16:9 ratio, add with subject view's height
                final float expectedHeight = mContext.getResources().getDimension(R.dimen.home_focus_subject_height)
                        + (9F / 16F) * expectedWidth;

                TUtil.log(TAG, "  >> decoMessageTypeWeb #" + position
                          + " [width: " + Math.round(expectedWidth)
                          + ", height: " + Math.round(expectedHeight) + "]");

                // The width is forced only on tablets in portrait; elsewhere only the height is
                // set and the width comes from the layout.
                if (isTabletPortaitMode) {
                    holder.rootCellWeb.getLayoutParams().width  = Math.round(expectedWidth);
                }
                holder.rootCellWeb.getLayoutParams().height = Math.round(expectedHeight);
            }

            if (holder.webView != null) {
                holder.webView.setFocusable(false);
                // JavaScript is enabled for the HTML loaded into this WebView, and plugins are
                // turned off.
                holder.webView.getSettings().setJavaScriptEnabled(true);
                holder.webView.getSettings().setDefaultTextEncodingName("utf-8");
                holder.webView.getSettings().setBuiltInZoomControls(false);
                holder.webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
                holder.webView.getSettings().setSupportZoom(true);

                holder.webView.setVerticalScrollBarEnabled(false);
                holder.webView.setHorizontalScrollBarEnabled(false);
                holder.webView.setScrollContainer(false);
                holder.webView.setClickable(false);
                // An initial scale of 1 together with the wide viewport and overview mode lets the
                // WebView fit the page to the row's width.
                holder.webView.setInitialScale(1);
                holder.webView.getSettings().setUseWideViewPort(true);
                holder.webView.getSettings().setLoadWithOverviewMode(true);
                holder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // The client that hides the spinner is installed only when the layout has a
                // progress view; the spinner is shown before the load starts.
                if (holder.progressView != null) {
                    final View progressView = holder.progressView;
                    holder.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            super.onPageFinished(webView, url);
                            progressView.setVisibility(View.GONE);
                        }
                    });

                    progressView.setVisibility(View.VISIBLE);
                }

                // A null base URL makes the content load with about:blank as its origin.
                holder.webView.loadDataWithBaseURL(null, thread.getMessage(), "text/html", "utf-8", null);
                TUtil.log(TAG, "  >> decoMessageTypeWeb #" + position + " loadDataWithBaseURL()");
            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Tablets in portrait use their own post layout. The value -1 is returned only when there
         * is no Context.
         */
        private @LayoutRes int getLayoutCellResId(int viewType) {
            if (mContext == null) {
                return -1;
            } else if (viewType == TYPE_WEB) {
                return R.layout.cell_home_focus_slide_vertical_cell_web;
            } else {
                return DeviceUtil.isTablet(mContext) && DeviceUtil.isPortraitMode(mContext)
                        ? R.layout.cell_home_focus_slide_vertical_cell_tablet_port
                        : R.layout.cell_home_focus_slide_vertical_cell;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the exact type "web" selects the web cell; null or any other type is rendered
            // as a post.
            String type = dataList.get(position).getMessageType();
            return "web".equals(type) ? TYPE_WEB : TYPE_POST;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TUtil.log(TAG, "CoverViewListAdapter::onBindViewHolder #" + position);
            // Guards against a position beyond the current list, since setDataList() can swap the list
            // without a matching notify.
            if (mContext == null || dataList == null || position >= dataList.size()) {
                return;
            }

            TThread thread = dataList.get(position);
            // The view type is computed again here so that the decorator matches the layout that
            // onCreateViewHolder inflated for this position.
            int viewType = getItemViewType(position);

            if (viewType == TYPE_WEB) {
                decoMessageTypeWeb(holder, position, thread);
            } else {
                decoMessageTypePost(holder, position, thread);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutCellResId(viewType), parent, false);
            return new ViewHolder(view);
        }

        /**
         * Swaps the reference without any notify call; callers are expected to dispatch changes
         * themselves, as setData() does.
         */
        public void setDataList(@Nullable ArrayList<TFocusTopic> threads) {
            dataList = threads;
        }

        /**
         * Holds both post and web views in one class; findViewById returns null for ids that the
         * inflated layout lacks.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvSubject;
            private final ImageView imgCover;
            public TextView tvHomeCellFidLabel;
            private final ImageView imgAvatar;
            private final TextView tvUsername;
            private final TextView tvViews;
            private final View wrapperViews;
            private final TextView tvPreMessage;
            private final ViewGroup rootCellWeb;
            private final WebView webView;
            private final View progressView;

            public ViewHolder(View view) {
                super(view);
                tvSubject = view.findViewById(R.id.tvSubject);
                imgCover = view.findViewById(R.id.imgCover);
                tvHomeCellFidLabel = view.findViewById(R.id.tvHomeCellFidLabel);
                imgAvatar = view.findViewById(R.id.imgAvatar);
                tvUsername = view.findViewById(R.id.tvUsername);
                tvViews = view.findViewById(R.id.tvViews);
                wrapperViews = view.findViewById(R.id.wrapperViews);
                tvPreMessage = view.findViewById(R.id.tvPreMessage);
                rootCellWeb = view.findViewById(R.id.rootCellWeb);
                webView = view.findViewById(R.id.webView);
                progressView = view.findViewById(R.id.progressView);
            }
        }
    }

    /**
     * Receives the RecyclerView as v, the tapped adapter position and the list last passed to
     * setData().
     */
    public interface OnItemClickListener {
        void onItemClicked(View v, int position, ArrayList<TFocusTopic> dataList);
    }
}

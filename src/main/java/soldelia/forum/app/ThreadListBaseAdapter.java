/*
 * Binds a list of forum thread objects to RecyclerView rows. Each row uses either a list cell or a
 * gallery cell, picked by the view mode when the holder is created. onBindViewHolder either shows
 * a collapsed "minimized" row or fills the full row through a chain of deco helpers for subject,
 * avatar, cover image, last post, preview text and badges, then records the thread id for exposure
 * tracking and sends A/B logs. Holder views are looked up once per cell and any of them may be
 * missing from a layout, so every write checks for null. A growing tid-to-placeholder list keeps a
 * thread whose cover failed to load on the same fallback image across later binds.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.THighLight;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThreadExposureHelper;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class ThreadListBaseAdapter extends RecyclerView.Adapter<ThreadListBaseAdapter.ThreadViewHolder>
        implements SelectableAdapter, RecyclerViewOnFlingHelper.ListFlingAdapter {
    /**
     * Holds the application context when built with the two-argument constructor, otherwise the
     * context passed in. It is used for inflation, resources, settings and Glide.
     */
    protected Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so changes to it reach the next bind and
     * getItemCount directly.
     */
    protected List<? extends TThread> mThreads;
    /**
     * A value of 0 inflates cell_thread with list behaviour; any other value inflates
     * cell_thread_gallery, and several helpers test specifically for 1.
     */
    private int mMode;
    private final int mSelection =RecyclerView.NO_POSITION;
    /**
     * Set only when the constructing context is an Activity and left null otherwise, in which case
     * avatar taps do nothing. The weak reference does not keep a finished Activity reachable.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Each entry is a single-pair map from a thread id to the index of the fallback drawable
     * picked after that thread's cover failed to load. Entries are only ever added, at most one
     * per failed load callback.
     */
    ArrayList<HashMap<String, Integer>> asignedTidList = new ArrayList<>();
    /**
     * Chooses the ref value of the cover-photo log: HOME_PAGE gives the home value, any other
     * screen gives the thread-list value, and null leaves the ref as an empty string.
     */
    private Screen mScreenFrom = null;
    private String mGid = null; // used by AB generalLog
    private String mFid = null; // used by AB generalLog
    private String mSessionCode = null; // used by AB generalLog
    /**
     * Stays null outside the Discuss app, which switches off the experiment check in
     * decoContentPreview.
     */
    private String mDiscussExpt29Variant;
    /**
     * Only stored and reported back for the fling helper; binding in this class never reads it.
     */
    private boolean isListFling = false;

    public ThreadListBaseAdapter(Context context, List<? extends TThread> results) {
        TUtil.log("ThreadListBaseAdapter constructor ");
        // Unlike the other constructors, this one keeps only the application context. It still
        // captures the Activity weakly so avatar taps can open profiles.
        mContext = context.getApplicationContext();
        mThreads = results;
        if (context instanceof Activity){
            mActivity = new WeakReference<Activity>((Activity) context);
        }
        asignedTidList = new ArrayList<>();

        // Must run after mContext is assigned, because the A/B manager is reached through it.
        initABTest();
    }

    public ThreadListBaseAdapter(Context context, List<? extends TThread> results, Screen screen, String sessionCode) {
        TUtil.log("ThreadListBaseAdapter constructor ");
        mContext = context;
        mThreads = results;
        if (context instanceof Activity){
            mActivity = new WeakReference<Activity>((Activity) context);
        }
        asignedTidList = new ArrayList<>();
        mScreenFrom = screen;
        mSessionCode = sessionCode;

        initABTest();
    }

    /**
     * Takes fid and gid from the navigation object for the AB general log.
     */
    public ThreadListBaseAdapter(Context context, List<? extends TThread> results, Screen screen, String sessionCode, TNavigation tNavigation){
        TUtil.log("ThreadListBaseAdapter constructor ");
        mContext = context;
        mThreads = results;
        if (context instanceof Activity){
            mActivity = new WeakReference<Activity>((Activity) context);
        }
        asignedTidList = new ArrayList<>();
        mScreenFrom = screen;
        mSessionCode = sessionCode;
        // fid and gid are taken only when both group and forum are present. Otherwise they stay
        // null and the cover-photo log falls back to each thread's own values.
        if (tNavigation != null && tNavigation.getGroup() != null && tNavigation.getForum() != null){
            mGid = tNavigation.getGroup().getGid(); // used by AB generalLog
            mFid = tNavigation.getForum().getFid(); // used by AB generalLog
        }

        initABTest();
    }

    private void initABTest(){
        // The variant is read once here and never reassigned, so a later change of the A/B
        // assignment is not seen by this adapter instance.
        if (AppUtil.isDiscussApp()){
            mDiscussExpt29Variant = ABTestManager.getInstance(mContext).getShowPattern(ABTest_Discuss.EXPT29);
            CommonHelpers.logConcat("ThreadListBaseAdapter mDiscussExpt29Variant [", mDiscussExpt29Variant, "]", "FA");
        }
    }

    /**
     * This method checks if the position is within ads showing range,
     * i.e. among the first or the last THREHOLDS_AD_LOADING_OFFSET items.
     *
     * @return true if it is, otherwise false
     */
    public boolean isListPositiontWithinAdShowingRange(int position) {
        // With the offset of 8 and 20 items, positions 0–7 and 12–19 are in range and 8–11 are
        // not. The tail clause needs at least 8 items, so with 5 items only the head clause
        // applies (0–4 true). With 10 items the two ranges overlap and every position 0–9 is in
        // range.
        return (position >= 0 && position < THREHOLDS_AD_LOADING_OFFSET)
                || (position > 0 && getItemCount() >= THREHOLDS_AD_LOADING_OFFSET && position >= getItemCount() - THREHOLDS_AD_LOADING_OFFSET);
    }

    /**
     * Only stores the mode. Holders already created keep the layout they were inflated with, while
     * the mode checks inside binding use the new value from the next bind on.
     */
    public void setViewMode(int mode) {
        mMode = mode;
    }

    public int getViewMode() {
        return mMode;
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThreadViewHolder holder;
        // viewType is ignored; the layout depends only on mMode at the moment the holder is
        // created.
        if (mMode == 0)
            holder = new ThreadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_thread, parent, false));
        else
            holder = new ThreadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_thread_gallery, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ThreadViewHolder holder, int position) {
        // The holder may be a recycled one that showed another thread, so each branch below sets
        // visibilities and styles both ways rather than only turning things on.
        final TThread thread = mThreads.get(position);

        // A minimized thread shows only the collapsed container and its message. None of the
        // decoration, exposure tracking or logging in the other branch runs for it.
        if ("1".equals(thread.getIsThreadMinimized())) {
            if (holder.majorContainer != null)
                holder.majorContainer.setVisibility(View.GONE);

            if (holder.minimizedContainer != null)
                holder.minimizedContainer.setVisibility(View.VISIBLE);

            if (holder.imgMinimized != null) {
                // The icon appears only when isOpenable is exactly "1".
                holder.imgMinimized.setVisibility(
                        "1".equals(thread.getIsOpenable()) ? View.VISIBLE : View.GONE);
            }

            if (holder.tvMinimized != null) {
                holder.tvMinimized.setText(TUtil.Null2Str(thread.getMinimizedMessage()));
            }
        }  else {
            if (holder.majorContainer != null)
                holder.majorContainer.setVisibility(View.VISIBLE);

            if (holder.minimizedContainer != null)
                holder.minimizedContainer.setVisibility(View.GONE);

            if (holder.tvSubject != null) {
                // Size, text, colour and typeface are reset on every bind before any highlight is
                // applied, so a recycled view never keeps bold or a highlight colour from an
                // earlier thread.
                holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
                holder.tvSubject.setText(thread.getSubject());
                holder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.text_darkGrey));
                holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                if (thread.getHighlight() != null) {
                    THighLight highlight = thread.getHighlight();

                    // A weight of "bold" in any letter case makes the subject bold. A null weight
                    // is read as empty and leaves it normal.
                    if (TUtil.Null2Str(highlight.getWeight()).equalsIgnoreCase("bold"))
                        holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                    if (TUtil.Null2Str(highlight.getColor_code()).length() > 0) {
                        // The first three entries of the returned array are used as red, green and
                        // blue, so the array must hold at least three values.
                        int[] rgbValue = AppUtil.getColorFromColorCode(highlight.getColor_code());
                        holder.tvSubject.setTextColor(Color.rgb(rgbValue[0], rgbValue[1], rgbValue[2]));
                    }
                }
            }

            // Like user's avatar
            decoAvatar(holder, thread);

            // Decorating the side - imgCover
            decoImgCover(holder, thread);

            if (holder.tvAuthor != null)
                holder.tvAuthor.setText(thread.getAuthor().getUsername());

            if (holder.tvReplies != null) {
                holder.tvReplies.setText(AppUtil.formatLongNumber(mContext, thread.getReplies()));
            }

            if (holder.tvViews != null) {
                holder.tvViews.setText(AppUtil.formatLongNumber(mContext, thread.getViews()));
            }

            // Also set "Last Post" at listed position
            decoLastPostViews(holder, thread);

            if (holder.icLike != null) {
                // The rate string is parsed to an int. For example "5" shows the like icon, "-3"
                // swaps in the dislike icon, and 0 hides the icon.
                int likeCount = NumberUtil.parseInt(thread.getRate());
                int imgId = R.drawable.icon_like;
                boolean isVisible = false;

                if (likeCount > 0) {
                    isVisible = true;
                } else if (likeCount < 0) {
                    imgId = R.drawable.icon_dislike;
                    isVisible = true;
                }

                holder.icLike.setImageResource(imgId);
                holder.icLike.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            // Media type is matched exactly against "video" and "image". A thread counts as a vote
            // only when its icons object exists and its special flag is "1".
            boolean isVideo = "video".equals(thread.getMediaType());
            boolean isImage = "image".equals(thread.getMediaType());
            boolean isVote = thread.getIcons() != null && "1".equals(thread.getIcons().getSpecial());

            if (holder.icVideo != null)
                holder.icVideo.setVisibility(
                        isVideo ? View.VISIBLE : View.GONE);

            if (holder.icPhoto != null)
                holder.icPhoto.setVisibility(
                        isImage ? View.VISIBLE : View.GONE);

            if (holder.icVote != null)
                holder.icVote.setVisibility(
                        isVote ? View.VISIBLE : View.GONE);

            if (holder.loIconMedia != null) {
                // The wrapper around the media icons shows when any icon it counts would show.
                // Only the Discuss app counts the vote icon; elsewhere the wrapper depends on
                // video and image alone.
                if(AppUtil.isDiscussApp()) {
                    holder.loIconMedia.setVisibility(
                            isVideo || isImage || isVote ? View.VISIBLE : View.GONE);
                }else{
                    holder.loIconMedia.setVisibility(
                            isVideo || isImage ? View.VISIBLE : View.GONE);
                }
            }

            if (holder.root != null) {
                // Tablet in landscape: show the select line matching the cell layout
                if (DeviceUtil.isTablet(mContext) && !DeviceUtil.isPortraitMode(mContext)) {
                    // This runs only on landscape tablets. In every other case neither select line
                    // is touched here, so they keep whatever the layout or an earlier bind set.
                    View selectLineGalleryMode = holder.root.findViewById(R.id.selectLineGalleryMode);
                    View selectLineTextMode = holder.root.findViewById(R.id.selectLineTextMode);

                    // A thread with a thumbnail cover gets the gallery-style select line, and one
                    // without gets the text-style line.
                    if (AppUtil.isValidStr(thread.getThumbCoverimage())) {
                        // show Gallery mode Select Line
                        if (selectLineGalleryMode != null) {
                            selectLineGalleryMode.setVisibility(View.VISIBLE);
                        }
                        if (selectLineTextMode != null) {
                            selectLineTextMode.setVisibility(View.GONE);
                        }
                    } else {
                        //show Text mode line
                        if (selectLineGalleryMode != null) {
                            selectLineGalleryMode.setVisibility(View.GONE);
                        }
                        if (selectLineTextMode != null) {
                            selectLineTextMode.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Set root view's selected status according to the current position
                final int curPos = getSelection();
                // getSelection in this class returns NO_POSITION while bound positions are never
                // negative, so no row is marked selected unless a subclass overrides getSelection.
                holder.root.setSelected(curPos == position);
            }

            // Preview of the text
            decoContentPreview(holder, thread);

            if (holder.wrapperSection != null) {
                // Stores the row's TThread as the wrapper's tag, so code that reads this tag gets
                // the thread shown in the row.
                holder.wrapperSection.setTag(mThreads.get(position));
            }

            if(holder.tvHomeCellFidLabel != null){
                // Hidden first so that a recycled row whose thread has no resolvable forum name
                // shows no stale label. Outside the Uwants app the label always stays hidden.
                holder.tvHomeCellFidLabel.setVisibility(View.GONE);
                if(AppUtil.isUwantsApp() && mContext != null && mThreads != null && mThreads.get(position) != null) {
                    String currentFid = null;

                    // fromFid takes priority over fid. If neither is a valid string, or the forum
                    // name lookup returns nothing valid, the label stays hidden.
                    if(AppUtil.isValidStr(mThreads.get(position).getFromFid())){
                        currentFid = mThreads.get(position).getFromFid();
                    } else if(AppUtil.isValidStr(mThreads.get(position).getFid())){
                        currentFid = mThreads.get(position).getFid();
                    }

                    if(AppUtil.isValidStr(currentFid)){
                        String outputForumName = ForumsManager.getFidName(currentFid);

                        if(AppUtil.isValidStr(outputForumName)){
                            holder.tvHomeCellFidLabel.setVisibility(View.VISIBLE);
                            holder.tvHomeCellFidLabel.setText(outputForumName);
                        }
                    }
                }
            }

            // decorate user badge
            decoUserBadge(holder, thread);

            // add to ThreadExposureHelper
            ThreadExposureHelper.getInstance(mContext).addTidToPendingList(thread.getTid());

            // general log for showing the thread list cover photo
            generalLog_AB_Cover_Photo(thread);

            // AB experiment audience tracking log
            ABTestManager.logAudienceTrackImpression(mContext, thread);
        }
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    /******************************* Implement SelectableAdapter (Start) ************************/

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getSelection() {
        // Always returns NO_POSITION, matching the empty setSelection above.
        return RecyclerView.NO_POSITION;
    }

    /******************************* Implement SelectableAdapter (End) **************************/


    /**********************************************************************************************
     * Decorating functions (start)
     */
    private void decoAvatar(ThreadViewHolder holder, final TThread thread) {
        if (holder.imgAvatar == null || thread == null)
            return;

        String avatarThumbUrl = thread.getAuthor().getAvatarThumb();

        // Made visible before the branches so that a view hidden by an earlier bind reappears.
        // Only the feature-flag path below hides it again.
        holder.imgAvatar.setVisibility(View.VISIBLE);

        // Use offline placeholder avatar for User without avatar
        if (UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarThumbUrl)) {
            // When the thumb URL counts as "no avatar", the feature flag decides between hiding
            // the view and showing the bundled circular placeholder. Neither path makes a network
            // load.
            if(Feature.UWANTS_SP23_DISMISS_AVATAR_ICON){
                holder.imgAvatar.setVisibility(View.GONE);
            } else {
                final Bitmap placeHolderBitmap = ImageUtil.getBitmapFromResources(mContext.getApplicationContext(), R.drawable.noavatar_circle, false);
                holder.imgAvatar.setImageBitmap(placeHolderBitmap);
            }
        }

        // Load avatar image for User with the avatar
        else {
            // Loads the thumb as a bitmap sized to 100 by 100 pixels and caches the transformed
            // result on disk. The circular placeholder shows while loading, with no fade.
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(avatarThumbUrl)
                    .override(100, 100)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.noavatar_circle)
                    .dontAnimate()
                    .into(new BitmapImageViewTarget(holder.imgAvatar) {
                        @Override
                        public void setResource(Bitmap resource) {
                            // Returning early on a null bitmap or missing resources leaves the
                            // placeholder in place.
                            if (resource == null || mContext == null || mContext.getResources() == null)
                                return;

                            // Wraps the bitmap in a drawable that is drawn as a circle, so the
                            // photo appears round without altering the bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.imgAvatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // open the author's profile on avatar click
        holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind and captures this row's thread, so a tap
                // opens the profile of the author currently shown. Nothing happens once the weakly
                // held Activity is gone or when none was given.
                if(mActivity != null && mActivity.get() != null) {
                    TUtil.log("ThreadListBaseAdapter", "imgAvatar onClick via mActivity");
                    NaviManager.viewUserProfile(mActivity.get(), thread.getAuthor().getUid(),
                            thread.getAuthor().getAvatarThumb(), holder.imgAvatar);
                }
            }
        });
    }

    /**
     * Set up the Pre-Message Text String of a Thread
     */
    private void decoContentPreview(ThreadViewHolder holder, final TThread thread) {
        // Each early exit leaves tvPreMessage exactly as the previous bind left it.
        if(mContext == null || holder == null || holder.tvPreMessage == null || thread == null) {
            return;
        }

        // Experiment 29 variant A in list mode hides the preview before any other rule applies. In
        // gallery mode the experiment has no effect.
        if(mDiscussExpt29Variant != null && getViewMode() == 0 && ABTest_Discuss.AB_29_A.equals(mDiscussExpt29Variant)){
            holder.tvPreMessage.setVisibility(View.GONE);
            return;
        }

        // In Uwants an invalid or empty message hides the preview at once. Other apps fall through
        // and set the text even when it is empty, and visibility is decided below.
        if(AppUtil.isUwantsApp() && !AppUtil.isValidStr(thread.getMessage())){
            holder.tvPreMessage.setVisibility(View.GONE);
            return;
        }

        holder.tvPreMessage.setText(thread.getMessage());
        holder.tvPreMessage.setTextSize(SettingManager.getTextSizeThreadContent());

        // Reply preview text
        if (holder.rootCellThreadGalleryTablet != null) {
            holder.tvPreMessage.setVisibility(View.VISIBLE);
            // Tablet gallery cells always show the preview, even with an empty message. It gets
            // two lines when the thread has a thumbnail cover and one line otherwise.
            holder.tvPreMessage.setMaxLines(AppUtil.isValidStr(thread.getThumbCoverimage()) ? 2 : 1);
        }

        else {
            if (getViewMode() == 1) {
                // Gallery mode shows the preview only for a thread without a thumbnail cover that
                // has a message, such as a text-only thread with body text. A thread with a cover
                // hides it.
                if (!AppUtil.isValidStr(thread.getThumbCoverimage())
                        && AppUtil.isValidStr(thread.getMessage())) {
                    holder.tvPreMessage.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPreMessage.setVisibility(View.GONE);
                }
            } else {
                // List mode shows the preview whenever the message is a valid string.
                holder.tvPreMessage.setVisibility(
                        AppUtil.isValidStr(thread.getMessage()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void decoImgCover(ThreadViewHolder holder, final TThread thread) {
        if(mContext == null) {
            return;
        }

        // The whole cover step is skipped, with visibilities left untouched, unless the layout has
        // all three views: the cover image, its container and the play icon.
        if (holder.imgCover != null && holder.rlImgCover != null && holder.imgPlayIcon != null) {
            // Clears the image left by a recycled row before a new image or placeholder is set.
            ImageUtil.recycleImageView(holder.imgCover, false);

            String coverImageUrl = "";

            // Data-save mode picks the thumbnail URL, otherwise the full-size cover is used. The
            // check below tests only the URL that was picked.
            if (SettingManager.getDataSaveMode()) {
                coverImageUrl = thread.getThumbCoverimage();
            } else {
                coverImageUrl = thread.getFullCoverImage();
            }

            // Image URL available: Use as 1st priority url for Cover Image
            if (AppUtil.isValidStr(coverImageUrl)) {
                holder.rlImgCover.setVisibility(View.VISIBLE);
                holder.imgCover.setVisibility(View.VISIBLE);

                // VideoTable img background  if Video type is present
                int emptyImageId = R.drawable.empty_image;

                // Video threads get the play icon and a video-style loading placeholder. Other
                // threads hide the icon and use the plain empty image.
                if("video".equals(thread.getMediaType())) {
                    holder.imgPlayIcon.setVisibility(View.VISIBLE);
                    emptyImageId = R.drawable.empty_video;
                } else {
                    holder.imgPlayIcon.setVisibility(View.GONE);
                }

                TUtil.log("testing tid " + thread.getTid());
                // Both a stored index from asignedTidList and a newly picked random index point
                // into this resource array of fallback drawables.
                int id = R.array.emptyImagePlaceHolderList;

                boolean bfound = false;
                // reuse the placeholder already assigned to this tid
                if(asignedTidList != null) {
                    // Scans every recorded failure in turn, and the first map holding this tid
                    // supplies the stored index. For example, tid "42" stored with 2 shows
                    // drawable 2 straight away with no network request, so a cover that failed
                    // once is not requested again while this adapter lives.
                    for (int i = 0; i < asignedTidList.size(); i++) {
                        if (asignedTidList.get(i).containsKey(thread.getTid())) {
                            TypedArray ta = mContext.getResources().obtainTypedArray(id);
                            holder.imgCover.setImageDrawable(ta.getDrawable(asignedTidList.get(i).get(thread.getTid())));
                            // The TypedArray is recycled right after use; the drawable already
                            // taken from it stays in the view.
                            ta.recycle();
                            bfound = true;
                            break;
                        }
                    }
                }

                if(!bfound){
                    // Loads the URL as a centre-cropped drawable and caches the transformed result
                    // on disk.
                    Glide.with(mContext.getApplicationContext())
                            .load(coverImageUrl)
                            .centerCrop()
                            .placeholder(emptyImageId)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on to the target's own failure
                                    // callback below, which sets the fallback image. Here only the
                                    // play icon of a video thread is hidden.
                                    if("video".equals(thread.getMediaType())) {
                                        holder.imgPlayIcon.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets the target below set the loaded
                                    // drawable.
                                    return false;
                                }
                            })
                            .into(new ImageViewTarget<Drawable>(holder.imgCover) {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // The superclass call shows Glide's error drawable first; the
                                    // random fallback set below then replaces it.
                                    super.onLoadFailed(errorDrawable);

                                    if(mContext == null) {
                                        return;
                                    }

                                    TUtil.recycleImageView(holder.imgCover);

                                    TypedArray ta = mContext.getResources().obtainTypedArray(id);

                                    // A random index is picked once per failure and stored with
                                    // the tid. Rebinding the same thread then shows the same
                                    // fallback instead of a new random choice each time.
                                    int rndIdx_PlaceHolder = AppUtil.getRndIdx_PlaceHolder(mContext);

                                    holder.imgCover.setImageDrawable(ta.getDrawable(rndIdx_PlaceHolder));
                                    ta.recycle();

                                    HashMap<String, Integer> temp = new HashMap<>();
                                    temp.put(thread.getTid(), rndIdx_PlaceHolder);

                                    // If two loads for the same tid fail before either is
                                    // recorded, both entries are added and the scan above always
                                    // finds the first one.
                                    asignedTidList.add(temp);
                                }

                                @Override
                                public void setResource(@Nullable Drawable resource) {
                                    // Glide also calls this with null when the request is cleared,
                                    // which blanks the cover view.
                                    holder.imgCover.setImageDrawable(resource);
                                }
                            });
                } //end if(!bfound) {...

            }
            // No URL available: Hide the view
            else {
                // Without a usable URL the whole cover container is hidden.
                holder.rlImgCover.setVisibility(View.GONE);
            }
        }
    }

    private void decoLastPostViews(ThreadViewHolder holder, final TThread thread) {
        // Runs first because it sets the last poster text, which the badge step inside it may
        // replace with a decorated version.
        decoLastPoster(holder, thread);

        if (holder.tvLastPostTime != null) {
            // Visibility follows whether the time string is valid, but the text is set in either
            // case.
            holder.tvLastPostTime.setVisibility(
                    AppUtil.isValidStr(thread.getLastpostStr())
                            ? View.VISIBLE : View.GONE);
            holder.tvLastPostTime.setText(thread.getLastpostStr());
        }

        if (holder.tvLastPost != null) {
            holder.tvLastPost.setText(thread.getLastpostStr());
        }

        if (AppUtil.isDiscussApp() && holder.wrapperLastPost != null) {
            // INVISIBLE rather than GONE keeps the wrapper's space in the layout when there is
            // neither a last-post time nor a last poster.
            if ((!AppUtil.isValidStr(thread.getLastpostStr()))
                    && (!AppUtil.isValidStr(thread.getLastposter()))) {
                holder.wrapperLastPost.setVisibility(View.INVISIBLE);
            } else {
                holder.wrapperLastPost.setVisibility(View.VISIBLE);
            }

            if (mMode == 1) {
                // In non-tablet gallery mode, a thread with a thumbnail cover gets white text and
                // icon on a rounded translucent background with a 10 dp bottom margin. Every other
                // gallery case resets the colours, background and margin, because the row may be a
                // recycled one styled the other way.
                if (holder.rootCellThreadGalleryTablet == null
                        && AppUtil.isValidStr(thread.getThumbCoverimage())) {
                    if (holder.tvLastPoster != null) {
                        holder.tvLastPoster.setTextColor(
                                ContextCompat.getColor(holder.tvLastPoster.getContext(), R.color.white));
                    }
                    if (holder.tvLastPost != null) {
                        holder.tvLastPost.setTextColor(
                                ContextCompat.getColor(holder.tvLastPost.getContext(), R.color.white));
                    }
                    if (holder.imgLastPost != null) {
                        holder.imgLastPost.updateIconColor(holder.imgLastPost.getContext(), R.color.white);
                    }
                    if (holder.spacePreMessage != null) {
                        holder.spacePreMessage.setVisibility(View.VISIBLE);
                    }

                    holder.wrapperLastPost.setBackgroundResource(R.drawable.bg_round_translucentblack_small);
                    if (holder.wrapperLastPost.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) holder.wrapperLastPost.getLayoutParams()).bottomMargin = TUtil.convertDipToPx(holder.wrapperLastPost.getContext(), 10.0F);
                    }
                } else {
                    if (holder.tvLastPoster != null) {
                        holder.tvLastPoster.setTextColor(
                                ContextCompat.getColor(holder.tvLastPoster.getContext(), android.R.color.tertiary_text_light));
                    }
                    if (holder.tvLastPost != null) {
                        holder.tvLastPost.setTextColor(
                                ContextCompat.getColor(holder.tvLastPost.getContext(), android.R.color.tertiary_text_light));
                    }
                    if (holder.imgLastPost != null) {
                        holder.imgLastPost.updateIconColor(holder.imgLastPost.getContext(),R.color.my_thread_stat);
                    }
                    if (holder.spacePreMessage != null) {
                        holder.spacePreMessage.setVisibility(View.GONE);
                    }

                    holder.wrapperLastPost.setBackgroundColor(
                            ContextCompat.getColor(holder.tvLastPost.getContext(), android.R.color.transparent));
                    if (holder.wrapperLastPost.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) holder.wrapperLastPost.getLayoutParams()).bottomMargin = 0;
                    }
                }
            }
        }
    }

    private void decoLastPoster(ThreadViewHolder holder, final TThread thread) {
        // Without a last poster view there is nothing to write, and the badge step is skipped as
        // well.
        if (holder == null || holder.tvLastPoster == null)
            return;

        // Visibility follows whether the last poster name is valid, but the " by " text is set in
        // either case.
        holder.tvLastPoster.setVisibility(
                AppUtil.isValidStr(thread.getLastposter())
                        ? View.VISIBLE : View.GONE);
        // Sets plain text first; the badge step below may replace it with the same words plus
        // trailing spacing, or with an inline verified icon.
        holder.tvLastPoster.setText(" by " + thread.getLastposter());

        // Show last poster user badge
        decoUserBadgeForLastPoster(holder, thread);
    }

    /**
     * Show Badge icon before user name
     */
    private void decoUserBadge(ThreadViewHolder holder, final TThread thread) {
        // Both badge helpers write to the single imgVipIcon. Because onBindViewHolder calls this
        // one after decoLastPostViews, the author's visibility choice replaces the one made for
        // the last poster.
        if(holder == null || holder.imgVipIcon == null || thread == null || thread.getAuthor() == null){
            return;
        }

        // Show user Badge icon if it has value && value is valid for app to render
        if(AppUtil.isValidStr(thread.getAuthor().getBadge())){
            // A badge string the app cannot map returns -1, and the icon is hidden instead of
            // showing an unknown image.
            int userBadgeDrawableResId = AppUtil.getUserBadgeDrawableResId(thread.getAuthor().getBadge());

            if(userBadgeDrawableResId != -1){
                holder.imgVipIcon.setImageResource(userBadgeDrawableResId);
                holder.imgVipIcon.setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, thread.getAuthor().getBadgeUrl(), mContext);
            } else {
                holder.imgVipIcon.setVisibility(View.GONE);
            }
        }

        // check VIP ONLY if it has no badge value
        else if(thread.getAuthor() != null && holder.imgVipIcon != null){
            // Without a badge string the icon shows only when the author's isVip value is "1".
            holder.imgVipIcon.setVisibility("1".equals(thread.getAuthor().getIsVip()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the last poster's badge, or the verified icon for a VIP last poster.
     */
    private void decoUserBadgeForLastPoster(ThreadViewHolder holder, final TThread lastPosterThread) {
        // Also returns when imgVipIcon is missing, so in such a layout the last poster keeps the
        // plain text from decoLastPoster and gets no badge.
        if(mContext == null || holder == null || holder.imgVipIcon == null || lastPosterThread == null || lastPosterThread.getAuthor() == null){
            return;
        }

        // A badge string takes priority; the VIP flag is checked only when the last poster has no
        // valid badge string.
        if(AppUtil.isValidStr(lastPosterThread.getLastposterBadge())){
            int userBadgeDrawableResId = AppUtil.getUserBadgeDrawableResId(lastPosterThread.getLastposterBadge());

            if(userBadgeDrawableResId != -1){
                // last poster text string
                String lastPosterText = LogStringHelpers.concatThreeStrings(" by ", lastPosterThread.getLastposter(), "  ");
                // In the badge case the text is rebuilt with trailing spacing but carries no span.
                // The badge image goes on imgVipIcon instead.
                SpannableString lastPosterSpannableString = new SpannableString(lastPosterText);

                holder.imgVipIcon.setImageResource(userBadgeDrawableResId);
                holder.imgVipIcon.setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, lastPosterThread.getLastposterBadgeUrl(), mContext);

                // Set Last Poster Text string
                holder.tvLastPoster.setText(lastPosterSpannableString);
            } else {
                // A badge that cannot be mapped hides the icon and leaves the plain text from
                // decoLastPoster untouched.
                holder.imgVipIcon.setVisibility(View.GONE);
            }

        } else if(lastPosterThread.getLastposterIsVip() != null && "1".equals(lastPosterThread.getLastposterIsVip())){
            // last poster text string
            String lastPosterText = LogStringHelpers.concatThreeStrings(" by ", lastPosterThread.getLastposter() , "  ");
            SpannableString lastPosterSpannableString = new SpannableString(lastPosterText);

            // In the VIP case the verified icon is sized to a 10 dp square and drawn inline over
            // the final character of the text, so it follows the name. imgVipIcon is left
            // unchanged on this path.
            Drawable mVerifiedIcon = mContext.getResources().getDrawable(R.drawable.user_ver_icon);
            float density = DeviceUtil.dp2px(mContext, 10);
            int density_10dp = (int) density;
            mVerifiedIcon.setBounds(0, 0, density_10dp, density_10dp);
            lastPosterSpannableString.setSpan(new ImageSpan(mVerifiedIcon, ImageSpan.ALIGN_BASELINE), lastPosterText.length() - 1, lastPosterText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Set Last Poster Text string
            holder.tvLastPoster.setText(lastPosterSpannableString);
        }

    }
    /************************************ Decoration functions (end) **********************/

    /**
     * recyclerView ViewHolder
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubject;
        public IconView imgSection;
        public TextView tvSection;
        public ImageView imgCover;
        public TextView tvPreMessage;
        public ImageView imgAvatar;
        public ImageView imgNew;
        public TextView tvAuthor;
        public IconView imgReplies;
        public TextView tvReplies;
        public TextView tvViews;
        public TextView tvLastPoster;
        public TextView tvLastPost;
        public TextView tvLastPostTime;
        public View root;
        public View footer;

        public IconView icVideo;
        public IconView icPhoto;
        public IconView icVote;
        public IconView icLike;

        public ViewGroup wrapperLastPost;
        public IconView imgLastPost;

        public View spacePreMessage;

        public ViewGroup wrapperReply;
        public ViewGroup wrapperSection;

        public ViewGroup wrapperThreadTypeTag;
        public TextView tvThreadType;

        public LinearLayout wrapperStickyThread;

        public ViewGroup threadTypeWrapper;

        public TextView tvHomeCellFidLabel;

        public ImageView imgVipIcon;

        public ViewGroup majorContainer;

        public ViewGroup minimizedContainer;
        public IconView imgMinimized;
        public TextView tvMinimized;

        public LinearLayout wrapperFestival;

        public View btnMore;

        public ViewGroup wrapperAdContainer;

        public View rlReminderContainer; // set as Layout instead

        public View rootCellThreadGalleryTablet;

        public View loIconMedia; // some media icon included

        public RelativeLayout rlImgCover;
        public IconView imgPlayIcon;

        public View loPersonalizeHidden;

        public View btnPersonalizeUndo;
        public ImageView imgPersonalizeHidden;

        /**
         * Every view is looked up once by id when the holder is created. The list and gallery
         * layouts need not contain all of them; a missing id leaves the field null, which is why
         * binding checks each one before use.
         */
        public ThreadViewHolder(View itemView) {
            super(itemView);

            majorContainer = (ViewGroup) itemView.findViewById(R.id.majorContainer);
            minimizedContainer = (ViewGroup) itemView.findViewById(R.id.minimizedContainer);
            tvMinimized = (TextView) itemView.findViewById(R.id.tvMinimized);
            imgMinimized = (IconView) itemView.findViewById(R.id.imgMinimized);

            tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
            imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
            // The author name view is found under the id tvUsername.
            tvAuthor = (TextView) itemView.findViewById(R.id.tvUsername);
            tvReplies = (TextView) itemView.findViewById(R.id.tvReplies);
            tvViews = (TextView) itemView.findViewById(R.id.tvViews);
            tvLastPostTime = (TextView) itemView.findViewById(R.id.tvLastPostTime);

            tvLastPoster = (TextView) itemView.findViewById(R.id.tvLastPoster);
            tvLastPost = (TextView) itemView.findViewById(R.id.tvLastPost);

            tvThreadType = (TextView) itemView.findViewById(R.id.tvThreadType);

            imgCover = (ImageView) itemView.findViewById(R.id.imgCover);

            root = itemView.findViewById(R.id.root);
            tvPreMessage = (TextView) itemView.findViewById(R.id.tvPreMessage);
            footer = itemView.findViewById(R.id.footer);

            rootCellThreadGalleryTablet = itemView.findViewById(R.id.root_cell_thread_gallery_tablet);

            wrapperAdContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);

            wrapperLastPost = (ViewGroup) itemView.findViewById(R.id.wrapperLastPost);
            imgLastPost = (IconView) itemView.findViewById(R.id.imgLastPost);

            wrapperReply = (ViewGroup) itemView.findViewById(R.id.wrapperReply);

            spacePreMessage = itemView.findViewById(R.id.spacePreMessage);

            icVote = (IconView) itemView.findViewById(R.id.icVote);
            icLike = (IconView) itemView.findViewById(R.id.icLike);
            icPhoto = (IconView) itemView.findViewById(R.id.icPhoto);
            icVideo = (IconView) itemView.findViewById(R.id.icVideo);
            loIconMedia = itemView.findViewById(R.id.loIconMedia);
            rlImgCover = itemView.findViewById(R.id.rlImgCover);
            // The play icon is the view with id videoType.
            imgPlayIcon = itemView.findViewById(R.id.videoType);

            // The section wrapper is found under the id loSection; binding stores the row's thread
            // as its tag.
            wrapperSection = (ViewGroup) itemView.findViewById(R.id.loSection);
            imgSection = (IconView) itemView.findViewById(R.id.imgSection);
            tvSection = (TextView) itemView.findViewById(R.id.tvSection);

            imgNew = (ImageView) itemView.findViewById(R.id.imgNew);
            imgReplies = (IconView) itemView.findViewById(R.id.imgReplies);

            wrapperStickyThread = (LinearLayout) itemView.findViewById(R.id.wrapperStickyThread);


            threadTypeWrapper = (ViewGroup) itemView.findViewById(R.id.threadTypeWrapper);

            // to keep track Fid Label
            tvHomeCellFidLabel = (TextView)itemView.findViewById(R.id.tvHomeCellFidLabel);

            // to keep track imgVipIcon
            imgVipIcon = (ImageView) itemView.findViewById(R.id.imgVipIcon);

            // to support Thread type Tag wrapper
            wrapperThreadTypeTag = (ViewGroup) itemView.findViewById(R.id.wrapperThreadTypeTag);

            rlReminderContainer = itemView.findViewById(R.id.rlReminderContainer);

            wrapperFestival = (LinearLayout)itemView.findViewById(R.id.wrapperFestival);

            btnMore = itemView.findViewById(R.id.btnMore);

            loPersonalizeHidden = itemView.findViewById(R.id.loPersonalizeHidden);

            btnPersonalizeUndo = itemView.findViewById(R.id.btnPersonalizeUndo);
            imgPersonalizeHidden = itemView.findViewById(R.id.imgPersonalizeHidden);
        }
    }

    /**
     * Screen from where the listview adapter is being called
     */
    public enum Screen {
        /**
         * Only HOME_PAGE is told apart when logging; THREAD_LIST and EXTENDED_READING both log the
         * thread-list ref.
         */
        THREAD_LIST,
        HOME_PAGE,
        EXTENDED_READING,
    }

    /****************************************** Decoration functions (END) ****************************/

    protected static final int THREHOLDS_AD_LOADING_OFFSET = 8;

    public List<? extends TThread> getItems() {
        // Returns the same list the adapter binds from, not a copy.
        return mThreads;
    }

    @Override
    public boolean isListFling() {
        return isListFling;
    }

    @Override
    public void setListFling(boolean listFling) {
        // Only stores the flag for the fling helper; nothing in this class changes behaviour on
        // it.
        this.isListFling = listFling;
    }

    /**
     * General log for showing a thread list cover photo; logged at most once per thread.
     */
    private synchronized void generalLog_AB_Cover_Photo(TThread thread) {
        // Logs only in the Uwants app, in view mode 1, for a thread that carries an image A/B
        // value not yet logged. The flag is set on the thread before anything else, so later binds
        // of the same thread object skip the log, and the method is synchronized on the adapter.
        if(AppUtil.isUwantsApp() && thread != null && getViewMode() == 1 && thread.getImageAB() != null && !thread.isLoggedAbCover()) {
            thread.setLoggedAbCover(true);

            String ref_source = "";
            // Starts from the adapter-level ids taken from TNavigation and falls back to the
            // thread's own gid and fid when they are null.
            String gid_data = mGid, fid_data = mFid;
            if (gid_data == null) {
                gid_data = thread.getGid();
            }
            if (fid_data == null) {
                fid_data = thread.getFid();
            }
            String tid_data = thread.getTid();
            String abp_data;
            String des_data;

            // The thread's own navigation ids win over both. For example, with adapter fid "10",
            // thread fid "20" and navigation fid "30", the log gets "30". Without navigation it
            // gets "10", and with neither an adapter nor a navigation value it gets "20".
            if(thread.getNavigation() != null && thread.getNavigation().getGroup() != null && thread.getNavigation().getForum() != null){
                if(thread.getNavigation().getGroup().getGid() != null){
                    gid_data = thread.getNavigation().getGroup().getGid();
                }

                if(thread.getNavigation().getForum().getFid() != null){
                    fid_data = thread.getNavigation().getForum().getFid();
                }
            }

            TUtil.log("robin >>>> generalLog_AB_Cover_Photo" + " fid "  + fid_data + " , gid " + gid_data +  " ");

            // The ref stays an empty string when the adapter was built without a screen.
            if(mScreenFrom != null){
                if(mScreenFrom == Screen.HOME_PAGE){
                    ref_source = AB_GeneralLog.VALUE_TR_REF_HOME;
                } else {
                    ref_source = AB_GeneralLog.VALUE_TR_REF_THREADLIST;
                }
            }

            Bundle params = new Bundle();
            params.putString(AB_GeneralLog.PARAM_TR_REF, ref_source);
            params.putString(AB_GeneralLog.PARAM_TR_GID, gid_data);
            params.putString(AB_GeneralLog.PARAM_TR_FID, fid_data);
            params.putString(AB_GeneralLog.PARAM_TR_TID, tid_data);

            // The description is the session-code format output followed directly by the A/B-value
            // format output.
            abp_data = String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB());

            des_data = String.format(AB_GeneralLog.VALUE_TR_DES_HP, mSessionCode);
            des_data = des_data.concat(abp_data);

            TUtil.log("robin >>>> generalLog_AB_Cover_Photo ref " + ref_source + " , des "  + des_data + " , sessionCode " + mSessionCode + " ");

            params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des_data));

            ABTestManager.getInstance(mContext).generalLog_CoverPhoto(params);
        }
    }
}

/*
 * Shows the user's ignore list for the home live feed (ignored authors and forums) in a sectioned
 * RecyclerView and lets the user remove entries. When the activity is created, the list is set up,
 * a wait dialog is shown and HomeLivePersonalizeManager is asked to sync. The sync callback closes
 * the dialog and builds the sections from the manager's ignored authors and forums. Tapping a row
 * asks for confirmation, removes the entry through the manager, logs it, marks the settings as
 * modified and rebuilds the sections. On detach, that mark causes a sticky RefreshListViewMsg to
 * be posted.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.TAuthor;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.THomeLivePersonalizeSection;
import soldelia.forum.dto.THomeLivePersonalizedWrapper;
import soldelia.forum.ui.LinearLayoutManagerWithSmoothScroller;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.HomeLivePersonalizeManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class HomeLivePersonalizeEditFragment extends BaseFragment {
    static final String TAG = "HomeLivePersonalizeEditFragment";

    RecyclerView rvList;
    View mEmptyView;
    Handler mHandler;

    /**
     * Created lazily by populateSectionData and reused after that, so it is still null when
     * setupListView first attaches it.
     */
    SectionedRecyclerViewAdapter sectionedAdapter;
    LinearLayoutManagerWithSmoothScroller layoutManager;

    /**
     * Set only after a confirmed removal and read in onDetach, so leaving without changes posts no
     * refresh message.
     */
    boolean hasSettingModified = false;

    public static HomeLivePersonalizeEditFragment newInstance() {
        return new HomeLivePersonalizeEditFragment();
    }

    @Override
    public String getScreenName() {
        return "Home Live Personalize Edit";
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on rvList having been found in onCreateView, which runs before this callback, and
        // must come before the sync so the layout manager is in place when the adapter arrives.
        setupListView();

        AppUtil.showWaitDialog(getActivity());
        HomeLivePersonalizeManager.getInstance(getContext()).sync((success, response, error) -> handleSyncResult(success, response, error));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_live_personalize_edit, container, false);

        mHandler = new Handler();
        rvList = view.findViewById(R.id.rvList);
        mEmptyView = view.findViewById(R.id.empty_view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mHandler = null;
    }

    @Override
    public void onDetach()
    {
        // Posted sticky so a subscriber that registers after this fragment is gone still receives
        // the latest message.
        if(hasSettingModified) {
            EventBus.getDefault().postSticky(new HomeFocusFragment.RefreshListViewMsg(getScreenName()));
        }
        super.onDetach();
    }

    // ***********
    // Inner class
    // ***********
    public class HomeLivePersonalizeSection extends StatelessSection {

        String title;
        List<THomeLivePersonalizeSection> list;

        /**
         * Each section renders one header row from cell_search_section_header plus one row per
         * list entry from the item layout.
         */
        public HomeLivePersonalizeSection(String title, List<THomeLivePersonalizeSection> list) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.cell_home_live_personalize_edit_item)
                    .headerResourceId(R.layout.cell_search_section_header)
                    .build());

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            // The row count comes straight from the list, so the list must not be null;
            // populateSectionData only adds sections whose list has at least one entry.
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new SectionedHeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new SectionedItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
            final SectionedHeaderViewHolder mHolder = (SectionedHeaderViewHolder)holder;
            mHolder.bind(title);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SectionedItemViewHolder mHolder = (SectionedItemViewHolder)holder;
            THomeLivePersonalizeSection item = list.get(position);
            mHolder.bind(item);
        }
    }

    public class SectionedHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public SectionedHeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tvHeader);
        }

        /**
         * A null title hides the header row, and a non-null one makes it visible again, because
         * recycled holders may carry the hidden state from an earlier bind.
         */
        public void bind(String title) {
            tvHeader.setText(title);
            tvHeader.setVisibility(View.VISIBLE);
            if(title == null) {
                tvHeader.setVisibility(View.GONE);
            }
        }
    }

    public class SectionedItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final ViewGroup loItem;
        private final TextView tvForumLabel;
        private final TextView tvItem;
        private final IconView imgGid;

        public SectionedItemViewHolder(View view) {
            super(view);
            this.rootView = view;

            loItem = view.findViewById(R.id.loItem);
            tvForumLabel = view.findViewById(R.id.tvForumLabel);
            tvItem = view.findViewById(R.id.tvItem);
            imgGid = view.findViewById(R.id.imgGid);
        }

        /**
         * Type 0 takes the forum id from the thread and type 2 from the forum, and both then show
         * the forum group icon; type 1 shows the author's avatar.
         */
        private void decoIcon(THomeLivePersonalizeSection item) {
            imgGid.setVisibility(View.VISIBLE);
            // Type 0 = thread, 1 = author, 2 = forum
            if((item.getType() == 0 && item.getThread().getFid() != null)
                || (item.getType() == 2 && item.getForum().getFid() != null)) {
                // The "0" default is always overwritten, because the enclosing condition admits
                // only type 0 or type 2 with a non-null fid.
                String fid = "0";
                if(item.getType() == 0) {
                    fid = item.getThread().getFid();
                } else if (item.getType() == 2) {
                    fid = item.getForum().getFid();
                }

                // The forum id is mapped to its group id, and that group id selects the icon
                // loaded into imgGid.
                String gid = ForumsManager.getGidByFid(fid);
                AppUtil.getIconByGidWithUrl(imgGid, null, gid);
            } else if (item.getType() == 1 && item.getAuthor() != null) {
                String avatarUrl = item.getAuthor().getAvatarThumb();
                if(AppUtil.isValidStr(avatarUrl)) {
                    // Loads the avatar as a bitmap scaled to 100x100, caches the decoded resource
                    // on disk, shows the no-avatar placeholder while loading and skips the fade so
                    // the circular crop below is applied directly.
                    Glide.with(imgGid.getContext().getApplicationContext())
                            .asBitmap()
                            .load(avatarUrl)
                            .override(100, 100)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.noavatar_circle)
                            .dontAnimate()
                            .into(new BitmapImageViewTarget(imgGid) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    // Guards against a missing bitmap or a view that has lost its
                                    // resources before wrapping the bitmap in a circular drawable.
                                    if(resource != null && getView() != null && getView().getResources() != null) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        getView().setImageDrawable(circularBitmapDrawable);
                                    }
                                }
                            });
                } else {
                    // An invalid or empty avatar URL falls back to the bundled no-avatar bitmap
                    // instead of a network load.
                    imgGid.setImageBitmap(ImageUtil.getBitmapFromResources(rootView.getContext(), R.drawable.noavatar_circle, false));
                }
            }
        }

        private void decoSubject(THomeLivePersonalizeSection item) {
            tvItem.setVisibility(View.VISIBLE);
            tvItem.setText(item.getKey());
        }

        private void handleItemClick(THomeLivePersonalizeSection item, View v) {
            handleSectionedItemOnClicked(item);
        }

        /**
         * The click listener is cleared first, then re-attached at the end, so a recycled holder
         * never keeps a listener bound to an earlier item.
         */
        public void bind(THomeLivePersonalizeSection item) {
            loItem.setVisibility(View.GONE);

            //default
            rootView.setOnClickListener(null);
            rootView.setClickable(false);


            loItem.setVisibility(View.VISIBLE);
            decoIcon(item);
            decoSubject(item);

            // The lambda captures the item from this bind, so a tap always refers to the row's
            // current entry.
            rootView.setOnClickListener(v -> handleItemClick(item, v));
        }

    }

    // **************
    // Inner function
    // **************
    private void handleSectionedItemOnClicked(final THomeLivePersonalizeSection item) {
        // Without an activity there is no context for strings or the dialog, so the tap is
        // dropped.
        if(getActivity() == null || item == null) { return; }

        String msg = "";
        // The prompt depends on the type: type 1 inserts the author's username, type 2 inserts the
        // forum name resolved from its fid, and any other type leaves the message empty.
        switch (item.getType()) {
            case 0:
                msg = getString(R.string.xd_setting_removal_list_qry_thread);
                break;
            case 1:
                msg = getString(R.string.xd_setting_removal_list_qry_author, item.getAuthor().getUsername());
                break;
            case 2:
                msg = getString(R.string.xd_setting_removal_list_qry_fid, HomeLivePersonalizeManager.getForumName(getActivity(), item.getForum().getFid()));
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.xd_general_cancel, null);
        // Removal happens only on confirm; cancel has no listener and just closes the dialog.
        builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(item != null && getActivity() != null) {

                    String value = null;
                    // Only types 1 and 2 remove anything; for any other type, value stays null, so
                    // nothing is logged, but the flag is still set and the list is rebuilt.
                    switch (item.getType()) {
                        case 1:
                            HomeLivePersonalizeManager.getInstance(getActivity()).removeIgnoredThreadByAuthor(item.getAuthor());
                            if(item.getAuthor() != null) {
                                value = item.getAuthor().getUid();
                            }
                            break;
                        case 2:
                            HomeLivePersonalizeManager.getInstance(getActivity()).removeIgnoredThreadByFid(item.getForum().getFid());
                            if(item.getForum() != null) {
                                value = item.getForum().getFid();
                            }
                            break;
                    }

                    // Tracking records the removed uid or fid together with the type, tagged with
                    // "setting" as the place the removal came from.
                    if(value != null) {
                        HomeLivePersonalizeManager.generalLog_HomeLivePersonalizeUserOptionCancelTracking(getActivity(), item.getType(), value, "setting");
                    }

                    hasSettingModified = true;    // Flag it

                    // Rebuilding reads the manager's updated lists, so the removed entry
                    // disappears, and the empty view shows once both lists are empty.
                    populateSectionData();
                }
            }
        });
        builder.show();
    }

    /**
     * isSuccess and error are only logged; the list is built from whatever the manager holds,
     * whether or not the sync succeeded.
     */
    private void handleSyncResult (final boolean isSuccess, final THomeLivePersonalizedWrapper response, final VolleyError error) {
        TUtil.log(TAG, "sync() success: " + isSuccess + ", response: " + GsonHelper.getGson().toJson(response));


        AppUtil.closeWaitDialog();

        populateSectionData();

        // GA track
        if(getActivity() != null) {
            GAHelper.log_live_removelist_settings_screen_view(getActivity());
        }
    }

    /**
     * Synchronized on the fragment, so the sync callback and a dialog confirmation cannot rebuild
     * the sections at the same time.
     */
    private synchronized void populateSectionData() {
        TUtil.log(TAG, "populateSectionData");

        HomeLivePersonalizeManager mLivePersonalize = HomeLivePersonalizeManager.getInstance(getContext());
        if(mLivePersonalize == null) {
            getActivity().finish();
        }

        ArrayList<TForum> tForumList = mLivePersonalize.getIgnoredFids();
        ArrayList<TAuthor> tAuthorList = mLivePersonalize.getIgnoredAuthors();

        // The empty state applies only when both lists are null or empty; the adapter is then
        // detached so no stale rows remain behind the empty view.
        if(AppUtil.isValidList(tForumList) || AppUtil.isValidList(tAuthorList)) {
            updateEmptyView(false);

        } else {
            TUtil.logError(TAG, "populateSectionData EMPTY DATA, ignore action!");

            if(rvList != null) {
                rvList.setAdapter(null);
            }
            updateEmptyView(true);
            return;

        }


        // Reusing the adapter but clearing its sections keeps repeated rebuilds from stacking
        // duplicate sections.
        if(sectionedAdapter == null) {
            sectionedAdapter = new SectionedRecyclerViewAdapter();
        } else {
            sectionedAdapter.removeAllSections();
        }

        // User section
        if(tAuthorList != null && tAuthorList.size() > 0) {
            List<THomeLivePersonalizeSection> authorSectionList = new ArrayList<>(0);
            for(TAuthor authorItem : tAuthorList) {
                THomeLivePersonalizeSection sectionItem = new THomeLivePersonalizeSection();
                sectionItem.setType(1);
                // The key is the text shown on the row; for authors it is the username.
                sectionItem.setKey(authorItem.getUsername());
                sectionItem.setAuthor(authorItem);
                authorSectionList.add(sectionItem);
            }

            String sectionName = getString(R.string.xd_setting_home_live_personalize_header_user);
            sectionedAdapter.addSection("TAG_SECTION_AUTHOR", new HomeLivePersonalizeSection(sectionName, authorSectionList));
        }

        // Forum section
        if(tForumList != null && tForumList.size() > 0) {
            List<THomeLivePersonalizeSection> forumSectionList = new ArrayList<>(0);
            for(TForum forumItem : tForumList) {
                THomeLivePersonalizeSection sectionItem = new THomeLivePersonalizeSection();
                sectionItem.setType(2);
                // For forums the key is the display name looked up from the fid, not the fid
                // itself.
                sectionItem.setKey(HomeLivePersonalizeManager.getForumName(getContext(), forumItem.getFid()));
                sectionItem.setForum(forumItem);
                forumSectionList.add(sectionItem);
            }

            String sectionName = getString(R.string.xd_setting_home_live_personalize_header_fid);
            sectionedAdapter.addSection("TAG_SECTION_FORUM", new HomeLivePersonalizeSection(sectionName, forumSectionList));
        }

        // Reset Adapter for RecyclerView
        if(rvList != null && sectionedAdapter != null) {
            rvList.setAdapter(sectionedAdapter);
        }
    }

    private void setupListView() {
        // A vertical linear layout with a default item animator; the adapter set here is null on
        // first setup, so rows appear only after populateSectionData runs.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        layoutManager.setOrientation(LinearLayoutManagerWithSmoothScroller.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());

        rvList.setAdapter(sectionedAdapter);
    }

    private void updateEmptyView(final boolean isEmpty) {
        // Guarded because mEmptyView is only available once onCreateView has run.
        if(mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Shows a full-screen picker where the user chooses a forum to post in, either from a two-level
 * list of groups (gid) and their forums (fid) or by searching forum names. Tapping a group fills
 * the forum list with that group's non-redirect forums. Tapping a forum runs ban and permission
 * checks and then calls selectForum, which records history, posts a
 * PostCreateFragment.ActionForumSelectedMsg on EventBus, dismisses the dialog and logs a tracking
 * event. The current selection is kept in static fields: newInstance resets them, and onStart
 * reads them back with the argument fid to reopen that fid's group. Search text is debounced for
 * 300 ms, filtered on a background task and shown in a result view, and picks from that view also
 * go through selectForum.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.dto.menu.TForumGid;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.ForumPickerSearchResultView;
import soldelia.forum.ui.PostCreateFrequentForumsView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;

public class ForumPickerFragment extends FullScreenDialogFragment {
    public static final String TAG = ForumPickerFragment.class.getSimpleName();
    /**
     * Source tags passed to selectForum. Each is logged as the tracking action, and only
     * SELECT_FROM_SUGGESTION also attaches the last search query.
     */
    public static final String SELECT_FROM_SUGGESTION = "fid_picker_search";
    public static final String SELECT_FROM_FORUM_PICKER = "fid_picker_list";
    public static final String SELECT_FROM_HISTORY = "fid_picker_history";

    /**
     * Argument keys: the fid to preselect, and whether post-permission checks are skipped.
     */
    public static final String KEY_FID = "fid";
    public static final String KEY_IS_ADMIN_MOD = "KEY_IS_ADMIN_MOD";

    /**
     * Selection state is static, so every instance shares it. The fid and gid adapters compare
     * their rows against these values to draw the highlight.
     */
    public static String mSelectedFid = null;
    public static String mSelectedGid = null;
    public static String mSelectedGidName = null;
    /**
     * A value of -1 means no group has been chosen yet. onStart treats both mLastGidPosition and
     * mLastGidId being set as a sign of an earlier pick.
     */
    public static int mLastGidPosition = -1;
    public static long mLastGidId = -1;
    public static int mLastFidPosition = -1;
    ListView gidListView;
    ListView fidListView;
    IconView cancel;
    /**
     * forumGroup is filled in onViewCreated, and its order must match gid_array row for row. forum
     * holds the chosen group's forums.
     */
    ArrayList<TForumGid> forumGroup = new ArrayList<>();
    ArrayList<TForumFid> forum = new ArrayList<>();
    ArrayList<TForumFid> subForum = new ArrayList<>();
    /**
     * Assigned by each FidAdapter constructor, so a fid row click resolves its position against
     * the list the current adapter shows.
     */
    ArrayList<TForumFid> transferForum = new ArrayList<>();
    /**
     * When true, forums are offered and accepted even without post or view permission.
     */
    boolean isAdminMod = false;

    /**
     * Group display names, index-aligned with forumGroup, because GidAdapter reads labels from
     * here but icons and gids from forumGroup.
     */
    private final ArrayList<String> gid_array = new ArrayList<>();
    private final ArrayList<TForumFid> fid_array = new ArrayList<>();
    private GidAdapter mGidAdapter;
    private FidAdapter mFidAdapter;

    public static final String INTENT_KEY_FID = "FID";
    public static final String INTENT_KEY_IS_NEW_POST = "IS_NEW_POST";

    private CustomSearchView mSearchView;
    private String mQuery;
    /**
     * Filtered results of the last completed search, or null when it found nothing.
     */
    private ArrayList<TForumFid> mSearchInfo_Fid;
    private final boolean isSubmitRequest = false;
    /**
     * Text of the last search that was started. It is used to skip repeated identical searches and
     * is attached to the suggestion-pick log.
     */
    private String mLastQueryTextChanged = null;
    /**
     * The pending debounced search posted on mSearchView. It is kept so the next keystroke can
     * remove it before it runs.
     */
    private Runnable mQueryForSuggestionAction;
    private ForumPickerSearchResultView mForumPickerSearchResultView;
    private PostCreateFrequentForumsView mPostCreateFrequentForumsView;
    private AsyncTask<Void, Void, ArrayList<TForumFid>> mSearchSuggestionTask;
    private ViewGroup mLoSearchView;
    private ViewGroup mLoPostCreateFrequentForums;
    private ViewGroup mLoSearchSuggestion;

    /**
     * Opens the picker in non-admin mode, with permission checks applied.
     */
    public static ForumPickerFragment newInstance(String currentFid) {
        return newInstance(currentFid, false);
    }

    /**
     * Clearing the static state here means a new picker never inherits an earlier picker's group
     * or positions. With mLastGidPosition back at -1, onStart takes its first-load branch.
     */
    public static ForumPickerFragment newInstance(String currentFid, boolean isAdminMod) {
        ForumPickerFragment fragment = new ForumPickerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FID, currentFid);
        args.putBoolean(KEY_IS_ADMIN_MOD, isAdminMod);

        fragment.setArguments(args);

        mSelectedGid = null;
        mSelectedFid = null;
        mSelectedGidName = null;
        mLastGidPosition = -1;
        mLastGidId = -1;
        mLastFidPosition = -1;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forum_picker, container, false);
        return rootView;
    }

    /**
     * Records the chosen fid through ForumsManager.addThreadCreatedFids. Nothing is recorded when
     * the fragment is detached or the forum is null.
     */
    private void addHistoryForum(TForumFid addedForum) {
        final Context context = getActivity();
        if (context == null) return;
        if (addedForum == null) return;

        ForumsManager.getInstance().addThreadCreatedFids(addedForum.getFid());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads the admin flag and the fid to preselect. isAdminMod must be set before the search
        // and frequent-forum setup below, which branches on it.
        if (getArguments() != null) {
            isAdminMod = getArguments().getBoolean(KEY_IS_ADMIN_MOD);
            mSelectedFid = getArguments().getString(KEY_FID);
            TUtil.log("ForumPicker", "ForumPickerFragment mSelectedFid: " + mSelectedFid + ", isAdminMod: " + isAdminMod);
        }

        // This finds its layouts through getView(), which already returns the inflated view when
        // onViewCreated runs.
        initViewsForPostCreateEnhancement();

        gidListView = view.findViewById(R.id.lvGidlist);
        fidListView = view.findViewById(R.id.lvFidlist);
        // Only groups offered for thread creation are listed. Row i of the group list is
        // forumGroup.get(i).
        forumGroup = (ArrayList) ForumsManager.getForumGidsListForCreateThread();
        cancel = view.findViewById(R.id.img_cancel_fp);

        // The cancel icon only dismisses, so nothing is posted or logged for a pick.
        cancel.setOnClickListener(mOnClickListener);

        Context context =  getActivity();
        if ( context == null ) return;

        // setting the gid adapter
        for (int i = 0; i < forumGroup.size(); i++) {
            gid_array.add(ForumsManager.getGidName(forumGroup.get(i).getGid()));
            mGidAdapter = new GidAdapter(getActivity(), gid_array);
        }
        gidListView.setAdapter(mGidAdapter);
        gidListView.setOnItemClickListener(mOnGidItemClickListener);
        fidListView.setOnItemClickListener(mOnFidItemClickListener);

        // consume clicks on the root view so they do not fall through
        eatClick();
        // Logs that the picker was shown, with the preselected fid as tr_data when one is given.
        generalLog_GenericTrackForFidPicker("fid_picker_show", mSelectedFid, null);
        AppFragment.applyInsetsTop(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits onEventMainThread to the started
        // period.
        EventBus.getDefault().register(this);
        // 檢查 arguments 有沒有帶 fid 入去, 如有要幫它撳預選位置
        if (mLastGidPosition != -1 && mLastGidId != -1) {
            if (getArguments() != null) {
                String argFid = getArguments().getString(KEY_FID);
                // Without a fid to preselect, any earlier selection is cleared so nothing stays
                // highlighted.
                if (argFid == null) {
                    mSelectedGid = null;
                    mSelectedFid = null;
                    mSelectedGidName = null;
                    mLastGidPosition = -1;
                    mLastGidId = -1;
                    mLastFidPosition = -1;
                } else {
                    // The group is matched by display name against the adapter's rows. If no name
                    // matches, mLastGidPosition keeps its earlier value, so the earlier group is
                    // reopened.
                    mSelectedFid = getArguments().getString(KEY_FID);
                    if (mFidAdapter != null) {
                        mFidAdapter.notifyDataSetChanged();
                    }

                    // 找出這個fid的gid，再自動按位置
                    String gidByFid = ForumsManager.getGidByFid(mSelectedFid);
                    String argForumGroup = ForumsManager.getGidName(gidByFid);
                    if (argForumGroup != null) {
                        for (int i = 0; i < forumGroup.size(); i++) {
                            if (argForumGroup.equals(mGidAdapter.getItem(i))) {
                                TForumFid currentForum = ForumsManager.getForumFid(mSelectedFid);
                                // 有這個fid的話，就用傳入的 mSelectedFid
                                if (currentForum != null) {
                                    mSelectedFid = getArguments().getString(KEY_FID);
                                }
                                mLastGidPosition = i;
                                break;
                            }
                        }
                    }
                    // Simulates a tap so the fid list is filled and the highlight is set. The
                    // fragment id is passed as the row id, which the listener stores in
                    // mLastGidId.
                    mOnGidItemClickListener.onItemClick(gidListView, gidListView, mLastGidPosition, this.getId());
                    gidListView.setSelection(mLastGidPosition);
                }
            } else {
                // 沒有帶fid入去
                mSelectedGid = null;
                mSelectedFid = null;
                mSelectedGidName = null;
                mLastGidPosition = -1;
                mLastGidId = -1;
                mLastFidPosition = -1;
            }
        } else {
            //第一次次載入 fragment, 可能 arguments 有帶入 fid
            if (getArguments() != null) {
                mSelectedFid = getArguments().getString(KEY_FID);
                String argFid = getArguments().getString(KEY_FID);
                if (argFid != null) {
                    String gidByFid = ForumsManager.getGidByFid(argFid);
                    String argForumGroup = ForumsManager.getGidName(gidByFid);
                    // Example: the fid's group name matches row 3 of the gid adapter, so
                    // mLastGidPosition becomes 3 and group 3's forums are loaded below.
                    if (argForumGroup != null && forumGroup != null && !forumGroup.isEmpty()) {
                        for (int i = 0; i < forumGroup.size(); i++) {
                            if (argForumGroup.equals(mGidAdapter.getItem(i))) {
                                TForumFid currentForum = ForumsManager.getForumFid(mSelectedFid);
                                // 有這個fid的話，就用傳入的 mSelectedFid
                                if (currentForum != null) {
                                    mSelectedFid = getArguments().getString(KEY_FID);
                                }
                                mLastGidPosition = i;
                                break;
                            }
                        }
                    }

                    // 找出這個fid的gid，再自動按位置
                    if (mLastGidPosition >= 0) {
                        mOnGidItemClickListener.onItemClick(gidListView, gidListView, mLastGidPosition, this.getId());
                        gidListView.setSelection(mLastGidPosition);
                        if (mFidAdapter != null) {
                            mFidAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop() ensures no selection message is handled once the
        // fragment has stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers this on the main thread, and only while the fragment is registered, from
     * onStart until onStop. A message without a forum is ignored.
     */
    public void onEventMainThread(final ActionForumSelectedMsg event) {
        if (event == null) return;
        if (event.forum != null) {
            selectForum(event.forum, event.from);
        }
    }

    /**
     * Exits early when detached or when the forum has no valid fid. Otherwise the fid is saved to
     * history, handed to PostCreateFragment, the dialog is dismissed, and the pick is logged.
     */
    private void selectForum(final TForumFid forum, final String from) {
        final Context context =  getContext();
        if ( context == null ) return;
        if (forum == null) return;
        if (AppUtil.isValidStr(forum.getFid()) == false) return;
        TUtil.log(TAG, "selectForum fid: " + forum.getFid() + " [from: " + from + "]");

        addHistoryForum(forum);

        {
            // Uses PostCreateFragment's message type, not this class's ActionForumSelectedMsg, so
            // this fragment's own handler does not receive it.
            EventBus.getDefault().post(new PostCreateFragment.ActionForumSelectedMsg(forum));
            dismiss();
        }

        {
            // Only suggestion picks carry the search text. Picks from the list send no query.
            String query = SELECT_FROM_SUGGESTION.equals(from) ? mLastQueryTextChanged : null;
            generalLog_GenericTrackForFidPicker(from, forum.getFid(), query);
        }
    }

    /**
     * Builds a tracking bundle with the action in PARAM_TR_DES, the fid in tr_data and the query
     * in tr_data2. Each value is added only when it is a valid string, and nothing is sent without
     * an app context or an action.
     */
    private static void generalLog_GenericTrackForFidPicker(String action, String fid, String query) {
        // for ab test
        if ( BaseApplication.getAppContext() != null ) {
            if ( AppUtil.isValidStr(action) ) {
                Bundle aBundle = new Bundle();
                aBundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(action));

                if ( AppUtil.isValidStr(fid) ) {
                    aBundle.putString("tr_data", TUtil.Null2Str(fid));
                }

                if ( AppUtil.isValidStr(query) ) {
                    aBundle.putString("tr_data2", TUtil.Null2Str(query));
                }

                ABTestManager abTestManager = ABTestManager.getInstance(BaseApplication.getAppContext());
                abTestManager.generalLog_GenericTracking(aBundle);
            }
        }
    }

    /**
     * Relies on getView(), so it can only run after the view has been created.
     */
    private void eatClick() {
        View view = getView();
        assert view != null;
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing. just eat the click. not need to wait for other cells to handle it
            }
        });
    }

    /* 選擇大分類 */
    private final AdapterView.OnItemClickListener mOnGidItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Loads the tapped group's non-redirect forums. A copy goes to the new FidAdapter,
            // whose constructor also makes that copy transferForum, so fid taps index the rows on
            // screen.
            fid_array.clear();
            forum = (ArrayList) ForumsManager.getNonRedirectForumFidsByGid(forumGroup.get(position).getGid());
            ArrayList<TForumFid> args = new ArrayList<>(forum);
            mFidAdapter = new FidAdapter(getActivity(), args);
            fidListView.setAdapter(mFidAdapter);

            // Stores position, id, gid and name, then redraws the group list. The GidAdapter
            // highlights a row whose gid or name matches.
            mLastGidPosition = position;
            mLastGidId = id;
            mSelectedGid = forumGroup.get(position).getGid();
            mSelectedGidName = forumGroup.get(position).getName();
            mGidAdapter.notifyDataSetChanged();
        }
    };

    /* 選擇細分 */
    private final AdapterView.OnItemClickListener mOnFidItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A banned forum is ignored without feedback. A non-admin without post permission gets
            // the permission dialog instead of a selection.
            String thisFid = transferForum.get(position).getFid();
            if (ForumsFun.bannedFid(thisFid)) {
                return;
            }

            if (!isAdminMod && !ForumsFun.allowFidPost(thisFid)) {
                ForumUserRightManager.showUserRightDialogForPostPerm(getActivity(), thisFid, transferForum.get(position).getName());
                return;
            }

            // The forum is looked up again by fid, so the selection and the message carry
            // ForumsManager's record, not the list row.
            TForumFid forum = ForumsManager.getForumFid(thisFid);
            mSelectedFid = forum.getFid();

            mLastFidPosition = position;
            fidListView.setSelection(position);

            selectForum(forum, SELECT_FROM_FORUM_PICKER);
        }
    };

    /**
     * Bound to the cancel icon. It dismisses without selecting anything.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Shows the labels from gid_array but takes each row's gid and name from forumGroup at the
     * same position, for the icon and the highlight.
     */
    public class GidAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final ArrayList<String> itemsArrayList;

        public GidAdapter(Context context, ArrayList<String> itemsArrayList) {

            super(context, R.layout.cell_forum_picker_gid_list_item, itemsArrayList);

            // Set context with the current context passed in
            if ( context == null )
                this.context = BaseApplication.getAppContext();
            else
                this.context = context;

            // ItemsArrayList with the itemsArrayList passsed in
            this.itemsArrayList = itemsArrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = null;

            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.cell_forum_picker_gid_list_item, null);
                viewHolder = new ViewHolder(rowView, true);
                rowView.setTag(viewHolder);
            } else {
                // Recycled rows keep their ViewHolder in the view tag, so the lookups happen only
                // once per row view.
                viewHolder = (ViewHolder) rowView.getTag();
            }
            String gid    = forumGroup.get(position).getGid();
            String gidStr = forumGroup.get(position).getName();

            ImageView ivGid = viewHolder.gidIcon;
            AppUtil.getIconByGidWithUrl(ivGid, null, gid);

            viewHolder.labelView.setText(itemsArrayList.get(position));
            // A row is highlighted when its gid equals mSelectedGid or its name equals
            // mSelectedGidName. Every other row is reset, because a recycled row may still carry
            // an earlier highlight.
            if (TUtil.Null2Str(gid).equals(mSelectedGid)) {
                viewHolder.orangeLine.setVisibility(View.VISIBLE);
                viewHolder.upperLine.setVisibility(View.VISIBLE);
                rowView.setBackgroundColor(getResources().getColor(R.color.bg_forum_tree_item_selected));
            } else if (gidStr.equals(mSelectedGidName)) {
                viewHolder.orangeLine.setVisibility(View.VISIBLE);
                viewHolder.upperLine.setVisibility(View.VISIBLE);
                rowView.setBackgroundColor(getResources().getColor(R.color.bg_forum_tree_item_selected));
            } else {
                viewHolder.orangeLine.setVisibility(View.INVISIBLE);
                viewHolder.upperLine.setVisibility(View.INVISIBLE);
                rowView.setBackgroundColor(Color.TRANSPARENT);
            }
            return rowView;
        }
    }

    /**
     * Creating an instance also sets the outer transferForum to its list, so the newest adapter
     * decides what fid taps resolve to.
     */
    public class FidAdapter extends ArrayAdapter<TForumFid> {
        private final Context context;
        private final ArrayList<TForumFid> forumArrayList;

        public FidAdapter(Context context, ArrayList<TForumFid> forumArrayList) {
            super(context, R.layout.cell_forum_picker_fid_list_item, forumArrayList);
            this.context = context;
            this.forumArrayList = forumArrayList;
            transferForum = forumArrayList;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return ForumsManager.isFidSubForum(forumArrayList.get(position).getFid()) ? 1 : 0;
        }

        private ViewHolder viewHolder;

        /**
         * Comparing isSubForumRow with these constants chooses the layout and the text sizes.
         */
        private final boolean FOR_SUBFORUM_LEVEL = true;
        private final boolean FOR_FORUM_LEVEL = false;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mFidAdapter.notifyDataSetChanged();
            final boolean isSubForumRow  = (getItemViewType(position) == 1);
            final boolean isPostCreateFragment = true;
            // A null item returns the recycled view unchanged, or null if none.
            if (forumArrayList.get(position) == null) return convertView;
            View rowView = convertView;

            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                if (isSubForumRow == FOR_FORUM_LEVEL) {
                    rowView = inflater.inflate(R.layout.cell_forum_picker_fid_list_item, null);
                } else if (isSubForumRow == FOR_SUBFORUM_LEVEL) {
                    rowView = inflater.inflate(R.layout.cell_forum_picker_subforum_item, null);
                }
                viewHolder = new ViewHolder(rowView, false);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            String fidStr    = forumArrayList.get(position).getFid();
            boolean isBannedFid = ForumsFun.bannedFid(fidStr);

            // Text size in sp: a banned sub-forum is 16 and a banned forum 17, otherwise 17 and
            // 18. Banned rows also turn grey.
            viewHolder.labelView.setTextColor(getResources().getColor(isBannedFid ? R.color.text_disabled_grey : R.color.primaryText));
            viewHolder.labelView.setTextSize( isBannedFid ? (isSubForumRow == FOR_SUBFORUM_LEVEL ? 16 : 17) : (isSubForumRow == FOR_SUBFORUM_LEVEL ? 17 : 18) );
            viewHolder.labelView.setText(forumArrayList.get(position).getName());
            viewHolder.upperLine.setVisibility(View.INVISIBLE);
            viewHolder.orangeLine.setVisibility(View.INVISIBLE);

            // The no-view-permission case comes first, so for a non-admin an unviewable forum
            // stays grey and unhighlighted even when it is the selected fid.
            if (isPostCreateFragment && !isAdminMod && !ForumsFun.allowFidView(fidStr)) {
                viewHolder.labelView.setTextColor(getResources().getColor(R.color.text_disabled_grey));
                rowView.setBackgroundColor(Color.TRANSPARENT);
            } else if (TUtil.Null2Str(fidStr).equals(mSelectedFid)) {
                rowView.setBackgroundColor(getResources().getColor(R.color.bg_forum_tree_item_selected));
                viewHolder.upperLine.setVisibility(View.VISIBLE);
                viewHolder.orangeLine.setVisibility(View.VISIBLE);
            } else {
                rowView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.upperLine.setVisibility(View.INVISIBLE);
                viewHolder.orangeLine.setVisibility(View.INVISIBLE);
            }

            // Only layouts with a tvBannedMsg view show the ban text, and only for banned forums,
            // at 14 sp in sub-forum rows and 15 sp in forum rows.
            if (viewHolder.tvBannedMsg != null) {
                viewHolder.tvBannedMsg.setVisibility(isBannedFid ? View.VISIBLE : View.GONE);
                viewHolder.tvBannedMsg.setTextSize(isSubForumRow == FOR_SUBFORUM_LEVEL ? 14 : 15);
                viewHolder.tvBannedMsg.setText(ForumsFun.bannedMsg(fidStr, true));
            }

            return rowView;
        }
    }

    public static class ViewHolder {
        public View orangeLine;
        public View upperLine;
        public ImageView gidIcon;
        public TextView labelView;
        public TextView tvBannedMsg;
        /**
         * Gid rows look up the icon and the group label, while fid rows look up the forum label.
         * Views missing from a layout are left null.
         */
        public ViewHolder(View view, boolean forGidRow) {
            if (forGidRow) {
                this.gidIcon = view.findViewById(R.id.gid_imageView);
                this.labelView = view.findViewById(R.id.tvGidName);
            } else { //for fid row
                this.labelView = view.findViewById(R.id.fid_list_tv);
            }
            this.orangeLine = view.findViewById(R.id.orange_line);
            this.upperLine = view.findViewById(R.id.upper_line);
            this.tvBannedMsg = view.findViewById(R.id.tvBannedMsg);
        }
    }

    /**
     * Delivered to onEventMainThread. from should be one of the SELECT_FROM tags, since
     * selectForum logs it as the tracking action.
     */
    public static class ActionForumSelectedMsg {
        public TForumFid forum;
        public String from;
        public ActionForumSelectedMsg(TForumFid forum, String from) {
            this.forum = forum;
            this.from = from;
        }
    }

    /**
     * With the feature flag off, both sections are hidden. With it on, search is shown and
     * frequent forums appear only for non-admins.
     */
    private void initViewsForPostCreateEnhancement() {
        if (isAdded() == false) return;
        if (getView() == null) return;

        mLoSearchView = getView().findViewById(R.id.loSearchView);
        mLoPostCreateFrequentForums = getView().findViewById(R.id.loPostCreateFrequentForums);
        mLoSearchSuggestion = getView().findViewById(R.id.loSearchSuggestion);

        if (Feature.ENABLE_CREATE_POST_ENHANCEMENT) {
            mLoSearchView.setVisibility(View.VISIBLE);
            setupSearchSuggestionView();
            setupSearchView();

            if (!isAdminMod) {
                mLoPostCreateFrequentForums.setVisibility(View.VISIBLE);
                setupPostCreateFrequentForumsSection();
            } else {
                mLoPostCreateFrequentForums.setVisibility(View.GONE);
            }
        } else {
            mLoSearchView.setVisibility(View.GONE);
            mLoPostCreateFrequentForums.setVisibility(View.GONE);
        }
    }

    private EditText getEditTextFromSearchView(CustomSearchView searchView) {
        // Looks up the inner text field by its resource id. The result may be null, so the caller
        // checks it.
        int id = androidx.appcompat.R.id.search_src_text;
        EditText editText = searchView.findViewById(id);
        return editText;
    }

    @SuppressWarnings("Convert2Lambda")
	private void setupSearchView() {
        if (isAdded() == false) return;
        if (getView() == null) return;

        mSearchView = getView().findViewById(R.id.searchView);
        mSearchView.setIconified(false);
        mSearchView.setSubmitButtonEnabled(false);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                TUtil.log(TAG, "\t>>>>> onQueryTextSubmit[" + query + "], mLastQueryTextChanged[" + mLastQueryTextChanged + "], isSubmitRequest: " + isSubmitRequest);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String lastQueryTextChanged = getLastQueryTextChanged();
                TUtil.logError(TAG, "\t>>>>> onQueryTextChange[" + newText + "], mLastQueryTextChanged[" + lastQueryTextChanged + "], isSubmitRequest: " + isSubmitRequest);
                handleQueryForSuggestion(newText);
                return true;
            }
        });

        EditText mSearchTextView = getEditTextFromSearchView(mSearchView);
        if (mSearchTextView != null) {
            // The dimension is read in pixels, so the size is set in pixel units to avoid scaling
            // it a second time.
            int textFontSize = getResources().getDimensionPixelSize(R.dimen.searchview_font_size);
            mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize); // unit: PX
        }

        // Starts with the search field unfocused, even though it is expanded.
        mSearchView.clearFocus();
    }

    private String getLastQueryTextChanged() {
        return mLastQueryTextChanged;
    }

    /**
     * This and the next three helpers do nothing when the fragment is detached or the result view
     * was never created.
     */
    private void startSuggestionSearch() {
        final Context context =  getContext();
        if ( context == null ) return;
        if (mForumPickerSearchResultView != null) {
            mForumPickerSearchResultView.start();
        }
    }

    private void endSuggestionSearch() {
        final Context context =  getContext();
        if ( context == null ) return;
        if (mForumPickerSearchResultView != null) {
            mForumPickerSearchResultView.finish();
        }
    }

    private void showSuggestionList() {
        final Context context =  getContext();
        if ( context == null ) return;
        if (mForumPickerSearchResultView != null) {
            // Passes the last query with the filtered results, so the result view shows the
            // matching list for that text.
            mForumPickerSearchResultView.update(mLastQueryTextChanged, mSearchInfo_Fid);
        }
    }

    private void hideSuggestionList() {
        final Context context =  getContext();
        if ( context == null ) return;
        if (mForumPickerSearchResultView != null) {
            mForumPickerSearchResultView.hide();
        }
    }

    /**
     * Clearing the container first keeps repeated setup from stacking frequent-forum views.
     */
    private void setupPostCreateFrequentForumsSection() {
        if (Feature.ENABLE_CREATE_POST_ENHANCEMENT == false) return;
        final Context context = getActivity();
        if ( context == null ) return;
        if (getView() == null) return;
        if (mLoPostCreateFrequentForums != null) {
            mLoPostCreateFrequentForums.removeAllViews();
            mPostCreateFrequentForumsView = new PostCreateFrequentForumsView(getActivity());
            mLoPostCreateFrequentForums.addView(mPostCreateFrequentForumsView);
        }
    }

    private void setupSearchSuggestionView() {
        if (isAdded() == false) return;
        final Context context =  getContext();
        if ( context == null ) return;
        if (getView() == null) return;
        if (mLoSearchSuggestion != null) {
            mLoSearchSuggestion.removeAllViews();
            // Fills its container and sends taps to the suggestion listener, which routes them
            // through selectForum.
            mForumPickerSearchResultView = new ForumPickerSearchResultView(getActivity());
            mForumPickerSearchResultView.setOnListItemClickListener(createOnSuggestionItemClickListener());
            mLoSearchSuggestion.addView(mForumPickerSearchResultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @SuppressWarnings("Convert2Lambda")
	private ForumPickerSearchResultView.OnListItemClickListener createOnSuggestionItemClickListener() {
        return new ForumPickerSearchResultView.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, TForumFid searchInfoFid) {
                // selectForum has already dismissed the picker, and the search UI is then ended.
                if (searchInfoFid != null) {
                    selectForum(searchInfoFid, SELECT_FROM_SUGGESTION);
                    endSuggestionSearch();
                }
            }

            @Override
            public void onItemLongClick(int position, TForumFid searchInfoFid) {
            }
        };
    }

    private void runSuggestionQuery(final String query) {
        // The query is recorded before the task runs. The suggestion-pick log also reads this
        // field.
        if (query == null) return;
        // skip when the query has not changed since the last search
        if (query.equals(mLastQueryTextChanged)) return;
        mLastQueryTextChanged = query;

        mSearchSuggestionTask = new AsyncTask<Void, Void, ArrayList<TForumFid>>() {
            @Override
            public ArrayList<TForumFid> doInBackground(Void... params) {
                ArrayList<TForumFid> fidArrayList = new ArrayList<>(0);
                // A query of only spaces gives an empty result, so the list is hidden.
                if (AppUtil.isValidStr(query.trim()) == false) return fidArrayList;

                ArrayList<TForumFid> tempFids = (ArrayList<TForumFid> ) ForumsManager.getFilteredForumFidsByName(query);
                // Returns nothing if the fragment was detached while waiting for the name filter.
                if (getActivity() == null) return fidArrayList;
                if (tempFids == null) return fidArrayList;
                if (tempFids.size() <= 0) return fidArrayList;

                for (TForumFid fid : tempFids) {
                    // Uses the same rules as a list tap: banned forums are always dropped, and
                    // forums without post permission are dropped for non-admins. Example: "ab"
                    // matches 3 forums with 1 banned, so 2 are shown.
                    if (ForumsFun.bannedFid(fid.getFid()) || (!isAdminMod && !ForumsFun.allowFidPost(fid.getFid()))) {
                        TUtil.logError(TAG, "     >>> handleQueryForSuggestion() No permission to post in FID[" + fid.getFid() + " - " + fid.getName() + "]!!!");
                        continue;
                    }
                    fidArrayList.add(fid);
                }
                tempFids.clear();
                return fidArrayList;
            }

            @Override
            public void onPostExecute(ArrayList<TForumFid> result) {
                // On a match, the query and results are stored and the list is shown. Otherwise
                // the stored results are cleared and the list is hidden.
                if (result != null && result.size() > 0) {
                    setQuery(query);
                    setSearchInfoFid(result);
                    showSuggestionList();
                } else {
                    setSearchInfoFid(null);
                    hideSuggestionList();
                }
            }
        };
        mSearchSuggestionTask.execute();
    }

    /**
     * Debounces typing. Each change removes the pending search, and non-empty text starts the
     * search UI, cancels any running task and posts a new search for 300 ms later. Example: typing
     * "a", "ab", "abc" within 300 ms each runs only "abc".
     */
    private void handleQueryForSuggestion(String queryTexts) {
        View container = mSearchView;
        if (container == null) return;
        if (queryTexts == null) return;
        if (mQueryForSuggestionAction != null) {
            container.removeCallbacks(mQueryForSuggestionAction);
        }

        if (queryTexts.length() >= 1) {
            startSuggestionSearch();
            cancelPopulateSearchSuggestionTask();
            mQueryForSuggestionAction = () -> runSuggestionQuery(queryTexts);
            mSearchView.postDelayed(mQueryForSuggestionAction, 300);
        } else if (queryTexts.length() == 1) {
            mLastQueryTextChanged = queryTexts;
        } else if (queryTexts.length() == 0) {
            mLastQueryTextChanged = null;
            endSuggestionSearch();
        }
    }

    /**
     * Cancels the running task with interruption. Clearing mLastQueryTextChanged means the next
     * runSuggestionQuery is not skipped as a duplicate, even for the same text.
     */
    private synchronized void cancelPopulateSearchSuggestionTask() {
        if (mSearchSuggestionTask != null) {
            mSearchSuggestionTask.cancel(true);
            mSearchSuggestionTask = null;
            mLastQueryTextChanged = null;
        }
    }

    private void setQuery(String query) {
        mQuery = query;
    }

    /**
     * Null means the last search found nothing.
     */
    private void setSearchInfoFid(ArrayList<TForumFid> fids) {
        mSearchInfo_Fid = fids;
    }
}

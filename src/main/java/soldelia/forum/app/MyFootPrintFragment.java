/*
 * Shows a fixed five-row history menu whose rows open thread lists for recent views, own posts,
 * replies, polls and votes. onViewCreated fills the row names from string resources, binds them
 * through ItemAdapter, attaches the click listener and only then builds the toolbar, which needs
 * getView() to be non-null. A row click builds a TForum with a list id, clears the matching
 * fragment's static threadId, navigates through NaviManager and records an analytics source.
 * Toolbar menu and navigation callbacks, and the static entry points at the end, all route into
 * onMenuItemClicked and handleNavCb.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TForum;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.GAHelper;

public class MyFootPrintFragment extends BaseFragment {
    // List View
    ListView mListView;
    ItemAdapter mAdapter;
    /**
     * Backing list shared with ItemAdapter, which keeps a reference to this same list, so
     * refilling it changes what the rows show. Its order must match the switch in
     * mOnItemClickListener.
     */
    private ArrayList<String> mItemName = new ArrayList<>();

    public static MyFootPrintFragment newInstance() {
        MyFootPrintFragment f = new MyFootPrintFragment();
        return f;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_history);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_my_foot_print, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the analytics source to the history screen each time the view is created,
        // replacing any value set by an earlier row click.
        GAHelper.setGa_from(getString(R.string.xd_ga_history));
        // setup UI
        mListView = (ListView)getView().findViewById(R.id.lvFootPrint);

        // setup data
        mItemName.clear();
        // Cleared first so that recreating the view does not append a second set of five names.
        // Index order is fixed: 0 recent, 1 posts, 2 replies, 3 polls, 4 votes.
        mItemName.addAll(Arrays.asList(new String[] {
                getString(R.string.xd_history_recent),
                getString(R.string.xd_history_myPost),
                getString(R.string.xd_history_myReply),
                getString(R.string.xd_history_myPoll),
                getString(R.string.xd_history_myVote)
        }));
        mAdapter = new ItemAdapter(this.getActivity(), mItemName);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // refresh list
        mAdapter.notifyDataSetChanged();

        setupToolbar();
    }

    /**
     * Renders each name into the title TextView of view_list_item.
     */
    public class ItemAdapter extends ArrayAdapter<String> {
        private final Context context;
        private ArrayList<String> itemsNameList;

        public ItemAdapter(Context context, ArrayList<String> itemsNameList) {
            super(context, R.layout.view_list_item, itemsNameList);
            this.context = context;
            this.itemsNameList = itemsNameList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A recycled row from the ListView is reused and only its text is reset; a new row is
            // inflated only when none is supplied.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.view_list_item, null);
            }

            ((TextView) rowView.findViewById(R.id.title)).setText(itemsNameList.get(position));
            return rowView;
        }
    }

    public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is the index in mItemName. For example, tapping the third row (position
            // 2) opens "list_myPost" titled with the reply string. Positions outside 0 to 4 do
            // nothing.
            switch (position) {
                case 0: {
                    // Guest History
                    TForum forum = new TForum();
                    forum.setFid("list_history_threads");
                    forum.setName(getString(R.string.xd_history_recent));
                    // Each case sets the static threadId of the fragment class that matches its
                    // list to null before calling NaviManager.viewThread.
                    GuestHistoryFragment.threadId = null;
                    NaviManager.viewThread(MyFootPrintFragment.this.getActivity(), forum, forum.getName());
                    // The analytics source is set after navigation is started, overwriting the
                    // history value set in onViewCreated.
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyRecent));
                    break;
                }
                case 1: {
                    // myPost
                    TForum forum = new TForum();
                    forum.setFid("list_myTopic_threads");
                    forum.setName(getString(R.string.xd_history_myPost));
                    MyTopicsFragment.threadId = null;
                    NaviManager.viewThread(MyFootPrintFragment.this.getActivity(), forum, forum.getName());
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyThread));
                    break;
                }
                case 2: {
                    // myReply
                    TForum forum = new TForum();
                    forum.setFid("list_myPost");
                    forum.setName(getString(R.string.xd_history_myReply));
                    MyPostsFragment.threadId = null;
                    NaviManager.viewThread(MyFootPrintFragment.this.getActivity(), forum, forum.getName());
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyReply));
                    break;
                }
                case 3: {
                    // myPoll
                    TForum forum = new TForum();
                    forum.setFid("list_myVote");
                    forum.setName(getString(R.string.xd_history_myPoll));
                    MyVoteFragment.threadId = null;
                    NaviManager.viewThread(MyFootPrintFragment.this.getActivity(), forum, forum.getName());
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyPoll));
                    break;
                }
                case 4: {
                    // myVote
                    TForum forum = new TForum();
                    forum.setFid("list_myJoinedVote");
                    forum.setName(getString(R.string.xd_history_myVote));
                    MyJoinedVoteFragment.threadId = null;
                    NaviManager.viewThread(MyFootPrintFragment.this.getActivity(), forum, forum.getName());
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyPolled));
                }
            }
        }
    };

    /**
     * Only action_app_menu is handled. It returns before logging when no activity is attached or
     * the activity does not implement DrawerLayoutManager. Otherwise it posts MenuUpdateMsg before
     * toggling the right menu.
     */
    private void onMenuItemClicked(int menuItemId) {
        switch (menuItemId) {
            case R.id.action_app_menu: {
                if (getActivity() == null || !(getActivity() instanceof DrawerLayoutManager)) {
                    return;
                }
                GAHelper.log_my_btn_clicked_event(this.getActivity(), getString(R.string.xd_ga_history));
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager)getActivity()).toggleRightMenu();
                break;
            }
            default:
                break;
        }
    }

    private void setupToolbar() {
        // Dereferences getView() directly, so this must run only while the view exists, as it does
        // from onViewCreated.
        AppToolbar toolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null || toolbar == null) {
            return;
        }
        // With the feature enabled, the side-menu icon and the full menu are always used and
        // navigation clicks pass false. Otherwise, the host type chooses the back arrow and the
        // no-profile menu inside SimpleContentActivity, and the side-menu icon and the full menu
        // elsewhere.
        if (isFeaturePostListBackNavEnabled()){
            toolbar.updateNavIcon(R.drawable.icon_side_menu);
            toolbar.addMenu(R.menu.foot_print, e -> {
                onMenuItemClicked(e);
                return null;
            });
            // Passes true as the second argument, the same value the else branch passes when the
            // host is not a SimpleContentActivity.
            toolbar.updateNavCb(() -> {
                handleNavCb(false);
                return null;
            }, true);
        } else {
            boolean isSimpleContentActivity = getActivity() instanceof SimpleContentActivity;
            toolbar.updateNavIcon(isSimpleContentActivity ? R.drawable.icon_left : R.drawable.icon_side_menu);
            toolbar.addMenu(isSimpleContentActivity  ? R.menu.foot_print_no_profile: R.menu.foot_print, e -> {
                onMenuItemClicked(e);
                return null;
            });
            // inside a SimpleContentActivity the nav icon is a back arrow, so the side menu is not opened
            toolbar.updateNavCb(() -> {
                handleNavCb(isSimpleContentActivity);
                return null;
            }, !isSimpleContentActivity );
        }
    }


    /**
     * Does nothing when handledBack is true or no activity is attached. Otherwise it first gives
     * handleBackNavigationIfApplicable the click, and only if that returns false does it post
     * MenuMsg(true) and log the left menu as opened by "button".
     */
    private void handleNavCb(boolean handledBack) {
        if (!handledBack && getActivity() != null) {
            if (!handleBackNavigationIfApplicable()) {
                EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
                GAHelper.log_leftMenuOpen_event(getActivity().getApplication(), getString(R.string.xd_ga_history), "button");
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onBackNavMenuItem(MyFootPrintFragment self, int menuItemId) {
        // Both static menu entry points forward unchanged to onMenuItemClicked, so they behave
        // identically.
        self.onMenuItemClicked(menuItemId);
    }

    public static void onSideMenuItem(MyFootPrintFragment self, int menuItemId) {
        self.onMenuItemClicked(menuItemId);
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit handleNavClick(MyFootPrintFragment fragment) {
        fragment.handleNavCb(false);
        // Returns null in place of a Unit value, as the lambdas in setupToolbar do, and always
        // passes false so the back-or-menu path runs.
        return null;
    }

    /**
     * Mirrors the else-branch navigation lambda: passing true makes handleNavCb skip both back
     * handling and menu opening.
     */
    public static Unit onNavToggled(MyFootPrintFragment fragment, boolean isSimpleContentActivity) {
        fragment.handleNavCb(isSimpleContentActivity);
        return null;
    }
}

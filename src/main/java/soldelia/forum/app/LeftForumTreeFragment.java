/*
 * Builds a two-pane forum menu: a list of forum groups (gids) on the left, and on the right the
 * forums (fids) of whichever group is selected. A group click loads that group's fids from
 * ForumsManager and swaps in a new FidAdapter. A fid click opens the forum through NaviManager and
 * closes the hosting menu. The selection (gid, fid, their names, last group position and row id)
 * lives in static fields shared by every instance, and both adapters read it through the static
 * getters to highlight rows. EventBus messages, registered sticky in onResume and unregistered in
 * onStop, trigger list refreshes and restore a selection from other screens.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.dto.menu.TForumGid;
import soldelia.forum.interfaces.MenuManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.RecentlyVisitedFidsView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;

public class LeftForumTreeFragment extends AppFragment{
    
    private static final String TAG = "LeftForumTreeFragment";
    
    /**
     * Starts as an empty list rather than null so that the size() and isEmpty() checks in the
     * listeners and event handlers work before the first load; runUpdateListViews replaces it with
     * the menu list from ForumsManager.
     */
    private ArrayList<TForumGid> forumGroup = new ArrayList<>();
    
    /**
     * Fids of the selected group and the data behind the current FidAdapter; the fid click
     * listener indexes it by row position, so it must be swapped together with the adapter.
     */
    private ArrayList<TForumFid> forum;
    
    private GidAdapter mGidAdapter;
    private FidAdapter mFidAdapter;
    /**
     * Static, so the selection is shared across fragment instances and survives view recreation;
     * the adapters' getView compares against these values to decide which row to highlight.
     */
    private static String mSelectedGid;
    private static String mSelectedFid;
    
    private static String mSelectedGidName;
    private static String mSelectedFidName;
    
    private ViewGroup searchBar;
    private RecentlyVisitedFidsView mRecentlyVisitedFidsView;
    
    /**
     * -1 in both fields means no group has been chosen; onStart only replays a group click when
     * neither is -1.
     */
    private static int mLastGidPosition = -1;
    private static long mLastGidId = -1;
    
    private AdapterView.OnItemClickListener mOnGidItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
            
            // Clicks that arrive before runUpdateListViews has loaded the groups are ignored.
            if(getForumGroup()==null || getForumGroup().isEmpty())
                return;
            
            //
            // First row acts as the home button
            //
            if (Feature.ENABLE_HOME_BUTTON_ALWAYS_ON_TOP == false && which == 0) {
                if(getActivity()!=null && getActivity() instanceof MenuManager){
                    EventBus.getDefault().post(new HomepageFragment.ResetViewPagerNaviBackMsg());
                    ((MenuManager)getActivity()).closeMenu();
                    EventBus.getDefault().post(new ContentActivity.GotoHomePageMsg());
                    EventBus.getDefault().postSticky(new HomepageFragment.SwitchToHottpic("KEY_HOTTOPIC"));
                    GAHelper.log_click_on_home_event(getActivity());
                }
                return;
            }
            
            //
            // Get the selected Gid.
            //
            setForum((ArrayList<TForumFid>) ForumsManager.getForumFidsByGid(getForumGroup().get(which).getGid()));
            setFidAdapter(new FidAdapter(getActivity(), getForum()));
            getFidListView().setAdapter(getFidAdapter());
            // Position and row id are kept so onStart can replay this same click when the fragment
            // starts again.
            setLastGidPosition(which);
            setLastGidId(id);
            
            // The selection is updated before notifyDataSetChanged so the group adapter redraws
            // the highlight on the newly chosen row.
            setSelectedGid(getForumGroup().get(which).getGid());
            setSelectedGidName(getForumGroup().get(which).getLongName());
            getGidAdapter().notifyDataSetChanged();
            
            // Analytics are logged only while the menu is open; for the bookmarked group the gid
            // is passed in place of its long name.
            if(getActivity()!=null && getActivity() instanceof MenuManager){
                if (((MenuManager)getActivity()).isMenuOpened()) {
                	if (getSelectedGid().equals("forums_gid_bookmarked_fids")) {
                		GAHelper.log_Forum_SubForum_Screen_View(getActivity(), getSelectedGid(), getSelectedGid());
                	} else {
                		GAHelper.log_Forum_SubForum_Screen_View(getActivity(), getSelectedGid(), getSelectedGidName());
                	}
                }
            }
        }
    };
  
    private AdapterView.OnItemClickListener mOnFidItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            
            // The position indexes forum, the list backing the adapter set by the last group
            // click.
            TForumFid fid = getForum().get(position);
            
            // A fid the user may not view shows the permission dialog instead, and neither
            // navigation nor selection changes.
            if( ForumsFun.allowFidView(fid.getFid()) == false)
            {
                ForumUserRightManager.showUserRightDialog(getActivity(), fid.getFid(), ForumUserRightManager.PermType.VIEW, null);
                return;
            }
            
            // The static position is bounds-checked because it can outlive the list it was taken
            // from; the ad manager is told only when the current group is the bookmarked one.
            if (getLastGidPosition() > -1 && getLastGidPosition() < getForumGroup().size()
					&& "forums_gid_bookmarked_fids"
							.equals(getForumGroup().get(getLastGidPosition()).getGid())) {
				NWAdManager.getInstance(getActivity())
						.setVisitedGid("forums_gid_bookmarked_fids");
			}
            
            // Only the fid is set on the TForum handed to viewThread.
            TForum click_fid = new TForum();
            click_fid.setFid(fid.getFid());
            NaviManager.viewThread(getActivity(), click_fid, null);

            // The selection is recorded after navigating, the fid rows are redrawn for the
            // highlight, and the group list is scrolled back to the active group.
            setSelectedFid(getForum().get(position).getFid());
            setSelectedFidName(getForum().get(position).getName());
            getFidAdapter().notifyDataSetChanged();
            getGidListView().setSelection(getLastGidPosition());
            
            if(getActivity()!=null && getActivity() instanceof MenuManager){
                ((MenuManager)getActivity()).closeMenu();
            }
            
            // Tags later analytics events as coming from the forum list.
            GAHelper.setGa_from(getString(R.string.xd_ga_forum_list));
            
        }
    };
    
    private ListView fidListView;
    private ListView gidListView;
    
    /**
     * An empty click listener makes the root clickable, so taps on blank areas of the menu are
     * consumed by the root rather than passed to views beneath it. It needs getView(), so it can
     * only run once the view exists.
     */
    private void eatClick() {
        getView().findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //
                // Eat this Click event
                //
            }
        });
    }

    public LeftForumTreeFragment()
    {
        super();
    }
    
    public static LeftForumTreeFragment newInstance()
    {
        return new LeftForumTreeFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_left_forum_tree, parent, false);
        return view;
    }
    
    @Override
    public void onDestroy() 
    {   
        // Drops the remaining references to views and listeners; onDestroyView has already
        // detached them from the lists.
        gidListView = null;
        fidListView = null;
        searchBar = null;        
        
        mOnGidItemClickListener = null;
        mOnFidItemClickListener = null;
        
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
        // Unset adapter
        if(fidListView != null)
        {
            fidListView.setAdapter(null);
            fidListView.setOnItemClickListener(null);
        }
        if(gidListView != null)
        {
            gidListView.setAdapter(null);
            gidListView.setOnItemClickListener(null);
        }
        
        if (searchBar != null)
        {
            searchBar.setOnClickListener(null);
        }
        
        // The group list is reset to an empty list, not null, because other methods call size()
        // and isEmpty() on it unconditionally. The static selection fields are left alone so the
        // next view can restore them.
        if(!forumGroup.isEmpty()) {
            forumGroup = new ArrayList<TForumGid>();
        }
        if(forum!=null)
        {
            forum = null;
        }
        
        if (mGidAdapter!=null)
        {
            mGidAdapter = null;
        }
        
        if (mFidAdapter!=null)
        {
            mFidAdapter = null;
        }
        
        super.onDestroyView();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // onResume runs on every return to the foreground while onStop unregisters, so the guard
        // avoids registering twice. registerSticky also delivers any sticky refresh message posted
        // while the fragment was stopped.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().registerSticky(this);
        }
        
        // Rebuilds the lists, which happens asynchronously through a Handler, and recreates the
        // recently visited section.
        updateListViews();
        setUpRecentlyVisitedFidsSection();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        // Replays the last group click so the fid list is filled again. onStart runs before
        // onResume, so the list here is whatever survived: after view recreation forumGroup is the
        // empty list from onDestroyView, a stored position such as 3 is not below size 0, and the
        // stored selection is cleared and logged instead.
        if (mLastGidPosition != -1 && mLastGidId != -1) {
            if (forumGroup != null && mLastGidPosition >= forumGroup.size()) {
                TUtil.logError(TAG, "Invalid last gid position!!! mLastGidPosition: " + mLastGidPosition + ", forumGroup: " + forumGroup.size());
                
                mLastGidPosition = -1;
                mLastGidId = -1;
                return;
            }
            // The listener ignores its parent and view arguments; only the position and id matter.
            mOnGidItemClickListener.onItemClick(gidListView, fidListView, mLastGidPosition, mLastGidId);
            gidListView.setSelection(mLastGidPosition);
        }
    }
    
    @Override
    public void onStop()
    {
        // Pairs with the registration in onResume. Non-sticky events posted while stopped are not
        // delivered to this fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
	private void onHomeButtonClicked(View v) {
		// SimpleContentActivity is checked first, so a host that is both kinds navigates home
		// directly. A menu host instead gets the same messages as row 0 of the group list.
		if ( getActivity()!=null && getActivity() instanceof SimpleContentActivity )
		{
			NaviManager.gotoHomepage(getActivity());
		}
		else if(getActivity() != null && getActivity() instanceof MenuManager)
		{
			EventBus.getDefault().post(new HomepageFragment.ResetViewPagerNaviBackMsg());
			((MenuManager) getActivity()).closeMenu();
			EventBus.getDefault().post(new ContentActivity.GotoHomePageMsg());
			EventBus.getDefault().postSticky(new HomepageFragment.SwitchToHottpic("KEY_HOTTOPIC"));
			GAHelper.log_click_on_home_event(getActivity());
		}
	}
    
	private void onNeardIMButtonClicked(View v) {
		// Delegates the IM activation check to NeardIMUtil, with null as its second argument.
		NeardIMUtil.checkIMActivationStatus(getActivity(), null);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
  
        gidListView = (ListView)view.findViewById(R.id.lvGidlist);
        if (gidListView != null && getActivity() != null) {
            // Gid listview size alter
            if (DeviceUtil.isTablet(getActivity())) {
                TableLayout.LayoutParams lp = new  TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f); 
                gidListView.setLayoutParams(lp);
            } else {
                TableLayout.LayoutParams lp = new  TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.8f);    
                gidListView.setLayoutParams(lp);
            }
        }
       
        fidListView = (ListView)view.findViewById(R.id.lvFidlist);
        searchBar = (ViewGroup)view.findViewById(R.id.searchbar);
        
        // Both list views must exist in the layout; unlike the search bar and buttons they are
        // used without a null check.
        gidListView.setOnItemClickListener(mOnGidItemClickListener);
        fidListView.setOnItemClickListener(mOnFidItemClickListener);
       
        if(searchBar!=null)
        {
            searchBar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) 
                {          
                    // A tap that arrives after the fragment is detached does nothing.
                    if (getActivity() == null) return;

                    NaviManager.viewSearch(getActivity(), null, null, null, null, null, null);
                }
            });
            
            // Only in the Uwants build is the search bar painted orange.
            if(AppUtil.isUwantsApp())
            {
                searchBar.setBackgroundColor(getResources().getColor(R.color.selected_orange));
            }
        }
       
        // The standalone home button appears only when the flag pins it on top; otherwise row 0 of
        // the group list plays that role, as in the group listener.
        if (Feature.ENABLE_HOME_BUTTON_ALWAYS_ON_TOP) {
        	View btnHome = view.findViewById(R.id.btnHome);
        	if (btnHome != null) 
        	{
        		btnHome.setVisibility(View.VISIBLE);
        		// Method references call the private handlers; the static invoke methods at the
        		// end expose the same handlers to other classes.
        		btnHome.setOnClickListener(this::onHomeButtonClicked);
			}
		}
        
        // The IM button is shown only when NeardIMUtil reports the feature on for this activity.
        if (NeardIMUtil.isFeatureOn(getActivity()))
        {
        	View btnNeardIM = view.findViewById(R.id.btnNeardIM);
        	if (btnNeardIM != null)
        	{
				btnNeardIM.setVisibility(View.VISIBLE);
				btnNeardIM.setOnClickListener(this::onNeardIMButtonClicked);
			}
		}
       
        eatClick();

        applyInsetsTop(searchBar);
    }

    /**
     * Event asking the menu to select a given group and forum, handled by the matching
     * onEventMainThread.
     */
    public static class gidFidSelection {
        public TForum eb_for;
        public TForumGroup eb_gp;

        public gidFidSelection(TForum eb_for, TForumGroup eb_gp) {
            this.eb_for = eb_for;
            this.eb_gp = eb_gp;
        }
    }
    
    /**
     * Event carrying the fid of a viewed thread and the gid it was reached from, used to restore
     * the menu selection.
     */
    public static class previousBreadCrumb {
        public String fidFromThread;
        public String fromGid;
        
        public previousBreadCrumb(String _fidFromThread, String _fromGid) {
            fidFromThread = _fidFromThread;
            fromGid = _fromGid;
        }
    }
    
    public void onEventMainThread(gidFidSelection event)
    {
        // Finds the group by gid and records the fid, preferring ForumsManager's own fid record
        // over the event's. If no gid matches, mLastGidPosition keeps its earlier value, and that
        // position is replayed when it is in range.
        if (event==null)
            return;
        
        for (int i = 0; i < forumGroup.size(); i++)
        {
            if (event.eb_gp.getGid().equals(forumGroup.get(i).getGid()))
            {
                TForumFid find_fid = ForumsManager.getForumFid(event.eb_for.getFid());
                if (find_fid != null) {
                    mSelectedFid = find_fid.getFid();
                    mSelectedFidName = find_fid.getName();
                } else {
                    mSelectedFid = event.eb_for.getFid();
                    mSelectedFidName = event.eb_for.getName();
                }
                mLastGidPosition = i;
                break;
            }
        }
    
        if (mLastGidPosition < 0 || mLastGidPosition >= forumGroup.size())
            return;
        // Replays the group click to reload the fid list. The fragment's own id is passed as the
        // row id and so lands in mLastGidId; onStart only compares it with -1.
        mOnGidItemClickListener.onItemClick(gidListView, gidListView, mLastGidPosition, getId());
        gidListView.setSelection(mLastGidPosition);
    }
    
    
    /**
     * Posted sticky to request a full list refresh; from names the sender.
     */
    public static class RefreshForumTreeViewsActionMsg implements Serializable {
        
        public String from = null;
        
        public RefreshForumTreeViewsActionMsg(String from) 
        {
            super();
            this.from = from;
        }
    }
    
    /**
     * Posted sticky to request a refresh of the recently visited section only.
     */
    public static class RefreshRecentlyVisitedFidsViewActionMsg implements Serializable {
        
        public String from = null;
        
        public RefreshRecentlyVisitedFidsViewActionMsg(String from)
        {
            super();
            this.from = from;
        }
    }
    
    public void onEventMainThread(RefreshForumTreeViewsActionMsg msg)
    {
        if (msg != null)
        {
            TUtil.log(TAG, "onEventMainThread(RefreshForumTreeViewsActionMsg) refresh now! " + "from: " + msg.from);
            // The sticky copy is removed so the next registerSticky in onResume does not deliver
            // this refresh again.
            EventBus.getDefault().removeStickyEvent(msg);
            
            updateListViews();
            
            // Only refreshes sent from BaseFragmentActivity also rebuild the recently visited
            // section.
            if("BaseFragmentActivity".equals(msg.from))
            {
                setUpRecentlyVisitedFidsSection();
            }
        }
    }
    
    public void onEventMainThread(RefreshRecentlyVisitedFidsViewActionMsg msg)
    {
        if (msg != null) 
        {
            TUtil.log(TAG, "onEventMainThread(RefreshRecentlyVisitedFidsViewActionMsg) refresh now! " + "from: " + msg.from);
            EventBus.getDefault().removeStickyEvent(msg);
            
            updateRecentlyVisitedFidsSection();
        }
    }

    public void onEventMainThread(previousBreadCrumb event)
    {
        String find_gid = null;
        
        // Three outcomes. With a fid and its origin gid, loops 1 and 2 look for that fid inside
        // that group. Failing that, loop 3 matches the fid's group name against the adapter rows.
        // With no fid, the selection is cleared. mLastGidPosition is not reset first, so if
        // nothing matches the earlier position is replayed at the end.
        mSelectedFid = event.fidFromThread;
        if (mSelectedFid != null) {
            boolean foundFid = false;
            if (event.fromGid != null && forumGroup != null) {
                String mGid = TUtil.Null2Str(event.fromGid);

                // loop 1 - look for the fid within the given gid
                for (int i = 0, size = forumGroup.size(); i < size; i++) {
                    if (forumGroup.get(i) != null) {
                        find_gid = forumGroup.get(i).getGid();
                        if (mGid.equals(find_gid)) {
                            ArrayList<TForumFid> tForumFids = (ArrayList<TForumFid>) ForumsManager.getForumFidsByGid(forumGroup.get(i).getGid());
                            String mFid = TUtil.Null2Str(event.fidFromThread);

                            // loop 2
                            for (TForumFid tForumFid : tForumFids) {
                                // find_gid is reused here to hold a fid; the break leaves only the
                                // inner loop, and the outer loop keeps scanning the remaining
                                // groups.
                                find_gid = tForumFid.getFid();
                                if (mFid.equals(find_gid)) {
                                    mLastGidPosition = i;

                                    mSelectedFid = tForumFid.getFid();
                                    mSelectedFidName = tForumFid.getName();

                                    TUtil.log(TAG, "breadcrumb >>> fromGid found, mLastGidPosition: " + mLastGidPosition + ", mSelectedFid: " + mSelectedFid);
                                    foundFid = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
           
            if (!foundFid) {
                // loop 3 - fall back to the gid name of the fid
                String mGidName = ForumsManager.getGidNameByFid(mSelectedFid);
                for (int i = 0; i < forumGroup.size(); i++) {
                    // Reads group names through mGidAdapter, so this path relies on the adapter
                    // having been built over the same forumGroup by runUpdateListViews.
                    if ( (mGidName != null) && (mGidName.equals(mGidAdapter.getItem(i).getName())) ) {
                        TForumFid find_fid = ForumsManager.getForumFid(mSelectedFid);
                        if (find_fid != null) {
                            mSelectedFid = find_fid.getFid();
                            mSelectedFidName = find_fid.getName();
                        } else {
                            // When ForumsManager has no record of the fid, the name is set to
                            // null; FidAdapter then highlights the row on fid alone.
                            mSelectedFid = event.fidFromThread;
                            mSelectedFidName = null;
                        }

                        mLastGidPosition = i;

                        TUtil.log(TAG, "breadcrumb >>> fromGid NOT found, mGidName: " + mGidName + ", mLastGidPosition: " + mLastGidPosition + ", mSelectedFid: " + mSelectedFid);
                        break;
                    }
                }
            }
        } else {
            // No fid given, clear the selection.
            mLastGidPosition = -1;
            mSelectedFid = null;
            mSelectedFidName = null;
            mSelectedGid = null;
            mSelectedGidName = null;
            if (fidListView != null) {
                fidListView.setAdapter(null);
                mFidAdapter = null;
            }
            if (mGidAdapter != null) {
                mGidAdapter.notifyDataSetChanged();
            }
            if (gidListView != null) {
                gidListView.setSelection(0);
            }
        }

        // Replaying the group click rebuilds the fid adapter for the found group, and the final
        // notify redraws it with the new fid highlighted.
        if (mLastGidPosition >= 0) {
            mOnGidItemClickListener.onItemClick(gidListView, gidListView, mLastGidPosition, this.getId());
            if (gidListView != null) {
                gidListView.setSelection(mLastGidPosition);
            }
            if (mFidAdapter != null) {
                mFidAdapter.notifyDataSetChanged();
            }
        }
    }
    
    private void updateListViews() 
    {
        // Returns at once if the activity is invalid or the fragment is not added.
        if (AuthenticationFun.isActivityInvalid(getActivity()))
        {
            return;
        }
        
        if(isAdded())
        {
            // A no-argument Handler posts to the current thread's Looper. Callers run on the main
            // thread, so the rebuild runs after the current callback returns.
            final Handler handler = new Handler();
            handler.post(this::runUpdateListViews);
        }
    }
    
    private void runUpdateListViews()
    {
        // Rechecked because the fragment can be detached between the post and the run.
        if (!isAdded()) return; // detached since posting (its activity was recreated meanwhile)
        if(AuthenticationFun.isActivityInvalid(getActivity()) == false)
        {
            // The group list is reloaded only while the activity is valid; otherwise the adapter
            // is rebuilt over the existing list.
            forumGroup = (ArrayList<TForumGid>)ForumsManager.getForumGidsListForMenu();
        }
        
        mGidAdapter = new GidAdapter(getActivity(), forumGroup);
        
        // gidListView is used without a null check, so this must only run while the view exists.
        gidListView.setAdapter(mGidAdapter);
        
        // A remembered gid is looked up in the freshly loaded list. If found, its fids are
        // reloaded. If gone, every selection field is cleared and the fid list is emptied, so no
        // stale highlight or fid list remains.
        if (mSelectedGid != null)
        {
            TUtil.log(TAG, ">>> updateListViews() mSelectedGid: " + mSelectedGid);
            
            TForumGid selectedForumGroup = null;
            
            for(TForumGid g : forumGroup)
            {
                if(mSelectedGid.equals(g.getGid()))
                {
                    selectedForumGroup = g;
                    TUtil.log(TAG, ">>> updateListViews() GID found!! mSelectedGid: " + mSelectedGid);
                    break;
                }
            }

            if(selectedForumGroup != null)
            {
                forum = (ArrayList<TForumFid>)ForumsManager.getForumFidsByGid(mSelectedGid);
                
                if (fidListView != null) {
                    mFidAdapter = new FidAdapter(getActivity(), forum);
                    fidListView.setAdapter(mFidAdapter);
                }
            }
            else
            {
                TUtil.log(TAG, ">>> updateListViews() no selectedForumGroup found, clear fid list");
                
                mLastGidPosition = -1;
                mSelectedFid = null;
                mSelectedFidName = null;
                mSelectedGid = null;
                mSelectedGidName = null;
                
                if(fidListView != null)
                {
                    fidListView.setAdapter(null);
                }
                mFidAdapter = null;
            }
        }
    }
    
    private void setUpRecentlyVisitedFidsSection()
    {
        if (Feature.ENABLE_RECENTLY_VISITED_FIDS_SECTION 
                && getView() != null)
        {
            ViewGroup loRecentlyVisitedFids = (ViewGroup)getView().findViewById(R.id.loRecentlyVisitedFids);
            if (loRecentlyVisitedFids != null)
            {
                // Old children are removed first so repeated calls from onResume do not stack
                // several recently visited views.
                loRecentlyVisitedFids.removeAllViews();
                
                mRecentlyVisitedFidsView = new RecentlyVisitedFidsView(getActivity());
                loRecentlyVisitedFids.addView(mRecentlyVisitedFidsView);
            }
        }
    }
    
    private void updateRecentlyVisitedFidsSection()
    {
        // Does nothing until setUpRecentlyVisitedFidsSection has built the view, for example when
        // the feature flag is off.
        if (mRecentlyVisitedFidsView != null)
        {
            mRecentlyVisitedFidsView.update();
        }
    }
    
    /**
     * Instance accessors used by the click listeners to read and swap the fid data, adapters and
     * lists.
     */
    public ArrayList<TForumFid> getForum() {
        return forum;
    }

    public void setForum(ArrayList<TForumFid> forum) {
        this.forum = forum;
    }

    public FidAdapter getFidAdapter() {
        return mFidAdapter;
    }
    
    public void setFidAdapter(FidAdapter adapter) {
        mFidAdapter = adapter;
    }
    public GidAdapter getGidAdapter()
    {
        return mGidAdapter;
    }

    public ArrayList<TForumGid> getForumGroup()
    {
        return forumGroup;
    }

    public ListView getFidListView() {
        return fidListView;
    }
    public ListView getGidListView() {
        return gidListView;
    }

    /**
     * Static getters let the adapters' getView read the selection without a fragment reference.
     */
    public static String getSelectedGid() {
        return mSelectedGid;
    }

    public static String getSelectedFid() {
        return mSelectedFid;
    }

    public static String getSelectedFidName() {
        return mSelectedFidName;
    }

    public static String getSelectedGidName() {
        return mSelectedGidName;
    }
    
    public static int getLastGidPosition() {
        return mLastGidPosition;
    }

    public static void setLastGidPosition(int lastGidPosition) {
        mLastGidPosition = lastGidPosition;
    }

    public static void setLastGidId(long lastGidId) {
        mLastGidId = lastGidId;
    }
    
    public static void setSelectedFid(String fid) {
        mSelectedFid = fid;
    }

    public static void setSelectedFidName(String name) {
        mSelectedFidName = name;
    }
    public static void setSelectedGid(String gid) {
        mSelectedGid = gid;
    }
    public static void setSelectedGidName(String name) {
        mSelectedGidName = name;
    }
    
    /**
     * Group rows come in two layouts: the gid "forums_gid_home" uses the home row (type 1), and
     * every other gid uses the normal row (type 0).
     */
    public static class GidAdapter extends ArrayAdapter<TForumGid>
    {

        public GidAdapter(Context context, ArrayList<TForumGid> group) {
            super(context, R.layout.cell_gid_list_item, group);
        }

        @Override
        public int getItemViewType(int position) {
            
            if ("forums_gid_home".equals(getItem(position).getGid())) {
                return 1;   //HOME button
            } else {
                return 0;   //GID button
            }
        }

        @Override
        public int getViewTypeCount() {
            // Only types 0 and 1 are ever returned; the count just has to exceed the largest type
            // value.
            return 3;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Context ctx = getContext();
            // Without a context the recycled view is returned untouched, which may be null.
            if(ctx == null)
            {
                return convertView;
            }
            
            ViewHolder viewHolder = null;

            // Each row type has its own layout, and the view-type split keeps recycled rows
            // matched to their type. The home title is set only when its row is inflated, not when
            // the row is reused.
            if (convertView == null) {
                
                if (getItemViewType(position) == 1) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.cell_gid_home_item, null);
                } else {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.cell_gid_list_item, null);
                }

                viewHolder = new ViewHolder(convertView, true);

                convertView.setTag(viewHolder);
                
                // HOME button
                if (getItemViewType(position) == 1) {
                    String gidTitle = getItem(position).getName();
                    viewHolder.tvName.setText(TUtil.Null2Str(gidTitle));
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Label choice: the bookmarked group shows its long name on tablets and its short name
            // on phones, and other groups use ForumsManager.getGidName. If that is invalid, the
            // long name is cut to two characters; a five-character long name shows its first two.
            if (getItemViewType(position) == 0 && getItem(position) != null) {
                
                String tmpUrl = getItem(position).getGid();
                AppUtil.getIconByGidWithUrl(viewHolder.imgGidIcon, null, tmpUrl);

                String str = null;
                boolean isTablet = DeviceUtil.isTablet(ctx);
                
                if("forums_gid_bookmarked_fids".equals(tmpUrl))
                {
                    if(isTablet)
                    {
                        str = getItem(position).getLongName();
                    }
                    else
                    {
                        str = getItem(position).getName();
                    }
                }
                else
                {
                    str = ForumsManager.getGidName(tmpUrl);
                }
                
                if (!AppUtil.isValidStr(str)) {
                    str = getItem(position).getLongName();
                    if (str != null && str.length() > 2) {
                        str = str.substring(0, 2);
                    }
                }
                viewHolder.tvName.setText(TUtil.Null2Str(str));

                // MARK the current GID
                if (TUtil.Null2Str(tmpUrl).equals(getSelectedGid())) {
                    viewHolder.orangeLine.setVisibility(View.VISIBLE);
                    viewHolder.upperLine.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ctx.getResources().getColor(R.color.bg_forum_tree_item_selected));
                } else if (str != null && str.equals(getSelectedGidName())) {
                    viewHolder.orangeLine.setVisibility(View.VISIBLE);
                    viewHolder.upperLine.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ctx.getResources().getColor(R.color.bg_forum_tree_item_selected));
                } else {
                    viewHolder.orangeLine.setVisibility(View.INVISIBLE);
                    viewHolder.upperLine.setVisibility(View.INVISIBLE);
                    // A transparent background clears any highlight left on a recycled row.
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            
            return convertView;
        }
    }
    
    
    /**
     * Fid rows share one layout, so every field a row can change is reset before styling.
     */
    public static class FidAdapter extends ArrayAdapter<TForumFid>
    {

        public FidAdapter(Context context, ArrayList<TForumFid> posts) {
            super(context, R.layout.cell_fid_list_item, posts);

            
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_fid_list_item, null);
                viewHolder = new ViewHolder(convertView, false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            String fid = getItem(position).getFid();
            String name = getItem(position).getName();
                              
            viewHolder.tvName.setText(name);
            // Background, text colour and both lines are reset on every call because a recycled
            // row may still carry the highlight or grey text of another fid.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tvName.setTextColor(viewHolder.defaultTextColors);
            viewHolder.upperLine.setVisibility(View.INVISIBLE);
            viewHolder.orangeLine.setVisibility(View.INVISIBLE);
            
            // A fid the user may not view is greyed and never highlighted, even when it is the
            // selected fid.
            if( ForumsFun.allowFidView(fid) == false)
            {
                viewHolder.tvName.setTextColor(getContext().getResources().getColor(R.color.text_disabled_grey));
            }
            else if (TUtil.Null2Str(fid).equals(getSelectedFid()) && (TUtil.Null2Str(getSelectedFidName()).equalsIgnoreCase(name) || getSelectedFidName() == null))
            {
                // highlight selected fid
                convertView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_forum_tree_item_selected));
                viewHolder.orangeLine.setVisibility(View.VISIBLE);
                viewHolder.upperLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }   
    
    /**
     * isParentView picks the group-row ids when true and the fid-row id when false; both row kinds
     * share the line views. defaultTextColors is captured at creation so FidAdapter can restore
     * the colour after greying a row.
     */
    public static class ViewHolder 
    {
        TextView tvName;
        ImageView imgGidIcon;
        View upperLine;
        ColorStateList defaultTextColors;
    	View orangeLine;

        public ViewHolder(View view, boolean isParentView) {
            if (isParentView) {
                tvName = ((TextView) view.findViewById(R.id.tvGidName));
                imgGidIcon = (ImageView) view.findViewById(R.id.gid_imageView);
            } else {
                tvName = ((TextView) view.findViewById(R.id.fid_list_tv));
            }
            orangeLine = view.findViewById(R.id.orange_line);
            upperLine = view.findViewById(R.id.upper_line);
            defaultTextColors = tvName.getTextColors();
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this fragment. ---- */

    public static void invokeHomeButtonClicked(LeftForumTreeFragment fragment, View v) {
        // Static entry points that forward to the private handlers for callers outside this class.
        fragment.onHomeButtonClicked(v);
    }

    public static void invokeImButtonClicked(LeftForumTreeFragment fragment, View v) {
        fragment.onNeardIMButtonClicked(v);
    }

    public static void invokeUpdateListViews(LeftForumTreeFragment fragment) {
        // Calls runUpdateListViews directly, skipping updateListViews' activity check and Handler
        // post; the isAdded check inside still applies.
        fragment.runUpdateListViews();
    }
}

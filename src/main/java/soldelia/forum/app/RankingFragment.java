/*
 * Hosts the ranking screen, where a TabLayout switches a child fragment in R.id.rankingContent
 * between a topics ranking and a followers ranking. currentState holds which one is shown
 * (VIEW_RANK_TOPICS or VIEW_RANK_FOLLOW) and also serves as the tab index. The content is built
 * once by updateFragmentView, later calls only reselect the tab, and the state survives recreation
 * through the saved instance bundle. Sticky EventBus messages turn a login started from following
 * a user into a delayed switch to the followers tab, followed by a request to follow that user.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.CommonHelpers;

public class RankingFragment extends HomeListBaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Sticky event asking this fragment to show a given tab. When uid is set, that user is
     * followed after the switch.
     */
    public static class SwitchViewModeActionMsg implements Serializable{
        public int viewMode;
        public String uid;

        public SwitchViewModeActionMsg(int viewMode) {
            this(viewMode, null);
        }

        public SwitchViewModeActionMsg(int viewMode, String uid) {
            this.viewMode = viewMode;
            this.uid = uid;
        }
    }
    /**
     * Hands the uid to the followers tab as a sticky event, so it is still delivered if that
     * fragment registers after the post.
     */
    private static void postFollowUserAfterLogin(SwitchViewModeActionMsg msg){
        RankingFollowersFragment.FollowUserAfterLogin model = new RankingFollowersFragment.FollowUserAfterLogin(msg.uid);
        EventBus.getDefault().postSticky(model);
    }

    private static final String TAG = "RankingFragment";
    public static final String KEY_TO_RANK = "KEY_TO_RANK";

    public static final int VIEW_RANK_TOPICS = 0;
    public static final int VIEW_RANK_FOLLOW = 1;

    private final String KEY_CURRENT_STATE = "KEY_CURRENT_STATE";
    private int currentState = VIEW_RANK_TOPICS;
    private TabLayout tabLayout;
    private ContentActivity.ForumSelection mForumSelection;

    public static RankingFragment newInstance(ContentActivity.ForumSelection forumSelection) {
        RankingFragment fragment = new RankingFragment();
        if( forumSelection != null ) {
            Bundle args = new Bundle();
            args.putSerializable("ARGS_EXTRA_FORUM_SELECTION", forumSelection);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Scales dp by densityDpi/160 and truncates toward zero. For example, at 480 dpi the factor is
     * 3.0, so 6 dp gives 18 px and 10 dp gives 30 px. Needs an attached activity.
     */
    private int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        float fpixels = metrics.densityDpi / 160f;
        int pixels = (int) (dp * fpixels);
        return pixels;
    }

    /**
     * Gives each tab view 6 dp side margins and 10 dp top and bottom margins. The first child of
     * tabLayout is cast as the container that holds one view per tab, in tab order.
     */
    private void setTabItemMargin() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(convertDpToPixel(6), convertDpToPixel(10), convertDpToPixel(6), convertDpToPixel(10));
            tab.requestLayout();
        }
    }

    /**
     * Fills the content container only when it is empty, choosing the child from currentState. An
     * existing child is left in place and only logged. Does nothing when detached or without a
     * view.
     */
    private void updateContentViews(){
        if( getActivity() == null || getView() == null){
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.rankingContent);
        if( fragment != null ){
            CommonHelpers.logErrorConcat3("updateContentViews() fragment[",fragment.getClass().getSimpleName(),"] exists!" ,TAG);
            return;
        }

        if( currentState == VIEW_RANK_TOPICS ){
            fragment = RankingTopicsFragment.newInstance(mForumSelection);
        } else {
            fragment = RankingFollowersFragment.newInstance();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rankingContent,fragment).commit();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.rankingContent);
        // Tab positions are compared with the state constants, so the tab order in the layout must
        // match VIEW_RANK_TOPICS = 0 and VIEW_RANK_FOLLOW = 1.
        switch (tab.getPosition()) {
            case VIEW_RANK_TOPICS:
                // The state is set before the early return, so it stays correct even when the
                // matching child is already shown.
                currentState = VIEW_RANK_TOPICS;
                if( fragment != null && fragment instanceof RankingTopicsFragment ){
                    return;
                }
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.rankingContent, RankingTopicsFragment.newInstance(mForumSelection)).commit();

                hideOverlayBubble();
                break;
            case VIEW_RANK_FOLLOW:
                // Switching to the followers tab first reports the read stop for the hotrank tab.
                generalLog_ReadStop();
                currentState = VIEW_RANK_FOLLOW;
                if( fragment != null && fragment instanceof RankingFollowersFragment ){
                    return;
                }
                fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.rankingContent, RankingFollowersFragment.newInstance()).commit();
                hideOverlayBubble();

                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public int getViewMode(){
        return 1;
    }

    @Override
    public String getTabType(){
        return "hotrank";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( getArguments() != null ){
            mForumSelection = (ContentActivity.ForumSelection) getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resetting the flag makes the next updateFragmentView build the content again for the
        // freshly inflated view.
        setIsContentViewInitialized(false);
        View v = inflater.inflate(R.layout.fragment_ranking, container,
                false);

        return v;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Registering as sticky also delivers any SwitchViewModeActionMsg or LoginDoneMsg posted
        // before this fragment started.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectedListener(this);

        // With following disabled, the fragment is pinned to the topics ranking and the tabs are
        // hidden.
        if (!UserFollowingManager.isFollowEnable(getContext())) {
            currentState = VIEW_RANK_TOPICS;
            tabLayout.setVisibility(View.GONE);
        }

        setTabItemMargin();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The restored state replaces the default. If the tab at that index is not already
        // selected, selecting it fires onTabSelected, which swaps in the matching child.
        if( savedInstanceState != null ){
            currentState = savedInstanceState.getInt(KEY_CURRENT_STATE);
        }

        tabLayout.getTabAt(currentState).select();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_STATE,currentState);
    }

    @Override
    public synchronized void updateFragmentView(){

        TUtil.log(TAG,"updateFragmentView() currentState: " + currentState +", isContentViewInitialized: " + isContentViewInitialized());

        // The first call builds the content from currentState, and later calls move to the tab for
        // currentState instead. Selecting a tab that is already selected only reaches
        // onTabReselected, which does nothing, so the content then stays unchanged.
        if( !isContentViewInitialized() ){
            setIsContentViewInitialized(true);
            updateContentViews();
        } else {
            if( tabLayout != null ){
                TUtil.logError(TAG,"updateFragmentView(), try to switch tab, currentState: " + currentState +", isContentViewInitialized: " + isContentViewInitialized());
                tabLayout.getTabAt(currentState).select();
            }
        }
    }

    @Override
    public void scrollToTop(){
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.rankingContent);

        if( fragment == null ) {
            return;
        }

        // Scrolling is passed on only to a child that is itself a HomeListBaseFragment.
        if( fragment instanceof HomeListBaseFragment ){
            ((HomeListBaseFragment)fragment).scrollToTop();
        }
    }

    @Override
    public String getScreenName() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.rankingContent);
        // While the followers ranking is shown, its own screen name is reported instead of the
        // ranking one.
        if( fragment != null && fragment instanceof RankingFollowersFragment ){
            return ((RankingFollowersFragment)fragment).getScreenName();
        }
        return getString(R.string.xd_ga_ranking);
    }


    @Override
    public void generalLog_ReadStop(){

        TUtil.log("general","Ranking generalLog_ReadStop [" + getTabType()+"]");

        Bundle bundle = new Bundle();
        // The tab type "hotrank" is sent both as the log key and as the FID value.
        bundle.putString(AB_GeneralLog.FID,getTabType());
        ABTestManager.getInstance(getActivity()).generalLog_ReadStop(getTabType(), bundle);


    }

    public void onEventMainThread(SwitchViewModeActionMsg msg){
        TUtil.log(TAG,"onEventMainThread(SwitchViewModeActionMsg) msg: " + msg.viewMode);

        // The sticky copy is removed so the switch is not replayed on the next sticky
        // registration.
        EventBus.getDefault().removeStickyEvent(msg);

        //Change current State
        currentState = msg.viewMode;
        updateFragmentView();

        // The follow request is posted one second after the switch, so it comes after the tab
        // change.
        if( AppUtil.isValidStr(msg.uid) ){
            Handler handler = new Handler();
            handler.postDelayed(() -> postFollowUserAfterLogin(msg), 1000);
        }
    }

    /**
     * Example: a LoginDoneMsg with action "follow_user_profile" and data "123" is consumed. Four
     * seconds later it posts SwitchViewModeActionMsg(VIEW_RANK_FOLLOW, "123"). The handler above
     * then switches to the followers tab and, one second after that, posts
     * FollowUserAfterLogin("123").
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg loginDoneMsg) {
        if( loginDoneMsg == null ) return;
        //only handle logins started from following a user
        if( !loginDoneMsg.action.equals("follow_user_profile")
                && !loginDoneMsg.action.equals("follow_user_profile_postlist")){
            return;
        }

        // A matching message is left sticky while detached, so it can be handled on a later
        // registration.
        if( getActivity() == null || getView() == null ) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(loginDoneMsg);

        final String finalUid;
        // Only a String payload is accepted as the uid. Any other type, null or an invalid string
        // ends handling without a switch.
        if( loginDoneMsg.data != null && loginDoneMsg.data instanceof String ){
            finalUid= String.valueOf(loginDoneMsg.data);
        } else {
            finalUid = null;
        }

        if( !AppUtil.isValidStr(finalUid ) ){
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new SwitchViewModeActionMsg(VIEW_RANK_FOLLOW, finalUid));
            }
        },4000);


    }

}

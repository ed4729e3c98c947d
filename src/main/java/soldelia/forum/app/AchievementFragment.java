/*
 * Shows a member's achievements in a grid, taking the list from the arguments or saved state when
 * present and otherwise from a network call. Whichever source supplies the wrapper, the same steps
 * follow: choose the list, hand it to the inner adapter, set it on the grid and show the
 * zero-padded completed count. Signed-in members see their own full list, while other members'
 * lists are cut down to achieved entries. When an achievement id was requested, a one-shot layout
 * listener scrolls to that item's row, opens its detail screen and then clears the id. Tapping a
 * cell opens the same detail screen with a shared-element transition on its icon.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TAchievement;
import soldelia.forum.dto.TAchievementWrapper;
import soldelia.forum.dto.TMember;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.GridViewForScrollView;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;

public class AchievementFragment extends AppFragment {
    public static final String KEY_BUNDLE_ACHIEVEMENTS_WRAPPER = "KEY_BUNDLE_ACHIEVEMENTS_WRAPPER";
    public static final String KEY_BUNDLE_UID                  = "KEY_BUNDLE_UID";
    public static final String KEY_BUNDLE_ACHIEVEMENT_ID       = "KEY_BUNDLE_ACHIEVEMENT_ID";
    public static final String KEY_BUNDLE_GA_FROM              = "KEY_BUNDLE_GA_FROM";

    private static final String KEY_SAVED_ACHIEVEMENTS_WRAPPER = "KEY_SAVED_ACHIEVEMENTS_WRAPPER";
    private static final String KEY_SAVED_UID                  = "KEY_SAVED_UID";
    private static final String KEY_SAVED_ACHIEVEMENT_ID       = "KEY_SAVED_ACHIEVEMENT_ID";

    private ScrollView              svContainer;
    private TextView                tvAchieved;
    private GridViewForScrollView   mGvAchievement;
    private AchievementAdapter      mAchievementAdapter;
    /**
     * The list actually bound to the grid; the detail page and the scroll math index into this,
     * not into the wrapper's full list, so positions match what is shown.
     */
    private ArrayList<TAchievement> mAchievements        = new ArrayList<>();
    /**
     * The whole response; when non-null, onViewCreated skips the fetch, and it is what gets saved
     * across recreation.
     */
    private TAchievementWrapper     mAchievementWrapper;
    private RelativeLayout          layerEatCLick;
    private String                  uid;
    /**
     * Signed-in member read in onViewCreated; when it is null nothing is filtered.
     */
    TMember                         member;
    /**
     * -1 means no item to highlight; any value of 0 or more makes scrollToHighLightItem look the
     * item up by id, and it is reset to -1 once used.
     */
    private int                     achievementId        = -1;
    private String                  ga_from;

    /**
     * Used when the caller already holds the list, so the fragment shows it without a network
     * call.
     */
    public static AchievementFragment newInstance(TAchievementWrapper achievementWrapper, String uid,  int achievementId, String from){
        Bundle b = new Bundle();
        b.putSerializable(KEY_BUNDLE_ACHIEVEMENTS_WRAPPER, achievementWrapper);
        b.putSerializable(KEY_BUNDLE_UID, uid);
        b.putInt(KEY_BUNDLE_ACHIEVEMENT_ID, achievementId);
        b.putString(KEY_BUNDLE_GA_FROM, from);
        AchievementFragment f = new AchievementFragment();
        f.setArguments(b);
        return f;
    }
    /**
     * Leaves out the wrapper, so onViewCreated finds none and fetches the list for uid.
     */
    public static AchievementFragment newInstance(String uid, int achievementId, String from){
        Bundle b = new Bundle();
        b.putSerializable(KEY_BUNDLE_UID, uid);
        b.putInt(KEY_BUNDLE_ACHIEVEMENT_ID, achievementId);
        b.putString(KEY_BUNDLE_GA_FROM, from);
        AchievementFragment f = new AchievementFragment();
        f.setArguments(b);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_achievement, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the loaded wrapper lets a recreated fragment redraw without fetching again.
        outState.putSerializable(KEY_SAVED_ACHIEVEMENTS_WRAPPER, mAchievementWrapper);
        outState.putString(KEY_SAVED_UID, uid);
        outState.putInt(KEY_SAVED_ACHIEVEMENT_ID, achievementId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first, and saved state read further down overrides them on
        // recreation.
        if(getArguments() != null){
            if(getArguments().containsKey(KEY_BUNDLE_ACHIEVEMENTS_WRAPPER)) {
                mAchievementWrapper = (TAchievementWrapper)getArguments().getSerializable(KEY_BUNDLE_ACHIEVEMENTS_WRAPPER);
            }
            if(getArguments().containsKey(KEY_BUNDLE_UID)){
                uid = getArguments().getString(KEY_BUNDLE_UID);
            }
            if(getArguments().containsKey(KEY_BUNDLE_ACHIEVEMENT_ID)){
                achievementId = getArguments().getInt(KEY_BUNDLE_ACHIEVEMENT_ID);
            }
            if(getArguments().containsKey(KEY_BUNDLE_GA_FROM)){
                ga_from = getArguments().getString(KEY_BUNDLE_GA_FROM);
            }
        }

        member = MyInfoManager.getMemberInfo();
        // True only when a member is signed in and its uid matches the shown uid; analytics
        // receives it as y or n.
        boolean isCurrentUser = (member != null && member.getUid() != null && member.getUid().equals(uid));
        GAHelper.log_achievement_list_screen_view(getActivity(), ga_from, isCurrentUser? "y":"n", uid);

        tvAchieved          = (TextView)view.findViewById(R.id.tvNumAchieved);
        svContainer         = (ScrollView)view.findViewById(R.id.svContainer);
        mGvAchievement      = (GridViewForScrollView)view.findViewById(R.id.gvAchievement);
        mAchievementAdapter = new AchievementAdapter(getActivity());

        layerEatCLick = (RelativeLayout)view.findViewById(R.id.layer_eatClick);
        // The empty listener consumes taps on this layer so they do not reach the views under it.
        if(layerEatCLick != null)
            layerEatCLick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        mGvAchievement.setOnItemClickListener(onItemClickListener);
        mGvAchievement.setNumColumns(calNumColumnItem());

        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(KEY_SAVED_ACHIEVEMENTS_WRAPPER)) {
                mAchievementWrapper = (TAchievementWrapper) savedInstanceState.getSerializable(KEY_SAVED_ACHIEVEMENTS_WRAPPER);
            }
            if(savedInstanceState.containsKey(KEY_SAVED_UID)){
                uid = getArguments().getString(KEY_BUNDLE_UID);
            }
            if(savedInstanceState.containsKey(KEY_SAVED_ACHIEVEMENT_ID)){
                achievementId = savedInstanceState.getInt(KEY_SAVED_ACHIEVEMENT_ID);
            }
        }else if(mAchievementWrapper != null){
            // A fresh fragment with a supplied list starts at the top; after recreation the scroll
            // position is not reset here.
            svContainer.smoothScrollTo(0, 0);
        }

        if(mAchievementWrapper != null) {
            ArrayList<TAchievement> list;
            if(member != null){
                // Another member's list is cut down to achieved entries, while the signed-in
                // member's own list is shown whole.
                list = member.getUid().equals(uid) ? mAchievementWrapper.getListAchievements() : getFilteredList(mAchievementWrapper.getListAchievements());
            }else{
                list = mAchievementWrapper.getListAchievements();
            }
            mAchievements = list;

            if(mAchievementAdapter != null) {
                mAchievementAdapter.setAchievementList(mAchievements);
                mGvAchievement.setAdapter(mAchievementAdapter);
            }
            updateTitleView(NumberUtil.parseInt(mAchievementWrapper.getCompletedAchievementCount()));
        }else{
            // No list came from the arguments or saved state, so it is loaded for uid.
            fireApiGetAchievementList(uid);
        }
    }

    private void fireApiGetAchievementList(final String uid){
        // Returns early when detached, because the service is built from the Activity.
        if(getActivity() == null) return;
        TPhoneService.newInstance(getActivity())
                .getListAchievements(new Response.Listener<TAchievementWrapper>() {
                    @Override
                    public void onResponse(TAchievementWrapper response) {
                        // The response can arrive after the fragment is detached; touching the
                        // views is then skipped.
                        if(getActivity() == null) return;
                        // A null response or a null list leaves the screen as it is; failures go
                        // to the ToastErrorListener instead.
                        if(response != null && response.getListAchievements() != null) {
                            mAchievementWrapper = response;
                            ArrayList<TAchievement> list;
                            if(member != null){
                                list = member.getUid().equals(uid) ? mAchievementWrapper.getListAchievements() : getFilteredList(mAchievementWrapper.getListAchievements());
                            }else{
                                list = mAchievementWrapper.getListAchievements();
                            }
                            mAchievements = list;
                            mAchievementAdapter.setAchievementList(mAchievements);
                            mGvAchievement.setAdapter(mAchievementAdapter);

                            svContainer.smoothScrollTo(0, 0);

                            updateTitleView(NumberUtil.parseInt(mAchievementWrapper.getCompletedAchievementCount()));
                        }
                    }
                }, new ToastErrorListener(getActivity()), uid);
    }

    /**
     * Keeps only entries whose achieved flag is exactly "1", in their original order, in a new
     * list; the input is left untouched and an empty input gives an empty list.
     */
    private ArrayList<TAchievement> getFilteredList(ArrayList<TAchievement> list){
        ArrayList<TAchievement> result = new ArrayList<>();
        for(TAchievement achievement : list){
            if("1".equals(achievement.getAchieved()))
                result.add(achievement);
        }
        return result;
    }

    /**
     * Fits as many icon-sized columns as the width allows, using two thirds of the screen width on
     * a landscape tablet, then clamps the count: results from 4 to 6 stay, anything below 4
     * becomes 3 and anything above 6 becomes 6. For example, a 1080 px width with a 240 px icon
     * gives floor(4.5) = 4 columns, 600 px gives 2, which becomes 3, and 1800 px gives 7, which
     * becomes 6. Returns 0 when detached.
     */
    private int calNumColumnItem(){
        if(getActivity() == null)   return 0;

        int width;
        if(DeviceUtil.isTablet(getActivity()) && !DeviceUtil.isPortraitMode(getActivity())){
            width = DeviceUtil.getScreenWidthPx(getActivity()) / 3 * 2;
        }else{
            width = DeviceUtil.getScreenWidthPx(getActivity());
        }

        double numColumn = Math.floor(width/getResources().getDimension(R.dimen.achievement_detail_icon_size));
        if(numColumn < 4 || numColumn > 6){
            numColumn = numColumn > 6 ? 6 : 3;
        }
        return (int)numColumn;
    }

    /**
     * Starts the pending highlight scroll, if there is one, before setting the padded count text.
     */
    private void updateTitleView(final int numOfAchieved){
        scrollToHighLightItem();
        tvAchieved.setText(getAchievedStr(numOfAchieved));

    }

    /**
     * Runs once after the grid's next layout, because the measured height is only known then. Row
     * height is the grid height divided by the row count, and the item's row is its position
     * divided by the column count. With 10 items in 4 columns there are ceil(2.5) = 3 rows, so a
     * 900 px grid has 300 px rows and position 6 (row 1) scrolls to 300 px. The scroll waits 500
     * ms, and the detail page opens 300 ms after that, but only if the grid has a child view at
     * that index.
     */
    private void scrollToHighLightItem(){
        if(mGvAchievement != null && achievementId >= 0){
            mGvAchievement.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // calculate the offset in scrollview
                    double numRow   = Math.ceil((float)mAchievements.size() / (float)mGvAchievement.getNumColumns());
                    double rowHeight  = mGvAchievement.getMeasuredHeight() / numRow;
                    final int itemPosition = findPos_with_achievementId();
                    final double offsetY = (itemPosition / mGvAchievement.getNumColumns()) * rowHeight;

                    //scroll to desired position
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      svContainer.smoothScrollTo(0, (int) offsetY);
                                                      new Handler().postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              //open detail page
                                                              View child = mGvAchievement.getChildAt(itemPosition);
                                                              if(child != null) openDetailPage(itemPosition, child);
                                                          }
                                                      }, 300);
                                                  }
                                              }
                            , 500);

                    // Cleared at once so that a later title update does not register another
                    // highlight.
                    resetAchievementId();

                    if(mGvAchievement != null && mGvAchievement.getViewTreeObserver() != null) {
                        // Removing the listener keeps the scroll and the detail page from firing
                        // on every later layout pass.
                        mGvAchievement.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private void resetAchievementId(){
        achievementId = -1;
    }

    /**
     * Returns the index of the first entry whose parsed id equals achievementId, or 0 when none
     * matches or the list is null, so an unknown id highlights the first item.
     */
    private int findPos_with_achievementId(){
        int result = 0;
        if(mAchievements == null) return result;
        for(int i = 0; i < mAchievements.size(); i++){
            int id = NumberUtil.parseInt(mAchievements.get(i).getId());
            if(achievementId == id){
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Pads to three digits: 7 gives "007", 42 gives "042", and 123 or more is left as is.
     */
    private String getAchievedStr(final int numOfAchieved){
        String result = numOfAchieved + "";
        if(numOfAchieved < 10)          result = "00"+numOfAchieved;
        else if(numOfAchieved < 100)    result = "0"+numOfAchieved;
        return result;
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAchievement achievement = (TAchievement)parent.getItemAtPosition(position);
            String achievementId = achievement.getId();
            GAHelper.log_click_on_achievement_item(getActivity(), achievementId);

            // The position indexes both the adapter and mAchievements, since the adapter holds
            // that same list.
            openDetailPage(position, view);
        }
    };

    /**
     * Passes the chosen entry to the detail screen and animates this cell's icon into it under the
     * transition name animAchievement, which is matched against the view with that name on the
     * started screen.
     */
    private void openDetailPage(int position, View view){
        if(getActivity() == null)      return;
        ImageView icon = (ImageView)view.findViewById(R.id.imgAchievementIcon);
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("KEY_BUNDLE_ACHIEVEMENT", mAchievements.get(position));
        i.setClass(getActivity(), AchievementDetailActivity.class);
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), icon, "animAchievement");
        i.putExtras(b);
        startActivity(i, opts.toBundle());
    }

    /**
     * Draws one cell per entry of the list it is handed; setAchievementList keeps the reference
     * rather than a copy, so the grid shows whatever mAchievements holds.
     */
    public class AchievementAdapter extends BaseAdapter {
        private ArrayList<TAchievement> achievementList = new ArrayList<TAchievement>();
        private Context ctx;

        public AchievementAdapter(Context context){
            if(context == null) return;
            ctx = context;
        }

        @Override
        public int getCount() {
            return (achievementList != null)? achievementList.size() : 0;
        }

        @Override
        public TAchievement getItem(int i) {
            return achievementList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, since entries carry no stable numeric id here.
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Returns no view when detached, because Glide below is given the activity's
            // application context.
            if(getActivity() == null) return null;
            View row = view;
            // Reuses the recycled cell when the grid offers one and inflates a new cell only
            // otherwise.
            if(row == null) {
                LayoutInflater inf = LayoutInflater.from(ctx);
                row = inf.inflate(R.layout.cell_achievement, null);
            }
            TAchievement achievement = getItem(i);
            ImageView icon                      = (ImageView)row.findViewById(R.id.imgAchievementIcon);
            ImageView iconBase                  = (ImageView)row.findViewById(R.id.imgAchievementIcon_base);
            TextView title                      =   (TextView)row.findViewById(R.id.tvTitle);
            ProgressBar progressBar             = (ProgressBar)row.findViewById(R.id.progressBar);
            TextView tvNumOfAchieveProgress     = (TextView)row.findViewById(R.id.tvNumInProgress);
            TextView tvNumOfAchieveTotal        = (TextView)row.findViewById(R.id.tvNumTotal);
            LinearLayout progressWrapper        = (LinearLayout)row.findViewById(R.id.wrapperProgress);
            ImageView imgStatus                 = (ImageView)row.findViewById(R.id.imgStatus);

            //set icon
            String iconUrl  = achievement.getOffIcon();
            if("1".equals(achievement.getAchieved())) {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.achievement_label_finished);
                progressWrapper.setVisibility(View.GONE);
                iconUrl     = achievement.getOnIcon();
            }else if("0".equals(achievement.getAchieved())) {
                // Active but unfinished entries show a progress bar, and inactive ones get the
                // locked label instead.
                if( "1".equals(achievement.getActive())) {
                    imgStatus.setVisibility(View.GONE);
                    //update progress view
                    progressWrapper.setVisibility(View.VISIBLE);
                    int total;
                    int progress;

                    // An achieve count of 1 marks a progress value given as a fraction and shown
                    // out of 100, so progress 0.35 becomes 35 of 100. Otherwise progress is a
                    // count against the total, such as 4 of 10.
                    if (NumberUtil.parseInt(achievement.getAchieveCount()) == 1) {
                        total = 100;
                        progress = Math.round(NumberUtil.parseFloat(achievement.getProgressCount()) * 100);
                    } else {
                        total = NumberUtil.parseInt(achievement.getAchieveCount());
                        progress = Math.round(NumberUtil.parseFloat(achievement.getProgressCount()));
                    }

                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // The labels show the raw strings, not the rounded bar values.
                    tvNumOfAchieveProgress.setText(achievement.getProgressCount());
                    tvNumOfAchieveTotal.setText(achievement.getAchieveCount());
                }else{
                    imgStatus.setVisibility(View.VISIBLE);
                    imgStatus.setImageResource(R.drawable.achievement_label_locked);
                    progressWrapper.setVisibility(View.GONE);
                }
            }
            // The icon and its base layer both load the same URL.
            Glide.with(getActivity().getApplicationContext()).asBitmap()
                    .load(iconUrl).centerCrop().into(icon);
            Glide.with(getActivity().getApplicationContext()).asBitmap()
                    .load(iconUrl).centerCrop().into(iconBase);

            title.setText(achievement.getName());

            return row;
        }

        public void setAchievementList(ArrayList<TAchievement> achievements){
            achievementList = achievements;
        }
    }
}

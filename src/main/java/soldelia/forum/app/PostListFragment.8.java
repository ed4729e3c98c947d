package soldelia.forum.app;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostPopularView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.PostPopularManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.WaterPostFilterManager;
import soldelia.forum.util.forum.ForumsManager;
import unnamed.MixedValueHelpers;
import unnamed.LogStringHelpers;

public class PostListFragment extends PostListBaseFragment {

    private String mPendingQuotePid;

    private GestureDetectorCompat mGestureDetector;
    private Handler mHandler;
    private PostPopularView mPostPopularView;
    private PostPopularManager mPostPopularManager;
    private boolean isPostRepliedSuccess;
    private View mFabPageControl;
    private String phoneServiceTag;
    private int mFastScrollerTargetPosition;
    private boolean isAdminRateListCallInProgress;

    /**
     * The thread selection goes in the arguments bundle under this key, so it survives fragment
     * recreation.
     */
    public static PostListFragment newInstance(ContentActivity.ThreadSelection threadSelection) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_KEY_THREAD_SELECTION", threadSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Waits 500 ms so the list can settle before reading the last visible position.
     */
    private void preloadDataForNextPageIfNeeded(final int currentPage) {
        if (lvPost != null) {
            lvPost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null || lvPost == null)
                        return;

                    int nextPage = 0;
                    int lastListIndex = getRecyclerViewPositionHelper(PostListFragment.this).findLastVisibleItemPosition();

                    nextPage = PostListUtil.getTargetPageByPosition(lastListIndex);
                    String logTag = getLogTag();
                    LogStringHelpers.appendAndLog(MixedValueHelpers.concat("preloadDataForNextPageIfNeeded() lastListIndex: ", lastListIndex, ", nextPage: ", nextPage, ", currentPage: "), currentPage, logTag);
                    // Loads only when the last visible row belongs to a real page (above 0)
                    // different from the one just loaded; otherwise it does nothing.
                    if (nextPage > 0 && currentPage != nextPage) {
                        loadDataByPage(nextPage);
                    }
                }
            }, 500);
        }
    }


    /**
     * Static accessors let code outside the instance reach private fields.
     */
    public static Handler getHandler(PostListFragment postListFragment) {
        return postListFragment.mHandler;
    }

    public static GestureDetectorCompat getGestureDetector(PostListFragment postListFragment) {
        return postListFragment.mGestureDetector;
    }

    public static View getFabPageControl(PostListFragment postListFragment) {
        return postListFragment.mFabPageControl;
    }

    public static int getFastScrollerTargetPosition(PostListFragment postListFragment) {
        return postListFragment.mFastScrollerTargetPosition;
    }

    private void showPopularPushForThread(TThread threadInfoForPopularPush) {
        mPostPopularManager.showPopularPush(mPostPopularView, threadInfoForPopularPush, mFilterUserId, isPostRepliedSuccess);
    }

    // Handles a link tap in the forum rules reminder bar.
    private boolean onForumRulesLinkClick(String url, String linkText) {
        // Returns true only when the link was handled here; false lets the caller treat the tap
        // itself.
        if (getContext() != null && getActivity() != null && mFooterQuickReply != null) {
            // The keyboard is closed before navigating so it does not stay open over the next
            // page.
            TUtil.closeKeyboard(getActivity(), mFooterQuickReply);
            NaviManager.handleUrl(getActivity(), url, null, false);
            return true;
        }
        return false;
    }

    private void logTrackingPixel(TThread threadInfoForPopularPush) {
        if (getActivity() == null || threadInfoForPopularPush == null || threadInfoForPopularPush.getTid() == null)
            return;

        // Logs at most once per thread id; the last logged id is a static field, so it is shared
        // by every instance and a new fragment for the same thread logs nothing.
        if (!threadInfoForPopularPush.getTid().equals(DfpTrackingPixel.loggedTid_postList)) {
            DfpTrackingPixel.loggedTid_postList = threadInfoForPopularPush.getTid();

            // Missing navigation, group or forum leaves these as empty strings instead of null.
            String gid = "";
            String fid = "";
            if (mNavigation != null) {
                if (mNavigation.getGroup() != null) {
                    gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
                }
                if (mNavigation.getForum() != null) {
                    fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                }
            }
            new DfpTrackingPixel().log(getActivity().getApplicationContext(), gid, fid);
        }
    }

    private void openBanMemberReasonPage(final TPost postData) {
        // The 250 ms delay and the checks inside the task repeat for each admin page below; the
        // fragment may detach before the task runs.
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && postData != null) {
                    // Nothing opens for a post without an author, because the username comes from
                    // it.
                    if (postData.getAuthor() != null) {
                        Log.e(getLogTag(), "run: " + new Gson().toJson(postData));
                        Intent intent = new Intent(getActivity(), AdminBanMemberReasonActivity.class);
                        intent.putExtra("ARGS_USERNAME", postData.getAuthor().getUsername());
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                        intent.putExtra("ARGS_FID", postData.getFid());
                        intent.putExtra("ARGS_TID", postData.getTid());
                        intent.putExtra("ARGS_PID", postData.getPid());
                        intent.putExtra("ARGS_NUMBER", postData.getNumber());
                        intent.putExtra("ARGS_IS_MODERATOR", PostListUtil.isModerator(getThreadInfo()));
                        intent.putExtra("ARGS_IS_SENIOR_MODERATOR", PostListUtil.isSeniorModerator(getThreadInfo()));
                        startActivity(intent);
                    }
                }
            }
        }, 250);
    }

    private void openAdminBanPostReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getNavigation() != null && mThreadInfo != null && mAdminPostSelectedList != null) {
                    ArrayList<String> pidList = new ArrayList<>();
                    // The pid list keeps the order of the admin selection.
                    for (TPost post: mAdminPostSelectedList) {
                        pidList.add(post.getPid());
                    }
                    Intent intent = new Intent(getActivity(), AdminBanPostReasonActivity.class);
                    intent.putExtra("ARGS_PIDLIST", pidList);
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private synchronized void openQuotedListIfNeeded() {
        if (getActivity() != null && getView() != null) {
            // The pending pid is copied before the field is cleared, so the delayed task still
            // sees it after mPendingQuotePid becomes null.
            final String targetQuotePid = mPendingQuotePid;
            if (targetQuotePid != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Re-checked inside the task because the fragment may lose its view or
                            // activity during the 400 ms delay.
                            if (getActivity() == null || getView() == null || getTid() == null || targetQuotePid == null)
                                return;
                            viewQuoteList(getTid(), targetQuotePid);
                        } catch (Exception e) {
                            TUtil.printException(e);
                        }
                    }
                }, 400);
                // Cleared as soon as the task is posted, so a second call before it runs does not
                // open the quoted list twice.
                mPendingQuotePid = null;
            }
        }
    }


    private synchronized void openRatePostReasonPage(final TPost postData) {
        // Guard against a second rate-list request while one is running; repeated taps are ignored
        // until a response or error arrives.
        if (isAdminRateListCallInProgress)
            return;

        if (getView() != null) {
        // The flag is set only when a request is actually sent; with no view the method does
        // nothing and leaves the flag clear.
        isAdminRateListCallInProgress = true;
        AppUtil.showWaitDialog(getActivity());
        TPhoneService phoneService = TPhoneService.newInstance(phoneServiceTag);
        Response.Listener<TModRateListWrapper> listener = new Response.Listener<TModRateListWrapper>() {
            @Override
            public void onResponse(final TModRateListWrapper adminRateListWrapper) {
                // The flag and wait dialog are cleared before anything else, so the next tap works
                // even if the page below cannot open.
                clearAdminRateListCallInProgress(PostListFragment.this);
                AppUtil.closeWaitDialog();
            if (getActivity() != null && mThreadInfo != null && postData != null) {
                if (postData.getAuthor() != null) {
                    Intent intent = new Intent(getActivity(), AdminRatePostReasonActivity.class);
                    intent.putExtra("ARGS_MOD_RATE_LIST_WRAPPER", adminRateListWrapper);
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_POST", postData);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
            }
        };
            ToastErrorListener errorListener = new ToastErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    // Cleared on error too; otherwise rating would stay blocked for the rest of
                    // this fragment's life.
                    clearAdminRateListCallInProgress(PostListFragment.this);
                    AppUtil.closeWaitDialog();
                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                    return true;
                }
            };

        phoneService.getAdminRateList(listener, errorListener);
        }
    }

    private void openBumpReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminBumpThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openMoveFocusPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminMoveFocusThreadActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openMoveReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminMoveThreadActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openRemoveReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminRmThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openCloseThreadPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminCloseThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void logGA_bookmark(String fromXD, String toXD) {
        String gid = null;
        String gidLongName = null;
        String fid = null;
        String fidLongName = null;
        // Without navigation every id and name goes to the log as null.
        if( getNavigation() != null ){
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidLongName = ForumsManager.getGidLongName(gid);
            fidLongName = ForumsManager.getFidName(fid);
        }

        GAHelper.log_click_on_add_remove_bookmark_thread_event(getActivity(), "Post List", gid, gidLongName, fid, fidLongName, getTid(), fromXD, toXD);
    }

    private void logGA_control_panel() {
        if (getActivity() == null)
            return;

        // The ids stay null when there is no navigation, and both logs still fire.
        String gid = null;
        String gidLongName = null;
        String fid = null;
        String fidLongName = null;
        if( getNavigation() != null ){
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidLongName = ForumsManager.getGidLongName(gid);
            fidLongName = ForumsManager.getFidName(fid);
        }
        ABTestManager.addGeneralLog_ViewthreadMenu(getContext(), "viewthread_menu_open", fid, getTid(), isAuthorOfThisThread());
        GAHelper.log_click_on_control_panel_event(getActivity(), gid, gidLongName, fid, fidLongName, getTid());
    }

    private void onWaterPostFilterClick(View view) {
        if (getActivity() == null)
            return;

        WaterPostFilterManager waterPostFilterManager = WaterPostFilterManager.getInstance(getActivity());

        boolean currentFilterStatus = true;
        // The filter counts as on only when isFilterEnabled returns exactly 1; any other value
        // means off.
        if (1 == waterPostFilterManager.isFilterEnabled(getTid())) {
            currentFilterStatus = true;
        } else {
            currentFilterStatus = false;
        }

        // On-Click.
        updateWaterPostFilterStatus(!currentFilterStatus);

        if (getNavigation() != null) {
            String gid = getNavigation().getGroup().getGid();
            String fid = getNavigation().getForum().getFid();
            String gidLongName = ForumsManager.getGidLongName(gid);
            String fidLongName = ForumsManager.getFidName(fid);
            // Logs the mode being switched to: a filter that was on is turned off, so the new mode
            // is "all".
            String filterMode = currentFilterStatus ? "all" : "hide_water";
            GAHelper.log_click_on_water_post_filter_event(getActivity(), "Post List", gid, gidLongName, fid, fidLongName, getTid(), filterMode);
        }
    }

    /**
     * Static entry points forward to the instance handlers so outside callers can trigger them.
     */
    public static void doAdminMoveThreadPage(PostListFragment postListFragment, TThread postData) {
        postListFragment.handleAdminMoveThreadPage(postData);
    }

    public static void doClicksOnExtendedReading(PostListFragment postListFragment, int type, List postList, String currentTid) {
        postListFragment.handleClicksOnExtendedReading(type, postList, currentTid);
    }

    public static void doActionPostQuote(PostListFragment postListFragment, TPost postData, String pageNum) {
        postListFragment.handleActionPostQuote(postData, pageNum);
    }

    public static void doActionPmSend(PostListFragment postListFragment, TPost postData, String pageNum) {
        postListFragment.handleActionPmSend(postData, pageNum);
    }

    private View makeColorPalette() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet_color_palette, null);

        GridView gridView = v.findViewById(R.id.gridView);
        final int[] colors = getResources().getIntArray(R.array.adminHighlightColors);
        final String[] colorNames = getResources().getStringArray(R.array.adminHighlightColorNames);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than there are colours: the extra last cell is the "no highlight"
                // choice, drawn with a drawable instead of a colour.
                return colors.length + 1;
            }
            @Override
            public Integer getItem(int position) {
                // The modulo keeps the extra last position inside the array; it wraps to
                // colors[0], but getView never uses that value for the last cell.
                return colors[position % colors.length];
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View row;

                if (convertView == null) {
                    holder = new ViewHolder();
                    int layoutForLollipop_and_newer = R.layout.cell_admin_color_palette;
                    // The alternative cell layout is used only when SDK_INT is 27 or higher; 26
                    // and below keep the default layout.
                    if (Build.VERSION.SDK_INT > 26) {
                        layoutForLollipop_and_newer = R.layout.cell_admin_color_palette_new;
                    }
                    row = LayoutInflater.from(getActivity()).inflate(layoutForLollipop_and_newer, parent, false);

                    holder.btnColor = (View) row.findViewById(R.id.btnColor);

                    row.setTag(holder);
                }
                else {
                    row = convertView;
                    holder = (ViewHolder) row.getTag();
                }

                // The last cell is always the remove-highlight option, so it gets the no-highlight
                // drawable instead of a colour.
                if (position == getCount() - 1) {
                    holder.btnColor.setBackgroundResource(R.drawable.boardmaster_nohighlight);
                }
                else {
                    holder.btnColor.setBackgroundColor(getItem(position));
                }
                return row;
            }

            public class ViewHolder {
                public View btnColor;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                hideAdminControlPanelFor(PostListFragment.this);

                if (getNavigation() == null)
                    return;

                // The progress view is shown before the confirm dialog, so every exit (confirm
                // result, negative button, cancel) must hide it again.
                getProgressView(PostListFragment.this).setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Picks the cancel-highlight wording only when the tapped position is the last
                // index of colorNames.
                builder.setMessage((position == colorNames.length - 1) ? getString(R.string.xd_admin_cancelHighlight) : getString(R.string.xd_admin_confirmHighlight));
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TPhoneService phoneService = TPhoneService.newInstance(getPhoneServiceTag(PostListFragment.this));

                        Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
                            @Override
                            public void onResponse(final TStatusWrapper adminHighlightThreadWrapper) {
                                if (getActivity() == null || adminHighlightThreadWrapper == null || adminHighlightThreadWrapper.getStatus() == null)
                                    return;

                                getProgressView(PostListFragment.this).setVisibility(View.GONE);
                                AppUtil.showToastStatusMsg(getActivity(), adminHighlightThreadWrapper, null);
                                ForumAdminUtil.updateAdminSession();
                                // Posts the thread id on the bus so other screens can redraw this
                                // thread's highlight colour.
                                EventBus.getDefault().post(new ThreadFragment.RefreshColorNow(getTid()));
                            }
                        };

                        ToastErrorListener errorListener = new ToastErrorListener(getActivity()){
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                // Returning false when the activity is gone leaves the error
                                // unhandled here, and the progress view is not touched.
                                if (PostListFragment.this.getActivity() == null)
                                    return false;

                                getProgressView(PostListFragment.this).setVisibility(View.GONE);
                                // Service status errors get a dialog and return true so the base
                                // class shows no toast; other errors fall back to the default
                                // toast handling.
                                if (error instanceof NWServiceStatusError) {
                                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                                    return true; // Display popup, no toast.
                                }
                                else {
                                    return super.handleErrorResponse(error);
                                }
                            }
                        };

                        // The colour is sent by name, using the same modulo as getItem so the
                        // index stays inside colorNames.
                        phoneService.adminHighlightThread(listener, errorListener, getNavigation().getForum().getFid(), getTid(), TUtil.Null2Str(colorNames[position % colorNames.length]));
                    }
                });
                builder.setNegativeButton(R.string.xd_general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getProgressView(PostListFragment.this).setVisibility(View.GONE);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        getProgressView(PostListFragment.this).setVisibility(View.GONE);
                    }
                });
                builder.show();
            }
        });
        return v;
    }

}

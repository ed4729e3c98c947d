package soldelia.forum.app;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.VoteView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.WaterPostFilterManager;
import unnamed.LogStringHelpers;
import unnamed.PostListClickListener2;

public class PostListFragment extends PostListBaseFragment
{
    private static final String TAG = PostListFragment.class.getSimpleName();

    // View
    NeoEditText_SimpleWebView mEtInputReply;
    LlmFastScroller mFastScroller;

    private String phoneServiceTag;;

    // Footer
    ViewGroup mWrapperFooter;

    protected ArrayList<View> mVponCoveredViews;

    // Popular Post
    private Handler mHandler;
    private Runnable mUpdatePostPopularViewRunnable;
    private int mNextUpdatePostPopularDelayTimeCount;
    private long mTimePostListApiFinish;
    private View mProgressView;

    // FAB
    private View mFabPageControl;
    private TextView mTvFabCurrentPage;
    private TextView mTvFabTotalPage;

    // Extended Reading Suggestion
    private ViewGroup loExtendedReadingSuggestion;
    private View mBottomSheetExtendedReadingSuggestion;

    // User Tag
    private final ArrayList<TUserNameTag> userTagList = new ArrayList<>();

    // for AD
    long mAdPostListScreenTimeStarted;

    // Vote View
    private VoteView mVoteView;

    private boolean isEnabledExtendedReadingSuggestionPopup;

    /**
     * Shows the closed alert when the thread is closed, auto-closed or archived. This is Discuss
     * only and returns early in the Uwants app.
     */
    public void handleThreadClosedIfNeeded()
    {
        if (AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "handleThreadClosedIfNeeded() This feature is for Discuss only.");
            return;
        }

        if (PostListUtil.isThreadClosed(getThreadInfo()) ||
                PostListUtil.isAutoClosed(getThreadInfo()) ||
                PostListUtil.isArchived(getThreadInfo()))
        {
            showAlertForThreadClosedIfApplicable();
        }
    }

    /**
     * Discuss only. It returns early in the Uwants app.
     */
    public void handleThreadForBuySaleIfNeeded()
    {
        if (AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "handleThreadForBuySaleIfNeeded() This feature is for Discuss only.");
            return;
        }

        PostListUtil.isThreadForBuySale(getThreadInfo());
    }

    /**
     * The setting is in seconds. It returns false while less than that time has passed since
     * mAdPostListScreenTimeStarted. Example: setting 5 and a start time T gives false at T+3000 ms
     * (2000 ms left) and true from T+5000. A setting of 0 or less always gives true.
     */
    public synchronized boolean isAdPostListScreenTimeMatched()
    {
        long mAD_Screen_Time_Setting = NWAdManager.getInstance(getActivity()).getAdPostListScreenTime() * 1000L;

        long currentTime = System.currentTimeMillis();

        if ( (mAD_Screen_Time_Setting > 0) && (currentTime < (mAdPostListScreenTimeStarted + mAD_Screen_Time_Setting)))
        {
            Log.w(TAG, "isAdPostListScreenTimeMatched AD will be ready after " + (mAdPostListScreenTimeStarted + mAD_Screen_Time_Setting - currentTime) + " ms");
            return false;
        }

        return true;
    }

    /**
     * True only if the fragment now in R.id.post_container is a PostListFragment. That may be
     * another instance, not this one. It is false with no activity.
     */
    public synchronized boolean isPostListFragmentActive()
    {
        boolean result = false;

        String fragment_name = null;

        if ((getActivity() != null) && (getActivity().getSupportFragmentManager() != null))
        {
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.post_container);

            if (mFragment != null && (mFragment instanceof PostListFragment))
            {
                result = true;
            }

            if (mFragment != null)
            {
                fragment_name = mFragment.getClass().getSimpleName();
            }
        }

        TUtil.log(TAG, "isPostListFragmentActive: " + result + " [" + fragment_name + "]");

        return result;
    }

    public boolean isReadyToShowExitSplashAd()
    {
        // && stops early, so the screen time check and its log run only when a splash ad can be
        // shown.
        boolean result = NWAdManager.getInstance(getActivity()).canShowSplashAd() && isAdPostListScreenTimeMatched();

        unnamed.CommonHelpers.logBoolean("isReadyToShowExitSplashAd: ", result, TAG);

        return result;
    }


    /**
     * Replaces an '@' in the quick reply text with a [taguid=uid]name[/taguid] tag and a trailing
     * space. With a null tag it only moves the cursor to num, capped at the text length. Example:
     * text "hi @", num 3, uid "12", name "Ann" gives "hi [taguid=12]Ann[/taguid] " (27 chars), and
     * the cursor goes to 24 + 3 = 27, the end.
     */
    public void loadUserNameTagIntoViews(int num, TUserNameTag userTag)
    {
        // The quick reply view is set up first, so mEtInputReply can be checked afterwards.
        setQuickReplyView(true);

        if (this.mEtInputReply == null)
        {
            return;
        }

        String postStr = this.mEtInputReply.getEditableText().toString();

        int i;

        if (userTag == null)
        {
            i = num;

            if (num > this.mEtInputReply.getText().length())
            {
                i = this.mEtInputReply.getText().length();
            }

            this.mEtInputReply.setSelection(i);

            return;
        }

        StringBuilder bbCodeBuilder = new StringBuilder();

        // Every inserted tag is appended here and the whole list goes to loadData. Nothing in this
        // method ever removes entries.
        this.userTagList.add(userTag);

        bbCodeBuilder.append(this.mEtInputReply.getEditableText().toString());

        int postStr_length = postStr.length();

        // Position of the '@' to replace: the given one, or the first one that starts a new word after it
        i = num;

        if (postStr.charAt(num) != '@')
        {
            for (int j = num; j < postStr_length; j++)
            {
                TUtil.log(TAG, "loadUserNameTagIntoViews postStr.charAt(i) " + postStr.charAt(j) + " , i " + j);

                if (((postStr.charAt(j) == ' ') || (postStr.charAt(j) == '\n')) &&
                        ((j + 1) < postStr_length) && (postStr.charAt(j + 1) == '@'))
                {
                    i = j + 1;
                    break;
                }
            }
        }

        // One character is deleted, the '@' itself, so the tag takes its place instead of
        // following it.
        bbCodeBuilder.deleteCharAt(i);

        String str = "[taguid=" + userTag.getUid() + "]" + userTag.getName() + "[/taguid] ";

        bbCodeBuilder.insert(i, "[taguid=" + userTag.getUid() + "]" + userTag.getName() + "[/taguid] ");
        this.mEtInputReply.loadData(bbCodeBuilder.toString(), null, null, null, null, this.userTagList, str.length() + num);
    }

    /**
     * A null argument selects the default floor handling.
     */
    public void checkIfScrollToSelectedFloor()
    {
        this.checkIfScrollToSelectedFloor(null);
    }

    /**
     * Logs nothing unless the activity, view, thread info and tid are all present. A missing group
     * or forum leaves gid or fid empty.
     */
    public void generalLog_WaterPostButtonClick(boolean isWaterPostOn)
    {
        if ( (getActivity() == null) || (getActivity().getApplicationContext() == null) || (getView() == null) || (getThreadInfo() == null) || (getTid() == null))
        {
            return;
        }

        String gid = "";
        String fid = "";

        if (mNavigation != null)
        {
            if (mNavigation.getGroup() != null)
            {
                gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
            }

            if (mNavigation.getForum() != null)
            {
                fid = TUtil.Null2Str(mNavigation.getForum().getFid());
            }
        }

        Bundle mBundle = new Bundle();

        mBundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        mBundle.putString(AB_GeneralLog.PARAM_TR_REF, TUtil.Null2Str(mAB_tr_ref));

        String actionStr = "";

        if (isWaterPostOn)
        {
            actionStr = AB_GeneralLog.VALUE_TR_ACTION_WBON;
        }
        else
        {
            actionStr = AB_GeneralLog.VALUE_TR_ACTION_WBOFF;
        }

        mBundle.putString(AB_GeneralLog.PARAM_TR_ACTION, TUtil.Null2Str(actionStr));

        String des = "";

        // The HP description is added only with a session code. Otherwise des stays empty.
        if (AppUtil.isValidStr(mAB_hp_session_code))
        {
            des = String.format(AB_GeneralLog.VALUE_TR_DES_HP, mAB_hp_session_code);
        }

        mBundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));

        ABTestManager.getInstance(getActivity()).generalLog_WaterPostButtonClick(mBundle);
    }

    /**
     * Same guard as generalLog_WaterPostButtonClick. des becomes "<HP part>|<water part>", or just
     * the water part when there is no session code.
     */
    public void generalLog_WaterPostTotal()
    {
        if ( (getActivity() == null) || (getActivity().getApplicationContext() == null) || (getView() == null) || (getThreadInfo() == null) || (getTid() == null))
        {
            return;
        }

        String gid = "";
        String fid = "";

        if (mNavigation != null)
        {
            if (mNavigation.getGroup() != null)
            {
                gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
            }

            if (mNavigation.getForum() != null)
            {
                fid = TUtil.Null2Str(mNavigation.getForum().getFid());
            }
        }

        Bundle mBundle = new Bundle();

        mBundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        mBundle.putString(AB_GeneralLog.PARAM_TR_REF, TUtil.Null2Str(mAB_tr_ref));

        String des = "";

        if (AppUtil.isValidStr(mAB_hp_session_code))
        {
            des += String.format(AB_GeneralLog.VALUE_TR_DES_HP, mAB_hp_session_code);
        }

        // The separator is added only when an HP part came before it, so des never starts with
        // "|".
        if (des.length() > 0)
        {
            des += "|";
        }

        des += String.format(AB_GeneralLog.VALUE_TR_DES_WATER, NumberUtil.parseInt(getThreadInfo().getWaterPostTotal()));

        mBundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));

        ABTestManager.getInstance(getActivity()).generalLog_WaterPostTotal(mBundle);
    }

    /**
     * loAdmin is only ever made visible here, never hidden. The filter button is shown only for
     * threads with water posts. Otherwise its listener is cleared so a hidden button does nothing.
     */
    private void updateWaterPostFilterView(View mRootView)
    {
        if ((getActivity() == null) || (mRootView == null))
        {
            return;
        }

        View mLoAdmin = mRootView.findViewById(R.id.loAdmin);
        TextView mBtnAdmin = (TextView)mRootView.findViewById(R.id.btnAdmin);
        TextView mBtnWaterPostFilter = (TextView)mRootView.findViewById(R.id.btnWaterPostFilter);

        //Check The Views Whether is null
        if ( (mLoAdmin != null) && (mBtnAdmin != null) && (mBtnWaterPostFilter != null) )
        {

            boolean isAdminArea = true; // Currently, the button area at bottom is only for Water Post Button.
            boolean isWaterPostThread = PostListUtil.hasWaterPost(getThreadInfo());

            if (isWaterPostThread)
            {
                mLoAdmin.setVisibility(View.VISIBLE);
            }

            if (isAdminArea && isWaterPostThread)
            {
                mBtnWaterPostFilter.setVisibility(View.VISIBLE);

                // When the filter is on, the label offers to show all posts again.
                if (1 == WaterPostFilterManager.getInstance(getActivity()).isFilterEnabled(getTid()))
                {
                    mBtnWaterPostFilter.setText(R.string.xd_postList_hidewater_showall);
                }
                else
                {
                    mBtnWaterPostFilter.setText(R.string.xd_postList_hidewater);
                }

                mBtnWaterPostFilter.setOnClickListener(new PostListClickListener2(this, 3));
            }
            else
            {
                mBtnWaterPostFilter.setVisibility(View.GONE);
                mBtnWaterPostFilter.setOnClickListener(null);
            }

        }
    }

    @Override
    public void fireAddShare()
    {
        // The share count is updated only in the Uwants app and only for a non-null response. The
        // trailing comment gives the argument order.
        TPhoneService.newInstance(phoneServiceTag).calculate_share(new Response.Listener<TShareAddedWrapper>()
                                                                   {
                                                                       @Override
                                                                       public void onResponse(TShareAddedWrapper response)
                                                                       {
                                                                           if ( (response != null) && AppUtil.isUwantsApp())
                                                                           {
                                                                               String share_count = "" + response.getData().getShare_count();

                                                                               if (mThreadInfo != null)
                                                                               {
                                                                                   mThreadInfo.setNumOfShares(share_count);
                                                                               }

                                                                               PostListFragment.applyShareCount(PostListFragment.this, share_count);
                                                                           }
                                                                       }
                                                                   },
                new ToastErrorListener(getActivity()), "thread", getTid(), ""); //(listener, tag, type, id, cat)
    }

    public void clickOnShareBtn()
    {
        displayShareOptions();
        // Google Analytics - Share btn is clicked.
        GAHelper.log_click_on_share_btn_event(getActivity());

        // The share is counted as soon as the options are shown, whether or not the user goes on
        // to share.
        fireAddShare(); //Add the share here at least
    }

    /**
     * isSubmit picks between submit events (new thread, reply success, reply failure) and the
     * screen view event. The GA ids stay null when navigation, group or forum is missing.
     */
    public void logGAScreenAndSubmit(boolean isSubmit, boolean isNewThread, boolean isSuccess, String failReason, boolean isSubscribeThread)
    {
        //Prepare GA String
        String ga_gid = null;
        String ga_group_name = null;
        String ga_fid = null;
        String ga_forum_name = null;

        TNavigation mNavigation = getNavigation();

        if (null != mNavigation)
        {
            if (mNavigation.getGroup() != null)
            {
                ga_gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
                ga_group_name = TUtil.Null2Str(mNavigation.getGroup().getName());
            }
            if (mNavigation.getForum() != null)
            {

                ga_fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                ga_forum_name = TUtil.Null2Str(mNavigation.getForum().getName());
            }
        }

        // Counts the user tags in the reply text. It is 0 when there is no input view or text.
        int number_of_user_tag = (mEtInputReply == null || mEtInputReply.getEditableText() == null) ? 0
                : PostReactBaseFragment.getNumOfUserTag( mEtInputReply.getEditableText().toString());

        if (isSubmit)
        {
            if (isNewThread)
            {
                // Google Analytics - New Thread Submitted
                GAHelper.log_Submit_New_Thread_event(getActivity(),
                        "quick_reply", "Quick Reply",
                        ga_gid, ga_group_name, ga_fid, ga_forum_name,
                        ga_gid, ga_fid,// forum_gid_choice
                        "0", // submit_count
                        "n", "n", "n", "n", "n", "n",
                        "0", "0", "0", "0",// mov_upload_file_count, mov_url_count, mp3_upload_file_count, mp3_url_count
                        LogStringHelpers.concatIntString(number_of_user_tag, "")); // taguid_count
            }
            else // reply post in thread
            {
                if (isSuccess)
                {
                    // GA - Successfully (Quick Post-Reply Submission)
                    GAHelper.log_Successfully_Create_New_Thread_event(getActivity(),
                            "Submit Reply Success", "quick_reply",
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            "0", // submit_count
                            "n", "n", "n", "n", "n", "n", "n",
                            "0", "0", "0", "0",// mov_upload_file_count, mov_url_count, mp3_upload_file_count, mp3_url_count
                            LogStringHelpers.concatIntString(number_of_user_tag, "")); // taguid_count

                    FaLegacyHelper.logPostReply(
                            getActivity(),
                            unnamed.CommonHelpers.concat2(ga_gid, ga_group_name),
                            ga_fid + ga_forum_name,
                            isSubscribeThread
                    );
                }
                else
                {
                    // GA - Fail (Quick Post-Reply Submission)
                    GAHelper.log_Unsuccessfully_Create_New_Thread_event(getActivity(),
                            "quick_reply", ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            "0", // submit_count
                            failReason);
                }
            }
        }
        else // open Post List Activity
        {
            // The screen view is logged only when navigation, forum, group and fup are all
            // present.
            if ((null != getActivity()) && (this.mThreadInfo != null) && (mThreadInfo.getNavigation() != null) && (mThreadInfo.getNavigation().getForum() != null) &&
                    (mThreadInfo.getNavigation().getGroup() != null) && (mThreadInfo.getNavigation().getFup() != null))
            {
                boolean has_poll = (this.mThreadInfo.getPoll() != null);

                // The web poll screen is used only for threads with a poll in the forum whose fid
                // matches R.string.xd_ga_webPollFid. All others log the normal post list view.
                if (has_poll && getString(R.string.xd_ga_webPollFid).equals(mThreadInfo.getNavigation().getForum().getFid()))
                {
                    String voted = "";

                    if ("1".equals(this.mThreadInfo.getPoll().getVoted()))
                    {
                        voted = "y";
                    }
                    else
                    {
                        voted = "n";
                    }

                    // Google Analytics - Open Post List Activity
                    GAHelper.log_WedPoll_Screen_View(getActivity(),
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            GAHelper.getGa_from(), voted);
                }
                else
                {
                    String ga_fup = null;

                    if ((mThreadSelection != null) && (mThreadSelection.thread != null))
                    {
                        ga_fup = mThreadSelection.thread.getFid();
                    }

                    // Google Analytics - Post List Screen View
                    GAHelper.log_Post_List_Screen_View(getActivity(),
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            GAHelper.getGa_from(), has_poll, ga_fup);
                }
            }
        }
    }

    /**
     * Does nothing without an activity or input view. Any exception is printed and swallowed, so
     * no request goes out and no error reaches the caller.
     */
    public void fireSubmitQuickReply()
    {
        if ((getActivity() != null) && (mEtInputReply != null))
        {
            TUtil.log(TAG, "fireSubmitQuickReply()");

            try
            {
                String fid = (getNavigation() == null || getNavigation().getForum() == null) ? ""
                        : TUtil.Null2Str(getNavigation().getForum().getFid());
                String tid = getTid();
                String message = mEtInputReply.getText().toString().trim();

                // The BBCode draft content wins over the plain text when it is non-empty, so tags
                // are sent in BBCode form.
                PostDraft mPostDraft = BBCodeUtil.saveBBCodeIntoPostDraft(mEtInputReply.getEditableText(), new PostDraft(), true, true);
                if (mPostDraft != null && AppUtil.isValidStr(mPostDraft.getContent()))
                {
                    message = mPostDraft.getContent(); // override EditText Content.
                }
                message = TUtil.Null2Str(message).trim();

                TPost	qoutePost = mFooterQuickReply.getQuotePost();
                // With a quote post set, the quote is fetched first and then the reply is posted.
                // Otherwise the reply goes out without a quote pid.
                if (qoutePost != null)
                {
                    fireGetQuoteAndReply(fid,	qoutePost.getPid(),	tid, message, false);
                }
                else
                {
                    fireReplyPostApi(fid,	"", tid, message, false);
                }
            }
            catch (Exception ex)
            {
                TUtil.printException(ex);
                return;
            }
        }
    }

    /**
     * Resetting the counter makes the next schedule start again from the first interval. Nothing
     * is done if mHandler was never set.
     */
    public void cancelScheduleToUpdatePostPopularView()
    {
        if (mHandler != null)
        {
            if ((mUpdatePostPopularViewRunnable != null) )
            {
                mHandler.removeCallbacks(mUpdatePostPopularViewRunnable);
                mUpdatePostPopularViewRunnable = null;
            }
            resetNextUpdatePostPopularDelayTimeCount();
            TUtil.logError(TAG, "cancelScheduleToUpdatePostPopularView");
        }
    }

    /**
     * Intervals are in seconds and the result is in ms. Each call moves one step down the list and
     * then stays on the last entry. Example ["5","10","30"] gives 5000, 10000, 30000, 30000, and
     * so on. Without a list the result is 15000.
     */
    public long getNextUpdatePostPopularIntervalTime()
    {
        long result = 15000;//default
        String[] mPostPopularTimeArray = null;

        if ((getThreadInfo() != null) && (getThreadInfo().getPostPopularIntervals() != null))
        {
            mPostPopularTimeArray = getThreadInfo().getPostPopularIntervals().toArray(new String[0]);
        }

        if ((mPostPopularTimeArray != null) && (mPostPopularTimeArray.length > 0))
        {
            // Once the counter reaches the list length it stops increasing, so the last interval
            // repeats.
            if (this.mNextUpdatePostPopularDelayTimeCount >= mPostPopularTimeArray.length)
            {
                result = NumberUtil.parseInt(mPostPopularTimeArray[mPostPopularTimeArray.length - 1])*1000L;
            }
            else
            {
                result = NumberUtil.parseInt(mPostPopularTimeArray[this.mNextUpdatePostPopularDelayTimeCount % mPostPopularTimeArray.length])*1000L;
                this.mNextUpdatePostPopularDelayTimeCount++;
            }
        }

        return result;
    }

    /**
     * Gives the views that lie over the ad area. Returns null before the view exists or when the
     * fragment is not added. Entries can be null when a view is not yet bound or is not in the
     * layout.
     */
    @Override
    public ArrayList<View> getVponCoveredViews()
    {
        if (getView() == null || !isAdded())
        {
            return null;
        }

        if (mVponCoveredViews == null)
        {
            mVponCoveredViews = new ArrayList<View>(0);
        }

        mVponCoveredViews.add(getActivity().findViewById(R.id.consent_message_container));
        mVponCoveredViews.add(getView().findViewById(R.id.wrapperPopularView));
        mVponCoveredViews.add(mFastScroller);
        mVponCoveredViews.add(mProgressView);
        mVponCoveredViews.add(mFabPageControl);
        mVponCoveredViews.add(mWrapperFooter);
        mVponCoveredViews.add(loExtendedReadingSuggestion);
        mVponCoveredViews.add(mBottomSheetExtendedReadingSuggestion);

        return mVponCoveredViews;
    }

    public void loadDataByPage(final int page)
    {
        this.loadDataByPage(page, null, null);
    }

    // load by pid.
    public void loadDataByPid(final String pid)
    {
        // Page -1 means the page is chosen by pid rather than by number.
        this.loadDataByPage(-1, pid, null);
    }
}

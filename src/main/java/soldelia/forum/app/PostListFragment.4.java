package soldelia.forum.app;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Random;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.app.sns.SocialShareTool;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CacheDataByIdHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

import org.jsoup.Jsoup;
import unnamed.PostListClickListener2;
import unnamed.PostListListener;

/**
 * Post list screen for one thread. It fills the subject header and the extended reading bottom
 * sheet, and drives the share, bookmark, quote-reply and polling network calls. Each response
 * callback checks that the fragment still has an activity or view before it touches the UI.
 */
public class PostListFragment extends PostListBaseFragment
{
    private static final           String         TAG;

    LinearLayout mFooterAdContainer;
    NeoEditText_SimpleWebView                    mEtInputReply;

    // Subject Header  ---------------------------------------------------------
    private ViewGroup                            mOverlaySubject;
    private int                                  mSelectedFloor                               = -1;

    private ViewGroup mBottomSheetERSContainerCollapsed;
    private ViewGroup mBottomSheetERSContainerExpanded;
    private TThread                              mBottomSheetERSTargetThread;

    private        ArrayList<TThread>                  mExtendedReadingList;
    boolean is_generalLog_ExtendedThreadList_done;

    private        final Boolean                             isUsingUIExtendedReadingSuggestion;

    private                     String                   phoneServiceTag;

    /**
     * Set to true just before the bookmark delete request is sent. Both the success and the error
     * callback clear it through onFavoriteCallFinished.
     */
    private boolean isFavoriteCallInProgress = false;

    /**
     * Written from Glide's asynchronous callbacks, so it holds the previous value until the cover
     * image has loaded or failed.
     */
    private boolean isBottomSheetERSTargetThreadWithCover = false;

    private boolean isUsingQuotedPostJump;

    /**
     * Fills the collapsed bottom sheet with one thread picked at random, so each call may show a
     * different suggestion. It does nothing if the container or the list is missing or empty.
     */
    private void decoBottomSheetExtendedReadingSuggestionCollapsed()
    {
        if (getActivity() == null) return;
        if (mBottomSheetERSContainerCollapsed == null) return;
        if (mExtendedReadingList == null) return;
        if (mExtendedReadingList.isEmpty()) return;

        final ImageView imgIcon = mBottomSheetERSContainerCollapsed.findViewById(R.id.imgIcon);
        final ImageView imgCoverThumb = mBottomSheetERSContainerCollapsed.findViewById(R.id.imgCoverThumb);
        final TextView tvSubject = mBottomSheetERSContainerCollapsed.findViewById(R.id.tvSubject);
        final ViewGroup loCoverThumb = mBottomSheetERSContainerCollapsed.findViewById(R.id.loCoverThumb);
        if (imgIcon == null || imgCoverThumb == null || loCoverThumb == null || tvSubject == null) return;

        // Pick a random thread from the extended reading list.
        if (mExtendedReadingList != null && mExtendedReadingList.size() > 0)
        {
            Random r = new Random();
            int offset = r.nextInt(mExtendedReadingList.size());
            mBottomSheetERSTargetThread = mExtendedReadingList.get(offset);
        }

        if(mBottomSheetERSTargetThread == null) return;

        if(AppUtil.isValidStr(mBottomSheetERSTargetThread.getThumbCoverimage()))
        {
            loCoverThumb.setVisibility(View.VISIBLE);
            // The application context lets the request outlive this fragment's activity. Only the
            // decoded resource is cached on disk.
            Glide.with(getActivity().getApplicationContext())
                  .load(mBottomSheetERSTargetThread.getThumbCoverimage())
                  .centerCrop()
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                  .into(new ImageViewTarget<Drawable>(imgCoverThumb)
                  {

                      // A failed load hides the cover frame so no empty placeholder is left
                      // showing.
                      @Override
                      public void onLoadFailed(@Nullable final Drawable errorDrawable)
                      {
                          super.onLoadFailed(errorDrawable);
                          if (loCoverThumb != null) loCoverThumb.setVisibility(View.GONE);
                          isBottomSheetERSTargetThreadWithCover = false;
                      }

                      @Override
                      public void setResource(@Nullable final Drawable resource)
                      {
                          if (loCoverThumb != null) loCoverThumb.setVisibility(View.VISIBLE);
                          // Inside the ImageViewTarget, getView() is the target's imgCoverThumb,
                          // not the fragment's root view.
                          if (getView() != null) getView().setImageDrawable(resource);
                          isBottomSheetERSTargetThreadWithCover = true;
                      }
                  });
        } else
        {
            loCoverThumb.setVisibility(View.GONE);
            isBottomSheetERSTargetThreadWithCover = false;
        }

        tvSubject.setText(TUtil.Null2Str(mBottomSheetERSTargetThread.getSubject()));
        String weight = PostListUtil.getThreadSubjectWeight(mBottomSheetERSTargetThread);
        String color = PostListUtil.getThreadSubjectColor(mBottomSheetERSTargetThread);
        // The weight match ignores case, and Null2Str lets a null weight keep the default
        // typeface.
        if(TUtil.Null2Str(weight).equalsIgnoreCase("bold")) tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        if(AppUtil.isValidStr(color))
        {
            // Color.parseColor throws on a string it cannot read. The exception is swallowed, so
            // the text keeps its current color.
            try
            {
                int c = Color.parseColor(color);
                tvSubject.setTextColor(c);
            }catch (Exception ignore){}
        }
        Random r = new Random();
        // Picks a random index from 0 to length - 1, so any icon in the array can appear.
        imgIcon.setImageResource(ExtendedReadingSuggestionView.iconResIds[r.nextInt(ExtendedReadingSuggestionView.iconResIds.length)]);
        mBottomSheetERSContainerCollapsed.setOnClickListener(new PostListClickListener2(this, 7));
    }

    /**
     * Rebuilds the expanded bottom sheet as a full extended reading list, with ads off and a
     * transparent background.
     */
    private void decoBottomSheetExtendedReadingSuggestionExpanded()
    {
        // Step 1. Check if ready.
        if (getActivity() == null) return;
        if (mBottomSheetERSContainerExpanded == null) return;
        if (mExtendedReadingList == null) return;
        if (mExtendedReadingList.isEmpty()) return;

        // Step 2. Reset UI elements.
        mBottomSheetERSContainerExpanded.removeAllViews();

        View convertView = null;
        ExtendedReadingListView erv = new ExtendedReadingListView(getActivity());
        erv.setShowAd(false);
        erv.setRootBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        erv.setOnItemClickListener(new PostListListener(this, 3));
        mBottomSheetERSContainerExpanded.addView(erv);
        convertView = erv;

        // Bind data.
        erv.setThread(mThreadInfo);
        // A new, empty second list is passed, so the view receives only the extended reading
        // threads.
        erv.setData(mExtendedReadingList, new ArrayList<>(0));

        TextView tvFurtherTopicsTitle = convertView.findViewById(R.id.tvFurtherTopicsTitle);
        tvFurtherTopicsTitle.setText(R.string.xd_postList_extendedReading_suggestion_title);
        View divider = convertView.findViewById(R.id.divider);
        if (divider != null) divider.setVisibility(View.GONE);
    }

    /**
     * The first call builds the subject header. Later calls find rootPostSubject already in place
     * and only refresh the admin console and water post filter parts.
     */
    private void decoSubjectHeader()
    {
        TUtil.log(TAG, String.format("decoSubjectHeader mSelectedFloor: %s, mThreadInfo: %s", mSelectedFloor, mThreadInfo));

        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;

        // Setup Subject and SubjectHandler
        if (mOverlaySubject == null) mOverlaySubject = getView().findViewById(R.id.overlaySubject);
        if(mOverlaySubject == null)
        {
            TUtil.logError(TAG,"decoSubjectHeader mOverlaySubject is NULL");
            return;
        }

        View viewRootPost = mOverlaySubject.findViewById(R.id.rootPostSubject);
        if(viewRootPost == null)
        {
            setupSubjectView(mOverlaySubject);
        } else{
            // Water post filter and admin console
            updateAdminConsoleView(mOverlaySubject);
            updateWaterPostFilterView(mOverlaySubject);
        }

    }

    /**
     * The ad view is handed to NWAdManager for recycling before the container drops its children.
     */
    private void destroyFooterAd()
    {
        if (mFooterAdContainer == null) return;

        NWAdManager.recycleAdView(mFooterAdContainer);
        mFooterAdContainer.removeAllViews();
        TUtil.logError(TAG, "destroyFooterAd()");
    }

    private void displayShareOptions()
    {
        if (getActivity() == null) return;
        if (mThreadInfo == null) return;

        String subject = mThreadInfo.getSubject();
        String message = mThreadInfo.getMessage();
        try
        {
            // Prefer the plain text of the first post as share message.
            TPost firstPost = PostListUtil.getPostByPosition(0, mTotalPosts, mDataset);
            if (firstPost != null && AppUtil.isValidStr(firstPost.getContent()))
            {
                message = Jsoup.parse(firstPost.getContent()).text();
                // Caps the share message at 1024 characters: 1021 characters plus "..." make 1024.
                // A 2000-character post is cut to exactly that length.
                if (message.length() > 1024) message = message.substring(0, 1021) + "...";
            }
        } catch (Exception e)
        {
            TUtil.printException(e);
        }

        String shareUrl = IForumConstant.getShareThreadUrl(mThreadInfo.getTid(), mThreadInfo.getPage());
        String coverImage = TUtil.Null2Str(mThreadInfo.getCoverimage());
        SNS.ShareDataForPost shareData = new SNS.ShareDataForPost(subject, message, shareUrl, coverImage,
              mThreadInfo.getTid(), mTotalPosts, mThreadInfo.getNavigation());

        SocialShareDialog dialog = new SocialShareDialog(getActivity(), "MODE_POST_LIST");
        SocialShareTool shareTool = dialog.getSocialShareTool();
        shareTool.setShareDataObj("post", shareData);
        shareTool.setScreenshotView(lvPost);
        shareTool.setScreenShotListener(createShareScreenShotListener());
        // Share screenshots are taken from lvPost, cropped by the height of the header that is
        // currently visible.
        shareTool.setScreencap_shouldCropHeight(getVisibleHeaderHeight());
        dialog.show();
    }

    /**
     * Lets the user subscribe to every reply or only to the author's posts. The second choice
     * sends notify source "y" and the first sends "n".
     */
    private void dlgSelectNotifySrc()
    {
        final Dialog dlg = new Dialog(getActivity(), R.style.TransparentDialog);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bookmark, null);
        dlg.setContentView(view);

        view.findViewById(R.id.btnSubscribeAll).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PostListFragment.subscribeThread(PostListFragment.this, false);
                PostListFragment.setNotifySrc(PostListFragment.this, "n");
                if (dlg != null && dlg.isShowing()) dlg.dismiss();
            }
        });
        view.findViewById(R.id.btnSubscribeAuthorOnly).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PostListFragment.subscribeThread(PostListFragment.this, true);
                PostListFragment.setNotifySrc(PostListFragment.this, "y");
                if (dlg != null && dlg.isShowing()) dlg.dismiss();
            }
        });
        dlg.show();
    }

    private void fireAddFavorite()
    {
        fireAddFavorite(false);
    }

    private void fireApi_getExtendTopics()
    {
        if (getActivity() == null) return;
        if (getNavigation() == null || getNavigation().getForum() == null) return;

        // Each fetch gets a new A/B test session code and re-arms the general log flag for the new
        // list.
        setABTestExtendedThreadListSessionCode(ABTestManager.genSessionCode(getActivity()));
        is_generalLog_ExtendedThreadList_done = false;

        // Use the locally cached list while it is still valid.
        CacheDataByIdHelper cacheHelper = CacheDataByIdHelper.init(getActivity(), null, "extendedreadinglocalcache_secs", -1);
        // A valid cached wrapper for this tid is used without a network call.
        if (cacheHelper != null && cacheHelper.isCacheCanBeExtract("KEY_EXTENDED_READING", getTid()))
        {
            Object cached = cacheHelper.getDataFromCache("KEY_EXTENDED_READING", getTid());
            // instanceof is false for null, so this also rejects a missing cache entry.
            if (cached != null && cached instanceof TExtendReadingWrapper)
            {
                handleExtendingReadingList((TExtendReadingWrapper) cached);
                return;
            }
        }

        TPhoneService.newInstance(phoneServiceTag).get_extendedReading(new Response.Listener<TExtendReadingWrapper>()
        {
            @Override
            public void onResponse(TExtendReadingWrapper response)
            {
                // Only non-empty lists are cached, so an empty result is fetched again next time.
                // The response is still passed on either way, even when null.
                if (getTid() != null && response != null && AppUtil.isValidList(response.getListExtendedReading()))
                {
                    CacheDataByIdHelper.saveIntoCache("KEY_EXTENDED_READING", getTid(), response);
                }
                PostListFragment.onExtendedReadingLoaded(PostListFragment.this, response);
            }
        }, new ToastErrorListener(getActivity()), getNavigation().getForum().getFid(), getTid());
    }

    private void fireDelFavorite()
    {
        TUtil.log(TAG, "fireDelFavorite()");
        isFavoriteCallInProgress = true;
        try
        {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(getTid());
            TPhoneService.newInstance(phoneServiceTag).deleteMyBookmark(new Response.Listener<TStatusWrapper>()
            {
                @Override
                public void onResponse(TStatusWrapper response)
                {
                    // The in-progress flag is cleared before the activity check, so it is reset
                    // even after the fragment has detached.
                    PostListFragment.onFavoriteCallFinished(PostListFragment.this);
                    if (getActivity() == null) return;

                    Toast.makeText(getActivity(), R.string.xd_bookmark_delSuccess, Toast.LENGTH_LONG).show();
                    PostListFragment.updateBookmarkState(PostListFragment.this, false);
                    logFaLegacy_UnsubscribeContent(getActivity().getApplicationContext());
                    EventBus.getDefault().post("UPDATE_BOOKMARK");
                }
            }, new ToastErrorListener(getActivity())
            {
                @Override
                public boolean handleErrorResponse(VolleyError error)
                {
                    PostListFragment.onFavoriteCallFinished(PostListFragment.this);
                    // The delete failed, so the bookmark state is put back to bookmarked.
                    PostListFragment.updateBookmarkState(PostListFragment.this, true);
                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                    return true;
                }
            }, "thread", ids);
        } catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    /**
     * Fetches the quote text for paramPid and then sends it as a reply with paramContent appended.
     * Any open quote preview in the quick reply footer is closed first.
     */
    private void fireGetQuoteAndReply(final String paramFid, final String paramPid, final String paramTid,
          final String paramContent, final boolean paramIsEmailNotify)
    {
        if (mFooterQuickReply != null) mFooterQuickReply.closeQuote();

        AppUtil.showWaitDialog(getContext());
        TPhoneService.newInstance(phoneServiceTag).quotePost(new Response.Listener<TQuoteWrapper>()
        {
            @Override
            public void onResponse(TQuoteWrapper response)
            {
                if (getView() == null || response == null || !isAdded()) return;

                String quote = TUtil.Null2Str(response.getMessage());
                // If the quote comes back empty, content becomes "" instead of paramContent alone.
                // fireReplyPostApi checks content with isValidStr before sending.
                String content = quote.length() > 0 ? quote + paramContent : "";
                try
                {
                    fireReplyPostApi(paramFid, paramPid, paramTid, content, paramIsEmailNotify);
                } catch (FileNotFoundException e)
                {
                    TUtil.printException(e);
                }
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                AppUtil.closeWaitDialog();
                // The dialog is shown only when the base listener reports the error as unhandled.
                // Returning true marks the error as handled either way.
                if (!super.handleErrorResponse(error) && PostListFragment.this.getActivity() != null)
                {
                    String message = VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity());
                    AppUtil.showDlg(PostListFragment.this.getActivity(), message);
                }
                return true;
            }
        }, paramTid, paramPid);
    }

    /**
     * Page 0 is accepted and only negative pages are rejected. The page is not passed to the
     * request.
     */
    private void firePostListThreadInfoByPage(int page)
    {
        if (page < 0 || getThreadInfo() == null)
        {
            TUtil.logError(TAG, "firePostListThreadInfoByPage(" + page + ") invalid input, ignore actions!");
            return;
        }

        TUtil.log(TAG, "firePostListThreadInfoByPage(" + page + ")");
        if (page > 0) String.valueOf(page);

        TPhoneService.newInstance(phoneServiceTag).getViewThreadPolling(new Response.Listener<TPostListWrapper>()
        {
            @Override
            public void onResponse(TPostListWrapper response)
            {
                if (response == null) return;
                TThread polledThread = response.getThread();
                if (polledThread == null || getThreadInfo() == null) return;

                // Only take over the counters from the polled thread.
                TThread updatedThread = (TThread) TUtil.deepClone(getThreadInfo());
                if (updatedThread != null)
                {
                    // The field keeps its old intervals when the poll returns none, but the copy
                    // takes the polled value even when it is null.
                    if (polledThread.getPostPopularIntervals() != null)
                    {
                        mPostPopularIntervals = polledThread.getPostPopularIntervals();
                    }
                    updatedThread.setPostPopularIntervals(polledThread.getPostPopularIntervals());
                    updatedThread.setTotal(polledThread.getTotal());
                    updatedThread.setReplies(polledThread.getReplies());
                    updatedThread.setNumOfBookmarks(polledThread.getNumOfBookmarks());
                    updatedThread.setNumOfShares(polledThread.getNumOfShares());
                }
                setThreadInfo(updatedThread);
                PostListFragment.refreshThreadInfoViews(PostListFragment.this);
                PostListFragment.refreshThreadStatsViews(PostListFragment.this);
                scheduleToUpdatePostPopularView();
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                boolean handled = super.handleErrorResponse(error);
                if (PostListFragment.this.getActivity() == null) return handled;

                // Rescheduled on error too, so the popular view updates keep going after a failed
                // poll.
                PostListFragment.this.scheduleToUpdatePostPopularView();
                TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity()));
                return handled;
            }
        }, getTid(), mFilterUserId);
    }

    private void fireReplyPostApi(String paramFid, final String paramPid, String paramTid, String paramContent,
          boolean paramIsEmailNotify) throws FileNotFoundException
    {
        // Fid, tid and content must be valid before the wait dialog opens. Pid is optional and is
        // set only for replies that quote a post.
        if (!AppUtil.isValidStr(paramFid) || !AppUtil.isValidStr(paramTid) || !AppUtil.isValidStr(paramContent))
        {
            TUtil.logError(TAG, "fireReplyPostApi empty input!");
            return;
        }

        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(phoneServiceTag).replyPost(new Response.Listener<TReplyPostWrapper>()
        {
            @Override
            public void onResponse(TReplyPostWrapper response)
            {
                if (getActivity() == null) return;

                AppUtil.closeWaitDialog();
                PostListFragment.onReplyPostSuccess(PostListFragment.this);
                if (mEtInputReply != null) mEtInputReply.setText("");
                if (mFooterQuickReply != null)
                {
                    mFooterQuickReply.removeDraft();
                    mFooterQuickReply.reCalculateDisplayHeight(true);
                }

                // A page or floor that cannot be parsed becomes -1.
                int page = NumberUtil.parseInt(response.getPage(), -1);
                int floor = NumberUtil.parseInt(response.getFloor(), -1);
                refreshPostListByPage(page, -1);

                TStatus status = response.getStatus();
                if (status != null)
                {
                    String code = status.getCode();
                    String message = status.getMessage();
                    // A reply held for moderation is not jumped to. Every other status, or no
                    // status at all, jumps to the new page and floor.
                    if ("post_reply_mod_succeed".equalsIgnoreCase(code))
                    {
                        // The reply waits for moderation: show the message with a contact link.
                        AppUtil.showCustomLinkDialog(getActivity(), message, "\u806f\u7d61\u6211\u5011", new ClickableSpan()
                        {
                            @Override
                            public void onClick(@NonNull View widget)
                            {
                                if (getActivity() != null)
                                {
                                    NaviManager.viewInAppBrowser(getActivity(), IForumConstant.getContactUsUrl());
                                }
                            }
                        }, true, null);
                    } else
                    {
                        PostListFragment.jumpToPageFloor(PostListFragment.this, page, floor);
                    }
                } else
                {
                    PostListFragment.jumpToPageFloor(PostListFragment.this, page, floor);
                }

                // The last argument is true when the reply quoted a post.
                logGAScreenAndSubmit(true, false, true, null, AppUtil.isValidStr(paramPid));
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                AppUtil.closeWaitDialog();
                String message = VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity());
                // The failure is logged with the server message before any dialog is shown.
                PostListFragment.this.logGAScreenAndSubmit(true, false, false, message, AppUtil.isValidStr(paramPid));
                if (!super.handleErrorResponse(error) && PostListFragment.this.getActivity() != null)
                {
                    AppUtil.showDlg(PostListFragment.this.getActivity(), message);
                }
                return true;
            }
        }, null, paramTid, "", paramContent, paramIsEmailNotify, paramFid, paramPid);
    }

} // End of Fragment class

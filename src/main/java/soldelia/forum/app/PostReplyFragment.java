/*
 * Provides the screen for replying to a thread or quoting a post in it, built on
 * PostReactBaseFragment. On start it fetches the thread subject and, for quote actions (2, 4 and
 * 5), the quoted post, which is rendered in a WebView. While the user types, the draft is saved
 * with a delay through PostDraftManager, and the single content checkpoint gates submission.
 * submitThread validates, then fireSubmit sends the reply through TPhoneService. On success it
 * clears both drafts, logs analytics, and either shows a dialog or ends the activity with a
 * refresh result or a sticky event. If submitThread stops for the login check, a LoginDoneMsg
 * event later calls it again.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.ui.PostCheckPointView.CheckPointState;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.PostDraftManager;
import soldelia.forum.util.QuickReplyPostDraftManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.DialogClickListener3;
import unnamed.MixedValueHelpers;

public class PostReplyFragment extends PostReactBaseFragment implements ForumDetailsManager.Callbacks, View.OnClickListener {
    /**
     * Serves as the log tag, as the request tag for the thread fetch, and as the source passed in
     * the LoginDoneMsg built by submitThread.
     */
    private static final String TAG = PostReplyFragment.class.getSimpleName();
    /**
     * The only %s is filled with the quote HTML through String.format. The anchor colour #007ABC
     * is the value updatePostQuoteView swaps out in dark mode, so both places must keep the same
     * literal.
     */
    public static final String HTML_TEMPLATE = "<html>\n" +
            "<head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\">\n" +
            "<style> a {color:#007ABC;word-wrap: break-word; white-space: pre-wrap;} .usertag,.usertag span{color:#039BE5 !important;text-decoration: none;} body {word-wrap: break-word;} </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "%s\n" +
            "</body>\n" +
            "</html>";
    /***** Views *****/
    View mWrapperForumPicker, mWrapperTitle,  mWrapperPostReply;
    protected TThread mThreadInfo;
    TextView tvThreadSubject;
    WebView wvPostQuote;
    /***** Data *****/
    protected String tid, pid;
    /**
     * Holds only cpvContent, added in onViewCreated. checkPass requires every entry to be Pass,
     * and onDestroyView clears the list so a re-created view does not add a second copy.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();
    /**
     * A single shared instance, so saveDraft can remove the pending run before posting it again.
     * This gives one save after a pause in typing, not one per keystroke.
     */
    private final Runnable mSaveDraftRunnable = () -> saveDraftNow();
    /**
     * Delay in milliseconds that saveDraft waits after the most recent change before saving.
     */
    private final int DELAY_TIME_POST_DRAFT_AUTO_SAVE = 500;
    /**
     * Created lazily by getPostDraftManager with the tid current at that first call.
     */
    PostDraftManager mPostDraftManager = null;
    View mWrapperCreatePolling;
    protected TQuoteWrapper mTQuoteWrapper;

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * fragment. It runs the delayed draft saves, which onDestroyView cancels.
     */
    Handler mHandler = new Handler();

    private String ga_from;

    private QuickReplyPostDraftManager quickReplyPostDraftManager = null;
    /**
     * Builds the quick-reply draft manager on first use, keyed by tid. After a successful reply it
     * is used only to remove that quick-reply draft.
     */
    private QuickReplyPostDraftManager getQuickReplyPostDraftManager() {
        if (quickReplyPostDraftManager == null) {
            getTid();
            Objects.toString(getContext());
            quickReplyPostDraftManager = QuickReplyPostDraftManager.newInstance(getContext(), getTid());
        }
        return quickReplyPostDraftManager;
    }

    /**
     * Takes one of two paths to report a sent reply. When the post WebView is allowed, it posts a
     * sticky RepliedPostMsg carrying the new pid and this fragment's pid, and the result intent
     * has no extras. Otherwise it puts a RefreshListByPageActionMsg into the intent under
     * "actionMsg". Either way the activity finishes with RESULT_OK. Nothing happens if the
     * activity is gone or the wrapper is null.
     */
    private void exitAndRefreshPage(TReplyPostWrapper tReplyPostWrapper, boolean showSnackBar) {
        if (getActivity() != null && tReplyPostWrapper != null) {
            Intent resultIntent = new Intent();
            if (PostWebViewManager.getAllowPostWebView(getContext())) {
                EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.RepliedPostMsg(tReplyPostWrapper.getPid(), getPid(), true, true));
            } else {
                String returnedFid = tReplyPostWrapper.getFid();
                String returnedTid = tReplyPostWrapper.getTid();
                String returnedPid = tReplyPostWrapper.getPid();
                // Page and floor strings are parsed with -1 as the fallback. For example, page "3"
                // gives 3, while a missing or non-numeric page is passed on as -1.
                int returnedPage = NumberUtil.parseInt(tReplyPostWrapper.getPage(), -1);
                int returnedFloor = NumberUtil.parseInt(tReplyPostWrapper.getFloor(), -1);
                TUtil.log(TAG, "exitAndRefreshPage(showSnackBar: " + showSnackBar + ") returnedFid: " + returnedFid + ", returnedTid: " + returnedTid + ", returnedPid: " + returnedPid + ", returnedPage: " + returnedPage + ", returnedFloor: " + returnedFloor);
                // An invalid fid or tid in the response falls back to this fragment's own value,
                // so the refresh message always names a thread.
                String fidOfActionMsg = AppUtil.isValidStr(returnedFid) ? returnedFid : getFid();
                String tidOfAcionMsg = AppUtil.isValidStr(returnedTid) ? returnedTid : getTid();
                PostListBaseFragment.RefreshListByPageActionMsg refreshActionMsg = new PostListBaseFragment.RefreshListByPageActionMsg(fidOfActionMsg, tidOfAcionMsg, returnedPid, returnedPage, returnedFloor, showSnackBar, getPid());
                resultIntent.putExtra("actionMsg", refreshActionMsg);
            }
            // The result must be set before finishing so the caller receives the intent with the
            // refresh message.
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().supportFinishAfterTransition();
        }
    }


    /**
     * Runs only while mThreadInfo is null, and fetches page 1 of the thread to read its subject.
     * On success updateThreadSubjectView takes its display branch, so the two methods do not loop.
     * A response without a thread leaves mThreadInfo null, and no retry is made from here.
     */
    private void fireGetTheadInfo() {
        if (mThreadInfo == null) {
            AppUtil.showWaitDialog(getActivity());
                TPhoneService
                        .newInstance(TAG)
                        .getPostList(new Response.Listener<TPostListWrapper>() {
                                         @Override
                                         public void onResponse(TPostListWrapper tPostListWrapper) {
                                             AppUtil.closeWaitDialog();
                                             if (tPostListWrapper != null) {
                                                 TThread threadInfo = tPostListWrapper.getThread();
                                                 if (threadInfo != null) {
                                                     mThreadInfo = threadInfo;
                                                     updateThreadSubjectView();
                                                 }
                                             }
                                         }
                                     },
                                new ToastErrorListener(getActivity()) {
                                    @Override
                                    public boolean handleErrorResponse(VolleyError error) {
                                        AppUtil.closeWaitDialog();
                                        // The toast listener handles the error first. Its result
                                        // is returned unchanged, and the dialog below is added
                                        // only for the thread_nonexistence status.
                                        boolean result = super.handleErrorResponse(error);
                                        if (getActivity() == null) {
                                            return result;
                                        }
                                        if (error instanceof NWServiceStatusError) {
                                            TStatus status = ((NWServiceStatusError) error).getTstatus();
                                            if (status != null) {
                                                // The dialog cannot be cancelled, so the user must
                                                // leave with RESULT_CANCELED.
                                                // RemovePostFragmentActionMsg is posted even if the
                                                // activity has already gone.
                                                if ("thread_nonexistence".equalsIgnoreCase(status.getCode())) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    builder.setCancelable(false);
                                                    builder.setMessage(status.getMessage());
                                                    builder.setPositiveButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (getActivity() != null) {
                                                                getActivity().setResult(Activity.RESULT_CANCELED);
                                                                getActivity().supportFinishAfterTransition();
                                                            }
                                                            EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(error));
                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            }
                                        }
                                        return result;
                                    }
                                },
                                getTid(),
                                "1",
                                "",
                                "1",
                                "",
                                null);
            }
    }

    /**
     * Fetches the quote only when both tid and pid are valid. Otherwise the wait dialog is never
     * shown and mTQuoteWrapper stays null.
     */
    private void firePostQuoteTemplate() {
        if (AppUtil.isValidStr(getTid()) && AppUtil.isValidStr(getPid())) {
            AppUtil.showWaitDialog(getActivity());
                TPhoneService
                        .newInstance(this)
                        .quotePost(new Response.Listener<TQuoteWrapper>() {
                                       @Override
                                       public void onResponse(TQuoteWrapper tQuoteWrapper) {
                                           AppUtil.closeWaitDialog();
                                           if (getActivity() != null && tQuoteWrapper != null) {
                                               // fireSubmit also reads this wrapper to prepend the
                                               // quoted text. If this fetch fails, the reply is
                                               // sent with only the typed content.
                                               mTQuoteWrapper = tQuoteWrapper;
                                               updatePostQuoteView();
                                           }
                                       }
                                   },
                                   new ToastErrorListener(getActivity()) {
                                       @Override
                                       public boolean handleErrorResponse(VolleyError error) {
                                           AppUtil.closeWaitDialog();
                                           boolean result = super.handleErrorResponse(error);
                                           // A dialog with the error message appears only when the
                                           // toast listener did not handle the error. Returning
                                           // true marks every error as handled.
                                           if (!result && getActivity() != null) {
                                               String message = VolleyErrorHelper.getMessage(error, getActivity());
                                               AppUtil.showDlg(getActivity(), message);
                                           }
                                           return true;
                                       }
                                   },
                                   getTid(),
                                   getPid());
        }
    }

    /**
     * Does nothing until both the quote and the WebView exist. The WebView starts as GONE in
     * onViewCreated and becomes visible only through the progress callback below.
     */
    private void updatePostQuoteView() {
        if (mTQuoteWrapper != null && wvPostQuote != null) {
            ThemeHelper.applyNightModeForWebview(getContext(), wvPostQuote.getSettings());
            wvPostQuote.setHorizontalScrollBarEnabled(false);
            wvPostQuote.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    TUtil.log(TAG, "Page Loaded!");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true for every URL stops a tap on a link inside the quote from
                    // navigating the small preview.
                    return true;
                }
            });
            wvPostQuote.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    TUtil.log(TAG, "Page Loading... "  + newProgress + "%");
                    // The view is revealed at 70% progress rather than at page finish, so the
                    // quote appears before loading fully ends.
                    if (view != null && newProgress >= 70) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });

            // For example, a quote HTML of "<b>hi</b>" becomes the body of the template. In dark
            // mode each "#007ABC" in the result, the link colour from the style block, is replaced
            // before loading.
            String htmlContent = String.format(HTML_TEMPLATE, mTQuoteWrapper.getHtmlMessage());
            if (SettingManager.getDarkMode()) {
                htmlContent = htmlContent.replace("#007ABC","#5AC8FA");
            }
            // With the asset folder as base URL, relative references in the quote HTML resolve
            // against the app's bundled assets.
            wvPostQuote.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", null);
        }
    }

    /**
     * The tid is read only once. A manager created before the tid is set keeps its original key.
     */
    private PostDraftManager getPostDraftManager() {
        if (mPostDraftManager == null) {
            mPostDraftManager = PostDraftManager.newInstance(getActivity(), getTid());
        }
        return mPostDraftManager;
    }

    /**
     * Packs the arguments the fragment reads later. "pid" and "BUNDLE_KEY_GA_FROM" are read back
     * in onViewCreated. The other keys are not read anywhere in this class.
     */
    public static PostReplyFragment newInstance(String fid, int postAction, String tid, String pid, String bundle_key_reply_msg, ArrayList<TUserNameTag> tagList, String ga_from) {
        PostReplyFragment f = new PostReplyFragment();
        Bundle args = MixedValueHelpers.newBundleWithPairs("fid", fid, "tid", tid);
        args.putString("pid", pid);
        args.putInt("BUNDLE_KEY_POST_ACTION", postAction);
        args.putString("BUNDLE_KEY_REPLY_MSG", bundle_key_reply_msg);
        args.putSerializable("BUNDLE_KEY_REPLY_USER_TAGS", tagList);
        args.putString("BUNDLE_KEY_GA_FROM", ga_from);
        f.setArguments(args);
        return f;
    }

    /**
     * Content passes if the draft content or the edit text has at least one non-space character
     * after trimming. For example, "   " trims to length 0, so the content stays Active. Even with
     * text, a video that has not finished uploading sets the checkpoint back to Active. Afterwards
     * each checkpoint's tag and state are written to the error log.
     */
    @Override
    public void checkPostCreateSteps() {
        // check content: at least one character
        if ((getPostDraft() != null && TUtil.Null2Str(getPostDraft().getContent()).trim().length() > 0)
                || (mEtContent != null && TUtil.Null2Str(mEtContent.getText().toString()).trim().length() > 0)) {

            cpvContent.setCheckPointState(CheckPointState.Pass);
            mTvErrContent.setVisibility(View.INVISIBLE);

            // Video attachment not uploaded yet
            if (!isAllVideoAttachmentUploaded()) {
                // This demotion makes checkPass fail, and submitThread then shows the
                // video-not-uploaded message instead of the empty-content one.
                cpvContent.setCheckPointState(CheckPointState.Active);
            }
        } else {
            cpvContent.setCheckPointState(CheckPointState.Active);
        }

        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
        Iterator<PostCheckPointView> iterator = mPostCheckPointViews.iterator();
        while (iterator.hasNext()) {
            PostCheckPointView checkPointView = iterator.next();
            TUtil.logError(TAG, String.format("- %s: %s", checkPointView.getTag(), checkPointView.getCheckPointState()));
        }

    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the form reports its natural height. For example,
     * on a 2000px screen a 1400px form gets 600px of bottom padding. A 2200px form gives a
     * distance of -200, so the padding falls back to half the screen, 1000px. Half the screen is
     * also used if either height is 0.
     */
    @Override
    public void appendLayoutPaddingBottom() {
        if (getActivity() != null && mWrapperForm != null && mHeaderOffset != null) {
            mWrapperForm.measure(0, 0); // specify what ever you want but not exact
            int rootViewFormHeight = mWrapperForm.getMeasuredHeight();
            int ScreenHeight = DeviceUtil.getScreenHeightPx(getActivity());

            int bottomPadding = ScreenHeight / 2;
            if (rootViewFormHeight > 0 && ScreenHeight > 0) {
                int distance = ScreenHeight - rootViewFormHeight;

                // rootViewFormHeight may exceed ScreenHeight
                if (distance > 0) {
                    bottomPadding = distance;
                }
            }
            mWrapperForm.setPadding(0, 0, 0, bottomPadding);
            TUtil.log(TAG, "appendLayoutPaddingBottom() scrollOffset: 0, rootHeight: " + rootViewFormHeight + ", ScreenHeight: " + ScreenHeight + ", bottomPadding: " + bottomPadding);
        }
    }

    /**
     * Removes the stored draft for this tid and drops mPostDraft. Any later fireSubmit call
     * returns at once because it needs mPostDraft.
     */
    @Override
    public void clearDraft() {
        TUtil.log(TAG, "postreply clearDraft, is post quote? " + (getPostAction() == 2));
        getPostDraftManager().remove();
        mPostDraft = null;
    }

    /**
     * An empty list passes, so the result depends entirely on the checkpoints registered in
     * onViewCreated.
     */
    public boolean checkPass() {
        for (PostCheckPointView checkPointView : mPostCheckPointViews) {
            if (checkPointView.getCheckPointState() != CheckPointState.Pass) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects the wait dialog that submitThread opened, and each callback closes it. A null
     * mPostDraft returns without closing it. The notify flag comes from the draft, while fid and
     * pid come from the fragment and are null-safe.
     */
    public void fireSubmit() {
        TUtil.log(TAG, "fireSubmit()");
        try {
            if (mPostDraft == null) {
                return;
            }
            String tid = TUtil.Null2Str(getTid());
            String threadContent = TUtil.Null2Str(mPostDraft.getContent()).trim();
            boolean chkNotify = mPostDraft.isNotification();
            String returnedFid = TUtil.Null2Str(getFid());
            String returnedPid = TUtil.Null2Str(getPid());
            // Quote actions place the quote's plain message text before the typed text with no
            // separator. For example, quote "A\n" and typed "B" are sent as "A\nB".
            if (getPostAction() == 2 || getPostAction() == 4 || getPostAction() == 5) {
                if (mTQuoteWrapper != null) {
                    String quoteContent = TUtil.Null2Str(mTQuoteWrapper.getMessage());
                    if (quoteContent.length() > 0) {
                        threadContent = quoteContent + threadContent;
                    }
                }
            }

            // An empty attachment list is sent as null, the same as having no list.
            ArrayList<TAttachment> localAttachments = (mPostDraft.getLocalAttachments() != null && !mPostDraft.getLocalAttachments().isEmpty()) ? mPostDraft.getLocalAttachments() : null;

            TPhoneService
                    .newInstance(this)
                    .replyPost(new Response.Listener<TReplyPostWrapper>() {
                                   @Override
                                   public void onResponse(TReplyPostWrapper response) {
                                       AppUtil.closeWaitDialog();
                                       if (getActivity() != null && response != null) {
                                           TStatus status = response.getStatus();
                                           // The flag is false only when the status code is
                                           // post_reply_mod_succeed. It is passed as both
                                           // showSnackBar and showAlert, so in that case
                                           // notifyPostRepliedSuccess shows the dialog with the
                                           // contact link. Any other or missing status makes it
                                           // exit straight away.
                                           boolean hasPendingApproval = status == null || !"post_reply_mod_succeed".equalsIgnoreCase(status.getCode());
                                           logSubmitResultGA(PostReplyFragment.this, true, null);
                                           // Both the full draft and the quick-reply draft for
                                           // this tid are removed before the result is dispatched,
                                           // so reopening the thread starts empty.
                                           clearDraft();
                                           // clear quick reply draft
                                           if (getContext() != null) {
                                               peekQuickReplyDraftManager(PostReplyFragment.this).remove();
                                           }

                                           dispatchPostRepliedSuccess(PostReplyFragment.this, response, hasPendingApproval, hasPendingApproval);
                                           // The checkbox is read when the response arrives, not
                                           // the draft's notification flag that was sent with the
                                           // request.
                                           if (mCbNotification.isChecked()) {
                                               GcmNotificationUtil.requestNotificationPermission();
                                           }
                                       }
                                   }
                               },
                               new ToastErrorListener(getActivity()) {
                                   @Override
                                   public boolean handleErrorResponse(VolleyError error) {
                                       AppUtil.closeWaitDialog();
                                       // The message is computed before super runs. It is logged
                                       // to analytics even when the toast listener has already
                                       // shown the error.
                                       String errMsg = VolleyErrorHelper.getMessage(error, getActivity());
                                       boolean result = super.handleErrorResponse(error);
                                       if (!result && getActivity() != null) {
                                           AppUtil.showDlg(getActivity(), errMsg);
                                       }
                                       logSubmitResultGA(PostReplyFragment.this, false, errMsg);
                                       return true;
                                   }
                               },
                               localAttachments,
                               tid,
                               "",
                               threadContent,
                               chkNotify,
                               returnedFid,
                               returnedPid
                    );
        } catch (FileNotFoundException e) {
            // The replyPost call on this path can throw this exception. The wait dialog opened by
            // submitThread is closed here because no callback will run.
            TUtil.printException(e);
            AppUtil.closeWaitDialog();
            if (getActivity() != null) {
                AppUtil.showDlg(getActivity(), getString(R.string.xd_general_dataLoadingFail));
            }
        }
    }

    /**
     * Returns whatever the draft manager holds for this tid. The manager is created here if it
     * does not exist yet.
     */
    @Override
    public PostDraft loadDraft() {
        TUtil.log(TAG, "postreply loadDraft, is post quote? " + (getPostAction() == 2));
        return getPostDraftManager().load();
    }

    @Override
    public String getScreenName() {
        // Action 1 maps to the reply form name, and every other action maps to the quote form
        // name.
        return getString(getPostAction() == 1 ? R.string.xd_ga_replyThreadForm : R.string.xd_ga_quotePostForm);
    }

    public String getPid() {
        return pid;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Runs after the view exists. It sizes the bottom padding, shows the subject or starts its
     * fetch, and fetches the quote only for actions 2, 4 and 5.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        appendLayoutPaddingBottom();
        updateThreadSubjectView();
        if (getPostAction() == 2 || getPostAction() == 4 || getPostAction() == 5) {
            firePostQuoteTemplate();
        }
    }

    /**
     * Logs the submit attempt when isSubmit is true, or else the success or failure event.
     * numberOfAttach is null when the draft has no attachment list and "0" when the list is empty.
     * numOfImgFromCamera counts the local attachments flagged as taken from the camera.
     */
    private void logSubmitGA(boolean isSubmit, boolean success, String errorMsg) {
        String fid = getFid();

        String gid = ForumsManager.getGidByFid(fid);
        String gLongName = ForumsManager.getGidLongName(gid);
        String fidName = ForumsManager.getFidName(fid);

        // For example, actions 2 and 5 log "quote", action 4 logs "quote_list_quote", and action 1
        // or any other value logs "full_reply".
        String actionName = (getPostAction() == 2 || getPostAction() == 5) ? "quote" : (getPostAction() == 4) ? "quote_list_quote" : "full_reply" ;
        String screenName = (getPostAction() == 1) ? "Reply Thread Form" : "Quote Post Form";
        String numberOfAttach = null;
        int numOfImgFromCamera = 0, numOfVideoFromCamera = 0, numOfVideoSubmit = 0, numOfUserTag = 0;
        if (getPostDraft() != null) {
            if (getPostDraft().getLocalAttachments() != null) {
                numberOfAttach = getPostDraft().getLocalAttachments().isEmpty() ? "0" : "" + getPostDraft().getLocalAttachments().size();
            }
            for (int i = 0; getPostDraft().getLocalAttachments() != null && i < getPostDraft().getLocalAttachments().size(); i++) {
                if (getPostDraft().getLocalAttachments().get(i).isFromCamera()) {
                    numOfImgFromCamera += 1;
                }
            }
            numOfVideoFromCamera = getNumOfVideoTookFromCamera();
            numOfVideoSubmit = getPostDraft().getVideoAttachments() != null ? getPostDraft().getVideoAttachments().size() : 0;
            numOfUserTag = PostReactBaseFragment.getNumOfUserTag(mEtContent.getEditableText().toString());

            TUtil.log(TAG, "logGA numOfImgFromCamera: " + numOfImgFromCamera +
                            ", numOfVideoFromCamera: " + numOfVideoFromCamera +
                            ", numOfVideoSubmit: " + numOfVideoSubmit +
                            ", numOfAttach: " + numberOfAttach +
                            ", numOfUserTag " + numOfUserTag
            );
        }

        if (isSubmit) {
            GAHelper.log_Submit_New_Thread_event(getActivity(), actionName, screenName, gid, gLongName, fid, fidName, gid, fid, numberOfAttach, "n", "n", "n", "n", "n", "n", (getPostDraft().getImgFromCamera() + ""), (numOfImgFromCamera + ""), (numOfVideoFromCamera + ""), (numOfVideoSubmit + ""), (numOfUserTag + ""));
        } else {
            if (success) {
                GAHelper.log_Successfully_Create_New_Thread_event(getActivity(), "Submit Reply Success", actionName, gid, gLongName, fid, fidName, (mPostDraft != null && mPostDraft.getLocalAttachments() != null) ? mPostDraft.getLocalAttachments().size() + "" : 0 + "", (mPostDraft != null && mPostDraft.isNotification()) ? "y" : "n", "n", "n", "n", "n", "n", "n", (getPostDraft().getImgFromCamera() + ""), (numOfImgFromCamera + ""), (numOfVideoFromCamera + ""), (numOfVideoSubmit + ""), (numOfUserTag + ""));
                // Any action other than 1 counts as a quote for the legacy analytics call.
                boolean isQuote = (getPostAction() != 1);
                FaLegacyHelper.logPostReply(getActivity(), CommonHelpers.concat2(gid, gLongName), fid + fidName, isQuote);
            } else {
                GAHelper.log_Unsuccessfully_Create_New_Thread_event(getActivity(), actionName, gid, gLongName, fid, fidName, (mPostDraft != null && mPostDraft.getLocalAttachments() != null) ? mPostDraft.getLocalAttachments().size() + "" : 0 + "", errorMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on the notification checkbox, so tapping it hides the soft keyboard.
        TUtil.hideKeyboard(getActivity());
    }

    /**
     * The checkpoint list is cleared and the WebView recycled and released. The pending delayed
     * save is removed so it cannot run once the views are gone.
     */
    @Override
    public void onDestroyView() {
        mPostCheckPointViews.clear();
        if (wvPostQuote != null) {
            TUtil.recycleWebView(wvPostQuote);
            wvPostQuote = null;
        }
        mHandler.removeCallbacks(mSaveDraftRunnable);
        super.onDestroyView();
    }

    /**
     * A greenrobot EventBus callback, delivered on the main thread by its method name. Only the
     * two tags built by submitThread match. Removing the sticky event stops it from being
     * delivered again, which would submit a second time.
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " +  (GsonHelper.getGson().toJson(msg) + ")"));
        if (msg != null &&
                (msg.action.equals("ACTION_TAG_FULL_REPLY")
                                            || msg.action.equals("ACTION_TAG_FULL_QUOTE"))
            ) {
            EventBus.getDefault().removeStickyEvent(msg);
            submitThread();
        }
    }

    /**
     * On failure the dialog cannot be cancelled, and its only button reloads the forum details, so
     * the user stays here until a load succeeds. On success the views are refreshed from the
     * draft.
     */
    @Override
    public void onInitDone(boolean success, final TForum forumInfo, final VolleyError rawError) {
        TUtil.log(TAG, "ForumDetailsManager::onInitDone() success: " + success);
        AppUtil.closeWaitDialog();
        if (!success) {
            if (getActivity() != null) {
                TUtil.logError(TAG, "ForumDetailsManager::onInitDone() error: " + VolleyErrorHelper.getMessage(rawError, getActivity()));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.xd_general_dataLoadingFail);
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PostReplyFragment.this.getForumDetailsManager() != null) {
                            PostReplyFragment.this.getForumDetailsManager().reload();
                        }
                    }
                });
                builder.show();
            }
        } else {
            updateAllViews();
        }
    }

    /**
     * If super consumed the key, that result is returned. With UserNameTagFragment showing in
     * R.id.content, the back key is left unconsumed for that fragment to handle. Otherwise an exit
     * confirmation is shown only when there is typed text or the text differs from repliedMsg. In
     * that case true is returned, and if not, back proceeds normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = super.onKeyDown(keyCode, event);
        TUtil.logError(TAG, "onKeyDown isConsumed: " + isConsumed);
        if (!isConsumed && keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null &&
                    getActivity().getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserNameTagFragment) {
                return isConsumed;
            }

            checkPostCreateSteps();
            if (getActivity() != null && mEtContent != null) {
                // For example, an empty field with a non-null repliedMsg "@x " still differs from
                // repliedMsg, so the confirmation dialog appears.
                if (mEtContent.getText().length() > 0 || (repliedMsg != null && !mEtContent.getText().toString().equals(repliedMsg))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    isConsumed = true;
                    builder.setCancelable(true);
                    builder.setMessage(R.string.xd_general_confirmExit);
                    builder.setPositiveButton(R.string.xd_general_yes, new DialogClickListener3(this, 3));
                    builder.setNegativeButton(R.string.xd_general_no, null);
                    builder.show();
                }
            }
        }

        return isConsumed;
    }

    /**
     * Hides the sections this screen does not use, reads pid and the analytics source from the
     * arguments, and registers the content checkpoint. It then binds the reply views, installs the
     * submit menu, logs a screen view and loads the saved draft into the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mWrapperSecondhand != null) {
            mWrapperSecondhand.setVisibility(View.GONE);
            mWrapperSecondhandIndicator.setVisibility(View.GONE);
        }

        if (mWrapperNewsSection != null) {
            mWrapperNewsSection.setVisibility(View.GONE);
            mWrapperNewsSectionIndicator.setVisibility(View.GONE);
        }

        if (getArguments() != null) {
            setPid(getArguments().getString("pid"));
            ga_from = getArguments().getString("BUNDLE_KEY_GA_FROM");
        }

        // cpvContent is the only checkpoint that checkPass looks at.
        mPostCheckPointViews.add(cpvContent);

        setAppBarTitle((getPostAction() == 2 || getPostAction() == 4 || getPostAction() == 5) ? getString(R.string.xd_postQuote_title) : getString(R.string.xd_postReply_title));

        mWrapperPostReply = view.findViewById(R.id.wrapperPostReply);
        mWrapperPostReply.setVisibility(View.VISIBLE);
        tvThreadSubject = (TextView) view.findViewById(R.id.tvThreadSubject);
        wvPostQuote = (WebView) view.findViewById(R.id.wvPostQuote);
        wvPostQuote.setVisibility(View.GONE);
        mWrapperForumPicker = view.findViewById(R.id.wrapperForumPicker);
        mWrapperForumPicker.setVisibility(View.GONE);
        mWrapperTitle = view.findViewById(R.id.wrapperTitle);
        mWrapperTitle.setVisibility(View.GONE);
        mWrapperThreadType.setVisibility(View.GONE);
        mWrapperThreadTypeIndicator.setVisibility(View.GONE);
        mTvThreadRule.setVisibility(View.GONE);
        mWrapperCreatePolling = view.findViewById(R.id.wrapperCreatePolling);
        mWrapperCreatePolling.setVisibility(View.GONE);

        mCbNotification.setOnClickListener(this);
        // The checkbox always starts unchecked. The draft's notification flag is also cleared, but
        // only on a fresh creation, not after a state restore.
        mCbNotification.setChecked(false);
        if (savedInstanceState == null) {
            if (getPostDraft() != null) {
                getPostDraft().setNotification(false);
            }
        }

        // The submit menu item is routed to handleSubmitMenuAction, and the callback returns
        // Kotlin Unit.
        appToolbar.addMenu(R.menu.menu_thread_react, resultKey -> handleSubmitMenuAction(resultKey));
        checkPostCreateSteps();

        updateForumDetailsManager(this);

        EmoKeyboardView.GaKeyboardButton gaInfo = new EmoKeyboardView.GaKeyboardButton();
        gaInfo.setGa_from(getString(getPostAction() == 1 ? R.string.xd_ga_replyThreadForm : R.string.xd_ga_quotePostForm));
        gaInfo.setFid(getFid());
        setGaInfo(gaInfo);
        PhotoEditManager.getInstance(getActivity()).setGaFrom(getString(getPostAction() == 1 ? R.string.xd_ga_replyThreadForm : R.string.xd_ga_quotePostForm));

        String parGid = null;
        if (getFid() != null) {
            parGid = ForumsManager.getGidByFid(getFid());
        }
        if (getPostAction() == 2 || getPostAction() == 4 || getPostAction() == 5) {
            GAHelper.log_quote_Screen_View(getActivity(), parGid, getFid(), ga_from);
        } else {
            GAHelper.log_full_reply_Screen_View(getActivity(), parGid, getFid());
        }
        // Relies on getPostDraft() being non-null at this point. The user tags are updated from
        // its content before the draft is loaded into the views.
        updateUserTagToDraft(getPostDraft().getContent());
        loadPostDraftIntoViews();
        appToolbar.updateNavCb(this::handleBackPressed, true);
    }

    /**
     * Only the R.id.submit item starts a submission. Other menu keys are ignored.
     */
    private Unit handleSubmitMenuAction(Integer resultKey) {
        if (resultKey == R.id.submit) {
            submitThread();
        }
        return null;
    }

    /**
     * Any typed text or a non-empty repliedMsg routes through onKeyDown so the confirmation rules
     * apply. Otherwise the activity finishes and the draft is saved at once.
     */
    private Unit handleBackPressed() {
        if ((AppUtil.isValidStr(mEtContent.getText().toString()) || AppUtil.isValidStr(repliedMsg))) {
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            if (getActivity() != null) {
                getActivity().supportFinishAfterTransition();
                saveDraftNow();
            }
        }
        return null;
    }

    /**
     * Each call cancels the pending save and schedules another one. For example, three edits 200
     * ms apart give a single save 500 ms after the last edit.
     */
    @Override
    public void saveDraft() {
        mHandler.removeCallbacks(mSaveDraftRunnable);
        mHandler.postDelayed(mSaveDraftRunnable, DELAY_TIME_POST_DRAFT_AUTO_SAVE);
    }

    /**
     * Passes the current tid through setTid and gathers the view state into a draft with
     * updatePostDraft. It then stores that draft through the tid-keyed manager.
     */
    public void saveDraftNow() {
        TUtil.log(TAG, "saveDraftNow()");
        TUtil.log(TAG, "postreply saveDraft, is post quote? " + (getPostAction() == 2));
        setTid(getTid());
        PostDraft postDraft = updatePostDraft();
        getPostDraftManager().save(postDraft);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a full reply (action 1) gets the cursor and keyboard set up after a
        // restore.
        if (getPostAction() == 1) {
            initEditTextIfActionfulReply();
        }
    }

    /**
     * Focuses the editor at once. After a 1000 ms delay, and only if mCursorStart is still -1 and
     * the views still exist, it puts the cursor at the end of the text and shows the keyboard.
     */
    private void initEditTextIfActionfulReply() {
        if (getActivity() != null && mEtContent != null) {
            clearAllViewsFocus();
            mEtContent.requestFocus();
            mEtContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && mEtContent != null && mCursorStart == -1) {
                        int contentLength = mEtContent.getText().length();
                        mEtContent.requestFocusFromTouch();
                        mEtContent.setSelection(contentLength);
                        TUtil.showKeyboard(getActivity(), mEtContent);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Disabled means the toolbar view is drawn at 50% alpha and the menu item is disabled. Enabled
     * restores full alpha and enables the item.
     */
    private void setBtnSubmitEnabled(boolean enabled) {
        Menu menu = appToolbar.getToolbarMenu();
        MenuItem submitMenuItem = menu.findItem(R.id.submit);
        View view = appToolbar.getToolbar().findViewById(R.id.submit);
        if (enabled) {
            view.setAlpha(1.0f);
            submitMenuItem.setEnabled(true);
        } else {
            view.setAlpha(0.5f);
            submitMenuItem.setEnabled(false);
        }
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * With no thread info yet it starts the fetch, whose success calls back into this method. A
     * null subject is shown as an empty string.
     */
    public void updateThreadSubjectView() {
        if (mThreadInfo == null) {
            fireGetTheadInfo();
        } else {
            if (tvThreadSubject != null) {
                tvThreadSubject.setText(TUtil.Null2Str(mThreadInfo.getSubject()));
            }
        }
    }

    /**
     * Reads mPostDraft directly to set the checkbox, then refreshes the rule view and checkpoint
     * states.
     */
    private void updateAllViews() {
        TUtil.log(TAG, "updateAllViews");
        mCbNotification.setChecked(mPostDraft.isNotification());

        updateThreadRuleView();

        checkPostCreateSteps();
    }

    /**
     * The LoginDoneMsg carries the quote or reply tag, and its intent is handed to the login
     * check. When the check fails the method returns early, and onEventMainThread calls it again
     * on a matching LoginDoneMsg.
     */
    private void submitThread() {
        TUtil.hideKeyboard(getActivity());
        AuthenticationFun.LoginDoneMsg loginDoneMsg = new AuthenticationFun.LoginDoneMsg((getPostAction() == 2 || getPostAction() == 4 || getPostAction() == 5) ? "ACTION_TAG_FULL_QUOTE" : "ACTION_TAG_FULL_REPLY", TAG, null, 0);
        Intent intent = new Intent();
        intent.putExtra("actionMsg", loginDoneMsg);
        if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && UserManager.getUpdateUsername() && !AuthenticationFun.isValidUserForAction(getActivity(), TAG, intent)) {
            return;
        }

        AppUtil.showWaitDialog(getActivity());
        // The attempt is logged before validation, so attempts that fail validation are counted
        // too.
        logSubmitGA(true, false, null);

        clearAllViewsFocus();
        // The draft is rebuilt from the views before validation, so checkPostCreateSteps and
        // fireSubmit both see the latest text.
        updatePostDraft();
        checkPostCreateSteps();
        if (checkPass()) {
            if (getActivity() != null) {
                fireSubmit();
            }
        } else {
            if (cpvContent.getCheckPointState() != CheckPointState.Pass) {
                mTvErrContent.setVisibility(View.VISIBLE);
                // The generic empty-content message is replaced by the video message whenever a
                // video upload is still pending.
                String errMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkMessage));
                if (!isAllVideoAttachmentUploaded()) {
                    errMsg = getString(R.string.xd_createPost_videoNotUploaded);
                }
                mTvErrContent.setText(errMsg);
            }
            AppUtil.closeWaitDialog();
        }
    }

    /**
     * Always disables the submit button first, which blocks a second send. When showAlert is false
     * it shows the success dialog, and leaving happens on its button. When true it leaves at once,
     * with a success toast for action 5 only.
     */
    private void notifyPostRepliedSuccess(TReplyPostWrapper tReplyPostWrapper, boolean showSnackBar, boolean showAlert) {
        if (getActivity() != null && tReplyPostWrapper != null) {
            // Disable the submit button once the reply is sent
            setBtnSubmitEnabled(false);

            if (!showAlert) {
                showAlertDialogAfterPostRepliedSuccess(tReplyPostWrapper, showSnackBar);
            } else {
                if (getPostAction() == 5) {
                    AppUtil.showToastStatusMsg(getActivity(), getString(R.string.xd_createPost_success), null);
                }
                exitAndRefreshPage(tReplyPostWrapper, showSnackBar);
            }
        }
    }

    private void showAlertDialogAfterPostRepliedSuccess(TReplyPostWrapper tReplyPostWrapper, boolean showSnackBar) {
        if (getActivity() != null && tReplyPostWrapper != null) {
            // The server's status message is preferred, and the generic success string is used
            // only when the status is missing.
            String successMsg = tReplyPostWrapper.getStatus() != null ? tReplyPostWrapper.getStatus().getMessage() : getString(R.string.xd_createPost_success);

            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> exitAndRefreshPage(tReplyPostWrapper, showSnackBar);

            String linkLabel = null;
            ClickableSpan link = null;
            TStatus status = tReplyPostWrapper.getStatus();
            // Only the post_reply_mod_succeed code adds the fixed link label with a span that
            // opens the contact page in the in-app browser. Other results show the message with no
            // link.
            if (status != null && "post_reply_mod_succeed".equalsIgnoreCase(status.getCode())) {
                linkLabel = "聯絡我們";
                link = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (getActivity() != null) {
                            NaviManager.viewInAppBrowser(getActivity(), IForumConstant.getContactUsUrl());
                        }
                    }
                };
            }
            // The dialog's button runs exitAndRefreshPage, so the activity closes only after the
            // user acknowledges the message.
            AppUtil.showCustomLinkDialog(getActivity(), successMsg, linkLabel, link, false, dialogClickListener);
        }
    }

    /**
     * A static forwarder that saves the draft at once, skipping the 500 ms delay of saveDraft.
     */
    public static void runSaveDraft(PostReplyFragment fragment) {
        fragment.runSaveDraftInternal();
    }

    private void runSaveDraftInternal() {
        saveDraftNow();
    }

    /**
     * Forwards to handleBackPressed, including its confirmation routing through onKeyDown.
     */
    public static Unit handleBackNavigation(PostReplyFragment fragment) {
        return fragment.handleBackPressed();
    }

    /**
     * Finishes the activity and then saves the draft immediately, keeping the text for the next
     * visit to this tid.
     */
    private void exitAfterConfirm(DialogInterface dialog, int id) {
        if (getActivity() != null) {
            getActivity().supportFinishAfterTransition();
            saveDraftNow();
            TUtil.log(PostReplyFragment.getLogTag(), "postreply quit saveDraft");
        }
    }

    /**
     * Forwards a toolbar menu key, and only R.id.submit has an effect.
     */
    public static Unit handleSubmitMenuItem(PostReplyFragment fragment, Integer resultKey) {
        return fragment.handleSubmitMenuAction(resultKey);
    }

    /**
     * Forwards the dialog arguments to exitAfterConfirm.
     */
    public static void onExitConfirmed(PostReplyFragment fragment, DialogInterface dialog, int id) {
        fragment.exitAfterConfirm(dialog, id);
    }

    /**
     * Re-renders the quote WebView from the stored wrapper, and does nothing if either is missing.
     */
    public static void refreshPostQuoteView(PostReplyFragment fragment) {
        fragment.updatePostQuoteView();
    }

    /**
     * Passes both flags through unchanged. notifyPostRepliedSuccess decides from showAlert whether
     * a dialog appears before exiting.
     */
    public static void dispatchPostRepliedSuccess(PostReplyFragment fragment, TReplyPostWrapper wrapper, boolean showSnackBar, boolean showAlert) {
        fragment.notifyPostRepliedSuccess(wrapper, showSnackBar, showAlert);
    }

    /**
     * Creates the quick-reply manager on first call, so it needs a context at that moment.
     */
    public static QuickReplyPostDraftManager peekQuickReplyDraftManager(PostReplyFragment fragment) {
        return fragment.getQuickReplyPostDraftManager();
    }

    /**
     * Always logs a result event, never a submit attempt, because isSubmit is fixed to false.
     */
    public static void logSubmitResultGA(PostReplyFragment fragment, boolean success, String errorMessage) {
        fragment.logSubmitGA(false, success, errorMessage);
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onSubmitMenuItem(PostReplyFragment self, Integer resultKey) {
        // Same routing as handleSubmitMenuItem.
        return self.handleSubmitMenuAction(resultKey);
    }
}

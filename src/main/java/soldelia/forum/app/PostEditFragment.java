/*
 * Edits an existing forum post. It loads the post's edit template from the server, merges it into
 * a post draft, shows the form and sends the changed post back. Control starts in onViewCreated,
 * which reads the fragment arguments, wires the views and the submit menu, and registers this
 * fragment for forum details. onInitDone then calls fireGetPostEditTemplate, and the fetched
 * wrapper goes through initPostEditTemplate into the draft before updateAllViews fills the views.
 * Five PostCheckPointView instances hold per-field validity: checkPostCreateSteps recomputes them
 * and checkPass gates fireSubmit. Edits reach the draft through a debounced Runnable on mHandler,
 * and a Back press asks for confirmation before the activity closes.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPolloptions;
import soldelia.forum.dto.TPostEdit;
import soldelia.forum.dto.TPostEditOptions;
import soldelia.forum.dto.TPostEditWrapper;
import soldelia.forum.dto.TSecondhandMethod;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadTypes;
import soldelia.forum.dto.TTypes;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.FullyLinearLayoutManager;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumThreadTypeManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;

/**
 * Extends the shared post form with edit behaviour: fields naming the thread, post and post number
 * being edited, a preview of the quoted post that can be dropped, a read-only poll summary, and a
 * debounced draft update in place of the base save.
 */
public class PostEditFragment
        extends PostReactBaseFragment
    implements ForumDetailsManager.Callbacks,
               View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "PostEditFragment";

    /**
     * Identify the post being edited. They are filled from the arguments in onViewCreated, and
     * fireGetPostEditTemplate requires tid and pid to be non-blank. After a successful edit,
     * postNum is parsed to pick the list page to refresh.
     */
    protected String tid = null, pid = null, postNum = null;
    /**
     * Overwritten by the BUNDLE_KEY_POST_ACTION argument in onViewCreated, so this initial value
     * only holds before that.
     */
    protected int postAction = 3;
    /**
     * True only when the template's firstPost flag is "1". It decides whether the title, thread
     * type and second-hand sections are shown and whether a title is required.
     */
    protected boolean isFirstPost = false;
    /**
     * Set when the user confirms removing the quote. fireSubmit then sends the content without
     * prepending the quote message.
     */
    protected boolean shouldRemovePostQuoteContent = false;

    /**
     * Server response holding the thread and post being edited. onSaveInstanceState keeps it, so
     * after recreation the template can be reused instead of fetched again.
     */
    protected TPostEditWrapper mTPostEditWrapper;
    protected TPostEdit mPostEdit;
    protected TThread mThreadInfo;

    IconView btnRemoveQuote;
    View lineThreadSubject;
    View tvThreadSubject;
    View mWrapperCreatePolling;
    View mWrapperEditPolling;
    View mWrapperForumPicker;
    View mWrapperPostReply;
    View mWrapperTitle;
    RecyclerView rvEditPollingOptions;

    /**
     * Created lazily by showThreadTypeOptions and released through clearForumThreadTypeManager in
     * onDestroyView, so at most one exists per view lifetime.
     */
    private ForumThreadTypeManager mForumThreadTypeManager;
    /**
     * Checkpoints for title, type, content, price and trade type, added in onViewCreated.
     * checkPass requires every entry to be Pass.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<PostCheckPointView>();
    private final ArrayList<TTypes> mTradeTypes = new ArrayList<TTypes>();
    /**
     * True when the selected thread type id is "5" or "189". updateThreadTypeView sets it, and
     * fireSubmit reads it to send an empty price.
     */
    private boolean isExchangeOrSeek = false;
    /**
     * Milliseconds that saveDraft waits after the last change before the draft is written.
     */
    private final int DELAY_TIME_POST_DRAFT_AUTO_SAVE = 500;

    Handler mHandler = new Handler();
    /**
     * Posted by saveDraft and removed both by the next saveDraft call and in onDestroyView, so it
     * only runs while the view is alive.
     */
    private final Runnable mSaveDraftRunnable = new Runnable() {
        @Override
        public void run() {
            updatePostDraft();
        }
    };

    /**
     * Stores the arguments under the keys that onViewCreated reads back for tid, pid, post number
     * and action; fid goes under "fid" beside them.
     */
    public static PostEditFragment newInstance(String fid, int postAction, String tid, String pid, String postNum)
    {
        PostEditFragment instance = new PostEditFragment();
        Bundle initParameters = new Bundle();
        initParameters.putString("fid", fid);
        initParameters.putString("tid", tid);
        initParameters.putString("pid", pid);
        initParameters.putString("BUNDLE_KEY_POST_NUM", postNum);
        initParameters.putInt("BUNDLE_KEY_POST_ACTION", postAction);
        instance.setArguments(initParameters);
        return instance;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The base class sees the key first. Only an unconsumed first press of Back, with repeat
        // count 0, while the fragment is added, reaches the exit prompt below.
        boolean isConsumed = super.onKeyDown(keyCode, event);

        TUtil.logError(TAG, "onKeyDown isConsumed: " + isConsumed);
        

        if ( !isConsumed && isAdded() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                // When the user tag screen occupies the content container, Back is left unconsumed
                // for it and no prompt appears.
                if (getActivity().getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserNameTagFragment) {
                    return isConsumed;
                }
            }

            // Refreshes the checkpoint states before the prompt is shown.
            checkPostCreateSteps();

            // Any earlier prompt is dismissed first, so only one confirmation dialog is on screen
            // at a time.
            if (exitConfirmDialog != null) {
                exitConfirmDialog.dismiss();
                exitConfirmDialog = null;
            }

            if (getActivity() != null && isAdded()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setMessage(R.string.xd_general_confirmExit);
                builder.setPositiveButton(R.string.xd_general_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();

                                // Confirming finishes the hosting activity without setting a
                                // result; the negative button only closes the dialog.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                builder.setNegativeButton(R.string.xd_general_no, null);

                exitConfirmDialog = builder.create();
                if (exitConfirmDialog != null) {
                    exitConfirmDialog.show();
                }

                // Returning true consumes Back, so the activity stays open until the user
                // confirms.
                return true;
            }
        }

        TUtil.logError(TAG, "onKeyDown finally isConsumed: " + isConsumed);

        return isConsumed;
    }

    /**
     * Frees the thread type chooser and nulls it. The next showThreadTypeOptions call then builds
     * a fresh one from the current forum details.
     */
    private void clearForumThreadTypeManager()
    {
        if (mForumThreadTypeManager != null) {
            mForumThreadTypeManager.destory();
        }

        mForumThreadTypeManager = null;
    }

    @Override
    public int getPostAction()
    {
        return postAction;
    }

    @Override
    public String getScreenName()
    {
        return getString(R.string.xd_ga_editPostForm);
    }

    @Override
    public void setPostAction(int postAction)
    {
        this.postAction = postAction;
    }

    @Override
    public void appendLayoutPaddingBottom()
    {
        // Pads the bottom of the form by the gap between the screen height and the form's natural
        // height. Example: a form measured at 1200 px on a 1920 px screen gets 720 px of bottom
        // padding.
        if (getActivity() != null && mWrapperForm != null && mHeaderOffset != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural
            // height, not its laid-out height.
            mWrapperForm.measure(0, 0);
            int rootHeight = mWrapperForm.getMeasuredHeight();
            int screenHeight = DeviceUtil.getScreenHeightPx(getActivity());
            int bottomPadding;
            if (rootHeight > 0 && screenHeight > 0) {
                bottomPadding = screenHeight - rootHeight;
            } else {
                // When either height is not positive, half of the screen height is treated as dips
                // and converted to pixels instead.
                bottomPadding = TUtil.convertDipToPx(getActivity(), screenHeight / 2);
            }

            mWrapperForm.setPadding(0, 0, 0, bottomPadding);

            TUtil.log(TAG, "appendLayoutPaddingBottom() scrollOffset: 0, rootHeight: " + rootHeight
                    + ", ScreenHeight: " + screenHeight + ", bottomPadding: " + bottomPadding);
        }
    }

    /**
     * Stops at the first checkpoint that is not Pass. With an empty list, as before onViewCreated
     * or after onDestroyView, the result is true.
     */
    public boolean checkPass()
    {
        boolean isPostFormPass = true;
        for(PostCheckPointView v : mPostCheckPointViews) {
            if (v.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
                isPostFormPass = false;
                break;
            }
        }
        return isPostFormPass;
    }

    @Override
    public void checkPostCreateSteps()
    {

        // A title is required only on a first post. For a reply, the title checkpoint always
        // passes and its error text is hidden.
        if (isFirstPost) {

            if (mEtTitle == null || TUtil.Null2Str(mEtTitle.getText().toString()).trim().length() <= 0) {
                cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            } else {
                cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrTitle.setVisibility(View.INVISIBLE);
            }

        } else {

            cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            mTvErrTitle.setVisibility(View.INVISIBLE);
        }

        // Without a forum details manager, the type checkpoint keeps whatever state it had before.
        if (getForumDetailsManager() != null) {
            TThreadTypes threadTypes = getForumDetailsManager().getThreadType();
            boolean isThreadTypeRequired = false;

            // A thread type is demanded only when none is chosen and the forum's type data is
            // marked required ("1"). Missing type data does not count as required.
            if (getTypeId() == null && threadTypes != null && "1".equals(threadTypes.getRequired())) {
                isThreadTypeRequired = true;
            }

            if (isThreadTypeRequired) {
                cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            } else {
                cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrType.setVisibility(View.INVISIBLE);
            }
        }

        // content passes when either the draft or the input box has text
        boolean hasDraftContent = getPostDraft() != null
                && TUtil.Null2Str(getPostDraft().getContent()).trim().length() > 0;
        // The input box is read directly, so text typed since the last draft update still counts.
        boolean hasInputContent = mEtContent != null
                && TUtil.Null2Str(mEtContent.getText().toString()).trim().length() > 0;

        if (!hasDraftContent && !hasInputContent) {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        } else {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            mTvErrContent.setVisibility(View.INVISIBLE);

            // Text alone is not enough: while isAllVideoAttachmentUploaded reports false, the
            // content checkpoint is put back to Active.
            if (!isAllVideoAttachmentUploaded()) {
                cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
        }

        if (mEtPrice != null) {
            String strPrice = mEtPrice.getText().toString().trim();
            cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            mTvErrPrice.setVisibility(View.INVISIBLE);

            // Price rejects a trailing dot, a leading "00", or a leading zero whose dot is not
            // directly after it. "12.", "007" and "05.5" stay Active, while "0.5", "05", "120" and
            // an empty field pass.
            if ((strPrice.length() > 0 && ".".equals(strPrice.substring(strPrice.length() -1  ))) ||
                strPrice.startsWith("00") ||
                (strPrice.startsWith("0") && strPrice.indexOf(".") > -1 && strPrice.indexOf(".") != 1)) {
                cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
        }
        
        // Whenever its view exists, the trade type checkpoint is set to Pass, so it never blocks
        // submit.
        if (mTvTradeType != null) {
            cpvTradeType.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }

        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
    }

    /**
     * Sends the edit built from the draft and returns silently when there is no draft. The wait
     * dialog opened here is closed by the success listener, the error listener or the catch block.
     */
    public void fireSubmit()
    {
        String fn = "fireSubmit()";
        TUtil.log(TAG, fn);

        try {
            // Every request value below comes from mPostDraft, so the submit handler refreshes the
            // draft before this runs.
            if (mPostDraft == null) return;

            String paramFid = TUtil.Null2Str(getFid());
            String paramTid = TUtil.Null2Str(getTid());
            String paramPid = TUtil.Null2Str(getPid());
            String paramTypeId = TUtil.Null2Str(mPostDraft.getTypeId());
            List<String> paramTypeIds = mPostDraft.getTypeIds();
            String paramSubject = TUtil.Null2Str(mPostDraft.getSubject()).trim();
            String paramContent = TUtil.Null2Str(mPostDraft.getContent()).trim();
            boolean alertST = mPostDraft.isNotification();
            ArrayList<TAttachment> attachments = null;
            ArrayList<String> attachmentIds = null;

            // The quote of the replied-to post is prepended to the trimmed content unless the user
            // removed it; an empty quote adds nothing.
            if (mPostEdit != null && !shouldRemovePostQuoteContent) {
                String paramQuote = TUtil.Null2Str(mPostEdit.getQuoteMessage());
                if (paramQuote.length() > 0) {
                    paramContent = paramQuote + paramContent;
                }
            }

            TUtil.log(TAG, fn + " FINAL paramContent:[" + paramContent + "]");

            // An empty local attachment list is sent as null, as is a delete list that
            // AppUtil.isValidList rejects.
            if (mPostDraft.getLocalAttachments() != null) {
                if (!mPostDraft.getLocalAttachments().isEmpty()) {
                    attachments = mPostDraft.getLocalAttachments();
                }
            }

            if (AppUtil.isValidList(mPostDraft.getDeleteAids())) {
                attachmentIds = mPostDraft.getDeleteAids();
            }

            // For an exchange or seek type the price is sent empty, whatever the draft holds.
            String paramPrice = (isExchangeOrSeek) ? "" : TUtil.Null2Str(mPostDraft.getPrice());
            String paramTradeTypeID = TUtil.Null2Str(mPostDraft.getTradeTypeID());
            String paramRemark = TUtil.Null2Str(mPostDraft.getRemark());

            // Success path: close the wait dialog, then show the status message. The lambda passed
            // to showToastStatusMsg sets RESULT_OK with the refresh intent and finishes the
            // activity.
            Response.Listener<TStatusWrapper> callback = response -> {
                AppUtil.closeWaitDialog();

                if (getActivity() != null && response != null) {
                    TStatus status = response.getStatus();
                    if (status != null && status.getMessage() != null) {
                        status.getMessage();
                    }

                    AppUtil.showToastStatusMsg(getActivity(), response, () -> {
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            // When the web view post list is allowed, the refresh goes out as a
                            // sticky EventBus message keyed by pid and the result intent stays
                            // empty. Otherwise the intent carries a RefreshListByPageActionMsg for
                            // the page holding the edited post.
                            if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                EventBus.getDefault().postSticky(
                                        new PostWebViewListFragment.Companion.RefreshPostMsg(pid, null, true));
                            } else {
                                // An unparsable post number becomes -1, which
                                // getTargetPageByPostNum maps to page 1 for any positive page
                                // size.
                                int postNumber = NumberUtil.parseInt(getPostNum(), -1);
                                int targetPage = getTargetPageByPostNum(postNumber);
                                intent.putExtra("actionMsg",
                                        new PostListBaseFragment.RefreshListByPageActionMsg(getFid(), getTid(),
                                                getPid(), targetPage, postNumber));
                            }

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    });

                    // The success event is logged only when the response is non-null and the
                    // activity is still attached.
                    logSubmitGA(false, true, null);
                }
            };

            AppUtil.showWaitDialog(getActivity());
            TPhoneService phoneService = TPhoneService.newInstance(this);
            // Errors close the wait dialog and log the failure with its message. A dialog with the
            // message appears when the base ToastErrorListener does not handle the error, and
            // returning true marks it handled. The last request argument lists remote attachment
            // ids whose location is hidden, only when the location_tag feature is on; otherwise
            // null is sent.
            phoneService.editPost(callback, new ToastErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    AppUtil.closeWaitDialog();
                    String msg = VolleyErrorHelper.getMessage(error, getActivity());
                    logSubmitGA(false, false, msg);

                    if (!super.handleErrorResponse(error)) {
                        if (getActivity() != null) {
                            AppUtil.showDlg(getActivity(), msg);
                        }
                    }
                    return true;
                }
            }, attachments, paramFid, paramTid, paramPid, paramTypeId, paramTypeIds, paramSubject, paramContent, alertST, attachmentIds, paramPrice, paramTradeTypeID, paramRemark, FeatureManager.shouldFeatureOn(getActivity(), "location_tag") ? getHiddenLocationTag_aids() : null);
            

        } catch (FileNotFoundException e) {
            // The wait dialog may already be open when this is thrown, so it is closed before the
            // exception message is shown in a dialog.
            TUtil.printException(e);
            AppUtil.closeWaitDialog();
            if (getActivity() != null) {
                AppUtil.showDlg(getActivity(), TUtil.Null2Str(e.getMessage()));
            }
        }
    }

    /**
     * Reports one of three analytics events, chosen by the flags: a submit tap, a successful edit,
     * or a failed one with its error message. The counts are gathered from the draft first, and
     * every has-field flag is the string "y" or "n".
     */
    private void logSubmitGA(boolean isSubmitClick, boolean isSuccess, String errorMessage)
    {
        String fid = getFid();
        String gid = ForumsManager.getGidByFid(fid);
        String gidName = ForumsManager.getGidName(gid);
        String fidName = ForumsManager.getFidName(fid);

        int numOfAttach = 0;
        int numOfImgFromCamera = 0;
        int numOfVideoFromCamera = 0;
        int numOfVideoSubmit = 0;
        int numOfUserTag = 0;

        if (getPostDraft() != null) {
            TUtil.log("post edit fragment " + (getPostDraft().getLocalAttachments() != null) + " "
                    + (getPostDraft().getRemoteAttachments() != null) + " " + (getPostDraft().getDeleteAids() != null));

            // local, remote and deleted attachments are all counted
            if (getPostDraft().getLocalAttachments() != null) {
                // Camera images are counted only among local attachments. numOfAttach sums local,
                // remote and deleted ones: 2 local, 3 remote and 1 deleted give 6.
                numOfAttach = getPostDraft().getLocalAttachments().size();
                for (int i = 0; i < getPostDraft().getLocalAttachments().size(); i++) {
                    if (getPostDraft().getLocalAttachments().get(i).isFromCamera()) {
                        numOfImgFromCamera++;
                    }
                }
            }

            if (getPostDraft().getRemoteAttachments() != null) {
                numOfAttach += getPostDraft().getRemoteAttachments().size();
            }

            if (getPostDraft().getDeleteAids() != null) {
                numOfAttach += getPostDraft().getDeleteAids().size();
            }

            numOfVideoFromCamera = getNumOfVideoTookFromCamera();
            numOfVideoSubmit = getNumOfNewVideoAttachment();
            numOfUserTag = getNumOfUserTag(mEtContent.getEditableText().toString());

            TUtil.log(TAG, "logGA numOfImgFromCamera: " + numOfImgFromCamera + ", numOfVideoFromCamera: "
                    + numOfVideoFromCamera + ", numOfVideoSubmit: " + numOfVideoSubmit + ", numOfAttach: "
                    + numOfAttach + ". numOfUserTag " + numOfUserTag);
        }

        // The trade type counts as set only when its label differs from the default trade type
        // prompt, and only while the activity is valid.
        String hasPrice = !mEtPrice.getText().toString().trim().isEmpty() ? "y" : "n";
        String hasTradeType = (!AuthenticationFun.isActivityInvalid(getActivity())
                && !mTvTradeType.getText().toString().equals(getString(R.string.xd_createPost_tradeType))) ? "y" : "n";
        String hasRemark = !mEtRemark.getText().toString().trim().isEmpty() ? "y" : "n";
        // A poll counts as present when the edited post carries any poll option list, even an
        // empty one.
        String hasPolling = (mPostEdit != null && mPostEdit.getPollOptions() != null) ? "y" : "n";

        if (isSubmitClick) {
            GAHelper.log_Submit_New_Thread_event(getActivity(), "edit", "Edit Post Form", gid, gidName, fid, fidName,
                    gid, fid, "" + numOfAttach, "n", hasPolling, "n", hasPrice, hasTradeType, hasRemark,
                    "" + getPostDraft().getImgFromCamera(), "" + numOfImgFromCamera, "" + numOfVideoFromCamera,
                    "" + numOfVideoSubmit, "" + numOfUserTag);
        } else if (isSuccess) {
            // The success and failure events report the local attachment count only, not the
            // combined number used for the submit tap.
            String numOfLocalAttach = (mPostDraft != null && mPostDraft.getLocalAttachments() != null)
                    ? "" + mPostDraft.getLocalAttachments().size() : "0";
            String isNotification = (mPostDraft != null && mPostDraft.isNotification()) ? "y" : "n";
            GAHelper.log_Successfully_Create_New_Thread_event(getActivity(), "Submit Thread Success", "edit", gid,
                    gidName, fid, fidName, numOfLocalAttach, isNotification, "n", hasPolling, "n", hasPrice,
                    hasTradeType, hasRemark, "" + getPostDraft().getImgFromCamera(), "" + numOfImgFromCamera,
                    "" + numOfVideoFromCamera, "" + numOfVideoSubmit, "" + numOfUserTag);
        } else {
            String numOfLocalAttach = (mPostDraft != null && mPostDraft.getLocalAttachments() != null)
                    ? "" + mPostDraft.getLocalAttachments().size() : "0";
            GAHelper.log_Unsuccessfully_Create_New_Thread_event(getActivity(), "edit", gid, gidName, fid, fidName,
                    numOfLocalAttach, errorMessage);
        }
    }

    /**
     * Counts video attachments whose path equals the file URL of some cached video file info. The
     * break makes each attachment count at most once. Example: three video attachments, two of
     * whose paths appear in the cache, give 2. Attachments without a path, or a missing cache
     * list, add nothing.
     */
    public int getNumOfNewVideoAttachment()
    {
        int numOfNewVideoFilePath = 0;
        PostDraft draft = getPostDraft();
        if (draft != null) {
            ArrayList<TAttachment> attachments = getPostDraft().getVideoAttachments();
            ArrayList<TVideoFileInfo> cachedVideoFileInfoList = getPostDraft().getCachedVideoFileInfos();

            if (attachments != null) {

                for(TAttachment vAttach : attachments) {
                    if (cachedVideoFileInfoList != null &&
                            vAttach != null && AppUtil.isValidStr(vAttach.getVideoAttachVideoPath())) {
                        int cacheVideoFileSize = cachedVideoFileInfoList.size();
                        for(int i = 0; i < cacheVideoFileSize; i++) {
                            TVideoFileInfo cachedFileInfo = cachedVideoFileInfoList.get(i);

                            if (cachedFileInfo != null && vAttach.getVideoAttachVideoPath().equals(cachedFileInfo.getFileURL())) {

                                numOfNewVideoFilePath++;
                                break;
                            }
                        }
                    }

                }
            }
        }

        TUtil.log(TAG, "getNumOfNewVideoAttachment: " + numOfNewVideoFilePath);
        return numOfNewVideoFilePath;
    }

    /**
     * Maps a post number to a 1-based list page by integer division. With a page size of 20, post
     * 45 gives 45 / 20 + 1 = 3 and post 19 gives page 1. Results below 1 are raised to 1.
     */
    public int getTargetPageByPostNum(int postNumber)
    {
        int page = postNumber / PostListBaseFragment.NUM_POSTS_PER_PAGE + 1;
        return page > 0 ? page : 1;
    }

    /**
     * Copies the fetched template into the fields and draft, then refreshes every view. Most draft
     * fields are filled from the server only while blank, so values already in the draft stay.
     * updateAllViews runs even when the wrapper lacks a thread or post.
     */
    public void initPostEditTemplate()
    {
        if (mTPostEditWrapper != null && mTPostEditWrapper.getThread() != null &&
                mTPostEditWrapper.getPost() != null) {
            mThreadInfo = mTPostEditWrapper.getThread();
            mPostEdit = mTPostEditWrapper.getPost();
            isFirstPost = (mPostEdit.getFirstPost() != null && mPostEdit.getFirstPost().equals("1"));

            // The thread's type id is always taken for a reply. For a first post it is taken
            // unless it is "0".
            if (!"0".equals(mThreadInfo.getTypeid()) || !isFirstPost) {
                setTypeId(mThreadInfo.getTypeid());
            }

            // A non-empty type id list replaces the current one; a null or empty list leaves it
            // unchanged.
            if (mThreadInfo.getTypeids() != null && mThreadInfo.getTypeids().size() > 0) {
                setTypeIds(mThreadInfo.getTypeids());
            }

            if (getPostDraft() != null) {

                // The subject is written when either the thread subject or the draft subject is
                // blank. A blank thread subject falls back to the post's own subject, which then
                // replaces any subject the draft had.
                if (!AppUtil.isValidStr(mThreadInfo.getSubject()) || !AppUtil.isValidStr(getPostDraft().getSubject())) {
                    String subject = AppUtil.isValidStr(mThreadInfo.getSubject()) ?
                            mThreadInfo.getSubject() : mPostEdit.getSubject();
                    getPostDraft().setSubject(subject);
                }

                // The notification flag comes from the thread's emailNotify value "1", and only
                // together with the content, that is, when the draft had no content yet.
                if (!AppUtil.isValidStr(getPostDraft().getContent())) {
                    getPostDraft().setContent(mPostEdit.getMessage());

                    getPostDraft().setNotification("1".equals(mThreadInfo.getEmailNotify()));
                }

                // Remote attachments in the draft are replaced only when the post has a list that
                // AppUtil.isValidList accepts.
                if (AppUtil.isValidList(mPostEdit.getAttachments())) {
                    getPostDraft().setRemoteAttachments(mPostEdit.getAttachments());
                }


                // Price, trade method and method detail follow the same rule: each is filled from
                // the post only while the draft's value is blank.
                if (!AppUtil.isValidStr(getPostDraft().getPrice())) {
                    getPostDraft().setPrice(mPostEdit.getPrice());
                }


                if (!AppUtil.isValidStr(getPostDraft().getTradeTypeID())) {
                    getPostDraft().setTradeTypeID(mPostEdit.getMethod());
                }


                if (!AppUtil.isValidStr(getPostDraft().getRemark())) {
                    getPostDraft().setRemark(mPostEdit.getMethodDetail());
                }
            }

            // Also hands the post's attachments to the base form whenever the list is non-null.
            if (mPostEdit.getAttachments() != null) {
                setRemoteAttachments(mPostEdit.getAttachments());
            }


        }

        updateAllViews();


    }

    public String getPid()
    {
        return pid;
    }

    @Override
    public String getTid()
    {
        return tid;
    }

    public String getPostNum()
    {
        return postNum;
    }

    /**
     * Preview of the quoted post. onViewCreated finds it, and onDestroyView recycles and nulls it.
     */
    WebView wvPostQuote = null;
    PostCheckPointView cpvEditPolling;

    /**
     * Back confirmation dialog; kept so it can be replaced by a new prompt or dismissed when the
     * view goes away.
     */
    AlertDialog exitConfirmDialog;

    @Override
    public void onDestroyView()
    {
        // Frees the chooser, forgets the checkpoints and cancels any pending draft write. Clearing
        // the list stops a recreated view from adding its checkpoints on top of stale ones.
        clearForumThreadTypeManager();
        mPostCheckPointViews.clear();
        mHandler.removeCallbacks(mSaveDraftRunnable);

        if (wvPostQuote != null) {
            TUtil.recycleWebView(wvPostQuote);
            wvPostQuote = null;
        }

        // Dismissing the dialog here keeps it from outliving the view.
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
            exitConfirmDialog = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        
        // The keyboard is hidden for every click. The notification checkbox also sends its clicks
        // here, but matches neither id, so nothing else happens for it.
        TUtil.hideKeyboard(getActivity());

        if (v.getId() == R.id.tvThreadType) {
            showThreadTypeOptions();
        } else if (v.getId() == R.id.tvTradeType) {
            showTradeTypeOptions();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus on any field this listens to, the title or the price, triggers a recheck of
        // all checkpoints.
        if (!hasFocus) {
            TUtil.logError(TAG, "unfocus on EditText");
            checkPostCreateSteps();
        }

        if (v.getId() == R.id.etPrice) {

            if (mTvDollarSign != null && mEtPrice != null) {
                // The dollar sign shows while the price field is focused or holds text, and is
                // removed from layout otherwise.
                mTvDollarSign.setVisibility(((hasFocus || mEtPrice.getText().length() > 0) ? View.VISIBLE : View.GONE));
            }
        }
    }

    @Override
    public void onInitDone(boolean isSuccess, TForum data, VolleyError error) {
        TUtil.log(TAG, "ForumDetailsManager::onInitDone()" + " success: " + isSuccess);

        AppUtil.closeWaitDialog();

        if (!isSuccess) {
            if (getActivity() != null) {
                TUtil.logError(TAG, "ForumDetailsManager::onInitDone()" + " error: " + VolleyErrorHelper.getMessage(error, getActivity()));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.xd_general_dataLoadingFail);
                builder.setPositiveButton(R.string.xd_general_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (getForumDetailsManager() != null) {
                                    getForumDetailsManager().reload();
                                }
                            }
                        });
                builder.show();
            }
        } else {
            fireGetPostEditTemplate();
        }
    }

    /**
     * Asks before dropping the quote. Confirming sets shouldRemovePostQuoteContent and hides the
     * preview, its remove button, whose listener is detached, and the reply wrapper. Cancel
     * changes nothing.
     */
    private void showRemoveQuoteContentDialog()
    {

        if (getActivity() == null) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.xd_postEdit_removeQuoteMessage)
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRemovePostQuoteContent = true;

                        if (wvPostQuote != null) {
                            wvPostQuote.setVisibility(View.GONE);
                        }

                        if (btnRemoveQuote != null) {
                            btnRemoveQuote.setVisibility(View.GONE);
                            btnRemoveQuote.setOnClickListener(null);
                        }

                        if (mWrapperPostReply != null) {
                            mWrapperPostReply.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.xd_general_cancel), null)
                .show();

    }

    /**
     * Opens the thread type chooser with the current selection ticked. Without thread type data it
     * only logs and returns.
     */
    private void showThreadTypeOptions()
    {
        String fn = "showThreadTypeOptions";

        if (getForumDetailsManager() == null || getForumDetailsManager().getThreadType() == null) {
            TUtil.logError(TAG, fn + " EMPTY Thread Types!");
            return;
        }

        if (mForumThreadTypeManager == null) {
            mForumThreadTypeManager = new ForumThreadTypeManager(getActivity(), getForumDetailsManager().getThreadType());
        }

        ArrayList<String> selectedOptions = new ArrayList<String>(0);
        // In single-choice mode the entry whose id equals the current type id is pre-selected,
        // stopping at the first match.
        if (!getForumDetailsManager().isThreadTypeAllowMultiple()) {

            int sizeOfTypeList = getForumDetailsManager().getThreadTypeList().size();
            for(int i = 0; i < sizeOfTypeList; i++) {
                TTypes type = getForumDetailsManager().getThreadType().getTypes().get(i);
                if (getTypeId() != null && getTypeId().equals(type.getId())) {
                    selectedOptions.add(type.getId());
                    break;
                }
            }
        } else {
            // In multi-choice mode an empty type id list is seeded with the single type id, unless
            // that id is "0", so an earlier single selection shows as ticked.
            if (!"0".equals(getTypeId())) {
                if (getTypeIds() != null && getTypeIds().size() == 0) {
                    getTypeIds().add(getTypeId());
                }
            }

            if (getTypeIds() != null && getTypeIds().size() > 0) {
                selectedOptions.addAll(getTypeIds());
            }
        }

        // After a choice, the ids are stored, the type and second-hand views are refreshed, the
        // checkpoints are rechecked and a draft save is scheduled, in that order. A detached
        // fragment ignores the result.
        mForumThreadTypeManager.showDialogChooser(selectedOptions, new ForumThreadTypeManager.ForumThreadTypeListener() {
            @Override
            public void onSelectOptions(List<TTypes> selectedTypes) {

                if (getActivity() == null) {
                    return;
                }

                if (selectedTypes != null && selectedTypes.size() >= 0) {

                    updateTypeIdsAfterSelected(selectedTypes);

                    updateThreadTypeView();

                    updateSecondHandView();

                    checkPostCreateSteps();

                    saveDraft();
                }
            }
        });
    }

    /**
     * Lists the forum's trade method names and pre-selects the one whose value equals the current
     * trade type id. preSelected stays -1 when nothing matches, and no dialog opens when there are
     * no methods.
     */
    private void showTradeTypeOptions()
    {
        ArrayList<TSecondhandMethod> methods = getForumDetailsManager().getTradeType();

        String[] items = null;
        int preSelected = -1;
        if (methods != null && methods.size() > 0) {
            ArrayList<String> itemList = new ArrayList<String>();
            int size = methods.size();
            for(int i = 0; i < size; i++) {
                itemList.add(methods.get(i).getName());

                if (getTradeTypeId() != null && getTradeTypeId().equals(methods.get(i).getValue())) {
                    preSelected = i;
                }
            }
            items = itemList.toArray(new String[]{});
        }

        if (getActivity() != null && items != null && items.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.xd_createPost_chooseType);

            OptionAdapter adapter = new OptionAdapter(getActivity(), -1, items);
            adapter.setSelection(preSelected);

            final String[] tradeTypeOptions = items;

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String value = null;
                    // The tapped row index is mapped back through the forum details. A missing
                    // method, or one with a blank value, sets the trade type id to null.
                    if (which < tradeTypeOptions.length) {
                        TSecondhandMethod method = getForumDetailsManager().getTradeTypeByIndex(which);
                        if (method != null) {
                            if (AppUtil.isValidStr(method.getValue())) {
                                value = method.getValue();
                            }
                        }
                    }

                    // The trade type label, the checkpoints and the debounced draft save are
                    // updated before the dialog closes.
                    setTradeTypeId(value);
                    updateTradeTypeView();
                    checkPostCreateSteps();

                    saveDraft();

                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * Refreshes every section once the template is in place and ends with a checkpoint pass. The
     * draft must be non-null here, since its content is read for user tags.
     */
    private void updateAllViews()
    {
        String fn = "updateAllViews";
        TUtil.log(TAG, fn);

        // The title section appears only on a first post. Its input is disabled when the forum's
        // template type is named "news".
        if (isFirstPost) {
            mWrapperTitle.setVisibility(View.VISIBLE);

            mEtTitle.setEnabled(true);

            if (getForumDetailsManager() != null) {

                if (getForumDetailsManager().isTemplateTypeByName("news")) {
                    mEtTitle.setEnabled(false);
                    TUtil.logError(TAG, "The input box of the subject has been set as disabled!");
                }
            }
        }

        updateThreadTypeView();

        updateSecondHandView();

        updatePostQuoteView();

        if (mCbNotification != null && getPostDraft() != null) {
            mCbNotification.setChecked(getPostDraft().isNotification());
        }

        setupEditPollingOptionView();

        // User tags are taken from the draft content before the draft is loaded into the views.
        updateUserTagToDraft(getPostDraft().getContent());
        
        // Draft values are pushed into the views only while the content box is empty, so text
        // already in the box is not overwritten.
        if (!AppUtil.isValidStr(mEtContent.getText().toString())) {
            loadPostDraftIntoViews();
        }

        checkPostCreateSteps();
    }

    /**
     * Loads the post's HTML message into the quote preview. It returns early without a context,
     * without the web view, or when the message is blank, which leaves the preview hidden.
     */
    private void updatePostQuoteView()
    {
        if (getContext() == null) {
            return;
        }

        if (wvPostQuote == null) {
            return;
        }

        if (mTPostEditWrapper == null || mTPostEditWrapper.getPost() == null || !AppUtil.isValidStr(mTPostEditWrapper.getPost().getHtmlMessage())) {
            return;
        }

        ThemeHelper.applyNightModeForWebview(getContext(), wvPostQuote.getSettings());

        wvPostQuote.setHorizontalScrollBarEnabled(false);

        wvPostQuote.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                TUtil.log(TAG, "Page Loaded!");
            }

            // Returning true blocks navigation, so a tapped link inside the preview leaves the
            // page as it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        wvPostQuote.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                TUtil.log(TAG, "Page Loading... " + newProgress + "%");

                // From 70% progress on, the preview, its remove button and the reply wrapper are
                // shown. This can run on several progress updates, each time setting the same
                // listener again.
                if (view != null && newProgress >= 70) {
                    view.setVisibility(View.VISIBLE);

                    if (btnRemoveQuote != null) {
                        btnRemoveQuote.setVisibility(View.VISIBLE);
                        btnRemoveQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRemoveQuoteContentDialog();
                            }
                        });
                    }

                    if (mWrapperPostReply != null) {
                        mWrapperPostReply.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Wraps the message in a fixed page with a device-width viewport that cannot be zoomed,
        // plus styles for links, user tags and word wrapping.
        String html = "<html>\n<head>\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\">\n<style> a {color:#007ABC;word-wrap: break-word; white-space: pre-wrap;} .usertag,.usertag span{color:#039BE5 !important;text-decoration: none;} body {word-wrap: break-word;} </style>\n</head>\n<body>\n" + mTPostEditWrapper.getPost().getHtmlMessage() + "\n</body>\n</html>";

        // Dark mode swaps the link colour by replacing its hex string in the built page.
        if (SettingManager.getDarkMode()) {
            html = html.replace("#007ABC", "#5AC8FA"); 
        }

        // With the asset base URL, relative references in the page resolve against the app's
        // assets folder.
        wvPostQuote.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity exists, so the screen height can be read from it.
        appendLayoutPaddingBottom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

        // Stores the fetched wrapper under the key that restoreStates reads. A recreated fragment
        // holding it skips the network fetch in fireGetPostEditTemplate.
        Bundle viewModelData = new Bundle();
        viewModelData.putSerializable("BUNDLE_KEY_POST_EDIT_WRAPPER", mTPostEditWrapper);
        saveBundleViewModel(viewModelData);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Reads the arguments, registers the checkpoints, hides every section until data arrives,
        // and wires the listeners and the submit menu.
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            setTid(getArguments().getString("tid"));
            setPid(getArguments().getString("pid"));
            setPostAction(getArguments().getInt("BUNDLE_KEY_POST_ACTION"));
            setPostNum(getArguments().getString("BUNDLE_KEY_POST_NUM"));
        } 

        // The polling checkpoint is not added, so it never affects checkPass.
        mPostCheckPointViews.add(cpvTitle);
        mPostCheckPointViews.add(cpvThreadType);
        mPostCheckPointViews.add(cpvContent);
        mPostCheckPointViews.add(cpvPrice);
        mPostCheckPointViews.add(cpvTradeType);
        
        setAppBarTitle(getString(R.string.xd_postEdit_title));

        if (mWrapperNewsSection != null) {
            mWrapperNewsSection.setVisibility(View.GONE);
            mWrapperNewsSectionIndicator.setVisibility(View.GONE);
        }

        // The polling checkpoint starts disabled and its section hidden.
        // setupEditPollingOptionView shows the section later when the post has poll options.
        cpvEditPolling = (PostCheckPointView)view.findViewById(R.id.cpvEditPolling);
        cpvEditPolling.setCheckPointState(PostCheckPointView.CheckPointState.Disabled);
        mWrapperEditPolling = view.findViewById(R.id.wrapperEditPolling);
        mWrapperEditPolling.setVisibility(View.GONE);
        rvEditPollingOptions = (RecyclerView)view.findViewById(R.id.rvEditPollingOptions);

        mWrapperPostReply = view.findViewById(R.id.wrapperPostReply);
        mWrapperPostReply.setVisibility(View.GONE);

        mWrapperForumPicker = view.findViewById(R.id.wrapperForumPicker);
        mWrapperForumPicker.setVisibility(View.GONE);

        mWrapperTitle = view.findViewById(R.id.wrapperTitle);
        mWrapperTitle.setVisibility(View.GONE);

        mWrapperThreadType.setVisibility(View.GONE);
        mWrapperThreadTypeIndicator.setVisibility(View.GONE);
        mTvThreadRule.setVisibility(View.GONE);

        tvThreadSubject = view.findViewById(R.id.tvThreadSubject);
        lineThreadSubject = view.findViewById(R.id.lineThreadSubject);

        // The quote preview and its remove button stay hidden until updatePostQuoteView reaches
        // 70% load progress.
        wvPostQuote = (WebView)view.findViewById(R.id.wvPostQuote);
        btnRemoveQuote = (IconView)view.findViewById(R.id.btnRemoveQuote);

        tvThreadSubject.setVisibility(View.GONE);
        lineThreadSubject.setVisibility(View.GONE);
        wvPostQuote.setVisibility(View.GONE);
        btnRemoveQuote.setVisibility(View.GONE);

        mWrapperCreatePolling = view.findViewById(R.id.wrapperCreatePolling);
        mWrapperCreatePolling.setVisibility(View.GONE);

        mTvThreadType.setOnClickListener(this);

        mEtTitle.setOnFocusChangeListener(this);

        mCbNotification.setOnClickListener(this);

        mTvTradeType.setOnClickListener(this);

        appToolbar.addMenu(R.menu.menu_thread_react, menuItemId -> {
            // Submit flow: log the tap, clear focus, write the views into the draft, then recheck.
            // The draft is updated before the check because the content checkpoint also reads the
            // draft. When a check fails, only title, content and type get an error text.
            if (menuItemId == R.id.submit) {
                logSubmitGA(true, false, null);
                clearAllViewsFocus();
                updatePostDraft();
                checkPostCreateSteps();

                if (checkPass()) {
                    fireSubmit();
                } else {
                    PostCheckPointView.CheckPointState pass = PostCheckPointView.CheckPointState.Pass;

                    if (cpvTitle.getCheckPointState() != pass) {
                        mTvErrTitle.setVisibility(View.VISIBLE);
                        mTvErrTitle.setText(String.format(getString(R.string.xd_login_pleaseEnterUsernameField),
                                getString(R.string.xd_createPost_remarkSubject)));
                    }

                    if (cpvContent.getCheckPointState() != pass) {
                        mTvErrContent.setVisibility(View.VISIBLE);
                        String errContent = String.format(getString(R.string.xd_login_pleaseEnterUsernameField),
                                getString(R.string.xd_createPost_remarkMessage));
                        // A pending video upload replaces the generic missing-content text.
                        if (!isAllVideoAttachmentUploaded()) {
                            errContent = getString(R.string.xd_createPost_videoNotUploaded);
                        }
                        mTvErrContent.setText(errContent);
                    }

                    if (cpvThreadType.getCheckPointState() != pass) {
                        mTvErrType.setVisibility(View.VISIBLE);
                        mTvErrType.setText(String.format(getString(R.string.xd_login_pleaseEnterUsernameField),
                                getString(R.string.xd_createPost_remarkType)));
                    }
                }
            }
            return null;
        });

        mEtPrice.setOnFocusChangeListener(this);

        // Initial pass before any template exists. isFirstPost is still false, so the type and
        // second-hand sections stay hidden.
        updateThreadTypeView();
        updateSecondHandView();
        checkPostCreateSteps();
        // This fragment is passed as the ForumDetailsManager.Callbacks, whose onInitDone starts
        // the post fetch.
        updateForumDetailsManager(this);

        EmoKeyboardView.GaKeyboardButton emoKeyboardBtn = new EmoKeyboardView.GaKeyboardButton();
        emoKeyboardBtn.setGa_from(getString(R.string.xd_ga_editPostForm));
        emoKeyboardBtn.setFid(getFid());
        setGaInfo(emoKeyboardBtn);
        
        PhotoEditManager.getInstance(getActivity()).setGaFrom(getString(R.string.xd_ga_editPostForm));
        // The screen view event is logged only on a fresh start, not when the fragment is
        // recreated.
        if (savedInstanceState == null) {
            String gid = null;
            if (getFid() != null) {
                gid = ForumsManager.getGidByFid(getFid());
            }
            GAHelper.log_edit_post_Screen_View(getActivity(), gid, getFid());
        }
    }

    @Override
    public void restoreStates(Bundle savedInstanceState) {
        super.restoreStates(savedInstanceState);
        // A null bundle, or one without the key, leaves mTPostEditWrapper as it is.
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("BUNDLE_KEY_POST_EDIT_WRAPPER")) {
            mTPostEditWrapper = (TPostEditWrapper)savedInstanceState.getSerializable("BUNDLE_KEY_POST_EDIT_WRAPPER");
        }
    }

    /**
     * Loads the edit template. Without a tid and pid the user can only leave with RESULT_CANCELED.
     * A wrapper already held is reused directly; otherwise it is fetched behind the wait dialog.
     */
    private void fireGetPostEditTemplate()
    {

        if (!AppUtil.isValidStr(getTid()) || !AppUtil.isValidStr(getPid())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(R.string.xd_general_dataLoadingFail);
            builder.setPositiveButton(R.string.xd_general_back,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            }
                        }
                    });

            builder.show();

            return;
        }

        if (mTPostEditWrapper != null) {
            initPostEditTemplate();
        } else {

            AppUtil.showWaitDialog(getActivity());

            Response.Listener<TPostEditWrapper> listener = new Response.Listener<TPostEditWrapper>() {
                @Override
                public void onResponse(TPostEditWrapper response) {
                    AppUtil.closeWaitDialog();

                    // A null response, or one arriving after the fragment has detached, is
                    // dropped; the wait dialog is still closed.
                    if (getActivity() == null || response == null) {
                        return;
                    }

                    mTPostEditWrapper = response;
                    initPostEditTemplate();
                }
            };

            ToastErrorListener errorListener =
                    new ToastErrorListener(getActivity()) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            AppUtil.closeWaitDialog();
                            boolean isConsumed = super.handleErrorResponse(error);

                            if (getActivity() == null) {
                                return isConsumed;
                            }

                            // A service status error carrying a status shows its message in a
                            // non-cancelable dialog. Leaving that dialog finishes with
                            // RESULT_CANCELED and posts RemovePostFragmentActionMsg with the
                            // error. Other errors get only the base handling.
                            if (error instanceof NWServiceStatusError) {
                                NWServiceStatusError nwServiceStatusError = (NWServiceStatusError)error;
                                TStatus tStatus = nwServiceStatusError.getTstatus();

                                if (tStatus != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    builder.setMessage(tStatus.getMessage());
                                    builder.setPositiveButton(R.string.xd_general_back,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (getActivity() != null) {
                                                        getActivity().setResult(Activity.RESULT_CANCELED);
                                                        getActivity().finish();
                                                    }

                                                    EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(error));
                                                }
                                            });

                                    builder.show();
                                }
                            }

                            return isConsumed;
                        }
                    };

            // The request is keyed by tid and pid, both checked non-blank above.
            TPhoneService.newInstance(this).getPostForEdit(listener, errorListener, getTid(), getPid());
        }
    }

    @Override
    public void setTid(String tid)
    {
        this.tid = tid;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setPostNum(String postNum)
    {
        this.postNum = postNum;
    }

    @Override
    public PostDraft loadDraft()
    {
        return null;
    }

    @Override
    public PostDraft updatePostDraft()
    {
        // The base class builds the draft from the views. The post's remote attachments are
        // attached again when it has any, and the result becomes the current draft.
        PostDraft draft = super.updatePostDraft();

        if (mPostEdit != null && AppUtil.isValidList(mPostEdit.getAttachments())) {
            draft.setRemoteAttachments(mPostEdit.getAttachments());

            TUtil.log(TAG, ">>> updatePostDraft() setRemoteAttachments saved! size: " + mPostEdit.getAttachments().size());
        }

        setPostDraft(draft);

        return draft;
    }

    @Override
    public void saveDraft()
    {
        mHandler.removeCallbacks(mSaveDraftRunnable);
        mHandler.postDelayed(mSaveDraftRunnable, DELAY_TIME_POST_DRAFT_AUTO_SAVE);
    }

    @Override
    public void clearDraft()
    {
        
    }

    /**
     * Rebuilds the removable type tags under the type field. It does nothing unless multiple
     * thread types are enabled and the forum has thread types; the container is cleared and hidden
     * before rebuilding.
     */
    public void updateThreadTypeTagView()
    {
        if (!Feature.ENABLE_MULTIPLE_THREAD_TYPE) {
            TUtil.logError(TAG, "updateThreadTypeTagView, this feature is not supported yet!");
            return;
        }

        if (mWrapperThreadTypeTag != null &&
                getForumDetailsManager() != null &&
                getForumDetailsManager().getThreadTypeList() != null &&
                getForumDetailsManager().getThreadTypeList().size() > 0) {

            mWrapperThreadTypeTag.setVisibility(View.GONE);
            mWrapperThreadTypeTag.removeAllViews();


            // Multi-select: one tag per type id that resolves to a type. Removing a tag drops that
            // id and makes the first remaining id, or null when none are left, the single type id.
            if (getTypeIds() != null && getTypeIds().size() > 0) {

                for(String typeid : getTypeIds()) {

                    if (typeid != null) {
                        final TTypes singleType = getForumDetailsManager().getThreadTypeById(typeid);
                        if (singleType != null) {

                            View tagView = createThreadTypeTag(singleType, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getTypeIds() != null) {
                                        getTypeIds().remove(typeid);
                                        TUtil.logError(TAG, "createThreadTypeTag() deleted item [typeid: " + typeid + "], updated list size: " + getTypeIds().size());

                                        if (getTypeIds().size() > 0) {
                                            setTypeId(getTypeIds().get(0));
                                        } else {
                                            setTypeId(null);
                                        }

                                        updateThreadTypeView();
                                        checkPostCreateSteps();
                                    }
                                }
                            });

                            if (tagView != null) {
                                mWrapperThreadTypeTag.addView(tagView);
                            }
                        }
                    }
                }

                mWrapperThreadTypeTag.setVisibility(View.VISIBLE);

            } else if (getTypeId() != null) {
                // Single type: removing its tag clears both the type id and the type id list.
                final TTypes singleType = getForumDetailsManager().getThreadTypeById(getTypeId());

                View tagView = createThreadTypeTag(singleType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deletedTypeId = singleType.getId();
                        setTypeId(null);

                        getTypeIds().clear();

                        TUtil.logError(TAG, "createThreadTypeTag() deleted single item [typeid: " + deletedTypeId + "]");

                        updateThreadTypeView();
                        checkPostCreateSteps();
                    }
                });

                if (tagView != null) {
                    mWrapperThreadTypeTag.addView(tagView);
                }

                mWrapperThreadTypeTag.setVisibility(View.VISIBLE);

            } else if (!"1".equals(getForumDetailsManager().getThreadType().getRequired())) {

                // With nothing selected on a forum where a type is optional, a tag labelled as no
                // type is shown, without a click action.
                TTypes defaultTypes = new TTypes();
                defaultTypes.setId("");
                defaultTypes.setValue(getString(R.string.xd_createPost_noType));

                View tagView = createThreadTypeTag(defaultTypes, null);

                mWrapperThreadTypeTag.addView(tagView);
                mWrapperThreadTypeTag.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the type field only for a first post on a forum with thread types. The label is a
     * fixed multi-select text, the chosen type's name, the no-type text when a type is optional,
     * or else the choose prompt, which is drawn grey.
     */
    public void updateThreadTypeView()
    {
        if (getActivity() == null) {
            return;
        }

        mWrapperThreadType.setVisibility(View.GONE);
        mWrapperThreadTypeIndicator.setVisibility(View.GONE);

        if (!isFirstPost) {

            return;
        }

        String name = getString(R.string.xd_createPost_chooseType);
        mTvThreadType.setText(name);
        // Reset on every call for a first post, so an earlier exchange or seek type does not
        // linger; the price field is shown by default.
        isExchangeOrSeek = false;
        mWrapperPrice.setVisibility(View.VISIBLE);

        if (getForumDetailsManager() != null && getForumDetailsManager().getThreadTypeList() != null &&
                getForumDetailsManager().getThreadTypeList().size() > 0) {

            if (getTypeIds() != null && getTypeIds().size() > 0) {

                name = "多選";
            } else if (getTypeId() != null) {
                name = getForumDetailsManager().getThreadTypeNameById(getTypeId());
            } else if (!"1".equals(getForumDetailsManager().getThreadType().getRequired())) {
                name = getString(R.string.xd_createPost_noType);
            }

            mTvThreadType.setText(name);
            mWrapperThreadType.setVisibility(View.VISIBLE);
            mWrapperThreadTypeIndicator.setVisibility(View.VISIBLE);

            if (getTypeId() != null) {
                // isExchangeOrSeek is set only when a type id is set. With no type id it stays
                // false, as reset above.
                isExchangeOrSeek =
                        (TUtil.Null2Str(getTypeId()).equals("5") ||
                                TUtil.Null2Str(getTypeId()).equals("189")) ? true : false;


                // Price is hidden only in a second-hand forum whose selected type is one of those
                // two ids.
                if (ForumsManager.isFidSecondHand(getFid()) && isExchangeOrSeek) {
                    mWrapperPrice.setVisibility(View.GONE);
                } else {
                    mWrapperPrice.setVisibility(View.VISIBLE);
                }
            }
        }

        if (TUtil.Null2Str(name).equals(getString(R.string.xd_createPost_chooseType))) {
            mTvThreadType.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        } else {
            mTvThreadType.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        updateThreadTypeTagView();
    }

    /**
     * Shows the chosen trade method name. The default prompt, drawn grey, remains when no id is
     * set or the forum has no trade types.
     */
    public void updateTradeTypeView()
    {
        String name = getString(R.string.xd_createPost_tradeType);
        mTvTradeType.setText(name);

        if (getForumDetailsManager() != null &&
                getForumDetailsManager().getTradeTypeList() != null &&
                getForumDetailsManager().getTradeTypeList().size() > 0) {

            if (getTradeTypeId() != null && AppUtil.isValidStr(getTradeTypeId())) {
                name = getForumDetailsManager().getTradeTypeNameById(getTradeTypeId());
            }
            mTvTradeType.setText(name);
        }

        if (TUtil.Null2Str(name).equals(getString(R.string.xd_createPost_tradeType))) {
            mTvTradeType.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            mTvTradeType.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void updateSecondHandView()
    {
        // The second-hand section shows only on a first post in a second-hand forum. There the
        // draft's trade type, remark and price are copied into the fields, so mPostDraft must be
        // non-null. The trade type label is refreshed in every case.
        mWrapperSecondhand.setVisibility(View.GONE);
        mWrapperSecondhandIndicator.setVisibility(View.GONE);

        if (getFid() != null && ForumsManager.isFidSecondHand(getFid())) {

            if (isFirstPost) {
                mWrapperSecondhand.setVisibility(View.VISIBLE);
                mWrapperSecondhandIndicator.setVisibility(View.VISIBLE);

                if (mPostDraft.getTradeTypeID() != null) {
                    setTradeTypeId(mPostDraft.getTradeTypeID());
                }

                if (mPostDraft.getRemark() != null) {
                    mEtRemark.setText(mPostDraft.getRemark());
                }

                if (mPostDraft.getPrice() != null) {
                    mEtPrice.setText(mPostDraft.getPrice());
                }

            } else {
                mWrapperSecondhand.setVisibility(View.GONE);
                mWrapperSecondhandIndicator.setVisibility(View.GONE);
            }
        }

        updateTradeTypeView();
    }

    /**
     * Shows a read-only summary of the post's poll: the options in a list, plus expiry, multiple
     * choice, maximum choices and visibility. The section stays hidden when the post has no poll
     * options.
     */
    public void setupEditPollingOptionView()
    {
        TUtil.log(TAG, "setupEditPollingOptionView()");

        if (getActivity() == null || mWrapperEditPolling == null) {
            return;
        }

        mWrapperEditPolling.setVisibility(View.GONE);

        TPostEditOptions mPostEditOptions = null;
        ArrayList<TPolloptions> mPollingOptions = null;

        if (rvEditPollingOptions == null) {
            return;
        }

        if (mPostEdit != null) {

            mPostEditOptions = mPostEdit.getOptions();
            mPollingOptions = mPostEdit.getPollOptions();

            if (mPollingOptions != null && mPollingOptions.size() > 0) {

                EditPollingOptionListAdapter adapter = null;

                // The old adapter and layout manager are detached before the new ones are set.
                rvEditPollingOptions.setAdapter(null);
                rvEditPollingOptions.setLayoutManager(null);

                adapter  = new EditPollingOptionListAdapter(getActivity(), mPollingOptions);

                rvEditPollingOptions.setAdapter(adapter);
                rvEditPollingOptions.setLayoutManager(new FullyLinearLayoutManager(getActivity()));

                if (mPostEditOptions != null) {

                    String expiration = mPostEditOptions.getExpiration();
                    String visible = mPostEditOptions.getVisible();
                    String multiple = mPostEditOptions.getMultiple();
                    String streachChoice = mPostEditOptions.getMaxChoices();

                    TextView tvEditPollingExpriyDate = (TextView)getView().findViewById(R.id.tvEditPollingExpriyDate);
                    // The title shows the configured maximum of expiry days; the value beside it
                    // is the post's own expiration string.
                    tvEditPollingExpriyDate.setText(getString(R.string.xd_createPost_pollingOptionsVoteDaysTitleEntry, ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_MAX));

                    TextView tvEditPollingExpriyDateValue = (TextView)getView().findViewById(R.id.tvEditPollingExpriyDateValue);

                    tvEditPollingExpriyDateValue.setText(TUtil.Null2Str(expiration));

                    CheckBox cbEditPollingMultiple = (CheckBox)getView().findViewById(R.id.cbEditPollingMultiple);
                    // These flags are strings, and "1" means set.
                    cbEditPollingMultiple.setChecked("1".equals(multiple));

                    TextView tvEditPollingMultipleValue = (TextView)getView().findViewById(R.id.tvEditPollingMultipleValue);
                    tvEditPollingMultipleValue.setText(TUtil.Null2Str(streachChoice));

                    CheckBox cbEditPollingVisible = (CheckBox)getView().findViewById(R.id.cbEditPollingVisible);
                    // The visibility checkbox is inverted: it is ticked when visible is anything
                    // other than "1".
                    cbEditPollingVisible.setChecked(!"1".equals(visible));
                }

                mWrapperEditPolling.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Collects the ids of remote attachments whose location is not shown, skipping null entries.
     * An empty list comes back when the draft or its remote attachments are missing.
     */
    private ArrayList<String> getHiddenLocationTag_aids()
    {
        ArrayList<String> aids = new ArrayList<>();
        if (getPostDraft() == null) return aids;

        if (!AppUtil.isValidList(getPostDraft().getRemoteAttachments())) return aids;
        ArrayList<TAttachment> attachments = getPostDraft().getRemoteAttachments();
        for(TAttachment a : attachments) {

            if (a == null) continue;
            if (!a.isShowLocation()) {
                aids.add(a.getAid());
            }
        }

        return aids;
    }

    /**
     * Binds each poll option's value text into a row; a null option list becomes empty, so the
     * item count is zero.
     */
    public class EditPollingOptionListAdapter extends RecyclerView.Adapter<EditPollingOptionListAdapter.ItemViewHolder> {

        private final ArrayList<TPolloptions> mPollingOptions;

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView tvPollingOption;

            public ItemViewHolder(View view) {
                super(view);

                tvPollingOption = (TextView)view.findViewById(R.id.tvPollingOption);
            }
        }

        public EditPollingOptionListAdapter(Context context, ArrayList<TPolloptions> data) {
            // The context argument is not kept; rows inflate from the parent's context instead.
            mPollingOptions = (data != null ? data : new ArrayList<TPolloptions>());
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_post_edit_polling_option, viewGroup, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position)
        {
            TPolloptions option = getItem(position);
            holder.tvPollingOption.setText(TUtil.Null2Str(option.getPollOptionValue()));
        }

        @Override
        public int getItemCount()
        {
            return mPollingOptions.size();
        }

        public TPolloptions getItem(int position)
        {
            return mPollingOptions.get(position);
        }

    }

}

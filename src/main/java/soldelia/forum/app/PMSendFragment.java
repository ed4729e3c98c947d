/*
 * Composes and sends a private message, either new, a reply or a forward, in a form with send-to,
 * title and content fields. Each field drives a check-point view, and sending is allowed only when
 * all of them pass. On start it loads the member's info to set how many buddies may be picked, and
 * for a reply or forward it fetches a template that fills the subject and shows the quoted
 * message. Buddy picks arrive as an EventBus message and become removable tags that lock the typed
 * send-to field. Send first passes a login check and an optional IM activation check, then posts
 * the message and closes the activity on success.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TPm;
import soldelia.forum.dto.TPmPrepareWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;
import soldelia.ui.FlowLayout;

/**
 * Extends the shared editor fragment: the title and content editors, the draft and the form
 * wrapper come from the superclass, and this class adds recipients, the quote view and the check
 * points.
 */
public class PMSendFragment extends EditorReactBaseFragment implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "PMSendFragment";
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    public static final String BUNDLE_KEY_MEMBER_INFO = "BUNDLE_KEY_MEMBER_INFO";
    public static final String BUNDLE_KEY_PM_PREPARE = "BUNDLE_KEY_PM_PREPARE";
    public static final String BUNDLE_KEY_SEND_TO_BUDDY = "sendtoBuddy";
    public static final String BUNDLE_KEY_PM_ACTION = "do";
    public static final String BUNDLE_KEY_PMID = "pmid";

    /**
     * Launch intent unpacked from the arguments in onViewCreated; it supplies the preset
     * recipient, the PM action and the PM id.
     */
    protected Intent mIntent;
    /**
     * Current member, restored from saved state or fetched, and the source of the buddy-selection
     * limit.
     */
    protected TMember mMemberInfo;
    /**
     * Reply or forward template from the server. It is saved across recreation, so the template
     * request is not sent again.
     */
    protected TPm mPmPrepare;
    /**
     * Preset recipient from the intent. It fills the send-to field when nothing else is chosen and
     * supplies the forum and thread ids sent with the PM.
     */
    protected TBuddy mSendtoBuddy;
    /**
     * Buddies picked as recipients. While it is non-empty it takes priority over the typed
     * username and disables that field.
     */
    protected ArrayList<TBuddy> mMsgToBuddys;

    /**
     * Check points in the order they are added in onViewCreated; checkPass needs all of them to
     * pass. The list is cleared in onDestroyView so a new view does not add them twice.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<PostCheckPointView>();

    public static final int DIVISOR_MAX_BUDDYS = 10;
    public static final int MAX_MSG_TO_BUDDYS = 0;
    /**
     * Starts at 0, so the buddy picker will not open until setMaxMsgToBuddys has run with a member
     * whose limit is large enough.
     */
    protected int mMaxMsgToBuddys = MAX_MSG_TO_BUDDYS;
    /**
     * Action extra: "reply" and "forward" get a quoted template, and any other value is treated as
     * a new PM in the analytics switch.
     */
    protected String mPmAction;
    protected String mPmid;

    protected PostCheckPointView cpvSendTo;
    protected PostCheckPointView cpvTitle;
    protected PostCheckPointView cpvContent;
    protected EditText mEtSendTo;
    protected FlowLayout wrapperMsgToBuddys;
    protected WebView wvPmQuote;

    protected IconView btnPmAdd;

    // Show the add-buddy button only while the send-to field is empty
    private final TextWatcher mSendToTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Null, empty or whitespace-only text shows the add button; any other text hides it,
            // so typing a name and picking buddies cannot be done at once. Check points are
            // rechecked on every edit.
            setBtnAddBuddy(editable == null || editable.toString().trim().length() <= 0);
            checkPostCreateSteps();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };

    /**
     * Builds one removable tag for a buddy. The tag is inflated with no parent and then added to
     * the flow layout by updateBubbyListViews.
     */
    private View createBuddyTag(final TBuddy buddy) {
        View buddyTag = LayoutInflater.from(getActivity()).inflate(R.layout.view_buddy_tag, null);

        TextView tvTag = (TextView) buddyTag.findViewById(R.id.tvTag);
        tvTag.setText(TUtil.Null2Str(buddy.getUsername()));

        View btnTagDelete = buddyTag.findViewById(R.id.btnTagDelete);
        btnTagDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mMsgToBuddys != null) {
                    // ArrayList.remove(Object) drops the first element equal to this buddy. The
                    // whole tag list is then rebuilt, which also re-enables the send-to field once
                    // the list is empty.
                    mMsgToBuddys.remove(buddy);
                    updateBubbyListViews();
                    TUtil.logError(TAG, "createBuddyTag() deleted item, " + "updated mMsgToBuddys size: " + mMsgToBuddys.size());
                }
            }
        });
        return buddyTag;
    }

    /**
     * Reloads the member's info only when the fragment is attached and a user is logged in;
     * otherwise the limit stays at its current value.
     */
    private void fireMemberMyInfo() {
        if (getActivity() == null) {
            return;
        }
        if (UserManager.isLoggedIn() == false) {
            return;
        }

        AppUtil.showWaitDialog(getActivity());
        MyInfoManager.getInstance(getActivity()).reload(new MyInfoManager.Callbacks() {
            @Override
            public void onSyncDone(boolean success, TMemberWrapper response, VolleyError error) {
                // The wait dialog is closed before the attachment check, so it does not stay open
                // if the fragment was detached while loading.
                AppUtil.closeWaitDialog();

                if (getActivity() == null) {
                    return;
                }
                if (success) {
                    mMemberInfo = response.getMember();
                    setMaxMsgToBuddys(mMemberInfo);

                    TUtil.logError(TAG, "fireMemberMyInfo() " + "mMaxMsgToBuddys: " + mMaxMsgToBuddys);
                } else {
                    String errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                    AppUtil.showDlg(getActivity(), errorMsg);
                }

            }
        }, TAG);
    }

    /**
     * Requests the reply or forward template; both the action and the PM id must be valid strings.
     */
    private void firePmPrepareTemplate() {
        if (!AppUtil.isValidStr(mPmAction) || !AppUtil.isValidStr(mPmid)) {
            return;
        }

        AppUtil.showWaitDialog(getActivity());

        TPhoneService.newInstance(this).getPmPrepare(
                new Response.Listener<TPmPrepareWrapper>() {
                    @Override
                    public void onResponse(final TPmPrepareWrapper response) {
                        AppUtil.closeWaitDialog();

                        if (getActivity() == null) {
                            return;
                        }
                        if (response != null) {
                            mPmPrepare = response.getPmPrepare();
                            if (mPmPrepare != null) {
                                String subject = TUtil.Null2Str(mPmPrepare.getSubject());
                                // The subject goes into both the draft and the title editor, so
                                // the check points and the sent title agree.
                                getPostDraft().setSubject(subject);
                                mEtTitle.setText(subject);

                                // Only a forward copies the rest of the draft into the views; a
                                // reply keeps only the subject and the quote.
                                if ("forward".equals(mPmAction)) {
                                    loadPostDraftIntoViews();
                                    TUtil.log(TAG, "firePmPrepareTemplate() PM FORWARD load post draft into views!");
                                }

                                updatePmQuoteView();
                            }

                        }
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(final VolleyError error) {
                        AppUtil.closeWaitDialog();
                        // The base listener is tried first; if it does not handle the error, a
                        // dialog shows the error message. Either way the error counts as handled.
                        if (super.handleErrorResponse(error)) {
                            return true;
                        }

                        if (getActivity() != null) {
                            String errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                            AppUtil.showDlg(getActivity(), errorMsg);
                        }
                        return true;
                    }
                },
                mPmid,
                mPmAction
        );
    }

    /**
     * Opens the buddy picker with the limit and the current picks. The activity starts it, so the
     * request code comes back to the activity's result handler.
     */
    private void gotoAddBuddyPage() {
        if (mMaxMsgToBuddys > 0) {
            Intent intent = new Intent(getActivity(), PMBuddyListActivity.class);
            intent.putExtra("ARGS_MAX_SELECTION", mMaxMsgToBuddys);
            intent.putExtra("ARGS_PRE_SELECTION", mMsgToBuddys);
            getActivity().startActivityForResult(intent, IConstant.REQUEST_PM_BUDDY_LIST_ADD);
        } else {
            TUtil.logError(TAG, "gotoAddBuddyPage(): mMaxMsgToBuddys: " + mMaxMsgToBuddys);
        }
    }

    /**
     * Runs after the IM lookup for the recipient. Statuses "0" and "1" send at once, "2" hands off
     * to the activation flow with the member's uid, and any other status only closes the wait
     * dialog.
     */
    private void onImCheckResult(final TMember member, final String imStatus, final String activeDate) {
        AppUtil.closeWaitDialog();
        switch (imStatus) {
            case "0":
            case "1":
                fireSubmit();
                break;
            case "2":
                if (member != null) {
                    NeardIMUtil.checkImActivationStatusForPMSend(getActivity(),
                            mPmAction,
                            member.getUid());
                }
                break;
        }
    }

    /**
     * Handles toolbar menu clicks; only the send item does anything. Returns null as its Kotlin
     * Unit result.
     */
    private Unit onMenuAction(Integer menuResId) {
        if (menuResId == R.id.pm_send) {
            // Check is current user has login?
            AuthenticationFun.LoginDoneMsg loginMsg = new AuthenticationFun.LoginDoneMsg("ACTION_TAG_SEND_PM", TAG, null, 0);
            Intent checkIntent = new Intent();
            checkIntent.putExtra("actionMsg", loginMsg);
            // When the registration-flow feature is on and the user is not valid for the action,
            // the send stops here. The login message with tag ACTION_TAG_SEND_PM goes along in the
            // intent and matches the tag checked in the LoginDoneMsg handler.
            if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW
                    && !AuthenticationFun.isValidUserForAction(getActivity(), TAG, checkIntent)) {
                return null;
            }

            // Focus is cleared and the draft refreshed before the check, so text still being
            // edited counts toward the check points.
            clearAllViewsFocus();
            updatePostDraft();
            checkPostCreateSteps();

            if (checkPass()) {
                if (getActivity() != null) {
                    if (NeardIMUtil.isFeatureOn(getActivity())) {
                        String strSendTo = mEtSendTo.getText().toString().trim();
                        ArrayList<TBuddy> merberList = mPostDraft.getMsgToBuddys();
                        if (merberList != null
                                && merberList.size() > 0
                                && !TextUtils.isEmpty(merberList.get(0).getUsername())) {
                            // The first picked buddy's username replaces the typed text for the IM
                            // check. For example, picks [alice, bob] with an empty field check
                            // "alice".
                            strSendTo = merberList.get(0).getUsername();
                        }
                        AppUtil.showWaitDialog(getActivity());
                        NeardIMUtil.checkImActivationStatusByUsername(getActivity(),
                                strSendTo,
                                (member, imStatus, activeDate) -> onImCheckResult(member, imStatus, activeDate));
                    } else {
                        fireSubmit();
                    }
                }
            } else {
                AppUtil.showDlg(getActivity(), getString(R.string.xd_createPost_notCompleteError));
            }
        }
        return null;
    }


    /**
     * Wraps the launch intent in the arguments so onViewCreated can read it back after recreation.
     */
    public static PMSendFragment newInstance(Intent intent) {
        PMSendFragment fragment = new PMSendFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    private void setBtnAddBuddy(boolean isVisible) {
        if (btnPmAdd != null) {
            btnPmAdd.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateAllViews() {
        TUtil.log(TAG, "updateAllViews");
        updateSendToView();
        updatePmQuoteView();
        checkPostCreateSteps();
    }

    /**
     * Show quoted PM body of reply/forward PM
     */
    private void updatePmQuoteView() {
        // The quote is shown only when there is an action, a loaded template and a live WebView;
        // it stays hidden for a new PM.
        if (mPmAction == null || mPmPrepare == null || wvPmQuote == null) {
            return;
        }

        wvPmQuote.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                TUtil.log("Page Loaded!");
                if (getActivity() == null) {
                    return;
                }

                wvPmQuote.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks every link navigation, so tapping a link in the quote does
                // nothing inside the WebView.
                return true;
            }


        });

        StringBuilder postHtml = new StringBuilder();
        // A style block goes before the message HTML so links are underlined and coloured for the
        // dark or light theme.
        postHtml.append("<style>a{cursor:pointer;text-decoration:underline;}.usertag,.usertag span{color:#039BE5 !important;text-decoration: none;}" + (SettingManager.getDarkMode() ? "a{color:#5AC8FA;}" : "a{color:#007ABC;}") + "</style>");
        postHtml.append(mPmPrepare.getMessageHtml());
        // The asset base URL lets relative references in the quoted HTML resolve against the app's
        // bundled assets.
        wvPmQuote.loadDataWithBaseURL("file:///android_asset/", postHtml.toString(),
                "text/html", "utf-8", null);
    }

    @Override
    public void appendLayoutPaddingBottom() {
        if (getActivity() == null) {
            return;
        }

        if (mWrapperForm != null && mHeaderOffset != null) {
            int scrollOffset = 0;
            int rootHeight = 0;
            int bottomPadding = 0;
            int screenHeight = DeviceUtil.getScreenHeightPx(getActivity());

            // measure(0, 0) passes UNSPECIFIED specs, so the form reports its natural height
            // whatever the screen limits are.
            mWrapperForm.measure(0, 0);
            rootHeight = mWrapperForm.getMeasuredHeight();

            if (rootHeight > 0 && screenHeight > 0) {
                // Padding fills the rest of the screen. For example, a 1920 px screen and a 1200
                // px form give 720 px, so the last field can scroll up to the top.
                bottomPadding = screenHeight - rootHeight;
            } else {
                // Fallback when either height is 0: half the screen height, treated as dips and
                // converted to pixels. A 0 screen height gives 0.
                bottomPadding = TUtil.convertDipToPx(getActivity(), screenHeight / 2);
            }
            mWrapperForm.setPadding(0, scrollOffset, 0, bottomPadding);
            TUtil.logError(TAG, "appendLayoutPaddingBottom() scrollOffset: " + scrollOffset + ", rootHeight: " + rootHeight + ", ScreenHeight: " + screenHeight + ", bottomPadding: " + bottomPadding);
        }
    }

    /**
     * Returns false at the first check point not in Pass state. An empty list returns true.
     */
    public boolean checkPass() {
        for (PostCheckPointView postCheckPointView : mPostCheckPointViews) {
            if (postCheckPointView.getCheckPointState() == PostCheckPointView.CheckPointState.Pass) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkPostCreateSteps() {
        // Check points
        cpvSendTo.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        if (mMsgToBuddys != null && mMsgToBuddys.size() > 0) {
            cpvSendTo.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else if (mEtSendTo != null && TUtil.Null2Str(mEtSendTo.getText().toString()).trim().length() > 0) {
            cpvSendTo.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }

        if (mEtTitle != null && TUtil.Null2Str(mEtTitle.getText().toString()).trim().length() > 0) {
            cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else {
            cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        // Content passes when the draft or the editor has non-blank text, so either source is
        // enough.
        if (getPostDraft() != null && TUtil.Null2Str(getPostDraft().getContent()).trim().length() > 0) {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else if (mEtContent != null && TUtil.Null2Str(mEtContent.getText().toString()).trim().length() > 0) {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
        for (PostCheckPointView postCheckPointView : mPostCheckPointViews) {
            TUtil.logError(TAG, String.format("- %s: %s", postCheckPointView.getTag(), postCheckPointView.getCheckPointState()));
        }
    }

    /**
     * Builds and posts the PM from the draft. The typed recipient is used unless buddies are
     * picked.
     */
    public void fireSubmit() {
        TUtil.log(TAG, "fireSubmit()");
        if (mPostDraft == null) {
            return;
        }

        String sendToUsername = mEtSendTo.getText().toString().trim();
        String title = TUtil.Null2Str(mPostDraft.getSubject()).trim();
        String content = TUtil.Null2Str(mPostDraft.getContent()).trim();
        String fromFid = null;
        String fromTid = null;
        if (mSendtoBuddy != null) {
            fromFid = mSendtoBuddy.getFromFid();
            fromTid = mSendtoBuddy.getFromTid();
        }

        ArrayList<String> sendToUsernames = null;

        List<TBuddy> sendToBuddysList = mPostDraft.getMsgToBuddys();
        // With picked buddies the single username is blanked and the list is sent instead. Buddies
        // with a null uid are skipped, so a list of only such buddies sends an empty list.
        if (sendToBuddysList != null && !sendToBuddysList.isEmpty()) {
            sendToUsernames = new ArrayList<>();
            sendToUsername = "";
            for (TBuddy buddy : sendToBuddysList) {
                if (buddy != null && buddy.getUid() != null) {
                    sendToUsernames.add(buddy.getUsername());
                }
            }
        }

        if (mPmPrepare != null) {
            // The template message goes above the user's text with a blank line between. For
            // example, template "Hi" and content "OK" give "Hi\n\nOK". An empty template leaves
            // the content as it is.
            if ("reply".equals(mPmAction) || "forward".equals(mPmAction)) {
                String pmMsg = TUtil.Null2Str(mPmPrepare.getMessage());
                if (pmMsg.length() > 0) {
                    content = pmMsg + "\n\n" + content;
                    TUtil.log(TAG, "fireSubmit() insert PM Reply template into content");
                }
            }
        }

        AppUtil.showWaitDialog(getActivity());

        TPhoneService.newInstance(this).sendPm(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(final TStatusWrapper response) {
                        AppUtil.closeWaitDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        TStatus status = null;
                        if (response != null) {
                            status = response.getStatus();
                            String messageToShow = null;
                            if (status != null) {
                                if (status.getMessage() != null) {

                                    messageToShow = status.getMessage();
                                }
                            }

                            // The activity is closed with RESULT_OK from the runnable passed to
                            // the status toast; the analytics event is logged whether or not that
                            // runnable runs.
                            AppUtil.showToastStatusMsg(getActivity(), response, new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        Intent resultIntent = new Intent();
                                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                        getActivity().supportFinishAfterTransition();
                                    }
                                }
                            });

                            FaLegacyHelper.logSendPM(getActivity());
                        }
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(final VolleyError error) {
                        AppUtil.closeWaitDialog();
                        if (super.handleErrorResponse(error)) {
                            return true;
                        }

                        if (getActivity() != null) {
                            String errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                            AppUtil.showDlg(getActivity(), errorMsg);
                        }
                        return true;
                    }
                },
                sendToUsername,
                sendToUsernames,
                title,
                content,
                "0",
                fromFid,
                fromTid
        );
    }

    /**
     * The PM form keeps no local draft, so the three draft hooks do nothing.
     */
    @Override
    public void saveDraft() {
        // Not apply to PM Send page
    }

    @Override
    public PostDraft loadDraft() {
        // Not apply to PM Send page
        return null;
    }

    @Override
    public boolean clearDraft() {
        // Not apply to PM Send page
        return false;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_newPmForm);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the padding comes first, then the buddy limit (from memory or fetched)
        // and the template, and the views last, using whatever state is already loaded.
        appendLayoutPaddingBottom();
        updateMemberMyInfo();
        updatePmPrepareTemplate();
        updateAllViews();
    }

    @Override
    public void onClick(final View view) {
        // The keyboard is hidden on every click before the click is dispatched.
        TUtil.hideKeyboard(getActivity());

        switch (view.getId()) {
            case R.id.btnPmAdd:
                gotoAddBuddyPage();
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm_send, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {

        // The check-point list is cleared and the WebView recycled before the superclass tears
        // down the view.
        mPostCheckPointViews.clear();

        if (wvPmQuote != null) {
            TUtil.recycleWebView(wvPmQuote);
            wvPmQuote = null;
        }

        super.onDestroyView();
    }

    /**
     * Receives the buddy picks. It copies the list, so later edits by the sender do not affect
     * this fragment. A null message or list is ignored.
     */
    public void onEventMainThread(ActionAddBuddyMsg msg) {
        TUtil.log(TAG, "onEventMainThread() ActionAddBuddyMsg");
        if (msg == null || msg.buddyList == null) {
            return;
        }
        mMsgToBuddys = new ArrayList<>(msg.buddyList);
        TUtil.logError(TAG, "onEventMainThread() ActionAddBuddyMsg buddyList: " + GsonHelper.getGson().toJson(mMsgToBuddys));

        updateBubbyListViews();
    }

    @Override
    public void onFocusChange(final View view, final boolean isFocused) {
        // Check points on unfocus event for the EditTexts
        if (isFocused == false) {
            // Check points are rechecked only when an EditText loses focus, not when it gains it.
            TUtil.logError(TAG, "unfocus on EditText");

            checkPostCreateSteps();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isConsumed = super.onKeyDown(keyCode, event);
        TUtil.logError(TAG, "onKeyDown isConsumed: " + isConsumed);
        if (isConsumed) {

        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // A back press the superclass did not consume, and that is not a key repeat,
                    // closes the form with RESULT_CANCELED. The method still returns the
                    // superclass result.
                    if (event.getRepeatCount() == 0) {
                        checkPostCreateSteps();
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().supportFinishAfterTransition();
                        }
                    }
                    break;
            }
        }
        return isConsumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check if exist sticky message
        ActionAddBuddyMsg stickyEvent = EventBus.getDefault().getStickyEvent(ActionAddBuddyMsg.class);
        if (stickyEvent != null) {
            TUtil.log(TAG, "onResume() EventBus StickyEvent found: ActionAddBuddyMsg");
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Member info and the template are saved so that after recreation updateMemberMyInfo and
        // updatePmPrepareTemplate skip their network requests.
        outState.putSerializable(BUNDLE_KEY_MEMBER_INFO, mMemberInfo);
        outState.putSerializable(BUNDLE_KEY_PM_PREPARE, mPmPrepare);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers any pending buddy-pick or login message right away; it
        // pairs with unregister in onStop.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        // Arguments are read before the superclass sets up the views, so mPmAction and mPmid are
        // ready for later steps.
        Bundle data = getArguments();
        if (data != null) {
            mIntent = data.getParcelable(BUNDLE_KEY_INTENT);
            if (mIntent == null) {
                mIntent = new Intent();
            }

            mSendtoBuddy = (TBuddy) mIntent.getSerializableExtra(BUNDLE_KEY_SEND_TO_BUDDY);
            mPmAction = mIntent.getStringExtra(BUNDLE_KEY_PM_ACTION);
            mPmid = mIntent.getStringExtra(BUNDLE_KEY_PMID);

            String fromWhere = getString(R.string.xd_ga_pmList);
            String topicOfWhichPage = "PM List";
            // The analytics source comes from the preset buddy. Values not matched below keep the
            // page name "PM List".
            if (mSendtoBuddy != null) {
                fromWhere = mSendtoBuddy.getGa_from();

                switch (fromWhere) {
                    case "pm_content":
                        topicOfWhichPage = "PM Content";
                        break;
                    case "pm_outbox_list":
                        topicOfWhichPage = "PM Outbox List";
                        break;
                    case "pm_inbox_list":
                        topicOfWhichPage = "PM Inbox List";
                        break;
                    case "member_info":
                        topicOfWhichPage = "Member Info";
                        break;
                    case "post_list":
                        topicOfWhichPage = "Post List";
                        break;
                    case "pm_list":
                        topicOfWhichPage = "PM List";
                        break;
                }

            }

            // A null action counts as an empty string and is logged as a new PM.
            switch (TUtil.Null2Str(mPmAction)) {
                case "reply":
                    GAHelper.log_click_on_reply_pm_event(getActivity(), topicOfWhichPage, fromWhere);
                    break;
                case "forward":
                    GAHelper.log_click_on_forward_pm_event(getActivity(), topicOfWhichPage, fromWhere);
                    break;
                default:
                    GAHelper.log_click_on_create_pm_event(getActivity(), topicOfWhichPage, fromWhere);
            }
        }
        super.onViewCreated(view, savedInstanceState);

        // The list is created only if nothing, such as a restored draft, filled it earlier.
        if (mMsgToBuddys == null) {
            mMsgToBuddys = new ArrayList<>();
        }

        cpvSendTo = (PostCheckPointView) view.findViewById(R.id.cpvSendTo);
        cpvTitle = (PostCheckPointView) view.findViewById(R.id.cpvTitle);
        cpvContent = (PostCheckPointView) view.findViewById(R.id.cpvContent);

        mPostCheckPointViews.add(cpvSendTo);
        mPostCheckPointViews.add(cpvTitle);
        mPostCheckPointViews.add(cpvContent);

        mEtSendTo = (EditText) view.findViewById(R.id.etSendTo);
        mEtSendTo.setOnFocusChangeListener(this);
        mEtSendTo.addTextChangedListener(mSendToTextWatcher);

        // The inherited title editor is touched only after the superclass call, and it shares the
        // focus handler that rechecks the check points.
        mEtTitle.setOnFocusChangeListener(this);

        wrapperMsgToBuddys = (FlowLayout) view.findViewById(R.id.wrapperMsgToBuddys);

        wvPmQuote = (WebView) view.findViewById(R.id.wvPmQuote);
        // Hidden until the quoted page finishes loading.
        wvPmQuote.setVisibility(View.GONE);
        ThemeHelper.applyNightModeForWebview(getContext(), wvPmQuote.getSettings());

        btnPmAdd = (IconView) view.findViewById(R.id.btnPmAdd);
        btnPmAdd.setOnClickListener(this);

        AppToolbar appToolbar = (AppToolbar) view.findViewById(R.id.app_toolbar);
        appToolbar.addMenu(
                R.menu.menu_pm_send,
                menuResId -> onMenuAction(menuResId)
        );

        // An early check so the check points show their first state before any data loads.
        checkPostCreateSteps();

        EmoKeyboardView.GaKeyboardButton ga = new EmoKeyboardView.GaKeyboardButton();
        ga.setGa_from(getScreenName());
        ga.setFid("pm");
        setGaInfo(ga);
    }

    @Override
    public void restorePostDraftContent(PostDraft postDraft) {
        super.restorePostDraftContent(postDraft);
        if (getPostDraft() != null && getPostDraft().getMsgToBuddys() != null) {
            // Uses the draft's own list object, not a copy, so later edits to the picks also
            // change that draft list.
            mMsgToBuddys = getPostDraft().getMsgToBuddys();
        }
    }

    @Override
    public void restoreStates(final Bundle savedInstanceState) {
        // Nothing is restored without saved state; the superclass is not called in that case
        // either.
        if (savedInstanceState == null) {
            return;
        }

        super.restoreStates(savedInstanceState);

        if (savedInstanceState.containsKey(BUNDLE_KEY_MEMBER_INFO)) {
            mMemberInfo = (TMember) savedInstanceState.getSerializable(BUNDLE_KEY_MEMBER_INFO);
        }
        if (savedInstanceState.containsKey(BUNDLE_KEY_PM_PREPARE)) {
            mPmPrepare = (TPm) savedInstanceState.getSerializable(BUNDLE_KEY_PM_PREPARE);
        }
    }

    /**
     * Sets the buddy-pick limit from the member's PM maximum, parsed with 0 as its default. The
     * quotient is capped at 1: "25" gives 2, which becomes 1, while "9" gives 0, so the picker
     * will not open. A null member leaves the limit unchanged.
     */
    public void setMaxMsgToBuddys(final TMember member) {
        if (member != null) {
            int pmMax = NumberUtil.parseInt(member.getPmMax(), 0);
            mMaxMsgToBuddys = pmMax / DIVISOR_MAX_BUDDYS;
            if (mMaxMsgToBuddys > 0) {
                mMaxMsgToBuddys = 1;
            }
        }
    }

    /**
     * Updates the send-to field state first, then redraws every tag from the list. Check points
     * run even when the layout is missing.
     */
    public void updateBubbyListViews() {
        if (wrapperMsgToBuddys != null) {
            updateSendToViewState();
            wrapperMsgToBuddys.removeAllViews();

            if (mMsgToBuddys != null && mMsgToBuddys.size() > 0) {

                for (TBuddy buddy : mMsgToBuddys) {
                    if (buddy != null) {
                        View buddyTag = createBuddyTag(buddy);
                        wrapperMsgToBuddys.addView(buddyTag);
                    }
                }
            }
        }
        checkPostCreateSteps();
    }

    /**
     * Uses the saved member if there is one; otherwise it fetches the member, which updates the
     * limit later.
     */
    public void updateMemberMyInfo() {
        if (mMemberInfo != null) {
            setMaxMsgToBuddys(mMemberInfo);
        } else {
            fireMemberMyInfo();
        }
    }

    public void updatePmPrepareTemplate() {
        if (mPmAction == null || mPmid == null) {
            return;
        }
        // The template is fetched only if none was restored, so a rotation does not reload it.
        if (mPmPrepare == null) {
            firePmPrepareTemplate();
        }
    }

    @Override
    public PostDraft updatePostDraft() {
        PostDraft postDraft = super.updatePostDraft();
        // Stores the same list object in the draft, so fireSubmit and the IM check read the
        // current picks.
        postDraft.setMsgToBuddys(mMsgToBuddys);
        TUtil.log(TAG, ">>> updatePostDraft() setMsgToBuddys saved! size: " + mMsgToBuddys.size());

        setPostDraft(postDraft);
        return postDraft;
    }

    /**
     * Bind sendTo value to view
     */
    public void updateSendToView() {
        // Picked buddies take priority. Otherwise the preset recipient's name fills the field only
        // if it is blank, so text the user typed is kept.
        if (mMsgToBuddys != null && mMsgToBuddys.size() > 0) {
            updateBubbyListViews();
        } else if (mEtSendTo != null) {
            String existingText = TUtil.Null2Str(mEtSendTo.getText().toString().trim());
            if (existingText.length() < 1) {
                if (mSendtoBuddy != null) {
                    mEtSendTo.setText(mSendtoBuddy.getUsername());
                }
            }
        }

    }

    public void updateSendToViewState() {
        if (mEtSendTo == null) {
            return;
        }

        if (mMsgToBuddys != null && mMsgToBuddys.size() > 0) {
            // Clearing the text also fires the text watcher, which shows the add button again and
            // rechecks the check points; the field is then disabled while buddies are picked.
            mEtSendTo.clearFocus();
            mEtSendTo.setText("");
            mEtSendTo.setEnabled(false);
        } else {
            mEtSendTo.setEnabled(true);
        }
    }

    /**
     * Only a login message tagged ACTION_TAG_SEND_PM is taken out of the sticky store; others are
     * left for their own handlers. Nothing is sent again here.
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg loginDoneMsg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(loginDoneMsg) + ")");
        if (loginDoneMsg == null || !loginDoneMsg.action.equals("ACTION_TAG_SEND_PM")) {
            return;
        }
        // "Consume" the sticky event
        if (loginDoneMsg != null) {
            EventBus.getDefault().removeStickyEvent(loginDoneMsg);
        }
    }

    /**
     * EventBus message that carries the chosen buddies to onEventMainThread.
     */
    public static class ActionAddBuddyMsg {
        public List<TBuddy> buddyList;

        public ActionAddBuddyMsg(List<TBuddy> buddyList) {
            this.buddyList = buddyList;
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit dispatchMenuAction(PMSendFragment self, Integer menuResId) {
        // Static entry point that forwards to the private menu handler and returns its result.
        return self.onMenuAction(menuResId);
    }
}

/*
 * Runs a scripted, guided version of the create-post form: an intro overlay, then hint bubbles
 * that lead through picking a forum, typing a title and body, and submitting. Each run of
 * checkPostCreateSteps sets checkpoint states and calls onOffBubble_ByStep, which hides the
 * finished step's bubble and shows the next one. The first focus on the title or body types fixed
 * text into it through the shared autoTyping runnable. Meanwhile pendingRunnable re-highlights the
 * current step every eight seconds. Submitting sends nothing: it logs whether the autofill texts
 * were kept and, on a tap, hands them to EarnPointsTutorial_PostlistFragment.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TTypes;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostDraftManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.UserManager;

import unnamed.LogNumberHelpers;
import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

/**
 * Acts as its own ForumDetailsManager callback, as the click listener for the submit button, forum
 * picker and input shield, and as the focus listener for the title field.
 */
public class EarnPointsTutorial_CreatepostFragment extends PostReactBaseFragment implements ForumDetailsManager.Callbacks, View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = EarnPointsTutorial_CreatepostFragment.class.getSimpleName();
    // UI
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();
    /**
     * Scroll target found by showAlertWithCheckPassFailedRemarks; it is null outside that method,
     * which resets it after use.
     */
    private View mFirstFailedCheckPoint = null;
    /**
     * Submit button; it only gets a click listener once the body autofill finishes with its bubble
     * shown, so taps before then do nothing.
     */
    private View btnSubmit;
    private final ArrayList<TTypes> mTradeTypes = new ArrayList<>();
    /**
     * True only for type ids "5" and "189", as set by updateThreadTypeView; together with a
     * second-hand forum it hides the price field.
     */
    private boolean isExchangeOrSeek = false;
    private boolean isSubmitSuccess = false;

    /**
     * isTitleBubbleShown turns true when step1 shows the title bubble, and isContentBubbleShown
     * when the title autofill ends; pendingRunnable uses both to pick which control to highlight.
     */
    private boolean isTitleBubbleShown = false;
    private boolean isContentBubbleShown = false;
    private boolean isForumSelectionBubbleShown = false;

    /**
     * Hint bubbles created by addAllBubbleViews. They stay null until the intro overlay is
     * dismissed, hence the null checks wherever they are shown or hidden.
     */
    private ImageView bubble_title;
    private ImageView bubble_content;
    private ImageView bubble_submit;
    private ImageView bubble_forumSelection;
    private LinearLayout rlWrapperContent;
    private LinearLayout rlWrapperTitle;
    private RelativeLayout rlRoot;
    /**
     * Set by step3 once the body holds text; together with both autofill flags it allows the
     * submit bubble, and it makes pendingRunnable move on to the submit button.
     */
    private boolean canShowSubmitBubble = false;

    /**
     * Autofill state shared with autoTyping: each *_autoFilled flag is set on its field's first
     * focus, autoFillStr holds the text being typed, and autoType_index is the length of the
     * prefix to show next.
     */
    private boolean title_autoFilled = false;
    private boolean content_autoFilled = false;
    private int autoType_index = 0;
    private String autoFillStr;

    /**
     * False until the first tap on the intro overlay, which swaps in the second GIF; the next tap
     * removes the overlay and adds the bubbles.
     */
    private boolean isIntroDismissed = false;
    /**
     * Only set in onConfigurationChanged; when true, the bubbles are built at 80% of their normal
     * size with smaller top margins.
     */
    private boolean isWiredDevice = false;
    /**
     * Forum ids before and after the last forum change in onEventMainThread, written to the
     * saved-state bundle.
     */
    private String fid_from;
    private String fid_to;

    boolean isPostAllowed = false;
    boolean isPostAttachmentAllowed = true;
    boolean isPostPollingAllowed = true;
    boolean hasPostAttachment = false;
    boolean hasPostPolling = false;
    String errMsg = null;

    /**
     * Runs pendingRunnable and autoTyping on the thread that creates the fragment.
     */
    Handler handler = new Handler();
    private final int DELAY_TIME_POST_DRAFT_AUTO_SAVE = 500;
    PostDraftManager mPostDraftManager = null;
    Handler mHandler = new Handler();
    private View mInputShieldView_Step1;

    /**
     * Bundle keys under which onSaveInstanceState stores fid_from and fid_to.
     */
    public static final String BUNDLE_KEY_FID_FROM = "BUNDLE_KEY_FID_FROM";
    public static final String BUNDLE_KEY_FID_TO = "BUNDLE_KEY_FID_TO";
    public static final String BUNDLE_KEY_THREAD_CREATED = "BUNDLE_KEY_THREAD_CREATED";

    /**
     * Takes no arguments; the fragment's state comes from clearAll in onViewCreated.
     */
    public static EarnPointsTutorial_CreatepostFragment newInstance() {
        EarnPointsTutorial_CreatepostFragment instance = new EarnPointsTutorial_CreatepostFragment();
        return instance;
    }

    /**
     * Returns true only if every registered checkpoint is in Pass, stopping at the first that is
     * not; an empty list returns true. Call checkPostCreateSteps first so the states are current,
     * as onClick does.
     */
    public boolean checkPass() {
        boolean ret = true;
        for (PostCheckPointView cpView : mPostCheckPointViews) {
            if (cpView.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
                ret = false;
                TUtil.log(TAG, cpView.getId() + "fail");
                break;
            } else {
                TUtil.log(TAG, cpView.getId() + "pass");
            }
        }
        return ret;
    }

    /**
     * Recomputes every checkpoint from the current form. Without a forum it makes the picker
     * Active and all others Inactive, then returns, so no later step can pass before a forum is
     * chosen. Each passing step also calls onOffBubble_ByStep to move the bubbles on. Called on
     * title focus loss, body focus, back presses, submit and every updateAllViews.
     */
    @Override
    public void checkPostCreateSteps() {
        if (getFid() == null) {
            cpvForumPicker.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvTradeType.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
            return;
        } else {
            cpvForumPicker.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            onOffBubble_ByStep("step1");
        }

        if (mEtTitle != null) {
            // Whitespace-only titles count as empty: "  " trims to length 0, so the title stays
            // Active.
            String title = TUtil.Null2Str(mEtTitle.getText().toString()).trim();
            if (title.length() > 0) {
                cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrTitle.setVisibility(View.INVISIBLE);
                onOffBubble_ByStep("step2");
            } else {
                cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
        } else {
            cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        if (mEtContent != null) {
            String content = TUtil.Null2Str(mEtContent.getText().toString()).trim();
            if (content.length() > 0) {
                cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrContent.setVisibility(View.INVISIBLE);
                onOffBubble_ByStep("step3");

                // Special Case - News Share
                if (getForumDetailsManager() != null
                        && getForumDetailsManager().isTemplateTypeByName("news")) {
                    // In a "news" template, a body that still holds the user-comment placeholder
                    // keeps content Active even though it has text; step3 has already run by this
                    // point.
                    boolean userCommentFilled = isUserCommentFilled();
                    if (!userCommentFilled) {
                        cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                    }
                }
            } else {
                cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
        } else {
            cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        // With polling off, the polling checkpoint passes outright; otherwise it starts Active and
        // passes only if every check below holds.
        if (!isPollingEnabled()) {
            cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else {
            cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            boolean pollingOptionsValid = false;
            ArrayList<String> pollingOptions = mPollingOptionListAdapter.getPollingOptions();
            // Needs at least two options, each a valid string: ["A", ""] fails on the empty
            // option, and a single option fails on the count.
            if (pollingOptions != null && pollingOptions.size() >= 2) {
                pollingOptionsValid = true;
                for (String option : pollingOptions) {
                    if (!AppUtil.isValidStr(option)) {
                        pollingOptionsValid = false;
                        break;
                    }
                }
            }

            // With multiple choice on, the allowed count must parse and must not exceed
            // mMaxPollingOptions. For example, "3" with a maximum of 2 fails, and so does
            // non-numeric text, which parses to -1.
            if (pollingOptionsValid && mCbPollingMultiple != null && mCbPollingMultiple.isChecked()) {
                String strCount = mEtPollingMultiple.getText().toString();
                int count = NumberUtil.parseInt(strCount, -1);
                if (count == -1 || count > mMaxPollingOptions) {
                    pollingOptionsValid = false;
                }
            }

            if (mCbPollingMultiple != null) {
                // The expiry must parse to 0 or more; text that fails to parse gives -1 and fails
                // the poll. This check only runs when the multiple-choice checkbox exists.
                int expriyDay = NumberUtil.parseInt(mEtPollingExpriyDate.getText().toString(), -1);
                if (pollingOptionsValid && expriyDay <= -1) {
                    pollingOptionsValid = false;
                }
            }

            if (pollingOptionsValid) {
                cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrPollOpt.setVisibility(View.INVISIBLE);
            }
        }


        // Empty and filled prices both pass here; only the format rules below can set the price
        // back to Active.
        if (mEtPrice != null) {
            String price = TextHelpers.readTrimmedText(mEtPrice);
            if (price.length() > 0) {
                cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrPrice.setVisibility(View.INVISIBLE);
            } else {
                cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                mTvErrPrice.setVisibility(View.INVISIBLE);
            }

            if (price.length() > 0) {
                // Traced through these rules: "12." and "007" fail, "0.5" and "05" pass, and
                // "01.5" fails because its dot sits at index 2.
                if (".".equals(price.substring(price.length() - 1))  // 不能以.結尾
                        || price.startsWith("00")  // 不能以2個0開頭
                        || (price.startsWith("0") && price.indexOf(".") > -1 && price.indexOf(".") != 1)) {  // 以0開頭時.必須在第二位
                    cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
            }
        }

        // The trade-type checkpoint passes whenever the trade-type label exists; no selected value
        // is checked.
        if (mTradeTypes != null && mTvTradeType != null) {
            cpvTradeType.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }

        // The URL checkpoint passes unless the forum's template is "url" and ClipboardUtil.isUrl
        // rejects the URL field's text; the error label is hidden before that check.
        cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("url")
                && mEtNewsUrl != null) {
            mTvErrUrl.setVisibility(View.INVISIBLE);

            String url = mEtNewsUrl.getText().toString();
            if (!ClipboardUtil.isUrl(url)) {
                cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
        }

        TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
    }

    //------------------------------------------------------------------------------------------------------------------------------------------

    private void showReminder(final boolean isEntry) {
        // Adds a full-screen overlay to rlRoot. As the entry overlay it plays the intro GIF, hides
        // the success text and blocks scrolling. As the success overlay it restarts the nudge
        // timer and pops up the success text. Does nothing before rlRoot is found or while
        // detached.
        if (rlRoot != null && getActivity() != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View reminderView = layoutInflater.inflate(R.layout.layout_earn_points_entry_dim_reminder, null);
            TextView tvSuccess = (TextView) reminderView.findViewById(R.id.tvSuccess);
            ImageView imgTips = (ImageView) reminderView.findViewById(R.id.imgTips);
            if (isEntry) {
                Glide.with(getActivity()).asGif().load(R.drawable.earnpoints_tutorial_entry_01_gif)
                        .placeholder(R.drawable.earnpoints_tutorial_dialogue_01)
                        .into(imgTips);
                tvSuccess.setVisibility(View.INVISIBLE);
                disableScrolling();
            } else {
                resetRunnable();
                // Restarting the nudge timer here puts the next highlight a full eight seconds
                // after submit.
                EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(tvSuccess);
                if (imgTips != null) {
                    imgTips.setImageResource(R.drawable.earnpoints_tutorial_dialogue_03);
                }
            }

            // On the entry overlay, the first tap shows the second intro GIF and the next adds the
            // bubbles and hides the overlay. On the success overlay, a tap builds a Tutor_NewPost
            // and swaps EarnPointsTutorial_PostlistFragment into the tutorial container.
            reminderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEntry) {
                        if (imgTips != null && !isIntroDismissed) {
                            isIntroDismissed = true;
                            Glide.with(getActivity()).asGif().load(R.drawable.earnpoints_tutorial_entry_02_gif)
                                    .placeholder(R.drawable.earnpoints_tutorial_dialogue_02)
                                    .into(imgTips);
                        } else {
                            addAllBubbleViews();
                            v.setVisibility(View.GONE);
                        }
                    } else {
                        new PostDraft().setRemoteAttachments(null);
                        BBCodeUtil.saveBBCodeIntoPostDraft(mEtContent.getEditableText(), new PostDraft(), true, true);
                        // Subject and body are read when the overlay is tapped, not when it was
                        // shown.
                        String paramSubject = TextHelpers.readTrimmedText(mEtTitle);
                        String paramContent = TUtil.Null2Str(mEtContent.getText().toString()).trim();
                        TUtil.log(TAG, "paramContent2 " + paramContent);
                        EarnPointsTutorial_PostlistFragment.Tutor_NewPost newPost = new EarnPointsTutorial_PostlistFragment.Tutor_NewPost(paramSubject, paramContent);

                        // replace removes this fragment from the container; no back-stack entry is
                        // added here.
                        FragmentTransaction xactionWebview2 = getActivity().getSupportFragmentManager().beginTransaction();
                        xactionWebview2.replace(R.id.earnPoints_tutorial_container, EarnPointsTutorial_PostlistFragment.newInstance(newPost), EarnPointsTutorial_PostlistFragment.class.getName());
                        xactionWebview2.commit();
                    }
                }
            });
            rlRoot.addView(reminderView);
        }
    }

    /**
     * Sets the scroll view's only touch listener, so whichever of disableScrolling and
     * enableScrolling ran last applies.
     */
    private void disableScrolling() {
        if (mWrapperInput != null) {
            mWrapperInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // consume every touch so the form can't be scrolled
                    return true;
                }
            });
        }
    }

    /**
     * Returning false hands each touch back to the scroll view's own handling, which undoes
     * disableScrolling.
     */
    private void enableScrolling() {
        if (mWrapperInput != null) {
            mWrapperInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves the bubbles for a step that just passed. step1 hides the forum bubble and, once and
     * only before the title autofill starts, shows the title bubble and locks scrolling. step2
     * hides the title bubble. step3 allows the submit bubble, hides the content bubble, unlocks
     * scrolling and installs the keyboard listener. Called on every checkPostCreateSteps pass, so
     * every case tolerates repeats.
     */
    private void onOffBubble_ByStep(String stepNo) {
        switch (stepNo) {
            case "step1":
                if (bubble_forumSelection != null) {
                    bubble_forumSelection.setVisibility(View.GONE);
                }
                if (!isTitleBubbleShown && !title_autoFilled && bubble_title != null) {
                    resetRunnable();
                    EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_title);
                    disableScrolling();
                    isTitleBubbleShown = true;
                }
                break;
            case "step2":
                if (bubble_title != null) {
                    bubble_title.setVisibility(View.GONE);
                }
                break;
            case "step3":
                canShowSubmitBubble = true;
                if (bubble_content != null) {
                    bubble_content.setVisibility(View.GONE);
                    enableScrolling();
                }

                // Replaces any earlier listener on each step3 pass. While the emoji keyboard
                // shows, the header offset and both bubbles are hidden and the nudge timer stops.
                // When it hides, the header returns, and the bubble that matches the autofill
                // progress pops up again with a fresh timer.
                keyboardView.setEmoKeyboardListener(new EmoKeyboardView.EmoKeyboardListener() {
                    @Override
                    public void onVisibilityChange(boolean isShowing) {
                        LogStringHelpers.logBoolean("EmoKeyboardListener isShowing ", isShowing, TAG);
                        if (mHeaderOffset != null) {
                            if (isShowing) {
                                mHeaderOffset.setVisibility(View.GONE);
                                if (bubble_submit != null) {
                                    bubble_submit.setVisibility(View.GONE);
                                }
                                if (bubble_content != null) {
                                    bubble_content.setVisibility(View.GONE);
                                }
                                stopRunnable();
                            } else {
                                if (title_autoFilled && !canShowSubmitBubble && !content_autoFilled && bubble_content != null) {
                                    resetRunnable();
                                    EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_content);
                                }
                                if (canShowSubmitBubble && content_autoFilled && title_autoFilled && bubble_submit != null) {
                                    resetRunnable();
                                    EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_submit);
                                }
                                mHeaderOffset.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                break;
        }
    }


    /**
     * Nothing is sent: without mPostDraft it returns at once; otherwise it disables the button and
     * shows the success overlay. Analytics gets "n" for a title or body still equal to its
     * autofill text and "y" otherwise. For example, a body equal to the content template formatted
     * with the current username logs "n" for content.
     */
    public void fireSubmit() {
        TUtil.log(TAG, "fireSubmit()");

        if (mPostDraft == null) return;
        setBtnSubmitEnabled(false);

        showReminder(false);

        String paramSubject = TextHelpers.readTrimmedText(mEtTitle);
        String paramContent = TUtil.Null2Str(mEtContent.getText().toString()).trim();
        String US_NAME = UserManager.getUsername();
        String isTitleFilledStr = "y";
        if(getString(R.string.xd_earnPoints_userAutofill_title).equals(paramSubject)){
            isTitleFilledStr = "n";
        }
        String isContentFilledStr = "y";
        if(String.format(getString(R.string.xd_earnPoints_userAutofill_content), US_NAME).equals(paramContent)){
            isContentFilledStr = "n";
        }
        GAHelper.log_click_on_earnpoints_tutorial_createpost_successfully(getActivity(), isTitleFilledStr, isContentFilledStr);
    }


    /**
     * Posted to the view's queue so the scroll happens after layout; it scrolls to the
     * clear-layout height, the same offset scrollToView adds. getView() must be non-null when
     * called.
     */
    public void scrollToStep1() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && mWrapperInput != null) {
                    int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.post_create_clear_layout_height);
                    mWrapperInput.scrollTo(0, padding);
                }
            }
        });
    }

    /**
     * While enabled, the shield is visible with this fragment as its click listener, and onClick
     * does nothing else for it, so taps on the covered inputs go nowhere.
     */
    public void setInputShieldView_Step1(boolean isEnabled) {
        if (mInputShieldView_Step1 != null) {
            if (isEnabled) {
                mInputShieldView_Step1.setVisibility(View.VISIBLE);
                mInputShieldView_Step1.setOnClickListener(this);
            } else {
                mInputShieldView_Step1.setVisibility(View.GONE);
                mInputShieldView_Step1.setOnClickListener(null);
            }
        }
    }

    /**
     * Returns false only when the body text contains the user-comment placeholder; a missing field
     * or null text counts as filled.
     */
    public boolean isUserCommentFilled() {
        boolean isFilled = true;
        if (mEtContent != null && mEtContent.getText() != null) {
            if (mEtContent.getText().toString().contains("::USER_COMMENT_TAG::")) {
                isFilled = false;
            }
        }
        return isFilled;
    }

    /**
     * For each Active checkpoint, shows its error text and picks its wrapper view from the
     * checkpoint's String tag; the first Active one with a known wrapper becomes the scroll
     * target. Inactive or passing checkpoints get no message, and unknown or missing tags are
     * skipped. Ends by scrolling there and clearing mFirstFailedCheckPoint.
     */
    public void showAlertWithCheckPassFailedRemarks() {
        if (getActivity() == null) {
            return;
        }
        mFirstFailedCheckPoint = null;
        for (PostCheckPointView cpv : mPostCheckPointViews) {
            if (cpv.getCheckPointState() == PostCheckPointView.CheckPointState.Active) {
                int viewId = -1;
                if (cpv.getTag() != null && cpv.getTag() instanceof String) {
                    String tag = (String) cpv.getTag();
                    String message = null;
                    switch (tag) {
                        case "ForumPicker":
                            viewId = R.id.wrapperForumPicker;
                            message = getString(R.string.xd_createPost_plsSelectForum);

                            mTvErrForumPicker.setText(message);
                            mTvErrForumPicker.setVisibility(View.VISIBLE);
                            break;

                        case "Title":
                            viewId = R.id.wrapperTitle;
                            String remarkSubject = getString(R.string.xd_createPost_remarkSubject);
                            // Most messages put the field's label into one shared format string,
                            // here the subject label for the title.
                            message = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), remarkSubject);

                            mTvErrTitle.setText(message);
                            mTvErrTitle.setVisibility(View.VISIBLE);
                            break;

                        case "ThreadType":
                            viewId = R.id.wrapperThreadType;
                            String remarkType = getString(R.string.xd_createPost_remarkType);
                            message = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), remarkType);

                            mTvErrType.setText(message);
                            mTvErrType.setVisibility(View.VISIBLE);
                            break;

                        case "Content":
                            viewId = R.id.wrapperContent;
                            // Content
                            String remarkContent = "";
                            // A body that still holds the user-comment placeholder gets its own
                            // prompt instead of the generic enter-content message.
                            if (!isUserCommentFilled()) {
                                remarkContent = getString(R.string.xd_createPost_userComment);
                                message = remarkContent;
                            } else {
                                remarkContent = getString(R.string.xd_createPost_remarkMessage);
                                message = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), remarkContent);
                            }

                            mTvErrContent.setText(message);
                            mTvErrContent.setVisibility(View.VISIBLE);
                            break;

                        case "Polling":
                            viewId = R.id.wrapperCreatePolling;
                            String remarkVote = getString(R.string.xd_createPost_remarkVote);
                            message = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), remarkVote);

                            mTvErrPollOpt.setText(message);
                            mTvErrPollOpt.setVisibility(View.VISIBLE);
                            break;

                        case "Price":
                            viewId = R.id.wrapperSecondhand;
                            String remarkPrice = getString(R.string.xd_createPost_priceRightFormatPls);
                            message = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), remarkPrice);

                            mTvErrPrice.setText(message);
                            mTvErrPrice.setVisibility(View.VISIBLE);
                            break;

                        // Trade type only supplies a scroll target; its error text is left
                        // unchanged.
                        case "TradeType":
                            viewId = R.id.wrapperSecondhand;
                            break;

                        case "NewsUrl":
                            viewId = R.id.wrapperNewsSection;
                            if (getForumDetailsManager() != null
                                    && getForumDetailsManager().isTemplateTypeByName("news")) {
                                message = getString(R.string.xd_createPost_pasteSrcURL);
                            } else {
                                message = getString(R.string.xd_createPost_toolbar_url_link);
                            }

                            mTvErrUrl.setText(String.format(getString(R.string.xd_login_pleaseEnterUsernameField), message));
                            mTvErrUrl.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
                // Only the first failing wrapper in list order is kept, so the view scrolls to the
                // earliest registered failure.
                if (mFirstFailedCheckPoint == null && viewId != -1) {
                    mFirstFailedCheckPoint = mWrapperInput.findViewById(viewId);
                }
            }
        }

        if (getActivity() != null) {
            if (mFirstFailedCheckPoint != null) {
                scrollToView(mWrapperInput, mFirstFailedCheckPoint);
            }
            mFirstFailedCheckPoint = null;
        }
    }

    /**
     * Posts the scroll so getTop() is read after layout. The target is the view's top plus the
     * clear-layout height; for example, a top of 300 px and a height of 48 px scroll to 348.
     */
    public void scrollToView(final ScrollView sv, final View firstFailCheckPOint) {
        if (getActivity() != null && sv != null && firstFailCheckPOint != null) {
            firstFailCheckPOint.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && sv != null) {
                        int curPos = firstFailCheckPOint.getTop();
                        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.post_create_clear_layout_height);
                        curPos += padding;
                        sv.scrollTo(0, curPos);
                        LogNumberHelpers.logInt("scrollToView() scroll to: ", curPos, TAG);
                    }
                }
            });

        }
    }

    /**
     * Picks the label by falling back from the cached forum's name to the details manager's name,
     * and finally to "FID " plus the id, e.g. "FID 12". With no forum, the picker shows the
     * choose-forum prompt in its activated state.
     */
    public void updateForumPickerView() {
        if (getFid() != null) {
            TForum forum = ForumsManager.getRawForumFid(getFid(), true);
            TUtil.log(TAG, "updateForumPickerView() " + GsonHelper.getGson().toJson(forum));
            String displayName = forum != null ? forum.getName() : null;
            if (displayName == null && getForumDetailsManager() != null) {
                displayName = getForumDetailsManager().getForumName();
            }
            if (displayName == null) {
                displayName = "FID " + getFid();
            }
            mTvForumPicker.setActivated(false);
            mTvForumPicker.setText(displayName);
            mTvErrForumPicker.setVisibility(View.INVISIBLE);
        } else {
            TUtil.log(TAG, "updateForumPickerView() getFid == null");
            mTvForumPicker.setActivated(true);
            mTvForumPicker.setText(getString(R.string.xd_createPost_chooseForum));
        }
    }

    /**
     * Starts with polling unchecked and hidden, then asks the details manager whether this forum
     * allows polls. Only on an allowed answer is the checkbox synced to isPollingEnabled and the
     * options shown while polling is on; the polling checkpoint view stays hidden in both
     * branches. Without a details manager, polling stays hidden.
     */
    public void updatePollingOptionsView() {
        setPollingView(false);
        mWrapperPollingOptions.setVisibility(View.GONE);

        cpvPolling.setVisibility(View.GONE);
        if (getForumDetailsManager() != null) {
            getForumDetailsManager().checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{ForumDetailsManager.PostType.Poll},
                    new ForumDetailsManager.OnCreatePostListener() {
                        @Override
                        public void onCreatePostAllowed(TForum forum, ForumDetailsManager.PostType[] postTypes, boolean isAllowed) {
                            if (isAllowed) {
                                setPollingView(isPollingEnabled());
                                cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Active);

                                if (isPollingEnabled()) {
                                    mWrapperPollingOptions.setVisibility(View.VISIBLE);
                                    cpvPolling.setVisibility(View.GONE);
                                } else {
                                    mWrapperPollingOptions.setVisibility(View.GONE);
                                    cpvPolling.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows the polling section by default. In a second-hand forum it shows the price and trade
     * sections instead and refills them from mPostDraft, which must then be non-null. With no
     * forum, the default layout stays.
     */
    public void updateSecondHandView() {
        mWrapperSecondhand.setVisibility(View.GONE);
        mWrapperSecondhandIndicator.setVisibility(View.GONE);
        mWrapperCreatePolling.setVisibility(View.VISIBLE);
        if (getFid() != null) {
            if (ForumsManager.isFidSecondHand(getFid())) {
                mWrapperCreatePolling.setVisibility(View.GONE);
                mWrapperSecondhand.setVisibility(View.VISIBLE);
                mWrapperSecondhandIndicator.setVisibility(View.VISIBLE);

                if (mPostDraft.getPrice() != null)
                    mEtPrice.setText(mPostDraft.getPrice());
                if (mPostDraft.getTradeTypeID() != null) {
                    setTradeTypeId(mPostDraft.getTradeTypeID());
                }
                if (mPostDraft.getRemark() != null) {
                    mEtRemark.setText(mPostDraft.getRemark());
                }
            } else {
                mWrapperCreatePolling.setVisibility(View.VISIBLE);
                mWrapperSecondhand.setVisibility(View.GONE);
                mWrapperSecondhandIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown only when the forum has at least one thread type. The label is the chosen type's name;
     * with nothing chosen it is the choose prompt if a type is required and the no-type text if
     * not. While the prompt remains, it is drawn grey.
     */
    public void updateThreadTypeView() {
        mWrapperThreadType.setVisibility(View.GONE);
        mWrapperThreadTypeIndicator.setVisibility(View.GONE);
        String buttonName = getString(R.string.xd_createPost_chooseType);

        mTvThreadType.setText(buttonName);
        if (getForumDetailsManager() != null && getForumDetailsManager().getThreadTypeList() != null
                && getForumDetailsManager().getThreadTypeList().size() > 0) {
            if (getTypeId() != null) {
                isExchangeOrSeek = TUtil.Null2Str(getTypeId()).equals("5") || TUtil.Null2Str(getTypeId()).equals("189");
                if (ForumsManager.isFidSecondHand(getFid()) && isExchangeOrSeek) {
                    mWrapperPrice.setVisibility(View.GONE);
                } else {
                    mWrapperPrice.setVisibility(View.VISIBLE);
                }

                buttonName = getForumDetailsManager().getThreadTypeNameById(getTypeId());
            } else {
                boolean isTypeRequired = "1".equals(getForumDetailsManager().getThreadType().getRequired());
                if (!isTypeRequired) buttonName = getString(R.string.xd_createPost_noType);
            }
            mTvThreadType.setText(buttonName);

            mWrapperThreadType.setVisibility(View.VISIBLE);
            mWrapperThreadTypeIndicator.setVisibility(View.VISIBLE);
        }

        if (TUtil.Null2Str(buttonName).equals(getString(R.string.xd_createPost_chooseType))) {
            mTvThreadType.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            mTvThreadType.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Resets the visible form state: hides every error label, refreshes the forum label, hides the
     * optional sections and recomputes the checkpoints. Skipped entirely while detached from an
     * activity.
     */
    private void updateAllViews() {
        TUtil.log(TAG, "updateAllViews");
        if (getActivity() == null) return;

        mTvErrForumPicker.setVisibility(View.INVISIBLE);
        mTvErrTitle.setVisibility(View.INVISIBLE);
        mTvErrContent.setVisibility(View.INVISIBLE);
        mTvErrType.setVisibility(View.INVISIBLE);
        mTvErrPollOpt.setVisibility(View.INVISIBLE);
        mTvErrPrice.setVisibility(View.INVISIBLE);
        mTvErrUrl.setVisibility(View.INVISIBLE);

        updateForumPickerView();
        hideUnusedView();
        checkPostCreateSteps();
    }

    /**
     * Always closes the wait dialog first. On failure it logs the error and shows a non-cancelable
     * dialog whose confirm button reloads the details, leaving the form untouched; on success it
     * refreshes all views.
     */
    @Override
    public void onInitDone(boolean isSUcc, TForum mainForum, VolleyError error) {
        TUtil.log(TAG, "ForumDetailsManager::onInitDone() success: " + isSUcc);
        AppUtil.closeWaitDialog();
        if (!isSUcc) {
            if (getActivity() != null) {
                TUtil.logError(TAG, "ForumDetailsManager::onInitDone() error: " + VolleyErrorHelper.getMessage(error, getActivity()));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.xd_general_dataLoadingFail);
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getForumDetailsManager() != null)
                            getForumDetailsManager().reload();
                    }
                });
                builder.show();
            }
            return;
        }
        updateAllViews();
    }

    /**
     * Lets the base class handle the key first. For an unhandled first back press, it re-checks
     * the steps and calls clearDraft when no forum is chosen. The base result is returned
     * unchanged, so the back press is not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = super.onKeyDown(keyCode, event);
        TUtil.logError(TAG, "onKeyDown isConsumed: " + isConsumed);
        if (!isConsumed && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkPostCreateSteps();
            if (getFid() == null) {
                TUtil.logError(TAG, "backpressed >>> no fid, clear post draft");
                clearDraft();
            } else {
                TUtil.logError(TAG, "backpressed >>> save post draft now");
            }
        }
        return isConsumed;
    }

    private void setBtnSubmitEnabled(boolean isEnabled) {
        if (btnSubmit != null) {
            btnSubmit.setEnabled(isEnabled);
        }
    }

    /**
     * Only sets the polling checkbox; onViewCreated makes it unclickable, so the user cannot
     * change it.
     */
    private void setPollingView(boolean isChecked) {
        mCbPolling.setChecked(isChecked);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------

    private void hideUnusedView() {
        // Hides the thread-type, polling, second-hand and news sections with their indicators;
        // updateAllViews calls it, so the form shows only forum, title and body.
        mWrapperThreadType.setVisibility(View.GONE);
        mWrapperThreadTypeIndicator.setVisibility(View.GONE);
        mWrapperPollingOptions.setVisibility(View.GONE);
        mWrapperSecondhand.setVisibility(View.GONE);
        mWrapperSecondhandIndicator.setVisibility(View.GONE);
        mWrapperNewsSection.setVisibility(View.GONE);
        mWrapperNewsSectionIndicator.setVisibility(View.GONE);
    }

    /**
     * The draft hooks do nothing here: nothing is saved or cleared, and loadDraft hands back an
     * empty PostDraft, so the tutorial never restores earlier text.
     */
    @Override
    public void saveDraft() {
    }

    @Override
    public PostDraft loadDraft() {
        return new PostDraft();
    }

    @Override
    public void clearDraft() {
    }

    /**
     * Message carrying the forum picked in the selection dialog; only the forum is stored.
     */
    public static class ActionForumSelectedMsg {
        public TForum forum;

        public ActionForumSelectedMsg(TForum forum, Boolean isWaterFallModa) {
            this.forum = forum;
        }
    }

    /**
     * Handles a forum pick. A changed fid records fid_from and fid_to and starts a new draft; then
     * the attachment and poll flags are checked against the new forum. The update runnable runs at
     * once on this thread. Because isPostAllowed was just set true, it applies the forum, clears
     * the thread type, refreshes the views (passing step1), records the pick for analytics and
     * makes the title focusable again.
     */
    public void onEventMainThread(ActionForumSelectedMsg actionForumSelectedMsg) {
        if (actionForumSelectedMsg == null) return;

        final TForum forum = actionForumSelectedMsg.forum;
        if (getFid() != forum.getFid()) {
            fid_from = getFid();
            fid_to = forum.getFid();
            setNewDraft(true);
        }

        TUtil.log(TAG, "onEventMainThread(ActionForumSelectedMsg) fid: " + forum.getFid());
        final String actucalFid = forum.getFid();
        LogStringHelpers.logString(">>> Actucal fid: ", actucalFid, TAG);
        isPostAllowed = true;
        Runnable rUpdateForumUI = new Runnable() {
            @Override
            public void run() {
                if (isPostAllowed) {
                    setFid(actucalFid);
                    EarnPointsTutorialManager.getInstance(getActivity()).getGaParam().setIsFidSelected("y");

                    setTypeId(null);
                    updateAllViews();

                    if (mEtTitle != null) {
                        mEtTitle.setFocusableInTouchMode(true);
                        mEtTitle.setFocusable(true);
                    }
                } else {
                    if (getActivity() != null) AppUtil.showDlg(getActivity(), errMsg);
                }
            }
        };

        if (isPostAllowed) {
            // Attachments are refused if the forum's allowpostattach is not "1", or else if the
            // forum rejects image attachments; both checks only ever clear
            // isPostAttachmentAllowed.
            if (getAttachments() != null && getAttachments().size() > 0) {
                hasPostAttachment = true;
                if (!"1".equals(forum.getAllowpostattach())) {
                    isPostAttachmentAllowed = false;
                }
                if (isPostAttachmentAllowed) {
                    if (!ForumDetailsManager.checkIfAllowImageAttachment(forum)) {
                        isPostAttachmentAllowed = false;
                        TUtil.logError(TAG, "onEventMainThread(ActionForumSelectedMsg) Image Attachment is not allowed in this forum!");
                    }
                }
            }

            // An enabled poll sets isPostPollingAllowed false unless the forum's allowpostpoll is
            // "1".
            if (isPollingEnabled()) {
                hasPostPolling = true;
                if (!"1".equals(forum.getAllowpostpoll())) {
                    isPostPollingAllowed = false;
                }
            }
        }
        rUpdateForumUI.run();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appendLayoutPaddingBottom();
    }

    /**
     * Sets up the tutorial form. Only three checkpoints are registered; the notification, polling,
     * thread-rule and submit controls are made inert, and the clear button is hidden. clearAll
     * then resets forum, draft fields and views. Both text fields stay unfocusable until the forum
     * step makes the title focusable. The intro overlay is added last, so it sits above the form
     * in rlRoot.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TUtil.log("EarnPointsTutorial_CreatepostFragment onViewCreated");

        // Registers this fragment for onInitDone; clearAll later drops the manager and registers
        // it again.
        updateForumDetailsManager(this);

        setAppBarTitle(getString(R.string.xd_createPost_title));
        // UI
        mInputShieldView_Step1 = view.findViewById(R.id.layerInputShieldStep1);
        mInputShieldView_Step1.setVisibility(View.GONE);

        cpvPolling.setVisibility(View.GONE);

        // Order matters: showAlertWithCheckPassFailedRemarks scrolls to the first Active
        // checkpoint in this list.
        mPostCheckPointViews.add(cpvForumPicker);
        mPostCheckPointViews.add(cpvTitle);
        mPostCheckPointViews.add(cpvContent);

        mTvForumPicker.setOnClickListener(this);
        mTvThreadType.setOnClickListener(this);

        mEtTitle.setOnFocusChangeListener(this);
        mEtContent.setOnFocusChangeListener(contentFocusChangeListener);

        mCbNotification.setOnClickListener(null);
        mCbNotification.setClickable(false);
        mWrapperPollingOptions.setVisibility(View.GONE);
        mCbPolling.setClickable(false);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // The shared post form hides this button; only the tutorial shows it.
        btnSubmit.setVisibility(View.VISIBLE);
        // No listener yet; autoTyping attaches this fragment once the body autofill is done.
        btnSubmit.setOnClickListener(null);
        mTvThreadRule.setClickable(false);

        TUtil.log(TAG, "btnClear gone");
        RelativeLayout ripple = (RelativeLayout) getView().findViewById(R.id.btnClear);
        if (ripple != null) {
            ripple.setVisibility(View.GONE);
        }

        // rlRoot hosts the overlays and bubbles, so it is looked up before showReminder runs at
        // the end of this method.
        rlRoot = (RelativeLayout) getView().findViewById(R.id.root);
        rlWrapperTitle = (LinearLayout) getView().findViewById(R.id.wrapperTitle);
        rlWrapperContent = (LinearLayout) getView().findViewById(R.id.wrapperContent);

        clearAll();

        disableEmoKeyboardBtn();

        if (mEtTitle != null && mEtContent != null) {
            mEtTitle.clearFocus();
            mEtTitle.setFocusable(false);
            mEtContent.clearFocus();
            mEtContent.setFocusable(false);
        }

        showReminder(true);
    }

    /**
     * Silences the attach, camera and emoticon buttons and hides video recording. It stops early
     * if the keyboard view or its attach button is missing; the camera button is then used without
     * a check of its own.
     */
    private void disableEmoKeyboardBtn() {
        if (keyboardView == null) {
            return;
        }
        if (keyboardView.getBtnAttach() == null) {
            return;
        }
        if (keyboardView.getBtnAttach() == null) {
            return;
        }
        keyboardView.getBtnAttach().setOnClickListener(null);
        keyboardView.getBtnCamera().setOnClickListener(null);
        ImageView bEmoticon = (ImageView) keyboardView.findViewById(R.id.btnAddEmoticon);
        if (bEmoticon != null) {
            bEmoticon.setOnClickListener(null);
        }
        if (keyboardView.getBtnVideoRec() != null) {
            keyboardView.getBtnVideoRec().setVisibility(View.GONE);
            keyboardView.getBtnVideoRec().setOnClickListener(null);
        }
    }


//------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On one specific device model this sets isWiredDevice, so bubbles created afterwards use
        // the smaller sizes; the flag is never cleared here.
        super.onConfigurationChanged(newConfig);
        String modelName = android.os.Build.MODEL;
        if ("GEM-702L".equals(modelName)) {
            isWiredDevice = true;
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_newThreadForm);
    }

    /**
     * Emptying the list keeps a recreated view from registering duplicate checkpoints, and
     * stopping the nudge timer keeps it from firing against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        mPostCheckPointViews.clear();
        stopRunnable();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_KEY_FID_FROM, fid_from);
        outState.putString(BUNDLE_KEY_FID_TO, fid_to);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restarts the nudge: removes any pending run and posts a fresh one, so the next highlight
     * comes 8000 ms after the latest bubble change.
     */
    private void resetRunnable() {
        if (handler != null && pendingRunnable != null) {
            stopRunnable();
            handler.postDelayed(pendingRunnable, 8000);
        }
    }

    private void stopRunnable() {
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Adds the four bubbles, forum first; the forum bubble appears at once, while the others start
     * hidden. Then it starts the eight-second nudge cycle. Called from the second tap on the entry
     * overlay.
     */
    private void addAllBubbleViews() {
        if (getActivity() != null) {
            rlRoot.addView(getForumSelectoingBubble(getActivity()));
            rlRoot.addView(getTitleBubble(getActivity()));
            rlRoot.addView(getContentBubble(getActivity()));
            rlRoot.addView(getSubmitBubble(getActivity()));
            handler.postDelayed(pendingRunnable, 8000);
        }
    }


    /**
     * Right-aligned, 195 x 70 dp and 150 dp from the top; isWiredDevice gives 156 x 56 dp and 110
     * dp. Starts hidden until step1 shows it.
     */
    private View getTitleBubble(Context mContext) {
        int mWidth = isWiredDevice ? 156 : 195;
        int mHeight = isWiredDevice ? 56 : 70;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dp2px(mContext, mWidth), DeviceUtil.dp2px(mContext, mHeight));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, DeviceUtil.dp2px(mContext, isWiredDevice ? 110 : 150), 0, 0);

        bubble_title = new ImageView(mContext);
        bubble_title.setImageResource(R.drawable.earnpoints_tutorial_bubble_04);
        bubble_title.setLayoutParams(layoutParams);
        bubble_title.setVisibility(View.GONE);

        return bubble_title;
    }

    /**
     * Same layout as the title bubble at 170 x 70 dp and 220 dp down, or 136 x 56 dp and 180 dp
     * when isWiredDevice; shown when the title autofill ends.
     */
    private View getContentBubble(Context mContext) {
        int mWidth = isWiredDevice ? 136 : 170;
        int mHeight = isWiredDevice ? 56 : 70;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dp2px(mContext, mWidth), DeviceUtil.dp2px(mContext, mHeight));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, DeviceUtil.dp2px(mContext, isWiredDevice ? 180 : 220), 0, 0);

        bubble_content = new ImageView(mContext);
        bubble_content.setImageResource(R.drawable.earnpoints_tutorial_bubble_05);
        bubble_content.setLayoutParams(layoutParams);
        bubble_content.setVisibility(View.GONE);

        return bubble_content;
    }

    /**
     * Placed right-aligned below the header-offset view rather than at a fixed margin; 160 x 80
     * dp, or 128 x 64 dp when isWiredDevice.
     */
    private View getSubmitBubble(Context mContext) {
        int mWidth = isWiredDevice ? 128 : 160;
        int mHeight = isWiredDevice ? 64 : 80;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dp2px(mContext, mWidth), DeviceUtil.dp2px(mContext, mHeight));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.headerOffset);

        bubble_submit = new ImageView(mContext);
        bubble_submit.setImageResource(R.drawable.earnpoints_tutorial_bubble_06);
        bubble_submit.setLayoutParams(layoutParams);
        bubble_submit.setVisibility(View.GONE);

        return bubble_submit;
    }

    /**
     * Its left edge sits 20 dp right of the screen's centre, e.g. 560 px on a 1080 px wide screen
     * at 1 px per dp. Unlike the other bubbles, it is visible and popped up as soon as it is
     * created.
     */
    private View getForumSelectoingBubble(Context mContext) {
        int mWidth = isWiredDevice ? 156 : 195;
        int mHeight = isWiredDevice ? 56 : 70;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dp2px(mContext, mWidth), DeviceUtil.dp2px(mContext, mHeight));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tvForumPicker);
        layoutParams.setMargins(DeviceUtil.dp2px(mContext, 20) + DeviceUtil.getScreenWidthPx(getActivity()) / 2, DeviceUtil.dp2px(mContext, isWiredDevice ? 100 : 140), 0, 0);

        bubble_forumSelection = new ImageView(mContext);
        bubble_forumSelection.setImageResource(R.drawable.earnpoints_tutorial_bubble_01);
        bubble_forumSelection.setLayoutParams(layoutParams);

        EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_forumSelection);
        disableScrolling();//The forum bubble is shown during the initiation.

        return bubble_forumSelection;
    }

    /**
     * Flashes the given view between two backgrounds: the forum picker uses the orange stroke and
     * highlight drawables, while title and body use white and the blink colour. With all flags
     * false, as for the submit button, nothing is animated.
     */
    private void blinkAnim(View view, boolean isForumSelection, boolean isTitle, boolean isContent) {
        TUtil.log(TAG, "blinkAnim isAllDone " + isAllDone + " ");
        if (getActivity() == null)
            return;
        TUtil.log(TAG, "blinkAnim isForum " + isForumSelection + " , isTitle " + isTitle + " , isContent " + isContent + " ");
        if (isForumSelection) {
            EarnPointsTutorialManager.getInstance(getActivity()).anim(getActivity(), view, R.drawable.bg_round_orange_stroke_big, R.drawable.bg_round_highlight_blink_big);
        } else if (isTitle) {
            EarnPointsTutorialManager.getInstance(getActivity()).anim(getActivity(), view, R.color.white, R.color.earnpoints_blink);
        } else if (isContent) {
            EarnPointsTutorialManager.getInstance(getActivity()).anim(getActivity(), view, R.color.white, R.color.earnpoints_blink);
        }
    }

    /**
     * Nudge loop fired every 8000 ms. It picks the first unfinished step from the bubble flags
     * (forum, then title, then body, then submit), gives that step's bubble a small pop if it
     * exists, blinks its control and reposts itself. Only stopRunnable ends the loop;
     * resetRunnable restarts the count.
     */
    private Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTitleBubbleShown) {
                if (mTvForumPicker != null) {
                    if (bubble_forumSelection != null) {
                        EarnPointsTutorialManager.getInstance(getActivity()).smallPop(bubble_forumSelection);
                    }
                    blinkAnim(mTvForumPicker, true, false, false);
                }
            } else if (!isContentBubbleShown) {
                if (mEtTitle != null) {
                    if (bubble_title != null) {
                        EarnPointsTutorialManager.getInstance(getActivity()).smallPop(bubble_title);
                    }

                    blinkAnim(mEtTitle, false, true, false);
                }
            } else if (isContentBubbleShown && !canShowSubmitBubble) {
                if (mEtContent != null) {
                    if (bubble_content != null) {
                        EarnPointsTutorialManager.getInstance(getActivity()).smallPop(bubble_content);
                    }
                    blinkAnim(mEtContent, false, false, true);
                }
            } else {
                if (btnSubmit != null) {
                    if (bubble_submit != null) {
                        EarnPointsTutorialManager.getInstance(getActivity()).smallPop(bubble_submit);
                    }
                    blinkAnim(btnSubmit, false, false, false);
                }
            }
            handler.postDelayed(pendingRunnable, 8000);
        }
    };

    private boolean isAllDone = false;

    public void setAllDone(boolean allDone) {
        isAllDone = allDone;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Types autoFillStr at one character every 50 ms: into the title while only the title autofill
     * has started, into the body once both have. With index starting at 1, a five-character text
     * takes five ticks showing lengths 1 to 5, and the sixth tick ends the run. Each tick hides
     * the keyboards, keeps both fields unfocusable and removes the submit listener; the last tick
     * makes the fields focusable and shows the next bubble.
     */
    Runnable autoTyping = new Runnable() {
        @Override
        public void run() {
            TUtil.log(TAG, "autoTyping runnable");
            if (autoType_index <= autoFillStr.length()) {
                keyboardView.hideAllKeyboards();
                if (mEtTitle != null) {
                    mEtTitle.clearFocus();
                    mEtTitle.setFocusable(false);
                    if (title_autoFilled && !content_autoFilled) {
                        mEtTitle.setText(autoFillStr.substring(0, autoType_index));
                    }
                }
                if (mEtContent != null) {
                    mEtContent.clearFocus();
                    mEtContent.setFocusable(false);
                    if (title_autoFilled && content_autoFilled) {
                        mEtContent.setText(autoFillStr.substring(0, autoType_index));
                    }
                }

                if (btnSubmit != null) {
                    btnSubmit.setOnClickListener(null);
                }
                autoType_index++;
                handler.postDelayed(autoTyping, 50);
            } else {
                // No repost happens on this branch, so typing stops; removeCallbacks also drops
                // any other queued copy.
                handler.removeCallbacks(this);
                if (mEtTitle != null) {
                    mEtTitle.setFocusableInTouchMode(true);
                    mEtTitle.setFocusable(true);
                }
                if (mEtContent != null) {
                    mEtContent.setFocusableInTouchMode(true);
                    mEtContent.setFocusable(true);
                }
                // After the title text: show the content bubble once, lock scrolling and mark
                // isContentBubbleShown for pendingRunnable.
                if (title_autoFilled && !content_autoFilled && !isContentBubbleShown) {
                    if (bubble_content != null) {
                        resetRunnable();
                        EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_content);
                        disableScrolling();
                        isContentBubbleShown = true;
                    }
                }
                // After the body text, once step3 has allowed it: attach the submit listener, pop
                // up the submit bubble and mark the tutorial done.
                if (canShowSubmitBubble && content_autoFilled && title_autoFilled) {
                    if (bubble_submit != null) {
                        btnSubmit.setOnClickListener(EarnPointsTutorial_CreatepostFragment.this);
                        resetRunnable();
                        EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(bubble_submit);
                        setAllDone(true);
                    }
                }
            }
        }
    };

    /**
     * Losing focus hides the emoji keyboard and gaining it shows it. The first focus builds the
     * body autofill text from the template and the current username, records it for analytics and
     * starts typing only into an empty body.
     */
    View.OnFocusChangeListener contentFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {
                keyboardView.setVisibility(View.GONE);
            } else {
                keyboardView.setVisibility(View.VISIBLE);
                if (!content_autoFilled) {
                    autoFillStr = String.format((getString(R.string.xd_earnPoints_userAutofill_content)), UserManager.getUsername());
                    // Index 1 makes the first tick show one character rather than an empty string.
                    autoType_index = 1;
                    content_autoFilled = true;
                    EarnPointsTutorialManager.getInstance(getActivity()).getGaParam().setIsContentFilled("y");
                    if (mEtContent.getText().toString().isEmpty()) {
                        handler.post(autoTyping);
                    }
                }
                // Runs on every gain of focus; the body may still be empty here, because typing
                // has only just been posted.
                checkPostCreateSteps();
            }
        }

    };

    private void clearAttachment() {
        TUtil.logError(TAG, "clearAttachment");
        clearAttachments();
    }

    /**
     * Resets the draft's subject, body, URL and notification flag, then copies them into whichever
     * fields exist, so view and draft agree. mPostDraft must be non-null.
     */
    private void clearContent() {
        TUtil.logError(TAG, "clearContent");

        mAttachmentCameraOutput = null;
        mPostDraft.setSubject("");
        mPostDraft.setContent("");
        mPostDraft.setNotification(true);
        mPostDraft.setUrl("");

        if (mEtTitle != null)
            mEtTitle.setText(mPostDraft.getSubject());

        if (mEtContent != null) {
            mEtContent.setText(mPostDraft.getContent());
        }

        if (mCbNotification != null) {
            mCbNotification.setChecked(mPostDraft.isNotification());
        }

        if (mEtNewsUrl != null) {
            mEtNewsUrl.setText(mPostDraft.getUrl());
        }
    }

    /**
     * Turns polling off and resets the draft's poll settings: multiple choices -1, default expiry,
     * not visible; mMaxPollingOptions stays -1 until set again. The fields are then refilled from
     * the draft, so the multiple-choice field shows "-1".
     */
    private void clearPolling() {
        TUtil.logError(TAG, "clearPolling");
        setIsPollingEnabled(false);
        mMaxPollingOptions = -1;
        mPostDraft.setPollingVisible(false);
        mPostDraft.setPollingMultiple(false);
        mPostDraft.setPollingExpriyDay(getDefaultPollingExpiryDay());
        mPostDraft.setPollingMultipleChoices(-1);

        if (mPollingOptionListAdapter != null) {
            mPollingOptionListAdapter.clear();
        }
        if (mCbPollingMultiple != null) {
            mCbPollingMultiple.setChecked(mPostDraft.isPollingMultiple());
        }
        if (mCbPollingVisible != null) {
            mCbPollingVisible.setChecked(mPostDraft.isPollingVisible());
        }
        if (mEtPollingExpriyDate != null) {
            mEtPollingExpriyDate.setText(String.valueOf(mPostDraft.getPollingExpriyDay()));
        }
        if (mEtPollingMultiple != null) {
            mEtPollingMultiple.setText(String.valueOf(mPostDraft.getPollingMultipleChoices()));
        }
    }

    /**
     * The trade type is cleared before getTradeTypeId is copied into the draft, so the draft takes
     * the cleared value.
     */
    private void clearSecondhandView() {
        setTradeTypeId(null);
        mPostDraft.setPrice("");
        mPostDraft.setRemark("");
        mPostDraft.setTradeTypeID(getTradeTypeId());
        if (mEtPrice != null)
            mEtPrice.setText(mPostDraft.getPrice());
        if (mEtRemark != null)
            mEtRemark.setText(mPostDraft.getRemark());
    }

    /**
     * Forum and thread type are cleared first, so that updateAllViews, through
     * checkPostCreateSteps, sees no forum and makes only the picker Active. The details manager is
     * dropped before the field resets and registered again with this fragment at the end.
     */
    public void clearAll() {
        TUtil.logError(TAG, "clearAll()");
        setFid(null);
        setTypeId(null);
        mForumDetailsManager = null;
        clearContent();
        clearAttachment();
        clearPolling();
        clearSecondhandView();
        updateAllViews();
        updateForumDetailsManager(this);
    }

    /**
     * Losing focus re-checks the steps, which can hide the title bubble once text exists. The
     * first gain of focus sets up the title autofill and starts typing only into an empty title.
     * The price branch shows the dollar sign while that field is focused or holds text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            TUtil.logError(TAG, "unfocus on EditText");
            checkPostCreateSteps();
        } else {
            if (!title_autoFilled) {
                autoFillStr = getString(R.string.xd_earnPoints_userAutofill_title);
                autoType_index = 1;
                title_autoFilled = true;
                EarnPointsTutorialManager.getInstance(getActivity()).getGaParam().setIsTitleFilled("y");

                if (mEtTitle.getText().toString().isEmpty()) {
                    handler.post(autoTyping);
                }
            }
        }

        if (v.getId() == R.id.etPrice) {
            if (mTvDollarSign != null && mEtPrice != null) {
                mTvDollarSign.setVisibility(hasFocus || mEtPrice.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every click first.
        TUtil.hideKeyboard(getActivity());
        if (v.getId() == R.id.layerInputShieldStep1) {
            // the input shield only swallows the click
        } else if (v.getId() == R.id.btnSubmit) {
            // Disabled while checking, then re-enabled at the end in both branches, including
            // after fireSubmit has disabled it.
            setBtnSubmitEnabled(false);
            clearAllViewsFocus();
            // Focus is cleared and the steps re-checked before checkPass, so the states reflect
            // the final text.
            checkPostCreateSteps();
            boolean isPassed = checkPass();
            if (isPassed) {
                if (getActivity() != null) {
                    fireSubmit();
                }
            } else {
                showAlertWithCheckPassFailedRemarks();
            }
            setBtnSubmitEnabled(true);
        } else if (v.getId() == R.id.tvForumPicker) {
            // The selection dialog opens only while no forum is chosen; after a pick, the forum
            // cannot be changed from here.
            String fid = getFid();
            if (fid == null) {
                EarnPointsTutorial_ForumSelectionFragment dialog = EarnPointsTutorial_ForumSelectionFragment.newInstance(fid);
                dialog.show(getFragmentManager(), "dialog");
            }
        }
    }
}

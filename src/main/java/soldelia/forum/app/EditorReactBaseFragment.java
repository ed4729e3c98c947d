/*
 * Runs a post editor made of a title field and a rich content field, with a shared emoticon
 * keyboard view under the form. On view creation it takes the subclass's loadDraft result, or a
 * new draft, and lets a draft saved in the instance state replace it. It then finds the views,
 * attaches listeners and mounts the keyboard view from the static view cache. Both text watchers
 * call checkPostCreateSteps and then saveDraft when the text differs from mPostDraft.
 * updatePostDraft copies the fields into the draft and loadPostDraftIntoViews copies it back, and
 * onViewStateRestored does this reload before it reapplies the cursor saved by onPause and
 * onSaveInstanceState.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Objects;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.keyboard.EmoticonHandler;
import soldelia.forum.ui.NeoEditText;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

/**
 * Subclasses supply draft persistence (loadDraft, saveDraft, clearDraft) and checkPostCreateSteps,
 * which every text change and every focus loss of the content field triggers.
 */
public abstract class EditorReactBaseFragment extends BaseFragment {
    private static final String TAG = EditorReactBaseFragment.class.getSimpleName();
    public static final String BUNDLE_KEY_POST_DRAFT = "BUNDLE_KEY_POST_DRAFT";

    protected Activity mActivity;

    protected View mWrapperForm;
    protected View mHeaderOffset;
    protected ScrollView mWrapperInput;

    protected EditText mEtTitle;
    protected NeoEditText_SimpleWebView mEtContent;
    protected LinearLayout mFooterKeyboardViewContainer;
    protected EmoKeyboardView keyboardView;

    /**
     * The working draft, replaced only through setPostDraft; the title watcher and
     * loadPostDraftIntoViews dereference it without a null check, so it must be set before they
     * run, as onViewCreated does before adding listeners.
     */
    protected PostDraft mPostDraft;

    /**
     * Moves focus to the fragment's root view; before the view exists this does nothing.
     */
    public void clearAllViewsFocus() {
        if (getView() != null)
            getView().requestFocus();
    }

    public abstract void checkPostCreateSteps();

    /**
     * Compares against the subject last stored in the draft, which only updatePostDraft changes,
     * so typing keeps triggering saveDraft until the draft is synced.
     */
    private TextWatcher mPostTitleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPostCreateSteps();
            // Example: subject "Hi", field "Hi!" → differs → saveDraft; field cleared to "" →
            // length 0 → no save, so emptying the title is never saved from here.
            if (s.length() > 0 && !s.toString().equals(mPostDraft.getSubject())) {
                saveDraft();
            }
        }
    };

    /**
     * Content watcher layered on EmoticonHandler: step checks run before the superclass handles
     * the change, and the draft comparison runs after it.
     */
    public class PostContentTextWatcher extends EmoticonHandler {
        public PostContentTextWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPostCreateSteps();
            super.afterTextChanged(s);

            int editableLen = s.length();
            // Empty text, a missing draft, or a draft whose content is still null never leads to
            // saveDraft.
            if (editableLen <= 0 || mPostDraft == null || mPostDraft.getContent() == null)
                return;

            int draftLen = mPostDraft.getContent().length();
            TUtil.log(TAG, "PostContentTextWatcher draft count: " + draftLen +
                                   ", Editable count: " + editableLen +
                                   ", afterTextChanged:>" + s.toString() + "<");
            if (!s.toString().equals(mPostDraft.getContent()))
                saveDraft();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so the container's layout width is fixed before anything reads it; getView()
        // is already set when onViewCreated is called.
        initInputFormWidth();

        mActivity = getActivity();

        PostDraft draft = loadDraft();
        this.setPostDraft((draft != null) ? draft : new PostDraft());

        // A draft stored under BUNDLE_KEY_POST_DRAFT takes precedence over the one from loadDraft.
        restoreStates(savedInstanceState);
        restorePostDraftContent(mPostDraft);

        mWrapperInput = (ScrollView) view.findViewById(R.id.wrapperInput);
        mWrapperForm = view.findViewById(R.id.wrapperForm);
        mHeaderOffset = view.findViewById(R.id.headerOffset);
        mFooterKeyboardViewContainer = (LinearLayout) view.findViewById(R.id.emoKeyboardContainer);

        mEtTitle = (EditText) view.findViewById(R.id.etTitle);
        // Listeners are attached before any text is loaded, so the later setText in
        // loadPostDraftIntoViews fires this watcher; it then runs checkPostCreateSteps, but text
        // equal to the subject causes no save.
        mEtTitle.addTextChangedListener(mPostTitleTextWatcher);

        mEtContent = (NeoEditText_SimpleWebView) view.findViewById(R.id.etContent);
        mEtContent.addTextChangedListener(new PostContentTextWatcher(mEtContent));
        // On focus the keyboard view is shown in system-keyboard mode; on focus loss it is hidden
        // unless the GIF search layer is open, and the draft is synced and the steps rechecked.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.w(TAG, String.format("ViewCache mEtContent OnFocusChangeListener " +
                        "hasFocus: %s, isAndroidKeyboardShowing: %s",
                        hasFocus,
                        (keyboardView != null) ? keyboardView.isAndroidKeyboardShowing() : "NULL"));
                if (hasFocus) {
                    if (keyboardView != null) {
                        keyboardView.setVisibility(View.VISIBLE);
                        keyboardView.switchToAndroidKeyboard();
                    }
                } else {
                    if (keyboardView != null && !keyboardView.isGIfSearchLayerShowing())
                        keyboardView.setVisibility(View.GONE);
                    updatePostDraft();
                    checkPostCreateSteps();
                }
            }
        });
        // After a paste the draft is rebuilt from the field and reloaded, and the old cursor is
        // clamped to the reloaded length. Example: cursor 120, reloaded length 100 → selection
        // 100; a start of -1 (no selection) is skipped.
        mEtContent.setOnPasteListener(new NeoEditText.OnPasteListener() {
            @Override
            public void onPaste() {
                int tempCursor = mEtContent.getSelectionStart();
                updatePostDraft();
                loadPostDraftIntoViews();
                int contentMaxLen = mEtContent.getText().toString().length();
                int newTempCursor = Math.min(tempCursor, contentMaxLen);
                if (newTempCursor >= 0)
                    mEtContent.setSelection(newTempCursor);
            }
        });
        initEmoKeyboardView();
        // The camera, attach and video-record buttons are hidden in this editor.
        keyboardView.getBtnCamera().setVisibility(View.GONE);
        keyboardView.getBtnAttach().setVisibility(View.GONE);
        keyboardView.getBtnVideoRec().setVisibility(View.GONE);
    }

    /**
     * Reuses the current draft or a new one, takes the subject from the title field and the
     * content through BBCodeUtil from the content editable, then stores and returns the result.
     */
    public PostDraft updatePostDraft() {
        PostDraft draft = (mPostDraft == null) ? new PostDraft() : mPostDraft;
        draft.setSubject(mEtTitle.getText().toString());
        draft = BBCodeUtil.saveBBCodeIntoPostDraft(mEtContent.getEditableText(), draft);
        this.setPostDraft(draft);

        TUtil.log(TAG, ">>> updatePostDraft() saved:>" + GsonHelper.getGson().toJson(draft));
        return draft;
    }

    public void loadPostDraftIntoViews() {
        mEtTitle.setText(mPostDraft.getSubject());
        String content = mPostDraft.getContent();
        // The maximum picture width is applied before loadData so it is in place when the content
        // is loaded.
        mEtContent.setMaxPicWidth(calMaxPicWidthForDisplay());
        mEtContent.loadData(content);
        TUtil.log(TAG, "loadPostDraftIntoViews() post draft loaded: " + GsonHelper.getGson().toJson(mPostDraft));
    }

    /**
     * One EmoKeyboardView is shared through the static cache under "emo_keyboard"; a cached one is
     * detached from its old parent first, since Android refuses to add a view that already has a
     * parent. isFirstInit tells setEtInput whether the view was just created.
     */
    private void initEmoKeyboardView() {
        if (mFooterKeyboardViewContainer == null)
            return;

        boolean isFirstInit = false;
        keyboardView = (EmoKeyboardView) BaseFragment.getViewCache().get("emo_keyboard");
        if (keyboardView != null) {
            AppUtil.detachParent(keyboardView);
            TUtil.log(TAG, "\t>>> ViewCache found! [emo_keyboard]");
        } else {
            isFirstInit = true;
            keyboardView = new EmoKeyboardView(getActivity());
            BaseFragment.addViewCache("emo_keyboard", keyboardView);
        }

        LinearLayout.LayoutParams kbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        mFooterKeyboardViewContainer.addView(keyboardView, kbLayoutParams);
        keyboardView.setEtInput(getActivity(), mEtContent, isFirstInit);
        keyboardView.setFeatureGifKeyboardEnabled(false);
        // The listener is installed 500 ms later. On phones it slides mHeaderOffset away while the
        // keyboard shows and brings it back when it hides. The getActivity() check covers a
        // fragment detached during the delay.
        keyboardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardView.setEmoKeyboardListener(new EmoKeyboardView.EmoKeyboardListener() {
                    @Override
                    public void onVisibilityChange(boolean isShowing) {
                        if (getActivity() == null)
                            return;

                        if (DeviceUtil.isTablet(getActivity()))
                            return;

                        if (mHeaderOffset != null) {
                            if (isShowing) {
                                Animation animation = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.up_hide);
                                mHeaderOffset.startAnimation(animation);
                                mHeaderOffset.setVisibility(View.GONE);
                            } else {
                                mHeaderOffset.setVisibility(View.VISIBLE);
                                Animation animation =
                                        AnimationUtils.loadAnimation(getActivity(),
                                                R.anim.down_stay);
                                mHeaderOffset.startAnimation(animation);
                            }
                        }
                    }
                });

            }
        }, 500);

        // On finger lift the touch marks the input as clicked and switches to the system keyboard
        // unless the emoticon keyboard or GIF layer is open; it returns false so the touch is
        // never consumed.
        View.OnTouchListener onTouchListener = (v, event) -> {
            if (keyboardView == null)
                return false;

            TUtil.logError(TAG, "EditorReactBase input OnClick!" +
                                        " isAndroidKeyboardShowing: " + keyboardView.isAndroidKeyboardShowing() +
                                        ", isEmoticonKeyboardShowing: " + keyboardView.isEmoticonKeyboardShowing() +
                                        ", isGIfSearchLayerShowing: " + keyboardView.isGIfSearchLayerShowing());
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    keyboardView.setInputClickedRequest(true);
                    if (!keyboardView.isEmoticonKeyboardShowing()
                                && !keyboardView.isGIfSearchLayerShowing())
                    {
                        keyboardView.switchToAndroidKeyboard();
                    }
                    break;
            }
            return false;
        };
        mEtContent.setCustomEditTextInputOnTouchListener(onTouchListener);
        keyboardView.setCustomEditTextInputOnTouchListener(onTouchListener);
        AppFragment.applyInsetsBottom(mFooterKeyboardViewContainer, true);
    }

    public void setGaInfo(EmoKeyboardView.GaKeyboardButton gaInfo) {
        if (keyboardView != null)
            keyboardView.setGaKeyboardButton(gaInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) goes to the keyboard view, whose return value
        // decides whether it is handled; held-key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return keyboardView.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final String BUNDLE_KEY_CURSOR_START = "BUNDLE_KEY_CURSOR_START";
    public static final String BUNDLE_KEY_CURSOR_END = "BUNDLE_KEY_CURSOR_END";
    /**
     * -1 means no cursor captured yet; onPause fills these and onSaveInstanceState writes them
     * out.
     */
    protected int mCursorStart = -1;
    protected int mCursorEnd = -1;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Syncs the draft first so the bundle holds the current field text rather than the last
        // stored draft.
        savedInstanceState.putSerializable(BUNDLE_KEY_POST_DRAFT, updatePostDraft());
        savedInstanceState.putInt(BUNDLE_KEY_CURSOR_START, mCursorStart);
        savedInstanceState.putInt(BUNDLE_KEY_CURSOR_END, mCursorEnd);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        if (mEtContent != null) {
            mCursorStart = mEtContent.getSelectionStart();
            mCursorEnd = mEtContent.getSelectionEnd();
        }
        super.onPause();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Objects.toString(savedInstanceState);

        super.onViewStateRestored(savedInstanceState);
        // The draft is loaded into the views before the selection, because the selection is
        // range-checked against the reloaded text length.
        loadPostDraftIntoViews();
        restoreEtContentSelection(savedInstanceState);
    }

    /**
     * Needs both cursor keys and requires 0 ≤ start, end ≤ text length. Example: saved 5..9 with
     * text length 7 → rejected, the cursor stays where loading left it.
     */
    private void restoreEtContentSelection(Bundle savedInstanceState) {
        if (mEtContent == null)
            mEtContent = getView().findViewById(R.id.etContent);
        if (mEtContent == null || savedInstanceState == null)
            return;

        if (!(savedInstanceState.containsKey(BUNDLE_KEY_CURSOR_START) &&
                      savedInstanceState.containsKey(BUNDLE_KEY_CURSOR_END)))
        {
            return;
        }
        int maxLen = mEtContent.getText().length();
        mCursorStart = savedInstanceState.getInt(BUNDLE_KEY_CURSOR_START);
        mCursorEnd = savedInstanceState.getInt(BUNDLE_KEY_CURSOR_END);
        if (mCursorStart >= 0 && mCursorEnd >= 0 && mCursorStart <= maxLen && mCursorEnd <= maxLen)
            mEtContent.setSelection(mCursorStart, mCursorEnd);
    }

    public void onEventMainThread(PostReactBaseFragment.AddUrlImageAttachmentEvent event) {
        TUtil.log(TAG, "onEventMainThread(AddUrlImageAttachmentEvent)");
        if (event != null) {
            // Sizes pictures against the container width before the image is inserted, then syncs
            // the draft so the draft holds it.
            setMaxPicWidthForDisplay();
            mEtContent.addUrlImgAttachment(event.imgUrl, false);
            updatePostDraft();
        }
    }

    /**
     * Computed once and cached: 70% of the shorter screen side. Example: 1080×2340 px →
     * round(1080×0.7) = 756.
     */
    private int mMaxPicWidth = 0;
    private int calMaxPicWidthForDisplay() {
        if (mMaxPicWidth <= 0) {
            int screenWidth = DeviceUtil.getScreenWidthPx(getActivity());
            int screenHeight = DeviceUtil.getScreenHeightPx(getActivity());
            mMaxPicWidth = Math.round(Math.min(screenWidth, screenHeight) * 0.7f);
        }
        return mMaxPicWidth;
    }

    private void setMaxPicWidthForDisplay() {
        if (mEtContent == null || mContainerView == null)
            return;

        // The ratio is 0.7 when TUtil.isAndroidOreo() is true, otherwise 0.8, applied to the
        // container's layout width. Example: width 1080 → 756 or 864.
        float ratio = TUtil.isAndroidOreo() ? 0.7f : 0.8f;
        int ratioScreenWidth = Math.round(mContainerView.getLayoutParams().width * ratio);
        mEtContent.setMaxPicWidth(ratioScreenWidth);
    }

    private View mContainerView;
    /**
     * Phones get the full screen width; tablets get 80% of the screen width when the
     * max_view_width_in_tablet dimension is smaller than the screen. Example: screen 2000, max
     * 1200 → 1600. Otherwise the layout width is left unchanged.
     */
    private void initInputFormWidth() {
        if (mContainerView == null)
            mContainerView = getView().findViewById(R.id.containerContent);
        if (DeviceUtil.isTablet(getActivity())) {
            int maxViewWidthInPx = DeviceUtil.getDimenResPx(getActivity(), R.dimen.max_view_width_in_tablet);
            int screenWidth = DeviceUtil.getScreenWidthPx(getActivity());
            if (maxViewWidthInPx < screenWidth)  // applying max width
                mContainerView.getLayoutParams().width = Math.round(screenWidth * 0.8f);  // 80% screen width
        } else {
            mContainerView.getLayoutParams().width = DeviceUtil.getScreenWidthPx(getActivity());
        }
    }

    public void appendLayoutPaddingBottom() {
        if (getActivity() == null || mWrapperForm == null || mHeaderOffset == null) {
            return;
        }
        // measure(0, 0) passes UNSPECIFIED specs, giving each view's natural height regardless of
        // its parent.
        mHeaderOffset.measure(0,0);
        mWrapperForm.measure(0, 0);

        int scrollOffset = getActivity().getResources().getDimensionPixelSize(R.dimen.post_create_clear_layout_height);
        int headerOffsetHeight = mHeaderOffset.getMeasuredHeight();
        int rootHeight = mWrapperForm.getMeasuredHeight();
        int screenHeight = DeviceUtil.getScreenHeightPx(getActivity());
        int bottomPaddingHeight = 0;
        if (rootHeight <= 0 || headerOffsetHeight <= 0 || screenHeight <= 0) {
            // Fallback when any measurement is zero or less: half the screen height, treated as
            // dip and converted to pixels.
            bottomPaddingHeight = TUtil.convertDipToPx(getActivity(), screenHeight / 2);
        } else {
            // Example: screen 2000, form 1200, header 150, scroll offset 100 → padding 2000 − 1200
            // + 150 + 100 = 1050 px.
            bottomPaddingHeight = screenHeight - rootHeight + headerOffsetHeight + scrollOffset;
        }
        mWrapperForm.setPadding(0, 0, 0, bottomPaddingHeight);
        TUtil.log(TAG, "appendLayoutPaddingBottom() "
                               + "scrollOffset: " + scrollOffset
                               + ", headerHeight: " + headerOffsetHeight
                               + ", rootHeight: " + rootHeight
                               + ", ScreenHeight: " + screenHeight
                               + ", bottomPadding: " + bottomPaddingHeight);
    }

    public void restoreStates(Bundle savedInstanceState) {
        // Without a bundle, or without the draft key, the current draft is kept.
        if (savedInstanceState == null)
            return;
        if (savedInstanceState.containsKey(BUNDLE_KEY_POST_DRAFT))
            setPostDraft((PostDraft) savedInstanceState.getSerializable(BUNDLE_KEY_POST_DRAFT));
    }

    public void restorePostDraftContent(PostDraft draft) {
        if (draft != null)
            setPostDraft(draft);
    }

    /**
     * May return null; onViewCreated then starts from a new PostDraft.
     */
    public abstract PostDraft loadDraft();

    public abstract void saveDraft();

    public abstract boolean clearDraft();

    public PostDraft getPostDraft() {
        return mPostDraft;
    }

    public void setPostDraft(PostDraft postDraft) {
        this.mPostDraft = postDraft;
    }
}

/*
 * A quick-reply bar that sits above the system keyboard or an emoticon panel, built on
 * EmoKeyboardView. init inflates the layouts, wires the editor and its ReplyTextWatcher, then
 * registers a global layout listener on the activity's content view. That listener compares the
 * root height with the post container's height to tell whether the system keyboard is up, resizes
 * the editor through reCalculateDisplayHeight and reports the state to the listeners.
 * switchToEmoticonKeyboard closes the system keyboard and shows the panel 500 ms later, and the
 * isSwitchingKeyboard flag keeps the layout listener out of the way during that window. Ban state
 * from MyInfoManager sets the hint, the send icon, the background and a touch-eating overlay.
 */
package soldelia.forum.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.IconView;
import soldelia.forum.app.PostReactBaseFragment;
import soldelia.forum.app.R;
import soldelia.forum.app.UserNameTagFragment;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.UserManager;

import unnamed.LogStringHelpers;

/**
 * Implements OnClickListener so the reply wrapper, the quote wrapper and the touch-eating layer
 * can send their clicks to onClick.
 */
public class QuickReplyView extends EmoKeyboardView implements
        View.OnClickListener
{

    private static final String TAG = "QuickReplyView";
    /**
     * Holds the input row. Its background is swapped between the orange and bar colours by
     * switchInputWrapperBackground and handleIfIsBannedUser.
     */
    private ViewGroup wrapperReply;
    /**
     * Holds the quoted-post preview. While VISIBLE, its measured height is added in
     * getVisibleViewHeight and taken away from the editor's room in reCalculateDisplayHeight.
     */
    private ViewGroup wrapperQuote;
    /**
     * Set by showQuoteMessage and cleared by closeQuote; null means the reply carries no quote.
     */
    private TPost mQuotePost;
    /**
     * Overlay over the input whose visibility follows login and ban state. handleIfIsBannedUser
     * has the last word on its visibility and click listener.
     */
    private View mEatTouchLayer;

    /**
     * Read by the layout listener when it logs detected keyboard changes.
     */
    public static String getLogTag() {
        return TAG;
    }
    private IconView btnReplySend;
    private IconView btnReplyNew;
    private String tid;

    // isSwitchingKeyboard is true if keyboard is currently switching (emoji <--> keyboard)
    // Otherwise it's false
    private boolean isSwitchingKeyboard = false;

    /**
     * Forum id used to look up ban state in MyInfoManager and names for analytics in
     * ForumsManager. setGa_fid re-runs the ban check.
     */
    private String ga_fid;

    /**
     * Height from the last onMeasure spec. Below API 28 it replaces the post container height in
     * keyboard detection.
     */
    private int viewHeight;

    private int viewWidth;

    /**
     * Height the layout listener writes on each pass and measures the keyboard against.
     * reCalculateDisplayHeight also uses it as the editor's room while the system keyboard shows.
     */
    private int calViewHeight;

    private int maxLines = 1;

    /**
     * Starts at -1 until reCalculateDisplayHeight first stores a value. onTextChanged compares the
     * cursor line's bottom against it to decide when to scroll.
     */
    private int maxHeight = -1;

    /**
     * Told true when the reply area is in use with a keyboard or the emoticon panel, and false
     * when it collapses back to one line.
     */
    private OnQuickReplyViewStateListener mOnQuickReplyViewStateListener;
    private OnViewDismissListener mOnViewDismissListener;

    /**
     * Resets the emoji button icon and then notifies the dismiss listener, if one is set.
     * onBackPressed runs it directly, and the layout listener removes any pending post of it from
     * the input bar.
     */
    private final Runnable mOnViewDismissListenerRunnable = new Runnable() {

        @Override
        public void run() {
            resetAsAndroidKeyboard();
            if (getViewDismissListener(QuickReplyView.this) != null) {
                getViewDismissListener(QuickReplyView.this).onViewDismiss(QuickReplyView.this);
            }
        }
    };

    /**
     * These static accessors let the anonymous layout listener and the runnable reach instance
     * state through an explicit QuickReplyView argument.
     */
    public static int getCalViewHeight(QuickReplyView quickReplyView) {
        return quickReplyView.calViewHeight;
    }

    public static int getViewHeight(QuickReplyView quickReplyView) {
        return quickReplyView.viewHeight;
    }

    public static void setCalViewHeight(QuickReplyView quickReplyView, int calViewHeight) {
        quickReplyView.calViewHeight = calViewHeight;
    }

    public static OnQuickReplyViewStateListener getOnQuickReplyViewStateListener(QuickReplyView quickReplyView) {
        return quickReplyView.mOnQuickReplyViewStateListener;
    }

    public static OnViewDismissListener getViewDismissListener(QuickReplyView quickReplyView) {
        return quickReplyView.mOnViewDismissListener;
    }

    public static Runnable getOnViewDismissListenerRunnable(QuickReplyView quickReplyView) {
        return quickReplyView.mOnViewDismissListenerRunnable;
    }

    /**
     * Each constructor casts the context to Activity, so inflating with a non-Activity context
     * throws ClassCastException.
     */
    public QuickReplyView(Context context)
    {
        super(context);
        init((Activity) context);
    }

    public QuickReplyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init((Activity) context);

    }

    public QuickReplyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init((Activity) context);

    }

    /**
     * Returns true when replying is disabled, which happens when the hint is empty or invalid or
     * no user is logged in. For example, a null hint gives the reply title plus "..." and returns
     * true.
     */
    public boolean checkIfThisPost_IsAllowedToReply(final String inputViewHint, final OnClickListener listener)
    {
        boolean isDisabled = false;
        String hint = inputViewHint;
        // The hint is cleared first so the input never shows a stale hint while the new one is
        // worked out.
        if (etInput != null)
            etInput.setHint("");
        if (!AppUtil.isValidStr(hint) || !UserManager.isLoggedIn()) {
            if (getActivity() != null)
                hint = getActivity().getResources().getString(R.string.xd_postReply_title) + "...";
            else
                hint = "";
            isDisabled = true;


            // When disabled, the overlay is hidden. When enabled, it is shown and its clicks go to
            // onClick.
            if (mEatTouchLayer != null) {
                mEatTouchLayer.setVisibility(View.GONE);
            }
        } else {
            isDisabled = false;

            if (mEatTouchLayer != null) {
                mEatTouchLayer.setVisibility(VISIBLE);
                mEatTouchLayer.setOnClickListener(QuickReplyView.this);
            }
        }
        if (etInput != null)
            etInput.setHint(hint);

        // Runs last, so whenever the input and the overlay exist, their hint and visibility end up
        // as the ban check sets them, replacing the values chosen above.
        handleIfIsBannedUser();
        return isDisabled;
    }


    /**
     * Requires init to have set etInput. It also drops any quote, so the next reply is sent plain.
     */
    public void clearText() {
        etInput.setText("");
        closeQuote();
    }
    /**
     * Safe to call before init: the quote is forgotten even when wrapperQuote is null.
     */
    public void closeQuote() {
        mQuotePost = null;
        if (wrapperQuote != null) {
            wrapperQuote.removeAllViews();
            wrapperQuote.setVisibility(View.GONE);
        }
    }

    /**
     * Removes any earlier listener before adding a new one, so repeated calls keep only one
     * detector on the content view.
     */
    @Override
    public synchronized void detectSoftKeyboardVisibility() {
        if ((this.getContext() == null) || (this.getActivity() == null))
            return;


        // All height measurements are taken against the window's content view.
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        if (mOnGlobalLayoutListener != null) {
            activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Smallest height difference seen so far, taken as the no-keyboard baseline. The value
            // 0 counts as not yet set.
            private int initialHeightDiff = 0;

            // Starts at -1, so the first layout always counts as a change because a real offset is
            // never negative. That first offset is 0, no keyboard, so it tells no listener and moves
            // no focus.
            private int previousHeightOffset = -1;

            public void onGlobalLayout() {
                if(getContext() == null) {
                    return;
                }

                if(wrapperInputBar == null) {
                    return;
                }
                // Measured height of the post container, which shrinks when the system keyboard
                // takes screen space.
                int calculateViewHeight = activityRootView.getRootView().findViewById(R.id.post_container).getMeasuredHeight();

                // Below API 28 the height comes from this view's own onMeasure spec instead of the
                // post container.
                if (Build.VERSION.SDK_INT < 28) {
                    calculateViewHeight = QuickReplyView.getViewHeight(QuickReplyView.this);
                }
                QuickReplyView.setCalViewHeight(QuickReplyView.this, calculateViewHeight);

                // Example: root 2000 and container 1900 give 100, which becomes the baseline. If
                // the container later measures 1100, the difference is 900, the offset is 800 and
                // the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - QuickReplyView.getCalViewHeight(QuickReplyView.this);

                // Keeps the minimum difference, so the baseline drops if the layout later settles
                // with less space used.
                if(initialHeightDiff == 0 || initialHeightDiff > heightDiff) {
                    initialHeightDiff = heightDiff;
                }

                final int heightOffset = heightDiff - initialHeightDiff;

                // Reacts only when the offset has changed and no keyboard switch is in progress.
                // The branches below handle the emoticon panel and the collapse.
                if(previousHeightOffset != heightOffset && !isSwitchingKeyboard()) {
                    int newHeight = 0;
                    if(previousHeightOffset >= 0 && getOnQuickReplyViewStateListener(QuickReplyView.this) != null) {
                        getOnQuickReplyViewStateListener(QuickReplyView.this).onViewState(true);
                    }

                    // If a UserNameTagFragment fills the post container, focus leaves the input so
                    // the tag screen keeps it. Otherwise the input takes focus back.
                    if(previousHeightOffset >= 0 && getActivity() instanceof AppCompatActivity) {
                        AppCompatActivity act = (AppCompatActivity)QuickReplyView.this.getActivity();

                        Fragment pf = act.getSupportFragmentManager().findFragmentById(R.id.post_container);
                        if(pf != null && pf instanceof UserNameTagFragment) {
                            etInput.clearFocus();
                        } else {


                            if(!etInput.isFocused()) {
                                etInput.requestFocus();

                            }
                        }



                    }

                    previousHeightOffset = heightOffset;

                    // Any pending dismiss callback is cancelled before acting on the new state.
                    wrapperInputBar.removeCallbacks(getOnViewDismissListenerRunnable(QuickReplyView.this));

                    // An offset above 100 px is treated as the system keyboard being shown.
                    // Smaller changes, such as a bar resizing, are not.
                    if (heightOffset > 100) {
                        isAndroidKeyboardShowing = true;

                        wrapperInputBar.setVisibility(VISIBLE);

                        if (!isBtnAddEmoticonChecked()) {
                            setBtnAddEmoticon(false);
                        }

                        // Editor room is recalculated for the system keyboard, so newHeight
                        // becomes a whole number of lines.
                        newHeight = reCalculateDisplayHeight(false);
                    } else {
                        // With no system keyboard, the bar stays visible only while the emoticon
                        // button is checked.
                        isAndroidKeyboardShowing = false;

                        if (isBtnAddEmoticonChecked()) {
                            wrapperInputBar.setVisibility(VISIBLE);
                        } else {
                            newHeight = reCalculateDisplayHeight(false);
                        }
                    }
                    String TAG = QuickReplyView.getLogTag();
                    LogStringHelpers.logWithValue("detectSoftKeyboardVisibility() detected change! previousHeightOffset: ",
                            previousHeightOffset, TAG);


                    // The editor's max height is changed only when it differs, which avoids
                    // requesting another layout with the same value.
                    if (etInput.getMaxHeight() != newHeight) {
                        etInput.setMaxHeight(newHeight);
                    }

                    // Multi-line text switches the bar to the orange-to-bar-colour transition.
                    if (etInput != null &&
                            etInput.getLineCount() > 1) {
                        switchInputWrapperBackground(transBackground);
                    }

                } else if (isEmoticonKeyboardShowing() && !isSwitchingKeyboard()){

                    // While the emoticon panel shows, every layout pass recomputes the editor
                    // room, even when the offset is unchanged.
                    if(getOnQuickReplyViewStateListener(QuickReplyView.this) != null) {
                        getOnQuickReplyViewStateListener(QuickReplyView.this).onViewState(true);
                    }

                    int newHeight = reCalculateDisplayHeight(false);

                    if (etInput.getMaxHeight() != newHeight) {

                        etInput.setMaxHeight(newHeight);
                    }

                    if (etInput != null &&
                            etInput.getLineCount() > 1) {
                        switchInputWrapperBackground(transBackground);
                    }
                } else if (!isAndroidKeyboardShowing && !isEmoticonKeyboardShowing() && !isSwitchingKeyboard() && etInput.isFocused()) {
                    // Collapse case: neither keyboard shows but the input still has focus. The
                    // editor scrolls to the top and shrinks to one line height.
                    if(getOnQuickReplyViewStateListener(QuickReplyView.this) != null) {
                        getOnQuickReplyViewStateListener(QuickReplyView.this).onViewState(false);
                    }

                    etInput.scrollTo(0, 0);

                    int height = 0;

                    if(etInput != null) {
                        height = etInput.getLineHeight();
                    } else {
                        height = (int) getResources().getDimension(R.dimen.post_quickreply_input_height);
                    }

                    // Switches to the reverse transition, back toward orange, for the single-line
                    // state.
                    switchInputWrapperBackground(transBackgroundReverse);

                    if (etInput.getMaxHeight() != height) {

                        etInput.setMaxHeight(height);
                    }
                }

                // The content menu is enabled only while the system keyboard is hidden.
                if (getActivity() instanceof ContentActivity) {
                    ((ContentActivity) getActivity()).setEnableMenu(!isAndroidKeyboardShowing);
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

    }

    /**
     * Called on each text change. More than one line fades the bar from orange to the bar colour,
     * one line fades it back, and zero lines leave it unchanged. It does nothing when the feature
     * flag is off.
     */
    private void animChangeBackgroudColor() {
        if(!Feature.UWANTS_SP25_SHOULD_SHOW_QUICK_REPLY_BAR) {
            return;
        }

        if (wrapperReply == null) {
            return;
        }


        if (etInput.getLineCount() > 1) {
            switchInputWrapperBackground(transBackground);


        } else if (etInput.getLineCount() == 1) {
            switchInputWrapperBackground(transBackgroundReverse);

        }

    }

    /**
     * Convenience overload that always starts the transition animation.
     */
    private void switchInputWrapperBackground(Drawable colorDrawable) {
        switchInputWrapperBackground(colorDrawable, true);
    }

    /**
     * Compares Drawable instances, so typing more lines does not restart the same
     * TransitionDrawable. A new instance starts its 150 ms fade only when shouldStartTransition is
     * true.
     */
    private void switchInputWrapperBackground(Drawable colorDrawable, boolean shouldStartTransition) {
        if (wrapperReply != null) {
            if(wrapperReply.getBackground() != colorDrawable) {
                wrapperReply.setBackground(colorDrawable);

                if(colorDrawable instanceof TransitionDrawable
                        && shouldStartTransition) {
                    ((TransitionDrawable) colorDrawable).startTransition(150);
                }

            }
        }
    }

    /**
     * Looked up lazily and cached, so it can be called before or after init.
     */
    public View getBtnReplyNew() {
        if (btnReplyNew == null)
            btnReplyNew = (IconView) findViewById(R.id.btnReplyNew);

        return btnReplyNew;
    }

    public IconView getBtnReplySend() {
        if (btnReplySend == null)
            btnReplySend = (IconView) findViewById(R.id.btnReplySend);

        return btnReplySend;
    }

    /**
     * Returns the 1-based line of the selection start. Example: a cursor on the third layout line
     * gives getLineForOffset 2, so 3 is returned. It returns -1 with no editor, no layout or no
     * selection.
     */
    public int getCurrentCursorLine(EditText editText)
    {
        if(editText == null) {
            return -1;
        }
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();

        if (layout == null || selectionStart == -1)
            return -1;

        Rect r = new Rect();
        return layout.getLineForOffset(selectionStart) + 1;
    }

    /**
     * Returns an empty string before init has created the editor.
     */
    public String getDraftMessage() {
        if (etInput != null)
            return etInput.getEditableText().toString();
        else
            return "";
    }

    // Returns the bottom of the given (zero-based) line in the editor's layout
    public int getEditorBottom(EditText editText, int line)
    {
        // Returns -1 for a null editor.
        if(editText == null) {
            return -1;
        }

        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();

        // These are the same conditions under which getCurrentCursorLine returns -1. So when
        // onTextChanged passes curLine - 1 = -2, the method exits here and never reaches
        // getLineBounds.
        if (layout == null || selectionStart == -1)
            return 0;

        Rect r = new Rect();
        // Bounds are in layout coordinates, so r.bottom is measured from the top of the text, not
        // from the top of the screen.
        layout.getLineBounds(line, r);

        return r.bottom;
    }

    public String getGa_fid() {
        return this.ga_fid;
    }

    public NeoEditText_SimpleWebView getInput() {
        return etInput;
    }

    /**
     * Returns the value stored by reCalculateDisplayHeight, not the TextView's own max height.
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public OnViewDismissListener getOnViewDismissListener() {
        return mOnViewDismissListener;
    }

    public TPost getQuotePost() {
        return mQuotePost;
    }

    public String getTid()
    {
        return this.tid;
    }

    /**
     * Sums the reply row's measured height with the quote's height, counting the quote only while
     * it is VISIBLE.
     */
    public int getVisibleViewHeight() {
        int lastViewHeight = 0;

        if (wrapperReply != null) {
            lastViewHeight = wrapperReply.getMeasuredHeight();
        }

        if (wrapperQuote != null && isViewVisible(wrapperQuote)) {
            lastViewHeight = lastViewHeight + wrapperQuote.getMeasuredHeight();
        }

        return lastViewHeight;
    }

    /**
     * Sets the overlay, hint, send icon and background from the ban state of the current ga_fid. A
     * banned user sees the remaining-days message, a blocked send icon and the bar colour; anyone
     * else sees the reply title, the normal icon and orange.
     */
    public void handleIfIsBannedUser() {
        boolean isBanned = MyInfoManager.getInstance(getContext()).isUserBanned(getGa_fid());
        TUtil.log(TAG, "handleIfIsBannedUser isBanned " + isBanned + " , fid " + getGa_fid());



        if (mEatTouchLayer != null) {
            mEatTouchLayer.setVisibility(isBanned ? View.VISIBLE : View.GONE);
            // The no-op listener makes the overlay consume taps without doing anything, so a
            // banned user cannot reach the input.
            mEatTouchLayer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Null2Str is applied to the ban message before it is used as the hint.
        String banMsg = TUtil.Null2Str(MyInfoManager.getInstance(getContext()).getRemainingUnbanDaysMsg(getGa_fid(), true));

        if(getInput() != null) {
            getInput().setHint(!isBanned
                    ? getContext().getResources().getString(R.string.xd_postReply_title)
                    : banMsg);
        }
        if (getBtnReplySend() != null) {
            getBtnReplySend().updateIcon(getContext(), isBanned
                    ? R.drawable.quickreply_send_blocked
                    : R.drawable.icon_sent);
        }

        // Uses a plain ColorDrawable with the transition off, so the ban colour is set at once.
        if (getResources() != null) {
            switchInputWrapperBackground(new ColorDrawable(getResources().getColor(isBanned
                    ? R.color.quickReplyBar_background
                    : R.color.app_orange)), false);
        }
    }

    public void hideForumRuleReminderBar() {


    }

    /**
     * Delegates to onBackPressed and ignores whether anything was dismissed.
     */
    public void hide()
    {
        onBackPressed();
    }

    /**
     * The icon is reset before both keyboards are hidden, so the emoji button shows its normal
     * state again.
     */
    @Override
    public void hideAllKeyboards()
    {
        resetAsAndroidKeyboard();
        hideAndroidKeyboard();
        hideEmotionKeyboard();
    }

    /**
     * Returns early if there is no context or activity, which leaves every view field null. The
     * steps run in order because the layout listener and the watcher need etInput, wrapperInputBar
     * and wrapperIconsLineUp to be assigned first.
     */
    @Override
    public void init(Activity activity)
    {
        TUtil.log(TAG, "quickreply init activity==null " + (activity == null));
        if (getContext() == null || activity == null) return;

        setActivity(activity);

        // The layout is inflated without a parent and then added, so this view becomes its parent.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard, null);
        addView(rootView);

        // gaLogging calls this again later, so the fid current at click time is the one recorded.
        keyboardGASetting();

        wrapperInputBar = (LinearLayout) rootView.findViewById(R.id.wrapperInputBar);
        // The input bar starts hidden and empty before the quick-reply layout is inflated into it.
        wrapperInputBar.setVisibility(GONE);
        wrapperInputBar.removeAllViews();

        LayoutInflater.from(getContext()).inflate(R.layout.keyboard_view_quick_reply, wrapperInputBar);

        wrapperReply = (ViewGroup) findViewById(R.id.wrapperReply);
        wrapperQuote = (ViewGroup) findViewById(R.id.wrapperQuote);

        mEatTouchLayer = findViewById(R.id.quickreplyEatTouchLayer);

        wrapperReply.setOnClickListener(QuickReplyView.this);
        wrapperQuote.setOnClickListener(QuickReplyView.this);

        etInput = (NeoEditText_SimpleWebView) findViewById(R.id.etInput);
        etInput.setHint("");
        etInput.setGravity(Gravity.CENTER_VERTICAL);
        setupEditTextInput(etInput);
        // The watcher drives the send icon colour, delete handling, scrolling and the '@' user-tag
        // prompt.
        etInput.addTextChangedListener(new ReplyTextWatcher(etInput));
        // After a paste, the whole editor text is sent back through loadDataIntoViews, so the user
        // tags in it are parsed again.
        etInput.setOnPasteListener(new NeoEditText_SimpleWebView.OnPasteListener() {
            @Override
            public void onPaste() {
                loadDataIntoViews(etInput.getEditableText().toString());
            }
        });

        btnAddEmoticon = (IconView) findViewById(R.id.btnAddEmoticon);

        setupBtnAddEmoticon(btnAddEmoticon, R.drawable.btn_emoji);

        wrapperIconsLineUp = (RelativeLayout)findViewById(R.id.wrapperIconsLineUp);
        wrapperEmoticon = findViewById(R.id.wrapperEmoticon);

        // Registered only after every view it touches has been found.
        detectSoftKeyboardVisibility();

        // The input starts without focus. The listener's collapse branch acts only while the input
        // is focused.
        etInput.clearFocus();

    }

    /**
     * Returns false before init has set up the input bar.
     */
    public boolean isShowing() {
        if (wrapperInputBar != null) {
            return wrapperInputBar.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    public boolean isSwitchingKeyboard()
    {
        return isSwitchingKeyboard;
    }

    /**
     * Parses user tags out of the given content and passes the current text length as the cursor
     * position.
     */
    @Override
    public void loadDataIntoViews(String content) {
        if (etInput != null)
            etInput.loadData(content, PostReactBaseFragment.getUserTagListFromContent(content), etInput.getText().length(), true);
    }

    public void loadPostDraft(boolean fromRestore) {
    }

    /**
     * Returns true when a keyboard or the panel was closed, meaning the back press was consumed.
     * It returns false when nothing was showing.
     */
    @Override
    public boolean onBackPressed()
    {
        if (isEmoticonKeyboardShowing() || isAndroidKeyboardShowing) {
            hideAndroidKeyboard();

            hideEmotionKeyboard();

            mOnViewDismissListenerRunnable.run();

            return true;
        } else {
            return false;
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wrapperReply:
                break;

            case R.id.wrapperQuote:
                break;
        }
    }

    /**
     * Stores the sizes from the specs rather than the measured sizes. viewHeight feeds keyboard
     * detection below API 28.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Works out the editor's room and returns it rounded down to whole lines. With the emoticon
     * panel, screen 2000, panel 600, action bar 150, no quote and default 120 give 1130; a line
     * height of 50 gives 22 lines, so 1100 is returned. With the system keyboard, calViewHeight
     * 1000 gives 850, or 17 lines. With neither, or with isDefaultHeight false and nothing
     * showing, the result is 0.
     */
    public int reCalculateDisplayHeight(boolean isDefaultHeight)
    {

        // height of action bar
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[] {
            android.R.attr.actionBarSize
        });
        // Action bar size comes from the theme attribute, with 0 if it is undefined. The
        // TypedArray is recycled straight after the read.
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();


        // one line height
        int lineHeight = etInput.getLineHeight();
        int defaultHeight = (int) getResources().getDimension(R.dimen.post_quickreply_input_height);

        // screen height
        int screenHeight = DeviceUtil.getScreenHeightPx(getContext());
        // emotionView height
        int heightEmotion = wrapperIconsLineUp.getMeasuredHeight();

        // quote height
        int heightQuote = 0;

        // A visible quote takes its measured height away from the editor's room.
        if (wrapperQuote.getVisibility() == View.VISIBLE) {
            heightQuote = wrapperQuote.getMeasuredHeight();
        }

        // android keyboard height
        int keyboardHeight = 0;

        // the max height of EditText when reaching the maximum number of line
        float maxHeightOfEditText = 0;

        if(isDefaultHeight) {
            maxHeightOfEditText = defaultHeight;
        }
        else if (isEmoticonKeyboardShowing()) {
            keyboardHeight = screenHeight - heightEmotion - mActionBarSize;
            maxHeightOfEditText = keyboardHeight - heightQuote - defaultHeight;

        } else if (isAndroidKeyboardShowing) {
            maxHeightOfEditText = calViewHeight - mActionBarSize - heightQuote;
        }


        int lineNum = (int) Math.floor(maxHeightOfEditText / etInput.getLineHeight());

        // the new height of EditText when reaching the maximum number of line


        int newMaxHeightOfEditText = (int) (maxHeightOfEditText);

        // Stores the room before rounding, so getMaxHeight can exceed the returned line-aligned
        // height.
        setMaxHeight(newMaxHeightOfEditText);

        int realEditTextHeight = lineNum * lineHeight;

        return realEditTextHeight;
    }

    public void removeDraft() {
    }

    /**
     * Picks the emoji icon for the current feature flag. The tag is always
     * R.drawable.keyboard_emoji, whichever icon is shown.
     */
    public void resetAsAndroidKeyboard() {
        int keyboardIcon = 0;
        if (Feature.UWANTS_SP25_SHOULD_SHOW_QUICK_REPLY_BAR) {
            keyboardIcon =  R.drawable.btn_emoji;
        } else {
            keyboardIcon = R.drawable.keyboard_emoji;
        }

        // to show emoticon keyboard
        btnAddEmoticon.setImageResource(keyboardIcon);
        btnAddEmoticon.setTag(R.drawable.keyboard_emoji);
    }

    public synchronized void saveDraftIfPossible() {
    }

    public void setForumRuleReminderBar(TForum forum, LinkMovementMethod linkMovementMethod) {


    }

    /**
     * The ban check is re-run at once, so the overlay, hint and icon match the new forum.
     */
    public void setGa_fid(String fid) {
        this.ga_fid = fid;
        handleIfIsBannedUser();
    }

    public void setKeyboardVisibilityChangedCb(Function1<? super Boolean, Unit> cbFunc) {
    }

    /**
     * Only stores the value read by getMaxHeight and onTextChanged; it does not resize any view.
     */
    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOnQuickReplyViewStateListener(OnQuickReplyViewStateListener onQuickReplyViewStateListener) {
        this.mOnQuickReplyViewStateListener = onQuickReplyViewStateListener;
    }

    public void setOnViewDismissListener(OnViewDismissListener onViewDismissListener) {
        this.mOnViewDismissListener = onViewDismissListener;
    }

    /**
     * The layout listener reads this flag and skips its handling while a switch is in progress.
     */
    public void setSwitchingKeyboard(boolean isSwitchingKeyboard)
    {
        this.isSwitchingKeyboard = isSwitchingKeyboard;
    }

    public void setThread(TThread thread) {
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }

    /**
     * Shows the system keyboard by switching away from the emoticon panel.
     */
    public void showKeyBoard()
    {
        switchToAndroidKeyboard();
    }

    /** Shows the post being quoted above the input; the reply then goes out with its quote (getQuotePost). */
    public void showQuoteMessage(TPost post, String content) {
        mQuotePost = post;
        TextView quote = new TextView(getContext());
        // Prefixes "username: " when the post has an author, and adds nothing otherwise.
        String author = post.getAuthor() != null ? post.getAuthor().getUsername() + ": " : "";
        // The post's HTML is reduced to plain trimmed text, with null content turned into an empty
        // string.
        quote.setText(author + android.text.Html.fromHtml(TUtil.Null2Str(post.getContent())).toString().trim());
        // The preview is capped at two lines with an ellipsis at the end.
        quote.setMaxLines(2);
        quote.setEllipsize(android.text.TextUtils.TruncateAt.END);
        // Any earlier quote view is replaced, so only one quote shows at a time.
        wrapperQuote.removeAllViews();
        wrapperQuote.addView(quote);
        wrapperQuote.setVisibility(View.VISIBLE);
        showKeyBoard();
    }

    @Override
    public synchronized void switchToAndroidKeyboard()
    {

        // Cancels any emoticon panel still waiting on its 500 ms delay, so switching back quickly
        // does not reopen the panel afterwards.
        if (mHandler != null && showEmoKeyboardRunnable != null)
            mHandler.removeCallbacks(showEmoKeyboardRunnable);

        // we are switching to android keyboard now
        setSwitchingKeyboard(true);

        // Prepare emotion layer
        setupEmoticonLayer();

        // Hide lineup bar
        this.wrapperIconsLineUp.setVisibility(GONE);

        // focused on the input EditText and show
        etInput.requestFocusFromTouch();

        // Asks the system keyboard to open for the focused input.
        TUtil.showKeyboard(getContext(), etInput);

        // Set right away instead of waiting for the layout listener to see the keyboard.
        isAndroidKeyboardShowing = true;

        setSwitchingKeyboard(false);
    }

    @Override
    public synchronized void switchToEmoticonKeyboard()
    {

        // we are switching to emoji now
        setSwitchingKeyboard(true);

        // Close android keyboard
        TUtil.closeKeyboard(getContext(), etInput);

        // Prepare emotion layer
        setupEmoticonLayer();

        // make the emotion keyboard show late 500 ms (wait for keyboard hiding nicely)
        if (mHandler == null)
            mHandler = new Handler();

        // The switching flag stays true until the runnable clears it, so layout passes while the
        // system keyboard closes are not taken as state changes.
        mHandler.postDelayed(showEmoKeyboardRunnable, 500);
    }
    /**
     * Adds reply-specific behaviour on top of EmoticonHandler's text handling: send icon colour,
     * delete handling, scrolling and the '@' tag prompt.
     */
    public class ReplyTextWatcher extends EmoticonHandler {
        private final EditText editor;
        private final int lastEditableWordCount = 0;
        /**
         * Copy of the text taken before each change, used to spot a single-character delete.
         */
        private Editable tempBuffer;
        /**
         * Caret position before the change, or -1 when a range is selected.
         */
        private int cursorPosition;
        /**
         * Holds beforeTextChanged's last argument, the length of the incoming text.
         */
        private int curPos = 0;
        public ReplyTextWatcher(EditText editText) {
            super(editText);
            editor = editText;
        }
        /**
         * The send icon is white when there is text. Without text it uses a grey that depends on
         * the app variant.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            int textLength = editable.length();
            if (getBtnReplySend() != null) {
                getBtnReplySend().updateIconColor(getContext(), textLength > 0
                        ? R.color.white
                        : AppUtil.isUwantsApp()
                        ? R.color.quick_reply_send_icon_disabled
                        : R.color.text_grey);
            }
        }
        @Override
        public void beforeTextChanged(
                CharSequence charSequence,
                int start,
                int pos,
                int len
        ) {
            // The snapshot is a new Editable, so later edits to the editor do not change it.
            tempBuffer = Editable.Factory.getInstance().newEditable(editor.getEditableText());
            cursorPosition = (editor.getSelectionStart() == editor.getSelectionEnd())
                    ? editor.getSelectionStart()
                    : -1;
            super.beforeTextChanged(charSequence, start, pos, len);
            curPos = len;
        }

        @Override
        public void onTextChanged(
                CharSequence charSequence,
                int start,
                int before,
                int count
        ) {
            if (editor == null || editor.getEditableText() == null) {
                return;
            }

            // Converts the 1-based cursor line to a zero-based index and takes the bottom of that
            // line.
            int curLine = getCurrentCursorLine(editor);
            int imgTop = getEditorBottom(editor, curLine - 1);

            // Only with the emoticon panel up and no system keyboard: once the cursor line's
            // bottom reaches maxHeight, the editor scrolls so that line sits at its bottom edge.
            // Example: bottom 1200 and height 1100 scroll by 100.
            if (isEmoticonKeyboardShowing() && !isAndroidKeyboardShowing()) {
                if (imgTop >= getMaxHeight()) {
                    if (curLine <= editor.getLineCount()) {
                        int scrollY = imgTop - editor.getHeight();
                        editor.scrollTo(0, scrollY);
                    }
                }
            }

            // Process the 'Delete' key pressing
            boolean isHandled = false;
            // A delete is assumed when the text is exactly one character shorter, not empty, and
            // the caret was past position 0 with no selection. Example: "abc" with the caret at 3
            // becoming "ab".
            if ((tempBuffer.length() - editor.getEditableText().length()) == 1
                    && editor.getEditableText().length() > 0
                    && cursorPosition > 0
                    && editor instanceof NeoEditText_SimpleWebView) {
                ((NeoEditText_SimpleWebView) editor).handleDelKey(tempBuffer, cursorPosition);
                isHandled = true;
            }

            boolean isCallUsertag = false;
            // When more than one character arrives and it makes up the whole text, as when the
            // full content is set at once, the '@' prompt below is skipped.
            if (curPos > 1 && curPos == editor.getEditableText().toString().length()) {
                isCallUsertag = true;
            }
            // The superclass runs only after the delete snapshot has been compared.
            super.onTextChanged(charSequence, start, before, count);

            animChangeBackgroudColor();

            // Opens the user-tag screen only if the delete handler did not run, the feature is on,
            // a user is logged in, and the changed text starts with '@'.
            if (!isHandled && !isCallUsertag && FeatureManager.shouldFeatureOn(getContext(), "user_tag") && UserManager.isLoggedIn() && charSequence != null && charSequence.length() > 0 && start < charSequence.length() && '@' == charSequence.charAt(start)) {

                // Tags already in the text are passed along as a comma-joined string.
                String str = PostReactBaseFragment.getUserTagListIntoStrWithComma(PostReactBaseFragment.getUserTagListFromContent(charSequence.toString()));

                // Past position 0, '@' counts only after an emoji image span, a space or a
                // newline, so an '@' inside a word is ignored. At position 0 it always counts.
                if (start > 0) {
                    if (BBCodeUtil.isTypeOfImageSpan_Emoji(editor.getEditableText(), start) || (' ' == charSequence.charAt(start - 1) || '\n' == charSequence.charAt(start - 1)))
                    {
                        EventBus.getDefault().post(new PostReactBaseFragment.GoToTagUserFragmentMsg(start, getGa_fid(), getTid(), getResources().getString(R.string.xd_ga_quickReply), str));

                        hideAllKeyboards();
                    }
                } else if (start == 0) {
                    EventBus.getDefault().post(new PostReactBaseFragment.GoToTagUserFragmentMsg(start, getGa_fid(), getTid(), getResources().getString(R.string.xd_ga_quickReply), str));

                    hideAllKeyboards();
                }
            }
        }
    }
    /**
     * Runs 500 ms after switchToEmoticonKeyboard, logs the action, refreshes frequently used
     * emoticons and shows the bar and the panel.
     */
    Runnable showEmoKeyboardRunnable = new Runnable() {
        @Override
        public void run()
        {
            gaLogging("emoji");

            // make the frequently-used emoticons view refresh
            refreshEmoticonsFrequentlyUsedView();

            // Show the emoji input bar (Keep the animation purpose)
            // Show keyboard lineup bar
            wrapperInputBar.setVisibility(VISIBLE);
            wrapperIconsLineUp.setVisibility(VISIBLE);

            // Focused and show the Emoticon
            etInput.requestFocusFromTouch();

            // The flags are cleared last, so the layout listener handles the new panel state on
            // its next pass.
            isAndroidKeyboardShowing = false;

            setSwitchingKeyboard(false);
        }
    };

    /**
     * Resolves the group id and the forum and group names from ga_fid for the analytics click
     * event.
     */
    private void gaLogging(String action) {
        String gid = "";
        String fid = getGa_fid();
        gid = ForumsManager.getGidByFid(fid);
        String fname = ForumsManager.getFidName(fid);
        String gname = ForumsManager.getGidLongName(gid);
        // Rebuilds the keyboard button analytics settings with the current ga_fid before logging.
        keyboardGASetting();
        PhotoEditManager.getInstance(getContext()).setGaFrom(getContext().getResources().getString(R.string.xd_ga_quickReply));
        GAHelper.log_click_on_keyboard_btn_event(getContext(), "Quick Reply", action, gid, gname, fid, fname, getResources().getString(R.string.xd_ga_quickReply));
    }
    /**
     * Replaces the GaKeyboardButton each time it is called, taking ga_fid as it is at that moment.
     */
    private void keyboardGASetting() {
        GaKeyboardButton gaKeyboardButton = new GaKeyboardButton();
        gaKeyboardButton.setGa_from(getResources().getString(R.string.xd_ga_quickReply));
        gaKeyboardButton.setFid(ga_fid);
        setGaKeyboardButton(gaKeyboardButton);
    }

    private boolean isViewVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Instance initializers run after the superclass constructor and before init, so these
     * drawables already exist when the listener and watcher first use them.
     */
    ColorDrawable[] colors = new ColorDrawable[] {
            new ColorDrawable(getResources().getColor(R.color.app_orange)),
            new ColorDrawable(getResources().getColor(R.color.quickReplyBar_background))
    };
    /**
     * Fades from orange to the bar colour. It is used when the text spans more than one line.
     */
    TransitionDrawable transBackground = new TransitionDrawable(colors);

    ColorDrawable[] colorReverse = new ColorDrawable[] {
            new ColorDrawable(getResources().getColor(R.color.quickReplyBar_background)),
            new ColorDrawable(getResources().getColor(R.color.app_orange))
    };

    /**
     * Fades from the bar colour back to orange. It is used for the single-line and collapsed
     * states.
     */
    TransitionDrawable transBackgroundReverse = new TransitionDrawable(colorReverse);

    /**
     * Receives true when the reply area expands with a keyboard or the panel, and false when it
     * collapses to one line.
     */
    public static interface OnQuickReplyViewStateListener {
        public void onViewState(boolean b);
    }

    /**
     * Called through the dismiss runnable after the keyboards close on back press.
     */
    public static interface OnViewDismissListener {
        public void onViewDismiss(QuickReplyView view);
    }
}

/*
 * Quick reply bar made of an inflated layout with an input field and a wrapper of reply controls.
 * The wrapper is shown while the input has focus or the soft keyboard appears open. Keyboard state
 * is inferred by a global layout listener on the hosting Activity's content view, added on attach
 * and removed on detach, which compares the window root height with this view's measured height.
 * When the keyboard seems to close, the wrapper is hidden and the dismiss listener runs 100 ms
 * later. The context must be an Activity, because it is cast to one both when building the
 * listener and in show.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

public class SimpleQuickReplyView extends LinearLayout {
    static final String TAG = "SimpleQuickReplyView";

    public interface OnViewDismissListener {
        void onViewDismiss(SimpleQuickReplyView holder);
    }

    View wrapperReply;
    private EditText inputReply = null;
    private View btnReplyNew, btnReplySend;
    private int measuredWidth;
    int measuredHeight;
    private OnViewDismissListener dismissListener;
    boolean keyboardVisible = false;
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Posted on wrapperReply so that each layout change can cancel a pending dismiss with
     * removeCallbacks before it runs.
     */
    Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (dismissListener != null)
                dismissListener.onViewDismiss(SimpleQuickReplyView.this);
        }
    };

    public SimpleQuickReplyView(Context context) {
        super(context);
        initViews();
    }

    public SimpleQuickReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleQuickReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the incoming spec, not from the measured result. onGlobalLayout uses
        // measuredHeight for the keyboard check.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // layoutListener is null only when the context was null during initViews, and in that case
        // contentView is unset too.
        if (layoutListener != null)
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layoutListener != null)
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_quick_reply, null);
        addView(rootView);
        wrapperReply = rootView.findViewById(R.id.wrapperReply);
        wrapperReply.setVisibility(GONE);
        inputReply = (EditText) rootView.findViewById(R.id.etInput);
        inputReply.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    wrapperReply.setVisibility(VISIBLE);
                else
                    wrapperReply.setVisibility(GONE);
            }
        });

        if (getContext() != null) {
            contentView = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private int previousHeightOffset = -1;
                private int minHeightOffset = 0;

                @Override
                public void onGlobalLayout() {
                    // Offset between the root height and this view's height. The smallest offset
                    // seen becomes the baseline with the keyboard closed, and zero means no
                    // baseline yet. For example, root 1920 and view 1800 give a baseline of 120,
                    // so the new offset is 0. A later view height of 1000 gives 920, so 800, which
                    // is above the 100 px threshold and counts as keyboard open.
                    int heightOffset = contentView.getRootView().getHeight() - measuredHeight;

                    if (minHeightOffset == 0 || minHeightOffset > heightOffset)
                        minHeightOffset = heightOffset;

                    int newHeightOffset = heightOffset - minHeightOffset;

                    //Only trigger when the value differ from the previous one
                    if (previousHeightOffset != newHeightOffset) {
                        //Dispatch the event
                        previousHeightOffset = newHeightOffset;
                        // Cancels a dismiss posted by an earlier hidden state, so closing and
                        // reopening within 100 ms does not notify the listener.
                        wrapperReply.removeCallbacks(hideRunnable);
                        if (newHeightOffset > 100) {
                            // keyboard visible
                            keyboardVisible = true;
                            wrapperReply.setVisibility(View.VISIBLE);
                        } else {
                            // keyboard hidden
                            keyboardVisible = false;
                            wrapperReply.setVisibility(View.GONE);
                            wrapperReply.postDelayed(hideRunnable, 100);
                        }
                        TUtil.logError(TAG, String.format("detectSoftKeyboardVisibility() detected change! prviousHeightOffset: %s", previousHeightOffset));
                    }
                }
            };
        }
    }

    public EditText getInputReply() {
        if (inputReply == null) {
            inputReply = (EditText) findViewById(R.id.etInput);
        }
        return inputReply;
    }

    public View getBtnReplyNew(){
        if(btnReplyNew == null){
            btnReplyNew = findViewById(R.id.btnReplyNew);
        }
        return btnReplyNew;
    }

    public View getBtnReplySend(){
        if(btnReplySend == null){
            btnReplySend = findViewById(R.id.btnReplySend);
        }
        return btnReplySend;
    }

    /**
     * Returns true when the press was used to close the keyboard, so the caller should stop
     * handling it. Otherwise the caller keeps its default back handling.
     */
    public boolean onBackPressed() {
        if (keyboardVisible == true) {
            hide();
            return true;
        }
        return false;
    }

    public OnViewDismissListener getOnViewDismissListener() {
        return dismissListener;
    }

    public void setOnViewDismissListener(OnViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isVisible() {
        return wrapperReply.getVisibility() == VISIBLE;
    }

    public void show() {
        // Focusing the input also makes wrapperReply visible through its focus listener.
        inputReply.requestFocusFromTouch();
        TUtil.showKeyboard((Activity) getContext(), inputReply);
    }

    public void hide() {
        wrapperReply.setVisibility(GONE);
        TUtil.closeKeyboard(getContext(), wrapperReply);
        // Set at once so a following onBackPressed returns false, even before the layout listener
        // sees the keyboard close.
        keyboardVisible = false;
    }
}

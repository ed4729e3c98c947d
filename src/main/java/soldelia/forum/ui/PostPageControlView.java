/*
 * Drives a paging bar for a post page: first, previous, next, last and close buttons plus a
 * page-number field. Taps and typed numbers become PostPageControlMsg events on the default
 * EventBus; the host does the actual page change. Pages are zero-based inside and shown one-based,
 * so the hint is mCurrentPage + 1 and the last button reads mTotalPage + 1. The host reports the
 * current and last page back through setup or setCurrentPage, and may register a listener that is
 * told when the page field gains or loses focus.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

public class PostPageControlView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Both start at -1, meaning not set yet. The setters ignore negative values, so once set they
     * never go back to -1.
     */
    private int mCurrentPage = -1;
    private int mTotalPage   = -1;

    private TextView btnFirst;
    private View btnPrev;
    private EditText etPage;
    private View btnNext;
    private TextView btnLast;
    private View btnClose;
    private View root;

    /**
     * Optional; while it is null, onFocusChange does nothing at all, including the hint updates.
     */
    private OnPagingFocusChangeListener mOnQuickReplyViewStateListener;

    /**
     * 初始化介面及監聽器。
     */
    private void init(){
        View.inflate(getContext(), R.layout.view_post_page_control, this);
        this.btnFirst = (TextView) this.findViewById(R.id.btnFirst);
        this.btnPrev = this.findViewById(R.id.btnPrev);
        this.etPage = (EditText) this.findViewById(R.id.etPage);
        this.btnNext = this.findViewById(R.id.btnNext);
        this.btnLast = (TextView) this.findViewById(R.id.btnLast);
        this.btnClose = this.findViewById(R.id.btnClose);
        this.root = this.findViewById(R.id.root);

        this.btnFirst.setOnClickListener(this);
        this.btnPrev.setOnClickListener(this);
        this.btnClose.setOnClickListener(this);
        this.btnNext.setOnClickListener(this);
        this.btnLast.setOnClickListener(this);
        this.etPage.setOnEditorActionListener(this);
        this.etPage.setOnFocusChangeListener(this);
        // root gets a listener too, but onClick has no branch for it, so taps there post nothing.
        this.root.setOnClickListener(this);
    }

    /**
     * Stores the zero-based index of the last page and ignores negative or unchanged values; the
     * label adds one, so totalPage 9 shows 10.
     */
    private void setTotalPage(int totalPage){
        if(totalPage >= 0 && mTotalPage != totalPage){
            mTotalPage = totalPage;
            btnLast.setText(mTotalPage + 1 + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first moves the local hint to the page it leads to, then posts an event.
        // Only TYPE_GO_PAGE uses the page field; the others pass 0.
        PostPageControlMsg event = null;
        if( v == this.btnFirst ){
            changeHintByClickingOnBtn(0);
            event = new PostPageControlMsg(PostPageControlMsg.TYPE_FIRST, 0);

            GAHelper.log_click_on_jump_top_event(getContext());
        }else if( v == this.btnLast ){
            changeHintByClickingOnBtn(mTotalPage);
            event = new PostPageControlMsg(PostPageControlMsg.TYPE_LAST, 0);

            GAHelper.log_click_on_jump_bottom_event(getContext());
        }else if( v == this.btnPrev ){
            // On page 0 this asks for -1, which setCurrentPage ignores, yet TYPE_PREV is still
            // posted.
            changeHintByClickingOnBtn(mCurrentPage - 1);
            event = new PostPageControlMsg(PostPageControlMsg.TYPE_PREV, 0);

            GAHelper.log_click_on_previous_page(getContext());
        }else if( v == this.btnNext ){
            changeHintByClickingOnBtn(mCurrentPage + 1);
            event = new PostPageControlMsg(PostPageControlMsg.TYPE_NEXT, 0);

            GAHelper.log_click_on_next_page(getContext());
        }else if( v == this.btnClose ){
            event = new PostPageControlMsg(PostPageControlMsg.TYPE_CLOSE, 0);
        }

        if( event != null ){
            EventBus.getDefault().post(event);
        }
    }

    /**
     * setCurrentPage skips the hint while the field is focused; clearing focus then lets
     * onFocusChange restore it, but only when a listener is set.
     */
    private void changeHintByClickingOnBtn(int targetPage){
        setCurrentPage(targetPage);
        if(etPage != null && etPage.hasFocus()){
            etPage.clearFocus();
        }
    }

    // Would post an event on event bus
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the key action unconsumed when the text is null or fails
        // AppUtil.isValidStr.
        if(etPage.getText() == null || !AppUtil.isValidStr(etPage.getText().toString())){
            return false;
        }

        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // Typed text is one-based and clamped to 0..mTotalPage: "7" becomes 6, and with
            // mTotalPage 4 ends at 4; "0" gives -1 and ends at 0, and an unset mTotalPage of -1
            // also yields 0.
            int page = NumberUtil.parseInt(etPage.getText().toString(), 1) - 1;
            int targetPage = Math.max(0, Math.min(page, mTotalPage));
            etPage.getText().toString();
            EventBus.getDefault().post(new PostPageControlMsg(PostPageControlMsg.TYPE_GO_PAGE, targetPage));
            etPage.setText("");
            etPage.clearFocus();
            // The cast needs the view to live in an Activity context, otherwise it throws
            // ClassCastException.
            TUtil.hideKeyboard((Activity)getContext());

            GAHelper.log_click_on_jump_to_page(getContext());
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(etPage != null && mOnQuickReplyViewStateListener != null) {
            mOnQuickReplyViewStateListener.OnPagingFocusChange(hasFocus);
            if (hasFocus) {
                etPage.setHint("");
            } else {
                etPage.setHint((mCurrentPage + 1) + "");
            }
        }
    }

    public void setCurrentPage(int currentPage){
        // The hint is rewritten only while the field lacks focus, so a focused field keeps its
        // blank hint.
        if(currentPage >= 0 && mCurrentPage != currentPage){
            mCurrentPage = currentPage;

            if(etPage != null && !etPage.hasFocus()){
                etPage.setHint((currentPage + 1) + "");
            }
        }
    }

    public void setup(int currentPage, int totalPage) {
        setCurrentPage(currentPage);
        setTotalPage(totalPage);
    }

    public interface OnPagingFocusChangeListener {
        void OnPagingFocusChange(boolean hasFocus);
    }

    /**
     * page is the zero-based target for TYPE_GO_PAGE and 0 for every other type posted here.
     */
    public static class PostPageControlMsg {
        public static final int TYPE_FIRST = 0;
        public static final int TYPE_LAST  = 1;
        public static final int TYPE_PREV  = 2;
        public static final int TYPE_NEXT  = 3;
        public static final int TYPE_CLOSE = 4;
        public static final int TYPE_GO_PAGE = 5;

        public int type;
        public int page;

        public PostPageControlMsg(int type, int page) {
            this.type = type;
            this.page = page;
        }
    }

    public void setOnQuickReplyViewStateListener(OnPagingFocusChangeListener listener) {
        mOnQuickReplyViewStateListener = listener;
    }

    /**
     * Only the XML-inflation constructor exists, so the view must come from a layout.
     */
    public PostPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

}

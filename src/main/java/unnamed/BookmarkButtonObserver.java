/*
 * Observes a live integer value and forwards each change, together with the captured button view,
 * to the view's bookmark handler.
 */
package unnamed;

import androidx.lifecycle.Observer;

import soldelia.forum.app.menu.forums.FidBookmarkBtnView;

/**
 * 书签按钮状态观察者
 */
public final class BookmarkButtonObserver implements Observer {
    public final int kind;
    public final FidBookmarkBtnView view;
    
    public BookmarkButtonObserver(FidBookmarkBtnView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged(Object o) {
        int kind = this.kind;
        FidBookmarkBtnView view = this.view;
        // A non-Integer value throws ClassCastException; null passes the cast and reaches the
        // handler as null.
        Integer value = (Integer)o;
        FidBookmarkBtnView.onBookmarkedFidsChanged(view, value);
    }
}

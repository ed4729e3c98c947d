/*
 * Long-press action that EmoticonTouchListener posts 300 ms after touch-down; it shows the cell's
 * preview only if the touch hasn't moved or ended and no preview is visible.
 */
package soldelia.forum.keyboard;

import android.view.View;

class EmoticonPreviewRunnable implements Runnable {
	final View view;
	final EmoticonTouchListener touchListener;

	public EmoticonPreviewRunnable(EmoticonTouchListener touchListener, View v) {

		this.touchListener = touchListener;
		this.view = v;
	}

	@Override
	public void run() {
		if (!touchListener.isMoved
				&& 	(EmoKeyboardView.getPopupEmoticon(touchListener.keyboard) == null
						|| !EmoKeyboardView.getPopupEmoticon(touchListener.keyboard).isShowing())) {
			touchListener.showEmoPreview(view, touchListener.smiley);
			
		}
	}

}

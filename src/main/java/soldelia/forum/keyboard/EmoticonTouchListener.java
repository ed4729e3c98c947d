/*
 * Per-cell touch handler for the emoticon grid that tells a tap from a long press and shows an
 * enlarged preview in a popup shared through EmoKeyboardView's static accessors. Touch-down
 * schedules an EmoticonPreviewRunnable for 300 ms later. A release within 250 ms inserts the
 * cell's emoticon through the keyboard's EmoticonHandler, saves it as recently used and logs it.
 * Every release or cancel dismisses the preview, and the isMoved flag keeps a pending preview from
 * appearing.
 */
package soldelia.forum.keyboard;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

class EmoticonTouchListener implements View.OnTouchListener {
	final EmoKeyboardView keyboard;
	final Emoticons.Smiley smiley;
	long timeTouchDown;
	int popupWidth, popupHeight;
	/**
	 * Set by any move, release or cancel; the pending preview checks it before showing.
	 */
	boolean isMoved;
	Runnable pendingPreview;

	public EmoticonTouchListener(EmoKeyboardView keyboard, Emoticons.Smiley smiley) {
		this.keyboard = keyboard;
		this.smiley = smiley;
		this.isMoved = false;
	}
	
	private void hideEmoPreview() {
		if (EmoKeyboardView.getPopupEmoticon(keyboard) != null) {
			EmoKeyboardView.getPopupEmoticon(keyboard).dismiss();
		}
	}
	
	 /**
	  * Creates the shared popup on first use at the size computed in onTouch, sizes the preview
	  * image to the cell width minus 2 dp per side, and places the popup centered above the cell.
	  */
	 void showEmoPreview(View v, Emoticons.Smiley smiley) {
		if (smiley == null) {
			return;
		}
		if (EmoKeyboardView.getPopupEmoticon(keyboard) == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(keyboard.getContext());
			View popupView = layoutInflater.inflate(R.layout.cell_keyboard_long_click_emoticon, null);
			EmoKeyboardView.setPopupEmoticon(keyboard, new PopupWindow(popupView, popupWidth, popupHeight));
		}

		ImageView previewImg = (ImageView) ((EmoKeyboardView.getPopupEmoticon(keyboard).getContentView()).findViewById(R.id.imgPreview));

		int previewImgSize = Math.round(v.getWidth() - DeviceUtil.dp2px(keyboard.getContext(), 2) * 2.0F);
		previewImg.getLayoutParams().width = previewImgSize;
		previewImg.getLayoutParams().height = previewImgSize;

		int screenSize = keyboard.getResources().getInteger(R.integer.sticker_keyboard_preview_size);

		// Paths containing gif load as animations, others as still bitmaps, both scaled to the
		// configured preview size.
		if(smiley.getFilepath().contains("gif")) {
			Glide.with(keyboard.getContext())
					.asGif()
					.load(smiley.getFilepath())
					.override(screenSize, screenSize)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(previewImg);
		} else {
			Glide.with(keyboard.getContext())
					.asBitmap()
					.load(smiley.getFilepath())
					.override(screenSize, screenSize)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(previewImg);
		}

		int yOffset = Math.round(-popupHeight - DeviceUtil.dp2px(keyboard.getContext(), 5)); //  Height of Icon + Space
		// e.g. a 120 px cell gives a 180 px popup and an xOffset of -30, which centers it over the
		// cell.
		int xOffset = Math.round(-(popupWidth - v.getWidth()) / 2F); // Move to left and make the popup window be center of view.
		EmoKeyboardView.getPopupEmoticon(keyboard).showAsDropDown(v, xOffset, yOffset);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The popup size is computed once, from the first touched cell: width is 1.5 × the cell
		// width and height keeps the background drawable's aspect ratio; e.g. a 120 px cell and a
		// 100×120 drawable give 180 × 216 px.
		if (popupWidth == 0 || popupHeight == 0) {
			popupWidth = Math.round(v.getWidth() * 1.5F);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Decoding bounds only reads the drawable's dimensions without allocating pixels.
			BitmapFactory.decodeResource(keyboard.getContext().getResources(), R.drawable.zzz_bg_emoticon_long_click, options);
			popupHeight = Math.round((float) popupWidth * options.outHeight / options.outWidth);
		}

		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				isMoved = false;
				// Cancels any earlier pending preview before scheduling a new one.
				v.removeCallbacks(pendingPreview);
				pendingPreview = new EmoticonPreviewRunnable(this, v);
				v.postDelayed(pendingPreview, 300L);
				timeTouchDown = System.currentTimeMillis();
				break;
			}
			case MotionEvent.ACTION_MOVE:
				isMoved = true;
				// Movement after 300 ms shows the preview if none is visible; earlier movement
				// hides it.
				if(System.currentTimeMillis() - timeTouchDown >= 300L) {
					if(EmoKeyboardView.getPopupEmoticon(keyboard) != null && EmoKeyboardView.getPopupEmoticon(keyboard).isShowing()) {
						break;
					} else {
						showEmoPreview(v, smiley);
					}
				} else {
					hideEmoPreview();
				}
				break;
			case MotionEvent.ACTION_UP:
				isMoved = true;
				// A release within 250 ms counts as a tap; the emoticon comes from the view's tag,
				// not from this listener's smiley.
				if(System.currentTimeMillis() - timeTouchDown <= 250L) {
					Emoticons.Smiley cellSmiley = (Emoticons.Smiley) v.getTag();
					if(cellSmiley != null) {
						keyboard.mEmoticonHandler.insert(cellSmiley.getTag(), cellSmiley.getFilepath());
						EmoKeyboardView.runSaveFreqUsed(keyboard, cellSmiley);
						if(keyboard.getGaKeyboardButton() != null) {
							String fid = keyboard.getGaKeyboardButton().getFid();
							keyboard.generalLog_GifKeyboard("emoticon_keyboard_image_click", fid);
						}
					} else {
						TUtil.logError(EmoKeyboardView.getLogTag(), "cellSmiley null tag");
					}
				}
				hideEmoPreview();
				// Falls through to the cancel handling.
			case MotionEvent.ACTION_CANCEL:
				isMoved = true;
				hideEmoPreview();
				break;
		}
		// Always consumes the event, so the cell gets no click callbacks.
		return true;
	}
}

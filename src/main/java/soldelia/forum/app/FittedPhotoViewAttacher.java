package soldelia.forum.app;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A PhotoViewAttacher with fling off and no shrinking below the fitted size (PhotoView 1.2.4 has no
 * setFlingable/setCanOverShrink, so its fling and scale callbacks are overridden instead).
 */
class FittedPhotoViewAttacher extends PhotoViewAttacher {
    FittedPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (scaleFactor > 1f || getScale() > getMinimumScale()) {
            super.onScale(scaleFactor, focusX, focusY);
        }
    }
}

package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Horizontal carousel of cover cells (home focus topics, hot videos). The adapters report an
 * endless count and wrap positions, so the carousel can be swiped both ways from its start.
 *
 * - setEnableEffect(true) turns on the cover-flow look on wide screens: cells away from the
 *   centre are drawn smaller and turned slightly.
 * - smoothScrollToNext() moves one cell on (the auto-run of the home screens).
 * - A DetachViewListener hears of each cell that scrolled off, so the adapter can reuse it.
 *
 * LayoutParams is the Gallery's own (CoverView.LayoutParams).
 */
@SuppressWarnings("deprecation")
public class CoverView extends Gallery {

    /** Base of the carousel adapters; item ids are the positions. */
    public abstract static class CoverViewAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface DetachViewListener {
        void onDetachView(View view);
    }

    private static final float MAX_ROTATION_ANGLE = 10f;
    private static final float MIN_SCALE = 0.85f;

    private final Camera mCamera = new Camera();
    private boolean mEnableEffect = false;
    private DetachViewListener mDetachViewListener;

    public CoverView(Context context) {
        super(context);
        init();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSpacing(0);
        setCallbackDuringFling(false);
    }

    public void setEnableEffect(boolean enable) {
        mEnableEffect = enable;
        setStaticTransformationsEnabled(enable);
        invalidate();
    }

    public void setDetachViewListener(DetachViewListener listener) {
        mDetachViewListener = listener;
    }

    /** Scrolls one cell to the right, as a key press would. */
    public void smoothScrollToNext() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        if (mDetachViewListener != null) {
            for (int i = start; i < start + count && i < getChildCount(); i++) {
                mDetachViewListener.onDetachView(getChildAt(i));
            }
        }
        super.detachViewsFromParent(start, count);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (!mEnableEffect) {
            return false;
        }
        int centerOfCoverflow = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = Math.max(child.getWidth(), 1);

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // -1 .. 1: how far the cell's centre is from the carousel's centre, in cell widths.
        float offset = Math.max(-1f, Math.min(1f, (float) (centerOfCoverflow - childCenter) / childWidth));
        float rotation = offset * MAX_ROTATION_ANGLE;
        float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);

        mCamera.save();
        Matrix matrix = t.getMatrix();
        mCamera.rotateY(rotation);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        int halfWidth = child.getWidth() / 2;
        int halfHeight = child.getHeight() / 2;
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }
}

/*
 * A compound view that shows one step marker in one of four states. It does this by swapping a
 * background image between an enabled and a disabled drawable and by showing or hiding a
 * foreground image. Every constructor ends in init, which inflates the layout into this view,
 * finds both images and applies Inactive, so the state is set before any caller can read it.
 * setCheckPointState records the state first and then redraws, so getCheckPointState always
 * returns what was last applied.
 */
package soldelia.forum.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import soldelia.forum.app.R;

public class PostCheckPointView extends RelativeLayout {

    private ImageView bgCheckPoint;
    private ImageView fgCheckPoint;

    public enum CheckPointState {
        Active,
        Inactive,
        Pass,
        Disabled;
    }
    /**
     * Last value given to setCheckPointState; init sets it to Inactive.
     */
    private CheckPointState checkPointState;

    public PostCheckPointView(Context context) {
        super(context);

        init();
    }

    /**
     * The four-argument RelativeLayout constructor only exists from API 21, so this overload can
     * only be called on Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostCheckPointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public PostCheckPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public PostCheckPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the layout's children directly to this view, which is
        // why the findViewById calls below can reach them.
        inflater.inflate(R.layout.view_post_create_checkpoint, this);

        bgCheckPoint = (ImageView) findViewById(R.id.bgCheckPoint);
        fgCheckPoint = (ImageView) findViewById(R.id.fgCheckPoint);

        // Applies Inactive as the starting look: the disabled background with the foreground
        // showing.
        setCheckPointState(CheckPointState.Inactive);
    }

    public CheckPointState getCheckPointState() {
        return checkPointState;
    }

    public void setCheckPointState(CheckPointState checkPointState) {
        this.checkPointState = checkPointState;

        // Pass and Active share the enabled background, and Disabled and Inactive share the
        // disabled one; in each pair the foreground is hidden for Pass and Disabled. A null state
        // matches none of the checks and is drawn as Inactive.
        if (checkPointState == CheckPointState.Pass) {
            bgCheckPoint.setImageResource(R.drawable.bg_post_create_checkpoint_enable);
            fgCheckPoint.setVisibility(View.INVISIBLE);
        }
        else if (checkPointState == CheckPointState.Active) {
            bgCheckPoint.setImageResource(R.drawable.bg_post_create_checkpoint_enable);
            fgCheckPoint.setVisibility(View.VISIBLE);
        }
        else if (checkPointState == CheckPointState.Disabled) {
            bgCheckPoint.setImageResource(R.drawable.bg_post_create_checkpoint_disable);
            fgCheckPoint.setVisibility(View.INVISIBLE);
        }
        else
        {// Case for Inactive.
            bgCheckPoint.setImageResource(R.drawable.bg_post_create_checkpoint_disable);
            fgCheckPoint.setVisibility(View.VISIBLE);
        }
    }
}

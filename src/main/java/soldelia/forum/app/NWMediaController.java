/*
 * Media playback controller that recolours the platform's seek bar in the app's orange shades once
 * it is attached to an anchor view.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;

public class NWMediaController extends MediaController{

	public NWMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
	
	public NWMediaController(Context context) {
		super(context);
	}

	@Override
	public void setAnchorView(View view)
    {
        super.setAnchorView(view);
        // super.setAnchorView builds the child views, so the lookup must come after it; the bar is
        // found by the platform's internal id name, and SRC_IN keeps each drawable's shape while
        // replacing its colour.
        final View root = this.getRootView();

        ProgressBar progress = (ProgressBar) root.findViewById(
				Resources.getSystem().getIdentifier("mediacontroller_progress", "id", "android"));
        Drawable progressDrawable = progress.getProgressDrawable();
        progressDrawable.setColorFilter(getContext().getResources().getColor(R.color.app_orange),
                PorterDuff.Mode.SRC_IN);
        progressDrawable = progress.getIndeterminateDrawable();
        progressDrawable.setColorFilter(getContext().getResources().getColor(R.color.selected_orange),
                PorterDuff.Mode.SRC_IN);
    }


}

/*
 * Routes a Volley request failure for an activity to one of two error handlers, chosen by the type
 * fixed at construction.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.post.PostActionUtil;

public final class ActivityErrorListener implements Response.ErrorListener {
    public final int type;
    public final Activity activity;

    public ActivityErrorListener(Activity activity2, int i) {
        this.type = i;
        this.activity = activity2;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Type 0 sends the error to NeardIMUtil. Every other value, including negatives, falls to
        // PostActionUtil.
        switch (this.type) {
            case 0:
                NeardIMUtil.handleRequestError(this.activity, volleyError);
                return;
            default:
                PostActionUtil.handleRequestError(this.activity, volleyError);
                return;
        }
    }
}

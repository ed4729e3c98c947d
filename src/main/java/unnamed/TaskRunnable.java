/*
 * Packs the arguments of three deferred actions, an Uploader call, an ad error callback and a post
 * UI render, into one Runnable. Each constructor fixes kind and stores its arguments in the shared
 * untyped fields, and run casts them back by kind, so what each field holds depends on which
 * constructor built the instance.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import soldelia.forum.ads.SplashAd_WebAd;
import soldelia.forum.app.PostListAdapter;
import soldelia.forum.dto.TPost;

/** Runs one of several deferred actions, selected by kind. */
public final class TaskRunnable implements Runnable {
    /**
     * Set only by the constructors: 0 for Uploader, 1 for the splash ad, 2 for the post list.
     */
    public final int kind;
    public final Object owner;
    /**
     * A TransportContext, an error message String or a TPost, by kind.
     */
    public final Object data;
    /**
     * Passed through as-is: the Uploader code, the ad error code or the list position.
     */
    public final int code;
    /**
     * A Runnable, the target ad or a ViewHolder, by kind.
     */
    public final Object listener;

    public TaskRunnable(Uploader uploader, TransportContext transportContext, int code, Runnable callback) {
        kind = 0;
        this.owner = uploader;
        this.data = transportContext;
        this.code = code;
        this.listener = callback;
    }

    public TaskRunnable(PostListAdapter adapter, TPost post, PostListAdapter.ViewHolder viewHolder, int position) {
        kind = 2;
        this.owner = adapter;
        this.data = post;
        this.listener = viewHolder;
        this.code = position;
    }

    @Override
    public final void run() {
        // The default branch covers kind 2; no constructor sets any other value, so the three
        // branches cover every instance.
        switch (kind) {
            case 0:
                Uploader.i((Uploader) this.owner, (TransportContext) this.data, this.code, (Runnable) this.listener);
                break;
            case 1:
                SplashAd_WebAd.callLambdaHandleOnAdError((SplashAd_WebAd) this.owner, this.code, (String) this.data, (SplashAd_WebAd) this.listener);
                break;
            default:
                // The argument order differs from the fields: the view holder comes before the
                // position and the post.
                PostListAdapter.renderPostUi((PostListAdapter) this.owner, (PostListAdapter.ViewHolder) this.listener, this.code, (TPost) this.data);
                break;
        }
    }

    /**
     * Builds kind 1, with the message stored in data and the error code in code.
     */
    public TaskRunnable(SplashAd_WebAd splashAd, int code, String message, SplashAd_WebAd target) {
        kind = 1;
        this.owner = splashAd;
        this.code = code;
        this.data = message;
        this.listener = target;
    }
}

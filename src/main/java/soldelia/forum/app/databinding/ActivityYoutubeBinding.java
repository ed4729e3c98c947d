/*
 * Wraps the activity_youtube layout, exposing its ConstraintLayout root along with a loading
 * ProgressBar, a WebView, a close IconView and the imported YouTubePlayerView. bind checks the
 * four children in the order video_loading, video_web_view, youtube_player_close_btn,
 * youtube_player_view. It throws on the first one missing, so callers that get an instance can
 * rely on all four being non-null. Both inflate overloads route through bind.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ActivityYoutubeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar videoLoading;

    /**
     * Found under R.id.video_web_view; it sits in the same layout as youtubePlayerView, and both
     * are resolved independently.
     */
    @NonNull
    public final WebView videoWebView;

    @NonNull
    public final IconView youtubePlayerCloseBtn;

    /**
     * Typed as the library's YouTubePlayerView, so the view under that id must be of that class
     * for the assignment to hold.
     */
    @NonNull
    public final YouTubePlayerView youtubePlayerView;

    private ActivityYoutubeBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ProgressBar videoLoading,
                                   @NonNull WebView videoWebView,
                                   @NonNull IconView youtubePlayerCloseBtn,
                                   @NonNull YouTubePlayerView youtubePlayerView) {
        this.rootView = rootView;
        this.videoLoading = videoLoading;
        this.videoWebView = videoWebView;
        this.youtubePlayerCloseBtn = youtubePlayerCloseBtn;
        this.youtubePlayerView = youtubePlayerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated without attaching so parent only gives layout params; addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_youtube, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYoutubeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, and a miss breaks out with id set to the failing one.
        // For example, if the close button is absent, id is R.id.youtube_player_close_btn and the
        // player view is not searched.
        missingId: {
            id = R.id.video_loading;
            ProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
            if (videoLoading == null) {
                break missingId;
            }

            id = R.id.video_web_view;
            WebView videoWebView = ViewBindings.findChildViewById(rootView, id);
            if (videoWebView == null) {
                break missingId;
            }

            id = R.id.youtube_player_close_btn;
            IconView youtubePlayerCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerCloseBtn == null) {
                break missingId;
            }

            // This is the last lookup; reaching the constructor below means all four children were
            // found.
            id = R.id.youtube_player_view;
            YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout last, so a root of another type throws
            // ClassCastException only after every child resolves.
            return new ActivityYoutubeBinding((ConstraintLayout) rootView, videoLoading,
                    videoWebView, youtubePlayerCloseBtn, youtubePlayerView);
        }
        // getResourceName gives the package:id/name form of the failing id, which is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

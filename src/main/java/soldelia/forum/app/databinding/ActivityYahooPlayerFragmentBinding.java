/*
 * Wraps the activity_yahoo_player_fragment layout, a RelativeLayout root holding one ProgressBar
 * with id pbLoading. inflate builds the tree and calls bind, which resolves pbLoading once. If
 * pbLoading is absent, bind throws a NullPointerException naming the id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityYahooPlayerFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar pbLoading;

    private ActivityYahooPlayerFragmentBinding(@NonNull RelativeLayout rootView,
                                               @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.pbLoading = pbLoading;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYahooPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYahooPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // parent is passed only for layout params; the view is attached below when asked, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_yahoo_player_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYahooPlayerFragmentBinding bind(@NonNull View rootView) {
        int id;
        // A null result breaks out of this block to the throw, with id left as R.id.pbLoading.
        missingId: {
            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            // The root is cast only after the progress bar is found, so a wrong root type surfaces
            // as ClassCastException here.
            return new ActivityYahooPlayerFragmentBinding((RelativeLayout) rootView, pbLoading);
        }
        // The message carries the full resource name, for example ending in id/pbLoading.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

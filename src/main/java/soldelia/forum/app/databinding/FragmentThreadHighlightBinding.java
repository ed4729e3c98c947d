/*
 * Binds the thread highlight layout to typed references: a leading icon, a text view, and a nested
 * LinearLayout with three icons whose ids name photo, remove and video, all under a LinearLayout
 * root. inflate builds the views and passes the root to bind, which looks up all six children by
 * id in a fixed order. A missing child stops bind with an exception that names its id. The private
 * constructor is reached only after every lookup succeeded, so no field of a returned instance is
 * null.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentThreadHighlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconView threadHighlightImg;

    /**
     * The photo, remove and video icons are each found by their own id on rootView, not through
     * threadHighlightPinPostWrap, so they must have ids unique within this layout.
     */
    @NonNull
    public final IconView threadHighlightPinPostImgPhoto;

    @NonNull
    public final IconView threadHighlightPinPostImgRemove;

    @NonNull
    public final IconView threadHighlightPinPostImgVideo;

    /**
     * The container is bound after its icons, so a layout missing both a container icon and the
     * container reports the icon.
     */
    @NonNull
    public final LinearLayout threadHighlightPinPostWrap;

    @NonNull
    public final TextView threadHighlightText;

    /**
     * Only bind calls this, with all six children already found.
     */
    private FragmentThreadHighlightBinding(@NonNull LinearLayout rootView,
            @NonNull IconView threadHighlightImg,
            @NonNull IconView threadHighlightPinPostImgPhoto,
            @NonNull IconView threadHighlightPinPostImgRemove,
            @NonNull IconView threadHighlightPinPostImgVideo,
            @NonNull LinearLayout threadHighlightPinPostWrap,
            @NonNull TextView threadHighlightText) {
        this.rootView = rootView;
        this.threadHighlightImg = threadHighlightImg;
        this.threadHighlightPinPostImgPhoto = threadHighlightPinPostImgPhoto;
        this.threadHighlightPinPostImgRemove = threadHighlightPinPostImgRemove;
        this.threadHighlightPinPostImgVideo = threadHighlightPinPostImgVideo;
        this.threadHighlightPinPostWrap = threadHighlightPinPostWrap;
        this.threadHighlightText = threadHighlightText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThreadHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThreadHighlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the returned view is this layout's own root, and the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_thread_highlight, parent, false);
        // Attaching by hand needs a non-null parent; a null one makes the next call throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThreadHighlightBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        // Lookup order is threadHighlightImg, photo, remove, video, wrap, then text; the first
        // null in that order is the id reported.
        missingId: {
            id = R.id.threadHighlightImg;
            IconView threadHighlightImg = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightImg == null) {
                break missingId;
            }

            id = R.id.threadHighlightPinPostImgPhoto;
            IconView threadHighlightPinPostImgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightPinPostImgPhoto == null) {
                break missingId;
            }

            id = R.id.threadHighlightPinPostImgRemove;
            IconView threadHighlightPinPostImgRemove = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightPinPostImgRemove == null) {
                break missingId;
            }

            id = R.id.threadHighlightPinPostImgVideo;
            IconView threadHighlightPinPostImgVideo = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightPinPostImgVideo == null) {
                break missingId;
            }

            id = R.id.threadHighlightPinPostWrap;
            LinearLayout threadHighlightPinPostWrap = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightPinPostWrap == null) {
                break missingId;
            }

            id = R.id.threadHighlightText;
            TextView threadHighlightText = ViewBindings.findChildViewById(rootView, id);
            if (threadHighlightText == null) {
                break missingId;
            }

            // The cast throws ClassCastException for a root that is not a LinearLayout, even after
            // all six children were found.
            return new FragmentThreadHighlightBinding((LinearLayout) rootView, threadHighlightImg,
                    threadHighlightPinPostImgPhoto, threadHighlightPinPostImgRemove,
                    threadHighlightPinPostImgVideo, threadHighlightPinPostWrap,
                    threadHighlightText);
        }
        // Only a break reaches here, so id is the first missing view, and getResourceName gives
        // its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

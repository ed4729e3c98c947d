/*
 * Binds a single magic item row layout to typed references: a count, a description, an image and a
 * title under a LinearLayout root. bind exposes the root twice, once through getRoot and once as
 * the magicItem field. It then looks up the four children by id and throws on the first that is
 * missing. Both inflate overloads end in bind, and bind can also wrap a view inflated elsewhere.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentThreadMagicItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, since bind assigns the root itself here rather than looking up a
     * child.
     */
    @NonNull
    public final LinearLayout magicItem;

    @NonNull
    public final TextView magicItemCount;

    @NonNull
    public final TextView magicItemDesc;

    @NonNull
    public final ImageView magicItemImg;

    @NonNull
    public final TextView magicItemTitle;

    /**
     * Private, so instances come only from bind, with all four children found.
     */
    private FragmentThreadMagicItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout magicItem, @NonNull TextView magicItemCount,
            @NonNull TextView magicItemDesc, @NonNull ImageView magicItemImg,
            @NonNull TextView magicItemTitle) {
        this.rootView = rootView;
        this.magicItem = magicItem;
        this.magicItemCount = magicItemCount;
        this.magicItemDesc = magicItemDesc;
        this.magicItemImg = magicItemImg;
        this.magicItemTitle = magicItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThreadMagicItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThreadMagicItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the returned view is the row's own root, so magicItem and rootView refer to
        // this view and not to the parent.
        View root = inflater.inflate(R.layout.fragment_thread_magic_item, parent, false);
        // A true flag with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThreadMagicItemBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // This cast runs before id is assigned, so a root that is not a LinearLayout throws
            // ClassCastException here and never reaches the error message below.
            LinearLayout magicItem = (LinearLayout) rootView;

            // Child lookups run in the order count, desc, img, title, and that order decides which
            // id is reported when several are missing.
            id = R.id.magicItemCount;
            TextView magicItemCount = ViewBindings.findChildViewById(rootView, id);
            if (magicItemCount == null) {
                break missingId;
            }

            id = R.id.magicItemDesc;
            TextView magicItemDesc = ViewBindings.findChildViewById(rootView, id);
            if (magicItemDesc == null) {
                break missingId;
            }

            id = R.id.magicItemImg;
            ImageView magicItemImg = ViewBindings.findChildViewById(rootView, id);
            if (magicItemImg == null) {
                break missingId;
            }

            id = R.id.magicItemTitle;
            TextView magicItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (magicItemTitle == null) {
                break missingId;
            }

            // rootView is cast a second time here, and both casts yield the same object that
            // magicItem holds.
            return new FragmentThreadMagicItemBinding((LinearLayout) rootView, magicItem,
                    magicItemCount, magicItemDesc, magicItemImg, magicItemTitle);
        }
        // Only the four child lookups can break out, so id always names one of them here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of the avatar decoration layout. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up fifteen child views by id in a fixed order
 * and hands them, with the root, to the private constructor. No view is optional: the first id
 * that finds nothing ends binding with an exception, so every instance that exists has all its
 * fields non-null.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.CenterCircleImageView;

public final class FragmentAvatarDecorationBinding implements ViewBinding {
    /**
     * Root of the hierarchy. bind casts the view it is given to ConstraintLayout, so the layout's
     * top element must be one, or binding ends with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each lookup returns a generic type that is cast on assignment. If the view with this id is
     * not an IconView, bind throws ClassCastException instead of storing it.
     */
    @NonNull
    public final IconView btnCancel;

    @NonNull
    public final IconView btnConfirm;

    /**
     * Declared as plain View, so a view of any class with this id satisfies bind. The same holds
     * for rightShadow.
     */
    @NonNull
    public final View dimCoverLayer;

    @NonNull
    public final ConstraintLayout header;

    /**
     * Must be a CenterCircleImageView or a subclass in the layout, since the lookup result is
     * assigned to that type.
     */
    @NonNull
    public final CenterCircleImageView imgAvatar;

    @NonNull
    public final ImageView imgMask;

    @NonNull
    public final View rightShadow;

    @NonNull
    public final RecyclerView rvOverlay;

    @NonNull
    public final HorizontalScrollView scrollviewTabList;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final TextView tvAvailableDesc;

    @NonNull
    public final TextView tvDefault;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final TextView tvRandom;

    @NonNull
    public final ConstraintLayout wrapperDecorations;

    /**
     * Private, so instances come only from bind, which has already checked each argument against
     * null. This constructor just stores the references.
     */
    private FragmentAvatarDecorationBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconView btnCancel, @NonNull IconView btnConfirm, @NonNull View dimCoverLayer,
            @NonNull ConstraintLayout header, @NonNull CenterCircleImageView imgAvatar,
            @NonNull ImageView imgMask, @NonNull View rightShadow, @NonNull RecyclerView rvOverlay,
            @NonNull HorizontalScrollView scrollviewTabList, @NonNull LinearLayout tabContainer,
            @NonNull TextView tvAvailableDesc, @NonNull TextView tvDefault,
            @NonNull TextView tvHeaderTitle, @NonNull TextView tvRandom,
            @NonNull ConstraintLayout wrapperDecorations) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.dimCoverLayer = dimCoverLayer;
        this.header = header;
        this.imgAvatar = imgAvatar;
        this.imgMask = imgMask;
        this.rightShadow = rightShadow;
        this.rvOverlay = rvOverlay;
        this.scrollviewTabList = scrollviewTabList;
        this.tabContainer = tabContainer;
        this.tvAvailableDesc = tvAvailableDesc;
        this.tvDefault = tvDefault;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvRandom = tvRandom;
        this.wrapperDecorations = wrapperDecorations;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root's layout attributes therefore yield
     * no layout params until the caller adds the returned root to a container.
     */
    @NonNull
    public static FragmentAvatarDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because it is used to add the inflated
     * root.
     */
    @NonNull
    public static FragmentAvatarDecorationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while attachToRoot
        // stays false. addView below does the attaching, so bind always receives the layout's own
        // root and never the parent.
        View root = inflater.inflate(R.layout.fragment_avatar_decoration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the first missing view is reported, because checking stops at the break. For example,
     * if btnCancel and btnConfirm are found but dimCoverLayer is not, id equals R.id.dimCoverLayer
     * at the break. The message names dimCoverLayer even if later views are also absent.
     */
    @NonNull
    public static FragmentAvatarDecorationBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, with id holding the missing view's id.
        int id;
        missingId: {
            id = R.id.btnCancel;
            IconView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            IconView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.dimCoverLayer;
            View dimCoverLayer = ViewBindings.findChildViewById(rootView, id);
            if (dimCoverLayer == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.imgAvatar;
            CenterCircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.imgMask;
            ImageView imgMask = ViewBindings.findChildViewById(rootView, id);
            if (imgMask == null) {
                break missingId;
            }

            id = R.id.rightShadow;
            View rightShadow = ViewBindings.findChildViewById(rootView, id);
            if (rightShadow == null) {
                break missingId;
            }

            id = R.id.rvOverlay;
            RecyclerView rvOverlay = ViewBindings.findChildViewById(rootView, id);
            if (rvOverlay == null) {
                break missingId;
            }

            id = R.id.scrollviewTabList;
            HorizontalScrollView scrollviewTabList = ViewBindings.findChildViewById(rootView, id);
            if (scrollviewTabList == null) {
                break missingId;
            }

            id = R.id.tabContainer;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.tvAvailableDesc;
            TextView tvAvailableDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableDesc == null) {
                break missingId;
            }

            id = R.id.tvDefault;
            TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tvHeaderTitle;
            TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTitle == null) {
                break missingId;
            }

            id = R.id.tvRandom;
            TextView tvRandom = ViewBindings.findChildViewById(rootView, id);
            if (tvRandom == null) {
                break missingId;
            }

            id = R.id.wrapperDecorations;
            ConstraintLayout wrapperDecorations = ViewBindings.findChildViewById(rootView, id);
            if (wrapperDecorations == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups found a view. The cast of rootView happens
            // here, so a root of the wrong type fails only once every child has been found.
            return new FragmentAvatarDecorationBinding((ConstraintLayout) rootView, btnCancel,
                    btnConfirm, dimCoverLayer, header, imgAvatar, imgMask, rightShadow, rvOverlay,
                    scrollviewTabList, tabContainer, tvAvailableDesc, tvDefault, tvHeaderTitle,
                    tvRandom, wrapperDecorations);
        }
        // getResourceName turns the numeric id into its full name, of the form package:id/entry,
        // so the message names the view instead of printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means no caller ever holds a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

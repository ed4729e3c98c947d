/*
 * Wraps the fragment_post_footer_list_btn layout, whose LinearLayout root is exposed twice, as
 * getRoot's result and as postMagicList, beside an IconView and a TextView found by id. inflate
 * builds the tree and hands it to bind. bind fails with a NullPointerException naming the first
 * missing child.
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

public final class FragmentPostFooterListBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView postListBtnImg;

  @NonNull
  public final TextView postListBtnText;

  /**
   * The root itself, not a child; bind assigns it from the cast rootView, so it is never looked up
   * and never missing.
   */
  @NonNull
  public final LinearLayout postMagicList;

  private FragmentPostFooterListBtnBinding(@NonNull LinearLayout rootView,
      @NonNull IconView postListBtnImg, @NonNull TextView postListBtnText,
      @NonNull LinearLayout postMagicList) {
    this.rootView = rootView;
    this.postListBtnImg = postListBtnImg;
    this.postListBtnText = postListBtnText;
    this.postMagicList = postMagicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostFooterListBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostFooterListBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout parameters for the root, but attaching is left to the next
    // lines so that bind gets the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_post_footer_list_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Of the three fields only postListBtnImg and postListBtnText can be missing, and they are
   * looked up in that order.
   */
  @NonNull
  public static FragmentPostFooterListBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.postListBtnImg;
      IconView postListBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (postListBtnImg == null) {
        break missingId;
      }

      id = R.id.postListBtnText;
      TextView postListBtnText = ViewBindings.findChildViewById(rootView, id);
      if (postListBtnText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      LinearLayout postMagicList = (LinearLayout) rootView;

      return new FragmentPostFooterListBtnBinding((LinearLayout) rootView, postListBtnImg,
          postListBtnText, postMagicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

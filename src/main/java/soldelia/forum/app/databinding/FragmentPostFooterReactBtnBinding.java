/*
 * Wraps the fragment_post_footer_react_btn layout, a LinearLayout root holding an IconView and a
 * TextView, which bind finds by id and keeps in final fields. The inflate overloads build the tree
 * and delegate to bind, and bind alone can wrap a tree inflated elsewhere.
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

public final class FragmentPostFooterReactBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView postReactBtnImg;

  @NonNull
  public final TextView postReactBtnText;

  private FragmentPostFooterReactBtnBinding(@NonNull LinearLayout rootView,
      @NonNull IconView postReactBtnImg, @NonNull TextView postReactBtnText) {
    this.rootView = rootView;
    this.postReactBtnImg = postReactBtnImg;
    this.postReactBtnText = postReactBtnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostFooterReactBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null and the root is added to it after inflation;
   * with false, parent only informs the root's layout parameters.
   */
  @NonNull
  public static FragmentPostFooterReactBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_footer_react_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * postReactBtnImg is looked up before postReactBtnText, so when both are absent the message
   * names postReactBtnImg.
   */
  @NonNull
  public static FragmentPostFooterReactBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.postReactBtnImg;
      IconView postReactBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (postReactBtnImg == null) {
        break missingId;
      }

      id = R.id.postReactBtnText;
      TextView postReactBtnText = ViewBindings.findChildViewById(rootView, id);
      if (postReactBtnText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after both lookups succeed, so a missing child
      // is reported before a wrong root type.
      return new FragmentPostFooterReactBtnBinding((LinearLayout) rootView, postReactBtnImg,
          postReactBtnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_authentication_desc layout: a LinearLayout root holding a description TextView
 * and an AppCompatImageView. inflate creates the tree detached, optionally adds it to a parent and
 * passes the root to bind, which looks up the text first and the image second. A missing child
 * throws a NullPointerException naming its id. A root that is not a LinearLayout throws
 * ClassCastException.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewAuthenticationDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authenticationDesc;

  @NonNull
  public final AppCompatImageView authenticationImg;

  private ViewAuthenticationDescBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authenticationDesc, @NonNull AppCompatImageView authenticationImg) {
    this.rootView = rootView;
    this.authenticationDesc = authenticationDesc;
    this.authenticationImg = authenticationImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only used for layout params here. The view joins it through addView below when
    // attachToParent is true, which needs parent non-null.
    View root = inflater.inflate(R.layout.view_authentication_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationDescBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.authentication_desc;
      TextView authenticationDesc = ViewBindings.findChildViewById(rootView, id);
      if (authenticationDesc == null) {
        break missingId;
      }

      id = R.id.authentication_img;
      AppCompatImageView authenticationImg = ViewBindings.findChildViewById(rootView, id);
      if (authenticationImg == null) {
        break missingId;
      }

      // The root cast happens last, after both children were found, so the missing-id error takes
      // precedence over a wrong root type.
      return new ViewAuthenticationDescBinding((LinearLayout) rootView, authenticationDesc,
          authenticationImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

/**
 * Binds view_home_navigation. Only the image and the text are looked up; the wrap is the root
 * itself.
 */
public final class ViewHomeNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeNavigationImg;

  @NonNull
  public final TextView homeNavigationText;

  @NonNull
  public final LinearLayout homeNavigationWrap;

  private ViewHomeNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView homeNavigationImg, @NonNull TextView homeNavigationText,
      @NonNull LinearLayout homeNavigationWrap) {
    this.rootView = rootView;
    this.homeNavigationImg = homeNavigationImg;
    this.homeNavigationText = homeNavigationText;
    this.homeNavigationWrap = homeNavigationWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind() receives the layout root. Attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.view_home_navigation, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeNavigationBinding bind(@NonNull View rootView) {
    // id holds the ID being checked, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.homeNavigationImg;
      ImageView homeNavigationImg = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigationImg == null) {
        break missingId;
      }

      id = R.id.homeNavigationText;
      TextView homeNavigationText = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigationText == null) {
        break missingId;
      }

      // The wrap is the root view itself, so it can never be missing. It needs no lookup.
      LinearLayout homeNavigationWrap = (LinearLayout) rootView;

      // Both casts throw ClassCastException if the layout root is not a LinearLayout.
      return new ViewHomeNavigationBinding((LinearLayout) rootView, homeNavigationImg,
          homeNavigationText, homeNavigationWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

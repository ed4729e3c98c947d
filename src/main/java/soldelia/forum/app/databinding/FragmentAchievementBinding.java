/*
 * Binds the fragment_achievement layout, a LinearLayout root holding the app toolbar, a scroll
 * view, an achievement grid, a left background image, a count text and its wrapper. The two
 * inflate overloads converge on bind. bind resolves six children by id in declaration order and
 * returns an immutable holder, or throws naming the first id not found. Class checks happen
 * implicitly when each lookup result is assigned to its declared type.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.GridViewForScrollView;

public final class FragmentAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the id app_toolbar, not appToolbar.
   */
  @NonNull
  public final AppToolbar appToolbar;

  /**
   * bind requires the view with id gvAchievement to be a GridViewForScrollView; any other class
   * fails with ClassCastException.
   */
  @NonNull
  public final GridViewForScrollView gvAchievement;

  @NonNull
  public final ImageView imgLeftBg;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvNumAchieved;

  @NonNull
  public final RelativeLayout wrapperAchieved;

  private FragmentAchievementBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull GridViewForScrollView gvAchievement,
      @NonNull ImageView imgLeftBg, @NonNull ScrollView svContainer, @NonNull TextView tvNumAchieved,
      @NonNull RelativeLayout wrapperAchieved) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.gvAchievement = gvAchievement;
    this.imgLeftBg = imgLeftBg;
    this.svContainer = svContainer;
    this.tvNumAchieved = tvNumAchieved;
    this.wrapperAchieved = wrapperAchieved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_achievement, parent, false);
    // parent must be non-null here, since addView is called on it when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchievementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks to the throw. For example, if app_toolbar and
    // gvAchievement resolve but imgLeftBg does not, the message names imgLeftBg, and later ids are
    // never tried.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.gvAchievement;
      GridViewForScrollView gvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (gvAchievement == null) {
        break missingId;
      }

      id = R.id.imgLeftBg;
      ImageView imgLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftBg == null) {
        break missingId;
      }

      id = R.id.svContainer;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tvNumAchieved;
      TextView tvNumAchieved = ViewBindings.findChildViewById(rootView, id);
      if (tvNumAchieved == null) {
        break missingId;
      }

      id = R.id.wrapperAchieved;
      RelativeLayout wrapperAchieved = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAchieved == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout must keep a LinearLayout at its top.
      return new FragmentAchievementBinding((LinearLayout) rootView, appToolbar, gvAchievement,
          imgLeftBg, svContainer, tvNumAchieved, wrapperAchieved);
    }
    // Converts the recorded id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

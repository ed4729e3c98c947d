/*
 * Binds fragment_achievement_land, a LinearLayout layout with the same toolbar, grid, scroll view
 * and count text as FragmentAchievementBinding. It swaps imgLeftBg and wrapperAchieved for
 * imgBackground and layerEatClick. inflate and bind work as a pair: inflation yields the root, and
 * bind resolves six children by id in declaration order. bind builds the holder only when all six
 * are found, and otherwise throws naming the first missing id.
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

public final class FragmentAchievementLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final GridViewForScrollView gvAchievement;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Resolved from the id layer_eatClick, and the view with that id must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layerEatClick;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvNumAchieved;

  private FragmentAchievementLandBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull GridViewForScrollView gvAchievement,
      @NonNull ImageView imgBackground, @NonNull RelativeLayout layerEatClick,
      @NonNull ScrollView svContainer, @NonNull TextView tvNumAchieved) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.gvAchievement = gvAchievement;
    this.imgBackground = imgBackground;
    this.layerEatClick = layerEatClick;
    this.svContainer = svContainer;
    this.tvNumAchieved = tvNumAchieved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAchievementLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, leaving the caller to place the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAchievementLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_achievement_land, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchievementLandBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported. For example, with imgBackground found but
    // layer_eatClick missing, the message names layer_eatClick and svContainer is never checked.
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

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      // The id spelling differs from the field name, and the lookup uses the id as written here.
      id = R.id.layer_eatClick;
      RelativeLayout layerEatClick = ViewBindings.findChildViewById(rootView, id);
      if (layerEatClick == null) {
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

      // The root is cast directly, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentAchievementLandBinding((LinearLayout) rootView, appToolbar, gvAchievement,
          imgBackground, layerEatClick, svContainer, tvNumAchieved);
    }
    // getResourceName turns the last attempted id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

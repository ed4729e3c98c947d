/*
 * Binds the view_daily_mission_nc layout, a LinearLayout root with one required TextView,
 * tvBanner. inflate builds the tree and calls bind. bind finds tvBanner and either returns the
 * holder or throws an exception that names the missing id.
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

import soldelia.forum.app.R;

public final class ViewDailyMissionNcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBanner;

  private ViewDailyMissionNcBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBanner) {
    this.rootView = rootView;
    this.tvBanner = tvBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyMissionNcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyMissionNcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attaching is done separately,
    // so bind gets the layout root and not parent.
    View root = inflater.inflate(R.layout.view_daily_mission_nc, parent, false);
    // When this is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyMissionNcBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.tvBanner;
      // The lookup searches only below rootView, so tvBanner must be a descendant, not the root
      // itself.
      TextView tvBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvBanner == null) {
        break missingId;
      }

      return new ViewDailyMissionNcBinding((LinearLayout) rootView, tvBanner);
    }
    // Reached only through the break, where id still holds R.id.tvBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

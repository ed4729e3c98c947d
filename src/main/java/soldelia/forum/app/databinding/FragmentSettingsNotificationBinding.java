/*
 * Binds the notification settings layout: a shared AppToolbar, a banner made of a title TextView
 * and an AppCompatButton, and a RecyclerView list. inflate builds the tree from
 * R.layout.fragment_settings_notification and hands the root to bind. bind looks up the four
 * children in order and returns a binding only if all are found, otherwise it throws and names the
 * first absent ID.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

/**
 * The fields are set once by the private constructor, which only bind calls, after every lookup
 * has succeeded.
 */
public final class FragmentSettingsNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppCompatButton settingsNotificationBannerBtn;

  @NonNull
  public final TextView settingsNotificationBannerTitle;

  @NonNull
  public final RecyclerView settingsNotificationList;

  private FragmentSettingsNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppCompatButton settingsNotificationBannerBtn,
      @NonNull TextView settingsNotificationBannerTitle,
      @NonNull RecyclerView settingsNotificationList) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.settingsNotificationBannerBtn = settingsNotificationBannerBtn;
    this.settingsNotificationBannerTitle = settingsNotificationBannerTitle;
    this.settingsNotificationList = settingsNotificationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching is done separately. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_settings_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The checks run toolbar, banner button, banner title, then list. If several IDs are absent,
    // only the first in that order appears in the exception.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.settings_notification_banner_btn;
      // Declared as AppCompatButton, so a view with this ID of another class throws
      // ClassCastException here rather than the missing-view message.
      AppCompatButton settingsNotificationBannerBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationBannerBtn == null) {
        break missingId;
      }

      id = R.id.settings_notification_banner_title;
      TextView settingsNotificationBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationBannerTitle == null) {
        break missingId;
      }

      id = R.id.settings_notification_list;
      RecyclerView settingsNotificationList = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationList == null) {
        break missingId;
      }

      // All four views were found. Casting rootView requires the layout root to be a LinearLayout.
      return new FragmentSettingsNotificationBinding((LinearLayout) rootView, appToolbar,
          settingsNotificationBannerBtn, settingsNotificationBannerTitle, settingsNotificationList);
    }
    // Resolves the numeric ID left in id to its resource name, so the message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

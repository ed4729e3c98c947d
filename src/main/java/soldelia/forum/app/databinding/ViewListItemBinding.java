/*
 * Wraps the view_list_item layout, whose FlexboxLayout root holds a title, description, badge,
 * icons, a status area and a SwitchCompat. The root is exposed both through getRoot and as wrap.
 * bind looks up the nine child views by id in a fixed order, recording each id before its lookup,
 * and returns a binding only if every one is found. The first absent view ends the search, and its
 * resource name goes into the NullPointerException.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewListItemBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final IconView badgeIcon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final IconView icon;

  @NonNull
  public final SwitchCompat itemSwitch;

  @NonNull
  public final IconView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout statusWrap;

  @NonNull
  public final TextView title;

  /**
   * Same FlexboxLayout as rootView. bind assigns it from the cast root instead of looking it up.
   */
  @NonNull
  public final FlexboxLayout wrap;

  private ViewListItemBinding(@NonNull FlexboxLayout rootView, @NonNull TextView badge,
      @NonNull IconView badgeIcon, @NonNull TextView desc, @NonNull IconView icon,
      @NonNull SwitchCompat itemSwitch, @NonNull IconView statusIcon,
      @NonNull TextView statusText, @NonNull LinearLayout statusWrap, @NonNull TextView title,
      @NonNull FlexboxLayout wrap) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeIcon = badgeIcon;
    this.desc = desc;
    this.icon = icon;
    this.itemSwitch = itemSwitch;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.statusWrap = statusWrap;
    this.title = title;
    this.wrap = wrap;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here, as the one-argument inflate passes. The root is then inflated
    // without layout params from a parent, and attachToParent must be false.
    View root = inflater.inflate(R.layout.view_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks up the view, and breaks out on null. The order decides which id is
    // reported: with both desc and title absent, the message names desc, since it is checked
    // first.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      IconView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_switch;
      SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      IconView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.status_wrap;
      LinearLayout statusWrap = ViewBindings.findChildViewById(rootView, id);
      if (statusWrap == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is taken by cast after all child lookups, so it never reaches the failure path. A
      // root that is not a FlexboxLayout raises ClassCastException instead.
      FlexboxLayout wrap = (FlexboxLayout) rootView;

      return new ViewListItemBinding((FlexboxLayout) rootView, badge, badgeIcon, desc, icon,
          itemSwitch, statusIcon, statusText, statusWrap, title, wrap);
    }
    // Only the break statements lead here. getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the cell_userprofile_latest_list layout and holds typed, final references to its root
 * LinearLayout and eleven child views: one image, six text views and four nested LinearLayouts.
 * Both inflate overloads funnel into bind. bind resolves every child by id and only then calls the
 * private constructor, so a built instance never holds a null view. Callers read the public fields
 * to fill the cell and use getRoot for the view to place on screen.
 */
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

public final class CellUserprofileLatestListBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final TextView tvLastReply;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperBasicInfo;

  @NonNull
  public final LinearLayout wrapperDateTime;

  @NonNull
  public final LinearLayout wrapperReplies;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private CellUserprofileLatestListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgVipIcon, @NonNull TextView tvDateTime,
      @NonNull TextView tvHomeCellFidLabel, @NonNull TextView tvLastReply,
      @NonNull TextView tvReplies, @NonNull TextView tvTitle, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperBasicInfo, @NonNull LinearLayout wrapperDateTime,
      @NonNull LinearLayout wrapperReplies, @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.imgVipIcon = imgVipIcon;
    this.tvDateTime = tvDateTime;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvLastReply = tvLastReply;
    this.tvReplies = tvReplies;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
    this.wrapperBasicInfo = wrapperBasicInfo;
    this.wrapperDateTime = wrapperDateTime;
    this.wrapperReplies = wrapperReplies;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserprofileLatestListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserprofileLatestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater still builds layout params from parent,
    // but it returns the cell's own root rather than the parent, and that root is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.cell_userprofile_latest_list, parent, false);
    // A true flag with a null parent fails inside addView, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eleven children among rootView's descendants in field order and stops at the
   * first absent one. If both tvReplies and tvViews were missing, only tvReplies would be
   * reported, because it is checked first.
   */
  @NonNull
  public static CellUserprofileLatestListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvLastReply;
      TextView tvLastReply = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReply == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wrapperBasicInfo;
      LinearLayout wrapperBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperBasicInfo == null) {
        break missingId;
      }

      id = R.id.wrapperDateTime;
      LinearLayout wrapperDateTime = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDateTime == null) {
        break missingId;
      }

      id = R.id.wrapperReplies;
      LinearLayout wrapperReplies = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReplies == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new CellUserprofileLatestListBinding((LinearLayout) rootView, imgVipIcon, tvDateTime,
          tvHomeCellFidLabel, tvLastReply, tvReplies, tvTitle, tvViews, wrapperBasicInfo,
          wrapperDateTime, wrapperReplies, wrapperViews);
    }
    // Converts the int id of the first missing view into its full resource name in
    // package:type/entry form, so the message is readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to seven child views of the view_seo_metadata_template layout, whose root
 * is a LinearLayout: four TextViews, a VolleyImageView, a FrameLayout and a LinearLayout. inflate
 * builds the tree and bind looks up each child by id. The fields are final, so a binding always
 * points at the views of the single tree it was built from.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.ui.VolleyImageView;

public final class ViewSeoMetadataTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMetaCancel;

  @NonNull
  public final TextView btnMetaConfirm;

  /**
   * The lookup in bind returns a view cast to this type, so a view with this id of another class
   * fails there with ClassCastException.
   */
  @NonNull
  public final VolleyImageView imgMetaIcon;

  @NonNull
  public final FrameLayout layoutMetaIcon;

  @NonNull
  public final LinearLayout layoutMetaRightButtons;

  @NonNull
  public final TextView tvMetaTitle;

  @NonNull
  public final TextView tvMetaUrl;

  private ViewSeoMetadataTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMetaCancel, @NonNull TextView btnMetaConfirm,
      @NonNull VolleyImageView imgMetaIcon, @NonNull FrameLayout layoutMetaIcon,
      @NonNull LinearLayout layoutMetaRightButtons, @NonNull TextView tvMetaTitle,
      @NonNull TextView tvMetaUrl) {
    this.rootView = rootView;
    this.btnMetaCancel = btnMetaCancel;
    this.btnMetaConfirm = btnMetaConfirm;
    this.imgMetaIcon = imgMetaIcon;
    this.layoutMetaIcon = layoutMetaIcon;
    this.layoutMetaRightButtons = layoutMetaRightButtons;
    this.tvMetaTitle = tvMetaTitle;
    this.tvMetaUrl = tvMetaUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeoMetadataTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeoMetadataTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs. Attaching then follows separately and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.view_seo_metadata_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeoMetadataTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Seven lookups run in field order, and the first null stops the block with id naming that
      // view. For example, a missing imgMetaIcon stops after two successful lookups, and the
      // message ends with the resource name of imgMetaIcon.
      id = R.id.btnMetaCancel;
      TextView btnMetaCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMetaCancel == null) {
        break missingId;
      }

      id = R.id.btnMetaConfirm;
      TextView btnMetaConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnMetaConfirm == null) {
        break missingId;
      }

      id = R.id.imgMetaIcon;
      VolleyImageView imgMetaIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMetaIcon == null) {
        break missingId;
      }

      id = R.id.layoutMetaIcon;
      FrameLayout layoutMetaIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetaIcon == null) {
        break missingId;
      }

      id = R.id.layoutMetaRightButtons;
      LinearLayout layoutMetaRightButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetaRightButtons == null) {
        break missingId;
      }

      id = R.id.tvMetaTitle;
      TextView tvMetaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaTitle == null) {
        break missingId;
      }

      id = R.id.tvMetaUrl;
      TextView tvMetaUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaUrl == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than LinearLayout throws
      // ClassCastException here after every child was found.
      return new ViewSeoMetadataTemplateBinding((LinearLayout) rootView, btnMetaCancel,
          btnMetaConfirm, imgMetaIcon, layoutMetaIcon, layoutMetaRightButtons, tvMetaTitle, tvMetaUrl
          );
    }
    // getResourceName turns the int id back into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

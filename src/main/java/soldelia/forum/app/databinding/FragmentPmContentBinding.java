/*
 * Binds the private message content layout to typed fields. inflate creates the tree from
 * R.layout.fragment_pm_content and passes it to bind. bind looks up the toolbar, the avatar views,
 * four message text views and a WebView in a fixed order and throws naming the first one that is
 * absent. The RelativeLayout root is exposed both through getRoot and through the root field.
 * Every field is final and set once in the private constructor, so a binding never points at a
 * later tree.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentPmContentBinding implements ViewBinding {
  /**
   * Returned by getRoot and passed again as the public root field, so both give the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final RelativeLayout loAvatar;

  /**
   * The layout's own root, cast in bind rather than searched for.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvPmContentDate;

  @NonNull
  public final TextView tvPmContentFrom;

  @NonNull
  public final TextView tvPmContentSubject;

  @NonNull
  public final TextView tvPmContentTo;

  @NonNull
  public final WebView wvPmContent;

  private FragmentPmContentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ImageView imgAvatar, @NonNull ImageView imgVipIcon,
      @NonNull RelativeLayout loAvatar, @NonNull RelativeLayout root,
      @NonNull TextView tvPmContentDate, @NonNull TextView tvPmContentFrom,
      @NonNull TextView tvPmContentSubject, @NonNull TextView tvPmContentTo,
      @NonNull WebView wvPmContent) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.imgAvatar = imgAvatar;
    this.imgVipIcon = imgVipIcon;
    this.loAvatar = loAvatar;
    this.root = root;
    this.tvPmContentDate = tvPmContentDate;
    this.tvPmContentFrom = tvPmContentFrom;
    this.tvPmContentSubject = tvPmContentSubject;
    this.tvPmContentTo = tvPmContentTo;
    this.wvPmContent = wvPmContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPmContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPmContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflating so that the value handed to bind is the content root
    // and not the parent. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pm_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPmContentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      // imgAvatar and imgVipIcon are searched from the top of the tree, so they need not be direct
      // children of rootView; loAvatar is looked up separately and still has to be present.
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.loAvatar;
      RelativeLayout loAvatar = ViewBindings.findChildViewById(rootView, id);
      if (loAvatar == null) {
        break missingId;
      }

      // The cast sits between lookups but has no null check because rootView is the argument
      // itself. A root of any other type throws ClassCastException here, before the text views are
      // checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvPmContentDate;
      TextView tvPmContentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPmContentDate == null) {
        break missingId;
      }

      id = R.id.tvPmContentFrom;
      TextView tvPmContentFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvPmContentFrom == null) {
        break missingId;
      }

      id = R.id.tvPmContentSubject;
      TextView tvPmContentSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvPmContentSubject == null) {
        break missingId;
      }

      id = R.id.tvPmContentTo;
      TextView tvPmContentTo = ViewBindings.findChildViewById(rootView, id);
      if (tvPmContentTo == null) {
        break missingId;
      }

      id = R.id.wvPmContent;
      // The WebView is only found and stored here; nothing in bind loads content or sets it up.
      WebView wvPmContent = ViewBindings.findChildViewById(rootView, id);
      if (wvPmContent == null) {
        break missingId;
      }

      // rootView and root are the same object, passed twice because getRoot and the public field
      // are separate members.
      return new FragmentPmContentBinding((RelativeLayout) rootView, appToolbar, imgAvatar,
          imgVipIcon, loAvatar, root, tvPmContentDate, tvPmContentFrom, tvPmContentSubject,
          tvPmContentTo, wvPmContent);
    }
    // Names only the first absent view in lookup order; for example, with only tvPmContentFrom and
    // wvPmContent absent, the message names tvPmContentFrom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pure_inapp_browser layout: a RelativeLayout root with header and footer menus,
 * navigation and action icons, a WebView, a rounded progress bar and text views for the page title
 * and domain. The two inflate overloads create the tree and pass its root to bind. bind looks up
 * each child by id in declaration order and builds the instance only when all are found; the first
 * absent child stops binding with a NullPointerException naming its id. browserWrap is not looked
 * up: it is the root view itself, so it and getRoot() are the same object.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class PureInappBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView backwardButton;

  /**
   * Same object as rootView; bind fills it from the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout browserWrap;

  @NonNull
  public final IconView btnClose;

  @NonNull
  public final LinearLayout footerMenu;

  @NonNull
  public final IconView forwardButton;

  @NonNull
  public final LinearLayout headerMenu;

  @NonNull
  public final ImageView imgSecure;

  /**
   * Found under the id inAppwebView, the same id name the webcard layout uses; each binding
   * searches only within its own root.
   */
  @NonNull
  public final WebView inAppwebView;

  @NonNull
  public final RoundCornerProgressBar progressBar;

  @NonNull
  public final IconView redirectButton;

  @NonNull
  public final IconView refreshButton;

  @NonNull
  public final IconView shareTouchLayer;

  @NonNull
  public final LinearLayout tbPageUrl;

  @NonNull
  public final TextView tvDomain;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private PureInappBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView backwardButton, @NonNull RelativeLayout browserWrap,
      @NonNull IconView btnClose, @NonNull LinearLayout footerMenu,
      @NonNull IconView forwardButton, @NonNull LinearLayout headerMenu,
      @NonNull ImageView imgSecure, @NonNull WebView inAppwebView,
      @NonNull RoundCornerProgressBar progressBar, @NonNull IconView redirectButton,
      @NonNull IconView refreshButton, @NonNull IconView shareTouchLayer,
      @NonNull LinearLayout tbPageUrl, @NonNull TextView tvDomain, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.backwardButton = backwardButton;
    this.browserWrap = browserWrap;
    this.btnClose = btnClose;
    this.footerMenu = footerMenu;
    this.forwardButton = forwardButton;
    this.headerMenu = headerMenu;
    this.imgSecure = imgSecure;
    this.inAppwebView = inAppwebView;
    this.progressBar = progressBar;
    this.redirectButton = redirectButton;
    this.refreshButton = refreshButton;
    this.shareTouchLayer = shareTouchLayer;
    this.tbPageUrl = tbPageUrl;
    this.tvDomain = tvDomain;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PureInappBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent for the addView call.
   */
  @NonNull
  public static PureInappBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent's type shape the root's layout parameters, while the add
    // itself is done below, only on request.
    View root = inflater.inflate(R.layout.pure_inapp_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PureInappBrowserBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id set.
    int id;
    // For example, if imgSecure is absent, the message names imgSecure, and inAppwebView and the
    // views after it are never looked up.
    missingId: {
      id = R.id.backwardButton;
      IconView backwardButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardButton == null) {
        break missingId;
      }

      // browserWrap needs no lookup, so id keeps R.id.backwardButton here; the cast throws
      // ClassCastException at this point if the root is not a RelativeLayout.
      RelativeLayout browserWrap = (RelativeLayout) rootView;

      id = R.id.btnClose;
      IconView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.footerMenu;
      LinearLayout footerMenu = ViewBindings.findChildViewById(rootView, id);
      if (footerMenu == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      IconView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.headerMenu;
      LinearLayout headerMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerMenu == null) {
        break missingId;
      }

      id = R.id.imgSecure;
      ImageView imgSecure = ViewBindings.findChildViewById(rootView, id);
      if (imgSecure == null) {
        break missingId;
      }

      id = R.id.inAppwebView;
      // If the layout places a view of another type under this id, the assignment to WebView fails
      // with ClassCastException rather than yielding null.
      WebView inAppwebView = ViewBindings.findChildViewById(rootView, id);
      if (inAppwebView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RoundCornerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.redirectButton;
      IconView redirectButton = ViewBindings.findChildViewById(rootView, id);
      if (redirectButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      IconView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The id name share_touchLayer differs in form from the field shareTouchLayer; a failure
      // here reports the id name, not the field name.
      id = R.id.share_touchLayer;
      IconView shareTouchLayer = ViewBindings.findChildViewById(rootView, id);
      if (shareTouchLayer == null) {
        break missingId;
      }

      id = R.id.tbPageUrl;
      LinearLayout tbPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (tbPageUrl == null) {
        break missingId;
      }

      id = R.id.tvDomain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with browserWrap being the same root view as the
      // first argument.
      return new PureInappBrowserBinding((RelativeLayout) rootView, backwardButton, browserWrap,
          btnClose, footerMenu, forwardButton, headerMenu, imgSecure, inAppwebView, progressBar,
          redirectButton, refreshButton, shareTouchLayer, tbPageUrl, tvDomain, tvPageTitle);
    }
    // Resolving the id to a name can itself throw Resources.NotFoundException if the id is not in
    // the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

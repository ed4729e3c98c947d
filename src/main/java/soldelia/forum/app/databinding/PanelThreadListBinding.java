/*
 * Wraps the panel_thread_list layout in an object whose final fields hold its root RelativeLayout
 * and fifteen named child views, so callers reach each child without repeated lookups. Either
 * inflate overload builds the view tree from the layout and hands its root to bind. bind resolves
 * every child by id in a fixed order and calls the private constructor only once all of them are
 * found. A missing child ends binding with a NullPointerException naming that id, so a returned
 * instance has every field set. The instance holds no other state.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class PanelThreadListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reached only through getRoot, which returns it as a
   * RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnFilter;

  @NonNull
  public final RelativeLayout btnOrderBy;

  @NonNull
  public final IconView cbFav;

  @NonNull
  public final IconView cbGalleryMode;

  @NonNull
  public final IconView cbTextMode;

  @NonNull
  public final View centerLine;

  @NonNull
  public final IconView imgRefresh;

  @NonNull
  public final IconView imgRules;

  @NonNull
  public final View layerTouch;

  @NonNull
  public final LinearLayout pullDownMenuLayout;

  @NonNull
  public final RelativeLayout rlFav;

  @NonNull
  public final RelativeLayout rlRefresh;

  @NonNull
  public final RelativeLayout rlRules;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvOrderBy;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever assigned null.
   */
  private PanelThreadListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnFilter,
      @NonNull RelativeLayout btnOrderBy, @NonNull IconView cbFav, @NonNull IconView cbGalleryMode,
      @NonNull IconView cbTextMode, @NonNull View centerLine, @NonNull IconView imgRefresh,
      @NonNull IconView imgRules, @NonNull View layerTouch, @NonNull LinearLayout pullDownMenuLayout,
      @NonNull RelativeLayout rlFav, @NonNull RelativeLayout rlRefresh,
      @NonNull RelativeLayout rlRules, @NonNull TextView tvFilter, @NonNull TextView tvOrderBy) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnOrderBy = btnOrderBy;
    this.cbFav = cbFav;
    this.cbGalleryMode = cbGalleryMode;
    this.cbTextMode = cbTextMode;
    this.centerLine = centerLine;
    this.imgRefresh = imgRefresh;
    this.imgRules = imgRules;
    this.layerTouch = layerTouch;
    this.pullDownMenuLayout = pullDownMenuLayout;
    this.rlFav = rlFav;
    this.rlRefresh = rlRefresh;
    this.rlRules = rlRules;
    this.tvFilter = tvFilter;
    this.tvOrderBy = tvOrderBy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static PanelThreadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static PanelThreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout parameters for
    // the root from the parent's type without adding it; the add happens on the next lines, and
    // only when asked.
    View root = inflater.inflate(R.layout.panel_thread_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the children are resolved from the same root that may now
    // sit in the parent.
    return bind(root);
  }

  /**
   * Throws ClassCastException at the constructor call if rootView is not a RelativeLayout, and
   * NullPointerException if a child is missing.
   */
  @NonNull
  public static PanelThreadListBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id set.
    int id;
    // For example, if btnFilter through pullDownMenuLayout are all found but rlFav is not, id
    // still holds R.id.rlFav when control leaves the block, and the error names rlFav.
    missingId: {
      id = R.id.btnFilter;
      LinearLayout btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnOrderBy;
      RelativeLayout btnOrderBy = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderBy == null) {
        break missingId;
      }

      id = R.id.cbFav;
      IconView cbFav = ViewBindings.findChildViewById(rootView, id);
      if (cbFav == null) {
        break missingId;
      }

      id = R.id.cbGalleryMode;
      IconView cbGalleryMode = ViewBindings.findChildViewById(rootView, id);
      if (cbGalleryMode == null) {
        break missingId;
      }

      id = R.id.cbTextMode;
      IconView cbTextMode = ViewBindings.findChildViewById(rootView, id);
      if (cbTextMode == null) {
        break missingId;
      }

      id = R.id.centerLine;
      // Declared as plain View, so a view of any type under this id passes the lookup.
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.imgRefresh;
      IconView imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.imgRules;
      IconView imgRules = ViewBindings.findChildViewById(rootView, id);
      if (imgRules == null) {
        break missingId;
      }

      id = R.id.layerTouch;
      View layerTouch = ViewBindings.findChildViewById(rootView, id);
      if (layerTouch == null) {
        break missingId;
      }

      id = R.id.pullDownMenuLayout;
      LinearLayout pullDownMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullDownMenuLayout == null) {
        break missingId;
      }

      id = R.id.rlFav;
      RelativeLayout rlFav = ViewBindings.findChildViewById(rootView, id);
      if (rlFav == null) {
        break missingId;
      }

      id = R.id.rlRefresh;
      RelativeLayout rlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rlRefresh == null) {
        break missingId;
      }

      id = R.id.rlRules;
      RelativeLayout rlRules = ViewBindings.findChildViewById(rootView, id);
      if (rlRules == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvOrderBy;
      TextView tvOrderBy = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderBy == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast of rootView to
      // RelativeLayout is the one check on the root's own type.
      return new PanelThreadListBinding((RelativeLayout) rootView, btnFilter, btnOrderBy, cbFav,
          cbGalleryMode, cbTextMode, centerLine, imgRefresh, imgRules, layerTouch,
          pullDownMenuLayout, rlFav, rlRefresh, rlRules, tvFilter, tvOrderBy);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so in the case above
    // the message ends in id/rlFav; it throws Resources.NotFoundException instead if the id is
    // unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

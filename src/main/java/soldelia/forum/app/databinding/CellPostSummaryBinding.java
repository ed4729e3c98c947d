/*
 * Binds the post-summary cell layout to typed fields for four counters, each a LinearLayout
 * container paired with a TextView. Callers either inflate the layout through an inflate overload
 * or pass an already inflated view to bind. Both paths end in bind, which resolves all eight
 * children by id and builds a holder whose fields never change afterwards. A caller can therefore
 * look the views up once and reuse them, for example when a list recycles the cell.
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

public final class CellPostSummaryBinding implements ViewBinding {
  /**
   * The layout's own top-level view, returned by getRoot. bind casts the given view to
   * LinearLayout, so any other root type fails there with ClassCastException.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout lyBookmarks;
  @NonNull public final LinearLayout lyReplies;
  @NonNull public final LinearLayout lyShares;
  @NonNull public final LinearLayout lyViews;
  @NonNull public final TextView tvBookmarks;
  @NonNull public final TextView tvReplies;
  @NonNull public final TextView tvShares;
  @NonNull public final TextView tvViews;

  private CellPostSummaryBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout lyBookmarks,
      @NonNull LinearLayout lyReplies,
      @NonNull LinearLayout lyShares,
      @NonNull LinearLayout lyViews,
      @NonNull TextView tvBookmarks,
      @NonNull TextView tvReplies,
      @NonNull TextView tvShares,
      @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.lyBookmarks = lyBookmarks;
    this.lyReplies = lyReplies;
    this.lyShares = lyShares;
    this.lyViews = lyViews;
    this.tvBookmarks = tvBookmarks;
    this.tvReplies = tvReplies;
    this.tvShares = tvShares;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while still returning the
    // inflated root rather than the parent, and bind needs that root. Attaching is then done by
    // hand, and a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cell_post_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostSummaryBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup returns null the chain falls through
    // with id naming the first missing view. For example, if lyBookmarks is found but lyReplies is
    // not, the message names lyReplies and later ids are never checked.
    int id;
    id = R.id.lyBookmarks;
    LinearLayout lyBookmarks = ViewBindings.findChildViewById(rootView, id);
    if (lyBookmarks != null) {
      id = R.id.lyReplies;
      LinearLayout lyReplies = ViewBindings.findChildViewById(rootView, id);
      if (lyReplies != null) {
        id = R.id.lyShares;
        LinearLayout lyShares = ViewBindings.findChildViewById(rootView, id);
        if (lyShares != null) {
          id = R.id.lyViews;
          LinearLayout lyViews = ViewBindings.findChildViewById(rootView, id);
          if (lyViews != null) {
            id = R.id.tvBookmarks;
            TextView tvBookmarks = ViewBindings.findChildViewById(rootView, id);
            if (tvBookmarks != null) {
              id = R.id.tvReplies;
              TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
              if (tvReplies != null) {
                id = R.id.tvShares;
                TextView tvShares = ViewBindings.findChildViewById(rootView, id);
                if (tvShares != null) {
                  id = R.id.tvViews;
                  TextView tvViews = ViewBindings.findChildViewById(rootView, id);
                  if (tvViews != null) {
                    return new CellPostSummaryBinding(
                        (LinearLayout) rootView, lyBookmarks, lyReplies, lyShares, lyViews,
                        tvBookmarks, tvReplies, tvShares, tvViews);
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

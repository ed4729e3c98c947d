/*
 * Wraps the forum suggestion cell, a LinearLayout holding an IconView and the tvFid text. inflate
 * builds R.layout.cell_search_suggest_forum and passes the root to bind. bind looks up imgGid,
 * then tvFid. It stops at the first one missing and throws a NullPointerException naming that id.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellSearchSuggestForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final TextView tvFid;

  private CellSearchSuggestForumBinding(@NonNull LinearLayout rootView, @NonNull IconView imgGid,
      @NonNull TextView tvFid) {
    this.rootView = rootView;
    this.imgGid = imgGid;
    this.tvFid = tvFid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchSuggestForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchSuggestForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; attaching is done by addView, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_suggest_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchSuggestForumBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the first missing view; with
    // imgGid absent, the message names imgGid and tvFid is never checked.
    missingId: {
      id = R.id.imgGid;
      // The result is typed as IconView by assignment, so a view with this id of another type
      // fails with ClassCastException, not with the missing-view exception.
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.tvFid;
      TextView tvFid = ViewBindings.findChildViewById(rootView, id);
      if (tvFid == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root is cast, so a root that is not a
      // LinearLayout throws ClassCastException.
      return new CellSearchSuggestForumBinding((LinearLayout) rootView, imgGid, tvFid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding always has imgGid and tvFid set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

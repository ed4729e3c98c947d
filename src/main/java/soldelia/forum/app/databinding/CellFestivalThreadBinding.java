/*
 * Gives typed access to the views of the cell_festival_thread layout: a cover ImageView, a play
 * IconView and three TextViews for replies, subject and views. Callers either inflate the layout
 * through the static methods or pass an existing tree to bind. Both paths end in bind, which
 * resolves every child before building the instance.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellFestivalThreadBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot. bind casts the view it is given to LinearLayout, so
   * binding a tree with another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final IconView imgPlayIcon;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvViews;

  private CellFestivalThreadBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCover,
      @NonNull IconView imgPlayIcon, @NonNull TextView tvReplies, @NonNull TextView tvSubject,
      @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFestivalThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFestivalThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_festival_thread, parent, false);
    // Attaching only after inflation keeps root pointing at the layout itself; if inflate
    // attached, it would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFestivalThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgCover;
      // findChildViewById searches the views below rootView, so an id set on the root itself is
      // not found here.
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      IconView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      return new CellFestivalThreadBinding((LinearLayout) rootView, imgCover, imgPlayIcon,
          tvReplies, tvSubject, tvViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

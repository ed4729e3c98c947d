/*
 * Holds typed references to the view_extended_reading_suggestion layout. Its root is a
 * RelativeLayout, exposed both through getRoot and as loContainer. inflate builds the tree and
 * hands it to bind. bind finds the five required children in field order, takes loContainer from
 * the root itself, and returns one immutable holder or throws with the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewExtendedReadingSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView imgIcon;

  /**
   * The same RelativeLayout as rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout loContainer;

  @NonNull
  public final LinearLayout loSubject;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvSubject;

  private ViewExtendedReadingSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnMore, @NonNull ImageView imgIcon, @NonNull RelativeLayout loContainer,
      @NonNull LinearLayout loSubject, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.imgIcon = imgIcon;
    this.loContainer = loContainer;
    this.loSubject = loSubject;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExtendedReadingSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExtendedReadingSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root and bind works on it, not on parent.
    View root = inflater.inflate(R.layout.view_extended_reading_suggestion, parent, false);
    // Requires a non-null parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExtendedReadingSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      // Each lookup sets id first. For example, if btnMore and imgIcon are found but loSubject is
      // not, id equals R.id.loSubject at the break. The root cast in between assigns no id, so it
      // can never be the one reported.
      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // No lookup and no null check here. The lookup only searches below rootView, so the root is
      // used directly. A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout loContainer = (RelativeLayout) rootView;

      id = R.id.loSubject;
      LinearLayout loSubject = ViewBindings.findChildViewById(rootView, id);
      if (loSubject == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and loContainer hold one object.
      return new ViewExtendedReadingSuggestionBinding((RelativeLayout) rootView, btnMore, imgIcon,
          loContainer, loSubject, tvHeaderTitle, tvSubject);
    }
    // Builds the message from the full resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

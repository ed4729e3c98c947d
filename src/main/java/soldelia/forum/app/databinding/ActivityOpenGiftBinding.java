/*
 * Wraps the activity_open_gift layout and hands out typed references to its views: the gift and
 * box images, the name, message and username texts, the confirm button, the progress bar and their
 * containers. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up every required view by id
 * and builds the object in one step. If any view is missing it throws instead, so a binding that
 * exists always has every field filled.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityOpenGiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout giftContainer;

  @NonNull
  public final ImageView imgBox;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final LinearLayout llBoxContainer;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; each field is
   * therefore non-null for the life of the binding.
   */
  private ActivityOpenGiftBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConfirm,
      @NonNull RelativeLayout container, @NonNull RelativeLayout giftContainer,
      @NonNull ImageView imgBox, @NonNull ImageView imgGift, @NonNull LinearLayout llBoxContainer,
      @NonNull ProgressBar progressView, @NonNull TextView tvGiftName, @NonNull TextView tvMessage,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.container = container;
    this.giftContainer = giftContainer;
    this.imgBox = imgBox;
    this.imgGift = imgGift;
    this.llBoxContainer = llBoxContainer;
    this.progressView = progressView;
    this.tvGiftName = tvGiftName;
    this.tvMessage = tvMessage;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given: the parent only supplies
    // layout params here, and attaching happens just below. A caller passing true must pass a
    // non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.activity_open_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenGiftBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the exception after it. The only
    // normal exit is the return at its end, reached once all views are found.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // container is not looked up by id; it is the root itself, cast, so container and getRoot()
      // are the same view. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.giftContainer;
      RelativeLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.imgBox;
      ImageView imgBox = ViewBindings.findChildViewById(rootView, id);
      if (imgBox == null) {
        break missingId;
      }

      id = R.id.imgGift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      id = R.id.llBoxContainer;
      LinearLayout llBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBoxContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvGiftName;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as container.
      return new ActivityOpenGiftBinding((RelativeLayout) rootView, btnConfirm, container,
          giftContainer, imgBox, imgGift, llBoxContainer, progressView, tvGiftName, tvMessage,
          tvUsername);
    }
    // id still holds the last id tried, so the first missing view in lookup order is the one
    // named; if imgBox is absent, the lookups stop there and the message names R.id.imgBox even
    // when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

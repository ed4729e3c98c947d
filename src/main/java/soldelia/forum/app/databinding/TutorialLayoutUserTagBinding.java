/*
 * Holds typed references to the views of the tutorial_layout_user_tag layout: a text button, two
 * images and the RelativeLayout root. Both inflate overloads create the tree detached, optionally
 * add it to a parent, then pass the root to bind. bind finds each child by id in a fixed order and
 * builds the instance. The first lookup that returns null ends binding with a NullPointerException
 * naming that id, so the layout and this class must keep the same ids and view types.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class TutorialLayoutUserTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNoted;

  @NonNull
  public final ImageView imgTipsBox;

  @NonNull
  public final ImageView imgTipsBubble;

  /**
   * Same object as rootView, since bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout rootTutorial;

  private TutorialLayoutUserTagBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNoted,
      @NonNull ImageView imgTipsBox, @NonNull ImageView imgTipsBubble,
      @NonNull RelativeLayout rootTutorial) {
    this.rootView = rootView;
    this.btnNoted = btnNoted;
    this.imgTipsBox = imgTipsBox;
    this.imgTipsBubble = imgTipsBubble;
    this.rootTutorial = rootTutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialLayoutUserTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialLayoutUserTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params. Attaching is
    // left to addView below, and passing true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_layout_user_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialLayoutUserTagBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnNoted;
      TextView btnNoted = ViewBindings.findChildViewById(rootView, id);
      if (btnNoted == null) {
        break missingId;
      }

      id = R.id.imgTipsBox;
      ImageView imgTipsBox = ViewBindings.findChildViewById(rootView, id);
      if (imgTipsBox == null) {
        break missingId;
      }

      id = R.id.imgTipsBubble;
      ImageView imgTipsBubble = ViewBindings.findChildViewById(rootView, id);
      if (imgTipsBubble == null) {
        break missingId;
      }

      RelativeLayout rootTutorial = (RelativeLayout) rootView;

      return new TutorialLayoutUserTagBinding((RelativeLayout) rootView, btnNoted, imgTipsBox,
          imgTipsBubble, rootTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

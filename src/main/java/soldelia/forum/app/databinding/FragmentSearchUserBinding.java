/*
 * Gives typed access to the fragment_search_user layout: an avatar, a text view and two views that
 * are wrapped as nested bindings (BtnBinding and FragmentIndicatorBinding). Both inflate methods
 * end in bind, which looks up the four ids in order. bind builds the instance only when all four
 * exist; otherwise it throws, naming the first absent id.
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

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.R;

public final class FragmentSearchUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView searchUserAvatar;

  /**
   * A nested binding made from the view under the searchUserBtn id, not the view itself.
   */
  @NonNull
  public final BtnBinding searchUserBtn;

  @NonNull
  public final FragmentIndicatorBinding searchUserIndicator;

  @NonNull
  public final TextView searchUserText;

  private FragmentSearchUserBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView searchUserAvatar, @NonNull BtnBinding searchUserBtn,
      @NonNull FragmentIndicatorBinding searchUserIndicator, @NonNull TextView searchUserText) {
    this.rootView = rootView;
    this.searchUserAvatar = searchUserAvatar;
    this.searchUserBtn = searchUserBtn;
    this.searchUserIndicator = searchUserIndicator;
    this.searchUserText = searchUserText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done afterwards with addView, so inflate returns the new root rather than
    // parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.searchUserAvatar;
      AvatarView searchUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (searchUserAvatar == null) {
        break missingId;
      }

      id = R.id.searchUserBtn;
      // Kept as a plain View and passed to BtnBinding.bind on the next statement; exceptions from
      // that call pass out unchanged.
      View searchUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchUserBtn == null) {
        break missingId;
      }
      BtnBinding binding_searchUserBtn = BtnBinding.bind(searchUserBtn);

      id = R.id.searchUserIndicator;
      View searchUserIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchUserIndicator == null) {
        break missingId;
      }
      // Same pattern as searchUserBtn: the found view is handed to FragmentIndicatorBinding.bind,
      // and the field stores the resulting binding.
      FragmentIndicatorBinding binding_searchUserIndicator = FragmentIndicatorBinding.bind(searchUserIndicator);

      id = R.id.searchUserText;
      TextView searchUserText = ViewBindings.findChildViewById(rootView, id);
      if (searchUserText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new FragmentSearchUserBinding((LinearLayout) rootView, searchUserAvatar,
          binding_searchUserBtn, binding_searchUserIndicator, searchUserText);
    }
    // For example, if the avatar and both nested views are found but searchUserText is not, the
    // message names the searchUserText entry, because that id was the last one assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the quick_reply_keyboard layout to typed final fields so callers reach its ten named child
 * views without their own lookups. Both inflate overloads build the view tree from that layout and
 * hand the root to bind. bind resolves every child id in a fixed order and builds the binding only
 * when all ten are present; otherwise it throws before any binding exists.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.CusHorizontalScrollView;

public final class QuickReplyKeyboardBinding implements ViewBinding {
  /**
   * The layout's root, kept with its concrete LinearLayout type so getRoot needs no cast at the
   * call site.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the private constructor from a lookup that bind has already
   * checked for null, so no field of a built binding is ever null.
   */
  @NonNull
  public final LinearLayout btnDel;

  @NonNull
  public final LinearLayout btnGifSearch;

  @NonNull
  public final LinearLayout containerEmoGroups;

  @NonNull
  public final LinearLayout containerEmoticons;

  @NonNull
  public final FrameLayout containerGifSearch;

  @NonNull
  public final HorizontalScrollView svEmoGroups;

  @NonNull
  public final CusHorizontalScrollView svEmoticon;

  @NonNull
  public final LinearLayout wrapperEmoticon;

  @NonNull
  public final RelativeLayout wrapperIconsLineUp;

  @NonNull
  public final LinearLayout wrapperInputBar;

  private QuickReplyKeyboardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnDel,
      @NonNull LinearLayout btnGifSearch, @NonNull LinearLayout containerEmoGroups,
      @NonNull LinearLayout containerEmoticons, @NonNull FrameLayout containerGifSearch,
      @NonNull HorizontalScrollView svEmoGroups, @NonNull CusHorizontalScrollView svEmoticon,
      @NonNull LinearLayout wrapperEmoticon, @NonNull RelativeLayout wrapperIconsLineUp,
      @NonNull LinearLayout wrapperInputBar) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnGifSearch = btnGifSearch;
    this.containerEmoGroups = containerEmoGroups;
    this.containerEmoticons = containerEmoticons;
    this.containerGifSearch = containerGifSearch;
    this.svEmoGroups = svEmoGroups;
    this.svEmoticon = svEmoticon;
    this.wrapperEmoticon = wrapperEmoticon;
    this.wrapperIconsLineUp = wrapperIconsLineUp;
    this.wrapperInputBar = wrapperInputBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickReplyKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false so the inflated root itself comes back rather than parent,
   * while parent still supplies layout params. Attaching is done by addView instead, so
   * attachToParent true needs a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static QuickReplyKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_reply_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Looks up each child under rootView in the order below and returns a binding only if every
   * lookup succeeds. Example: if btnDel and btnGifSearch are found but containerEmoGroups is not,
   * id still holds R.id.containerEmoGroups when the break leaves the block, and that name is
   * reported.
   */
  @NonNull
  public static QuickReplyKeyboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnDel;
      LinearLayout btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnGifSearch;
      LinearLayout btnGifSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnGifSearch == null) {
        break missingId;
      }

      id = R.id.containerEmoGroups;
      LinearLayout containerEmoGroups = ViewBindings.findChildViewById(rootView, id);
      if (containerEmoGroups == null) {
        break missingId;
      }

      id = R.id.containerEmoticons;
      LinearLayout containerEmoticons = ViewBindings.findChildViewById(rootView, id);
      if (containerEmoticons == null) {
        break missingId;
      }

      id = R.id.containerGifSearch;
      FrameLayout containerGifSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerGifSearch == null) {
        break missingId;
      }

      id = R.id.svEmoGroups;
      HorizontalScrollView svEmoGroups = ViewBindings.findChildViewById(rootView, id);
      if (svEmoGroups == null) {
        break missingId;
      }

      id = R.id.svEmoticon;
      CusHorizontalScrollView svEmoticon = ViewBindings.findChildViewById(rootView, id);
      if (svEmoticon == null) {
        break missingId;
      }

      id = R.id.wrapperEmoticon;
      LinearLayout wrapperEmoticon = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEmoticon == null) {
        break missingId;
      }

      id = R.id.wrapperIconsLineUp;
      RelativeLayout wrapperIconsLineUp = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIconsLineUp == null) {
        break missingId;
      }

      id = R.id.wrapperInputBar;
      LinearLayout wrapperInputBar = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInputBar == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all ten lookups pass, so a root of another type
      // throws ClassCastException here rather than a missing-view error.
      return new QuickReplyKeyboardBinding((LinearLayout) rootView, btnDel, btnGifSearch,
          containerEmoGroups, containerEmoticons, containerGifSearch, svEmoGroups, svEmoticon,
          wrapperEmoticon, wrapperIconsLineUp, wrapperInputBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named, even when later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

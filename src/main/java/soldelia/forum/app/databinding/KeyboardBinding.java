/*
 * Binds the keyboard layout, a RelativeLayout root holding emoticon, GIF search, photo, camera and
 * video controls, and exposes each control as a typed final field. inflate turns the layout into
 * views and hands the root to bind. bind looks up each required child by id and passes all of them
 * to the private constructor. A binding object therefore exists only when every child was found,
 * so callers can read any field without a null check. Instances keep no other state and nothing
 * changes after construction.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.CusHorizontalScrollView;

/**
 * Implementing ViewBinding lets callers take getRoot without knowing the concrete layout, while
 * this class narrows the root type to RelativeLayout.
 */
public final class KeyboardBinding implements ViewBinding {
  /**
   * This is the top view of the layout. It is private and reached through getRoot, and bind
   * obtains it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView btnAddEmoticon;

  @NonNull
  public final IconView btnAttachPhoto;

  @NonNull
  public final IconView btnCamera;

  @NonNull
  public final LinearLayout btnDel;

  @NonNull
  public final LinearLayout btnGifSearch;

  @NonNull
  public final IconView btnVideoRec;

  @NonNull
  public final LinearLayout containerEmoGroups;

  @NonNull
  public final LinearLayout containerEmoticons;

  @NonNull
  public final FrameLayout containerGifSearch;

  @NonNull
  public final HorizontalScrollView svEmoGroups;

  /**
   * This field is typed as CusHorizontalScrollView rather than the framework class. The view under
   * this id must be that class or a subclass, or the typed assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CusHorizontalScrollView svEmoticon;

  @NonNull
  public final LinearLayout wrapperEmoticon;

  @NonNull
  public final RelativeLayout wrapperIconsLineUp;

  @NonNull
  public final LinearLayout wrapperInputBar;

  /**
   * The constructor is private, so bind is the only way to build an instance, and bind calls it
   * only after confirming that every argument is non-null.
   */
  private KeyboardBinding(@NonNull RelativeLayout rootView, @NonNull IconView btnAddEmoticon,
      @NonNull IconView btnAttachPhoto, @NonNull IconView btnCamera, @NonNull LinearLayout btnDel,
      @NonNull LinearLayout btnGifSearch, @NonNull IconView btnVideoRec,
      @NonNull LinearLayout containerEmoGroups, @NonNull LinearLayout containerEmoticons,
      @NonNull FrameLayout containerGifSearch, @NonNull HorizontalScrollView svEmoGroups,
      @NonNull CusHorizontalScrollView svEmoticon, @NonNull LinearLayout wrapperEmoticon,
      @NonNull RelativeLayout wrapperIconsLineUp, @NonNull LinearLayout wrapperInputBar) {
    this.rootView = rootView;
    this.btnAddEmoticon = btnAddEmoticon;
    this.btnAttachPhoto = btnAttachPhoto;
    this.btnCamera = btnCamera;
    this.btnDel = btnDel;
    this.btnGifSearch = btnGifSearch;
    this.btnVideoRec = btnVideoRec;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut passes no parent, so the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. The parent, when given, only supplies layout params
    // for the root, and attaching happens separately below so the root is added exactly once.
    View root = inflater.inflate(R.layout.keyboard, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach above, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static KeyboardBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing; id then names it.
    int id;
    missingId: {
      // Children are checked in this fixed order, and the first absent one is reported. For
      // example, if btnCamera and btnDel are both gone, the message names btnCamera, because it is
      // checked first.
      id = R.id.btnAddEmoticon;
      IconView btnAddEmoticon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddEmoticon == null) {
        break missingId;
      }

      id = R.id.btnAttachPhoto;
      IconView btnAttachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPhoto == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      IconView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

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

      id = R.id.btnVideoRec;
      IconView btnVideoRec = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoRec == null) {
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

      // This cast requires the root view itself to be a RelativeLayout; any other type throws a
      // ClassCastException here even though every child was found.
      return new KeyboardBinding((RelativeLayout) rootView, btnAddEmoticon, btnAttachPhoto,
          btnCamera, btnDel, btnGifSearch, btnVideoRec, containerEmoGroups, containerEmoticons,
          containerGifSearch, svEmoGroups, svEmoticon, wrapperEmoticon, wrapperIconsLineUp,
          wrapperInputBar);
    }
    // This line is reached only by a break out of the block. getResourceName turns the failing id
    // into its text form, package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

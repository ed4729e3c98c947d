/*
 * Binds the quick-reply input bar: emoticon, new-reply and send buttons, a
 * NeoEditText_SimpleWebView input, a touch layer view and several wrapper layouts. Unlike the
 * other bindings here, inflate adds the layout's views straight into a caller-supplied parent and
 * then binds that parent. The binding's root is therefore the parent itself, not a view created by
 * the inflater. bind finds each required child by id, and the private constructor is reached only
 * when all of them were found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.NeoEditText_SimpleWebView;

public final class KeyboardViewQuickReplyBinding implements ViewBinding {
  /**
   * The root is declared as a plain View because it holds whatever container was passed in, not a
   * type fixed by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconView btnAddEmoticon;

  @NonNull
  public final IconView btnReplyNew;

  @NonNull
  public final IconView btnReplySend;

  @NonNull
  public final NeoEditText_SimpleWebView etInput;

  /**
   * This field is declared as View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View quickreplyEatTouchLayer;

  @NonNull
  public final LinearLayout wrapperInputView;

  @NonNull
  public final LinearLayout wrapperQuote;

  @NonNull
  public final RelativeLayout wrapperReply;

  @NonNull
  public final LinearLayout wrapperReplyLeft;

  private KeyboardViewQuickReplyBinding(@NonNull View rootView, @NonNull IconView btnAddEmoticon,
      @NonNull IconView btnReplyNew, @NonNull IconView btnReplySend,
      @NonNull NeoEditText_SimpleWebView etInput, @NonNull View quickreplyEatTouchLayer,
      @NonNull LinearLayout wrapperInputView, @NonNull LinearLayout wrapperQuote,
      @NonNull RelativeLayout wrapperReply, @NonNull LinearLayout wrapperReplyLeft) {
    this.rootView = rootView;
    this.btnAddEmoticon = btnAddEmoticon;
    this.btnReplyNew = btnReplyNew;
    this.btnReplySend = btnReplySend;
    this.etInput = etInput;
    this.quickreplyEatTouchLayer = quickreplyEatTouchLayer;
    this.wrapperInputView = wrapperInputView;
    this.wrapperQuote = wrapperQuote;
    this.wrapperReply = wrapperReply;
    this.wrapperReplyLeft = wrapperReplyLeft;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this parent-taking form exists, with no detached inflate, so the layout is always placed
   * inside an existing ViewGroup.
   */
  @NonNull
  public static KeyboardViewQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check makes a null
    // parent fail with the message parent before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the views to parent, so its return
    // value is not needed.
    inflater.inflate(R.layout.keyboard_view_quick_reply, parent);
    // Because bind receives parent rather than a new root, the lookups search everything in
    // parent, including any views that were there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static KeyboardViewQuickReplyBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing; id then names it.
    int id;
    missingId: {
      // btnAddEmoticon is checked first, so if several children are missing the message names it
      // before the others.
      id = R.id.btnAddEmoticon;
      IconView btnAddEmoticon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddEmoticon == null) {
        break missingId;
      }

      id = R.id.btnReplyNew;
      IconView btnReplyNew = ViewBindings.findChildViewById(rootView, id);
      if (btnReplyNew == null) {
        break missingId;
      }

      id = R.id.btnReplySend;
      IconView btnReplySend = ViewBindings.findChildViewById(rootView, id);
      if (btnReplySend == null) {
        break missingId;
      }

      id = R.id.etInput;
      NeoEditText_SimpleWebView etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.quickreplyEatTouchLayer;
      View quickreplyEatTouchLayer = ViewBindings.findChildViewById(rootView, id);
      if (quickreplyEatTouchLayer == null) {
        break missingId;
      }

      id = R.id.wrapperInputView;
      LinearLayout wrapperInputView = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInputView == null) {
        break missingId;
      }

      id = R.id.wrapperQuote;
      LinearLayout wrapperQuote = ViewBindings.findChildViewById(rootView, id);
      if (wrapperQuote == null) {
        break missingId;
      }

      id = R.id.wrapperReply;
      RelativeLayout wrapperReply = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReply == null) {
        break missingId;
      }

      id = R.id.wrapperReplyLeft;
      LinearLayout wrapperReplyLeft = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReplyLeft == null) {
        break missingId;
      }

      // No cast is needed here, since the root field is a plain View.
      return new KeyboardViewQuickReplyBinding(rootView, btnAddEmoticon, btnReplyNew, btnReplySend,
          etInput, quickreplyEatTouchLayer, wrapperInputView, wrapperQuote, wrapperReply,
          wrapperReplyLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

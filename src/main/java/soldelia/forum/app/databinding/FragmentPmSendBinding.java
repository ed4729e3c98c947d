/*
 * Wraps the view tree of the fragment_pm_send layout and keeps seventeen of its views in final
 * typed fields, one of which is the root itself. Either inflate overload builds the tree from the
 * layout resource and hands it to bind. bind finds each view by id in a fixed order and passes
 * them all to the private constructor. bind can also be called directly on a tree inflated
 * elsewhere. Fields are set once at construction and never reassigned, so a binding stays tied to
 * the single tree it was made from.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.ui.FlowLayout;

public final class FragmentPmSendBinding implements ViewBinding {
  /**
   * Outermost view; getRoot returns it, and bind fills it by casting the given root to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final IconView btnPmAdd;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvContent;

  @NonNull
  public final PostCheckPointView cpvSendTo;

  @NonNull
  public final PostCheckPointView cpvTitle;

  @NonNull
  public final LinearLayout emoKeyboardContainer;

  @NonNull
  public final NeoEditText_SimpleWebView etContent;

  @NonNull
  public final EditText etSendTo;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final RelativeLayout headerOffset;

  /**
   * The same object as rootView, taken from the cast root rather than found by id, so it can never
   * be missing.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout wrapperForm;

  @NonNull
  public final ScrollView wrapperInput;

  @NonNull
  public final FlowLayout wrapperMsgToBuddys;

  @NonNull
  public final RelativeLayout wrapperTitle;

  @NonNull
  public final WebView wvPmQuote;

  private FragmentPmSendBinding(@NonNull RelativeLayout rootView, @NonNull AppToolbar appToolbar,
      @NonNull IconView btnPmAdd, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvContent, @NonNull PostCheckPointView cpvSendTo,
      @NonNull PostCheckPointView cpvTitle, @NonNull LinearLayout emoKeyboardContainer,
      @NonNull NeoEditText_SimpleWebView etContent, @NonNull EditText etSendTo,
      @NonNull EditText etTitle, @NonNull RelativeLayout headerOffset, @NonNull RelativeLayout root,
      @NonNull LinearLayout wrapperForm, @NonNull ScrollView wrapperInput,
      @NonNull FlowLayout wrapperMsgToBuddys, @NonNull RelativeLayout wrapperTitle,
      @NonNull WebView wvPmQuote) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnPmAdd = btnPmAdd;
    this.containerContent = containerContent;
    this.cpvContent = cpvContent;
    this.cpvSendTo = cpvSendTo;
    this.cpvTitle = cpvTitle;
    this.emoKeyboardContainer = emoKeyboardContainer;
    this.etContent = etContent;
    this.etSendTo = etSendTo;
    this.etTitle = etTitle;
    this.headerOffset = headerOffset;
    this.root = root;
    this.wrapperForm = wrapperForm;
    this.wrapperInput = wrapperInput;
    this.wrapperMsgToBuddys = wrapperMsgToBuddys;
    this.wrapperTitle = wrapperTitle;
    this.wvPmQuote = wvPmQuote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not applied and the caller must
   * add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentPmSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true flag calls parent.addView.
   */
  @NonNull
  public static FragmentPmSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pm_send, parent, false);
    // The root is attached by hand rather than through inflate, because inflate with attachToRoot
    // true returns parent, and bind would then search and cast parent instead of the layout's own
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first id not found; for example, with both etSendTo
   * and wrapperTitle absent, the checks end at etSendTo, wrapperTitle is never tried, and only
   * etSendTo is named.
   */
  @NonNull
  public static FragmentPmSendBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // The id is app_toolbar while the field is appToolbar, so an error for this view names
      // app_toolbar.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnPmAdd;
      IconView btnPmAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnPmAdd == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvContent;
      PostCheckPointView cpvContent = ViewBindings.findChildViewById(rootView, id);
      if (cpvContent == null) {
        break missingId;
      }

      id = R.id.cpvSendTo;
      PostCheckPointView cpvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (cpvSendTo == null) {
        break missingId;
      }

      id = R.id.cpvTitle;
      PostCheckPointView cpvTitle = ViewBindings.findChildViewById(rootView, id);
      if (cpvTitle == null) {
        break missingId;
      }

      id = R.id.emoKeyboardContainer;
      LinearLayout emoKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.etContent;
      NeoEditText_SimpleWebView etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etSendTo;
      EditText etSendTo = ViewBindings.findChildViewById(rootView, id);
      if (etSendTo == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.headerOffset;
      RelativeLayout headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      // This cast runs after the headerOffset lookup, so a missing earlier view is reported first,
      // while a wrong root type throws ClassCastException before wrapperForm and later ids are
      // checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.wrapperForm;
      LinearLayout wrapperForm = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForm == null) {
        break missingId;
      }

      id = R.id.wrapperInput;
      ScrollView wrapperInput = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInput == null) {
        break missingId;
      }

      id = R.id.wrapperMsgToBuddys;
      FlowLayout wrapperMsgToBuddys = ViewBindings.findChildViewById(rootView, id);
      if (wrapperMsgToBuddys == null) {
        break missingId;
      }

      id = R.id.wrapperTitle;
      RelativeLayout wrapperTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTitle == null) {
        break missingId;
      }

      id = R.id.wvPmQuote;
      WebView wvPmQuote = ViewBindings.findChildViewById(rootView, id);
      if (wvPmQuote == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so rootView and root refer to the same
      // RelativeLayout.
      return new FragmentPmSendBinding((RelativeLayout) rootView, appToolbar, btnPmAdd,
          containerContent, cpvContent, cpvSendTo, cpvTitle, emoKeyboardContainer, etContent,
          etSendTo, etTitle, headerOffset, root, wrapperForm, wrapperInput, wrapperMsgToBuddys,
          wrapperTitle, wvPmQuote);
    }
    // id still holds the last id tried, which is the one that was not found. getResourceName gives
    // it in "package:type/name" form, for example "soldelia.forum.app:id/etTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never one with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

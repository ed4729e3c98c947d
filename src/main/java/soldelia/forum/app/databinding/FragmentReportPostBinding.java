/*
 * Holds typed references to the views of the fragment_report_post layout, among them an
 * AppToolbar, two PostCheckPointViews, an EmoKeyboardView, a NeoEditText_SimpleWebView input, a
 * Switch and the error TextViews that sit next to the inputs. Callers build it through an inflate
 * overload, which inflates the layout and hands the root to bind, or they call bind on a tree that
 * was already inflated. bind resolves all eighteen child views in a fixed order and gives up at
 * the first one that is absent, naming it in the exception. After construction every field is
 * final, so callers read views from here instead of calling findViewById again.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentReportPostBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same object as the public root field, because bind
   * passes rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final FrameLayout containerContent;

  /**
   * Bound as a plain View, unlike cpvReportType and cpvSendTo, so callers need a cast to use any
   * subclass method on it.
   */
  @NonNull
  public final View cpvContent;

  @NonNull
  public final PostCheckPointView cpvReportType;

  @NonNull
  public final PostCheckPointView cpvSendTo;

  @NonNull
  public final EmoKeyboardView emoKeyboardContainer;

  @NonNull
  public final NeoEditText_SimpleWebView etContent;

  @NonNull
  public final TextView etUserName;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Switch swTaHidePost;

  @NonNull
  public final TextView tvContentError;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvReportTypeError;

  @NonNull
  public final TextView tvTaHidePost;

  @NonNull
  public final TextView tvTaHidePostError;

  @NonNull
  public final LinearLayout wrapperForm;

  @NonNull
  public final ScrollView wrapperInput;

  @NonNull
  public final LinearLayout wrapperTaHidePost;

  private FragmentReportPostBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView btnSubmit,
      @NonNull FrameLayout containerContent, @NonNull View cpvContent,
      @NonNull PostCheckPointView cpvReportType, @NonNull PostCheckPointView cpvSendTo,
      @NonNull EmoKeyboardView emoKeyboardContainer, @NonNull NeoEditText_SimpleWebView etContent,
      @NonNull TextView etUserName, @NonNull RelativeLayout root, @NonNull Switch swTaHidePost,
      @NonNull TextView tvContentError, @NonNull TextView tvReportType,
      @NonNull TextView tvReportTypeError, @NonNull TextView tvTaHidePost,
      @NonNull TextView tvTaHidePostError, @NonNull LinearLayout wrapperForm,
      @NonNull ScrollView wrapperInput, @NonNull LinearLayout wrapperTaHidePost) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnSubmit = btnSubmit;
    this.containerContent = containerContent;
    this.cpvContent = cpvContent;
    this.cpvReportType = cpvReportType;
    this.cpvSendTo = cpvSendTo;
    this.emoKeyboardContainer = emoKeyboardContainer;
    this.etContent = etContent;
    this.etUserName = etUserName;
    this.root = root;
    this.swTaHidePost = swTaHidePost;
    this.tvContentError = tvContentError;
    this.tvReportType = tvReportType;
    this.tvReportTypeError = tvReportTypeError;
    this.tvTaHidePost = tvTaHidePost;
    this.tvTaHidePostError = tvTaHidePostError;
    this.wrapperForm = wrapperForm;
    this.wrapperInput = wrapperInput;
    this.wrapperTaHidePost = wrapperTaHidePost;
  }

  /**
   * Returns the layout's top RelativeLayout, the view to hand to the fragment or add to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout_ attributes on the XML root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root; the parent,
    // when given, only supplies the type of layout params to build.
    View root = inflater.inflate(R.layout.fragment_report_post, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportPostBinding bind(@NonNull View rootView) {
    // Set before every lookup so that after a break it names the first missing view.
    int id;
    missingId: {
      // The resource id is app_toolbar even though the field is appToolbar, so search the layout
      // for app_toolbar when tracing this view.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvContent;
      View cpvContent = ViewBindings.findChildViewById(rootView, id);
      if (cpvContent == null) {
        break missingId;
      }

      id = R.id.cpvReportType;
      PostCheckPointView cpvReportType = ViewBindings.findChildViewById(rootView, id);
      if (cpvReportType == null) {
        break missingId;
      }

      id = R.id.cpvSendTo;
      PostCheckPointView cpvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (cpvSendTo == null) {
        break missingId;
      }

      id = R.id.emoKeyboardContainer;
      // findChildViewById returns its result cast to the assigned type, so a view with this id but
      // of another class throws ClassCastException here rather than returning null.
      EmoKeyboardView emoKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.etContent;
      NeoEditText_SimpleWebView etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etUserName;
      TextView etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      // The top view is the root field; this cast fails with ClassCastException if the tree does
      // not start with a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.swTaHidePost;
      Switch swTaHidePost = ViewBindings.findChildViewById(rootView, id);
      if (swTaHidePost == null) {
        break missingId;
      }

      id = R.id.tvContentError;
      TextView tvContentError = ViewBindings.findChildViewById(rootView, id);
      if (tvContentError == null) {
        break missingId;
      }

      id = R.id.tvReportType;
      TextView tvReportType = ViewBindings.findChildViewById(rootView, id);
      if (tvReportType == null) {
        break missingId;
      }

      id = R.id.tvReportTypeError;
      TextView tvReportTypeError = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeError == null) {
        break missingId;
      }

      id = R.id.tvTaHidePost;
      TextView tvTaHidePost = ViewBindings.findChildViewById(rootView, id);
      if (tvTaHidePost == null) {
        break missingId;
      }

      id = R.id.tvTaHidePostError;
      TextView tvTaHidePostError = ViewBindings.findChildViewById(rootView, id);
      if (tvTaHidePostError == null) {
        break missingId;
      }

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

      id = R.id.wrapperTaHidePost;
      LinearLayout wrapperTaHidePost = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTaHidePost == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups return a view; rootView and root are passed as the
      // same object.
      return new FragmentReportPostBinding((RelativeLayout) rootView, appToolbar, btnSubmit,
          containerContent, cpvContent, cpvReportType, cpvSendTo, emoKeyboardContainer, etContent,
          etUserName, root, swTaHidePost, tvContentError, tvReportType, tvReportTypeError,
          tvTaHidePost, tvTaHidePostError, wrapperForm, wrapperInput, wrapperTaHidePost);
    }
    // Example: if every view up to swTaHidePost is found but tvContentError is missing, id still
    // holds R.id.tvContentError, and getResourceName renders it as a package:id/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown as soon as one required view is found missing; the views
    // that come after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds view_post_footer, a LinearLayout root holding a PostHashtagsView, a FlexboxLayout and
 * seven views that are exposed as nested bindings rather than raw views. Three slots use
 * FragmentPostFooterListBtnBinding and four use FragmentPostFooterReactBtnBinding. For each slot,
 * bind finds the view by id as a plain View, checks it for null, and passes it to the nested
 * class's bind. Lookups run in a fixed order, and the first footer-level id not found stops the
 * whole bind with an exception naming it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.post.PostHashtagsView;

public final class ViewPostFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostHashtagsView postListHashtags;

  /**
   * Holds the binding built over the view with id postListMagic, not the view itself; the next two
   * fields work the same way.
   */
  @NonNull
  public final FragmentPostFooterListBtnBinding postListMagic;

  @NonNull
  public final FragmentPostFooterListBtnBinding postListQuote;

  @NonNull
  public final FragmentPostFooterListBtnBinding postListQuoteNow;

  @NonNull
  public final FlexboxLayout postListWrap;

  /**
   * The four react fields hold FragmentPostFooterReactBtnBinding instances built in bind from the
   * views with these ids.
   */
  @NonNull
  public final FragmentPostFooterReactBtnBinding postReactCandy;

  @NonNull
  public final FragmentPostFooterReactBtnBinding postReactDislike;

  @NonNull
  public final FragmentPostFooterReactBtnBinding postReactLike;

  @NonNull
  public final FragmentPostFooterReactBtnBinding postReactQuote;

  private ViewPostFooterBinding(@NonNull LinearLayout rootView,
      @NonNull PostHashtagsView postListHashtags,
      @NonNull FragmentPostFooterListBtnBinding postListMagic,
      @NonNull FragmentPostFooterListBtnBinding postListQuote,
      @NonNull FragmentPostFooterListBtnBinding postListQuoteNow,
      @NonNull FlexboxLayout postListWrap,
      @NonNull FragmentPostFooterReactBtnBinding postReactCandy,
      @NonNull FragmentPostFooterReactBtnBinding postReactDislike,
      @NonNull FragmentPostFooterReactBtnBinding postReactLike,
      @NonNull FragmentPostFooterReactBtnBinding postReactQuote) {
    this.rootView = rootView;
    this.postListHashtags = postListHashtags;
    this.postListMagic = postListMagic;
    this.postListQuote = postListQuote;
    this.postListQuoteNow = postListQuoteNow;
    this.postListWrap = postListWrap;
    this.postReactCandy = postReactCandy;
    this.postReactDislike = postReactDislike;
    this.postReactLike = postReactLike;
    this.postReactQuote = postReactQuote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives an unattached root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; the view is added to it afterwards only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_post_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostFooterBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.postListHashtags;
      PostHashtagsView postListHashtags = ViewBindings.findChildViewById(rootView, id);
      if (postListHashtags == null) {
        break missingId;
      }

      id = R.id.postListMagic;
      // Looked up as a plain View because the field stores a nested binding. The null check comes
      // first, so a missing view never reaches the nested bind.
      View postListMagic = ViewBindings.findChildViewById(rootView, id);
      if (postListMagic == null) {
        break missingId;
      }
      // Nested binds run inside the lookup sequence. Whatever the nested bind does with this view
      // happens before postListQuote and the later ids are searched, and nothing here catches it.
      FragmentPostFooterListBtnBinding binding_postListMagic = FragmentPostFooterListBtnBinding.bind(postListMagic);

      id = R.id.postListQuote;
      View postListQuote = ViewBindings.findChildViewById(rootView, id);
      if (postListQuote == null) {
        break missingId;
      }
      FragmentPostFooterListBtnBinding binding_postListQuote = FragmentPostFooterListBtnBinding.bind(postListQuote);

      id = R.id.postListQuoteNow;
      View postListQuoteNow = ViewBindings.findChildViewById(rootView, id);
      if (postListQuoteNow == null) {
        break missingId;
      }
      FragmentPostFooterListBtnBinding binding_postListQuoteNow = FragmentPostFooterListBtnBinding.bind(postListQuoteNow);

      // A plain typed lookup again: postListWrap and postListHashtags are exposed directly, not
      // through nested bindings.
      id = R.id.postListWrap;
      FlexboxLayout postListWrap = ViewBindings.findChildViewById(rootView, id);
      if (postListWrap == null) {
        break missingId;
      }

      // The four react slots repeat the find, null-check and bind steps, using
      // FragmentPostFooterReactBtnBinding.
      id = R.id.postReactCandy;
      View postReactCandy = ViewBindings.findChildViewById(rootView, id);
      if (postReactCandy == null) {
        break missingId;
      }
      FragmentPostFooterReactBtnBinding binding_postReactCandy = FragmentPostFooterReactBtnBinding.bind(postReactCandy);

      id = R.id.postReactDislike;
      View postReactDislike = ViewBindings.findChildViewById(rootView, id);
      if (postReactDislike == null) {
        break missingId;
      }
      FragmentPostFooterReactBtnBinding binding_postReactDislike = FragmentPostFooterReactBtnBinding.bind(postReactDislike);

      id = R.id.postReactLike;
      View postReactLike = ViewBindings.findChildViewById(rootView, id);
      if (postReactLike == null) {
        break missingId;
      }
      FragmentPostFooterReactBtnBinding binding_postReactLike = FragmentPostFooterReactBtnBinding.bind(postReactLike);

      id = R.id.postReactQuote;
      View postReactQuote = ViewBindings.findChildViewById(rootView, id);
      if (postReactQuote == null) {
        break missingId;
      }
      FragmentPostFooterReactBtnBinding binding_postReactQuote = FragmentPostFooterReactBtnBinding.bind(postReactQuote);

      // The constructor receives the nested bindings, not the raw views, for the seven button
      // slots. The root cast happens only after all nine lookups succeed.
      return new ViewPostFooterBinding((LinearLayout) rootView, postListHashtags,
          binding_postListMagic, binding_postListQuote, binding_postListQuoteNow, postListWrap,
          binding_postReactCandy, binding_postReactDislike, binding_postReactLike,
          binding_postReactQuote);
    }
    // id is only ever set to footer-level ids, so this message names one of the nine views
    // searched above and never a view inside a nested layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the cell_search_suggestion_item layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and pass its root to bind. bind finds
 * ten child views by id and hands them to the private constructor, so an instance only exists once
 * every child has been found. Callers then use the public final fields for the children and
 * getRoot for the root.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

/**
 * Every field is final and set once in the constructor, so one instance always points at the same
 * view tree.
 */
public final class CellSearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final IconView imgKeyword;

  @NonNull
  public final RelativeLayout loItem;

  @NonNull
  public final LinearLayout loLabel;

  @NonNull
  public final FrameLayout loSuggestedKeywords;

  @NonNull
  public final RecyclerView rvSuggestedForums;

  @NonNull
  public final RecyclerView rvSuggestedKeywords;

  @NonNull
  public final TextView tvForumLabel;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvMore;

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked against
   * null.
   */
  private CellSearchSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull IconView imgGid, @NonNull IconView imgKeyword, @NonNull RelativeLayout loItem,
      @NonNull LinearLayout loLabel, @NonNull FrameLayout loSuggestedKeywords,
      @NonNull RecyclerView rvSuggestedForums, @NonNull RecyclerView rvSuggestedKeywords,
      @NonNull TextView tvForumLabel, @NonNull TextView tvItem, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.imgGid = imgGid;
    this.imgKeyword = imgKeyword;
    this.loItem = loItem;
    this.loLabel = loLabel;
    this.loSuggestedKeywords = loSuggestedKeywords;
    this.rvSuggestedForums = rvSuggestedForums;
    this.rvSuggestedKeywords = rvSuggestedKeywords;
    this.tvForumLabel = tvForumLabel;
    this.tvItem = tvItem;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so layout_
    // attributes on the root element are not applied; use the three-argument overload when the
    // root's size matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // while a non-null parent still gives the root layout params of the parent's type; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.cell_search_suggestion_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchSuggestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.imgGid;
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.imgKeyword;
      IconView imgKeyword = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyword == null) {
        break missingId;
      }

      id = R.id.loItem;
      RelativeLayout loItem = ViewBindings.findChildViewById(rootView, id);
      if (loItem == null) {
        break missingId;
      }

      id = R.id.loLabel;
      LinearLayout loLabel = ViewBindings.findChildViewById(rootView, id);
      if (loLabel == null) {
        break missingId;
      }

      id = R.id.loSuggestedKeywords;
      FrameLayout loSuggestedKeywords = ViewBindings.findChildViewById(rootView, id);
      if (loSuggestedKeywords == null) {
        break missingId;
      }

      id = R.id.rvSuggestedForums;
      RecyclerView rvSuggestedForums = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedForums == null) {
        break missingId;
      }

      id = R.id.rvSuggestedKeywords;
      RecyclerView rvSuggestedKeywords = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedKeywords == null) {
        break missingId;
      }

      id = R.id.tvForumLabel;
      TextView tvForumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvForumLabel == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every child lookup has passed.
      return new CellSearchSuggestionItemBinding((LinearLayout) rootView, imgGid, imgKeyword, loItem,
          loLabel, loSuggestedKeywords, rvSuggestedForums, rvSuggestedKeywords, tvForumLabel, tvItem,
          tvMore);
    }
    // Reached only through a break, with id holding the first view not found; getResourceName
    // gives a package:type/entry name, so if only the last lookup failed the message ends with
    // soldelia.forum.app:id/tvMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

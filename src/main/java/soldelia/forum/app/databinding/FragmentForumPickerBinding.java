/*
 * Binds the fragment_forum_picker layout to typed fields, so picker code can reach its search box,
 * suggestion area and two lists directly. inflate creates the hierarchy and hands it to bind. bind
 * looks up eight child ids in order and either constructs the binding or throws for the first one
 * that is absent. The root view is exposed twice, through getRoot and through the root field, and
 * both hold the same RelativeLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.CustomSearchView;

public final class FragmentForumPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bgSearchView;

  @NonNull
  public final IconView imgCancelFp;

  @NonNull
  public final LinearLayout loPostCreateFrequentForums;

  @NonNull
  public final LinearLayout loSearchSuggestion;

  @NonNull
  public final RelativeLayout loSearchView;

  @NonNull
  public final ListView lvFidlist;

  @NonNull
  public final ListView lvGidlist;

  /**
   * bind fills this by casting rootView rather than by a lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomSearchView searchView;

  private FragmentForumPickerBinding(@NonNull RelativeLayout rootView, @NonNull View bgSearchView,
      @NonNull IconView imgCancelFp, @NonNull LinearLayout loPostCreateFrequentForums,
      @NonNull LinearLayout loSearchSuggestion, @NonNull RelativeLayout loSearchView,
      @NonNull ListView lvFidlist, @NonNull ListView lvGidlist, @NonNull RelativeLayout root,
      @NonNull CustomSearchView searchView) {
    this.rootView = rootView;
    this.bgSearchView = bgSearchView;
    this.imgCancelFp = imgCancelFp;
    this.loPostCreateFrequentForums = loPostCreateFrequentForums;
    this.loSearchSuggestion = loSearchSuggestion;
    this.loSearchView = loSearchView;
    this.lvFidlist = lvFidlist;
    this.lvGidlist = lvGidlist;
    this.root = root;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; parent only supplies
    // layout params here. The addView call attaches it and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forum_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumPickerBinding bind(@NonNull View rootView) {
    // On break, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.bgSearchView;
      // bgSearchView is typed as a plain View, so a view of any type under this id passes. A null
      // result breaks out with id naming bgSearchView.
      View bgSearchView = ViewBindings.findChildViewById(rootView, id);
      if (bgSearchView == null) {
        break missingId;
      }

      // The resource id is img_cancel_fp while the field is imgCancelFp; a failure message uses
      // the resource form.
      id = R.id.img_cancel_fp;
      IconView imgCancelFp = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelFp == null) {
        break missingId;
      }

      id = R.id.loPostCreateFrequentForums;
      LinearLayout loPostCreateFrequentForums = ViewBindings.findChildViewById(rootView, id);
      if (loPostCreateFrequentForums == null) {
        break missingId;
      }

      id = R.id.loSearchSuggestion;
      LinearLayout loSearchSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (loSearchSuggestion == null) {
        break missingId;
      }

      id = R.id.loSearchView;
      RelativeLayout loSearchView = ViewBindings.findChildViewById(rootView, id);
      if (loSearchView == null) {
        break missingId;
      }

      id = R.id.lvFidlist;
      ListView lvFidlist = ViewBindings.findChildViewById(rootView, id);
      if (lvFidlist == null) {
        break missingId;
      }

      id = R.id.lvGidlist;
      ListView lvGidlist = ViewBindings.findChildViewById(rootView, id);
      if (lvGidlist == null) {
        break missingId;
      }

      // root needs no lookup and never breaks out. Because this cast runs before the searchView
      // lookup, a top view that is not a RelativeLayout throws ClassCastException even if
      // searchView is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentForumPickerBinding((RelativeLayout) rootView, bgSearchView, imgCancelFp,
          loPostCreateFrequentForums, loSearchSuggestion, loSearchView, lvFidlist, lvGidlist, root,
          searchView);
    }
    // This is reached only after a break, so id is one of the eight looked-up ids and never the
    // root; the message carries its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_earn_points_tutorial_finished layout to typed fields so callers
 * can reach them without repeated lookups. A caller either inflates the layout through an inflate
 * overload, which ends in bind, or passes an already inflated view straight to bind. bind looks up
 * each required child by resource id in a fixed order. It builds the immutable holder only when
 * every lookup succeeds, and the first missing view aborts with an exception naming its id. The
 * layout root must be a RelativeLayout, because bind casts it without checking.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class DialogEarnPointsTutorialFinishedBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as RelativeLayout, so callers get the concrete root type without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout congratsSection;

  @NonNull
  public final ImageView imgPeach;

  @NonNull
  public final ImageView imgTips;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout loExp;

  @NonNull
  public final ProgressBar pbExp;

  @NonNull
  public final RelativeLayout rlFakeDialog;

  @NonNull
  public final RelativeLayout rlupperSection;

  /**
   * Not looked up by id: bind fills it with the layout's own root, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCongratsStatement;

  @NonNull
  public final TextView tvCurrentLevel;

  @NonNull
  public final TextView tvNextLevel;

  private DialogEarnPointsTutorialFinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout congratsSection, @NonNull ImageView imgPeach,
      @NonNull ImageView imgTips, @NonNull View line, @NonNull RelativeLayout loExp,
      @NonNull ProgressBar pbExp, @NonNull RelativeLayout rlFakeDialog,
      @NonNull RelativeLayout rlupperSection, @NonNull RelativeLayout root,
      @NonNull TextView tvConfirm, @NonNull TextView tvCongratsStatement,
      @NonNull TextView tvCurrentLevel, @NonNull TextView tvNextLevel) {
    this.rootView = rootView;
    this.congratsSection = congratsSection;
    this.imgPeach = imgPeach;
    this.imgTips = imgTips;
    this.line = line;
    this.loExp = loExp;
    this.pbExp = pbExp;
    this.rlFakeDialog = rlFakeDialog;
    this.rlupperSection = rlupperSection;
    this.root = root;
    this.tvConfirm = tvConfirm;
    this.tvCongratsStatement = tvCongratsStatement;
    this.tvCurrentLevel = tvCurrentLevel;
    this.tvNextLevel = tvNextLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEarnPointsTutorialFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEarnPointsTutorialFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout params for the root's
    // layout attributes, while attachment happens separately below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_earn_points_tutorial_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEarnPointsTutorialFinishedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found. For example, if congratsSection and imgPeach resolve but imgTips does not, the
    // message carries imgTips's resource name.
    int id;
    // A failed lookup breaks out of this block to the throw below. The return is reached only when
    // all twelve child lookups succeed.
    missingId: {
      id = R.id.congratsSection;
      // The result is assigned to the declared view type, so a view with this id of a different
      // class fails with ClassCastException rather than being reported as missing.
      LinearLayout congratsSection = ViewBindings.findChildViewById(rootView, id);
      if (congratsSection == null) {
        break missingId;
      }

      id = R.id.imgPeach;
      ImageView imgPeach = ViewBindings.findChildViewById(rootView, id);
      if (imgPeach == null) {
        break missingId;
      }

      id = R.id.imgTips;
      ImageView imgTips = ViewBindings.findChildViewById(rootView, id);
      if (imgTips == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loExp;
      RelativeLayout loExp = ViewBindings.findChildViewById(rootView, id);
      if (loExp == null) {
        break missingId;
      }

      id = R.id.pbExp;
      ProgressBar pbExp = ViewBindings.findChildViewById(rootView, id);
      if (pbExp == null) {
        break missingId;
      }

      id = R.id.rlFakeDialog;
      RelativeLayout rlFakeDialog = ViewBindings.findChildViewById(rootView, id);
      if (rlFakeDialog == null) {
        break missingId;
      }

      id = R.id.rlupperSection;
      RelativeLayout rlupperSection = ViewBindings.findChildViewById(rootView, id);
      if (rlupperSection == null) {
        break missingId;
      }

      // The root is not searched by id. It is cast directly and reused as both rootView and root,
      // so a layout whose root is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCongratsStatement;
      TextView tvCongratsStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvCongratsStatement == null) {
        break missingId;
      }

      id = R.id.tvCurrentLevel;
      TextView tvCurrentLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLevel == null) {
        break missingId;
      }

      id = R.id.tvNextLevel;
      TextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }

      return new DialogEarnPointsTutorialFinishedBinding((RelativeLayout) rootView,
          congratsSection, imgPeach, imgTips, line, loExp, pbExp, rlFakeDialog, rlupperSection,
          root, tvConfirm, tvCongratsStatement, tvCurrentLevel, tvNextLevel);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

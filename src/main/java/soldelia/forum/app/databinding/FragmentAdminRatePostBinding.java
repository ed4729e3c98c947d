/*
 * Gives typed, non-null access to the seven id-bearing children and the LinearLayout root of the
 * fragment_admin_rate_post layout. Either inflate overload produces the view tree and passes it to
 * bind. bind finds each child by id in a fixed order and constructs the instance only after every
 * child is found. A missing child ends binding with a NullPointerException that names it, so a
 * returned binding has no null fields.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.NoFilterAutoCompleteTextView;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentAdminRatePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvScore;

  @NonNull
  public final NoFilterAutoCompleteTextView etScore;

  /**
   * Typed as plain View, so the lookup places no class requirement on it beyond being a View.
   */
  @NonNull
  public final View placeholder1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTodayScore;

  /**
   * Private constructor: bind is the only caller, and it supplies arguments only after checking
   * each for null.
   */
  private FragmentAdminRatePostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvScore,
      @NonNull NoFilterAutoCompleteTextView etScore, @NonNull View placeholder1,
      @NonNull Toolbar toolbar, @NonNull TextView tvSubject, @NonNull TextView tvTodayScore) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvScore = cpvScore;
    this.etScore = etScore;
    this.placeholder1 = placeholder1;
    this.toolbar = toolbar;
    this.tvSubject = tvSubject;
    this.tvTodayScore = tvTodayScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminRatePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminRatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the layout root
    // that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.fragment_admin_rate_post, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws before bind is
      // reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminRatePostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvScore;
      PostCheckPointView cpvScore = ViewBindings.findChildViewById(rootView, id);
      if (cpvScore == null) {
        break missingId;
      }

      id = R.id.etScore;
      // The lookup's generic result is cast to NoFilterAutoCompleteTextView on assignment, so a
      // view of another class with this id fails with ClassCastException.
      NoFilterAutoCompleteTextView etScore = ViewBindings.findChildViewById(rootView, id);
      if (etScore == null) {
        break missingId;
      }

      id = R.id.placeholder1;
      View placeholder1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTodayScore;
      TextView tvTodayScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayScore == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast of rootView fails if the layout's
      // root element is not a LinearLayout.
      return new FragmentAdminRatePostBinding((LinearLayout) rootView, containerContent, cpvScore,
          etScore, placeholder1, toolbar, tvSubject, tvTodayScore);
    }
    // The exit path after a break: if containerContent and cpvScore are found but etScore is not,
    // id is R.id.etScore and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

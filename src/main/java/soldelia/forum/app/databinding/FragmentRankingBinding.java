/*
 * Gives typed access to the two views of the fragment_ranking layout, a TabLayout and a
 * FrameLayout content area, under a LinearLayout root. inflate creates the layout and passes it to
 * bind, which builds the binding only if both ids exist and otherwise throws a
 * NullPointerException with the missing id's resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import soldelia.forum.app.R;

public final class FragmentRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rankingContent;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentRankingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rankingContent, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.rankingContent = rankingContent;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // id keeps the last id tried, so the exception names rankingContent if that lookup fails, and
    // tabLayout if only the second one does.
    missingId: {
      id = R.id.rankingContent;
      FrameLayout rankingContent = ViewBindings.findChildViewById(rootView, id);
      if (rankingContent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type raises ClassCastException
      // instead of the missing-view error.
      return new FragmentRankingBinding((LinearLayout) rootView, rankingContent, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

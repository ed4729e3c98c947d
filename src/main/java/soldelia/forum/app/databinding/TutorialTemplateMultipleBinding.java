/*
 * Holds typed references to the views of the tutorial_template_multiple layout: a dismiss icon, a
 * ViewPager, a CirclePageIndicator and the RelativeLayout root. Callers either inflate, which
 * creates the tree and may add it to a parent, or pass an existing root to bind. bind resolves the
 * children in a fixed order and stops at the first missing one, throwing a NullPointerException
 * with that id's resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class TutorialTemplateMultipleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView btnDismiss;

  @NonNull
  public final RelativeLayout rootTutorial;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Exposed next to viewpager but not linked to it here; any pairing of indicator and pager
   * happens outside this class.
   */
  @NonNull
  public final CirclePageIndicator vpi;

  private TutorialTemplateMultipleBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView btnDismiss, @NonNull RelativeLayout rootTutorial,
      @NonNull ViewPager viewpager, @NonNull CirclePageIndicator vpi) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.rootTutorial = rootTutorial;
    this.viewpager = viewpager;
    this.vpi = vpi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTemplateMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTemplateMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_template_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTemplateMultipleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      IconView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once btnDismiss was found, and never reaches the missing-id
      // message.
      RelativeLayout rootTutorial = (RelativeLayout) rootView;

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.vpi;
      CirclePageIndicator vpi = ViewBindings.findChildViewById(rootView, id);
      if (vpi == null) {
        break missingId;
      }

      return new TutorialTemplateMultipleBinding((RelativeLayout) rootView, btnDismiss,
          rootTutorial, viewpager, vpi);
    }
    // id still holds the value set just before the failed lookup, for example R.id.vpi when only
    // the indicator is absent, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

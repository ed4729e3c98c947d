/*
 * Holds typed references to the views of the tutorial_template_single layout: a dismiss icon, one
 * image and the RelativeLayout root. inflate creates the tree detached, optionally adds it to the
 * parent, and hands the root to bind; bind can also wrap a tree inflated elsewhere. Lookups run in
 * a fixed order and the first missing child aborts with a NullPointerException naming its id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class TutorialTemplateSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView btnDismiss;

  @NonNull
  public final ImageView imgTutorial;

  /**
   * Not a separate child: bind casts the root itself, so this field and rootView are the same
   * view.
   */
  @NonNull
  public final RelativeLayout rootTutorial;

  private TutorialTemplateSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView btnDismiss, @NonNull ImageView imgTutorial,
      @NonNull RelativeLayout rootTutorial) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.imgTutorial = imgTutorial;
    this.rootTutorial = rootTutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTemplateSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTemplateSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.tutorial_template_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTemplateSingleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      IconView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.imgTutorial;
      ImageView imgTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imgTutorial == null) {
        break missingId;
      }

      // Cast after both lookups, so a wrong root type surfaces as ClassCastException only when
      // both children exist.
      RelativeLayout rootTutorial = (RelativeLayout) rootView;

      return new TutorialTemplateSingleBinding((RelativeLayout) rootView, btnDismiss, imgTutorial,
          rootTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

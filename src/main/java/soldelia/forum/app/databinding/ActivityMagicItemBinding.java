/*
 * Binds the magic item layout: a ConstraintLayout root holding a fragment container, a content
 * LinearLayout, the magicItemTnc text view and two buttons. bind finds these five by ID.
 * magicItemWrap is not looked up at all; it is the root under a second name. Both inflate methods
 * end in bind, which builds the object only after all five lookups succeed.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityMagicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView magicItemActivityModeFragment;

  @NonNull
  public final LinearLayout magicItemContent;

  @NonNull
  public final TextView magicItemTnc;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout magicItemWrap;

  @NonNull
  public final Button primaryBtn;

  @NonNull
  public final Button secondaryBtn;

  /**
   * This constructor is private and is only reached once bind has found every child, so no field
   * is null.
   */
  private ActivityMagicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView magicItemActivityModeFragment,
      @NonNull LinearLayout magicItemContent, @NonNull TextView magicItemTnc,
      @NonNull ConstraintLayout magicItemWrap, @NonNull Button primaryBtn,
      @NonNull Button secondaryBtn) {
    this.rootView = rootView;
    this.magicItemActivityModeFragment = magicItemActivityModeFragment;
    this.magicItemContent = magicItemContent;
    this.magicItemTnc = magicItemTnc;
    this.magicItemWrap = magicItemWrap;
    this.primaryBtn = primaryBtn;
    this.secondaryBtn = secondaryBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, and addView attaches afterwards, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_magic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagicItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.magicItemActivityModeFragment;
      // Only the host view is bound here; no fragment is added or read by this class.
      FragmentContainerView magicItemActivityModeFragment = ViewBindings.findChildViewById(rootView, id);
      if (magicItemActivityModeFragment == null) {
        break missingId;
      }

      id = R.id.magicItemContent;
      LinearLayout magicItemContent = ViewBindings.findChildViewById(rootView, id);
      if (magicItemContent == null) {
        break missingId;
      }

      id = R.id.magicItemTnc;
      TextView magicItemTnc = ViewBindings.findChildViewById(rootView, id);
      if (magicItemTnc == null) {
        break missingId;
      }

      // The root is cast instead of searched, and a root that is not a ConstraintLayout throws
      // ClassCastException. This step does not change id, so a later failure still reports the
      // right view.
      ConstraintLayout magicItemWrap = (ConstraintLayout) rootView;

      id = R.id.primaryBtn;
      Button primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.secondaryBtn;
      Button secondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBtn == null) {
        break missingId;
      }

      return new ActivityMagicItemBinding((ConstraintLayout) rootView,
          magicItemActivityModeFragment, magicItemContent, magicItemTnc, magicItemWrap, primaryBtn,
          secondaryBtn);
    }
    // For example, if primaryBtn is missing, id was last set to R.id.primaryBtn, because the wrap
    // cast above never touched id, so the message names primaryBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_menu_new layout, which holds a list, a touch layer and two included layouts
 * for a user card and a login view. bind looks each one up by id, turns the included views into
 * nested bindings, and gives the results to the private constructor. The first child that cannot
 * be found stops the sequence, and its resource name goes into a NullPointerException. The root
 * must be a LinearLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentMenuNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout touchLayer;

  /**
   * Nested bindings over included layouts; callers reach the card and login widgets through these
   * objects.
   */
  @NonNull
  public final UserProfileBasicInfoBinding wrapperUserCard;

  @NonNull
  public final ViewUsermenuLoginBinding wrapperUserLogin;

  private FragmentMenuNewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listView, @NonNull LinearLayout touchLayer,
      @NonNull UserProfileBasicInfoBinding wrapperUserCard,
      @NonNull ViewUsermenuLoginBinding wrapperUserLogin) {
    this.rootView = rootView;
    this.listView = listView;
    this.touchLayer = touchLayer;
    this.wrapperUserCard = wrapperUserCard;
    this.wrapperUserLogin = wrapperUserLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the parent is given, the inflater uses it only to size the root; the manual addView
    // below needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_menu_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id tracks the current one, so a break leaves it naming
    // the first absent child.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.touchLayer;
      LinearLayout touchLayer = ViewBindings.findChildViewById(rootView, id);
      if (touchLayer == null) {
        break missingId;
      }

      id = R.id.wrapperUserCard;
      View wrapperUserCard = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserCard == null) {
        break missingId;
      }
      // The user card is bound as soon as it is found, ahead of the login lookup.
      UserProfileBasicInfoBinding binding_wrapperUserCard = UserProfileBasicInfoBinding.bind(wrapperUserCard);

      id = R.id.wrapperUserLogin;
      View wrapperUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserLogin == null) {
        break missingId;
      }
      // Wraps the login view in its own binding.
      ViewUsermenuLoginBinding binding_wrapperUserLogin = ViewUsermenuLoginBinding.bind(wrapperUserLogin);

      // Built only when every required child exists; a non-LinearLayout root fails the cast.
      return new FragmentMenuNewBinding((LinearLayout) rootView, listView, touchLayer,
          binding_wrapperUserCard, binding_wrapperUserLogin);
    }
    // The id is turned into its resource name, so the error shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_menu_land layout: a list, a touch layer, a plain view and two included
 * layouts, one for a user card and one for login. bind finds each child by id in order, wraps the
 * two included views in their own bindings, and passes everything to the private constructor. A
 * missing child aborts the labeled block, and its resource name is reported in a
 * NullPointerException. The root is cast to LinearLayout.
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

public final class FragmentMenuLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout touchLayer;

  /**
   * Typed only as View, so the lookup accepts a child of any view class under that id.
   */
  @NonNull
  public final View view1;

  /**
   * Both wrapper fields are nested bindings built from included layouts; their inner views are
   * reached through these objects, not through this class.
   */
  @NonNull
  public final UserProfileBasicInfoBinding wrapperUserCard;

  @NonNull
  public final ViewUsermenuLoginBinding wrapperUserLogin;

  private FragmentMenuLandBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listView, @NonNull LinearLayout touchLayer, @NonNull View view1,
      @NonNull UserProfileBasicInfoBinding wrapperUserCard,
      @NonNull ViewUsermenuLoginBinding wrapperUserLogin) {
    this.rootView = rootView;
    this.listView = listView;
    this.touchLayer = touchLayer;
    this.view1 = view1;
    this.wrapperUserCard = wrapperUserCard;
    this.wrapperUserLogin = wrapperUserLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; attachToParent true with a null
    // parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.fragment_menu_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuLandBinding bind(@NonNull View rootView) {
    int id;
    // The block exits at the first null lookup with id still holding that child's id, so the error
    // names exactly one view.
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

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.wrapperUserCard;
      View wrapperUserCard = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserCard == null) {
        break missingId;
      }
      // Wrapping the user card happens before the login view is even looked up, so anything the
      // nested bind throws comes first.
      UserProfileBasicInfoBinding binding_wrapperUserCard = UserProfileBasicInfoBinding.bind(wrapperUserCard);

      id = R.id.wrapperUserLogin;
      View wrapperUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserLogin == null) {
        break missingId;
      }
      // Wraps the login view in its own binding.
      ViewUsermenuLoginBinding binding_wrapperUserLogin = ViewUsermenuLoginBinding.bind(wrapperUserLogin);

      // All five lookups succeeded; the root must be a LinearLayout or this cast throws.
      return new FragmentMenuLandBinding((LinearLayout) rootView, listView, touchLayer, view1,
          binding_wrapperUserCard, binding_wrapperUserLogin);
    }
    // Only reached by a break, so id always holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

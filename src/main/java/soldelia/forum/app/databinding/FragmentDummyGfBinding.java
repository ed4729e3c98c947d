/*
 * Binds a layout whose root is a LinearLayout and whose only required child is a Button, exposed
 * as btnForum. Both inflate overloads end in bind, which throws a NullPointerException naming the
 * id if the button is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentDummyGfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForum;

  private FragmentDummyGfBinding(@NonNull LinearLayout rootView, @NonNull Button btnForum) {
    this.rootView = rootView;
    this.btnForum = btnForum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDummyGfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDummyGfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, because attaching is left to addView;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_dummy_gf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDummyGfBinding bind(@NonNull View rootView) {
    int id;
    // With one required child the labeled block has two exits: success builds the holder, and a
    // missing btnForum breaks out to the error below.
    missingId: {
      id = R.id.btnForum;
      Button btnForum = ViewBindings.findChildViewById(rootView, id);
      if (btnForum == null) {
        break missingId;
      }

      return new FragmentDummyGfBinding((LinearLayout) rootView, btnForum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

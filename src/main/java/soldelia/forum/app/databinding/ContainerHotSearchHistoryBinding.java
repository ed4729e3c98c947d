/*
 * Binds the container_hot_search_history layout to eight fields. Seven are children found by id,
 * typed as the app's IconView, TextView, LinearLayout, RecyclerView and FlowLayout. The eighth,
 * rootContainer, is the LinearLayout root itself. inflate creates the tree and delegates to bind,
 * which walks the ids in field order, breaks out at the first absent one and reports it by
 * resource name. Since rootContainer comes from the root, only the seven searched views can cause
 * that failure.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.ui.FlowLayout;

public final class ContainerHotSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView btnClearHistory;

  @NonNull
  public final TextView emptyHistory;

  @NonNull
  public final LinearLayout loHotSearchTags;

  /**
   * Alias of rootView, assigned from the same cast in bind, so both references point at one view.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvHeaderHistory;

  @NonNull
  public final FlowLayout wrapperHotSearchTags;

  @NonNull
  public final LinearLayout wrapperList;

  private ContainerHotSearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull IconView btnClearHistory, @NonNull TextView emptyHistory,
      @NonNull LinearLayout loHotSearchTags, @NonNull LinearLayout rootContainer,
      @NonNull RecyclerView rvList, @NonNull TextView tvHeaderHistory,
      @NonNull FlowLayout wrapperHotSearchTags, @NonNull LinearLayout wrapperList) {
    this.rootView = rootView;
    this.btnClearHistory = btnClearHistory;
    this.emptyHistory = emptyHistory;
    this.loHotSearchTags = loHotSearchTags;
    this.rootContainer = rootContainer;
    this.rvList = rvList;
    this.tvHeaderHistory = tvHeaderHistory;
    this.wrapperHotSearchTags = wrapperHotSearchTags;
    this.wrapperList = wrapperList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerHotSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerHotSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_hot_search_history, parent, false);
    // Calling with attachToParent true and a null parent throws from addView, so callers that want
    // the view attached must pass the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerHotSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClearHistory;
      IconView btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.emptyHistory;
      TextView emptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }

      id = R.id.loHotSearchTags;
      LinearLayout loHotSearchTags = ViewBindings.findChildViewById(rootView, id);
      if (loHotSearchTags == null) {
        break missingId;
      }

      // No lookup and no id assignment happen here, so id still holds R.id.loHotSearchTags. That
      // is harmless, because the next lookup sets id again before it can break.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvHeaderHistory;
      TextView tvHeaderHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderHistory == null) {
        break missingId;
      }

      id = R.id.wrapperHotSearchTags;
      FlowLayout wrapperHotSearchTags = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHotSearchTags == null) {
        break missingId;
      }

      id = R.id.wrapperList;
      LinearLayout wrapperList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperList == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four LinearLayouts and two
      // TextViews are passed, so swapping two arguments of the same type would still compile but
      // bind the wrong views.
      return new ContainerHotSearchHistoryBinding((LinearLayout) rootView, btnClearHistory,
          emptyHistory, loHotSearchTags, rootContainer, rvList, tvHeaderHistory,
          wrapperHotSearchTags, wrapperList);
    }
    // Example: a layout lacking tvHeaderHistory passes the first three lookups and rvList, then
    // breaks with id set to R.id.tvHeaderHistory. The resulting message ends in
    // id/tvHeaderHistory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

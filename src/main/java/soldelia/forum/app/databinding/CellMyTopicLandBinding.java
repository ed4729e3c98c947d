/*
 * Gives typed access to the child views of the cell_my_topic_land layout, a topic-list cell whose
 * history item is a RelativeLayout and which exposes no separate root field. Both inflate
 * overloads build the view tree and pass it to bind; bind resolves each child by id, wraps the
 * summary view in its own CellPostSummaryBinding, and only then calls the private constructor. All
 * fields are final and set once, so the binding always refers to the tree it was created from.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellMyTopicLandBinding implements ViewBinding {
  /**
   * The cell's outer view, returned by getRoot; unlike CellMyTopicBinding there is no public root
   * field duplicating it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final View deCorline;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final ImageView imgVipIcon;

  /**
   * Typed as RelativeLayout here but as LinearLayout in CellMyTopicBinding, so code handling both
   * cells can share this field only as a ViewGroup.
   */
  @NonNull
  public final RelativeLayout llhistoryItem;

  @NonNull
  public final LinearLayout mainWrapper;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvLastReply;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final CellPostSummaryBinding viewSummary;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  /**
   * Private so instances come only from bind, after every argument has been found.
   */
  private CellMyTopicLandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentWrapper, @NonNull View deCorline, @NonNull IconView imgGid,
      @NonNull ImageView imgVipIcon, @NonNull RelativeLayout llhistoryItem,
      @NonNull LinearLayout mainWrapper, @NonNull View orangeLine, @NonNull TextView tvForumName,
      @NonNull TextView tvLastReply, @NonNull TextView tvSubject, @NonNull TextView tvTime,
      @NonNull CellPostSummaryBinding viewSummary, @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.deCorline = deCorline;
    this.imgGid = imgGid;
    this.imgVipIcon = imgVipIcon;
    this.llhistoryItem = llhistoryItem;
    this.mainWrapper = mainWrapper;
    this.orangeLine = orangeLine;
    this.tvForumName = tvForumName;
    this.tvLastReply = tvLastReply;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
    this.viewSummary = viewSummary;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyTopicLandBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root is inflated without layout params taken from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyTopicLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, because LayoutInflater.inflate with
    // true would return the parent rather than the cell root that bind expects.
    View root = inflater.inflate(R.layout.cell_my_topic_land, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyTopicLandBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one leaves its id for the error below.
    int id;
    // Only a run that reaches the return leaves this block normally; every break skips to the
    // throw below.
    missingId: {
      id = R.id.contentWrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.deCorline;
      View deCorline = ViewBindings.findChildViewById(rootView, id);
      if (deCorline == null) {
        break missingId;
      }

      id = R.id.imgGid;
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.llhistoryItem;
      // The generic lookup is cast to the assigned type, so a view under this id that is not a
      // RelativeLayout raises ClassCastException instead of the missing-view error.
      RelativeLayout llhistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (llhistoryItem == null) {
        break missingId;
      }

      id = R.id.mainWrapper;
      LinearLayout mainWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainWrapper == null) {
        break missingId;
      }

      id = R.id.orangeLine;
      View orangeLine = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvLastReply;
      TextView tvLastReply = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReply == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewSummary;
      View viewSummary = ViewBindings.findChildViewById(rootView, id);
      if (viewSummary == null) {
        break missingId;
      }
      // The summary view is wrapped by CellPostSummaryBinding.bind before the last child,
      // wrapperAdContainer, is checked.
      CellPostSummaryBinding binding_viewSummary = CellPostSummaryBinding.bind(viewSummary);

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found, so a root of the wrong type
      // surfaces as ClassCastException only once all children exist.
      return new CellMyTopicLandBinding((LinearLayout) rootView, contentWrapper, deCorline, imgGid,
          imgVipIcon, llhistoryItem, mainWrapper, orangeLine, tvForumName, tvLastReply, tvSubject,
          tvTime, binding_viewSummary, wrapperAdContainer);
    }
    // id still holds the last id tried; for example, a missing orangeLine leaves R.id.orangeLine,
    // whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

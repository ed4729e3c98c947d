/*
 * Wraps one inflated topic-list cell so callers reach its child views through typed final fields
 * instead of repeated id lookups. A caller either inflates the cell_my_topic layout through an
 * inflate overload or hands an already inflated view to bind; both routes end in bind, which
 * resolves every child by id and only then calls the private constructor. The nested post summary
 * is exposed as its own CellPostSummaryBinding built from the viewSummary child, not as a raw
 * view. Every field is set once in the constructor, so a binding stays tied to the view tree it
 * was built from.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellMyTopicBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast view for this field and for the public root
   * field, so both refer to one object.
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

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final LinearLayout mainWrapper;

  @NonNull
  public final View orangeLine;

  /**
   * Not looked up by id: bind assigns the outer view itself here, so root and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvLastReply;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds a child binding rather than a view, so the summary's own views are reached through this
   * object.
   */
  @NonNull
  public final CellPostSummaryBinding viewSummary;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private CellMyTopicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentWrapper,
      @NonNull View deCorline, @NonNull IconView imgGid, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout llhistoryItem, @NonNull LinearLayout mainWrapper,
      @NonNull View orangeLine, @NonNull LinearLayout root, @NonNull TextView tvForumName,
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
    this.root = root;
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

  /**
   * A null parent means the layout's root is inflated without layout params taken from any
   * container.
   */
  @NonNull
  public static CellMyTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is done by hand
    // with false here, because LayoutInflater.inflate with true would return the parent instead of
    // the cell root that bind needs.
    View root = inflater.inflate(R.layout.cell_my_topic, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyTopicBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one leaves its id for the error below.
    int id;
    // Only a run that reaches the return leaves this block normally; any break skips to the throw,
    // so no partly built binding is ever returned.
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
      LinearLayout llhistoryItem = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup for root: the passed view is cast, so a root that is not a LinearLayout fails
      // here with ClassCastException before the remaining children are checked.
      LinearLayout root = (LinearLayout) rootView;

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
      // The summary is found as a plain View and wrapped by CellPostSummaryBinding.bind, which
      // runs before wrapperAdContainer is looked up.
      CellPostSummaryBinding binding_viewSummary = CellPostSummaryBinding.bind(viewSummary);

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      return new CellMyTopicBinding((LinearLayout) rootView, contentWrapper, deCorline, imgGid,
          imgVipIcon, llhistoryItem, mainWrapper, orangeLine, root, tvForumName, tvLastReply,
          tvSubject, tvTime, binding_viewSummary, wrapperAdContainer);
    }
    // Reached only by a break, with id still holding the last id assigned; for example, if every
    // view up to tvSubject exists but tvTime is absent, the message ends with the resource name of
    // R.id.tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child fails at bind time with the id named, rather than later as a null field on
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

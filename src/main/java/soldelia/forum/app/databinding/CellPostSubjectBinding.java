/*
 * Gives typed access to the header of a post subject cell built from the cell_post_subject layout
 * with a LinearLayout root. The views cover counters, breadcrumb, admin controls and custom banner
 * and highlights views. Both inflate overloads build that tree and pass it to bind, which runs 21
 * id lookups in field order. bind returns a binding with all 22 public fields set, or throws for
 * the first id not found. rootPostSubject takes no lookup; it is the root itself, so it and
 * rootView always refer to the same view.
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
import soldelia.forum.app.SuicideBanner;
import soldelia.forum.app.donate.ThreadHighlightsView;

public final class CellPostSubjectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnAdmin;

  public final ImageView imgHeaderBookmark;

  public final ImageView imgHeaderShare;

  /**
   * Held as a plain View, so no cast is applied when it is looked up.
   */
  public final View lineView;

  public final LinearLayout loAdmin;

  public final LinearLayout lyBookmarks;

  /**
   * Typed as IconView rather than a layout, as is lyRate below; code using them must treat them as
   * IconView instances.
   */
  public final IconView lyModInfo;

  public final IconView lyRate;

  public final LinearLayout lyReplies;

  public final LinearLayout lyShares;

  public final LinearLayout lySummary;

  public final LinearLayout lyViews;

  /**
   * Same object as rootView; set from the view given to bind, not found by id.
   */
  public final LinearLayout rootPostSubject;

  public final SuicideBanner suicideBanner;

  public final ThreadHighlightsView threadHighlightsView;

  public final TextView tvBookmarks;

  public final TextView tvBreadcrumb;

  public final TextView tvReplies;

  public final TextView tvShares;

  public final TextView tvSubject;

  public final TextView tvViews;

  public final LinearLayout wrapperBreadcrumb;

  /**
   * Takes 23 arguments in field order, rootView first. bind passes the same LinearLayout as both
   * rootView and rootPostSubject.
   */
  private CellPostSubjectBinding(LinearLayout rootView, TextView btnAdmin,
      ImageView imgHeaderBookmark, ImageView imgHeaderShare, View lineView, LinearLayout loAdmin,
      LinearLayout lyBookmarks, IconView lyModInfo, IconView lyRate, LinearLayout lyReplies,
      LinearLayout lyShares, LinearLayout lySummary, LinearLayout lyViews,
      LinearLayout rootPostSubject, SuicideBanner suicideBanner,
      ThreadHighlightsView threadHighlightsView, TextView tvBookmarks, TextView tvBreadcrumb,
      TextView tvReplies, TextView tvShares, TextView tvSubject, TextView tvViews,
      LinearLayout wrapperBreadcrumb) {
    this.rootView = rootView;
    this.btnAdmin = btnAdmin;
    this.imgHeaderBookmark = imgHeaderBookmark;
    this.imgHeaderShare = imgHeaderShare;
    this.lineView = lineView;
    this.loAdmin = loAdmin;
    this.lyBookmarks = lyBookmarks;
    this.lyModInfo = lyModInfo;
    this.lyRate = lyRate;
    this.lyReplies = lyReplies;
    this.lyShares = lyShares;
    this.lySummary = lySummary;
    this.lyViews = lyViews;
    this.rootPostSubject = rootPostSubject;
    this.suicideBanner = suicideBanner;
    this.threadHighlightsView = threadHighlightsView;
    this.tvBookmarks = tvBookmarks;
    this.tvBreadcrumb = tvBreadcrumb;
    this.tvReplies = tvReplies;
    this.tvShares = tvShares;
    this.tvSubject = tvSubject;
    this.tvViews = tvViews;
    this.wrapperBreadcrumb = wrapperBreadcrumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater makes no LayoutParams for the root, and the result stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostSubjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflation never attaches, so LayoutParams come from root while the addView below performs
    // the attachment; a null root with attachToRoot true fails on that call.
    View view = inflater.inflate(R.layout.cell_post_subject, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CellPostSubjectBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, and id is overwritten before each one, so the value left after
      // a break names exactly the view that failed.
      id = R.id.btnAdmin;
      TextView btnAdmin = (TextView) ViewBindings.findChildViewById(view, id);
      if (btnAdmin == null) {
        break missingId;
      }

      id = R.id.imgHeaderBookmark;
      ImageView imgHeaderBookmark = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imgHeaderBookmark == null) {
        break missingId;
      }

      id = R.id.imgHeaderShare;
      ImageView imgHeaderShare = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imgHeaderShare == null) {
        break missingId;
      }

      id = R.id.lineView;
      // No cast is needed here, since the field type is View.
      View lineView = ViewBindings.findChildViewById(view, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.loAdmin;
      LinearLayout loAdmin = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (loAdmin == null) {
        break missingId;
      }

      id = R.id.lyBookmarks;
      LinearLayout lyBookmarks = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (lyBookmarks == null) {
        break missingId;
      }

      id = R.id.lyModInfo;
      // An id that resolves to a view of another class makes this cast throw ClassCastException
      // rather than leaving the block.
      IconView lyModInfo = (IconView) ViewBindings.findChildViewById(view, id);
      if (lyModInfo == null) {
        break missingId;
      }

      id = R.id.lyRate;
      IconView lyRate = (IconView) ViewBindings.findChildViewById(view, id);
      if (lyRate == null) {
        break missingId;
      }

      id = R.id.lyReplies;
      LinearLayout lyReplies = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (lyReplies == null) {
        break missingId;
      }

      id = R.id.lyShares;
      LinearLayout lyShares = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (lyShares == null) {
        break missingId;
      }

      id = R.id.lySummary;
      LinearLayout lySummary = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (lySummary == null) {
        break missingId;
      }

      id = R.id.lyViews;
      LinearLayout lyViews = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (lyViews == null) {
        break missingId;
      }

      // id is not updated and no lookup is made, because findChildViewById searches only
      // descendants and the root is this view.
      LinearLayout rootPostSubject = (LinearLayout) view;

      id = R.id.suicideBanner;
      // Both custom views, SuicideBanner and ThreadHighlightsView, are required like the rest; if
      // either is absent, bind throws.
      SuicideBanner suicideBanner = (SuicideBanner) ViewBindings.findChildViewById(view, id);
      if (suicideBanner == null) {
        break missingId;
      }

      id = R.id.threadHighlightsView;
      ThreadHighlightsView threadHighlightsView = (ThreadHighlightsView) ViewBindings.findChildViewById(view, id);
      if (threadHighlightsView == null) {
        break missingId;
      }

      id = R.id.tvBookmarks;
      TextView tvBookmarks = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvBookmarks == null) {
        break missingId;
      }

      id = R.id.tvBreadcrumb;
      TextView tvBreadcrumb = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvBreadcrumb == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvShares;
      TextView tvShares = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvShares == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wrapperBreadcrumb;
      LinearLayout wrapperBreadcrumb = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (wrapperBreadcrumb == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new CellPostSubjectBinding((LinearLayout) view, btnAdmin, imgHeaderBookmark,
          imgHeaderShare, lineView, loAdmin, lyBookmarks, lyModInfo, lyRate, lyReplies, lyShares,
          lySummary, lyViews, rootPostSubject, suicideBanner, threadHighlightsView, tvBookmarks,
          tvBreadcrumb, tvReplies, tvShares, tvSubject, tvViews, wrapperBreadcrumb);
    }
    // For example, if tvShares alone is missing, id holds R.id.tvShares, so the message ends with
    // its package:id/tvShares name. An id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

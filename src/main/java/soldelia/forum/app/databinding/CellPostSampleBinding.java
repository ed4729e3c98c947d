/*
 * Gives typed access to the ten named children of a cell_post_sample layout whose root is a
 * RelativeLayout. Both inflate overloads create the tree from that layout and pass it to bind.
 * bind resolves the children one id at a time in field order. It either returns a binding with
 * every field set or throws for the first absent id, so a half-filled binding never exists.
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

public final class CellPostSampleBinding implements ViewBinding {
  /**
   * The same object that was passed to bind; getRoot returns it, and no id lookup is done for it.
   */
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and set once by the constructor; after bind returns, none of
   * them is null.
   */
  public final IconView btnPullDownRight;

  public final RelativeLayout header;

  public final ImageView imgUser;

  public final TextView tvContent;

  public final TextView tvIsAuthor;

  public final TextView tvPostNum;

  public final TextView tvPostTime;

  public final TextView tvUser;

  public final RelativeLayout wrapperUser;

  public final LinearLayout wrapperWVcontent;

  private CellPostSampleBinding(RelativeLayout rootView, IconView btnPullDownRight,
      RelativeLayout header, ImageView imgUser, TextView tvContent, TextView tvIsAuthor,
      TextView tvPostNum, TextView tvPostTime, TextView tvUser, RelativeLayout wrapperUser,
      LinearLayout wrapperWVcontent) {
    this.rootView = rootView;
    this.btnPullDownRight = btnPullDownRight;
    this.header = header;
    this.imgUser = imgUser;
    this.tvContent = tvContent;
    this.tvIsAuthor = tvIsAuthor;
    this.tvPostNum = tvPostNum;
    this.tvPostTime = tvPostTime;
    this.tvUser = tvUser;
    this.wrapperUser = wrapperUser;
    this.wrapperWVcontent = wrapperWVcontent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, and the returned view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostSampleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with false lets the inflater build LayoutParams suited to that parent while
    // leaving attachment to the explicit addView below. root must therefore be non-null whenever
    // attachToRoot is true.
    View view = inflater.inflate(R.layout.cell_post_sample, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CellPostSampleBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so if both btnPullDownRight and tvUser are absent, only
      // btnPullDownRight is reported.
      id = R.id.btnPullDownRight;
      // findChildViewById yields null for an absent id. If the id belongs to a view of another
      // class, the cast throws ClassCastException instead of the missing-view error.
      IconView btnPullDownRight = (IconView) ViewBindings.findChildViewById(view, id);
      if (btnPullDownRight == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvIsAuthor;
      TextView tvIsAuthor = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvIsAuthor == null) {
        break missingId;
      }

      id = R.id.tvPostNum;
      TextView tvPostNum = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvPostNum == null) {
        break missingId;
      }

      id = R.id.tvPostTime;
      TextView tvPostTime = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvPostTime == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.wrapperUser;
      RelativeLayout wrapperUser = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (wrapperUser == null) {
        break missingId;
      }

      id = R.id.wrapperWVcontent;
      LinearLayout wrapperWVcontent = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (wrapperWVcontent == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast throws if the layout root is
      // not a RelativeLayout.
      return new CellPostSampleBinding((RelativeLayout) view, btnPullDownRight, header, imgUser,
          tvContent, tvIsAuthor, tvPostNum, tvPostTime, tvUser, wrapperUser, wrapperWVcontent);
    }
    // getResourceName turns the last assigned id into a name such as package:id/wrapperWVcontent.
    // It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * A menu bar view that inflates its own icon layout, sends taps on its icons to one listener by
 * view id, switches which header icons are visible per mode, and slides a header menu in and out.
 * The click wiring works on the inflated layout. setViewMode, show and dismiss work on the header
 * menu looked up in the view given to init, and show and dismiss do nothing while that header is
 * unset. show and dismiss share one Handler, so show can cancel a hide that dismiss has queued.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public class ImageViewerMenu extends RelativeLayout {

  private ViewGroup rootView;
  private View parentView;
  private TextView mTvNum;
  /**
   * Header menu found in the view passed to init; setViewMode reads its icons directly, while show
   * and dismiss skip all work when it is null.
   */
  private ViewGroup mImageViewrMenu;
  public OnMenuListener onMenuListener;
  private Context ctx;
  public Animation animationSlide;
  /**
   * Created on first dismiss on the calling thread's looper and reused after that; show clears
   * whatever it still has queued.
   */
  private Handler hideHandler;
  /**
   * Mode keys for setViewMode; a string matching none of them leaves every icon's visibility as it
   * was.
   */
  public static final String MODE_IMG_VIEWER = "MODE_IMG_VIEWER";
  public static final String MODE_EDIT_MAIN = "MODE_EDIT_MAIN";
  public static final String MODE_EDIT_ITEM = "MODE_EDIT_ITEM";
  public static final String MODE_CREATE_POST = "MODE_CREATE_POST";


  /**
   * Receives the id of the tapped icon, for example R.id.imgBack, so one callback can tell all the
   * icons apart.
   */
  public interface OnMenuListener {
      void onClick(int id);
  }


  public void setOnMenuListener(OnMenuListener onMenuListener) {
    this.onMenuListener = onMenuListener;
  }

  public ImageViewerMenu(Context context) {
    super(context);
    init(context, parentView);
  }

  public ImageViewerMenu(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context, parentView);
  }

  public ImageViewerMenu(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(context, parentView);
  }

  /**
   * The context must be an Activity because its layout inflater is used; any other context throws
   * ClassCastException. The layout is inflated into this view itself, and a null view leaves the
   * header menu unset.
   */
  public void init(Context context, View view) {
    ctx = context;
    rootView = (ViewGroup) ((Activity)context).getLayoutInflater()
        .inflate(R.layout.cell_image_viewer_menu, this);
    mTvNum = rootView.findViewById(R.id.tvPhotoNum);
    parentView = view;

    if (parentView != null) {
      mImageViewrMenu = parentView.findViewById(R.id.headerMenu);
    }
  }

  public void setBackBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgBack);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  /**
   * Wires the six icons. Each handler reads onMenuListener at tap time, so the listener may be set
   * before or after this call, and taps are dropped while it is null.
   */
  public void setClickActions() {
      setDownloadBtnClick();
      setBackBtnClick();
      setEditBtnClick();
      setFinishBtnClick();
      setSwitchModeBtnClick();
      setLandToPidBtnClick();
  }

  public void setDownloadBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgDownload);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  public void setEditBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgEdit);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  public void setFinishBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgFinish);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  public void setLandToPidBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgLandToPid);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  /**
   * Each mode sets the visibility of all five header icons. MODE_EDIT_MAIN also replaces the edit
   * icon's background with the tick drawable, and no other mode puts the old background back.
   */
  public void setViewMode(String mode) {
      IconView imgDownload = mImageViewrMenu.findViewById(R.id.imgDownload);
      IconView imgEdit = mImageViewrMenu.findViewById(R.id.imgEdit);
      IconView imgFinish = mImageViewrMenu.findViewById(R.id.imgFinish);
      IconView imgSwitchMode = mImageViewrMenu.findViewById(R.id.imgSwitchMode);
      IconView imgLandToPid = mImageViewrMenu.findViewById(R.id.imgLandToPid);

      switch (mode) {
          case MODE_IMG_VIEWER:
              imgDownload.setVisibility(View.VISIBLE);
              imgEdit.setVisibility(View.GONE);
              imgFinish.setVisibility(View.GONE);
              imgSwitchMode.setVisibility(View.VISIBLE);
              imgLandToPid.setVisibility(View.VISIBLE);
              break;
          case MODE_CREATE_POST:
              imgDownload.setVisibility(View.VISIBLE);
              imgEdit.setVisibility(View.VISIBLE);
              imgFinish.setVisibility(View.GONE);
              imgSwitchMode.setVisibility(View.GONE);
              imgLandToPid.setVisibility(View.GONE);
              break;
          case MODE_EDIT_MAIN:
              imgEdit.setVisibility(View.VISIBLE);
              imgEdit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_tick, null));
              imgDownload.setVisibility(View.GONE);
              imgFinish.setVisibility(View.VISIBLE);
              imgSwitchMode.setVisibility(View.GONE);
              imgLandToPid.setVisibility(View.GONE);
              break;
          case MODE_EDIT_ITEM:
              imgDownload.setVisibility(View.GONE);
              imgEdit.setVisibility(View.GONE);
              imgFinish.setVisibility(View.VISIBLE);
              imgSwitchMode.setVisibility(View.GONE);
              imgLandToPid.setVisibility(View.GONE);
              break;
      }
  }

  public void setSwitchModeBtnClick() {
      IconView imgSwitchMode = rootView.findViewById(R.id.imgSwitchMode);

      imgSwitchMode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              if (onMenuListener != null) {
                  onMenuListener.onClick(v.getId());
              }
          }
      });
  }

  /**
   * Cancels any hide still queued by dismiss, so a show within 100 ms of a dismiss is not undone
   * when that delayed hide fires; then the header is made visible and slides down over 200 ms.
   */
  public void show() {
    if (mImageViewrMenu != null) {
      if (hideHandler != null) {
        hideHandler.removeCallbacksAndMessages(null);
      }
      mImageViewrMenu.setVisibility(VISIBLE);

      animationSlide = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
      animationSlide.setDuration(200);
      mImageViewrMenu.startAnimation(animationSlide);
    }
  }

  public void dismiss() {
    if (mImageViewrMenu != null) {
      // The slide-up runs for 100 ms while the view stays visible; hiding it at once would cut the
      // animation off.
      animationSlide = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
      animationSlide.setDuration(100);
      mImageViewrMenu.startAnimation(animationSlide);

      // hide the menu once the slide-up animation has finished
      if (hideHandler == null) {
        hideHandler = new Handler();
      }
      // The 100 ms delay equals the animation length, so the header becomes GONE just as the slide
      // ends.
      hideHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (mImageViewrMenu != null) {
                mImageViewrMenu.setVisibility(GONE);
            }
        }
      }, 100);
    }
  }

  /**
   * For example, index 3 and max 12 display "3/12"; both numbers are printed as given, with no
   * range check.
   */
  public void updatePhotoNum(int index, int max) {
    mTvNum.setText(index + "/" + max);
  }
}

/*
 * Abstract base for network ad wrappers, declaring accessors for the unit id, load, view, listener
 * and pool object. It also holds static helpers that subclasses share. These helpers size a media
 * view to a 1200x628 ratio, strip an ad container down to its two fixed children on the UI thread,
 * and name Google error codes. Others load images with Glide, build page-specific dividers, and
 * put one view in another's place. The sizing and replacing helpers wait for a one-shot global
 * layout callback, so they read sizes only after measurement.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.litesuits.common.utils.HandlerUtil;

import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

public abstract class NWAd {
   /**
    * Not read in this class; subclasses share it.
    */
   protected boolean isThisAdNetworkStopped = false;

   /**
    * Sizing waits for the next layout pass, then sets both layout params and minimum size.
    */
   public static void adjustPostListMediaViewSize(final View mediaView) {
      if (mediaView == null) {
         return;
      }

      ViewTreeObserver vto = mediaView.getViewTreeObserver();
      vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            if (mediaView.getViewTreeObserver() != null) {
               // Removed on the first callback so the sizing runs once rather than on every later
               // layout.
               mediaView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // Starts from the full screen width, not the parent's width; tablets are capped at
            // 320dp.
            int maxImageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            if (DeviceUtil.isTablet(mediaView.getContext())) {
               int maxWidth = Math.round(DeviceUtil.dp2px(mediaView.getContext(), 320));
               maxImageWidth = maxImageWidth < maxWidth ? maxImageWidth : maxWidth;
            }
            // Ad image aspect ratio 1200 x 628
            float resImageWidth = 1200.0f;
            float resImageHeight = 628.0f;
            // Example: a 1080 px wide phone gives 1080 / 1200 * 628 = 565.2, rounded to 565; a
            // tablet at density 2 caps width at 640, giving 334.9, rounded to 335.
            int maxImageHeight = Math.round(maxImageWidth / resImageWidth * resImageHeight);
            mediaView.getLayoutParams().width = maxImageWidth;
            mediaView.getLayoutParams().height = maxImageHeight;
            mediaView.setMinimumWidth(maxImageWidth);
            mediaView.setMinimumHeight(maxImageHeight);
         }
      });
   }

   public static void clearAdContainer(final TAdParam adParam) {
      // Checked before posting and again inside the runnable, because the container may be gone by
      // the time it runs.
      if (adParam == null || adParam.getAdContainer() == null) { return; }
      HandlerUtil.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (adParam == null || adParam.getAdContainer() == null) return;
            // The inner container is emptied but kept, so later ads can be added to it again.
            ViewGroup nwAdContainer = (ViewGroup)adParam.getAdContainer().findViewById(R.id.nwAdContainer);

            if (nwAdContainer != null) {
               nwAdContainer.removeAllViews();
            }

            View debugCellAdView = adParam.getAdContainer().findViewById(R.id.tvCellAdDebug);
            if (debugCellAdView != null) { debugCellAdView.setVisibility(View.GONE); }

            // Walks children from the end so that removing one does not shift the indexes still to
            // be visited.
            if (adParam.getAdContainer().getChildCount() > 0) {
               // Remove all views except R.id.nwAdContainer and R.id.tvCellAdDebug
               for (int i = adParam.getAdContainer().getChildCount() - 1; i >= 0; i--) {
                  View childItem = adParam.getAdContainer().getChildAt(i);
                  if (childItem == nwAdContainer || childItem == debugCellAdView)
                     // Reach our target children.
                     continue;
                  else {
                     adParam.getAdContainer().removeView(childItem);
                  }
               }
            }
         }
      });
   }

   /**
    * Codes 0 to 3 map to named errors; any other value gives ERROR_CODE_UNDEFINED.
    */
   public static String getGoogleErrMsgByErrCode (int errCode) {
      String errMsg = "ERROR_CODE_UNDEFINED";
      switch (errCode) {
         case 0:
            errMsg = "ERROR_CODE_INTERNAL_ERROR";
            break;
         case 1:
            errMsg = "ERROR_CODE_INVALID_REQUEST";
            break;
         case 2:
            errMsg = "ERROR_CODE_NETWORK_ERROR";
            break;
         case 3:
            errMsg = "ERROR_CODE_NO_FILL";
            break;
      }
      return errMsg;
   }

   public static void downloadAndDisplayImage(String imgUrl, ImageView imgView, int errorResId) {
      if (!TUtil.isEmpty(imgUrl) && imgView != null && imgView.getContext() != null) {
         Context ctx = imgView.getContext();
         Drawable errorDrawable = null;
         // An id of 0 or below means no drawable; a missing resource is printed and null is used.
         if (errorResId > 0) {
            try {
               errorDrawable = ctx.getResources().getDrawable(errorResId);
            } catch (Resources.NotFoundException e) {
               e.printStackTrace();
            }
         }

         // Cancels any earlier request into this view first, so a reused view cannot receive a
         // stale bitmap.
         Glide.with(imgView.getContext().getApplicationContext()).clear(imgView);
         // Uses the application context so the request is not tied to an activity. The image is
         // decoded at 356x200 and fitted centred, and the resulting resource is cached on disk.
         // The error drawable serves only as the placeholder.
         Glide.with(imgView.getContext().getApplicationContext()) 
                      .asBitmap()
                      .load(imgUrl)
                      .override(356, 200)
                      .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                      .dontAnimate()
                      .fitCenter()
                      .placeholder(errorDrawable)
                      .into(imgView);
      }   	
   }

   /**
    * A null adParam or page name yields a bare View with no layout params; otherwise the page name
    * picks the divider style.
    */
   public static View getDivView(Context ctx, TAdParam adParam) {
      View vDiv = null;
      if (adParam != null && adParam.getPageClassName() != null) {
         vDiv = new View(ctx);
         if ("HOME_FOCUS".equals(adParam.getPageClassName()) ||
            "HOME_PERSONALIZE".equals(adParam.getPageClassName())) {
            CommonHelpers.logConcat3("   getDivView ", adParam.getPageClassName(), " Show Divider !!!!!!", NWAdManager.TAG);
            // Show thick divider for HOME
            makeThickDiv(vDiv);
         } else if ("VIDEO_CHANNEL".equals(adParam.getPageClassName()) && AppUtil.isDiscussApp()) {
            // Show thick divider for VIDEO_CHANNEL in Discuss app
            makeThickDiv(vDiv);
         } else if ("VIDEO_CHANNEL".equals(adParam.getPageClassName()) && AppUtil.isUwantsApp()) {
            // Show thin divider for VIDEO_CHANNEL in Uwants app
            makeThinDivForUwantsTv(vDiv);
         } else if ("NEWS".equals(adParam.getPageClassName())) {
            // Show thick divider for NEWS
            makeThickDiv(vDiv);
         } else if ("THREAD_LIST".equals(adParam.getPageClassName())) {
            TUtil.log(NWAdManager.TAG, "   getDivView THREAD_LIST Show Divider !!!!!!");
            // Show thick divider for THREAD_LIST when it is in gallery mode
            if (adParam.getViewMode() == 1) {
               makeThickDiv(vDiv);
            } else {
               makeThinDiv(vDiv);
            }
         } else if ("RANK_TOPIC".equals(adParam.getPageClassName())) {
            // Show thick divider for RANK_TOPIC
            makeThickDiv(vDiv);
         } else if (NWAdManager.checkPagePlaceUsingMy(adParam.getPageClassName())) {
            // Show thin divider for MY
            makeThinMyDiv(vDiv);
         } else if ("BROWSER".equals(adParam.getPageClassName())) {
            // BROWSER gets a zero-height divider, the same result as the default branch.
            vDiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TUtil.convertDipToPx(vDiv.getContext(), 0)));
         } else if ("HOME_THEMATIC".equals(adParam.getPageClassName())) {
            makeThinDivForUwantsTv(vDiv);
         } else {
            // For other place, do not show any divider.
            vDiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
         }
      } else {
         vDiv = new View(ctx);
      }
      return vDiv;
   }
   /**
    * WRAP_CONTENT on an empty View lets the background drawable's minimum height set the
    * thickness.
    */
   private static void makeThickDiv(View divView) {
      divView.setBackgroundResource(R.drawable.divider_thread_list_gallery);
      divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
   }

   private static void makeThinDiv(View divView) {
      // Show thin divider in other mode
      divView.setBackgroundResource(R.drawable.divider_thread_list);
      divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TUtil.convertDipToPx(divView.getContext(), 1)));
   }

   private static void makeThinDivForUwantsTv(View divView) {
      divView.setBackgroundResource(R.drawable.divider_video_channel);
      divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TUtil.convertDipToPx(divView.getContext(), 1)));
   }

   private static void makeThinMyDiv(View divView) {
      divView.setBackgroundColor(ContextCompat.getColor(divView.getContext(), R.color.line_lightgrey));
      divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TUtil.convertDipToPx(divView.getContext(), 2)));
   }

   /**
    * After the next layout, dstView is placed at srcView's index in the same parent, with
    * srcView's measured pixel size. Inside a RelativeLayout, srcView is made INVISIBLE rather than
    * removed, so siblings positioned relative to it still find it.
    */
   public static void replaceView(final View srcView, final View dstView) {
      if (srcView != null && dstView != null && srcView.getParent() != null) {
         ViewTreeObserver vto = srcView.getViewTreeObserver();
         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               srcView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
               ViewGroup viewParent = (ViewGroup) srcView.getParent();
               if (viewParent != null) {
                  final int w = srcView.getWidth();
                  final int h = srcView.getHeight();
                  ViewGroup.LayoutParams params = srcView.getLayoutParams();
                  // srcView's own params object is reused with fixed sizes; a source measured at
                  // 1080x300 makes dstView exactly 1080x300.
                  params.width = w;
                  params.height = h;

                  int viewIndexInParent = viewParent.indexOfChild(srcView);
                  // dstView is detached first because ViewGroup.addView throws if the child
                  // already has a parent.
                  if (dstView.getParent() != null) {
                     ViewGroup dstViewGroup = (ViewGroup)dstView.getParent();
                     dstViewGroup.removeView(dstView);
                  }
                  viewParent.addView(dstView, viewIndexInParent, params);

                  if (viewParent instanceof RelativeLayout) {
                     srcView.setVisibility(View.INVISIBLE);
                  } else {
                     viewParent.removeView(srcView);
                  }
               }
            }
         });
      }
   }

   /**
    * Each network wrapper supplies the unit id, loading, the view to display, the underlying SDK
    * object, its listener and a pooled object.
    */
   public abstract void setAdUnitId(String adUnitId);
   public abstract String getAdUnitId();
   public abstract void load();
   public abstract View getAdView();
   public abstract Object getAdObject();
   public abstract void setAdListener(NWAdListener adListener); 
   public abstract void setObjForPool(Object objObjForPool);
   public abstract Object getObjForPool();

}

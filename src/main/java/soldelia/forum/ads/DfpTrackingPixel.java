/*
 * Sends DoubleClick audience pixels, one per segment id. The ids come either from the
 * "dfp_seg_ids" cookie, read as a JSON array, or from NWAdManager for a page name and tidOrGid.
 * Both paths end in the private log method, which reports the ids under the dc_seg key to a fixed
 * audience path. Nothing is sent for a null context or an empty list.
 */
package soldelia.forum.ads;

import android.content.Context;

import com.google.ads.conversiontracking.DoubleClickAudienceReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldelia.forum.comm.CookieManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class DfpTrackingPixel {
   private final String TAG = "FA";

   private final String KEY_ORD = "ord";
   private final String KEY_SEGMENT_ID = "dc_seg";
   private final String KEY_PPID = "ppid";
   private final String EVENT_TRACKING_PIXEL = "tracking_pixel";

   public static String loggedTid_postList;

   public DfpTrackingPixel() {

   }

   public void logAppUserSegments(Context ctx, String pageClassName) {
      if (ctx == null) return;
      String dfpSegmentIds_cookie = CookieManager.getInstance().getCookie("dfp_seg_ids");
      TUtil.log(TAG, "logAppUserSegments(" + pageClassName + ") cookie_dfp_seg_ids:  " + dfpSegmentIds_cookie);
      List<String> connectionIds = new ArrayList<String>();
      // If the cookie is not a valid JSON array, the exception is logged and the list stays empty,
      // so log sends nothing.
      if (AppUtil.isValidStr(dfpSegmentIds_cookie)) {
         try {
            JSONArray dfpSegmentIdsArray = new JSONArray(dfpSegmentIds_cookie);
            int jsonArraySize = dfpSegmentIdsArray.length();
            for (int i = 0; i < jsonArraySize; i++) {
               // Each element is turned into text with toString, so a numeric entry such as 123
               // becomes "123".
               String segmentId = TUtil.Null2Str(dfpSegmentIdsArray.get(i).toString());
               connectionIds.add(segmentId);
            }
         } catch (JSONException e) {
            TUtil.logError(TAG, String.format("logAppUserSegments(%s) FAIL, JSONException => %s", pageClassName, e));
            TUtil.printException(e);
         }
      }
      log(ctx, connectionIds);
   }

   public void log(Context ctx, String pageClassName, String tidOrGid) {
      // When AppUtil.isDiscussApp() is false, nothing is looked up or sent.
      if (!AppUtil.isDiscussApp()) {
         return;
      }
      if (ctx == null) return;
      List<String> connectionIds = NWAdManager.getInstance(ctx.getApplicationContext()).getDfpSegmentIds(pageClassName, tidOrGid);
      log(ctx, connectionIds);
   }


   private void log(Context ctx, List<String> connectionIds) {
      if (ctx == null || connectionIds == null || connectionIds.size() == 0) return;
      // If any id is empty, a single report with one fixed segment id replaces the loop; for
      // ["12", ""] only the fixed id is sent and "12" is not.
      if (connectionIds.contains("")) {
         Map<String, String> eventMap = new HashMap<String, String>();
         eventMap.put(KEY_SEGMENT_ID, "445316896");
         DoubleClickAudienceReporter.reportActivity(ctx.getApplicationContext(), "/NETWORK_CODE/DFPAudiencePixel", eventMap);
         TUtil.log(TAG, "by SDK - segemnt ID (Test workflow) >>> 445316896");
      } else {
         // One report per id in list order, duplicates included, each with its own map.
         for (String segmentId : connectionIds) {
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put(KEY_SEGMENT_ID, segmentId);
            DoubleClickAudienceReporter.reportActivity(ctx.getApplicationContext(), "/NETWORK_CODE/DFPAudiencePixel", eventMap);
            TUtil.log(TAG, "by SDK - segemnt ID >>> " + segmentId);
         }
      }
   }
}

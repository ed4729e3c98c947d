/*
 * Drains the pending ID list shared with ThreadExposureHelper in batches. Each pass sleeps for the
 * configured interval, joins up to MaxTidsPerLog IDs with commas, removes them and posts the
 * string through TPhoneService. It works on the same list object the helper returns, so IDs added
 * meanwhile are picked up by later passes. It marks the helper's serviceStopped false while
 * looping and true once the list is empty, and addTidToPendingList reads that flag to decide
 * whether to start it again.
 */
package soldelia.forum.util;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import unnamed.CommonHelpers;

public class ThreadExposureJobService extends IntentService {
    private static final String TAG = ThreadExposureJobService.class.getSimpleName();
    public static String getLogTag(){return TAG;}

    /**
     * Holds the helper's list itself, since getLocalTidList returns the field rather than a copy.
     */
    private ArrayList<String> tidList = new ArrayList<>();

    public ThreadExposureJobService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        CommonHelpers.appendBooleanAndLog(new StringBuilder("kevin >>>> onHandleIntent BaseApplication.isBackGround "), BaseApplication.isBackGround, TAG);

        //幫內部函式做檢查 提早及早搶做中斷
        if(BaseApplication.isBackGround) return;

        try {
            tidList = ThreadExposureHelper.getInstance(getApplicationContext()).getLocalTidList();

            //每個發送間隔檢查是否有新的tid需要log 有的話 加入此次log 另外上限為15 tids
            while (tidList.size() > 0) {
                ThreadExposureHelper.getInstance(getApplicationContext()).setServiceStopped(false);
                String concatTidsStr = "";
                //紀錄哪些index已加入此次曝光紀錄
                ArrayList<Integer> readThList = new ArrayList<>();
                //休眠註冊表示service啟動 並休眠後台設定的發送間隔數秒
                Thread.sleep(ThreadExposureHelper.getTimeInterval());
                //發送前重新get最新tidList
                if(tidList.size() <= ThreadExposureHelper.MaxTidsPerLog) {
                    // Re-reading picks up a list that setLocalTidList swapped in, such as the one
                    // init builds.
                    tidList = ThreadExposureHelper.getInstance(getApplicationContext()).getLocalTidList();
                }
                TUtil.log(TAG, "kevin >>>> onHandleIntent tidList " + tidList.toString());

                //從頭開始取出歷遍每一tid串連 最多15個
                for(int i=0; i < tidList.size() ; i++){
                    String comma = ",";

                    //發送上限15個
                    if (i < ThreadExposureHelper.MaxTidsPerLog) {
                        TUtil.log(TAG, "kevin >>>> onHandleIntent tid " + tidList.get(i));

                        // The last joined ID gets no trailing comma: "a","b","c" gives "a,b,c",
                        // and with 20 IDs the one at index 14 ends the string.
                        if(i == (ThreadExposureHelper.MaxTidsPerLog - 1) || i == tidList.size() - 1){
                            comma = "";
                        }
                        concatTidsStr += tidList.get(i) + comma;

                        //未超過15則為已讀事件無須等到網路連結成功才做移除動作 因此此處先行紀錄之後取出移除
                        readThList.add(i);
                    }
                    else {
                        break;
                    }
                }

                //移除已設定幾個 發送為讀的th index
                for(int i=readThList.size()-1; i>=0 ; i--){
                    //防止陣列當根本掉上限15 卻被狂呼
                    if(tidList.size() > i ) {
                        int index = readThList.get(i);
                        tidList.remove(index);
                    }
                }

                TUtil.log(TAG, "kevin >>>> onHandleIntent concatTidsStr " + concatTidsStr);
                TUtil.log(TAG, "kevin >>>> onHandleIntent tidListSize " + tidList.size());
                TUtil.log(TAG, "kevin >>>> onHandleIntent getLocalTidList() " + ThreadExposureHelper.getInstance(getApplicationContext()).getLocalTidList().size());

                // Sends only when at least one ID was joined; the IDs were already removed, and
                // both callbacks only log, so a failed request does not put them back.
                if(AppUtil.isValidStr(concatTidsStr)) {
                    TPhoneService.newInstance(this).setThreadExposure(
                            new Response.Listener<TStatusWrapper>() {
                                @Override
                                public void onResponse(TStatusWrapper wrapper) {
                                    TUtil.log(ThreadExposureJobService.getLogTag(), "kevin >>>> onHandleIntent setThreadExposure");
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    TUtil.log(ThreadExposureJobService.getLogTag(), "kevin >>>> onHandleIntent setThreadExposure error");
                                }
                            },
                            concatTidsStr
                    );
                    TUtil.log(TAG, "kevin >>>> onHandleIntent log fired! concatTidsStr: " + concatTidsStr);
                }

            }

            //service end 不做任何休眠或任何動作
            ThreadExposureHelper.getInstance(getApplicationContext()).setServiceStopped(true);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Batches reading-progress records and posts them to the phone service as one JSON wrapper, so
 * each progress update does not become its own request. addProgress puts a record into a list
 * shared by all instances, replacing any record with the same tid, and then checks whether enough
 * time has passed or enough records are waiting; if so, it sends up to maxSize of the oldest
 * records. sendTheRest sends everything left, with no time or count check, and empties the list.
 * The interval and size limit are static too, so each constructor call resets them for every
 * instance from config settings.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import soldelia.forum.dto.TMultipleReadingProgress;
import soldelia.forum.dto.TMultipleReadingProgressWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.user.UserManager;

// avoid calling PhoneService too often..
public class ThreadReadingProgressHelper
{
    /**
     * set in constructor
     */
    private final Context ctx;

    /**
     * Shared by every instance and kept in arrival order, with an updated tid moved to the end;
     * timed sends take records from the front.
     */
    private static ArrayList<TMultipleReadingProgress> multipleReadingProgressList = new ArrayList<>();

    /**
     * A value of -1 means no send window has started yet; the first check sets it to now, so the
     * first timed send waits a full interval.
     */
    private static long lastSentTime = -1;

    private static long timeInterval = 180 * 1000; // 3 minutes, in milli second

    private static int maxSize = 5;

    public static ThreadReadingProgressHelper newInstance(Context ctx)
    {
        ThreadReadingProgressHelper helper = new ThreadReadingProgressHelper(ctx);
        return helper;
    }

    public ThreadReadingProgressHelper(Context ctx)
    {
        this.ctx = ctx;

        // The config value is in seconds, with 180 as the fallback passed to parseInt; a setting
        // of 60 becomes 60000 ms, and the 1000L factor keeps the multiplication in long.
        int timeInterval_inSeconds = NumberUtil.parseInt(ConfigSettingManager.getValueByKey(ctx, "setmultiprogress_secs"), 180);
        this.timeInterval = timeInterval_inSeconds * 1000L;

        this.maxSize = NumberUtil.parseInt(ConfigSettingManager.getValueByKey(ctx, "setmultiprogress_max"), 5);

    } // end constructor


    private void removeAll()
    {
        if(multipleReadingProgressList != null)
            multipleReadingProgressList.clear();
    }


    /**
     * Removes the first len entries; walking from the highest index down keeps the lower indices
     * valid while entries are removed.
     */
    private void removeSentItem(int len)
    {
        for(int i = len -1; i >= 0; i--)
            multipleReadingProgressList.remove(i);
    }

    /**
     * A record whose tid is already queued replaces the old one and goes to the end, so at most
     * one record per tid waits. The method returns right after that change, so the for-each loop
     * never advances over the modified list.
     */
    private void replaceDataIfDuplicated(TMultipleReadingProgress multipleReadingProgress)
    {
        if(multipleReadingProgress == null)
            return;

        // replace the history data with the same tid if any
        if(multipleReadingProgressList == null)
            multipleReadingProgressList = new ArrayList<>();
        if(!multipleReadingProgressList.isEmpty()) {
            for(TMultipleReadingProgress item : multipleReadingProgressList) {
                if(item != null && multipleReadingProgress.getTid().equals(item.getTid())) {
                    multipleReadingProgressList.remove(item);

                    multipleReadingProgressList.add(multipleReadingProgress);
                    return;
                }
            }
        }
        multipleReadingProgressList.add(multipleReadingProgress);
    }


    private void fireApi(final ArrayList<TMultipleReadingProgress> multipleReadingProgressList)
    {
        // When no user is logged in, nothing is posted, and the callers have already taken these
        // records out of the list.
        if(!UserManager.isLoggedIn())
            return;

        TMultipleReadingProgressWrapper tMultipleReadingProgressWrapper = new TMultipleReadingProgressWrapper(multipleReadingProgressList);
        TUtil.log("alex ><><><> multipleReadingProgress fireApi wrapper " + GsonHelper.getGson().toJson(tMultipleReadingProgressWrapper) + " ");
        Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>()
        {
            @Override
            public void onResponse(TStatusWrapper tStatusWrapper)
            {
            }
        };
        // The body is serialized here, before control returns, which is why fireApiIfShould(true)
        // can clear the list right after this call. Success responses are ignored; errors go to a
        // toast listener.
        TPhoneService.newInstance(ctx).viewthread_store_progress(listener, new ToastErrorListener(ctx), GsonHelper.getGson().toJson(tMultipleReadingProgressWrapper));
    } // end fireApi()



    private void fireApiIfShould()
    {
        fireApiIfShould(false);
    }

    private void fireApiIfShould(boolean isFired)
    {
        if(this.ctx == null)
            return;

        if(multipleReadingProgressList != null && !multipleReadingProgressList.isEmpty())
        {
            if(isFired)
            {
                fireApi(this.multipleReadingProgressList);
                removeAll(); // remove all history items
            }
            else
            {
                ArrayList<TMultipleReadingProgress> multipleReadingProgressTmp = new ArrayList<>();
                if(lastSentTime < 0)
                    lastSentTime = System.currentTimeMillis();

                // Send if time's up or size reaches the limit
                if(System.currentTimeMillis() - lastSentTime < timeInterval
                        && multipleReadingProgressList.size() < maxSize)
                    return;

                // Example with timeInterval 180000 and maxSize 5: three records 60 s after the
                // last send return early; when a sixth record arrives, the first five are copied,
                // removed and posted, and one stays.
                if(multipleReadingProgressList.size() >= maxSize){
                    for (int i = 0; i < maxSize; i++){
                        multipleReadingProgressTmp.add(multipleReadingProgressList.get(i));
                    }
                }
                else {
                    multipleReadingProgressTmp.addAll(multipleReadingProgressList);
                }
                // The window restarts at the moment of sending, not at the first record of the
                // next batch.
                lastSentTime = System.currentTimeMillis();
                removeSentItem(multipleReadingProgressTmp.size()); // remove sent item
                fireApi(multipleReadingProgressTmp);
            }
        }
    }

    public void addProgress(TMultipleReadingProgress multipleReadingProgress)
    {
        if(multipleReadingProgress == null)
            return;
        replaceDataIfDuplicated(multipleReadingProgress);
        fireApiIfShould();
    }

    /**
     * Using before new instance no longer using.
     */
    public void sendTheRest()
    {
        fireApiIfShould(true);
    }


} // end class

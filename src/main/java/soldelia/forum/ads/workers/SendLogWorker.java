/*
 * Sends stored log URLs as uncached GET requests and deletes each stored entry when its request
 * succeeds or the server answers 414. doWork walks every entry held by SendLogManager, and sendNow
 * sends a single entry by its key. Both go through fireHttpRequest, which only queues the request,
 * so the removal happens later, when the response arrives. An entry whose request fails with any
 * other error stays stored for a later run.
 */
package soldelia.forum.ads.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

/**
 * A {@link Worker} that re-sends every stored log request.
 */
public class SendLogWorker
extends Worker
{
    public static final String TAG = SendLogWorker.class.getSimpleName();

    public SendLogWorker(
        @NonNull Context context,
        @NonNull WorkerParameters workerParams
    )
    {
        super(context, workerParams);
    }

    private static void logSendError(String key, String url, Context context, VolleyError error)
    {
        StringBuilder builder = new StringBuilder("      >>> fireHttpRequest [");
        builder.append(key);
        builder.append("] ERROR response: ");
        builder.append(error.toString());
        builder.append(", (");
        builder.append(url);
        builder.append(")");
        TUtil.logError(TAG, builder.toString());
        NetworkResponse response = error.networkResponse;
        // Status 414 means the URI is too long, so resending the same URL would fail the same way.
        // Only that case drops the entry. An error without a networkResponse, such as a timeout or
        // no connection, keeps it.
        if ((response != null) && (response.statusCode == 414)) {
            SendLogManager.getInstance(context).remove(key);
        }
    }

    private static void logSendSuccess(String key, String url, Context context, String response)
    {
        StringBuilder builder = new StringBuilder("      >>> fireHttpRequest [");
        builder.append(key);
        builder.append("] SUCCESS (");
        builder.append(url);
        builder.append(") , response: ");
        builder.append(response);
        TUtil.log(TAG, builder.toString());
        // Apart from the 414 case, this is the only place an entry is removed, so it stays stored
        // until a successful response comes back.
        SendLogManager.getInstance(context).remove(key);
    }

    public static void fireHttpRequest(
        @NonNull Context context,
        @NonNull String key,
        @NonNull String url
    )
    {
        // The key is captured by both callbacks so that the response can delete the matching
        // stored entry.
        com.android.volley.Request<String> request = new StringRequest(
            com.android.volley.Request.Method.GET,
            url,
            response -> logSendSuccess(key, url, context, response),
            error -> logSendError(key, url, context, error)
        );
        // Turns off Volley's response cache so that each resend reaches the server.
        request.setShouldCache(false);
        NWAdManager.getRequestQueue(context)
                .add(request);
    }

    public static void sendNow(
        @NonNull Context context,
        @NonNull String refKey
    )
    {
        if (context == null)
        {
            return;
        }

        // get returns null for an unknown or already removed key. That takes the else branch, and
        // nothing is sent.
        String getUrl = SendLogManager.getInstance(context).get(refKey);
        if (getUrl != null)
        {
            LogStringHelpers.logConcatenatedMessage(
                "SendLogWorker::sendNow() refKey[",
                refKey,
                "] url:>",
                getUrl,
                TAG
            );
            fireHttpRequest(context, refKey, getUrl);
        }
        else
        {
            CommonHelpers.logErrorConcat3(
                "SendLogWorker::sendNow() reqKey[",
                refKey,
                "] No Record! Cancel action!",
                TAG
            );
        }
    }

    @Override
    @NonNull
    public Result doWork()
    {
        TUtil.log(TAG, "SendLogWorker >>>>>>>>>>>>>>>>>> doWork()");
        try
        {
            Context context = getApplicationContext();
            Map<String, String> map = SendLogManager.getInstance(context)
                    .getAll();
            if (map != null)
            {
                for (String refKey : map.keySet())
                {
                    String url = map.get(refKey);
                    // Null or empty values are skipped and left in storage.
                    if ((url != null) && !url.isEmpty())
                    {
                        fireHttpRequest(context, refKey, url);
                        // Spaces out the enqueueing by 500 ms per entry while this worker thread
                        // blocks. For example, 20 entries take about 10 seconds.
                        WorkerUtils.sleep(500L);
                    }
                }
            }
            TUtil.log(TAG, "SendLogWorker::doWork() SUCCESS");
            // Reports success once every request is queued, whatever those requests later return.
            return ListenableWorker.Result.success();
        }
        catch (Exception e)
        {
            Log.e(TAG, "SendLogWorker::doWork() FAIL: Unable to send log request", e);
            return ListenableWorker.Result.failure();
        }
    }
}

/*
 * Sends real requests through NWGsonRequest under Robolectric and checks the Gson JsonObject
 * replies. Each test builds a class/action parameter map and sends it once through a fresh Volley
 * queue to api.php on the host named by the forum.api.server system property. A RequestFuture is
 * both the success listener and the error listener, so call waits for whichever arrives. The GET
 * test expects a success status and a non-empty config list. The POST test logs in as demo with a
 * wrong password and expects the login_invalid code.
 */
package soldelia.volley.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.service.ForumServiceTestBase;

/** The request layer every API call of the app goes through, against the local forum server over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class NWGsonRequestTest extends ForumServiceTestBase {
    private static JsonObject call(int method, Map<String, String> params) throws Exception {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        RequestFuture<JsonObject> future = RequestFuture.newFuture();
        String url = "https://" + System.getProperty("forum.api.server") + "/apis/v3/api.php";
        queue.add(new NWGsonRequest<>(method, url, JsonObject.class, null, params, future, future));
        long end = System.currentTimeMillis() + 20000;
        // Volley delivers results on the main looper, and Robolectric runs that looper only when
        // idle() is called. So the loop pumps it every 20 ms until the future is done or 20
        // seconds pass.
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        queue.stop();
        // An error reply makes get() throw ExecutionException, which fails the test.
        return future.get();
    }

    private static Map<String, String> params(String cls, String action) {
        // A LinkedHashMap keeps the insertion order, so class and action come before any
        // parameters a test adds.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("class", cls);
        p.put("action", action);
        return p;
    }

    @Test
    public void getSendsItsParamsInTheQueryAndParsesTheReply() throws Exception {
        JsonObject reply = call(Request.Method.GET, params("config", "check_config"));
        assertEquals("success", reply.getAsJsonObject("status").get("type").getAsString());
        assertTrue(reply.getAsJsonObject("check_config").getAsJsonArray("config_list").size() > 0);
    }

    @Test
    public void postSendsItsParamsInTheBody() throws Exception {
        Map<String, String> p = params("member", "login");
        p.put("username", "demo");
        p.put("password", "wrong password");
        JsonObject reply = call(Request.Method.POST, p);
        assertEquals("login_invalid", reply.getAsJsonObject("status").get("code").getAsString());
    }
}

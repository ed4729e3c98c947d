package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.app.AppRunner;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.LocalForumServer;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/**
 * Runs the app's API calls (TPhoneService, as the screens make them) against the local forum server: one server per
 * test class, replies waited for on the main looper, where Volley delivers them.
 */
public abstract class ForumServiceTestBase {
    private static LocalForumServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalForumServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** One API call of the app: it gets the listeners the screens pass. */
    public interface Call<T> {
        void send(TPhoneService service, Response.Listener<T> ok, Response.ErrorListener err) throws Exception;
    }

    static TPhoneService service() {
        return TPhoneService.newInstance("test");
    }

    /** The reply of a call that must succeed. */
    static <T> T ok(Call<T> call) throws Exception {
        Object[] out = run(call);
        if (out[1] != null) fail("call failed: " + describe((VolleyError) out[1]));
        @SuppressWarnings("unchecked") T reply = (T) out[0];
        return reply;
    }

    /** The status code of a call that the server must refuse. */
    static <T> String refused(Class<T> reply, Call<T> call) throws Exception {
        Object[] out = run(call);
        assertTrue("call should fail but answered " + out[0], out[1] instanceof NWServiceStatusError);
        return ((NWServiceStatusError) out[1]).getTstatus().getCode();
    }

    private static <T> Object[] run(Call<T> call) throws Exception {
        Object[] out = new Object[3];
        call.send(service(), r -> { out[0] = r; out[2] = true; }, e -> { out[1] = e; out[2] = true; });
        waitUntil(() -> out[2] != null, 20000);
        assertTrue("no reply", out[2] != null);
        return out;
    }

    static void waitUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String describe(VolleyError e) {
        return e instanceof NWServiceStatusError && ((NWServiceStatusError) e).getTstatus() != null
                ? ((NWServiceStatusError) e).getTstatus().getCode() : String.valueOf(e);
    }

    private static Object launchedIn;

    /**
     * Starts the app as the launcher does, once a test (its opening screen readies the stored data, the cookie jar
     * among them), then logs the member in through the app's own login path (the login screen's
     * UserManager.loginEmail); a second call switches to another member.
     */
    static UserManager login(String username, String password) throws Exception {
        if (launchedIn != RuntimeEnvironment.getApplication()) {
            new AppRunner().launch().waitFor(ContentActivity.class, 30000);
            launchedIn = RuntimeEnvironment.getApplication();
        }
        UserManager users = UserManager.getInstance();
        users.loginEmail(EmailLoginType.Username, username, password, null, null, false);
        waitUntil(() -> users.isLoggedInOfMember() && username.equals(users.usernameOfMember()), 20000);
        assertEquals(username, users.usernameOfMember());
        return users;
    }

    static UserManager loginDemo() throws Exception {
        return login("demo", "demo123");
    }
}

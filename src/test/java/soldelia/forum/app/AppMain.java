package soldelia.forum.app;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, under Robolectric, against the local forum server:
 * {@code mvn -q test -Dtest=AppMain -Dapp.cmds="wait:8000;dump;shot:home"}.
 * Commands: wait:MS (runs the main looper for that long), dump (the current screen's views with their ids and
 * texts), shot:NAME (target/app-run/NAME.png), click:ID_NAME, back. -Dapp.log=true prints the app's log.
 * Its name matches none of surefire's test patterns, so {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {
    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            java.lang.reflect.Field debug = soldelia.forum.util.TUtil.class.getDeclaredField("isDebug");
            debug.setAccessible(true);
            debug.setBoolean(null, true);
        }
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            for (String cmd : System.getProperty("app.cmds", "wait:8000;dump;shot:home").split(";")) {
                cmd = cmd.trim();
                String arg = cmd.contains(":") ? cmd.substring(cmd.indexOf(':') + 1) : "";
                if (cmd.startsWith("wait")) {
                    app.waitFor(Long.parseLong(arg));
                } else if (cmd.equals("dump")) {
                    app.dump();
                } else if (cmd.startsWith("shot")) {
                    app.shot(arg);
                } else if (cmd.startsWith("click")) {
                    Activity a = app.current();
                    a.findViewById(a.getResources().getIdentifier(arg, "id", a.getPackageName())).performClick();
                } else if (cmd.equals("back")) {
                    app.current().onBackPressed();
                }
            }
        }
    }
}

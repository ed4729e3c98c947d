package soldelia.forum.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, under Robolectric, against the local forum server:
 * {@code mvn -q test -Dtest=AppMain -Dapp.cmds="wait:8000;dump;shot:home"}.
 * The launcher activity is the manifest's MAIN/LAUNCHER one; each activity the app starts is created in turn
 * (Robolectric leaves that to the caller). Commands: wait:MS (runs the main looper for that long), dump (the
 * current screen's views with their ids and texts), shot:NAME (target/app-run/NAME.png), click:ID_NAME, back.
 * Its name matches none of surefire's test patterns, so {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            start(launch);
            for (String cmd : System.getProperty("app.cmds", "wait:8000;dump;shot:home").split(";")) {
                run(cmd.trim());
            }
        }
    }

    /** Runs the main looper for ms of real time, creating each activity the app starts meanwhile. */
    public Activity waitFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            followStartedActivities();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return current();
    }

    private void run(String cmd) throws Exception {
        String arg = cmd.contains(":") ? cmd.substring(cmd.indexOf(':') + 1) : "";
        if (cmd.startsWith("wait")) {
            waitFor(Long.parseLong(arg));
        } else if (cmd.equals("dump")) {
            System.out.println("== " + current().getClass().getName());
            dump(current().getWindow().getDecorView(), "");
        } else if (cmd.startsWith("shot")) {
            shot(current(), arg);
        } else if (cmd.startsWith("click")) {
            Activity a = current();
            a.findViewById(a.getResources().getIdentifier(arg, "id", a.getPackageName())).performClick();
        } else if (cmd.equals("back")) {
            current().onBackPressed();
        }
    }

    private Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        System.out.println("-> start " + c.getShortClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void followStartedActivities() throws Exception {
        for (int i = 0; i < stack.size(); i++) {
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) start(next);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) start(next);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static File shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = new File("target/app-run/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f);
        return f;
    }
}

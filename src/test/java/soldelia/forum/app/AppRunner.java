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
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a launcher starts it, inside a Robolectric test: the manifest's MAIN/LAUNCHER activity first,
 * then each activity the app starts in turn (Robolectric leaves creating them to the caller).
 */
public final class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    /** Starts the launcher activity with the launcher's intent. */
    public AppRunner launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android starts the manifest's content providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return this;
    }

    /**
     * Runs the main looper for ms of real time, its clock moving with it (so delayed tasks come due), creating
     * each activity the app starts meanwhile.
     */
    public Activity waitFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            followStartedActivities();
            destroyFinishedActivities();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Waits up to ms for an activity of the class to be the current one. */
    public Activity waitFor(Class<? extends Activity> cls, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !cls.isInstance(current())) waitFor(100);
        return current();
    }

    /** The newest activity that is neither finishing nor destroyed. */
    public Activity current() {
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
        // As on a device, the screen underneath pauses, and stops once the new one shows.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : controllerOf(current());
        boolean cover = below != null && !below.get().isFinishing() && !stopped.contains(below.get());
        if (cover) below.pause();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (cover) {
            below.stop();
            stopped.add(below.get());
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
    }

    private void followStartedActivities() throws Exception {
        for (int i = 0; i < stack.size(); i++) {
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) start(next);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) start(next);
    }

    /**
     * Android destroys an activity soon after it finishes, and its lifecycle-bound observers go with it (the
     * opening screen's member observer would otherwise start the home screen again on each login); Robolectric
     * leaves that to the caller.
     */
    private void destroyFinishedActivities() {
        boolean destroyed = false;
        for (ActivityController<? extends Activity> c : stack) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                if (stopped.remove(a)) c.destroy(); else c.pause().stop().destroy();
                destroyed = true;
            }
        }
        // The screen that shows again comes back to the front.
        Activity top = current();
        if (destroyed && stopped.remove(top)) controllerOf(top).restart().resume();
    }

    /** Every text the visible views of the current screen show, in tree order. */
    public List<String> texts() {
        return texts(current().getWindow().getDecorView());
    }

    /** Every text the visible views under v show (v itself may be hidden, as a closed drawer is). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), "", out, false);
        }
        return out;
    }

    /** Prints the current screen's visible views with their id names and texts. */
    public void dump() {
        System.out.println("== " + current().getClass().getName());
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), "", out, true);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.add("== dialog");
            collect(dialog.getWindow().getDecorView(), "", out, true);
        }
        out.forEach(System.out::println);
    }

    private static void collect(View v, String indent, List<String> out, boolean tree) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        if (tree) {
            String id = v.getId() > 0 ? idName(v) : "";
            if (!id.isEmpty() || !text.isEmpty()) out.add(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        } else if (!text.isEmpty()) {
            out.add(text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), indent + "  ", out, tree);
        }
    }

    private static String idName(View v) {
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the current screen into target/app-run/NAME.png. */
    public File shot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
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

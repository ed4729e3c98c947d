package soldelia.forum.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Runs the app as a launcher starts it, inside a Robolectric test: the manifest's MAIN/LAUNCHER activity first,
 * then each activity the app starts in turn, stacked, resumed and given results as Android's activity manager
 * does (Robolectric leaves creating them to the caller), and the services it starts.
 */
public final class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** By controller: a screen that the app recreates (its night mode switched) keeps its state in a new instance. */
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>(), stopped = new HashSet<>();
    /** Each activity started for a result, with the activity that asked and the intent that started it. */
    private final Map<Activity, Map.Entry<Activity, Intent>> requests = new HashMap<>();
    /** Results waiting for their caller to come back to the front: the request intent, result code, data. */
    private final Map<Activity, List<Object[]>> results = new HashMap<>();
    /** The app's services that have been started, by class name, and the count of starts. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;

    /** Starts the launcher activity with the launcher's intent. */
    public AppRunner launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android starts the manifest's content providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // A launch is a new process: AppCompat forgets the screens an earlier test of this JVM left (a night mode switch would recreate them).
        java.lang.reflect.Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        // Its event bus starts empty too: an earlier test's screens stay subscribed to the old one and would take its messages.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1, null);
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
            followStartedServices();
            destroyFinishedActivities();
            drawCurrent();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Draws the screen on top once it has changed and is laid out, as a device's display does each frame (views may act in their first draw). */
    private void drawCurrent() {
        Activity top = current();
        View root = top == null || top.getWindow() == null ? null : top.getWindow().peekDecorView();
        if (root == null || (root == drawn && !root.isDirty()) || root.isLayoutRequested() || root.getWidth() == 0 || root.getHeight() == 0) return;
        drawn = root;
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private View drawn;

    /** Waits up to ms for an activity of the class to be the current one. */
    public Activity waitFor(Class<? extends Activity> cls, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !cls.isInstance(current())) waitFor(100);
        return current();
    }

    /** Runs the app until the condition holds, up to ms of real time; says whether it came to hold. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            waitFor(100);
        }
        return true;
    }

    /**
     * Logs in as a member does from the screen on top: opens the login screen, types the name and password once
     * its form shows, taps log in and waits for the login screen to close.
     */
    public void logIn(String username, String password) throws Exception {
        soldelia.forum.navigation.NaviManager.viewMemberLogin(current(), null, null, null);
        waitFor(LoReMainActivity.class, 60000);
        Activity login = current();
        if (!waitUntil(() -> login.findViewById(R.id.etUsername) != null, 60000)) throw new AssertionError("no login form");
        ((android.widget.EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (!waitUntil(login::isDestroyed, 60000)) throw new AssertionError("the login screen stays open");
    }

    /** Waits for the home screen and for its tabs, which come with the server's config. */
    public Activity home() throws Exception {
        Activity home = waitFor(ContentActivity.class, 60000);
        if (!waitUntil(() -> texts().contains("General Chat"), 60000))
            throw new AssertionError(current().getClass().getSimpleName() + " shows no home tabs: " + texts() + (dialog() == null ? "" : ", dialog: " + texts(dialog().getWindow().getDecorView())));
        return home;
    }

    /** Whether the screen has the view and it shows. */
    public static boolean shows(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** The toolbar's navigation button (its Back), or null when it has no icon. */
    public static View navButton(androidx.appcompat.widget.Toolbar bar) {
        View back = null;
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof android.widget.ImageButton) back = bar.getChildAt(i);
        return back;
    }

    /** The newest dialog that shows and has words (the app's wait spinner has none), or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !texts(d.getWindow().getDecorView()).isEmpty() ? d : null;
    }

    /** The newest popup window if it shows, or null. */
    public static android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The newest activity that is neither finishing nor destroyed. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Starts the intent as the activity manager does for the flags and launch modes the app uses: CLEAR_TASK
     * (with NEW_TASK) finishes the task's activities; CLEAR_TOP finishes those above a running instance, which
     * gets the intent in onNewIntent if it is singleTop (manifest or SINGLE_TOP) and is started again otherwise;
     * REORDER_TO_FRONT brings a running instance to the front; a singleTop activity on top gets the intent. With
     * a request code, the caller gets the result in onActivityResult when the started activity finishes.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, Activity caller) throws Exception {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(c, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        ActivityController<? extends Activity> top = stack.isEmpty() || current().isDestroyed() ? null : controllerOf(current());
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> a : stack)
            if (cls == a.get().getClass() && !a.get().isFinishing() && !a.get().isDestroyed()) running = a;
        System.out.println("-> start " + c.getShortClassName());
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (ActivityController<? extends Activity> a : stack) a.get().finish();
        } else if (running != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.indexOf(running) + 1; i < stack.size(); i++) stack.get(i).get().finish();
            if (singleTop) {
                bringToFront(running, intent, top);
                return;
            }
            running.get().finish();
        } else if (running != null && (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            stack.remove(running);
            stack.add(running);
            bringToFront(running, intent, top);
            return;
        } else if (running != null && running == top && singleTop) {
            bringToFront(running, intent, top);
            return;
        }
        // As on a device, the screen underneath pauses, and stops once the new one shows.
        if (top != null) pause(top);
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
        // A result comes back only within the task (Robolectric also records a PendingIntent's code as one); the
        // started screen sees its caller in getCallingActivity().
        if (requestCode >= 0 && caller != null && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            shadowOf(started.get()).setCallingActivity(caller.getComponentName());
            requests.put(started.get(), Map.entry(caller, intent));
        }
        started.setup();
        stack.add(started);
        if (top != null && !started.get().isFinishing()) stop(top);
    }

    /** A running activity gets the intent in onNewIntent (paused first if resumed) and shows again. */
    private void bringToFront(ActivityController<? extends Activity> a, Intent intent, ActivityController<? extends Activity> top) {
        System.out.println("-> new intent to " + a.get().getClass().getSimpleName());
        if (top != null) pause(top);
        pause(a);
        a.newIntent(intent);
        show(a);
        if (top != null && top != a) stop(top);
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
    }

    private void pause(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (a.isDestroyed() || paused.contains(c) || stopped.contains(c)) return;
        c.pause();
        paused.add(c);
    }

    /**
     * Stops the activity; as on a device, its window stops too, so its views are no longer laid out, and its decor
     * is hidden (as ActivityThread does), so a pre-draw listener that waits for a layout doesn't redraw it for ever.
     */
    private void stop(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (a.isDestroyed() || stopped.contains(c)) return;
        pause(c);
        c.stop();
        android.view.WindowManagerGlobal.getInstance().setStoppedState(a.getActivityToken(), true);
        a.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        paused.remove(c);
        stopped.add(c);
    }

    /** Brings the activity back to the resumed state, handing it the results that came for it on the way. */
    private void show(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        List<Object[]> results = this.results.remove(a);
        if (results != null) pause(c);
        if (stopped.remove(c)) {
            c.restart();
            a.getWindow().getDecorView().setVisibility(View.VISIBLE);
            paused.add(c);
        }
        if (results != null) for (Object[] r : results) shadowOf(a).receiveResult((Intent) r[0], (Integer) r[1], (Intent) r[2]);
        if (paused.remove(c)) c.resume();
    }

    /**
     * Takes the app's own activity starts from Robolectric's record, oldest first (other apps' intents stay for
     * the test to read), and starts each; the caller is the screen on top when the app started them.
     */
    @SuppressWarnings("unchecked")
    private void followStartedActivities() throws Exception {
        Object instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
        List<Intent> intents = (List<Intent>) field(instrumentation, "startedActivities");
        List<IntentForResult> forResults = (List<IntentForResult>) field(instrumentation, "startedActivitiesForResults");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<IntentForResult> own = new ArrayList<>();
        for (java.util.Iterator<IntentForResult> it = forResults.iterator(); it.hasNext(); ) {
            IntentForResult s = it.next();
            if (s.intent.getComponent() != null && pkg.equals(s.intent.getComponent().getPackageName())) {
                it.remove();
                intents.remove(s.intent);
                own.add(s);
            }
        }
        Activity caller = stack.isEmpty() ? null : current();
        for (IntentForResult s : own) start(s.intent, s.requestCode, caller);
    }

    /**
     * Runs the app's own services that it started, as Android does (Robolectric only records the starts): each is
     * created at its first start and then handed each start in onStartCommand, an IntentService on its worker.
     */
    @SuppressWarnings("unchecked")
    private void followStartedServices() throws Exception {
        List<Intent.FilterComparison> started = (List<Intent.FilterComparison>) field(shadowOf(ShadowInstrumentation.getInstrumentation()), "startedServices");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (Intent.FilterComparison s : new ArrayList<>(started)) {
            Intent intent = s.getIntent();
            if (intent.getComponent() == null || !pkg.equals(intent.getComponent().getPackageName())) continue;
            started.remove(s);
            ServiceController<? extends Service> c = services.get(intent.getComponent().getClassName());
            if (c == null) services.put(intent.getComponent().getClassName(), c = Robolectric.buildService(
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create());
            c.withIntent(intent).startCommand(0, ++serviceStarts);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Android destroys an activity soon after it finishes, and its lifecycle-bound observers go with it (the
     * opening screen's member observer would otherwise start the home screen again on each login); Robolectric
     * leaves that to the caller. As on a device, the finished screens pause, the one that shows again comes back
     * to the front (getting the result of one started for a result first), and then the finished ones stop and
     * are destroyed.
     */
    private void destroyFinishedActivities() {
        // finishAffinity finishes the screens below it in the task too (the app's screens share one affinity).
        for (int i = 0; i < stack.size(); i++)
            if (!stack.get(i).get().isDestroyed() && Shadow.extract(stack.get(i).get()) instanceof AffinityShadowActivity s && s.finishedAffinity)
                for (int j = 0; j < i; j++) if (!stack.get(j).get().isDestroyed()) stack.get(j).get().finish();
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing() && !c.get().isDestroyed()) finished.add(c);
        if (finished.isEmpty()) return;
        for (ActivityController<? extends Activity> c : finished) {
            pause(c);
            Map.Entry<Activity, Intent> request = requests.remove(c.get());
            if (request != null && !request.getKey().isFinishing() && !request.getKey().isDestroyed())
                results.computeIfAbsent(request.getKey(), k -> new ArrayList<>()).add(
                        new Object[] {request.getValue(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent()});
        }
        Activity front = current();
        if (!front.isFinishing() && !front.isDestroyed()) show(controllerOf(front));
        for (ActivityController<? extends Activity> c : finished) {
            stop(c);
            c.destroy();
            stopped.remove(c);
        }
    }

    /** Robolectric's finishAffinity finishes only the activity; this notes the call, for the runner to finish those below. */
    @Implements(Activity.class)
    public static class AffinityShadowActivity extends ShadowActivity {
        boolean finishedAffinity;

        @Implementation
        @Override
        protected void finishAffinity() {
            finishedAffinity = true;
            super.finishAffinity();
        }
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

/*
 * Robolectric tests drive the forum app's notification, reply, photo-picking and photo-editing
 * screens, most of them against a LocalForumServer opened and closed around each test. A screen
 * test launches an AppRunner, goes home, logs in as demo, then reaches screens by NaviManager
 * calls or taps, polling each step with waitUntil or waitFor under a millisecond timeout. The
 * helpers find (tree search by text or id), tap (a touch at a view's centre), draw (renders a
 * window to a bitmap) and ink (dark-pixel centroid) are shared by those steps. Gallery stands in
 * for the media store through the static photo field, which a test must set before the provider is
 * queried. The remaining tests build one activity each with Robolectric.buildActivity, without a
 * server.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import soldelia.forum.navigation.NaviManager;

/**
 * A notification row opens its thread in the app; a quick reply with a smiley is posted and seen in that thread; the
 * reply editor's photo button picks a photo from the gallery (the U flavour's picker offers no video entry), a text put
 * on it in Edit photo after a turn is in the photo written where it showed, and its toolbar's Back asks before leaving,
 * as the Back key does.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyAndNotificationScreenTest {
    @Test
    public void notificationRowOpensItsThreadAndAQuickReplyIsSeenThere() throws Exception {
        // Try-with-resources closes the server when the test ends, whether it passes or throws.
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");

            // Opens the notification centre from whatever activity AppRunner reports as current,
            // then waits up to 60 s for it to be in front.
            NaviManager.viewNotificationCenter(app.current());
            Activity centre = app.waitFor(NotificationCenterActivity.class, 60000);
            String row = "alice replied to your thread \"Welcome to the forum!\"";
            // find matches the whole text of a TextView and only a shown view, so this waits until
            // the exact row is both present and visible.
            app.waitUntil(() -> find(centre.getWindow().getDecorView(), row, 0) != null, 30000);
            // A real touch at the row's centre, sent through the window root, rather than
            // performClick, so the row is reached by hit-testing as a finger would.
            tap(find(centre.getWindow().getDecorView(), row, 0));
            Activity thread = app.waitFor(SimpleContentActivity.class, 60000);
            app.waitUntil(() -> app.texts().contains("Hello everyone, introduce yourself here."), 30000);
            // waitUntil returns false on timeout instead of failing, so the assertion repeats the
            // check with the screen's texts as its message.
            assertTrue(app.texts().toString(), app.texts().contains("Hello everyone, introduce yourself here."));

            // The thread's decor view is kept so that every later search stays inside this
            // activity.
            View root = thread.getWindow().getDecorView();
            // With a null text, find matches by id instead.
            find(root, null, R.id.wrapperReply).performClick();
            app.waitUntil(() -> find(root, null, R.id.etInput) != null, 30000);
            EditText input = (EditText) find(root, null, R.id.etInput);
            input.setText("Nice to meet you all");
            find(root, null, R.id.btnAddEmoticon).performClick();
            app.waitUntil(() -> find(root, null, R.id.imgIcon) != null, 30000);
            View smiley = find(root, null, R.id.imgIcon);
            assertTrue("emoticon keyboard shows no smiley", smiley != null && smiley.isShown());
            // A height of 10 px or less would mean the smiley is drawn too small to see.
            assertTrue("the smiley is a speck: " + smiley.getHeight() + " px", smiley.getHeight() > 10);
            // The GIF search container must not be shown at all while the emoticon keyboard is up.
            assertTrue("the GIF layer shows over the reply bar", find(root, null, R.id.containerGifSearch) == null);
            // The touch goes to the smiley's parent cell at its local point (0, 0): a down, then
            // an up 50 ms later with the same down time.
            View cell = (View) smiley.getParent();
            long t = SystemClock.uptimeMillis();
            cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
            // Any growth past the 20 typed characters means the smiley was put into the field.
            app.waitUntil(() -> input.getText().length() > "Nice to meet you all".length(), 30000);
            assertTrue(input.getText().toString(), input.getText().length() > "Nice to meet you all".length());
            // After Send, both conditions are needed: an empty field shows the reply left the
            // editor, and a text longer than 20 characters ending with the 20-character phrase
            // shows something, the smiley, came before it.
            find(root, null, R.id.btnReplySend).performClick();
            boolean seen = app.waitUntil(() -> input.length() == 0   // sent: the reply field no longer holds it
                        && app.texts().stream().anyMatch(s -> s.endsWith("Nice to meet you all") && s.length() > 20), 30000);
            assertTrue("the reply with its smiley is not in the thread", seen);
            // The first text ending with the phrase is the posted reply; it is searched for again
            // by that exact text to get its TextView.
            String shown = app.texts().stream().filter(s -> s.endsWith("Nice to meet you all")).findFirst().get();
            TextView post = (TextView) find(app.current().getWindow().getDecorView(), shown, 0);
            // A smiley shown as its code would leave a colon in the string; exactly one ImageSpan
            // over the whole text means it is drawn as one picture.
            assertTrue("the smiley shows as its code: " + shown, !shown.contains(":") && post.getText() instanceof Spanned
                    && ((Spanned) post.getText()).getSpans(0, shown.length(), ImageSpan.class).length == 1);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo editor's text is drawn into the photo
    public void replyEditorsPhotoButtonAttachesAPickedPhoto() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            // Gallery reads this static field on each query, so it is set before the provider is
            // registered below.
            Gallery.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pier.jpg");
            try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
                // A 320x240 light grey photo: its channels are all above 80, so ink counts none of
                // it and only the dark text added later.
                Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.LTGRAY);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The provider is registered under the media store's authority, so the picker's media
            // queries reach Gallery.
            Robolectric.setupContentProvider(Gallery.class, "media");
            // Grants both media permissions, so the picker reads the gallery without a permission
            // prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

            // Opens thread 1 directly through the app's URL handling instead of tapping through
            // lists.
            NaviManager.handleUrl(app.current(), "https://www.forum.example/viewthread.php?tid=1", null, false);
            app.waitUntil(() -> app.texts().contains("Hello everyone, introduce yourself here.")
                    && find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew) != null, 30000);
            find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew).performClick();
            Activity editor = app.waitFor(PostReplyActivity.class, 30000);
            app.waitUntil(() -> AppRunner.shows(editor, R.id.btnAttachPhoto), 30000);
            editor.findViewById(R.id.btnAttachPhoto).performClick();
            Activity picker = app.waitFor(PickPhotoActivity.class, 30000);
            // The album list must have laid out at least one row before its first row can be
            // clicked.
            app.waitUntil(() -> picker.findViewById(R.id.lvAlbums) != null && ((ListView) picker.findViewById(R.id.lvAlbums)).getChildCount() > 0, 30000);
            ListView albums = picker.findViewById(R.id.lvAlbums);
            // Gallery returns rows only for image URIs, so no album row may start with All videos.
            assertFalse(AppRunner.texts(albums).toString(), AppRunner.texts(albums).stream().anyMatch(t -> t.startsWith("All videos")));
            // Clicks the first album row: view, position 0, id 0.
            albums.performItemClick(albums.getChildAt(0), 0, 0);
            app.waitUntil(() -> AppRunner.shows(picker, R.id.checkbox), 30000);
            // Ticks the photo, then confirms the selection with the picker's select action.
            picker.findViewById(R.id.checkbox).performClick();
            picker.findViewById(R.id.action_select).performClick();
            TextView content = editor.findViewById(R.id.etContent);
            // The editor must be back in front with the local attachment tag in its text before
            // the photo can be edited.
            app.waitUntil(() -> app.current() == editor && content.getText().toString().contains("[local]1[/local]"), 30000);
            assertTrue(content.getText().toString(), content.getText().toString().contains("[local]1[/local]"));
            // Edit photo: a turn, then a text on the photo; Done writes the photo with the text where it shows.
            Activity turn = editPhoto(app, content);
            // The moment of the tap, so that the wait below also lets at least 300 ms pass.
            long opened = SystemClock.uptimeMillis();
            // After a turn, the 320x240 photo shows as 240x320, so a drawable taller than it is
            // wide proves the turn happened; the wait also draws the whole screen on each poll.
            tap(turn.findViewById(R.id.lyReverse));
            // The screen is drawn as a device draws it (the crop frame takes the view's coordinates in its first draw).
            app.waitUntil(() -> draw(turn) != null && SystemClock.uptimeMillis() > opened + 300
                    && ((ImageView) turn.findViewById(R.id.imgPhoto)).getDrawable().getIntrinsicHeight() > ((ImageView) turn.findViewById(R.id.imgPhoto)).getDrawable().getIntrinsicWidth(), 30000);
            tap(turn.findViewById(R.id.btnText));
            Activity words = app.waitFor(EditPicTextActivity.class, 30000);
            // The drawing layer must hold a child before the text tools are used.
            app.waitUntil(() -> ((ViewGroup) words.findViewById(R.id.rlDrawLayer)).getChildCount() > 0, 30000);
            // The style button opens the font list, its rows named; Cancel closes it before the text is added.
            tap(words.findViewById(R.id.imgChangeStyle));
            ListView styles = words.findViewById(R.id.lvFontStyle);
            // The wait sits inside the assertion so a timeout fails with the list's texts, and the
            // five font names must all be present.
            assertTrue("the style panel lists no fonts: " + AppRunner.texts(styles), app.waitUntil(() -> AppRunner.shows(words, R.id.lvFontStyle)
                    && AppRunner.texts(styles).containsAll(java.util.Arrays.asList("Default", "Bold", "Monospace", "Serif", "Sans-Serif")), 10000));
            tap(words.findViewById(R.id.tvCancel));
            // The panel must be hidden and no layout pending, so the next tap lands on the settled
            // screen.
            assertTrue(app.waitUntil(() -> !AppRunner.shows(words, R.id.fontStyleView) && !words.getWindow().getDecorView().isLayoutRequested(), 10000));
            tap(words.findViewById(R.id.btnAddText));
            Activity input = app.waitFor(EditPicTextInputActivity.class, 30000);
            ((TextView) input.findViewById(R.id.etTextInput)).setText("Hello pier");
            // The finish button is pressed only once the measuring view has a width, that is,
            // after it has been laid out with the text.
            app.waitUntil(() -> input.findViewById(R.id.tvMeasure).getWidth() > 0, 10000);
            input.findViewById(R.id.btnFinish).performClick();
            // The text screen must be back in front with the added text in its container and its
            // layout settled before pixels are read.
            assertTrue(app.waitUntil(() -> app.current() == words && ((ViewGroup) words.findViewById(R.id.textViewContainer)).getChildCount() > 0
                    && !words.getWindow().getDecorView().isLayoutRequested(), 30000));
            ImageView shown = words.findViewById(R.id.imgPhoto);
            // The drawable's bounds mapped by the image matrix give the photo's rectangle in view
            // coordinates; offsetting by the view's window location puts it in the same
            // coordinates as the bitmap draw returns.
            RectF onPhoto = new RectF(shown.getDrawable().getBounds());
            shown.getImageMatrix().mapRect(onPhoto);
            int[] p = new int[2];
            shown.getLocationInWindow(p);
            onPhoto.offset(p[0], p[1]);
            draw(words); // the text takes its place in its first draw
            // seen holds the text's centre as fractions of the shown photo, plus its count of dark
            // pixels.
            float[] seen = ink(draw(words), onPhoto);
            File dir = RuntimeEnvironment.getApplication().getDir("", android.content.Context.MODE_PRIVATE);
            // A list of the private directory's names before Done, so the file Done writes can be
            // told apart as a new name.
            java.util.List<String> before = java.util.Arrays.asList(dir.list());
            tap(words.findViewById(R.id.imgFinish));
            assertTrue(app.waitUntil(() -> app.current() == editor && dir.listFiles((d, n) -> !before.contains(n)).length > 0, 30000));
            // Reads the first new file as the written photo.
            Bitmap written = android.graphics.BitmapFactory.decodeFile(dir.listFiles((d, n) -> !before.contains(n))[0].getPath());
            float[] kept = ink(written, new RectF(0, 0, written.getWidth(), written.getHeight()));
            // Both photos need more than 20 dark pixels, and the two centres may differ by less
            // than 0.2 on each axis: text centred at 0.5 across the shown photo must lie between
            // 0.3 and 0.7 across the written one.
            assertTrue("the text on the photo is not in the written photo, or not where it showed: shown at " + java.util.Arrays.toString(seen)
                    + ", written at " + java.util.Arrays.toString(kept), seen[2] > 20 && kept[2] > 20
                    && Math.abs(seen[0] - kept[0]) < 0.2f && Math.abs(seen[1] - kept[1]) < 0.2f);
            // A touch on the photo offers Edit photo: its crop screen shows the photo under the frame, all five ratios and Back, which leaves.
            Activity crop = editPhoto(app, content);
            // The fifth child of the ratio row, index 4, is the 16:9 ratio.
            assertTrue("16:9 has no width", ((ViewGroup) crop.findViewById(R.id.wrapperRatio)).getChildAt(4).getWidth() > 0);
            assertTrue("the crop screen's Back has no height", crop.findViewById(R.id.imgBack).getHeight() > 0);
            tap(crop.findViewById(R.id.imgBack));
            // Back on the crop screen must return to the editor with its content field shown.
            assertTrue(app.waitUntil(() -> app.current() == editor && AppRunner.shows(editor, R.id.etContent), 30000));
            // The touch brought up the keyboard: the Back key closes it, then the toolbar's Back asks.
            editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            // The toolbar's Back leaves as the Back key does: with text, it asks first.
            androidx.appcompat.widget.Toolbar bar = ((soldelia.forum.app.common.AppToolbar) editor.findViewById(R.id.app_toolbar)).getToolbar();
            // AppRunner.navButton gives the toolbar's navigation view, which is tapped like the
            // Back arrow.
            View back = AppRunner.navButton(bar);
            assertTrue("the reply editor's toolbar has no Back", back != null && back.isShown() && back.getWidth() > 0);
            back.performClick();
            assertTrue(app.waitUntil(() -> AppRunner.dialog() != null
                    && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("Leave without saving?"), 30000));
            // android.R.id.button1 is the dialog's positive button, which confirms leaving.
            AppRunner.dialog().findViewById(android.R.id.button1).performClick();
            // The editor finishing shows the confirmation was acted on.
            assertTrue(app.waitUntil(editor::isFinishing, 10000));
        }
    }

    /**
     * The reply editor: a tap in a code block opens its edit box, which closes when a turn of the screen builds the
     * editor again; a screen that covers the editor only in part pauses it, and its Back key asks before leaving again.
     */
    @Test
    public void replyEditorsCodeBoxClosesOnATurnAndBackAsksAfterAPause() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            NaviManager.handleUrl(app.current(), "https://www.forum.example/viewthread.php?tid=1", null, false);
            app.waitUntil(() -> find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew) != null, 30000);
            find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew).performClick();
            Activity editor = app.waitFor(PostReplyActivity.class, 30000);
            // The content field must be shown before data is loaded into it.
            app.waitUntil(() -> AppRunner.shows(editor, R.id.etContent), 30000);
            soldelia.forum.ui.NeoEditText_SimpleWebView content = editor.findViewById(R.id.etContent);
            // loadData is given a code block in the middle of the text.
            content.loadData("See [code]int x = 1;[/code] here");
            // The block starts at index 4, after "See ", so the caret goes to 5, inside the
            // opening tag, which should open the code edit box as a dialog.
            content.setSelection(content.getText().toString().indexOf("[code]") + 1);
            assertTrue(AppRunner.texts(editor.getWindow().getDecorView()).toString(), app.waitUntil(() -> AppRunner.dialog() != null, 10000));
            // recreate builds a new editor instance, and the old dialog must not survive into it.
            editor.recreate();
            // A different current activity with the content field shown and no dialog means the
            // box closed with the old editor.
            assertTrue(app.waitUntil(() -> app.current() != editor && AppRunner.shows(app.current(), R.id.etContent) && AppRunner.dialog() == null, 30000));
            // A screen over the editor that leaves it partly seen (a permission request) pauses it without stopping it.
            Activity turned = app.current();
            ((TextView) turned.findViewById(R.id.etContent)).setText("Nice to meet you all");
            // The activity was not built by this test, so its lifecycle controller is read from
            // the shadow's private controller field.
            org.robolectric.android.controller.ActivityController<?> screen = org.robolectric.util.ReflectionHelpers.getField(shadowOf(turned), "controller");
            // Pause then resume without stop, as when a partly covering screen comes and goes.
            screen.pause().resume();
            turned.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            turned.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            // A finishing editor here would mean Back left without the confirmation.
            assertFalse("Back left the editor without asking", turned.isFinishing());
            assertTrue(AppRunner.dialog() != null && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("Leave without saving?"));
        }
    }

    /**
     * The reply editor's @ opens the user picker: a user picked after the app went to the background and came back
     * takes the @'s place, as does one picked for an @ after a smiley with a link before it.
     */
    @Test
    public void aUserPickedForAnAtTakesItsPlaceInTheReply() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            NaviManager.handleUrl(app.current(), "https://www.forum.example/viewthread.php?tid=1", null, false);
            app.waitUntil(() -> app.texts().contains("Hello everyone, introduce yourself here.")
                    && find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew) != null, 30000);
            find(app.current().getWindow().getDecorView(), null, R.id.btnReplyNew).performClick();
            Activity editor = app.waitFor(PostReplyActivity.class, 30000);
            app.waitUntil(() -> AppRunner.shows(editor, R.id.etContent), 30000);
            EditText content = editor.findViewById(R.id.etContent);
            // The @ is appended to the Editable after the text is set, so the text changes only at
            // its end, as typing does.
            content.setText("Hi ");
            content.getText().append("@");
            // The user picker is up once alice is shown.
            assertTrue(app.waitUntil(() -> find(editor.getWindow().getDecorView(), "alice", 0) != null, 30000));
            org.robolectric.android.controller.ActivityController<?> screen = org.robolectric.util.ReflectionHelpers.getField(shadowOf(editor), "controller");
            // Pause, stop, restart and resume walk the lifecycle of going Home and coming back
            // while the picker is open.
            screen.pause().stop().restart().resume(); // Home, then back to the app
            tap(find(editor.getWindow().getDecorView(), "alice", 0));
            // The pick must replace the @ with a tag holding a numeric id and the name, followed
            // by a space: "Hi [taguid=N]alice[/taguid] ".
            assertTrue(content.getText().toString(), app.waitUntil(() -> content.getText().toString().matches("Hi \\[taguid=\\d+]alice\\[/taguid] "), 10000));
            // A link and a smiley, the surrogate pair for U+1F600, are typed before the second @.
            content.getText().append("see https://www.forum.example \uD83D\uDE00");
            content.getText().append("@");
            assertTrue(app.waitUntil(() -> find(editor.getWindow().getDecorView(), "bob", 0) != null, 30000));
            tap(find(editor.getWindow().getDecorView(), "bob", 0));
            // The link may be shown in any form around forum.example, but the bob tag must come
            // straight after the smiley, where the @ was.
            assertTrue(content.getText().toString(), app.waitUntil(() -> content.getText().toString()
                    .matches("Hi \\[taguid=\\d+]alice\\[/taguid] see .*forum\\.example.* \uD83D\uDE00\\[taguid=\\d+]bob\\[/taguid] "), 10000));
        }
    }

    /** The photo viewer, made anew by a turn of the screen, still shows the photos it was opened with. */
    @Test
    public void aPhotoViewerMadeAnewByATurnShowsItsPhotosStill() throws Exception {
        // Two items that hold only file paths in the cache directory.
        java.util.ArrayList<soldelia.forum.dto.PickPhotoItem> photos = new java.util.ArrayList<>();
        for (String name : new String[] {"pier.jpg", "beach.jpg"}) {
            soldelia.forum.dto.PickPhotoItem photo = new soldelia.forum.dto.PickPhotoItem();
            photo.sdcardPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
            photos.add(photo);
        }
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), PickPhotoViewerActivity.class)
                .putExtra(PickPhotoViewerActivity.ARGS_PHOTO_ITEMS, photos).putExtra(PickPhotoViewerActivity.ARGS_INIT_POS, 1);
        org.robolectric.android.controller.ActivityController<PickPhotoViewerActivity> viewer
                = Robolectric.buildActivity(PickPhotoViewerActivity.class, intent).setup();
        viewer.recreate();
        androidx.viewpager.widget.ViewPager pager = viewer.get().findViewById(R.id.viewpager);
        // A turned viewer whose adapter counts 2 still holds both items from the intent.
        assertTrue("the viewer shows no photos after a turn", pager != null && pager.getAdapter().getCount() == 2);
    }

    /** A big photo opened for drawing, with no photo held from another tool, is read at its sample size and keeps its shape. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBigPhotoOpenedForDrawingKeepsItsShape() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // A 1200x1600 photo, taller than wide by 4:3.
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clears any bitmap held by the photo-edit manager, so the activity must read the file
        // itself.
        soldelia.forum.util.PhotoEditManager.getInstance(RuntimeEnvironment.getApplication()).clearBitmap();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), EditPicHandDrawActivity.class)
                .putExtra("BITMAPTOMODIFY", Uri.fromFile(big)).putExtra("SRCPICPATH", big.getPath());
        ImageView shown = Robolectric.buildActivity(EditPicHandDrawActivity.class, intent).setup().get().findViewById(R.id.imgPhoto);
        // Polls up to 100 times, 50 ms apart with the main looper idled each time, about 5 s,
        // until a bitmap drawable is set.
        for (int i = 0; i < 100 && !(shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        float h = shown.getDrawable().getIntrinsicHeight(), w = shown.getDrawable().getIntrinsicWidth();
        // 1600 / 1200 is about 1.333; the shown height over width must be within 0.05 of it.
        assertTrue("the 1200x1600 photo shows at " + w + "x" + h, Math.abs(h / w - 4f / 3) < 0.05f);
    }

    /** A photo tool's new draft name, with clearing, drops the earlier draft of the same photo. */
    @Test
    public void aNewDraftNameDropsTheEarlierDraft() {
        // The activity is built without running its lifecycle, so only its methods are used.
        EditPicToolBaseActivity tool = Robolectric.buildActivity(EditPicToolBaseActivity.class).get();
        // Saves an 8x8 bitmap under a new draft name for /sdcard/pier.jpg and keeps the returned
        // path.
        String draft = tool.saveBmToInternal(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), tool.capNewPicFilename("/sdcard/pier.jpg"));
        // Asks for a new draft name for the same photo, this time with clearing.
        tool.capNewPicFilename("/sdcard/pier.jpg", true);
        assertFalse("the earlier draft " + draft + " is kept", new File(draft).exists());
    }

    /** The phone's gallery: one photo, no videos. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the photo test before the provider is registered; every image row points at this
         * file.
         */
        static File photo;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // Any URI whose path lacks /images/, such as a video query, gets an empty cursor with
            // the asked columns.
            if (!uri.getPath().contains("/images/")) return c;
            Object[] row = new Object[columns.length];
            // Fills only the asked columns: _id 1, _data the photo's path, bucket 1 named Camera,
            // and null for any other column.
            for (int i = 0; i < columns.length; i++)
                row[i] = "_id".equals(columns[i]) ? (Object) 1L : "_data".equals(columns[i]) ? photo.getPath()
                        : "bucket_id".equals(columns[i]) ? "1" : "bucket_display_name".equals(columns[i]) ? "Camera" : null;
            c.addRow(row);
            return c;
        }
        /**
         * Nothing is typed, inserted, deleted or updated; these only answer with null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Holds the reply's photo and picks Edit photo: its crop screen, once it shows the photo under the frame. */
    private static Activity editPhoto(AppRunner app, TextView content) throws Exception {
        Spanned text = (Spanned) content.getText();
        // The first image attachment span's start is where the photo sits in the text.
        int at = text.getSpanStart(text.getSpans(0, text.length(), soldelia.forum.keyboard.ImgAttachmentSpan.class)[0]);
        // x is the span's horizontal offset plus left padding, 4 px in; y is its line's baseline
        // plus top padding less the scroll, 4 px up, a point just inside the photo.
        float x = content.getLayout().getPrimaryHorizontal(at) + content.getTotalPaddingLeft() + 4;
        float y = content.getLayout().getLineBaseline(content.getLayout().getLineForOffset(at)) + content.getTotalPaddingTop() - content.getScrollY() - 4;
        long t = SystemClock.uptimeMillis();
        // Only a down is sent, and the finger is held until the menu dialog appears, as a long
        // press.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(app.waitUntil(() -> AppRunner.dialog() != null, 10000));
        // The press is then cancelled rather than lifted, so it ends without being treated as a
        // click.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        ListView items = ((androidx.appcompat.app.AlertDialog) AppRunner.dialog()).getListView();
        // The first menu item is Edit photo.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Activity crop = app.waitFor(TestCropRotateActivity.class, 30000);
        // The crop screen is returned only once its photo has a height and its canvas holds a
        // child, the frame.
        assertTrue("the crop screen shows no photo under its frame", app.waitUntil(() -> crop.findViewById(R.id.imgPhoto).getHeight() > 0
                && ((ViewGroup) crop.findViewById(R.id.canvas)).getChildCount() > 0, 30000));
        return crop;
    }

    /** The screen drawn as the display draws it. */
    private static Bitmap draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out.
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        return bm;
    }

    /** Where the black ink lies in the area: its centre as fractions of the area's width and height, and how many pixels. */
    private static float[] ink(Bitmap bm, RectF area) {
        float sx = 0, sy = 0, n = 0;
        for (int y = (int) area.top; y < (int) area.bottom; y++)
            for (int x = (int) area.left; x < (int) area.right; x++) {
                int c = bm.getPixel(x, y);
                // A pixel is ink when red, green and blue are each below 80; its coordinates are
                // summed and counted.
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) { sx += x; sy += y; n++; }
            }
        // The centre is returned as a fraction of the area: an area 100 px wide starting at 50,
        // with ink centred at x 75, gives 0.25. With no ink, n is 0 and both fractions are NaN, so
        // callers check the count.
        return new float[] {(sx / n - area.left) / area.width(), (sy / n - area.top) / area.height(), n};
    }

    /** A finger tap, down and up, where the view lies on its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's centre in window coordinates, for example a 40x20 view at (100, 200) is
        // tapped at (120, 210).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up go to the root view, so the touch is routed by hit-testing; the up comes 50
        // ms after the down.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown view with the text, or else with the id. */
    private static View find(View v, String text, int id) {
        // A given text is matched whole against a TextView's text and the id is ignored; with no
        // text, the id decides.
        boolean match = text != null ? v instanceof TextView && text.contentEquals(((TextView) v).getText()) : v.getId() == id;
        // A match that is not shown is skipped, but its children are still searched.
        if (match && v.isShown()) return v;
        // The search is depth-first in child order, so the first shown match in that order is
        // returned.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        return null;
    }
}

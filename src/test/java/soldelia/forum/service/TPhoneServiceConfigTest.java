/*
 * Checks what the local server turns on or changes in the app. Some tests start the app with a
 * server state set through LocalForumServer.state and watch the screens and dialogs it shows.
 * Others call the API through ok, or reload MyInfoManager and check the member fields. The @After
 * method resets the maintenance, global message and update states, so one test's state does not
 * reach the next launch. Dialogs are read from Robolectric's latest dialog, and waits poll on the
 * main looper.
 */
package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import de.greenrobot.event.EventBus;
import soldelia.forum.app.AppRunner;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.LocalForumServer;
import soldelia.forum.app.TServerMaintenanceActivity;
import soldelia.forum.app.UserAccountDeletionFragment;
import soldelia.forum.dto.TDeleteAccountWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TUserInfo;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.QCloudVideoUploadManager;
import soldelia.forum.util.ReminderAlarmManager;
import soldelia.forum.util.user.UserManager;

/**
 * What the server switches on for the app: the gated features, the server states of check_config (maintenance,
 * global message, app update), account deletion, the member fields the profile and the username prompt read, and the
 * editor's video upload (jobs A1, A3, F8, H2, K6).
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceConfigTest extends ForumServiceTestBase {

    @After
    public void serverStatesOff() throws Exception {
        // Resets every server state the tests here set, whether or not the test passed.
        LocalForumServer.state("maintenance=0&global_message=&app_update=");
    }

    private static AppRunner launch(String state) throws Exception {
        // The state is set before the launch so the app's start-up config check already sees it.
        LocalForumServer.state(state);
        return new AppRunner().launch();
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog is showing, so the polling loops below keep waiting instead of
        // failing on null.
        return d == null || !d.isShowing() ? "" : AppRunner.texts(d.getWindow().getDecorView()).toString();
    }

    @Test
    public void featureListTurnsOnTheGatedJobsButLocationTags() throws Exception {
        loginDemo();
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (String f : new String[] {"search_in_thread", "user_tag", "exposure", "nd_im_system", "cookieconsent_popup", "follow",
            "home_hot_extended_options", "gif_keyboard", "video_upload", ReminderAlarmManager.FEATURE_NAME}) {
            // Each feature in this list must be on for the logged-in member.
            assertTrue(f, FeatureManager.shouldFeatureOn(app, f));
        }
        // location_tag is the one feature checked as off.
        assertFalse(FeatureManager.shouldFeatureOn(app, "location_tag"));
    }

    @Test
    public void maintenanceOpensItsScreenAndReloadReturnsWhenItEnds() throws Exception {
        AppRunner run = launch("maintenance=1");
        assertTrue(String.valueOf(run.current()), run.waitFor(TServerMaintenanceActivity.class, 30000) instanceof TServerMaintenanceActivity);
        assertTrue(run.texts().toString(), run.texts().contains("The forum is down for maintenance. Please try again later."));
        // The screen stays up until reload is tapped. With maintenance off by then, the reload
        // lands on the home screen.
        LocalForumServer.state("maintenance=0");
        run.current().findViewById(soldelia.forum.app.R.id.btnReload).performClick();
        assertTrue(String.valueOf(run.current()), run.waitFor(ContentActivity.class, 30000) instanceof ContentActivity);
    }

    @Test
    public void globalMessageShowsOnTheHomeScreen() throws Exception {
        // The '+' signs stand for spaces in this form-encoded state, so the dialog shows "Planned
        // upgrade tonight".
        AppRunner run = launch("global_message=Planned+upgrade+tonight");
        run.waitFor(ContentActivity.class, 30000);
        long end = System.currentTimeMillis() + 10000;
        while (!dialogTexts().contains("Planned upgrade tonight") && System.currentTimeMillis() < end) run.waitFor(200);
        assertTrue(dialogTexts(), dialogTexts().contains("Planned upgrade tonight"));
    }

    @Test
    public void newerVersionPromptsTheUpdateAtStart() throws Exception {
        // A version number higher than the app's own, which the start-up check answers with an
        // update prompt.
        AppRunner run = launch("app_update=99.0");
        long end = System.currentTimeMillis() + 20000;
        while (!dialogTexts().contains("Version 99.0 is available.") && System.currentTimeMillis() < end) run.waitFor(200);
        assertTrue(dialogTexts(), dialogTexts().contains("Version 99.0 is available."));
    }

    @Test
    public void accountDeletionIsPendingUntilCancelled() throws Exception {
        loginDemo();
        assertEquals(UserAccountDeletionFragment.STATUS_NORMAL, deletion());
        // The reply is unused, so nothing fixes T for the generic ok; the cast names the reply
        // type for the lambda.
        ok((ForumServiceTestBase.Call<TStatusWrapper>) (s, l, e) -> s.deleteAccountApply(l, e, "123456", "Testing"));
        // Applying for deletion makes the check report pending, and cancelling returns it to
        // normal.
        assertEquals(UserAccountDeletionFragment.STATUS_PENDING, deletion());
        TStatusWrapper cancelled = ok((s, l, e) -> s.deleteAccountCancel(l, e));
        // Cancelling must come back with a message.
        assertFalse(cancelled.getStatus().getMessage().isEmpty());
        assertEquals(UserAccountDeletionFragment.STATUS_NORMAL, deletion());
    }

    private static String deletion() throws Exception {
        TDeleteAccountWrapper w = ok((s, l, e) -> s.deleteAccountCheck(l, e));
        return w.getDeleteAccount().getStatus();
    }

    @Test
    public void memberSignedUpElsewhereIsAskedForAUsernameUntilItIsSet() throws Exception {
        // A member who signed up by another way starts without a chosen username.
        login("fb_5120", "fb5120pw");
        MyInfoManager info = reload();
        assertTrue(info.isFbUpdateUsernameNeeded());
        // This member's totalol reads "0".
        assertEquals("0", MyInfoManager.getMemberInfo().getTotalol());
        UserManager.getInstance().updateUsername("picked_name", null);
        // The condition never holds, so this runs the looper for the full 2 s. That lets
        // updateUsername, called with a null callback, finish its request before the reload.
        waitUntil(() -> false, 2000);
        assertFalse(reload().isFbUpdateUsernameNeeded());
        assertEquals("picked_name", MyInfoManager.getMemberInfo().getUsername());
    }

    @Test
    public void memberWithNoPhoneGetsAnUnsetPhoneStatusAndTheBookmarkCount() throws Exception {
        loginDemo();
        reload();
        // demo has no phone, so the phone status is empty while the email status is "1".
        assertEquals("", MyInfoManager.getMemberInfo().getPhoneStatus());
        assertEquals("1", MyInfoManager.getMemberInfo().getEmailStatus());
        // "1" favorite: the thread 2 bookmark that demo has in the seed.
        assertEquals("1", MyInfoManager.getMemberInfo().getFavorites());
        assertEquals("10", MyInfoManager.getMemberInfo().getReadaccess());
        assertEquals("1", MyInfoManager.getMemberInfo().getDigestposts());
        assertEquals("1", MyInfoManager.getMemberInfo().getFriends());
        java.util.List<String> done = new java.util.ArrayList<>();
        MyInfoManager.getMemberInfo().getCompletedAchievements().forEach(a -> done.add(a.getName()));
        // The completed achievements come back in this order, with these three names.
        assertEquals("[First thread, Chatterbox, Regular]", done.toString());
        // The empty string and "0" are passed as given, with only the username naming the member.
        // The cast fixes the reply type for ok, as at 409.
        TUserInfo alice = ok((ForumServiceTestBase.Call<TUserInfoWrapper>) (s, l, e) -> s.getUserInfo(l, e, "", "alice", "0")).getUserInfo();
        // Concatenates read access, extcredits2, digest posts and favorites, so alice must have
        // 10, 100, 0 and 1.
        assertEquals("10 100 0 1", alice.getReadaccess() + " " + alice.getExtcredits2() + " " + alice.getDigestposts() + " " + alice.getFavorites());
    }

    /** MyInfoManager's member after a my/my_info reload, as the app refreshes it. */
    private static MyInfoManager reload() throws Exception {
        MyInfoManager info = MyInfoManager.getInstance(RuntimeEnvironment.getApplication());
        boolean[] done = new boolean[1];
        // done is set to the reload's success flag. A failed reload leaves it false, so the wait
        // runs its full 20 s and the assert fails.
        info.reload((okay, r, e) -> done[0] = okay, "test");
        waitUntil(() -> done[0], 20000);
        assertTrue("my_info reload failed", done[0]);
        return info;
    }

    @Test
    public void editorsVideoIsUploadedToTheEndpointTheSignatureNames() throws Exception {
        loginDemo();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "clip.mp4"), cover = new File(dir, "clip.jpg");
        // A 12-byte video file and a 4-byte cover are written into the cache dir for the upload.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Files.write(cover.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Clears any upload event left by an earlier upload, so the wait below sees only this one.
        EventBus.getDefault().removeStickyEvent(QCloudVideoUploadManager.QCloudUploadEvent.class);
        new QCloudVideoUploadManager(RuntimeEnvironment.getApplication())
                .fetchQCloudSignatureAndUpload(new TVideoFileInfo(1, video.getPath(), "clip.mp4", cover.getPath(), 1));
        // The manager reports the outcome as a sticky event, which is why it is read back with
        // getStickyEvent.
        waitUntil(() -> EventBus.getDefault().getStickyEvent(QCloudVideoUploadManager.QCloudUploadEvent.class) != null, 20000);
        QCloudVideoUploadManager.QCloudUploadEvent event = EventBus.getDefault().getStickyEvent(QCloudVideoUploadManager.QCloudUploadEvent.class);
        assertTrue(event.getMessage(), event.isSuccess());
        String url = event.finalVideoFileInfo.getFileURL();
        // The file must sit under /videos/ on the host in the forum.api.server property.
        assertTrue(url, url.startsWith("https://" + System.getProperty("forum.api.server") + "/videos/"));
        try (InputStream in = new URL(url).openStream()) {
            // The downloaded file has the same 12 bytes that were written as the video.
            assertEquals(12, in.readAllBytes().length);
        }
        // After a successful upload the local video file is gone.
        assertFalse(video.exists());
    }
}

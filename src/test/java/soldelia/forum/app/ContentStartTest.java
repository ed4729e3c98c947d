package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launched as a launcher launches it, the app reaches its home screen with the server's forums and threads. */
@RunWith(RobolectricTestRunner.class)
public class ContentStartTest {
    @Test
    public void launcherReachesTheHomeScreenWithTheServersForumsAndThreads() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            assertEquals(ContentActivity.class, home.getClass());
            app.waitUntil(() -> app.texts().contains("General Chat") && app.texts().contains("City opens new harbour ferry line"), 30000);

            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("General Chat"));                      // a home tab named by the server
            assertTrue(texts.toString(), texts.contains("City opens new harbour ferry line")); // a thread the server holds
            android.view.View bar = home.findViewById(R.id.consent_message_container), content = home.findViewById(R.id.navi_container);
            assertTrue("the cookie bar lies over the screen", app.waitUntil(() -> bar.getHeight() > 0 && content.getBottom() <= bar.getTop(), 10000));
            ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
            app.waitUntil(() -> AppRunner.texts(home.findViewById(R.id.drawer)).contains("Hobbies"), 30000);
            List<String> forumMenu = AppRunner.texts(home.findViewById(R.id.drawer));
            assertTrue(forumMenu.toString(), forumMenu.contains("Hobbies"));                 // the forum groups of the left drawer
        }
    }

    /** The consent service answers the start's update, but its form fails to show (as the stand-in's does): the consent is stored all the same. */
    @Test
    public void aConsentFormThatFailsToShowStillStoresTheConsent() throws Exception {
        java.lang.reflect.Field service = com.google.android.ump.UserMessagingPlatform.class.getDeclaredField("consentInformation");
        service.setAccessible(true);
        service.set(null, new com.google.android.ump.ConsentInformation() { // a consent service that answers and lets ads be requested
            @Override public void requestConsentInfoUpdate(Activity activity, com.google.android.ump.ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) { onSuccess.onConsentInfoUpdateSuccess(); }
            @Override public int getConsentStatus() { return ConsentStatus.OBTAINED; }
            @Override public boolean canRequestAds() { return true; }
            @Override public boolean isConsentFormAvailable() { return true; }
            @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() { return PrivacyOptionsRequirementStatus.NOT_REQUIRED; }
            @Override public void reset() { }
        });
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            assertTrue("the consent is stored", app.waitUntil(soldelia.forum.util.datastore.DataStoreManager::getUmpConsent, 10000));
        } finally {
            service.set(null, null);
        }
    }
}

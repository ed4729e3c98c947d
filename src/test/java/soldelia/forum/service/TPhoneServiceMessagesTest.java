/*
 * Drives private messages and the notification centre through the forum service and
 * NotificationCenterManager. The helpers box, bySubject and send wrap the list, lookup and send
 * calls so each test reads as message flows between the seeded accounts. Tests switch login
 * between accounts to check both the sender's and the recipient's side.
 */
package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.dto.TNotification;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.dto.TPm;
import soldelia.forum.dto.TPmViewWrapper;
import soldelia.forum.dto.TPmWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.NotificationCenterManager;

/**
 * Private messages and the notification centre (jobs I1, I2, J1) as PmMainFragment, PMContentFragment, PMSendFragment
 * and NotificationCenterManager call them. Seed: alice sent demo "Hi there"; demo has a reply notice from alice
 * (general) and a follow notice (personal).
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceMessagesTest extends ForumServiceTestBase {

    /**
     * Lists one folder by name; the tests use "inbox" and "track", the latter holding sent
     * messages.
     */
    private static TPmWrapper.TPmList box(String folder) throws Exception {
        TPmWrapper w = ok((s, l, e) -> s.getPm(l, e, "1", "0", "20", folder, ""));
        return w.getPmList();
    }

    /**
     * Finds a message by subject; when it is missing, the error lists every subject present, so a
     * failure shows what the folder held.
     */
    private static TPm bySubject(List<TPm> pms, String subject) {
        return pms.stream().filter(p -> subject.equals(p.getSubject())).findFirst()
                .orElseThrow(() -> new AssertionError(subject + " not in " + pms.stream().map(TPm::getSubject).collect(Collectors.toList())));
    }

    /**
     * Returns an unrun call, so refused and ok can execute the same send.
     */
    private static Call<TStatusWrapper> send(String to, String subject, String message) {
        return (s, l, e) -> s.sendPm(l, e, to, null, subject, message, "0", "", "");
    }

    @Test
    public void inboxListsTheMessageAndReadingItClearsItsUnreadMark() throws Exception {
        login("demo", "demo123");
        TPmWrapper.TPmList inbox = box("inbox");
        TPm hi = bySubject(inbox.getPm(), "Hi there");
        assertEquals("alice", hi.getMsgFrom());
        // The unread count is a string; "1" here and "0" after viewing shows that opening the
        // message in pmView marks it read.
        assertEquals("1", inbox.getUnreadPm());

        TPmViewWrapper view = ok((s, l, e) -> s.pmView(l, e, hi.getPmid(), "inbox", null));
        assertEquals("Welcome! Let me know if you need help.", view.getPmView().getMessage());
        assertEquals("0", box("inbox").getUnreadPm());
    }

    @Test
    public void sentMessageIsInTheSendersSentBoxAndTheRecipientsInbox() throws Exception {
        login("demo", "demo123");
        ok(send("bob", "Bicycle", "Is the bicycle still for sale?"));
        assertEquals("bob", bySubject(box("track").getPm(), "Bicycle").getMsgTo());

        login("bob", "bob123");
        TPm got = bySubject(box("inbox").getPm(), "Bicycle");
        assertEquals("demo", got.getMsgFrom());
        assertEquals("Is the bicycle still for sale?", got.getMessage());
    }

    @Test
    public void sendingIsRefusedToOneselfToNobodyAndWithoutText() throws Exception {
        login("demo", "demo123");
        assertEquals("pm_send_self", refused(TStatusWrapper.class, send("demo", "Me", "Note to self")));
        assertEquals("pm_send_nonexistence", refused(TStatusWrapper.class, send("nobody_here", "Hello", "Anyone?")));
        // A message of only spaces is refused as empty, so the server trims it before checking.
        assertEquals("pm_sm_isnull", refused(TStatusWrapper.class, send("alice", "Empty", "  ")));
    }

    @Test
    public void notificationCentreListsNoticesAndMarkingThemReadClearsTheCount() throws Exception {
        login("demo", "demo123");
        TNotificationWrapper all = ok((s, l, e) -> s.getNotification(l, e));
        List<String> general = all.getGetNotification().stream().map(TNotification::getUserMsg).collect(Collectors.toList());
        List<String> personal = all.getPersonalNotification().stream().map(TNotification::getUserMsg).collect(Collectors.toList());
        assertTrue(general.toString(), general.contains("alice replied to your thread \"Welcome to the forum!\""));
        assertTrue(personal.toString(), personal.contains("alice started following you"));

        NotificationCenterManager manager = NotificationCenterManager.newInstance(RuntimeEnvironment.getApplication());
        // One unread notice before marking, read through the manager rather than the raw service.
        assertEquals("1", count(manager));
        manager.syncMessageRead(null);
        // The condition never holds, so this waits its full 1500 ms for the read sync to finish.
        waitUntil(() -> false, 1500);
        assertEquals("0", count(manager));
        TNotificationWrapper after = ok((s, l, e) -> s.getNotification(l, e));
        // After the sync, every general notice must have isread "1".
        assertTrue(after.getGetNotification().stream().allMatch(n -> "1".equals(n.getIsread())));
    }

    /**
     * On failure the slot holds "error " plus the error, so a failed sync shows in the assertion
     * message and the wait still ends.
     */
    private static String count(NotificationCenterManager manager) throws Exception {
        String[] out = new String[1];
        manager.syncNotificationCount((success, count, error) -> out[0] = success ? count : "error " + error);
        waitUntil(() -> out[0] != null, 20000);
        return out[0];
    }
}

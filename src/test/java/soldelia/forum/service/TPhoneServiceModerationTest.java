/*
 * Checks moderator actions (close, bump, highlight, move and bans) and their effects as other
 * members see them. Each test acts as the moderator, then logs in as the affected member to read
 * the outcome: a refused reply, a changed thread list, a moderation record in the inbox, or a
 * banned-post flag. The moderator's reach is limited to its seeded forums, which the refusal
 * checks rely on.
 */
package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TPmWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadWrapper;

/**
 * Moderation (jobs N2-N4) as the admin reason screens (AdminCloseThreadFragment, AdminBumpThreadFragment,
 * AdminMoveThreadFragment, AdminBanPostFragment, AdminBanMemberFragment) and the highlight dialog call them.
 * Seed: moderator moderates General Chat (fid 2) and News (fid 3); thread 4 is in News, thread 3 is bob's in General
 * Chat, thread 1 is in General Chat with demo's reply pid 4 and alice's (uid 4) reply pid 2.
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceModerationTest extends ForumServiceTestBase {

    /**
     * Builds a reply to the given thread in the given forum, so one helper serves both the
     * closed-thread and banned-member checks.
     */
    private static Call<TReplyPostWrapper> reply(String tid, String fid) {
        return (s, l, e) -> s.replyPost(l, e, null, tid, "", "A reply from the test", false, fid, "");
    }

    private static void done(Call<TStatusWrapper> call) throws Exception {
        ok(call);
    }

    @Test
    public void closedThreadRefusesReplies() throws Exception {
        login("moderator", "mod123");
        // Closes thread 4 in News (fid 3), so a later reply by demo is refused.
        done((s, l, e) -> s.adminCloseThread(l, e, true, "4", "3", "Off topic", "0", null));
        login("demo", "demo123");
        assertEquals("post_thread_closed", refused(TReplyPostWrapper.class, reply("4", "3")));
    }

    @Test
    public void bumpHighlightAndMoveChangeTheThreadAndTellItsAuthor() throws Exception {
        login("moderator", "mod123");
        done((s, l, e) -> s.adminBumpPost(l, e, true, "2", "3", "Worth answering", "1", null));
        done((s, l, e) -> s.adminHighlightThread(l, e, "2", "3", "red"));
        // Moves thread 3 into News; repeating the move while it is already there is refused as
        // invalid.
        done((s, l, e) -> s.admin_move_thread(l, e, "3", "Wrong forum", "1", "3", null));
        assertEquals("admin_move_invalid", refused(TStatusWrapper.class, (s, l, e) -> s.admin_move_thread(l, e, "3", "Again", "0", "3", null)));

        // Thread 3 is looked for in News' list to prove the move took effect.
        TThreadWrapper news = ok((s, l, e) -> s.getThreadList(l, e, "3", "1", "0", "20", "", "", "", "", null));
        TThread moved = news.getThreadList().getThreads().stream().filter(t -> "3".equals(t.getTid())).findFirst()
                .orElseThrow(() -> new AssertionError("thread 3 not moved to News"));
        // The "red" highlight is expected to come back as that colour code.
        assertEquals("#E53935", moved.getHighlight().getColor_code());

        login("bob", "bob123");
        TPmWrapper inbox = ok((s, l, e) -> s.getPm(l, e, "1", "0", "20", "inbox", ""));
        // Moderation records arrive as announcements in the inbox, not as ordinary messages.
        List<String> records = inbox.getPmList().getAnnouncements().stream().map(p -> p.getSubject()).collect(Collectors.toList());
        assertTrue(records.toString(), records.contains("Moderation: bump"));
        assertTrue(records.toString(), records.contains("Moderation: move from General Chat to News & Current Affairs"));
    }

    @Test
    public void bannedPostIsMarkedAndAForumBanStopsTheMembersReplies() throws Exception {
        login("moderator", "mod123");
        // Bans post 4, demo's reply in thread 1.
        done((s, l, e) -> s.banPost(l, e, "1", "1", new ArrayList<>(List.of("4")), "Abusive language", "0", null));
        done((s, l, e) -> s.adminBanMemberByFid(l, e, "1", "4", "1", "1", "Abusive language", null));
        done((s, l, e) -> s.adminBanMemberByFid(l, e, "1", "2", "1", "1", "Abusive language", null));
        // A member ban through adminBanMember is beyond the moderator's rights and is refused.
        assertEquals("admin_nopermission", refused(TStatusWrapper.class,
                (s, l, e) -> s.adminBanMember(l, e, "4", "1", "demo", "Abusive language", null)));

        login("demo", "demo123");
        TPostListWrapper posts = ok((s, l, e) -> s.getPostList(l, e, "1", "1", "", "10", "", "4"));
        TPost banned = posts.getPost().stream().filter(p -> "4".equals(p.getPid())).findFirst().orElseThrow(AssertionError::new);
        // The banned post stays in the list but carries banPost "1".
        assertEquals("1", banned.getBanPost());
        // Demo's reply in General Chat (fid 2) is refused after the forum ban.
        assertEquals("post_forum_nopermission", refused(TReplyPostWrapper.class, reply("1", "2")));
        // Demo is no moderator, so closing a thread is refused.
        assertEquals("admin_nopermission", refused(TStatusWrapper.class,
                (s, l, e) -> s.adminCloseThread(l, e, true, "2", "2", "Off topic", "0", null)));

        login("alice", "alice123"); // the forum picker's line for her banned forum, though her uid is 4
        String msg = soldelia.forum.util.forum.ForumsFun.bannedMsg("2", true);
        // The banned-forum line must start with "Banned until ", followed by an end time.
        assertTrue(msg, msg != null && msg.startsWith("Banned until "));
    }
}

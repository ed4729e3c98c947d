/*
 * Checks reading forums and threads, posting, editing, polls, reactions and reports against the
 * seeded local server. The helpers at the top wrap getThreadList and getPostList, and lastPost
 * finds one post by pid in a post list. Writes are checked by reading back through those helpers,
 * so each test shows the server stored what the screens sent. Tests that post log in as demo
 * first. Refusals are asserted by the status code the server returns.
 */
package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TCreatePostWrapper;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPolloptions;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostEditWrapper;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TReportCategoryWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TThreadWrapper;

/**
 * Reading forums and threads, posting and the post actions (jobs C1, C2, C4, C5, D1, D2, D3), as the thread list,
 * post list, editor and report screens call them. Seed: General Chat is fid 2; thread 1 has 26 posts and is pinned,
 * thread 3 is bob's, thread 7 and the poll thread 11 ("Poll: tea or coffee?") are demo's.
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceForumTest extends ForumServiceTestBase {

    /**
     * Reduces threads to their subjects, so lists can be compared with List.equals or searched
     * with contains.
     */
    private static List<String> subjects(List<TThread> threads) {
        return threads.stream().map(TThread::getSubject).collect(Collectors.toList());
    }

    private static TThreadList forum(String fid) throws Exception {
        // Loads the first page of a forum's threads, with the remaining arguments passed as given.
        TThreadWrapper w = ok((s, l, e) -> s.getThreadList(l, e, fid, "1", "0", "20", "", "", "", "", null));
        return w.getThreadList();
    }

    private static TPostListWrapper posts(String tid, String page, String pid) throws Exception {
        // Pages hold 10 posts, as the 10 asserted at 548 shows. The pid is passed along to the
        // call.
        return ok((s, l, e) -> s.getPostList(l, e, tid, page, "", "10", "", pid));
    }

    private static TPost lastPost(String tid, String pid) throws Exception {
        List<TPost> list = posts(tid, "1", pid).getPost();
        // Fails with AssertionError when the pid is not in the returned list.
        return list.stream().filter(p -> p.getPid().equals(pid)).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void forumThreadListKeepsStickyThreadsApart() throws Exception {
        TThreadList list = forum("2");
        assertTrue(subjects(list.getThreads()).toString(), subjects(list.getThreads()).contains("What are you reading this week?"));
        // The pinned thread comes back only in the pin-top list.
        assertEquals(List.of("Welcome to the forum!"), subjects(list.getPinTopThread()));
        // The pinned thread is absent from the normal list, so the two lists never show it twice.
        assertTrue(!subjects(list.getThreads()).contains("Welcome to the forum!"));
    }

    @Test
    public void threadPostsComePageByPageAndEndWithAnError() throws Exception {
        TPostListWrapper first = posts("1", "1", "");
        assertEquals("Welcome to the forum!", first.getThread().getSubject());
        assertEquals(10, first.getPost().size());
        assertEquals("1", first.getPost().get(0).getNumber());
        // Thread 1 has 26 posts at 10 a page: page 1 holds 1–10, page 3 holds 21–26, and page 4 is
        // past the end.
        TPostListWrapper last = posts("1", "3", "");
        assertEquals(List.of("21", "22", "23", "24", "25", "26"),
                last.getPost().stream().map(TPost::getNumber).collect(Collectors.toList()));
        assertEquals("postlist_index_out_of_bound",
                refused(TPostListWrapper.class, (s, l, e) -> s.getPostList(l, e, "1", "4", "", "10", "", "")));
    }

    @Test
    public void newThreadIsThenInTheForumsListAndAnEmptyOneIsRefused() throws Exception {
        loginDemo();
        // Posts into fid 2, General Chat, with a subject and message and no photos or poll.
        TCreatePostWrapper made = ok((s, l, e) -> s.createPost(l, e,
                null, "2", "2", null, "A thread from the test", "Does it show up in the list?", false, null, "", "", "", null));
        assertNotNull(made.getTid());
        TThread listed = forum("2").getThreads().stream().filter(t -> made.getTid().equals(t.getTid())).findFirst().orElse(null);
        assertNotNull("new thread not in the forum's list", listed);
        assertEquals("A thread from the test", listed.getSubject());
        // A message of a single space counts as empty and is refused with post_sm_isnull.
        assertEquals("post_sm_isnull", refused(TCreatePostWrapper.class, (s, l, e) -> s.createPost(l, e,
                null, "2", "", null, "Empty thread", " ", false, null, "", "", "", null)));
    }

    @Test
    public void newThreadWithPollCarriesItsOptions() throws Exception {
        loginDemo();
        TPoll poll = new TPoll();   // as PostCreateFragment fills it
        // Options are one per line. The trailing newline adds no third option, as the assert below
        // expects exactly Red and Blue.
        poll.setPolloptionsStr("Red\nBlue\n");
        poll.setMultiple("0");
        poll.setMaxchoices("");
        poll.setExpiration("7");
        poll.setVisiblepoll("1");
        TCreatePostWrapper made = ok((s, l, e) -> s.createPost(l, e,
                null, "2", "", null, "Which colour?", "Pick one please", false, poll, "", "", "", null));
        // The poll is read back from the new thread's first page.
        TPoll shown = posts(made.getTid(), "1", "").getPoll();
        assertNotNull("thread has no poll", shown);
        assertEquals(List.of("Red", "Blue"), shown.getPolloptions().stream().map(TPolloptions::getValue).collect(Collectors.toList()));
    }

    @Test
    public void replyAndQuoteAreThenInTheThread() throws Exception {
        loginDemo();
        // The first post of bob's thread 3 is the one quoted below.
        String firstPid = posts("3", "1", "").getPost().get(0).getPid();
        TQuoteWrapper quote = ok((s, l, e) -> s.quotePost(l, e, "3", firstPid));
        assertTrue(quote.getHtmlMessage(), quote.getHtmlMessage().contains("I can't find the setting."));

        // The ":)" should come back as the smile image, and the taguid tag as a link to uid 4,
        // alice.
        TReplyPostWrapper reply = ok((s, l, e) -> s.replyPost(l, e, null, "3", "", "Plain reply from the test :) [taguid=4]alice[/taguid]", false, "4", ""));
        TReplyPostWrapper quoted = ok((s, l, e) -> s.replyPost(l, e, null, "3", "",
                quote.getMessage() + "Quoting reply from the test", false, "4", firstPid));
        String plain = lastPost("3", reply.getPid()).getContent();
        assertTrue(plain, plain.contains("Plain reply from the test <img src=\"") && plain.contains("/static/smilies/smile.png\" />"));
        assertTrue(plain, plain.contains("/space.php?uid=4\">alice</a>")); // the tagged member links to his profile
        TPost q = lastPost("3", quoted.getPid());
        assertTrue(q.getContent(), q.getContent().contains("Quoting reply from the test"));
        // Splitting on the quoted sentence with limit -1 gives 2 pieces when it occurs exactly
        // once, and 3 if it were doubled.
        assertEquals(q.getContent(), 2, q.getContent().split("I can't find the setting.", -1).length); // the quote shows once
        // The reply is flagged as a quote post.
        assertEquals("1", q.getIsQuotePost());
    }

    @Test
    public void editedPostShowsItsNewText() throws Exception {
        loginDemo();
        String pid = posts("7", "1", "").getPost().get(0).getPid();
        TPostEditWrapper before = ok((s, l, e) -> s.getPostForEdit(l, e, "7", pid));
        // The edit form returns the raw message, not the rendered HTML.
        assertEquals("Which would you pick?", before.getPost().getMessage());
        TStatusWrapper done = ok((s, l, e) -> s.editPost(l, e, null, "2", "7", pid, "", null,
                before.getPost().getSubject(), "Which would you pick? Edited by the test.", false, new ArrayList<>(), "", "", "", new ArrayList<>()));
        // The new text is read back through the post list.
        assertTrue(lastPost("7", pid).getContent().contains("Edited by the test."));
    }

    @Test
    public void newThreadsPhotosStandWhereTheirTagsStandAndAnEditKeepsThem() throws Exception {
        loginDemo();
        ArrayList<TAttachment> photos = new ArrayList<>();
        for (String id : new String[] {"1", "2"}) {   // the editor's local ids, [local]id[/local] in the text
            java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), id + ".jpg");
            // Three bytes are enough for each local photo file the upload reads.
            java.nio.file.Files.write(f.toPath(), new byte[] {1, 2, 3});
            TAttachment a = new TAttachment();
            a.setId(id);
            a.setImagePath(f.getPath());
            photos.add(a);
        }
        TCreatePostWrapper made = ok((s, l, e) -> s.createPost(l, e,
                photos, "2", "", null, "Two photos", "Before [local]1[/local] between [local]2[/local] after", false, null, "", "", "", null));
        TPost first = posts(made.getTid(), "1", "").getPost().get(0);
        String pic = "<a [^>]*><img [^>]*></a>";
        // Each tag becomes a linked image in place, with the surrounding text kept in order.
        assertTrue(first.getContent(), first.getContent().matches("Before " + pic + " between " + pic + " after"));
        TPostEditWrapper edit = ok((s, l, e) -> s.getPostForEdit(l, e, made.getTid(), first.getPid()));
        String tagged = edit.getPost().getMessage();   // the forum's own tags, which the editor shows as the pictures
        // The edit form turns the local tags into attachimg tags with the server's numeric ids.
        assertTrue(tagged, tagged.matches("Before \\[attachimg\\]\\d+\\[/attachimg\\] between \\[attachimg\\]\\d+\\[/attachimg\\] after"));
        assertEquals(2, edit.getPost().getAttachments().size());
        TStatusWrapper saved = ok((s, l, e) -> s.editPost(l, e, null, "2", made.getTid(), first.getPid(), "", null,
                "Two photos", tagged + " edited", false, new ArrayList<>(), "", "", "", new ArrayList<>()));
        // Saving the tagged text plus " edited" renders the same two pictures in the same places,
        // followed by " edited".
        assertEquals(first.getContent() + " edited", lastPost(made.getTid(), first.getPid()).getContent());
    }

    @Test
    public void pollVoteCountsOnceAndASecondIsRefused() throws Exception {
        loginDemo();
        // Votes for option "3", which the reply lists at index 2 as "Neither", with its count now
        // 1.
        TPollWrapper voted = ok((s, l, e) -> s.vote(l, e, "2", "11", List.of("3")));
        TPolloptions neither = voted.getPoll().getPolloptions().get(2);
        assertEquals("Neither", neither.getValue());
        assertEquals("1", neither.getVotes());
        // Any second vote in the same poll is refused with thread_poll_voted, even for a different
        // option.
        assertEquals("thread_poll_voted", refused(TPollWrapper.class, (s, l, e) -> s.vote(l, e, "2", "11", List.of("1"))));
    }

    @Test
    public void reactionOnAPostIsThenShownAsMine() throws Exception {
        loginDemo();
        String pid = posts("4", "1", "").getPost().get(0).getPid();
        TStatusWrapper done = ok((s, l, e) -> s.updatePostReaction(l, e, pid, "love", "4"));
        // The member's own reaction shows on the post when it is reloaded.
        assertEquals("love", lastPost("4", pid).getPostReaction().getReactionByUser());
    }

    @Test
    public void reportingAPostTwiceIsRefused() throws Exception {
        loginDemo();
        TReportCategoryWrapper cats = ok((s, l, e) -> s.getReportCategory(l, e));
        // The first category the server offers is used for both reports.
        String cat = cats.getReportCategorie().get(0).getId();
        String pid = posts("5", "1", "").getPost().get(0).getPid();
        TStatusWrapper done = ok((s, l, e) -> s.reportPost(l, e, "5", pid, "Looks like spam", cat, ""));
        assertEquals("report_post_succeed", done.getStatus().getCode());
        // A second report of the same post by the same member is refused with
        // report_post_duplicate.
        assertEquals("report_post_duplicate", refused(TStatusWrapper.class, (s, l, e) -> s.reportPost(l, e, "5", pid, "Again", cat, "")));
    }
}

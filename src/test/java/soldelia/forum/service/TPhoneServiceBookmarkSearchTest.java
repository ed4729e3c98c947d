/*
 * Checks bookmarks, subscriptions and the search calls against the seeded local server, logging in
 * as demo only where the member's own data is involved. Each call goes through ok or refused from
 * the base class, which waits on the main looper for Volley's reply. bookmarked reloads page 1 of
 * the thread bookmarks through BookmarksFun every time it is called, so each assert sees the
 * server's current state. Refusals are asserted by the status code the server returns.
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
import soldelia.forum.dto.TMyBookmark;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.forum.BookmarksFun;

/**
 * Bookmarks and subscriptions (job H2) as the thread screen and the bookmarks screen (BookmarksFun) call them, and
 * search of threads, posts in a thread and users (job E1) as SearchFragment calls it. Seed: demo has bookmarked
 * thread 2; thread 1 has replies "Following this thread."; thread 4 is "City opens new harbour ferry line".
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceBookmarkSearchTest extends ForumServiceTestBase {

    /** The bookmarked threads as the bookmarks screen loads them. */
    private static TThread bookmarked(String tid) throws Exception {
        // One-element arrays let the callback lambda write results the method then reads.
        TMyBookmark[] out = new TMyBookmark[1];
        boolean[] done = new boolean[1];
        // The Kotlin callback must return Unit. A separate done flag is used because the callback
        // could deliver null, and the assert below reports that case.
        BookmarksFun.INSTANCE.getBookmarksData("thread", 1, b -> { out[0] = b; done[0] = true; return kotlin.Unit.INSTANCE; }, null);
        waitUntil(() -> done[0], 20000);
        assertNotNull("bookmarks did not load", out[0]);
        // Returns null when the thread is not bookmarked, so callers check it with assertNotNull.
        return out[0].getThread().stream().filter(t -> tid.equals(t.getTid())).findFirst().orElse(null);
    }

    @Test
    public void bookmarkedThreadIsThenInMyBookmarks() throws Exception {
        loginDemo();
        // Bookmarks thread 4 for demo; the reply's status code shows it was added.
        TStatusWrapper added = ok((s, l, e) -> s.addMyBookmark(l, e, "thread", "4", "", "", "0"));
        assertEquals("my_bookmarks_add_succeed", added.getStatus().getCode());
        TThread t = bookmarked("4");
        assertNotNull("thread 4 not in my bookmarks", t);
        assertEquals("City opens new harbour ferry line", t.getSubject());
    }

    @Test
    public void subscriptionOfABookmarkShowsInMyBookmarks() throws Exception {
        loginDemo();
        // A mutable ArrayList holding the tid, as the subscribe and unsubscribe calls take it.
        ArrayList<String> tids = new ArrayList<>(List.of("2"));
        TStatusWrapper on = ok((s, l, e) -> s.subscribeMyBookmark(l, e, tids, "1"));
        // After subscribing with "1", the bookmark for thread 2 reads "1" both as subscribed and
        // as author-only.
        assertEquals("1", bookmarked("2").getSubscribed());
        assertEquals("1", bookmarked("2").getIsSubscribeAuthorOnly());
        // Unsubscribing is checked only on the subscribed field, which goes back to "0".
        TStatusWrapper off = ok((s, l, e) -> s.unSubscribeMyBookmark(l, e, tids));
        assertEquals("0", bookmarked("2").getSubscribed());
    }

    @Test
    public void keywordSearchFindsThreads() throws Exception {
        // By the seed only thread 4's subject contains "ferry", so the list holds exactly that
        // subject.
        TSearchWrapper found = ok((s, l, e) -> s.getSearchList_KeywordOnly(l, e, "ferry", "most_relevant", null, null, null, null, "", null));
        List<String> subjects = found.getSearchThreads().getThread().stream().map(TThread::getSubject).collect(Collectors.toList());
        assertEquals(List.of("City opens new harbour ferry line"), subjects);
        // The search screen's hot keywords: an empty text by most_relevant, answered without an error.
        TSearchWrapper hot = ok((s, l, e) -> s.getSearchList_KeywordOnly(l, e, "", "most_relevant", null, null, null, null, null, null));
        // The hot keywords come back as suggestions, so an empty search still yields a non-empty
        // list.
        assertTrue(String.valueOf(hot.getSuggestKeywords()), hot.getSuggestKeywords().size() > 0);
    }

    @Test
    public void searchInAThreadFindsItsPosts() throws Exception {
        // Searches thread 1 for "following". Every hit must contain the seeded "Following this
        // thread.", so the lowercase query matches the capitalised text.
        TSearchWrapper found = ok((s, l, e) -> s.getSearchList_ListPosts(l, e, "following", "1"));
        List<TPost> posts = found.getSearchPosts().getPosts();
        assertTrue(posts.size() > 0);
        for (TPost p : posts) assertTrue(p.getContent(), p.getContent().contains("Following this thread."));
        // The thread info in the reply names the thread that was searched.
        assertEquals("1", found.getSearchPosts().getThreadInfo().getTid());
    }

    @Test
    public void userSearchFindsTheMemberAndTheirThreads() throws Exception {
        // A user search returns the member itself together with their threads.
        TSearchWrapper found = ok((s, l, e) -> s.getSearchList_UserNameOnly(l, e, "alice"));
        assertEquals("alice", found.getSearchUser().getUsername());
        List<String> subjects = found.getSearchThreads().getThread().stream().map(TThread::getSubject).collect(Collectors.toList());
        assertTrue(subjects.toString(), subjects.contains("Sunset at the pier"));
    }

    @Test
    public void searchWithNoMatchIsRefused() throws Exception {
        // A search with no hits comes back as an error carrying search_nomatch, not as an empty
        // list, so it goes through refused.
        assertEquals("search_nomatch", refused(TSearchWrapper.class,
                (s, l, e) -> s.getSearchList_KeywordOnly(l, e, "zebra quantum", "most_relevant", null, null, null, null, "", null)));
    }
}

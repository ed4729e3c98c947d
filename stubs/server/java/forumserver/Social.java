// Stands in for the forum's API server (for local runs and tests): bookmarks, follows, buddies, blocks and member histories.
package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** my/* lists and their add/delete actions, member/member_threads|posts, achievement/*, avatar_overlay/*. */
final class Social {
    private Social() {}

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("my/my_bookmarks", Social::bookmarks);
        r.put("my/my_bookmarks_add", c -> {
            Store.Member me = c.user();
            if ("post".equals(c.s("type"))) {
                Store.Post p = c.st.posts.get(c.i("pid", 0));
                if (p == null) throw Ctx.err("post_nonexistence", "This post does not exist.");
                Forums.viewableThread(c, p.tid);
                me.bookmarkPosts.add(p.pid);
            } else {
                Store.Topic t = Forums.viewableThread(c, c.i("tid", 0));
                me.bookmarkThreads.add(t.tid);
                me.subscribed.add(t.tid);
                if (c.flag("subscribe_author_only")) me.subscribedAuthorOnly.add(t.tid);
            }
            c.ok("my_bookmarks_add_succeed", "Bookmarked.");
            return null;
        });
        r.put("my/my_bookmarks_delete", c -> {
            Store.Member me = c.user();
            boolean post = "post".equals(c.s("type"));
            for (String id : c.arr("delete")) {
                Integer n = parse(id);
                if (n == null) continue;
                if (post) {
                    me.bookmarkPosts.remove(n);
                } else {
                    me.bookmarkThreads.remove(n);
                    me.subscribed.remove(n);
                    me.subscribedAuthorOnly.remove(n);
                }
            }
            return null;
        });
        r.put("my/my_bookmarks_subscribe", c -> {
            Store.Member me = c.user();
            for (String id : c.arr("tidlist")) {
                Integer n = parse(id);
                if (n == null || !c.st.threads.containsKey(n)) continue;
                if (me.subscribed.add(n)) c.st.mission(me, "subscribe");
                if (c.flag("subscribe_author_only")) me.subscribedAuthorOnly.add(n);
                else me.subscribedAuthorOnly.remove(n);
            }
            return null;
        });
        r.put("my/my_bookmarks_unsubscribe", c -> {
            Store.Member me = c.user();
            for (String id : c.arr("tidlist")) {
                Integer n = parse(id);
                if (n == null) continue;
                me.subscribed.remove(n);
                me.subscribedAuthorOnly.remove(n);
            }
            return null;
        });
        r.put("my/my_follows_add", c -> {
            Store.Member me = c.user();
            Store.Member other = target(c, c.i("newfollowid", 0));
            if (other.uid == me.uid) throw Ctx.err("follow_self", "You cannot follow yourself.");
            if (me.follows.add(other.uid)) {
                c.st.mission(me, "follow");
                c.st.notify(other.uid, "new_fan", me.username + " started following you", c.i("followtid", 0), c.i("followfid", 0), me.uid, true);
            }
            c.ok("my_follows_add_succeed", "You are now following " + other.username + ".");
            return null;
        });
        r.put("my/my_follows_delete", c -> {
            Store.Member me = c.user();
            for (String id : c.arr("delete")) {
                Integer n = parse(id);
                if (n != null) me.follows.remove(n);
            }
            return null;
        });
        r.put("my/my_follows", c -> {
            Store.Member me = c.user();
            List<Object> list = new ArrayList<>();
            for (int uid : me.follows) {
                Store.Member m = c.st.member(uid);
                if (m != null) list.add(followItem(c, m));
            }
            return Json.o("my_follows", Json.o("follows", list));
        });
        r.put("my/my_fans", c -> {
            Store.Member me = c.user();
            List<Object> list = new ArrayList<>();
            for (Store.Member m : c.st.members.values()) if (!m.deleted && m.follows.contains(me.uid)) list.add(followItem(c, m));
            return Json.o("my_fans", Json.o("fans", list));
        });
        r.put("my/my_buddylist", c -> {
            Store.Member me = c.user();
            List<Object> list = new ArrayList<>();
            for (int uid : me.buddies) {
                Store.Member m = c.st.member(uid);
                if (m != null) list.add(buddy(c, m));
            }
            return Json.o("my_buddylist", Json.o("buddylist", Forums.page(c, list, 50), "page", c.s("page", "1")));
        });
        r.put("my/my_buddylist_add", c -> {
            Store.Member me = c.user();
            Store.Member other = target(c, c.i("newbuddyid", 0));
            if (other.uid == me.uid) throw Ctx.err("buddy_self", "You cannot add yourself.");
            me.buddies.add(other.uid);
            return null;
        });
        r.put("my/my_buddylist_delete", c -> {
            Store.Member me = c.user();
            for (String id : c.arr("delete")) {
                Integer n = parse(id);
                if (n != null) me.buddies.remove(n);
            }
            return null;
        });
        r.put("my/my_blocks", c -> {
            Store.Member me = c.user();
            List<Object> list = new ArrayList<>();
            for (int uid : me.blocks) {
                Store.Member m = c.st.member(uid);
                if (m == null) continue;
                list.add(Json.o("uid", String.valueOf(m.uid), "username", m.username, "avatar", Views.avatar(c, m),
                        "badge", "", "badge_url", "", "online", "0", "is_blocked", "1"));
            }
            return Json.o("my_blocks", Json.o("block_list", list));
        });
        r.put("my/my_blocks_add", c -> {
            Store.Member me = c.user();
            Store.Member other = target(c, c.i("uid", 0));
            if (other.uid == me.uid) throw Ctx.err("block_self", "You cannot block yourself.");
            me.blocks.add(other.uid);
            me.follows.remove(other.uid);
            me.buddies.remove(other.uid);
            c.ok("my_blocks_add_succeed", other.username + " is blocked.");
            return null;
        });
        r.put("my/my_blocks_delete", c -> {
            c.user().blocks.remove(c.i("uid", 0));
            return null;
        });
        r.put("my/my_threads", c -> Json.o("my_threads", threadsOf(c, c.user())));
        r.put("member/member_threads", c -> Json.o("member_threads", threadsOf(c, other(c))));
        r.put("my/my_posts", c -> Json.o("my_posts", postsOf(c, c.user())));
        r.put("member/member_posts", c -> Json.o("my_posts", postsOf(c, other(c))));
        r.put("my/my_polls", c -> {
            Store.Member me = c.user();
            return Json.o("my_polls", Json.o("threads", Forums.page(c, Forums.threads(c, t -> t.poll != null && t.authorUid == me.uid,
                    Forums.byLastpost()), 20), "page", c.s("page", "1")));
        });
        r.put("my/my_join_polls", c -> {
            Store.Member me = c.user();
            return Json.o("my_join_polls", Json.o("threads", Forums.page(c, Forums.threads(c,
                    t -> t.poll != null && t.poll.votes.containsKey(me.uid), Forums.byLastpost()), 20), "page", c.s("page", "1")));
        });
        r.put("achievement/list_achievements", Social::achievements);
        r.put("achievement/use_app_time", c -> {
            if (c.me != null) c.me.useAppSeconds += Math.max(0, c.i("second", 0));
            return null;
        });
        r.put("avatar_overlay/get_overlay", c -> {
            List<Object> tabs = new ArrayList<>();
            String[][] t = {{"1", "Seasons", "spring,summer,autumn,winter"}, {"2", "Frames", "gold,silver"}};
            for (String[] tab : t) {
                List<Object> overlays = new ArrayList<>();
                for (String o : tab[2].split(",")) {
                    overlays.add(Json.o("overlay_id", o, "overlayname", o, "tab_id", tab[0],
                            "overlayimage", c.base + "/static/overlays/" + o + ".png", "overlayicon", c.base + "/static/overlays/" + o + "_icon.png",
                            "original_avatar", c.me == null ? "" : Views.avatar(c, c.me)));
                }
                tabs.add(Json.o("tab_id", tab[0], "tabtitle", tab[1], "tabdesc", tab[1] + " frames for your avatar",
                        "tabimage", c.base + "/static/overlays/tab" + tab[0] + ".png", "tabavailable", "1", "overlaylist", overlays));
            }
            return Json.o("tablist", tabs);
        });
        r.put("avatar_overlay/set_overlay", c -> {
            Store.Member me = c.user();
            me.overlayId = c.s("overlay_id");
            me.overlayTab = me.overlayId.isEmpty() ? "" : c.s("tab_id");
            return null;
        });
    }

    static Integer parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Store.Member target(Ctx c, int uid) {
        Store.Member m = c.st.member(uid);
        if (m == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
        return m;
    }

    static Store.Member other(Ctx c) {
        Store.Member m = c.i("uid", 0) > 0 ? c.st.member(c.i("uid", 0)) : null;
        if (m == null) m = c.st.byName(c.s("username"));
        if (m == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
        return m;
    }

    static Map<String, Object> followItem(Ctx c, Store.Member m) {
        Store.Topic last = null;
        for (Store.Topic t : c.st.threads.values()) if (t.authorUid == m.uid && !t.removed && (last == null || t.lastpost > last.lastpost)) last = t;
        return Json.o("uid", String.valueOf(m.uid), "username", m.username, "avatar", Views.avatar(c, m),
                "groupid", String.valueOf(m.groupid), "grouptitle", Views.grouptitle(m.groupid), "badge", "", "badge_url", "",
                "has_followed", Views.b(c.me.follows.contains(m.uid)), "is_follow", Views.b(c.me.follows.contains(m.uid)),
                "is_blocked", Views.b(c.me.blocks.contains(m.uid)), "is_new", "0", "is_vip", "0", "status", "1",
                "total_follows", String.valueOf(Views.fans(c.st, m.uid)),
                "active_fid", last == null ? "" : String.valueOf(last.fid),
                "active_fname", last == null ? "" : c.st.forums.get(last.fid).name);
    }

    static Map<String, Object> buddy(Ctx c, Store.Member m) {
        return Json.o("uid", String.valueOf(m.uid), "username", m.username, "avatar", Views.avatar(c, m),
                "grouptitle", Views.grouptitle(m.groupid), "is_vip", "0", "online", "1", "badge", "", "badge_url", "");
    }

    static Map<String, Object> threadsOf(Ctx c, Store.Member m) {
        List<Object> all = Forums.threads(c, t -> t.authorUid == m.uid, Forums.byLastpost());
        List<Object> page = Forums.page(c, all, Forums.setting(c, "my_perpage", 20));
        return Json.o("threads", page, "total_threads", String.valueOf(all.size()), "page", c.s("page", "1"),
                "from", "1", "to", String.valueOf(page.size()), "lookup_all", "1");
    }

    static Map<String, Object> postsOf(Ctx c, Store.Member m) {
        List<Store.Post> mine = new ArrayList<>();
        for (Store.Post p : c.st.posts.values()) {
            if (p.authorUid != m.uid || p.first) continue;
            Store.Topic t = c.st.threads.get(p.tid);
            if (t.removed || !Views.canView(c.me, c.st.forums.get(t.fid))) continue;
            mine.add(0, p);
        }
        List<Object> all = new ArrayList<>();
        for (Store.Post p : mine) {
            Store.Topic t = c.st.threads.get(p.tid);
            Map<String, Object> th = Views.thread(c, t);
            th.put("pid", String.valueOf(p.pid));
            th.put("message", Views.excerpt(p.message, 120));
            th.put("dateline", String.valueOf(p.dateline));
            th.put("dateline_str", Store.date(p.dateline));
            th.put("post", List.of(Views.post(c, t, p)));
            all.add(th);
        }
        List<Object> page = Forums.page(c, all, Forums.setting(c, "my_perpage", 20));
        return Json.o("posts", page, "total_posts", String.valueOf(all.size()), "page", c.s("page", "1"),
                "from", "1", "to", String.valueOf(page.size()), "lookup_all", "1");
    }

    static Map<String, Object> bookmarks(Ctx c) {
        Store.Member me = c.user();
        Set<Integer> tids = me.bookmarkThreads;
        List<Object> threads = Forums.threads(c, t -> tids.contains(t.tid), Forums.byLastpost());
        List<Object> posts = new ArrayList<>();
        for (int pid : me.bookmarkPosts) {
            Store.Post p = c.st.posts.get(pid);
            if (p == null) continue;
            Store.Topic t = c.st.threads.get(p.tid);
            if (t.removed || !Views.canView(me, c.st.forums.get(t.fid))) continue;
            posts.add(Views.post(c, t, p));
        }
        boolean post = "post".equals(c.s("type"));
        List<Object> page = Forums.page(c, post ? posts : threads, Forums.setting(c, "my_perpage", 20));
        return Json.o("my_bookmarks", Json.o("threads", post ? new ArrayList<>() : page, "posts", post ? page : new ArrayList<>(),
                "total_threads", String.valueOf(threads.size()), "total_posts", String.valueOf(posts.size()),
                "page", c.s("page", "1"), "to", String.valueOf(page.size())));
    }

    static Map<String, Object> achievements(Ctx c) {
        Store.Member m = c.i("uid", 0) > 0 ? c.st.member(c.i("uid", 0)) : c.user();
        if (m == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
        List<Object> list = achievementList(c, m, false);
        int done = achievementList(c, m, true).size();
        return Json.o("list_achievements", list, "completed_achievement_count", String.valueOf(done),
                "progressing_achievement_count", String.valueOf(list.size() - done),
                "completed_percentage", String.valueOf(done * 100 / list.size()));
    }

    /** The member's achievements, or only the completed ones (my_info's completed_achievements). */
    static List<Object> achievementList(Ctx c, Store.Member m, boolean completedOnly) {
        Object[][] defs = {
            {"1", "First thread", "Start your first thread", 1, Views.threadCount(c.st, m.uid)},
            {"2", "Chatterbox", "Write 10 posts", 10, Views.postCount(c.st, m.uid)},
            {"3", "Popular", "Get 3 followers", 3, Views.fans(c.st, m.uid)},
            {"4", "Collector", "Bookmark 5 threads", 5, m.bookmarkThreads.size()},
            {"5", "Regular", "Use the app for an hour", 3600, m.useAppSeconds},
        };
        List<Object> list = new ArrayList<>();
        for (Object[] d : defs) {
            int aim = (Integer) d[3], have = Math.min((Integer) d[4], aim);
            boolean ok = have >= aim;
            if (completedOnly && !ok) continue;
            int holders = 0;
            list.add(Json.o("id", d[0], "name", d[1], "aim", d[2], "achieved", Views.b(ok), "active", "1",
                    "achieve_count", String.valueOf(aim), "progress_count", String.valueOf(have),
                    "achieve_datetime", ok ? Store.date(Store.now()) : "", "achieved_user_count", String.valueOf(holders),
                    "on_icon", c.base + "/static/achievements/" + d[0] + "_on.png", "off_icon", c.base + "/static/achievements/" + d[0] + "_off.png"));
        }
        return list;
    }
}

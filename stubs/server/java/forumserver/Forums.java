// Stands in for the forum's API server (for local runs and tests): forums, threads, posts, home feeds and search.
package forumserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/** forum/*, thread/*, post/*, home/*, hottopics/*, search/*, personalize/*, post_reaction/*, viewthread_progress/*. */
final class Forums {
    private Forums() {}

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("forum/forum_details", c -> {
            Store.Forum f = viewableForum(c, c.i("fid", 0));
            Map<String, Object> fd = Views.forum(c, f, true);
            fd.put("navigation", Views.navigation(c, f));
            return Json.o("forum_details", fd, "user_default_thread_mode_all", "0", "expiryTime", (Store.now() + 300) * 1000L);
        });
        r.put("forum/list_thread", Forums::listThread);
        r.put("forum/list_latest_thread", c -> Json.o("list_latest_thread", page(c, threads(c, t -> true, byLastpost()), 20)));
        r.put("forum/list_group_hottopics", c -> Json.o("list_group_hottopics", page(c, threads(c, t -> true, byHot()), 20)));
        r.put("forum/extended_reading", c -> {
            int fid = c.i("fid", 0), tid = c.i("tid", 0);
            Store.Forum f = c.st.forums.get(fid);
            int gid = f == null ? -1 : f.gid;
            return Json.o("list_extended_reading", limit(threads(c, t -> t.fid == fid && t.tid != tid, byHot()), 5),
                    "list_related_extended_reading",
                    limit(threads(c, t -> c.st.forums.get(t.fid).gid == gid && t.fid != fid && t.tid != tid, byHot()), 5));
        });
        r.put("thread/view", c -> viewThread(c, false));
        r.put("thread/view_thread_polling", c -> viewThread(c, true));
        r.put("thread/singlepost", c -> {
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            Store.Post p = postOf(c, t, c.i("pid", 0));
            return Json.o("post", Views.post(c, t, p), "thread", Views.thread(c, t));
        });
        r.put("thread/view_images", c -> Json.o("image", images(c, viewableThread(c, c.i("tid", 0)))));
        r.put("thread/edit", Forums::getForEdit);
        r.put("thread/quote", c -> {
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            Store.Post p = postOf(c, t, c.i("repquote", c.i("pid", 0)));
            Store.Member a = c.st.members.get(p.authorUid);
            String q = "[quote]" + (a == null ? "" : a.username) + ": " + Views.excerpt(p.message, 100) + "[/quote]\n";
            return Json.o("message", q, "html_message", Views.html(q).replaceAll("\\[quote\\](.*?)\\[/quote\\]", "<blockquote>$1</blockquote>"),
                    "thread", Views.thread(c, t));
        });
        r.put("thread/pinpost", c -> {
            Store.Member me = c.user();
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            Store.Post p = postOf(c, t, c.i("pid", 0));
            if (t.authorUid != me.uid && !Views.isMod(c.st, me, t.fid)) throw Ctx.err("thread_nopermission", "Only the thread author can pin a reply.");
            t.pinPid = t.pinPid == p.pid ? 0 : p.pid;
            c.ok(t.pinPid == 0 ? "pinpost_removed" : "pinpost_succeed", t.pinPid == 0 ? "The reply is no longer pinned." : "The reply is pinned.");
            return null;
        });
        r.put("thread/votepoll", Forums::vote);
        r.put("post/newthread", Forums::newThread);
        r.put("post/reply", Forums::reply);
        r.put("post/edit", Forums::edit);
        r.put("post/preview", c -> Json.o("message", Views.html(c.s("message"))));
        r.put("post/hiddenpostbyta_check", c -> {
            Store.Member me = c.user();
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            return Json.o("limit_reach", Views.b(hiddenByAuthor(c.st, t) >= 5 && t.authorUid == me.uid));
        });
        r.put("post/hiddenpostbyta", c -> {
            Store.Member me = c.user();
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            Store.Post p = postOf(c, t, c.i("pid", 0));
            if (t.authorUid != me.uid) throw Ctx.err("thread_nopermission", "Only the thread author can hide replies.");
            if (p.first) throw Ctx.err("post_hide_first", "The first post cannot be hidden.");
            if (!p.hiddenByAuthor && hiddenByAuthor(c.st, t) >= 5) throw Ctx.err("hiddenpostbyta_limit_reach", "You can hide at most 5 replies per thread.");
            p.hiddenByAuthor = !p.hiddenByAuthor;
            return null;
        });
        r.put("post/get_external_source", c -> {
            String url = c.need("url", "a link");
            String host = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#].*$", "");
            return Json.o("source", Json.o("url", url, "title", host, "description", url, "image", "",
                    "is_url_in_white_list", "0", "non_white_list_alert", Json.o("threadmode_change_message", "")));
        });
        r.put("post_reaction/update_post_reaction", c -> {
            Store.Member me = c.user();
            Store.Post p = c.st.posts.get(c.i("pid", 0));
            if (p == null) throw Ctx.err("post_nonexistence", "This post does not exist.");
            viewableThread(c, p.tid);
            String reaction = c.s("reaction");
            if (reaction.isEmpty() || reaction.equals(p.reactions.get(me.uid))) {
                p.reactions.remove(me.uid);
            } else {
                boolean fresh = !p.reactions.containsKey(me.uid);
                p.reactions.put(me.uid, reaction);
                if (fresh) {
                    c.st.mission(me, "reaction");
                    if (p.authorUid != me.uid) {
                        c.st.notify(p.authorUid, "reaction", me.username + " reacted to your post", p.tid,
                                c.st.threads.get(p.tid).fid, me.uid, true);
                    }
                }
            }
            return Json.o("post_reaction", Json.o("reaction_by_user", p.reactions.getOrDefault(me.uid, ""),
                    "reaction_list", Views.reactionList(p)));
        });
        r.put("viewthread_progress/get_progress", c -> {
            Store.Member m = c.me != null ? c.me : c.st.member(c.i("uid", 0));
            List<Object> list = new ArrayList<>();
            int tid = c.i("tid", 0);
            Map<String, Object> out = Json.o("progress", list);
            if (m != null) {
                int[] pr = m.progress.get(tid);
                if (pr != null) {
                    Map<String, Object> o = Json.o("tid", String.valueOf(tid), "pid", String.valueOf(pr[0]),
                            "floor_index", String.valueOf(pr[1]), "last_platform", "android");
                    list.add(o);
                    out.putAll(o);
                }
            }
            return out;
        });
        r.put("viewthread_progress/set_progress", c -> {
            Store.Member me = c.user();
            me.progress.put(c.i("tid", 0), new int[] {c.i("pid", 0), c.i("floorIndex", 0)});
            return null;
        });
        r.put("viewthread_progress/set_multi_progress", c -> {
            Store.Member me = c.user();
            Object parsed;
            try {
                parsed = Json.read(c.s("multi_progress", "[]"));
            } catch (RuntimeException e) {
                throw Ctx.err("param_invalid", "Bad progress list.");
            }
            if (parsed instanceof Map) parsed = ((Map<?, ?>) parsed).get("multi_progress");
            if (parsed instanceof List) {
                for (Object o : (List<?>) parsed) {
                    if (!(o instanceof Map)) continue;
                    Map<?, ?> m = (Map<?, ?>) o;
                    try {
                        int tid = Integer.parseInt(String.valueOf(m.get("tid")));
                        int pid = Integer.parseInt(String.valueOf(m.get("pid")));
                        Object fl = m.containsKey("floorIndex") ? m.get("floorIndex") : m.get("floor_index");
                        me.progress.put(tid, new int[] {pid, fl == null ? 0 : Integer.parseInt(String.valueOf(fl))});
                    } catch (NumberFormatException ignored) {
                        // skip bad entries
                    }
                }
            }
            return null;
        });
        r.put("usertag/search", c -> {
            String q = c.s("q").toLowerCase();
            Set<String> added = new LinkedHashSet<>(c.arr("added_uids"));
            List<Object> list = new ArrayList<>();
            for (Store.Member m : c.st.members.values()) {
                if (m.deleted || added.contains(String.valueOf(m.uid)) || (c.me != null && m.uid == c.me.uid)) continue;
                if (!q.isEmpty() && !m.username.toLowerCase().contains(q)) continue;
                list.add(Json.o("uid", String.valueOf(m.uid), "username", m.username, "avatar", Views.avatar(c, m), "is_vip", "0"));
                if (list.size() >= 20) break;
            }
            return Json.o("user_list", list);
        });
        r.put("ajax/reportpost_category", c -> {
            String[][] cats = {{"1", "Spam or advertising"}, {"2", "Abusive or hateful"}, {"3", "Off topic"}, {"4", "Other"}};
            List<Object> list = new ArrayList<>();
            for (String[] k : cats) list.add(Json.o("id", k[0], "name", k[1], "reason", k[1]));
            return Json.o("reportpost_category", list);
        });
        r.put("ajax/report_post", c -> {
            Store.Member me = c.user();
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            Store.Post p = postOf(c, t, c.i("pid", 0));
            for (Store.Report rp : c.st.reports) {
                if (rp.pid == p.pid && rp.uid == me.uid && !rp.handled) throw Ctx.err("report_post_duplicate", "You have already reported this post.");
            }
            Store.Report rp = new Store.Report();
            rp.pid = p.pid;
            rp.tid = t.tid;
            rp.uid = me.uid;
            rp.reason = c.s("reason");
            rp.category = c.s("reportpost_category");
            rp.dateline = Store.now();
            c.st.reports.add(rp);
            if (c.flag("hiddenpostbyta") && t.authorUid == me.uid && !p.first) p.hiddenByAuthor = true;
            for (Store.Member m : c.st.members.values()) {
                if (Views.isMod(c.st, m, t.fid)) {
                    Store.Pm pm = c.st.sendPm(0, m.uid, "Reported post in \"" + t.subject + "\"",
                            me.username + " reported post #" + p.number + ": " + rp.reason);
                    pm.announce = true;
                }
            }
            c.ok("report_post_succeed", "Thanks, the moderators will review this post.");
            return null;
        });
        r.put("search/list_search_threads", Forums::search);
        r.put("personalize/add_quicklink", c -> quicklinks(c, "add"));
        r.put("personalize/delete_quicklink", c -> quicklinks(c, "delete"));
        r.put("personalize/replace_quicklink", c -> quicklinks(c, "replace"));
        r.put("my/my_shares_add", c -> {
            Store.Topic t = viewableThread(c, c.i("tid", 0));
            t.shares++;
            if (c.me != null) c.st.mission(c.me, "share");
            return Json.o("data", Json.o("share_count", String.valueOf(t.shares)), "share_count", String.valueOf(t.shares));
        });
        Home.routes(r);
    }

    // ------------------------------------------------------------------ look-ups and lists

    static Store.Forum viewableForum(Ctx c, int fid) {
        Store.Forum f = c.st.forums.get(fid);
        if (f == null) throw Ctx.err("forum_nonexistence", "This forum does not exist.");
        if (!Views.canView(c.me, f)) {
            throw Ctx.err(c.me == null ? "not_loggedin" : "forum_nopermission", "You may not view this forum.");
        }
        return f;
    }

    static Store.Topic viewableThread(Ctx c, int tid) {
        Store.Topic t = c.st.threads.get(tid);
        if (t == null || (t.removed && !Views.isMod(c.st, c.me, t.fid))) throw Ctx.err("thread_nonexistence", "This thread does not exist or was removed.");
        Store.Forum f = c.st.forums.get(t.fid);
        if (!Views.canView(c.me, f)) throw Ctx.err("thread_nopermission", "You may not view this thread.");
        return t;
    }

    static Store.Post postOf(Ctx c, Store.Topic t, int pid) {
        Store.Post p = c.st.posts.get(pid);
        if (p == null || p.tid != t.tid) throw Ctx.err("post_nonexistence", "This post does not exist.");
        return p;
    }

    static Comparator<Store.Topic> byLastpost() {
        return Comparator.comparingLong((Store.Topic t) -> t.lastpost).reversed();
    }

    static Comparator<Store.Topic> byHot() {
        return Comparator.comparingLong((Store.Topic t) -> t.pids.size() * 10L + t.views
                + Math.max(0, 14 * 86400 - (Store.now() - t.lastpost)) / 3600).reversed();
    }

    /** Visible threads matching the filter, sorted; threads by members the session member blocks are left out. */
    static List<Store.Topic> threadList(Ctx c, Predicate<Store.Topic> filter, Comparator<Store.Topic> order) {
        List<Store.Topic> out = new ArrayList<>();
        for (Store.Topic t : c.st.threads.values()) {
            if (t.removed || !Views.canView(c.me, c.st.forums.get(t.fid))) continue;
            if (c.me != null && c.me.blocks.contains(t.authorUid)) continue;
            if (filter.test(t)) out.add(t);
        }
        out.sort(order);
        return out;
    }

    static List<Object> threads(Ctx c, Predicate<Store.Topic> filter, Comparator<Store.Topic> order) {
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : threadList(c, filter, order)) out.add(Views.thread(c, t));
        return out;
    }

    static List<Object> limit(List<Object> l, int n) {
        return l.size() <= n ? l : new ArrayList<>(l.subList(0, n));
    }

    static List<Object> page(Ctx c, List<Object> all, int defNum) {
        int num = Math.max(1, Math.min(100, c.i("num", defNum)));
        int page = Math.max(1, c.i("page", 1));
        int from = (page - 1) * num;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    static int setting(Ctx c, String name, int def) {
        try {
            return Integer.parseInt(c.st.settings.getOrDefault(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, Object> listThread(Ctx c) {
        Store.Forum f = viewableForum(c, c.i("fid", 0));
        int num = Math.max(1, Math.min(100, c.i("num", setting(c, "threads_perpage", 20))));
        int page = Math.max(1, c.i("page", 1));
        String filter = c.s("filter");
        int typeid = c.i("typeid", 0);
        String orderby = c.s("orderby", "lastpost");
        boolean asc = "asc".equalsIgnoreCase(c.s("ascdesc"));
        Set<Integer> fids = new LinkedHashSet<>();
        fids.add(f.fid);
        for (Store.Forum sf : c.st.forums.values()) if (sf.parent == f.fid) fids.add(sf.fid);
        Comparator<Store.Topic> order;
        switch (orderby) {
            case "dateline": order = Comparator.comparingLong(t -> t.dateline); break;
            case "replies": order = Comparator.comparingInt(t -> t.pids.size()); break;
            case "views": order = Comparator.comparingInt(t -> t.views); break;
            default: order = Comparator.comparingLong(t -> t.lastpost);
        }
        if (!asc) order = order.reversed();
        List<Store.Topic> pinned = new ArrayList<>();
        List<Store.Topic> normal = new ArrayList<>();
        for (Store.Topic t : threadList(c, t -> fids.contains(t.fid), order)) {
            if (typeid != 0 && t.typeid != typeid) continue;
            if ("digest".equals(filter) && !t.digest) continue;
            if ("poll".equals(filter) && t.poll == null) continue;
            if ("image".equals(filter) && c.st.posts.get(t.pids.get(0)).aids.isEmpty()) continue;
            (t.displayorder > 0 && filter.isEmpty() && typeid == 0 ? pinned : normal).add(t);
        }
        int from = (page - 1) * num;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < Math.min(normal.size(), from + num); i++) list.add(Views.thread(c, normal.get(i)));
        List<Object> top = new ArrayList<>();
        if (page == 1) for (Store.Topic t : pinned) top.add(Views.thread(c, t));
        Map<String, Object> tl = Json.o("threads", list, "displayorder_threads", top, "displayorder_threads_total", String.valueOf(pinned.size()),
                "total", String.valueOf(normal.size()), "real_total", String.valueOf(normal.size()),
                "page", String.valueOf(page), "from", String.valueOf(from + 1), "to", String.valueOf(from + list.size()),
                "isfav", Views.b(c.me != null && c.me.quicklinks.contains(String.valueOf(f.fid))),
                "ismoderator", Views.b(Views.isMod(c.st, c.me, f.fid)), "redirect", "", "showpoll", Views.b(f.allowPoll),
                "reason_required", "0", "navigation", Views.navigation(c, f), "dfp_kv", new ArrayList<>());
        return Json.o("list_thread", tl);
    }

    static List<Object> images(Ctx c, Store.Topic t) {
        List<Object> list = new ArrayList<>();
        for (int pid : t.pids) {
            Store.Post p = c.st.posts.get(pid);
            if (p.banned || p.hidden) continue;
            for (int aid : p.aids) {
                Store.Upload u = c.st.uploads.get(aid);
                String url = Views.attachmentUrl(c, aid);
                list.add(Json.o("pid", String.valueOf(pid), "full_path", url, "thumb_path", url, "zoom_thumb_path", url,
                        "thumb_pid", String.valueOf(pid), "location", u == null ? "" : u.location, "latlng", ""));
            }
        }
        return list;
    }

    static Map<String, Object> viewThread(Ctx c, boolean latest) {
        Store.Topic t = viewableThread(c, c.i("tid", 0));
        int num = Math.max(1, Math.min(100, c.i("num", setting(c, "posts_perpage", 10))));
        int authorid = c.i("authorid", 0);
        // Search in the thread: the first page sends srchtxt, later pages the searchid it was given (the text itself).
        String srch = c.s("srchtxt").isEmpty() ? c.s("searchid").trim() : c.s("srchtxt").trim();
        List<Store.Post> all = new ArrayList<>();
        for (int pid : t.pids) {
            Store.Post p = c.st.posts.get(pid);
            if (authorid != 0 && p.authorUid != authorid) continue;
            int qp = c.i("quotepid", 0);
            if (qp != 0 && p.quotePid != qp && p.pid != qp) continue;
            if (!srch.isEmpty() && !p.message.toLowerCase().contains(srch.toLowerCase())) continue;
            all.add(p);
        }
        if (!srch.isEmpty() && all.isEmpty()) throw Ctx.err("search_nomatch", "No post matches.");
        int pages = Math.max(1, (all.size() + num - 1) / num);
        int page = Math.max(1, c.i("page", 1));
        int jump = c.i("pid", 0);
        if (jump != 0) {
            for (int i = 0; i < all.size(); i++) if (all.get(i).pid == jump) page = i / num + 1;
        }
        if (latest) page = pages;
        if (page > pages) throw Ctx.err("postlist_index_out_of_bound", "There are no more posts.");
        if (!latest) t.views++;
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) list.add(Views.post(c, t, all.get(i)));
        Map<String, Object> th = Views.thread(c, t);
        th.put("page", String.valueOf(page));
        th.put("num", String.valueOf(num));
        th.put("total", String.valueOf(all.size()));
        th.put("returned", String.valueOf(list.size()));
        if (!srch.isEmpty()) th.put("searchid", srch);
        th.put("navigation", Views.navigation(c, c.st.forums.get(t.fid)));
        Map<String, Object> out = Json.o("thread", th, "post", list, "image", images(c, t));
        if (t.poll != null) out.put("poll", Views.poll(c, t));
        if (c.me != null) c.me.progress.putIfAbsent(t.tid, new int[] {t.pids.get(0), 0});
        return out;
    }

    static int hiddenByAuthor(Store st, Store.Topic t) {
        int n = 0;
        for (int pid : t.pids) if (st.posts.get(pid).hiddenByAuthor) n++;
        return n;
    }

    static Map<String, Object> getForEdit(Ctx c) {
        Store.Member me = c.user();
        Store.Topic t = viewableThread(c, c.i("tid", 0));
        Store.Post p = postOf(c, t, c.i("pid", 0));
        if (p.authorUid != me.uid && !Views.isMod(c.st, me, t.fid)) throw Ctx.err("post_edit_nopermission", "You may not edit this post.");
        Map<String, Object> post = Views.post(c, t, p);
        List<Object> opts = new ArrayList<>();
        if (p.first && t.poll != null) {
            for (int i = 0; i < t.poll.options.size(); i++) {
                opts.add(Json.o("id", String.valueOf(i + 1), "polloption", t.poll.options.get(i), "value", t.poll.options.get(i)));
            }
        }
        Map<String, Object> edit = Json.o("subject", p.first ? t.subject : "", "message", p.message, "html_message", Views.html(p.message),
                "quote_message", "", "first_post", Views.b(p.first), "price", "", "method", "", "method_detail", "",
                "attachments", post.get("attachments"), "poll_options", opts);
        if (t.poll != null && p.first) {
            edit.put("options", Json.o("expiration", String.valueOf(t.poll.expiration == 0 ? 0 : (t.poll.expiration - Store.now()) / 86400),
                    "visible", Views.b(t.poll.visible), "multiple", Views.b(t.poll.multiple), "max_choices", String.valueOf(t.poll.maxchoices)));
        }
        return Json.o("post", edit, "thread", Views.thread(c, t));
    }

    static Map<String, Object> vote(Ctx c) {
        Store.Member me = c.user();
        Store.Topic t = viewableThread(c, c.i("tid", 0));
        if (t.poll == null) throw Ctx.err("poll_nonexistence", "This thread has no poll.");
        Store.Poll poll = t.poll;
        if (t.closed) throw Ctx.err("thread_poll_closed", "This poll is closed.");
        if (poll.expiration != 0 && poll.expiration < Store.now()) throw Ctx.err("poll_expired", "This poll has ended.");
        if (poll.votes.containsKey(me.uid)) throw Ctx.err("thread_poll_voted", "You have already voted.");
        Set<Integer> picks = new LinkedHashSet<>();
        for (String a : c.arr("pollanswers")) {
            try {
                int i = Integer.parseInt(a) - 1;
                if (i >= 0 && i < poll.options.size()) picks.add(i);
            } catch (NumberFormatException ignored) {
                // skip
            }
        }
        if (picks.isEmpty()) throw Ctx.err("thread_poll_invalid", "Please choose an option.");
        int max = poll.multiple ? Math.max(1, poll.maxchoices) : 1;
        if (picks.size() > max) throw Ctx.err("thread_poll_toomany", "You may choose at most " + max + " options.");
        poll.votes.put(me.uid, picks);
        c.ok("thread_poll_succeed", "Thanks for voting!");
        return Json.o("poll", Views.poll(c, t), "thread", Views.thread(c, t));
    }

    /** Stores the uploaded attach[n] files of a post; the message's [local]localid[n][/local] becomes [attachimg]aid[/attachimg]. */
    static void attach(Ctx c, Store.Post p) {
        for (Map.Entry<String, Store.Upload> e : c.files.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("attach[")) continue;
            String idx = k.substring(7, k.length() - 1);
            Store.Upload u = e.getValue();
            if (u.data.length == 0) continue;
            if (u.data.length > 5 * 1024 * 1024) throw Ctx.err("post_attachment_toobig", "A picture is larger than 5 MB.");
            u.aid = c.st.nextAid++;
            u.uid = p.authorUid;
            u.desc = c.s("attachdesc[" + idx + "]");
            u.location = c.s("local_location_name[" + idx + "]");
            c.st.uploads.put(u.aid, u);
            p.aids.add(u.aid);
            p.message = p.message.replace("[local]" + c.s("localid[" + idx + "]") + "[/local]", "[attachimg]" + u.aid + "[/attachimg]");
        }
    }

    static void checkMessage(Ctx c, String message) {
        if (Views.plain(message).trim().length() < 2 && c.files.isEmpty() && !message.contains("[attachimg]")) throw Ctx.err("post_sm_isnull", "Your message is too short.");
        if (message.length() > 20000) throw Ctx.err("post_message_toolong", "Your message is too long.");
    }

    static Map<String, Object> newThread(Ctx c) {
        Store.Member me = c.user();
        Store.Forum f = viewableForum(c, c.i("fid", 0));
        if (me.groupid == 8) throw Ctx.err("user_verify", "Please verify your account before posting.");
        if (!Views.canPost(me, f)) throw Ctx.err("post_forum_nopermission", "You may not post in this forum.");
        String subject = c.need("subject", "a title").trim();
        if (subject.length() > 80) throw Ctx.err("post_subject_toolong", "The title may have at most 80 characters.");
        String message = c.s("message");
        checkMessage(c, message);
        Store.Topic t = c.st.addThread(f.fid, me.uid, subject, message, Store.now());
        String type = c.s("typeid", c.s("multitypeid").split(",")[0]);
        try {
            if (!type.isEmpty() && f.types.containsKey(type)) t.typeid = Integer.parseInt(type);
        } catch (NumberFormatException ignored) {
            // no type
        }
        if (c.flag("special") && !c.s("polloptions").isEmpty()) {
            if (!f.allowPoll) throw Ctx.err("post_poll_nopermission", "Polls are not allowed in this forum.");
            Store.Poll poll = new Store.Poll();
            for (String o : c.s("polloptions").split("\n")) if (!o.isBlank()) poll.options.add(o.trim());
            if (poll.options.size() < 2) {
                c.st.threads.remove(t.tid);
                throw Ctx.err("post_poll_option_toofew", "A poll needs at least two options.");
            }
            poll.multiple = c.flag("multiplepoll") || c.i("maxchoices", 1) > 1;
            poll.maxchoices = poll.multiple ? Math.max(1, c.i("maxchoices", poll.options.size())) : 1;
            poll.visible = !"0".equals(c.s("visiblepoll"));
            int days = c.i("expiration", 0);
            poll.expiration = days > 0 ? Store.now() + days * 86400L : 0;
            t.poll = poll;
        }
        Store.Post first = c.st.posts.get(t.pids.get(0));
        attach(c, first);
        if (c.flag("emailnotify")) me.subscribed.add(t.tid);
        me.credits += 2;
        c.st.mission(me, "newthread");
        for (Store.Member m : c.st.members.values()) {
            if (m.follows.contains(me.uid)) c.st.notify(m.uid, "follow_thread", me.username + " posted \"" + subject + "\"", t.tid, f.fid, me.uid, false);
        }
        c.ok("post_newthread_succeed", "Your thread has been posted.");
        return Json.o("tid", String.valueOf(t.tid));
    }

    static Map<String, Object> reply(Ctx c) {
        Store.Member me = c.user();
        Store.Topic t = viewableThread(c, c.i("tid", 0));
        Store.Forum f = c.st.forums.get(t.fid);
        if (me.groupid == 8) throw Ctx.err("user_verify", "Please verify your account before posting.");
        if (!Views.canPost(me, f)) throw Ctx.err("post_forum_nopermission", "You may not reply in this forum.");
        if (t.closed && !Views.isMod(c.st, me, t.fid)) throw Ctx.err("post_thread_closed", "This thread is closed.");
        Store.Member author = c.st.members.get(t.authorUid);
        if (author != null && author.blocks.contains(me.uid)) throw Ctx.err("post_reply_blocked", "The thread author does not accept your replies.");
        String message = c.s("message");
        checkMessage(c, message);
        Store.Post p = c.st.addPost(t, me.uid, message, Store.now());
        int quote = c.i("repquote", 0);
        if (quote != 0 && c.st.posts.containsKey(quote) && c.st.posts.get(quote).tid == t.tid) p.quotePid = quote;
        attach(c, p);
        if (c.flag("emailnotify")) me.subscribed.add(t.tid);
        me.credits += 1;
        c.st.mission(me, "reply");
        Set<Integer> told = new LinkedHashSet<>();
        told.add(me.uid);
        if (told.add(t.authorUid)) c.st.notify(t.authorUid, "reply", me.username + " replied to \"" + t.subject + "\"", t.tid, t.fid, me.uid, false);
        if (p.quotePid != 0) {
            int qa = c.st.posts.get(p.quotePid).authorUid;
            if (told.add(qa)) c.st.notify(qa, "quote", me.username + " quoted your post in \"" + t.subject + "\"", t.tid, t.fid, me.uid, false);
        }
        for (Store.Member m : c.st.members.values()) {
            if (m.subscribed.contains(t.tid) && !(m.subscribedAuthorOnly.contains(t.tid) && me.uid != t.authorUid) && told.add(m.uid)) {
                c.st.notify(m.uid, "sub", "New reply in \"" + t.subject + "\"", t.tid, t.fid, me.uid, false);
            }
        }
        int num = setting(c, "posts_perpage", 10);
        c.ok("post_reply_succeed", "Your reply has been posted.");
        return Json.o("tid", String.valueOf(t.tid), "pid", String.valueOf(p.pid), "fid", String.valueOf(t.fid),
                "page", String.valueOf((p.number - 1) / num + 1), "floor", String.valueOf(p.number), "thread", Views.thread(c, t));
    }

    static Map<String, Object> edit(Ctx c) {
        Store.Member me = c.user();
        Store.Topic t = viewableThread(c, c.i("tid", 0));
        Store.Post p = postOf(c, t, c.i("pid", 0));
        if (p.authorUid != me.uid && !Views.isMod(c.st, me, t.fid)) throw Ctx.err("post_edit_nopermission", "You may not edit this post.");
        if (t.closed && !Views.isMod(c.st, me, t.fid)) throw Ctx.err("post_thread_closed", "This thread is closed.");
        String message = c.s("message");
        checkMessage(c, message);
        if (p.first && !c.s("subject").isEmpty()) t.subject = c.s("subject");
        p.message = message;
        p.edited = Store.now();
        for (String aid : c.arr("deleteaid")) {
            try {
                p.aids.remove(Integer.valueOf(Integer.parseInt(aid)));
            } catch (NumberFormatException ignored) {
                // skip
            }
        }
        for (String aid : c.arr("server_hide_location")) {
            try {
                Store.Upload u = c.st.uploads.get(Integer.parseInt(aid));
                if (u != null) u.location = "";
            } catch (NumberFormatException ignored) {
                // skip
            }
        }
        attach(c, p);
        String type = c.s("typeid", c.s("multitypeid").split(",")[0]);
        if (p.first && c.st.forums.get(t.fid).types.containsKey(type)) t.typeid = Integer.parseInt(type);
        c.ok("post_edit_succeed", "Your post has been updated.");
        return null;
    }

    static Map<String, Object> quicklinks(Ctx c, String op) {
        Store.Member me = c.user();
        List<String> fids = c.arr(op);
        if ("replace".equals(op)) me.quicklinks.clear();
        for (String fid : fids) {
            if ("delete".equals(op)) {
                me.quicklinks.remove(fid);
            } else {
                try {
                    if (c.st.forums.containsKey(Integer.parseInt(fid)) && !me.quicklinks.contains(fid)) me.quicklinks.add(fid);
                } catch (NumberFormatException ignored) {
                    // skip
                }
            }
        }
        return Json.o("quicklink", new ArrayList<>(me.quicklinks));
    }

    static Map<String, Object> search(Ctx c) {
        String txt = c.s("srchtxt").trim();
        String lower = txt.toLowerCase();
        String uname = c.s("srchuname").trim();
        String srchfid = c.s("srchfid", "all");
        int tidIn = c.i("tid", 0);
        int days = c.i("srchtime", 0);
        long since = days > 0 ? Store.now() - days * 86400L : 0;
        List<String> words = new ArrayList<>();
        for (String w : lower.split("\\s+")) if (!w.isEmpty()) words.add(w);
        Map<String, Object> out = Json.o("srchtxt", txt, "suicide", Json.o("isRelated", false));
        Predicate<String> match = s -> {
            String l = s.toLowerCase();
            for (String w : words) if (!l.contains(w)) return false;
            return true;
        };
        if (!uname.isEmpty() && txt.isEmpty()) {
            Store.Member m = c.st.byName(uname);
            if (m == null) {
                for (Store.Member o : c.st.members.values()) {
                    if (!o.deleted && o.username.toLowerCase().contains(uname.toLowerCase())) { m = o; break; }
                }
            }
            if (m == null) throw Ctx.err("search_nomatch", "No member matches \"" + uname + "\".");
            out.put("search_user", Json.o("uid", String.valueOf(m.uid), "username", m.username, "avatar", Views.avatar(c, m),
                    "found", "1", "is_buddy", Views.b(c.me != null && c.me.buddies.contains(m.uid)), "badge", "", "badge_url", ""));
            final int uid = m.uid;
            out.put("list_search_threads", Json.o("threads", page(c, threads(c, t -> t.authorUid == uid, byLastpost()), 20),
                    "split_keywords", new ArrayList<>()));
            return out;
        }
        if (tidIn != 0) {
            Store.Topic t = viewableThread(c, tidIn);
            List<Object> hits = new ArrayList<>();
            for (int pid : t.pids) {
                Store.Post p = c.st.posts.get(pid);
                if (!p.banned && !p.hidden && match.test(p.message)) hits.add(Views.post(c, t, p));
            }
            if (hits.isEmpty()) throw Ctx.err("search_nomatch", "Nothing matches \"" + txt + "\" in this thread.");
            out.put("list_posts_elastic_search", Json.o("thread_info", Views.thread(c, t), "posts", page(c, hits, 20), "split_keywords", words));
            return out;
        }
        Predicate<Store.Topic> inScope = t -> ("all".equals(srchfid) || srchfid.equals(String.valueOf(t.fid))
                || srchfid.equals(String.valueOf(c.st.forums.get(t.fid).parent))) && t.lastpost >= since;
        // An empty query by most_relevant asks for the hot keywords (the search screen's tags): the hottest subjects.
        if (words.isEmpty() && "most_relevant".equals(c.s("orderby"))) {
            List<Object> hot = new ArrayList<>();
            for (Store.Topic t : threadList(c, inScope, byHot())) if (hot.size() < 5) hot.add(t.subject);
            out.put("suggest_keywords", hot);
            return out;
        }
        if (words.isEmpty()) throw Ctx.err("search_nomatch", "Please enter something to search for.");
        Comparator<Store.Topic> order = "most_relevant".equals(c.s("orderby")) ? byHot() : byLastpost();
        List<Object> found = threads(c, t -> inScope.test(t) && (match.test(t.subject) || match.test(c.st.posts.get(t.pids.get(0)).message)), order);
        List<Object> forums = new ArrayList<>();
        for (Store.Forum f : c.st.forums.values()) if (Views.canView(c.me, f) && match.test(f.name)) forums.add(Views.forum(c, f, false));
        if (c.flag("autocomplete")) {
            List<Object> keywords = new ArrayList<>();
            for (Store.Topic t : threadList(c, tt -> tt.subject.toLowerCase().contains(lower), byHot())) {
                if (keywords.size() < 5) keywords.add(t.subject);
            }
            out.put("autocomplete", limit(found, 5));
            out.put("autocomplete_keywords", keywords);
            out.put("autocomplete_keywords_specific", new ArrayList<>());
            out.put("autocomplete_forums", limit(forums, 5));
            return out;
        }
        // Posts whose text matches point to their threads too.
        if (found.isEmpty()) {
            Set<Integer> tids = new LinkedHashSet<>();
            for (Store.Post p : c.st.posts.values()) if (!p.banned && !p.hidden && match.test(p.message)) tids.add(p.tid);
            found = threads(c, t -> inScope.test(t) && tids.contains(t.tid), order);
        }
        List<Object> pageList = page(c, found, setting(c, "search_perpage", 20));
        // A member's name finds no thread, and the app then looks the member up: no error for it.
        if (pageList.isEmpty() && forums.isEmpty() && c.st.byName(txt) == null) throw Ctx.err("search_nomatch", "Nothing matches \"" + txt + "\".");
        out.put("list_search_threads", Json.o("threads", pageList, "split_keywords", words));
        // Only forums that match: the app looks for a member when no forum is suggested.
        if (!forums.isEmpty()) out.put("suggest_forums", limit(forums, 5));
        out.put("suggest_keywords", new ArrayList<>());
        return out;
    }
}

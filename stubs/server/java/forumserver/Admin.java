// Stands in for the forum's API server (for local runs and tests): moderation actions and their records.
package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** admin/* and ajax/reportpost_handle. Every action is kept as a record and may send the reason to the author. */
final class Admin {
    private Admin() {}

    static final Map<String, String> COLORS = Map.of("red", "#E53935", "orange", "#FB8C00", "yellow", "#FDD835",
            "green", "#43A047", "blue", "#1E88E5", "purple", "#8E24AA", "pink", "#D81B60");

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("admin/close_thread", c -> {
            Store.Topic t = modThread(c);
            t.closed = c.flag("close");
            record(c, t.closed ? "close" : "open", t, null, t.authorUid);
            return null;
        });
        r.put("admin/bump_post", c -> {
            Store.Topic t = modThread(c);
            boolean up = !"0".equals(c.s("isbump"));
            t.lastpost = up ? Store.now() : t.dateline;
            record(c, up ? "bump" : "down", t, null, t.authorUid);
            return null;
        });
        r.put("admin/highlight", c -> {
            Store.Topic t = modThread(c);
            String name = c.s("highlight_color_name").toLowerCase();
            t.highlight = COLORS.getOrDefault(name, name.startsWith("#") ? name : "");
            record(c, t.highlight.isEmpty() ? "unhighlight" : "highlight", t, null, t.authorUid);
            return null;
        });
        r.put("admin/move_to_trash", c -> {
            Store.Topic t = modThread(c);
            t.removed = true;
            record(c, "delete", t, null, t.authorUid);
            c.ok("admin_succeed", "The thread was moved to the trash.");
            return null;
        });
        r.put("admin/move", c -> {
            Store.Topic t = modThread(c);
            if (c.s("moveto").isEmpty()) {
                t.displayorder = 0;
                record(c, "unfocus", t, null, t.authorUid);
                return null;
            }
            Store.Forum to = c.st.forums.get(c.i("moveto", 0));
            if (to == null || to.fid == t.fid) throw Ctx.err("admin_move_invalid", "Please choose another forum to move to.");
            if (!Views.isMod(c.st, c.me, to.fid) && !Views.staff(c.me)) throw Ctx.err("admin_nopermission", "You may not move threads there.");
            int from = t.fid;
            t.fid = to.fid;
            if (t.typeid != 0 && !to.types.containsKey(String.valueOf(t.typeid))) t.typeid = 0;
            record(c, "move from " + c.st.forums.get(from).name + " to " + to.name, t, null, t.authorUid);
            return null;
        });
        r.put("admin/rate", c -> {
            Store.Topic t = modThread(c);
            Store.Post p = Forums.postOf(c, t, c.i("pid", 0));
            int score = c.i("score1", 0);
            if (score == 0 || Math.abs(score) > 10) throw Ctx.err("admin_rate_invalid", "Choose a score between -10 and 10.");
            p.rate += score;
            Store.Member a = c.st.members.get(p.authorUid);
            if (a != null) a.credits += score;
            record(c, "rate " + (score > 0 ? "+" : "") + score, t, p, p.authorUid);
            return null;
        });
        r.put("admin/banpost", c -> flagPosts(c, "banned", "banpost", "unbanpost", (p, ban) -> p.banned = ban));
        r.put("admin/hiddenpost", c -> flagPosts(c, "status", "hide", "unhide", (p, hide) -> p.hidden = hide));
        r.put("admin/fid_ban_member", c -> {
            Store.Topic t = modThread(c);
            Store.Post p = Forums.postOf(c, t, c.i("pid", 0));
            Store.Member a = Social.target(c, p.authorUid);
            if (Views.staff(a)) throw Ctx.err("admin_ban_staff", "Staff members cannot be banned.");
            int days = c.i("banexpirynew", 0);
            if (days <= 0) {
                a.forumBans.remove(t.fid);
                record(c, "unban in " + c.st.forums.get(t.fid).name, t, p, a.uid);
            } else {
                a.forumBans.put(t.fid, Store.now() + days * 86400L);
                record(c, "ban in " + c.st.forums.get(t.fid).name + " for " + days + " days", t, p, a.uid);
            }
            return null;
        });
        r.put("admin/banmember", c -> {
            Store.Member me = c.user();
            if (me.groupid != 1 && me.groupid != 2) throw Ctx.err("admin_nopermission", "Only administrators can ban members site-wide.");
            Store.Member a = c.st.byName(c.need("username", "a username"));
            if (a == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
            if (Views.staff(a)) throw Ctx.err("admin_ban_staff", "Staff members cannot be banned.");
            String group = c.s("bannew");
            int days = c.i("banexpirynew", 0);
            if (group.equals("post") || group.equals("visit") || group.equals("4") || group.equals("5") || group.equalsIgnoreCase("ban")) {
                a.siteBanEnd = Store.now() + (days > 0 ? days * 86400L : 3650L * 86400);
                record(c, "ban" + (days > 0 ? " for " + days + " days" : ""), null, null, a.uid);
            } else {
                a.siteBanEnd = 0;
                record(c, "unban", null, null, a.uid);
            }
            return null;
        });
        r.put("admin/modreasons", c -> {
            String[] reasons = {"Spam or advertising", "Off topic", "Abusive language", "Duplicate post", "Wrong forum", "Other"};
            List<Object> list = new ArrayList<>();
            for (String s : reasons) list.add(Json.o("title", s, "value", s, "remark", ""));
            return Json.o("reasons", list);
        });
        r.put("admin/ratelist", c -> {
            Store.Member me = c.user();
            if (!Views.staff(me)) throw Ctx.err("admin_nopermission", "Moderators only.");
            List<Object> scores = new ArrayList<>();
            for (int s = -5; s <= 5; s++) if (s != 0) scores.add(String.valueOf(s));
            List<Object> records = new ArrayList<>();
            for (int i = c.st.modlog.size() - 1; i >= 0; i--) {
                Store.ModLog l = c.st.modlog.get(i);
                Store.Member mod = c.st.members.get(l.modUid), target = c.st.members.get(l.targetUid);
                records.add(Json.o("id", String.valueOf(l.id), "action", l.action, "moderator", mod == null ? "" : mod.username,
                        "username", target == null ? "" : target.username, "tid", String.valueOf(l.tid), "pid", String.valueOf(l.pid),
                        "reason", l.reason, "remark", l.remark, "dateline", String.valueOf(l.dateline), "dateline_str", Store.date(l.dateline)));
            }
            return Json.o("ratelist", scores, "records", records);
        });
        r.put("ajax/reportpost_handle", c -> {
            Store.Member me = c.user();
            Store.Post p = c.st.posts.get(c.i("reportpost_pid", 0));
            if (p == null) throw Ctx.err("post_nonexistence", "This post does not exist.");
            Store.Topic t = c.st.threads.get(p.tid);
            if (!Views.isMod(c.st, me, t.fid)) throw Ctx.err("admin_nopermission", "Moderators only.");
            for (Store.Report rp : c.st.reports) if (rp.pid == p.pid) rp.handled = true;
            for (Store.Pm pm : c.st.pms.values()) {
                if (pm.announce && pm.to == me.uid && pm.message.contains("post #" + p.number)) pm.reported = true;
            }
            record(c, "report handled", t, p, p.authorUid);
            return null;
        });
    }

    static Store.Topic modThread(Ctx c) {
        Store.Member me = c.user();
        Store.Topic t = c.st.threads.get(c.i("tid", 0));
        if (t == null) throw Ctx.err("thread_nonexistence", "This thread does not exist.");
        if (!Views.isMod(c.st, me, t.fid)) throw Ctx.err("admin_nopermission", "You are not a moderator of this forum.");
        return t;
    }

    /** Sets (or, where the field is "0", clears) a flag on each chosen post of the thread and records it. */
    private static Map<String, Object> flagPosts(Ctx c, String field, String on, String off,
                                                 BiConsumer<Store.Post, Boolean> flag) {
        Store.Topic t = modThread(c);
        boolean set = !"0".equals(c.s(field));
        for (Store.Post p : posts(c, t)) {
            flag.accept(p, set);
            record(c, set ? on : off, t, p, p.authorUid);
        }
        return null;
    }

    static List<Store.Post> posts(Ctx c, Store.Topic t) {
        List<Store.Post> out = new ArrayList<>();
        for (String id : c.arr("topiclist")) {
            Integer pid = Social.parse(id);
            Store.Post p = pid == null ? null : c.st.posts.get(pid);
            if (p != null && p.tid == t.tid) out.add(p);
        }
        if (out.isEmpty()) throw Ctx.err("admin_nopost_selected", "Please choose at least one post.");
        return out;
    }

    /** Keeps the action as a moderation record, and sends the reason to the member when asked to. */
    static void record(Ctx c, String action, Store.Topic t, Store.Post p, int targetUid) {
        Store.ModLog l = new Store.ModLog();
        l.id = c.st.nextLog++;
        l.modUid = c.me.uid;
        l.action = action;
        l.tid = t == null ? 0 : t.tid;
        l.pid = p == null ? 0 : p.pid;
        l.targetUid = targetUid;
        l.reason = c.s("reason");
        l.remark = c.s("remark");
        l.dateline = Store.now();
        c.st.modlog.add(l);
        if (c.flag("sendreasonpm") && targetUid != 0 && targetUid != c.me.uid) {
            String where = t == null ? "your account" : "\"" + t.subject + "\"" + (p == null ? "" : " (post #" + p.number + ")");
            Store.Pm pm = c.st.sendPm(c.me.uid, targetUid, "Moderation: " + action,
                    "A moderator took this action on " + where + ": " + action + "."
                            + (l.reason.isEmpty() ? "" : "\nReason: " + l.reason));
            pm.announce = true;
        }
        if (c.code == null) c.ok("admin_succeed", "Done: " + action + ".");
    }
}

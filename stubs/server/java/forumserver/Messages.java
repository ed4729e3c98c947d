// Stands in for the forum's API server (for local runs and tests): private messages and notifications.
package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** pm/* and the member/*notification* actions. */
final class Messages {
    private Messages() {}

    static final int PM_MAX = 500;

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("pm/pm_list", Messages::list);
        r.put("pm/pm_view", c -> {
            Store.Member me = c.user();
            Store.Pm pm = own(c, me);
            if (pm.to == me.uid) pm.unread = false;
            return Json.o("pm_view", Views.pm(c, pm));
        });
        r.put("pm/pm_prepare", c -> {
            Store.Member me = c.user();
            Store.Pm pm = own(c, me);
            boolean forward = "forward".equals(c.s("do"));
            Store.Member other = c.st.members.get(pm.from == me.uid ? pm.to : pm.from);
            Map<String, Object> o = Views.pm(c, pm);
            o.put("subject", (forward ? "Fw: " : "Re: ") + pm.subject.replaceFirst("^(Re|Fw): ", ""));
            o.put("message", forward ? "\n\n----- Forwarded message -----\n" + pm.message : "");
            o.put("msgto", forward || other == null ? "" : other.username);
            o.put("msgtoid", forward || other == null ? "" : String.valueOf(other.uid));
            return Json.o("pm_prepare", o);
        });
        r.put("pm/pm_send", Messages::send);
        r.put("pm/pm_delete", c -> {
            Store.Member me = c.user();
            for (String id : c.arr("delete")) {
                Integer n = Social.parse(id);
                Store.Pm pm = n == null ? null : c.st.pms.get(n);
                if (pm == null) continue;
                if (pm.to == me.uid) pm.delTo = true;
                if (pm.from == me.uid) pm.delFrom = true;
            }
            return null;
        });
        r.put("pm/pm_reportspam", c -> {
            Store.Member me = c.user();
            Store.Pm pm = own(c, me);
            if (pm.reported) throw Ctx.err("pm_reported_already", "You have already reported this message.");
            pm.reported = true;
            Store.Member from = c.st.members.get(pm.from);
            for (Store.Member m : c.st.members.values()) {
                if (m.groupid == 1 || m.groupid == 2) {
                    Store.Pm note = c.st.sendPm(0, m.uid, "Reported message", me.username + " reported a message from "
                            + (from == null ? "System" : from.username) + ": " + Views.excerpt(pm.message, 200));
                    note.announce = true;
                }
            }
            c.ok("pm_reportspam_succeed", "Thanks, the message has been reported.");
            return null;
        });
        r.put("pm/pm_messenger_getRoomIdByUid", c -> {
            Store.Member me = c.user();
            Store.Member other = Social.target(c, c.i("targetUid", 0));
            return Json.o("room_id", "room-" + Math.min(me.uid, other.uid) + "-" + Math.max(me.uid, other.uid));
        });

        r.put("member/get_notification", c -> notifications(c, true));
        r.put("member/get_notification_count", c -> notifications(c, false));
        r.put("member/get_notification_banner", c -> null);
        r.put("member/get_notification_settings", c -> Json.o("notification_settings", c.user().notifySettings));
        r.put("member/update_notification_settings", c -> {
            Store.Member me = c.user();
            for (String k : me.notifySettings.keySet()) {
                if (!c.s(k).isEmpty()) me.notifySettings.put(k, "0".equals(c.s(k)) ? "0" : "2");   // as the app sends: "0" on, "2" off
            }
            return null;
        });
        r.put("member/update_dnd_settings", c -> {
            Store.Member me = c.user();
            me.dndStatus = c.flag("dnd_status") ? "1" : "0";
            if (!c.s("dnd_starttime").isEmpty()) me.dndStart = c.s("dnd_starttime");
            if (!c.s("dnd_endtime").isEmpty()) me.dndEnd = c.s("dnd_endtime");
            return null;
        });
        r.put("member/log_notification_open_datetime", c -> {
            c.user().noticeOpened = Store.now();
            return null;
        });
        r.put("member/log_personal_notification_open_datetime", c -> {
            c.user().personalNoticeOpened = Store.now();
            return null;
        });
        r.put("member/set_notification_read_status", c -> markRead(c, c.s("notification_id")));
        r.put("member/set_notification_read_status_from_messageid", c -> markRead(c, c.s("message_id")));
    }

    static Store.Pm own(Ctx c, Store.Member me) {
        Store.Pm pm = c.st.pms.get(c.i("pmid", 0));
        if (pm == null || !((pm.to == me.uid && !pm.delTo) || (pm.from == me.uid && !pm.delFrom))) {
            throw Ctx.err("pm_nonexistence", "This message does not exist.");
        }
        return pm;
    }

    static int inboxSize(Store st, int uid) {
        int n = 0;
        for (Store.Pm pm : st.pms.values()) if (pm.to == uid && !pm.delTo) n++;
        return n;
    }

    static Map<String, Object> list(Ctx c) {
        Store.Member me = c.user();
        String folder = c.s("folder", "inbox");
        List<Object> list = new ArrayList<>(), ann = new ArrayList<>();
        int unread = 0, total = 0;
        List<Store.Pm> all = new ArrayList<>(c.st.pms.values());
        java.util.Collections.reverse(all);
        for (Store.Pm pm : all) {
            if (pm.to == me.uid && !pm.delTo) {
                total++;
                if (pm.unread) unread++;
            }
            boolean in;
            if ("track".equals(folder)) in = pm.from == me.uid && !pm.delFrom;
            else in = pm.to == me.uid && !pm.delTo;
            if (!in) continue;
            if (pm.announce && !"track".equals(folder)) ann.add(Views.pm(c, pm));
            else list.add(Views.pm(c, pm));
        }
        return Json.o("pm_list", Json.o("pm", Forums.page(c, list, Forums.setting(c, "pm_perpage", 20)), "announcements", ann,
                "pm_type", List.of(Json.o("name", "Inbox", "value", "inbox"), Json.o("name", "Sent", "value", "track")),
                "total_pm", String.valueOf(total), "unread_pm", String.valueOf(unread), "max_pm", String.valueOf(PM_MAX)));
    }

    static Map<String, Object> send(Ctx c) {
        Store.Member me = c.user();
        if (me.groupid == 8) throw Ctx.err("user_verify", "Please verify your account before sending messages.");
        String to = c.need("msgto", "a recipient");
        Store.Member target = null;
        Integer uid = Social.parse(to);
        if (uid != null) target = c.st.member(uid);
        if (target == null) target = c.st.byName(to);
        if (target == null) throw Ctx.err("pm_send_nonexistence", "The recipient does not exist.");
        if (target.uid == me.uid) throw Ctx.err("pm_send_self", "You cannot send a message to yourself.");
        if (target.blocks.contains(me.uid)) throw Ctx.err("pm_send_blocked", "This member does not accept your messages.");
        if (inboxSize(c.st, target.uid) >= PM_MAX) throw Ctx.err("pm_box_isfull", "The recipient's inbox is full.");
        String message = c.s("message");
        if (message.trim().isEmpty()) throw Ctx.err("pm_sm_isnull", "Please write a message.");
        String subject = c.s("subject", Views.excerpt(message, 30));
        Store.Pm pm = c.st.sendPm(me.uid, target.uid, subject, message);
        c.ok("pm_send_succeed", "Your message has been sent.");
        return Json.o("pmid", String.valueOf(pm.pmid));
    }

    static Map<String, Object> notice(Ctx c, Store.Notice n) {
        Store.Member from = c.st.members.get(n.fromUid);
        Store.Topic t = c.st.threads.get(n.tid);
        String url = n.tid != 0 ? c.base + "/viewthread.php?tid=" + n.tid
                : n.fromUid != 0 ? c.base + "/space.php?uid=" + n.fromUid : "";
        return Json.o("id", String.valueOf(n.id), "type", n.type, "url", url, "tid", String.valueOf(n.tid), "fid", String.valueOf(n.fid),
                "avatar", Views.avatar(c, from), "isread", Views.b(n.read), "push_title", n.text, "push_content", n.text,
                "user_msg", n.text, "default_message", n.text, "title_color", "", "datetime_str", Store.date(n.dateline),
                "replies", t == null ? "0" : String.valueOf(t.pids.size() - 1));
    }

    static Map<String, Object> notifications(Ctx c, boolean withLists) {
        Store.Member me = c.user();
        List<Object> general = new ArrayList<>(), personal = new ArrayList<>();
        int count = 0, pcount = 0;
        for (int i = c.st.notices.size() - 1; i >= 0; i--) {
            Store.Notice n = c.st.notices.get(i);
            if (n.uid != me.uid) continue;
            if (n.personal) {
                if (n.dateline > me.personalNoticeOpened && !n.read) pcount++;
                if (withLists && personal.size() < 50) personal.add(notice(c, n));
            } else {
                if (n.dateline > me.noticeOpened && !n.read) count++;
                if (withLists && general.size() < 50) general.add(notice(c, n));
            }
        }
        Map<String, Object> out = Json.o("get_notification_count", Json.o("count", String.valueOf(count)),
                "personal_notification_count", String.valueOf(pcount), "information_bar", "");
        if (withLists) {
            out.put("get_notification", general);
            out.put("personal_notification", personal);
        }
        return out;
    }

    static Map<String, Object> markRead(Ctx c, String id) {
        Store.Member me = c.user();
        for (Store.Notice n : c.st.notices) {
            if (n.uid == me.uid && (id.isEmpty() || id.equals(String.valueOf(n.id)))) n.read = true;
        }
        return null;
    }
}

// Stands in for the forum's API server (for local runs and tests): JSON shapes of members, forums, threads and posts.
package forumserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the JSON objects the app's DTOs read, always from the current state. */
final class Views {
    private Views() {}

    static final String[] ALL_GROUPS = {"1", "2", "3", "10"};
    static final String[] STAFF_GROUPS = {"1", "2", "3"};
    /** Where a member whose chat (external IM) is not active yet turns it on; the app opens it as a web page. */
    static final String IM_ACTIVATION_URL = "https://chat.forum.example/activate";

    static String s(long v) { return String.valueOf(v); }

    static String b(boolean v) { return v ? "1" : "0"; }

    static String grouptitle(int groupid) {
        switch (groupid) {
            case 1: return "Administrator";
            case 2: return "Super Moderator";
            case 3: return "Moderator";
            case 4: return "Banned";
            case 8: return "Awaiting verification";
            default: return "Member";
        }
    }

    static boolean staff(Store.Member m) {
        return m != null && (m.groupid == 1 || m.groupid == 2 || m.groupid == 3);
    }

    static boolean isMod(Store st, Store.Member m, int fid) {
        if (m == null) return false;
        if (m.groupid == 1 || m.groupid == 2) return true;
        Store.Forum f = st.forums.get(fid);
        while (f != null) {
            if (f.moderators.contains(m.uid)) return true;
            f = f.parent == 0 ? null : st.forums.get(f.parent);
        }
        return false;
    }

    static boolean canView(Store.Member m, Store.Forum f) {
        return f != null && (!f.staffOnly || staff(m));
    }

    static boolean canPost(Store.Member m, Store.Forum f) {
        return m != null && canView(m, f) && m.groupid != 4 && m.groupid != 8 && !bannedIn(m, f.fid);
    }

    static boolean bannedIn(Store.Member m, int fid) {
        Long end = m.forumBans.get(fid);
        return (end != null && end > Store.now()) || m.siteBanEnd > Store.now();
    }

    static String avatar(Ctx c, Store.Member m) {
        if (m == null || m.avatar.isEmpty()) return "";
        if (m.avatar.startsWith("upload:")) return c.base + "/avatars/" + m.uid + ".jpg?v=" + m.avatar.substring(7);
        if (m.avatar.startsWith("system:")) return c.base + "/static/avatars/" + m.avatar.substring(7);
        return m.avatar;
    }

    static String html(String text) {
        String h = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return h.replace("\r\n", "\n").replace("\n", "<br />");
    }

    /** Plain text of a message: tags of the app's editor dropped. */
    static String plain(String text) {
        return text.replaceAll("\\[attachimg\\]\\d*\\[/attachimg\\]", "").replaceAll("\\[/?[a-zA-Z]+(=[^\\]]*)?\\]", "").replaceAll("<[^>]+>", "");
    }

    static String excerpt(String text, int max) {
        String p = plain(text).replace('\n', ' ').trim();
        return p.length() <= max ? p : p.substring(0, max) + "...";
    }

    // ------------------------------------------------------------------ members

    static Map<String, Object> author(Ctx c, int uid, Store.Topic t) {
        Store.Member m = c.st.members.get(uid);
        if (m == null) return Json.o("uid", "0", "username", "Guest", "avatar", "", "groupid", "7", "grouptitle", "Guest");
        return Json.o("uid", s(m.uid), "username", m.deleted ? "(deleted)" : m.username, "avatar", avatar(c, m),
                "full_avatar", avatar(c, m), "thumb_avatar", avatar(c, m), "groupid", s(m.groupid),
                "grouptitle", grouptitle(m.groupid), "customstatus", m.customstatus,
                "threadauthor", t != null && t.authorUid == uid ? "1" : "0",
                "has_followed", b(c.me != null && c.me.follows.contains(uid)), "is_vip", "0", "badge", "", "badge_url", "");
    }

    static int threadCount(Store st, int uid) {
        int n = 0;
        for (Store.Topic t : st.threads.values()) if (t.authorUid == uid && !t.removed) n++;
        return n;
    }

    static int digestCount(Store st, int uid) {
        int n = 0;
        for (Store.Topic t : st.threads.values()) if (t.authorUid == uid && t.digest && !t.removed) n++;
        return n;
    }

    static int postCount(Store st, int uid) {
        int n = 0;
        for (Store.Post p : st.posts.values()) if (p.authorUid == uid) n++;
        return n;
    }

    static int fans(Store st, int uid) {
        int n = 0;
        for (Store.Member o : st.members.values()) if (!o.deleted && o.follows.contains(uid)) n++;
        return n;
    }

    static Map<String, Object> ban(long end, int fid) {
        String when = Store.date(end);
        return Json.o("fid", s(fid), "end_datetime_str", when,
                "end_datetime_message_general", "You are banned until " + when + ".",
                "end_datetime_message_shortened", "Banned until " + when);
    }

    /** The full member record, as my_info and login return it for the session member. */
    static Map<String, Object> member(Ctx c, Store.Member m) {
        Store st = c.st;
        int pmNew = 0, pmTotal = 0;
        for (Store.Pm pm : st.pms.values()) {
            if (pm.to == m.uid && !pm.delTo) {
                pmTotal++;
                if (pm.unread) pmNew++;
            }
        }
        List<Object> bans = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : m.forumBans.entrySet()) {
            if (e.getValue() > Store.now()) bans.add(ban(e.getValue(), e.getKey()));
        }
        List<Object> modFids = new ArrayList<>();
        List<Object> viewFids = new ArrayList<>(), noViewFids = new ArrayList<>(), postFids = new ArrayList<>(), noPostFids = new ArrayList<>();
        for (Store.Forum f : st.forums.values()) {
            if (isMod(st, m, f.fid)) modFids.add(s(f.fid));
            (canView(m, f) ? viewFids : noViewFids).add(s(f.fid));
            (canPost(m, f) ? postFids : noPostFids).add(s(f.fid));
        }
        String av = avatar(c, m);
        Map<String, Object> o = Json.o(
                "uid", s(m.uid), "username", m.username, "email", m.email, "phone", m.phone,
                "regdate", Store.date(m.regdate), "lastvisit", Store.date(m.lastvisit),
                "groupid", s(m.groupid), "adminid", s(m.adminid), "grouptitle", grouptitle(m.groupid), "grouptype", "member",
                "posts", s(postCount(st, m.uid)), "credits", s(m.credits), "extcredits2", s(m.coins), "coins", s(m.coins),
                "digestposts", s(digestCount(st, m.uid)), "readaccess", s(m.readaccess), "totalol", s(m.useAppSeconds / 3600), "online_status", "1", "allowpm", "1",
                "avatar", av, "has_no_avatar", b(av.isEmpty()), "avatarwidth", "200", "avatarheight", "200",
                "customstatus", m.customstatus, "fans_no", s(fans(st, m.uid)), "follow_no", s(m.follows.size()), "friends", s(m.buddies.size()),
                "pm_total", s(pmTotal), "pm_new", s(pmNew), "pm_max", "500",
                "bookmarks", s(m.bookmarkThreads.size() + m.bookmarkPosts.size()), "favorites", s(m.bookmarkThreads.size() + m.bookmarkPosts.size()),
                "authcode", Integer.toHexString((m.uid + ":" + m.username).hashCode()),
                "email_status", m.email.isEmpty() ? "" : b(m.verified), "verify_email", m.email,
                "phone_status", m.phone.isEmpty() ? "" : "1", "verify_phone", m.phone,
                "verify_method", m.phone.isEmpty() ? "email" : "phone",
                "username_status", "1", "password_status", "1",
                "login_method", m.phone.isEmpty() ? "email" : "phone", "register_method", m.phone.isEmpty() ? "email" : "phone",
                "secques", b(!"0".equals(m.secQuestion)), "questionId", m.secQuestion,
                "is_vip", "0", "vip_description", "", "badge", "", "badge_url", "",
                "userType", m.phone.isEmpty() ? "Email" : "Phone", "emailLoginType", "Username",
                "allowmoderatefid", modFids, "allowviewfid", viewFids, "disallowviewfid", noViewFids,
                "allowpostfid", postFids, "disallowpostfid", noPostFids, "ban_member_fids", bans,
                "showbanpost", b(staff(m)), "is_facebook_user", "0", "is_phone_user", b(!m.phone.isEmpty()),
                "dnd_status", m.dndStatus, "dnd_starttime", m.dndStart, "dnd_endtime", m.dndEnd,
                "need_update_username", b(m.needUpdateUsername), "user_new_tutorial", b(m.tutorials.isEmpty()),
                "is_quickgen", b(m.quickgen), "newsletter", b(m.newsletter), "has_pass", "1", "password_type", "1",
                "nd_im_status", m.imStatus, "nd_im_activationUrl", "2".equals(m.imStatus) ? "" : IM_ACTIVATION_URL,
                "subscription", Json.o("allowFreeTrial", "0", "subscribed", "0", "pending", "0", "paid", "0",
                        "subscribedBefore", "0", "subscribedPlatforms", new ArrayList<>()),
                "completed_achievements", Social.achievementList(c, m, true), "social_media", new ArrayList<>());
        if (m.siteBanEnd > Store.now()) o.put("ban_member", ban(m.siteBanEnd, 0));
        if (!m.overlayId.isEmpty()) {
            o.put("avatar_overlay", Json.o("original_avatar", av, "overlay_id", m.overlayId, "tab_id", m.overlayTab,
                    "overlayname", "Frame " + m.overlayId, "overlayimage", c.base + "/static/overlays/" + m.overlayId + ".png",
                    "overlayicon", c.base + "/static/overlays/" + m.overlayId + "_icon.png"));
        }
        return o;
    }

    /** A member as other members see it (profile, lists). */
    static Map<String, Object> publicMember(Ctx c, Store.Member m) {
        String av = avatar(c, m);
        return Json.o("uid", s(m.uid), "username", m.username, "avatar", av, "has_no_avatar", b(av.isEmpty()),
                "groupid", s(m.groupid), "grouptitle", grouptitle(m.groupid), "customstatus", m.customstatus,
                "regdate", Store.date(m.regdate), "lastvisit", Store.date(m.lastvisit), "totalol", s(m.useAppSeconds / 3600),
                "posts", s(postCount(c.st, m.uid)), "credits", s(m.credits), "threads", s(threadCount(c.st, m.uid)),
                "extcredits2", s(m.coins), "digestposts", s(digestCount(c.st, m.uid)), "readaccess", s(m.readaccess),
                "favorites", s(m.bookmarkThreads.size() + m.bookmarkPosts.size()),
                "fans_no", s(fans(c.st, m.uid)), "follow_no", s(m.follows.size()),
                "has_followed", b(c.me != null && c.me.follows.contains(m.uid)),
                "my_buddy", b(c.me != null && c.me.buddies.contains(m.uid)),
                "my_block", b(c.me != null && c.me.blocks.contains(m.uid)),
                "isFriend", b(c.me != null && c.me.buddies.contains(m.uid)),
                "is_vip", "0", "isVip", "0", "badge", "", "badge_url", "", "online_status", "1", "nd_im_status", "0");
    }

    // ------------------------------------------------------------------ forums

    static int[] forumCounts(Store st, int fid) {
        int threads = 0, posts = 0, today = 0;
        long dayStart = Store.now() - Store.now() % 86400;
        for (Store.Topic t : st.threads.values()) {
            if (t.fid != fid || t.removed) continue;
            threads++;
            posts += t.pids.size();
            for (int pid : t.pids) if (st.posts.get(pid).dateline >= dayStart) today++;
        }
        return new int[] {threads, posts, today};
    }

    static Map<String, Object> forum(Ctx c, Store.Forum f, boolean withSubs) {
        Store st = c.st;
        int[] n = forumCounts(st, f.fid);
        List<Object> mods = new ArrayList<>();
        for (int uid : f.moderators) {
            Store.Member m = st.member(uid);
            if (m != null) mods.add(m.username);
        }
        List<Object> types = new ArrayList<>();
        for (Map.Entry<String, String> e : f.types.entrySet()) types.add(Json.o("id", e.getKey(), "value", e.getValue()));
        Map<String, Object> o = Json.o("fid", s(f.fid), "name", f.name, "fname", f.name, "type", f.parent == 0 ? "forum" : "sub",
                "icon", c.base + "/static/forums/" + f.fid + ".png", "rules", f.rules, "redirect", "", "redirect_url", "",
                "todayposts", s(n[2]), "total_threads", s(n[0]), "total_posts", s(n[1]), "moderators", mods,
                "allowpost", b(canPost(c.me, f)), "allowpostattach", b(canPost(c.me, f)), "allowpostpoll", b(f.allowPoll),
                "maxpolloptions", "10", "maxattachsize_kb", "5120", "attachextension", List.of("jpg", "jpeg", "png", "gif"),
                "postperm", List.of(f.staffOnly ? STAFF_GROUPS : ALL_GROUPS),
                "viewperm", f.staffOnly ? List.of(STAFF_GROUPS) : new ArrayList<>(),
                "credits_message", "", "display_mode", "0", "ranking", "0", "second_hand", "0",
                "rule_reminder_message", f.rules, "rule_reminder_reset_lastmod", s(f.ruleLastmod),
                "template_type", new ArrayList<>(), "user_default_thread_mode_all", "0",
                "thread_types", Json.o("types", types, "required", "0", "allow_multi", "0", "max_multi", "1"));
        if (withSubs) {
            List<Object> subs = new ArrayList<>();
            for (Store.Forum sf : st.forums.values()) if (sf.parent == f.fid) subs.add(forum(c, sf, false));
            o.put("subforum", subs);
        }
        return o;
    }

    static Map<String, Object> group(Ctx c, Store.Group g) {
        List<Object> forums = new ArrayList<>();
        for (int fid : g.fids) forums.add(forum(c, c.st.forums.get(fid), true));
        return Json.o("gid", s(g.gid), "name", g.name, "short_name", g.shortName,
                "icon", c.base + "/static/groups/" + g.gid + ".png", "color", g.color, "redirect", "", "forums", forums);
    }

    static Map<String, Object> navigation(Ctx c, Store.Forum f) {
        Store.Group g = c.st.group(f.gid);
        Map<String, Object> nav = Json.o("group", Json.o("gid", s(g.gid), "name", g.name, "short_name", g.shortName, "color", g.color),
                "forum", Json.o("fid", s(f.fid), "name", f.name));
        if (f.parent != 0) nav.put("fup", Json.o("fid", s(f.parent), "name", c.st.forums.get(f.parent).name));
        return nav;
    }

    // ------------------------------------------------------------------ threads and posts

    static List<Object> reactionList(Store.Post p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String r : p.reactions.values()) counts.merge(r, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(Json.o("type", e.getKey(), "total", s(e.getValue())));
        return out;
    }

    static int bookmarkCount(Store st, int tid) {
        int n = 0;
        for (Store.Member m : st.members.values()) if (m.bookmarkThreads.contains(tid)) n++;
        return n;
    }

    static String attachmentUrl(Ctx c, int aid) {
        return c.base + "/attachments/" + aid + ".jpg";
    }

    static Map<String, Object> poll(Ctx c, Store.Topic t) {
        Store.Poll p = t.poll;
        int total = 0;
        int[] votes = new int[p.options.size()];
        for (java.util.Set<Integer> v : p.votes.values()) for (int i : v) if (i < votes.length) { votes[i]++; total++; }
        List<Object> opts = new ArrayList<>();
        for (int i = 0; i < p.options.size(); i++) {
            opts.add(Json.o("id", s(i + 1), "polloption", p.options.get(i), "value", p.options.get(i), "votes", s(votes[i]),
                    "percent", total == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", votes[i] * 100.0 / total)));
        }
        boolean open = p.expiration == 0 || p.expiration > Store.now();
        return Json.o("poll_title", t.subject, "enabled", b(open && c.me != null && !p.votes.containsKey(c.me.uid) && !t.closed),
                "multiple", b(p.multiple), "maxchoices", s(p.maxchoices), "visiblepoll", b(p.visible),
                "expiration", p.expiration == 0 ? "0" : Store.date(p.expiration), "polloptions", opts);
    }

    static Map<String, Object> thread(Ctx c, Store.Topic t) {
        Store st = c.st;
        Store.Forum f = st.forums.get(t.fid);
        Store.Post first = st.posts.get(t.pids.get(0));
        Store.Member last = st.members.get(t.lastposterUid);
        List<Object> thumbs = new ArrayList<>();
        for (int aid : first.aids) thumbs.add(attachmentUrl(c, aid));
        boolean mod = isMod(st, c.me, t.fid);
        Map<String, Object> o = Json.o("tid", s(t.tid), "fid", s(t.fid), "fname", f.name, "gid", s(f.gid),
                "subject", t.subject, "message", excerpt(first.message, 120), "premessage", excerpt(first.message, 120),
                "dateline", s(t.dateline), "dateline_str", Store.date(t.dateline),
                "lastpost", s(t.lastpost), "lastpost_str", Store.date(t.lastpost), "lastposter", last == null ? "" : last.username,
                "replies", s(t.pids.size() - 1), "views", s(t.views), "posts", s(t.pids.size()), "total", s(t.pids.size()),
                "author", author(c, t.authorUid, t), "forum", Json.o("fid", s(f.fid), "name", f.name),
                "closed", b(t.closed), "digest", b(t.digest), "displayorder", s(t.displayorder),
                "special", t.poll != null ? "1" : "0", "pollstatus", t.poll != null ? "1" : "0",
                "typeid", s(t.typeid), "typeids", t.typeid == 0 ? new ArrayList<>() : List.of(s(t.typeid)),
                "first_pid", s(first.pid), "pid", s(first.pid),
                "thumbnails", thumbs, "coverimage", thumbs.isEmpty() ? "" : thumbs.get(0),
                "thumb_coverimage", thumbs.isEmpty() ? "" : thumbs.get(0),
                "hashtags", new ArrayList<>(), "reaction_list", reactionList(first), "allowreaction", "1",
                "allowreply", b(!t.closed && canPost(c.me, f)), "allowpost", b(canPost(c.me, f)),
                "ismoderator", b(mod), "isSeniormoderator", b(c.me != null && (c.me.groupid == 1 || c.me.groupid == 2)),
                "isfav", b(c.me != null && c.me.bookmarkThreads.contains(t.tid)),
                "isBookmarked", b(c.me != null && c.me.bookmarkThreads.contains(t.tid)),
                "subscribed", b(c.me != null && c.me.subscribed.contains(t.tid)),
                "is_subscribe_author_only", b(c.me != null && c.me.subscribedAuthorOnly.contains(t.tid)),
                "followed", b(c.me != null && c.me.follows.contains(t.authorUid)),
                "number_of_bookmark", s(bookmarkCount(st, t.tid)), "bookmarks", s(bookmarkCount(st, t.tid)),
                "number_of_share", s(t.shares), "shares", s(t.shares),
                "media_type", hasVideo(first.message) ? "video" : thumbs.isEmpty() ? "text" : "image", "is_focus", "0", "disablead", "0",
                "readperm", "0", "allow_readperm", "1", "allow_attach_readperm", "1", "reason_required", "0",
                "moved", "0", "archived", "0", "autoclose", "0", "emailnotify", "0",
                "hasMod", b(c.me != null && (c.me.groupid == 1 || c.me.groupid == 2)), "rate", s(rateOf(st, t)), "hasRate", b(mod));
        o.put("highlight", Json.o("color_code", t.highlight, "weight", t.highlight.isEmpty() ? "" : "bold"));   // the app reads it on every thread
        if (t.poll != null) o.put("poll", poll(c, t));
        if (t.pinPid != 0 && st.posts.containsKey(t.pinPid)) o.put("pinpost", post(c, t, st.posts.get(t.pinPid)));
        return o;
    }

    static int rateOf(Store st, Store.Topic t) {
        int n = 0;
        for (int pid : t.pids) n += st.posts.get(pid).rate;
        return n;
    }

    static Map<String, Object> post(Ctx c, Store.Topic t, Store.Post p) {
        Store st = c.st;
        Store.Forum f = st.forums.get(t.fid);
        boolean mod = isMod(st, c.me, t.fid);
        boolean mine = c.me != null && c.me.uid == p.authorUid;
        String text = p.message;   // a quoting reply carries the quote itself (thread/quote's message), put before its text by the app
        String shown;
        if (p.banned && !mod) shown = "This post was blocked by a moderator.";
        else if ((p.hidden || p.hiddenByAuthor) && !mod && !mine) shown = "This post is hidden.";
        else shown = smilies(c, video(c, html(text).replaceAll("\\[quote\\](.*?)\\[/quote\\]", "<blockquote>$1</blockquote>")
                .replaceAll("\\[taguid=(\\d*)\\](.*?)\\[/taguid\\]", "<a href=\"" + c.base + "/space.php?uid=$1\">$2</a>")));   // a tagged member links to his profile
        List<Object> atts = new ArrayList<>(), images = new ArrayList<>();
        boolean pictures = !(p.banned && !mod) && !((p.hidden || p.hiddenByAuthor) && !mod && !mine);
        for (int aid : p.aids) {
            Store.Upload u = st.uploads.get(aid);
            if (u == null) continue;
            String url = attachmentUrl(c, aid);
            images.add(url);
            // Each picture stands where its [attachimg]aid[/attachimg] stands, the others follow the text, each linked to itself,
            // as the app opens a tapped picture in its viewer.
            String pic = "<a href=\"" + url + "\"><img src=\"" + url + "\" /></a>", tag = "[attachimg]" + aid + "[/attachimg]";
            if (pictures) shown = shown.contains(tag) ? shown.replace(tag, pic) : shown + "<br />" + pic;
            atts.add(Json.o("aid", s(aid), "id", s(aid), "filename", u.name, "filesize", s(u.data.length), "filetype", u.type,
                    "isimage", "1", "fullpath", url, "thumbpath", url, "descriptions", u.desc, "location", u.location,
                    "readperm", "0", "downloads", "0", "dateline", s(p.dateline), "dateline_str", Store.date(p.dateline)));
        }
        int candy = 0;
        for (String[] cd : p.candies) candy += Integer.parseInt(cd[3]);
        int quoted = 0;
        for (Store.Post o : st.posts.values()) if (o.quotePid == p.pid) quoted++;
        String mine1 = c.me == null ? "" : p.reactions.getOrDefault(c.me.uid, "");
        return Json.o("pid", s(p.pid), "tid", s(t.tid), "fid", s(t.fid), "fname", f.name,
                "number", s(p.number), "position", p.number, "first", b(p.first),
                "subject", p.first ? t.subject : "", "message", shown, "premessage", excerpt(p.message, 120),
                "dateline", s(p.dateline), "dateline_str", Store.date(p.dateline),
                "lastpost_str", Store.date(p.edited == 0 ? p.dateline : p.edited),
                "url", c.base + "/viewthread.php?tid=" + t.tid + "&pid=" + p.pid,
                "author", author(c, p.authorUid, t), "images", images, "attachments", atts,
                "post_reaction", Json.o("reaction_by_user", mine1, "reaction_list", reactionList(p)),
                "tooltip", new ArrayList<>(), "candy", s(candy), "rate", s(p.rate), "hasRate", b(p.rate != 0),
                "quoted_count", s(quoted), "is_quote_post", b(p.quotePid != 0), "block_quote", "0",
                "allow_edit", b(mine || mod), "allowpinpost", b(c.me != null && c.me.uid == t.authorUid && !p.first),
                "allow_remove_pinpost", b(c.me != null && c.me.uid == t.authorUid && t.pinPid == p.pid),
                "allow_post_actions", "1", "allowhiddenpostbyta", b(c.me != null && c.me.uid == t.authorUid && !p.first),
                "allow_user_block", b(c.me != null && !mine), "author_user_blocked", b(c.me != null && c.me.blocks.contains(p.authorUid)),
                "author_fid_banned", b(st.members.containsKey(p.authorUid) && bannedIn(st.members.get(p.authorUid), t.fid)),
                "banpost", b(p.banned), "hidden", b(p.hidden || p.hiddenByAuthor), "water_post", "0",
                "is_minimize", "0", "is_openable", "1", "has_image", b(!images.isEmpty()), "has_video", b(hasVideo(p.message)),
                "report_post_auto_hide", "0", "is_bookmarked", b(c.me != null && c.me.bookmarkPosts.contains(p.pid)),
                "checkheight", "0", "skip_link_reminder", "1");
    }

    static final String VIDEO_TAG = "\\[video=([^\\]]+)\\]([^\\[]+)\\[/video\\]";

    static boolean hasVideo(String message) {
        return java.util.regex.Pattern.compile(VIDEO_TAG).matcher(message).find();
    }

    /** The editor's [video=cover]url[/video] as a cover picture that links to the video; this server's paths made absolute. */
    static String video(Ctx c, String html) {
        return html.replaceAll(VIDEO_TAG, "<a href=\"$2\"><img src=\"$1\" /></a>").replace("\"/attachments/", "\"" + c.base + "/attachments/")
                .replace("\"/videos/", "\"" + c.base + "/videos/");
    }

    /** A smiley's picture, as config's smilies_groups lists it. */
    static String smiley(Ctx c, String[] s) {
        return c.base + "/static/smilies/" + s[2] + ".png";
    }

    /** Each smiley code (config's smilies_groups) as its picture: not inside markup, an entity, a link or a word ("Re:Do"). */
    static String smilies(Ctx c, String html) {
        StringBuilder alt = new StringBuilder("<[^>]*>|&#?\\w+;|\\w+://[^\\s<]*");
        for (String[] s : c.st.smilies) alt.append('|').append(java.util.regex.Pattern.quote(s[1]));
        return java.util.regex.Pattern.compile(alt.toString()).matcher(html).replaceAll(m -> {
            String[] s = c.st.smilies.stream().filter(x -> x[1].equals(m.group())).findFirst().orElse(null);
            boolean inWord = m.start() > 0 && m.end() < html.length()
                    && Character.isLetterOrDigit(html.charAt(m.start() - 1)) && Character.isLetterOrDigit(html.charAt(m.end()));
            return java.util.regex.Matcher.quoteReplacement(s == null || inWord ? m.group() : "<img src=\"" + smiley(c, s) + "\" />");
        });
    }

    static Map<String, Object> pm(Ctx c, Store.Pm pm) {
        Store.Member from = c.st.members.get(pm.from), to = c.st.members.get(pm.to);
        return Json.o("pmid", s(pm.pmid), "id", s(pm.pmid), "num", "1", "subject", pm.subject,
                "message", excerpt(pm.message, 200), "message_html", html(pm.message),
                "dateline", s(pm.dateline), "dateline_str", Store.date(pm.dateline),
                "is_new", b(pm.unread && c.me != null && c.me.uid == pm.to), "announce", b(pm.announce),
                "avatar", avatar(c, c.me != null && c.me.uid == pm.from ? to : from),
                "msgfrom", from == null ? "System" : from.username, "msgfromid", s(pm.from),
                "msgto", to == null ? "" : to.username, "msgtoid", s(pm.to),
                "msgfrom_is_vip", "0", "msgto_is_vip", "0", "msgfrom_badge", "", "msgto_badge", "",
                "msgfrom_badge_url", "", "msgto_badge_url", "", "reportpost_handled", b(pm.reported));
    }
}

// Stands in for the forum's API server (for local runs and tests): the in-memory state and its seed.
package forumserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Everything the server knows. All access happens under the dispatcher's lock. */
final class Store {
    static final TimeZone TZ = TimeZone.getTimeZone("GMT");

    final long started = now();
    int nextUid = 1, nextTid = 1, nextPid = 1, nextPmid = 1, nextNotice = 1, nextAid = 1, nextLog = 1;

    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();          // cdb_auth token -> uid
    final List<Group> groups = new ArrayList<>();
    final Map<Integer, Forum> forums = new LinkedHashMap<>();
    final Map<Integer, Topic> threads = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Pm> pms = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<ModLog> modlog = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<Integer, Upload> uploads = new HashMap<>();             // attachment/avatar files by id
    final Map<Integer, MagicItem> magic = new LinkedHashMap<>();
    final Map<Integer, RedeemItem> redeem = new LinkedHashMap<>();
    final Map<String, String> redeemTypes = new LinkedHashMap<>();
    final List<Mission> missions = new ArrayList<>();
    final List<String[]> outbox = new ArrayList<>();                 // {to, purpose, code, uid, time, link} a code sent by mail or SMS
    final Map<String, String> settings = new LinkedHashMap<>();
    final List<String[]> smilies = new ArrayList<>();                // {group, code, file}
    final List<String[]> homeTabs = new ArrayList<>();               // {type, name, fid, thematic}
    final Map<String, Long> configLastmod = new LinkedHashMap<>();
    // Server states a run can switch on (start options or /_dev/state): maintenance answers every API call with
    // the status code "maintenance"; a global message and an app update ride on config/check_config.
    final Map<String, Integer> videoSignatures = new HashMap<>();    // signature -> uid, for the video upload endpoint
    boolean maintenance;
    String globalMessage = "", appUpdate = "";

    static long now() { return System.currentTimeMillis() / 1000L; }

    static String date(long sec) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TZ);
        return f.format(new Date(sec * 1000L));
    }

    // ---------------------------------------------------------------- records

    static final class Member {
        int uid;
        String username, password, email = "", phone = "", phoneCode = "";
        int groupid = 10, adminid = 0;
        long regdate, lastvisit;
        String avatar = "", customstatus = "", secQuestion = "0", secAnswer = "";
        int coins = 0, credits = 0, candy = 0, readaccess = 0;
        boolean deleted, deleteApplied, quickgen, newsletter, verified = true, vip, needUpdateUsername;
        String vercode = "", vercodeFor = "", remoteWatermark = "0";
        String dndStatus = "0", dndStart = "23:00", dndEnd = "07:00";
        String overlayId = "", overlayTab = "";
        String imStatus = "0";                                            // nd_im_status: 2 = IM active
        final Map<String, String> notifySettings = new LinkedHashMap<>();
        final Set<Integer> follows = new LinkedHashSet<>(), buddies = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        final List<String> quicklinks = new ArrayList<>();
        final Set<Integer> bookmarkThreads = new LinkedHashSet<>(), bookmarkPosts = new LinkedHashSet<>();
        final Set<Integer> subscribed = new LinkedHashSet<>(), subscribedAuthorOnly = new LinkedHashSet<>();
        final Map<Integer, Integer> inventory = new LinkedHashMap<>();   // magicid -> count
        final List<Map<String, Object>> magicLog = new ArrayList<>();
        final List<Map<String, Object>> income = new ArrayList<>(), expense = new ArrayList<>();
        final Map<Integer, Integer> missionCount = new HashMap<>();      // mission id -> count today
        final Map<Integer, Integer> missionDone = new HashMap<>();       // mission id -> rewards today
        long missionDay;
        final Set<Integer> redeemed = new LinkedHashSet<>();
        final List<Gift> gifts = new ArrayList<>();
        final Map<Integer, Long> forumBans = new LinkedHashMap<>();      // fid -> end (sec)
        long siteBanEnd;                                                  // 0 = none
        final Map<Integer, int[]> progress = new LinkedHashMap<>();       // tid -> {pid, floor}
        final Set<String> tutorials = new LinkedHashSet<>();
        long noticeOpened, personalNoticeOpened;
        String pushToken = "", playerId = "";
        long lastRewardAt;
        int useAppSeconds;
    }

    static final class Gift {
        int redeemid;
        String from, message;
        boolean opened;
    }

    static final class Group {
        int gid;
        String name, shortName, color;
        final List<Integer> fids = new ArrayList<>();
    }

    static final class Forum {
        int fid, gid, parent;                 // parent 0 = top level of its group
        String name, rules = "", icon = "";
        boolean staffOnly, allowPoll = true;
        final List<Integer> moderators = new ArrayList<>();
        final Map<String, String> types = new LinkedHashMap<>();  // typeid -> name
        long ruleLastmod;
    }

    static final class Topic {
        int tid, fid, authorUid, typeid;
        String subject;
        long dateline, lastpost;
        int lastposterUid, views, shares;
        boolean closed, removed, digest;
        int displayorder;                     // 1 = pinned/bumped at the top
        String highlight = "";
        int pinPid;
        Poll poll;
        final List<Integer> pids = new ArrayList<>();
    }

    static final class Poll {
        int maxchoices = 1;
        boolean multiple, visible = true;
        long expiration;                      // 0 = never
        final List<String> options = new ArrayList<>();
        final Map<Integer, Set<Integer>> votes = new LinkedHashMap<>();  // uid -> option indexes
    }

    static final class Post {
        int pid, tid, authorUid, number, quotePid;
        String message;
        long dateline, edited;
        boolean first, hidden, banned, hiddenByAuthor;
        int rate;
        final List<Integer> aids = new ArrayList<>();
        final Map<Integer, String> reactions = new LinkedHashMap<>();    // uid -> reaction type
        final List<String[]> candies = new ArrayList<>();                // {fromUid, message, private}
    }

    static final class Upload {
        int aid, uid;
        String name, type;
        byte[] data;
        String desc = "", location = "";
    }

    static final class Pm {
        int pmid, from, to;
        String subject, message;
        long dateline;
        boolean unread = true, delFrom, delTo, reported, announce;
    }

    static final class Notice {
        int id, uid;
        String type, text, url = "";
        int tid, fid, fromUid;
        long dateline;
        boolean read, personal;
    }

    static final class ModLog {
        int id, modUid, tid, pid, targetUid;
        String action, reason, remark;
        long dateline;
    }

    static final class Report {
        int pid, tid, uid;
        String reason, category;
        long dateline;
        boolean handled;
    }

    static final class MagicItem {
        int magicid, price, weight, candy;
        String type, name, description, target;   // type: what it does; target: what the app asks for (thread, self, user)
        boolean giftable, isCandy;
    }

    static final class RedeemItem {
        int redeemid, credit;
        String type, name, desc;
        boolean giving, personal;
        final List<String> smilies = new ArrayList<>();
    }

    static final class Mission {
        int id, target, reward, maxPerDay;
        String title, event;
        boolean repeatable;
    }

    // ---------------------------------------------------------------- look-ups

    Member member(int uid) {
        Member m = members.get(uid);
        return m == null || m.deleted ? null : m;
    }

    Member byName(String name) {
        if (name == null) return null;
        for (Member m : members.values()) {
            if (!m.deleted && m.username.equalsIgnoreCase(name.trim())) return m;
        }
        return null;
    }

    Member byEmail(String email) {
        if (email == null || email.isBlank()) return null;
        for (Member m : members.values()) {
            if (!m.deleted && m.email.equalsIgnoreCase(email.trim())) return m;
        }
        return null;
    }

    Member byPhone(String phone) {
        if (phone == null || phone.isBlank()) return null;
        String p = phone.replaceAll("[^0-9]", "");
        for (Member m : members.values()) {
            if (!m.deleted && !m.phone.isEmpty() && (m.phone.equals(p) || (m.phoneCode + m.phone).equals(p))) return m;
        }
        return null;
    }

    Group group(int gid) {
        for (Group g : groups) if (g.gid == gid) return g;
        return null;
    }

    Member addMember(String username, String password, String email, int groupid) {
        Member m = new Member();
        m.uid = nextUid++;
        m.username = username;
        m.password = password;
        m.email = email == null ? "" : email;
        m.groupid = groupid;
        m.adminid = groupid == 1 ? 1 : groupid == 2 ? 2 : groupid == 3 ? 3 : 0;
        m.regdate = now();
        m.lastvisit = m.regdate;
        m.coins = 100;
        m.credits = 50;
        m.readaccess = groupid == 1 ? 200 : groupid == 2 ? 150 : groupid == 3 ? 100 : groupid == 8 ? 0 : 10;
        for (String k : new String[] {"pm", "sub", "sound", "follow", "rank", "market", "quote", "new_fan", "gift", "tag_user"}) {
            m.notifySettings.put(k, "0");   // the app reads "0" as on
        }
        members.put(m.uid, m);
        return m;
    }

    Forum addForum(int gid, int parent, String name, String rules) {
        return addForum(forums.isEmpty() ? 2 : forums.keySet().stream().mapToInt(Integer::intValue).max().getAsInt() + 1,
                gid, parent, name, rules);
    }

    Forum addForum(int fid, int gid, int parent, String name, String rules) {
        Forum f = new Forum();
        f.fid = fid;
        f.gid = gid;
        f.parent = parent;
        f.name = name;
        f.rules = rules;
        f.ruleLastmod = now();
        forums.put(f.fid, f);
        if (parent == 0) group(gid).fids.add(f.fid);
        return f;
    }

    Topic addThread(int fid, int uid, String subject, String message, long when) {
        Topic t = new Topic();
        t.tid = nextTid++;
        t.fid = fid;
        t.authorUid = uid;
        t.subject = subject;
        t.dateline = when;
        t.lastpost = when;
        t.lastposterUid = uid;
        threads.put(t.tid, t);
        Post p = addPost(t, uid, message, when);
        p.first = true;
        return t;
    }

    Post addPost(Topic t, int uid, String message, long when) {
        Post p = new Post();
        p.pid = nextPid++;
        p.tid = t.tid;
        p.authorUid = uid;
        p.message = message;
        p.dateline = when;
        p.number = t.pids.size() + 1;
        posts.put(p.pid, p);
        t.pids.add(p.pid);
        t.lastpost = when;
        t.lastposterUid = uid;
        return p;
    }

    Notice notify(int uid, String type, String text, int tid, int fid, int fromUid, boolean personal) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.uid = uid;
        n.type = type;
        n.text = text;
        n.tid = tid;
        n.fid = fid;
        n.fromUid = fromUid;
        n.dateline = now();
        n.personal = personal;
        notices.add(n);
        return n;
    }

    Pm sendPm(int from, int to, String subject, String message) {
        Pm pm = new Pm();
        pm.pmid = nextPmid++;
        pm.from = from;
        pm.to = to;
        pm.subject = subject;
        pm.message = message;
        pm.dateline = now();
        pms.put(pm.pmid, pm);
        return pm;
    }

    void coins(Member m, int delta, String reason) {
        m.coins += delta;
        Map<String, Object> tx = Json.o("dateline", String.valueOf(now()), "dateline_time", date(now()),
                "reason", reason, "sign", delta >= 0 ? "+" : "-", "value", String.valueOf(Math.abs(delta)));
        (delta >= 0 ? m.income : m.expense).add(0, tx);
    }

    /** Counts an event toward the member's missions and pays coins for each one completed. */
    void mission(Member m, String event) {
        long day = now() / 86400;
        if (m.missionDay != day) {
            m.missionDay = day;
            m.missionCount.clear();
            m.missionDone.clear();
        }
        for (Mission ms : missions) {
            if (!ms.event.equals(event)) continue;
            int done = m.missionDone.getOrDefault(ms.id, 0);
            if (done >= (ms.repeatable ? ms.maxPerDay : 1)) continue;
            int c = m.missionCount.getOrDefault(ms.id, 0) + 1;
            if (c >= ms.target) {
                m.missionDone.put(ms.id, done + 1);
                coins(m, ms.reward, "Mission: " + ms.title);
                c = 0;
            }
            m.missionCount.put(ms.id, c);
        }
    }

    /** A stored picture: a solid-colour JPEG of the given size, as a member would upload it. */
    Upload picture(int uid, String name, int w, int h, int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Upload u = new Upload();
        u.aid = nextAid++;
        u.uid = uid;
        u.name = name;
        u.type = "image/jpeg";
        u.data = out.toByteArray();
        uploads.put(u.aid, u);
        return u;
    }

    // ---------------------------------------------------------------- seed

    void seed() {
        long t0 = now() - 7 * 86400;
        Member admin = addMember("admin", "admin123", "admin@forum.test", 1);
        Member mod = addMember("moderator", "mod123", "moderator@forum.test", 3);
        Member demo = addMember("demo", "demo123", "demo@forum.test", 10);
        Member alice = addMember("alice", "alice123", "alice@forum.test", 10);
        Member bob = addMember("bob", "bob123", "bob@forum.test", 10);
        bob.phone = "91234567";
        bob.phoneCode = "852";
        Member fresh = addMember("newbie", "newbie123", "newbie@forum.test", 8);
        fresh.verified = false;
        Member renamer = addMember("fb_5120", "fb5120pw", "fb5120@forum.test", 10);
        renamer.needUpdateUsername = true;        // signed up through Facebook: must choose a username
        Member quick = addMember("qg_7302", "qg7302pw", "", 10);
        quick.quickgen = true;                    // quick-generated: a generated password, no e-mail or phone yet
        for (Member m : members.values()) m.regdate = t0 - 30 * 86400L;
        admin.customstatus = "Site admin";
        mod.customstatus = "Moderator";
        demo.coins = 500;
        demo.customstatus = "Just browsing";
        alice.follows.add(demo.uid);
        demo.follows.add(alice.uid);
        demo.buddies.add(bob.uid);
        alice.avatar = "upload:" + picture(alice.uid, "alice.jpg", 96, 96, 0xE91E63).aid;
        bob.avatar = "upload:" + picture(bob.uid, "bob.jpg", 96, 96, 0x1E88E5).aid;
        mod.avatar = "system:owl.png";
        demo.useAppSeconds = 12 * 3600;
        alice.useAppSeconds = 40 * 3600;
        alice.imStatus = "2";                     // her chat (external IM) is active

        Group g1 = new Group();
        g1.gid = 1; g1.name = "Community"; g1.shortName = "Community"; g1.color = "#3F51B5";
        Group g2 = new Group();
        g2.gid = 10; g2.name = "Hobbies"; g2.shortName = "Hobbies"; g2.color = "#009688";
        Group g3 = new Group();
        g3.gid = 20; g3.name = "Site"; g3.shortName = "Site"; g3.color = "#795548";
        Group g4 = new Group();
        g4.gid = 152; g4.name = "Betting"; g4.shortName = "Betting"; g4.color = "#B71C1C";   // the app warns before it opens this group
        groups.add(g1); groups.add(g2); groups.add(g3); groups.add(g4);

        Forum chat = addForum(1, 0, "General Chat", "Be kind. No spam.");
        chat.types.put("1", "Chat"); chat.types.put("2", "Question"); chat.types.put("3", "News");
        chat.moderators.add(mod.uid);
        Forum news = addForum(1, 0, "News & Current Affairs", "Cite your sources.");
        news.moderators.add(mod.uid);
        Forum market = addForum(1, 0, "Marketplace", "One listing per item.");
        Forum photo = addForum(10, 0, "Photography", "Post your own photos only.");
        Forum film = addForum(10, 0, "Film & Music", "Mark spoilers.");
        Forum cameras = addForum(10, photo.fid, "Cameras & Lenses", "Gear talk.");
        Forum feedback = addForum(20, 0, "Feedback & Help", "Ask the team.");
        feedback.moderators.add(admin.uid);
        Forum staff = addForum(20, 0, "Staff Room", "Moderators only.");
        staff.staffOnly = true;
        staff.allowPoll = false;
        Forum checkin = addForum(62, 1, 0, "Daily Check-in", "Say hello once a day.");   // the daily mission's new-thread forum
        Forum betting = addForum(152, 0, "Sports Betting", "18+ only. Bet responsibly.");

        String[][] seedThreads = {
            {"" + chat.fid, "" + demo.uid, "Welcome to the forum!", "Hello everyone, introduce yourself here.", "1"},
            {"" + chat.fid, "" + alice.uid, "What are you reading this week?", "I just started a long novel. You?", "1"},
            {"" + chat.fid, "" + bob.uid, "How do I change my avatar?", "I can't find the setting.", "2"},
            {"" + news.fid, "" + mod.uid, "City opens new harbour ferry line", "The new line starts next Monday.", "0"},
            {"" + market.fid, "" + bob.uid, "Selling: used bicycle", "Good condition, pick up only.", "0"},
            {"" + photo.fid, "" + alice.uid, "Sunset at the pier", "Taken last night, no filters.", "0"},
            {"" + cameras.fid, "" + demo.uid, "First prime lens: 35mm or 50mm?", "Which would you pick?", "0"},
            {"" + film.fid, "" + alice.uid, "Favourite soundtrack of the year", "Mine has to be the space opera one.", "0"},
            {"" + feedback.fid, "" + admin.uid, "Forum rules and FAQ", "Please read before posting.", "0"},
            {"" + staff.fid, "" + mod.uid, "Moderation notes", "Staff only discussion.", "0"},
        };
        String[] replies = {"Great post, thanks!", "I agree with this.", "Interesting, tell us more.",
                "Following this thread.", "Here is my take: it depends.", "Thanks for sharing."};
        int[] posters = {alice.uid, bob.uid, demo.uid, mod.uid};
        long when = t0;
        for (int i = 0; i < seedThreads.length; i++) {
            String[] s = seedThreads[i];
            Topic t = addThread(Integer.parseInt(s[0]), Integer.parseInt(s[1]), s[2], s[3], when);
            if (!"0".equals(s[4])) t.typeid = Integer.parseInt(s[4]);
            t.views = 20 + i * 7;
            int n = i == 0 ? 25 : (i % 4) + 1;
            for (int r = 0; r < n; r++) {
                when += 600;
                addPost(t, posters[(i + r) % posters.length], replies[(i + r) % replies.length] + " (#" + (r + 2) + ")", when);
            }
            when += 3600;
        }
        Topic pollThread = addThread(chat.fid, demo.uid, "Poll: tea or coffee?", "Vote below!", when);
        pollThread.poll = new Poll();
        pollThread.poll.options.add("Tea");
        pollThread.poll.options.add("Coffee");
        pollThread.poll.options.add("Neither");
        pollThread.poll.votes.put(alice.uid, new LinkedHashSet<>(List.of(0)));
        pollThread.poll.votes.put(bob.uid, new LinkedHashSet<>(List.of(1)));
        // A post with pictures (the image viewer) and a post with a video (the video channel).
        Post sunset = posts.get(threads.get(6).pids.get(0));
        sunset.aids.add(picture(alice.uid, "pier.jpg", 640, 400, 0xFF7043).aid);
        sunset.aids.add(picture(alice.uid, "sky.jpg", 400, 640, 0x5C6BC0).aid);
        Upload clip = new Upload();
        clip.aid = nextAid++;
        clip.uid = alice.uid;
        clip.name = "short.mp4";
        clip.type = "video/mp4";
        clip.data = new byte[0];
        uploads.put(clip.aid, clip);
        Upload clipCover = picture(alice.uid, "short.jpg", 320, 180, 0x263238);
        addThread(checkin.fid, alice.uid, "Morning check-in", "Good morning, everyone!", when += 600);
        addThread(betting.fid, bob.uid, "Weekend match odds", "Who do you back this weekend?", when += 600);
        addThread(film.fid, alice.uid, "My first short film", "Shot on a phone, 30 seconds.\n[video=/attachments/" + clipCover.aid
                + ".jpg]/videos/" + clip.aid + ".mp4?videoid=" + clip.aid + "[/video]", when += 600);
        // Marketplace holds more threads than a page (threads_perpage 20): its list pages. Older than the rest.
        for (int k = 1; k <= 24; k++) addThread(market.fid, k % 2 == 0 ? bob.uid : demo.uid, "For sale: lot " + k, "Pick up only, ask for details.", t0 - k * 3600L);
        threads.get(1).displayorder = 1;
        threads.get(1).digest = true;
        posts.get(2).reactions.put(demo.uid, "like");
        posts.get(2).reactions.put(bob.uid, "love");
        demo.quicklinks.add(String.valueOf(chat.fid));
        demo.quicklinks.add(String.valueOf(photo.fid));
        demo.bookmarkThreads.add(2);
        alice.bookmarkThreads.add(1);

        Pm pm = sendPm(alice.uid, demo.uid, "Hi there", "Welcome! Let me know if you need help.");
        pm.dateline = when;
        sendPm(demo.uid, bob.uid, "Thanks", "Thanks for adding me as a buddy!").dateline = when - 3600;   // demo's sent box
        notify(demo.uid, "reply", "alice replied to your thread \"Welcome to the forum!\"", 1, chat.fid, alice.uid, false);
        notify(demo.uid, "follow", "alice started following you", 0, 0, alice.uid, true);

        String[][] items = {
            // id, type, name, description, price, weight, giftable, candy
            {"1", "bump", "Bump card", "Moves one of your threads to the top of its forum.", "20", "10", "1", "0"},
            {"2", "highlight", "Highlighter", "Colours the title of one of your threads.", "30", "10", "1", "0"},
            {"3", "close", "Lock", "Closes one of your threads to replies.", "15", "5", "0", "0"},
            {"4", "candy", "Candy", "Give a candy to a post you like.", "5", "1", "1", "1"},
            {"5", "candy", "Big candy", "Give five candies to a post at once.", "20", "3", "1", "5"},
            {"6", "coins", "Lucky bag", "Open it for 1 to 20 coins.", "10", "2", "0", "0"},
        };
        for (String[] it : items) {
            MagicItem mi = new MagicItem();
            mi.magicid = Integer.parseInt(it[0]);
            mi.type = it[1]; mi.name = it[2]; mi.description = it[3];
            mi.price = Integer.parseInt(it[4]); mi.weight = Integer.parseInt(it[5]);
            mi.giftable = "1".equals(it[6]);
            mi.candy = Integer.parseInt(it[7]);
            mi.isCandy = mi.candy > 0;
            mi.target = mi.isCandy ? "user" : "coins".equals(mi.type) ? "self" : "thread";
            magic.put(mi.magicid, mi);
        }
        demo.inventory.put(1, 2);
        demo.inventory.put(4, 5);
        demo.inventory.put(6, 2);

        redeemTypes.put("smiley", "Sticker packs");
        redeemTypes.put("others", "Badges");
        String[][] rs = {
            {"1", "smiley", "Happy cats", "Twelve cat stickers.", "50", "1"},
            {"2", "smiley", "Retro emoji", "Old-school emoticons.", "80", "1"},
            {"3", "others", "Early bird", "A badge for your profile.", "200", "0"},
        };
        for (String[] r : rs) {
            RedeemItem ri = new RedeemItem();
            ri.redeemid = Integer.parseInt(r[0]);
            ri.type = r[1]; ri.name = r[2]; ri.desc = r[3];
            ri.credit = Integer.parseInt(r[4]);
            ri.giving = "1".equals(r[5]);
            if ("smiley".equals(ri.type)) for (int k = 1; k <= 4; k++) ri.smilies.add("/static/redeem/" + ri.redeemid + "/" + k + ".png");
            redeem.put(ri.redeemid, ri);
        }

        String[][] ms = {
            // ids 2-6 are the ones the app's mission buttons know (DailyMissionFragment)
            {"1", "Log in today", "login", "1", "5", "0", "1"},
            {"2", "Start a thread", "newthread", "1", "10", "0", "1"},
            {"3", "Reply to 3 threads", "reply", "3", "10", "1", "2"},
            {"4", "Watch a video", "reward", "1", "5", "1", "3"},
            {"5", "Subscribe to a thread", "subscribe", "1", "5", "0", "1"},
            {"6", "Follow a member", "follow", "1", "5", "0", "1"},
            {"7", "React to 5 posts", "reaction", "5", "5", "1", "3"},
            {"8", "Share a thread", "share", "1", "5", "0", "1"},
        };
        for (String[] s : ms) {
            Mission m = new Mission();
            m.id = Integer.parseInt(s[0]); m.title = s[1]; m.event = s[2];
            m.target = Integer.parseInt(s[3]); m.reward = Integer.parseInt(s[4]);
            m.repeatable = "1".equals(s[5]); m.maxPerDay = Integer.parseInt(s[6]);
            missions.add(m);
        }

        String[][] st = {
            {"threads_perpage", "20"}, {"posts_perpage", "10"}, {"my_perpage", "20"}, {"pm_perpage", "20"},
            {"search_perpage", "20"}, {"exposure_report_interval", "60"}, {"extendedreading_posts", "5"},
            {"extendedreading_dismiss_secs", "10"}, {"extendedreading_multi_floor", "0"},
            {"extendedreading_cooldown_secs", "60"}, {"posts_image_max_height", "2000"},
            {"posts_image_max_height_width_ratio", "3"}, {"extendedreadinglocalcache_secs", "300"},
            {"forumdetailslocalcache_secs", "300"}, {"getremotenotificationcountcache_secs", "60"},
            {"thread_poll_expiry_default", "7"}, {"thread_poll_expiry_max", "30"}, {"postheight_limit", "0"},
            {"postheight_maxheight", "3000"}, {"store_popup_promotion_cooldown_hours", "24"},
            {"subscription_modal_view_variation", "0"}, {"hot_live_logging_interval_secs", "60"},
            {"app_resume_restart_mins", "60"}, {"credential_manager_migration_cooldown_hours", "24"},
            {"tag_user_interval", "1"}, {"setmultiprogress_max", "20"}, {"setmultiprogress_secs", "60"},
        };
        for (String[] s : st) settings.put(s[0], s[1]);

        String[][] sm = {
            {"Classic", ":)", "smile"}, {"Classic", ":(", "sad"}, {"Classic", ":D", "grin"},
            {"Classic", ";)", "wink"}, {"Classic", ":P", "tongue"}, {"Animals", ":cat:", "cat"},
            {"Animals", ":dog:", "dog"}, {"Animals", ":fox:", "fox"},
        };
        for (String[] s : sm) smilies.add(s);

        homeTabs.add(new String[] {"hottopic", "Hot", "", ""});
        homeTabs.add(new String[] {"hotrank", "Ranking", "", ""});
        homeTabs.add(new String[] {"latest_feeds", "Latest", "", ""});
        homeTabs.add(new String[] {"fid", chat.name, String.valueOf(chat.fid), ""});
        homeTabs.add(new String[] {"fid", photo.name, String.valueOf(photo.fid), ""});
        homeTabs.add(new String[] {"custom", "For you", "", ""});
        homeTabs.add(new String[] {"thematic_threads", g2.name, "", g2.name});
        homeTabs.add(new String[] {"videochannel", "Videos", "", ""});
        homeTabs.add(new String[] {"news", "News", "", ""});          // the last tab has the highest priority: the app opens it

        for (String k : new String[] {"homepage_tabs", "forum", "smilies_groups", "adconfig", "forum_user_right", "setting"}) {
            configLastmod.put(k, started);
        }
    }
}

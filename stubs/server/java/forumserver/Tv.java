// Stands in for the forum's API server (for local runs and tests): the forum's TV videos.
package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * uwantstv/details and uwantstv/check_live, and the TV slides of videochannel/video_list. The videos are seeded
 * here; each names the forum threads it relates to by subject, which are looked up in the store when asked.
 */
final class Tv {
    private Tv() {}

    /** id, title, description (HTML), live ("1") or not ("0"), hours before the server started, related threads. */
    static final String[][] VIDEOS = {
        {"1", "Harbour at dawn", "<p>A quiet morning at the harbour, filmed from the ferry pier.</p>", "0", "30",
                "City opens new harbour ferry line|Sunset at the pier"},
        {"2", "Film night live", "<p>Members' short films, shown live and talked over in the film forum.</p>", "1", "1",
                "My first short film|Favourite soundtrack of the year"},
    };

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("uwantstv/details", c -> details(c, video(c)));
        r.put("uwantstv/check_live", c -> {
            String[] v = video(c);
            return Json.o("uwantstv_id", v[0], "is_live", v[3]);
        });
    }

    static String[] video(Ctx c) {
        for (String[] v : VIDEOS) if (v[0].equals(c.s("id"))) return v;
        throw Ctx.err("uwantstv_nonexistence", "This video does not exist.");
    }

    static String cover(Ctx c, String[] v) {
        return c.base + "/static/tv/" + v[0] + ".png";
    }

    static String launch(Ctx c, String[] v) {
        return Store.date(c.st.started - Long.parseLong(v[4]) * 3600);
    }

    /** The TV slides of the video tab: each video's id, subject, cover and live flag (no url, so a tap opens its details). */
    static List<Object> slides(Ctx c) {
        List<Object> out = new ArrayList<>();
        for (String[] v : VIDEOS) out.add(Json.o("id", v[0], "subject", v[1], "full_coverimage", cover(c, v), "is_live", v[3]));
        return out;
    }

    static Map<String, Object> details(Ctx c, String[] v) {
        List<Object> more = new ArrayList<>();
        for (String[] o : VIDEOS) {
            if (o != v) more.add(Json.o("uwantstv_id", o[0], "title", o[1], "small_image_url", cover(c, o), "launch_date_display", launch(c, o)));
        }
        List<Object> threads = new ArrayList<>();
        List<String> subjects = List.of(v[5].split("\\|"));
        for (Store.Topic t : Forums.threadList(c, t -> subjects.contains(t.subject), Forums.byLastpost())) {
            threads.add(Json.o("tid", String.valueOf(t.tid), "title", t.subject, "launch_date_display", Store.date(t.dateline)));
        }
        int clip = Integer.MAX_VALUE;  // the stream plays the first video uploaded to the forum
        for (Store.Upload u : c.st.uploads.values()) if ("video/mp4".equals(u.type)) clip = Math.min(clip, u.aid);
        boolean isLive = "1".equals(v[3]);
        return Json.o("uwantstv_id", v[0], "title", v[1], "desc", v[2], "is_live", v[3],
                "live_description", isLive ? v[1] + " is on now. Programme: " + c.base + "/viewthread.php?tid=" + tidOf(c, subjects.get(0)) : "",
                "live_video_url", isLive ? c.base + "/videos/" + clip + ".mp4?width=640&height=360" : "", "medium_image_url", cover(c, v), "launch_date_display", launch(c, v),
                "fb_url", c.base + "/tv.php?id=" + v[0], "related_uwantstv", more, "related_threads", threads);
    }

    static int tidOf(Ctx c, String subject) {
        for (Store.Topic t : c.st.threads.values()) if (subject.equals(t.subject)) return t.tid;
        return 0;
    }
}

// Stands in for the forum's API server (for local runs and tests): the home tabs' feeds.
package forumserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** home/*, hottopics/* and videochannel/*: lists built from the threads in the store. */
final class Home {
    private Home() {}

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("home/list_home_threads", c -> {
            List<Object> live = new ArrayList<>();
            for (Object o : Forums.limit(Forums.threads(c, t -> true, Forums.byHot()), 30)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                m.put("action", "thread");
                m.put("message_type", "thread");
                live.add(m);
            }
            return Json.o("list_hotlive_threads", live, "list_focus_threads", new ArrayList<>(), "promotion_url", "",
                    "client_max_row", "30", "client_buffer_size", "10", "dfp_kv", new ArrayList<>(), "list_zhw_banner", "");
        });
        r.put("home/list_hotrank_threads", c -> Json.o("list_hotrank_threads",
                Forums.limit(Forums.threads(c, t -> t.lastpost > Store.now() - 30L * 86400,
                        Comparator.comparingInt((Store.Topic t) -> t.pids.size()).thenComparingInt(t -> t.views).reversed()), 50)));
        r.put("home/list_latest_feeds", c -> {
            long before = c.s("next_page_timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.s("next_page_timestamp").replaceAll("[^0-9]", "0"));
            return Json.o("list_latest_feeds", Forums.limit(Forums.threads(c, t -> t.dateline < before,
                    Comparator.comparingLong((Store.Topic t) -> t.dateline).reversed()), 20));
        });
        r.put("home/list_news", c -> Json.o("list_news", Forums.limit(Forums.threads(c,
                t -> c.st.forums.get(t.fid).name.startsWith("News"), Forums.byLastpost()), 30)));
        r.put("home/list_personalized_threads", c -> {
            Set<Integer> fids = new LinkedHashSet<>();
            Set<Integer> people = new LinkedHashSet<>();
            if (c.me != null) {
                for (String f : c.me.quicklinks) fids.add(Integer.parseInt(f));
                people.addAll(c.me.follows);
            }
            List<Object> suggest = new ArrayList<>();
            for (Store.Forum f : c.st.forums.values()) {
                if (!fids.contains(f.fid) && Views.canView(c.me, f) && suggest.size() < 4) suggest.add(Views.forum(c, f, false));
            }
            return Json.o("list_personalized_threads", Forums.limit(Forums.threads(c,
                    t -> fids.contains(t.fid) || people.contains(t.authorUid), Forums.byLastpost()), 30), "suggest_forums", suggest);
        });
        r.put("home/list_explore_threads", c -> Json.o("list_explore_threads",
                Forums.limit(Forums.threads(c, t -> c.me == null || !c.me.quicklinks.contains(String.valueOf(t.fid)), Forums.byHot()), 20)));
        r.put("home/list_home_gid_hottopics", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.Group g : c.st.groups) {
                List<Object> th = Forums.limit(Forums.threads(c, t -> c.st.forums.get(t.fid).gid == g.gid, Forums.byHot()), 5);
                if (th.isEmpty()) continue;
                for (Object o : th) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) o;
                    m.put("action", "thread");
                    m.put("message_type", "thread");
                }
                list.add(Json.o("group", Json.o("gid", String.valueOf(g.gid), "name", g.name, "short_name", g.shortName, "color", g.color),
                        "threads", th));
            }
            return Json.o("list_home_gid_hottopics", list, "list_focus_threads", new ArrayList<>(), "promotion_url", "",
                    "dfp_kv", new ArrayList<>(), "list_zhw_banner", "");
        });
        r.put("home/list_thematic_threads", c -> {
            String name = c.s("page_name");
            Store.Group g = null;
            for (Store.Group gg : c.st.groups) if (gg.name.equalsIgnoreCase(name) || String.valueOf(gg.gid).equals(name)) g = gg;
            final int gid = g == null ? -1 : g.gid;
            List<Object> all = Forums.threads(c, t -> gid < 0 || c.st.forums.get(t.fid).gid == gid, Forums.byHot());
            return Json.o("list_thematic_threads", Forums.page(c, all, 20), "section_name", g == null ? "Featured" : g.name,
                    "description", g == null ? "Popular threads from every forum." : "Popular threads in " + g.name + ".");
        });
        r.put("home/list_video_channel_threads", c -> Json.o("list_video_channel_threads", new ArrayList<>()));
        r.put("home/list_follow_rank_member", c -> {
            List<Store.Member> ms = new ArrayList<>();
            for (Store.Member m : c.st.members.values()) if (!m.deleted) ms.add(m);
            ms.sort(Comparator.comparingInt((Store.Member m) -> Views.fans(c.st, m.uid)).reversed());
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (Store.Member m : ms) {
                Map<String, Object> o = Views.publicMember(c, m);
                o.put("follow_rank_number", String.valueOf(rank));
                o.put("follow_rank_str", "#" + rank++);
                o.put("total_follows", String.valueOf(Views.fans(c.st, m.uid)));
                list.add(o);
            }
            return Json.o("list_follow_rank_member", list);
        });
        r.put("videochannel/video_list", c -> {
            java.util.function.Predicate<Store.Topic> video = t -> Views.hasVideo(c.st.posts.get(t.pids.get(0)).message);
            return Json.o("latest_video_threads", Forums.limit(Forums.threads(c, video, Forums.byLastpost()), 20),
                    "popular_video_threads", Forums.limit(Forums.threads(c, video, Forums.byHot()), 10),
                    "uwantstv_v2_video_threads", Tv.slides(c));
        });
        r.put("hottopics/live", c -> Json.o("list_hotlive_threads", Forums.limit(Forums.threads(c, t -> true, Forums.byHot()), 20)));
        r.put("hottopics/today", c -> Json.o("list_today", Forums.threads(c, t -> t.lastpost > Store.now() - 86400, Forums.byHot())));
    }
}

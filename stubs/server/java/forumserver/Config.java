// Stands in for the forum's API server (for local runs and tests): start-up config, features, settings and small services.
package forumserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** config/*, feature/*, errorlog/*, location/* and the member settings the app reads at start-up. */
final class Config {
    private Config() {}

    static final String[] AD_SLOTS = {"ad_default", "home", "live", "search", "news", "ranking", "thematic", "exit_splash",
        "splash", "my", "personal", "info_bar", "video_player", "video_channel", "image_viewer", "browser",
        "viewthread_guest", "extended_reading", "app_open", "after_video", "reward_video"};

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("config/check_config", Config::checkConfig);
        r.put("config/get_config", Config::getConfig);
        r.put("config/video_exception_list", c -> Json.o("video_exception_list", new ArrayList<>(),
                "lastUpdatedTimeMillis", c.st.started * 1000L));
        r.put("config/phone_auth_regions", c -> Json.o("data", Json.o("availableCodes",
                Json.o("852", "Hong Kong (+852)", "853", "Macau (+853)", "886", "Taiwan (+886)", "44", "United Kingdom (+44)"),
                "defaultCode", "852")));
        r.put("config/get_qcloud_upload_signature", c -> {
            c.user();
            throw Ctx.err("video_upload_unavailable", "Video upload is not available on this server.");
        });
        r.put("feature/list", Config::features);
        r.put("feature/rate", c -> {
            c.ok("feature_rate_succeed", "Thanks for your feedback!");
            return null;
        });
        r.put("errorlog/log_hotlive_json_error", c -> null);
        r.put("location/google", c -> {
            String[] ll = c.s("latlng").split(",");
            if (ll.length != 2) throw Ctx.err("location_invalid", "Unknown location.");
            try {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                return Json.o("location", String.format(java.util.Locale.US, "%.3f, %.3f", lat, lng));
            } catch (NumberFormatException e) {
                throw Ctx.err("location_invalid", "Unknown location.");
            }
        });
        r.put("member/get_remote_settings", c -> Json.o("remote_settings",
                Json.o("watermark", c.user().remoteWatermark)));
        r.put("member/update_remote_settings", c -> {
            c.user().remoteWatermark = c.flag("watermark") ? "1" : "0";
            return null;
        });
        r.put("member/finish_tutorial", c -> {
            c.user().tutorials.add(c.s("tutorial_name"));
            return null;
        });
        r.put("exposure/tid_exposure_set", c -> {
            for (String tid : c.arr("tids")) {
                try {
                    Store.Topic t = c.st.threads.get(Integer.parseInt(tid));
                    if (t != null) t.views++;
                } catch (NumberFormatException ignored) {
                    // skip
                }
            }
            return null;
        });
    }

    static Map<String, Object> checkConfig(Ctx c) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : c.st.configLastmod.entrySet()) {
            list.add(Json.o("name", e.getKey(), "lastmod", String.valueOf(e.getValue())));
        }
        return Json.o("check_config", Json.o("config_list", list, "admin_expiry_min", "60",
                "focus_pause_milliseconds", "5000", "hardware_acceleration", "1",
                "candy_dashboard_url", c.base + "/candy.php", "link_reminder_url", c.base + "/link.php",
                "promocode_url", c.base + "/promo.php", "suicide_help_url", c.base + "/help.php",
                "tutorial_url", c.base + "/tutorial.php",
                "tracking_url", Json.o("general_log", Json.o("prod", c.base + "/icon.gif", "dev", c.base + "/icon.gif"),
                        "unified_profile", Json.o("prod", c.base + "/upf/icon.gif", "dev", c.base + "/upf/icon.gif"))));
    }

    static Map<String, Object> getConfig(Ctx c) {
        String field = c.s("field");
        Store st = c.st;
        switch (field) {
            case "forum": {
                List<Object> groups = new ArrayList<>();
                for (Store.Group g : st.groups) groups.add(Views.group(c, g));
                return Json.o("forum_list", groups);
            }
            case "forum_user_right": {
                List<Object> groups = new ArrayList<>();
                for (Store.Group g : st.groups) {
                    List<Object> forums = new ArrayList<>();
                    for (int fid : g.fids) {
                        Store.Forum f = st.forums.get(fid);
                        List<Object> subs = new ArrayList<>();
                        for (Store.Forum sf : st.forums.values()) if (sf.parent == fid) subs.add(userRight(sf));
                        Map<String, Object> o = userRight(f);
                        o.put("subforums", subs);
                        forums.add(o);
                    }
                    groups.add(Json.o("forums", forums));
                }
                return Json.o("forum_list", groups, "pm", Json.o("fid", "0", "min_user_right",
                        Json.o("send_pm", right("Member", 0)), "subforums", new ArrayList<>()));
            }
            case "homepage_tabs": {
                List<Object> tabs = new ArrayList<>();
                int prio = 1;
                for (String[] t : st.homeTabs) {
                    tabs.add(Json.o("type", t[0], "name", t[1], "fid", t[2], "thematic", t[3], "priority", String.valueOf(prio++)));
                }
                return Json.o("homepage_tabs", tabs);
            }
            case "setting": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : st.settings.entrySet()) list.add(Json.o("name", e.getKey(), "value", e.getValue()));
                List<Object> times = new ArrayList<>();
                String[][] opts = {{"all", "Any time"}, {"1", "Past day"}, {"7", "Past week"}, {"30", "Past month"}, {"365", "Past year"}};
                for (String[] o : opts) times.add(Json.o("name", o[1], "value", o[0]));
                return Json.o("setting_list", list, "reward_setting_list", new ArrayList<>(), "video_setting_list", new ArrayList<>(),
                        "search_setting", Json.o("srchtime_options", times));
            }
            case "smilies_groups": {
                Map<String, List<Object>> byGroup = new LinkedHashMap<>();
                List<Object> all = new ArrayList<>();
                for (String[] s : st.smilies) {
                    Map<String, Object> sm = Json.o("code", s[1], "url", c.base + "/static/smilies/" + s[2] + ".png");
                    all.add(sm);
                    byGroup.computeIfAbsent(s[0], k -> new ArrayList<>()).add(sm);
                }
                List<Object> groups = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : byGroup.entrySet()) {
                    groups.add(Json.o("group_name", e.getKey(), "group_tab", c.base + "/static/smilies/" + e.getKey().toLowerCase() + ".png",
                            "group_list", e.getValue()));
                }
                return Json.o("smilies_list", all, "smilies_groups", groups);
            }
            case "adconfig": {
                // No ads: every slot is present with an empty ad list, and the ad networks are stopped.
                Map<String, Object> ac = new LinkedHashMap<>();
                for (String slot : AD_SLOTS) {
                    ac.put(slot, Json.o("id", slot, "max_daily", "0", "min_interval", "0", "ad", new ArrayList<>(),
                            "child_ad", new ArrayList<>(), "fid", new ArrayList<>(), "gid", new ArrayList<>()));
                }
                // The splash and video-player slots also carry their per-group lists (the app walks them unchecked).
                ((Map<String, Object>) ac.get("splash")).put("splash_gids", new ArrayList<>());
                ((Map<String, Object>) ac.get("video_player")).put("video_player_gids", new ArrayList<>());
                ac.put("gids", new ArrayList<>());
                ac.put("fids", new ArrayList<>());
                ac.put("home_tabs", new ArrayList<>());
                ac.put("tab", new ArrayList<>());
                ac.put("setting", Json.o("ad_splash_cooldown", "0", "ad_appopen_cooldown", "0", "ad_appresume_cooldown", "0",
                        "ad_postlist_captimes", "0", "ad_postlist_screentime", "0", "criteo_use_percentage", "0",
                        "admob_use_300x250", "0", "native_ad_url", c.base + "/icon.gif",
                        "browser_whitelist", new ArrayList<>(), "stop_ad_network", List.of("all"),
                        "adbroker_template_prefix", "", "adbroker_template_suffix", ""));
                return Json.o("ad_config", ac);
            }
            case "fid_ban_member_days": {
                Map<String, Object> d = Json.o("group_ids", List.of("10", "8"), "days", List.of("1", "3", "7", "30"));
                Map<String, Object> site = Json.o("group_ids", List.of("10", "8"), "days", List.of("1", "7", "30", "365"));
                return Json.o("fid_ban_member_days", List.of(d), "site_ban_member_days", List.of(site),
                        "site_ban_member_novisit_days", List.of(site));
            }
            case "mod_freq_forums": {
                Store.Member me = c.user();
                List<Object> list = new ArrayList<>();
                for (Store.Forum f : st.forums.values()) if (Views.isMod(st, me, f.fid)) list.add(Views.forum(c, f, false));
                return Json.o("mod_freq_forums", list);
            }
            default:
                throw Ctx.err("config_field_invalid", "Unknown config field " + field + ".");
        }
    }

    static Map<String, Object> right(String name, int credit) {
        return Json.o("name", name, "credit", String.valueOf(credit));
    }

    static Map<String, Object> userRight(Store.Forum f) {
        String who = f.staffOnly ? "Moderator" : "Member";
        return Json.o("fid", String.valueOf(f.fid), "min_user_right", Json.o(
                "view_perm", f.staffOnly ? right(who, 0) : right("Guest", 0), "post_perm", right(who, 0),
                "reply_perm", right(who, 0), "post_attach_perm", right(who, 0),
                "allow_post_poll", right(f.allowPoll ? who : "Administrator", 0), "send_pm", right("Member", 0)));
    }

    static Map<String, Object> features(Ctx c) {
        List<Object> list = new ArrayList<>();
        String[][] fs = {{"post_reaction", "1"}, {"candy", "1"}, {"magic_items", "1"}, {"redeem_store", "1"},
            {"missions", "1"}, {"subscription", "0"}, {"video_upload", "0"}};
        for (String[] f : fs) list.add(Json.o("name", f[0], "value", f[1]));
        return Json.o("feature_list", list, "feature_ab_test", new ArrayList<>(), "ppid", "");
    }
}

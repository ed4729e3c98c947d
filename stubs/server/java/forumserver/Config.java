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

    /** The networks (source, share in %) each slot sends its ad code to; slots not named here use dfp and vpon. */
    static final Map<String, String[][]> AD_NETWORKS = Map.of(
            "search", new String[][] {{"adsense_search", "100"}},
            "splash", new String[][] {{"dfp", "100"}},
            "exit_splash", new String[][] {{"dfp", "100"}},
            "app_open", new String[][] {{"admob", "100"}},
            "reward_video", new String[][] {{"admob", "100"}},
            "browser", new String[][] {{"admob", "100"}},
            "home", new String[][] {{"admob", "40"}, {"innity", "30"}, {"lorvera", "30"}},
            "video_player", new String[][] {},
            "after_video", new String[][] {});

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("config/check_config", Config::checkConfig);
        r.put("config/get_config", Config::getConfig);
        r.put("config/video_exception_list", c -> Json.o("video_exception_list", new ArrayList<>(),
                "lastUpdatedTimeMillis", c.st.started * 1000L));
        r.put("config/phone_auth_regions", c -> Json.o("data", Json.o("availableCodes",
                Json.o("852", "Hong Kong (+852)", "853", "Macau (+853)", "886", "Taiwan (+886)", "44", "United Kingdom (+44)"),
                "defaultCode", "852")));
        r.put("config/get_qcloud_upload_signature", c -> {
            // A one-off signature for the member and the endpoint the app's cloud upload posts the video to.
            String sig = java.util.UUID.randomUUID().toString().replace("-", "");
            c.st.videoSignatures.put(sig, c.user().uid);
            return Json.o("signature", sig, "upload_url", c.base + ForumServer.VIDEO_UPLOAD_PATH);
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
        Map<String, Object> cc = Json.o("config_list", list, "admin_expiry_min", "60",
                "focus_pause_milliseconds", "5000", "hardware_acceleration", "1",
                "candy_dashboard_url", c.base + "/candy.php", "link_reminder_url", c.base + "/link.php",
                "promocode_url", c.base + "/promo.php", "suicide_help_url", c.base + "/help.php",
                "tutorial_url", c.base + "/tutorial.php",
                "tracking_url", Json.o("general_log", Json.o("prod", c.base + "/icon.gif", "dev", c.base + "/icon.gif"),
                        "unified_profile", Json.o("prod", c.base + "/upf/icon.gif", "dev", c.base + "/upf/icon.gif")));
        if (!c.st.globalMessage.isEmpty()) {
            cc.put("global_message", Json.o("id", "gm" + Integer.toHexString(c.st.globalMessage.hashCode()), "title", "Notice",
                    "message", c.st.globalMessage, "url", c.base + "/?landing=now", "confirm_button", "OK", "cancel_button", "Later",
                    "daily_frequency", "3"));
        }
        if (!c.st.appUpdate.isEmpty()) {
            cc.put("app_update", Json.o("version", c.st.appUpdate, "last_force_update_version", "0", "title", "Update available",
                    "content", "Version " + c.st.appUpdate + " is available.", "url", c.base + "/download.php"));
        }
        return Json.o("check_config", cc);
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
                        "search_setting", Json.o("srchtime_options", times), "localization", Json.o(
                        "xd_threadauthor_hide_post_dialog_message", "Hide this reply from your thread?",
                        "xd_postlist_userBlacklist_blockReply", "The thread author does not accept your replies in this thread.",
                        "xd_history_footer_myThreads", "These are the threads this account started in the last 180 days.",
                        "xd_history_footer_myPosts", "These are the replies this account posted in the last 180 days.",
                        "xd_postList_not_allow_report_shortly", "Please wait 1 minute before reporting again.",
                        "xd_reportPost_reason_warn_empty", "Please choose a reason.",
                        "xd_reportPost_tahidepost", "Hide this post?",
                        "xd_reportPost_tahidepost_limit_reached", "You have hidden the most posts allowed."));
            }
            case "smilies_groups": {
                Map<String, List<Object>> byGroup = new LinkedHashMap<>();
                List<Object> all = new ArrayList<>();
                for (String[] s : st.smilies) {
                    Map<String, Object> sm = Json.o("code", s[1], "url", Views.smiley(c, s));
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
                // Every slot names the app's ad code (an ad unit of one of its networks); the networks' stand-ins
                // answer no fill. Slots for video players stay empty.
                Map<String, Object> ac = new LinkedHashMap<>();
                for (String slot : AD_SLOTS) {
                    List<Object> ads = new ArrayList<>();
                    String[][] nets = AD_NETWORKS.getOrDefault(slot, new String[][] {{"dfp", "60"}, {"vpon", "40"}});
                    for (String[] n : nets) {
                        ads.add(Json.o("source", n[0], "key", "/forum/" + n[0] + "/" + slot, "percentage", n[1], "url", "", "fb", "",
                                "fb_to", new ArrayList<>(), "extras", new ArrayList<>(), "ad_size", new ArrayList<>()));
                    }
                    ac.put(slot, Json.o("id", slot, "max_daily", "0", "min_interval", "0", "ad", ads,
                            "child_ad", new ArrayList<>(), "fid", new ArrayList<>(), "gid", new ArrayList<>()));
                }
                // The splash and video-player slots also carry their per-group lists (the app walks them unchecked).
                ((Map<String, Object>) ac.get("splash")).put("splash_gids", new ArrayList<>());
                ((Map<String, Object>) ac.get("video_player")).put("video_player_gids", new ArrayList<>());
                ac.put("gids", new ArrayList<>());
                ac.put("fids", new ArrayList<>());
                ac.put("home_tabs", new ArrayList<>());
                ac.put("tab", new ArrayList<>());
                Map<String, Object> setting = Json.o("ad_splash_cooldown", "0", "ad_appopen_cooldown", "0", "ad_appresume_cooldown", "0",
                        "ad_postlist_captimes", "0", "ad_postlist_screentime", "0", "criteo_use_percentage", "0",
                        "admob_use_300x250", "0", "native_ad_url", c.base + "/icon.gif",
                        "browser_whitelist", new ArrayList<>(), "stop_ad_network", new ArrayList<>(),
                        "adbroker_template_prefix", "", "adbroker_template_suffix", "");
                for (String k : new String[] {"ad_after_home", "ad_after_my", "ad_after_posts", "ad_after_threads", "ad_after_news",
                    "ad_after_personal", "ad_after_ranking", "ad_after_thematic", "ad_after_video_channel", "ad_after_image_viewer"}) {
                    setting.put(k, "5");
                }
                ac.put("setting", setting);
                return Json.o("ad_config", ac);
            }
            case "fid_ban_member_days": {
                Map<String, Object> d = Json.o("group_ids", List.of("1", "2", "3"), "days", List.of("1", "3", "7", "30"));
                Map<String, Object> site = Json.o("group_ids", List.of("1", "2", "3"), "days", List.of("1", "7", "30", "365"));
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

    /** Features the app reads, all on; location_tag stays off (the app forces it off),
     *  search_autocomplete_by_google stays off: it sends typed searches to Google, not to this server, and
     *  post_webview stays off: it leads D to PostWebViewListFragment, which this program never creates. */
    static final String[] FEATURES = {"post_reaction", "candy", "magic_items", "redeem_store", "missions", "video_upload",
        "achievement", "avatar_overlay", "user_tag", "bookmark_pid", "post_popular", "native_ad_processing",
        "viewthread_guest_banner", "follow", "nd_im_system", "user_new_tutorial", "signin_with_google", "signin_with_openpass",
        "log_lotame_to_fb", "log_ga_to_fb", "admin_disable_freetext_option", "list_home_threads_personalize",
        "postlist_back_nav", "postlist_swipe", "postlist_swipe_setting_on", "postlist_sharepost", "home_feed_timestamp",
        "threadlist_save_threadmode_for_guest", "startup_subscription_popup", "register_subscription_popup",
        "extendedreading_popup", "exposure", "cookieconsent_popup", "adrequest_neighboring_urls", "adrequest_content_url",
        "usesetmultiprogress", "ab_general_thread_trace", "ab_general_home_threads_view_info", "ab_general_screen_time",
        "use_uid2", "iap_discuss_plus_entry", "iap_discuss_plus_allow_free_trial", "store_popup_promotion", "promo_code",
        "cny_candy_2024", "gif_keyboard", "use_live_ramp_id", "focus_threads_vertical", "home_hot_extended_options",
        "search_in_thread", "allow_email_change"};

    static Map<String, Object> features(Ctx c) {
        List<Object> list = new ArrayList<>();
        for (String f : FEATURES) list.add(Json.o("name", f, "value", "1"));
        list.add(Json.o("name", "location_tag", "value", "0"));
        list.add(Json.o("name", "search_autocomplete_by_google", "value", "0"));
        list.add(Json.o("name", "post_webview", "value", "0"));
        // The come-back reminders: on, with the days after the last use and the texts to pick from.
        list.add(Json.o("name", "scheduled_reminder", "value", "1", "items", List.of(
                Json.o("timespan_in_days", "1", "messages", List.of("New threads are waiting for you.", "See what the forum talked about today.")),
                Json.o("timespan_in_days", "3", "messages", List.of("You have missed a few hot threads.")),
                Json.o("timespan_in_days", "7", "messages", List.of("It has been a week: come back and catch up.")))));
        return Json.o("feature_list", list, "feature_ab_test", new ArrayList<>(), "ppid", "");
    }
}

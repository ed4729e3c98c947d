// Stands in for the forum's API server (for local runs and tests): coins, magic items, candy, missions, redeem store and purchases.
package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** magic/*, candy/*, redeem/*, mission/*, reward/*, iap/* and the coin history. Purchases are never verified. */
final class Goods {
    private Goods() {}

    static final int MAX_WEIGHT = 100;
    static final long REWARD_COOLDOWN = 600;
    static final String[] COLORS = {"#E53935", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA"};

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("magic/shop", c -> "buy".equals(c.s("operation")) ? buy(c) : items(c, m -> true));
        r.put("magic/candy_items", c -> items(c, m -> m.isCandy));
        r.put("magic/gift_items", c -> items(c, m -> m.giftable));
        r.put("magic/thread_items", c -> {
            Map<String, Object> out = items(c, m -> !m.isCandy);
            int tid = c.i("tid", 0);
            int used = 0;
            for (Store.Member m : c.st.members.values()) {
                for (Map<String, Object> log : m.magicLog) if (String.valueOf(tid).equals(log.get("tid"))) used++;
            }
            out.put("magicUseTotal", String.valueOf(used));
            return out;
        });
        r.put("magic/user", c -> {
            switch (c.s("operation")) {
                case "drop": return drop(c);
                case "use": return use(c);
                case "gift": return gift(c);
                default: return inventory(c);
            }
        });
        r.put("magic/list_my_threads", c -> {
            Store.Member me = c.user();
            List<Object> all = Forums.threads(c, t -> t.authorUid == me.uid, Forums.byLastpost());
            List<Object> page = Forums.page(c, all, 20);
            return Json.o("my_threads", page, "real_total", String.valueOf(all.size()), "returned", String.valueOf(page.size()));
        });
        r.put("magic/log", c -> {
            Store.Member me = c.user();
            List<Object> all = new ArrayList<>(me.magicLog);
            List<Object> page = Forums.page(c, all, 20);
            return Json.o("log_list", page, "real_total", String.valueOf(all.size()), "returned", String.valueOf(page.size()));
        });
        r.put("candy/check_receiver_eligibility", c -> {
            Store.Member me = c.user();
            Store.Topic t = Forums.viewableThread(c, c.i("tid", 0));
            Store.Post p = Forums.postOf(c, t, c.i("pid", 0));
            if (p.authorUid == me.uid) throw Ctx.err("candy_receiver_self", "You cannot give candy to your own post.");
            return null;
        });
        r.put("candy/post_detail", c -> {
            Store.Post p = c.st.posts.get(c.i("pid", 0));
            if (p == null) throw Ctx.err("post_nonexistence", "This post does not exist.");
            List<Object> list = new ArrayList<>();
            int total = 0;
            for (String[] cd : p.candies) {
                Store.Member m = c.st.members.get(Integer.parseInt(cd[0]));
                int n = Integer.parseInt(cd[3]);
                total += n;
                list.add(Json.o("uid", cd[0], "displayname", m == null ? "" : m.username, "avatar", Views.avatar(c, m),
                        "grouptitle", m == null ? "" : Views.grouptitle(m.groupid), "badge", "", "badge_url", "", "candy", String.valueOf(n)));
            }
            return Json.o("detail", list, "total", String.valueOf(total));
        });
        r.put("candy/highlight", c -> {
            Store.Topic t = Forums.viewableThread(c, c.i("tid", 0));
            List<Object> list = new ArrayList<>();
            for (int pid : t.pids) {
                Store.Post p = c.st.posts.get(pid);
                Store.Member to = c.st.members.get(p.authorUid);
                for (String[] cd : p.candies) {
                    Store.Member from = c.st.members.get(Integer.parseInt(cd[0]));
                    boolean priv = "1".equals(cd[2]);
                    boolean mayRead = !priv || (c.me != null && (c.me.uid == p.authorUid || String.valueOf(c.me.uid).equals(cd[0])));
                    list.add(Json.o("pid", String.valueOf(pid), "to", to == null ? "" : to.username, "from", from == null ? "" : from.username,
                            "private_", Views.b(priv), "message", mayRead ? cd[1] : ""));
                }
            }
            return Json.o("highlight", list);
        });
        r.put("mission/list", c -> {
            Store.Member me = c.user();
            c.st.mission(me, "view");
            List<Object> list = new ArrayList<>();
            for (Store.Mission m : c.st.missions) {
                int done = me.missionDone.getOrDefault(m.id, 0);
                int cur = done >= (m.repeatable ? m.maxPerDay : 1) ? m.target : me.missionCount.getOrDefault(m.id, 0);
                list.add(Json.o("id", String.valueOf(m.id), "title", m.title, "currentCount", String.valueOf(cur),
                        "targetCount", String.valueOf(m.target), "rewardCoins", String.valueOf(m.reward),
                        "progress", String.valueOf(cur * 100 / m.target), "iconUrl", c.base + "/static/missions/" + m.event + ".png",
                        "repeatable", Views.b(m.repeatable), "maxCountPerDay", String.valueOf(m.maxPerDay),
                        "created_at", Store.date(c.st.started), "updated_at", Store.date(Store.now())));
            }
            return Json.o("info_url", c.base + "/missions.php", "mission_list", list);
        });
        r.put("reward/next_reward_time", c -> {
            Store.Member me = c.user();
            long next = me.lastRewardAt + REWARD_COOLDOWN;
            return Json.o("next_reward_time", Json.o("current_available", String.valueOf(next <= Store.now()),
                    "available_time", Math.max(next, Store.now())));
        });
        r.put("reward/reward_add", c -> {
            Store.Member me = c.user();
            if (me.lastRewardAt + REWARD_COOLDOWN > Store.now()) throw Ctx.err("reward_not_available", "Please try again later.");
            me.lastRewardAt = Store.now();
            c.st.mission(me, "reward");
            c.st.coins(me, 2, "Reward: " + c.s("rewardtype", "bonus"));
            c.ok("reward_add_succeed", "You earned 2 coins.");
            return null;
        });
        r.put("my/my_coin_transaction", c -> {
            Store.Member me = c.user();
            return Json.o("my_coin_transaction", Json.o("income", new ArrayList<>(me.income), "expense", new ArrayList<>(me.expense)));
        });

        r.put("redeem/list_types", c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : c.st.redeemTypes.entrySet()) list.add(Json.o("type", e.getKey(), "name", e.getValue()));
            return Json.o("list_types", list);
        });
        r.put("redeem/list_type_redeems", c -> {
            List<Object> list = new ArrayList<>();
            String type = c.s("type");
            for (Store.RedeemItem ri : c.st.redeem.values()) {
                if (!type.isEmpty() && !type.equals(ri.type)) continue;
                list.add(Json.o("redeemid", String.valueOf(ri.redeemid), "name", ri.name, "cover_image", cover(c, ri),
                        "credit", String.valueOf(ri.credit), "status", "OPEN", "redeemed", Views.b(c.me != null && c.me.redeemed.contains(ri.redeemid))));
            }
            return Json.o("list_type_redeems", list);
        });
        r.put("redeem/get_redeem_details", c -> {
            Store.RedeemItem ri = redeemItem(c);
            List<Object> smilies = new ArrayList<>();
            for (String s : ri.smilies) smilies.add(Json.o("url", c.base + s));
            return Json.o("get_redeem_details", Json.o("redeemid", String.valueOf(ri.redeemid), "type", ri.type, "typeid", ri.type,
                    "credit", String.valueOf(ri.credit), "redeem_desc", ri.desc, "redeem_status", "1",
                    "redeemed", Views.b(c.me != null && c.me.redeemed.contains(ri.redeemid)), "dateline", Store.date(c.st.started),
                    "name", ri.name, "directory", ri.type + "/" + ri.redeemid, "cover_image", cover(c, ri), "preview_image", cover(c, ri),
                    "giving", Views.b(ri.giving), "personal", Views.b(ri.personal), "list_smilies", smilies));
        });
        Function<Ctx, Map<String, Object>> redeemIt = Goods::redeem;
        r.put("redeem/redeem", redeemIt);
        r.put("redeem/redeem_item", redeemIt);
        r.put("redeem/redeem_gift", redeemIt);
        r.put("redeem/list_redeem_recipients", c -> {
            Store.Member me = c.user();
            List<Object> list = new ArrayList<>();
            for (int uid : me.buddies) {
                Store.Member m = c.st.member(uid);
                if (m != null) list.add(Social.buddy(c, m));
            }
            for (int uid : me.follows) {
                Store.Member m = c.st.member(uid);
                if (m != null && !me.buddies.contains(uid)) list.add(Social.buddy(c, m));
            }
            return Json.o("list_redeem_recipients", Json.o("recipients", Forums.page(c, list, 50)));
        });
        r.put("redeem/list_gifts", c -> {
            Store.Member me = c.user();
            int id = c.i("redeemid", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Gift g : me.gifts) {
                if (id != 0 && g.redeemid != id) continue;
                Store.RedeemItem ri = c.st.redeem.get(g.redeemid);
                list.add(Json.o("name", ri == null ? "" : ri.name, "username", g.from, "message", g.message,
                        "cover_image", ri == null ? "" : cover(c, ri), "is_opened", Views.b(g.opened)));
            }
            return Json.o("list_gifts", list);
        });
        r.put("redeem/open_gift", c -> {
            Store.Member me = c.user();
            int id = c.i("redeemid", 0);
            boolean any = false;
            for (Store.Gift g : me.gifts) {
                if (g.redeemid == id && !g.opened) {
                    g.opened = true;
                    me.redeemed.add(id);
                    any = true;
                }
            }
            if (!any) throw Ctx.err("redeem_gift_nonexistence", "There is no unopened gift.");
            return null;
        });

        r.put("iap/get_skus", c -> {
            Map<String, Object> text = Json.o("title", "Supporter plan", "description", "Plans are not sold on this server.",
                    "reminder", "", "title_normal", "Supporter plan", "description_normal", "Plans are not sold on this server.",
                    "title_free_trial", "", "description_free_trial", "", "tnc_normal", "", "tnc_free_trial", "");
            return Json.o("skus", new ArrayList<>(), "consumable_skus", new ArrayList<>(), "sku_details", new ArrayList<>(),
                    "sku_text", text, "subscribed_text", text, "pending_text", text);
        });
        r.put("iap/verify_payment", c -> {
            // No store receipt can be checked here: the purchase is answered as not valid, and nothing is unlocked.
            return Json.o("iap_result", Json.o("response", Json.o("valid", "0",
                    "message", "This purchase could not be verified. Your plan has not changed."), "subscribed", "0"));
        });
        r.put("my/my_iap_subscribed_plans", c -> {
            c.user();
            return Json.o("subscribedPlans", new ArrayList<>());
        });
    }

    static String cover(Ctx c, Store.RedeemItem ri) {
        return c.base + "/static/redeem/" + ri.redeemid + "/cover.png";
    }

    static Store.RedeemItem redeemItem(Ctx c) {
        int id = c.i("redeemid", c.i("id", c.i("itemid", 0)));
        Store.RedeemItem ri = c.st.redeem.get(id);
        if (ri == null) throw Ctx.err("redeem_nonexistence", "This item does not exist.");
        return ri;
    }

    /** Redeems an item for oneself, or as a gift when a buddy uid is given. */
    static Map<String, Object> redeem(Ctx c) {
        Store.Member me = c.user();
        Store.RedeemItem ri = redeemItem(c);
        int to = c.i("giftuid", c.i("buddyuid", c.i("uid", c.i("touid", 0))));
        Store.Member target = to == 0 ? me : Social.target(c, to);
        if (target == me && me.redeemed.contains(ri.redeemid)) throw Ctx.err("redeem_already", "You already own this item.");
        if (target != me && !ri.giving) throw Ctx.err("redeem_not_giftable", "This item cannot be given.");
        if (me.coins < ri.credit) throw Ctx.err("redeem_credit_not_enough", "You need " + ri.credit + " coins for this item.");
        c.st.coins(me, -ri.credit, "Redeemed " + ri.name);
        if (target == me) {
            me.redeemed.add(ri.redeemid);
        } else {
            Store.Gift g = new Store.Gift();
            g.redeemid = ri.redeemid;
            g.from = me.username;
            g.message = c.s("message");
            target.gifts.add(g);
            c.st.notify(target.uid, "gift", me.username + " sent you a gift: " + ri.name, 0, 0, me.uid, true);
        }
        c.ok("redeem_succeed", target == me ? "Redeemed " + ri.name + "." : "Your gift is on its way to " + target.username + ".");
        return null;
    }

    static Map<String, Object> itemJson(Ctx c, Store.MagicItem m, int num) {
        return Json.o("magicid", String.valueOf(m.magicid), "type", m.target, "name", m.name, "description", m.description,
                "price", String.valueOf(m.price), "weight", String.valueOf(m.weight), "pic", c.base + "/static/magic/" + m.magicid + ".png",
                "sku", "", "giftable", Views.b(m.giftable), "isCandy", Views.b(m.isCandy), "num", String.valueOf(num),
                "candy", String.valueOf(m.candy), "dateline", String.valueOf(c.st.started), "dateline_str", Store.date(c.st.started));
    }

    static Map<String, Object> items(Ctx c, java.util.function.Predicate<Store.MagicItem> which) {
        List<Object> list = new ArrayList<>();
        for (Store.MagicItem m : c.st.magic.values()) {
            if (which.test(m)) list.add(itemJson(c, m, c.me == null ? 0 : c.me.inventory.getOrDefault(m.magicid, 0)));
        }
        return Json.o("magic_list", list, "magicUseTotal", "0");
    }

    static int weight(Store st, Store.Member me) {
        int w = 0;
        for (Map.Entry<Integer, Integer> e : me.inventory.entrySet()) w += st.magic.get(e.getKey()).weight * e.getValue();
        return w;
    }

    static Map<String, Object> inventory(Ctx c) {
        Store.Member me = c.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : me.inventory.entrySet()) {
            if (e.getValue() > 0) list.add(itemJson(c, c.st.magic.get(e.getKey()), e.getValue()));
        }
        List<Object> page = Forums.page(c, list, 20);
        return Json.o("magic_list", page, "max_weight", String.valueOf(MAX_WEIGHT), "total_weight", String.valueOf(weight(c.st, me)),
                "real_total", String.valueOf(list.size()), "returned", String.valueOf(page.size()), "coins", String.valueOf(me.coins));
    }

    static Store.MagicItem magicItem(Ctx c) {
        Store.MagicItem m = c.st.magic.get(c.i("magicid", 0));
        if (m == null) throw Ctx.err("magics_nonexistence", "This item does not exist.");
        return m;
    }

    static Map<String, Object> buy(Ctx c) {
        Store.Member me = c.user();
        Store.MagicItem m = magicItem(c);
        int n = Math.max(1, c.i("magicnum", 1));
        int cost = m.price * n;
        if (me.coins < cost) throw Ctx.err("magics_credits_no_enough", "You need " + cost + " coins; you have " + me.coins + ".");
        if (weight(c.st, me) + m.weight * n > MAX_WEIGHT) {
            throw Ctx.err("magics_weight_range_invalid", "Your backpack is full. Use or drop some items first.");
        }
        c.st.coins(me, -cost, "Bought " + n + " x " + m.name);
        me.inventory.merge(m.magicid, n, Integer::sum);
        if (c.i("usetotid", 0) > 0) {
            c.p.put("tid", c.s("usetotid"));
            c.p.put("magicnum", "1");
            return use(c);
        }
        c.ok("magics_buy_succeed", "You bought " + n + " x " + m.name + ".");
        return null;
    }

    static void take(Store.Member me, Store.MagicItem m, int n) {
        int have = me.inventory.getOrDefault(m.magicid, 0);
        if (have < n) throw Ctx.err("magics_item_not_enough", "You do not have enough " + m.name + ".");
        if (have == n) me.inventory.remove(m.magicid);
        else me.inventory.put(m.magicid, have - n);
    }

    static Map<String, Object> drop(Ctx c) {
        Store.Member me = c.user();
        Store.MagicItem m = magicItem(c);
        take(me, m, Math.max(1, c.i("magicnum", 1)));
        return null;
    }

    static void log(Ctx c, Store.Member me, Store.MagicItem m, String text, int tid) {
        me.magicLog.add(0, Json.o("magicid", String.valueOf(m.magicid), "name", m.name, "description", text,
                "pic", c.base + "/static/magic/" + m.magicid + ".png", "url", tid == 0 ? "" : c.base + "/viewthread.php?tid=" + tid,
                "color", "", "dateline", String.valueOf(Store.now()), "dateline_str", Store.date(Store.now()), "tid", String.valueOf(tid)));
    }

    static Map<String, Object> use(Ctx c) {
        Store.Member me = c.user();
        Store.MagicItem m = magicItem(c);
        if ("self".equals(m.target)) {
            take(me, m, 1);
            int won = 1 + Members.RND.nextInt(20);
            c.st.coins(me, won, "Opened " + m.name);
            log(c, me, m, "Opened " + m.name + ": " + won + " coins", 0);
            c.ok("magics_use_succeed", "You found " + won + " coins.");
            return Json.o("result", String.valueOf(won), "remain", String.valueOf(me.inventory.getOrDefault(m.magicid, 0)));
        }
        Store.Topic t = Forums.viewableThread(c, c.i("tid", 0));
        if (m.isCandy) {
            Store.Post p = Forums.postOf(c, t, c.i("pid", t.pids.get(0)));
            if (p.authorUid == me.uid) throw Ctx.err("candy_receiver_self", "You cannot give candy to your own post.");
            take(me, m, 1);
            p.candies.add(new String[] {String.valueOf(me.uid), c.s("message"), c.flag("private") ? "1" : "0", String.valueOf(m.candy)});
            Store.Member author = c.st.members.get(p.authorUid);
            if (author != null) {
                author.candy += m.candy;
                c.st.notify(author.uid, "gift", me.username + " gave your post " + m.candy + " candy", t.tid, t.fid, me.uid, true);
            }
            log(c, me, m, "Gave " + m.candy + " candy to post #" + p.number + " in \"" + t.subject + "\"", t.tid);
            c.ok("magics_use_succeed", "Candy sent!");
            return Json.o("result", "1", "remain", String.valueOf(me.inventory.getOrDefault(m.magicid, 0)), "tid", String.valueOf(t.tid));
        }
        if (t.authorUid != me.uid) throw Ctx.err("magics_target_nopermission", "You can only use this item on your own threads.");
        take(me, m, 1);
        String what;
        switch (m.type) {
            case "bump":
                t.lastpost = Store.now();
                what = "Bumped";
                break;
            case "highlight":
                t.highlight = COLORS[(int) (Store.now() % COLORS.length)];
                what = "Highlighted";
                break;
            case "close":
                t.closed = true;
                what = "Closed";
                break;
            default:
                what = "Used " + m.name + " on";
        }
        log(c, me, m, what + " \"" + t.subject + "\"", t.tid);
        c.ok("magics_use_succeed", what + " \"" + t.subject + "\".");
        return Json.o("result", "1", "remain", String.valueOf(me.inventory.getOrDefault(m.magicid, 0)), "tid", String.valueOf(t.tid));
    }

    static Map<String, Object> gift(Ctx c) {
        Store.Member me = c.user();
        Store.MagicItem m = magicItem(c);
        Store.Member to = Social.target(c, c.i("uid", 0));
        if (to.uid == me.uid) throw Ctx.err("magics_gift_self", "You cannot give a gift to yourself.");
        if (!m.giftable) throw Ctx.err("magics_not_giftable", "This item cannot be given.");
        int n = Math.max(1, c.i("magicnum", 1));
        take(me, m, n);
        to.inventory.merge(m.magicid, n, Integer::sum);
        log(c, me, m, "Gave " + n + " x " + m.name + " to " + to.username, 0);
        c.st.notify(to.uid, "gift", me.username + " gave you " + n + " x " + m.name, 0, 0, me.uid, true);
        c.ok("magics_gift_succeed", "Your gift was sent to " + to.username + ".");
        return null;
    }
}

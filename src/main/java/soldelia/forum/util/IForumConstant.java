package soldelia.forum.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum site's addresses. Every address is built on the API host setting
 * (AppUtil.getApiServer(), system property "forum.api.server"), so a run pointed at the local
 * replacement server gets all its links from there too.
 */
public interface IForumConstant {

    /**
     * System property holding the HMAC key of the response "Digest" headers. The replacement
     * server reads the same setting; when it is not set the key is "".
     */
    String PROP_WD_KEY = "forum.api.key";

    /**
     * System property with extra API sub-domains offered by the debug settings, comma separated.
     */
    String PROP_API_SUBDOMAINS = "forum.api.subdomains";

    /**
     * Sub-domains the debug settings can switch the API host to: the first label of the
     * configured host and any extra ones of the setting. Empty when the host is an address.
     */
    String[] API_SERVER_SUBDOMAINS = Holder.apiServerSubdomains();

    static String getApiBaseUrl() {
        return AppUtil.getApiBaseUrl();
    }

    static String getLegalUrl() {
        return getApiBaseUrl() + "legal.html";
    }

    static String getPrivacyUrl() {
        return getApiBaseUrl() + "privacy.html";
    }

    static String getRecommedRulesUrl() {
        return getApiBaseUrl() + "recommend_rules.html";
    }

    static String getContactUsUrl() {
        return "https://" + AppUtil.getMsiteServer() + "/index.php?action=contactus&from=apps";
    }

    /**
     * The moderators' record of actions on a thread (mobile site).
     */
    static String getLogThreadUrl(String tid) {
        return "https://" + AppUtil.getMsiteServer() + "/index.php?action=misc&tid=" + TUtil.Null2Str(tid) + "&from=apps";
    }

    static String getShareThreadUrl(String tid, String page) {
        String p = AppUtil.isValidStr(page) ? page : "1";
        return getApiBaseUrl() + "viewthread.php?tid=" + TUtil.Null2Str(tid) + "&page=" + p;
    }

    static String getSharePostThreadUrl(String tid, String pid) {
        return getApiBaseUrl() + "redirect.php?goto=findpost&pid=" + TUtil.Null2Str(pid) + "&ptid=" + TUtil.Null2Str(tid);
    }

    static String getShareFidUrl(String fid) {
        return getApiBaseUrl() + "forumdisplay.php?fid=" + TUtil.Null2Str(fid);
    }

    /**
     * Key of the HMAC-SHA512 response digests, shared with the server through PROP_WD_KEY.
     */
    static String getWDKey() {
        String key = null;
        try {
            key = System.getProperty(PROP_WD_KEY);
        } catch (SecurityException ignored) {
        }
        return key == null ? "" : key;
    }

    final class Holder {
        private Holder() {
        }

        static String[] apiServerSubdomains() {
            List<String> subs = new ArrayList<>();
            String host = AppUtil.splitHostPort(AppUtil.getConfiguredApiServer())[0];
            if (AppUtil.isDomainName(host)) {
                subs.add(host.substring(0, host.indexOf('.')));
            }
            String extra = null;
            try {
                extra = System.getProperty(PROP_API_SUBDOMAINS);
            } catch (SecurityException ignored) {
            }
            if (extra != null && AppUtil.isDomainName(host)) {
                for (String s : extra.split(",")) {
                    String sub = s.trim();
                    if (!sub.isEmpty() && !subs.contains(sub)) subs.add(sub);
                }
            }
            return subs.toArray(new String[0]);
        }
    }
}

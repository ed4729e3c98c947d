/*
 * Static helpers used across the app. The API host and the brand flavour are read from system
 * properties on every call, and getApiServer swaps the debug sub-domain from BaseApplication into
 * the host; the web root and the mobile host are both derived from it. The wait and progress
 * dialogs live in static fields and are touched only on the main thread, so show and close may be
 * called from any thread. The rules dialog is a two-step flow: showThreadRuleDialog puts up the
 * wait dialog and starts the forum request, and onThreadRuleResponse closes it and shows the rules
 * in a web view.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.navigation.NaviPage;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.setting.SettingManager;
import unnamed.ActivityCallbacks;
import unnamed.DialogButtonListener;

/**
 * The app's general helpers: the API host setting, the two brand flavours, input checks, the
 * shared wait/progress/message dialogs, and small view, bitmap and intent helpers.
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * System property with the API host as host[:port]. A run that uses the local replacement
     * server sets it, e.g. -Dforum.api.server=127.0.0.1:8443.
     */
    public static final String PROP_API_SERVER = "forum.api.server";

    /**
     * System property naming the brand flavour this build runs as: "U" or "D".
     */
    public static final String PROP_APP_FLAVOUR = "forum.app.flavour";

    /**
     * The forum's own host, used when no setting names another one.
     */
    static final String DEFAULT_API_SERVER = "www." + NaviPage.HOST_DOMAIN;

    /**
     * Forum ids of the news boards of the D flavour.
     */
    private static final String[] DISCUSS_NEWS_FIDS = {"1014", "1015"};

    /**
     * Member group ids of the automated (bot) accounts.
     */
    private static final String[] BOT_GROUP_IDS = {"38"};

    /**
     * At most one wait dialog is referenced at a time: showWaitDialog reuses it while it shows,
     * and closeWaitDialog clears the field before dismissing.
     */
    private static Dialog sWaitDialog;
    /**
     * Replaced on every showProgressDialog, so only the latest progress dialog can be closed
     * through closeProgressDialog.
     */
    private static ProgressDialog sProgressDialog;
    /**
     * Cleared when a rules dialog opens and when it is dismissed; only markThreadRuleLoaded sets
     * it.
     */
    private static boolean sThreadRuleLoaded;
    /**
     * Shared by shuffleStr and both placeholder pickers.
     */
    private static final Random sRandom = new Random();

    /**
     * Not instantiable; every member is static.
     */
    private AppUtil() {
    }

    // region server and flavour

    /**
     * The API host (host[:port]) from the setting, with the debug sub-domain applied when one is
     * chosen and the host is a name of the form sub.domain.
     */
    public static String getApiServer() {
        String server = getConfiguredApiServer();
        String sub = BaseApplication.getCurrentApiSubDomain();
        if (isValidStr(sub)) {
            String[] hostPort = splitHostPort(server);
            if (isDomainName(hostPort[0])) {
                // Only the first label is replaced; everything after the first dot is kept, and
                // the port part from splitHostPort is appended again.
                int dot = hostPort[0].indexOf('.');
                String base = hostPort[0].substring(dot + 1);
                return sub + "." + base + hostPort[1];
            }
        }
        return server;
    }

    /**
     * Read on every call, so a property changed while running takes effect the next time a URL is
     * built.
     */
    static String getConfiguredApiServer() {
        String server = null;
        try {
            // A security manager may forbid reading properties; that leaves server null and falls
            // to the default host.
            server = System.getProperty(PROP_API_SERVER);
        } catch (SecurityException ignored) {
        }
        if (server != null) {
            server = server.trim();
            if (server.startsWith("https://")) server = server.substring(8);
            else if (server.startsWith("http://")) server = server.substring(7);
            while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        }
        // Blank values, whitespace-only values and the exact text "null" also fall back to the
        // default host, as isValidStr decides.
        return isValidStr(server) ? server : DEFAULT_API_SERVER;
    }

    /**
     * [host, ":port" or ""].
     */
    static String[] splitHostPort(String server) {
        // lastIndexOf finds a port after a bracketed IPv6 host, and the ']' test rejects colons
        // inside the brackets, so a bracketed host without a port keeps an empty port part; a
        // colon at index 0 never splits.
        int colon = server.lastIndexOf(':');
        if (colon > 0 && server.indexOf(']') < colon) {
            return new String[]{server.substring(0, colon), server.substring(colon)};
        }
        return new String[]{server, ""};
    }

    /**
     * True for a DNS name with at least three labels (sub.domain.tld); false for IP addresses and
     * bare names, where no sub-domain can be swapped.
     */
    static boolean isDomainName(String host) {
        // Bracketed IPv6 hosts never count as domain names.
        if (!isValidStr(host) || host.startsWith("[")) return false;
        // Hosts of only digits and dots, such as IPv4 addresses, are rejected before labels are
        // counted.
        if (host.matches("[0-9.]+")) return false;
        // Example: a.b.c has 3 labels and qualifies; b.c has 2 and does not, so no sub-domain is
        // swapped into it.
        int labels = host.split("\\.").length;
        return labels >= 3;
    }

    /**
     * Web root of the forum site, ending with "/".
     */
    public static String getApiBaseUrl() {
        // Always https, whatever scheme the property carried, since getConfiguredApiServer strips
        // it.
        return "https://" + getApiServer() + "/";
    }

    /**
     * Host of the mobile site: "m." on the forum's domain, or the API host itself when it is an
     * address (the local replacement server serves both).
     */
    public static String getMsiteServer() {
        // Starts from getApiServer, so a debug sub-domain is replaced too: dev.x.y:8443 becomes
        // m.x.y:8443.
        String[] hostPort = splitHostPort(getApiServer());
        if (isDomainName(hostPort[0])) {
            String base = hostPort[0].substring(hostPort[0].indexOf('.') + 1);
            return "m." + base + hostPort[1];
        }
        // Addresses and two-label hosts come back as host plus port, the same as the API host.
        return hostPort[0] + hostPort[1];
    }

    /**
     * Only the first non-blank character counts, upper-cased: "d" and "dx" both give "D"; an unset
     * or blank property gives "U".
     */
    private static String getFlavour() {
        String flavour = null;
        try {
            flavour = System.getProperty(PROP_APP_FLAVOUR);
        } catch (SecurityException ignored) {
        }
        // isValidStr guarantees a non-blank value, so after trim the string has at least one
        // character and substring(0, 1) cannot fail.
        return isValidStr(flavour) ? flavour.trim().substring(0, 1).toUpperCase(Locale.ROOT) : "U";
    }

    /**
     * True when the property is unset or starts with u or U; a property starting with any other
     * letter makes both checks false.
     */
    public static boolean isUwantsApp() {
        return "U".equals(getFlavour());
    }

    public static boolean isDiscussApp() {
        return "D".equals(getFlavour());
    }

    /**
     * Always false outside the D flavour, whatever fid is passed.
     */
    public static boolean isDiscussNewsFid(String fid) {
        if (!isDiscussApp() || !isValidStr(fid)) return false;
        for (String f : DISCUSS_NEWS_FIDS) {
            if (f.equals(fid)) return true;
        }
        return false;
    }

    /**
     * Exact string match against the fixed list, with no trimming, so surrounding spaces make the
     * match fail.
     */
    public static boolean isBotGroup(String groupId) {
        if (!isValidStr(groupId)) return false;
        for (String g : BOT_GROUP_IDS) {
            if (g.equals(groupId)) return true;
        }
        return false;
    }

    /**
     * The app has been through the opening screen in this process: the data store is loaded and
     * the configs are in place.
     */
    public static boolean isAppInited() {
        // All four must hold; the instance null check runs before isUserFetched and the config
        // check is asked last.
        return soldelia.forum.util.datastore.DataStoreManager.getInited()
                && soldelia.forum.util.user.UserManager.getInstance() != null
                && soldelia.forum.util.user.UserManager.isUserFetched()
                && ConfigCheckManager.getInstance().getInited();
    }

    // endregion

    // region checks

    public static boolean isValidStr(String str) {
        // Rejects null, empty and whitespace-only text, and the exact text "null".
        return str != null && str.trim().length() > 0 && !"null".equals(str);
    }

    public static boolean isValidStr(CharSequence str) {
        // Goes through toString, so only the characters count and any spans are ignored.
        return str != null && isValidStr(str.toString());
    }

    public static boolean isValidList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValidEmail(String email) {
        // The address is trimmed before matching, so leading and trailing spaces do not fail it.
        return isValidStr(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Passwords are 6 to 20 characters without spaces.
     */
    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars; only the space character is refused, so other whitespace
        // passes.
        return password != null && password.length() >= 6 && password.length() <= 20
                && !password.contains(" ");
    }

    /**
     * Local numbers of 8 digits, optionally with the country code 852/853/86 in front.
     */
    public static boolean isPhoneNumberValid(String phone) {
        if (!isValidStr(phone)) return false;
        // Spaces, dashes and one leading + are removed before matching: "+852 0000-0000" becomes
        // the 11 digits 85200000000, which fits the first form.
        String digits = phone.trim().replace(" ", "").replace("-", "");
        if (digits.startsWith("+")) digits = digits.substring(1);
        // Second form: 11 digits starting with 1, optionally preceded by 86.
        return digits.matches("(852|853)?[0-9]{8}") || digits.matches("(86)?1[0-9]{10}");
    }

    public static boolean isPureAscii(String str) {
        if (str == null) return true;
        // A new encoder per call, since a CharsetEncoder must not be shared between threads; null
        // counts as ASCII.
        return StandardCharsets.US_ASCII.newEncoder().canEncode(str);
    }

    public static boolean isValidAvatar(String avatarUrl) {
        if (!isValidStr(avatarUrl)) return false;
        String lower = avatarUrl.toLowerCase(Locale.ROOT);
        // Case-insensitive: any URL containing noavatar or no_avatar counts as having no avatar.
        return !lower.contains("noavatar") && !lower.contains("no_avatar");
    }

    /**
     * Lower-cased URL without query and fragment, so "x.GIF?w=1#top" is tested as "x.gif"; null
     * gives an empty string, which ends with no extension.
     */
    private static String pathOf(String url) {
        if (url == null) return "";
        String lower = url.toLowerCase(Locale.ROOT);
        int q = lower.indexOf('?');
        if (q >= 0) lower = lower.substring(0, q);
        int h = lower.indexOf('#');
        if (h >= 0) lower = lower.substring(0, h);
        return lower;
    }

    public static boolean isGifUrl(String url) {
        return pathOf(url).endsWith(".gif");
    }

    public static boolean isPdfUrl(String url) {
        return pathOf(url).endsWith(".pdf");
    }

    public static boolean isImageUrl(String url) {
        String path = pathOf(url);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "-" when offline or "?" when unknown.
     */
    public static String getNetworkClass(Context context) {
        if (context == null) return "?";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Offline gives "-", kept apart from "?", which stands for a connected type that is
        // neither Wi-Fi nor mobile, or an unknown subtype.
        if (info == null || !info.isConnected()) return "-";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are grouped by generation; any subtype not listed falls to "?".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "?";
            }
        }
        return "?";
    }

    // endregion

    // region numbers, text and time

    /**
     * Short form of a count for the profile counters: 999, 1.2K, 12K, 1.2M.
     */
    public static String capShortNum(String num, int decimals) {
        // The count arrives as text; NumberUtil.parseLong's second argument, 0, is its fallback
        // value, and anything under 1000 is returned as plain digits.
        long value = NumberUtil.parseLong(num, 0);
        if (value < 1000) return String.valueOf(value);
        // One '#' per requested decimal after the point: decimals 2 gives "0.##", and 0 or less
        // gives "0".
        String pattern = decimals > 0 ? "0." + new String(new char[decimals]).replace('\0', '#') : "0";
        // Counts with one leading digit in their unit (1000 to 9999, and 1M to 9.99M) always get
        // one optional decimal; the rest use the caller's pattern. E.g. 1234 gives 1.2K, 12345
        // with decimals 0 gives 12K, and 1234567 gives 1.2M.
        DecimalFormat df = new DecimalFormat(value < 10000 || value >= 1000000 && value < 10000000 ? "0.#" : pattern);
        if (value < 1000000) return df.format(value / 1000d) + "K";
        return df.format(value / 1000000d) + "M";
    }

    public static String formatLongNumber(Context context, long number) {
        // Below ten thousand the number is shown with grouping, e.g. 9876 as "9,876"; context is
        // not used.
        if (number < 10000) {
            return String.format(Locale.US, "%,d", number);
        }
        DecimalFormat df = new DecimalFormat("0.#");
        // 萬 is ten thousand and 億 a hundred million: 123456 gives 12.3萬 and 250000000 gives 2.5億.
        if (number < 100000000L) {
            return df.format(number / 10000d) + "萬";
        }
        return df.format(number / 100000000d) + "億";
    }

    public static String formatLongNumber(Context context, String number) {
        return formatLongNumber(context, NumberUtil.parseLong(number, 0));
    }

    /**
     * Seconds since the epoch, as the API writes its timestamps.
     */
    public static String genSystemTime() {
        // Integer division truncates, so 1999 ms past a second still counts as that second.
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * yyyy-MM-dd of a time in milliseconds.
     */
    public static String getRegularDateFormat(long timeMillis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the device time
        // zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /**
     * "just now / N minutes ago / N hours ago", then "yesterday", then a date. Times are in
     * milliseconds.
     */
    public static String getElapsedTimeForLatestThreads(Context context, long timeMillis, boolean showSeconds,
                                                         boolean showYesterday, boolean showTime) {
        if (context == null) return "";
        long now = System.currentTimeMillis();
        // Times in the future clamp to a difference of zero and take the under-24-hours branch.
        long diff = Math.max(0, now - timeMillis);
        if (diff < TimeUnit.HOURS.toMillis(24)) {
            // Without seconds, anything under a minute reads as 1 plus the minute and before
            // strings rather than a seconds count.
            if (!showSeconds && diff < TimeUnit.MINUTES.toMillis(1)) {
                return 1 + " " + context.getString(R.string.xd_general_date_minute)
                        + context.getString(R.string.xd_general_date_lookBefore);
            }
            // Under 24 hours the wording is left to TUtil.getElapsedTime.
            return TUtil.getElapsedTime(context, timeMillis);
        }
        // Between 24 and 48 hours back, e.g. 30 hours, gives the yesterday string, with HH:mm
        // appended when showTime is set.
        if (showYesterday && diff < TimeUnit.HOURS.toMillis(48)) {
            String s = context.getString(R.string.xd_general_date_1dayBefore);
            if (showTime) s += " " + new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeMillis));
            return s;
        }
        // Older times, and 24 to 48 hours when showYesterday is false, get an absolute date, with
        // the time when showTime is set.
        return new SimpleDateFormat(showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    public static String getElapsedTimeForSearchThreads(Context context, long timeMillis, boolean showYesterday, boolean showTime) {
        // Search results always pass showSeconds, so times under a minute go to
        // TUtil.getElapsedTime too.
        return getElapsedTimeForLatestThreads(context, timeMillis, true, showYesterday, showTime);
    }

    public static String getEmojiByUnicode(int unicode) {
        // Code points above U+FFFF become a surrogate pair, so the result can be two chars long.
        return new String(Character.toChars(unicode));
    }

    /**
     * Characters of the string in a random order.
     */
    public static String shuffleStr(String str) {
        if (str == null) return "";
        List<Character> chars = new ArrayList<>();
        for (char c : str.toCharArray()) chars.add(c);
        // The shared Random is used; chars are shuffled one by one and the length stays the same.
        Collections.shuffle(chars, sRandom);
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : chars) sb.append(c);
        return sb.toString();
    }

    /**
     * "#RRGGBB" (or "RRGGBB") to {r, g, b}; black for anything unreadable.
     */
    public static int[] getColorFromColorCode(String colorCode) {
        int[] rgb = new int[]{0, 0, 0};
        if (!isValidStr(colorCode)) return rgb;
        String code = colorCode.trim();
        // A missing # is added, so "FF8800" parses like "#FF8800"; parseColor also takes an
        // #AARRGGBB form, whose alpha is dropped here.
        if (!code.startsWith("#")) code = "#" + code;
        try {
            int color = Color.parseColor(code);
            rgb[0] = Color.red(color);
            rgb[1] = Color.green(color);
            rgb[2] = Color.blue(color);
        } catch (IllegalArgumentException e) {
            TUtil.log(TAG, "getColorFromColorCode() bad code " + colorCode);
        }
        return rgb;
    }

    /**
     * Query string "a=1&b=2" to a Bundle of URL-decoded strings.
     */
    public static Bundle getQueryParams(String query) {
        Bundle bundle = new Bundle();
        if (!isValidStr(query)) return bundle;
        // Empty pairs from "&&" are skipped, a key without = maps to an empty string, and a
        // repeated key keeps its last value: "a=1&&b&a=2" gives a to "2" and b to "".
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            // Only the first = splits, so "k=a=b" gives key k the value "a=b".
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            bundle.putString(StringCodec.urldecode(key), StringCodec.urldecode(value));
        }
        return bundle;
    }

    /**
     * The keyword in the colour of the theme's accent, case-insensitive.
     */
    public static CharSequence highlightSearchWord(Context context, String text, String keyword) {
        if (text == null) return "";
        SpannableString ss = new SpannableString(text);
        if (context == null || !isValidStr(keyword)) return ss;
        int color = ContextCompat.getColor(context, R.color.primary);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.trim().toLowerCase(Locale.ROOT);
        int from = 0;
        int idx;
        // Matches are found left to right without overlap: keyword "aa" in "aaaa" marks 0 to 2 and
        // 2 to 4; the empty check keeps indexOf from matching at the same spot forever.
        while (!lowerKey.isEmpty() && (idx = lowerText.indexOf(lowerKey, from)) >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), idx, idx + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = idx + lowerKey.length();
        }
        return ss;
    }

    /**
     * Cuts an HTML post body down to about maxLength characters of text around the first hit of
     * the query, prefixed by the floor/post number, with the hit in bold.
     */
    public static String getTrimmedContentByKeyword(String number, int maxLength, String html, String query) {
        // fromHtml drops tags and decodes entities; newlines become spaces so the excerpt is one
        // line.
        String text = html == null ? "" : android.text.Html.fromHtml(html).toString().replace('\n', ' ').trim();
        int start = 0;
        if (isValidStr(query)) {
            int hit = text.toLowerCase(Locale.ROOT).indexOf(query.trim().toLowerCase(Locale.ROOT));
            // Centres the hit: with maxLength 100 and a hit at 130, start is 80 and the cut ends
            // at 180 or at the text's end; a hit in the first 50 chars, or no hit (-1), keeps
            // start 0.
            if (hit > maxLength / 2) start = hit - maxLength / 2;
        }
        int end = Math.min(text.length(), start + maxLength);
        String cut = text.substring(Math.min(start, text.length()), end);
        // The excerpt is HTML-escaped first, so the only markup in the result is the added <b>
        // tags; the query is escaped the same way so it still matches escaped text.
        String escaped = TextUtils.htmlEncode(cut);
        if (isValidStr(query)) {
            String q = TextUtils.htmlEncode(query.trim());
            // Case-insensitive; $1 keeps the post's own casing inside the tags, and Pattern.quote
            // makes regex characters in the query literal.
            escaped = escaped.replaceAll("(?i)(" + Pattern.quote(q) + ")", "<b>$1</b>");
        }
        StringBuilder sb = new StringBuilder();
        if (isValidStr(number)) sb.append('#').append(number).append(' ');
        // An ellipsis marks text cut off at the front, and another at the end.
        if (start > 0) sb.append("...");
        sb.append(escaped);
        if (end < text.length()) sb.append("...");
        return sb.toString();
    }

    /**
     * Hash a rewarded-video completion carries to the API: md5 of uuid, reward type and the
     * time in seconds.
     */
    public static String generateRewardedVideoHash(Context context, String rewardType) {
        String uuid = NWUuidManager.getUUID(context);
        String time = genSystemTime();
        // Result is the md5 of uuid, reward type and time joined by bars, then a bar and the same
        // seconds value in plain text.
        return StringCodec.md5sum(TUtil.Null2Str(uuid) + "|" + TUtil.Null2Str(rewardType) + "|" + time) + "|" + time;
    }

    public static String getAppVersionName(Context context) {
        if (context == null) return "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return TUtil.Null2Str(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    // endregion

    // region resources

    /**
     * Colour resource for toolbars and tinted icons; the flavours share one palette.
     */
    public static int getAppToolbarBackgroundColor(int colorResId) {
        // The given resource id comes back unchanged.
        return colorResId;
    }

    public static int getDefaultAppIcon() {
        return R.drawable.icon_small_logo;
    }

    /**
     * Drawable of the small badge shown next to a user name: "1".."3", or -1 for none.
     */
    public static int getUserBadgeDrawableResId(String badge) {
        // Trimmed before the switch, so " 2 " matches; any other value gives -1, which is no
        // drawable id, so callers must check it before using it.
        switch (TUtil.Null2Str(badge).trim()) {
            case "1":
                return R.drawable.user_badge_1;
            case "2":
                return R.drawable.user_badge_2;
            case "3":
                return R.drawable.user_badge_3;
            default:
                return -1;
        }
    }

    public static int getRndIdx_PlaceHolder(Context context) {
        if (context == null) return 0;
        // Only the length is needed here, so the array is recycled at once.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.emptyImagePlaceHolderList);
        int length = ta.length();
        ta.recycle();
        // Random index in [0, length); an empty array gives 0.
        return length > 0 ? sRandom.nextInt(length) : 0;
    }

    public static Drawable getRandomPlaceholder(Context context) {
        if (context == null) return null;
        TypedArray ta = context.getResources().obtainTypedArray(R.array.emptyImagePlaceHolderList);
        try {
            if (ta.length() == 0) return null;
            // finally recycles the TypedArray on the early return for an empty array too.
            return ta.getDrawable(sRandom.nextInt(ta.length()));
        } finally {
            ta.recycle();
        }
    }

    /**
     * Shows the forum group's icon: the given URL when there is one, otherwise the bundled
     * "icon_gid_<gid>" drawable.
     */
    public static void getIconByGidWithUrl(ImageView imageView, String url, String gid) {
        if (imageView == null) return;
        if (isValidStr(url)) {
            // A non-blank URL wins even if it later fails to load; the bundled icon is only tried
            // without a URL.
            Glide.with(imageView.getContext()).load(url).into(imageView);
            return;
        }
        Drawable drawable = null;
        try {
            // Any exception from the lookup is logged and treated as no icon, so the home icon is
            // shown.
            drawable = ForumsFun.getGidDrawable(imageView, gid);
        } catch (Exception e) {
            TUtil.log(TAG, "getIconByGidWithUrl() no icon for gid " + gid);
        }
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.gid_icon_home);
        }
    }

    public static void getSectionIconByGidWithUrl(Context context, ImageView imageView, String gid, String url) {
        // Arguments are reordered into getIconByGidWithUrl's order; context is not used.
        getIconByGidWithUrl(imageView, url, gid);
    }

    // endregion

    // region views

    public static int convertDpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 10.5 px becomes 11.
        return Math.round(DeviceUtil.dp2px(context, dp));
    }

    public static int convertDpToPx(Context context, int dp) {
        return convertDpToPx(context, (float) dp);
    }

    public static void detachParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // A view that still has a parent throws when added to another, so this detaches it first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The nearest ancestor with the given id, or null.
     */
    public static ViewParent findParentRecursively(View view, int targetId) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        while (parent != null) {
            // Starts at the parent, so the view's own id is never checked; parents that are not
            // Views, such as the window root, are passed over.
            if (parent instanceof View && ((View) parent).getId() == targetId) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static void disableInputSpaceOnEditText(EditText editText) {
        if (editText == null) return;
        // Returns null to accept input unchanged, or a copy without whitespace; the builder is
        // only made at the first whitespace char, so typing plain text allocates nothing. Pasting
        // "a b" keeps "ab".
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            if (source == null) return null;
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    if (sb == null) sb = new StringBuilder(source.subSequence(start, i));
                } else if (sb != null) {
                    sb.append(source.charAt(i));
                }
            }
            return sb == null ? null : sb.toString();
        };
        // Appended to the existing filters, not replacing them, so any length limits set earlier
        // stay in force.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    /**
     * shown true (the mask box ticked) shows the password, false hides it; the cursor stays at the end.
     */
    public static void setPasswordMask(EditText editText, boolean shown) {
        if (editText == null) return;
        editText.setTransformationMethod(shown
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText() != null ? editText.getText().length() : 0);
    }

    /**
     * Toolbar action items show no tooltip/toast on long press.
     */
    public static void disableLongPressedOnToolbarActionMenuItems(Toolbar toolbar) {
        if (toolbar == null) return;
        // Posted so it runs after the toolbar has laid out its menu; run at once, the menu views
        // may not exist yet.
        toolbar.post(() -> {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof ActionMenuView) {
                    ActionMenuView menuView = (ActionMenuView) child;
                    for (int j = 0; j < menuView.getChildCount(); j++) {
                        View item = menuView.getChildAt(j);
                        // A listener returning true consumes the long press, so the default
                        // tooltip or toast does not appear.
                        item.setOnLongClickListener(v -> true);
                        // setTooltipText exists from API 26 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) item.setTooltipText(null);
                    }
                }
            }
        });
    }

    /**
     * The navigation (home/up) button of the toolbar, or null.
     */
    public static View getToolbarNavigationIcon(Toolbar toolbar) {
        if (toolbar == null) return null;
        // The nav button is found by giving it a unique content description for a moment,
        // searching for that text, then restoring the old description.
        CharSequence old = toolbar.getNavigationContentDescription();
        // identityHashCode ties the marker to this toolbar, so it is unlikely to match any other
        // view's description.
        String marker = "nav_icon_" + System.identityHashCode(toolbar);
        toolbar.setNavigationContentDescription(marker);
        ArrayList<View> found = new ArrayList<>();
        toolbar.findViewsWithText(found, marker, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Restored before returning, whether or not the button was found.
        toolbar.setNavigationContentDescription(old);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Position of the last visible content row of a thread list (0 when nothing is shown).
     */
    public static int getActualContentPosForThreadList(RecyclerView recyclerView) {
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int pos = RecyclerView.NO_POSITION;
        if (lm instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is taken.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : last) pos = Math.max(pos, p);
        }
        // NO_POSITION (-1), as with no layout manager or an unsupported one, becomes 0.
        return Math.max(pos, 0);
    }

    /**
     * Pull-to-refresh only starts while the list is at its top and the app bar fully expanded,
     * so that scrolling up inside a collapsed layout does not trigger a reload.
     */
    public static void fixNestedScrolling(RecyclerView list, SwipeRefreshLayout refreshLayout, AppBarLayout appBarLayout) {
        if (refreshLayout == null) return;
        // A one-element array lets both listeners read and update the same flag from inside
        // lambdas.
        final boolean[] appBarExpanded = {true};
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> {
                // Offset 0 means fully expanded; any negative offset disables refresh until the
                // bar opens again.
                appBarExpanded[0] = offset == 0;
                // canScrollVertically(-1) is true while the list can still scroll up, that is,
                // while it is not at its top.
                refreshLayout.setEnabled(appBarExpanded[0] && (list == null || !list.canScrollVertically(-1)));
            });
        }
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Re-checked on every scroll, so refresh comes back once the list reaches its
                    // top with the bar expanded.
                    refreshLayout.setEnabled(appBarExpanded[0] && !recyclerView.canScrollVertically(-1));
                }
            });
        }
    }

    /**
     * Divider look of a thread list: list modes keep the divider, card/grid modes hide it.
     */
    public static void makeDivByViewMode(View divView, int viewMode) {
        if (divView == null) return;
        // Only mode 0 shows the divider; every other mode hides it.
        divView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    public static void uiShake(Context context, View view, int durationMs) {
        if (view == null) return;
        // Moves up to 8 dp right; CycleInterpolator(5) swings the view back and forth five times.
        TranslateAnimation shake = new TranslateAnimation(0, DeviceUtil.dp2px(context, 8f), 0, 0);
        // Five cycles of durationMs each, with at least 50 ms per cycle: 100 gives 500 ms, and 10
        // gives 250 ms.
        shake.setDuration(Math.max(durationMs, 50) * 5L);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    public static void slideAnimation(Activity activity, boolean enter) {
        if (activity == null) return;
        if (enter) {
            // overridePendingTransition only affects the transition just started or finished, so
            // this is called right after startActivity or finish.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left_partial);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_left_partial, R.anim.slide_out_right);
        }
    }

    /**
     * Toolbar and status bar in the primary colour, or in the dark colour while a mode (e.g. the
     * multi-select of posts) is on.
     */
    public static void setToolbarAndStatusBarBgColor(Activity activity, Toolbar toolbar, boolean isEnabled) {
        if (activity == null) return;
        int colorRes = isEnabled ? R.color.primaryText : R.color.primary;
        int color = ContextCompat.getColor(activity, getAppToolbarBackgroundColor(colorRes));
        if (toolbar != null) toolbar.setBackgroundColor(color);
        if (activity.getWindow() != null) activity.getWindow().setStatusBarColor(color);
    }

    /**
     * After a click the listener blocks further clicks; this lets clicks through again a moment
     * later.
     */
    public static void stopClickAfterWhile(RecyclerItemClickListener listener) {
        if (listener == null) return;
        // One second later on the main thread; the listener is held until then.
        new Handler(Looper.getMainLooper()).postDelayed(listener::reset, 1000L);
    }

    /**
     * Bitmap of a view as drawn now.
     */
    public static Bitmap getViewBitmap(View view) {
        // A view with zero width or height, such as one not yet laid out, gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bg = view.getBackground();
        // Without a background the bitmap is filled white first, so unpainted areas are not left
        // transparent.
        if (bg != null) bg.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The part of the view inside rect (view coordinates).
     */
    public static Bitmap getViewBitmap(View view, Rect rect) {
        Bitmap full = getViewBitmap(view);
        if (full == null || rect == null || rect.isEmpty()) return full;
        Rect r = new Rect(rect);
        // The rect is clipped to the bitmap; when they do not overlap, the whole bitmap is
        // returned.
        if (!r.intersect(0, 0, full.getWidth(), full.getHeight())) return full;
        Bitmap part = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
        // createBitmap can return the source itself when the rect covers all of it, so the full
        // bitmap is only recycled when a separate copy was made.
        if (part != full) full.recycle();
        return part;
    }

    // endregion

    // region dialogs and toasts

    public static Dialog showWaitDialog(Context context) {
        return showWaitDialog(context, R.style.FullScreenTransparentWithoutDimDialog);
    }

    /**
     * One shared, non-cancelable spinner; a second call while it shows does nothing.
     */
    public static Dialog showWaitDialog(Context context, int themeResId) {
        // Only an Activity can host the dialog window, and a finishing one cannot show it, so both
        // give null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return null;
        // Off the main thread the call is reposted and returns null, so the caller never gets the
        // dialog it queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showWaitDialog(context, themeResId));
            return null;
        }
        // A second call while one shows returns the existing dialog, whatever theme it was asked
        // for.
        if (sWaitDialog != null && sWaitDialog.isShowing()) return sWaitDialog;
        try {
            Dialog dialog = new Dialog(context, themeResId);
            dialog.setContentView(R.layout.dlg_waiting);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Stored before show, so if show throws, the field still holds this dialog until
            // closeWaitDialog clears it.
            sWaitDialog = dialog;
            dialog.show();
            return dialog;
        } catch (Exception e) {
            TUtil.log(TAG, "showWaitDialog() " + e);
            return null;
        }
    }

    public static void closeWaitDialog() {
        runOnMain(() -> {
            // Read and cleared on the main thread, where showWaitDialog also sets it, so a show
            // and a close queued from other threads run in order.
            Dialog dialog = sWaitDialog;
            sWaitDialog = null;
            dismissSafely(dialog);
        });
    }

    public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        runOnMain(() -> {
            // Any earlier progress dialog is dismissed first, so only the newest one stays on
            // screen.
            dismissSafely(sProgressDialog);
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setIndeterminate(true);
            sProgressDialog = dialog;
            try {
                dialog.show();
            } catch (Exception e) {
                TUtil.log(TAG, "showProgressDialog() " + e);
            }
        });
    }

    public static void closeProgressDialog() {
        runOnMain(() -> {
            ProgressDialog dialog = sProgressDialog;
            sProgressDialog = null;
            dismissSafely(dialog);
        });
    }

    /**
     * Dismissing a dialog whose window has already gone can throw; that is swallowed here.
     */
    private static void dismissSafely(Dialog dialog) {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * On the main thread the work runs before this returns; from any other thread it is posted and
     * runs later.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * A message with one OK button. Only one such dialog shows at a time.
     */
    public static void showDlg(Context context, String message) {
        if (context == null || !isValidStr(message)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // The dialog is reused, so message and button are set again on every call.
        AlertDialog dialog = SingletonMsgDialog.getDialog(context);
        if (dialog == null) return;
        dialog.setMessage(message);
        // setButton replaces any positive button left on the reused dialog, so the listeners do
        // not stack.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.xd_general_ok),
                (d, which) -> d.dismiss());
        try {
            dialog.show();
        } catch (Exception e) {
            TUtil.log(TAG, "showDlg() " + e);
        }
    }

    /**
     * Like showDlg, with the single button centred; tag names the caller in the log.
     */
    public static void showDlgWithOneCenterBtn(Context context, String message, String tag) {
        if (context == null) return;
        TUtil.log(TAG, "showDlgWithOneCenterBtn() from " + tag);
        // A new dialog on every call, unlike showDlg, and the message is not checked for blank.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(R.string.xd_general_ok, (d, which) -> d.dismiss())
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            TUtil.log(TAG, "showDlgWithOneCenterBtn() " + e);
        }
    }

    /**
     * The message of an API or network error in a dialog; error may be a VolleyError, a
     * TStatusWrapper, a TStatus or a message.
     */
    public static boolean showSimpleErrorDialog(Context context, Object error) {
        if (context == null) return false;
        String message;
        if (error instanceof String) {
            message = (String) error;
        } else if (error instanceof TStatusWrapper) {
            TStatus status = ((TStatusWrapper) error).getStatus();
            message = status != null ? status.getMessage() : null;
        } else if (error instanceof TStatus) {
            message = ((TStatus) error).getMessage();
        } else {
            // Anything else, null included, goes to VolleyErrorHelper for its text.
            message = VolleyErrorHelper.getMessage(error, context);
        }
        // A blank message falls back to the unknown-status string, so showDlg always gets text to
        // show.
        if (!isValidStr(message)) message = context.getString(R.string.xd_general_unknownStatus);
        showDlg(context, message);
        // Returns true even when showDlg skips a finishing activity.
        return true;
    }

    public static void showToastStatusMsg(Context context, String message, Runnable afterShown) {
        if (context != null && isValidStr(message)) {
            // The application context is used, so the toast does not hold on to an activity.
            runOnMain(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
        }
        if (afterShown != null) {
            // afterShown runs about one second later on the main thread, even when no toast was
            // shown.
            new Handler(Looper.getMainLooper()).postDelayed(afterShown, 1000L);
        }
    }

    public static void showToastStatusMsg(Context context, int messageResId, Runnable afterShown) {
        // A null context passes null on, so no toast shows but afterShown still runs.
        showToastStatusMsg(context, context != null ? context.getString(messageResId) : null, afterShown);
    }

    public static void showToastStatusMsg(Context context, TStatusWrapper wrapper, Runnable afterShown) {
        TStatus status = wrapper != null ? wrapper.getStatus() : null;
        showToastStatusMsg(context, status != null ? status.getMessage() : null, afterShown);
    }

    public static void toastStatusMsg(Context context, Object statusOrError) {
        if (context == null) return;
        String message;
        if (statusOrError instanceof TStatusWrapper) {
            TStatus status = ((TStatusWrapper) statusOrError).getStatus();
            message = status != null ? status.getMessage() : null;
        } else if (statusOrError instanceof TStatus) {
            message = ((TStatus) statusOrError).getMessage();
        } else if (statusOrError instanceof String) {
            message = (String) statusOrError;
        } else {
            // Same unpacking as showSimpleErrorDialog but without a fallback text, so a blank
            // message shows no toast.
            message = VolleyErrorHelper.getMessage(statusOrError, context);
        }
        showToastStatusMsg(context, message, null);
    }

    /**
     * The message with linkLabel appended as a clickable link.
     */
    public static SpannableString addCustomLinkSpanIntoMessage(Context context, String message, String linkLabel,
                                                               int linkColorResId, ClickableSpan link) {
        String msg = TUtil.Null2Str(message);
        String label = TUtil.Null2Str(linkLabel);
        // Two newlines separate the link from the message; with no label the plain message comes
        // back without spans.
        String full = label.isEmpty() ? msg : msg + "\n\n" + label;
        SpannableString ss = new SpannableString(full);
        if (!label.isEmpty() && link != null) {
            // The label is the tail, so it starts at the full length minus its own: message "Hi"
            // and label "More" give "Hi\n\nMore" and a span from 4 to 8.
            int start = full.length() - label.length();
            ss.setSpan(link, start, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A resource id of 0 adds no colour span, leaving the ClickableSpan's own styling.
            if (linkColorResId != 0 && context != null) {
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, linkColorResId)),
                        start, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public static void showCustomLinkDialog(Activity activity, String message, String linkLabel, ClickableSpan link,
                                            boolean cancelable, DialogInterface.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) return;
        SpannableString ss = addCustomLinkSpanIntoMessage(activity, message, linkLabel, 0, link);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(ss)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.xd_general_ok, okListener)
                .create();
        // show() comes first because the message TextView can only be found once the dialog is
        // shown.
        dialog.show();
        TextView tv = dialog.findViewById(android.R.id.message);
        // Without LinkMovementMethod the ClickableSpan gets no taps.
        if (tv != null) tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * dialogInterface is not used; a button that is missing is skipped.
     */
    public static void handlePrimaryDialogShow(AlertDialog dialog, DialogInterface dialogInterface) {
        if (dialog == null) return;
        android.widget.Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (b != null) b.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.primary));
    }

    public static void handleSecondaryDialogShow(AlertDialog dialog, DialogInterface dialogInterface) {
        if (dialog == null) return;
        android.widget.Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (b != null) b.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.primaryText));
    }

    // endregion

    // region forum rules

    /**
     * Loads the forum's details and shows its rules in a web view dialog.
     */
    public static void showThreadRuleDialog(Activity activity, String fid) {
        if (activity == null || !isValidStr(fid)) return;
        // The wait dialog stays up until onThreadRuleResponse closes it.
        showWaitDialog(activity);
        ForumDetailsManager.newInstance(activity, fid, new ActivityCallbacks(activity));
    }

    public static void onThreadRuleResponse(Activity activity, boolean success, TForum forum, VolleyError error) {
        // Closed before any check, so an early return never leaves it on screen.
        closeWaitDialog();
        if (activity == null || activity.isFinishing()) return;
        // A failed request, or a missing forum, shows the error through showSimpleErrorDialog,
        // which takes a null error too.
        if (!success || forum == null) {
            showSimpleErrorDialog(activity, error);
            return;
        }
        if (!isValidStr(forum.getRules())) {
            showDlg(activity, activity.getString(R.string.xd_general_noData));
            return;
        }
        // Reset before the new web view loads, so a value left from an earlier dialog does not
        // carry over.
        sThreadRuleLoaded = false;
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new AppUtilWebViewLoader(forum, activity));
        // The web view starts on about:blank, with an AppUtilWebViewLoader client that was handed
        // the forum and the activity.
        webView.loadUrl("about:blank");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(webView)
                .setPositiveButton(R.string.xd_general_ok, (d, w) -> d.dismiss())
                .create();
        // Dismissing runs the cleanup: the flag is reset and the web view is detached and
        // destroyed.
        dialog.setOnDismissListener(d -> onWebViewDialogDismissed(webView, d));
        dialog.show();
    }

    public static boolean isThreadRuleLoaded() {
        return sThreadRuleLoaded;
    }

    public static void markThreadRuleLoaded() {
        sThreadRuleLoaded = true;
    }

    public static void onWebViewDialogDismissed(WebView webView, DialogInterface dialogInterface) {
        sThreadRuleLoaded = false;
        if (webView != null) {
            // Detached before destroy, since a WebView should be out of the view hierarchy when it
            // is destroyed.
            detachParent(webView);
            webView.destroy();
        }
    }

    // endregion

    // region contact us

    private static String supportEmail() {
        return "support@" + NaviPage.HOST_DOMAIN;
    }

    private static String deviceInfo(Context context) {
        // Appended to each support mail body after a separator line: app version, Android release
        // and SDK level, maker and model, and the user's uid.
        return "\n\n----\nApp: " + getAppVersionName(context)
                + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nUID: " + TUtil.Null2Str(soldelia.forum.util.user.UserManager.getUid());
    }

    private static void sendEmail(Activity activity, String subject, String body) {
        if (activity == null) return;
        // ACTION_SENDTO with a mailto URI only matches mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.xd_setting_contactus)));
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setMessage(supportEmail())
                    .setPositiveButton(R.string.xd_setting_contactus, new DialogButtonListener(activity, 3))
                    .setNegativeButton(R.string.xd_general_cancel, null)
                    .show();
        }
    }

    public static void sendUserFeedBack(Activity activity) {
        if (activity == null) return;
        sendEmail(activity, activity.getString(R.string.xd_setting_contactus), deviceInfo(activity));
    }

    public static void sendUserFeedBackForReopenThread(Activity activity, String tid) {
        if (activity == null) return;
        // The body opens with the thread's web address, built from getApiBaseUrl and the tid.
        sendEmail(activity, activity.getString(R.string.xd_setting_contactus) + " tid=" + TUtil.Null2Str(tid),
                getApiBaseUrl() + "viewthread.php?tid=" + TUtil.Null2Str(tid) + deviceInfo(activity));
    }

    public static void sendUserReportEmail(Activity activity, String username, String uid, String groupTitle) {
        if (activity == null) return;
        // The body lists username, uid and group, then the user's space page address, then the
        // device info.
        sendEmail(activity, activity.getString(R.string.xd_setting_contactus) + " " + TUtil.Null2Str(username),
                "Username: " + TUtil.Null2Str(username) + "\nUID: " + TUtil.Null2Str(uid)
                        + "\nGroup: " + TUtil.Null2Str(groupTitle) + "\n"
                        + getApiBaseUrl() + "space.php?uid=" + TUtil.Null2Str(uid) + deviceInfo(activity));
    }

    public static void gotoContactUsFormForIAP(Activity activity, String message) {
        if (activity == null) return;
        sendEmail(activity, activity.getString(R.string.xd_setting_contactus) + " (IAP)",
                TUtil.Null2Str(message) + deviceInfo(activity));
    }

    public static void showConfirmDialogForContactUs(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.xd_setting_contactus)
                .setPositiveButton(R.string.xd_general_confirm, new DialogButtonListener(activity, 1))
                .setNeutralButton(R.string.xd_setting_faq, new DialogButtonListener(activity, 2))
                .setNegativeButton(R.string.xd_general_cancel, null)
                .show();
    }

    public static void onContactUsConfirmClick(Activity activity, DialogInterface dialogInterface, int which) {
        // Dismissed before the mail chooser opens.
        if (dialogInterface != null) dialogInterface.dismiss();
        sendUserFeedBack(activity);
    }

    public static void onContactUsFaqClick(Activity activity, DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) dialogInterface.dismiss();
        // Both this and the no-mail-app handler open the same contact-us URL through NaviManager.
        if (activity != null) NaviManager.handleUrl(activity, IForumConstant.getContactUsUrl(), null, false);
    }

    public static void onNoEmailAppContactClick(Activity activity, DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) dialogInterface.dismiss();
        if (activity != null) NaviManager.handleUrl(activity, IForumConstant.getContactUsUrl(), null, false);
    }

    // endregion

    // region app, files and images

    public static void applyStrictMode() {
        // Only while debugging; every violation is only logged.
        if (!TUtil.isDebugging()) return;
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        // The VM policy only watches for closeable objects that were never closed.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyLog().build());
    }

    /**
     * Context whose locale is the one the app started with, whatever the system changed since.
     */
    public static Context resetDefaultLocale(Context context) {
        if (context == null) return null;
        // Falls back to the current default locale when BaseApplication recorded none.
        Locale locale = BaseApplication.defaultLocale != null ? BaseApplication.defaultLocale : Locale.getDefault();
        // A copy, so the context's own configuration is left untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Restarts at the opening screen, carrying the intent's data (deep link) along.
     */
    public static void restartApp(Activity activity, Intent intent) {
        if (activity == null) return;
        Intent restart = new Intent(activity, soldelia.forum.app.OpeningActivity.class);
        if (intent != null) {
            restart.setData(intent.getData());
            if (intent.getExtras() != null) restart.putExtras(intent.getExtras());
        }
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so the app starts fresh at
        // OpeningActivity.
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(restart);
        activity.finish();
    }

    /**
     * Undoes a pending restart request of a multi-select mode: hides the wait dialog left from it.
     */
    public static void restartClick() {
        closeWaitDialog();
    }

    public static int getPendingIntentFlag(int flag, boolean mutable) {
        // From API 31 every PendingIntent must state its mutability, so one of the two flags is
        // always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flag | (mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);
        }
        // API 23 to 30: IMMUTABLE is added when asked for; without it the intent stays mutable,
        // the default there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mutable) {
            return flag | PendingIntent.FLAG_IMMUTABLE;
        }
        return flag;
    }

    /**
     * Sound and vibration of a notification follow the user's settings (quiet in power save).
     */
    public static NotificationCompat.Builder setupNotificationBuilderWithUserSettings(Context context, NotificationCompat.Builder builder) {
        if (builder == null) return null;
        builder.setSmallIcon(R.drawable.logo_notification);
        builder.setAutoCancel(true);
        // Power save makes the notification silent; otherwise default sound, vibration and lights
        // apply.
        if (SettingManager.getPowerSaveMode()) {
            builder.setSilent(true);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        return builder;
    }

    public static long getCacheDirSize(Context context) {
        if (context == null) return 0;
        // The external cache can be null, which dirSize counts as 0.
        return dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
    }

    private static long dirSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        // Recursive; listFiles gives null on an I/O error, which counts as an empty folder.
        if (files != null) for (File f : files) size += dirSize(f);
        return size;
    }

    public static void clearCacheDir(Context context) {
        if (context == null) return;
        // Only the contents are deleted; both cache folders themselves stay.
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children first, since File.delete fails on a directory that is not empty.
            if (f.isDirectory()) deleteChildren(f);
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    /**
     * Drops Glide's memory cache now and its disk cache on a worker thread.
     */
    public static void clearGlideCache(Context context) {
        if (context == null) return;
        final Context app = context.getApplicationContext();
        // Glide needs clearMemory on the main thread and clearDiskCache off it, hence the split.
        runOnMain(() -> Glide.get(app).clearMemory());
        new Thread(() -> Glide.get(app).clearDiskCache(), "clearGlideCache").start();
    }

    /**
     * An empty JPEG file for the camera to write into, in the app's pictures folder; null when it
     * cannot be made (callers then skip the camera).
     */
    public static File createTempImageFile() {
        Context context = BaseApplication.getAppContext();
        File dir = context != null ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        // Falls back to the internal cache when there is no external pictures folder.
        if (dir == null && context != null) dir = context.getCacheDir();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // createTempFile adds a random part after this prefix, so two calls in the same second
        // still get different files.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        try {
            return File.createTempFile(name, ".jpg", dir);
        } catch (IOException e) {
            TUtil.log(TAG, "createTempImageFile() " + e);
            return null;
        }
    }

    /**
     * Opens the camera to write a photo into file; the result comes back to the fragment when
     * given, otherwise to the activity.
     */
    public static void startCameraIntent(Activity activity, Fragment fragment, File file, int requestCode) {
        if (activity == null || file == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider"; getUriForFile throws when no
        // provider with that authority covers the file.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            TUtil.log(TAG, "startCameraIntent() no camera app");
        }
    }

    /**
     * Saves a screenshot as JPEG in the shared pictures folder; null on failure.
     */
    public static File saveScreenshotImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        File dir = TUtil.getExternalStorageImagesDir();
        if (dir == null) return null;
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
        return ImageUtil.saveBitmap2JPEGFile(bitmap, file.getAbsolutePath()) ? file : null;
    }

    /**
     * Draws a round play sign over a video's cover (or over a grey frame when there is none).
     */
    public static Bitmap createCoverImageForVideoUpload(Context context, Bitmap cover) {
        // Without a cover a 640 by 360 dark grey frame is drawn instead.
        int w = cover != null ? cover.getWidth() : 640;
        int h = cover != null ? cover.getHeight() : 360;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (cover != null) canvas.drawBitmap(cover, 0, 0, null);
        else canvas.drawColor(Color.DKGRAY);
        // Radius is a sixth of the shorter side: 640 by 360 gives r 60, centred at (320, 180).
        float r = Math.min(w, h) / 6f;
        float cx = w / 2f;
        float cy = h / 2f;
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 0x99, about 60 percent opaque, so the cover shows through.
        circle.setColor(0x99000000);
        canvas.drawCircle(cx, cy, r, circle);
        Paint tri = new Paint(Paint.ANTI_ALIAS_FLAG);
        tri.setColor(Color.WHITE);
        Path path = new Path();
        // Triangle from 0.35r left of centre to 0.55r right, r tall: with r 60 it spans x 299 to
        // 353 and y 150 to 210.
        path.moveTo(cx - r * 0.35f, cy - r * 0.5f);
        path.lineTo(cx - r * 0.35f, cy + r * 0.5f);
        path.lineTo(cx + r * 0.55f, cy);
        path.close();
        canvas.drawPath(path, tri);
        return out;
    }

    /**
     * The bitmap as a drawable no wider than maxWidth, scaled for the screen density.
     */
    public static Drawable scaleDrawableForDisplay(Context context, Bitmap bitmap, int maxWidth) {
        if (context == null || bitmap == null) return null;
        float density = DeviceUtil.getDensity(context);
        // Density scaling: a 100 by 50 bitmap at density 3 becomes 300 by 150, and with maxWidth
        // 240 it is scaled to 240 by 120.
        int w = Math.round(bitmap.getWidth() * density);
        int h = Math.round(bitmap.getHeight() * density);
        if (maxWidth > 0 && w > maxWidth) {
            h = Math.round(h * (maxWidth / (float) w));
            w = maxWidth;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // At least 1 by 1, so a tiny bitmap still has bounds.
        drawable.setBounds(0, 0, Math.max(w, 1), Math.max(h, 1));
        return drawable;
    }

    /**
     * Copies of the picked photos, each scaled down to maxWidth and re-compressed until it fits
     * maxFileLength bytes, written to the cache folder.
     */
    public static List<PickPhotoItem> getScaledPhotos(Context context, List<PickPhotoItem> items, int maxWidth, int maxFileLength) {
        List<PickPhotoItem> result = new ArrayList<>();
        if (context == null || items == null) return result;
        for (PickPhotoItem item : items) {
            if (item == null || !isValidStr(item.getSdcardPath())) continue;
            String path = item.getSdcardPath();
            // GIFs pass through unchanged; re-encoding them as JPEG would drop the animation.
            if (isGifUrl(path)) {
                result.add(item);
                continue;
            }
            Bitmap bitmap = ImageUtil.getSizeLimitedBitmap(context, maxWidth, maxWidth * 4f, Uri.fromFile(new File(path)));
            if (bitmap == null) {
                // An undecodable image stays in the list, marked broken, instead of being dropped.
                item.setImageBroken(true);
                result.add(item);
                continue;
            }
            // Orientation is applied to the pixels, since Bitmap.compress writes no EXIF rotation
            // tag.
            bitmap = ImageUtil.imageOrientationFix(context, path, bitmap);
            File out = new File(context.getCacheDir(), "scaled_" + System.nanoTime() + ".jpg");
            // Starts at 90 and drops by 10 while the file is over maxFileLength; the last try is
            // at 30, so a file can still end up larger, and a limit of 0 or less writes once.
            int quality = 90;
            try {
                do {
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                    }
                    quality -= 10;
                } while (maxFileLength > 0 && out.length() > maxFileLength && quality >= 30);
                // GPS tags are copied after the last write, since each compress rewrites the file
                // without EXIF.
                transferLocationToImgIfHave(path, out);
                item.sdcardPath = out.getAbsolutePath();
            } catch (IOException e) {
                // The item keeps its original path and is still added to the result.
                TUtil.log(TAG, "getScaledPhotos() " + e);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Copies the GPS tags of the original photo into the scaled copy.
     */
    public static void transferLocationToImgIfHave(String originalPath, File target) {
        if (!isValidStr(originalPath) || target == null || !target.exists()) return;
        try {
            ExifInterface src = new ExifInterface(originalPath);
            float[] latLng = new float[2];
            // No position in the original means nothing is copied.
            if (!src.getLatLong(latLng)) return;
            ExifInterface dst = new ExifInterface(target.getAbsolutePath());
            // Only these four position tags are copied.
            String[] tags = {ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF};
            for (String tag : tags) {
                String value = src.getAttribute(tag);
                if (value != null) dst.setAttribute(tag, value);
            }
            dst.saveAttributes();
        } catch (IOException e) {
            TUtil.log(TAG, "transferLocationToImgIfHave() " + e);
        }
    }

    /**
     * Writes the GPS position and the place name into the photo's EXIF.
     */
    public static void insertLocationAttributes_to_imgFile(String path, double latitude, double longitude, String locationName) {
        if (!isValidStr(path)) return;
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDms(latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDms(longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
            if (isValidStr(locationName)) {
                exif.setAttribute(ExifInterface.TAG_GPS_AREA_INFORMATION, locationName);
            }
            exif.saveAttributes();
        } catch (IOException e) {
            TUtil.log(TAG, "insertLocationAttributes_to_imgFile() " + e);
        }
    }

    /**
     * Degrees, minutes and seconds as EXIF rationals, seconds in thousandths; the sign goes in the
     * REF tag instead. E.g. 22.5 gives "22/1,30/1,0/1000".
     */
    private static String toExifDms(double value) {
        value = Math.abs(value);
        int deg = (int) value;
        value = (value - deg) * 60;
        int min = (int) value;
        value = (value - min) * 60;
        int sec = (int) Math.round(value * 1000);
        return deg + "/1," + min + "/1," + sec + "/1000";
    }

    // endregion
}

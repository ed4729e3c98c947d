/*
 * Converts forum HTML into Android Spanned text and then adjusts it. postprocess re-aligns images
 * to the text baseline, recolors user-profile links when the user_tag feature is on, and trims
 * trailing newlines. The fromHtml overloads return null for empty input and otherwise run
 * Html.fromHtml followed by postprocess. extractImagesFromHtmlAHref separately uses Jsoup to
 * collect the sources of images wrapped in links.
 */
package soldelia.forum.ui.simple_webview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.bbcode.NoUnderLineCustomColor_URLSpan;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {

    /**
     * Links to the findpost redirect are excluded from image extraction.
     */
    private static boolean isURLInIgnoreWhiteList(String url)
    {
        if (url != null) {
            if (url.contains("/redirect.php?goto=findpost")) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each a element with an href, except findpost redirects, adds the src of the first inner
     * img that has one. Links without images add nothing, and empty input gives an empty list.
     */
    public static List<String> extractImagesFromHtmlAHref(String html){
        List<String> imgList = new ArrayList<>();
        if (html == null || html.isEmpty()) {
            return imgList;
        }
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("a[href]");
        if(elements != null) {
            for (Element element : elements) {
                if (HtmlUtils.isURLInIgnoreWhiteList(element.attr("href"))) {
                    continue;
                }
                Elements imgElements = element.select("img");
                if(imgElements.size() > 0){
                    String imageStr = imgElements.attr("src");
                    imgList.add(imageStr);
                }
            }
        }
        return imgList;
    }

    public static Spanned fromHtml(Context context, String html)
    {
        if (TextUtils.isEmpty(html)) { return null; }
        // No image getter is passed here, so images become placeholder spans, which postprocess
        // then re-aligns.
        Spanned spanned = Html.fromHtml(html);
        spanned = postprocess(context, spanned, true);
        return spanned;
    }

    private static void openUrlIfActivity(Context context, String url)
    {
        // Link clicks are routed only when the context is an Activity; otherwise they do nothing.
        if (context instanceof Activity) {
            NaviManager.handleUrl((Activity) context, url, null, false);
        }
    }

    public static Spanned postprocess(Context context, Spanned spanned, boolean trimTrailingNewlines)
    {
        if (spanned == null) { return null; }
        int length = spanned.length();
        if (length == 0) { return spanned; }
        SpannableStringBuilder spanSB;
        // An input that is already a SpannableStringBuilder is edited in place, so the caller's
        // object changes.
        if (spanned instanceof SpannableStringBuilder) {
            spanSB = (SpannableStringBuilder) spanned;
        }
        else {
            spanSB = new SpannableStringBuilder(spanned);
        }

        // length stays valid through the span swaps because they never change the text.
        ImageSpan[] imageSpans = spanSB.getSpans(0, length, ImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            for (int i = 0; i < imageSpans.length; i++) {
                ImageSpan imgSpan = imageSpans[i];

                ImageSpan imgSpanNew = new ImageSpan(imgSpan.getDrawable(), ImageSpan.ALIGN_BASELINE);

                replaceSpan(spanSB, imgSpan, imgSpanNew);
            }
        }

        if (FeatureManager.shouldFeatureOn(context, "user_tag")) {
            URLSpan[] urlSpans = spanSB.getSpans(0, length, URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                for (int i = 0; i < urlSpans.length; i++) {
                    URLSpan urlSpan = urlSpans[i];
                    String url = urlSpan.getURL();
                    if (AppUtil.isValidStr(url)) {
                        // Profile links, meaning those containing space and uid, or viewpro, uid
                        // and usertag=1, get the user tag color without underline and open through
                        // the app navigator.
                        boolean isSpaceUrl = url.contains("space") && url.contains("uid");
                        boolean isViewProUrl = (url.contains("viewpro") && url.contains("uid") && url.contains("usertag=1"));

                        if (isViewProUrl || isSpaceUrl) {
                            NoUnderLineCustomColor_URLSpan urlSpanNew = new NoUnderLineCustomColor_URLSpan(urlSpan.getURL(), context.getResources().getColor(R.color.userTagName), false);
                            urlSpanNew.setOnLinkClickListsner(link -> openUrlIfActivity(context, link));

                            replaceSpan(spanSB, urlSpan, urlSpanNew);
                        }
                    }
                }
            }
        }

        if (trimTrailingNewlines) {
            // For example, abc followed by two newlines has length 5: the loop stops at c with end
            // 3, so the result is abc. Text with no trailing newline returns the builder itself.
            int i = spanSB.length() - 1;
            // index of the first trailing newline
            int end = length;
            while (i >= 0 && spanSB.charAt(i) == '\n') {
                end = i;
                i--;
            }
            if (end == length) {
                return spanSB;
            }
            length = end;
        }
        // When trimming is off, this still copies the full text into a new builder.
        return new SpannableStringBuilder(spanSB, 0, length);
    }

    /**
     * Reads the old span's range and flags before removing it, so the new span takes exactly its
     * place.
     */
    private static void replaceSpan(SpannableStringBuilder spanSB, Object oldSpan, Object newSpan)
    {
        int flags = spanSB.getSpanFlags(oldSpan);
        spanSB.setSpan(newSpan, spanSB.getSpanStart(oldSpan), spanSB.getSpanEnd(oldSpan), flags);
        spanSB.removeSpan(oldSpan);
    }

    /**
     * Trims trailing newlines by default.
     */
    public static CharSequence fromHtml(Context context, String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler)
    {
        return fromHtml(context, html, imageGetter, tagHandler, true);
    }

    public static CharSequence fromHtml(Context context, String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, boolean trimTrailingNewlines)
    {
        if (TextUtils.isEmpty(html)) { return null; }
        return postprocess(context, Html.fromHtml(html, imageGetter, tagHandler), trimTrailingNewlines);
    }

}

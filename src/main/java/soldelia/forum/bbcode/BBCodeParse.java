package soldelia.forum.bbcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a post's BBCode into the HTML that the editor (NeoEditText_SimpleWebView) loads through
 * HtmlUtils.fromHtml and NeoEditText_HtmlTagHandler:
 * - text is HTML-escaped and line breaks become &lt;br&gt;;
 * - [b] [i] [u] [s]/[strike] [quote] [color=] [size=] [url] become their HTML;
 * - [img]x[/img], [img=w,h]x[/img] and [url=link][img]x[/img][/url] become
 *   &lt;url_img src width height redirect&gt;, which the tag handler shows as an image span.
 * Tags the editor handles itself after loading ([code], [taguid], [attach], [attachimg], [local],
 * [video], smilies) are left as they are.
 */
public final class BBCodeParse {

    private static final Pattern LINKED_IMG = Pattern.compile(
            "\\[url=([^\\]]+)\\]\\s*\\[img(?:=(\\d+),(\\d+))?\\]([^\\[]*)\\[/img\\]\\s*\\[/url\\]",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile(
            "\\[img(?:=(\\d+),(\\d+))?\\]([^\\[]*)\\[/img\\]", Pattern.CASE_INSENSITIVE);
    private static final Pattern CODE = Pattern.compile("\\[code\\](?s).*?\\[/code\\]", Pattern.CASE_INSENSITIVE);

    private BBCodeParse() {
    }

    public static String bbcode2Html(String bbcode) {
        if (bbcode == null || bbcode.isEmpty()) {
            return bbcode;
        }
        // Code blocks keep their content literally: they are cut out, the rest is converted, and
        // they are put back (escaped, with their line breaks).
        StringBuilder out = new StringBuilder();
        Matcher code = CODE.matcher(bbcode);
        int last = 0;
        while (code.find()) {
            out.append(convert(bbcode.substring(last, code.start())));
            out.append(escapeHtml(code.group()).replace("\n", "<br>"));
            last = code.end();
        }
        out.append(convert(bbcode.substring(last)));
        return out.toString();
    }

    private static String convert(String text) {
        String s = escapeHtml(text);

        s = replaceImages(s);

        s = s.replaceAll("(?i)\\[b\\]", "<b>").replaceAll("(?i)\\[/b\\]", "</b>");
        s = s.replaceAll("(?i)\\[i\\]", "<i>").replaceAll("(?i)\\[/i\\]", "</i>");
        s = s.replaceAll("(?i)\\[u\\]", "<u>").replaceAll("(?i)\\[/u\\]", "</u>");
        s = s.replaceAll("(?i)\\[(s|strike)\\]", "<strike>").replaceAll("(?i)\\[/(s|strike)\\]", "</strike>");
        s = s.replaceAll("(?i)\\[quote\\]", "<quote>").replaceAll("(?i)\\[/quote\\]", "</quote>");
        s = s.replaceAll("(?i)\\[color=([#\\w]+)\\]", "<font color=\"$1\">").replaceAll("(?i)\\[/color\\]", "</font>");
        s = s.replaceAll("(?i)\\[size=[^\\]]*\\]", "").replaceAll("(?i)\\[/size\\]", "");
        s = s.replaceAll("(?i)\\[url=([^\\]]+)\\]", "<a href=\"$1\">").replaceAll("(?i)\\[url\\]([^\\[]*)\\[/url\\]", "<a href=\"$1\">$1</a>");
        s = s.replaceAll("(?i)\\[/url\\]", "</a>");

        return s.replace("\n", "<br>");
    }

    private static String replaceImages(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = LINKED_IMG.matcher(s);
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(urlImg(m.group(4), m.group(2), m.group(3), m.group(1))));
        }
        m.appendTail(sb);

        String linked = sb.toString();
        sb = new StringBuffer();
        m = IMG.matcher(linked);
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(urlImg(m.group(3), m.group(1), m.group(2), null)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String urlImg(String src, String width, String height, String redirect) {
        StringBuilder tag = new StringBuilder("<url_img src=\"").append(src.trim()).append('"');
        if (width != null && height != null) {
            tag.append(" width=\"").append(width).append("\" height=\"").append(height).append('"');
        }
        if (redirect != null) {
            tag.append(" redirect=\"").append(redirect).append('"');
        }
        return tag.append("></url_img>").toString();
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Converts forum BBCode to and from styled Android text: one direction lays spans over BBCode tags
 * shown in a TextView, the other turns an editor's spans back into BBCode and fills a post draft.
 * For display, code_to_Span runs first and returns the [code] block ranges as "start_end" strings.
 * The other *_to_Span methods take that list and skip matches inside those ranges; each copies the
 * TextView's text into a SpannableStringBuilder, sets spans over the matched tags and sets the
 * builder back on the view. For saving, spanTextToBBcode wraps bare web links in [url] tags, then
 * repeatedly takes spans sharing one range, renders them through spanGroupToString and the add*Tag
 * helpers, and replaces the range with the tag text until no convertible span remains.
 * saveBBCodeIntoPostDraft pairs that conversion with reading attachment lists back from the
 * attachment spans.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuggestionSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.app.R;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TOGImage;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.keyboard.ImgAttachmentSpan;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.TUtil;

public class BBCodeUtil {

    /**
     * Group 1 is the block body. The inline (?s) lets the dot match line breaks so a block can
     * span lines, and the lazy .*? ends each match at the first [/code], so "[code]a[/code] x
     * [code]b[/code]" gives two matches rather than one.
     */
    public static final String REGEX_BBCODE_CODE_TAG_PATTERN = "\\[code\\]((?s).*?)\\[\\/code\\]";

    /**
     * Group 1 is the digit id, which may be empty because of the *, and group 2 is the shown name;
     * the tempered (?:(?!\[\/taguid\]).)* lets the name run only up to the first closing tag, and
     * without (?s) a name containing a line break does not match.
     */
    public static final String REGEX_BBCODE_USERNAME_TAG_PATTERN = "\\[taguid=([0-9]*)]((?:(?!\\[\\/taguid\\]).)*)\\[\\/taguid]";

    /**
     * Group 1 is the image URL, bounded by the first [/ogimg] in the same way as the name in the
     * user tag pattern; ogImgFromUrl_to_Span compares it to each known URL by exact string
     * equality.
     */
    public static final String REGEX_BBCODE_OG_IMG_FROM_URL_IMG_PATTERN = "\\[ogimg]((?:(?!\\[\\/ogimg\\]).)*)\\[\\/ogimg]";

    /**
     * Regex template whose %s receives the attachment id through String.format before compiling;
     * the [attachimg] template below works the same way.
     */
    public static final String REGEX_BBCODE_REMOTE_ATTACH_PATTERN = "\\[attach\\]%s\\[\\/attach\\]";

    public static final String REGEX_BBCODE_REMOTE_ATTACH_IMG_PATTERN = "\\[attachimg\\]%s\\[\\/attachimg\\]";

    /**
     * Group 1 is the cover, everything after "=" up to the first "]", and group 2 is the video
     * link, everything up to the next "["; videoAttachment_to_Span reads both groups.
     */
    public static final String REGEX_BBCODE_VIDEO_PATTERN = "\\[video=([^\\]]+)\\]([^\\[]+)\\[\\/video\\]";

    /**
     * %1$s takes an optional size parameter and %2$s the URL: "=200,100" and "a.png" give
     * "[img=200,100]a.png[/img]", while an empty parameter gives "[img]a.png[/img]".
     */
    public static final String BBCODE_URL_IMAGE_PATTERN = "[img%1$s]%2$s[/img]";

    public static final String BBCODE_CODE_PATTERN = "[code]%s[/code]";

    /**
     * The space after the closing tag is part of the template, so each formatted user tag is
     * followed by a space.
     */
    public static final String BBCODE_USERNAME_TAG_PATTERN = "[taguid=%1$s]%2$s[/taguid] ";

    public static final String BBCODE_REMOTE_ATTACH_PATTERN = "[attach]%s[/attach]";

    public static final String BBCODE_REMOTE_ATTACH_IMG_PATTERN = "[attachimg]%s[/attachimg]";

    /**
     * %1$s is the cover image and %2$s the video link, the same order in which
     * REGEX_BBCODE_VIDEO_PATTERN captures them.
     */
    public static final String BBCODE_VIDEO_PATTERN = "[video=%1$s]%2$s[/video]";

    /**
     * The span covers the whole match, tags included, and receives group 1, the block body. The
     * matcher's offsets must refer to text with the same characters as ssb, which code_to_Span
     * arranges by matching on ssb.toString().
     */
    public static void addCodeTagSpan(TextView tv, SpannableStringBuilder ssb, Matcher m) {
        ssb.setSpan(new CodeTagSpan(tv, m.group(1)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Masking with 0xFFFFFF drops the alpha byte before six uppercase hex digits are formatted, so
     * 0xFFFF0000 becomes "#FF0000". When isLast, the tag wraps the span's own text and is appended
     * to beforeTagStr; otherwise it wraps beforeTagStr, the tags already built from later group
     * members. Any other span type yields an empty string.
     */
    private static String addForegroundColorSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof ForegroundColorSpan) {
            String colorStr = String.format("#%06X", 0xFFFFFF & ((ForegroundColorSpan) spanEntity.getSpan()).getForegroundColor());
            String contentStr = spanEntity.getContentStr();
            if (isLast) {
                result = new StringBuilder(beforeTagStr)
                        .append(String.format("[color=%1$s]%2$s[/color]", colorStr, contentStr)).toString();
            } else {
                result = String.format("[color=%1$s]%2$s[/color]", colorStr, beforeTagStr);
            }
        }
        return result;
    }

    public static void addLocalImgAttachmentSpan(Context context, SpannableStringBuilder ssb,
                                                 TAttachment thisAttach, int expectedSize,
                                                 int start, int end) {
        // Without an attachment or image path the tag text is deleted instead of covered, with end
        // clamped to the text length; a start past the end leaves ssb untouched.
        if (thisAttach == null || thisAttach.getImagePath() == null) {
            if (start > ssb.length()) { return; }
            ssb.delete(start, (end > ssb.length()) ? ssb.length() : end);
            return;
        }
        String attachCode = "\\[local\\]" + thisAttach.getId() + "\\[\\/local\\]";
        Pattern pattern = Pattern.compile(attachCode);
        Matcher matcher = pattern.matcher(ssb);

        // When the passed range does not hold the tag and the tag occurs elsewhere in ssb, the
        // range of its last occurrence replaces the passed start and end. Otherwise the passed
        // range is used.
        boolean inPlace = start >= 0 && start <= end && end <= ssb.length()
                && matcher.region(start, end).matches();
        // region() narrowed the matcher to start..end, and reset() restores the whole text so the
        // search below scans all of ssb. For example, with the tag at 40..55 and a passed range of
        // 0..5, the loop moves the range to 40..55.
        matcher.reset();
        while (!inPlace && matcher.find()) {
            start = matcher.start();
            end = matcher.end();
        }
        String imgPath = thisAttach.getImagePath();
        File imgFile = new File(imgPath);
        // A path whose file does not exist is handled like a missing path: the tag text in the
        // resolved range is deleted.
        if (!imgFile.exists()) {
            if (start > ssb.length()) { return; }
            ssb.delete(start, (end > ssb.length()) ? ssb.length() : end);
            return;
        }

        // The span sits over the tag text, which stays in the string; getLocalAttachmentList later
        // reads the attachment back from these spans.
        ImgAttachmentSpan span = new ImgAttachmentSpan(context, thisAttach, expectedSize, 0);
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * No range checks are made here, so start and end must lie within ssb.
     */
    public static void addOGImgSpan(Context context, Spannable ssb, String imgUrl,
                                    int expectedSize, int start, int end, TextView target) {

        ssb.setSpan(new OGImgSpan(context, imgUrl, expectedSize, 0, target), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Maps the size factor to a heading level: 1.5 gives (1.6 - 1.5) * 10 = 1 and [h1], 1.4 gives
     * 2 and [h2], 1.3 gives 3; the int cast truncates the float product.
     */
    private static String addRelativeSizeSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof RelativeSizeSpan) {
            // Heading level derived from the relative size of the span
            int H_tag = (int) ((1.6F - ((RelativeSizeSpan) spanEntity.getSpan()).getSizeChange()) * 10.0F);
            // The text is trimmed, unlike in addStyleSpanTag and addForegroundColorSpanTag, so
            // leading and trailing spaces of the range are dropped from the output.
            String contentStr = spanEntity.getContentStr().trim();
            if (isLast) {
                result = new StringBuilder(beforeTagStr)
                        .append(String.format("[h%1$s]%2$s[/h%3$s]", H_tag + "", contentStr, H_tag + "")).toString();
            } else {
                result = String.format("[h%1$s]%2$s[/h%3$s]", H_tag + "", beforeTagStr, H_tag + "");
            }
        }
        return result;
    }

    public static void addRemoteImgAttachmentSpan(Context context, Spannable ssb,
                                                  TAttachment thisAttach,
                                                  int expectedSize,
                                                  int start, int end, TextView target) {
        // remoteAttachment_to_Span uses this span for image and non-image attachments alike, and
        // getRemoteAttachmentList reads the attachments back from it.
        RemoteImgAttachmentSpan span = new RemoteImgAttachmentSpan(context, thisAttach, expectedSize, 0, target);
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static String addStrikethroughSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof StrikethroughSpan) {
            // Trimmed like the heading text; a non-last entry wraps the accumulated string as it
            // is.
            String contentStr = spanEntity.getContentStr().trim();
            if (isLast) {
                result = new StringBuilder(beforeTagStr)
                        .append("[s]" + contentStr + "[/s]").toString();
            } else {
                result = "[s]" + beforeTagStr + "[/s]";
            }
        }
        return result;
    }

    private static String addStyleSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof StyleSpan) {
            // [b]aaaa[/b]
            // [i]aaaa[/i]
            // [b][i]aaaa[/i][/b]
            String input = "%s";
            // The cases follow the Typeface style values 0 to 3; NORMAL and any other value keep
            // "%s", so the text passes through without tags. For BOLD_ITALIC over "hi" as the last
            // entry with an empty beforeTagStr, the result is "[b][i]hi[/i][/b]".
            switch (((StyleSpan) spanEntity.getSpan()).getStyle()) {
                case 0: // NORMAL
                    break;
                case 1: // BOLD
                    input = "[b]%s[/b]";
                    break;
                case 2: // ITALIC
                    input = "[i]%s[/i]";
                    break;
                case 3: // BOLD_ITALIC
                    input = "[b][i]%s[/i][/b]";
                    break;
            }

            // The span text is not trimmed here, so spaces inside the styled range stay inside the
            // tags.
            if (isLast) {
                result = new StringBuilder(beforeTagStr).append(String.format(input, spanEntity.getContentStr())).toString();
            } else {
                result = String.format(input, beforeTagStr);
            }
        }
        return result;
    }

    private static String addURLImageSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof URLImageSpan) {

            String imgParam = "";
            URLImageSpan urlImageSpan = (URLImageSpan) spanEntity.getSpan();
            String width = urlImageSpan.getImageInfo().getWidth();
            String height = urlImageSpan.getImageInfo().getHeight();

            // Size is written only when both width and height are known; with just one of them the
            // tag has no parameter.
            if (width != null && height != null) {
                imgParam = "=" + width + "," + height;
            }
            String imgBBCode = String.format(BBCODE_URL_IMAGE_PATTERN, imgParam, urlImageSpan.getImageInfo().getUrl());
            String urlTagParam = urlImageSpan.getImageInfo().getRedirect();

            // A non-empty redirect wraps the image tag in a link tag, e.g.
            // "[url=r][img]u[/img][/url]". The result does not include beforeTagStr, so tags built
            // earlier in the group are not carried into it.
            if (TUtil.Null2Str(urlTagParam).length() > 0) {
                String urlBBCode = String.format("[url%1$s]%2$s[/url]", "=" + urlTagParam, imgBBCode);
                result = urlBBCode;
            } else {
                result = imgBBCode;
            }
        }
        return result;
    }

    private static String addURLSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof URLSpan) {
            String href = ((URLSpan) spanEntity.getSpan()).getURL().trim();
            String contentStr = spanEntity.getContentStr().trim();
            String urlTagParam = "";

            if (href.equals(contentStr)) {
                contentStr = href;
            } else {
                urlTagParam = "=".concat(href);
            }

            if (isLast) {
                if (!isWebURL(href)) {
                    result = new StringBuilder(beforeTagStr).append(contentStr).toString();
                } else {
                    result = new StringBuilder(beforeTagStr).append(String.format("[url%1$s]%2$s[/url]", urlTagParam, contentStr)).toString();
                }
            } else {
                if (!isWebURL(href)) {
                    result = beforeTagStr;
                } else {
                    // A non-last entry writes the target as parameter even when it equals the
                    // shown text.
                    result = String.format("[url%1$s]%2$s[/url]", "=".concat(href), beforeTagStr);
                }

            }
        }
        return result;
    }

    private static String addUnderlineSpanTag(SpanEntity spanEntity, String beforeTagStr, boolean isLast) {
        String result = "";
        if (spanEntity.getSpan() instanceof UnderlineSpan) {
            // Trimmed like strikethrough text.
            String contentStr = spanEntity.getContentStr().trim();
            if (isLast) {
                result = new StringBuilder(beforeTagStr)
                        .append("[u]" + contentStr + "[/u]").toString();
            } else {
                result = "[u]" + beforeTagStr + "[/u]";
            }
        }
        return result;
    }

    public static void addUserNameTagSpan(Context context, Spannable ssb,
                                          int start, int end, String username) {
        // The span size comes from a dimension resource rather than from the caller, unlike the
        // attachment helpers.
        int expectedSize = context.getResources()
                .getDimensionPixelOffset(R.dimen.post_create_edittextsize);
        ssb.setSpan(new UserNameTagSpan(context, expectedSize, 0, username), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void addVideoAttachmentSpan(Context context, Spannable ssb,
                                              TAttachment thisAttach, int expectedSize,
                                              int start, int end, TextView target) {
        VideoAttachmentSpan span = new VideoAttachmentSpan(context, thisAttach, expectedSize, 0, target);
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static ArrayList<String> code_to_Span(TextView displayTV) {
        ArrayList<String> codeTagPoints = new ArrayList<String>();
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());
        String regex = REGEX_BBCODE_CODE_TAG_PATTERN;
        Pattern pattern = Pattern.compile(regex);
        // Matching runs on a plain-string copy with the same characters as ssb, so match offsets
        // can be used directly on ssb.
        Matcher matcher = pattern.matcher(ssb.toString());

        while (matcher.find()) {
            addCodeTagSpan(displayTV, ssb, matcher);
            // Each range is stored as "start_end", e.g. "12_40", the form isWithinCodeTag parses
            // back.
            codeTagPoints.add(matcher.start() + "_" + matcher.end());
        }
        // The builder is set back even when nothing matched, replacing the view's text.
        displayTV.setText(ssb);
        return codeTagPoints;
    }

    public static String getBBCodeLocalAttachmentById(String aid) {
        // The id is trimmed before it is wrapped, e.g. " 5 " gives "[local]5[/local]".
        return "[local]" + TUtil.Null2Str(aid).trim() + "[/local]";
    }

    public static ArrayList<String> getDeleteAidList(ArrayList<TAttachment> remoteAttachmentsInDraft,
                                                     ArrayList<TAttachment> remoteAttachmentList) {
        // Returns null, not an empty list, when the draft had no remote attachments;
        // saveBBCodeIntoPostDraft then leaves the delete list unset.
        if (remoteAttachmentsInDraft == null || remoteAttachmentsInDraft.size() == 0) {
            return null;
        }

        ArrayList<String> aidListInDraft = new ArrayList<String>();
        ArrayList<String> aidList = new ArrayList<String>();

        // Both lists are reduced to distinct non-null aids; null entries and null aids are
        // skipped.
        for (TAttachment thisAttachment : remoteAttachmentsInDraft) {
            if (thisAttachment != null) {
                String aid = thisAttachment.getAid();
                if (aid != null && !aidListInDraft.contains(aid)) {
                    aidListInDraft.add(aid);
                }
            }
        }

        // A null current list leaves aidList empty, so every draft aid counts as deleted.
        if (remoteAttachmentList != null) {
            for (TAttachment thisAttachment : remoteAttachmentList) {
                if (thisAttachment != null) {
                    String aid = thisAttachment.getAid();
                    if (aid != null && !aidList.contains(aid)) {
                        aidList.add(aid);
                    }
                }
            }
        }

        // What remains are aids that were in the draft but have no span left in the text, e.g.
        // draft {1, 2, 3} and text {2} give [1, 3].
        aidListInDraft.removeAll(aidList);
        return aidListInDraft;
    }

    public static ArrayList<TAttachment> getLocalAttachmentList(Spannable spannable) {
        if (spannable == null) {
            return null;
        }
        ArrayList<TAttachment> attachmentList = new ArrayList<>();
        // One entry per span, in getSpans order; an attachment covered by several spans appears
        // once per span. The remote and video methods below follow the same rules for their span
        // types.
        ImgAttachmentSpan[] spans = spannable.getSpans(0, spannable.length(), ImgAttachmentSpan.class);
        if (spans != null) {
            for (ImgAttachmentSpan span : spans) {
                TAttachment attachment = span.getAttachment();
                if (attachment != null) {
                    attachmentList.add(attachment);
                }
            }
        }
        return attachmentList;
    }

    public static ArrayList<TAttachment> getRemoteAttachmentList(Spannable spannable) {
        if (spannable == null) {
            return null;
        }
        ArrayList<TAttachment> attachmentList = new ArrayList<>();
        RemoteImgAttachmentSpan[] spans = spannable.getSpans(0, spannable.length(), RemoteImgAttachmentSpan.class);
        if (spans != null) {
            for (RemoteImgAttachmentSpan span : spans) {
                TAttachment attachment = span.getAttachment();
                if (attachment != null) {
                    attachmentList.add(attachment);
                }
            }
        }
        return attachmentList;
    }

    public static ArrayList<TAttachment> getVideoAttachmentList(Spannable spannable) {
        if (spannable == null) {
            return null;
        }
        ArrayList<TAttachment> attachmentList = new ArrayList<>();
        VideoAttachmentSpan[] spans = spannable.getSpans(0, spannable.length(), VideoAttachmentSpan.class);
        if (spans != null) {
            for (VideoAttachmentSpan span : spans) {
                TAttachment attachment = span.getAttachment();
                if (attachment != null) {
                    attachmentList.add(attachment);
                }
            }
        }
        return attachmentList;
    }

    /**
     * Returns true for an empty list as well as for one holding only types that spanGroupToString
     * cannot render.
     */
    private static boolean isAllSpanEntityProcessed(ArrayList<CharacterStyle> spanList) {
        for (CharacterStyle span : spanList) {
            if (isThisSpanNeedToHandle(span)) {
                return false;
            }
        }
        return true;
    }

    /**
     * These are the span types with an add*Tag helper other than URLImageSpan; spanTextToBBcode
     * keeps looping while any of them remains.
     */
    private static boolean isThisSpanNeedToHandle(CharacterStyle span) {
        if (span instanceof StyleSpan
                || span instanceof ForegroundColorSpan
                || span instanceof URLSpan
                || span instanceof RelativeSizeSpan
                || span instanceof UnderlineSpan
                || span instanceof StrikethroughSpan) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the character just before selectionIndex, so a cursor at 0 gives false. Any
     * MetricAffectingSpan over that character counts, which includes image spans, since ImageSpan
     * descends from MetricAffectingSpan through ReplacementSpan.
     */
    public static boolean isTypeOfImageSpan_Emoji(@NonNull Editable editable, int selectionIndex) {
        if (editable == null || selectionIndex <= 0)
            return false;

        boolean ret = false;
        // Span check
        ret = editable.getSpans(selectionIndex - 1, selectionIndex, MetricAffectingSpan.class).length > 0;

        // Character Type check
        if (!ret) {
            // SURROGATE matches either half of a surrogate pair, as used by characters outside the
            // Basic Multilingual Plane such as most emoji; OTHER_SYMBOL covers many symbols inside
            // it.
            int charType = Character.getType(editable.charAt(selectionIndex - 1));
            ret = (charType == Character.SURROGATE || charType == Character.OTHER_SYMBOL);
        }

        return ret;
    }

    public static boolean isWebURL(String url) {
        boolean ret = false;

        if (url != null) {
            Matcher matcher_web_url = Patterns.WEB_URL.matcher(url);

            boolean matchResult_contain_url = false;
            // Draining the matcher gives the same answer as a single find(): true if any match
            // exists.
            while (matcher_web_url.find()) {
                matchResult_contain_url = true;
            }

            if (matchResult_contain_url) {
                boolean matchResult_contain_email = false;
                Matcher matcher_email_address = Patterns.EMAIL_ADDRESS.matcher(url);

                while (matcher_email_address.find()) {
                    // Using email address in your search string
                    matchResult_contain_email = true;
                }
                matchResult_contain_url = !matchResult_contain_email;
            }

            if (matchResult_contain_url && !AppUtil.isPureAscii(url)) {
                //If url contain none latin character, most common CJK
                boolean matchResult_contain_protocol_scheme = false;
                String regex = "^[A-Za-z]{3,9}:\\/\\/";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(url);

                if (matcher != null) {
                    matchResult_contain_protocol_scheme = matcher.find();
                }
                matchResult_contain_url = matchResult_contain_protocol_scheme;
            }

            //Exclude none http typed url
            if (matchResult_contain_url && (!url.contains("://") || url.startsWith("file://"))) {
                matchResult_contain_url = false;
            }
            ret = matchResult_contain_url;
        }
        return ret;
    }

    /**
     * Ranges are inclusive at both ends: with "5_30", a match at 10..20 or 5..30 is inside, 25..35
     * is not. Entries must have the "start_end" form code_to_Span writes.
     */
    public static boolean isWithinCodeTag(ArrayList<String> codeTagPoints, int start, int end) {
        if (codeTagPoints.isEmpty()) {
            return false;
        }
        for (String thisPoint : codeTagPoints) {
            String[] points = thisPoint.split("_");
            int codeBegin = Integer.parseInt(points[0]);
            int codeEnd = Integer.parseInt(points[1]);
            if (start >= codeBegin && end <= codeEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers each [local]id[/local] tag, outside code blocks, of each attachment that has an id
     * and image path with an image span through addLocalImgAttachmentSpan. Matching runs on the
     * TextView's current text while spans go onto the ssb copy, so offsets agree only while ssb
     * keeps the same characters.
     */
    public static void localAttachment_to_Span(TextView displayTV, ArrayList<TAttachment> thisLocalAttachments, int expectedSize, ArrayList<String> codeTagPoint_start_end) {
        if (thisLocalAttachments == null || thisLocalAttachments.size() == 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());
        // Track down the txt match and replace with span.
        for (TAttachment thisAttach : thisLocalAttachments) {
            if (thisAttach == null) {
                continue;
            }
            String aid = thisAttach.getId();
            String imgPath = thisAttach.getImagePath();
            if (aid != null && imgPath != null) {
                String attachCode = "\\[local\\]" + aid + "\\[\\/local\\]";
                String ssbStr = displayTV.getText().toString();
                Pattern pattern = Pattern.compile(attachCode);
                Matcher matcher = pattern.matcher(ssbStr);
                String criteria = "Regex find matching for: ";
                criteria = criteria.concat(attachCode);
                int pointTracker = -1;
                // After each handled match the matcher is rebuilt and scans from the start again;
                // pointTracker, the end of the last handled tag, skips tags already done. With
                // tags at 0..20 and 30..50, the first is handled and the tracker set to 20; the
                // rescan skips 0..20 because 0 is not above 20, handles 30..50 and sets 50.
                while (matcher.find()) {

                    if (isWithinCodeTag(codeTagPoint_start_end, matcher.start(), matcher.end())) {
                        continue;
                    }
                    String matchResult = matcher.group();
                    int start = matcher.start();
                    int end = matcher.end();
                    //Prevent duplicate resource image spamming
                    if (start > pointTracker) {
                        addLocalImgAttachmentSpan(displayTV.getContext(), ssb, thisAttach, expectedSize, start, end);
                        //REFRESH the matcher
                        matcher = pattern.matcher(displayTV.getText());
                        pointTracker = end;
                    }

                }
                // LinkMovementMethod is what passes taps on ClickableSpans in a TextView to those
                // spans.
                displayTV.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        displayTV.setText(ssb);
    }

    /**
     * For each TOGImage with a non-empty URL, every [ogimg] tag outside code blocks whose URL
     * equals it exactly receives an OGImgSpan; tags whose URL matches no entry stay as plain text.
     */
    public static void ogImgFromUrl_to_Span(TextView displayTV, ArrayList<TOGImage> thisOGImageLink, int expectedSize, ArrayList<String> codeTagPoint_start_end) {
        if (!AppUtil.isValidList(thisOGImageLink)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());

        for (TOGImage imgURL : thisOGImageLink) {
            if (imgURL == null || !AppUtil.isValidStr(imgURL.getImgUrl())) {
                continue;
            }
            String img_Url = imgURL.getImgUrl();
            String ssbStr = displayTV.getText().toString();
            String regex = REGEX_BBCODE_OG_IMG_FROM_URL_IMG_PATTERN;
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(ssbStr);
            ArrayList<Point> pointList = new ArrayList<Point>();

            while (matcher.find()) {
                if (isWithinCodeTag(codeTagPoint_start_end, matcher.start(), matcher.end())) {
                    continue;
                }
                String url = matcher.group(1);
                if (url != null && imgURL.getImgUrl().equals(url)) {
                    pointList.add(new Point(matcher.start(), matcher.end()));
                }
            }
            // Setting a span does not change the text, so the recorded offsets stay valid
            // whichever order they are applied in; here they go from last to first.
            for (int listIndex = pointList.size() - 1; listIndex >= 0; listIndex--) {
                int start = pointList.get(listIndex).x;
                int end = pointList.get(listIndex).y;
                String attachCode = imgURL.getImgUrl();
                addOGImgSpan(displayTV.getContext(), ssb, attachCode, expectedSize, start, end, displayTV);
            }
        }
        displayTV.setText(ssb);
    }

    /**
     * For example "[video=[url]c.jpg[/url]][url]v.mp4[/url][/video]" becomes
     * "[video=c.jpg]v.mp4[/video]"; the dot does not match line breaks, so a replacement stays
     * within one line.
     */
    private static String patchSpanTextToBBCodeForVideoAttachment(String bbCodeContent) {
        if (bbCodeContent != null) {
            // Strip [url] tags that were wrapped around the cover and video links of a video tag
            String videoReplaceRegex = "\\[video=\\[url\\](.*)\\[\\/url\\]\\]\\[url\\](.*)\\[\\/url\\]\\[\\/video\\]";
            bbCodeContent = bbCodeContent.replaceAll(videoReplaceRegex, "[video=$1]$2[/video]");
        }
        return bbCodeContent;
    }

    /**
     * Image attachments, "1" in getIsImage, need a full path and match [attachimg]aid[/attachimg];
     * others need a file name and match [attach]aid[/attach]. Each match outside code blocks gets
     * a RemoteImgAttachmentSpan.
     */
    public static void remoteAttachment_to_Span(TextView displayTV, ArrayList<TAttachment> thisAttachments, int expectedSize, ArrayList<String> codeTagPoint_start_end) {
        if (thisAttachments == null || thisAttachments.size() == 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());
        for (TAttachment thisAttach : thisAttachments) {
            if (thisAttach == null) {
                continue;
            }
            String aid = thisAttach.getAid();
            String fullPath = thisAttach.getFullPath();
            // The drawn flag is reset on every non-null attachment, including ones skipped by the
            // checks below.
            thisAttach.setDrawn(false);

            boolean isImage = "1".equals(thisAttach.getIsImage());
            String fileName = thisAttach.getFileName();
            if (aid != null && ((isImage && fullPath != null) || (!isImage && fileName != null))) {
                String attachCode = isImage?
                        "\\[attachimg\\]" + aid + "\\[\\/attachimg\\]"
                        : "\\[attach\\]" + aid + "\\[\\/attach\\]";
                String ssbStr = displayTV.getText().toString();
                Pattern pattern = Pattern.compile(attachCode);
                Matcher matcher = pattern.matcher(ssbStr);
                ArrayList<Point> pointList = new ArrayList<Point>();
                while (matcher.find()) {
                    if (isWithinCodeTag(codeTagPoint_start_end, matcher.start(), matcher.end())) {
                        continue;
                    }
                    // All positions are collected first and then applied, so one aid used twice in
                    // the text gets a span at each place.
                    pointList.add(new Point(matcher.start(), matcher.end()));
                }
                for (int listIndex = pointList.size() - 1; listIndex >= 0; listIndex--) {
                    int start = pointList.get(listIndex).x;
                    int end = pointList.get(listIndex).y;
                    addRemoteImgAttachmentSpan(displayTV.getContext(), ssb, thisAttach, expectedSize, start, end, displayTV);
                }
            }
        }

        displayTV.setText(ssb);
    }

    private static void removeUnderlineSpans(Spannable spannable) {
        if (spannable == null) {
            return;
        }
        // Removes from the caller's Spannable itself, not from a copy, so the caller's text loses
        // its underlines.
        UnderlineSpan[] spans = spannable.getSpans(0, spannable.length(), UnderlineSpan.class);
        if (spans == null) {
            return;
        }
        for (UnderlineSpan thisSpan : spans) {
            if (thisSpan != null) {
                spannable.removeSpan(thisSpan);
            }
        }
    }

    /**
     * The group's last span decides the path. For a convertible type, every span of the group is
     * removed and the range is replaced by the tag string. For any other type, the spans are
     * removed and the text is left in place.
     * Removing the spans is what lets the loop in spanTextToBBcode end.
     */
    private static SpannableStringBuilder replaceSpanTag(SpannableStringBuilder copySpannableStringBuilder, int previousStart, int previousEnd, ArrayList<SpanEntity> spanListInRange) {
        // The list is never empty here: spanTextToBBcode adds the first span of each pass before a
        // range change can trigger this call.
        CharacterStyle lastSpan = spanListInRange.get(spanListInRange.size() - 1).getSpan();

        if (lastSpan instanceof URLImageSpan
                || lastSpan instanceof ImgAttachmentSpan
                || lastSpan instanceof OGImgSpan
                || lastSpan instanceof UserNameTagSpan
                || lastSpan instanceof SuggestionSpan) {
            return copySpannableStringBuilder;
        }

        if (isThisSpanNeedToHandle(lastSpan)) {
            // The tag text is built from the content captured when the group was formed, before
            // the spans are removed and the range replaced.
            String finalStr = spanGroupToString(spanListInRange);
            for (int listIndex = 0; listIndex < spanListInRange.size(); listIndex++) {
                copySpannableStringBuilder.removeSpan(spanListInRange.get(listIndex).getSpan());
                if (spanListInRange.get(listIndex).getSpan() instanceof URLImageSpan) {
                    copySpannableStringBuilder.replace(previousStart, previousEnd, " ");
                }
            }
            // Replacing changes the text length, which is why spanTextToBBcode rereads all span
            // positions on each pass.
            copySpannableStringBuilder.replace(previousStart, previousEnd, finalStr);
            return copySpannableStringBuilder;

        } else {
            for (int listIndex = 0; listIndex < spanListInRange.size(); listIndex++) {
                copySpannableStringBuilder.removeSpan(spanListInRange.get(listIndex).getSpan());
            }
        }
        return copySpannableStringBuilder;
    }

    public static PostDraft saveBBCodeIntoPostDraft(Spannable spanTxt, PostDraft thisPostDraft) {
        // Defaults: the message is converted, and underline spans become [u] tags rather than
        // being removed.
        return saveBBCodeIntoPostDraft(spanTxt, thisPostDraft, true, false);
    }

    /**
     * Builds the group from the inside out. The last entry is rendered first with isLast set,
     * wrapping its own text; each earlier entry then wraps the string built so far. For BOLD then
     * red color over "hi", color gives "[color=#FF0000]hi[/color]" and bold turns that into
     * "[b][color=#FF0000]hi[/color][/b]". Entries of other span types are passed over.
     */
    private static String spanGroupToString(ArrayList<SpanEntity> spanEntityList) {
        String resultStr = "";
        for (int i = spanEntityList.size() - 1; i >= 0; i--) {
            boolean isLast = false;
            if (i == spanEntityList.size() - 1) {
                isLast = true;
            }
            CharacterStyle mySpan = spanEntityList.get(i).getSpan();
            if (mySpan instanceof StyleSpan) {
                resultStr = addStyleSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof ForegroundColorSpan) {
                resultStr = addForegroundColorSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof URLSpan) {
                resultStr = addURLSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof RelativeSizeSpan) {
                resultStr = addRelativeSizeSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof UnderlineSpan) {
                resultStr = addUnderlineSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof StrikethroughSpan) {
                resultStr = addStrikethroughSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else if (mySpan instanceof URLImageSpan) {
                resultStr = addURLImageSpanTag(spanEntityList.get(i), resultStr, isLast);
            } else {
                continue;
            }

        }
        return resultStr;
    }

    public static String spanTextToBBcode(Spannable spanTxt) {
        // This default removes underline spans from spanTxt before converting, so underlines are
        // dropped rather than written as [u] tags, the opposite of saveBBCodeIntoPostDraft's
        // default.
        return spanTextToBBcode(spanTxt, true);
    }

    public static void userName_to_Span(TextView displayTV, ArrayList<TUserNameTag> thisUserNameTagList, ArrayList<String> codeTagPoint_start_end) {

        if (!AppUtil.isValidList(thisUserNameTagList)) {
            return;
        }

        // Nothing happens unless the "user_tag" feature is on for this context.
        if (!FeatureManager.shouldFeatureOn(displayTV.getContext(), "user_tag")) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());
        ArrayList<NameTag_Point> pointList = new ArrayList<NameTag_Point>();
        String ssbStr = displayTV.getText().toString();
        String regex = REGEX_BBCODE_USERNAME_TAG_PATTERN;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssbStr);
        while (matcher.find()) {
            if (isWithinCodeTag(codeTagPoint_start_end, matcher.start(), matcher.end())) {
                continue;
            }
            Point thisPoint = new Point(matcher.start(), matcher.end());
            // The pattern always has two capturing groups, so each match outside code blocks is
            // recorded with group 2 as the name.
            if (matcher.groupCount() == 2) {
                NameTag_Point newNameTag_Point = new NameTag_Point(matcher.group(2), thisPoint);
                pointList.add(newNameTag_Point);
            }
        }

        // Only null names are skipped, so an empty name between the tags still gets a span.
        for (NameTag_Point nameTag_Point : pointList) {
            if (nameTag_Point == null || nameTag_Point.getPoint() == null || nameTag_Point.getUserName() == null) {
                continue;
            }
            int start = nameTag_Point.getPoint().x;
            int end = nameTag_Point.getPoint().y;
            addUserNameTagSpan(displayTV.getContext(), ssb, start, end, nameTag_Point.getUserName());
        }
        displayTV.setText(ssb);
    }

    /**
     * Every valid video tag outside code blocks adds a new TAttachment to videoList, which is the
     * caller's own list when one is passed.
     */
    public static void videoAttachment_to_Span(TextView displayTV, ArrayList<TAttachment> thisVideoAttachments, int expectedSize, ArrayList<String> codeTagPoint_start_end) {
        ArrayList<TAttachment> videoList = thisVideoAttachments == null ? new ArrayList<TAttachment>() : thisVideoAttachments;
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayTV.getText());
        String ssbStr = displayTV.getText().toString();
        String regex = REGEX_BBCODE_VIDEO_PATTERN;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssbStr);
        ArrayList<String> invalidKey = new ArrayList<String>();
        ArrayList<Point> invalidRegion = new ArrayList<Point>();
        ArrayList<Point> pointList = new ArrayList<Point>();
        while (matcher.find()) {
            if (isWithinCodeTag(codeTagPoint_start_end, matcher.start(), matcher.end())) {
                continue;
            }
            if (matcher.groupCount() == 2) {
                String key = matcher.group();
                // [url] wrappers inside the groups are stripped and the values trimmed before
                // checking.
                String coverImgUrl = matcher.group(1).replace("[url]", "").replace("[/url]", "").trim();
                String videoLink = matcher.group(2).replace("[url]", "").replace("[/url]", "").trim();

                // A tag is valid when its cover and its link are each either a URL by
                // ClipboardUtil.isUrl or a path to an existing file; a valid tag records its range
                // and skips the invalid handling below.
                if (coverImgUrl == null || ClipboardUtil.isUrl(coverImgUrl) || new File(coverImgUrl).exists()) {
                    if (videoLink == null || ClipboardUtil.isUrl(videoLink) || new File(videoLink).exists()) {
                        TAttachment thisVideoAttachment = new TAttachment();
                        thisVideoAttachment.setVideoAttachCoverPath(coverImgUrl);
                        thisVideoAttachment.setVideoAttachVideoPath(videoLink);
                        videoList.add(thisVideoAttachment);
                        Point thisPoint = new Point(matcher.start(), matcher.end());
                        pointList.add(thisPoint);
                        continue;
                    }
                }
                // Invalid tags are keyed by their full text, so only the first copy of an
                // identical invalid tag is recorded and removed; later copies stay.
                if (!invalidKey.contains(key)) {
                    invalidKey.add(key);
                    invalidRegion.add(new Point(matcher.start(), matcher.end()));
                }
            }
        }
        // Spans are set only when videoList holds exactly the entries found here, pairing the i-th
        // range with the i-th attachment; a caller list that already had entries makes the counts
        // differ and no span is set.
        if (pointList.size() > 0 && pointList.size() == videoList.size()) {
            for (int listIndex = pointList.size() - 1; listIndex >= 0; listIndex--) {
                int start = pointList.get(listIndex).x;
                int end = pointList.get(listIndex).y;
                addVideoAttachmentSpan(displayTV.getContext(), ssb, videoList.get(listIndex), expectedSize, start, end, displayTV);
            }
        }
        // invalidKey and invalidRegion grow together, so this holds whenever any invalid tag was
        // found. Deleting from the last range to the first keeps earlier offsets valid, since
        // removing later text does not shift them.
        if (invalidRegion.size() > 0 && invalidRegion.size() == invalidKey.size()) {
            for (int i = invalidRegion.size() - 1; i >= 0; i--) {
                int start = invalidRegion.get(i).x;
                int end = invalidRegion.get(i).y;
                //REMOVE INVALID BBCODE
                ssb.replace(start, end, "");
            }
            invalidRegion.clear();
            // Clearing videoList also empties the caller's list when one was passed, and happens
            // only when an invalid tag was removed.
            videoList.clear();
        }
        displayTV.setText(ssb);
    }

    public static PostDraft saveBBCodeIntoPostDraft(Spannable spanTxt, PostDraft thisPostDraft, boolean includeMessage, boolean withoutConvertingUnderline) {
        // A null text returns the draft as given, which may itself be null.
        if (spanTxt == null) {
            return thisPostDraft;
        }

        if (thisPostDraft == null) {
            thisPostDraft = new PostDraft();
        }

        if (includeMessage) {
            // spanTextToBBcode converts a copy, so the attachment spans read below are still on
            // spanTxt; only underline spans may have been removed from it.
            thisPostDraft.setContent(BBCodeUtil.spanTextToBBcode(spanTxt, withoutConvertingUnderline));
        }

        thisPostDraft.setLocalAttachments(BBCodeUtil.getLocalAttachmentList(spanTxt));
        // Deleted aids are computed only when the draft already lists remote attachments: those
        // with no RemoteImgAttachmentSpan left in the text are recorded, and a null result leaves
        // the previous delete list in place.
        if (thisPostDraft.getRemoteAttachments() != null) {
            ArrayList<TAttachment> remoteAttachmentList = BBCodeUtil.getRemoteAttachmentList(spanTxt);
            ArrayList<String> allDeleteAidList = BBCodeUtil.getDeleteAidList(thisPostDraft.getRemoteAttachments(), remoteAttachmentList);
            if (allDeleteAidList != null) {
                thisPostDraft.setDeleteAids(allDeleteAidList);
            }
        }
        thisPostDraft.setVideoAttachments(BBCodeUtil.getVideoAttachmentList(spanTxt));

        return thisPostDraft;
    }

    /**
     * Works in two phases on a copy, bare links to [url] tags and then span groups to tags; the
     * returned string has its video tags cleaned by patchSpanTextToBBCodeForVideoAttachment.
     */
    public static String spanTextToBBcode(Spannable spanTxt, boolean withoutConvertingUnderline) {
        if (withoutConvertingUnderline) {
            removeUnderlineSpans(spanTxt);
        }
        SpannableStringBuilder copySpannableStringBuilder = new SpannableStringBuilder(spanTxt);
        Matcher matcher_web_url = android.util.Patterns.WEB_URL.matcher(copySpannableStringBuilder);
        int pointTracker = -1;
        while (matcher_web_url.find()) {
            String ssbStr = matcher_web_url.group();
            int start = matcher_web_url.start();
            int end = matcher_web_url.end();
            // For splitting texts which contain many URLs.
            if (start > pointTracker) {
                // Links already under a URLSpan are left for the span phase, where addURLSpanTag
                // renders them; links to one fixed video host are left unchanged too.
                URLSpan[] URLSpans = copySpannableStringBuilder.getSpans(start, end, URLSpan.class);
                if (URLSpans != null && URLSpans.length != 0) {
                    continue;
                }
                Uri uri = Uri.parse(ssbStr);
                if (uri != null && uri.getHost() != null && uri.getHost().contains("vod2.myqcloud.com")) {
                    continue;
                }
                boolean isWebUrl = isWebURL(ssbStr);
                // Image URLs and strings isWebURL refuses are written back unchanged; other links
                // become "[url]link[/url]".
                if (!AppUtil.isImageUrl(ssbStr) && isWebUrl) {
                    String replacement = String.format("[url%1$s]%2$s[/url]", "", ssbStr);
                    copySpannableStringBuilder.replace(start, end, replacement);
                } else {
                    copySpannableStringBuilder.replace(start, end, ssbStr);
                }
                //REFRESH the matcher
                matcher_web_url = Patterns.WEB_URL.matcher(copySpannableStringBuilder);
                // The matcher was rebuilt because the text changed length, and it rescans from the
                // start; pointTracker holds the old end, so the link just wrapped is skipped. For
                // example, a link at 4..16 is found again at 9..21 inside its tag and 9 is not
                // above 16, while a later link now starting at 32 is processed.
                pointTracker = end;
            }
        }

        // Convert the remaining spans into BBCode tags, one group of equal range at a time
        while (true){
            //Reset to start searching again
            CharacterStyle[] allSpans = copySpannableStringBuilder.getSpans(0, copySpannableStringBuilder.length(), CharacterStyle.class);

            ArrayList<CharacterStyle> spanList = new ArrayList<CharacterStyle>();
            if (allSpans.length > 0) {
                for (int i = 0; i < allSpans.length; i++) {
                    // Image, attachment, user tag and suggestion spans are left out; they stay in
                    // place and produce no tags.
                    CharacterStyle span = allSpans[i];
                    if (span instanceof URLImageSpan
                            || span instanceof SuggestionSpan
                            || span instanceof UserNameTagSpan
                            || span instanceof OGImgSpan
                            || span instanceof ImgAttachmentSpan) {
                        continue;
                    }
                    spanList.add(span);
                }
            }


            // No span left that needs converting
            if (spanList.size() == 0 || isAllSpanEntityProcessed(spanList)) {
                // Each pass removes at least one span from the copy through replaceSpanTag, which
                // is what ensures the loop reaches this return.
                return BBCodeUtil.patchSpanTextToBBCodeForVideoAttachment(copySpannableStringBuilder.toString());
            }
            ArrayList<SpanEntity> spanEntityList = new ArrayList<SpanEntity>();
            int previousStart = -1;
            int previousEnd = -1;
            // pick spans return with same position param, so that we can process span
            // having same interval first. than we can process spans outputted multiple times.
            for (int i = 0; i < spanList.size(); i++) {
                // Only spans consecutive in getSpans order with the first span's exact range form
                // a group; a same-range span appearing after a different one is handled in a later
                // pass.
                CharacterStyle mySpan = spanList.get(i);
                int start = copySpannableStringBuilder.getSpanStart(mySpan);
                int end = copySpannableStringBuilder.getSpanEnd(mySpan);
                if (previousStart < 0 && previousEnd < 0) {
                    previousStart = start;
                    previousEnd = end;
                }
                // Content is read before any replacement in this pass, so it is the text the span
                // covered.
                CharSequence content = copySpannableStringBuilder.subSequence(start, end);
                String contentStr = content.toString();
                SpanEntity spanEntity = new SpanEntity(mySpan, start, end, contentStr);
                if (start != previousStart || end != previousEnd) {
                    copySpannableStringBuilder = replaceSpanTag(copySpannableStringBuilder, previousStart, previousEnd, spanEntityList);
                    break;
                } else {
                    spanEntityList.add(spanEntity);
                    if (i == spanList.size() - 1) {
                        copySpannableStringBuilder = replaceSpanTag(copySpannableStringBuilder, previousStart, previousEnd, spanEntityList);
                        break;
                    }
                }
            }
        }
    }

    /**
     * SpanEntity = CharacterStyle, fromPosition, toPosition, String
     */
    public static class SpanEntity {
        /**
         * Holds a span with the range and text it covered when captured; the fields are not
         * updated if the builder changes later.
         */
        CharacterStyle span;
        String contentStr;
        int start;
        int end;

        public SpanEntity(CharacterStyle span, int start, int end, String contentStr) {
            this.span = span;
            this.contentStr = contentStr;
            this.start = start;
            this.end = end;
        }

        public String getContentStr() {
            return contentStr;
        }

        public int getEnd() {
            return end;
        }

        public CharacterStyle getSpan() {
            return span;
        }

        public int getStart() {
            return start;
        }

        public void setContentStr(String contentStr) {
            this.contentStr = contentStr;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setSpan(CharacterStyle span) {
            this.span = span;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

    /**
     * Pairs a tagged user name from group 2 with its match range, start in point.x and end in
     * point.y.
     */
    public static class NameTag_Point {

        String userName;
        Point point;

        public NameTag_Point(String userName, Point point) {
            this.userName = userName;
            this.point = point;
        }

        public Point getPoint() {
            return point;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static Spannable bbCodeToSpanText(String rawDraft) {
        return null;
    }

}

/*
 * Keeps a static list of Smiley entries, each pairing a smiley code with a literal regex and a
 * local image path, loaded from ConfigSmiliesManager through EmoticonManager. getSmiledText scans
 * a Spannable for each code in list order and covers each match with an ImageSpan that
 * GenericDrawable builds at the requested height and frame. init fills the list only when it is
 * empty, reload clears and refills it, and getSmiledText reloads first if the list is empty.
 */
package soldelia.forum.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.bbcode.UserNameTagSpan;
import soldelia.forum.dto.TConfigSmilies;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.util.ConfigSmiliesManager;

public class Emoticons {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Public and static, so every caller shares and iterates this same instance, filled by init or
     * reload.
     */
    public static ArrayList<Smiley> emoticonList = new ArrayList<Smiley>();

    private static void addPattern(String resource, String emoticonFilepath, String url) {
        // Pattern.quote makes the code match literally, so characters such as ( or * are not read
        // as regex syntax.
        Smiley smiley = new Smiley(resource, Pattern.compile(Pattern.quote(resource)), emoticonFilepath, url);
        emoticonList.add(smiley);
    }

    private static void addPattern(String resource, String emoticonFilepath) {
        Smiley smiley = new Smiley(resource, Pattern.compile(Pattern.quote(resource)), emoticonFilepath, "");
        emoticonList.add(smiley);
    }

    private static File getEmoticonFolder(Context c) {
        // getDir creates the private "emoticon" directory if it does not exist.
        return c.getDir("emoticon", Context.MODE_PRIVATE);
    }

    public static Drawable[] getEmoticonTabIcon(Context context) {
        File emoticonFolder = getEmoticonFolder(context);
        if (!emoticonFolder.exists())
            return null;
        // Returns the selected tab icon first and the normal one second, or null if either file
        // cannot be decoded.
        Drawable d1 = Drawable.createFromPath(emoticonFolder.getPath() + "/button" + "/tab_selected.png");
        Drawable d2 = Drawable.createFromPath(emoticonFolder.getPath() + "/button" + "/tab.png");
        if (d1 == null || d2 == null)
            return null;
        Drawable[] tabs = {d1, d2};
        return tabs;
    }

    public static Spannable newSpannable(CharSequence text) {
        return spannableFactory.newSpannable(text);
    }

    public static Spannable getSmiledText(Context context, CharSequence text, boolean run, final int dstHeightInPx, final int frameIndex) {
        Spannable spannable = spannableFactory.newSpannable(text);
        getSmiledText(context, spannable, run, dstHeightInPx, frameIndex);
        return spannable;
    }

    public static boolean getSmiledText(Context context, Spannable spannable, boolean run, final int dstHeightInPx, final int frameIndex) {
        boolean hasChanges = false;

        // Lazy load, so a first call made before init still finds smileys.
        if (Emoticons.emoticonList.size() == 0)
            Emoticons.reload(context);

        for (Smiley smiley : Emoticons.emoticonList) {
            Matcher matcher = smiley.getPattern().matcher(spannable);

            // Each continue findSmiley skips only the current match and moves on to the next find
            // of the same code.
            findSmiley:
            while (matcher.find()) {
                // skip matches inside a user name tag
                UserNameTagSpan[] tags = spannable.getSpans(0,
                        spannable.length() - 1,
                        UserNameTagSpan.class);
                for (UserNameTagSpan tag : tags) {
                    // A match lying wholly inside a user name tag is left as text.
                    if (spannable.getSpanStart(tag) <= matcher.start() && spannable.getSpanEnd(tag) >= matcher.end())
                        continue findSmiley;
                }

                ImageSpan[] spans = spannable.getSpans(matcher.start(),
                        matcher.end(),
                        ImageSpan.class);
                // ImageSpans wholly inside the match are removed to be replaced; one reaching
                // outside leaves the match as text, though spans checked before it are already
                // gone. So longer codes win: if :) was spanned at 0..2, a later :)) at 0..3
                // removes it, while :)) spanned first makes a later :) be skipped.
                for (ImageSpan span : spans) {
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    if (start >= matcher.start() && end <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        continue findSmiley;
                    }
                }

                GenericDrawable genericDrawable = new GenericDrawable(context);
                genericDrawable.setDstHeightPx(dstHeightInPx);

                // A failed decode is only printed; the span is still set with whatever drawable
                // GenericDrawable returns.
                try {
                    genericDrawable.decodeFile(new File(smiley.getFilepath()), run, frameIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                spannable.setSpan(
                        new ImageSpan(genericDrawable.getDrawable(), ImageSpan.ALIGN_BOTTOM),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // True once at least one ImageSpan has been added.
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    public static void init(Context context) {
        // Leaves an already filled list alone; reload is the way to pick up changed smiley config.
        if (emoticonList.size() > 0)
            return;
        List<TConfigSmilies> smiliesList = ConfigSmiliesManager.getAllSmiliesList(context);
        for (TConfigSmilies smilies : smiliesList) {
            File emoticon = EmoticonManager.getFileEmoticon(context, smilies.getUrl());
            addPattern(smilies.getCode(), emoticon.getAbsolutePath());
        }
    }

    public static void reload(Context context) {
        // Recreates the list if it was set to null, then rebuilds it from the current smiley
        // config.
        if (emoticonList == null)
            emoticonList = new ArrayList<Smiley>();
        if (emoticonList.size() > 0)
            emoticonList.clear();
        List<TConfigSmilies> smiliesList = ConfigSmiliesManager.getAllSmiliesList(context);
        for (TConfigSmilies smilies : smiliesList) {
            File emoticon = EmoticonManager.getFileEmoticon(context, smilies.getUrl());
            addPattern(smilies.getCode(), emoticon.getAbsolutePath());
        }
    }

    /**
     * Holds the smiley code as tag, its quoted pattern, the image file path and a url that the
     * two-argument addPattern sets to an empty string.
     */
    public static class Smiley {
        private String tag;
        private Pattern pattern;
        private String filepath;
        private String url;

        public Smiley() {
        }

        public Smiley(String tag, Pattern pattern, String filepath, String url) {
            this.tag = tag;
            this.pattern = pattern;
            this.filepath = filepath;
            this.url = url;
        }

        public String getFilepath() {
            return filepath;
        }

        public Pattern getPattern() {
            return pattern;
        }

        public String getTag() {
            return tag;
        }

        public String getUrl() {
            return url;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setPattern(Pattern pattern) {
            this.pattern = pattern;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Smiley{" +
                    "tag='" + tag + '\'' +
                    ", pattern=" + pattern +
                    ", filepath='" + filepath + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}

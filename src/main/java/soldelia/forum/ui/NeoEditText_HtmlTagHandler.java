/*
 * Turns custom tags met while Html parses markup into spans on the output Editable. Strike, quote,
 * centred-quote and right-aligned blocks use a two-step marker pattern: the opening tag drops a
 * zero-width SPAN_MARK_MARK span at the current end, and the closing tag finds the newest such
 * span of the same class, removes it and lays the real span over the text added between them.
 * url_img is handled in one step on its opening tag, reading the tag's attributes by reflection on
 * the XML reader and inserting image text covered by a URLImageSpan. The longer constructor
 * supplies the width, text view and quick-reply flag that image path needs.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.litesuits.android.log.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.app.R;
import soldelia.forum.bbcode.TEditorImage;
import soldelia.forum.bbcode.URLImageSpan;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.ui.simple_webview.CustomQuoteSpan;
import soldelia.forum.util.TUtil;

import org.xml.sax.XMLReader;

/**
 * This class handles custom html/xml tags so as to insert their respective spans to the editable text.
 */
public class NeoEditText_HtmlTagHandler implements Html.TagHandler
{
    private Context activity;
    /**
     * Stays 0 when the one-argument constructor is used; passed to URLImageSpan as its width
     * limit.
     */
    private int mMaxPicWidth;
    private ArrayList<TAttachment> mRemoteAttachmentList;
    private TextView mTv;
    private boolean isQuickReply = false;

    /**
     * With this constructor the image fields stay unset: width 0, no text view, quick-reply false.
     */
    public NeoEditText_HtmlTagHandler(Context activity)
    {
        this.activity = activity;
    }

    public NeoEditText_HtmlTagHandler(Context activity, int maxPicWidth, ArrayList<TAttachment> remoteAttachmentList, TextView this_TV, boolean isQuickReply)
    {
        this.activity = activity;
        this.mRemoteAttachmentList = remoteAttachmentList;
        this.mTv = this_TV;
        this.mMaxPicWidth = maxPicWidth;
        this.isQuickReply = isQuickReply;
    }


    /**
     * Returns the newest span of the given class that still carries SPAN_MARK_MARK flags, that is
     * an open marker; finished spans use SPAN_EXCLUSIVE_EXCLUSIVE and are skipped. Returns null
     * when the text or class is null, when getSpans throws, or when no marker is found.
     */
    private Object getLast(Editable text, Class kind)
    {
        /*
         * This knows that the last returned object from getSpans() will be the most recently added.
         */
        Object[] objs = null;

        try
        {
            if(text != null && kind != null)
            {
                objs = text.getSpans(0, text.length(), kind);
            }
        }
        catch (Exception e)
        {
            TUtil.printException(e);
        }
        catch (Error e)
        {
            TUtil.printError(e);
        }

        if ( text != null && objs != null && objs.length > 0 )
        {
            // Walks from the end of the array back to the start so the latest marker wins; with
            // nested quotes the inner closing tag pairs with the inner opening tag.
            for (int i=objs.length;i>0;i--)
            {
                if(text.getSpanFlags(objs[i-1]) == Spannable.SPAN_MARK_MARK )
                {
                    return objs[i-1];
                }
            }
        }
        return null;
    }


    private void processAlignRight(boolean opening, Editable output, XMLReader xmlReader)
    {
        if (output == null)
            return;

        int len = output.length();

        if (opening)
        {
            // Zero-width marker at the current end, kept until the closing tag turns it into a
            // real span.
            output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), len, len, Spannable.SPAN_MARK_MARK);
        }
        else
        {
            Object obj = getLast(output, AlignmentSpan.Standard.class);
            int where = output.getSpanStart(obj);

            output.removeSpan(obj);

            // If nothing was added between the tags no span is applied. Example: marker at 5 and
            // closing at length 12 gives a right-aligned span over 5..12.
            if (where != len)
            {
                output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Copies the current tag's attributes into a map by reading private fields of the reader
     * through reflection: the new element, its attribute set, the attribute array and the count.
     * Returns null if any field is absent or null or any step throws, and an empty map for a tag
     * with no attributes; a repeated name keeps its last value.
     */
    private HashMap<String, String> processAttributes(XMLReader xmlReader)
    {

        HashMap<String,String> attrsMap = new HashMap<String, String>();

        //通过反射来得到属性
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            if (elementField == null) return null;
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) return null;
            Field attsField = element.getClass().getDeclaredField("theAtts");
            if (attsField == null) return null;
            attsField.setAccessible(true);
            Object attrs = attsField.get(element);
            if (attrs == null) return null;
            Field dataField = attrs.getClass().getDeclaredField("data");
            if (dataField == null) return null;
            dataField.setAccessible(true);
            String[] data = (String[])dataField.get(attrs);
            if (data == null) return null;
            Field lengthField = attrs.getClass().getDeclaredField("length");
            if (lengthField == null) return null;
            lengthField.setAccessible(true);
            int len = (Integer)lengthField.get(attrs);
            // Each attribute takes five slots in the data array; slot 1 is used as the key and
            // slot 4 as the value, so attribute 2 reads its key from index 11 and its value from
            // index 14.
            for(int i=0;i<len;i++){
                attrsMap.put(data[i*5+1], data[i*5+4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return attrsMap;

    }

    /**
     <quotecenter>aaaaaaaabbbbbbbbddddddddddddddd</quotecenter>
     */
    private void processCenterQuote(boolean opening, Editable output, XMLReader xmlReader)
    {

        if (output == null || activity == null)
            return;

        int len = output.length();

        if (opening)
        {
            // Zero-width marker; the closing tag replaces it with the styled quote span.
            output.setSpan(new CustomQuoteSpan(activity), len, len, Spannable.SPAN_MARK_MARK);
        }
        else
        {
            Object obj = getLast(output, CustomQuoteSpan.class);
            int where = output.getSpanStart(obj);
            output.removeSpan(obj);

            // A non-empty block gets a CustomQuoteSpan with 10 as its extra argument plus centre
            // alignment, both over the same range.
            if (where != len)
            {
                output.setSpan(new CustomQuoteSpan(activity, 10), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     quote
     */
    private void processCustomQuote(boolean opening, Editable output, XMLReader xmlReader)
    {

        if (output == null || activity == null)
            return;

        int len = output.length();

        if (opening) {
            output.setSpan(new CustomQuoteSpan(activity), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            Object obj = getLast(output, CustomQuoteSpan.class);
            int where = output.getSpanStart(obj);
            output.removeSpan(obj);

            if (where != len) {
                // Falls back to a fixed colour constant when the context returns no resources.
                int borderColor = activity.getResources() != null ? activity.getResources().getColor(R.color.quoteBorder) : 0x99FFFFFF;
                output.setSpan(new CustomQuoteSpan(activity, borderColor, 10), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    private void processStrike(boolean opening, Editable output)
    {
        if (output == null)
            return;

        int len = output.length();

        // Same marker pattern as the other block tags: the zero-width mark here becomes a
        // strikethrough over the enclosed text on the closing tag.
        if (opening) {
            int flags = Spannable.SPAN_MARK_MARK;
            output.setSpan(new StrikethroughSpan(), len, len, flags);
        } else {
            Object obj = getLast(output, StrikethroughSpan.class);
            int where = output.getSpanStart(obj);
            output.removeSpan(obj);

            if (where != len) {
                output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Runs in one step with no marker, since handleTag ignores the closing url_img tag.
     * synchronized locks on this handler, so concurrent calls on the same instance run one at a
     * time.
     */
    private synchronized void processURLImageSpan(boolean opening, Editable output, XMLReader xmlReader,
                                                  TextView tv, boolean isQuickReplyMode)
    {

        Log.d("URLImageSpan", "processURLImageSpan()");

        HashMap<String,String> attrsMap = null;

        if ( xmlReader != null )
            attrsMap = processAttributes(xmlReader);

        TEditorImage imageInfo = null;

        // Without an attribute map imageInfo stays null and no image text is inserted.
        if ( attrsMap != null )
        {
            imageInfo = new TEditorImage(
                    attrsMap.get("src"),
                    attrsMap.get("width"),
                    attrsMap.get("height"),
                    attrsMap.get("redirect")
            );
            TUtil.log( "imageInfo >>> " + imageInfo.toString() );
            TUtil.log( "mMaxPicWidth >>> " + mMaxPicWidth );
        }

        int len = output.length();
        Log.d("URLImageSpan", "processURLImageSpan()::opening = " + opening);
        Log.d("URLImageSpan", "processURLImageSpan()::output = " + output);
        Log.d("URLImageSpan", "processURLImageSpan()::where = " + len);

        // The inserted text is [img]url[/img], and the span below covers exactly that text, from
        // the old length to the new one; with no image info the span is zero-width at len.
        if ( imageInfo != null )
            output.append("[img]" + imageInfo.getUrl() + "[/img]");

        Log.d("URLImageSpan", "processURLImageSpan()::len = " + output.length());
        // The scale factor comes from the isQuickReplyMode argument, while the text view and width
        // handed to the span come from the constructor-set fields.
        float force_scale = URLImageSpan.getImageWidthForceScaleFactor(isQuickReplyMode);
        Log.d("URLImageSpan", "processURLImageSpan()::force_scale = " + force_scale);
        output.setSpan(
                new URLImageSpan(
                        activity,
                        imageInfo,
                        mMaxPicWidth,
                        mTv,
                        force_scale
                ), len, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * @param opening 判斷XML 的tag是否開啟（true）或閉合（false）
     * @param tag 當前tag
     * @param text 文本指針，當前內文的指針，可在這個類裡面刪除和添加tag
     * @param reader xml指針
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable text, XMLReader reader)
    {

        TUtil.printMessage( "AS", String.format( "handleTag(): tag[%1$s], opening=%2$s", TUtil.Null2Str(tag), opening ) );
        // process strike
        if ( TUtil.Null2Str(tag).equalsIgnoreCase("strike") || TUtil.Null2Str(tag).equalsIgnoreCase("s") ) {
            processStrike(opening, text);
        }
        // process quote
        else if ( TUtil.Null2Str(tag).equalsIgnoreCase("quote") )
        {
            processCustomQuote(opening, text, reader);
        }
        // process quotecenter
        else if ( TUtil.Null2Str(tag).equalsIgnoreCase("quotecenter") )
        {
            processCenterQuote(opening, text, reader);
        }
        // process align right
        else if ( TUtil.Null2Str(tag).equalsIgnoreCase("watermark") )
        {
            processAlignRight(opening, text, reader);
        }
        // process URL image
        else if ( TUtil.Null2Str(tag).equalsIgnoreCase("url_img") )
        {
            TUtil.printMessage( "AS", String.format( "entered!!::handleTag(): tag[%1$s], opening=%2$s",
                    TUtil.Null2Str(tag), opening ) );
            // Only the opening url_img tag is acted on, because the image text and its span are
            // completed there.
            if (opening) {
                processURLImageSpan(opening, text, reader, mTv, isQuickReply);
            }
        }

    }
}

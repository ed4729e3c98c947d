/*
 * Edits forum post content that arrives as BBCode: the string is normalised, turned into HTML and
 * then into styled text, and span passes overlay code blocks, local, remote and video attachments,
 * emoticons, comment markers, link-preview images and user name tags. loadData runs these passes
 * with the code tag pass first, because its result, codeTagStartEnd, lets every later pass skip
 * matches inside code blocks. The add and update methods insert BBCode text carrying a span at the
 * current selection, so the editable text stays BBCode underneath the pictures. Touch handling
 * switches movement methods so a long press reaches attachment spans, which are reported as
 * EventBus messages. Selection and focus changes push the cursor out of image spans and open a
 * code edit dialog when it lands in a code span.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import soldelia.forum.app.R;
import soldelia.forum.app.post.CodeTagEditDialog;
import soldelia.forum.bbcode.BBCodeParse;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.bbcode.CodeTagSpan;
import soldelia.forum.bbcode.TEditorImage;
import soldelia.forum.bbcode.URLImageSpan;
import soldelia.forum.bbcode.UserCommentTagSpan;
import soldelia.forum.bbcode.VideoAttachmentSpan;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TOGImage;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.keyboard.Emoticons;
import soldelia.forum.keyboard.ImgAttachmentSpan;
import soldelia.forum.ui.simple_webview.CustomEditTextLinkMovementMethod;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.ui.simple_webview.MyImageGetter;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

/**
 * Keeps the BBCode text and its spans in step: each picture is a span laid over the tag text it
 * stands for, and editing, cursor moves and deletion all act on that tag text.
 */
public class NeoEditText_SimpleWebView extends NeoEditText
{
    // Log
    private static final String TAG = NeoEditText_SimpleWebView.class.getSimpleName();
    public static String getLogTag(){ return TAG;}

    // Data (content)
    private String mContentStr = null;
    /**
     * Attachments picked on the device, each keyed by the local id string used in its BBCode; null
     * until a loadData overload sets it or addLocalAttachment creates it.
     */
    private ArrayList<TAttachment> mLocalAttachmentList;
    /**
     * Server-side attachments; the HTML tag handler, the remote span pass,
     * appendNonInlineRemoteAttachmentsIntoContentStr and the location toggle all read this list,
     * and it may be null.
     */
    private ArrayList<TAttachment> mRemoteAttachmentList;
    /**
     * Aids already appended by appendNonInlineRemoteAttachmentsIntoContentStr. The list is never
     * cleared in this class, so across reloads of the same view an aid is appended at most once
     * and the separating newline is added only while it is empty.
     */
    private final ArrayList<String> mOrigialNonInlineAttachmentIds = new ArrayList<>();
    /**
     * Aids the user removed; appendNonInlineRemoteAttachmentsIntoContentStr does not append these
     * even when they are missing from the text.
     */
    private ArrayList<String> mDeleteAids = new ArrayList<>();
    private ArrayList<TOGImage> mOGImgList = new ArrayList<>();
    private ArrayList<TUserNameTag> mUserNameTagList = new ArrayList<>();

    // Display width
    private int mMaxPicWidth = 0;
    /**
     * Set on each non-empty or empty load as screen width minus containerX; with the default
     * containerX of -1 it is the screen width plus one.
     */
    private int pxContainerOffsetX = 0;

    /**
     * Touch state kept only by the Android Oreo branch of the touch listener; a non-zero
     * lastContentTouched means a press is in progress.
     */
    private boolean isContentScrolling = false;
    private boolean isContentLongPressing = false;
    private long lastContentTouched = 0;

    /**
     * Guards against a second code edit dialog; both dialog callbacks reset it to false.
     */
    private boolean codeTagEditDialogShowing = false;
    /**
     * Ranges of code blocks from the last processCodeTag run, handed to BBCodeUtil so later passes
     * can skip matches inside them.
     */
    private ArrayList<String> codeTagStartEnd = new ArrayList<>();

    // Delegate events
    private OnPasteListener onPasteListener;
    private OnCutListener onCutListener;
    /**
     * picRect and iconRect stay null until their setters run; the setters turn null into an empty
     * rectangle.
     */
    private Rect picRect;
    private Rect iconRect;
    /**
     * Receives each touch event before this view's own handling; its return value is ignored.
     */
    protected OnTouchListener customEditTextInputOnTouchListener;

    // Constructors
    public NeoEditText_SimpleWebView(Context context, AttributeSet attrs) { super(context, attrs); }
    public NeoEditText_SimpleWebView(Context context) {
        super(context);
    }

    // Listeners
    private final CustomEditTextLinkMovementMethod.OnLinkTouchedListener mOnLinkTouchedListener = new CustomEditTextLinkMovementMethod.OnLinkTouchedListener() {
        @Override
        public boolean onImgAttachmentTouched(TAttachment attachment) {
            TUtil.log(TAG, "robin >>> onImgAttachmentTouched attachment: " + GsonHelper.getGson().toJson(attachment));

            boolean rtnVal = true;
            if(attachment != null) {
                // Focus is dropped before posting, so subscribers react while the editor holds no
                // cursor.
                NeoEditText_SimpleWebView.this.clearFocus();
                EventBus.getDefault().post(new ImgAttachmentTouchedActionMsg(attachment));
            } else {
                rtnVal = false;
            }
            return rtnVal;
        }
        @Override
        public boolean onVideoAttachmentTouched(VideoAttachmentSpan span, TAttachment attachment) {
            TUtil.log(TAG, "onVideoAttachmentTouched attachment: " + GsonHelper.getGson().toJson(attachment));

            boolean rtnVal = true;
            if(attachment != null) {
                NeoEditText_SimpleWebView.this.clearFocus();
                EventBus.getDefault().post(new VideoAttachmentTouchedActionMsg(span, attachment));
            } else {
                rtnVal = false;
            }
            return rtnVal;
        }

    };
    /**
     * Posted when an image attachment span is touched; EventBus delivers it to subscribers by its
     * type.
     */
    public static class ImgAttachmentTouchedActionMsg implements Serializable {
        public TAttachment attachment;
        public ImgAttachmentTouchedActionMsg(TAttachment attachment) {
            this.attachment = attachment;
        }
    }
    /**
     * Carries the touched span as well, which a subscriber can hand back to updateVideoAttachment
     * to replace that exact span.
     */
    public static class VideoAttachmentTouchedActionMsg implements Serializable {
        public VideoAttachmentSpan span;
        public TAttachment attachment;
        public VideoAttachmentTouchedActionMsg(VideoAttachmentSpan span, TAttachment attachment) {
            this.span = span;
            this.attachment = attachment;
        }
    }

    // Initialization
    @Override
    public void init()
    {
        // On Oreo, as TUtil reports it, the view scrolls itself: its height is capped at 80
        // percent of the screen, so a 2000 px screen gives a maximum height of 1600 px.
        super.init();
        if(TUtil.isAndroidOreo()) {
            setMaxHeight(Math.round(DeviceUtil.getScreenHeightPx(getContext()) * 0.80f));
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(true);
            setScrollBarStyle(SCROLLBARS_INSIDE_INSET);
            setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            TUtil.logError(TAG, "Android Oreo is detected! Enable scrollable for this view!");
        }
    }

    // Data loader
    public void loadData(String contentStr){
        // Shortcut with no container offset, no cursor move and full touch handling; the dialog
        // result path also reloads through here.
        loadData(contentStr, -1, -1, false);
    }
    /**
     * Renders a BBCode string into the view. containerX feeds the image getter and the offset
     * field, cursorPos above zero moves the cursor afterwards, and isOptimizeUI is passed to the
     * tag handler and can skip installing the touch handler.
     */
    public void loadData(String _contentStr, int containerX, int cursorPos, boolean isOptimizeUI)
    {
        // For example a 1080 px screen and containerX 1000 give 80.
        pxContainerOffsetX = DeviceUtil.getScreenWidthPx(getContext()) - containerX;

        // Null or empty input only clears the text; mContentStr keeps its previous value and no
        // span pass runs.
        if(TUtil.Null2Str(_contentStr).length()==0){
            setText("");
            return;
        }

        // Line endings become plain newlines first, so the regexes below that add newlines after
        // tags see one form.
        mContentStr = _contentStr;

        // Save the html format contentStr.
        mContentStr                 = mContentStr.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
        // The order matters: spacing is added before remote attachments are appended, so the
        // appended image tags get their trailing space inside
        // appendNonInlineRemoteAttachmentsIntoContentStr instead.
        mContentStr                 = addSpaceAfterImageTag(mContentStr);
        mContentStr                 = addNewLineAfterVideoTag(mContentStr);
        mContentStr                 = appendNonInlineRemoteAttachmentsIntoContentStr(mContentStr);
        mContentStr                 = BBCodeParse.bbcode2Html(mContentStr);

        // The tag handler receives the picture width and the remote attachment list, so remote
        // tags can be drawn while the HTML is parsed.
        setText(HtmlUtils.fromHtml(getContext(), mContentStr, new MyImageGetter(this, containerX), new NeoEditText_HtmlTagHandler(getContext(), getMaxPicWidth(), mRemoteAttachmentList, this, isOptimizeUI), false));

        // Customized tag processing
        processCodeTag();
        // processCodeTag above has already stored codeTagStartEnd, which each of these passes uses
        // to leave text inside code blocks untouched.
        processLocalAttachment();
        processRemoteAttachment();
        processVideoAttachment();
        // Emoticons are applied 800 ms later, on whatever text the view holds at that time.
        processEmoticons();
        processUserCommentTag();
        processOGImgFromUrl();
        processUserNameTag();

        // Only a 20 px top padding is kept; the other sides are zeroed.
        setPadding(0, 20, 0, 0);

        // Add touch handler
        if(!isOptimizeUI || TUtil.isAndroidOreo()) {
            // With isOptimizeUI on a version other than Oreo the touch handler is not installed
            // here, so long presses do not reach attachment spans.
            handleLinkMovement();
        }

        TUtil.log(TAG, "robin loadData cursorPos "+ cursorPos + " ,  length " + getText().length()+ " ");

        // Move cursor to indicated position if cursorPos is more than 0.
        if(cursorPos > 0)
        {
            // The cursor is clamped before the delayed move: cursorPos 50 on a 40-character text
            // becomes 39, and on an empty text -1 becomes 0.
            int newCursorPos = cursorPos;
            if(cursorPos > getText().length()){
                newCursorPos = getText().length() -1;
            }
            final int finalCursorPos = Math.max(newCursorPos, 0);
            // new Handler() binds to the calling thread's looper, so the move runs there 300 ms
            // after loading.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    moveCursorTo(NeoEditText_SimpleWebView.this, finalCursorPos);
                }
            }, 300);

        }
    }

    /**
     * Stores the caller's lists, not copies, so later edits such as addLocalAttachment and
     * location toggles act on the caller's objects too.
     */
    public void loadData(String _contentStr, ArrayList<String> mDeleteAids, ArrayList<TAttachment> mRemoteAttachmentList, ArrayList<TAttachment> mLocalAttachmentList, ArrayList<TOGImage> mOGImgList, ArrayList<TUserNameTag> mUserNameTagList, int cursorPos)
    {
        this.mLocalAttachmentList = mLocalAttachmentList;
        this.mRemoteAttachmentList = mRemoteAttachmentList;
        this.mDeleteAids = mDeleteAids;
        this.mOGImgList = mOGImgList;
        this.mUserNameTagList = mUserNameTagList;
        loadData(_contentStr, -1, cursorPos, false);
    }

    /**
     * Drops the attachment, delete and link-preview lists, so nothing is appended as non-inline
     * and those span passes receive null lists.
     */
    public void loadData(String _contentStr, ArrayList<TUserNameTag> mUserNameTagList, int cursorPos, boolean isOptimizeUI)
    {
        this.mLocalAttachmentList = null;
        this.mRemoteAttachmentList = null;
        mDeleteAids = null;
        mOGImgList = null;
        this.mUserNameTagList = mUserNameTagList;
        loadData(_contentStr, -1, cursorPos, isOptimizeUI);
    }

    /**
     * Inserts one local image tag per picked item at the current selection and returns the next
     * free id. A counter of 5 with three items uses ids 5, 6 and 7 and returns 8; a null list
     * returns the counter unchanged without touching the text.
     */
    public int addLocalAttachment(List<PickPhotoItem> mediaReturnItemList, int startLocalIdCouter){
        if(mediaReturnItemList == null){
            return startLocalIdCouter;
        }

        int maxPicWidth = getMaxPicWidth();
        for(int i=0; i<mediaReturnItemList.size(); i++){
            String localId   = String.valueOf(startLocalIdCouter++);
            String uri       = mediaReturnItemList.get(i).getSdcardPath();
            TAttachment attachment = new TAttachment();
            attachment.setId(localId);
            attachment.setImagePath(uri);
            attachment.setIsFromCamera(mediaReturnItemList.get(i).isFromCamera());
            TUtil.log(TAG, "testing isHasMoreThanOneFrame " +mediaReturnItemList.get(i).isHasMoreThanOneFrame());
            attachment.setHasMoreThanOneFrame(mediaReturnItemList.get(i).isHasMoreThanOneFrame());
            attachment.setLocationStr(mediaReturnItemList.get(i).getLocationStr());
            attachment.setShowLocation(mediaReturnItemList.get(i).isShowLocation());

            String bbcode = BBCodeUtil.getBBCodeLocalAttachmentById(localId);

            // The trailing space is left outside the span, so each inserted image is followed by a
            // plain character.
            SpannableString spannableString = new SpannableString(bbcode+" ");
            spannableString.setSpan(new ImgAttachmentSpan(getContext(), attachment, maxPicWidth, 0), 0, bbcode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Editable Edit_Text = getEditableText();
            // The selection is read afresh for every item; when both ends are negative the view
            // has no selection, so the tag is appended at the end, and a selected range is
            // replaced by the tag.
            int cursorStart = getSelectionStart();
            int cursorEnd   = getSelectionEnd();
            TUtil.log(TAG, "addLocalAttachment() cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);

            // Process weird case.
            if(cursorStart < 0 && cursorEnd < 0){
                cursorStart = Edit_Text.length();
                cursorEnd   = Edit_Text.length();
                TUtil.logError(TAG, "addLocalAttachment() handled strange case, cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);
            }

            getEditableText().replace(cursorStart, cursorEnd, spannableString, 0, spannableString.length());

            if(mLocalAttachmentList == null){
                mLocalAttachmentList = new ArrayList<>();
            }

            mLocalAttachmentList.add(attachment);
            TUtil.log(TAG, "addLocalAttachment() added >>> localid["+localId+"]: "+uri);
        }

        TUtil.log(TAG, "addLocalAttachment() total size: "+(mLocalAttachmentList == null ? 0 : mLocalAttachmentList.size()));

        // Reinstalls the touch handler so the new spans respond to long presses.
        handleLinkMovement();
        return startLocalIdCouter;
    }
    /**
     * Inserts an [img] tag for a URL followed by a space and a newline, with a URLImageSpan over
     * the tag only; isSmallImage picks the scale factor. A null uri does nothing.
     */
    public void addUrlImgAttachment(String uri, boolean isSmallImage)
    {
        if(uri == null){
            return;
        }

        String bbcode           = "[img]" + uri + "[/img]";
        int maxPicWidth         = getMaxPicWidth();
        float forceScaleFactor  = URLImageSpan.getImageWidthForceScaleFactor(isSmallImage);
        SpannableString spannableString = new SpannableString(bbcode+" \n");
        spannableString.setSpan(new URLImageSpan(getContext(), new TEditorImage(uri, null, null, null), maxPicWidth, this, forceScaleFactor), 0, bbcode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        Editable Edit_Text = getEditableText();
        // Negative ends on both sides mean no selection, so the tag goes at the end of the text.
        int cursorStart = getSelectionStart();
        int cursorEnd   = getSelectionEnd();
        TUtil.log(TAG, "addUrlImgAttachment("+uri+") cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);

       // Process weird case.
        if(cursorStart < 0 && cursorEnd < 0){
            cursorStart = Edit_Text.length();
            cursorEnd   = Edit_Text.length();
            TUtil.logError(TAG, "addImgTag("+uri+") handled strange case, cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);
        }

        getEditableText().replace(cursorStart, cursorEnd, spannableString);

        // Bind with callback
        final int newCursorPos = cursorStart + spannableString.length();
        // The target is the insert start plus the whole inserted length: a 20-character uri gives
        // a 31-character tag, 33 with the space and newline, so a start of 10 gives 43. It is
        // applied 750 ms later, and restoreCursorPosition ignores it if the text has become
        // shorter.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreCursorPosition(newCursorPos);
            }
        }, 750);

        TUtil.log(TAG, "addUrlImgAttachment("+uri+") added >>> BBCode:[" + spannableString + "]");
    }
    /**
     * Inserts a video tag built from the local thumbnail and file paths and returns its span so
     * the caller can later pass it to updateVideoAttachment; a null videoInfo returns null and
     * changes nothing.
     */
    public VideoAttachmentSpan addVideoAttachment(TVideoFileInfo videoInfo) {
        if(videoInfo == null){
            return null;
        }

        int maxPicWidth = getMaxPicWidth();

        TAttachment attachment = new TAttachment();
        attachment.setVideoAttachCoverPath(videoInfo.getThumbPath());
        attachment.setVideoAttachVideoPath(videoInfo.getFilePath());

        // Null paths become empty text through Null2Str, so the tag is always well formed, and a
        // newline follows it.
        String bbCode = String.format("[video=%1$s]%2$s[/video]",
            TUtil.Null2Str(attachment.getVideoAttachCoverPath()),
            TUtil.Null2Str(attachment.getVideoAttachVideoPath())
        ) + "\n";

        SpannableString spannableString = new SpannableString(bbCode);
        VideoAttachmentSpan videoSpan = new VideoAttachmentSpan(getContext(), attachment, maxPicWidth, 0, this);
        // The span stops one character short, leaving the trailing newline as plain text.
        spannableString.setSpan(videoSpan, 0, bbCode.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        Editable Edit_Text = getEditableText();
        // No selection at all means the tag is appended at the end of the text.
        int cursorStart = getSelectionStart();
        int cursorEnd   = getSelectionEnd();
        TUtil.log(TAG, "addVideoAttachment(video) cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);

        // Process weird case.
        if(cursorStart < 0 && cursorEnd < 0){
            cursorStart = Edit_Text.length();
            cursorEnd   = Edit_Text.length();
            TUtil.logError(TAG, "addVideoAttachment(video) handled strange case, cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);
        }

        getEditableText().replace(cursorStart, cursorEnd, spannableString, 0, spannableString.length());

        TUtil.log(TAG, "addVideoAttachment(video) added >>> [BBCode: " + bbCode + "] [VideoPath: " + TUtil.Null2Str(attachment.getVideoAttachVideoPath()) + "]");

        handleLinkMovement();
        return videoSpan;
    }
    /**
     * Replaces a video tag in place with one built from the thumbnail and file URLs; the old span
     * and its text are removed and the new tag goes in at the old start.
     */
    public void updateVideoAttachment(VideoAttachmentSpan editingVideoSpan, TVideoFileInfo videoInfo) {
        if(videoInfo == null){
            return;
        }

        int maxPicWidth = getMaxPicWidth();

        TAttachment attachment = new TAttachment();
        attachment.setVideoAttachCoverPath(videoInfo.getThumbURL());
        attachment.setVideoAttachVideoPath(videoInfo.getFileURL());

        String coverPath = TUtil.Null2Str(attachment.getVideoAttachCoverPath());
        String videoPath = TUtil.Null2Str(attachment.getVideoAttachVideoPath());

        String bbCode = String.format("[video=%1$s]%2$s[/video]", coverPath, videoPath) + "\n";

        // Find this span, and replace.
        Editable editable = getEditableText();
        // A span no longer in the text gives -1 for both ends, so nothing is deleted and the new
        // tag is appended at the end below.
        int cursorStart = editable.getSpanStart(editingVideoSpan);
        int cursorEnd = editable.getSpanEnd(editingVideoSpan);

        editable.removeSpan(editingVideoSpan);
        // For example a span over 10 to 60 with a newline at 60 deletes 10 to 61, since the new
        // tag brings its own newline.
        if(cursorStart != cursorEnd){
            // Such span is really existed. Its trailing newline goes too, as the new tag brings its own.
            if(cursorEnd < editable.length() && editable.charAt(cursorEnd) == '\n'){
                cursorEnd++;
            }
            editable.delete(cursorStart,cursorEnd);
        }

        SpannableString spannableString = new SpannableString(bbCode);
        VideoAttachmentSpan videoSpan = new VideoAttachmentSpan(getContext(), attachment, maxPicWidth, 0, this);
        spannableString.setSpan(videoSpan, 0, bbCode.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // An empty replace at cursorStart inserts the new tag without removing anything else.
        TUtil.log(TAG, "updateVideoAttachment(video) cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);

        // Process weird case.
        if(cursorStart < 0 && cursorEnd < 0){
            cursorStart = editable.length();
            cursorEnd   = editable.length();
            TUtil.logError(TAG, "updateVideoAttachment(video) handled strange case, cursorStart: "+cursorStart+", cursorEnd: "+cursorEnd);
        }

        getEditableText().replace(cursorStart, cursorStart, spannableString, 0, spannableString.length());
        TUtil.log(TAG, "updateVideoAttachment(video) updated >>> [BBCode: " + bbCode + "] [VideoPath: " + videoPath + "]");

        handleLinkMovement();
    }

    /**
     * Turns the location flag on or off for every local and remote attachment.
     */
    public void updateAttchmentLocationOnOff(boolean isTurnOn){
        updateAttchmentLocationOnOff(null, false, isTurnOn);
    }
    /**
     * Copies one attachment's location flag onto its match in the lists.
     */
    public void updateAttchmentLocationOnOff(TAttachment attachment) {
        updateAttchmentLocationOnOff(attachment, true, false);
    }
    /**
     * Local attachments are matched by image path and remote ones by aid, and each list stops at
     * its first match. A null attachment with isEditedOneSpecifiedImage true changes nothing; with
     * both lists empty or null the method returns without redrawing.
     */
    public void updateAttchmentLocationOnOff(TAttachment inputArachment, boolean isEditedOneSpecifiedImage, boolean isTurnOn) {

        if(!AppUtil.isValidList(getCachedLocalAttachments()) && !AppUtil.isValidList(mRemoteAttachmentList)) {
            return;
        }

        if(AppUtil.isValidList(getCachedLocalAttachments())) {
            for (TAttachment item : getCachedLocalAttachments()) {
                if (item == null) {
                    continue;
                }

                if (inputArachment == null) {
                    if (!isEditedOneSpecifiedImage) {
                        item.setShowLocation(isTurnOn);
                    }
                } else {
                    if (item.getImagePath().equals(inputArachment.getImagePath())) {
                        item.setShowLocation(inputArachment.isShowLocation());
                        break;
                    }
                }
            }
        }

        if(AppUtil.isValidList(mRemoteAttachmentList)) {
            for (TAttachment item : mRemoteAttachmentList) {
                if (item == null) {
                    continue;
                }

                if (inputArachment == null) {
                    if (!isEditedOneSpecifiedImage) {
                        item.setShowLocation(isTurnOn);
                    }
                } else {
                    if (item.getAid().equals(inputArachment.getAid())) {
                        item.setShowLocation(inputArachment.isShowLocation());
                        break;
                    }
                }
            }
        }

        // Redraws so spans can show the new location flags.
        invalidate();
    }

    /**
     * Removes a whole span's text when delIndex sits at a span end, using the span seen just
     * before the current one as the candidate for a backward delete. Only the first match is
     * handled; the text is reset and the cursor put at the removed span's start.
     */
    public void handleDelKey(Editable editable, int delIndex){
        int totalStrLength = length() - 1;
        CharacterStyle[] spans = editable.getSpans(0, totalStrLength, CharacterStyle.class);

        CharacterStyle targetSpan = null;
        for(CharacterStyle span : spans)
        {
            int spanStart       = editable.getSpanStart(span);
            int spanEnd         = editable.getSpanEnd(span);

            int targetStart     = editable.getSpanStart(targetSpan);
            int targetEnd       = editable.getSpanEnd(targetSpan);

            boolean isBackDel   = (delIndex == targetEnd);
            boolean isForwardDel= (delIndex == spanEnd);

            if(isBackDel || isForwardDel)
            {
                targetSpan          = isBackDel ? targetSpan   : span;
                targetStart         = isBackDel ? targetStart  : spanStart;
                targetEnd           = isBackDel ? targetEnd    : spanEnd;
                editable.replace(targetStart, targetEnd, "");
                editable.removeSpan(targetSpan);
                setText(editable);

                // Refresh the text view with new string.
                int cursorPosition = Math.min(targetStart, getEditableText().length() - 1);
                // The cursor is clamped to the last index: a start of 15 on a 12-character text
                // gives 11, and an empty text gives -1, so no selection is set.
                if(cursorPosition >= 0){
                    setSelection(cursorPosition);
                }
                break;
            }
            targetSpan = span;
        }
    }

    // UI helper methods
    private int[] getParentTextViewLocation()
    {
        // Fills the screen coordinates of this view, x first and y second.
        int[] parentTextViewCoords  = {0,0};
        getLocationOnScreen(parentTextViewCoords);
        return parentTextViewCoords;
    }
    /**
     * Runs on each selection change: a selected range is left alone, the code tag check gets the
     * first chance, and a cursor strictly after an image span's start and up to its end is moved
     * to that end. With a span over 5 to 20, a cursor at 12 goes to 20 and a cursor at 5 stays.
     */
    private void justifyCursorPositionWhenClickOnImage()
    {
        int cursorStart = getSelectionStart();
        int cursorEnd   = getSelectionEnd();

        if(cursorStart != cursorEnd)
        {
            // User is trying to select something, make sure handle it first.
            return;
        }

        handleCodeTagEdit();

        Editable editable = getEditableText();
        int totalStrLength = length() - 1;
        DynamicDrawableSpan[] imageSpans = editable.getSpans(0, totalStrLength, DynamicDrawableSpan.class);
        for(DynamicDrawableSpan span : imageSpans)
        {
            // The first image span containing the cursor wins.
            int spanStart = editable.getSpanStart(span);
            int spanEnd   = editable.getSpanEnd(span);

            if(cursorStart > spanStart && cursorStart <= spanEnd)
            {
                // Move the cursor past the image span.
                setSelection(spanEnd);
                break;
            }
        }
    }

    // Opens the code tag edit dialog when the cursor lies inside a code tag span.
    private void handleCodeTagEdit(){
        // Opens CodeTagEditDialog when a collapsed cursor lies in a code span, including its first
        // character but not its end, passing the inner text and the span's range.
        int cursorPosition = getSelectionStart();
        int cursorEnd = getSelectionEnd();

        if(cursorPosition != cursorEnd)
        {
            // User is trying to select something, make sure handle it first.
            return;
        }

        Editable editable = getEditableText();
        int totalStrLength = length() - 1;
        CodeTagSpan[] codeTagSpans = editable.getSpans(0, totalStrLength, CodeTagSpan.class);
        for(CodeTagSpan span : codeTagSpans)
        {
            int spanStart = editable.getSpanStart(span);
            int spanEnd   = editable.getSpanEnd(span);

            if(cursorPosition >= spanStart && cursorPosition < spanEnd)
            {
               // The tag text is stripped to its inner code, so "[code]abc[/code]" gives "abc";
               // every occurrence of either tag is removed.
               final String codeContent = getText().toString().substring(spanStart, spanEnd);

               final String parsedCodeString = codeContent.replace("[code]", "");
               final String originalString =  parsedCodeString.replace("[/code]","");

                clearFocus();

                // The callbacks are method references returning Unit, as the dialog expects; both
                // reset codeTagEditDialogShowing.
                CodeTagEditDialog editCodeTagDialog = new CodeTagEditDialog(this, originalString, spanStart, spanEnd, this::applyCodeTagEdit, this::onCodeTagEditDismissed);

                if( !codeTagEditDialogShowing ){
                    codeTagEditDialogShowing = true;
                    editCodeTagDialog.show(findHostFragmentManager(), TAG);
                }
                break;
            }
        }
    }

    /**
     * The fragment manager that hosts this view: the child manager of the fragment the view sits
     * in, or the activity's own one when the view is not inside a fragment.
     */
    private FragmentManager findHostFragmentManager() {
        // FragmentManager.findFragment throws IllegalStateException when the view is not inside a
        // fragment; the fallback unwraps ContextWrapper layers, such as a theme wrapper around the
        // activity, until it reaches a FragmentActivity.
        try {
            return FragmentManager.findFragment(this).getChildFragmentManager();
        } catch (IllegalStateException e) {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof FragmentActivity) {
                return ((FragmentActivity) context).getSupportFragmentManager();
            }
            throw new IllegalStateException("View " + this + " is not within a subclass of FragmentActivity.");
        }
    }

    /**
     * Lays a UserCommentTagSpan over each literal comment marker in the rendered text, skipping
     * markers inside code blocks.
     */
    private void processUserCommentTag(){
        TUtil.log(TAG, "processUserCommentTag()");

        String content = getText().toString();
        Pattern regex = Pattern.compile("::USER_COMMENT_TAG::");
        Matcher m = regex.matcher(content);

        while(m.find())
        {
            boolean within_code_tag = BBCodeUtil.isWithinCodeTag(codeTagStartEnd, m.start(), m.end());
            if(within_code_tag ){
                continue;
            }

            UserCommentTagSpan imageSpan = new UserCommentTagSpan(getContext(), mMaxPicWidth, 0);
            getText().setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Deferred with View.postDelayed; a null context at run time skips the pass.
     */
    private void processEmoticons(){
        TUtil.log(TAG, "processEmoticons()");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() == null){
                    return;
                }
                Emoticons.init(getContext());
                int textSize = Math.round(getTextSize());
                Emoticons.getSmiledText(getContext(), getText(), true, -1, textSize);
            }
        }, 800);
    }

    /**
     * The remaining passes each hand this view, their list and codeTagStartEnd to BBCodeUtil,
     * which sets the spans on the text.
     */
    private void processRemoteAttachment(){
        TUtil.log(TAG, "processRemoteAttachment()");
        BBCodeUtil.remoteAttachment_to_Span(this, mRemoteAttachmentList, getMaxPicWidth(), codeTagStartEnd);
    }

    private void processLocalAttachment(){
        TUtil.log(TAG, "processLocalAttachment()");
        BBCodeUtil.localAttachment_to_Span(this, mLocalAttachmentList, getMaxPicWidth(), codeTagStartEnd);
    }

    private void processUserNameTag(){
        TUtil.log(TAG, "processUserNameTag()");
        BBCodeUtil.userName_to_Span(this, mUserNameTagList, codeTagStartEnd);
    }

    private void processCodeTag(){
        TUtil.log(TAG, "processCodeTag()");
        // The ranges are replaced, not merged, so they always match the most recent load.
        codeTagStartEnd = BBCodeUtil.code_to_Span(this);
    }

    private void processOGImgFromUrl(){
        TUtil.log(TAG, "processOGImgFromUrl()");
        BBCodeUtil.ogImgFromUrl_to_Span(this, mOGImgList, getMaxPicWidth(), codeTagStartEnd);
    }

    private void processVideoAttachment(){
        TUtil.log(TAG, "processVideoAttachment()");
        // The video pass is given no list; it works from the tags in the text.
        BBCodeUtil.videoAttachment_to_Span(this, null, getMaxPicWidth(), codeTagStartEnd);
    }
    
    /**
     * Installs a gesture detector and a touch listener; setOnTouchListener replaces any previous
     * one, so repeated calls leave one active handler.
     */
    private void handleLinkMovement()
    {
        TUtil.log(TAG, "handleLinkMovement()");

        final GestureDetector mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each press starts from the default movement method, so a plain tap moves the
                // cursor as usual.
                setMovementMethod(getDefaultMovementMethod());
                return super.onDown(e);
            }
            // A long press that is not a scroll switches to the link movement method that reports
            // attachment touches, then replays the event so that method sees it.
            @Override public void onLongPress(MotionEvent e) {
                if (!isContentScrolling(NeoEditText_SimpleWebView.this)) {
                    setMovementMethod(null);
                    setMovementMethod(CustomEditTextLinkMovementMethod.getInstance(getContext(), getOnLinkTouchedListener(NeoEditText_SimpleWebView.this)));
                }
                onTouchEvent(e);
            }
        });

        setOnTouchListener((view, event) -> {
            TUtil.log(TAG, "NeoEditText::OnTouch event: " + event.getAction());

            if(customEditTextInputOnTouchListener != null){
                customEditTextInputOnTouchListener.onTouch(view, event);
            }

            // On Oreo the view scrolls by itself, so the nearest wrapper parent is told not to
            // intercept while a finger is down.
            if(TUtil.isAndroidOreo()){
                try {

                    ViewParent vp = AppUtil.findParentRecursively(view, R.id.wrapperInput);

                    if (vp == null) {
                        vp = AppUtil.findParentRecursively(view, R.id.wrapperInputView);
                    }

                    if (vp != null) {
                        vp.requestDisallowInterceptTouchEvent(true);

                        // A move more than 500 ms after the press counts as scrolling and an
                        // earlier one as a long press: a press at 0 and a move at 600 ms set
                        // isContentScrolling.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Wait for ACTION_MOVE of Pointer
                                lastContentTouched = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:

                                // if(isScroll) the user is scrolling
                                if (lastContentTouched > 0 && System.currentTimeMillis() - lastContentTouched > 500) {
                                    isContentScrolling = true;
                                    isContentLongPressing = false;
                                } else {
                                    isContentLongPressing = true;
                                }

                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Release or cancel lets the parent intercept again and resets all
                                // touch state.
                                vp.requestDisallowInterceptTouchEvent(false);
                                isContentScrolling = isContentLongPressing = false;
                                lastContentTouched = 0;
                                break;
                        }
                    }
                }catch(Exception e){
                    TUtil.printException(e);
                }
            }

            // The gesture detector is consulted only while neither flag is set; returning false
            // leaves the event to the EditText's own handling.
            return (!isContentScrolling && !isContentLongPressing) && mDetector.onTouchEvent(event);
        });

    }

    /**
     * Reloads the whole content from the dialog's result with the one-argument loadData, then
     * allows the dialog to open again; null stands for Unit.
     */
    private Unit applyCodeTagEdit(String newString) {
        loadData(newString);
        codeTagEditDialogShowing = false;
        return null;
    }
    /**
     * Dismissal only clears the guard so a later cursor move into a code span can open the dialog
     * again.
     */
    private Unit onCodeTagEditDismissed(){
        codeTagEditDialogShowing = false;
        return null;
    }
    
    public Rect getIconRect() {
        return iconRect;
    }
    public void setIconRect(Rect iconRect) {
        if(iconRect == null)
        {
            this.iconRect = new Rect(0,0,0,0);
        }
        else
        {
            this.iconRect = iconRect;
        }
    }
    public Rect getPicRect() {
        return picRect;
    }
    public void setPicRect(Rect picRect) {
        if(picRect == null)
        {
            this.picRect = new Rect(0,0,0,0);
        }
        else
        {
            this.picRect = picRect;
        }
    }

    /**
     * Puts a newline after each closing video tag, then folds a doubled one: "[/video]x" becomes
     * "[/video]\nx" and "[/video]\nx" stays as it was.
     */
    private String addNewLineAfterVideoTag(String src) {
        String rc = src;
        rc = rc.replaceAll("\\[\\/video\\]", "[/video]\n");
        rc = rc.replaceAll("\\[\\/video\\]\\n\\n", "[/video]\n");
        return rc;
    }

    /**
     * Adds a space after closing img, local and attachimg tags and a newline after a closing code
     * tag.
     */
    private String addSpaceAfterImageTag(String src){
        String spaceChar = " ";
        String rc = src;
        rc = rc.replaceAll("\\[\\/img\\]", "[/img]" + spaceChar);
        rc = rc.replaceAll("\\[\\/local\\]", "[/local]" + spaceChar);
        rc = rc.replaceAll("\\[\\/attachimg\\]", "[/attachimg]" + spaceChar);

        rc = rc.replaceAll("\\[\\/code\\]", "[/code]\n");
        return rc;
    }

    /**
     * Appends tags for remote attachments not already in the text, skipping entries without an
     * aid, images without a full path, files without a name, deleted aids and aids appended
     * earlier. Two new aids 7 and 8, the first an image, add "\n[attachimg]7[/attachimg]
     * [attach]8[/attach]".
     */
    private String appendNonInlineRemoteAttachmentsIntoContentStr(String _mContentStr)
    {
        String rc = _mContentStr;
        TUtil.log(TAG, "appendNonInlineRemoteAttachmentsIntoContentStr()");

        if(rc == null || mRemoteAttachmentList == null || mRemoteAttachmentList.size()== 0){return rc;}

        StringBuilder bbcodeBuilder = new StringBuilder(rc);

        for(TAttachment attach : mRemoteAttachmentList)
        {
            if(attach == null){continue;}

            String aid          = attach.getAid();
            String thumbPath    = attach.getFullPath();
            String fileName     = attach.getFileName();
            String bbcode       = null;
            // Only the string "1" marks an image; anything else, null included, is treated as a
            // file.
            boolean isImage     = "1".equals(attach.getIsImage());

            if(aid == null){continue;}
            if(isImage && thumbPath == null){continue;}
            if(!isImage && fileName == null){continue;}

            if(isImage){
                // Check whether such attachimg tag is not present.
                bbcode              = "[attachimg]"+aid+"[/attachimg]";
            } else {
                bbcode              = "[attach]"+aid+"[/attach]";
            }

            // Brackets are escaped so the tag is searched for as literal text.
            String searchStr    = bbcode.replace("[", "\\[").replace("]","\\]");
            Pattern pattern     = Pattern.compile(searchStr);
            Matcher matcher     = pattern.matcher(bbcodeBuilder.toString());

            if(matcher.find()){
                continue;
            }

            // Check whether such non inline-picture image is marked as "deleted by user"
            if(mDeleteAids != null && mDeleteAids.contains(aid))
            {
                continue;
            }

            // Separate the first appended attachment from the content.
            if(mOrigialNonInlineAttachmentIds.isEmpty()){
                // Only the first appended attachment is put on its own line.
                bbcodeBuilder.append("\n");
            }

            if(!mOrigialNonInlineAttachmentIds.contains(aid))
            {
                mOrigialNonInlineAttachmentIds.add(aid);

                if(isImage){
                    // The space is added here because the spacing step ran before this method.
                    bbcode = bbcode + " ";
                }

                bbcodeBuilder.append(bbcode);
            }
        }

        rc = bbcodeBuilder.toString();
        return rc;
    }

    /**
     * Applies a cursor position only if it still lies within the text; any exception from
     * setSelection is logged, not thrown.
     */
    private void restoreCursorPosition(int finalPos){
        try {
            TUtil.log(TAG, "getSelection nodelay  Start " + getSelectionStart()+ ", Length " + getEditableText().length()+ ", finalPos: " + finalPos);
            finalPos = finalPos >= 0 && finalPos <= getEditableText().length() ? finalPos : -1;
            if( finalPos >= 0 ){
                setSelection(finalPos);
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Lazily falls back to the screen width; setMaxPicWidth(0) returns it to that fallback.
     */
    public int getMaxPicWidth(){
        if(mMaxPicWidth <= 0)
        {
            mMaxPicWidth  = DeviceUtil.getScreenWidthPx(getContext());
        }

        return mMaxPicWidth;
    }
    public void setMaxPicWidth(int maxPicWidth) {
        this.mMaxPicWidth = maxPicWidth;
    }

    /**
     * Returns the live list, possibly null, which callers and the location toggle share.
     */
    public ArrayList<TAttachment> getCachedLocalAttachments(){
        return mLocalAttachmentList;
    }

    /**
     * On Oreo the parent is drawn in a software layer once this view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(TUtil.isAndroidOreo()) {
            ViewGroup p = (ViewGroup) getParent();
            if(p != null) {
                p.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Sets the selection directly; callers clamp the position first.
     */
    public static void moveCursorTo(NeoEditText_SimpleWebView view, int finalPos){
        TUtil.log(TAG, "getSelection nodelay  Start " + view.getSelectionStart());

        view.setSelection(finalPos);
    }

    /**
     * Static accessors let the gesture listener read this view's state.
     */
    public static boolean isContentScrolling(NeoEditText_SimpleWebView editText) {
        return editText.isContentScrolling;
    }

    public static CustomEditTextLinkMovementMethod.OnLinkTouchedListener getOnLinkTouchedListener(NeoEditText_SimpleWebView editText) {
        return editText.mOnLinkTouchedListener;
    }

    /**
     * Every selection change, including setSelection calls made by this class, goes through the
     * image and code tag checks.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Reset cursor position when user clicks in areas of code picture within the text.
        justifyCursorPositionWhenClickOnImage();
    }

    /**
     * Gaining focus with the cursor already inside a code span opens the edit dialog.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if(focused){
            handleCodeTagEdit();
        }
    }

    /**
     * Removes every comment marker span and its text, walking the array from last to first; each
     * span's bounds are read just before its removal, so earlier deletions do not shift them.
     */
    public void removeAllUserCommentTags(){
        UserCommentTagSpan[] spans = getText().getSpans(0, getText().length(), UserCommentTagSpan.class);

        if(spans!=null && spans.length > 0){
            for(int i = spans.length; i > 0; i--){
                UserCommentTagSpan s = spans[i-1];

                int start = getText().getSpanStart(s);
                int end = getText().getSpanEnd(s);

                getText().removeSpan(s);
                getText().replace(start, end, "");
            }

            TUtil.logError(TAG, "removeAllUserCommentTags() done. size: "+spans.length);
        }
    }

    public interface OnPasteListener {
        public void onPaste();
    }
    public void setOnPasteListener(OnPasteListener onPasteListener) {
        this.onPasteListener = onPasteListener;
    }

    public interface OnCutListener {
        public void onCut();
    }
    public void setOnCutListener(OnCutListener onCutListener) {
        this.onCutListener = onCutListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        // The listeners run after the default paste or cut has changed the text, whatever that
        // returned.
        switch (id){
            case android.R.id.paste:
                if(onPasteListener != null)
                    onPasteListener.onPaste();
                break;
            case android.R.id.cut:
                if(onCutListener != null)
                    onCutListener.onCut();
                break;
        }
        return consumed;
    }

    /**
     * Called on each touch before this view's own touch handling.
     */
    public void setCustomEditTextInputOnTouchListener(OnTouchListener customEditTextInputOnTouchListener) {
        this.customEditTextInputOnTouchListener = customEditTextInputOnTouchListener;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onCodeTagEditDismissed(NeoEditText_SimpleWebView self) {
        // Lets code outside this class clear the dialog guard.
        return self.onCodeTagEditDismissed();
    }

    /**
     * The code tag edit dialog returned the edited text.
     */
    public static Unit onStringResult(NeoEditText_SimpleWebView view, String newString) {
        // Same path as the dialog's result callback: reloads the content and clears the dialog
        // guard.
        return view.applyCodeTagEdit(newString);
    }
}

/*
 * Drives the shared compose form for creating, replying to and editing forum posts, and leaves
 * draft loading, saving, clearing and step checks to subclasses. Edits in the rich content editor
 * and in the title, price, poll and expiry fields pass through text watchers into updatePostDraft.
 * That method copies the views into the PostDraft and mirrors its attachment lists back into the
 * fields counted against the ten-item attachment limit. Photos, camera shots, videos and link
 * previews arrive as sticky EventBus messages while the fragment is between onStart and onStop;
 * they are inserted into the editor as spans and then written back into the draft. Instance state
 * is kept in a bundle view model, and onViewCreated binds the views that most handlers here use,
 * so it must run before them.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.bbcode.VideoAttachmentSpan;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TLocationWrapper;
import soldelia.forum.dto.TOGImage;
import soldelia.forum.dto.TTypes;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.exoplayer.ExoPlayerActivity;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.ItemTouchHelperAdapter;
import soldelia.forum.interfaces.ItemTouchHelperViewHolder;
import soldelia.forum.interfaces.OnStartDragListener;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.keyboard.EmoticonHandler;
import soldelia.forum.keyboard.ImgAttachmentSpan;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.FullyLinearLayoutManager;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.ui.SeoMetadataTemplateView;
import soldelia.forum.ui.SimpleItemTouchHelperCallback;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GpsTracker;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.QCloudVideoUploadManager;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.UserManager;
import soldelia.ui.FlowLayout;

/**
 * Base of the post compose screens. The OnStartDragListener it implements is passed to the poll
 * option adapter, so pressing a row's drag handle starts a drag on the ItemTouchHelper that this
 * fragment owns.
 */
public abstract class PostReactBaseFragment
extends BaseFragment
implements OnStartDragListener{
    public static final int DEFAULT_ATTACHMENT_SPAN_COUNT = 3;

    /**
     * Text watcher for the main content editor. It snapshots the editable before each change and
     * lets a NeoEditText_SimpleWebView handle a one-character delete through handleDelKey. It
     * opens the user tag picker when an '@' starts a word, drops all comment tags when the length
     * changes, and saves the draft after every edit.
     */
    public class PostContentTextWatcher
    extends EmoticonHandler{
        /**
         * Caret offset captured before the change, or -1 when a range was selected; handleDelKey
         * only runs when this is above zero.
         */
        private int cursorPosition;
        /**
         * Copy of the whole editable taken before the change, so onTextChanged can compare lengths
         * and hand the earlier text to handleDelKey.
         */
        private Editable tempBuffer;
        /**
         * Editable length seen after the previous change. It is 0 until the first change, so the
         * very first edit never strips comment tags.
         */
        private int lastEditableWordCount = 0;
        /**
         * Number of characters the pending change replaces, as reported by beforeTextChanged;
         * compared later with the new text length to detect a change that rewrote the whole text.
         */
        private int curPos = 0;
        final private EditText editor;

        public PostContentTextWatcher(final EditText $editor){
            super($editor);
            this.editor = $editor;
        }

        @Override
        public void beforeTextChanged(CharSequence $text,
                                      int $start,
                                      int $before,
                                      int $count){
            // A new Editable is built instead of keeping a reference, because the change that
            // follows mutates the editor's own editable in place and would alter the snapshot too.
            this.tempBuffer = Editable.Factory.getInstance()
                    .newEditable(this.editor.getEditableText());
            // Only a collapsed caret gives a usable position. With a selection the delete covers a
            // range, and the -1 keeps handleDelKey from running.
            this.cursorPosition = (this.editor.getSelectionStart() == this.editor.getSelectionEnd())
                    ? editor.getSelectionStart()
                    : -1;
            super.beforeTextChanged($text, $start, $before, $count);
            // Stored after the super call, so it holds the count for this change only.
            curPos = $count;
        }

        @Override
        public void onTextChanged(final CharSequence $s, final int $start, final int $before, final int $count){
            if (editor == null
                    || editor.getEditableText() == null){
                return;
            }

            // Positive when the text shrank. A single Backspace at a caret gives 1, for example 12
            // characters before the change and 11 after.
            final int diff = this.tempBuffer.length() - editor.getEditableText().length();

            boolean isDeleted = false;
            boolean isFullyReplaced = false;

            // A one-character delete, with the caret past the start and some text left, is handed
            // to the editor so it can treat spans such as tags or attachments as one unit; tag
            // detection below is then skipped.
            if (diff == 1
                    && this.editor.getEditableText().length()>0
                    && this.cursorPosition>0
                    && this.editor instanceof NeoEditText_SimpleWebView){
                isDeleted = true;
                ((NeoEditText_SimpleWebView)this.editor).
                        handleDelKey(this.tempBuffer, this.cursorPosition);
            }

            // When more than one character was replaced and that count equals the new text length,
            // the change is treated as a full replacement, such as loading content, and tag
            // detection is skipped. For example, 5 characters replaced leaving text of length 5.
            if(curPos > 1 && curPos == this.editor.getEditableText().toString().length()){
                isFullyReplaced = true;
            }

            // The emoticon handler runs for every change, including deletes and full replacements,
            // before the early returns below.
            super.onTextChanged($s, $start, $before, $count);

            // Deletes and full replacements never open the tag picker, even when the remaining
            // text has an '@' at $start.
            if (isDeleted || isFullyReplaced){
                return;
            }

            // User tagging sits behind a feature flag; with it off, no '@' is acted on.
            if (!FeatureManager.shouldFeatureOn(PostReactBaseFragment.this.getActivity(), "user_tag")){
                return;
            }

            // After a delete at the end of the text, $start can be at or past the end, and charAt
            // would throw without this guard.
            if ($s == null
                    || $s.length() <= 0
                    || $start >= $s.length()){
                return;
            }

            // Only the first character of the inserted range is checked, so typing '@' and pasting
            // text that begins with '@' both qualify.
            if ('@' == $s.charAt($start)){
                // Inside the text, an '@' counts only after a space, a newline or an emoji image
                // span; the '@' in "a@b" does not open the picker.
                if ($start > 0){
                    // Only a "@" at the start of a word opens the user tag page
                    if (BBCodeUtil.isTypeOfImageSpan_Emoji(this.editor.getEditableText(), $start)
                            || ' ' == $s.charAt($start-1)
                            || '\n' == $s.charAt($start-1)){
                        // For a logged-out user nothing is posted and the keyboard stays open.
                        if (UserManager.isLoggedIn()){
                            // The message carries the offset of the '@', so ReplaceUserNameTagMsg
                            // can later replace that character, plus the uids already tagged in
                            // the text joined by commas, which the picker receives.
                            EventBus.getDefault().
                                    post(new GoToTagUserFragmentMsg(
                                            $start,
                                            PostReactBaseFragment.this.getFid(),
                                            PostReactBaseFragment.this.getTid(),
                                            PostReactBaseFragment.this.getScreenName(),
                                            getUserTagListIntoStrWithComma(getUserTagListFromContent($s.toString())))
                                    );
                            // The keyboard is closed because the tag picker page takes over input.
                            TUtil.closeKeyboard(PostReactBaseFragment.this.getActivity(), PostReactBaseFragment.this.mEtContent);
                        }
                    }
                }
                else if (0 == $start) {
                    if (UserManager.isLoggedIn()){
                        EventBus.getDefault().
                                post(new GoToTagUserFragmentMsg(
                                        $start,
                                        PostReactBaseFragment.this.getFid(),
                                        PostReactBaseFragment.this.getTid(),
                                        PostReactBaseFragment.this.getScreenName(),
                                        getUserTagListIntoStrWithComma(getUserTagListFromContent($s.toString())))
                                );
                        TUtil.closeKeyboard(PostReactBaseFragment.this.getActivity(), PostReactBaseFragment.this.mEtContent);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable $editable) {
            // Step checks run before the superclass handler, so the checkpoint views reflect the
            // text as it now stands.
            checkPostCreateSteps();

            super.afterTextChanged($editable);

            // The new length is used for logging here and for the comment-tag check below.
            final int currentEditableWordCount = $editable.length();
            if (currentEditableWordCount > 0
                    && PostReactBaseFragment.this.mPostDraft != null
                    && PostReactBaseFragment.this.mPostDraft.getContent() != null){
                TUtil.log(TAG, String.format("PostContentTextWatcher " +
                                "draft count: %s, Editable count: %s, " +
                                "afterTextChanged:>%s<",
                        PostReactBaseFragment.this.mPostDraft.getContent().length(),
                        currentEditableWordCount,
                        $editable));
            }

            // Any length change after the first recorded one removes every user comment tag from
            // the editor and runs the step checks again. For example, going from 20 to 21
            // characters removes them; replacing one character with another keeps the length and
            // keeps the tags.
            if (editor instanceof NeoEditText_SimpleWebView){
                if (lastEditableWordCount>0
                        && lastEditableWordCount != currentEditableWordCount){
                    ((NeoEditText_SimpleWebView)editor).removeAllUserCommentTags();
                    TUtil.log(TAG, "PostContentTextWatcher text changed! Remove all UserCommentTags from content!");
                    checkPostCreateSteps();
                }
            }
            // Recorded for every editor type, so the next call compares against this change.
            lastEditableWordCount = currentEditableWordCount;

            // The draft is saved on every keystroke; how it is stored is up to the subclass's
            // saveDraft.
            saveDraft();
        }
    }

    /**
     * Input filter for the price field. It refuses a '.' placed well before the end, anything
     * after a leading zero except a decimal point, a second leading zero, and input past maxLength
     * characters. It trims an insert that is too long and never splits a surrogate pair. Returning
     * "" rejects the input; returning null accepts it unchanged.
     */
    public class PriceFormatInputFilter implements InputFilter {
        int maxLength;
        Pattern mPattern;

        /**
         * decimalcount and digitcount set the pattern's repeat counts, while digitcount alone caps
         * the total length; (1, 10) allows 10 characters in all.
         */
        public PriceFormatInputFilter(int decimalcount, int digitcount) {
            maxLength = digitcount ;
            mPattern = Pattern.compile("[0-9]{0," + (digitcount - 1) + "}+((\\.[0-9]{0," + (decimalcount - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
            // The pattern is matched against the current field text (dest), not against the
            // incoming characters.
            Matcher localMatcher = this.mPattern.matcher(paramSpanned);
            // A '.' is refused when its insert offset is before the last character of dest. For
            // "123" it is refused at offsets 0 and 1 and allowed at 2 or 3.
            if (".".equals(paramCharSequence.toString()) && paramInt3 < paramSpanned.length() - 1){
                return "";
            }
            // Index of the decimal point already in the field, or -1 when there is none.
            int i = paramSpanned.toString().indexOf(".");

            // reject input after the dot when the pattern does not match
            if (!localMatcher.matches() && paramInt3 > i){
                return "";
            }

            // if starts with 0
            if (paramSpanned.toString().indexOf("0") == 0) {
                 // input 0 for first
                if (paramInt3 == 0 && "0".equals(paramCharSequence.toString())){
                    // A second leading zero is refused, for example typing 0 at offset 0 of "0".
                    return "";
                }
                // With a leading zero and no point yet, only '.' may be added, so "0" can grow to
                // "0." but never to "05".
                if (i < 0 && !".".equals(paramCharSequence.toString())){
                    return "";
                }
                 // only allow input after dot
                else if (paramInt3 > 0 && paramInt3 <= i){
                    return "";
                }
            } else if (i != 0 && paramSpanned.length() > 0){
                if (paramInt3 == 0 && "0".equals(paramCharSequence.toString())){
                    return "";
                }
            }

            // Room left once the replaced range is taken out. With maxLength 10, dest of length 8
            // and nothing replaced, j = 10 − (8 − 0) = 2.
            int j = maxLength - (paramSpanned.length() - (paramInt4 - paramInt3));
            if (j <= 0){
                return "";
            }

            // The whole insert fits, so null keeps the source unchanged.
            if (j >= paramInt2 - paramInt1){
                return null;
            }

            // Only the first j characters of the source are kept; with j = 2 and source "345" the
            // result is "34".
            int k = paramInt1 + j;
            // If the cut falls right after a high surrogate the pair would split, so one more
            // character is dropped. If that leaves nothing, the insert is refused.
            if (Character.isHighSurrogate(paramCharSequence.charAt(k - 1))){
                if (--k == paramInt1){
                    return "";
                }
            }
            return paramCharSequence.subSequence(paramInt1, k);
        }
    }

    /**
     * Sticky event carrying an image URL. Its handler inserts the URL as an image attachment span
     * in the editor and refreshes the draft.
     */
    static public class AddUrlImageAttachmentEvent{
        String imgUrl;
        public AddUrlImageAttachmentEvent(final String $imgUrl){
            this.imgUrl = $imgUrl;
        }
    }

    /**
     * Adapter for a plain list of string options. It marks one selected row by tinting its icon
     * app orange, while every other row gets a transparent tint.
     */
    public class OptionAdapter extends ArrayAdapter<String> {
        public class ViewHolder {
            IconView icon;
            TextView tvName;
        }

        /**
         * -1 means no row is selected, so no icon is tinted orange.
         */
        private int mSelection = -1;

        public OptionAdapter (final Context $context, final int $resource, final String[] $objects) {
            super($context, $resource, $objects);
        }

        public void setSelection (final int $position) {
            mSelection = $position;
        }

        @Override
        public View getView (final int $position, View $convertView, final ViewGroup $parent) {
            ViewHolder holder;
            // A new row is inflated and its holder cached in the view tag; recycled rows reuse the
            // cached holder instead of looking the views up again.
            if ($convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                $convertView = layoutInflater.inflate(R.layout.cell_custom_filter, $parent, false);
                holder = new ViewHolder();
                holder.icon = ($convertView.findViewById(R.id.icon));
                holder.tvName = ($convertView.findViewById(R.id.tvDisplayName));
                $convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) $convertView.getTag();
            }

            // Rows whose layout lacks the name view are returned untouched, with no text or tint
            // applied.
            if (holder.tvName != null) {
                final String selection = getItem($position);
                holder.tvName.setText(selection);
                holder.icon.updateIconColor(getContext(), $position == mSelection ? R.color.app_orange : R.color.transparent);
            }

            return $convertView;
        }

    }

    /**
     * RecyclerView adapter for the poll option editor. It owns the option strings and supports
     * drag reordering and swipe removal through ItemTouchHelperAdapter. It keeps at least
     * MIN_POLLING_OPTIONS and at most mMaxPollingOptions entries, and writes each edit back into
     * its list and then into the draft.
     */
    public class PollingOptionListAdapter
            extends RecyclerView.Adapter<PollingOptionListAdapter.ItemViewHolder>
            implements ItemTouchHelperAdapter{

        /**
         * Backing list of option texts, indexed by adapter position; getPollingOptions hands out
         * this list itself.
         */
        private ArrayList<String> mPollingOptions;
        /**
         * Upper bound on options, -1 when unknown. At -1 every add is refused, since the item
         * count is never below it.
         */
        private int mMaxPollingOptions = -1;
        private final OnStartDragListener mDragStartListener;
        /**
         * Minimum count enforced by removePollingOption; getDefaultOptions seeds exactly this many
         * empty options.
         */
        public static final int MIN_POLLING_OPTIONS = 2;
        /**
         * Debounce delay in milliseconds before every cell is refreshed after a drag ends.
         */
        private final int DELAY_TIME_FORCE_TO_UPDATE_CELLS = 500;

        /**
         * Row holder. The text watcher it keeps exists only while the row's EditText has focus.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder
                                    implements ItemTouchHelperViewHolder {
            public  final ImageView ivDragHandle;
            public  final EditText  etAddPollingOption;
            /**
             * Attached on focus and removed through removeTextWatcher, so rebinding or losing
             * focus never leaves two watchers on one field.
             */
            public TextWatcher etAddPollingOptionTextWatcher;

            public ItemViewHolder(final View $itemView){
                super($itemView);
                this.ivDragHandle          = $itemView.findViewById(R.id.ivDragHandle);
                this.etAddPollingOption    = $itemView.findViewById(R.id.etAddPollingOption);
            }

            /**
             * Called as a drag starts. Focus is cleared so keyboard input does not follow the
             * moving row, and the row is dimmed to 60% alpha.
             */
            @Override
            public void onItemSelected(){
                TUtil.logError(TAG,"onItemSelected("+getLayoutPosition()+")");

                this.etAddPollingOption.clearFocus();
                this.itemView.setAlpha(0.6f);
            }

            /**
             * Called when the drag ends. Full alpha is restored and a refresh is scheduled, so the
             * numbered hints match the new order.
             */
            @Override
            public void onItemClear(){
                TUtil.logError(TAG,"onItemClear("+getLayoutPosition()+")");

                this.itemView.setAlpha(1.0f);
                updateListView();
            }

            /**
             * Does nothing when no watcher is attached, so it can be called any number of times.
             */
            public void removeTextWatcher(){
                if (this.etAddPollingOptionTextWatcher != null){
                    this.etAddPollingOption.removeTextChangedListener(this.etAddPollingOptionTextWatcher);
                    this.etAddPollingOptionTextWatcher = null;
                }
            }

        }

        /**
         * Main-thread handler used to debounce mUpdateListViewRunnable.
         */
        Handler mHandler = new Handler();
        /**
         * Rebinds every row, then runs the step checks and saves the draft, in that order.
         */
        final Runnable mUpdateListViewRunnable = new Runnable(){
            @Override
            public void run(){
                notifyItemRangeChanged(0, getItemCount());
                TUtil.logError(TAG, "mUpdateListViewRunnable notifyDataSetChanged()");

                checkPostCreateSteps();

                saveDraft();
            }
        };

        public PollingOptionListAdapter(final Context                               $context,
                                        final ArrayList<String>                     $pollingOptions,
                                        final int                                   $maxPollingOptions,
                                        final OnStartDragListener $dragListener){
            // A null list is replaced by two empty options, so a new poll always starts at the
            // minimum count.
            this.mPollingOptions = ($pollingOptions == null) ? getDefaultOptions() : $pollingOptions;
            this.mMaxPollingOptions = $maxPollingOptions;
            this.mDragStartListener = $dragListener;
        }

        private ArrayList<String> getDefaultOptions(){
            ArrayList<String> options = new ArrayList<String>();
            options.add("");
            options.add("");
            return options;
        }

        /**
         * Adding is allowed while the count is below the limit; 4 options with a limit of 5 gives
         * true, and 5 gives false.
         */
        public boolean isAddingOptionAllowed(){
            final int size = getItemCount();
            final int max = getMaxPollingOptions();
            TUtil.log(TAG, "isAddingAvailable() max: "+max+", size: "+size);
            return (size < max);
        }

        /**
         * Appends a trimmed option, with null treated as empty, focuses it, and sets the
         * multiple-choice count to the new size. At the limit it only shows a toast.
         */
        public void addPollingOption(String $option){
            if (getItemCount() < this.mMaxPollingOptions){
                $option = ($option == null) ? "" : $option;
                this.mPollingOptions.add($option.trim());
                notifyItemInserted(getItemCount() - 1);

                // Focus is deferred 100 ms so the inserted row is laid out before it is looked up.
                rvPollingOptions.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        int pos = RecyclerViewPositionHelper
                                .createHelper(rvPollingOptions)
                                .findLastVisibleItemPosition();
                        TUtil.logError(TAG, ">> last pos: " + pos);
                        // The position from the helper is used as a child index of the layout
                        // manager; when that child is null, focusing is skipped.
                        View view = rvPollingOptions.getLayoutManager().getChildAt(pos);
                        if (view != null){
                            EditText editText = view.findViewById(R.id.etAddPollingOption);
                            editText.requestFocus();
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }, 100);

                // The multiple-choice field follows the option count; adding a fourth option sets
                // it to 4.
                updatePollingMultipleView(getItemCount());
            }
            else {
                final String warningMsg = getString(R.string.xd_createPost_optionsNoMoreThan, mMaxPollingOptions);
                Toast.makeText(getActivity(), warningMsg, Toast.LENGTH_SHORT).show();
            }
            TUtil.logError(TAG, "addPollingOption size: " + this.mPollingOptions.size());
            printPollingOptions();
        }

        public void removePollingOption(int $position){
            TUtil.log(TAG, "removePollingOption("+$position+")");
            // At two options the removal is refused and the row is rebound, which puts a swiped
            // row back in place.
            if (getItemCount() <= MIN_POLLING_OPTIONS){
                Toast.makeText(
                        getActivity(),
                        R.string.xd_createPost_optionsAtLeastTwo,
                        Toast.LENGTH_SHORT
                ).show();

                // To undo swipe left
                notifyItemChanged($position);
                return;
            }

            // The entry leaves the list before notifyItemRemoved, so the adapter count already
            // matches when the RecyclerView asks for it.
            this.mPollingOptions.remove($position);
            notifyItemRemoved($position);
            updatePollingMultipleView(getItemCount());

            TUtil.logError(TAG, "removePollingOption size: " + this.mPollingOptions.size());
            printPollingOptions();
        }


        public int getMaxPollingOptions() {
            return this.mMaxPollingOptions;
        }

        /**
         * Out-of-range positions are ignored, such as the -1 a holder reports once its row has
         * been removed.
         */
        public void savePollingOption(int $position, final String $option){
            if ($position>=0
                    && $position<getItemCount()){
                this.mPollingOptions.set($position, $option);
                TUtil.log(TAG,
                        "savePollingOption @ position: "+$position+" option saved!");
            }
            printPollingOptions();
        }

        public String getItem(int $position){
            return this.mPollingOptions.get($position);
        }

        /**
         * Logs each option with its number from 1.
         */
        private void printPollingOptions(){
            TUtil.log(TAG,">>> printPollingOptions <<<");
            int i=1;
            for (String op: mPollingOptions){
                TUtil.log(TAG,">>> Option "+(i++)+": "+op);
            }
        }

        /**
         * Resets to two empty options and rebinds every row.
         */
        public void clear(){
            this.mPollingOptions = getDefaultOptions();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, so callers such as updatePostDraft share it with the adapter.
         */
        public ArrayList<String> getPollingOptions(){
            return this.mPollingOptions;
        }

        /**
         * Binds the hint, text and listeners. The bound position is captured only for logs; saves
         * read the holder's current layout position, so text typed after a drag lands in the row's
         * new slot.
         */
        @Override
        public void onBindViewHolder(final ItemViewHolder $holder, final int $position){
            final String option = getItem($position);

            $holder.etAddPollingOption.setHint(
                    getActivity().getString(
                            R.string.xd_createPost_voteOption,
                            String.valueOf($position+1)
                    )
            );

            // The old watcher must go before setText. Otherwise, filling a recycled row with this
            // option's text would save it into the slot the row was bound to before.
            $holder.removeTextWatcher();

            $holder.etAddPollingOption.setText(option);
            // Typing is tracked only while the field has focus. Gaining focus attaches a watcher
            // that saves on every change, and losing focus saves once more.
            $holder.etAddPollingOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View $v, final boolean $hasFocus) {
                    TUtil.log(TAG,
                            "onBindViewHolder(" + $position + ") etAddPollingOption " +
                                    "onFocusChange hasFocus: " + $hasFocus
                    );

                    $holder.removeTextWatcher();

                    if (!$hasFocus){
                        TUtil.logError(TAG, "unfocus @ position: "+$position);
                        saveAndCheckResult($holder);
                    }
                    else {
                        $holder.etAddPollingOptionTextWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(final CharSequence $s, final int $start, final int $count, final int $after) {
                                // Do Nothing
                            }

                            @Override
                            public void afterTextChanged(final Editable $s) {
                                TUtil.log(TAG,
                                        "onBindViewHolder(" + $position + ") TextWatcher " +
                                                "afterTextChanged"
                                );

                                saveAndCheckResult($holder);
                            }

                            @Override
                            public void onTextChanged(final CharSequence $s, final int $start, final int $before, final int $count) {
                                // Do Nothing
                            }
                        };

                        $holder.etAddPollingOption.addTextChangedListener($holder.etAddPollingOptionTextWatcher);
                    }
                }
            });

            // Pressing the handle first clears focus, which removes the watcher and saves the
            // text, then starts the drag through the fragment's ItemTouchHelper.
            $holder.ivDragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View $v, final MotionEvent $event) {
                    if (MotionEventCompat.getActionMasked($event) == MotionEvent.ACTION_DOWN) {
                        $holder.etAddPollingOption.clearFocus();
                        mDragStartListener.onStartDrag($holder);
                    }
                    // false leaves the touch to other handlers; the drag was already started on
                    // ACTION_DOWN.
                    return false;
                }
            });
        }

        /**
         * Saves the holder's text at its current position, then runs the step checks and saves the
         * draft; a null holder does nothing.
         */
        public void saveAndCheckResult(final ItemViewHolder $holder){
            if ($holder != null){
                savePollingOption(
                        $holder.getLayoutPosition(),
                        $holder.etAddPollingOption.getText().toString()
                );
                checkPostCreateSteps();

                saveDraft();
            }
        }

        /**
         * Calls within 500 ms of each other collapse into one refresh, because the pending
         * runnable is removed before reposting.
         */
        public void updateListView(){
            TUtil.logError(TAG, "updateListView()");
            mHandler.removeCallbacks(mUpdateListViewRunnable);
            mHandler.postDelayed(mUpdateListViewRunnable, DELAY_TIME_FORCE_TO_UPDATE_CELLS);
        }


        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup $parent, final int $viewType){
            View view = LayoutInflater.from($parent.getContext())
                    .inflate(R.layout.cell_post_add_polling_option, $parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount(){
            return this.mPollingOptions.size();
        }

        /**
         * Swaps the two entries and reports the move as handled.
         */
        @Override
        public boolean onItemMove(final int $fromPosition, final int $toPosition){
            swapPollingOption($fromPosition, $toPosition);
            return true;
        }

        /**
         * A swipe removal goes through the same minimum-count check as any other removal.
         */
        @Override
        public void onItemDismiss(final int $position){
            removePollingOption($position);
        }

        /**
         * Collections.swap exchanges two entries; [A, B, C] with (0, 2) becomes [C, B, A].
         */
        public void swapPollingOption(int $movedFrom, int $movedTo){
            Collections.swap(this.mPollingOptions, $movedFrom, $movedTo);
            notifyItemMoved($movedFrom, $movedTo);

            TUtil.logError(TAG,"swapPollingOption from: "+$movedFrom+" -> to: "+$movedTo );
            printPollingOptions();
        }
    }

    /**
     * Sticky event with an attachment; its image path replaces that of the cached local attachment
     * with the same id.
     */
    public static class UpdateAttachList{
        TAttachment attach = new TAttachment();
        public UpdateAttachList(TAttachment $attach){
            attach = $attach;
        }
    }

    /**
     * Sticky event from the tag picker holding the offset of the '@' to replace and the chosen
     * user, or null to only restore the caret.
     */
    public static class ReplaceUserNameTagMsg{
        int cursorStart;
        TUserNameTag userTag;
        public ReplaceUserNameTagMsg(int $cursorStart, TUserNameTag $userTag){
            this.cursorStart = $cursorStart;
            this.userTag = $userTag;
        }
    }

    /**
     * Sticky event asking for the user tag picker. It carries the '@' offset, the forum and thread
     * ids, the screen name used for analytics, and optionally the uids already tagged.
     */
    static public class GoToTagUserFragmentMsg{
        int cursorStart;
        String fid;
        String tid;
        String ga_from;
        /**
         * Comma-separated uids already tagged in the content, or null when none were found.
         */
        String uidList;

        public GoToTagUserFragmentMsg(int $cursorStart, String $fid, String $tid, String $ga_from){
            this.cursorStart = $cursorStart;
            this.fid = $fid;
            this.tid = $tid;
            this.ga_from = $ga_from;
            this.uidList = null;
        }

        public GoToTagUserFragmentMsg(int $cursorStart, String $fid, String $tid, String $ga_from, String $uidList){
            this.cursorStart = $cursorStart;
            this.fid = $fid;
            this.tid = $tid;
            this.ga_from = $ga_from;
            this.uidList = $uidList;
        }
    }

    /**
     * Sticky event asking this fragment to run the camera flow; its file field is not read here.
     */
    public static class TriggerOpenCameraMsg{
        File file;
        public TriggerOpenCameraMsg(File $file){
            this.file = $file;
        }
    }

    /**
     * Sticky event delivering new media. Camera and Gallery use pickPhotoItems, Video uses
     * videoFileInfo, and actionType chooses what to do: use, edit, retake or preview a shot.
     */
    static public class ActionAddAttachmentMsg {
        public enum Type {Camera, Gallery, Video}

        public Type type;

        public TVideoFileInfo videoFileInfo;

        /**
         * Defaults to using the shot as is. The video constructor may set it to null, which the
         * Video branch treats as a plain add.
         */
        public String actionType = "TYPE_USE";

        public List<PickPhotoItem> pickPhotoItems;

        public ActionAddAttachmentMsg(final Type $type,
                                      final List<PickPhotoItem> $pickPhotoItems){
            this.type = $type;
            this.pickPhotoItems = $pickPhotoItems;
        }

        public ActionAddAttachmentMsg(final Type $type,
                                      final List<PickPhotoItem> $pickPhotoItems,
                                      final String $extra){
            this.type = $type;
            this.pickPhotoItems = $pickPhotoItems;
            this.actionType = $extra;
        }

        public ActionAddAttachmentMsg(final Type $type,
                                      final String actionType,
                                      final TVideoFileInfo videoFileInfo) {
            this.type = $type;
            this.videoFileInfo= videoFileInfo;
            this.actionType = actionType;
        }
    }

    /**
     * One-shot callback run after local attachments are inserted into the editor, 300 ms after the
     * insert.
     */
    public interface OnAddAttachmentListener {
        void onFinish();
    }

    /**
     * BBCode [attach]id[/attach] representation.
     */
    private final ArrayList<TAttachment> mPostAttachments = new ArrayList<TAttachment>();

    /**
     * Remote attachments set by subclasses; getActualRemoteAttachmentSize subtracts the draft's
     * deleted ids from this list's size.
     */
    private ArrayList<TAttachment> mRemoteAttachments = new ArrayList<TAttachment>();

    /**
     * Video attachments mirrored from the draft on each updatePostDraft; they count toward the
     * attachment limit.
     */
    private ArrayList<TAttachment> mVideoAttachments = new ArrayList<TAttachment>();

    /**
     * Link-preview images. Each updatePostDraft points this at the draft's list, and
     * fetchOGImg_addIntoView extends it.
     */
    private ArrayList<TOGImage> mOGImgAttachments = new ArrayList<TOGImage>();

    /**
     * Next local attachment id. addLocalAttachment returns the advanced value, and the draft
     * stores it so ids continue after a restore.
     */
    private int mLocalIdCounter = 1;

    /**
     * -1 until known; set from the draft or from forum details in setupPollingOptionView.
     */
    protected int mMaxPollingOptions = -1;

    protected PollingOptionListAdapter mPollingOptionListAdapter;

    protected RecyclerView rvPollingOptions;

    protected IconView mBtnAddPollingOption;

    /**
     * Working draft shared by every handler; setPostDraft replaces it, and updatePostDraft
     * refreshes it from the views.
     */
    protected PostDraft mPostDraft;

    protected Snackbar mPostDraftSnackbar;

    private GpsTracker gpsTracker;
    /**
     * Set after the permission result, so the next camera location read builds a new GpsTracker.
     */
    private boolean isLocationPermissionChanged = false;
    /**
     * True when a stored draft was loaded without reply text; cleared once the restore snackbar
     * has been handled.
     */
    protected boolean shouldShowPostDraftSnackbar = false;

    /**
     * Makes sure the reply text from the fragment arguments is loaded into the editor only once.
     */
    private boolean handledDefaultRepliedMsg = false;

    /**
     * Reply text and its user tags from the fragment arguments, preloaded into the editor the
     * first time the views load.
     */
    protected String repliedMsg;
    protected ArrayList<TUserNameTag> repliedUserTags;

    /**
     * Camera output path for saving of the image.
     */
    protected String mAttachmentCameraOutput;

    protected String mTypeId;

    /**
     * Selected thread type ids when more than one type is kept; mTypeId holds the first of them.
     */
    protected List<String> mTypeIds = new ArrayList<String>(0);

    protected String mTradeTypeId;

    protected String mLastTypeId;

    protected boolean mIsPollingEnabled = false;

    protected String mFid;

    protected String tid;

    /**
     * Post action read from the arguments under BUNDLE_KEY_POST_ACTION.
     */
    protected int postAction;

    protected ItemTouchHelper mPollingOptionItemTouchHelper;

    protected ForumDetailsManager mForumDetailsManager;

    /**
     * Activity cached in onViewCreated for the rule and credits views and their link handlers.
     */
    protected Activity mActivity;

    /**
     * Fragments variables to be saved.
     */
    public static final String BUNDLE_KEY_FID = "fid";
    public static final String BUNDLE_KEY_TID = "tid";
    public static final String BUNDLE_KEY_PID = "pid";
    public static final String BUNDLE_KEY_POST_NUM = "BUNDLE_KEY_POST_NUM";
    public static final String BUNDLE_KEY_POST_ACTION = "BUNDLE_KEY_POST_ACTION";
    public static final String BUNDLE_KEY_REPLY_MSG = "BUNDLE_KEY_REPLY_MSG";
    public static final String BUNDLE_KEY_REPLY_USER_TAGS = "BUNDLE_KEY_REPLY_USER_TAGS";

    private static final String TAG = "PostReactBaseFragment";

    public static final String BUNDLE_KEY_POST_DRAFT = "BUNDLE_KEY_POST_DRAFT";
    public static final String BUNDLE_KEY_ATTACHMENT_CAMERA_OUTPUT = "BUNDLE_KEY_ATTACHMENT_CAMERA_OUTPUT";
    public static final String BUNDLE_KEY_EDIT_ATTACH = "BUNDLE_KEY_EDIT_ATTACH";
    public static final String BUNDLE_KEY_CURSOR_START = "BUNDLE_KEY_CURSOR_START";
    public static final String BUNDLE_KEY_CURSOR_END = "BUNDLE_KEY_CURSOR_END";
    public static final String BUNDLE_KEY_MAX_PIC_WIDTH_FOR_DISPLAY = "BUNDLE_KEY_MAX_PIC_WIDTH";
    public static final String BUNDLE_KEY_IS_POST_DRAFT = "BUNDLE_KEY_IS_POST_DRAFT";

    /**variable for GA*/
    public static final String BUNDLE_KEY_IMG_BY_CAMERA = "BUNDLE_KEY_IMG_BY_CAMERA";
    public static final String BUNDLE_KEY_VIDEO_BY_CAMERA = "BUNDLE_KEY_VIDEO_BY_CAMERA";
    public static final String BUNDLE_KEY_LAST_TYPE_ID = "BUNDLE_KEY_LAST_TYPE_ID";
    public static final String BUNDLE_KEY_GA_FROM = "BUNDLE_KEY_GA_FROM";
    protected static final int MAX_LEN_SUBJECT = 80;

    /**
     * True when no stored draft existed at first creation; after recreation it is restored from
     * the bundle.
     */
    public boolean isNewDraft;

    /**
     * Caret range saved in onPause, -1 until then; used to put inserted media where the caret was.
     */
    protected int mCursorStart = -1;
    protected int mCursorEnd = -1;

    /**
     * Define the maximum image width for display to the attachment span
     */
    private int mMaxPicWidth = 0;

    /**
     * The setting of the attachment counts.
     */
    public static final int MAX_POST_ATTACHMENT = 10;

    /**
     * Screen label for analytics, set by callers through setGa_from.
     */
    public String ga_from = null;
    /**
     * Camera photos added in this session. Saved and restored with the instance state, and copied
     * into the draft when the draft's own count is zero.
     */
    public int imgByCamera = 0;
    public int videoByCamera = 0;

    /**
     * Position in the picked photo list that setupLocalAttachList is preloading; reset to 0 after
     * the last item.
     */
    private int index = 0;
    /**
     * URL whose preview the next run of mOGImageRunnable fetches; each new URL found overwrites
     * it.
     */
    private String url_OG_feed = "";

    /**
     * Completed location lookups for the current batch. It is static, so all instances share it,
     * and it is reset at the start of each batch.
     */
    private static int calledApiCount;

    /**
     * Span awaiting its upload result; the QCloudUploadEvent handler updates it on success.
     */
    protected VideoAttachmentSpan mPendingVideoAttachmentSpan = null;

    private OnAddAttachmentListener mOnAddAttachmentListener;

    /**
     * Content container whose width, set in initInputFormWidth, bounds the width of attachment
     * images.
     */
    private View mContainerView;

    /*View of the layout*/
    protected NeoEditText_SimpleWebView mEtContent, mEtNewsContent;
    protected ScrollView        mWrapperInput;
    protected View              mWrapperForm;
    protected View              mHeaderOffset;
    protected LinearLayout      mFooterKeyboardViewContainer;
    protected EmoKeyboardView   keyboardView;
    protected PostCheckPointView cpvForumPicker, cpvTitle, cpvThreadType,
            cpvContent, cpvPolling, cpvPrice, cpvTradeType, cpvNewsUrl;
    private QCloudVideoUploadManager uploadManager;
    public Button mEditPhoto;

    protected EditText          mEtTitle,
            mEtPrice, mEtPollingMultiple, mEtPollingExpriyDate,
            mEtNewsUrl, mEtRemark;
    protected IconView          mEtNewsUrlDelBtn;
    protected SwitchCompat mCbPolling;
    protected CheckBox          mCbPollingMultiple, mCbPollingVisible;
    protected SwitchCompat mCbNotification;
    protected TextView          mTvErrTitle, mTvErrContent, mTvErrPrice, mTvErrType,
            mTvErrPollOpt, mTvErrUrl, mTvErrForumPicker;
    protected TextView          mTvTradeType, mTvPollingExpriyDate, mTvDollarSign;

    protected FlowLayout        mWrapperThreadTypeTag;
    protected TextView          mTvForumPicker, mTvThreadType, mTvThreadRule, mTvThreadCredits;
    protected View              mWrapperThreadType, mWrapperThreadTypeIndicator,
            mWrapperPrice, mWrapperCreatePolling, mWrapperTradeType, mWrapperRemark;
    protected View              mWrapperNewsContent, mWrapperNewsSection, mWrapperSecondhand;
    protected View              mWrapperNewsContentIndicator, mWrapperNewsSectionIndicator;
    protected View              mWrapperSecondhandIndicator;
    protected View              mWrapperPollingOptions;
    protected AppToolbar appToolbar;
    /**
     * Needs the toolbar that onViewCreated binds.
     */
    public void setAppBarTitle(final String $pageTitle){
        this.appToolbar.updateTitle($pageTitle);
    }

    private TextView tvLocationSwitchOn, tvLocationSwitchOff;
    /**
     * ALL_ON and ALL_OFF mean every image follows the switch. NO_ACTION means single images were
     * toggled against it, and then neither switch button is shown as active.
     */
    public enum LocationTagState {ALL_ON, ALL_OFF, NO_ACTION}
    public LocationTagState mLocationTagState = LocationTagState.ALL_ON;

    private View wrapperLocation;
    /**
     * Shows the location row when the location tag feature is on and paints the switches from the
     * current state; NO_ACTION is painted like ALL_OFF.
     */
    public void handleLocationBtnUI() {
        if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
            if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
                if (wrapperLocation != null) {
                    wrapperLocation.setVisibility(View.VISIBLE);
                }
                boolean onOff = mLocationTagState == LocationTagState.ALL_ON;
                handleLocationBtnUI(onOff);
            }
        }
    }

    /**
     * Restores the camera output path, draft, new-draft flag and last type id from the view-model
     * bundle. Missing keys leave their fields unchanged, and a null bundle does nothing.
     */
    public void restoreStates(@Nullable final Bundle $bundle){
        if ($bundle == null){
            return;
        }

        if ($bundle.containsKey(BUNDLE_KEY_ATTACHMENT_CAMERA_OUTPUT)){
            this.mAttachmentCameraOutput = $bundle.getString(BUNDLE_KEY_ATTACHMENT_CAMERA_OUTPUT);
        }

        if ($bundle.containsKey(BUNDLE_KEY_POST_DRAFT)){
            this.setPostDraft((PostDraft)$bundle.getSerializable(BUNDLE_KEY_POST_DRAFT));
        }

        if ($bundle.containsKey(BUNDLE_KEY_IS_POST_DRAFT)) {
            this.setNewDraft($bundle.getBoolean(BUNDLE_KEY_IS_POST_DRAFT));
        }

        if ($bundle.containsKey(BUNDLE_KEY_LAST_TYPE_ID)) {
            this.mLastTypeId = $bundle.getString(BUNDLE_KEY_LAST_TYPE_ID);
        }
    }

    /**
     * Subclass hooks for draft storage and form checks. The watchers here call saveDraft and
     * checkPostCreateSteps on most edits, and a null from loadDraft marks a new draft in
     * onViewCreated.
     */
    abstract public PostDraft loadDraft();
    abstract public void saveDraft();
    abstract public void clearDraft();
    abstract public void checkPostCreateSteps();

    /**
     * Adds upload info to the draft, creating a draft if needed, then refreshes it from the views;
     * synchronized so two callers on this fragment do not interleave.
     */
    public synchronized void saveCachedVideoFileInfoIntoPostDraft(@NonNull TVideoFileInfo $videoFileInfo){
        PostDraft draft = getPostDraft();

        if (draft == null){
            draft = new PostDraft();
        }
        draft.addCachedVideoFileInfo($videoFileInfo);
        setPostDraft(draft);
        updatePostDraft();
    }

    /**
     * Refreshes the draft first so its local attachment list matches the editor, then opens the
     * picture selector with that list. With no attachments it logs, and when debugging it also
     * shows a toast.
     */
    View.OnClickListener editPhotoOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(final View $view){
            updatePostDraft();
            if (!AppUtil.isValidList(mPostDraft.getLocalAttachments())){
                TUtil.logError(TAG,"No attachment for photo editing...");
                if (TUtil.isDebugging()){
                    Toast.makeText(getActivity(),
                            "[DEBUG] No attachment for editing...",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
            final Intent intent = new Intent(getActivity(), AttachPicSelectActivity.class);
            intent.putExtra("KEY_ATTACH_LIST", mPostDraft.getLocalAttachments());
            NaviManager.startActivity(getActivity(), intent);
        }
    };

    /**
     * -1 leaves the caret position to the editor's loadData.
     */
    public void loadPostDraftIntoViews(){
        loadPostDraftIntoViews(-1);
    }

    /**
     * Loads content into the editor. Reply text is loaded once if given; otherwise the whole draft
     * is loaded, including title, price, news content and every attachment list.
     */
    public void loadPostDraftIntoViews(int cursorPos){
        // Used only while the reply has not been handled; after that the draft branch below runs.
        if (AppUtil.isValidStr(repliedMsg) && !handledDefaultRepliedMsg) {
            this.mEtContent.loadData(repliedMsg, null, null, null, null, repliedUserTags, cursorPos);
            updatePostDraft();

            // The reply counts as handled only once the editor holds more than a blank, and its
            // tags are then copied into the draft.
            if (mEtContent.getEditableText().length() > 0 && !mEtContent.getEditableText().equals("\n")) {
                handledDefaultRepliedMsg = true;

                updateUserTagToDraft(getPostDraft().getContent());
            }
        } else {
            // Setting the title fires its watcher, which may save the draft.
            this.mEtTitle.setText(this.mPostDraft.getSubject());
            final String              content = this.mPostDraft.getContent();
            final String              newsContent = this.mPostDraft.getNewsContent();
            final ArrayList<TAttachment> localAttachments = this.mPostDraft.getCachedLocalAttachments();
            final ArrayList<TAttachment> remoteAttachments = this.mPostDraft.getRemoteAttachments();
            final ArrayList<String>      deletedAttachments = this.mPostDraft.getDeleteAids();
            // With news content present, an empty preview list goes to both editors; otherwise the
            // main editor gets the draft's list.
            final ArrayList<TOGImage>    ogiAttachments = AppUtil.isValidStr(newsContent) ? new ArrayList<TOGImage>() : this.mPostDraft.getOgImgList();
            final ArrayList<TUserNameTag> userTagList = this.mPostDraft.getUserNameTags();
            // The width comes from calMaxPicWidthForDisplay, which is cached after its first call.
            this.mEtContent.setMaxPicWidth(calMaxPicWidthForDisplay());
            this.mEtContent.loadData(content, deletedAttachments, remoteAttachments, localAttachments, ogiAttachments, userTagList, cursorPos);
            // A non-empty title is shown in bold when news content exists.
            if (AppUtil.isValidStr(newsContent)) {
                if (!this.mEtTitle.getText().toString().isEmpty()) {
                    this.mEtTitle.setTypeface(null, Typeface.BOLD);
                }
                this.mEtNewsContent.setMaxPicWidth(calMaxPicWidthForDisplay());
                this.mEtNewsContent.loadData(newsContent, new ArrayList<String>(), new ArrayList<TAttachment>(), new ArrayList<TAttachment>(), ogiAttachments, new ArrayList<TUserNameTag>(), -1);
            }

            this.mEtPrice.setText(this.mPostDraft.getPrice());
        }
    }

    /**
     * @param $doValidation passed to BBCodeUtil.saveBBCodeIntoPostDraft() when the content is converted
     * @return the updated PostDraft
     */
    public PostDraft updatePostDraft(final boolean $doValidation){
        // The existing draft object is updated in place; a new one is made only when none exists.
        PostDraft postDraftSave = this.mPostDraft;
        if (postDraftSave == null){
            postDraftSave = new PostDraft();
        }

        // Plain fields are copied first, because the content conversion below takes the draft
        // already holding them.
        postDraftSave.setTid(this.getTid());
        postDraftSave.setFid(this.getFid());
        postDraftSave.setTypeId(this.getTypeId());
        postDraftSave.setSubject(this.mEtTitle.getText().toString());
        postDraftSave.setNotification(this.mCbNotification.isChecked());
        postDraftSave.setPrice(this.mEtPrice.getText().toString());
        postDraftSave.setTradeTypeID(this.getTradeTypeId());
        postDraftSave.setRemark(this.mEtRemark.getText().toString());
        postDraftSave.setTypeIds(this.getTypeIds());
        postDraftSave.setUrl(this.mEtNewsUrl.getText().toString());
        postDraftSave.setLocalIdCounter(this.mLocalIdCounter);

        // The last argument to the BBCode conversion is false on the edit-post screen and true
        // elsewhere, decided by comparing the screen name with that screen's label.
        final boolean $isEditPostForm = this.getString(R.string.xd_ga_editPostForm).equals(this.getScreenName());
        // Turns the editor spans into BBCode and attachment lists inside the draft, with
        // validation as requested.
        postDraftSave = BBCodeUtil.saveBBCodeIntoPostDraft(this.mEtContent.getEditableText(),
                postDraftSave,
                $doValidation,
                !$isEditPostForm);

        // Local attachments found by the conversion replace mPostAttachments in their order; a
        // null list leaves the previous contents.
        final ArrayList<TAttachment> tempAttachments = postDraftSave.getLocalAttachments();
        if (tempAttachments != null) {
            this.mPostAttachments.clear();
            this.mPostAttachments.addAll(tempAttachments);
        }

        // Cached attachments come from the editor itself, not from the conversion.
        postDraftSave.setCachedLocalAttachments(this.mEtContent.getCachedLocalAttachments());

        // Videos are mirrored the same way, so the attachment limit counts them.
        final ArrayList<TAttachment> videoAttachments = postDraftSave.getVideoAttachments();
        if (videoAttachments != null) {
            mVideoAttachments.clear();
            mVideoAttachments.addAll(videoAttachments);
            TUtil.log(TAG, "updatePostDraft VideoAttachments size: " + mVideoAttachments.size());
        }

        // Poll settings follow: enabled flag, limit, checkboxes, expiry, options and
        // multiple-choice count.
        postDraftSave.setPollingEnabled(this.isPollingEnabled());
        postDraftSave.setMaxPollingOptions(this.mMaxPollingOptions);
        postDraftSave.setPollingMultiple(this.mCbPollingMultiple.isChecked());
        postDraftSave.setPollingVisible(this.mCbPollingVisible.isChecked());
        // A blank or unparsable expiry falls back to getDefaultPollingExpiryDay.
        if (mEtPollingExpriyDate != null) {
            postDraftSave.setPollingExpriyDay(
                    NumberUtil.parseInt(this.mEtPollingExpriyDate.getText().toString(), getDefaultPollingExpiryDay())
            );
        }
        if (this.mPollingOptionListAdapter != null){
            postDraftSave.setPollingOptions(this.mPollingOptionListAdapter.getPollingOptions());
        }
        // -1 is stored when the multiple-choice field cannot be parsed.
        if (this.mEtPollingMultiple != null){
            postDraftSave.setPollingMultipleChoices(
                    NumberUtil.parseInt(this.mEtPollingMultiple.getText().toString(), -1)
            );
        }
        // The field now refers to the draft's own list, so later additions in
        // fetchOGImg_addIntoView also go into the draft.
        this.setmOGImgAttachments(postDraftSave.getOgImgList());

        postDraftSave.setLocationTagState(mLocationTagState);

        // Assigning back through setPostDraft keeps the draft in one place even when it was newly
        // created above.
        this.setPostDraft(postDraftSave);
        return postDraftSave;
    }

    /**
     * Validating variant used by most callers.
     */
    public PostDraft updatePostDraft(){
        return updatePostDraft(true);
    }

    /**
     * Only the discuss app has a default expiry; other builds get 0.
     */
    public int getDefaultPollingExpiryDay(){
        return (AppUtil.isDiscussApp()) ? ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_DEFAULT : 0;
    }

    /**
     * Computed once and cached: the shorter screen side times 0.7 on Oreo or 0.8 otherwise. A 1080
     * x 2340 screen on Oreo gives round(1080 × 0.7) = 756. A width restored from the bundle skips
     * the calculation.
     */
    private int calMaxPicWidthForDisplay(){
        if (mMaxPicWidth <= 0){
            final int screenWidthPx = DeviceUtil.getScreenWidthPx(this.getActivity());
            final int screenHeightPx = DeviceUtil.getScreenHeightPx(this.getActivity());
            final float widthRatio = TUtil.isAndroidOreo()
                    ? 0.7f
                    : 0.8f;
            mMaxPicWidth = Math.round(Math.min(screenWidthPx, screenHeightPx) * widthRatio);
        }
        return mMaxPicWidth;
    }

    /**
     * @return Max attach file size in bytes, or -1 if unknown.
     */
    private int calMaxAttachFileSize(){
        // Converts the forum's limit from KB to bytes, so 2048 KB gives 2097152. It returns -1
        // when forum details are missing or not loaded, and callers then leave the limit out.
        if (getForumDetailsManager() != null
                && getForumDetailsManager().isAvailable()){
            return getForumDetailsManager().getMaxattachsizeKb()*1024;
        }
        return -1;
    }

    /**
     * Builds a thread type chip. The delete button shows only when a listener is given, and null
     * is returned when the fragment is detached or the type is null.
     */
    public View createThreadTypeTag(final TTypes $types, final View.OnClickListener $listener){
        if (this.getActivity() != null) {
            if($types!=null){
                final LayoutInflater li = LayoutInflater.from(this.getActivity().getApplicationContext());
                // Inflated with no parent, so the caller attaches it and the container it is added
                // to provides its layout params.
                final View ll = li.inflate(R.layout.view_post_react_thread_type_tag, null );	//must be null
                final TextView tv = ll.findViewById(R.id.tvTag);
                tv.setText(TUtil.Null2Str($types.getValue()));

                final View btnDel = ll.findViewById(R.id.btnTagDelete);
                if (btnDel != null){
                    // A null listener also clears any click handler on the hidden delete button.
                    btnDel.setVisibility($listener != null ? View.VISIBLE : View.GONE);
                    btnDel.setOnClickListener($listener);
                }
                return ll;
            }
        }
        return null;
    }


    /**
     * All the attachments after modified. Attachments are ordered!
     * @return
     */
    public ArrayList<TAttachment> getAttachments(){
        // Returns the live list that updatePostDraft refills.
        return mPostAttachments;
    }

    public boolean isNewDraft(){
        return this.isNewDraft;
    }

    public void setNewDraft(boolean $isNewDraft){
        this.isNewDraft = $isNewDraft;
    }

    /**
     * Shows a wait dialog and creates a new ForumDetailsManager for the current forum, which
     * reports through the callback; nothing happens when no forum id is set.
     */
    public synchronized void updateForumDetailsManager(final ForumDetailsManager.Callbacks $callback){
        if (this.getFid() != null) {
            AppUtil.showWaitDialog(getActivity());
            this.mForumDetailsManager = ForumDetailsManager.newInstance(
                    getActivity(), this.getFid(), $callback);
        }
    }

    /**
     * Both hint views start INVISIBLE, which keeps their space, until forum details fill them.
     */
    private void setupThreadRuleView(){
        if (mTvThreadRule != null) {
            mTvThreadRule.setVisibility(View.INVISIBLE);
        }
        if (mTvThreadCredits != null) {
            mTvThreadCredits.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the poll editor. It sets the expiry hint, resolves the option limit, replaces the
     * adapter and drag helper while keeping the options already typed, and sets the
     * multiple-choice count.
     */
    public void setupPollingOptionView(){
        TUtil.log(TAG, "setupPollingOptionView()");

        if (AppUtil.isDiscussApp()
                && mTvPollingExpriyDate != null){
            mTvPollingExpriyDate.setText(
                    getString(R.string.xd_createPost_pollingOptionsVoteDaysTitleEntry,
                            ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_MAX)
            );
        }

        if (this.getActivity() != null
                && rvPollingOptions != null){

            // A limit from the draft takes priority; forum details supply one only while it is
            // still -1.
            if (mMaxPollingOptions == -1){
                this.mMaxPollingOptions = (getForumDetailsManager() != null)
                        ? getForumDetailsManager().getMaxPollOptions()
                        : -1;
            }

            // The old adapter and layout manager are detached before the new ones are set, and the
            // old drag helper is detached so two helpers never act on the same list.
            rvPollingOptions.setAdapter(null);
            rvPollingOptions.setLayoutManager(null);

            if (mPollingOptionItemTouchHelper != null) {
                mPollingOptionItemTouchHelper.attachToRecyclerView(null);
            }
            // Options typed so far are carried into the new adapter. On first setup null is
            // passed, so the adapter starts with two empty options.
            ArrayList<String> pollingOptions = null;
            if (mPollingOptionListAdapter != null){
                TUtil.logError(TAG, "setupPollingOptionView replaced polling options");
                pollingOptions = mPollingOptionListAdapter.getPollingOptions();
            }
            mPollingOptionListAdapter = new PollingOptionListAdapter(
                getActivity(),
                pollingOptions,
                mMaxPollingOptions,
                this
            );
            rvPollingOptions.setAdapter(mPollingOptionListAdapter);
            rvPollingOptions.setLayoutManager(new FullyLinearLayoutManager(getActivity()));

            // Swipe and drag events from this callback reach onItemMove and onItemDismiss of the
            // new adapter.
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mPollingOptionListAdapter);
            mPollingOptionItemTouchHelper = new ItemTouchHelper(callback);
            mPollingOptionItemTouchHelper.attachToRecyclerView(this.rvPollingOptions);

            // The draft's multiple-choice count wins when positive. Otherwise it is the option
            // count capped at the limit, so 3 options with a limit of 10 gives 3, and 12 with a
            // limit of 10 gives 10.
            final int latestMultipleChoices = this.mPostDraft.getPollingMultipleChoices();
            if (latestMultipleChoices > 0){
                updatePollingMultipleView(latestMultipleChoices);
            }
            else if (mMaxPollingOptions > 0){
                updatePollingMultipleView(mPollingOptionListAdapter.getItemCount() <= mMaxPollingOptions
                        ? mPollingOptionListAdapter.getItemCount()
                        : mMaxPollingOptions);
            }
        }
    }

    public void setIsPollingEnabled(boolean $isPollingEnabled){
        this.mIsPollingEnabled = $isPollingEnabled;
    }

    public boolean isPollingEnabled(){
        return this.mIsPollingEnabled;
    }

    public ForumDetailsManager getForumDetailsManager(){
        return mForumDetailsManager;
    }

    /**
     * Slots left under MAX_POST_ATTACHMENT, for example 10 − 3 local − 2 remote − 1 preview − 1
     * video = 3. It uses the lists as they stand, without refreshing the draft.
     */
    public int getAttachmentSizeAvailable(){
        final int sizeAvailable = (MAX_POST_ATTACHMENT
                - getAttachments().size()
                - getActualRemoteAttachmentSize()
                - getOGAImageTagCount()
                - getVideoAttachments().size());
        TUtil.log(TAG, "getAttachmentSizeAvailable size: " + sizeAvailable);
        return sizeAvailable;
    }

    /**
     * Empties the editor and attachment caches, resets both camera counters, and drops cached
     * video info; needs a draft to exist.
     */
    public void clearAttachments(){
        if (mEtContent.getCachedLocalAttachments() != null) {
            mEtContent.getCachedLocalAttachments().clear();
        }
        mPostAttachments.clear();
        mEtContent.setText("");
        mPostDraft.setImgFromCamera(0);
        imgByCamera=0;
        mPostDraft.setVideoTookFromCamera(0);
        videoByCamera=0;
        mPostDraft.setCachedVideoFileInfos(null);
    }

    /**
     * A video counts as uploaded when both its video path and its cover path are URLs. An empty
     * list gives true.
     */
    public boolean isAllVideoAttachmentUploaded(){
        boolean isAllUploaded = true;
        final ArrayList<TAttachment> currentVideoAttachments = this.getVideoAttachments();
        if (currentVideoAttachments != null) {
            for (TAttachment videoAttachment: this.getVideoAttachments()) {
                if (!(ClipboardUtil.isUrl(videoAttachment.getVideoAttachVideoPath())
                        && ClipboardUtil.isUrl(videoAttachment.getVideoAttachCoverPath()))){
                    isAllUploaded = false;
                }
            }
        }

        return isAllUploaded;
    }

    /**
     * Refreshes the draft without validation so the lists match the editor, then compares the
     * total with the limit. 6 local + 2 remote + 1 preview + 1 video = 10 is refused, and 9 is
     * allowed.
     */
    public boolean isAddingAttachmentAllowed(){
        // Store the latest editor state before counting
        updatePostDraft(false);
        final int currentAttachments = mPostAttachments.size()
                + getActualRemoteAttachmentSize()
                + getOGAImageTagCount(); //URL image tags
        return (getVideoAttachments().size() + currentAttachments < MAX_POST_ATTACHMENT);
    }


    /**
     * Writes the count into the multiple-choice field when it exists. That fires its watcher,
     * which saves the draft if the value differs from the draft's.
     */
    private void updatePollingMultipleView(int $num){
        if (this.mEtPollingMultiple != null) {
            this.mEtPollingMultiple.setText(String.valueOf($num));
        }
    }

    /**
     * Moves focus to the fragment's root view, taking it off whichever field had it.
     */
    public void clearAllViewsFocus(){
        if (getView() != null){
            getView().requestFocus();
        }
    }

    /**
     * Applies the chosen thread types. None clears both id fields. Several make the first the type
     * id and keep every non-blank id in the list. One sets the type id and lists it only when the
     * forum allows multiple types.
     */
    public synchronized void updateTypeIdsAfterSelected(List<TTypes> $tTypesList){
        final int size = $tTypesList.size();
        if (size == 0){
            setTypeId(null);
            getTypeIds().clear();
        }
        else if (size > 1){
            String firstOption = $tTypesList.get(0).getId();
            setTypeId(AppUtil.isValidStr(firstOption) ? firstOption : null);

            ArrayList<String> multipleOptions = new ArrayList<String>(0);
            for (int i = 0; i < size; i++){
                String option = $tTypesList.get(i).getId();
                if (AppUtil.isValidStr(option)){
                    multipleOptions.add(option);
                }
            }
            setTypeIds(multipleOptions);
        }
        else {
            String option = $tTypesList.get(0).getId();
            setTypeId(AppUtil.isValidStr(option) ? option : null);

            getTypeIds().clear();
            // Needs forum details to be loaded, as getForumDetailsManager is dereferenced here.
            if (getForumDetailsManager().isThreadTypeAllowMultiple()) {
                getTypeIds().add(option);
            }
        }
    }

    /**
     * Preloads picked photos one after another with Glide, starting at index. Each callback,
     * success or failure, moves on through onPicLoaded until the last item hands the whole list to
     * addAttachment.
     */
    private void setupLocalAttachList(final List<PickPhotoItem> $pickPhotoItems) {
        final String picPath = $pickPhotoItems.get(index).getSdcardPath();
        $pickPhotoItems.get(index).setIsFromCamera(false);
        // GIFs are decoded as GIFs to record whether they animate; a 12-frame GIF is marked
        // multi-frame, which later blocks photo editing for it.
        if (AppUtil.isGifUrl(picPath)){
            Glide.with(this.getActivity()).asGif().load(picPath)
                    .into(new CustomTarget<GifDrawable>(){
                        @Override
                        public void onLoadFailed(@Nullable final Drawable errorDrawable){
                            super.onLoadFailed(errorDrawable);
                            onPicLoaded($pickPhotoItems);
                        }

                        @Override
                        public void onResourceReady(@NonNull final GifDrawable $resource,
                                                    @Nullable final Transition<? super GifDrawable> transition){
                            $pickPhotoItems.get(index).setHasMoreThanOneFrame($resource.getFrameCount() > 1);
                            onPicLoaded($pickPhotoItems);
                        }

                        @Override
                        public void onLoadCleared(@Nullable final Drawable placeholder){
                        }
                    });
        }
        else {
            // Other images are loaded only to wait for them; the bitmap itself is not kept.
            Glide.with(this.getActivity()).asBitmap().load(picPath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            onPicLoaded($pickPhotoItems);
                        }

                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource,
                                                    @Nullable final Transition<? super Bitmap> transition) {
                            onPicLoaded($pickPhotoItems);
                        }

                        @Override
                        public void onLoadCleared(@Nullable final Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * Adds a video. It counts a camera clip, inserts a video span, refreshes the draft, and
     * uploads when online; over the limit it shows a dialog instead.
     */
    public void addAttachmentForVideoUpload(final TVideoFileInfo $videoFileInfo){
        if (this.getActivity() == null){
            return;
        }

        if ($videoFileInfo != null){
            if (isAddingAttachmentAllowed()){
                VideoAttachmentSpan videoAttachmentSpan;
                if ($videoFileInfo.isFromCamera()){
                    videoByCamera++;
                    // A positive draft count grows by one; otherwise the session count is copied
                    // in, so session count 1 with draft count 0 stores 1.
                    if (mPostDraft.getVideoTookFromCamera() > 0){
                        mPostDraft.setVideoTookFromCamera(mPostDraft.getVideoTookFromCamera()+1);
                    }else{
                        mPostDraft.setVideoTookFromCamera(videoByCamera);
                    }
                    TUtil.log(TAG, "addAttachmentForVideoUpload PostDraft VideoFromCamera count: " + videoByCamera);
                }
                // The span is inserted before the upload, so the post shows the local video while
                // it uploads.
                videoAttachmentSpan = this.addAttachmentToEditorForVideoUpload($videoFileInfo);
                int start = this.mEtContent.getEditableText().getSpanStart(videoAttachmentSpan);
                int end = this.mEtContent.getEditableText().getSpanEnd(videoAttachmentSpan);
                TUtil.log(TAG, "addAttachmentForVideoUpload spanRange [" + start + "," + end + "]");

                //Save last attachment state
                updatePostDraft();

                // Offline, the span keeps its local paths; tapping it later offers an upload.
                if (AppUtil.isNetworkAvailable(this.getActivity())) {
                    processToUploadVideo(videoAttachmentSpan, $videoFileInfo);
                }
                else {
                    AppUtil.showToastStatusMsg(
                            getActivity(),
                            getString(R.string.xd_general_noNetwork),
                            null
                    );
                }
            }
            else {
                final String warningMsg = getString(R.string.xd_createPost_attachmentsNoMoreThan, MAX_POST_ATTACHMENT);
                AppUtil.showDlg(getActivity(), warningMsg);
            }
            TUtil.log(TAG, "addAttachmentForVideoUpload size: " + getAttachments().size());
        }
    }

    /**
     * Creates a temp image file, remembers its path for when the photo comes back, and launches
     * the camera. It is refused at the attachment limit or when the file cannot be created.
     */
    public void processToOpenCamera(){
        if (!isAddingAttachmentAllowed()){
            final String warningMsg = getString(R.string.xd_createPost_attachmentsNoMoreThan, MAX_POST_ATTACHMENT);
            AppUtil.showDlg(getActivity(), warningMsg);
            return;
        }

        File tempFile = AppUtil.createTempImageFile();
        if (tempFile != null){
            // Saved with the instance state, so the path survives if the activity is recreated
            // while the camera is open.
            mAttachmentCameraOutput = tempFile.getAbsolutePath();
            AppUtil.startCameraIntent(this.getActivity(), null, tempFile, 101);
        }
        else {
            TUtil.logError(TAG, "Cannot create a file for Camera Capture use!");
            final String warningMsg = getString(R.string.xd_createPost_attachmentsCameraFail);
            AppUtil.showDlg(getActivity(), warningMsg);
        }
    }

    /**
     * Camera permission is always required, and location permission too when the location tag
     * feature is on. While a permission is missing this returns, and onRequestPermissionsResult
     * picks the flow up again.
     */
    public void gotoGetImageFromCamera(){
        if (!PermissionManager.requestPermissionCamera(this.getActivity())){
            return;
        }
        if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")
                && !PermissionManager.requestPermissionLocation(this.getActivity())) {
            return;
        }

        processToOpenCamera();
    }

    /**
     * Opens the photo picker with the overall cap, the free slots, the display width, the byte
     * limit when known, and whether video picking is enabled.
     */
    public void gotoGetImageFromGallery(){
        if (!PermissionManager.requestPermissionReadStorage(this.getActivity())){
            return;
        }

        if (!isAddingAttachmentAllowed()){
            final String warningMsg = getString(R.string.xd_createPost_attachmentsNoMoreThan, MAX_POST_ATTACHMENT);
            AppUtil.showDlg(getActivity(), warningMsg);
            return;
        }

        final int originalSize = calMaxAttachFileSize();
        final int sizeAvailable = getAttachmentSizeAvailable();
        Intent intent = new Intent(getActivity(), PickPhotoActivity.class);

        intent.putExtra("maxAttachCount", MAX_POST_ATTACHMENT);
        intent.putExtra("attachCount", sizeAvailable);

        intent.putExtra("BUNDLE_KEY_MAX_IMAGE_WIDTH", calMaxPicWidthForDisplay());
        if (originalSize > 0) {
            intent.putExtra("BUNDLE_KEY_MAX_FILE_LENGTH", originalSize);
        }
        intent.putExtra("BUNDLE_KEY_ENABLE_VIDEO_PICK_ENTRY", QCloudVideoUploadManager.isFeatuerOn(getActivity()));
        // Started on the activity, so the result arrives at the activity rather than at this
        // fragment.
        this.getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Checks camera permission and the attachment limit, then starts video capture.
     */
    public void gotoGetVideoFromCamera(){
        if (!PermissionManager.requestPermissionCamera(this.getActivity())){
            return;
        }

        // Only check if the attachment is allowed
        if (!isAddingAttachmentAllowed()){
            final String warningMsg = getString(R.string.xd_createPost_attachmentsNoMoreThan, MAX_POST_ATTACHMENT);
            AppUtil.showDlg(getActivity(), warningMsg);
            return;
        }

        NaviManager.startVideoCapture(this.getActivity(), null);
    }

    /**
     * Method to accept list of PickPhotoItem from various sources
     * @param $pickPhotoItems
     */
    public void addAttachment(List<PickPhotoItem> $pickPhotoItems){
        // Checks only against local attachments, so 7 already added leaves room for 3; a larger
        // batch shows a dialog and nothing is added. With location tagging on, the batch goes
        // through the location lookups, which insert it when they finish.
        if ($pickPhotoItems != null){
            final int toBeAddedAttachmentSize = $pickPhotoItems.size();
            final int maxAllowedAttachment = MAX_POST_ATTACHMENT - mPostAttachments.size();
            if (toBeAddedAttachmentSize <= maxAllowedAttachment){
                if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
                    saveLocationIntoImgItem($pickPhotoItems);
                } else {
                    addAttachmentToEditor($pickPhotoItems);
                }

            }
            else {
                final String warningMsg = getString(R.string.xd_createPost_attachmentsNoMoreThan, MAX_POST_ATTACHMENT);
                AppUtil.showDlg(getActivity(), warningMsg);
            }
            TUtil.logError(TAG, "addAttachment size: " + mPostAttachments.size());

            printAttachments();
        }
    }

    /**
     * Fills in coordinates for each photo, camera shots from the GPS tracker and others from EXIF,
     * then starts one lookup per item. The counter is reset so the batch is inserted only after
     * every item reports.
     */
    private void saveLocationIntoImgItem(final List<PickPhotoItem> $pickPhotoItems) {
        calledApiCount = 0;
        if ($pickPhotoItems != null && !$pickPhotoItems.isEmpty()){
            for (int i=0; i<$pickPhotoItems.size(); i++) {
                PickPhotoItem img = $pickPhotoItems.get(i);
                if (img != null) {
                    final String $imagePath = img.getSdcardPath();

                    if ($imagePath != null) { //This case will get location name from gpstracker / exif interface
                        if (img.isFromCamera()) {
                            // The tracker is built on first use and rebuilt after a permission
                            // change.
                            if (gpsTracker == null || isLocationPermissionChanged) {
                                gpsTracker = new GpsTracker(getActivity());
                                isLocationPermissionChanged = false;
                            }
                            if (gpsTracker.canGetLocation()) { //If gps is on
                                img.setLatitude(gpsTracker.getLatitude());
                                img.setLongitude(gpsTracker.getLongitude());
                            }
                        } else {
                            // When the file has no EXIF position, getLatLong leaves the array at
                            // zero, giving 0,0, which the lookup treats as no location.
                            try {
                                ExifInterface imageExif = new ExifInterface($imagePath);
                                float[] latLong = new float[2];
                                imageExif.getLatLong(latLong);
                                img.setLatitude(latLong[0]);
                                img.setLongitude(latLong[1]);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Called for every non-null item, whether or not a position was found.
                    getLocationNInsertData($pickPhotoItems, i); //getLocationNInsertData will use value of latitude and longitude to get location and insert exif data
                }
            }
        }
    }


    /**
     * Resolves one item's place name. Items at 0,0 count as done at once; others call the lookup
     * service and count on success or on error. Whichever call brings the count to the batch size
     * inserts the whole batch.
     */
    private void getLocationNInsertData(final List<PickPhotoItem> $pickPhotoItems, final int $index){
        if ($pickPhotoItems.get($index) == null){
            return;
        }

        final double latitude = $pickPhotoItems.get($index).getLatitude();
        final double longitude = $pickPhotoItems.get($index).getLongitude();
        // Query string in latitude,longitude form, for example 22.3,114.2.
        final String latLong =  String.format("%1$s,%2$s", latitude, longitude);

        if (latitude == 0 && longitude == 0) {
            calledApiCount++;
            if (calledApiCount == $pickPhotoItems.size()) {
                addAttachmentToEditor($pickPhotoItems);
            }
            return;
        }

        TPhoneService.newInstance(PostReactBaseFragment.this).getLocationName(new Response.Listener<TLocationWrapper>() {
            @Override
            public void onResponse(final TLocationWrapper $response) {
                calledApiCount++;

                if ($response != null) {
                    $pickPhotoItems.get($index).setLocationStr($response.getLocation());
                    // The tag is shown when the global state is on or mixed, and hidden only when
                    // all are off.
                    $pickPhotoItems.get($index).setShowLocation(mLocationTagState == LocationTagState.ALL_ON || mLocationTagState == LocationTagState.NO_ACTION);

                    // The coordinates and the place name are also written into the image file.
                    AppUtil.insertLocationAttributes_to_imgFile(
                            $pickPhotoItems.get($index).getSdcardPath(),
                            $pickPhotoItems.get($index).getLatitude(),
                            $pickPhotoItems.get($index).getLongitude(),
                            $response.getLocation());
                }
                // With a batch of 3 where one item is at 0,0, the insert happens when the second
                // response returns.
                if (calledApiCount == $pickPhotoItems.size()) {
                    addAttachmentToEditor($pickPhotoItems);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError $error) {
                calledApiCount++;
                if (calledApiCount == $pickPhotoItems.size()) {
                    addAttachmentToEditor($pickPhotoItems);
                }
            }
        }, latLong);

    }

    /**
     * Show images to WebView and update the PostDraft attachments
     * @param $pickPhotoItems List with path as sdcardPath, fullPath or thumbFullPath.
     */
    private void addAttachmentToEditor(final List<PickPhotoItem> $pickPhotoItems){
        // Inserts photos at the caret, advances the local id counter, calls the one-shot listener
        // 300 ms later, and refreshes the draft.
        if ($pickPhotoItems == null
                || $pickPhotoItems.size() == 0
                || this.mEtContent == null){
            return;
        }

        // The display width follows the current container before the spans are made.
        setMaxPicWidthForDisplay();
        mLocalIdCounter = this.mEtContent.addLocalAttachment($pickPhotoItems, mLocalIdCounter);

        // The listener runs 300 ms later on this thread's looper, after updatePostDraft below has
        // run.
        Handler handler = new Handler();
        int delay = 300; //milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnAddAttachmentListener != null){
                    mOnAddAttachmentListener.onFinish();
                }
            }
        }, delay);

        updatePostDraft();
    }

    /**
     * Uses the container width rather than the screen; a 1536 px tablet container on Oreo gives
     * round(1536 × 0.7) = 1075. Skipped until the container is known.
     */
    private void setMaxPicWidthForDisplay() {
        if (mEtContent != null
                && mContainerView != null){
            final float widthRatio = TUtil.isAndroidOreo()
                    ? 0.7f
                    : 0.8f;
            mEtContent.setMaxPicWidth(Math.round(mContainerView.getLayoutParams().width * widthRatio));
        }
    }

    /**
     * Moves the sequential preload on; the last item sends the whole list to addAttachment and
     * resets index, and only that call returns true. With 3 items, the callbacks for items 0 and 1
     * each bump index and load the next, and the callback for item 2 adds all three.
     */
    private boolean onPicLoaded(final List<PickPhotoItem> $pickPhotoItems){
        if (index == $pickPhotoItems.size() - 1){
            addAttachment($pickPhotoItems);
            index = 0;
            return true;
        }
        else {
            ++index;
            setupLocalAttachList($pickPhotoItems);
        }
        return false;
    }

    /**
     * Inserts a video span and refreshes the draft; returns null when the info or the editor is
     * missing.
     */
    private VideoAttachmentSpan addAttachmentToEditorForVideoUpload(final TVideoFileInfo $videoFileInfo){
        if ($videoFileInfo == null
                || this.mEtContent == null){
            return null;
        }

        setMaxPicWidthForDisplay();

        VideoAttachmentSpan
                videoAttachmentSpan = this.mEtContent.addVideoAttachment($videoFileInfo);

        updatePostDraft();

        return videoAttachmentSpan;
    }

    /**
     * Closes the keyboard, shows an uploading dialog, remembers the span, and asks the upload
     * manager to get a signature and upload. The result comes back as a QCloudUploadEvent.
     */
    private void processToUploadVideo(VideoAttachmentSpan $videoAttachmentSpan, final TVideoFileInfo $videoFileInfo){
        if (this.getActivity() == null
                || $videoFileInfo == null
                || this.mEtContent == null){
            return;
        }

        TUtil.closeKeyboard(this.getActivity(), this.mEtContent);

        AppUtil.showProgressDialog(
                this.getActivity(),
                this.getString(R.string.xd_general_uploading),
                false
        );

        mPendingVideoAttachmentSpan = $videoAttachmentSpan;
        uploadManager.fetchQCloudSignatureAndUpload($videoFileInfo);
    }

    /**
     * Points the span at the uploaded file and thumbnail and caches the info in the draft, but
     * only when both URLs are set; the dialog closes either way.
     */
    private void updateVideoAttachmentIntoViews (VideoAttachmentSpan $videoAttachmentSpan, final TVideoFileInfo $videoFileInfo){
        if ($videoAttachmentSpan != null
                && $videoFileInfo != null){
            if ($videoFileInfo.getFileURL() != null
                    && $videoFileInfo.getThumbURL() != null){
                this.mEtContent.updateVideoAttachment($videoAttachmentSpan, $videoFileInfo);
                this.saveCachedVideoFileInfoIntoPostDraft($videoFileInfo);
            }
        }

        AppUtil.closeProgressDialog();
    }

    /**
     * Upload result. Success updates the pending span, or just closes the dialog when none is
     * pending; failure closes the dialog and shows the message.
     */
    public void onEventMainThread(QCloudVideoUploadManager.QCloudUploadEvent event){
        Log.e(TAG, "QCloudUploadEvent: " + event.getMessage());
        // Clear sticky event
        EventBus.getDefault().removeStickyEvent(event);
        if (event.isSuccess()){
            if (this.mPendingVideoAttachmentSpan != null) {
                updateVideoAttachmentIntoViews(this.mPendingVideoAttachmentSpan, event.finalVideoFileInfo);
            }
            else {
                AppUtil.closeProgressDialog();
            }
        }
        else{
            AppUtil.closeProgressDialog();

            AppUtil.showDlg(this.getActivity(), event.getMessage());
        }
    }


    /**
     * Pads the bottom of the form so its last field can scroll above the keyboard. Padding is
     * screen − form + header + offset, becomes a quarter of the screen when that is below the
     * offset, and gets 100 or 300 px more on tablets.
     */
    public void appendLayoutPaddingBottom(){
        if (this.getActivity() == null
                || mWrapperForm == null
                || mHeaderOffset == null){
            return;
        }

        // measure(0, 0) measures with unspecified bounds, so the header height is known even
        // before layout.
        this.mHeaderOffset.measure(0, 0);
        final int scrollOffset = this.getActivity().getResources().getDimensionPixelSize(R.dimen.post_create_clear_layout_height);
        final int headerHeight = this.mHeaderOffset.getMeasuredHeight();
        final int rootHeight = this.mWrapperForm.getMeasuredHeight();
        final int screenHeight = DeviceUtil.getScreenHeightPx(this.getActivity());
        // Example: screen 2000, form 1800, header 100 and offset 200 give 2000 − 1800 + 100 + 200
        // = 500.
        int bottomPadding = (rootHeight > 0 && headerHeight > 0 && screenHeight > 0)
                ? (screenHeight - rootHeight + headerHeight + scrollOffset)
                : 0;
        // With a 2400 form on a 2000 screen the sum is −100, below 200, so the padding becomes
        // 2000 / 4 = 500.
        bottomPadding = (bottomPadding < scrollOffset)
                ? (screenHeight / 4)
                : bottomPadding;
        if (DeviceUtil.isTablet(getActivity())){
            bottomPadding += DeviceUtil.isPortraitMode(getActivity()) ? 100 : 300;
        }
        mWrapperForm.setPadding(0, 0, 0, bottomPadding);
        TUtil.log(TAG,
                "appendLayoutPaddingBottom() scrollOffset: " + scrollOffset
                        + ", headerHeight: " + headerHeight
                        + ", rootHeight: " + rootHeight
                        + ", ScreenHeight: " + screenHeight
                        + ", bottomPadding: " + bottomPadding);
    }

    /**
     * On finger-up it marks the tap on the editor and shows the system keyboard unless the
     * emoticon panel or GIF search is open. Returning false lets the editor still handle the
     * touch.
     */
    private boolean handleEmoInputTouch(View $v, MotionEvent $event){
        if (keyboardView == null){
            return false;
        }

        TUtil.logError(
                TAG,
                "PostReactBase input OnClick! " +
                        "isAndroidKeyboardShowing: " + keyboardView.isAndroidKeyboardShowing() +
                        ", isEmoticonKeyboardShowing: " + keyboardView.isEmoticonKeyboardShowing()+
                        ", isGIfSearchLayerShowing: " + keyboardView.isGIfSearchLayerShowing()
        );

        if ((($event.getAction()) & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            keyboardView.setInputClickedRequest(true);

            if (   !keyboardView.isEmoticonKeyboardShowing()
                    && !keyboardView.isGIfSearchLayerShowing()){
                keyboardView.switchToAndroidKeyboard();
            }
        }
        return false;
    }

    /**
     * Tablets use 80% of the screen width, so 1600 px gives 1280; phones use the full width. It
     * runs again on each configuration change.
     */
    private void initInputFormWidth(){
        if (this.mContainerView == null){
            this.mContainerView = getView().findViewById(R.id.containerContent);
        }

        final boolean isTablet = DeviceUtil.isTablet(this.getActivity());
        if (isTablet){
            final int screenWidth = DeviceUtil.getScreenWidthPx(this.getActivity());
            this.mContainerView.getLayoutParams().width = Math.round(screenWidth*0.8f);
        }
        else{
            this.mContainerView.getLayoutParams().width = DeviceUtil.getScreenWidthPx(this.getActivity());
        }
    }

    /**
     * Saves the draft when a non-empty title differs from the draft's subject; clearing the title
     * only runs the step checks.
     */
    private final TextWatcher mPostTitleTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(final CharSequence $charSequence,
                                      final int $start,
                                      final int $count,
                                      final int $after){
        }

        @Override
        public void onTextChanged(final CharSequence $charSequence,
                                  final int $start,
                                  final int $before,
                                  final int $count){
        }

        @Override
        public void afterTextChanged(final Editable $editable){
            checkPostCreateSteps();

            if ($editable.length() > 0){
                if (!$editable.toString().equals(mPostDraft.getSubject())){
                    saveDraft();
                }
            }

        }
    };

    /**
     * Caps the expiry at the configured maximum by rewriting the field, which runs this watcher
     * again with the capped text, then saves when the text is non-empty.
     */
    private final TextWatcher mPollingExpriyDateTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(final CharSequence $charSequence,
                                      final int $start,
                                      final int $count,
                                      final int $after){
        }

        @Override
        public void onTextChanged(final CharSequence $charSequence,
                                  final int $start,
                                  final int $before,
                                  final int $count){
        }

        @Override
        public void afterTextChanged(final Editable $editable){
            checkPostCreateSteps();

            String stringChar = $editable.toString();
            int expriyDays = NumberUtil.parseInt(stringChar);
            int maxExpriyDays = ConfigSettingManager.THREAD_POLL_EXPIRY_DAYS_MAX;
            // Any value above the maximum is replaced by the maximum itself, so one more than the
            // maximum becomes the maximum.
            if (expriyDays > maxExpriyDays){
                stringChar = String.valueOf(maxExpriyDays);
                mEtPollingExpriyDate.setText(stringChar);
            }

            if (stringChar.length() > 0){
                if (!$editable.toString().equals(mPostDraft.getPollingExpriyDay())){
                    saveDraft();
                }
            }
        }
    };

    /**
     * Saves when a non-empty count differs from the draft's, such as typing 3 over a stored 2.
     */
    private final TextWatcher mPollingMultipleTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(final CharSequence $charSequence,
                                      final int $start,
                                      final int $count,
                                      final int $after){
        }

        @Override
        public void onTextChanged(final CharSequence $charSequence,
                                  final int $start,
                                  final int $before,
                                  final int $count){
        }

        @Override
        public void afterTextChanged(final Editable $editable){
            checkPostCreateSteps();

            if ($editable.length() > 0){
                if (!$editable.toString().equals(String.valueOf(mPostDraft.getPollingMultipleChoices()))){
                    saveDraft();
                }
            }
        }
    };

    /**
     * Shows the currency sign once a price is typed and may save the draft.
     */
    private final TextWatcher mSecondHandPriceTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(final CharSequence $charSequence,
                                      final int $start,
                                      final int $count,
                                      final int $after){
        }

        @Override
        public void onTextChanged(final CharSequence $charSequence,
                                  final int $start,
                                  final int $before,
                                  final int $count){
        }

        @Override
        public void afterTextChanged(final Editable $editable){
            checkPostCreateSteps();

            if ($editable.length() > 0){
                mTvDollarSign.setVisibility(View.VISIBLE);

                if (!$editable.toString().equals(mPostDraft.getSubject())){
                    saveDraft();
                }
            }
        }
    };

    /**
     * Mounts the shared emoji keyboard in the footer. It reuses the view cached under
     * "emo_keyboard", detaching it from its previous parent, or creates and caches a new one. The
     * keyboard starts hidden, edits mEtContent, and shares one touch handler with the editor.
     */
    private void initEmoKeyboardView(){
        if (this.mFooterKeyboardViewContainer != null){
            this.keyboardView = (EmoKeyboardView) BaseFragment.getViewCache().get("emo_keyboard");
            boolean isKeyboardViewCreated;
            if (this.keyboardView != null){
                AppUtil.detachParent(this.keyboardView);
                TUtil.log(TAG, "\t>>> ViewCache found! ["+"emo_keyboard"+"]" );
                isKeyboardViewCreated = false;
            }
            else {
                this.keyboardView = new EmoKeyboardView(this.getActivity());
                BaseFragment.addViewCache("emo_keyboard", this.keyboardView);
                isKeyboardViewCreated = true;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            this.mFooterKeyboardViewContainer.addView(this.keyboardView, params);

            // The flag tells the keyboard whether it was just created or reused from the cache.
            keyboardView.setEtInput(this.getActivity(), this.mEtContent, isKeyboardViewCreated);
            keyboardView.setFeatureGifKeyboardEnabled(FeatureManager.shouldFeatureOn(getContext(), "gif_keyboard"));

            // Visibility listener attached after 500 ms. On phones, opening the keyboard slides
            // the header out of view, and closing it saves and shows the header again. On tablets
            // the header stays, and closing only saves.
            keyboardView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    keyboardView.setEmoKeyboardListener(new EmoKeyboardView.EmoKeyboardListener() {

                        @Override
                        public void onVisibilityChange(final boolean $isShowing) {
                            if (getActivity() != null) {
                                final boolean isTablet = DeviceUtil.isTablet(getActivity());
                                if (isTablet) {
                                    if (!$isShowing) {
                                        saveDraft();
                                    }
                                }
                                else if (mHeaderOffset != null) {
                                    if ($isShowing) {
                                        Animation animationHide = AnimationUtils.loadAnimation(
                                                getActivity(),
                                                R.anim.up_hide
                                        );
                                        mHeaderOffset.startAnimation(animationHide);
                                        mHeaderOffset.setVisibility(View.GONE);
                                    } else {
                                        saveDraft();

                                        mHeaderOffset.setVisibility(View.VISIBLE);
                                        Animation animationHide = AnimationUtils.loadAnimation(
                                                PostReactBaseFragment.this.getActivity(),
                                                R.anim.down_stay
                                        );
                                        mHeaderOffset.startAnimation(animationHide);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 500);

            keyboardView.setVisibility(View.GONE);

            View.OnTouchListener touchListener = this::handleEmoInputTouch;
            this.mEtContent.setCustomEditTextInputOnTouchListener(touchListener);
            this.keyboardView.setCustomEditTextInputOnTouchListener(touchListener);
            AppFragment.applyInsetsBottom(this.mFooterKeyboardViewContainer, true);
        }
    }



    /**
     * Shows the forum's rule reminder as HTML with links routed through openRuleLink, or hides it
     * when forum details are not ready, then refreshes the credits line.
     */
    public void updateThreadRuleView(){
        if (mActivity == null
                || mTvThreadRule == null){
            return;
        }

        if (getForumDetailsManager() != null
                && getForumDetailsManager().isAvailable()) {
            ForumDetailsManager fdm = getForumDetailsManager();
            if (fdm.getForumDetails() == null
                    || !AppUtil.isValidStr(fdm.getForumDetails().getRuleReminderMessage())) {
                return;
            }
            final String ruleReminderMessage = fdm.getForumDetails().getRuleReminderMessage();
            mTvThreadRule.setText(HtmlUtils.fromHtml(mActivity, ruleReminderMessage, null, null));
            // Link taps close the keyboard and go through NaviManager; when the fragment is
            // detached, false leaves the link unhandled.
            mTvThreadRule.setMovementMethod(
                    CustomLinkMovementMethod.newInstance(this::openRuleLink, null));
            mTvThreadRule.setLinkTextColor(ContextCompat.getColor(mActivity, R.color.create_thread_url));
            mTvThreadRule.setVisibility(View.VISIBLE);
        }
        else {
            mTvThreadRule.setVisibility(View.INVISIBLE);
        }

        updateThreadCreditsView();
    }

    private boolean openRuleLink(String url, String title) {
        if (mActivity != null && mEtContent != null) {
            TUtil.closeKeyboard(mActivity, mEtContent);
            NaviManager.handleUrl(mActivity, url, null, false);
            return true;
        }

        return false;
    }

    /**
     * Same pattern as the rule view, for the credits message.
     */
    public void updateThreadCreditsView() {
        if (mActivity == null || mTvThreadCredits == null) return;
        if (getForumDetailsManager() != null && getForumDetailsManager().isAvailable()) {
            ForumDetailsManager fdm = getForumDetailsManager();
            if (fdm.getForumDetails() == null
                    || !AppUtil.isValidStr(fdm.getForumDetails().getCreditsMessage())) {
                return;
            }
            final String threadCreditsRequired = fdm.getForumDetails().getCreditsMessage();
            mTvThreadCredits.setText(HtmlUtils.fromHtml(mActivity, threadCreditsRequired, null, null));
            mTvThreadCredits.setMovementMethod(
                    CustomLinkMovementMethod.newInstance(this::openCreditsLink, null));
            mTvThreadCredits.setLinkTextColor(ContextCompat.getColor(mActivity, R.color.create_thread_url));
            mTvThreadCredits.setVisibility(View.VISIBLE);
        }
        else {
            mTvThreadCredits.setVisibility(View.INVISIBLE);
        }
    }

    private boolean openCreditsLink(String url, String title) {
        if (mActivity != null && mEtContent != null) {
            TUtil.closeKeyboard(mActivity, mEtContent);
            NaviManager.handleUrl(mActivity, url, null, false);
            return true;
        }

        return false;
    }

    /**
     * Dismisses a visible snackbar and drops the reference either way.
     */
    public void dismissPostDraftSnackbar(){
        if (this.mPostDraftSnackbar != null
                && this.mPostDraftSnackbar.isShown()){
            this.mPostDraftSnackbar.dismiss();
        }
        this.mPostDraftSnackbar = null;
    }

    /**
     * Shows the restore-draft snackbar for 5 seconds, at most once; the flag is cleared even when
     * there is no view.
     */
    public void showPostDraftSnackbar(){
        if (shouldShowPostDraftSnackbar) {
            if (getView() != null) {
                dismissPostDraftSnackbar();
                this.mPostDraftSnackbar = Snackbar.make(
                        getView(), getString(R.string.xd_createPost_restoreDraft), 5000
                );
                this.mPostDraftSnackbar.show();
            }
            shouldShowPostDraftSnackbar = false;
        }
    }

    /**
     * Runs after onViewCreated has set the flag, so the snackbar appears when a stored draft was
     * loaded.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        this.showPostDraftSnackbar();
    }

    /**
     * Rotation or resizing changes the screen width, so the form width is computed again.
     */
    @Override
    public void onConfigurationChanged(final Configuration $newConfig){
        super.onConfigurationChanged($newConfig);

        if (getActivity() == null){
            return;
        }

        if (getView() != null){
            this.initInputFormWidth();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater $inflater,
                             @Nullable final ViewGroup $container,
                             @Nullable final Bundle $savedInstanceState){
        // Inflate the layout for this fragment
        return $inflater.inflate(R.layout.fragment_post_react_base,
                $container,
                false);
    }

    /**
     * Clears the shared image span cache and stops GPS before teardown.
     */
    @Override
    public void onDestroy() {
        ImgAttachmentSpan.clearImageCache();
        if(gpsTracker != null ) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * Routes new media by type. It first puts the caret back where it was at onPause, so the
     * insertion lands there.
     */
    public void onEventMainThread(ActionAddAttachmentMsg $action) {
        TUtil.log(TAG, "onEventMainThread() ActionAddAttachmentMsg "+ $action.type + ", " +
                "mAttachmentCameraOutput["+mAttachmentCameraOutput+"]");

        // Clear sticky event
        EventBus.getDefault().removeStickyEvent($action);

        if ($action.type == ActionAddAttachmentMsg.Type.Camera) {
            restoreEtContentSelection();
            // The camera path is set only by processToOpenCamera or by a preview message; without
            // it, only a preview is possible.
            if (mAttachmentCameraOutput != null) {
                String filePath = mAttachmentCameraOutput;
                String type = $action.actionType;
                TUtil.logError(TAG, "onEventMainThread() ActionAddAttachmentMsg "+ ActionAddAttachmentMsg.Type.Camera + ":>"+filePath + " , " +"actionType " + type);

                // Use and edit both insert the shot: its orientation is corrected, it is scaled to
                // the display width and byte limit, and it is added like a picked photo.
                if ($action.actionType.equals("TYPE_USE") || $action.actionType.equals("TYPE_EDIT")) {
                    insertNewLine_ifNoContent_beforeNewAttach();

                    ImageUtil.imageOrientationFix(getActivity(), filePath);

                    final ArrayList<PickPhotoItem> $pickPhotoItems = new ArrayList<PickPhotoItem>();
                    final PickPhotoItem $photoItem = new PickPhotoItem();
                    $photoItem.setSdcardPath(filePath);
                    $photoItem.setIsFromCamera(true);
                    $pickPhotoItems.add($photoItem);

                    // The scaled copies are added, not the raw file.
                    final List<PickPhotoItem> tempScaledPhotos = AppUtil.getScaledPhotos(getActivity(), $pickPhotoItems, calMaxPicWidthForDisplay(), calMaxAttachFileSize());

                    addAttachment(tempScaledPhotos);

                    // Same counting rule as for videos: a positive draft count grows by one,
                    // otherwise the session count is copied in.
                    imgByCamera++;
                    if (mPostDraft.getImgFromCamera() > 0){
                        mPostDraft.setImgFromCamera(mPostDraft.getImgFromCamera()+1);
                    }else{
                        mPostDraft.setImgFromCamera(imgByCamera);
                    }

                    // Edit opens the photo editor on the newest attachment. With location tagging
                    // the photo is inserted only after async lookups, so the editor opens from the
                    // one-shot listener; without it the insert is immediate.
                    if ($action.actionType.equals("TYPE_EDIT")) {

                        if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
                            // Open the editor once the attachment has been added
                            mOnAddAttachmentListener = new OnAddAttachmentListener() {
                                @Override
                                public void onFinish() {
                                    TUtil.log(TAG, "kevin >>> OnAddAttachmentListener onFinish goToPhotoEditor ");
                                    goToPhotoEditor();
                                    mOnAddAttachmentListener = null;
                                }

                            };
                        } else {
                            goToPhotoEditor();
                        }
                    }
                    // Cleared so a later message does not reuse the same file.
                    mAttachmentCameraOutput = null;

                } else if ($action.actionType.equals("TYPE_RETAKE")) {
                    // Retake restarts the camera flow, which creates a new file.
                    gotoGetImageFromCamera();
                } else if ($action.actionType.equals("TYPE_OPEN_PREVIEW")) {
                    Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
                    // With no stored path, the first picked item's path is used for the preview.
                    if (!AppUtil.isValidStr(mAttachmentCameraOutput)){
                        if ($action.pickPhotoItems != null && $action.pickPhotoItems.size() > 0) {
                            mAttachmentCameraOutput = $action.pickPhotoItems.get(0).getSdcardPath();
                        }
                    }
                    intent.putExtra("KEY_PIC_PATH", mAttachmentCameraOutput);
                    NaviManager.startActivity(getActivity(), intent);
                }
            } else {
                // No camera path is stored, so only a preview request is handled, using the first
                // picked item when a list is given.
                if ($action.actionType.equals("TYPE_OPEN_PREVIEW")) {
                    Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
                    TUtil.log(TAG, " mAttachmentCameraOutput " + mAttachmentCameraOutput);
                    if ($action.pickPhotoItems != null) {
                        TUtil.log(TAG, "mAttachmentCameraOutput msg.pickPhotoItems "+$action.pickPhotoItems.get(0).getSdcardPath() );
                        mAttachmentCameraOutput = $action.pickPhotoItems.get(0).getSdcardPath();
                    }
                    intent.putExtra("KEY_PIC_PATH", mAttachmentCameraOutput);
                    NaviManager.startActivity(getActivity(), intent);
                }
            }

        } else if ($action.type == ActionAddAttachmentMsg.Type.Gallery) {
            // Gallery picks are preloaded one by one before insertion; an empty post gets a blank
            // line first.
            restoreEtContentSelection();
            insertNewLine_ifNoContent_beforeNewAttach();
            if ($action.pickPhotoItems != null) {
                if (TUtil.isDebugging()){
                    int i = 0;
                    for (PickPhotoItem $pic: $action.pickPhotoItems){
                        TUtil.logError(TAG, String.format("onEventMainThread() ActionAddAttachmentMsg #%d:>%s", ++i, $pic.getSdcardPath()));
                    }
                }
                this.setupLocalAttachList($action.pickPhotoItems);
            }
        } else if ($action.type == ActionAddAttachmentMsg.Type.Video){
            restoreEtContentSelection();

            // A non-null action matters only for a retake; a null action with both file and
            // thumbnail paths adds the video.
            if ($action.actionType != null) {
                if ("TYPE_RETAKE".equals($action.actionType)) {
                    gotoGetVideoFromCamera();
                }
            } else {
                if ($action.videoFileInfo != null &&
                        $action.videoFileInfo.getFilePath() != null && $action.videoFileInfo.getThumbPath() != null) {
                    addAttachmentForVideoUpload($action.videoFileInfo);
                }
            }
        }
    }


    /**
     * Reloads the emoji keyboard's contents when asked.
     */
    public void onEventMainThread(PostListFragment.ReloadQuickReplyEvent $msg) {
        EventBus.getDefault().removeStickyEvent($msg);
        if(keyboardView!=null) {
            keyboardView.reload();
        }
    }

    /**
     * Updates the image path of the cached local attachment with the same id, then refreshes the
     * draft and reloads the editor.
     */
    public void onEventMainThread(UpdateAttachList $msg) {
        TUtil.log("eventbus updateattachlist");
        // Clear sticky event
        EventBus.getDefault().removeStickyEvent($msg);
        if ($msg != null) {

            for (int i = 0; i < this.mPostDraft.getCachedLocalAttachments().size(); i++) {
                if ($msg.attach.getId().equals(this.mPostDraft.getCachedLocalAttachments().get(i).getId())) {
                    this.mPostDraft.getCachedLocalAttachments().get(i).setImagePath($msg.attach.getImagePath());
                }
            }
            updatePostDraft();
            loadPostDraftIntoViews();
        }
    }

    /**
     * Menu for a tapped image. With location tagging it offers edit and the location toggle for
     * local images, only the toggle for remote ones that have a place name, and nothing for remote
     * ones without. Without tagging it offers edit. GIFs with several frames cannot be edited.
     */
    public void onEventMainThread(NeoEditText_SimpleWebView.ImgAttachmentTouchedActionMsg $msg){
        TUtil.log(TAG, "onEventMainThread() ImgAttachmentTouchedActionMsg testing only");
        if ($msg == null
                || this.getActivity() == null) return;

        if ($msg.attachment == null
                || ($msg.attachment.getImagePath() == null
                && $msg.attachment.getFullPath() == null)){
            return;
        }

        if ($msg.attachment.isHasMoreThanOneFrame()){
            Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.xd_photoEdiy_noEditGif), Toast.LENGTH_SHORT).show();
            return;
        }

        // A local image has an image path; remote ones have only a full path.
        final boolean isLocalAttach = AppUtil.isValidStr($msg.attachment.getImagePath());
        final boolean isLocationOn = $msg.attachment.isShowLocation();
        final boolean hasLocationStr = AppUtil.isValidStr($msg.attachment.getLocationStr());
        if (FeatureManager.shouldFeatureOn(this.getActivity(), "location_tag")) {
            if (!isLocalAttach && !hasLocationStr) {
                return; // Nothing to edit or toggle for this image
            }
        }

        String[] result;
        if (FeatureManager.shouldFeatureOn(getActivity(), "location_tag")) {
            if (isLocalAttach) {
                result = new String[]{this.getActivity().getResources().getString(R.string.xd_createPost_editPhoto),
                        this.getActivity().getResources().getString(
                                isLocationOn ? R.string.xd_createPost_hideLocationTag
                                : R.string.xd_createPost_showLocationTag)};
            } else {
                result = new String[]{
                        this.getActivity().getResources().getString(
                                isLocationOn ? R.string.xd_createPost_hideLocationTag
                                        : R.string.xd_createPost_showLocationTag)};
            }
        } else {
            result = new String[]{this.getActivity().getString(R.string.xd_createPost_editPhoto)};
        }

        this.getActivity().getString(R.string.xd_createPost_editPhoto);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(result, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item 0 is edit for local images and the toggle otherwise. Item 1 exists only in
                // the two-item menu and is the toggle.
                switch(i){
                    case 0:
                        if (isLocalAttach) {
                            gotoPhotoeditor($msg.attachment);
                        } else {
                            onOffLocationTag($msg.attachment, isLocalAttach);
                        }
                        break;
                    case 1:
                        TUtil.log(TAG, "kevin >>> clicked on On/Off Location");
                        onOffLocationTag($msg.attachment, isLocalAttach);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a cover image for the video file through the photo picker's helper.
     */
    public void onEventMainThread(EventBusMsg.ActionStartVideoEditMsg $msg){
        EventBus.getDefault().removeStickyEvent($msg);
        if ($msg.videoFileInfo != null
                && $msg.videoFileInfo.getFilePath() != null){
            EventBusMsg.ActionStartVideoEditMsg.Type.Camera.equals($msg.type);
            Uri uri = Uri.parse($msg.videoFileInfo.getFilePath());
            PickPhotoActivity.processGenVideoCoverImageBeforeExit(getActivity(), uri, true, null);
        }
    }

    /**
     * Menu for a tapped video: play always, plus upload while the video path is not yet a URL.
     * Both video and cover paths are required.
     */
    public void onEventMainThread(NeoEditText_SimpleWebView.VideoAttachmentTouchedActionMsg $msg) {
         if ($msg == null
                || this.getActivity() == null)
            return;

        if ($msg.attachment == null
                || $msg.attachment.getVideoAttachVideoPath() == null
                || $msg.attachment.getVideoAttachCoverPath() == null
                ){
            return;
        }

        String[] result;
        if (!ClipboardUtil.isUrl($msg.attachment.getVideoAttachVideoPath())){
            result = new String[]{"播放影片", "上載影片"};
        }else{
            result = new String[]{"播放影片"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(result, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 1, the second entry, uploads using the span from the message; any other
                // index plays the video in the in-app player.
                switch(i){
                    case 1:
                        TVideoFileInfo videoFileInfo = new TVideoFileInfo();
                        videoFileInfo.setFilePath($msg.attachment.getVideoAttachVideoPath());
                        videoFileInfo.setThumbPath($msg.attachment.getVideoAttachCoverPath());

                        processToUploadVideo($msg.span, videoFileInfo);
                        break;
                    default:
                        Intent intent = new Intent(PostReactBaseFragment.this.getActivity(), ExoPlayerActivity.class);
                        intent.putExtra("extra-exo-video-url", $msg.attachment.getVideoAttachVideoPath());
                        intent.putExtra("extra-exo-skip-ad", true);
                        intent.putExtra("extra-gid", "0");
                        intent.putExtra("extra-fid", getFid());
                        intent.putExtra("extra-ga-screen", getScreenName());
                        startActivity(intent);
                        break;
                }
            }
        });
        builder.show();
    }


    /**
     * Tag picker result; loadUserNameTagIntoViews does the insertion.
     */
    public void onEventMainThread(ReplaceUserNameTagMsg $msg){
        TUtil.log(TAG, "onEventMainThread(ReplaceUserNameTagMsg) ");
        // Clear sticky event
        EventBus.getDefault().removeStickyEvent($msg);

        this.loadUserNameTagIntoViews($msg.cursorStart, $msg.userTag);
    }

    public void onEventMainThread(PostWebViewListFragment.Companion.HandleUserTagMsg $msg){
        // Clear sticky event
        EventBus.getDefault().removeStickyEvent($msg);
        this.loadUserNameTagIntoViews($msg.getCursorStart(), $msg.getUserTag());
    }

    /**
     * Replaces the '@' at or after $cursorStart in the draft content with a
     * [taguid=uid]name[/taguid] BBCode plus a space, adds the tag to the draft's list, and reloads
     * with the caret after the tag. A null tag only refocuses and moves the caret.
     */
    public void loadUserNameTagIntoViews(int $cursorStart, @Nullable TUserNameTag $userTag){
        this.mEtContent.requestFocus();
        TUtil.showKeyboard(this.getActivity());

        // The draft must hold the current editor text before offsets into it are used.
        updatePostDraft();
        if ($userTag == null){
            this.mEtContent.setSelection($cursorStart);
            return;
        }
        ArrayList<TUserNameTag> tagList = getPostDraft().getUserNameTags();
        StringBuilder temp = new StringBuilder(); // For temp string modification
        tagList.add($userTag);
        temp.append(getPostDraft().getContent());

        final String contentStr = getPostDraft().getContent();
        final int strLen = contentStr.length();
        int scanPos = $cursorStart;
        // The "@" may have shifted. In that case the first "@" that follows a space or newline at
        // or after $cursorStart is used, else the first "@" at or after it (one typed after an
        // emoji). $cursorStart must index a character of the draft content, or charAt throws.
        if (contentStr.charAt(scanPos) != '@'){
            for (int i = scanPos; i < strLen; i++) {
                if (contentStr.charAt(i) == ' ' || contentStr.charAt(i) == '\n') {
                    if (i+1<strLen && contentStr.charAt(i+1) == '@') {
                        scanPos = i + 1;
                        break;
                    }
                }
            }
            if (contentStr.charAt(scanPos) != '@')
                scanPos = contentStr.indexOf('@', scanPos);
        }

        // Example: content "hi @" with $cursorStart 3. The '@' at 3 is removed,
        // "[taguid=12]Ann[/taguid] " is inserted, and the caret goes to 3 + 24 = 27.
        temp.deleteCharAt(scanPos);

        final String userTagStr = String.format("[taguid=%1$s]%2$s[/taguid] ", $userTag.getUid(), $userTag.getName());
        temp.insert(scanPos, String.format("[taguid=%1$s]%2$s[/taguid] ", $userTag.getUid(), $userTag.getName()));

        getPostDraft().setContent(temp.toString());
        getPostDraft().setUserNameTags(tagList);

        loadPostDraftIntoViews($cursorStart+userTagStr.length());
    }

    /**
     * Starts the camera flow, subject to permissions and the attachment limit.
     */
    public void onEventMainThread(TriggerOpenCameraMsg $msg){
        // Clear sticky event
        EventBus.getDefault().removeStickyEvent($msg);
        if ($msg != null
                && this.getActivity() != null){
            gotoGetImageFromCamera();
        }
    }

    /**
     * A first Back press goes to the emoji keyboard, which decides whether it used it; repeats go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(final int $KeyCode, final KeyEvent $event) {
        if ($KeyCode == KeyEvent.KEYCODE_BACK && $event.getRepeatCount() == 0) {
            return keyboardView.onBackPressed();
        }
        return super.onKeyDown($KeyCode, $event);
    }

    /**
     * Saves the caret range so media added after another screen returns lands at the same place.
     */
    @Override
    public void onPause() {
        if (this.mEtContent != null){
            this.mCursorStart = this.mEtContent.getSelectionStart();
            this.mCursorEnd = this.mEtContent.getSelectionEnd();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For this request code the camera flow is tried again and the GPS tracker is marked to be
        // rebuilt.
        if (requestCode == 5) {
            processToOpenCamera();
            isLocationPermissionChanged = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves into the view-model bundle rather than the framework bundle. It refreshes the draft,
     * then stores it with the camera path, caret, image width, new-draft flag, camera counters and
     * last type id.
     */
    @Override
    public void onSaveInstanceState(final Bundle $outState){
        Bundle outState = this.getSavedBundleFromViewModel();
        if (outState == null){
            outState = new Bundle();
        }
        outState.putSerializable(BUNDLE_KEY_POST_DRAFT, this.updatePostDraft());
        outState.putString(BUNDLE_KEY_ATTACHMENT_CAMERA_OUTPUT, this.mAttachmentCameraOutput);
        outState.putInt(BUNDLE_KEY_CURSOR_START, mCursorStart);
        outState.putInt(BUNDLE_KEY_CURSOR_END, mCursorEnd);
        outState.putInt(BUNDLE_KEY_MAX_PIC_WIDTH_FOR_DISPLAY, mMaxPicWidth);
        outState.putBoolean(BUNDLE_KEY_IS_POST_DRAFT, this.isNewDraft);
        outState.putInt(BUNDLE_KEY_IMG_BY_CAMERA, imgByCamera);
        outState.putInt(BUNDLE_KEY_VIDEO_BY_CAMERA, videoByCamera);
        outState.putString(BUNDLE_KEY_LAST_TYPE_ID, this.mLastTypeId);

        this.saveBundleViewModel(outState);
        super.onSaveInstanceState($outState);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Sticky registration delivers messages posted while the fragment was stopped, such as
        // camera or picker results; each handler removes its event so it is not delivered again.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * To drag and drop
     * @param viewHolder
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        this.mPollingOptionItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Paired with onStart, so events sent while another screen is in front wait as sticky events.
     */
    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Sets everything up. It sizes the form; reads forum, thread, action and reply from the
     * arguments; loads or restores the draft; binds views and watchers; mounts the emoji keyboard
     * and its media buttons; sets up the poll and location controls; and colours the status bar.
     */
    @Override
    public void onViewCreated(final View $view, final Bundle $savedInstanceState) {
        super.onViewCreated($view, $savedInstanceState);

        this.initInputFormWidth();
        this.mActivity = this.getActivity();

        if (this.getArguments() != null){
            String fid = this.getArguments().getString(BUNDLE_KEY_FID);
            // The discuss app with no forum id falls back to the first forum allowed for new
            // threads, or else a fixed id.
            if (AppUtil.isDiscussApp() && !AppUtil.isValidStr(fid)) {
                List<String> validFids = ForumsManager.getThreadCreatedFids();
                if (!validFids.isEmpty()) {
                    fid = validFids.get(0);
                } else {
                    fid = "62";
                }

            }
            this.setFid(fid);
            this.setTid(this.getArguments().getString(BUNDLE_KEY_TID));
            this.setPostAction(this.getArguments().getInt(BUNDLE_KEY_POST_ACTION));
            TUtil.log(">>> init fid: "+this.getArguments().getString(BUNDLE_KEY_FID));
            this.repliedMsg = this.getArguments().getString(BUNDLE_KEY_REPLY_MSG);

            if (this.getArguments().getSerializable(BUNDLE_KEY_REPLY_USER_TAGS) != null) {
                this.repliedUserTags = (ArrayList<TUserNameTag>) this.getArguments()
                        .getSerializable(BUNDLE_KEY_REPLY_USER_TAGS);
            }
        }

        // The new-draft flag is set here only on first creation; after recreation it comes from
        // the saved bundle in restoreStates.
        PostDraft loadDraft = this.loadDraft();
        if ($savedInstanceState == null) {
            this.setNewDraft(loadDraft == null);
        }
        if (loadDraft == null){
            loadDraft = new PostDraft();
        } else {
            // A stored draft triggers the restore snackbar unless this is a reply with preset
            // text.
            shouldShowPostDraftSnackbar = !AppUtil.isValidStr(repliedMsg);
        }
        this.setPostDraft(loadDraft);

        // The saved bundle is applied after the stored draft, so a draft saved with the instance
        // state replaces the one from loadDraft. restorePostDraftContent then copies its ids,
        // attachments and poll data into fields.
        this.initBundleViewModel(this);
        this.restoreStates(this.getSavedBundleFromViewModel());
        this.restorePostDraftContent(this.mPostDraft);

        this.mEditPhoto = $view.findViewById(R.id.editphoto);
        this.mEditPhoto.setOnClickListener(editPhotoOnClickListener);

        this.mWrapperInput = ($view.findViewById(R.id.wrapperInput));
        this.mWrapperForm = $view.findViewById(R.id.wrapperForm);
        this.mHeaderOffset = $view.findViewById(R.id.headerOffset);
        this.mFooterKeyboardViewContainer = ($view.findViewById(R.id.emoKeyboardContainer));

        this.cpvForumPicker = $view.findViewById(R.id.cpvForumPicker);
        this.cpvTitle = $view.findViewById(R.id.cpvTitle);
        this.cpvThreadType = $view.findViewById(R.id.cpvThreadType);
        this.cpvContent = $view.findViewById(R.id.cpvContent);
        this.cpvPolling = $view.findViewById(R.id.cpvPolling);
        this.cpvPrice = $view.findViewById(R.id.cpvPrice);
        this.cpvTradeType = $view.findViewById(R.id.cpvTradeType);
        this.cpvNewsUrl = $view.findViewById(R.id.cpvNewsUrl);

        this.mEtTitle = $view.findViewById(R.id.etTitle);
        this.mEtTitle.addTextChangedListener(mPostTitleTextWatcher);

        this.mEtContent = $view.findViewById(R.id.etContent);
        this.setMaxPicWidthForDisplay();

        this.mTvErrContent = $view.findViewById(R.id.tvErrContent);
        this.mTvErrTitle = $view.findViewById(R.id.tvErrTitle);
        this.mTvErrPrice = $view.findViewById(R.id.tvErrPrice);
        this.mTvErrType = $view.findViewById(R.id.tvErrType);
        this.mTvErrPollOpt = $view.findViewById(R.id.tvErrPollOpt);
        this.mTvErrUrl = $view.findViewById(R.id.tvErrUrl);
        this.mTvErrForumPicker = $view.findViewById(R.id.tvErrForumPicker);

        // The content watcher also fires later, when loadPostDraftIntoViews fills the editor in
        // onViewStateRestored.
        this.mEtContent.addTextChangedListener(new PostContentTextWatcher(this.mEtContent));

        // Focus shows the emoji keyboard container in system-keyboard mode. Losing focus hides it
        // unless GIF search is open, then refreshes the draft and runs the step checks.
        this.mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(final View $v, final boolean $hasFocus){
                Log.w(TAG, String.format(
                        "ViewCache mEtContent OnFocusChangeListener hasFocus: %s, isAndroidKeyboardShowing: %s",
                        $hasFocus,
                        (keyboardView != null)
                                ? Boolean.valueOf(keyboardView.isAndroidKeyboardShowing())
                                : "NULL"
                ));

                if ($hasFocus){
                    if (keyboardView != null) {
                        keyboardView.setVisibility(View.VISIBLE);
                        keyboardView.switchToAndroidKeyboard();
                    }
                }
                else {
                    if (keyboardView != null) {
                        if (!keyboardView.isGIfSearchLayerShowing()) {
                            keyboardView.setVisibility(View.GONE);
                        }
                    }
                    updatePostDraft();
                    checkPostCreateSteps();
                }
            }
        });

        this.mEtPrice = ($view.findViewById(R.id.etPrice));
        // Price allows at most 10 characters, with the decimal rules of PriceFormatInputFilter(1,
        // 10).
        this.mEtPrice.setFilters(new InputFilter[]{ new PriceFormatInputFilter(1, 10) });
        this.mEtPrice.addTextChangedListener(mSecondHandPriceTextWatcher);

        this.mEtRemark = ($view.findViewById(R.id.etRemark));
        this.mEtNewsUrl = ($view.findViewById(R.id.etNewsUrl));
        this.mEtNewsUrlDelBtn = ($view.findViewById(R.id.etNewsUrlDelBtn));

        this.mWrapperNewsContent = $view.findViewById(R.id.wrapperNewsContent);
        this.mEtNewsContent = $view.findViewById(R.id.etNewsContent);

        this.mWrapperThreadTypeTag = $view.findViewById(R.id.wrapperThreadTypeTag);

        this.mTvForumPicker = $view.findViewById(R.id.tvForumPicker);
        this.mTvThreadType = $view.findViewById(R.id.tvThreadType);
        this.mWrapperThreadType = $view.findViewById(R.id.wrapperThreadType);
        this.mWrapperThreadTypeIndicator = $view.findViewById(R.id.wrapperThreadTypeIndicator);
        this.mWrapperPrice = $view.findViewById(R.id.wrapperPrice);
        this.mWrapperCreatePolling = $view.findViewById(R.id.wrapperCreatePolling);
        this.mWrapperTradeType = $view.findViewById(R.id.wrapperTradeType);
        this.mWrapperRemark = $view.findViewById(R.id.wrapperRemark);
        this.mTvTradeType = $view.findViewById(R.id.tvTradeType);
        this.mTvDollarSign = ($view.findViewById(R.id.tvDollarSign));

        this.mWrapperSecondhand = $view.findViewById(R.id.wrapperSecondhand);
        this.mWrapperSecondhandIndicator = $view.findViewById(R.id.wrapperSecondhandIndicator);
        this.mWrapperNewsSection = $view.findViewById(R.id.wrapperNewsSection);
        this.mWrapperNewsSectionIndicator = $view.findViewById(R.id.wrapperNewsSectionIndicator);
        this.mWrapperNewsContentIndicator = $view.findViewById(R.id.wrapperNewsContentIndicator);

        this.mCbNotification = $view.findViewById(R.id.cbNotification);
        this.mCbNotification.setChecked(this.mPostDraft.isNotification());

        this.mTvThreadRule = $view.findViewById(R.id.tvThreadRule);
        this.mTvThreadCredits = $view.findViewById(R.id.tvThreadCredits);
        this.setupThreadRuleView();
        // After a paste: on the new-thread form the editor is reloaded from the draft, and with
        // user tagging the tags are parsed again from the text. On that form in the build where
        // isUwantsApp is true, attachment rights are checked, and allowed users get link previews
        // fetched.
        this.mEtContent.setOnPasteListener(new NeoEditText_SimpleWebView.OnPasteListener(){
            @Override
            public void onPaste(){
                mEtContent.getSelectionStart();
                TUtil.log(TAG, "setOnPasteListener ");
                if (getString(R.string.xd_ga_newThreadForm).equals(PostReactBaseFragment.this.getScreenName())) {
                    PostReactBaseFragment.this.updatePostDraft();
                    PostReactBaseFragment.this.loadPostDraftIntoViews();
                }

                if (FeatureManager.shouldFeatureOn(getActivity(), "user_tag")) {
                    updatePostDraft();
                    updateUserTagToDraft(getPostDraft().getContent());
                    loadPostDraftIntoViews();
                }

                if(AppUtil.isUwantsApp() && getString(R.string.xd_ga_newThreadForm).equals(PostReactBaseFragment.this.getScreenName()) ){
                    getForumDetailsManager().
                            checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{ForumDetailsManager.PostType.Attachment},
                                    new ForumDetailsManager.OnCreatePostListener(){
                                        @Override
                                        public void onCreatePostAllowed(final TForum $forum,
                                                                        final ForumDetailsManager.PostType[] $toBePosted,
                                                                        final boolean $isOk){
                                            if ($isOk){
                                                fetchOGImg_addIntoView();
                                            }
                                            else {
                                                ForumUserRightManager.showUserRightDialog(PostReactBaseFragment.this.getActivity(),
                                                        PostReactBaseFragment.this.getFid(),
                                                        ForumUserRightManager.PermType.POST_ATTACH, PostReactBaseFragment.this.getTid());
                                            }
                                        }
                                    });
                }

            }
        });

        this.initEmoKeyboardView();

        // The camera, gallery and video buttons each log the tap and check attachment posting
        // rights before starting their flow; denied users get the rights dialog. Without forum
        // details, a tap only logs.
        final View v = keyboardView.getBtnCamera();
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                logGa("camera");
                if (getForumDetailsManager() != null){
                    getForumDetailsManager().
                            checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{
                                            ForumDetailsManager.PostType.Attachment},
                                    new ForumDetailsManager.OnCreatePostListener(){
                                        @Override
                                        public void onCreatePostAllowed(final TForum $forum,
                                                                        final ForumDetailsManager.PostType[] $toBePosted,
                                                                        final boolean $isOk){
                                            if ($isOk){
                                                gotoGetImageFromCamera();
                                            }
                                            else {
                                                ForumUserRightManager.showUserRightDialog(getActivity(), getFid(), ForumUserRightManager.PermType.POST_ATTACH, getTid());
                                            }
                                        }
                                    });
                }
            }
        });

        final View vAtt = keyboardView.getBtnAttach();
        vAtt.setVisibility(View.VISIBLE);
        vAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View $v) {

                logGa("gallery");
                if (getForumDetailsManager() != null){
                    getForumDetailsManager().
                            checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{
                                            ForumDetailsManager.PostType.Attachment},
                                    new ForumDetailsManager.OnCreatePostListener(){
                                        @Override
                                        public void onCreatePostAllowed(final TForum $forum,
                                                                        final ForumDetailsManager.PostType[] $toBePosted,
                                                                        final boolean $isOk){
                                            if ($isOk){
                                                gotoGetImageFromGallery();
                                            }
                                            else {
                                                ForumUserRightManager.showUserRightDialog(getActivity(), getFid(), ForumUserRightManager.PermType.POST_ATTACH, getTid());
                                            }
                                        }
                                    });
                }
            }
        });

        final View vVideoRec = keyboardView.getBtnVideoRec();
        // The video button appears only when video upload is enabled.
        if (QCloudVideoUploadManager.isFeatuerOn(this.getActivity())) {
            vVideoRec.setVisibility(View.VISIBLE);
            vVideoRec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View $v) {
                    logGa("video");
                    if (getForumDetailsManager() != null) {
                        getForumDetailsManager().
                                checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{
                                                ForumDetailsManager.PostType.Attachment},
                                        new ForumDetailsManager.OnCreatePostListener() {
                                            @Override
                                            public void onCreatePostAllowed(final TForum $forum,
                                                                            final ForumDetailsManager.PostType[] $toBePosted,
                                                                            final boolean $isOk) {
                                                if ($isOk) {
                                                    gotoGetVideoFromCamera();
                                                } else {
                                                    ForumUserRightManager.showUserRightDialog(getActivity(), getFid(), ForumUserRightManager.PermType.POST_ATTACH, getTid());
                                                }
                                            }
                                        });
                    }
                }
            });
        } else {
            vVideoRec.setVisibility(View.GONE);
        }
        this.mWrapperPollingOptions = $view.findViewById(R.id.wrapperPollingOptions);
        this.rvPollingOptions = $view.findViewById(R.id.rvPollingOptions);

        this.mCbPolling = $view.findViewById(R.id.cbPolling);
        this.mCbPolling.setChecked(this.mIsPollingEnabled);

        this.mCbPollingMultiple = $view.findViewById(R.id.cbPollingMultiple);
        this.mCbPollingMultiple.setChecked(this.mPostDraft.isPollingMultiple());

        this.mCbPollingVisible = $view.findViewById(R.id.cbPollingVisible);
        this.mCbPollingVisible.setChecked(this.mPostDraft.isPollingVisible());

        this.mEtPollingMultiple = $view.findViewById(R.id.etPollingMultiple);
        this.mEtPollingMultiple.addTextChangedListener(mPollingMultipleTextWatcher);

        this.mEtPollingExpriyDate = $view.findViewById(R.id.etPollingExpriyDate);
        this.mTvPollingExpriyDate = $view.findViewById(R.id.tvPollingExpriyDate);
        final int defaultExpiryDay = this.getDefaultPollingExpiryDay();
        // A stored expiry of zero or more is kept; a negative one uses the default.
        final int latestExpiryDay =
                this.mPostDraft != null && this.mPostDraft.getPollingExpriyDay() >= 0
                        ? this.mPostDraft.getPollingExpriyDay()
                        : defaultExpiryDay;
        this.mEtPollingExpriyDate.setText(String.valueOf(latestExpiryDay));
        this.mEtPollingExpriyDate.addTextChangedListener(mPollingExpriyDateTextWatcher);

        this.mBtnAddPollingOption = $view.findViewById(R.id.btnAddPollingOption);
        this.mBtnAddPollingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View $view) {
                if (mPollingOptionListAdapter != null) {
                    mPollingOptionListAdapter.addPollingOption(null);
                }
            }
        });

        this.uploadManager = new QCloudVideoUploadManager(this.getContext());
        PhotoEditManager.getInstance(mActivity).setFid(getFid());

        tvLocationSwitchOn = $view.findViewById(R.id.tvLocationSwitchOn);
        tvLocationSwitchOff = $view.findViewById(R.id.tvLocationSwitchOff);
        appToolbar = $view.findViewById(R.id.app_toolbar);

        wrapperLocation = $view.findViewById(R.id.wrapperLocation);
        if (wrapperLocation != null) {
            wrapperLocation.setVisibility(View.GONE);
        }
        // The draft's saved state sets the switch colours; the location row stays hidden unless
        // the feature is on.
        mLocationTagState = mPostDraft.getLocationTagState();

        handleLocationBtnUI();
        tvLocationSwitchOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickOnLocationOnOffSelector(true);
            }
        });

        tvLocationSwitchOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickOnLocationOnOffSelector(false);
            }
        });

        final Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getColor(R.color.create_thread_header));
    }

    /**
     * Reloads the draft into the editor once view state is in, then restores the caret, image
     * width and camera counters from the bundle.
     */
    @Override
    public void onViewStateRestored(final Bundle $savedInstanceState){
        Objects.toString($savedInstanceState);
        super.onViewStateRestored($savedInstanceState);

        this.loadPostDraftIntoViews();
        restoreEtContentSelection($savedInstanceState);
    }

    /**
     * Caret values are applied only when both lie within the content; 5 and 8 in a 6-character
     * text are skipped.
     */
    private void restoreEtContentSelection(@Nullable final Bundle $bundle){
        if (this.mEtContent == null){
            this.mEtContent = getView().findViewById(R.id.etContent);
        }

        if (this.mEtContent != null
                && $bundle != null){
            if ($bundle.containsKey(BUNDLE_KEY_CURSOR_START)
                    && $bundle.containsKey(BUNDLE_KEY_CURSOR_END)){
                final int contentLen = this.mEtContent.getText().length();
                this.mCursorStart = $bundle.getInt(BUNDLE_KEY_CURSOR_START);
                this.mCursorEnd = $bundle.getInt(BUNDLE_KEY_CURSOR_END);
                if (this.mCursorStart >= 0
                        && this.mCursorEnd >= 0
                        && this.mCursorStart <= contentLen
                        && this.mCursorEnd <= contentLen) {
                    this.mEtContent.setSelection(this.mCursorStart, this.mCursorEnd);
                }
            }
            if ($bundle.containsKey(BUNDLE_KEY_MAX_PIC_WIDTH_FOR_DISPLAY)) {
                this.mMaxPicWidth = $bundle.getInt(BUNDLE_KEY_MAX_PIC_WIDTH_FOR_DISPLAY);
                this.mEtContent.setMaxPicWidth(mMaxPicWidth);
            }

            if ($bundle.containsKey(BUNDLE_KEY_IMG_BY_CAMERA)) {
                this.imgByCamera = $bundle.getInt(BUNDLE_KEY_IMG_BY_CAMERA);
            }

            if ($bundle.containsKey(BUNDLE_KEY_VIDEO_BY_CAMERA)) {
                this.videoByCamera = $bundle.getInt(BUNDLE_KEY_VIDEO_BY_CAMERA);
            }
        }
    }

    /**
     * Applies the caret saved in onPause again when both ends are set.
     */
    private void restoreEtContentSelection(){
        TUtil.log(TAG, "restoreEtContentSelection cursor start "
                + this.mCursorStart
                + " , end "
                + this.mCursorEnd + " ");
        if (this.mEtContent != null){
            if (this.mCursorStart >= 0
                    && this.mCursorEnd >= 0) {
                this.mEtContent.setSelection(this.mCursorStart, this.mCursorEnd);
            }
        }
    }

    /**
     * Shows On or Off as active. The active side gets an orange fill and white text; the other
     * gets a white outline and orange text.
     */
    public void handleLocationBtnUI(final boolean $onOff) {
        if (tvLocationSwitchOn != null) {
            tvLocationSwitchOn.setBackground(getActivity().getResources()
                    .getDrawable($onOff ? R.drawable.bg_rectangle_orange : R.drawable.bg_rectangle_white_stroke_oranage));
            tvLocationSwitchOn.setTextColor(getActivity().getResources()
                    .getColor($onOff ? R.color.white : R.color.app_orange));
        }

        if (tvLocationSwitchOff != null) {
            tvLocationSwitchOff.setBackground(getActivity().getResources()
                    .getDrawable(!$onOff ? R.drawable.bg_rectangle_orange : R.drawable.bg_rectangle_white_stroke_oranage));
            tvLocationSwitchOff.setTextColor(getActivity().getResources()
                    .getColor(!$onOff ? R.color.white :  R.color.app_orange));
        }
    }

    /**
     * Logs the tap and ignores a tap on the side that is already fully active. Otherwise it
     * repaints, sets the global state, and updates every location tag in the editor.
     */
    private void handleClickOnLocationOnOffSelector(final boolean $onOff){
        GAHelper.log_switch_all_image_location(getActivity(), getScreenName(), $onOff ? "y" : "n");
        if (($onOff && mLocationTagState == LocationTagState.ALL_ON)){
            return;
        }
        if ((!$onOff && mLocationTagState == LocationTagState.ALL_OFF)){
            return;
        }

        handleLocationBtnUI($onOff);
        mLocationTagState = $onOff ? LocationTagState.ALL_ON : LocationTagState.ALL_OFF;
        // Swap editable to show/hide all location related attachment
        mEtContent.updateAttchmentLocationOnOff($onOff);
    }

    /**
     * Flips one image's tag, which turns an all-on or all-off state into the mixed one, then
     * updates that image in the editor.
     */
    private void onOffLocationTag(final TAttachment $attach, final boolean $isLocalAttach) {
        if ($attach == null) return;

        boolean $onOff = !$attach.isShowLocation();
        GAHelper.log_switch_single_image_location(getActivity(), getScreenName(), $onOff ? "y" : "n", !$isLocalAttach ? "y" : "n");

        locationTagSelectorUISwitching($onOff);
        $attach.setShowLocation($onOff);
        mEtContent.updateAttchmentLocationOnOff($attach);
    }

    /**
     * From ALL_ON, hiding one image takes the active look off On and gives NO_ACTION, while
     * showing one keeps ALL_ON. From ALL_OFF it is the reverse. NO_ACTION is left as it is.
     */
    private void locationTagSelectorUISwitching(final boolean $onOff){
        if (tvLocationSwitchOn == null || tvLocationSwitchOff == null){
            return;
        }

        if (mLocationTagState == LocationTagState.ALL_ON) {
            tvLocationSwitchOn.setBackground(getActivity().getResources()
                    .getDrawable($onOff ? R.drawable.bg_rectangle_orange : R.drawable.bg_rectangle_white_stroke_oranage));
            tvLocationSwitchOn.setTextColor(getActivity().getResources()
                    .getColor($onOff ? R.color.white : R.color.app_orange));
            mLocationTagState = $onOff ? LocationTagState.ALL_ON : LocationTagState.NO_ACTION;
        } else if (mLocationTagState == LocationTagState.ALL_OFF) {
            tvLocationSwitchOff.setBackground(getActivity().getResources()
                    .getDrawable($onOff ? R.drawable.bg_rectangle_white_stroke_oranage : R.drawable.bg_rectangle_orange));
            tvLocationSwitchOff.setTextColor(getActivity().getResources()
                    .getColor($onOff ? R.color.app_orange : R.color.white));
            mLocationTagState = $onOff ? LocationTagState.NO_ACTION : LocationTagState.ALL_OFF;
        }
    }

    public int getPostAction() {
        return postAction;
    }

    public String getFid(){
        return this.mFid;
    }

    public String getTypeId() {
        return this.mTypeId;
    }

    public String getTid(){
        return this.tid;
    }

    public void setPostDraft(final PostDraft $pd){
        this.mPostDraft = $pd;
    }

    public void setPostAction(final int $action) {
        this.postAction = $action;
    }

    public ArrayList<TOGImage> getmOGImgAttachments(){
        return this.mOGImgAttachments;
    }

    public void setmOGImgAttachments(final ArrayList<TOGImage> $ogImgList){
        this.mOGImgAttachments = $ogImgList;
    }

    public void setRemoteAttachments(final ArrayList<TAttachment> $atta){
        this.mRemoteAttachments = $atta;
    }

    public ArrayList<TAttachment> getVideoAttachments(){
        return this.mVideoAttachments;
    }

    public void setVideoAttachments(final ArrayList<TAttachment> $atta){
        this.mVideoAttachments =  $atta;
    }

    public void setTid(final String $tid){
        this.tid = $tid;
    }

    public void setTypeId(final String $typeId) {
        this.mTypeId = $typeId;
    }

    public void setTypeIds(final List<String> $typeIds) {
        this.mTypeIds = $typeIds;
    }

    public List<String> getTypeIds() {
        return this.mTypeIds;
    }

    public String getTradeTypeId(){
        return this.mTradeTypeId;
    }

    public void setTradeTypeId(final String $tradeTypeId){
        this.mTradeTypeId = $tradeTypeId;
    }

    public void setFid(final String $fid){
        this.mFid = $fid;
    }

    public PostDraft getPostDraft(){
        return this.mPostDraft;
    }

    /**
     * Counts [ogimg]...[/ogimg] pairs in the editor text. DOTALL lets the URL span newlines, and
     * an empty pair is not counted.
     */
    private int getOGAImageTagCount() {
        int count = 0;
        if (this.mEtContent != null) {
            String etContentString = this.mEtContent.getEditableText().toString();
            Pattern ogimage = Pattern.compile("\\[ogimg\\](.+?)\\[/ogimg\\]", Pattern.DOTALL);
            Matcher matcher = ogimage.matcher(etContentString);

            while (matcher.find()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fetches page metadata for url_OG_feed as it stands when the runnable runs, under a wait
     * dialog, then hands the result to readyToFetchOGImage.
     */
    private final Runnable mOGImageRunnable = new Runnable() {
        @Override
        public void run() {
            if(getActivity() == null){
                return;
            }

            final String url = url_OG_feed;
            AppUtil.showWaitDialog(getActivity());

            SeoMetadataTemplateView.parseMetadataByURL(url, new SeoMetadataTemplateView.OnMetaDataParseListener(){
                @Override
                public void OnMetaDataParsed(SeoMetadataTemplateView.SeoMetaData seoMetaData){
                    AppUtil.closeWaitDialog();
                    readyToFetchOGImage(seoMetaData, url);
                }
            });
        }
    };

    /**
     * Adds a preview. A null draft list becomes a new list with the item; an existing list has its
     * last entry replaced, and an item already present stops here. An [ogimg] tag is then placed
     * after the link: a [url]-wrapped link is replaced by itself plus the tag, a bare link by the
     * wrapped link plus the tag, and otherwise the tag is appended.
     */
    public void loadOGImageIntoViews(final @NonNull SeoMetadataTemplateView.SeoMetaData $metaData, final String $url){
        if ($metaData != null) {
            final String content = $metaData.imageUrl;

            this.updatePostDraft();
            ArrayList<TOGImage> metaDatas = this.getPostDraft().getOgImgList();
            final TOGImage ogImgItem = new TOGImage($url, content);
            if (metaDatas != null){
                if (metaDatas.contains(ogImgItem)){
                    return;
                }
                metaDatas.set(metaDatas.size()-1, ogImgItem);
            }
            else {
                metaDatas = new ArrayList<TOGImage>();
                metaDatas.add(ogImgItem);
            }

            StringBuilder appendMetaStr = new StringBuilder();

            String urlStrToBeReplace = ""+$url;
            final String urlBBCode = "[url]" + $url + "[/url]";
            String postContent = getPostDraft().getContent();
            if (postContent.contains(urlBBCode)){
                urlStrToBeReplace = urlBBCode;
            }
            else if (!postContent.contains(urlStrToBeReplace)){
                urlStrToBeReplace = null;
            }

            if (AppUtil.isValidStr(content)){
                String tag = "\n[ogimg]" + content + "[/ogimg]\n\n";
                if (urlStrToBeReplace == null){
                    postContent = String.format("%1$s%2$s", postContent, tag);
                } else {
                    postContent = this.getPostDraft().getContent().replace(urlStrToBeReplace, String.format("%1$s%2$s", urlBBCode, tag));
                }
            }

            appendMetaStr.append(postContent);
            this.getPostDraft().setContent(appendMetaStr.toString());
            this.getPostDraft().setOgImgList(metaDatas);
            this.loadPostDraftIntoViews();
        }
    }

    /**
     * Null metadata only logs.
     */
    public void readyToFetchOGImage(SeoMetadataTemplateView.SeoMetaData $metaData, String $source){
        if ($metaData != null){
            loadOGImageIntoViews($metaData, $source);
        }
        else {
            TUtil.logError(TAG,
                    "readyToFetchOGImage() Failed to load the content from " + this.getPostDraft().getUrl());
        }
    }

    /**
     * Counts [taguid=digits]name[/taguid] tags; the name may not contain a closing tag, and the id
     * may be empty.
     */
    public static int getNumOfUserTag(final String $contentStr) {
        if (!AppUtil.isValidStr($contentStr)) {
            return 0;
        }
        int count = 0;
        final String BBCODE_USER_TAG = "\\[taguid=([0-9]*)]((?:(?!\\[\\/taguid\\]).)*)\\[\\/taguid]";

        Matcher m = Pattern.compile(BBCODE_USER_TAG).matcher($contentStr);
        while (m.find()) {
            count++;
        }

        return count;
    }

    /**
     * Parses each tag into uid and name and skips ones with an empty id; "[taguid=12]Ann[/taguid]"
     * gives (12, Ann).
     */
    public static ArrayList<TUserNameTag> getUserTagListFromContent(final String $contentStr){
        ArrayList<TUserNameTag> userTagList = new ArrayList<TUserNameTag>();
        if (!AppUtil.isValidStr($contentStr)){
            return userTagList;
        }

        final String BBCODE_USER_TAG = "\\[taguid=([0-9]*)]((?:(?!\\[\\/taguid\\]).)*)\\[\\/taguid]";

        Matcher m = Pattern.compile(BBCODE_USER_TAG).matcher($contentStr);
        while (m.find()) {
            if (m.groupCount() == 2 && AppUtil.isValidStr(m.group(1))){
                userTagList.add(new TUserNameTag(m.group(1), m.group(2)));
            }
        }

        return userTagList;
    }

    /**
     * Replaces the draft's tag list with the tags parsed from the text.
     */
    public void updateUserTagToDraft(String text){
        getPostDraft().setUserNameTags(getUserTagListFromContent(text));
    }

    /**
     * Joins valid uids with commas, so [12, 34] gives "12,34"; a null or empty list gives null.
     */
    public static String getUserTagListIntoStrWithComma(ArrayList<TUserNameTag> userTagList){
        if (!AppUtil.isValidList(userTagList)){
            return null;
        }
        String newList = "";
        for (int i = 0; i < userTagList.size(); i++){
            TUserNameTag userTag = userTagList.get(i);
            if (userTag != null && AppUtil.isValidStr(userTag.getUid())) {
                newList = new StringBuilder(newList).append(userTag.getUid()).toString();
                if (i != userTagList.size()-1) {
                    newList = newList + ",";
                }
            }
        }
        return newList;
    }

    private void logGa(String buttonType){
        this.logGa(buttonType,false);
    }

    /**
     * Maps the keyboard's screen key to a label for analytics, sending null for unknown keys.
     * Camera edits log an image edit; other taps log the keyboard button.
     */
    private void logGa(String buttonType, boolean fromCamera){
        if (keyboardView != null) {
            String fid = keyboardView.getGaKeyboardButton().getFid();
            String gid = ForumsManager.getGidByFid(fid);
            String fid_name = ForumsManager.getFidName(fid);
            String gid_name = ForumsManager.getGidLongName(gid);
            String ga_from;
            switch (keyboardView.getGaKeyboardButton().getGa_from()) {
                case "reply_thread_form":
                    ga_from = "Reply Thread Form";
                    break;
                case "quote_post_form":
                    ga_from = "Quote Post Form";
                    break;
                case "new_thread_form":
                    ga_from = "New Thread Form";
                    break;
                case "edit_post_form":
                    ga_from = "Edit Post Form";
                    break;
                default:
                    ga_from = null;
                    break;
            }
            if (fromCamera) {
                GAHelper.log_clicks_on_edit_image(
                        this.getActivity(),
                        ga_from,
                        gid + gid_name,
                        fid + fid_name,
                        "camera"
                );

            } else {
                GAHelper.log_click_on_keyboard_btn_event(this.getActivity(),
                        ga_from,
                        buttonType,
                        gid,
                        gid_name,
                        fid,
                        fid_name,
                        keyboardView.getGaKeyboardButton().getGa_from()
                );
            }
        }
    }

    /**
     * Outside the discuss app, an empty post gets a newline with the caret at its end before media
     * is inserted.
     */
    private void insertNewLine_ifNoContent_beforeNewAttach(){
        if(AppUtil.isDiscussApp()){
            return;
        }
        if(getPostDraft() != null ){
            if( getPostDraft().getContent().isEmpty()) {
                this.mEtContent.loadData("\n");
                if (mEtContent.getText().length() > 0) {
                    mEtContent.setSelection(mEtContent.getText().length());
                }
            }
        }
    }

    /**
     * Remote attachments minus deleted ids, so 5 remote with 2 deleted gives 3. With no remote
     * attachments it is 0, whatever was deleted.
     */
    public int getActualRemoteAttachmentSize() {
        final int postDraftDeleteAidCount = (this.mPostDraft != null && AppUtil.isValidList(this.mPostDraft.getDeleteAids()))
                ? this.mPostDraft.getDeleteAids().size()
                : 0;
        final int remoteAttachmentsSize = AppUtil.isValidList(mRemoteAttachments)
                ? mRemoteAttachments.size()
                : 0;
        final int remoteAttachmentActualSize = remoteAttachmentsSize > 0
                ? remoteAttachmentsSize - postDraftDeleteAidCount
                : 0;
        TUtil.log(TAG,
                "getActualRemoteAttachmentSize remoteAttachmentsSize: " + remoteAttachmentsSize
                        + ", deleted: " + postDraftDeleteAidCount
                        + ", return: " + remoteAttachmentActualSize);
        return remoteAttachmentActualSize;
    }

    /**
     * Counts video attachments whose path equals the file URL of a cached camera video; the break
     * makes each attachment count once.
     */
    public int getNumOfVideoTookFromCamera() {
        int result = 0;
        PostDraft postDraft = getPostDraft();
        if (postDraft != null) {
            final ArrayList<TAttachment> posts = getPostDraft().getVideoAttachments();
            final ArrayList<TVideoFileInfo> infos = getPostDraft().getCachedVideoFileInfos();
            if (posts != null) {
                for (TAttachment post : posts) {
                    if (infos != null && post != null && AppUtil.isValidStr(post.getVideoAttachVideoPath())) {
                        for (TVideoFileInfo info : infos) {
                            if (info != null && info.isFromCamera() && post.getVideoAttachVideoPath().equals(info.getFileURL())) {
                                ++result;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public String getGa_from() {
        return ga_from;
    }

    public void setGa_from(String ga_from) {
        this.ga_from = ga_from;
    }

    /**
     * Passes analytics info to the keyboard once it exists.
     */
    public void setGaInfo(EmoKeyboardView.GaKeyboardButton $gaKeyboard) {
        if (this.keyboardView != null) {
            this.keyboardView.setGaKeyboardButton($gaKeyboard);
        }
    }

    /**
     * Opens the editor on the local attachment at index mPostAttachments.size() − 1, the newest
     * one, so the 4th when there are 4.
     */
    private void goToPhotoEditor(){
        Intent intent =  new Intent(getActivity(), AttachPicEditActivity.class);
        intent.putExtra(BUNDLE_KEY_EDIT_ATTACH, (Serializable) mPostDraft.getLocalAttachments().get(mPostAttachments.size() - 1));
        NaviManager.startActivity(getActivity(), intent);
        this.logGa("", true);
    }

    /**
     * Inserts the image URL at the caret and refreshes the draft.
     */
    public void onEventMainThread(final AddUrlImageAttachmentEvent $event){
        TUtil.log(TAG, "onEventMainThread(AddUrlImageAttachmentEvent)");
        if ($event != null){
            setMaxPicWidthForDisplay();
            this.mEtContent.addUrlImgAttachment($event.imgUrl, false);
            updatePostDraft();
        }
    }


    /**
     * Scans the editor for non-image web URLs and records each one, queuing the new ones for
     * preview. Each queue cancels the previous post, so one call fetches only the last new URL
     * found. Nothing happens at the attachment limit.
     */
    private void fetchOGImg_addIntoView() {
        this.setmOGImgAttachments(this.getPostDraft().getOgImgList());
        if (!isAddingAttachmentAllowed()) {
            return;
        }
        final Pattern urlPattern = Patterns.WEB_URL;
        String content = TUtil.Null2Str(this.mEtContent.getText().toString());
        Matcher m = urlPattern.matcher(content);
        while (m.find()) {
            if (!AppUtil.isImageUrl(m.group())) {
                boolean isFetched = false;
                for(TOGImage url: this.getmOGImgAttachments()){
                    if (url.getUrl().equals(m.group())){
                        isFetched = true;
                        break;
                    }
                }
                this.getmOGImgAttachments().add(new TOGImage(m.group(),""));
                if (this.getmOGImgAttachments() == null
                        || isFetched
                        || this.mEtContent == null){
                    continue;
                }
                // Start fetching the OG image of this URL
                url_OG_feed = m.group();
                this.mEtContent.removeCallbacks(mOGImageRunnable);
                this.mEtContent.post(mOGImageRunnable);
            }
        }
    }

    /**
     * Copies draft values into fields: the forum and type ids when present, the id counter, local
     * attachments, poll state and limit, and an adapter for stored options.
     */
    private void restorePostDraftContent(final PostDraft $postDraft){
        if ($postDraft != null){
            this.setPostDraft($postDraft);

            if ($postDraft.getFid() != null) {
                this.setFid($postDraft.getFid());
                TUtil.log(">>> from draft fid: " + $postDraft.getFid());
            }

            if ($postDraft.getTypeId() != null) {
                this.setTypeId($postDraft.getTypeId());
                this.mLastTypeId = $postDraft.getTypeId();
            }

            if ($postDraft.getTypeIds() != null) {
                this.setTypeIds($postDraft.getTypeIds());
            }


            // Taken straight from the draft, so new local ids continue after the stored ones.
            this.mLocalIdCounter = $postDraft.getLocalIdCounter();

            if ($postDraft.getLocalAttachments() != null){
                final ArrayList<TAttachment> tempAttachments = $postDraft.getLocalAttachments();
                if (tempAttachments != null && tempAttachments.size() > 0) {
                    this.mPostAttachments.addAll(tempAttachments);
                }
            }

            this.setIsPollingEnabled($postDraft.isPollingEnabled());
            // Only a positive stored limit replaces the current one, so -1 stays until forum
            // details supply a value.
            if ($postDraft.getMaxPollingOptions() > 0){
                this.mMaxPollingOptions = $postDraft.getMaxPollingOptions();
            }
            if ($postDraft.getPollingOptions() != null){
                final ArrayList<String> pollingOptions = $postDraft.getPollingOptions();
                if (pollingOptions != null && pollingOptions.size() > 0) {
                    this.mPollingOptionListAdapter = new PollingOptionListAdapter(
                            this.getActivity(),
                            pollingOptions,
                            this.mMaxPollingOptions,
                            this);
                }
            }
        }
    }

    /**
     * Logs the edit and opens the photo editor for the given attachment, passing its path under
     * the key "PICPATH" and the attachment itself.
     */
    private void gotoPhotoeditor (final TAttachment $tAttachment) {
        if ($tAttachment == null) return;

        final String fid = this.getFid();
        final String gid = ForumsManager.getGidByFid(fid);
        final String fid_name = ForumsManager.getFidName(fid);
        final String gid_name = ForumsManager.getGidLongName(gid);
        String ga_from = PhotoEditManager.getInstance(getActivity()).getGaFrom();

        GAHelper.log_clicks_on_edit_image(getActivity(), ga_from, gid + gid_name, fid + fid_name, "text_editor");

        final Intent intent = new Intent();
        intent.setClass(this.getActivity(), AttachPicEditActivity.class);
        intent.putExtra("picPath".toUpperCase(), $tAttachment.getImagePath());
        intent.putExtra(BUNDLE_KEY_EDIT_ATTACH, $tAttachment);
        NaviManager.startActivity(this.getActivity(), intent);
    }

    /**
     * Debug-only dump of attachment paths.
     */
    private void printAttachments(){
        if (TUtil.isDebugging()){
            int i = 0;
            for (final TAttachment $attachment: this.getAttachments()){
                TUtil.logError(TAG, String.format("printAttachments() #%d:>%s", i++, $attachment.getImagePath()));
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static boolean handleEmoInputTouch(PostReactBaseFragment self, View $v, MotionEvent $event) {
        // Static entry point that forwards to the private touch handler of the given fragment.
        return self.handleEmoInputTouch($v, $event);
    }
}

/*
 * Shows a list of strings as clickable tags, each prefixed with "#", inside a FlowLayout inflated
 * from a layout resource. Clicks are reported to the Callbacks listener with the "#"-prefixed
 * text. setData stores the list and calls updateViews. updateViews empties the flow container,
 * builds one item view per non-null tag, and shows the container only when the list has entries.
 * The constructor runs updateViews while the list is still null, so the tags start out hidden.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;
import soldelia.ui.FlowLayout;

public class ThreadHashTagsView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }

    public interface Callbacks {
        void onTagItemClick(String tagString);
    }

    protected FlowLayout wrapperTags;

    private Callbacks mCallbacks;

    private ArrayList<String> tagsList;

    public ThreadHashTagsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getContext() != null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            View view = (ViewGroup) inflater.inflate(R.layout.view_thread_hashtags, null);

            // initViews
            wrapperTags = (FlowLayout) view.findViewById(R.id.wrapperTags);
            updateViews();
            addView(view);

            // The container itself does not take clicks; each tag item gets its own listener in
            // updateViews.
            setClickable(false);
        }
    }

    /**
     * Runs the tag through TUtil.Null2Str and prefixes "#", so "news" becomes "#news".
     */
    public static String getHashTag(String tagString) {
        return "#" + TUtil.Null2Str(tagString);
    }

    private List<String> getHashTags() {
        return tagsList;
    }

    /**
     * Nothing is reported when no Callbacks is set; the listener receives the "#"-prefixed form,
     * not the raw tag.
     */
    private void onTagClick(String tag, View view) {
        if (getContext() != null && mCallbacks != null)
            mCallbacks.onTagItemClick(getHashTag(tag));
    }

    /**
     * Returns null for a null tag or a missing context, so callers must check before adding the
     * view. The item is inflated with the application context and with no parent.
     */
    public View createHashTag(String tag) {
        if (getContext() != null && tag != null) {
            // 建立一個 hashtag 項目
            LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
            View operationView = inflater.inflate(R.layout.view_thread_hashtag_item, null);
            TextView txtV_option = operationView.findViewById(R.id.tvTag);
            txtV_option.setText(ThreadHashTagsView.getHashTag(tag));

            return operationView;
        }
        return null;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setData(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
        // A null or empty list is rebuilt too, so the previously shown tags are cleared and hidden.
        updateViews();
    }

    public void updateViews() {
        if (wrapperTags != null) {
            // The container is hidden and emptied first, so tags from an earlier list disappear
            // even when the new list is null or empty.
            wrapperTags.setVisibility(View.GONE);
            wrapperTags.removeAllViews();
            if (getHashTags() != null && getHashTags().size() > 0) {
                for (String tag : getHashTags()) {
                    if (tag != null) {
                        View view = createHashTag(tag);
                        if (view != null) {
                            // Each lambda captures its own tag, so a click reports the tag of the
                            // item that was tapped.
                            view.setOnClickListener(v -> onTagClick(tag, v));
                            wrapperTags.addView(view);
                        }
                    }
                }
                // The container is shown whenever the list has at least one entry, even if every
                // entry was null and no item was added.
                wrapperTags.setVisibility(View.VISIBLE);
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void handleTagClick(ThreadHashTagsView self, String tag, View view) {
        // Gives outside listener and runnable classes a way to reach the private click handler.
        self.onTagClick(tag, view);
    }
}

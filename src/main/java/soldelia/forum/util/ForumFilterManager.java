/*
 * Builds and shows the thread-list filter and sort pickers for one forum. The constructor fills
 * two option lists: fixed filter entries (a neutral entry first and an all-media label on
 * discuss-news forums, plus a discuss entry in the discuss app) and four fixed sort keys. It then
 * requests forum details and, when they arrive, appends one filter entry per thread type. A dialog
 * first resolves the caller's selected option against its list by value, highlights the row whose
 * display name matches, and hands the tapped entry back through the listener. Static helpers
 * decide whether neutral white-list mode applies from login state, a feature flag and the user's
 * default thread mode.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TTypes;
import soldelia.forum.util.user.UserManager;

import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class ForumFilterManager {

    private static final String TAG = "ForumFilterManager";
    private final Context mContext;
    /**
     * The "all" entry and the neutral entry both use FILTER_ALL as their value; they differ only
     * in display name and in the neutral entry's thread mode.
     */
    public static final String FILTER_ALL = "";
    public static final String FILTER_DIGEST = "digest";
    public static final String FILTER_POLL = "poll";
    public static final String FILTER_DISPLAYORDER = "displayorder";
    public static final String FILTER_DISCUSS = "discuss";
    public static final String FILTER_NEUTRAL = "neutral";
    /**
     * Filter entries in display order: the fixed entries come first and thread-type entries are
     * appended later, so the list is longer after the details request succeeds.
     */
    private final ArrayList<TForumFilterOption> mFilterOptions;
    /**
     * Sort entries keyed by lastpost, dateline, replies and views; this list is filled only in the
     * constructor.
     */
    private final ArrayList<TForumFilterOption> mOrderByOptions;

    public ForumFilterManager(Context context, String fid) {
        mContext = context;

        mFilterOptions = new ArrayList<>();
        int defaultTypeStringId = R.string.xd_threadList_filter_all;
        // On a discuss-news forum the order becomes neutral, all media, digest, top, poll; on
        // other forums it is all, digest, top, poll.
        if(AppUtil.isDiscussNewsFid(fid)) {
            TForumFilterOption neutralOption = new TForumFilterOption(
                    context.getString(R.string.xd_threadList_filter_neutral), ForumFilterManager.FILTER_ALL, false);
            neutralOption.setThreadMode(ForumFilterManager.FILTER_NEUTRAL);
            mFilterOptions.add(neutralOption);
            defaultTypeStringId = R.string.xd_threadList_filter_allmedia;
        }
        mFilterOptions.add(new TForumFilterOption(
                context.getString(defaultTypeStringId),
                ForumFilterManager.FILTER_ALL, false));
        mFilterOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_filter_digest),
                ForumFilterManager.FILTER_DIGEST, false));
        mFilterOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_filter_top),
                ForumFilterManager.FILTER_DISPLAYORDER, false));
        mFilterOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_filter_poll),
                ForumFilterManager.FILTER_POLL, false));
        // The discuss entry comes after the fixed entries and before any thread-type entries added
        // by the callback.
        if(AppUtil.isDiscussApp()) {
            mFilterOptions.add(new TForumFilterOption(
                    context.getString(R.string.xd_threadList_filter_discuss),
                    ForumFilterManager.FILTER_DISCUSS, false));
        }

        mOrderByOptions = new ArrayList<>();
        mOrderByOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_sort_reply_time), "lastpost", false));
        mOrderByOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_sort_post_time), "dateline", false));
        mOrderByOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_sort_reply_num), "replies", false));
        mOrderByOptions.add(new TForumFilterOption(
                context.getString(R.string.xd_threadList_sort_view_num), "views", false));

        // The callback appends to the list that getUpdatedFilterOption reads. Each filter dialog
        // shows a copy taken when it opens.
        // Entries are only ever added, never removed or reordered.
        ForumDetailsManager.newInstance(context, fid, new ForumDetailsManager.Callbacks() {
            @Override
            public void onInitDone(boolean isSuccess, TForum forumDetails, VolleyError error) {
                // Each thread type becomes a filter entry whose display name is the type's value
                // and whose option value is the type's id, with the third argument set to true,
                // unlike the fixed entries.
                if(isSuccess) {
                    if(forumDetails != null && forumDetails.getThreadType() != null) {
                        ArrayList<TTypes> threadTypes = new ArrayList<>();
                        threadTypes = forumDetails.getThreadType().getTypes();
                        if(threadTypes != null) {
                            for (int x=0; x<threadTypes.size(); x++) {
                                mFilterOptions.add(new TForumFilterOption(
                                        threadTypes.get(x).getValue(), threadTypes.get(x).getId(), true));
                            }
                        }
                    } else {
                        // A success without a thread-type object only logs, so the list keeps its
                        // fixed entries.
                        TUtil.logError("ForumFilterListener", "init data EMPTY!");
                    }
                } else if(error != null) {
                    // A failure that carries no VolleyError shows no dialog and leaves the list as
                    // it is.
                    AppUtil.showSimpleErrorDialog(context, error);
                }

            }
        });
    }

    /**
     * The option passed back is the list's own entry for the tapped row, not the selectedOption
     * the caller supplied.
     */
    public interface ForumFilterListener {
        void onSelectOption(TForumFilterOption option);
    }

    /**
     * Picks the filter list when fromFilter is true and the sort list otherwise, then resolves the
     * option by value. A thread-type id that matched nothing before the details arrived can
     * resolve to its entry afterwards.
     */
    public TForumFilterOption getUpdatedFilterOption(@NonNull TForumFilterOption option, boolean fromFilter) {
        List<TForumFilterOption> list = fromFilter ? mFilterOptions : mOrderByOptions;
        return checkIfUpdateSelectedFilterOptionIsNeeded(option, list);
    }

    /**
     * A snapshot keeps the rows and the click indices aligned even if the details callback appends
     * entries while the dialog is open.
     */
    public void showFilterDialog(final ForumFilterListener listener, TForumFilterOption selectedOption) {
        createListDialog(listener, selectedOption, new ArrayList<>(mFilterOptions),
                mContext.getString(R.string.xd_threadList_filterButtonTitle));
    }

    /**
     * The live list is passed because nothing changes it after the constructor.
     */
    public void showOrderByDialog(final ForumFilterListener listener, TForumFilterOption selectedOption) {
        createListDialog(listener, selectedOption, mOrderByOptions,
                mContext.getString(R.string.xd_threadList_sortButtonTitle));
    }

    /**
     * Returns true on a null context. Logged-in users, and guests with the flag on, get true for
     * any value except 1 (0 → true, 1 → false, 2 → true). Guests without the flag get true only
     * for values ≤ 0 (0 → true, 1 → false, 2 → false).
     */
    public static boolean isFilterNeutralWhiteListModeEnabled(Context context, String fid, int userDefaultThreadModeAll) {
        if(context == null) return true;

        // Guests without the feature flag use the white list unless they default to "all" mode.
        if(!UserManager.isLoggedIn() && !FeatureManager.shouldFeatureOn(context, "threadlist_save_threadmode_for_guest")) {
            LogStringHelpers.logErrorWithNumber("isFilterNeutralWhiteListModeEnabled() This feature is not supported. userDefaultThreadModeAll: ", userDefaultThreadModeAll, TAG);
            return userDefaultThreadModeAll <= 0;
        }
        // Only the value 1 turns white-list mode off on this path; negative values and values
        // above 1 leave it on.
        boolean isEnabled = userDefaultThreadModeAll != 1;
        boolean isTriggered = isEnabled;
        TUtil.log(TAG, TextHelpers.newBuilderConcat4(
                "isFilterNeutralWhiteListModeEnabled(", fid, ") userDefaultThreadModeAll:[", userDefaultThreadModeAll, "] >>> final_mode:[")
                .append(isEnabled ? 1 : 0).append("]; Is white list mode enabled: ").append(isTriggered).toString());
        return isTriggered;
    }

    /**
     * Returns false for every input without reading its parameters.
     */
    public static boolean isFilterNeutralWhiteListModeSettingInitialized(Context context, String fid) {
        return false;
    }

    /**
     * Returns early on a null context, an invalid fid, or a guest without the feature flag; only
     * the guest case logs.
     */
    public static void setFilterNeutralWhiteListModeEnabled(Context context, String fid, boolean enabled) {
        if(context == null || !AppUtil.isValidStr(fid)) return;

        if(!UserManager.isLoggedIn()
                && !FeatureManager.shouldFeatureOn(context, "threadlist_save_threadmode_for_guest")) {
            TUtil.logError(TAG, "setFilterNeutralWhiteListModeEnabled() This feature is not supported.");
            return;
        }
    }

    /**
     * Resolving first matters: an option that carries only a value has no display name to match,
     * so no row would be highlighted. The resource -1 is never used because getView inflates its
     * own layout. The click listener shares the same items list, so a tap index maps to the row
     * shown.
     */
    private void createListDialog(final ForumFilterListener listener, TForumFilterOption selectedOption, final List<TForumFilterOption> items, String title) {
        selectedOption = checkIfUpdateSelectedFilterOptionIsNeeded(selectedOption, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        OptionAdapter adapter = new OptionAdapter(mContext, -1, items);
        adapter.setSelection(getIndexOfOption(items, selectedOption));
        builder.setAdapter(adapter, new DialogButtonClickListener(listener, items));
        builder.show();
    }

    /**
     * With a null listener the tap only closes the dialog, since an AlertDialog closes its list
     * dialog when an item is clicked.
     */
    private static void handleDialogOptionSelected(ForumFilterListener listener, List<TForumFilterOption> items, DialogInterface dialog, int which) {
        if(listener != null) {
            listener.onSelectOption(items.get(which));
        }
    }

    /**
     * Matches by display name, not by value, so when names repeat the first row wins. Returns -1
     * when nothing matches or either argument is null, which leaves every row unhighlighted.
     */
    private int getIndexOfOption(final List<TForumFilterOption> optionList, final TForumFilterOption selectedOption) {
        if(optionList != null && selectedOption != null) {
            for(int i=0; i<optionList.size(); i++) {
                if(optionList.get(i).getDisplayName().equals(selectedOption.getDisplayName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Renders each option as its display name next to an icon tinted orange for the highlighted
     * row and transparent for the others.
     */
    public class OptionAdapter extends ArrayAdapter<TForumFilterOption> {

        /**
         * -1 means no row is highlighted, as happens when getIndexOfOption finds no match.
         */
        private int mSelection = -1;

        public class ViewHolder {
            IconView icon;
            TextView tvName;
        }

        public OptionAdapter(Context context, int resource, List<TForumFilterOption> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, which avoids calling
            // findViewById again for each row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_custom_filter, parent, false);
                holder = new ViewHolder();
                holder.icon = (IconView) convertView.findViewById(R.id.icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The name and the icon tint are set only when the name view exists, so a layout
            // without tvDisplayName leaves the row unfilled.
            if (holder.tvName != null) {
                holder.tvName.setText(
                    getItem(position).getDisplayName());
                holder.icon.updateIconColor(getContext(),
                        (position == mSelection) ? R.color.app_orange : R.color.transparent);
            }

            return convertView;
        }

        public void setSelection(int position) {
            mSelection = position;
        }
    }

    /**
     * Keeps the same list instance the adapter displays, so the index it receives maps to the
     * entry that was shown.
     */
    private class DialogButtonClickListener implements DialogInterface.OnClickListener {
        private final ForumFilterListener mListener;
        private final List<TForumFilterOption> mFilterOptionList;

        public DialogButtonClickListener(ForumFilterListener listener,
                                         @NonNull List<TForumFilterOption> filterOptionList) {
            mListener = listener;
            mFilterOptionList = filterOptionList;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            handleDialogOptionSelected(mListener, mFilterOptionList, dialog, which);
        }
    }

    /**
     * Replaces an option that has a value but no display name with the first list entry whose
     * value matches ignoring case. For example, a nameless option with value "DIGEST" becomes the
     * list's digest entry. Null inputs, named options, options without a value and options with no
     * match are returned unchanged.
     */
    private TForumFilterOption checkIfUpdateSelectedFilterOptionIsNeeded(TForumFilterOption selectedOption, final List<TForumFilterOption> optionList) {
        if(selectedOption == null
                || optionList == null) return selectedOption;

        if(!AppUtil.isValidStr(selectedOption.getDisplayName())
        && AppUtil.isValidStr(selectedOption.getValue())) {
            for (TForumFilterOption option : optionList) {
                if (selectedOption.getValue().equalsIgnoreCase(option.getValue())) {
                    TUtil.log(TAG, "checkIfUpdateSelectedFilterOptionIsNeeded selectedOption typeid matched, typeid: " + option.getValue());
                    selectedOption = option;
                    break;
                }
            }
        }

        return selectedOption;
    }

    /**
     * A row of the filter dialog was tapped: which is the index into items.
     */
    public static void handleFilterDialogClick(ForumFilterListener listener, List items, DialogInterface dialog, int which) {
        // Dismissing comes first, so the dialog closes even when the checks below reject the
        // arguments.
        if (dialog != null) dialog.dismiss();
        // A missing listener or list, or an index out of range, ends silently. Each item is cast
        // to TForumFilterOption, so the list must hold only those.
        if (listener == null || items == null || which < 0 || which >= items.size()) return;
        listener.onSelectOption((TForumFilterOption) items.get(which));
    }
}

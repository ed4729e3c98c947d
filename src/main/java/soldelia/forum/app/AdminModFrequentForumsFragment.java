/*
 * Full-screen dialog where a moderator picks a target forum from two lists, frequently used forums
 * and history, both supplied by AdminModFrequentForumsManager. Tapping a row posts
 * ActionForumSelectedMsg on EventBus and dismisses the dialog. The picker button dismisses it and
 * posts ShowForumPickerActionMsg instead. For focus or marketing-push threads, the forum with fid
 * "10" is removed from both lists. onViewCreated reads the fid and thread from the arguments
 * before building either list, because the filter flags depend on the thread.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TThread;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.util.AdminModFrequentForumsManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class AdminModFrequentForumsFragment extends FullScreenDialogFragment implements View.OnClickListener {
    private final String TAG = AdminModFrequentForumsFragment.class.getSimpleName();
    private IconView mBtnCancel;
    private View mBtnForumPicker;
    private ListViewForScrollView mLvFrequentUsedForums, mLvHistory;
    private ForumItemListAdapter mHistoryListAdapter;
    private ForumItemListAdapter mForumItemListAdapter;
    private View mWrapperHistory;
    /**
     * Read from the arguments only to compute the two filter flags below.
     */
    TThread mThread;
    String  mFid;
    public static final String KEY_FID = "KEY_FID";
    public static final String KEY_THREAD = "KEY_THREAD";
    /**
     * These flags are set in onViewCreated and must be ready before the lists are built, since
     * filterForumsForFocusMktPushThread reads them.
     */
    boolean isFocusThread = false;
    boolean isMarketingThread = false;

    public static class ForumItemViewHolder {
        public TextView tvName, tvSubName;
    }

    /**
     * A no-op listener on the root makes it clickable, so taps on empty areas of the dialog are
     * consumed instead of passing through.
     */
    private void eatClick() {
        getView().findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eat click and do nothing
            }
        });
    }

    /**
     * Always returns a new list, and a null origin gives an empty one. In filtered mode, null
     * entries and fid "10" are dropped. For example, [2, 10, null] becomes [2]. Otherwise every
     * entry is copied, nulls included.
     */
    private ArrayList<TForum> filterForumsForFocusMktPushThread(ArrayList<TForum> origin) {
        ArrayList<TForum> newForums = new ArrayList<>();
        if(origin != null) {
            if(isFocusThread || isMarketingThread) {
                for (TForum forum : origin) {
                    if(forum != null) {
                        if("10".equalsIgnoreCase(forum.getFid())) {
                            TUtil.logError(TAG, "filterForumsForFocusMktPushThread filtered unwanted FID[" + forum.getFid() + "]!");
                            continue;
                        }
                        newForums.add(forum);
                    }
                }
            }else {
                newForums.addAll(origin);
            }
        }

        return newForums;
    }

    /**
     * A fresh adapter is built on each call. The click listener reads rows through the field, so
     * it always uses the current adapter.
     */
    private void updateFrequentUsedForumsViews() {
        if(getActivity() != null && mLvFrequentUsedForums != null) {
            mForumItemListAdapter = new ForumItemListAdapter(getActivity(), getFrequentUsedForums());
            mLvFrequentUsedForums.setAdapter(mForumItemListAdapter);
            mLvFrequentUsedForums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                    if (mForumItemListAdapter != null) {
                        selectForum(mForumItemListAdapter.getItem(position));
                    }
                }
            });
        }
    }

    private void clearAllHistoryForums() {
        if(getActivity() == null) {
            return;
        }

        AdminModFrequentForumsManager.getInstance(getActivity()).clearAllHistory();
        updateHistoryViews();
    }

    /**
     * If the history has items, the clear footer is added before setAdapter, and the wrapper is
     * shown. If it is empty or null, the adapter and listener are detached and the wrapper is
     * hidden, which is what a clear leads to.
     */
    private void updateHistoryViews() {
        if (getActivity() != null && mWrapperHistory != null && mLvHistory != null) {

            ArrayList<TForum> forums = getHistoryForums();
            if (forums != null && forums.size() > 0) {
                mHistoryListAdapter = new ForumItemListAdapter(getActivity(), forums);

                View footer = LayoutInflater.from(getActivity()).inflate(R.layout.cell_admin_clear_history, mLvHistory, false);
                if(footer != null) {
                    footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAllHistoryForums();
                        }
                    });
                    mLvHistory.addFooterView(footer);
                }

                mLvHistory.setAdapter(mHistoryListAdapter);
                mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                        if (mHistoryListAdapter != null) {
                            selectForum(mHistoryListAdapter.getItem(position));
                        }
                    }
                });
                mWrapperHistory.setVisibility(View.VISIBLE);
            } else {
                mLvHistory.setAdapter(null);
                mLvHistory.setOnItemClickListener(null);
                mWrapperHistory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list from the manager becomes an empty one, so this never returns null.
     */
    private ArrayList<TForum> getFrequentUsedForums() {
        ArrayList<TForum> forums = AdminModFrequentForumsManager.getInstance(getActivity()).getModFrequentForums();
        if(forums == null) {
            forums = new ArrayList<>();
        }
        return filterForumsForFocusMktPushThread(forums);
    }

    /**
     * This can return null when detached or when the manager has no history; updateHistoryViews
     * treats null like an empty list.
     */
    private ArrayList<TForum> getHistoryForums() {
        ArrayList<TForum> historyForums = null;
        if(getActivity() != null) {
            historyForums = AdminModFrequentForumsManager.getInstance(getActivity()).getHistoryItems();
        }
        return (historyForums != null) ? filterForumsForFocusMktPushThread(historyForums) : historyForums;
    }

    /**
     * Unlike the admin fragments above, the inputs go into the arguments Bundle, so they survive
     * fragment recreation.
     */
    public static AdminModFrequentForumsFragment newInstance(String fid, TThread targetThread) {
        AdminModFrequentForumsFragment instance = new AdminModFrequentForumsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FID, fid);
        args.putSerializable(KEY_THREAD, targetThread);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The resource id is -1 because getView inflates its own row layout and never uses the
     * ArrayAdapter default. Rows reuse a ForumItemViewHolder stored in the view tag.
     */
    public class ForumItemListAdapter extends ArrayAdapter<TForum> {
        public ForumItemListAdapter(Context context, ArrayList<TForum> items) {
            super(context, -1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ForumItemViewHolder holder;
            View retView;
            if (convertView == null) {
                holder = new ForumItemViewHolder();
                retView = LayoutInflater.from(getContext()).inflate(R.layout.cell_admin_mod_frequent_forum_item, null);
                holder.tvName = (TextView) retView.findViewById(R.id.tvName);
                holder.tvSubName = (TextView) retView.findViewById(R.id.tvSubName);
                retView.setTag(holder);
            } else {
                retView = convertView;
                holder = (ForumItemViewHolder) retView.getTag();
            }


            holder.tvName.setText(TUtil.Null2Str(getItem(position).getName()));
            // The sub-label is the group name looked up from the forum's fid. INVISIBLE rather
            // than GONE keeps the row height the same when there is no group name.
            String gidName = ForumsManager.getGidNameByFid(getItem(position).getFid());

            if (AppUtil.isValidStr(gidName)) {
                holder.tvSubName.setText(TUtil.Null2Str(gidName));
                holder.tvSubName.setVisibility(View.VISIBLE);
            } else {
                holder.tvSubName.setVisibility(View.INVISIBLE);
            }

            return retView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnForumPicker) {
            dismiss();

            // TAG is sent as the source so the receiver knows the request came from this dialog.
            EventBus.getDefault().post(new AdminMoveThreadFragment.ShowForumPickerActionMsg(TAG));
        }
    }

    private void selectForum(TForum forum) {
        // Rows with a null forum or an invalid fid are ignored, and the dialog stays open.
        if (getActivity() == null || forum == null || !AppUtil.isValidStr(forum.getFid())) {
            return;
        }
        // The fid is passed through ForumsManager.getForumFid before it is posted.
        EventBus.getDefault().post(new PostCreateFragment.ActionForumSelectedMsg(ForumsManager.getForumFid(forum.getFid())));
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_mod_frequent_forums, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments are read before any list is built so the focus and marketing flags apply
        // to both lists.
        if(getArguments() != null) {
            mFid     = getArguments().getString(KEY_FID);
            mThread  = (TThread) getArguments().getSerializable(KEY_THREAD);
            if(mThread != null) {
                isFocusThread    = ForumAdminUtil.isFocusThread(mThread);
                isMarketingThread= ForumAdminUtil.isMarketingPush(mThread);
            }
        }

        eatClick();
        mBtnCancel = (IconView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(this);
        mBtnForumPicker = view.findViewById(R.id.btnForumPicker);
        mBtnForumPicker.setOnClickListener(this);
        mLvFrequentUsedForums = (ListViewForScrollView) view.findViewById(R.id.lvFrequentUsedForums);
        updateFrequentUsedForumsViews();

        mWrapperHistory = view.findViewById(R.id.wrapperHistory);
        mLvHistory = (ListViewForScrollView) view.findViewById(R.id.lvHistory);
        updateHistoryViews();
    }
}

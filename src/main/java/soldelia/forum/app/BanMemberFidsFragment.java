/*
 * Lists the forums a member is banned from. newInstance packs the member and a string into the
 * fragment arguments, and onViewCreated unpacks them. It then builds the list of TBanMemberFId: a
 * single "all" entry for group "4", otherwise the member's banned fids. MyListAdapter resolves
 * each fid through ForumsManager into a group icon, a group label, a forum name and a formatted
 * end date.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldelia.forum.dto.TBanMemberFId;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class BanMemberFidsFragment extends BaseFragment {

    protected TMember mMemberInfo;
    protected String ga_from;

    private RecyclerView mRvList;
    private MyListAdapter mListAdapter;

    public final static String KEY_BUNDLE_MEMBER_INFO   = "KEY_BUNDLE_MEMBER_INFO";
    public final static String KEY_BUNDLE_GA_FROM       = "KEY_BUNDLE_GA_FROM";

    /**
     * memberInfo must not be null; ga_from may be null and is stored as given.
     */
    public static BanMemberFidsFragment newInstance(@NonNull TMember memberInfo, String ga_from)
    {
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUNDLE_MEMBER_INFO, memberInfo);
        args.putString(KEY_BUNDLE_GA_FROM, ga_from);
        BanMemberFidsFragment fragment = new BanMemberFidsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "Ban Member Reply";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_ban_member_fids, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(root, savedInstanceState);

        // Each key is read separately; without the member the list stays empty and no adapter is
        // attached.
        if (getArguments() != null ) {
            if (getArguments().containsKey(KEY_BUNDLE_MEMBER_INFO)) {
                mMemberInfo = (TMember) getArguments().getSerializable(KEY_BUNDLE_MEMBER_INFO);
            }
            if (getArguments().containsKey(KEY_BUNDLE_GA_FROM)) {
                ga_from = getArguments().getString(KEY_BUNDLE_GA_FROM);
            }
        }

        mRvList = (RecyclerView) root.findViewById(R.id.rvList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);

        if (mMemberInfo != null)
        {

            ArrayList<TBanMemberFId> banFIds = new ArrayList<>();

            if ("4".equals(mMemberInfo.getGroupid()))
            {
                // Group 4 is shown as a ban on all forums
                TBanMemberFId b1 = new TBanMemberFId();
                // "all" is a marker that onBindViewHolder checks to show the whole-site ban row.
                b1.setFid("all");
                banFIds.add(b1);


            } else if (mMemberInfo.getBannedFIds() != null) {

                banFIds.addAll(mMemberInfo.getBannedFIds());

            }

            // The adapter is attached only when there is something to show, so an empty ban list
            // leaves the RecyclerView without an adapter.
            if (banFIds.size() > 0) {

                mListAdapter = new MyListAdapter(getActivity());
                mRvList.setAdapter(mListAdapter);
                mListAdapter.addAll(banFIds);
            }
        }
    }

    public static class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {

        private final Context mContext;
        private final ArrayList<TBanMemberFId> data = new ArrayList<>();

        public MyListAdapter(Context mContext){
            this.mContext = mContext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With no parent passed, the cell root's layout attributes are not applied, and
            // RecyclerView gives the view default layout params.
            View itemLayoutView = View.inflate(parent.getContext(), R.layout.cell_ban_member_fids, null);
            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            if (mContext == null) {
                return;
            }

            TBanMemberFId item = data.get(position);
            if (item != null) {

                String fid = item.getFid();
                // The all-forums row shows the app title, the home icon and the all-forums text
                // with a blank end date, and returns before any per-forum lookups.
                if ("all".equals(fid)) {
                    String gid_title = mContext.getString(R.string.xd_home_appTitle);
                    String content = mContext.getString(R.string.xd_banUserReply_all_fids);
                    holder.getIvGid().setImageResource(R.drawable.gid_icon_home);
                    holder.getTvGidName().setText(gid_title);
                    holder.getTvFidName().setText(content);
                    holder.getTvEndDate().setText("");
                    return;
                }

                // The group comes from the fid; when the group's long name cannot be found by gid,
                // it is looked up again by fid.
                String gid = ForumsManager.getGidByFid(fid);
                String fidName = (fid == null ? null : ForumsManager.getFidName(fid));
                String gidName = (gid == null ? null : ForumsManager.getGidLongName(gid));
                if (gidName == null && fid != null) {
                    gidName = ForumsManager.getGidLongNameByFid(fid);
                }

                TForumFid forumFid = ForumsManager.getForumFid(fid);
                String forumFidName = (forumFid == null ? null : forumFid.getName());

                if (fidName == null) {
                    // Example: fid "12" with no known name is labelled "FID-12".
                    fidName = "FID-" + fid;
                }

                // Group name, followed by the forum name if there is one
                String gidGroup = TUtil.Null2Str(gidName);
                // Example: group "News" with forum name "Daily" gives "News > Daily"; without a
                // valid forum name only the group name is shown.
                if (AppUtil.isValidStr(forumFidName)) {
                    gidGroup = gidGroup + " > " + forumFidName;
                }

                AppUtil.getIconByGidWithUrl(holder.getIvGid(), null, gid);
                holder.getTvGidName().setText(gidGroup);
                holder.getTvFidName().setText(fidName);
                holder.getTvEndDate().setText(String.format(mContext.getString(R.string.xd_banUserReply_endDateTo), TUtil.Null2Str(item.getEndDate())));

            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaces the contents, not appends; a null argument makes addAll throw, which is caught
         * and leaves the list empty, and the refresh still runs.
         */
        public void addAll(ArrayList<TBanMemberFId> items)
        {
            try {

                data.clear();
                data.addAll(items);

            } catch (Exception e) {
                e.printStackTrace();
            }

            notifyDataSetChanged();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivGid;
            private final TextView tvGidName;
            private final TextView tvFidName;
            private final TextView tvEndDate;

            public ViewHolder(View newView) {
                super(newView);
                ivGid = (ImageView) newView.findViewById(R.id.ivGid);
                tvGidName = (TextView) newView.findViewById(R.id.tvGidName);
                tvFidName = (TextView) newView.findViewById(R.id.tvFidName);
                tvEndDate = (TextView) newView.findViewById(R.id.tvEndDate);
            }

            public ImageView getIvGid() {
                return ivGid;
            }

            public TextView getTvEndDate() {
                return tvEndDate;
            }

            public TextView getTvFidName() {
                return tvFidName;
            }

            public TextView getTvGidName() {
                return tvGidName;
            }

        }

    }
}

/*
 * Lets the user search for another user and pick one to tag in a post, then hands the choice back
 * to the post editor. On view creation it reads the caller's arguments and requests a suggested
 * list under the empty keyword. Each typed query is debounced through a Handler before the service
 * is called. Results are cached per keyword in cacheSearchList, and the inner adapter renders
 * whichever list userNameTagList points to. Tapping a row stores the user and presses back. When
 * the fragment is being removed, onStop posts a sticky EventBus message with the cursor and the
 * chosen user, or null, to one of two editor fragments.
 */
package soldelia.forum.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.dto.TUserNameTagWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;

/**
 * Root clicks are routed to onClick, which reads the id and does nothing else; registering the
 * listener makes the root clickable.
 */
public class UserNameTagFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserNameTagFragment";
    /**
     * Maps a keyword to the users returned for it. The empty key holds the suggested list, and
     * search responses are stored under the trimmed query text.
     */
    protected HashMap<String, ArrayList<TUserNameTag>> cacheSearchList = new HashMap<>();
    /**
     * Editor cursor position, returned unchanged in the result message or advanced by one when
     * nothing was picked.
     */
    private int cursorStart = 0;

    private LinearLayout root;
    private CustomSearchView etSearch;
    private PagingRecyclerView rvUserList;
    private TextView tvEmpty;
    /**
     * Each stays null when its argument is absent. Search requests never send them; only the
     * suggested-list request does.
     */
    private String fid = null, tid = null, ga_from = null;
    private String mGid = null;
    /**
     * Previous query text, compared with the new one to tell typing from deleting.
     */
    private String last_keyword = "";
    /**
     * Milliseconds of debounce; -1 means the config setting has not been read yet.
     */
    private int mSearchTimeInterval = -1;
    /**
     * Reassigned to cache entries or fresh lists rather than filled in place, so the adapter
     * always reads this field directly.
     */
    private ArrayList<TUserNameTag> userNameTagList = new ArrayList<>();
    private UserTagAdapter mUserTagAdapter;
    private String uidList = "";
    /**
     * Created lazily by the first debounced search and used to cancel pending work in onStop.
     */
    private Handler mHandler;

    /**
     * With null info the bundle is empty, so every field keeps its declared default.
     */
    public static UserNameTagFragment newInstance(PostReactBaseFragment.GoToTagUserFragmentMsg info) {
        Bundle args = new Bundle();


        UserNameTagFragment fragment = new UserNameTagFragment();

        if (info != null) {
            int cursorStart = info.cursorStart;
            String fid = info.fid;
            String tid = info.tid;
            String ga_from = info.ga_from;
            String uidList = info.uidList;
            args.putInt("KEY_CURSOR_START", cursorStart);
            args.putString("KEY_FID", fid);
            args.putString("KEY_TID", tid);
            args.putString("KEY_GA_FROM", ga_from);
            args.putString("KEY_UID_LIST", uidList);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_username_tag, container, false);
    }


    /**
     * User picked from the list; null means the screen closed without a choice.
     */
    private TUserNameTag userTag_forReturn = null;

    @Override
    public void onStop() {
        super.onStop();

        // No user was picked: advance the cursor past the typed tag trigger. A stop that leaves the
        // screen in place (the app sent to the background) advances nothing and posts no result.
        if (userTag_forReturn == null && isRemoving()) {
            ++cursorStart;
        }
        // Cancels any pending debounced search so no request starts after the screen stops.
        if (mHandler != null && apiGetUserListRunnable != null)
            mHandler.removeCallbacks(apiGetUserListRunnable);
        cacheSearchList.clear();
        // A stop without removal returns here, so only a real close posts a result.
        if (!isRemoving())
            return;
        // The message is sticky so the receiver gets it even if it registers after this post. A
        // setting decides whether the web-view editor or the other editor receives it.
        if (PostWebViewManager.getAllowPostWebView(getContext())) {
            EventBus.getDefault()
                    .postSticky(new PostWebViewListFragment.Companion.HandleUserTagMsg(cursorStart, userTag_forReturn));
        } else {
            EventBus.getDefault()
                    .postSticky(new PostReactBaseFragment.ReplaceUserNameTagMsg(cursorStart, userTag_forReturn));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_CURSOR_START"))
                cursorStart = getArguments().getInt("KEY_CURSOR_START");

            if (getArguments().containsKey("KEY_FID"))
                fid = getArguments().getString("KEY_FID");

            if (getArguments().containsKey("KEY_TID"))
                tid = getArguments().getString("KEY_TID");

            if (getArguments().containsKey("KEY_GA_FROM"))
                ga_from = getArguments().getString("KEY_GA_FROM");

            if (getArguments().containsKey("KEY_UID_LIST"))
                uidList = getArguments().getString("KEY_UID_LIST");
        }

        root = view.findViewById(R.id.root);
        root.setOnClickListener(this);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        rvUserList = view.findViewById(R.id.rvUserList);
        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        etSearch = view.findViewById(R.id.searchView);
        // Submitting only hides the keyboard, because searching is driven by text changes.
        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                TUtil.hideKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text over 15 characters shows the empty view and starts no search. It is stored
                // untrimmed, so the next change is compared against it after normalising.
                if (newText.length() > 15) {
                    last_keyword = newText;
                    showEmptyView(true);
                    return false;
                }
                // Both sides are trimmed and lowercased, so changes in case or surrounding spaces
                // alone trigger nothing.
                last_keyword = last_keyword.trim().toLowerCase();
                newText = newText.trim().toLowerCase();
                if (last_keyword.equals(newText))
                    return true;
                // Shorter text means a deletion. For "abc" to "ab", the "abc" entry is dropped and
                // "ab" is served from cache, or searched after the debounce if not cached.
                if (last_keyword.length() > newText.length()) {
                    removeDeletedIndex(last_keyword);
                    getListFromCache(newText);
                    last_keyword = newText;
                    return true;
                }
                // Clearing the box falls back to the suggested list cached under the empty key.
                if (newText.isEmpty()) {
                    last_keyword = "";
                    getListFromCache("");
                    return true;
                }
                // Any other change, including a same-length edit such as "ab" to "xy", schedules a
                // debounced search.
                pendingToCallApi();
                last_keyword = newText;
                return true;
            }
        });

        mUserTagAdapter = new UserTagAdapter();
        rvUserList.setAdapter(mUserTagAdapter);
        rvUserList.addOnItemTouchListener(onItemClickListener);
        // Fetches the suggested list under the empty keyword, scoped by forum, thread and user
        // list.
        getSuggestedList(fid, tid);
        logGA_screenView();
    }

    /**
     * Looks up the group id from fid once and keeps it in mGid. Returns "" when detached or when
     * fid is null.
     */
    private String getGid() {
        String gid = "";
        if (getActivity() == null || fid == null)
            return gid;

        if (mGid == null)
            gid = mGid = ForumsManager.getGidByFid(fid);
        else gid = mGid;
        return gid;
    }

    /**
     * A cached keyword is shown at once; an uncached non-empty one waits for the debounced search;
     * an uncached empty one shows an empty list without the empty view.
     */
    private void getListFromCache(String keyword) {
        if (cacheSearchList.containsKey(keyword)) {
            userNameTagList = cacheSearchList.get(keyword);
            showEmptyView(!AppUtil.isValidList(userNameTagList));
        } else if (!keyword.isEmpty()) {
            pendingToCallApi();
        } else {
            userNameTagList = new ArrayList<>();
            showEmptyView(false);
        }
        mUserTagAdapter.notifyDataSetChanged();
    }

    /**
     * Defaults to 500 ms when detached or when the setting is absent, and neither default is
     * cached. A non-numeric setting value makes Integer.parseInt throw.
     */
    private int getSearchTimeInterval() {
        if (getActivity() == null) {
            return 500;
        }
        if (mSearchTimeInterval >= 0) {
            return mSearchTimeInterval;
        }
        for (TConfigSetting item : ConfigSettingManager.getSettingList(getActivity())) {
            if (item.getName().equals("tag_user_interval")) {
                return mSearchTimeInterval = Integer.parseInt(item.getValue());
            }
        }
        return 500;
    }

    /**
     * Reads the search box when it runs, not when it was scheduled, so it always searches the
     * latest text.
     */
    Runnable apiGetUserListRunnable = new Runnable() {

        @Override
        public void run() {
            apiGetSearchList();
        }
    };

    private void apiGetSearchList() {
        String s = etSearch.getQuery().toString().trim();
        apiGetUserList(s, null, null, null);
    }

    /**
     * Serves both the suggested list (empty keyword) and searches. A failed request is not cached,
     * so the same keyword is fetched again next time.
     */
    private void apiGetUserList(final String keyWord, String fid, String tid, String uidList) {
        TPhoneService.newInstance(this).getTagUserList(new Response.Listener<TUserNameTagWrapper>() {
            @Override
            public void onResponse(TUserNameTagWrapper response) {
                // If an entry for this keyword already exists, it is kept and shown instead of the
                // new response.
                if (!cacheSearchList.containsKey(keyWord)) {
                    cacheSearchList.put(keyWord, response != null && response.getUserList() != null ? response.getUserList() : new ArrayList<TUserNameTag>());
                    userNameTagList = cacheSearchList.get(keyWord);
                } else {
                    userNameTagList = cacheSearchList.get(keyWord);
                }
                // The empty keyword always shows the list, even when empty. A search with no users
                // shows the no-history text instead.
                if ((response != null && AppUtil.isValidList(response.getUserList())) || !AppUtil.isValidStr(keyWord)) {
                    showEmptyView(false);
                    mUserTagAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() != null) {
                        if (getActivity().getResources() != null)
                            tvEmpty.setText(getActivity().getResources()
                                    .getString(R.string.xd_search_no_history));
                    }
                    showEmptyView(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the list. A search shows the error message in the empty view, while a
                // failed suggested list just shows the empty list.
                userNameTagList = new ArrayList<>();
                mUserTagAdapter.notifyDataSetChanged();
                if (AppUtil.isValidStr(keyWord)) {
                    showEmptyView(true);
                    if (getActivity() != null) {
                        String msg = VolleyErrorHelper.getMessage(error, getActivity());
                        tvEmpty.setText(msg);
                    }
                } else showEmptyView(false);
            }
        }, keyWord, fid, tid, uidList);
    }

    // Debounces the search request by the configured interval
    private void pendingToCallApi() {
        if (mHandler == null)
            mHandler = new Handler();
        // Removing the previous callback restarts the timer. With 500 ms and keystrokes at 0 and
        // 300 ms, one search runs at 800 ms.
        if (apiGetUserListRunnable != null) {
            mHandler.removeCallbacks(apiGetUserListRunnable);
        }
        mHandler.postDelayed(apiGetUserListRunnable, getSearchTimeInterval());
    }

    private void getSuggestedList(String fid, String tid) {
        apiGetSuggestedList(fid, tid, uidList);
    }

    private void apiGetSuggestedList(String fid, String tid, String uidList) {
        apiGetUserList("", fid, tid, uidList);
    }

    /**
     * Picking a row stores the user and presses back. Removal then runs onStop, which posts this
     * user.
     */
    RecyclerItemClickListener onItemClickListener = new RecyclerItemClickListener(getActivity(), false, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            // With no list loaded, a tap selects nothing.
            if (!AppUtil.isValidList(userNameTagList))
                return true;
            TUserNameTag userTag = userNameTagList.get(position);
            TUtil.log(TAG, "jordan onItemClickListener userTag " + GsonHelper.getGson().toJson(userTag));
            if (userTag != null) {
                userTag_forReturn = userTag;
                // "y" when the keyword is empty, meaning the user came from the suggested list
                // rather than a search.
                logGA_Action(false, last_keyword.trim().isEmpty() ? "y" : "n");
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    private void logGA_screenView() {
        if (getActivity() == null)
            return;
        GAHelper.log_user_tag_search_list_screenView(getActivity(), ga_from);
    }

    /**
     * Group and forum names are looked up only for non-empty ids. isCanceled chooses between the
     * cancel event and the add event, which also carries hadHistory.
     */
    private void logGA_Action(boolean isCanceled, String hadHistory) {
        String gName = "", fName = "";
        if (AppUtil.isValidStr(getGid())) {
            gName = ForumsManager.getGidName(getGid());
        }
        if (AppUtil.isValidStr(fid)) {
            fName = ForumsManager.getFidName(fid);
        }
        if (isCanceled) {
            GAHelper.log_click_on_cancel_add_user_tag_cell(getActivity(), getGid(), gName, fid, fName, tid);
        } else
            GAHelper.log_click_on_add_user_tag_cell(getActivity(), getGid(), gName, fid, fName, tid, hadHistory);
    }

    /**
     * Dropped so that retyping the longer keyword fetches fresh results.
     */
    private void removeDeletedIndex(String keyword) {
        cacheSearchList.remove(keyword);
    }

    /**
     * Shows exactly one of the list and the empty text. Does nothing until both views are bound.
     */
    private void showEmptyView(boolean show) {
        if (rvUserList != null && tvEmpty != null) {
            rvUserList.setVisibility(show ? View.GONE : View.VISIBLE);
            tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null as the screen name; screen-view logging is done by logGA_screenView.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Has no list of its own; it reads the enclosing fragment's userNameTagList.
     */
    public class UserTagAdapter extends RecyclerView.Adapter<UserTagAdapter.ViewHolder> {


        public UserTagAdapter() {

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A position past the end yields null and the row is left unbound.
            TUserNameTag userName = getItem(position);
            if (holder == null || userName == null)
                return;
            if (holder.getTvUserName() != null)
                holder.getTvUserName().setText(userName.getName());
            if (holder.getImgVipIcon() != null)
                holder.getImgVipIcon().setVisibility("1".equals(userName.getIsVip()) ? View.VISIBLE : View.GONE);
            if (holder.getImgAvatar() != null) {
                // Without an avatar, one app variant hides the image and the others show the
                // default circular bitmap.
                if (UserAvatarUploadManager.checkIfUserHasNoAvatar(userName.getAvatar())) {
                    if (AppUtil.isUwantsApp()) {
                        holder.getImgAvatar().setVisibility(View.GONE);
                    } else {
                        holder.getImgAvatar().setImageBitmap(ImageUtil.getBitmapFromResources(getActivity().getApplicationContext(), R.drawable.noavatar_circle, false));
                    }
                } else {

                    holder.getImgAvatar().setVisibility(View.VISIBLE);
                    // Loads through the application context with the resource disk cache. The
                    // custom target turns the bitmap into a circular drawable.
                    Glide.with(getActivity()
                            .getApplicationContext())
                            .asBitmap()
                            .load(userName.getAvatar())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.noavatar_circle)
                            .into(new BitmapImageViewTarget(holder.getImgAvatar()) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    if (resource != null) {
                                        // If the fragment is detached by the time the image
                                        // arrives, nothing is drawn.
                                        if (getActivity() == null || getResources() == null)
                                            return;
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        holder.getImgAvatar().setImageDrawable(circularBitmapDrawable);
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public int getItemCount() {
            return userNameTagList.size();
        }

        public TUserNameTag getItem(int position) {
            // Guards against positions beyond the current list, which can be swapped between
            // layout passes.
            return (position < userNameTagList.size()) ? userNameTagList.get(position) : null;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvUserName;
            private final ImageView imgVipIcon;
            private final ImageView imgAvatar;

            public ViewHolder(View itemView) {
                super(itemView);
                tvUserName = itemView.findViewById(R.id.tvUserName);
                imgVipIcon = itemView.findViewById(R.id.imgVipIcon);
                imgAvatar = itemView.findViewById(R.id.imgAvatar);
            }

            public ImageView getImgAvatar() {
                return imgAvatar;
            }

            public ImageView getImgVipIcon() {
                return imgVipIcon;
            }

            public TextView getTvUserName() {
                return tvUserName;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates cell_user_tag, whose ids the ViewHolder looks up once.
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_user_tag, parent, false));
        }
    }


}

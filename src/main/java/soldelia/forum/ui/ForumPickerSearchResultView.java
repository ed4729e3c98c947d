/*
 * Shows forum search results in a list inside a container that starts hidden. update stores the
 * trimmed query and the result list and shows them through a new adapter. Each row highlights the
 * query in the forum name and shows the forum's group name beneath when there is one. A row tap
 * reports its position and forum to OnListItemClickListener, while a tap on the container itself
 * clears and hides the list. A bottom shadow shows while the list scrolls and hides once it rests
 * at the end.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class ForumPickerSearchResultView extends LinearLayout {
  private final static String TAG = ForumPickerSearchResultView.class.getSimpleName();
  /**
   * Outer container; start shows it and dismissSuggestionList hides it.
   */
  private ViewGroup mLoSuggestionList;
  private RecyclerView mLvSuggestionList;
  private View mBottomShadow;
  /**
   * The same list passed to update, not a copy, so resetSuggestionList clears the caller's list
   * too.
   */
  private ArrayList<TForumFid> mSearchInfo_Fid;

  /**
   * Read by ItemViewHolder.bind, so rows bound later use the newest query.
   */
  private String mQuery;
  private OnListItemClickListener onListItemClickListener;

  public ForumPickerSearchResultView(Context context) {
    super(context);
    init();
  }

  /**
   * The container starts hidden and shows on the next update or start.
   */
  private void init() {
    if (getContext() == null) {
      return;
    }
    ViewGroup loRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.container_forum_picker_search_result, null);
    mBottomShadow = loRoot.findViewById(R.id.bottomShadow);
    mLoSuggestionList = (ViewGroup) loRoot.findViewById(R.id.loSuggestionList);
    mLvSuggestionList = loRoot.findViewById(R.id.rvSuggestionList);
    mLvSuggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
    mLvSuggestionList.addOnScrollListener(createOnScrollListener());

    if (mLoSuggestionList != null) {
      mLoSuggestionList.setVisibility(GONE);
      mLoSuggestionList.setOnClickListener(view -> handleListClick(view));
    }
    this.addView(loRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @NonNull
  private RecyclerView.OnScrollListener createOnScrollListener() {
    return new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Any scroll state other than idle shows the shadow; at rest it hides only when the list
        // cannot scroll further down, so it stays if the list stopped partway.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (!recyclerView.canScrollVertically(1)) {
            TUtil.logError(TAG, "onScrollStateChanged() no more scrolling down!");
            hideBottomShadow();
          }
        } else {
          showBottomShadow();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    };
  }

  /**
   * Both views must exist; the adapter is dropped before the container is hidden.
   */
  private void dismissSuggestionList() {
    if (mLoSuggestionList != null && mLvSuggestionList != null) {
      resetSuggestionList();

      mLoSuggestionList.setVisibility(GONE);
    }
  }

  private void hideBottomShadow() {
    if (mBottomShadow != null) {
      mBottomShadow.setVisibility(GONE);
    }
  }

  /**
   * A tap on the container, outside the rows, closes the list.
   */
  private void handleListClick(View view) {
    dismissSuggestionList();
  }

  private void resetSuggestionList() {
    if (mLvSuggestionList == null) {
      return;
    }
    mLvSuggestionList.setAdapter(null);
    if (mSearchInfo_Fid != null) {
      mSearchInfo_Fid.clear();
    }
  }

  private void showBottomShadow() {
    // Changes visibility only when the shadow is not already visible.
    if (mBottomShadow != null && mBottomShadow.getVisibility() != VISIBLE) {
      mBottomShadow.setVisibility(VISIBLE);
    }
  }

  /**
   * Builds a fresh layout manager and adapter over mSearchInfo_Fid on each call, so earlier rows
   * are replaced rather than merged.
   */
  private void showSuggestionList() {
    if (getContext() == null) {
      return;
    }

    if (mLoSuggestionList == null || mLvSuggestionList == null) {
      return;
    }

    mLoSuggestionList.setVisibility(VISIBLE);
    mLvSuggestionList.setVisibility(VISIBLE);
    showBottomShadow();
    mLvSuggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
    ForumPickerSearchResultView.SuggestionListAdapter suggestionListAdapter = new ForumPickerSearchResultView.SuggestionListAdapter(mSearchInfo_Fid, onListItemClickListener);
    mLvSuggestionList.setAdapter(suggestionListAdapter);
  }

  public void finish() {
    dismissSuggestionList();
  }

  /**
   * Hides only the list; the container and shadow keep their state.
   */
  public void hide() {
    if (mLvSuggestionList != null) {
      mLvSuggestionList.setVisibility(GONE);
    }
  }
  public void setOnListItemClickListener(OnListItemClickListener i_cb) {
    onListItemClickListener = i_cb;
  }

  public void start() {
    if (mLoSuggestionList != null) {
      mLoSuggestionList.setVisibility(VISIBLE);
    }
  }

  /**
   * A null result list leaves the current list as it is; an empty one shows the container with no
   * rows.
   */
  public void update(String i_query, ArrayList<TForumFid> results) {
    if (results == null) {
      return;
    }

    mQuery = TUtil.Null2Str(i_query).trim();
    mSearchInfo_Fid = results;
    showSuggestionList();
  }

  public interface OnListItemClickListener {
    void onItemClick(int i_tag, TForumFid i_obj);
    void onItemLongClick(int i_tag, TForumFid i_obj);
  }

  /**
   * Binds each TForumFid to a row; a null list becomes an empty one, giving zero rows.
   */
  public class SuggestionListAdapter extends RecyclerView.Adapter<ForumPickerSearchResultView.SuggestionListAdapter.ItemViewHolder> {
    private ArrayList<TForumFid> items;
    private final OnListItemClickListener mOnSuggestionItemClickListener;

    public SuggestionListAdapter(ArrayList<TForumFid> i_items, OnListItemClickListener i_cb) {
      items = i_items == null ? new ArrayList<>(0) : i_items;
      this.mOnSuggestionItemClickListener = i_cb;
    }

    public TForumFid getItem(int idx) {
      return items.get(idx);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder i_holder, int i_index) {
      final TForumFid data = getItem(i_index);
      i_holder.bind(data);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.cell_post_create_frequent_forum_item, parent, false);

      return new ItemViewHolder(itemView, mOnSuggestionItemClickListener);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
      public final TextView tvName;
      public final TextView tvSubName;
      private final OnListItemClickListener listener;
      private TForumFid dataItem;

      /**
       * Only normal clicks are wired to this holder.
       */
      public ItemViewHolder(View view, @NonNull ForumPickerSearchResultView.OnListItemClickListener listener) {
        super(view);
        tvName = (TextView)view.findViewById(R.id.tvName);
        tvSubName = (TextView)view.findViewById(R.id.tvSubName);
        this.listener = listener;
        view.setOnClickListener(this);
      }

      /**
       * The group name line goes INVISIBLE rather than GONE when there is no group name, so it
       * keeps its space in the row.
       */
      public void bind(TForumFid i_obj) {
        dataItem = i_obj;
        tvName.setText(AppUtil.highlightSearchWord(itemView.getContext(), i_obj.getName(), mQuery));

        String gidName = ForumsManager.getGidNameByFid(i_obj.getFid());

        if (AppUtil.isValidStr(gidName)) {
          tvSubName.setText(TUtil.Null2Str(gidName));
          tvSubName.setVisibility(VISIBLE);

        } else {
          tvSubName.setVisibility(INVISIBLE);
        }
      }

      @Override
      public void onClick(View view) {
        // Reports the adapter position at the time of the tap together with the item last bound.
        if (this.listener != null) this.listener.onItemClick(this.getAdapterPosition(), dataItem);
      }

      @Override
      public boolean onLongClick(View view) {
        return false;
      }
    }
  }
}

/*
 * Shows a GIF picker: a search box above a paging grid of results fetched through GifTenorHelper.
 * Typing is debounced, and a changed query leads to reload(), which clears the grid, advances a
 * request generation counter and calls loadNextPage(). loadNextPage builds the grid and adapter
 * when they are empty, then requests either search results for the current query or trending GIFs,
 * passing the next-page token. Responses from an older generation are dropped; current ones go to
 * mApiResponse, which appends the GIF URLs to the adapter and turns paging on or off. Tapping a
 * cell clears search focus, plays a short press animation, hands the URL to the listener and logs
 * the click.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.R;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TenorItem;
import soldelia.forum.dto.TenorItemMedia;
import soldelia.forum.dto.TenorWrapper;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GifTenorHelper;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.AndroidCompatUtils;

public class GifSearchKeyboardView extends LinearLayout
{
    private static final String TAG = GifSearchKeyboardView.class.getSimpleName();

    /**
     * Passed into each new adapter and view holder and sent as the tracking data when a click is
     * logged, so a later setFid only reaches cells built after the next reload.
     */
    private String mFid;
    protected OnItemClickListener callback;
    protected GridLayoutManager mLayoutManager;
    protected ListAdapter listAdapter;
    protected PagingRecyclerView rvList;
    protected CustomSearchView mSearchView = null;
    protected EditText mEtSearch = null;

    /**
     * The query the grid is showing; null or empty means the trending feed is loaded instead.
     */
    private String mLastQueryTextChanged = null;
    /**
     * While true, text changes trigger no debounced search or reload.
     */
    private boolean isSubmitRequest = false;
    /**
     * Next-page token from the last successful response; null requests the first page, and
     * reload() resets it.
     */
    private String mParamNext = null;
    /**
     * Backing list given to a newly built adapter, which appends later pages into this same list.
     */
    private ArrayList<TImage> mDataset = null;
    /**
     * Set when a response yields no usable GIF URL, which turns off scroll paging.
     */
    private boolean mIsEndOfList = false;
    /**
     * Incremented by each reload(); request callbacks compare their captured value with it to
     * discard stale responses.
     */
    private int mRequestGen = 0;

    /**
     * The pending debounced search posted on mSearchView, kept so the next keystroke can cancel
     * it.
     */
    private Runnable mQueryForSuggestionAction;

    public GifSearchKeyboardView(Context context) {
        super(context);

        Context _aContext = getContext();
        if (_aContext == null) {
            return;
        }

        ViewGroup parentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.container_gif_search_keyboard, null);
        setupSearchView(parentView);

        rvList = parentView.findViewById(R.id.rvGifSearchList);
        // Paging starts off, and nothing is fetched until reload() is called; the first successful
        // response switches paging on.
        rvList.enablePaging(false);
        rvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        this.addView(parentView);
        this.setClickable(false);
    }

    private String getLastQueryText()
    {
        return mLastQueryTextChanged;
    }

    private boolean isSubmitRequest()
    {
        return isSubmitRequest;
    }

    /**
     * Sends a tracking event only when both action and trData are non-empty, so clicks with no fid
     * set are not logged.
     */
    private void generalLog_GifKeyboard(String action, String trData)
    {
        Context aContext = getContext();
        if (aContext == null || !AppUtil.isValidStr(action) || !AppUtil.isValidStr(trData)) {
            return;
        }

        String _trDesc = TUtil.Null2Str(action);
        String _trData = TUtil.Null2Str(trData);
        Bundle _dataBundle = new Bundle();
        _dataBundle.putString(AB_GeneralLog.PARAM_TR_DES, _trDesc);
        _dataBundle.putString("tr_data", _trData);

        ABTestManager.getInstance(aContext).generalLog_GenericTracking(_dataBundle);
    }

    /**
     * Finds the SearchView's internal text field by its id. The result can be null, and
     * callers check for that.
     */
    private EditText getEditTextFromSearchView(CustomSearchView searchView)
    {
        // AppCompat's id for the SearchView's inner text field, which is an AutoCompleteTextView
        // and therefore an EditText.
        int searchEditId = androidx.appcompat.R.id.search_src_text;
        AutoCompleteTextView searchEditText = searchView.findViewById(searchEditId);
        return searchEditText;
    }

    /**
     * Turns one response into grid cells: one TImage per media entry that has a tiny GIF URL, so
     * an item with two such entries adds two cells. Example: three results of which one has no
     * media give two cells appended and paging kept on, while zero usable URLs mark the end of the
     * list and stop paging. On failure or an empty body it only shows a no-data toast.
     */
    private GifTenorHelper.Callbacks mApiResponse = new GifTenorHelper.Callbacks() {
        @Override
        public void onSearchResult(boolean isSuccess, TenorWrapper response, VolleyError error) {
            if (isSuccess && response != null && response.getResults() != null) {
                mParamNext = response.getNext();
                TUtil.log(TAG, "mApiResponse mParamNext="+ mParamNext);

                ArrayList<TImage> list = new ArrayList<>(0);
                TenorItem aItem = null;
                TenorItemMedia aMedia = null;
                for (int i = 0, itemCount = response.getResults().size(); i < itemCount; i++) {
                    aItem = response.getResults().get(i);
                    if (aItem == null || !AppUtil.isValidList(aItem.getMedia())) {
                        continue;
                    }

                    for (int j=0; j < aItem.getMedia().size(); j++) {
                        aMedia = aItem.getMedia().get(j);
                        if (aMedia == null || aMedia.getTinyGif() == null || aMedia.getTinyGif().getUrl() == null) {
                            continue;
                        }

                        TImage imageItem = new TImage();
                        imageItem.setFullpath(aMedia.getTinyGif().getUrl());
                        list.add(imageItem);
                    }
                }

                if (list.size() == 0) {
                    mIsEndOfList = true;
                } else {
                    mIsEndOfList = false;
                    listAdapter.update(list);
                }

                if (mIsEndOfList) {
                    rvList.enablePaging(false);
                } else {
                    rvList.enablePaging(true);
                }
                // Ends the loading state for the page just fetched so the list can request another
                // page.
                rvList.completeLoadingPage();

            } else {
                AppUtil.showToastStatusMsg(getContext(), getContext().getString(R.string.xd_general_noData), null);
            }
        }
    };

    /**
     * Loads the URL as an animated GIF through the application context, caches only the source
     * data on disk, skips the memory cache and applies no transformation. Missing context, item,
     * view or path leaves the view untouched.
     */
    private void displayUrlImage(TImage imageItem, ImageView imgCover)
    {
        Context aContext = getContext();
        if (aContext == null || imageItem == null || imgCover == null) {
            return;
        }

        String fullPath = imageItem.getFullpath();
        if (fullPath == null) {
            return;
        }

        Glide.with(aContext.getApplicationContext())
                .asGif()
                .load(fullPath)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .skipMemoryCache(true)
                .error(R.drawable.empty_image)
                .into(imgCover);
    }

    public EditText getGifSearchViewEditText()
    {
        return mEtSearch;
    }

    public void clearSearchBoxFocus()
    {
        EditText editText = getGifSearchViewEditText();
        if (editText != null) {
            editText.clearFocus();
        }
    }

    public void requestSearchBoxFocus()
    {
        EditText editText = getGifSearchViewEditText();
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * Debounces typing. Each change cancels the pending search; non-empty text schedules
     * reloadForQuery after 300 ms, while empty text switches the grid back to trending at once.
     */
    private void handleQueryForSuggestion(String query)
    {
        if (isSubmitRequest() || mSearchView == null) {
            return;
        }

        // remove previous query action
        if (mQueryForSuggestionAction != null) {
            mSearchView.removeCallbacks(mQueryForSuggestionAction);
        }

        String newQuery = TUtil.Null2Str(query);
        if (newQuery.length() >= 1) {
            // debounce: run the search only after typing pauses
            mQueryForSuggestionAction = () -> reloadForQuery(newQuery, query);
            mSearchView.postDelayed(mQueryForSuggestionAction, 300);

        } else if (newQuery.length() == 1) {
            mLastQueryTextChanged = query;

        } else if (newQuery.length() == 0) {
            mLastQueryTextChanged = null;
            reload();
        }
    }

    /**
     * Reloads only when the text differs from the query already shown. For example, if "cat" is
     * shown and the user types "cats" then deletes the "s" within 300 ms, the pending "cat" run
     * matches and nothing is fetched.
     */
    private void reloadForQuery(String lastText, String newText)
    {
        if (isSubmitRequest() || lastText == null) {
            return;
        }

        if (!lastText.equals(mLastQueryTextChanged)) {
            mLastQueryTextChanged = newText;
            reload();
        }
    }

    /**
     * Fetches the next page for the current query or the trending feed. When the adapter is
     * missing or empty, it first builds a grid with 3 columns on phones, 5 on tablets in portrait
     * and 8 on tablets in landscape, with a fresh adapter.
     */
    private void loadNextPage()
    {
        TUtil.log(TAG, "loadNextPage() next="+ mParamNext + ", query="+mLastQueryTextChanged);
        if (listAdapter == null ||listAdapter.getItemCount() == 0) {
            mDataset = new ArrayList<>(0);

            int mColumns = 3;
            if (DeviceUtil.isTablet(getContext())) {
                mColumns = 5;
                if (!DeviceUtil.isPortraitMode(getContext())) {
                    mColumns = 8;
                }
            }

            mLayoutManager = new GridLayoutManager(getContext(), mColumns);
            rvList.setLayoutManager(mLayoutManager);
            listAdapter = new ListAdapter(getContext(), getFid(), mDataset, callback);
            rvList.setAdapter(listAdapter);
        }

        // Example: reload() moves the generation from 4 to 5, so a response that was requested
        // under 4 and arrives later is ignored and cannot append results from the old query.
        final int requestGen = mRequestGen;
        GifTenorHelper.Callbacks requestCallback = new GifTenorHelper.Callbacks() {
            @Override
            public void onSearchResult(boolean isSuccess, TenorWrapper response, VolleyError error) {
                if (requestGen == mRequestGen) {
                    mApiResponse.onSearchResult(isSuccess, response, error);
                }
            }
        };
        if (AppUtil.isValidStr(mLastQueryTextChanged)) {
            GifTenorHelper.searchQuery(getContext(), mLastQueryTextChanged, mParamNext, requestCallback);
        } else {
            GifTenorHelper.searchTrending(getContext(), mParamNext, requestCallback);
        }
    }

    /**
     * Sets up the search box to stay expanded with no submit button and routes every text change
     * into the debounced search. It also disables autofill on API 26 and later, sets the font size
     * and clears focus so the box does not take focus when shown.
     */
    private void setupSearchView(ViewGroup searchKeyboardParentView)
    {
        if (searchKeyboardParentView == null) {
            return;
        }

        mSearchView = searchKeyboardParentView.findViewById(R.id.gifSearchView);
        if (mSearchView == null) {
            return;
        }

        mSearchView.setIconified(false);
        mSearchView.setSubmitButtonEnabled(false);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                CommonHelpers.logBuilderBoolean(new StringBuilder()
                                .append("\t>>>>> onQueryTextSubmit[").append(query)
                                .append("], ")
                                .append("mLastQueryTextChanged[").append(getLastQueryText())
                                .append("], ")
                                .append("isSubmitRequest: "),
                        isSubmitRequest(),
                        TAG);
                // Returning true marks the submit as handled; searching runs only from text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                TUtil.logError(TAG, new StringBuilder()
                        .append("\t>>>>> onQueryTextChange[").append(newText)
                        .append("], ")
                        .append("mLastQueryTextChanged[").append(getLastQueryText())
                        .append("], ")
                        .append("isSubmitRequest: ").append(isSubmitRequest())
                        .toString());
                handleQueryForSuggestion(newText);
                return true;
            }
        });

        mEtSearch = getEditTextFromSearchView(mSearchView);
        if (mEtSearch != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndroidCompatUtils.disableAutofill(mEtSearch);
            }

            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a
            // second scaling.
            int textSizeInSP = getResources().getDimensionPixelSize(R.dimen.searchview_font_size);
            mEtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInSP);
        }
        mSearchView.clearFocus();
    }

    /**
     * Detaches the adapter and layout manager so the grid shows nothing until loadNextPage builds
     * new ones; does nothing if the list or search view was not set up.
     */
    public void clearAll()
    {
        TUtil.log(TAG, "clearAll()");
        if (getContext() == null || rvList == null || mSearchView == null) {
            return;
        }

        rvList.setAdapter(null);
        rvList.setLayoutManager(null);
    }

    /**
     * Clears the grid first, advances the generation so in-flight responses are ignored, resets
     * the token and flags, and nulls the adapter so loadNextPage builds a fresh grid and starts
     * from the first page.
     */
    public void reload()
    {
        TUtil.log(TAG, "reload() query: "+mLastQueryTextChanged);
        clearAll();
        mRequestGen++;
        mParamNext = null;
        mIsEndOfList = false;
        mDataset = null;
        listAdapter = null;
        loadNextPage();
    }

    public void setCallback(OnItemClickListener listener)
    {
        callback = listener;
    }

    public void setFid(String fid)
    {
        mFid = fid;
    }

    public String getFid()
    {
        return mFid;
    }


    /**
     * Receives the full GIF URL of a tapped cell.
     */
    public interface OnItemClickListener
    {
        void OnGifItemClick(String url);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder>
    {
        @NonNull
        private final OnItemClickListener mOnItemClickListener;
        private ArrayList<TImage> mItems;
        private Context mContext;
        private String mFid;

        /**
         * A null list becomes a new empty one; otherwise the given list is kept as it is and later
         * pages are appended into it.
         */
        public ListAdapter(Context _context, String fid, ArrayList<TImage> _items, @NonNull OnItemClickListener _listener)
        {
            mContext = _context;
            if (_items == null) {
                _items = new ArrayList<>(0);
            }
            mItems = _items;
            mOnItemClickListener = _listener;
            mFid = fid;
        }

        /**
         * Replaces the list with a new empty one, so the list given to the constructor no longer
         * receives items.
         */
        public void clear()
        {
            mItems = new ArrayList<>(0);
            notifyDataSetChanged();
        }

        public TImage getItem(int position)
        {
            return mItems.get(position);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Appends one page and notifies only the inserted range. Example: with 30 items and 20 new
         * ones, positions 30 to 49 are inserted. A null or empty page is logged and ignored.
         */
        public void update(List<TImage> moreItems)
        {
            if (!AppUtil.isValidList(moreItems)) {
                TUtil.logError(TAG, "update() empty items!");
                return;
            }

            int curItemCount = mItems.size();
            int addedItemCount = moreItems.size();
            mItems.addAll(moreItems);

            notifyItemRangeInserted(curItemCount, addedItemCount);
            TUtil.log(TAG, "update() Total: "+ getItemCount());
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            TImage itemData = getItem(position);
            holder.bind(itemData);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.cell_gif_search_keyboard_item, parentView, false);
            ItemViewHolder holder = new ItemViewHolder(itemView, mFid, mOnItemClickListener);

            return holder;
        }

        /**
         * Holds one grid cell; it keeps the fid and listener given at creation and the last bound
         * item for click handling.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener
        {
            public final ImageView imgCover;
            private TImage dataItem;
            private final OnItemClickListener listener;
            private String mFid;

            public ItemViewHolder(View view, String fid, @NonNull OnItemClickListener _listener)
            {
                super(view);
                imgCover = view.findViewById(R.id.imgCover);
                listener = _listener;
                mFid = fid;

                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            public void bind(TImage item)
            {
                dataItem = item;
                displayUrlImage(item, imgCover);
            }

            @Override
            public void onClick(View view)
            {
                if (listener != null) {
                    // 1. clear focus first
                    clearSearchBoxFocus();

                    // 2. scale effect
                    Animation anim = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    // The scale to 95% around the center runs for 50 ms and then reverses once,
                    // giving a press-and-release of about 100 ms.
                    anim.setDuration(50);
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(Animation.REVERSE);
                    imgCover.startAnimation(anim);

                    // 3. send back the GIF url via callback
                    listener.OnGifItemClick(dataItem.getFullpath());

                    // 4. log image click
                    generalLog_GifKeyboard("gif_keyboard_image_click", mFid);
                }
            }

            @Override
            public boolean onLongClick(View view)
            {
                // Returns false so long presses are not consumed.
                return false;
            }
        }
    }


}

/*
 * Shows the forums whose names match a search keyword in a grid, lets the user toggle a bookmark
 * on a tapped forum, and hides the keyboard while results scroll. The keyword and the
 * bookmarked-fid map arrive as arguments built by newInstance, or come back from saved state
 * together with the last result list. onActivityCreated binds the views, runs the first lookup on
 * the main thread when nothing was restored, and draws through showResult. Later calls to query
 * fade the results out, repeat the lookup in an AsyncTask, then redraw and fade back in. The
 * scroll listener is attached in onStart and detached in onStop.
 */
package soldelia.forum.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;

import unnamed.TextHelpers;

public class MyShortcutSearchFragment extends AppFragment
{
    /**
     * Received through the arguments and carried across saved state as a Serializable.
     */
    private Map<String, String> mBookmarkedFids;
    private GridView mGvResult;
    private String mQuery;
    /**
     * Built on the first non-empty result and refilled in place by later calls to showResult.
     */
    private MyShortCutSelectorFragment.ForumListAdapter mAdapter;
    /**
     * Result of the latest lookup; null and empty both count as zero hits in showResult.
     */
    private List<TForumFid> mResult;
    private TextView mTvResultNum;
    private ScrollView mScrollView;

    /**
     * Posted from showResult, so it runs on a later main-loop pass, after the adapter has been
     * refilled.
     */
    private void scrollToTopOfResults()
    {
        mScrollView.scrollTo(0, 0);
    }

    public static MyShortcutSearchFragment newInstance(String query, Map<String, String> fids)
    {
        Bundle args = TextHelpers.createBundle("ARGS_KEYWORD", query);
        // The cast throws ClassCastException unless the caller passes a map implementation that is
        // Serializable.
        args.putSerializable("ARGS_BOOKMARKED_FIDS", (Serializable) fids);
        MyShortcutSearchFragment frag = new MyShortcutSearchFragment();
        frag.setArguments(args);
        return frag;
    }

    private void showResult()
    {
        // A null or empty result shows 0, and three matches show 3; the same count goes to the
        // analytics event as a string.
        mTvResultNum.setText(String.format("搜尋結果(%d)", AppUtil.isValidList(mResult) ? mResult.size() : 0));
        GAHelper.log_search_at_custom_shortcut_event(getActivity(), mQuery, AppUtil.isValidList(mResult) ? mResult.size() + "" : "0");
        if (AppUtil.isValidList(mResult))
        {
            // The first non-empty result creates the adapter over mResult. Later results clear and
            // refill it, then move the grid back to its first item.
            if (mAdapter == null)
            {
                mAdapter = new MyShortCutSelectorFragment.ForumListAdapter(getActivity(), -1, mResult);
                mGvResult.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.clear();
                mAdapter.addAll(mResult);
                mAdapter.notifyDataSetChanged();
                mGvResult.setSelection(0);
            }
        }
        else if (mAdapter != null)
        {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        mScrollView.post(this::scrollToTopOfResults);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mGvResult = (GridView) getView().findViewById(R.id.gvResultFid);
        mGvResult.setOnItemClickListener(mOnItemClickListener);

        mTvResultNum = (TextView) getView().findViewById(R.id.tvResultNum);
        // Reset so that a recreated view binds a fresh adapter to its new grid instead of reusing
        // one tied to the old view.
        mAdapter = null;

        mScrollView = (ScrollView) getView().findViewById(R.id.scrollView);

        // Saved state takes precedence over the arguments, so after recreation the keyword last
        // passed to query is restored, not the original one.
        if (savedInstanceState != null)
        {
            mQuery = savedInstanceState.getString("SAVED_KEYWORD", "");
            //noinspection unchecked
            mBookmarkedFids = (Map<String, String>) savedInstanceState.getSerializable("SAVED_BOOKMARKED_FIDS");
            //noinspection unchecked
            mResult = (List<TForumFid>) savedInstanceState.getSerializable("SAVED_RESULT");
        }
        else if (getArguments() != null)
        {
            mQuery = getArguments().getString("ARGS_KEYWORD", "");
            //noinspection unchecked
            mBookmarkedFids = (Map<String, String>) getArguments().getSerializable("ARGS_BOOKMARKED_FIDS");
        }

        // The lookup runs synchronously here, only when no results were restored and the keyword
        // passes AppUtil.isValidStr.
        if (!AppUtil.isValidList(mResult) && AppUtil.isValidStr(mQuery))
        {
            mResult = ForumsManager.getForumFidsByName(mQuery);
        }

        showResult();
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_myshortcut_search, container, false);
    }

    @Override public void onStart()
    {
        super.onStart();
        // mScrollView is already set, because onActivityCreated runs before onStart.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    // Removed in onStop, while the view is still attached: by onDestroyView it has left the
    // window, and its own tree observer no longer holds the listener.
    @Override public void onStop()
    {
        if (mScrollView != null)
        {
            ViewTreeObserver observer = mScrollView.getViewTreeObserver();
            if (observer.isAlive())
            {
                observer.removeOnScrollChangedListener(mOnScrollChangedListener);
            }
        }
        super.onStop();
    }


    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("SAVED_KEYWORD", mQuery);
        outState.putSerializable("SAVED_BOOKMARKED_FIDS", (Serializable) mBookmarkedFids);
        // The list is copied into an ArrayList, so the bundle holds a Serializable list whatever
        // type the lookup returned.
        outState.putSerializable("SAVED_RESULT", mResult != null ? new ArrayList<>(mResult) : null);
    }

    public void query(String query)
    {
        // Set at once, so a state save during the animation already records the new keyword.
        mQuery = query;

        Animation fadeOutAnim =
                AnimationUtils.loadAnimation(getActivity(), R.anim.partial_zoom_out_fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation)
            {
                (new AsyncTask<Void, Void, Void>()
                {
                    @Override protected Void doInBackground(Void... params)
                    {
                        // This runs on a background thread and writes mResult, which showResult
                        // then reads on the main thread in onPostExecute.
                        mResult = ForumsManager.getForumFidsByName(mQuery);
                        return null;
                    }

                    @Override protected void onPostExecute(Void aVoid)
                    {
                        super.onPostExecute(aVoid);

                        // The one-shot pre-draw hook starts the fade-in on the first frame drawn
                        // with the new results.
                        mScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                        {
                            @Override public boolean onPreDraw()
                            {
                                // The hook removes itself first so the fade-in runs only once.
                                // Returning false cancels this draw, so the animation begins from
                                // its first frame.
                                mScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                                Animation fadeInZoomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.partial_zoom_in_fade_in);
                                mScrollView.startAnimation(fadeInZoomInAnim);
                                return false;
                            }
                        });

                        showResult();
                    }
                }).execute();
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });

        // The fade-out starts after a 100 ms delay; the lookup waits until the fade-out ends.
        fadeOutAnim.setStartOffset(100L);
        mScrollView.startAnimation(fadeOutAnim);
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The item is read from the grid's adapter, and anything that is not a TForumFid is
            // ignored.
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof TForumFid)
            {
                TForumFid fid = (TForumFid) obj;
                // Forums the user may not view are refused with a toast, and their bookmark state
                // is left unchanged.
                if (!ForumsFun.allowFidView(fid.getFid()))
                {
                    Toast.makeText(getActivity(), R.string.xd_general_no_view_fid_permission, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Manipulate the selected fids.
                MyShortCutSelectorFragment.toggleBookmarkFid(MyShortcutSearchFragment.this.getContext(), fid.getGid(), fid.getFid());

                // Reset the searched counter.
                MyShortCutSelectorFragment.setSearchedCount(0);
                // Redraws the cells after the bookmark toggle.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
    {
        // The tree observer fires for any scroll in the window, so only a change in this
        // ScrollView's Y offset triggers a reaction.
        private int prevScrollY = 0;

        @Override public void onScrollChanged()
        {
            if (mScrollView.getScrollY() != prevScrollY)
            {
                prevScrollY = mScrollView.getScrollY();
                // Moving focus to the ScrollView takes it away from any text field, and the
                // keyboard is then hidden while results scroll.
                mScrollView.requestFocus();
                TUtil.hideKeyboard(getActivity());
            }
        }
    };
}

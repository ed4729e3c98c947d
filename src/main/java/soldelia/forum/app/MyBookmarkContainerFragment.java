/*
 * Hosts one bookmark list screen inside its own container view, with the drawer menu turned off
 * while it is shown. On first creation it reads the optional "KEY_TYPE" argument and then uses the
 * "bookmark_pid" feature flag to choose which child list goes into R.id.container:
 * BookmarksFragment when the flag is on, MyFavoriteFragment otherwise.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import soldelia.forum.app.bookmark.BookmarksFragment;
import soldelia.forum.util.FeatureManager;

import unnamed.TextHelpers;

public class MyBookmarkContainerFragment extends BaseFragment {
    /**
     * Default used when no "KEY_TYPE" argument was supplied.
     */
    private String type = "TYPE_THREAD";

    public static MyBookmarkContainerFragment newInstance(String type) {
        // Stores the type under "KEY_TYPE", which onViewCreated reads back.
        Bundle args = TextHelpers.createBundle("KEY_TYPE", type);
        MyBookmarkContainerFragment fragment = new MyBookmarkContainerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_bookmarkList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bookmark_container, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the drawer stays off even after returning from another screen
        // that turned it on.
        setEnableDrawerMenu(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after recreation the child fragment manager restores the
        // existing child, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("KEY_TYPE")) {
                type = getArguments().getString("KEY_TYPE");
            }
            // The feature flag alone decides the child; the type read above is not passed to
            // either child.
            if (FeatureManager.shouldFeatureOn(getActivity(), "bookmark_pid")) {
                getChildFragmentManager().beginTransaction().replace(R.id.container, new BookmarksFragment()).commit();
            } else {
                getChildFragmentManager().beginTransaction().replace(R.id.container, MyFavoriteFragment.newInstance()).commit();
            }
        }
    }
}

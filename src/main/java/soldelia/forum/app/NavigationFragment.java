package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TForum;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.FragmentContainer;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.TUtil;

/** 
  * @class NavigationFragment
  * @brief Container fragment which hosts the navigation pages in <code>R.id.content</code>, <br>
  *  from the homepage to thread lists. <br> 
  *  Back-pressed events are first given to a child fragment implementing <br> 
  *  <code>BackPressedListener</code>. 
  */
  
public class NavigationFragment extends BaseFragment implements FragmentContainer {
	/**
	 * The transaction itself happens in updateForum, called from the Callable given to
	 * handleWarnGamblingModal, so whether and when it runs depends on that call.
	 */
	private void replaceFragment(final Fragment fragment, final boolean toAddBackStack) {
		/** Show the gambling warning modal, if needed, before displaying the fragment. */
		TUtil.log("NavigationFragment", "checkpoint 8");
		TForum forum = null;
        if(fragment.getArguments() != null
                && fragment.getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION") != null) {
			// The argument must be a ContentActivity.ForumSelection, or this cast throws.
			forum = ((ContentActivity.ForumSelection) fragment.getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION")).getForum();

		}
		WarnGamblingModalActivity.Companion.handleWarnGamblingModal(
			getContext(),
			new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					updateForum(fragment, toAddBackStack);
					return null;
				}
			},
				forum,
				null);
	}

	@Override
	public Fragment getActiveFragment() {
		return getChildFragmentManager().findFragmentById(R.id.content);
	}

	@Nullable
	@Override
	public String getScreenName() {
		// Every fragment placed in R.id.content must extend BaseFragment for this cast to hold.
		BaseFragment baseFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.content);
		return baseFragment != null ? baseFragment.getScreenName() : null;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	    Class<? extends Fragment> initFragmentClass = null;
	    Bundle initFragmentExtras = null;
	    
		if(getArguments() != null) {
			initFragmentClass = (Class<? extends Fragment>) getArguments().getSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS");
			initFragmentExtras = getArguments().getBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS");
		}
			
 	    // On recreation the child manager has already restored a fragment into R.id.content, so
 	    // the initial page is created only when the container is empty.
 	    if(getChildFragmentManager().findFragmentById(R.id.content) == null && initFragmentClass != null) {
 	    	// The initial page is not put on the back stack, so Back from it cannot pop to an
 	    	// empty container.
 	    	replaceFragment(Fragment.instantiate(getActivity(), initFragmentClass.getName(), initFragmentExtras),
 	    		false);	
	    }
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_navigation, container, false);
		return view;
	}

	public void onEventMainThread(ContentActivity.ViewUserRecentTopics msg) {
		if(msg != null) {
			Fragment fragment =  MyTopicsFragment.newInstance(msg.uid);

			// Back stack entry only when a page is already showing.
			replaceFragment(fragment,
					getChildFragmentManager().findFragmentById(R.id.content) != null);
		}
	}
	
	/**
	  * <code> onPopBackStack() </code>
	  */
	@Override
	public boolean onPopBackStack() {
		Fragment baseFragment = getActiveFragment();
		/** Let the child fragment consume the back-pressed event first. */
		if(baseFragment!=null && baseFragment instanceof BackPressedListener
			&& ((BackPressedListener) baseFragment).onBackPressed()) {
			return true;
		}

        // popBackStackImmediate pops synchronously, so getActiveFragment reflects the popped state
        // right after this line.
        boolean isBackedToHistoryFragment = getChildFragmentManager().popBackStackImmediate();

		// When nothing was popped and the page is not the homepage, Back goes to a fresh homepage.
		// In SimpleContentActivity it instead either blocks Back or returns false so the activity
		// handles it.
		if(!isBackedToHistoryFragment && !(baseFragment instanceof HomepageFragment)) {
			if(getActivity()!=null && getActivity() instanceof SimpleContentActivity) {
				/** For feature 'post list back navigation', while the post container is occupied
				  * the back key event is kept here.
				  */
				if(isFeaturePostListBackNavEnabled() &&
						((SimpleContentActivity) getActivity()).isPostContainerOccupied()) {
					/** Intercept & block the back key event. **/
					return true;
				}
			}
			else {
				/** Nothing left in the back stack, so switch to HomepageFragment. */
				Fragment f = HomepageFragment.newInstance();
				replaceFragment(f, false);
				return true;
			}
		}

		// When the pop succeeded, true is returned here, so the activity does not handle Back
		// itself.
		return isBackedToHistoryFragment;
	}

  	/**
  	  * <code> onSaveInstanceState() </code>
  	  */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Events, including any sticky ForumSelection, are delivered only between onStart and
		// onStop. Registering here also delivers a pending sticky event immediately.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	* @public
	* @brief Replace the content UI from NavigationFragments. We need to enclose
	* 	certain transactions for back navigation which inside this function too.
	*/
	public void updateForum(Fragment fragment, boolean toAddBackStack) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction tx = fragmentManager.beginTransaction();
		// The tag is the fragment's class name, so two stacked pages of the same class share a
		// tag.
		tx.replace(R.id.content, fragment, fragment.getClass().getName());
		if(toAddBackStack)
			tx.addToBackStack(null);
		tx.commit();

		// On single-panel layouts the navigation container is shown and the post container hidden,
		// so the new page is visible.
		if(getActivity() instanceof ContentActivity) {
			boolean b_IsTwoPanel = ((ContentActivity) getActivity()).isTwoPanel();
			if (!b_IsTwoPanel) {
				getActivity().findViewById(R.id.navi_container).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.post_container).setVisibility(View.GONE);
			}
		}
	}

	public void onEventMainThread(ContentActivity.GotoHomePageMsg msg) {
		// Pops until a HomepageFragment is showing, the container is empty, or the stack has no
		// more entries. If the bottom entry is not a homepage, it stays and no homepage is added.
		while(getActiveFragment() != null && !(getActiveFragment() instanceof HomepageFragment)
			&& getChildFragmentManager().popBackStackImmediate()) {
			;
		}
		if(getActiveFragment() == null) {
			replaceFragment(HomepageFragment.newInstance(), false);
		}
	}

	public void onEventMainThread(ContentActivity.ForumSelection selection) {
		// Remove the old forumSelection saved in EventBus.
		EventBus.getDefault().removeStickyEvent(ContentActivity.ForumSelection.class);
		String targetFid = null;

		if(selection != null && selection.forum != null) {
			targetFid = ForumDetailsManager.getFidAfterCheckedSelectedForumIsPostAllowed(selection.forum);

			String selectionFid = selection.forum.getFid();
			String selectionForumIsRedirect = selection.forum.getRedirect();
			String selectionForumRedirectUrl = selection.forum.getRedirectUrl();
			// A forum with a valid redirect URL is opened as a URL and the navigation content is
			// left unchanged.
			if(AppUtil.isValidStr(selectionForumRedirectUrl)) {
				TUtil.logError(
						"NavigationFragment",
						"onEventMainThread(ForumSelection) REDIRECTION"
								+ ", targetFid: " + targetFid
								+ " [selectionForumFid: " + selectionFid
								+ ", selectionForumRedirectUrl: " + selectionForumRedirectUrl
								+ "]");
				NaviManager.handleUrl(getActivity(), selectionForumRedirectUrl, null, false);
				return;
			}
			else {
				targetFid = selection.forum.getFid();
				TUtil.log("NavigationFragment", "onEventMainThread(ForumSelection) NORMAL"
								+ ", targetFid: " + targetFid
								+ " [selectionFid: " + selectionFid
								+ ", selectionForumIsRedirect: " + selectionForumIsRedirect
								+ ", selectionForumRedirectUrl: " + selectionForumRedirectUrl
								+ "]"
				);

				// Write the target fid back to selection.forum.
				selection.forum.setFid(targetFid);
			}
		}

		Fragment fragment;
		// These reserved fids are matched ignoring case, and each opens a personal list page
		// instead of a forum thread list.
		if("list_history_threads".equalsIgnoreCase(targetFid)){
			fragment = GuestHistoryFragment.newInstance();
		} else if("list_myTopic_threads".equalsIgnoreCase(targetFid)) {
			fragment = MyTopicsFragment.newInstance();
		} else if("list_myFootPrint".equalsIgnoreCase(targetFid)) {
			fragment = MyFootPrintFragment.newInstance();
		} else if("list_myVote".equalsIgnoreCase(targetFid)) {
			fragment = MyVoteFragment.newInstance();
		} else if("list_myJoinedVote".equalsIgnoreCase(targetFid)) {
			fragment = MyJoinedVoteFragment.newInstance();
		} else if("list_myPost".equalsIgnoreCase(targetFid)) {
			fragment = MyPostsFragment.newInstance();
		} else if("list_myBookmarked_thread".equalsIgnoreCase(targetFid)) {
			fragment = MyBookmarkContainerFragment.newInstance("TYPE_THREAD");
		} else if("list_myBookmarked_post".equalsIgnoreCase(targetFid)) {
			fragment = MyBookmarkContainerFragment.newInstance("TYPE_POST");
		} else {
			if(getActiveFragment() instanceof ThreadFragment) {
				ContentActivity.ForumSelection currentSelection = ((ThreadFragment) getActiveFragment()).getCurrentForumSelection();

				// Selecting the same forum again without a filter option is ignored.
				if(selection.forum.getForumFilterOption() == null &&
						currentSelection!=null
						&& currentSelection.forum!=null
						&& currentSelection.forum.getFid() != null
						&& currentSelection.forum.getFid().equals(targetFid)
						&& currentSelection.forum.getForumFilterOption()==null) {
					return;
				}
			}
			// Any fid not matched above is treated as a forum and opens a ThreadFragment for the
			// selection.
			fragment = ThreadFragment.newInstance(selection);
			

		}

		// Add the former fragment into back-stack if there is one.
		boolean toAddBackStack = getChildFragmentManager().findFragmentById(R.id.content) != null;

		replaceFragment(fragment, toAddBackStack);
	}

    /**
      * Factory function for <code>NavigationFragment</code>. You can use this function to <br> 
      *  initiate a fragment object and/or to provide input arguments by using the extra. <br>
      *  
      * @para clazz the class of the initial fragment to be shown
      * @para extras the input arguments for the initial fragment
      */
	public static NavigationFragment newInstance(Class<? extends Fragment> clazz, Bundle extras) {
		// The class is stored as a Serializable and read back in onActivityCreated. The extras may
		// be null.
		NavigationFragment fragment = new NavigationFragment();
		Bundle args = new Bundle();
		
		args.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", clazz);
		args.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
		fragment.setArguments(args);
		
		return fragment;
	}
	
}

/*
 * Runs the contextual action bar for selected text in a post TextView. It inflates a menu holding
 * a forum search action. When that action is picked, it searches the forum for the selected text,
 * passing the thread id and search source given at construction, then closes the bar.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.TUtil;

public class PostListContentActionModeCallback implements ActionMode.Callback{
	
   	private static final String TAG = "PostListContentActionModeCallback";
	private Activity activity;
	private TextView tv;
	private String tid;
	private String search_from;

	public PostListContentActionModeCallback(Activity activity, TextView tv, String tid, String search_from){
		this.activity = activity;
		this.tv = tv;
		this.tid = tid;
		this.search_from = search_from;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false when either is null cancels the action mode.
		if(mode!=null && menu !=null){
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.viewthread_actionmode, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// If any reference is missing, the click is left unhandled.
		if(activity==null || mode==null || item==null || tv==null) return false;

		int itemId = item.getItemId();
		if(itemId == R.id.action_forum_search){
			try{
				// A selection index of -1 makes subSequence throw. The catch
				// logs it, the bar stays open, and the click still counts as handled.
				int startIndex = Math.min(tv.getSelectionStart(), tv.getSelectionEnd());
				// The selection can run backwards, so min and max order it: start 10 and end 4
				// give subSequence(4, 10).
				int endIndex = Math.max(tv.getSelectionStart(), tv.getSelectionEnd());
				CharSequence keywords = tv.getText().subSequence(startIndex, endIndex);
				TUtil.log(TAG, String.format("PostListContentActionModeCallback::onActionItemClicked, start forum search for [%s] from [%s]...", keywords, search_from));
				
				NaviManager.viewSearch(activity, keywords.toString(), search_from, tid, null, null, null);
				mode.finish(); // Action picked, so close the CAB
			}catch(Exception ex){
				TUtil.printException(ex);
			}
			return true;
		}
		// Items other than the search action are not handled here.
		return false;
	}

	/**
	 * Nothing is held per action mode, so there is nothing to release.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {

	}

}

/*
 * Keeps, per thread id, the reply count stored when a thread is saved as read, and answers
 * read-state and last-count queries from that same data store map. The singleton keeps whatever
 * context its first getInstance call received; that context only gates writes.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.datastore.DataStoreManager;

public class HomeLatestThreadReadManager {
	private static final String TAG = HomeLatestThreadReadManager.class.getSimpleName();

	Context context;
	private static HomeLatestThreadReadManager sManager;
	private HomeLatestThreadReadManager(@Nullable Context context)
	{
		if(context == null)
			return;
		// If the first call passes null, the singleton keeps a null context, and saveThreadRead
		// does nothing until destroy() lets a later call create a new instance.
		this.context = context;
	}
	/**
	 * Returns the singleton instance of this class.
	 */
	public static synchronized HomeLatestThreadReadManager getInstance(@Nullable Context context) {
		if (sManager == null) {
			sManager = new HomeLatestThreadReadManager(context);
			TUtil.log(TAG, "created new instance!");
		}
		return sManager;
	}

	public void destroy() {
		synchronized (HomeLatestThreadReadManager.class) {
			sManager = null;
		}
		TUtil.logError(TAG, "destroy() done");
	}

	public int getLastReplyCount(String tid)
	{
		return DataStoreManager.getTidThreadViewedAndRepliedCount(tid);
	}

	public boolean isThreadRead(String tid)
	{
		// A thread counts as read only when its stored count is 0 or more; a thread saved with
		// unparsable replies is stored as -1 and still reads as unread.
		return DataStoreManager.getTidThreadViewedAndRepliedCount(tid) > -1;
	}

	public void saveThreadRead(TThread threadItem)
	{
		if(context == null || threadItem == null)
			return;
		// Rewrites the whole map; saving the same tid again replaces its previous count.
		HashMap<String, Number> threadsHIstoryMap = DataStoreManager.getThreadViewedAndRepliedCount();
		threadsHIstoryMap.put(threadItem.getTid(), NumberUtil.parseInt(threadItem.getReplies(), -1));

		DataStoreManager.setThreadViewedAndRepliedCount(threadsHIstoryMap);
	}
}

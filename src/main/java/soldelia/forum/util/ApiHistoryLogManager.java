/*
 * Tracks whether the cdb_auth cookie differs from the value last stored in preferences for the
 * current user profile, and reads or clears a stored history list. State lives in static fields,
 * and every method is synchronized on the class. isAuthChanged loads both values before comparing
 * them. saveCurrentAuthCalue stores whatever currentAuth holds, so it should follow
 * getCurrentAuthValue or isAuthChanged.
 */
package soldelia.forum.util;

import android.content.Context;

import java.util.ArrayList;

import soldelia.forum.app.App;
import soldelia.forum.comm.CookieManager;

public class ApiHistoryLogManager
{
	private static final String TAG = "ApiHistoryLogManager";
	private static String		currentAuth;
	private static String 		previousAuth;
	private static boolean		authChanged;

	public static synchronized void saveApiHistoryLog(String fieldName, String fieldValue) 
	{
	}

	/**
	 * Appends " , " after every entry, so ["a", "b"] gives "a , b , ". Returns null when nothing
	 * is stored or the list is empty.
	 */
	public static synchronized String getmHistoryListString() 
	{
		StringBuilder sbLog = new StringBuilder();
		ArrayList<String> summaryList = (ArrayList<String>) PrefUtil.getClass(App.getAppContext(), MemberManager.getUserProfile(App.getAppContext()), "HISTORY_LOG_KEY", ArrayList.class);
		if (summaryList != null) 
		{
			int size = summaryList.size();
			for (int i=0; i<size; i++)
			{
				sbLog.append(summaryList.get(i));
				sbLog.append(" , ");
			}
			
			if (sbLog.length() > 0) return sbLog.toString();
		}

		return null;
	}

	public static synchronized void clearHistory(Context con) 
	{
		PrefUtil.remove(con, MemberManager.getUserProfile(con), "HISTORY_LOG_KEY");
		PrefUtil.remove(con, MemberManager.getUserProfile(con), "HISTORY_PREVIOUS_KEY");
	}

	public synchronized static void getCurrentAuthValue() 
	{
		currentAuth = CookieManager.getInstance().getCookie("cdb_auth");
	}
	
	public synchronized static void saveCurrentAuthCalue() 
	{
		PrefUtil.setClass(App.getAppContext(), MemberManager.getUserProfile(App.getAppContext()), "HISTORY_PREVIOUS_KEY", currentAuth);
	}
	
	public synchronized static void getPreviousAuthValue() 
	{
		previousAuth = (String) PrefUtil.getClass(App.getAppContext(), MemberManager.getUserProfile(App.getAppContext()), "HISTORY_PREVIOUS_KEY", String.class);
	}

	public synchronized static boolean isAuthChanged() 
	{
		ApiHistoryLogManager.getCurrentAuthValue();
		ApiHistoryLogManager.getPreviousAuthValue();
		
		// When either value is null the comparison is skipped, and authChanged keeps the result of
		// the previous call, or false if there was none.
		if(currentAuth != null && previousAuth != null)
		{
			if(!currentAuth.equals(previousAuth))
			{
				authChanged = true;
			}
			else
			{
				authChanged = false;
			}
		}
		
		TUtil.log(TAG, String.format("isAuthChanged() mCurrentAuth: [%s], mPrevoiusAuth: [%s], isCookieChanged: %s", currentAuth, previousAuth, authChanged));
		
		return authChanged;
	}

	public synchronized static void checkIfAuthChanged() 
	{
	}
}

/*
 * Hosts the notification centre screen, choosing one of three list fragments on first creation and
 * showing a snackbar when fetching notifications fails. Leaving by back press posts a sticky menu
 * refresh and clears the app badge.
 */
package soldelia.forum.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class NotificationCenterActivity extends BaseFragmentActivity {

    public static final String TAG = "NotificationCenterActivity";

	@Override
	public void onBackPressed() {
		super.onBackPressed();

        // Posted sticky so the menu fragment still receives it if it subscribes after this
        // activity closes.
        EventBus.getDefault().postSticky(new MenuFragment.MenuUpdateMsg());
        MyInfoManager.getInstance(this).clearAppBadge();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lore_main);
		
		// Only an empty container gets a fragment; after recreation the restored fragment is kept
		// instead of a second one being added.
		if(getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // The discuss-app check wins over the tabs feature flag; otherwise the plain list is
            // shown.
            if(AppUtil.isDiscussApp()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, NotificationCenterListFragment.newInstance(), TAG).commit();
            } else if(Feature.ENABLE_NOTIFICATION_CENTER_TABS) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, NotificationCenterTabsFragment.newInstance(), TAG).commit();
            }
            else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, NotificationCenterFragment.newInstance(), TAG).commit();
            }
        }
	}


	public void onEventMainThread(EventBusMsg.ShowApiErrorAlertMsg alertMsg) {
	    if(alertMsg!= null && alertMsg.error!=null 
	            && alertMsg.apiUrl != null && alertMsg.apiUrl.contains("action=get_notification&")) {
            TUtil.log(TAG, "onEventMainThread(ShowApiErrorAlertMsg) [statusCode: " + alertMsg.statusCode + "]" + " apiUrl:>" + alertMsg.apiUrl);
            
            // While a snackbar is still showing, further errors are dropped rather than stacked.
            if(mApiErrorSnackBar==null || !mApiErrorSnackBar.isShown()) {
                mApiErrorSnackBar = Snackbar.make(findViewById(R.id.container), VolleyErrorHelper.getMessage(alertMsg.error, this), Snackbar.LENGTH_LONG)
                        .setAction(R.string.xd_general_ok, v -> dismissSnackBar(v))
                        .setActionTextColor(Color.WHITE);
                mApiErrorSnackBar.show();
            }
        }
        
	}
	
	private void dismissSnackBar(View view) {
	    mApiErrorSnackBar.dismiss();
	}
}

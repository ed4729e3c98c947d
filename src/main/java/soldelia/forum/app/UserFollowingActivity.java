/*
 * Hosts a UserFollowingFragment in R.id.container and gives it the list type from the KEY_TYPE
 * extra, which takes the "following" or "fans" value.
 */
package soldelia.forum.app;

import android.os.Bundle;

import soldelia.forum.util.TUtil;

public class UserFollowingActivity extends BaseFragmentActivity
{

	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_TYPE_FOLLOWS = "following";
	public static final String KEY_TYPE_FANS = "fans";
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		// Finishes with any shared-element exit transition after the default back handling.
		supportFinishAfterTransition();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_following);

		// The fragment is added only to an empty container, so a recreated activity keeps the
		// restored fragment instead of adding another.
		if ( getSupportFragmentManager().findFragmentById(R.id.container) == null )
		{
			if ( getIntent() != null )
			{
				TUtil.log("userfollowingactivity getintent != null");
				// A missing KEY_TYPE extra passes null as the type.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, UserFollowingFragment.newInstance(getIntent().getStringExtra(KEY_TYPE))).commit();
			}
			else 
			{	
				TUtil.log("userfollowingactivity getintent == null");
				getSupportFragmentManager().beginTransaction().replace(R.id.container, UserFollowingFragment.newInstance()).commit();
			}	
		}
	}
}

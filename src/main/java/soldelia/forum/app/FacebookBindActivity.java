/*
 * Runs the Facebook binding flow. On first creation it puts a FacebookBindFragment, built from the
 * launching intent, into the container. While started, it listens on the default EventBus, and a
 * FacebookBindGoToVerifyActionMsg slides a FacebookBindVerifyFragment over it. An OK
 * forget-password result is passed on as a sticky PreloadLoginDataActionMsg, and the activity then
 * finishes.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationPending;

public class FacebookBindActivity extends BaseFragmentActivity
{
    private static final String TAG = "FacebookBindActivity";
    
    /**
     * Posted by FacebookBindFragment once its confirm button is pressed. It carries the pending
     * authentication, whose member username has already been written back.
     */
    public static class FacebookBindGoToVerifyActionMsg
    {
        public AuthenticationPending authenticationPending;
        
        public FacebookBindGoToVerifyActionMsg(AuthenticationPending authenticationPending)
        {
            this.authenticationPending = authenticationPending;
        }
    }
    
    /**
     * Hands the launching intent back unchanged as the result data, so the caller receives its own
     * extras.
     */
    private void finishWithResult(int resultCode)
    {
        Intent intent = getIntent();
        setResult(resultCode, intent);
        supportFinishAfterTransition();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        TUtil.log(TAG, "onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Only an OK result for REQUEST_FORGET_PASSWORD is handled here. Any other request code,
        // or a non-OK result, goes to super.
        if (requestCode == IConstant.REQUEST_FORGET_PASSWORD && resultCode == RESULT_OK)
        {
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_FORGET_PASSWORD");
            if (data != null)
            {
                AuthenticationPending authenticationPending = (AuthenticationPending) data.getSerializableExtra(
                        "INTENT_KEY_AUTHENTICATION_PENDING");
                
                if (authenticationPending != null)
                {
                    LoReLoginFragment.PreloadLoginDataActionMsg actionMsg
                            = new LoReLoginFragment.PreloadLoginDataActionMsg(authenticationPending);
                    // A sticky post keeps the message for a subscriber that registers later, even
                    // after this activity has finished.
                    EventBus.getDefault().postSticky(actionMsg);
                }
            }
            // Finishes with RESULT_CANCELED even when the data or its extra is missing.
            finishWithResult(RESULT_CANCELED);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Back is blocked only while FacebookBindFragment is the fragment reported for the container.
     * Once the verify fragment is added, it is the newest one there, so back pops that step
     * instead.
     */
    @Override
    public void onBackPressed()
    {
        // Do nothing to disable back press
        if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof FacebookBindFragment)
        {
            return;
        }
        
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        disableAppConfigCheck();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);
        // After recreation the fragment manager restores the existing fragment. Replacing it again
        // would throw away that restored fragment and its state.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container, FacebookBindFragment.newInstance(getIntent()))
                                       .commit();
        }
    }
    
    public void onEventMainThread(FacebookBindGoToVerifyActionMsg actionMsg)
    {
        TUtil.log(TAG, "onEventMainThread(FacebookBindGoToVerifyActionMsg) SUCCESS");
        if (actionMsg != null && actionMsg.authenticationPending != null)
        {
            // Uses add rather than replace, so the bind fragment stays underneath. The back stack
            // entry lets back return to it, with the last two animations used for popping.
            getSupportFragmentManager().beginTransaction()
                                       .setCustomAnimations(R.anim.slide_in_right,
                                                            R.anim.slide_out_left_partial,
                                                            R.anim.slide_in_left_partial,
                                                            R.anim.slide_out_right)
                                       .add(R.id.container,
                                            FacebookBindVerifyFragment.newInstance(actionMsg.authenticationPending),
                                            FacebookBindVerifyFragment.class.getName())
                                       .addToBackStack(null)
                                       .commit();
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Registered only between onStart and onStop. A non-sticky message posted while the
        // activity is stopped never reaches it.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

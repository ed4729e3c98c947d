/*
 * Activity hosting the redeem store. Intent extras supply an optional target user id and name, a
 * redeem item id and an analytics source. On a fresh start with an item id, it opens the detail
 * fragment directly. Otherwise it shows progress, fetches the store's item types, and then either
 * places a store fragment built from them in the container or shows a no-item message. The toolbar
 * back button pops the fragment back stack and finishes the activity when the stack is empty;
 * fragments read the target user through the getters.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TRedeemStoreTypesWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.MyInfoManager;

public class RedeemStoreActivity
        extends BaseFragmentActivity
{
    public static final String KEY_UID = "uid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_REDEEM_ID = "redeem_id";
    public static final String KEY_GA_FROM = "ga_from";
    /**
     * All four stay null when the intent has no extras.
     */
    private String targetUid, targetName, redeemId, gaFrom;

    TextView statusText;
    private View progressView;

    public String getTargetUid() {
        return targetUid;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_store);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != toolbar)
        {
            toolbar.setTitle(R.string.xd_redeem_store_title);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.btn_back);
            toolbar.setNavigationOnClickListener(this.backClickListener);
        }

        this.progressView = findViewById(R.id.progressView);
        this.statusText = (TextView) findViewById(R.id.tvStatus);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            this.targetUid = bundle.getString(KEY_UID);
            this.targetName = bundle.getString(KEY_USERNAME);
            this.redeemId = bundle.getString(KEY_REDEEM_ID);
            this.gaFrom = bundle.getString(KEY_GA_FROM);
        }

        // On recreation the fragment manager restores the previous fragment, so nothing is loaded
        // again.
        if (savedInstanceState == null)
        {
            // An item id skips the type list and opens that item's detail screen, passing the
            // analytics source along.
            if (redeemId != null)
            {
                if (redeemId != null)
                {
                    showItemDetailsUI(redeemId, gaFrom);
                }
                return;
            }

            setProgressVisible(true);
            TPhoneService.newInstance(getApplication()).redeemListTypes(
                    new Response.Listener<TRedeemStoreTypesWrapper>() {
                        @Override
                        public void onResponse(TRedeemStoreTypesWrapper response)
                        {
                            // Hides progress before handling either outcome.
                            setProgressVisible(false);

                            // A missing body or type list shows the no-item text in the status
                            // view instead of a fragment.
                            if (null == response || null == response.getTypes())
                            {
                                statusText.setText(getString(R.string.xd_redeem_store_no_item));
                                return;
                            }

                            RedeemStoreFragment redeemStoreFragment = RedeemStoreFragment.newInstance(response);
                            // commitAllowingStateLoss lets the replace run even if the response
                            // arrives after the activity saved its state. The cost is that this
                            // transaction is not kept in that saved state.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, redeemStoreFragment, redeemStoreFragment.getClass().getName())
                                    .commitAllowingStateLoss();
                        }
                    },
                    new ToastErrorListener(this) {
                        // Hides progress, then leaves the actual handling and the return value to
                        // ToastErrorListener.
                        @Override
                        public boolean handleErrorResponse(VolleyError error)
                        {
                            setProgressVisible(false);
                            return super.handleErrorResponse(error);
                        }
                    }
            );
        }
    }

    /**
     * Listener of the top-left button. (Back button and icon)
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Back first unwinds fragments on the back stack. Only with an empty stack does it
            // close the activity and clear the app badge.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                getSupportFragmentManager().popBackStack();
            }
            else
            {
                ActivityCompat.finishAfterTransition(RedeemStoreActivity.this);
                MyInfoManager.getInstance(RedeemStoreActivity.this).clearAppBadge();
            }
        }
    };

    /**
     * Switch the fragment to RedeemDetailFragment
     */
    public void showItemDetailsUI(String redeemId, String gaFrom)
    {
        // Replaces whatever is in the container. The transaction is not added to the back stack,
        // so back does not return to the previous fragment.
        RedeemDetailFragment redeemDetailFragment = RedeemDetailFragment.newInstance(redeemId, gaFrom);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, redeemDetailFragment, redeemDetailFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Needs onCreate to have bound progressView first.
     */
    final void setProgressVisible(boolean visible)
    {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

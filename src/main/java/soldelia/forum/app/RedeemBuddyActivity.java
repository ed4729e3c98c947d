/*
 * Hosts the buddy-picking screen. It reads a TRedeemStoreDetails from the launching intent, sets
 * up the toolbar, attaches a RedeemBuddyFragment built from those details and creates a
 * RedeemBuddyPresenter for it. The back arrow pops the fragment back stack first and finishes the
 * activity only when the stack is empty.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import soldelia.forum.dto.TRedeemStoreDetails;

public class RedeemBuddyActivity extends BaseFragmentActivity {
    public static final String KEY_ITEM = "redeem_id";
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                ActivityCompat.finishAfterTransition(RedeemBuddyActivity.this);
            }
        }
    };
    private TRedeemStoreDetails details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras, it shows a generic failure toast and finishes before any layout is
        // inflated.
        if (null == bundle) {
            Toast.makeText(this, getString(R.string.xd_general_fail), Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        setContentView(R.layout.activity_redeem_buddy);

        Toolbar toolbar = findViewById(com.onesignal.R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.btn_back);
            toolbar.setNavigationOnClickListener(backClickListener);
        }

        details = bundle.getParcelable(KEY_ITEM);

        // After a configuration change the fragment manager restores the existing fragment into
        // R.id.container, so a new one is built only on first launch, and a restored fragment
        // keeps its original arguments.
        RedeemBuddyFragment fragment = (RedeemBuddyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (null == fragment) {
            fragment = RedeemBuddyFragment.newInstance(details);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getName()).commit();
        }

        // A new presenter is built on every onCreate, including for a restored fragment, and the
        // activity keeps no reference to it.
        new RedeemBuddyPresenter(fragment);
    }
}

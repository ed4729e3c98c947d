/*
 * Hosts RegisterVerifyFragment and hands it the whole launching intent. BUNDLE_KEY_ALLOW_TO_EXIT
 * makes back close the activity directly.
 */
package soldelia.forum.app;

import android.os.Bundle;

public class RegisterVerifyActivity extends BaseFragmentActivity {

    public static final String BUNDLE_KEY_ALLOW_TO_EXIT = "BUNDLE_KEY_ALLOW_TO_EXIT";
    private boolean isAllowToExit = false;

    @Override
    public void onBackPressed() {
        // When exit is allowed, finish is called directly, skipping the default back handling such
        // as popping a fragment back stack.
        if( isAllowToExit ){
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        isAllowToExit = getIntent().getBooleanExtra(BUNDLE_KEY_ALLOW_TO_EXIT,false);

        // Added only on first creation, because after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, RegisterVerifyFragment.newInstance(getIntent()))
                    .commit();
        }
    }


}

/*
 * Hosts a newly created HomeLivePersonalizeEditFragment in R.id.container.
 */
package soldelia.forum.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class HomeLivePersonalizeEditActivity  extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the base activity's creation
        // runs.
        disableAppConfigCheck();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_live_personalize_edit);

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            HomeLivePersonalizeEditFragment homeLivePersonalizeEditFragment = HomeLivePersonalizeEditFragment.newInstance();
            fragmentManager.beginTransaction().
                    replace(R.id.container,homeLivePersonalizeEditFragment).
                    commit();
        }
    }
}

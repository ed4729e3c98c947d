/*
 * Hosts AchievementFragment, passing it the uid, the achievement id to highlight and the analytics
 * source from the launching intent's extras. No list is passed, so the fragment always fetches the
 * list itself.
 */
package soldelia.forum.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import soldelia.forum.util.DeviceUtil;

public class AchievementMainActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_achievement);

        // Phones are locked to portrait, while tablets keep rotation and get a density adjustment
        // instead.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if(savedInstanceState == null){
            // Without extras, the fragment gets an empty uid, id -1 and an empty source.
            String uid          = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString(AchievementFragment.KEY_BUNDLE_UID) : "";
            int achievementId   = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getInt(AchievementFragment.KEY_BUNDLE_ACHIEVEMENT_ID) : -1;
            String gaFrom       = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString(AchievementFragment.KEY_BUNDLE_GA_FROM) : "";
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AchievementFragment.newInstance(uid, achievementId, gaFrom))
                    .commit();
        }
    }
}

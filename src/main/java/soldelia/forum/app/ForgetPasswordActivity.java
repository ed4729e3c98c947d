package soldelia.forum.app;

import android.os.Bundle;

/**
 * Hosts the forgotten-password flow; its first step reads the user name given in BUNDLE_KEY_USERNAME, in the manner of ChangePasswordActivity.
 */
public class ForgetPasswordActivity extends BaseFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        // Only on first creation; after re-creation the fragment manager restores the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ForgetPasswordStep1Fragment.newInstance(getIntent()))
                    .commit();
        }
    }
}

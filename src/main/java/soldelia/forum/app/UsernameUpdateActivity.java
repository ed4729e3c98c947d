package soldelia.forum.app;

import android.os.Bundle;

/**
 * Hosts the change of the member's user name, in the manner of ChangePasswordActivity.
 */
public class UsernameUpdateActivity extends BaseFragmentActivity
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
                    .replace(R.id.container, UsernameUpdateFragment.newInstance(getIntent()))
                    .commit();
        }
    }
}

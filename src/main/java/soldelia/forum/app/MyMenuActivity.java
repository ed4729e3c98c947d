package soldelia.forum.app;

import android.os.Bundle;

/**
 * The "My" menu (MenuFragment) as a screen of its own, for layouts without the right drawer.
 */
public class MyMenuActivity extends BaseFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MenuFragment.newInstance())
                    .commit();
        }
    }
}

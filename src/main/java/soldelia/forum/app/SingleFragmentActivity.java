package soldelia.forum.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A screen that shows one fragment, made by newFragment(), in activity_lore_main's container.
 */
public abstract class SingleFragmentActivity extends BaseFragmentActivity
{
    /** The fragment this screen shows. */
    protected abstract Fragment newFragment();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lore_main);

        // Only on first creation; after re-creation the fragment manager restores the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, newFragment())
                    .commit();
        }
    }
}

/*
 * Hosts a shortcut-selector fragment and asks for confirmation before leaving. On back, the
 * fragment gets the first chance to consume the press; if it doesn't, a dialog asks the user to
 * confirm. The static confirm handler hides the keyboard against the fragment's view, then
 * finishes the activity. onCreate must set the fragment field before any back press can use it.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.util.TUtil;
import unnamed.DialogClickListener3;

public class MyShortCutSelectorActivity extends BaseFragmentActivity {

    /**
     * Stays null until onCreate sets it, either to a new instance or to the fragment restored
     * under the "MyShortCut" tag.
     */
    MyShortCutSelectorFragment myShortCutSelectorFragment;

    @Override
    public void onBackPressed() {
        // The dialog appears when there is no fragment, when it is not a BackPressedListener, or
        // when its onBackPressed returns false; only a true return suppresses it.
        if (myShortCutSelectorFragment == null || (!(myShortCutSelectorFragment instanceof BackPressedListener)) || ((BackPressedListener) myShortCutSelectorFragment).onBackPressed() == false) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.xd_personal_back_dialog)
                    .setNegativeButton(R.string.xd_general_cancel, null)
                    .setPositiveButton(R.string.xd_general_confirm, new DialogClickListener3(this, 1))
                    .show();
        }
    }

    public static void handleBackDialogConfirm(MyShortCutSelectorActivity activity, DialogInterface dialog, int which) {
        // The keyboard is closed only when the fragment has a view to anchor it; the finish below
        // runs either way.
        if (activity.myShortCutSelectorFragment != null && activity.myShortCutSelectorFragment.getView() != null) {
            TUtil.closeKeyboard(activity, activity.myShortCutSelectorFragment.getView());
        }
        // Plays any return transition before finishing instead of closing at once.
        activity.supportFinishAfterTransition();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_short_cut_selector);
        // The "MyShortCut" tag stops a restored fragment from being added twice; after a restore
        // the field is taken from the restored fragment.
        if (getSupportFragmentManager().findFragmentByTag("MyShortCut") == null) {
            myShortCutSelectorFragment = MyShortCutSelectorFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, myShortCutSelectorFragment, "MyShortCut")
                    .commit();
        } else {
            myShortCutSelectorFragment = (MyShortCutSelectorFragment) getSupportFragmentManager().findFragmentByTag("MyShortCut");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_short_cut_selector, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings click handled, so the superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

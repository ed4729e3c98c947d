package soldelia.forum.app;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Full-screen tutorial overlay shown in the post container. Back, or the tutorial's own close
 * button, takes the overlay away: in ContentActivity the activity's back handling replaces it
 * with nothing; anywhere else the fragment removes itself.
 */
public abstract class TutorialBaseFragment extends BaseFragment {

    public TutorialBaseFragment() {
        super();
    }

    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        if (activity instanceof ContentActivity) {
            activity.onBackPressed();
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (!fm.isStateSaved()) {
            fm.beginTransaction().remove(this).commit();
        }
    }

    /**
     * Tutorial overlays are not tracked as screens of their own.
     */
    @Override
    public String getScreenName() {
        return null;
    }
}

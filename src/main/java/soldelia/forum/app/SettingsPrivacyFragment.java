/*
 * Privacy menu with two entries, bound in onActivityCreated. The policy entry opens the URL from
 * IForumConstant.getPrivacyUrl through NaviManager. The custom entry posts a
 * GoToPrivacyCustomPageActionMsg on the default EventBus, so opening that page is left to
 * whichever subscriber handles the message. openPrivacyPolicy lets outside code run the policy
 * action on an instance.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.IForumConstant;

public class SettingsPrivacyFragment extends AppFragment {

    private ListItemView loPrivacyDetail;
    private ListItemView loPrivacyCustom;

    public static SettingsPrivacyFragment newInstance() {
        return new SettingsPrivacyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_privacy, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loPrivacyDetail = getView().findViewById(R.id.loPrivacyDetail);
        loPrivacyCustom = getView().findViewById(R.id.loPrivacyCustom);
        // Both callbacks return null to satisfy the Kotlin Unit callback type.
        loPrivacyDetail.updateCb(this::handlePrivacyPolicyClick);
        loPrivacyCustom.updateCb(SettingsPrivacyFragment::postGoToPrivacyCustomPage);
    }

    private Unit handlePrivacyPolicyClick() {
		String url = IForumConstant.getPrivacyUrl();
		NaviManager.handleUrl(getActivity(), url, null, false);
        return null;
    }

    private static Unit postGoToPrivacyCustomPage() {
        EventBus.getDefault().post(new SettingsActivity.Companion.GoToPrivacyCustomPageActionMsg());
        return null;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit openPrivacyPolicy(SettingsPrivacyFragment self) {
        // Forwards to the private policy handler on the given instance.
        return self.handlePrivacyPolicyClick();
    }
}

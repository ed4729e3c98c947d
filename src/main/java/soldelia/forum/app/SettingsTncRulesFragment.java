/*
 * Settings page with three legal rows: terms, recommend rules and privacy. Each row's ListItemView
 * gets a tap callback. The terms and rules rows open their URL from IForumConstant through
 * NaviManager. The privacy row either posts an EventBus message or opens the privacy URL,
 * depending on Feature.ENABLE_ALLOW_PPID_TRACKING.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.IForumConstant;

public class SettingsTncRulesFragment extends AppFragment {
    public static SettingsTncRulesFragment newInstance() {
        return new SettingsTncRulesFragment();
    }

    private ListItemView loTNC;
    private ListItemView loRecommendRules;
    private ListItemView loPrivacy;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rows are looked up in onActivityCreated, after onCreateView has returned the
        // inflated layout, so getView() is set by this point.
        loTNC = getView().findViewById(R.id.loTNC);
        loRecommendRules = getView().findViewById(R.id.loRecommendRules);
        loPrivacy = getView().findViewById(R.id.loPrivacy);

        // The lambda is cast to the Kotlin Function0<Unit> type that updateCb takes, so the Java
        // body has to return a value and returns null.
        loTNC.updateCb((Function0<Unit>)
                (() -> {
                    String tncUrl = IForumConstant.getLegalUrl();
                    NaviManager.handleUrl(getActivity(), tncUrl, null, false);
                    return null;
                })
        );

        loRecommendRules.updateCb((Function0<Unit>)
                (() -> {
                    String recommedRulesUrl = IForumConstant.getRecommedRulesUrl();
                    NaviManager.handleUrl(getActivity(), recommedRulesUrl, null, false);
                    return null;
                })
        );

        loPrivacy.updateCb((Function0<Unit>)
                (() -> {
                    // With the flag on, no URL is opened here; a GoToPrivacyPageActionMsg is
                    // posted on the default EventBus for whoever subscribes to it.
                    if (Feature.ENABLE_ALLOW_PPID_TRACKING) {
                        EventBus.getDefault().post(new SettingsActivity.Companion.GoToPrivacyPageActionMsg());
                    } else {
                        String privacyUrl = IForumConstant.getPrivacyUrl();
                        NaviManager.handleUrl(getActivity(), privacyUrl, null, false);
                    }
                    return null;
                })
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings_tnc_rules, container, false);

        return view;
    }
}

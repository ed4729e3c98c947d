/*
 * Bundles several stateless callbacks into one class whose only field is kind: Firebase fetch
 * continuations, ExoPlayer bundle restorers, a suggestion-list click and status responses. Each
 * method switches on kind independently, so a value like 0 selects different handlers depending on
 * which interface the instance was registered under, and the click method ignores kind entirely.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.ArrayList;

import soldelia.forum.app.ExtendedReadingSuggestionMoreDialogFragment;
import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.MenuFragment;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.setting.SettingManager;

/** Routes several callback types to static handlers, selected by kind. */
public final class MultiTypeCallback
        implements Bundleable.Creator,
        SuccessContinuation,
        ExtendedReadingListView.OnItemClickListener,
        Response.Listener {
    public final int kind;

    public MultiTypeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Task then(Object response) {
        // Kind 0 calls e and any other kind calls f; the returned Task is what the continuation
        // chain waits on next.
        switch (kind) {
            case 0:
                return FirebaseRemoteConfig.e((ConfigFetchHandler.FetchResponse) response);
            default:
                return FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) response);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds 0 to 2 call the static a factories of the selector classes; 3 or any other value
        // falls back to TrackSelectionParameters.fromBundle, so a bundle under the wrong kind is
        // read by a different class.
        switch (kind) {
            case 0:
                return DefaultTrackSelector.Parameters.a(bundle);
            case 1:
                return DefaultTrackSelector.SelectionOverride.a(bundle);
            case 2:
                return TrackSelectionOverride.a(bundle);
            default:
                return TrackSelectionParameters.fromBundle(bundle);
        }
    }

    @Override
    public void onItemClicked(View view, int position, ArrayList suggestions) {
        // Ignores kind and forwards the clicked view, its position and the whole suggestion list.
        ExtendedReadingSuggestionMoreDialogFragment.onExtendedReadingItemClick(view, position, suggestions);
    }

    @Override
    public void onResponse(Object response) {
        // The cast runs before the switch, so every kind needs a TStatusWrapper response.
        TStatusWrapper statusWrapper = (TStatusWrapper) response;
        // Kinds 3 to 5 have their own handlers; 0 to 2 and every other value reach the
        // notification settings update.
        switch (kind) {
            case 3:
                HomeFocusFragment.logJsonParseSuccess(statusWrapper);
                break;
            case 4:
                MenuFragment.handleEmptyStatus(statusWrapper);
                break;
            case 5:
                PostWebViewUtil.handleStatusWrapper(statusWrapper);
                break;
            default:
                SettingManager.Companion.onNotiSettingsUpdated(statusWrapper);
                break;
        }
    }
}

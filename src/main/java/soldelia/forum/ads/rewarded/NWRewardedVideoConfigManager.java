/*
 * Keeps the rewarded-video settings of every user in one TMembersRewardedVideoConfig, cached in a
 * static field and stored through DataStoreManager. getMyVideoConfig loads the cache on first use
 * and returns the entry whose uuid matches the current user id; when none matches, it adds a new
 * entry and saves it. The save overload that takes one entry copies its video config into the
 * current user's entry and then stores the whole cache, so getMyVideoConfig must have run first to
 * fill the cache.
 */
package soldelia.forum.ads.rewarded;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import soldelia.forum.dto.TMembersRewardedVideoConfig;
import soldelia.forum.dto.TRewardedVideoConfigWrapper;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.UserManager;

public class NWRewardedVideoConfigManager {
    private static TMembersRewardedVideoConfig wrapper;

    public static void save(final TMembersRewardedVideoConfig wrapper) {
        DataStoreManager.setRewardedVideoConfig(wrapper);
        setWrapper(wrapper);
    }

    @NonNull
    private static TRewardedVideoConfigWrapper createMemberVideoConfig(@NonNull final String uuid) {
        final TRewardedVideoConfigWrapper configWrapper = new TRewardedVideoConfigWrapper(uuid);
        wrapper.getMembers().add(configWrapper);
        save(wrapper);
        return configWrapper;
    }

    public static void setWrapper(final TMembersRewardedVideoConfig wrapper) {
        NWRewardedVideoConfigManager.wrapper = wrapper;
    }

    public static TMembersRewardedVideoConfig load() {
        final TMembersRewardedVideoConfig wrapper = DataStoreManager.getRewardedVideoConfig();
        // A missing stored value yields a new empty config, so callers never get null.
        return wrapper == null ? new TMembersRewardedVideoConfig() : wrapper;
    }

    @Nullable
    public static TRewardedVideoConfigWrapper getMyVideoConfig() {
        if (wrapper == null) wrapper = load();

        final String uuid = UserManager.getUid();
        for (TRewardedVideoConfigWrapper configWrapper: wrapper.getMembers()) {
            if (configWrapper.getUuid().equals(uuid)) {
                return configWrapper;
            }
        }

        // The new entry is added to the cached list and stored at once, so the next call finds it
        // by uuid.
        return createMemberVideoConfig(uuid);
    }

    public static void save(@NonNull final TRewardedVideoConfigWrapper updatedVideoConfigWrapper) {
        final String uuid = UserManager.getUid();
        for (TRewardedVideoConfigWrapper configWrapper: wrapper.getMembers()) {
            if (configWrapper.getUuid().equals(uuid)) {
                configWrapper.setVideoConfig(updatedVideoConfigWrapper.getVideoConfig());
                break;
            }
        }

        save(wrapper);
    }
}

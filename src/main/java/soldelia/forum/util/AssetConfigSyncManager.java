/*
 * Applies the configuration bundled in the app's assets when its version is newer than the one
 * recorded in preferences. sync() parses config_list.json and takes the lastmod of the first
 * listed config as the bundle version. When an update is due, it hands each named config to that
 * manager's loadFromAssets. It then records the new version, saves the whole wrapper through
 * ConfigCheckManager and reports to the callback.
 */
package soldelia.forum.util;

import android.content.Context;
import androidx.annotation.NonNull;

import java.util.List;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.dto.TCheckConfig;
import soldelia.forum.dto.TConfig;
import soldelia.forum.dto.TConfigCheckWrapper;

public class AssetConfigSyncManager
{
	private static final String TAG = "AssetConfigSyncManager";
	public static final String PREF_FILENAME     = "assetConfigSync-v2";
	public static final String PREF_KEY_LAST_VERSION = "last_version";

	public static String getLastVersion(@NonNull Context context)
	{
		String result = null;
		if (context != null)
		{
			result = PrefUtil.getString(context, PREF_FILENAME, PREF_KEY_LAST_VERSION);
		}
		return result;
	}

	public static boolean removeLastVersion(@NonNull Context context)
	{
		boolean result = false;
		if (context != null)
		{
			result = PrefUtil.remove(context, PREF_FILENAME, PREF_KEY_LAST_VERSION);
		}

		return result;
	}
	public static void saveLastVersion(@NonNull Context context, String data)
	{
		TUtil.log(TAG, String.format("saveLastVersion() version: %s", data));
		if (context != null)
		{
			PrefUtil.setString(context, PREF_FILENAME, PREF_KEY_LAST_VERSION, data);
		}
	}

	public static TConfigCheckWrapper loadConfigFromAssets(Context context)
	{
		TConfigCheckWrapper wrapper = null;

		String oStr = FileUtil.getStringFromAssets(context, "config_list.json");
		if (AppUtil.isValidStr(oStr))
		{
			wrapper = GsonHelper.getGson().fromJson(oStr, TConfigCheckWrapper.class);
		}
		return wrapper;
	}

	public static void sync(@NonNull Context context, Callbacks callbacks)
	{
		TConfigCheckWrapper wrapper = AssetConfigSyncManager.loadConfigFromAssets(context);
		// With no wrapper, check config or config list, sync returns early and the callback is
		// never called.
		if (wrapper == null || wrapper.getCheckConfig() == null) return;

		String lastVersion = getLastVersion(context);

		TCheckConfig container = wrapper.getCheckConfig();

		if (container == null || container.getConfigList() == null || container.getConfigList().size() <= 0) return;

		boolean isUpdateNeeded = false;
		List<TConfig>configList = container.getConfigList();
		String newVersion = configList.get(0).getLastmod();

		// When nothing is stored, an update always runs. Otherwise the strings are compared by
		// character, so equal-length stamps sort as expected, with "0105" above "0099". A null
		// newVersion with a stored version means no update.
		if (lastVersion == null || (newVersion != null && newVersion.compareTo(lastVersion) > 0))
		{
			isUpdateNeeded = true;
		}

		TUtil.log(TAG, String.format("sync() lastVersion[%s] <> newVersion[%s], isUpdateNeeded: %s",  lastVersion, newVersion, isUpdateNeeded));
		if (isUpdateNeeded)
		{
			for (TConfig config : configList)
			{
				// Each config is tried on its own, so an exception is logged and the loop moves on
				// to the next one.
				try {
					boolean isSuccess;

					if (config == null || config.getName() == null) continue;
					switch (config.getName()) {
						case "forum":
							ForumTreeManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "adconfig":
							NWAdManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "smilies_groups":
							ConfigSmiliesManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "forum_user_right":
							ForumUserRightManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "recommend_bookmark":
							ConfigRecommendBookmarkManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "homepage_tabs":
							ConfigHomepageTabsManager.loadFromAssets(context);
							isSuccess = true;
							break;
						case "setting":
							ConfigSettingManager.loadFromAssets(context);
							isSuccess = true;
							break;
						default:
							isSuccess = false;
							break;
					}

					// Set for every named config, unknown names included, before the wrapper is
					// saved below, so the saved copy carries the app version name for each.
					config.setLastVersion(AppUtil.getAppVersionName(context));
					if (isSuccess)
					{
						TUtil.log(TAG, String.format("\t>>> config[%s] sync done! [version: %s]", config.getName(), config.getLastVersion()));
					}
				}catch (Exception e)
				{
					TUtil.printException(e);
				}
			}

			// The version is saved even if some configs failed. A null newVersion saves nothing,
			// so a sync with no stored version runs again next time.
			if (newVersion != null)
			{
				saveLastVersion(context, newVersion);
				ConfigCheckManager.save(context, wrapper);
			}
		}

		if (callbacks != null)
		{
			// success is always true here, whether or not an update ran.
			callbacks.onConfigSyncFinished(true, lastVersion, newVersion);
		}
	}

	public interface Callbacks
	{
		void onConfigSyncFinished(boolean success, String lastVersion, String newVersion);
	}
}

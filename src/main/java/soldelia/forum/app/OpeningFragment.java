/*
 * Runs the start-up config check as a chain of steps: performConfigCheck starts the first step
 * whose done flag is still false. A step either marks itself done and calls performConfigCheck
 * again, or starts an asynchronous sync whose callback does so on success and calls
 * handleResponseError on failure; step 2 may instead wait on an update dialog. The order is check
 * config, app version, homepage tabs, forum, smilies, ad config, recommend bookmark, forum user
 * right, setting, then save. After that, true is posted to ConfigCheckManager.configChecked, which
 * OpeningActivity observes. Failures show a retry dialog, while a maintenance status posts false.
 */
package soldelia.forum.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TAppUpdate;
import soldelia.forum.dto.TCheckConfig;
import soldelia.forum.dto.TConfig;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TConfigHomepageTabsWrapper;
import soldelia.forum.dto.TConfigSettingWrapper;
import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.dto.TForumUserRightWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.upf.NWUPFTrackManager;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.ConfigHomepageTabsManager;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.ConfigSmiliesManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.NWAppUpdateManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import kotlin.Unit;

public class OpeningFragment extends Fragment {

    private static final String TAG = OpeningFragment.class.getSimpleName();

    /**
     * Each flag turns true when its step succeeds and none is reset here. As a result, every call
     * to performConfigCheck resumes at the first unfinished step, including after a retry.
     */
    private boolean isStep1Done = false;
    private boolean isStep2Done = false;
    private boolean isStep3aDone = false;
    private boolean isStep3bDone = false;
    private boolean isStep3cDone = false;
    private boolean isStep3dDone = false;
    private boolean isStep3eDone = false;
    private boolean isStep3fDone = false;
    private boolean isStep3gDone = false;
    private boolean isStep5Done = false;
    /**
     * True while a chain is running. It is cleared by handleResponseError and when step 2 waits on
     * the update dialog, and it stays true after the last step, so onActivityCreated starts a run
     * only when none is in progress.
     */
    private boolean isStepPending = false;
    /**
     * Set in step 2 from mRemoteConfig; the OK listener reads its URL.
     */
    private TAppUpdate appUpdate;
    /**
     * Null until step 1 succeeds with a result; while it is null, isConfigUpdateNeeded answers
     * true for every name, so every later sync runs.
     */
    private TCheckConfig mRemoteConfig; // Remote Config

    /**
     * OK leaves step 2 unfinished. It opens the update URL, or a store link when the URL is null
     * or empty, and then finishes the hosting activity.
     */
    private final DialogInterface.OnClickListener mStep2DialogOkOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() == null || appUpdate == null)
                return;

            String targetUrl = appUpdate.getUrl();
            if (targetUrl == null || targetUrl.length() <= 0) {
                targetUrl = "market://details?id=com.example.forumapp";
            }

            Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            startActivity(updateIntent);
            getActivity().finish();
        }

    };
    /**
     * Cancel accepts the current version: step 2 is marked done and the chain continues.
     */
    private final DialogInterface.OnClickListener mStep2DialogCancelOnClickListener = this::onStep2CancelClicked;

    Handler mHandler = new Handler();
    /**
     * A single Runnable instance is kept so removeCallbacks can cancel a queued retry before
     * another is posted.
     */
    Runnable mResumeConfigCheckAction = this::onResumeConfigCheckDue;

    public static OpeningFragment newInstance() {
        return new OpeningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the step flags, mRemoteConfig and isStepPending across
        // activity recreation, so progress is not lost.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TUtil.isDebugging())
            Toast.makeText(getActivity(), "[DEBUG] Version : " + TUtil.getVersion(getActivity()), Toast.LENGTH_SHORT).show();

        // Only logs in this code.
        initConfigCheck();

        NWAdManager.fetchLotameAudienceIds(getActivity());

        // A retained instance may already have a step waiting for its result.
        if (!isStepPending) {
            // Any queued retry is cancelled before starting, so the chain is not driven twice.
            mHandler.removeCallbacks(mResumeConfigCheckAction);
            performConfigCheck();
        }

        VideoHelper.syncVideoExceptionList(getActivity());
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a queued retry from running after the fragment is destroyed.
        mHandler.removeCallbacks(mResumeConfigCheckAction);
        super.onDestroy();
    }

    private void initConfigCheck() {
        TUtil.printMessage(TAG, "initConfigCheck()");
    }

    /**
     * Check whether the specific config needs to be updated or not.
     * @param configName the name of the config e.g.<br/>
     *                   * forum<br/>
     *                   * smilies_groups<br/>
     *                   * adconfig<br/>
     *                   * forum_user_right<br/>
     *                   * homepage_tabs<br/>
     *                   * setting<br/>
     * @return true unless the remote config of that name is found and already up to date
     */
    private boolean isConfigUpdateNeeded(String configName) {
        // Example: with mRemoteConfig null, or with no entry named "adconfig" in its list, the
        // result is true and step 3c fetches again. Names match without regard to case, so "Forum"
        // from the server matches "forum", and the first match decides through
        // ConfigCheckManager.isConfigUpdated.
        if (configName == null || mRemoteConfig == null) return true;

        for (TConfig config : mRemoteConfig.getConfigList()) {
            String remoteConfigName = TUtil.Null2Str(config.getName());
            if (configName.equalsIgnoreCase(remoteConfigName)) {
                return ConfigCheckManager.isConfigUpdated(remoteConfigName, config);
            }
        } // End loop each config on server

        return true;
    }

    public void performConfigCheck() {
        // Set on every pass so a retained instance knows a chain is in flight; steps that finish
        // at once recurse straight into the next branch.
        isStepPending = true;
        // Step 1: Check whether which configs need to update or not.
        if (!isStep1Done) {
            step1_fireCheckConfig();

            // Step 2: App Version Check
        } else if (!isStep2Done) {
            step2_checkAppVersion();

            // Step 3f: Update config homepage_tabs
        } else if (!isStep3fDone) {
            // Homepage tabs run before the forum step despite the lettering; the branch order, not
            // the letters, sets the sequence.
            step3f_fireUpdateConfigHomepageTabsIfNeeded();

            // Step 3a: Update config forum and forum image if needed.
        } else if (!isStep3aDone) {
            step3a_fireUpdateConfigForumIfNeeded();

            // Step 3b: Update config Smilies and Smilies images if needed
        } else if (!isStep3bDone) {
            step3b_fireUpdateConfigSmiliesIfNeeded();

            // Step 3c: Update config adConfig if needed.
        } else if (!isStep3cDone) {
            step3c_fireUpdateConfigAdIfNeeded();

            // Step 3d: Config recommend_bookmark.
        } else if (!isStep3dDone) {
            step3d_fireUpdateConfigRecommendBookmarkIfNeeded();

            // Step 3e: Update config forum_user_right if needed.
        } else if (!isStep3eDone) {
            step3e_fireUpdateConfigForumUserRightIfNeeded();

            // Step 3g: Update config setting if needed.
        } else if (!isStep3gDone) {
            step3g_fireUpdateConfigSettingIfNeeded();

            // Step 5: All config checking are done!
        } else if (!isStep5Done) {
            step5_checkConfigDone();

        } else {
            // Reached only once every flag is true. Each further call posts true again, and
            // postValue delivers the value to observers on the main thread.
            ConfigCheckManager.getInstance().configChecked.postValue(true);
        }
    }

    private void handleResponseError(VolleyError error) {
        // Clearing the pending flag lets a recreated activity restart the chain at the failed
        // step. With a null error no dialog is shown, and the chain stays stopped until something
        // calls performConfigCheck.
        isStepPending = false;
        if (error == null)
            return;

        if (error instanceof NWServiceStatusError) {
            TStatus tstatus = ((NWServiceStatusError) error).getTstatus();
            if (tstatus != null) {
                final String code = tstatus.getCode();
                // A "maintenance" status posts false and shows no retry dialog, so this run stops
                // here.
                if ("maintenance".equalsIgnoreCase(code)) {
                    TUtil.log(TAG, "Server is under maintenance... force to stop...");
                    ConfigCheckManager.getInstance().configChecked.postValue(false);
                    return;
                }
            }
        }

        // Every other error, including a service status with another code, becomes a retry dialog
        // showing the message from VolleyErrorHelper.
        String message = VolleyErrorHelper.getMessage(error, getActivity());
        showAlertDialog(message);
    }

    private void onStep2CancelClicked(DialogInterface dialog, int which) {
        isStep2Done = true;
        performConfigCheck();
    }

    private void onResumeConfigCheckDue() {
        TUtil.log(TAG, "Time to resume config check action!");
        performConfigCheck();
    }

    private void onAlertRetryClicked(DialogInterface dialog, int which) {
        // The dialog is dismissed only while the activity is usable, but the retry is scheduled
        // either way.
        if (!AuthenticationFun.isActivityInvalid(getActivity())) {
            dialog.dismiss();
        }

        mHandler.removeCallbacks(mResumeConfigCheckAction);
        // After 3 * 1000 = 3000 ms performConfigCheck runs again and repeats the failed step,
        // because its flag is still false.
        mHandler.postDelayed(mResumeConfigCheckAction, 3 * 1000);
    }

    private void showAlertDialog(String errMessage) {
        if (AuthenticationFun.isActivityInvalid(getActivity()) || getContext() == null)
            return;

        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(getContext())
                .setMessage(errMessage)
                .setPositiveButton(getResources().getString(R.string.xd_general_retry), this::onAlertRetryClicked);

        Dialog dialog = alertDlgBuilder.create();
        // Not cancelable, so Retry is the only way out of the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Step 1: Check which configs need to update.
     */
    private void step1_fireCheckConfig() {
        TUtil.printMessage(TAG, "step1_fireCheckConfig()");
        ConfigCheckManager.sync(getActivity(), new ConfigCheckManager.Callbacks() {

            @Override
            public void onConfigCheckFinished(final boolean isSuccess, final TConfigCheckWrapper result, VolleyError error) {
                // A success without a result still marks step 1 done and leaves mRemoteConfig as
                // it was.
                if (isSuccess) {
                    if (getActivity() != null) {
                        NWUPFTrackManager.log(getActivity(), "Check Config");
                        new DfpTrackingPixel().logAppUserSegments(getActivity(), "Check Config");
                    }

                    if (result != null)
                        mRemoteConfig = result.getCheckConfig();

                    isStep1Done = true;
                    performConfigCheck();
                } else {
                    handleResponseError(error);
                }
            }

        });
    }

    /**
     * Step 2: Check app version.
     */
    private void step2_checkAppVersion() {
        TUtil.printMessage(TAG, "step2_checkAppVersion()");
        // appUpdate is recomputed on each pass, so an earlier value is not reused.
        if (mRemoteConfig != null && mRemoteConfig.getAppUpdate() != null)
            appUpdate = mRemoteConfig.getAppUpdate();
        else
            appUpdate = null;

        // With no activity or no update info, the version check is skipped.
        if (getActivity() == null || appUpdate == null) {
            isStep2Done = true;
            performConfigCheck();
        } else {
            boolean needUpdate = NWAppUpdateManager.isUpdateNeeded(getActivity()
                    , appUpdate, mStep2DialogOkOnClickListener, mStep2DialogCancelOnClickListener);

            // When NWAppUpdateManager reports an update is needed, the two listeners decide what
            // follows; clearing isStepPending leaves the chain waiting on them.
            if (!needUpdate) {
                isStep2Done = true;
                performConfigCheck();
            } else {
                isStepPending = false;
            }
        }
    }

    /**
     * Step 3a: Update config forum if needed.
     */
    private void step3a_fireUpdateConfigForumIfNeeded() {
        TUtil.printMessage(TAG, "step3a_fireUpdateConfigForumIfNeeded()");
        // The need is computed first and passed to syncForums, which is called whether or not an
        // update is needed.
        boolean isUpdateNeeded = isConfigUpdateNeeded("forum");
        if (getContext() == null) {
            // Without a context the step fails through the error path with an empty VolleyError;
            // showAlertDialog then returns because it also checks for a missing context.
            handleResponseError(new VolleyError(""));
        } else {
            ForumsManager.init(getContext())
                    .syncForums(isUpdateNeeded, (aBoolean, volleyError) -> onForumSyncFinished(this, aBoolean, volleyError));
        }
    }

    /**
     * Result of step 3a: on success the step is done and the config check goes on, otherwise the
     * error path runs.
     */
    public static Unit onForumSyncFinished(OpeningFragment fragment, Boolean aBoolean, VolleyError volleyError) {
        // A null result counts as a failure. The chain is resumed before the sticky refresh event
        // for LeftForumTreeFragment is posted.
        if (aBoolean != null && aBoolean) {
            fragment.isStep3aDone = true;
            fragment.performConfigCheck();
            EventBus.getDefault().postSticky(new LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG));
        } else {
            fragment.handleResponseError(volleyError);
        }
        return Unit.INSTANCE;
    }

    /**
     * Step 3b: Update config smilies and its images if needed.
     */
    private void step3b_fireUpdateConfigSmiliesIfNeeded() {
        TUtil.printMessage(TAG, "step3b_fireUpdateConfigSmiliesIfNeeded()");
        boolean isUpdateNeeded = isConfigUpdateNeeded("smilies_groups");

        // Validate the emoticon folder exist and containing all the images of the smilies list.
        boolean isEmoticonFolderValid = EmoticonManager.isEmoticonFolderFilesExist(getActivity(),
                ConfigSmiliesManager.getAllSmiliesList(getActivity()));
        // There are three cases. An invalid emoticon folder resets the pack and syncs regardless
        // of the config. A valid folder needing no update downloads the icons when a group list
        // exists and skips the sync. A valid folder that needs an update goes on to the sync.
        if (!isEmoticonFolderValid) {
            Log.w(TAG, ">>> FAIL on file validation check in the emoticon folder, force to update...");
            EmoticonManager.resetEmoticonPackValid();
        } else {
            if (!isUpdateNeeded) {
                if (ConfigSmiliesManager.getSmiliesGroupList(getActivity()) != null)
                    ConfigSmiliesManager.downloadSmiliesIcons(getActivity());
                isStep3bDone = true;
                performConfigCheck();
                return;
            }
        }

        ConfigSmiliesManager.sync(getActivity(), new ConfigSmiliesManager.Callbacks() {

            @Override
            public void onConfigSmiliesFinished(boolean isSuccess, TConfigSmiliesWrapper result, VolleyError error) {
                if (isSuccess) {
                    TUtil.printMessage(TAG, "step3b_fireUpdateConfigSmiliesIfNeeded() config sync, " +
                            "start downloading emoticons...");
                    isStep3bDone = true;
                    performConfigCheck();
                } else {
                    handleResponseError(error);
                }
            }

        });
    }

    /**
     * Step 3c: Update config adConfig if needed.
     */
    private void step3c_fireUpdateConfigAdIfNeeded() {
        TUtil.printMessage(TAG, "step3c_fireUpdateConfigAdIfNeeded()");
        boolean isUpdateNeeded = isConfigUpdateNeeded("adconfig");

        // The ad config is also fetched when DataStoreManager has none cached, even if the remote
        // check calls it current; otherwise the stored one is loaded.
        if (isUpdateNeeded || DataStoreManager.getAdConfig() == null)
            NWAdManager.sync(getActivity(), this::onAdSyncFinished);
        else {
            NWAdManager.loadAdConfig();
            isStep3cDone = true;
            performConfigCheck();
        }
    }

    /**
     * Receives the ad sync result: success finishes step 3c, failure goes to the error path.
     */
    private void onAdSyncFinished(boolean isSuccess, TAdConfigWrapper result, VolleyError error) {
        if (isSuccess) {
            isStep3cDone = true;
            performConfigCheck();
        } else {
            handleResponseError(error);
        }
    }

    /**
     * Step 3d: Nothing is fetched for recommend_bookmark; the step is only marked as done.
     */
    private void step3d_fireUpdateConfigRecommendBookmarkIfNeeded() {
        isStep3dDone = true;
        performConfigCheck();
    }

    /**
     * Step 3e: Update config forum_user_right if needed.
     */
    private void step3e_fireUpdateConfigForumUserRightIfNeeded() {
        TUtil.printMessage(TAG, "step3e_fireUpdateConfigForumUserRightIfNeeded()");
        boolean isUpdateNeeded = isConfigUpdateNeeded("forum_user_right");
        // The sync runs only when the remote check says so; otherwise the step is done at once.
        if (isUpdateNeeded) {
            ForumUserRightManager.sync(getActivity(), new ForumUserRightManager.Callbacks() {

                @Override
                public void onForumUserRightFinished(final boolean isSuccess, final TForumUserRightWrapper result, VolleyError error) {
                    if (isSuccess) {
                        isStep3eDone = true;
                        performConfigCheck();
                    } else {
                        handleResponseError(error);
                    }
                }

            });
        } else {
            isStep3eDone = true;
            performConfigCheck();
        }
    }

    /**
     * Step 3f: Update config homepage_tabs if needed.
     */
    private void step3f_fireUpdateConfigHomepageTabsIfNeeded() {
        TUtil.printMessage(TAG, "step3f_fireUpdateConfigHomepageTabsIfNeeded()");
        boolean isUpdateNeeded = isConfigUpdateNeeded("homepage_tabs");
        if (isUpdateNeeded) {
            ConfigHomepageTabsManager.sync(getActivity(), new ConfigHomepageTabsManager.Callbacks() {

                @Override
                public void onConfigHomepageTabsFinished(boolean isSuccess, TConfigHomepageTabsWrapper result, VolleyError error) {
                    if (isSuccess) {
                        isStep3fDone = true;
                        performConfigCheck();
                        // As in step 3a, the tabs event is posted after the chain has been
                        // resumed.
                        EventBus.getDefault().postSticky(new HomepageFragment.HomepageTabsUpdateActionMsg(TAG));
                    } else {
                        handleResponseError(error);
                    }
                }
            });
        } else {
            isStep3fDone = true;
            performConfigCheck();
        }
    }

    /**
     * Step 3g: Update config setting if needed.
     */
    private void step3g_fireUpdateConfigSettingIfNeeded() {
        TUtil.printMessage(TAG, "step3g_fireUpdateConfigSettingIfNeeded()");
        boolean isUpdateNeeded = isConfigUpdateNeeded("setting");

        if(isUpdateNeeded) {
            ConfigSettingManager.sync(getActivity(), new ConfigSettingManager.Callbacks() {

                @Override
                public void onConfigSettingFinished(boolean isSuccess, TConfigSettingWrapper result, VolleyError error) {
                    if (isSuccess) {
                        isStep3gDone = true;
                        performConfigCheck();
                    } else {
                        handleResponseError(error);
                    }
                }

            });
        } else {
            isStep3gDone = true;
            performConfigCheck();
        }
    }

    /**
     * Step 5: When check config done, go to next page from this.
     */
    private void step5_checkConfigDone() {
        TUtil.printMessage(TAG, "step5_checkConfigDone()");
        // The check result is saved only after every earlier step succeeded, so a run that stops
        // on an error stores nothing.
        saveCheckConfig();
        isStep5Done = true;
        performConfigCheck();
    }

    private void saveCheckConfig() {
        TUtil.printMessage(TAG, "saveCheckConfig()");
        // Nothing is saved when step 1 gave no config.
        if (mRemoteConfig != null)
            ConfigCheckManager.save(getActivity(), mRemoteConfig);
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onAlertRetryClicked(OpeningFragment self, DialogInterface dialog, int which) {
        // Each wrapper forwards to the private method of the same name with the same arguments.
        self.onAlertRetryClicked(dialog, which);
    }

    public static void onResumeConfigCheckDue(OpeningFragment self) {
        self.onResumeConfigCheckDue();
    }

    public static void onStep2CancelClicked(OpeningFragment self, DialogInterface dialog, int which) {
        self.onStep2CancelClicked(dialog, which);
    }
}

/*
 * Holds typed references to the views the settings layout needs: a shared AppToolbar, 17
 * ListItemView rows, 7 LinearLayout groups, a FlexboxLayout and two TextViews. inflate builds the
 * tree from R.layout.fragment_settings and passes its root to bind. bind looks up all 28 child IDs
 * in a fixed order and either returns a binding holding them or throws for the first one absent.
 * Callers then use the public fields directly and show the view from getRoot.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.common.ListItemView;

/**
 * Every public field is final and is assigned once by the private constructor. Only bind calls
 * that constructor, after all 28 lookups succeed, so no field is null on a returned instance.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout's own root is kept private and is exposed only through getRoot. It is not one of
   * the looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through R.id.app_toolbar, the same ID the notification settings binding uses. Each bind
   * searches only inside the rootView it is given, so the two do not clash.
   */
  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ListItemView settingsAccount;

  @NonNull
  public final LinearLayout settingsAccountWrap;

  @NonNull
  public final ListItemView settingsCache;

  @NonNull
  public final ListItemView settingsDarkMode;

  @NonNull
  public final ListItemView settingsDataSave;

  @NonNull
  public final FlexboxLayout settingsDebugEnv;

  @NonNull
  public final TextView settingsDebugStr;

  @NonNull
  public final LinearLayout settingsDebugWrap;

  @NonNull
  public final LinearLayout settingsDiscussWrap;

  @NonNull
  public final ListItemView settingsFeedback;

  @NonNull
  public final ListItemView settingsImgLoad;

  @NonNull
  public final LinearLayout settingsImgLoadWrap;

  @NonNull
  public final ListItemView settingsImgWatermark;

  @NonNull
  public final ListItemView settingsLogout;

  @NonNull
  public final LinearLayout settingsLogoutWrap;

  @NonNull
  public final ListItemView settingsNightMode;

  @NonNull
  public final ListItemView settingsNotification;

  @NonNull
  public final ListItemView settingsPowerSave;

  @NonNull
  public final ListItemView settingsTextSize;

  @NonNull
  public final LinearLayout settingsThreadCreateWrap;

  @NonNull
  public final ListItemView settingsThreadHidedManage;

  @NonNull
  public final LinearLayout settingsThreadHidedManageWrap;

  @NonNull
  public final ListItemView settingsThreadRecommend;

  @NonNull
  public final ListItemView settingsThreadSwipe;

  @NonNull
  public final ListItemView settingsTnc;

  @NonNull
  public final ListItemView settingsTutorial;

  @NonNull
  public final TextView settingsVersion;

  /**
   * Parameters arrive in the same order bind finds the views. Many share the type ListItemView or
   * LinearLayout, so swapping two of them would still compile and would silently bind the wrong
   * view to a field.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull AppToolbar appToolbar,
      @NonNull ListItemView settingsAccount, @NonNull LinearLayout settingsAccountWrap,
      @NonNull ListItemView settingsCache, @NonNull ListItemView settingsDarkMode,
      @NonNull ListItemView settingsDataSave, @NonNull FlexboxLayout settingsDebugEnv,
      @NonNull TextView settingsDebugStr, @NonNull LinearLayout settingsDebugWrap,
      @NonNull LinearLayout settingsDiscussWrap, @NonNull ListItemView settingsFeedback,
      @NonNull ListItemView settingsImgLoad, @NonNull LinearLayout settingsImgLoadWrap,
      @NonNull ListItemView settingsImgWatermark, @NonNull ListItemView settingsLogout,
      @NonNull LinearLayout settingsLogoutWrap, @NonNull ListItemView settingsNightMode,
      @NonNull ListItemView settingsNotification, @NonNull ListItemView settingsPowerSave,
      @NonNull ListItemView settingsTextSize, @NonNull LinearLayout settingsThreadCreateWrap,
      @NonNull ListItemView settingsThreadHidedManage,
      @NonNull LinearLayout settingsThreadHidedManageWrap,
      @NonNull ListItemView settingsThreadRecommend, @NonNull ListItemView settingsThreadSwipe,
      @NonNull ListItemView settingsTnc, @NonNull ListItemView settingsTutorial,
      @NonNull TextView settingsVersion) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.settingsAccount = settingsAccount;
    this.settingsAccountWrap = settingsAccountWrap;
    this.settingsCache = settingsCache;
    this.settingsDarkMode = settingsDarkMode;
    this.settingsDataSave = settingsDataSave;
    this.settingsDebugEnv = settingsDebugEnv;
    this.settingsDebugStr = settingsDebugStr;
    this.settingsDebugWrap = settingsDebugWrap;
    this.settingsDiscussWrap = settingsDiscussWrap;
    this.settingsFeedback = settingsFeedback;
    this.settingsImgLoad = settingsImgLoad;
    this.settingsImgLoadWrap = settingsImgLoadWrap;
    this.settingsImgWatermark = settingsImgWatermark;
    this.settingsLogout = settingsLogout;
    this.settingsLogoutWrap = settingsLogoutWrap;
    this.settingsNightMode = settingsNightMode;
    this.settingsNotification = settingsNotification;
    this.settingsPowerSave = settingsPowerSave;
    this.settingsTextSize = settingsTextSize;
    this.settingsThreadCreateWrap = settingsThreadCreateWrap;
    this.settingsThreadHidedManage = settingsThreadHidedManage;
    this.settingsThreadHidedManageWrap = settingsThreadHidedManageWrap;
    this.settingsThreadRecommend = settingsThreadRecommend;
    this.settingsThreadSwipe = settingsThreadSwipe;
    this.settingsTnc = settingsTnc;
    this.settingsTutorial = settingsTutorial;
    this.settingsVersion = settingsVersion;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. The root is added before bind runs, so if a lookup fails the root is
    // still left inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose children carry these IDs, not only one made by inflate. rootView
   * itself must be a LinearLayout for the cast before the return.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block lets each failed check jump past the return to the error code while id
    // still holds the failing ID, so later views are never looked up. For example, if
    // settings_cache is absent, the first three lookups succeed, id is left at
    // R.id.settings_cache, and the exception names that view.
    missingId: {
      id = R.id.app_toolbar;
      // findChildViewById is generic, so its result is cast to the declared local type. A view
      // with this ID but of another class throws ClassCastException here instead of reaching the
      // missing-view message.
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.settings_account;
      ListItemView settingsAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccount == null) {
        break missingId;
      }

      id = R.id.settings_account_wrap;
      LinearLayout settingsAccountWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountWrap == null) {
        break missingId;
      }

      id = R.id.settings_cache;
      ListItemView settingsCache = ViewBindings.findChildViewById(rootView, id);
      if (settingsCache == null) {
        break missingId;
      }

      id = R.id.settings_dark_mode;
      ListItemView settingsDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsDarkMode == null) {
        break missingId;
      }

      id = R.id.settings_data_save;
      ListItemView settingsDataSave = ViewBindings.findChildViewById(rootView, id);
      if (settingsDataSave == null) {
        break missingId;
      }

      // The order of these checks only decides which ID is named when several are absent. All 28
      // views are required either way.
      id = R.id.settings_debug_env;
      FlexboxLayout settingsDebugEnv = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugEnv == null) {
        break missingId;
      }

      id = R.id.settings_debug_str;
      TextView settingsDebugStr = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugStr == null) {
        break missingId;
      }

      id = R.id.settings_debug_wrap;
      LinearLayout settingsDebugWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugWrap == null) {
        break missingId;
      }

      id = R.id.settings_discuss_wrap;
      LinearLayout settingsDiscussWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsDiscussWrap == null) {
        break missingId;
      }

      id = R.id.settings_feedback;
      ListItemView settingsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (settingsFeedback == null) {
        break missingId;
      }

      id = R.id.settings_img_load;
      ListItemView settingsImgLoad = ViewBindings.findChildViewById(rootView, id);
      if (settingsImgLoad == null) {
        break missingId;
      }

      id = R.id.settings_img_load_wrap;
      LinearLayout settingsImgLoadWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsImgLoadWrap == null) {
        break missingId;
      }

      id = R.id.settings_img_watermark;
      ListItemView settingsImgWatermark = ViewBindings.findChildViewById(rootView, id);
      if (settingsImgWatermark == null) {
        break missingId;
      }

      id = R.id.settings_logout;
      ListItemView settingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogout == null) {
        break missingId;
      }

      id = R.id.settings_logout_wrap;
      LinearLayout settingsLogoutWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogoutWrap == null) {
        break missingId;
      }

      id = R.id.settings_night_mode;
      ListItemView settingsNightMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsNightMode == null) {
        break missingId;
      }

      id = R.id.settings_notification;
      ListItemView settingsNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotification == null) {
        break missingId;
      }

      id = R.id.settings_power_save;
      ListItemView settingsPowerSave = ViewBindings.findChildViewById(rootView, id);
      if (settingsPowerSave == null) {
        break missingId;
      }

      id = R.id.settings_text_size;
      ListItemView settingsTextSize = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextSize == null) {
        break missingId;
      }

      // Like settings_discuss_wrap, this ID has no ListItemView field with the same base name, so
      // only the LinearLayout is bound.
      id = R.id.settings_thread_create_wrap;
      LinearLayout settingsThreadCreateWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsThreadCreateWrap == null) {
        break missingId;
      }

      id = R.id.settings_thread_hided_manage;
      ListItemView settingsThreadHidedManage = ViewBindings.findChildViewById(rootView, id);
      if (settingsThreadHidedManage == null) {
        break missingId;
      }

      id = R.id.settings_thread_hided_manage_wrap;
      LinearLayout settingsThreadHidedManageWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsThreadHidedManageWrap == null) {
        break missingId;
      }

      id = R.id.settings_thread_recommend;
      ListItemView settingsThreadRecommend = ViewBindings.findChildViewById(rootView, id);
      if (settingsThreadRecommend == null) {
        break missingId;
      }

      id = R.id.settings_thread_swipe;
      ListItemView settingsThreadSwipe = ViewBindings.findChildViewById(rootView, id);
      if (settingsThreadSwipe == null) {
        break missingId;
      }

      id = R.id.settings_tnc;
      ListItemView settingsTnc = ViewBindings.findChildViewById(rootView, id);
      if (settingsTnc == null) {
        break missingId;
      }

      id = R.id.settings_tutorial;
      ListItemView settingsTutorial = ViewBindings.findChildViewById(rootView, id);
      if (settingsTutorial == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      // Reaching this line means all 28 lookups returned non-null. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, appToolbar, settingsAccount,
          settingsAccountWrap, settingsCache, settingsDarkMode, settingsDataSave, settingsDebugEnv,
          settingsDebugStr, settingsDebugWrap, settingsDiscussWrap, settingsFeedback,
          settingsImgLoad, settingsImgLoadWrap, settingsImgWatermark, settingsLogout,
          settingsLogoutWrap, settingsNightMode, settingsNotification, settingsPowerSave,
          settingsTextSize, settingsThreadCreateWrap, settingsThreadHidedManage,
          settingsThreadHidedManageWrap, settingsThreadRecommend, settingsThreadSwipe, settingsTnc,
          settingsTutorial, settingsVersion);
    }
    // Turns the numeric ID into its resource name, such as soldelia.forum.app:id/settings_tnc, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, so code that
    // wants to catch this failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps one process-wide settings object and answers SDK flag queries from it, reading 0, false or
 * null while it is null. The static accessors read the shared instance directly, so they work
 * before or without start(). start() first loads the last settings saved as JSON in
 * SharedPreferences. It then asks for the advertising ID in the background and, once that arrives,
 * requests fresh settings from the network manager with it. A successful reply replaces the
 * in-memory object and is written back under the same preference key; a failed reply is only
 * logged, so the cached values stay in use.
 */
package com.lorvera.sdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvera.sdk.core.modal.settings.LorveraSettings;
import com.lorvera.sdk.core.modal.settings.LorveraWebViewSettings;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetter;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetterCallback;
import com.lorvera.sdk.network.LorveraNetworkManager;
import com.lorvera.sdk.network.LorveraNetworkManagerListener;

public class LorveraSettingsManager {
    
    /**
     * Created eagerly when the class loads, and the constructor is private, so every static
     * accessor and saveSettings work on this one object.
     */
    private static final LorveraSettingsManager instance = new LorveraSettingsManager();
    /**
     * Starts as a default object so the getters return its defaults before start() runs;
     * loadSettingsFromPreferences may later swap it for a parsed object or null.
     */
    private LorveraSettings settings = new LorveraSettings();
    
    private LorveraSettingsManager(){}
    
    public static LorveraSettingsManager getInstance() {
        return instance;
    }
    
    /**
     * Flags are stored as ints and only the value 1 counts as on; 0, 2 or any other value reads as
     * false, as do the two methods below.
     */
    public static boolean isRemoteDebug() {
        return instance.settings != null && instance.settings.getDebugMode() == 1;
    }
    
    public static boolean isAffiliateHandleRefreshBanner() {
        return instance.settings != null && instance.settings.getIsAffiliateHandleRefreshBanner() == 1;
    }
    
    public static boolean enableLocation() {
        return instance.settings != null && instance.settings.getEnableLocation() == 1;
    }
    
    /**
     * A null settings object gives a timeout of 0, not an exception.
     */
    public static int getGeoTimeout() {
        if(instance.settings == null)
            return 0;
        else
            return instance.settings.getGeoTimeout();
    }
    
    /**
     * Returns null when no settings are loaded, so callers of this and getBannerWebViewSetting
     * must handle null.
     */
    public static LorveraWebViewSettings getInAppBrowserWebViewSetting(){
        if(instance.settings == null)
            return null;
        else
            return instance.settings.getInAppBrowserWebViewSetting();
        
    }
    
    public static LorveraWebViewSettings getBannerWebViewSetting(){
        if(instance.settings == null){
            return null;
        }
        else {
            return instance.settings.getBannerWebViewSetting();
        }
    }

    public void start(final Context context) {
        LorveraLog.debug("start()", this);
        
        // Runs synchronously before the network request, so the cached settings are in place first
        // and the later network reply overwrites them.
        loadSettingsFromPreferences(context);
        
        LorveraAdvertisingIdGetter.getInstance(context).getAdvertisingId(new LorveraAdvertisingIdGetterCallback(){

            @Override
            public void didAdvertisingIdReceived(LorveraAdvertisingIdGetter getter) {
                LorveraLog.debug("didAdvertisingIdReceived", LorveraSettingsManager.this);
                // The settings request is sent only from inside the advertising ID callback, so it
                // always carries the ID the getter holds at that moment.
                LorveraNetworkManager.getInstance(context).getSettings(getter.getAdvertisingId(), new LorveraNetworkManagerListener() {
                    
                    @Override
                    public void onSuccess(LorveraSettings settings) {
                        saveSettings(context, settings);
                    }
                    
                    @Override
                    public void onError(Exception e) {
                        // Nothing is changed on error; the settings loaded from preferences stay
                        // in use until a later successful start().
                        LorveraLog.debug("Get setting error", e, LorveraSettingsManager.this);
                    }
                });
            }
        });
    }
    
    private void loadSettingsFromPreferences(Context context) {
        LorveraLog.debug("getSettingsFromSharedPreferences()", LorveraSettingsManager.this);
        // The file name and the "SettingObject" key must match those in saveSettings, or saved
        // settings would never be read back.
        SharedPreferences sharedPreferences = context.getSharedPreferences("LorveraSettingsManager", Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            LorveraSettings settings = null;
            
            try {
                String json = sharedPreferences.getString("SettingObject", "");
                Gson gson = new Gson();
                // Only JsonSyntaxException is caught here; any other exception from Gson
                // propagates out of start().
                settings = gson.fromJson(json,LorveraSettings.class);
            } 
            catch(JsonSyntaxException e) {
                LorveraLog.error("readSettings error", e, LorveraSettingsManager.this);
            }
            
            // Assigned even when nothing was stored or parsing failed. This replaces the default
            // LorveraSettings object with null.
            this.settings = settings;
        } else {
            LorveraLog.debug("SettingsPreferences == null", LorveraSettingsManager.this);
        }
    }
    
    private void saveSettings(Context context, LorveraSettings settings) {
        // Memory is updated before the write, so the static accessors see the new values at once
        // even though the disk write below is asynchronous.
        instance.settings = settings;
        Gson gson = new Gson();
        String json = gson.toJson(settings);
        LorveraLog.debug("update() " + json, LorveraSettingsManager.this);
        
        
        SharedPreferences sharedPreferences = context.getSharedPreferences("LorveraSettingsManager", Context.MODE_PRIVATE);
        if(sharedPreferences == null) {
            return;
        }
        
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(editor == null) {
            return;
        }
        
        editor.putString("SettingObject", json);
        // apply() queues the write without blocking the caller.
        editor.apply();
    }
}

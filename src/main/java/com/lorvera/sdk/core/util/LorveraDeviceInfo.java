/*
 * Collects app, device, OS and screen facts once, in the constructor, and exposes them through
 * getters; nothing is refreshed afterwards. String fields start as "" and stay "" if their lookup
 * fails. The SDK version, model, brand, OS release and build values are URL-encoded in UTF-8,
 * ready to be put into request query strings. Screen size comes from the default display and
 * density from the app resources.
 */
package com.lorvera.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.lorvera.sdk.utils.SDKLogKt;

public class LorveraDeviceInfo {
    private String appVersion = "";
    
    public String getAppVersion() {
        return appVersion;
    }

    private String appIdentifier = "";
    public String getAppIdentifier() {
        return appIdentifier;
    }

    private String deviceManufacturer = "";
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    private String deviceModel = "";
    public String getDeviceModel() {
        return deviceModel;
    }

    private String os = "Android";
    public String getOS() {
        return os;
    }

    private int osType = 2;
    public int getOSType() {
        return osType;
    }

    private String osVersion = "";
    public String getOSVersion() {
        return osVersion;
    }

    private int sdkType = 2;
    public int getSDKType() {
        return sdkType;
    }

    private String sdkVersion = "";
    public String getSdkVersion() {
        return sdkVersion;
    }

    private String sdkBuildVersion = "";
    public String getSDKBuildVersion() {
        return sdkBuildVersion;
    }

    private int screenWidth = 0;
    /**
     * The int field is boxed, so this and getScreenHeight never return null.
     */
    public Integer getScreenWidth() {
        return screenWidth;
    }

    private int screenHeight = 0;
    public Integer getScreenHeight() {
        return screenHeight;
    }

    private float screenDensity = 0;
    public float getScreenDensity() {
        return screenDensity;
    }

    public LorveraDeviceInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            SDKLogKt.errorLog(this, "NameNotFoundException:", e);
        }

        // Set outside the try above, so it is filled in even if the version lookup throws.
        appIdentifier = context.getPackageName();

        // URLEncoder turns spaces into "+" and reserved characters into %XX escapes, so a model "A
        // B" is stored as "A+B". If encoding throws, fields after the failing line keep "".
        try {
            sdkVersion = URLEncoder.encode( "4.6.1", "utf-8" );
            deviceModel = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
            deviceManufacturer = URLEncoder.encode(android.os.Build.BRAND, "utf-8");
            osVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8");
            sdkBuildVersion = URLEncoder.encode( "8", "utf-8" );
        } catch(UnsupportedEncodingException e) {
            SDKLogKt.errorLog(this, "UnsupportedEncodingException:", e);
        }
        
        // The point starts at 0,0, so the width and height stay 0 when no window manager is
        // available.
        Point point = new Point();
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if( wm != null ) {
            
            Display display = wm.getDefaultDisplay();
            // getSize fills the point with the default display's size in pixels.
            display.getSize(point);
        }
        else {
            SDKLogKt.debugLog(this, "display.getSize() fail");
        }
        
        screenWidth = point.x;
        screenHeight = point.y;
        
        // Density is the pixel-to-dp scale factor; 2.0 means two pixels per dp.
        screenDensity = context.getResources().getDisplayMetrics().density;
    }
}

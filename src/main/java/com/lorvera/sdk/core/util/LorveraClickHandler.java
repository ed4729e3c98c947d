/*
 * Sorts URLs coming from web content into action types and opens the matching Android screens for
 * them. getLorveraWebRequestActionType runs a fixed chain of tests, each a prefix, suffix or
 * substring check against a list from LorveraConstant or a fixed scheme, and the first test that
 * matches decides the type. The open methods then act on a URL of a chosen type: the browser and
 * video ones start an intent at once. The Play, dial, SMS and email ones first clean up the URL.
 * They show a confirmation dialog when the modal message supplies all three texts, and otherwise
 * start the intent directly. The only state is the static list references, so every method can be
 * called from anywhere without setup.
 */
package com.lorvera.sdk.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvera.sdk.core.modal.ad.LorveraModalMessage;
import com.lorvera.sdk.core.util.LorveraConstant.LorveraWebRequestActionType;
import com.lorvera.sdk.core.videoplayer.LorveraVideoPlayerActivity;

public class LorveraClickHandler {
    /**
     * These fields point at the same arrays as LorveraConstant, so the prefix and suffix values
     * are defined there, not here.
     */
    private static String[] directLoadList = LorveraConstant.DIRECT_LOAD_LIST;
    private static String[] newIntentLoadList = LorveraConstant.NEW_INTENT_LOAD_LIST;
    private static String[] externalUrlPrefixList = LorveraConstant.EXTERNAL_URL_PREFIX_LIST;
    private static String[] internalUrlPrefixList = LorveraConstant.INTERNAL_URL_PREFIX_LIST;
    private static String[] externalUrlSuffixList = LorveraConstant.EXTERNAL_URL_SUFFIX_LIST;
    private static String[] inappBrowserPrefixList = LorveraConstant.INAPP_BROWSER_PREFIX_LIST;
    private static String[] lorveraActionApiUrl = LorveraConstant.LORVERA_ACTION_API_URL;

    /**
     * The order of the tests sets priority: a URL that fits several types gets the first one. For
     * example, a URL starting with "tel:" that also ends with an external suffix is typed
     * external, because isExternalLink runs before isTelLink. If nothing matches, the ERROR type
     * is returned. url must not be null, since isMraidLink calls startsWith on it unconditionally.
     */
    public static LorveraWebRequestActionType getLorveraWebRequestActionType(String url) {
        LorveraWebRequestActionType type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR;

        if(isInAppBrowserLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_INAPP_BROWSER_LINK;
        } else if(isMraidLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION;
        } else if(isLorveraLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION;
        } else if(isBannerActionLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_BANNER_ACTION_LINK;
        } else if(isInternalLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_INTERNAL_LINK;
        } else if(isExternalLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_EXTERNAL_LINK;
        } else if(isVideoLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_VIDEO_LINK;
        } else if(isTelLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK;
        } else if(isSmsLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK;
        } else if(isMarketLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_MARKET_LINK;
        } else if(isNormalHttpLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK;
        } else if(isEmailLink(url)) {
            type = LorveraWebRequestActionType.LORVERA_WEB_REQUEST_ACTION_TYPE_EMAIL_LINK;
        }
        
        return type;
    }
    
    /**
     * Uses contains, so an action API URL matches anywhere in the string, not just at the start.
     */
    private static boolean isBannerActionLink(String url){
        boolean result = false;
        for (int i=0; i<lorveraActionApiUrl.length; i++){
            if(url.contains(lorveraActionApiUrl[i])){
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean isInternalLink(String url) {
        boolean result = false;
        for (int i=0; i<internalUrlPrefixList.length; i++) {
            if ( url.startsWith( internalUrlPrefixList[i] )) {
                result = true;
                break;
            }
        }
        
        return result;
    }

    /**
     * True if the URL starts with any external prefix or ends with any external suffix. Neither
     * loop stops early, but the result is the same because matches only ever set it to true.
     */
    private static boolean isExternalLink(String url) {
        boolean result = false;
        for (int i=0; i<externalUrlPrefixList.length; i++) {
            if ( url.startsWith( externalUrlPrefixList[i] )) {
                result = true;
            }
        }

        for (int i=0; i<externalUrlSuffixList.length; i++) {
            if ( url.endsWith( externalUrlSuffixList[i] )) {
                result = true;
            }
        }

        return result;
    }

    private static boolean isVideoLink(String url) {
        boolean result = false;
        // Compare the extension of the URL without query string and fragment
        String[] tempStrings = url.split("\\?")[0].split("#");
        
        // Video extensions come from newIntentLoadList, not from directLoadList, which is used for
        // plain HTTP links.
        for( int i=0; i< newIntentLoadList.length; i++ ) {
            String extension = newIntentLoadList[i];
            if(tempStrings[0].endsWith(extension)) {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    private static boolean isTelLink(String url) {
        return url.startsWith("tel:");
    }
    
    private static boolean isSmsLink(String url) {
        return url.startsWith("sms:");
    }

    private static boolean isMarketLink(String url) {
        return url.startsWith("market:");
    }
    
    /**
     * The "email:" scheme is turned into "mailto:" in openEmailRequest before any intent is built.
     */
    private static boolean isEmailLink(String url) {
        return url.startsWith("email:");
    }

    private static boolean isInAppBrowserLink(String url){
        boolean result = false;
        for (int i=0; i<inappBrowserPrefixList.length; i++) {
            if ( url.startsWith( inappBrowserPrefixList[i] )) {
                result = true;
                break;
            }
        }
        
        return result;
    } 
    
    /**
     * Checked near the end of the chain, so an http URL that also fits an earlier rule, such as a
     * video extension, never reaches this type.
     */
    private static boolean isNormalHttpLink(String url) {
        boolean result = false;
        for (int i=0; i<directLoadList.length; i++) {
            if ( url.startsWith( directLoadList[i] )) {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    private static boolean isMraidLink(String url){
        return url.startsWith("mraid:");
    }
    
    private static boolean isLorveraLink(String url){
        return url.startsWith("lorvera:");
    }
    
    public static void openExternalBrowser(String url, Context context) {
        
        if ( null == url ) {
            LorveraLog.error("LorveraClickHandler openExternalBrowser  url == null");
            return;
        }
        
        String resultUrl = url;
        for ( String replaceString: externalUrlSuffixList ) {
            if ( resultUrl.endsWith( replaceString )) {
                resultUrl = resultUrl.substring( 0, resultUrl.length() - replaceString.length() );
                
                LorveraLog.debug("[LorveraWebViewClient] match external postfix, resultUrl = ["+resultUrl+"]");
                
                break;
            }
        }

        for ( String replaceString: externalUrlPrefixList ) {
            if ( resultUrl.startsWith( replaceString )) {
                resultUrl = resultUrl.substring( replaceString.length() );
                
                LorveraLog.debug("[LorveraWebViewClient] match external postfix, resultUrl = ["+resultUrl+"]");
                
                break;
            }
        }
        
        Uri webPage = Uri.parse(resultUrl);
        Intent openURL = new Intent(Intent.ACTION_VIEW, webPage);
        
        // There is no try here, so a failure from startActivity, such as no app handling the URI,
        // reaches the caller.
        context.startActivity(openURL);
    }
    
    /**
     * The URL is passed under the extra key "videoURL"; whatever reads it in the player activity
     * must use the same key.
     */
    public static void openVideoPlayer(String url, Context context) {
        Intent intent = new Intent(context, LorveraVideoPlayerActivity.class);
        intent.putExtra("videoURL", url);
        context.startActivity(intent);
    }

    /**
     * Shows a confirm dialog only when content, confirm and cancel are all non-blank after
     * trimming; if any is null or only spaces, for example a confirm of "  ", the Play URL opens
     * at once.
     */
    public static void openGooglePlay(final String url, final Activity activity, LorveraModalMessage modalMessage) {
        
        if( null == url ){
            LorveraLog.error("[LorveraClickHandler] openGooglePlay url = null");
            return;
        }
        
        try {
            String content = null;
            // modalMessage must not be null; if it is, the exception is caught below, logged, and
            // nothing opens.
            if( modalMessage.getContent() != null && modalMessage.getContent().trim().length() > 0) {
                content = modalMessage.getContent();
            }
            
            String confirmTitle = null;
            if( modalMessage.getConfirm() != null && modalMessage.getConfirm().trim().length() > 0) {
                confirmTitle = modalMessage.getConfirm();
            }
            
            String cancelTitle = null;
            if( modalMessage.getCancel() != null && modalMessage.getCancel().trim().length() > 0) {
                cancelTitle = modalMessage.getCancel();
            }
            
            if( content == null || confirmTitle == null || cancelTitle == null ){
                startGooglePlayIntent(url, activity);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(content);
                builder.setPositiveButton(confirmTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startGooglePlayIntent(url, activity);
                    }
                });
                
                // A null listener means the cancel button just closes the dialog without any
                // action.
                builder.setNegativeButton(cancelTitle, null);
                
                builder.create().show();
            }
        }
        catch(Exception e) {
            LorveraLog.error("[LorveraClickHandler] openDialRequest() Error:", e);
        }
    }
    
    /**
     * Catches every exception, so a malformed URL or a missing store app is logged instead of
     * crashing the click handler.
     */
    private static void startGooglePlayIntent( String url, Context context ) {
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            
            context.startActivity(intent);
        }
        catch(Exception e) {
            LorveraLog.error("[LorveraClickHandler] openGooglePlayAction() Error:", e);
        }
    }

    /**
     * Same dialog rule as openGooglePlay, but the URL is rewritten before dialing.
     */
    public static void openDialRequest(final String url, final Activity activity, LorveraModalMessage modalMessage) {
        
        if( null == url ){
            LorveraLog.error("[LorveraClickHandler] openDialRequest url == null");
            return;
        }
        
        try {
            
            String content = null;
            if( modalMessage.getContent() != null && modalMessage.getContent().trim().length() > 0) {
                content = modalMessage.getContent();
            }
            
            String confirmTitle = null;
            if( modalMessage.getConfirm() != null && modalMessage.getConfirm().trim().length() > 0) {
                confirmTitle = modalMessage.getConfirm();
            }
            
            String cancelTitle = null;
            if( modalMessage.getCancel() != null && modalMessage.getCancel().trim().length() > 0) {
                cancelTitle = modalMessage.getCancel();
            }
            
            final String dialUrl = url.replace("//", ""); 
            
            if( content == null || confirmTitle == null || cancelTitle == null ){
                startDialIntent(dialUrl, activity);
            }
            else {
                
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(content);
                builder.setPositiveButton(confirmTitle, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        startDialIntent(dialUrl, activity);
                        
                    }
                });
                
                builder.setNegativeButton(cancelTitle, null);
                
                builder.create().show();
            }
        }
        catch(Exception e) {
            LorveraLog.error("[LorveraClickHandler] openDialRequest() Error:", e);
        }
    }
    
    private static void startDialIntent( String url, Context context ) {
        
        try {
            // The intent is ACTION_VIEW on a tel: URI, so the dialer only shows the number and
            // places no call. Only ActivityNotFoundException is caught here.
            Uri num = Uri.parse(url);
            Intent dial = new Intent(Intent.ACTION_VIEW, num);
            
            context.startActivity(dial);
        } 
        catch (android.content.ActivityNotFoundException e) {
            LorveraLog.error("[LorveraClickHandler] openDialAction() Error:", e);
        }
    }
    
    public static void openSMSRequest(final String url, final Activity activity, LorveraModalMessage modalMessage){
        if( null == url ){
            LorveraLog.error("[LorveraClickHandler] openSMSRequest url == null");
            return;
        }
        
        try {
            final String smsUrl = url.replace("//", ""); 
            
            String content = null;
            if( modalMessage.getContent() != null && modalMessage.getContent().trim().length() > 0) {
                content = modalMessage.getContent();
            }
            
            String confirmTitle = null;
            if( modalMessage.getConfirm() != null && modalMessage.getConfirm().trim().length() > 0) {
                confirmTitle = modalMessage.getConfirm();
            }
            
            String cancelTitle = null;
            if( modalMessage.getCancel() != null && modalMessage.getCancel().trim().length() > 0) {
                cancelTitle = modalMessage.getCancel();
            }
            
            if( content == null || confirmTitle == null || cancelTitle == null ){
                startSmsIntent(smsUrl, activity);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(content);
                builder.setPositiveButton(confirmTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSmsIntent(smsUrl, activity);
                    }
                });
                
                builder.setNegativeButton(cancelTitle, null);
                
                builder.create().show();
            }
        }
        catch(Exception e) {
            LorveraLog.error("[LorveraClickHandler] openSMSRequest() Error:", e);
        }
    }
    
    private static void startSmsIntent( String url, Context context ) {
        
        try {
            Uri sms = Uri.parse(url);
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, sms);
            context.startActivity(smsIntent);
        } 
        catch (android.content.ActivityNotFoundException e) {
            LorveraLog.error("[LorveraClickHandler] openSMSAction() Error:", e);
        }
    }
    
    public static void openEmailRequest(final String url, final Activity activity, LorveraModalMessage modalMessage){
        if( null == url ){
            LorveraLog.error("[LorveraClickHandler] openDialRequest url == null");
            return;
        }
        
        try {
            final String mailUrl = url.replace("//", "").replace("email:", "mailto:");
            
            String content = null;
            if( modalMessage.getContent() != null && modalMessage.getContent().trim().length() > 0) {
                content = modalMessage.getContent();
            }
            
            String confirmTitle = null;
            if( modalMessage.getConfirm() != null && modalMessage.getConfirm().trim().length() > 0) {
                confirmTitle = modalMessage.getConfirm();
            }
            
            String cancelTitle = null;
            if( modalMessage.getCancel() != null && modalMessage.getCancel().trim().length() > 0) {
                cancelTitle = modalMessage.getCancel();
            }
            
            if( content == null || confirmTitle == null || cancelTitle == null ){
                startEmailIntent(mailUrl, activity);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(content);
                builder.setPositiveButton(confirmTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        startEmailIntent(mailUrl, activity);
                        
                    }
                });
                
                builder.setNegativeButton(cancelTitle, null);
                
                builder.create().show();
            }
        }
        catch(Exception e) {
            LorveraLog.error("[LorveraClickHandler] openEmailRequest() Error:", e);
        }
    }
    
    private static void startEmailIntent( String url, Context context ) {
        try {
            Uri mail = Uri.parse(url);
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that can send email.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, mail);
            context.startActivity(mailIntent);
        } 
        catch (android.content.ActivityNotFoundException e) {
            LorveraLog.error("[LorveraClickHandler] openEmailAction() Error:", e);
        }
    }
    
    /**
     * Returns what follows the first internal prefix that matches, or "" if none does. For
     * example, with prefix "P", "Pabc" gives "abc". A URL equal to a prefix also gives "", so
     * callers cannot tell that case from a non-match.
     */
    public static String cropInternalPrefix( String url ) {
        String result = "";
        
        for ( String replaceString: LorveraClickHandler.internalUrlPrefixList ) {
            if ( url.startsWith( replaceString )) {
                result = url.substring( replaceString.length(), url.length() );
                break;
            }
        }
        
        return result;
    }
}

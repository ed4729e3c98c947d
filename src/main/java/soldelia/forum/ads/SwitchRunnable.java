/*
 * Runnable shared by several ad classes that picks, by selector, which static helper runs on the
 * target: 0 and 1 are the timeout handlers of the two CusAdLoadCallback classes, 2 is the splash
 * web client's page-finished step, 3 is the AdDataLogger background send check, 4 releases a
 * parent touch intercept, and any other value shows the splash close button.
 */
package soldelia.forum.ads;

public final class SwitchRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public SwitchRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object target = this.target;

        // Any selector outside 0 to 4 falls to the default case, so the target must then be a
        // SplashAd_WebAd.
        switch (selector) {
            case 0:
                AdInnitySplashActivity.CusAdLoadCallback.runTimeoutCheck((AdInnitySplashActivity.CusAdLoadCallback) target);
                return;
            case 1:
                NWAd_Innity.CusAdLoadCallback.runTimeout((NWAd_Innity.CusAdLoadCallback) target);
                return;
            case 2:
                SplashAdWebViewClient.callLambdaOnPageFinished((SplashAdWebViewClient) target);
                return;
            case 3:
                AdDataLogger.runBackgroundSendCheck((AdDataLogger) target);
                return;
            case 4:
                NWInnityEngageAdView.releaseParentTouchIntercept((NWInnityEngageAdView) target);
                return;
            default:
                SplashAd_WebAd.callLambdaShowBtnClose((SplashAd_WebAd) target);
                return;
        }
    }
}

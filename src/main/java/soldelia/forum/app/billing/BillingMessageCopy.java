package soldelia.forum.app.billing;

import soldelia.forum.util.AppUtil;

public class BillingMessageCopy
{

	public static final String EC_RP04 = "\u6c92\u6709\u53ef\u6062\u5fa9\u7684\u8cfc\u8cb7\u3002"; // No purchases to Restore

	public static final String EC_RP01 = "\u767c\u73fe\u4f60\u9084\u6709 %s \u500b\u672a\u78ba\u8a8d\u7684\u8cfc\u8cb7\u9805\u76ee\uff0c\u4f60\u8981\u73fe\u5728\u9032\u884c\u6062\u5fa9\u8cfc\u8cb7\u55ce\uff1f"; // Find out that you still have %s unconfirmed purchases. Do you want to restore now?
	public static final String EC_RP02 = "\u6210\u529f\u6062\u5fa9\u8cfc\u8cb7\uff01%s";// Restore Successfully! %s
	public static final String EC_RP03 = "\u6062\u5fa9\u8cfc\u8cb7\u672a\u80fd\u6210\u529f\uff0c\u8acb\u78ba\u5b9a\u4f60\u767b\u5165\u7684 Google\u5e33\u6236 \u8207\u8cfc\u8cb7\u6642\u6240\u4f7f\u7528\u7684 Google\u5e33\u6236\u76f8\u540c\u3002\n\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002";// Fail to restore purchases. Please make sure the Google account you are logged in with is the one used for the purchase.\nIf you need help, please contact us.

	public static final String EC_ST02 = "\u8cfc\u8cb7\u4ea4\u6613\u53d6\u6d88\u3002"; // Cancel transaction
	public static final String EC_ST03 = "\u672a\u80fd\u9023\u63a5Google Play\u670d\u52d9\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002";// Cannot connect to Google Play service, please try again later.
	public static final String EC_ST04 = "\u4f60\u5df2\u7d93\u8cfc\u8cb7\u6b64\u9805\u76ee\u3002"; // You have already purchased this item.

	public static final String EC_SD02 = "\u8acb\u91cd\u65b0\u78ba\u8a8d\u4ed8\u6b3e\u65b9\u6cd5\u3002"; // Please confirm the payment method again.
	public static final String EC_SD03 = "\u6b63\u5728\u540c\u6b65\u8cc7\u6599\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002"; // Synching data, please try again later.

	public static final String EC_UN03 = "\u672a\u80fd\u9032\u884c\u6216\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(UN03)"; //  Fail to subscribe or manage subscription, please contact us. (UN03)
	public static final String EC_UN04 = "\u672a\u80fd\u9032\u884c\u6216\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(UN04)"; // Unable to proceed or manage subscription, please contact us. (UN04)
	public static final String EC_UN05 = "\u521d\u59cb\u5316\u5931\u6557\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002 (UN05)"; // Initialization failed, please try again later. (UN05)
	public static final String EC_UN06 = "\u56de\u50b3\u5167\u5bb9\u51fa\u73fe\u7570\u5e38\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002 (UN06)"; //  The response data has an exception, please try again later. (UN06)

	public static final String EC_DS03 = "\u8acb\u78ba\u5b9a\u4f60\u767b\u5165\u7684 Google \u5e33\u6236\u8207\u8cfc\u8cb7\u6642\u6240\u4f7f\u7528\u7684 Google \u5e33\u6236\u76f8\u540c\u3002\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DS03)"; // Please make sure the Google account you are logged in with is the one used for the purchase. Please contact us for assistance. (DS03)
	public static final String EC_DS02 = "\u5982\u8981\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u524d\u5f80\u9078\u7528\u7684\u652f\u4ed8\u5e73\u53f0\u8a2d\u5b9a\u9801\u9762\u3002\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DS02)"; // If you want to manage the subscription, please go to the settings page of the chosen payment platform. Please contact us for assistance. (DS02)
	public static final String EC_DU01 = "\u4f60\u6240\u4f7f\u7528\u7684 Google \u5e33\u6236\u65e9\u524d\u5df2\u6210\u529f\u8a02\u95b1\uff0c\u8acb\u5617\u8a66\u767b\u5165\u5176\u4ed6\u793a\u4f8b\u5e33\u6236\u3002\n\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DU01)"; // The Google account you are using has already successfully subscribed, please try to log into another account. If you need assistance, please contact us. (DU01)
	public BillingMessageCopy()
	{
	}

	/**
	 * Maps a message to its code by exact text; null, empty or any other message, including the
	 * other constants here, gives an empty string.
	 */
	public static String getErrorCode( String msg ){
		if( AppUtil.isValidStr( msg ) ) {
			// String switch compares with equals(), so a message built with String.format or
			// edited text will not match.
			switch ( msg ) {
				case EC_UN05:
					return "UN05";
				case EC_UN04:
					return "UN04";
				case EC_UN06:
					return "UN06";
				case EC_DS02:
					return "DS02";
				case EC_DS03:
					return "DS03";
				case EC_DU01:
					return "DU01";
				default:
					break;
			}
		}

		return "";
	}
}

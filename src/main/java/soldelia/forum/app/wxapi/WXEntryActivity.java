/*
 * Receives WeChat callbacks. Each incoming intent, from onCreate or onNewIntent, is passed to the
 * shared IWXAPI, which calls back onReq for requests from WeChat or onResp for results of messages
 * this app sent. A show-message request has its extInfo JSON parsed into a WXShare and is
 * forwarded to ContentActivity as a deep link, then this activity finishes. A response shows a
 * toast chosen from its error code and then finishes.
 */
package soldelia.forum.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.R;
import soldelia.forum.dto.WXParam;
import soldelia.forum.dto.WXShare;
import soldelia.forum.util.TUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * accept requests and messages from WeChat, and handle them accordingly.
     *
     * @param intent The intent delivered by WeChat.
     */
    private void handleWXIntent(Intent intent) {
        // getIWXAPI creates the shared API lazily and returns null if creation failed, in which
        // case the intent is ignored. handleIntent dispatches back into onReq or onResp on this
        // activity.
        if (WXManager.getIWXAPI(this) != null) {
            try {
                WXManager.getIWXAPI(this).handleIntent(intent, this);
                TUtil.printMessage("WXEntryActivity handleWXIntent finished.");
            } catch (Exception e) {
                // Both Exception and Error are logged and swallowed, and nothing calls finish, so
                // the splash layout stays on screen.
                TUtil.printException(e);
            } catch (Error e) {
                TUtil.printError(e);
            }
        }
    }

    /**
     * show an Activity View by Deep Linking.
     */
    private void showByDeepLinking(WXParam param, WXShare wxShare) {
        Intent intent = new Intent(this, ContentActivity.class);

        // Extra keys are upper-cased, so "deep_linking_url" becomes "DEEP_LINKING_URL", and
        // ContentActivity must read them in that form.
        intent.putExtra("deep_linking_url".toUpperCase(), TUtil.Null2Str(param.getDeep_linking_url()).trim());
        intent.putExtra("WXShareAction".toUpperCase(), wxShare.getAction());
        intent.putExtra("WXReentry".toUpperCase(), true);
        // With CLEAR_TOP and SINGLE_TOP, an existing ContentActivity is brought to the front and
        // receives this intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this entry activity from the back stack once the content screen is
        // launched.
        finish();
    }

    /**
     * Show the content in App.
     */
    private void showContentFromWX(ShowMessageFromWX.Req req) {
        Gson gson = new Gson();
        WXShare wxShare = null;
        WXParam wxParam = null;
        // Only a WXAppExtendObject payload is parsed. Any other media type, or a missing message,
        // leaves wxShare null, and the defaults below still give showByDeepLinking
        // default-constructed objects.
        final WXMediaMessage wxMsg = req.message;
        if (wxMsg != null) {
            WXMediaMessage.IMediaObject obj = wxMsg.mediaObject;
            if (obj != null && obj instanceof WXAppExtendObject) {
                WXAppExtendObject appExt = (WXAppExtendObject) obj;
                wxShare = gson.fromJson(appExt.extInfo, WXShare.class);
            }
        }
        if (wxShare != null) {
            wxParam = wxShare.getParam();
        } else {
            wxShare = new WXShare();
        }
        if (wxParam == null) {
            wxParam = new WXParam();
        }

        wxShare.getAction();

        showByDeepLinking(wxParam, wxShare);
    }

    /**
     * Create Entry Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        TUtil.printMessage("WXEntryActivity onCreate");

        handleWXIntent(getIntent());
    }

    /**
     * Handle requests from WeChat again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        TUtil.printMessage("WXEntryActivity onNewIntent");

        handleWXIntent(intent);
    }

    /**
     * Handle the requests sent to the App from WeChat.
     */
    @Override
    public void onReq(BaseReq req) {
        if (req == null) {
            return;
        }

        // 4: show message from WeChat, 3: get message from WeChat
        if (req.getType() == 4) {
            // A type 4 request is cast to ShowMessageFromWX.Req and opened as deep-linked content.
            // A type 3 request is only logged.
            showContentFromWX((ShowMessageFromWX.Req) req);
            TUtil.printMessage("WXEntryActivity onReq details.");
        } else if (req.getType() == 3) {
            TUtil.printMessage("onReq(): COMMAND_GETMESSAGE_FROM_WX");
        }
        // Every non-null request type is logged here, including types that neither branch handles.
        TUtil.printMessage("WXEntryActivity onReq type: " + req.getType());
    }

    /**
     * Handle the sending results after sending requests to WeChat.
     */
    @Override
    public void onResp(BaseResp resp) {
        int result;

        // 0: ok, -2: user cancelled, -4: auth denied
        switch (resp.errCode) {
            case 0:
                result = R.string.xd_share_sendSuccess;
                break;
            case -2:
                result = R.string.xd_share_sendCancel;
                break;
            case -4:
                result = R.string.xd_share_sendDeny;
                break;
            default:
                result = R.string.xd_share_sendUnknown;
                break;
        }
        // A toast is shown for every response, before the activity finishes.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();

        // 2: send message to WeChat
        if (resp.getType() == 2) {
            String transaction = TUtil.Null2Str(resp.transaction);
        }

        TUtil.printMessage("WXEntryActivity onResp type: " + resp.getType() + " transaction: " + resp.transaction);

        // Calling overridePendingTransition right after finish applies the fade to this activity's
        // exit.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

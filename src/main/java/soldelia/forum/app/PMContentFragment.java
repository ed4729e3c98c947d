/*
 * Displays one private message: the pm id, folder and announce flag are read from the Intent
 * stored in the arguments, the message is requested through TPhoneService once the activity
 * exists, and the reply fills the header views and renders the HTML body in a WebView. Toolbar
 * items lead to delete and report confirmations or to reply and forward navigation, which is
 * routed through NeardIMUtil when that feature is on; each of these needs mPmContent to be loaded
 * first. Sticky EventBus events reload the message or open a redirected URL. Tearing down the view
 * posts a refresh to the inbox when a report was handled.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.post.PostWebViewJsInterface;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TPm;
import soldelia.forum.dto.TPmViewWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;

/**
 * Description: Shows the content of a private message
 */
public class PMContentFragment extends BaseFragment {

    private static final String TAG = "PMContentFragment";

    /**
     * Keys for extras on the result Intent or the arguments; BUNDLE_KEY_PM_DELETED and
     * BUNDLE_KEY_INTENT are the ones written in the shown code.
     */
    public static final String BUNDLE_KEY_HANDLED_ADMIN = "BUNDLE_KEY_HANDLED_ADMIN";
    public static final String BUNDLE_KEY_URL_FOR_ADMIN = "BUNDLE_KEY_URL_FOR_ADMIN";
    public static final String BUNDLE_KEY_PM_DELETED = "BUNDLE_KEY_PM_DELETED";
    public static final String BUNDLE_KEY_SYSTEM_MSG = "BUNDLE_KEY_SYSTEM_MSG";
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";

    /**
     * BUNDLE_ACTION holds one of the two action values below, so the receiver can tell a deletion
     * result from a handled-report refresh.
     */
    public static final String BUNDLE_ACTION = "BUNDLE_ACTION";
    public static final String BUNDLE_ACTION_REPORT_HANDLED = "BUNDLE_ACTION_REPORT_HANDLED";
    public static final String BUNDLE_ACTION_PM_DELETED = "BUNDLE_ACTION_PM_DELETED";


    /**
     * Server status codes that get a blocking dialog which closes the screen, instead of the plain
     * error dialog used for other failures.
     */
    private final String ERR_CODE_PM_NONEXISTENCE = "pm_nonexistence";
    private final String ERR_CODE_PM_BOX_ISFULL = "pm_box_isfull";

    protected Intent mIntent;
    ImageView imgAvatar;
    ImageView imgVipIcon;
    TextView tvPmContentFrom, tvPmContentTo, tvPmContentDate, tvPmContentSubject;

    WebView wvPmContent;

    /**
     * Extra names read from the wrapped Intent in onViewCreated; the announce extra counts as true
     * only when its string value is exactly "1".
     */
    public static final String BUNDLE_KEY_ANNOUNCE = "announce";
    public static final String BUNDLE_KEY_PMID = "pmid";
    public static final String BUNDLE_KEY_PM_FOLDER = "folder";

    protected boolean isAnnounce = false;
    protected boolean isFromPush = false;

    protected String mPmid, mPmFolder;
    /**
     * Stays null until firePmView succeeds, so delete, report, reply and the table-scroll script
     * all do nothing before the message has loaded.
     */
    protected TPm mPmContent = null;
    protected String handledAdmin;
    protected String urlForAdmin;

    /**
     * Analytics labels derived in onViewCreated; utm_param is replaced by whatever the Intent
     * holds, which may be null.
     */
    protected String ga_from, ga_type;
    protected String utm_param = "";

    public PMContentFragment() {
        // Required empty public constructor
    }

    /**
     * The caller's whole Intent is stored as one Parcelable argument, and its extras are read
     * later in onViewCreated rather than being copied into the Bundle.
     */
    public static PMContentFragment newInstance(Intent intent) {
        PMContentFragment fragment = new PMContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            mIntent = b.getParcelable(BUNDLE_KEY_INTENT);
            // An empty Intent makes every getStringExtra below return null and getBooleanExtra
            // return its default, so a missing Intent does not stop initialisation.
            if (mIntent == null)
                mIntent = new Intent();

            mPmid = mIntent.getStringExtra(BUNDLE_KEY_PMID);
            mPmFolder = mIntent.getStringExtra(BUNDLE_KEY_PM_FOLDER);
            isAnnounce = "1".equals(mIntent.getStringExtra(BUNDLE_KEY_ANNOUNCE));
            isFromPush = mIntent.getBooleanExtra("BUNDLE_KEY_FROMPUSH", isFromPush);
            utm_param = mIntent.getStringExtra("BUNDLE_KEY_UTM_PARAM");

            ga_type = isAnnounce? "system":"user";
            // Maps the folder to an analytics label: "inbox" stays "inbox", "track" becomes
            // "outbox", and any other value, null included, passes through unchanged; a push
            // launch then overrides it with "push".
            ga_from = "inbox".equals(mPmFolder)? "inbox": "track".equals(mPmFolder)? "outbox":mPmFolder;
            ga_from = isFromPush? "push":ga_from;

            if (isFromPush) {
                // Opening the message from a push notification counts as reading it, so the stored
                // unread count drops by one locally, for example 3 becomes "2", before the server
                // is asked for anything.
                int curPmBadge = MyInfoManager.getInstance(getActivity()).getPmUnRead();
                MyInfoManager.getInstance(getActivity()).updateBadge(String.valueOf(curPmBadge-1));
            }

            GAHelper.log_PMContent_Screen_View(getActivity(), ga_type, ga_from);
        }

        // The arguments are parsed before the base class and setupToolbar run, because
        // setupToolbar reads isAnnounce and mPmFolder to choose the menu.
        super.onViewCreated(v, savedInstanceState);

        TUtil.logError(TAG, "onViewCreated() init data" +
                ", mPmid: " + mPmid +
                ", mPmFolder: " + mPmFolder +
                ", isAnnounce: " + isAnnounce);

        setupToolbar();

        imgAvatar = v.findViewById(R.id.imgAvatar);
        imgVipIcon = v.findViewById(R.id.imgVipIcon);

        tvPmContentFrom = v.findViewById(R.id.tvPmContentFrom);
        tvPmContentTo = v.findViewById(R.id.tvPmContentTo);
        tvPmContentDate = v.findViewById(R.id.tvPmContentDate);
        tvPmContentSubject = v.findViewById(R.id.tvPmContentSubject);
        wvPmContent = v.findViewById(R.id.wvPmContent);
        // The name given here must match the global that the injected table script calls in
        // onPageFinished.
        wvPmContent.addJavascriptInterface(new PostWebViewJsInterface(wvPmContent, null, null), "PostWebViewJsInterface");
        wvPmContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected only for bodies containing a table, and only while the
                // activity is still usable. For every table it hooks the parent element's scroll
                // and scrollend events and passes scrollLeft, scrollWidth and offsetWidth to the
                // JS interface.
                if (mPmContent != null && mPmContent.getMessage().contains("<table") && !AuthenticationFun.isActivityInvalid(getActivity())) {
                    // Forward horizontal table scrolling to the JS interface
                    String code = "const tables = document.getElementsByTagName('table');"
                            + "for(var i=0;i<tables.length;i++){"
                            + "tables[i].parentElement.addEventListener('scroll',function(){"
                            + "PostWebViewJsInterface.onTableScroll(this.scrollLeft,this.scrollWidth,this.offsetWidth)"
                            + ";});"
                            + "tables[i].parentElement.addEventListener('scrollend',function(){"
                            + "PostWebViewJsInterface.onTableScrollEnd()"
                            + ";});"
                            + "}";

                    view.evaluateJavascript(code, null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tap goes to NaviManager, and returning true stops the WebView from
                // loading the URL itself, so the message page is never replaced in place.
                url = TUtil.Null2Str(url);
                NaviManager.handleUrl(getActivity(), url, null, false, "PM Content", null);
                return true;
            }
        });
        ThemeHelper.applyNightModeForWebview(getContext(), wvPmContent.getSettings());

        /*** WebView display style ***/
        wvPmContent.setHorizontalScrollBarEnabled(false);
        // Wide viewport plus overview mode lets the page use the viewport meta tag in
        // HTML_TEMPLATE at device width. JavaScript must be enabled for the injected table script
        // and the JS interface to run.
        wvPmContent.getSettings().setUseWideViewPort(true);
        wvPmContent.getSettings().setLoadWithOverviewMode(true);
        wvPmContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wvPmContent.getSettings().setJavaScriptEnabled(true);
    }

    /******* onCreateOption *******/
    private void setupToolbar() {
        // getView() is already set when this runs from onViewCreated; the toolbar may be absent
        // from the layout, which the null check covers.
        AppToolbar _toolbar = getView().findViewById(R.id.app_toolbar);

        // Announcements get no menu at all. The "track" folder, matched case-insensitively, uses
        // the track menu, and every other folder uses the inbox menu.
        if (getActivity() != null && _toolbar != null && !isAnnounce) {
            // Setup menu resource
            if ("track".equalsIgnoreCase(mPmFolder))
                _toolbar.addMenu(R.menu.pm_content_track, menuId -> onToolbarMenuItem(menuId));
            else
                _toolbar.addMenu(R.menu.pm_content_inbox, menuId -> onToolbarMenuItem(menuId));
        }
    }

    private void onToolbarReply() {
        if (getActivity() == null) {
            return;
        }
        gotoPmReplyPage(false);
    }

    private void onToolbarForward() {
        if (getActivity() == null) {
            return;
        }
        gotoPmReplyPage(true);
    }

    private void onToolbarForwardDisabled() {
        if (getActivity() == null) {
            return;
        }
        AppUtil.showDlg(getActivity(), getActivity().getString(R.string.xd_pm_neard_im_forward_disabled));
    }

    /**
     * Returns Kotlin Unit as null so it fits the toolbar's menu callback. Delete is logged to
     * analytics even when confirmToDelete returns early. Reply requires the message to be loaded
     * because it needs the sender id for the chatroom runnable.
     */
    private Unit onToolbarMenuItem(Integer menuId) {
        if (menuId == R.id.action_pm_delete) {
            confirmToDelete();

            GAHelper.log_click_on_delete_pm_event(getActivity(), "PM Content", getString(R.string.xd_ga_pmContent));
        } else if (menuId == R.id.action_pm_reply && mPmContent != null) {
            Runnable goToReplyRunnable = () -> onToolbarReply();
            String msgFromId = mPmContent.getMsgFromId();
            // When NEARD IM is on, checkImActivationStatusForPM receives both the reply runnable
            // and the chatroom runnable for the sender and decides which one to run.
            Runnable goToChatroomRunnable = NeardIMUtil.createRunnableGoToChatroomByUid(getActivity(), msgFromId);
            if (NeardIMUtil.isFeatureOn(getActivity())) {
                // User checks "NEARD IM" turn-on or turn-off
                // When turn on: user checks "User activation" status
                NeardIMUtil.checkImActivationStatusForPM(getActivity(), goToReplyRunnable, goToChatroomRunnable);
            } else {
                // When turn off, go PM reply page directly
                goToReplyRunnable.run();
            }
        } else if (menuId == R.id.action_pm_forward) {
            // Forward follows the same gate as reply, but its alternative runnable only shows a
            // dialog saying forwarding is disabled, since there is no single chatroom to open.
            Runnable goToReplyRunnable = () -> onToolbarForward();
            if (NeardIMUtil.isFeatureOn(getActivity())) {
                // User checks "NEARD IM" turn-on or turn-off
                // When turn on: user checks "User activation" status
                Runnable goToPmForwardPageRunnable = () -> onToolbarForwardDisabled();
                NeardIMUtil.checkImActivationStatusForPM(getActivity(), goToReplyRunnable, goToPmForwardPageRunnable);
            } else {
                // When turn off, go PM reply page directly
                goToReplyRunnable.run();
            }
        } else if (menuId == R.id.action_pm_report) {
            confirmToReport();

            GAHelper.log_click_on_report_pm_event(getActivity());
        }

        return null;
    }

    /**
     * The dialog can be cancelled and its negative button has no listener, so only the confirm
     * button reaches firePmDelete.
     */
    public void confirmToDelete() {
        if (getActivity() == null || mPmContent == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(R.string.xd_pm_confirm_delete);
        builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                firePmDelete();
            }
        });
        builder.setNegativeButton(R.string.xd_general_cancel, null);
        builder.show();
    }

    public void confirmToReport() {
        if (getActivity() == null || mPmContent == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(R.string.xd_pm_confirmToReport);
        builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                firePmReportSpam();
            }
        });
        builder.setNegativeButton(R.string.xd_general_cancel, null);
        builder.show();
    }

    /******* onCreateOption *******/


    /******* Post Options functions */
    public void gotoPmReplyPage(boolean forward) {
        // A reply pre-fills the recipient with the sender's uid, name and avatar. A forward sends
        // an otherwise empty buddy carrying only the analytics source, so the send page starts
        // with no recipient. Both pass the original pmid and the mode as "reply" or "forward".
        if (getActivity() == null || mPmContent == null) return;
        String atype = forward? "forward":"reply";
        TBuddy buddy = new TBuddy();
        if (!forward) {
            buddy.setUid(mPmContent.getMsgFromId());
            buddy.setUsername(mPmContent.getMsgFrom());
            buddy.setAvatar(mPmContent.getAvatar());
            buddy.setGa_from(getString(R.string.xd_ga_pmContent));
        } else if (forward) {
            buddy.setGa_from(getString(R.string.xd_ga_pmContent));
        }

        NaviManager.viewPmSend(getActivity(), mPmContent.getPmid(), atype, buddy);
    }

    /**
     * Fetches the message and fills the views. It needs both the pmid and the folder to be
     * non-empty, even though the folder sent to the server is mapped from them.
     */
    private void firePmView() {
        TUtil.log("pmcontent mPmid "+mPmid+" , mPmFolder "+mPmFolder+" ");
        if (!AppUtil.isValidStr(mPmid) || !AppUtil.isValidStr(mPmFolder))
            return;

        AppUtil.showWaitDialog(getActivity());

        String pmid = mPmid;
        // The announce flag wins over the folder: an announcement in "track" still requests
        // "announce". Only "track" is passed through, and every other folder value is sent as
        // "inbox".
        String folder = "inbox";
        if (isAnnounce) {
            folder = "announce";
        } else if ("track".equals(mPmFolder)) {
            folder = "track";
        }

        TPhoneService.newInstance(this).pmView(new Response.Listener<TPmViewWrapper>() {

            @Override
            public void onResponse(TPmViewWrapper response) {
                // The wait dialog is closed before the activity check so it cannot be left showing
                // when the fragment has already detached.
                AppUtil.closeWaitDialog();
                if (getActivity() == null) {
                    return;
                }
                // A null response or a null pm view leaves the views as they were, with no message
                // shown.
                if (response != null) {
                    if (response.getPmView() != null) {
                        mPmContent = response.getPmView();
                        updateAllViews();

                        if (utm_param != null && !utm_param.isEmpty())
                            GAHelper.log_utm(getActivity(), "PM Content", utm_param);
                        FaLegacyHelper.logViewPM(getActivity());
                    }
                }
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                AppUtil.closeWaitDialog();

                // The base ToastErrorListener gets the first chance; only errors it leaves
                // unhandled reach the dialogs below. This method always returns true, so the error
                // counts as handled.
                if (super.handleErrorResponse(error)) {
                    return true;
                }
                if (getActivity() != null) {
                    TStatus _st = null;
                    String errMsg = VolleyErrorHelper.getMessage(error, getActivity());
                    if (error != null) {
                        if (error instanceof NWServiceStatusError) {
                            _st = ((NWServiceStatusError)error).getTstatus();
                            if (_st != null) {
                                // For a missing message or a full box the dialog cannot be
                                // cancelled, and its confirm button finishes the activity, because
                                // there is nothing left to show.
                                if (ERR_CODE_PM_NONEXISTENCE.equals(_st.getCode()) || ERR_CODE_PM_BOX_ISFULL.equals(_st.getCode())) {
                                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
                                    alertDlg.setCancelable(false);
                                    alertDlg.setMessage(errMsg);
                                    alertDlg.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (getActivity() != null) { getActivity().supportFinishAfterTransition(); }
                                        }
                                    });
                                    alertDlg.show();
                                    return true;
                                }
                            }
                        }
                    }
                    AppUtil.showDlg(getActivity(), errMsg);
                }
                return true;
            }
        }, pmid, folder, utm_param);
    }

    /**
     * Unlike firePmView, the raw mPmFolder is sent here, not the mapped folder.
     */
    public void firePmDelete() {
        if (!AppUtil.isValidStr(mPmid) || !AppUtil.isValidStr(mPmFolder))
            return;

        AppUtil.showWaitDialog(getActivity());

        String pmid = mPmid;
        String folder = mPmFolder;

        TPhoneService.newInstance(this).deletePm(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                TUtil.logError(TAG, ">>> deletePm response: " + GsonHelper.getGson().toJson(response));
                AppUtil.closeWaitDialog();
                if (getActivity() == null) {
                    return;
                }
                if (response != null) {
                    TStatus _st = response.getStatus();
                    // sucMsg is null when the response carries no status; showToastStatusMsg still
                    // receives the runnable that ends the screen.
                    String sucMsg = _st != null ? _st.getMessage() : null;
                    AppUtil.showToastStatusMsg(getActivity(), sucMsg, new Runnable() {
                        public void run() {
                            if (getActivity() != null && getActivity() != null) {
                                // The result Intent carries the deleted message, its folder and
                                // the deletion action, so the launching screen can drop that entry
                                // from its list.
                                Intent data = new Intent();
                                data.putExtra(BUNDLE_KEY_PM_DELETED, mPmContent);
                                data.putExtra(BUNDLE_KEY_PM_FOLDER, mPmFolder);
                                data.putExtra(BUNDLE_ACTION, BUNDLE_ACTION_PM_DELETED);
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().supportFinishAfterTransition();
                            }
                        }
                    });
                }
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                AppUtil.closeWaitDialog();
                if (super.handleErrorResponse(error)) {
                    return true;
                }
                if (getActivity() == null) {
                    return true;
                }
                String errMsg = VolleyErrorHelper.getMessage(error, getActivity());
                AppUtil.showDlg(getActivity(), errMsg);
                return true;
            }
        }, pmid, folder);
    }

    /**
     * Only the pmid is required, and success simply goes back without setting an activity result.
     */
    public void firePmReportSpam() {
        if (!AppUtil.isValidStr(mPmid))
            return;

        AppUtil.showWaitDialog(getActivity());

        String pmid = mPmid;
        TPhoneService.newInstance(this).reportPm(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                TUtil.logError(TAG, ">>> reportPm response: " + GsonHelper.getGson().toJson(response));
                AppUtil.closeWaitDialog();
                if (getActivity() == null) { return; }

                if (response != null) {
                    TStatus _st = response.getStatus();
                    String sucMsg = _st != null ? _st.getMessage() : null;
                    AppUtil.showToastStatusMsg(getActivity(), sucMsg, new Runnable() {
                        public void run() {
                            if (getActivity() != null)
                                getActivity().onBackPressed();
                        }
                    });
                }
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                AppUtil.closeWaitDialog();
                if (super.handleErrorResponse(error)) { return true; }
                if (getActivity() == null) { return true; }

                String errMsg = VolleyErrorHelper.getMessage(error, getActivity());
                AppUtil.showDlg(getActivity(), errMsg);
                return true;
            }
        }, pmid);
    }

    // GAViewer
    @Override
    public String getScreenName() { return getString(R.string.xd_ga_pmContent); }
    /***** GAViewer end ******/

    /******* Post Options functions */


    /******* OnCreateView ******/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pm_content, container, false);
        return v;
    }

    /**
     * The two trailing spaces leave room for the icon: the image span covers the second space and
     * the first serves as a gap. For "Amy", the text "Amy  " has length 5 and the span covers
     * index 4 to 5. The icon appears only outside the discuss app and when is_vip is non-null and
     * not "0".
     */
    private SpannableString decoVipUsername(String username, String is_vip) {
        // Trailing spaces leave room for the VIP icon
        SpannableString spanStr = new SpannableString(username + "  ");
        if (getActivity() != null && !AppUtil.isDiscussApp() && is_vip != null && !"0".equals(is_vip)) {
            // Use ImageSpan
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.user_ver_icon);
            DeviceUtil.dp2px(getActivity(), 15);
            int imgSize = DeviceUtil.dp2px(getActivity(), 12);
            drawable.setHotspotBounds(0, 0, 0, imgSize);
            // The icon is drawn as a 12dp square aligned to the text baseline.
            drawable.setBounds(0, 0, imgSize, imgSize);
            spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), username.length()+1, username.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * Its five %s slots are filled in order with image max width, small text size, medium text
     * size, code background colour and the processed body. The link colour #007ABC is a literal
     * that updateAllViews swaps in dark mode.
     */
    final String HTML_TEMPLATE = "<html>\n<head>\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\">\n<style> a {color:#007ABC;word-wrap: break-word; white-space: pre-wrap;} body {word-wrap: break-word;} img{max-width:%s !important}.blockcode h5{font-size:%spx;}.headactions{float:right;font-size:%spx;}code{display:block;padding:8px;background:%s;}</style>\n</head>\n<body>\n%s\n</body>\n</html>";

    /**
     * Fills every view from mPmContent; it runs only after firePmView stores a loaded message.
     */
    private void updateAllViews() {
        TUtil.log(TAG, "updateAllViews() isAnnounce: " + isAnnounce);
        if (mPmContent != null) {
            String avatar = TUtil.Null2Str(mPmContent.getAvatar());
            // mobile specific - admin photo
            if (isAnnounce) {
                // Announcements first get a fixed app logo, but the avatar URL check below still
                // runs, so a non-empty avatar from the server replaces the logo.
                int adminPmAvatarResId = R.drawable.pm_uwants;
                if (AppUtil.isDiscussApp()) {
                    adminPmAvatarResId = R.drawable.facebook_discuss_logo;
                }
                imgAvatar.setImageResource(adminPmAvatarResId);
            }

            if (avatar != null && avatar.length() > 0) {
                // An avatar that checkIfUserHasNoAvatar recognises as the default gets the local
                // placeholder instead of a network load.
                if (!UserAvatarUploadManager.checkIfUserHasNoAvatar(avatar))
                    ImageUtil.loadImageUrl(imgAvatar, avatar, true, R.drawable.noavatar_circle);
                else
                    imgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getContext(), R.drawable.noavatar_circle, false));
            }
            // Hide verified and badge for admin pm or null value of badge
            if (AppUtil.isDiscussApp() && imgVipIcon != null) {
                // VIP and badge icons are handled only in the discuss app. When neither side has a
                // badge, is_vip decides. In "track" the recipient's flag is checked first, and the
                // sender's flag also counts for any non-null folder, so a null folder always hides
                // the icon.
                if (!AppUtil.isValidStr(mPmContent.getMsgFromBadge()) && !AppUtil.isValidStr(mPmContent.getMsgToBadge())) { // Handle icon for is_vip
                    boolean shouldShowAsVIP = ("track".equals(mPmFolder) && "1".equals(mPmContent.getMsgToIsVip()))
                            || (mPmFolder != null && "1".equals(mPmContent.getMsgFromIsVip())); // mPmFolder can be null
                    imgVipIcon.setVisibility(shouldShowAsVIP? View.VISIBLE:View.GONE);
                    TUtil.log(TAG, "updateAllViews folder[" + mPmFolder + "] imgVipIcon shouldShowAsVIP: " + shouldShowAsVIP);
                } else { // Handle icon for badge
                    String badge = null, badge_url = null;
                    // The badge is chosen the same way: the recipient's badge in "track" unless it
                    // is "0", otherwise the sender's badge when the folder is non-null and the
                    // badge is not "0". A badge with no drawable, where the lookup returns -1,
                    // hides the icon.
                    if ("track".equals(mPmFolder) && !("0".equals(mPmContent.getMsgToBadge()))) {
                        badge = mPmContent.getMsgToBadge();
                        badge_url = mPmContent.getMsgToBadgeUrl();
                    } else if (mPmFolder != null && !("0".equals(mPmContent.getMsgFromBadge()))) { // mPmFolder can be null
                        badge = mPmContent.getMsgFromBadge();
                        badge_url = mPmContent.getMsgFromBadgeUrl();
                    }
                    boolean shouldShowAsBadge = badge != null;
                    if (badge != null) {
                        int resId = AppUtil.getUserBadgeDrawableResId(badge);
                        if (resId != -1) {
                            imgVipIcon.setImageResource(resId);
                            imgVipIcon.setVisibility(View.VISIBLE);
                            UserUtil.Companion.makeBadgeClickable(imgVipIcon, badge_url, getContext());
                        } else {
                            imgVipIcon.setVisibility(View.GONE);
                        }
                    } else {
                        imgVipIcon.setVisibility(View.GONE);
                    }
                    TUtil.log(TAG, "updateAllViews folder[" + mPmFolder + "] imgVipIcon shouldShowAsBadge: " + badge, shouldShowAsBadge);
                }
            }

            String targetUid;
            // The profile opened from the avatar belongs to the other party: the recipient for
            // sent ("track") messages and the sender otherwise, including a null folder.
            if ("track".equals(mPmFolder)) {
                targetUid = mPmContent.getMsgToId();
            } else { // mPmFolder can be null
                targetUid = mPmContent.getMsgFromId();
            }

            // Announcements and missing or "0" uids get no click listener, so the avatar is not
            // tappable for them.
            if (!isAnnounce && targetUid != null && !("0".equals(targetUid))) {
                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GAHelper.log_click_on_view_member_info_event(getActivity(), "PM Content", getString(R.string.xd_ga_pmContent));
                        NaviManager.viewUserProfile(getActivity(), targetUid, avatar, imgAvatar);
                    }
                });
            }

            tvPmContentFrom.setText(decoVipUsername(getString(R.string.xd_pm_from, TUtil.Null2Str(mPmContent.getMsgFrom())), mPmContent.getMsgFromIsVip()));
            tvPmContentTo.setText(decoVipUsername(getString(R.string.xd_pm_to, TUtil.Null2Str(mPmContent.getMsgTo())), mPmContent.getMsgToIsVip()));

            String dateStr = TUtil.Null2Str(mPmContent.getDataLine()).trim();
            // The server time is in seconds and is multiplied into milliseconds, so 60 becomes
            // 60000. Long.parseLong throws NumberFormatException when the trimmed string is not a
            // decimal number.
            long dateLine = Long.parseLong(dateStr)*1000;
            tvPmContentDate.setText(TUtil.getViewDayWithTime(getActivity(), dateLine, !isAnnounce));
            tvPmContentSubject.setText(TUtil.Null2Str(mPmContent.getSubject()));

            String msg = mPmContent.getMessage();
            String imgMaxWidth = PostWebViewUtil.getImgMaxWidth();
            // Code block headers use 0.8 and header actions 0.9 of the post text size; a size of
            // 20 gives "16.0" and "18.0" in the CSS.
            double smallTextSize = PostWebViewUtil.getTextSize() * 0.8;
            double mediumTextSize = PostWebViewUtil.getTextSize() * 0.9;
            String codeBackground = SettingManager.getDarkMode() ? "#333333" : "#EFEDED";
            // The raw message goes through the shared post processing before it is wrapped in
            // HTML_TEMPLATE.
            msg = PostWebViewJsInterface.processPostContent(getContext(), mPmContent.getMessage(), false);
            msg = String.format(HTML_TEMPLATE, imgMaxWidth, smallTextSize, mediumTextSize, codeBackground, msg);
            if (SettingManager.getDarkMode()) {
                // Lighter link colour in dark mode
                msg = msg.replace("#007ABC", "#5AC8FA");
            }
            // Assets are the base URL, so relative paths in the processed HTML resolve against the
            // app's bundled asset files.
            wvPmContent.loadDataWithBaseURL("file:///android_asset/", msg, "text/html", "utf-8", null);
        }
    }

    /**
     * Empty marker event; posting it as sticky makes this fragment reload the message the next
     * time it is delivered.
     */
    public static class RefreshContentView {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration immediately delivers any RefreshContentView or RedirectUrlActionMsg
        // posted while the fragment was not started.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(RefreshContentView event) {
        TUtil.log(TAG, "onEventMainThread(RefreshContentView)");
        // The sticky event is removed before reloading so that a later onStart does not deliver it
        // again and trigger a second fetch.
        EventBus.getDefault().removeStickyEvent(RefreshContentView.class);
        firePmView();
    }

    public void onEventMainThread(ContentActivity.RedirectUrlActionMsg event) {
        TUtil.log(TAG, "onEventMainThread(RedirectUrlActionMsg)");
        // Removing this exact sticky instance keeps the redirect from running again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && event.url != null) {
            NaviManager.handleUrl(getActivity(), event.url, null, false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onViewCreated has read mPmid and mPmFolder and found
        // the views that updateAllViews fills.
        firePmView();
    }

    @Override
    public void onDestroyView() {
        if (wvPmContent != null) {
            // The WebView is recycled and its field cleared while the view is being destroyed.
            TUtil.recycleWebView(wvPmContent);
            wvPmContent = null;
        }
        super.onDestroyView();
        // A message whose report was marked handled ("1") posts a sticky refresh carrying its pmid
        // and the report-handled action, which the inbox receives whenever it next registers.
        if (mPmContent != null && mPmContent.getReportpostHandled() != null && "1".equals(mPmContent.getReportpostHandled()))
            EventBus.getDefault().postSticky(new MyPmInboxFragment.RefreshFromInboxDetail(mPmContent.getPmid(), PMContentFragment.BUNDLE_ACTION_REPORT_HANDLED));
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit handleToolbarMenuClick(PMContentFragment self, Integer menuId) {
        // Static entry points that let listener and runnable classes call the private toolbar
        // handlers on a given fragment instance.
        return self.onToolbarMenuItem(menuId);
    }

    /* ---- Entry points for the runnable classes that act on this fragment. ---- */

    public static void replyToPm(PMContentFragment fragment) {
        fragment.onToolbarReply();
    }

    public static void forwardPm(PMContentFragment fragment) {
        fragment.onToolbarForward();
    }

    public static void showForwardDisabledDialog(PMContentFragment fragment) {
        fragment.onToolbarForwardDisabled();
    }
}

package soldelia.forum.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.post.PostPermissionUtil;

/**
 * Dispatches panel clicks by the action string of the item at the same position in
 * getPanelFunctionItems. Unknown actions are ignored.
 */
class PanelFunctionItemClickListener implements AdapterView.OnItemClickListener {

    final PostListControlPanelFragment panelFragment;

    public PanelFunctionItemClickListener(PostListControlPanelFragment panelFragment) {
        this.panelFragment = panelFragment;
    }

    /**
     * Share-count callback. A missing or invalid count leaves the thread unchanged. Otherwise the
     * panel refreshes, and with post web view allowed, an event asks that list to redraw its
     * thread header.
     */
    public static void updateShareCount(PanelFunctionItemClickListener listener, TShareAddedWrapper wrapper) {
        if (wrapper != null && wrapper.getData() != null && AppUtil.isValidStr(wrapper.getData().getShare_count())) {
            String share_count = wrapper.getData().getShare_count();
            PostListControlPanelFragment.getThread(listener.panelFragment).setNumOfShares(share_count);
            PostListControlPanelFragment.refreshShareCount(listener.panelFragment);
            if (PostWebViewManager.getAllowPostWebView(listener.panelFragment.getContext())) {
                EventBus.getDefault().post(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg());
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String action = ((PostListControlPanelFragment.PanelFunction) PostListControlPanelFragment.getPanelFunctionItems(this.panelFragment).get(position)).action;
        switch (action) {
            case "Action_Author_Only":
                PostListControlPanelFragment.runToggleAuthorOnly(this.panelFragment);
                return;
            case "Action_Water_Post_Filter":
                PostListControlPanelFragment.runToggleWaterPostFilter(this.panelFragment);
                return;
            case "Action_View_Image_Gallery":
                if (this.panelFragment.getActivity() == null) {
                    return;
                }
                // The gallery opens when the thread is not loaded yet, when the server reports
                // image-mode images, or when images were already collected. Only a loaded thread
                // with neither shows the toast.
                if (PostListControlPanelFragment.getThread(this.panelFragment) == null || NumberUtil.parseInt(PostListControlPanelFragment.getThread(this.panelFragment).getImageModeCount()) > 0 || AppUtil.isValidList(PostListControlPanelFragment.getImgList(this.panelFragment))) {
                    this.panelFragment.gotoImageViewer(null, -1, 1, null, PostListControlPanelFragment.getImgList(this.panelFragment));
                    return;
                }
                Toast.makeText(this.panelFragment.getActivity(), this.panelFragment.getResources().getString(R.string.xd_postList_controlPanel_noImage), Toast.LENGTH_SHORT).show();
                return;
            case "Action_Bookmark":
                PostListControlPanelFragment.runToggleBtnFavorite(this.panelFragment);
                return;
            case "Action_Use_Magic_Item":
                if (this.panelFragment.getActivity() == null) {
                    return;
                }
                NaviManager.viewThreadMagicItems(this.panelFragment.getActivity(), this.panelFragment.getThreadInfo());
                return;
            case "Action_Record":
                // Requires a loaded thread with a first post id. Otherwise the click does nothing.
                if (PostListControlPanelFragment.getThread(this.panelFragment) != null && AppUtil.isValidStr(PostListControlPanelFragment.getThread(this.panelFragment).getFirstPid())) {
                    // Logs whether the current user is the thread author, as judged by
                    // isAuthorUid.
                    ABTestManager.addGeneralLog_ViewthreadMenu(this.panelFragment.getContext(), "viewthread_admin_log", this.panelFragment.getFid(), this.panelFragment.getTid(), PostPermissionUtil.isAuthorUid(PostListControlPanelFragment.getThread(this.panelFragment).getAuthor().getUid()));
                    NaviManager.viewAdminControlRecord(this.panelFragment.getActivity(), PostListControlPanelFragment.getThread(this.panelFragment).getTid(), PostListControlPanelFragment.getThread(this.panelFragment).getFirstPid(), Boolean.valueOf(false), Boolean.valueOf(false));
                    return;
                }
                return;
            case "Action_Share":
                // Share options show immediately. The count request runs afterwards when the
                // thread has loaded, and its failures only toast.
                PostListControlPanelFragment.showShareOptions(this.panelFragment);
                GAHelper.log_click_on_share_btn_event(this.panelFragment.getActivity(), "Control Panel");
                if (PostListControlPanelFragment.getThread(this.panelFragment) != null) {
                    TPhoneService.newInstance(this).calculate_share(wrapper -> updateShareCount(this, wrapper), new ToastErrorListener(this.panelFragment.getActivity()), "thread", PostListControlPanelFragment.getThread(this.panelFragment).getTid(), "");
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Drives the side menu's header and item list, switching between a guest layout and a member
 * layout depending on login state. updateMemberView is the entry point: it paints guests at once,
 * or paints members from the cached MyInfoManager record and then reloads it.
 * handleMemberSyncResult then repaints from the fresh member and clears the isSynchronizingMyInfo
 * flag, which makes onMyInfoSyncDone skip its own repaint while the reload runs. Each repaint
 * rebuilds two parallel lists of labels and icon resources and hands them to a new
 * MenuItemAdapter, along with callbacks that close the menu or cancel a pending tutorial. EventBus
 * messages, registered sticky once the activity exists and unregistered with the view, trigger
 * refreshes and the delayed tutorial, and the avatar-change path runs through an upload manager
 * that also receives activity results.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.interfaces.MenuManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.ApiParamFrom;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public class MenuFragment extends AppFragment implements View.OnClickListener, MyInfoManager.MyInfoSyncListener {

    private static final String TAG = "MenuFragment";
    protected static final String ACTION_GROUP_HOME_FROM_MENU = "ACTION_GROUP_HOME_FROM_MENU";

    /**
     * Sticky EventBus message asking the menu to reload the member. The avatar upload callback
     * posts it, and the handler removes it so that a later sticky registration does not replay it.
     */
    public static class MenuUpdateMsg implements Serializable {
        private static final long serialVersionUID = -4173495564441582815L;
    }
    /**
     * EventBus message that schedules showTutorial after a short delay; the handler further down
     * merges repeated messages into one run.
     */
    public static class ShowTutorialActionMsg implements Serializable {
        private static final long serialVersionUID = -4173495564441582815L;
    }

    private ViewGroup mSectionScore, mSectionFollow;
    private ViewGroup mLayerFollows, mLayerFans, mLayerMyPosts;
    private View mTouchLayer;
    private IconView imgChangeProfile;
    private TextView tvPost, tvFollows, tvFans, tvScore;
    private ImageView mArrow;

    /**
     * Menu labels and their icon resource ids, kept index-aligned: every insert below uses the
     * same position on both lists, so entry i of one pairs with entry i of the other when both are
     * passed to MenuItemAdapter.
     */
    private ArrayList<String> mMenuItemName = new ArrayList<>();
    private ArrayList<Integer> mMenuItemImg = new ArrayList<>();

    LinearLayout llUserInfo;
    private TextView tvUsername;
    private TextView tvUid;
    private TextView tvUserGroup;
    private TextView tvUserCustomTitle;
    private TextView tvNickName;
    private TextView dividerNickName;
    private ImageView imgAvatar;
    private ImageView imgCover;
    private ImageView imgSmallIcon;
    private ImageView imgVipIcon;
    private ViewGroup wrapperUserCard;
    private ViewGroup wrapperUserLogin;
    private TextView tvBookmarks;
    private ViewGroup layerBookmarks;
    private TextView tvFriends;
    private TextView tvNumPeanuts, tvNumKisses;
    private ViewGroup wrapperPeanut, wrapperKiss, wrapperReaction;
    private ViewGroup layerFriends;
    private ViewGroup layerFollows;
    private ViewGroup wrapperNickName;

    /**
     * Member from the latest successful reload or from onMyInfoSyncDone, and null for guests and
     * before the first sync result. Counts, badge, reactions and nickname read only this field,
     * while name, avatar, uid and group title fall back to the MyInfoManager cache.
     */
    private TMember mMemberInfo = null;
    LinearLayout mllNumSection;
    View mDivider;
    View mloginReg;
    RecyclerView mListView;
    /**
     * Verification flags copied from UserManager after each sync. The guest path resets them to
     * verified with no username update, so a guest gets neither the verification row nor the small
     * warning icon.
     */
    private boolean isMemberVerified = true;
    private boolean isMemberUpdateUsernameNeeded = false;
    /**
     * True from the start of a reload until handleMemberSyncResult finishes. While it is set,
     * onMyInfoSyncDone returns early, so the same data is not painted twice.
     */
    private boolean isSynchronizingMyInfo = false;
    /**
     * Created on the first avatar-change tap and reused after that; onDestroyView destroys it and
     * clears the reference.
     */
    private UserAvatarUploadManager mUserAvatarUploadManager;
    private MenuItemAdapter mMenuItemAdapter;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_new, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the upload manager and unregisters from EventBus together with the view,
        // pairing with the sticky registration in onActivityCreated, so later events no longer
        // reach the destroyed widgets.
        if (mUserAvatarUploadManager != null) {
            mUserAvatarUploadManager.destroy();
            mUserAvatarUploadManager = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sticky registration also delivers a MenuUpdateMsg posted while the fragment was
        // unregistered, so a pending refresh still runs once the fragment is back.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * EventBus runs this on the main thread because of the onEventMainThread name, so touching
     * views is allowed here. Passing null as the source distinguishes this refresh from the
     * AppStart one done in onViewCreated.
     */
    public void onEventMainThread(MenuUpdateMsg event){
        TUtil.log("onEventMainThread(MenuUpdateMsg)");
        EventBus.getDefault().removeStickyEvent(event);
        updateMemberView(null);
        TUtil.log("menu >>> event");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lookups go through getView(), which returns the same root that onCreateView inflated and
        // that arrives here as view.
        mllNumSection = getView().findViewById(R.id.llNumSection);
        mDivider = getView().findViewById(R.id.sectionDivider);
        mloginReg = getView().findViewById(R.id.btnLoginReg);
        mListView = getView().findViewById(R.id.listView);
        // The decoration count guard stops repeated onViewCreated calls on the same list from
        // stacking a second divider under each row.
        if (mListView.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(
                    mListView.getContext(),
                    DividerItemDecoration.VERTICAL
            );
            itemDecoration.setDrawable(
                    ContextCompat.getDrawable(
                            requireContext(), R.drawable.drawable_indicator_thin_inset));
            mListView.addItemDecoration(itemDecoration);
        }
        // These fields hold the bindings used by the discuss variant. For other variants,
        // updateRefForMember and updateRefForGuest later rebind avatar, cover, touch layer and
        // login button to whichever header card is visible.
        tvUsername = (TextView) getView().findViewById(R.id.tvUserName);
        imgAvatar = (ImageView) getView().findViewById(R.id.imgAvatar);
        imgCover = (ImageView) getView().findViewById(R.id.imgCover);
        llUserInfo = (LinearLayout) getView().findViewById(R.id.llUserInfo);
        tvPost = (TextView) getView().findViewById(R.id.tvPosts);
        tvFans = (TextView) getView().findViewById(R.id.tvFans);
        tvFollows = (TextView) getView().findViewById(R.id.tvFollows);
        mLayerFans = (ViewGroup) getView().findViewById(R.id.layerFans);
        // A click layer may be absent from a layout, so a listener is attached only when the view
        // was found; onClick then dispatches on the view id.
        if (mLayerFans != null) {
            mLayerFans.setOnClickListener(this);
        }
        mLayerFollows = (ViewGroup) getView().findViewById(R.id.layerFollows);
        if (mLayerFollows != null) {
            mLayerFollows.setOnClickListener(this);
        }
        mLayerMyPosts = (ViewGroup) getView().findViewById(R.id.layerPosts);
        if (mLayerMyPosts != null) {
            mLayerMyPosts.setOnClickListener(this);
        }
        mSectionScore = (ViewGroup) getView().findViewById(R.id.section_score);
        mSectionFollow = (ViewGroup) getView().findViewById(R.id.section_follow);
        tvScore = (TextView) getView().findViewById(R.id.tvScore);
        imgSmallIcon = (ImageView) getView().findViewById(R.id.imgSmallIcon);
        imgChangeProfile = (IconView) getView().findViewById(R.id.imgChangeProfile);
        mTouchLayer = getView().findViewById(R.id.touchLayer);
        mArrow = (ImageView) getView().findViewById(R.id.arrow);

        // Decodes the cover at its display size, 279 by 231 dp converted to pixels, so the bitmap
        // is sampled down rather than loaded at full size. At density 2.0 that is 558 by 462 px,
        // and Math.round handles fractional densities such as 1.5, giving 419 by 347.
        if (imgCover != null && getResources() != null && AppUtil.isDiscussApp()){
            final float scale = getResources().getDisplayMetrics().density;
            int pxWidth = Math.round(279 * scale);
            int pxHeight = Math.round(231 * scale);
            Bitmap bitmapBackground = ImageUtil.decodeSampledBitmapFromResource(
                    getResources(), R.drawable.my_bg_an, pxWidth, pxHeight);
            imgCover.setImageBitmap(bitmapBackground);
        }

        imgVipIcon = (ImageView)getView().findViewById(R.id.imgVipIcon);
        wrapperUserCard= (ViewGroup)getView().findViewById(R.id.wrapperUserCard);
        wrapperUserLogin = (ViewGroup)getView().findViewById(R.id.wrapperUserLogin);
        tvBookmarks = (TextView) getView().findViewById(R.id.tvBookmarks);

        tvFriends= (TextView)getView().findViewById(R.id.tvFriends);
        layerBookmarks = (ViewGroup)getView().findViewById(R.id.layerBookmark);
        layerFriends = (ViewGroup)getView().findViewById(R.id.layerFriends);
        layerFollows = (ViewGroup)getView().findViewById(R.id.layerFollows);

        wrapperReaction = (ViewGroup)getView().findViewById(R.id.wrapperReaction);
        wrapperPeanut = (ViewGroup)getView().findViewById(R.id.wrapperPeanut);
        wrapperKiss = (ViewGroup)getView().findViewById(R.id.wrapperKiss);

        tvNumPeanuts = (TextView)getView().findViewById(R.id.tvNumPeanuts);
        tvNumKisses = (TextView)getView().findViewById(R.id.tvNumKisses);

        tvUid = (TextView) getView().findViewById(R.id.tvUid);
        tvUserGroup = (TextView) getView().findViewById(R.id.tvGroupTitle);
        tvUserCustomTitle = (TextView) getView().findViewById(R.id.tvUserCustomTitle);

        dividerNickName = (TextView) getView().findViewById(R.id.dividerNickName);
        tvNickName = (TextView) getView().findViewById(R.id.tvNickName);

        wrapperNickName = (ViewGroup)getView().findViewById(R.id.wrapperNickName);

        if (layerBookmarks != null){
            layerBookmarks.setOnClickListener(this);
        }

        if (layerFriends != null){
            layerFriends.setOnClickListener(this);
        }

        if (layerFollows != null){
            layerFollows.setOnClickListener(this);
        }

        // The first paint comes only after every view is bound, because updateMemberView and its
        // helpers null-check these fields and skip any view that was not found.
        updateMemberView(ApiParamFrom.AppStart);

        if (AppUtil.isDiscussApp()) {
            AppFragment.applyInsetsTop(
                    getView().findViewById(R.id.touchLayer)
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TUtil.log(TAG, "\t>> onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Picker and camera results are forwarded to the upload manager, which started those
        // activities through this fragment; with no manager the result is only logged.
        if (mUserAvatarUploadManager != null) {
            mUserAvatarUploadManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only when AppUtil.isUwantsApp() is true does the username get a black shadow with radius 1,
     * offset 3 px right and 3 px down.
     */
    private void addShadowToTextIfNeeded() {
        if (!AppUtil.isUwantsApp()) {
            return;
        }
        if (tvUsername != null) {
            // add shadow to bottom right
            int shadowColor = getResources().getColor(R.color.black);
            float radius = 1;
            float dx = 3, dy = 3;
            tvUsername.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    /**
     * Rebuilds the member item lists from scratch: six base items, then optional entries inserted
     * at the front in the order the feature checks run, so a later front insert ends up above an
     * earlier one. For example, with redeem store, magic items and daily mission all on, the list
     * starts daily mission, redeem store, magic items, history.
     */
    private void initMenuItemsForMember() {
        if (getActivity() == null || getView() == null) {
            return;
        }

        if (mMenuItemName == null) {
            mMenuItemName = new ArrayList<>();
        }
        if (mMenuItemImg == null) {
            mMenuItemImg = new ArrayList<>();
        }
        mMenuItemName.clear();
        mMenuItemImg.clear();

        // The second label depends on the bookmark_pid feature, but its icon stays
        // icon_bookmark_fill either way.
        String[] menuItemName = { getString(R.string.xd_menu_history),
                FeatureManager.shouldFeatureOn(getActivity(), "bookmark_pid")?
                        getString(R.string.xd_bookmark_title_main): getString(R.string.xd_menu_bookmark),
                getString(R.string.xd_notification_center_title),
                getString(R.string.xd_pm_title),
                getString(R.string.xd_menu_buddy),
                getString(R.string.xd_menu_setting) };
        List<String> menuItemNameList = Arrays.asList(menuItemName);
        mMenuItemName.addAll(menuItemNameList);

        Integer[] imgArray = new Integer[] {
                R.drawable.icon_history,
                R.drawable.icon_bookmark_fill,
                R.drawable.icon_notification,
                R.drawable.icon_message,
                R.drawable.icon_friend,
                R.drawable.icon_setting
        };
        List<Integer> imgList = Arrays.asList(imgArray);
        mMenuItemImg.addAll(imgList);

        // Start of feature section
        if (FeatureManager.shouldFeatureOn(getActivity(), "promo_code")) {
            // Promo code is the first front insert, so every later front insert pushes it further
            // down.
            mMenuItemName.add(0, getString(R.string.xd_menu_promotionalcode));
            mMenuItemImg.add(0, R.drawable.icon_gift);
        }
        if (Feature.ENABLE_REDEEM_STORE) {
            mMenuItemName.add(0, getString(R.string.xd_home_redeem_store));
            mMenuItemImg.add(0, R.drawable.icon_coin);
            if (Feature.ENABLE_STORE_MAGIC_ITEMS) {
                mMenuItemName.add(1, getString(R.string.xd_home_magic_items));
                mMenuItemImg.add(1, R.drawable.icon_backpack);
            }

            if (Feature.ENABLE_DAILY_MISSION) {
                mMenuItemName.add(0, getString(R.string.xd_home_daily_mission));
                mMenuItemImg.add(0, R.drawable.icon_daily_mission);
            }
        }
        if (FeatureManager.shouldFeatureOn(getContext(), "candy")) {
            mMenuItemName.add(0, getString(R.string.xd_donate_system_candy_dialog_reward_received_btn_candy));
            mMenuItemImg.add(0, R.drawable.icon_dashboard);
        }
        // Unverified members get a row at the very top whose label depends on whether a username
        // must still be created. showTutorial finds this row again by comparing row tags against
        // these same two strings.
        if (!isMemberVerified) {
            mMenuItemName.add(0, getString(isMemberUpdateUsernameNeeded ? R.string.xd_menu_createUsername : R.string.xd_menu_verification));
            mMenuItemImg.add(0, R.drawable.my_icon_01);
        }
        Context context = getActivity();

        // Unlike the guest list, a member installed from the channel that NWUuidManager checks
        // still sees the IAP entry when already subscribed.
        boolean isInstallFromHuaweiChannel = NWUuidManager.isInstallFromHuaweiAppGallery(context);
        boolean shouldShowIapEntry = !isInstallFromHuaweiChannel || MyInfoManager.getInstance(context).isIapSubscribed();

        if (FeatureManager.shouldFeatureOn(getActivity(), "iap_discuss_plus_entry")
                && shouldShowIapEntry) {
            // Put the IAP entry first unless installed from Huawei AppGallery without a subscription
            if (mMenuItemName != null) {
                mMenuItemName.add(0, getString(R.string.xd_iap_discuss_plus));
            }
            if (mMenuItemImg != null) {
                mMenuItemImg.add(0, R.drawable.iap_benefits_badge);
            }
        }

        // Inserted at the fixed index 3, counted after the front inserts above, so its place
        // shifts with them. With only the verification row added, the list reads verification,
        // history, bookmark, IM, notification.
        if (NeardIMUtil.isFeatureOn(getActivity())) {
            mMenuItemName.add(3, getString(R.string.xd_menu_neard_im));
            mMenuItemImg.add(3, R.drawable.chatroom_dot_icon_grey);
        }


        // Inserted at size minus one, just above the last item, which is settings because nothing
        // is appended at the end. With only the six base items, QR code lands at index 5 and
        // settings moves to 6.
        if (Feature.ENABLE_QR_CODE_SCAN) {
            int insertPos = mMenuItemName.size() - 1;
            mMenuItemName.add(insertPos, getString(R.string.xd_menu_qrcode));
            mMenuItemImg.add(insertPos, R.drawable.icon_qr_code);
        }

        // Runs after the QR insert and uses the new size, so the sticker entry goes between QR
        // code and settings. Six base items plus QR make seven, so the sticker goes to index 6 and
        // settings to 7.
        if (Feature.ENABLE_WHATSAPP_STICKER) {
            int insertPos = mMenuItemName.size() - 1;
            if (mMenuItemName != null) {
                mMenuItemName.add(insertPos, getString(R.string.xd_menu_whatsapp_sticker));
            }
            if (mMenuItemImg != null) {
                mMenuItemImg.add(insertPos, R.drawable.icon_sticker);
            }
        }
        // End of feature section
    }

    /**
     * The guest and member variants do the same work; separate method references are handed to the
     * guest and member adapters. Each returns null in place of a Unit value.
     */
    private Unit closeSideMenuGuest() {
        closeSideMenu();
        return null;
    }

    private Unit closeSideMenuMember() {
        closeSideMenu();
        return null;
    }

    /**
     * When the host activity implements MenuManager, the menu is closed directly. Otherwise a
     * ContentActivity.MenuMsg carrying false is posted on EventBus.
     */
    public void closeSideMenu() {
        if (getActivity() != null && getActivity() instanceof MenuManager) {
            MenuManager menuManager = (MenuManager) getActivity();
            menuManager.closeMenu();
        } else {
            EventBus.getDefault().post(new ContentActivity.MenuMsg(false));
        }
    }

    private Unit dismissTutorialGuest() {
        dismissTutorial();
        return null;
    }

    private Unit dismissTutorialMember() {
        dismissTutorial();
        return null;
    }

    /**
     * Only removes a scheduled run that has not started yet; a tutorial already on screen is not
     * touched by this call.
     */
    public void dismissTutorial() {
        if (getView() != null) {
            getView().removeCallbacks(mShowTutorialRunnable);
        }
    }

    /**
     * A single shared instance, so removeCallbacks can find and cancel the exact runnable that the
     * ShowTutorialActionMsg handler posted.
     */
    final Runnable mShowTutorialRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorial();
        }
    };

    /**
     * Returns without showing anything unless the activity is alive and not finishing, the right
     * menu is open when the host is ContentActivity, and a user is logged in. This keeps
     * spotlights off a hidden menu or a guest menu.
     */
    public void showTutorial() {
        if (getActivity() == null || getView() == null || getActivity().isFinishing()) {
            return;
        }

        if (getActivity() instanceof ContentActivity && !((ContentActivity)getActivity()).isRightMenuOpened()) {
            return;
        }

        if (!UserManager.isLoggedIn()) {
            return;
        }

        Context context = getActivity().getApplicationContext();
        boolean isProfileTutorialFired = TutorialShowcaseManager.isTutorialFinished(context, "ProfileMenu");
        // Defaults to already fired, so with following disabled the follow part adds no spotlights
        // and does not by itself trigger the tutorial.
        boolean isFollowTutorialFired = true;
        if(UserFollowingManager.isFollowEnable(getContext()) && !TutorialShowcaseManager.isTutorialFinished(context, "MenuFollowing")){
            isFollowTutorialFired = false;
        }

        if (!isProfileTutorialFired || !isFollowTutorialFired) {
            ArrayList<TTutorialSpotItem> items = new ArrayList<>();
            if(!isProfileTutorialFired) {
                if (imgAvatar != null) {
                    TTutorialSpotItem item = new TTutorialSpotItem(imgAvatar, getString(R.string.xd_tutorial_menu_profileAvatar));
                    item.setShapePadding(40);
                    items.add(item);
                }
                // Only rows currently laid out are checked, because getChildCount counts attached
                // children, so a verification row scrolled out of view gets no spotlight. Rows are
                // matched by a tag equal to the verification or create-username label.
                if (mListView != null) {
                    int visibleItemCount = mListView.getChildCount();
                    for (int pos = 0; pos < visibleItemCount; pos++) {
                        View viewChild = mListView.getChildAt(pos);
                        if (viewChild != null && viewChild.findViewById(R.id.wrap) != null) {
                            Object tagObj = viewChild.getTag();
                            if (tagObj == null) {
                                continue;
                            }
                            if (getString(R.string.xd_menu_verification).equals(tagObj) ||
                                    getString(R.string.xd_menu_createUsername).equals(tagObj)) {
                                TTutorialSpotItem item = new TTutorialSpotItem(viewChild.findViewById(R.id.wrap), getString(R.string.xd_tutorial_menu_accountVerify));
                                item.setShapeType(3);
                                item.setShapePadding(20);
                                items.add(item);
                            }
                        }
                    }
                }
            }

            // The follow tutorial is marked fired here, as soon as its spotlights are built, even
            // if neither layer was found. The profile tutorial's case id is only passed on to
            // showTutorialByCaseId.
            if(!isFollowTutorialFired && UserFollowingManager.isFollowEnable(getContext())){
                if (mLayerFollows != null) {
                    TTutorialSpotItem item = new TTutorialSpotItem(mLayerFollows, getString(R.string.xd_tutorial_menu_following));
                    item.setShapeType(3);
                    item.setShapePadding(0);
                    item.setDescriptionTextGravity(Gravity.RIGHT);
                    items.add(item);
                }
                if (mLayerFans != null) {
                    TTutorialSpotItem item = new TTutorialSpotItem(mLayerFans, getString(R.string.xd_tutorial_menu_fans));
                    item.setShapeType(3);
                    item.setShapePadding(0);
                    item.setDescriptionTextGravity(Gravity.RIGHT);
                    items.add(item);
                }
                TutorialShowcaseManager.setFired(context, "MenuFollowing");
            }

            // Nothing is shown when no target view was found, for example a profile tutorial with
            // neither the avatar nor a verification row present.
            if (items.size() > 0) {
                TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(
                        getActivity(),
                        "ProfileMenu",
                        items
                );
            }
        }
    }

    /**
     * Cancels any pending run before posting a new one 750 ms later, so several messages inside
     * that window lead to a single showTutorial call, 750 ms after the last message.
     */
    public void onEventMainThread(ShowTutorialActionMsg event){
        TUtil.log("onEventMainThread(ShowTutorialActionMsg)");
        if (getActivity() != null && getView() != null) {
            dismissTutorial();
            getView().postDelayed(mShowTutorialRunnable, 750);
        }
    }

    /**
     * Called by MyInfoManager when its sync finishes, after updateMemberView registered this
     * fragment as listener. It is skipped while this fragment's own reload is in flight, since
     * handleMemberSyncResult will repaint. Otherwise it copies the cached member and flags and
     * repaints, or shows the guest menu when logged out.
     */
    @Override
    public void onMyInfoSyncDone() {
        TUtil.log(TAG, "morgan optimize api onMyInfoSyncDone isSynchronizingMyInfo " + isSynchronizingMyInfo);
        if (isSynchronizingMyInfo) return;
        if (UserManager.isLoggedIn()) {
            MyInfoManager myInfoManager = MyInfoManager.getInstance(getActivity());
            mMemberInfo = myInfoManager.getMemberInfo();

            isMemberVerified = UserManager.isValidUserForAction();
            isMemberUpdateUsernameNeeded = UserManager.getUpdateUsername();
            TUtil.log(TAG, "morgan optimize api updateMemberView onMyInfoSyncDone response, isMemberVerified: " + isMemberVerified + ", isMemberUpdateUsernameNeeded: " + isMemberUpdateUsernameNeeded);
            updateMemberMenuViews();
        } else {
            updateGuestMenuViews();
        }
    }

    /**
     * Resets member state and paints the guest header and short menu. updateRefForGuest must run
     * first, so that the visibility and click changes below reach the guest card's login button
     * and avatar.
     */
    private void updateGuestMenuViews() {
        if (getActivity() == null || getView() == null) {
            return;
        }

        updateRefForGuest();

        mMemberInfo = null;
        isMemberVerified = true;
        isMemberUpdateUsernameNeeded = false;
        if (tvUsername != null) {
            tvUsername.setText(getString(R.string.xd_member_guest));
        }
        if (imgAvatar != null) {
            imgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
        }
        if (mTouchLayer != null) {
            // Clears the member header's click handler, so tapping the header as a guest opens no
            // profile.
            mTouchLayer.setOnClickListener(null);
        }

        if (imgSmallIcon != null) {
            imgSmallIcon.setVisibility(View.GONE);
        }
        if (imgChangeProfile != null) {
            imgChangeProfile.setVisibility(View.GONE);
        }

        if (mllNumSection != null) {
            mllNumSection.setVisibility(View.GONE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
        if (mloginReg != null) {
            mloginReg.setVisibility(View.VISIBLE);
        }
        if (mArrow != null) {
            mArrow.setVisibility(View.GONE);
        }
        if (mloginReg != null) {
            mloginReg.setOnClickListener(this);
        }

        if (mMenuItemName != null) {
            mMenuItemName.clear();
        }
        if (mMenuItemImg != null) {
            mMenuItemImg.clear();
        }

        // Guests start from two items, history and settings, then get the same optional inserts as
        // members except promo code, daily mission, the verification row and the IM entry.
        if (mMenuItemName != null) {
            String[] menuItemName = new String[]{getString(R.string.xd_history_recent), getString(R.string.xd_menu_setting)};
            List<String> menuItemNameList = Arrays.asList(menuItemName);
            mMenuItemName.addAll(menuItemNameList);
        }

        if (mMenuItemImg != null) {
            Integer[] imgArray = new Integer[]{ R.drawable.icon_history, R.drawable.icon_setting};
            List<Integer> imgList = Arrays.asList(imgArray);
            mMenuItemImg.addAll(imgList);
        }

        // Start of feature section
        if(Feature.ENABLE_REDEEM_STORE){
            if(mMenuItemName != null){
                mMenuItemName.add(0, getString(R.string.xd_home_redeem_store));
            }
            if(mMenuItemImg != null){
                mMenuItemImg.add(0, R.drawable.icon_coin);
            }
            if (Feature.ENABLE_STORE_MAGIC_ITEMS) {
                if (mMenuItemName != null) {
                    mMenuItemName.add(1, getString(R.string.xd_home_magic_items));
                }
                if (mMenuItemImg != null) {
                    mMenuItemImg.add(1, R.drawable.icon_backpack);
                }
            }
        }

        if (FeatureManager.shouldFeatureOn(getContext(), "candy")) {
            mMenuItemName.add(0, getString(R.string.xd_donate_system_candy_dialog_reward_received_btn_candy));
            mMenuItemImg.add(0, R.drawable.icon_dashboard);
        }

        // Guests see the IAP entry only when not installed from that channel; there is no
        // subscription exception as there is for members.
        boolean isNotFromHuawei = !NWUuidManager.isInstallFromHuaweiAppGallery(getActivity());
        if (FeatureManager.shouldFeatureOn(getActivity(), "iap_discuss_plus_entry")
                && isNotFromHuawei) {
            // Put the IAP entry first if not installed from Huawei AppGallery
            if (mMenuItemName != null) {
                mMenuItemName.add(0, getString(R.string.xd_iap_discuss_plus));
            }
            if (mMenuItemImg != null) {
                mMenuItemImg.add(0, R.drawable.iap_benefits_badge);
            }
        }

        // As for members, QR code and sticker go just above the last item. With only the two base
        // items, QR lands at index 1 and the sticker at 2, leaving settings last.
        if (Feature.ENABLE_QR_CODE_SCAN) {
            int insertPos = mMenuItemName.size() - 1;
            if (mMenuItemName != null) {
                mMenuItemName.add(insertPos, getString(R.string.xd_menu_qrcode));
            }
            if (mMenuItemImg != null) {
                mMenuItemImg.add(insertPos, R.drawable.icon_qr_code);
            }
        }

        if (Feature.ENABLE_WHATSAPP_STICKER) {
            int insertPos = mMenuItemName.size() - 1;
            if (mMenuItemName != null) {
                mMenuItemName.add(insertPos, getString(R.string.xd_menu_whatsapp_sticker));
            }
            if (mMenuItemImg != null) {
                mMenuItemImg.add(insertPos, R.drawable.icon_sticker);
            }
        }

        // A new adapter replaces the previous one on every repaint, wired to the guest callbacks
        // for closing the menu and dismissing the tutorial.
        MenuItemAdapter menuItemAdapter = new MenuItemAdapter(
                mMenuItemName,
                mMenuItemImg,
                this::closeSideMenuGuest,
                this::dismissTutorialGuest
        );
        mMenuItemAdapter = menuItemAdapter;
        if (mListView != null) {
            mListView.setAdapter(menuItemAdapter);
        }

        showUserCoverImage();

        MyInfoManager.getInstance(getActivity()).clearAppBadge();
    }

    /**
     * Paints the member header and menu. It falls back to the guest view when MyInfoManager has no
     * cached member yet, so a logged-in user sees the guest menu until a sync fills the cache.
     */
    private void updateMemberMenuViews() {
        if (getActivity() == null || getView() == null) {
            return;
        }

        updateRefForMember();

        MyInfoManager myInfoManager = MyInfoManager.getInstance(getActivity());
        TMember latestMember = myInfoManager.getMemberInfo();
        if (latestMember == null) {
            updateGuestMenuViews();
            return;
        }

        // With following enabled, the follows and fans section replaces the score section; this
        // code never shows both at once.
        if(UserFollowingManager.isFollowEnable(getContext())){
            if (mSectionScore != null) {
                mSectionScore.setVisibility(View.GONE);
            }
            if (mSectionFollow != null) {
                mSectionFollow.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSectionScore != null) {
                mSectionScore.setVisibility(View.VISIBLE);
            }
            if (mSectionFollow != null) {
                mSectionFollow.setVisibility(View.GONE);
            }
        }


        if (mllNumSection != null) {
            mllNumSection.setVisibility(View.VISIBLE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (mloginReg != null) {
            mloginReg.setVisibility(View.GONE);
        }
        if (mArrow != null) {
            mArrow.setVisibility(View.VISIBLE);
        }

        // The reloaded member takes precedence, and the cache only fills in before the first
        // reload result arrives.
        String username = mMemberInfo != null ? mMemberInfo.getUsername() : latestMember.getUsername();
        String avatar = mMemberInfo != null ? mMemberInfo.getAvatar() : latestMember.getAvatar();

        // A member who must still set a username gets a placeholder name on a dark rounded
        // background, the small warning icon, and no change-avatar button. Otherwise the warning
        // icon and the change button follow the verified flag.
        if (isMemberUpdateUsernameNeeded) {

            username = getString(R.string.xd_profile_unverifyUser);
            if (imgSmallIcon != null) {
                imgSmallIcon.setVisibility(View.VISIBLE);
            }
            if (tvUsername != null) {
                tvUsername.setBackgroundResource(R.drawable.bg_round_darkgrey_big);
            }
            if(Feature.ENABLE_AVATAR_UX_ENHANCEMENT && imgChangeProfile != null){
                imgChangeProfile.setVisibility(View.GONE);
            }
        }else {
            if (imgSmallIcon != null) {
                imgSmallIcon.setVisibility(isMemberVerified ? View.GONE : View.VISIBLE);
            }
            if (tvUsername != null) {
                tvUsername.setBackgroundResource(R.color.transparent);
            }
            if(Feature.ENABLE_AVATAR_UX_ENHANCEMENT && imgChangeProfile != null){
                imgChangeProfile.setVisibility(isMemberVerified ? View.VISIBLE : View.GONE);
                imgChangeProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickOnChangeAvatar();
                    }
                });
            }
        }
        if (tvUsername != null) {
            tvUsername.setText(username);
        }

        String template = getResources().getString(R.string.xd_profile_template_uid);
        String uid = String.format(template, mMemberInfo != null ? mMemberInfo.getUid() : latestMember.getUid());
        String groupTitle = getResources().getString(R.string.xd_profile_template_group_title);
        groupTitle = String.format(groupTitle, mMemberInfo != null ? mMemberInfo.getGrouptitle() : latestMember.getGrouptitle());

        if (tvUid != null) {
            tvUid.setText(uid);
       }
        if (tvUserGroup != null) {
            tvUserGroup.setText(groupTitle);
        }

        if (imgAvatar != null) {
            // checkIfUserHasNoAvatar decides from the avatar string itself. The change button's
            // icon below reads the hasNoAvatar field instead, and treats a missing reloaded member
            // as having no avatar, so it shows the camera icon.
            if (!UserAvatarUploadManager.checkIfUserHasNoAvatar(avatar)) {
                ImageUtil.loadImageUrl(imgAvatar, avatar, true, R.drawable.noavatar_circle);
            } else {
                imgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
            }

            if(Feature.ENABLE_AVATAR_UX_ENHANCEMENT && imgChangeProfile != null) {
                boolean hasAvatar = mMemberInfo != null && !"1".equals(mMemberInfo.getHasNoAvatar());
                if (hasAvatar) {
                    // Has avatar
                    imgChangeProfile.setImageResource(R.drawable.icon_post);
                } else {
                    // No avatar
                    imgChangeProfile.setImageResource(R.drawable.icon_camera);
                }
            }
        }
        // Copied into an effectively final local so the anonymous listener can capture it.
        if (mTouchLayer != null) {
            String finalAvatar = avatar;
            mTouchLayer.setOnClickListener(new View.OnClickListener() {

                // A timestamp kept per listener to ignore repeat taps; each repaint installs a new
                // listener, which starts again from 0.
                private long lastClickAvatarSection = 0;

                @Override
                public void onClick(View view) {
                    long timeNow = System.currentTimeMillis();
                    // Taps less than 1000 ms after the last accepted one are dropped. If a tap was
                    // accepted at 5000, one at 5600 is ignored and one at 6100 goes through, since
                    // 6100 minus 5000 is 1100.
                    if ((timeNow - lastClickAvatarSection) < 1000) {
                        return ;
                    } else {
                        lastClickAvatarSection = timeNow;
                    }
                    // Unverified members are sent into the AuthenticationFun check instead of
                    // their profile. Verified members open their profile with the captured avatar
                    // string and the avatar view.
                    if (!isMemberVerified) {
                        AuthenticationFun.isValidUserForAction(getActivity(), null, null);
                    } else {
                        NaviManager.viewMyProfile(getActivity(), finalAvatar,  imgAvatar);
                    }
                }
            });
        }
        // Counts come only from the reloaded member, so before the first result they read "0"
        // instead of falling back to the cache.
        if (tvPost != null) {
            tvPost.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getPosts(),0) : "0");
        }
        if (tvFans != null) {
            tvFans.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getFansNo(),0) : "0");
        }
        if (tvFollows != null) {
            tvFollows.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getFollowerNo(),0) : "0");
        }
        if (tvScore != null) {
            tvScore.setText(mMemberInfo != null ? mMemberInfo.getCredits() : "0");
        }

        // Items are rebuilt after the header, reading the isMemberVerified and
        // isMemberUpdateUsernameNeeded values the caller set beforehand.
        initMenuItemsForMember();

        MenuItemAdapter menuItemAdapter = new MenuItemAdapter(
                mMenuItemName,
                mMenuItemImg,
                this::closeSideMenuMember,
                this::dismissTutorialMember
        );
        mMenuItemAdapter = menuItemAdapter;
        if (mListView != null) {
            mListView.setAdapter(menuItemAdapter);
        }

        // The badge, cover, reaction and nickname helpers do nothing while mMemberInfo is null,
        // whereas handleNumberSection hides the counting row in that case.
        decoUserBadge();
        showUserCoverImage();

        addShadowToTextIfNeeded();
        handleUserReactions();
        handleNumberSection();
        handleNicknameNCustomTitle();

    }

    /**
     * Prefers the badge string, mapped to a drawable; a mapping result of -1 hides the icon. With
     * no badge, the icon follows the VIP flag and is visible only for "1"; a null VIP flag leaves
     * the visibility as it was.
     */
    private void decoUserBadge(){
        if(imgVipIcon != null && mMemberInfo != null) {
            String badge = mMemberInfo.getBadge();
            if (AppUtil.isValidStr(badge)) {

                int resId = AppUtil.getUserBadgeDrawableResId(badge);
                if (resId != -1) {
                    imgVipIcon.setImageResource(resId);
                    imgVipIcon.setVisibility(View.VISIBLE);
                    UserUtil.Companion.makeBadgeClickable(imgVipIcon, mMemberInfo.getBadgeUrl(), getContext());
                } else {
                    imgVipIcon.setVisibility(View.GONE);
                }

            } else {
                if (mMemberInfo.getIsVip() != null) {
                    imgVipIcon.setVisibility("1".equals(mMemberInfo.getIsVip()) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Shows the bookmark, friend, post, fan and follow counts only for a logged-in user with a
     * reloaded member, and otherwise hides the whole counting row. It calls getView() directly, so
     * it must run while the view exists, as it does from updateMemberMenuViews.
     */
    private void handleNumberSection() {
        View wrapperCounting = getView().findViewById(R.id.wrapperCounting);
        if (mMemberInfo == null || !UserManager.isLoggedIn()) {
            if (wrapperCounting != null) {
                wrapperCounting.setVisibility(View.GONE);

            }
            return;
        }
        if (wrapperCounting != null) {
            wrapperCounting.setVisibility(View.VISIBLE);
        }
        if(tvBookmarks != null) {
            tvBookmarks.setText(AppUtil.capShortNum(mMemberInfo.getFavorites(),0));
        }

        if(tvFriends != null) {
            tvFriends.setText(AppUtil.capShortNum(mMemberInfo.getFriends(),0));
        }

        if (tvPost != null) {
            tvPost.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getPosts(),0) : "0");
        }

        if (tvFans != null) {
            tvFans.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getFansNo(),0) : "0");
        }

        if (tvFollows != null) {
            tvFollows.setText(mMemberInfo != null ? AppUtil.capShortNum(mMemberInfo.getFollowerNo(),0) : "0");
        }
    }

    /**
     * Like and dislike counts are parsed with -1 as the default, so a missing or non-numeric value
     * hides that wrapper: like "12" with dislike null shows 12 kisses and hides the peanuts. The
     * outer reaction wrapper is only ever made visible here, never hidden.
     */
    private void handleUserReactions() {
        if (mMemberInfo == null) {
            return;
        }
        boolean shouldShowReactions = false;

        if (mMemberInfo.getReaction() == null) {
            return;
        }
        int num = NumberUtil.parseInt(mMemberInfo.getReaction().getLike(), -1);
        int numCry = NumberUtil.parseInt(mMemberInfo.getReaction().getDislike(), -1);
        if (num >= 0) {
            if (wrapperKiss != null && tvNumKisses != null) {
                wrapperKiss.setVisibility(View.VISIBLE);
                tvNumKisses.setText(num + "");
             }
            shouldShowReactions = true;
        } else {
            if (wrapperKiss != null) {
                wrapperKiss.setVisibility(View.GONE);

            }
        }
        if (numCry >= 0) {
            if (wrapperPeanut != null && tvNumPeanuts != null) {
                wrapperPeanut.setVisibility(View.VISIBLE);
                tvNumPeanuts.setText(numCry + "");
            }
            shouldShowReactions = true;
        } else {
            if (wrapperPeanut != null) {
                wrapperPeanut.setVisibility(View.GONE);

            }
        }

        if (shouldShowReactions && wrapperReaction != null) {
            wrapperReaction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nickname and custom title each show only when AppUtil.isValidStr accepts them. The divider
     * between them needs both, and the wrapper needs at least one.
     */
    private void handleNicknameNCustomTitle() {
        if (mMemberInfo == null) {
            return;
        }
        boolean showCustomTitle = AppUtil.isValidStr(mMemberInfo.getCustomStatus());
        boolean showNickName = AppUtil.isValidStr(mMemberInfo.getNickname());

        if(tvNickName != null) {
            if (showNickName) {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(mMemberInfo.getNickname());
            } else  {
                tvNickName.setVisibility(View.GONE);
            }
        }

        if(tvUserCustomTitle != null) {
            if (showCustomTitle) {
                tvUserCustomTitle.setVisibility(View.VISIBLE);
                tvUserCustomTitle.setText(mMemberInfo.getCustomStatus());
            } else {
                tvUserCustomTitle.setVisibility(View.GONE);
            }
        }
        if(dividerNickName != null){
            if(showCustomTitle && showNickName){
                dividerNickName.setVisibility(View.VISIBLE);
            }else{
                dividerNickName.setVisibility(View.GONE);
            }
        }
        if (wrapperNickName != null) {
            wrapperNickName.setVisibility((showCustomTitle || showNickName) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only for the uwants variant with a reloaded member and a valid profile image; otherwise the
     * cover is left untouched.
     */
    private void showUserCoverImage(){

        if (AppUtil.isUwantsApp() && imgCover != null && mMemberInfo != null) {
            if(AppUtil.isValidStr(mMemberInfo.getProfileImage())) {
                Glide.with(getActivity())
                        .asBitmap()
                        .load(mMemberInfo.getProfileImage())
                        .centerInside()
                        .into(imgCover);
            }
        }
    }

    /**
     * Entry point for a refresh. Members are painted at once from the cache and then reloaded; the
     * flag is set right before the reload so that an onMyInfoSyncDone arriving in the meantime is
     * ignored. from tags the origin of the request: AppStart from onViewCreated, null for
     * refreshes driven by events.
     */
    private void updateMemberView(@Nullable ApiParamFrom from) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        TUtil.log(TAG, "updateMemberView()"
                + " isLogin: " + UserManager.isLoggedIn());
        if (!UserManager.isLoggedIn()) {
            updateGuestMenuViews();
            return;
        }
        updateMemberMenuViews();

        MyInfoManager myInfoManager = MyInfoManager.getInstance(getActivity());
        // This fragment registers for MyInfoManager sync notifications only when nothing is cached
        // yet.
        if (myInfoManager.getMemberInfo() == null) {
            TUtil.log(TAG, "updateMemberView() MyInfoManager sync is needed...");
            myInfoManager.setMyInfoSyncListener(this);
        }
        TUtil.log(TAG, "morgan optimize api updateMemberView isSynchronizingMyInfo: " + isSynchronizingMyInfo);
        isSynchronizingMyInfo = true;
        myInfoManager.reload(
            this::handleMemberSyncResult,
            TAG,
            from);
    }

    /**
     * For variants other than discuss, switches to the member card and rebinds avatar, cover and
     * touch layer to views inside it, so later updates target the visible card. The discuss
     * variant keeps the single header bound in onViewCreated.
     */
    private void updateRefForMember(){
        if(AppUtil.isDiscussApp()){
            return;
        }

        if(wrapperUserCard != null) {
            wrapperUserCard.setVisibility(View.VISIBLE);
        }
        if(wrapperUserLogin != null) {
            wrapperUserLogin.setVisibility(View.GONE);
        }
        imgAvatar = (ImageView) getView().findViewById(R.id.imgAvatar);
        imgCover = (ImageView) getView().findViewById(R.id.imgCover);
        mTouchLayer = getView().findViewById(R.id.wrapperUserInfo);
    }

    /**
     * Guest counterpart: shows the login card and rebinds the login button, avatar and cover to
     * the _login views. mTouchLayer keeps its binding, and the caller clears its listener.
     */
    private void updateRefForGuest() {
        if (AppUtil.isDiscussApp()){
            return;
        }

        if (wrapperUserCard != null) {
            wrapperUserCard.setVisibility(View.GONE);
        }
        if (wrapperUserLogin != null) {
            wrapperUserLogin.setVisibility(View.VISIBLE);
        }

        mloginReg = getView().findViewById(R.id.btnLoginReg_login);
        imgAvatar = (ImageView) getView().findViewById(R.id.imgAvatar_login);
        imgCover = (ImageView) getView().findViewById(R.id.imgCover_login);
    }

    /**
     * Callback for MyInfoManager.reload, which does nothing once the fragment is detached. On
     * success it stores the member, refreshes the verification flags and repaints. A not_loggedin
     * status, compared ignoring case, stays silent; any other service status shows an error
     * dialog, and other errors or a missing status show nothing.
     */
    private void handleMemberSyncResult(boolean isSucceed, TMemberWrapper response, VolleyError err) {
        if (getActivity() == null) {
            return;
        }
        if (isSucceed) {
            mMemberInfo = response.getMember();
            isMemberVerified = UserManager.isValidUserForAction();
            isMemberUpdateUsernameNeeded = UserManager.getUpdateUsername();

            TUtil.log(TAG, "updateMemberView onSyncDone response, isMemberVerified: " + isMemberVerified + ", isMemberUpdateUsernameNeeded: " + isMemberUpdateUsernameNeeded);
            updateMemberMenuViews();

            MyInfoManager myInfoManager = MyInfoManager.getInstance(getContext());
            TMember member = myInfoManager.getMemberInfo();

            // When the cached member's do-not-disturb status is "1", a request sets it to "0" with
            // the existing start and end times. Success is ignored, and failures go to a toast
            // through ToastErrorListener.
            if (member != null && AppUtil.isValidStr(member.getDndStatus()) && member.getDndStatus().equals("1")) {
                TPhoneService.newInstance(TAG).updateDND(
                        MenuFragment::emptyStatusHandler,
                        new ToastErrorListener(getContext()),
                        "0",
                        member.getDndStartTime(),
                        member.getDndEndTime()
                );
            }
        } else if (err != null && err instanceof NWServiceStatusError) {
            TStatus tstatus = ((NWServiceStatusError) err).getTstatus();
            if (tstatus != null) {
                if ("not_loggedin".equalsIgnoreCase(tstatus.getCode())) {
                    // ok, may not login yet
                } else {
                    AppUtil.showSimpleErrorDialog(getActivity(), err);
                }
            }
        }

        TUtil.log(TAG,  "morgan optimize api updateMemberView reload " + isSynchronizingMyInfo);
        // Cleared after the repaint, so onMyInfoSyncDone calls take effect again.
        isSynchronizingMyInfo = false;
    }

    @Override
    public void onClick(View view) {
        // Every tap first cancels a pending tutorial, so it does not run after navigation has
        // started.
        dismissTutorial();
        switch (view.getId()) {
            // My posts opens the history section with the list_myTopic_threads id and
            // MyTopicsFragment; the menu stays open.
            case R.id.layerPosts: {
                NaviManager.openHistorySection(getActivity(), new Bundle(), "list_myTopic_threads",
                        getString(R.string.xd_history_myPost), MyTopicsFragment.class);
            } break;
            case R.id.layerFans: {
                NaviManager.viewFollingSection(getActivity(), "fans");
            } break;
            case R.id.layerFollows: {
                NaviManager.viewFollingSection(getActivity(), "following");
            } break;
            // Both login buttons behave the same, one per header layout: the uwants variant opens
            // member login, and others open the authentication screen. The menu is closed
            // afterwards.
            case R.id.btnLoginReg: {
                if (getActivity() != null) {
                    if (AppUtil.isUwantsApp()) {
                        NaviManager.viewMemberLogin(getActivity(), null, getString(R.string.xd_ga_menu), null);
                    } else {
                        NaviManager.toAuthenticationActivity(getActivity(), null);
                    }
                    closeSideMenu();
                }
            } break;
            case R.id.btnLoginReg_login: {
                if (getActivity() != null) {
                    if (AppUtil.isUwantsApp()) {
                        NaviManager.viewMemberLogin(getActivity(), null, getString(R.string.xd_ga_menu), null);
                    } else {
                        NaviManager.toAuthenticationActivity(getActivity(), null);
                    }
                    closeSideMenu();
                }
                break;
            }
            case R.id.layerBookmark:
            {
                TForum forum = new TForum();
                forum.setFid("list_myFavorite");
                forum.setName(getString(R.string.xd_favorite_title));
                NaviManager.viewMyCollection(getActivity());
                break;
            }
            // Unlike posts, fans, follows and bookmarks, the friend list closes the menu after
            // starting its activity.
            case R.id.layerFriends:
            {
                Intent intent = new Intent(getActivity(), BuddyListActivity.class);
                NaviManager.startActivity(getActivity(), intent);
                closeSideMenu();
                break;
            }
        }
    }

    /**
     * Success handler for the do-not-disturb update; the response is not used.
     */
    private static void emptyStatusHandler(TStatusWrapper responseBody) {}

    /**
     * Members with group id "8" get a not-allowed dialog instead. The upload manager is created
     * on first use for each view and reused; onDestroyView destroys it.
     */
    private void handleClickOnChangeAvatar(){
        if(getActivity() == null){
            return ;
        }

        // The whole change-avatar flow runs only with the avatar enhancement feature on; otherwise
        // the tap does nothing.
        if(Feature.ENABLE_AVATAR_UX_ENHANCEMENT){
            if(mMemberInfo != null && "8".equals(mMemberInfo.getGroupid())){
                AppUtil.showDlg(getActivity(), getString(R.string.xd_profile_premissionNotAllowUpdateAvatar));
                return ;
            }
            if (mUserAvatarUploadManager == null) {
                mUserAvatarUploadManager = UserAvatarUploadManager.newInstance(MenuFragment.this,
                        new UserAvatarUploadManager.Callback() {
                            @Override
                            public void onUpdateAvatarDone(boolean isSucceed, @Nullable VolleyError err) {
                                TUtil.log(TAG, "UserAvatarUploadManager::onUpdateAvatarDone success: " + isSucceed);
                                // On success, a MenuUpdateMsg goes through EventBus to
                                // onEventMainThread, which reloads the member so the new avatar
                                // shows. On failure, an error dialog is shown.
                                if (isSucceed) {
                                    EventBus.getDefault().post(new MenuUpdateMsg());
                                } else {
                                    AppUtil.showSimpleErrorDialog(getActivity(), err);
                                }
                            }
                        });
            }

            // Dialog rows come from the photoSourceWithDefaultAvatar array, and selectAvatarSource
            // maps their positions, so the array order must match 0 picker, 1 camera, 2 album.
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(Arrays.asList(getResources().getStringArray(R.array.photoSourceWithDefaultAvatar)));

            new AlertDialog.Builder(getActivity())
                    .setAdapter(
                            new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list), this::selectAvatarSource)
                    .show();
        }
    }

    /**
     * Positions other than 0 to 2 are ignored. The manager is non-null here because
     * handleClickOnChangeAvatar creates it before showing the dialog.
     */
    private void selectAvatarSource(DialogInterface dialog, int position) {
        switch (position){
            case 0:
                mUserAvatarUploadManager.gotoAvatarPicker();
                break;
            case 1:
                mUserAvatarUploadManager.gotoStartCamera();
                break;
            case 2:
                mUserAvatarUploadManager.gotoAlbum();
                break;
        }
    }

    /* ---- Entry points for the listener and callback classes that act on this fragment. ---- */

    public static void onMemberSyncResult(MenuFragment fragment, boolean isSucceed, TMemberWrapper response, VolleyError err) {
        // Runs the same path as the reload callback, including clearing isSynchronizingMyInfo at
        // the end.
        fragment.handleMemberSyncResult(isSucceed, response, err);
    }

    public static Unit closeSideMenuForGuest(MenuFragment fragment) {
        return fragment.closeSideMenuGuest();
    }

    public static Unit closeSideMenuForMember(MenuFragment fragment) {
        return fragment.closeSideMenuMember();
    }

    public static Unit dismissTutorialForGuest(MenuFragment fragment) {
        return fragment.dismissTutorialGuest();
    }

    public static Unit dismissTutorialForMember(MenuFragment fragment) {
        return fragment.dismissTutorialMember();
    }

    public static void handleEmptyStatus(TStatusWrapper responseBody) {
        // Delegates to the empty do-not-disturb success handler, so calling it has no effect.
        emptyStatusHandler(responseBody);
    }

    public static void onAvatarSourceSelected(MenuFragment fragment, DialogInterface dialog, int position) {
        // Same position mapping and precondition as selectAvatarSource: the upload manager must
        // already exist.
        fragment.selectAvatarSource(dialog, position);
    }
}

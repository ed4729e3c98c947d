/*
 * Shows one redeem-store item's details (cover image, name, description, price, a sticker grid and
 * purchase or gift buttons) and acts as the View for a presenter that calls back into showItem,
 * showNoItems, showRedeemError, showRedeemCompleted and setLoadingIndicator. Setup follows a fixed
 * order: onAttach builds the sticker touch listener, onCreate hands it to the grid adapter,
 * onCreateView inflates the popup cell the listener shows, onViewCreated reads the item id, and
 * onResume creates and starts the presenter with that id. A press-and-hold on a sticker opens an
 * enlarged popup preview above it. After a redeem, confirming the success dialog syncs smiley
 * config and downloads emoticons, and the finish arrives as an EventBus DownloadStatus event on
 * the main thread. A RewardedVideoCompleted event triggers a reward-add service call.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TConfigSmilies;
import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TRedeemStoreDetails;
import soldelia.forum.dto.TSmiley;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.keyboard.Emoticons;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSmiliesManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;

public class RedeemDetailFragment extends BaseFragment implements View.OnClickListener, RedeemItemDetailContract.View{

    /**
     * Tag passed to MyInfoManager.reload by both the gift flow and the rewarded-video flow.
     */
    private static final String TAG = RedeemDetailFragment.class.getSimpleName();
    /**
     * Argument and saved-state key for the item id; the gift flow also uses it as the extra key
     * for the parcelled store details.
     */
    public static final String KEY_REDEEM_ID = "redeem_id";
    /**
     * Key for the analytics source label, which is passed to the purchase click log.
     */
    public static final String KEY_GA_FROM = "ga_form";

    private RedeemItemDetailContract.Presenter presenter;
    private  RecyclerView recyclerView;
    private ItemAdapter adapter;
    private OnItemTouchListener touchListener;
    private ProgressDialog loadingDialog;

    private TRedeemStoreDetails storeDetails;

    private View containerView;
    private ImageView itemImage;
    private ImageView coinImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView priceText;
    private Button purchaseButton;
    private Button giftButton;
    /**
     * Pixel size for sticker thumbnails and previews; it stays -1 until onCreate reads it from
     * resources, and both the adapter and the popup loads use it.
     */
    int stickerPreviewSize = -1;

    private String redeemId;
    private String gaFrom;

    /**
     * Status strings compared with the item's redeem status in showItem to pick the purchase
     * button state.
     */
    public final static String STATUS_OPEN = "OPEN";
    public final static String STATUS_COMINGSOON = "COMINGSOON";
    public final static String STATUS_REDEEMED = "REDEEMED";

    /**
     * The arguments set here are read back in onViewCreated; the presenter is created only later,
     * in onResume.
     */
    public static RedeemDetailFragment newInstance(String redeemId, String gaFrom) {
        Bundle args = new Bundle();
        args.putString(KEY_REDEEM_ID, redeemId);
        args.putString(KEY_GA_FROM, gaFrom);
        RedeemDetailFragment fragment = new RedeemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the id and analytics source across recreation, so onViewStateRestored can put them
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_REDEEM_ID, redeemId);
        outState.putString(KEY_GA_FROM, gaFrom);
    }

    /**
     * Runs after onViewCreated, so restored values overwrite those read from the arguments.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            redeemId = savedInstanceState.getString(KEY_REDEEM_ID);
            gaFrom = savedInstanceState.getString(KEY_GA_FROM);
        }
    }

    /**
     * The presenter is built once, lazily, with whatever redeemId holds by now, or it was already
     * injected through setPresenter; start is called on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(presenter==null){
            presenter = new RedeemItemDetailPresenter(redeemId, this);
        }
        presenter.start();
    }

    /**
     * The listener must exist before onCreate builds the adapter; an adapter given null would not
     * consume sticker touches, and no preview would ever show. The null guard keeps one listener
     * across re-attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(touchListener==null){
            // Per-gesture state: popupWindow is reused across touches, lastTouchTime marks the
            // last ACTION_DOWN, and cancelled stops a pending delayed preview.
            touchListener = new OnItemTouchListener() {
                PopupWindow popupWindow;
                private long lastTouchTime;
                private int previewWidth;
                private int previewHeight;
                boolean cancelled = false;

                @Override
                public final boolean onItemTouch(final View view, MotionEvent event, final String url) {
                    // Sized on the first touch only: the width is twice the cell width, and the
                    // height keeps the aspect ratio of the store_preview drawable, whose bounds
                    // alone are decoded. For example, a 90 px cell gives 180 px, and a 300x400
                    // drawable gives round(180*400/300) = 240 px.
                    if (previewWidth == 0 || previewHeight == 0) {
                        previewWidth = Math.round(2f * view.getWidth());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.store_preview, options);
                        previewHeight = Math.round((float) previewWidth * options.outHeight / options.outWidth);
                    }

                    // DOWN schedules a preview 200 ms later; UP, CANCEL or any MOVE before then
                    // set cancelled so it never fires. A MOVE within 200 ms of DOWN is treated as
                    // a scroll and dismisses; a later MOVE shows the preview if it is not already
                    // up. Returning true consumes every event.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            cancelled = false;
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Also skips the case where a MOVE already showed the popup,
                                    // so it isn't shown twice.
                                    if (!cancelled && (popupWindow == null || !popupWindow.isShowing()))
                                        showPreview(view, url);
                                }
                            }, 200);
                            lastTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            cancelled = true;
                            dismissPreview();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            cancelled = true;
                            if (System.currentTimeMillis() - lastTouchTime < 200) {
                                dismissPreview();
                            } else {
                                if (popupWindow == null || !popupWindow.isShowing())
                                    showPreview(view, url);
                            }
                            break;
                    }
                    return true;
                }

                // The popup is created once with longClickCell as its content; later calls only
                // reload the image and reposition it.
                final void showPreview(View view, String url) {
                    if (popupWindow == null) {
                        popupWindow = new PopupWindow(longClickCell, previewWidth, previewHeight);
                    }
                    final ImageView preview = (ImageView) popupWindow.getContentView().findViewById(R.id.imgPreview);
                    // The inner image is a square 1.5 times the cell width, which fits inside the
                    // 2x-wide popup.
                    int scaledStickerWidth = Math.round(view.getWidth() * 1.5f);
                    preview.getLayoutParams().width = scaledStickerWidth;
                    preview.getLayoutParams().height = scaledStickerWidth;
                    // URLs containing "gif" load as an animated GIF and all others as a still
                    // bitmap, both at stickerPreviewSize and with only the source data cached on
                    // disk.
                    if (url.contains("gif")) {
                        Glide.with(getContext())
                                .asGif()
                                .load(url)
                                .override(stickerPreviewSize, stickerPreviewSize)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(preview);
                    } else {
                        Glide.with(getContext())
                                .asBitmap()
                                .load(url)
                                .override(stickerPreviewSize, stickerPreviewSize)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(preview);
                    }
                    int[] location = new int[2];
                    view.getLocationInWindow(location);

                    // showAsDropDown anchors below the view, so an offset of minus (popup height
                    // plus view height) puts the popup's bottom edge at the view's top.
                    float yPos = -(previewHeight + view.getHeight());
                    yPos = Math.round(yPos);

                    float xPos;
                    // If a popup starting at the view's left edge would pass the screen's right
                    // edge, it shifts left by the overflow so its right edge meets the screen
                    // edge; otherwise it is centred over the view. Screen 1080, view at x=1000 and
                    // popup 160 wide: 1160 > 1080, so xPos = -80. View width 80 and popup 160:
                    // xPos = -40, which centres it.
                    if (location[0] + previewWidth > DeviceUtil.getScreenWidthPx(getContext())) {
                        xPos = -(location[0] + previewWidth - DeviceUtil.getScreenWidthPx(getContext()));
                    } else {
                        xPos = -(previewWidth - view.getWidth())/2f;
                        xPos = Math.round(xPos);
                    }
                    popupWindow.showAsDropDown(view, (int) xPos, (int) yPos);
                }

                private void dismissPreview() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            };
        }
    }

    /**
     * The adapter starts with an empty list; showItem later replaces its list. touchListener was
     * already set in onAttach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerPreviewSize = getResources().getInteger(R.integer.sticker_preview_size);
        adapter = new ItemAdapter(getContext(), new ArrayList<TSmiley>(0), touchListener, stickerPreviewSize);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_detail, container, false);
        // Inflated without a parent so it can serve as free-standing popup content for
        // showPreview.
        longClickCell = LayoutInflater.from(getContext()).inflate(R.layout.cell_sticker_long_click, null);
        containerView = view.findViewById(R.id.container);
        itemImage = (ImageView) view.findViewById(R.id.imgItem);
        nameText = (TextView) view.findViewById(R.id.tvItemName);
        descriptionText = (TextView) view.findViewById(R.id.tvItemDescription);
        priceText = (TextView) view.findViewById(R.id.tvItemPrice);
        purchaseButton = (Button) view.findViewById(R.id.btnPurchase);
        giftButton = (Button) view.findViewById(R.id.btnGift);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        coinImage = (ImageView) view.findViewById(R.id.imgCoin);

        // setLoadingIndicator re-creates this dialog if it is null.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage(getString(R.string.xd_general_loading));
        return view;
    }

    /**
     * Reads the ids from the arguments after the view exists and before onResume builds the
     * presenter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            redeemId = args.getString(KEY_REDEEM_ID);
            gaFrom = args.getString(KEY_GA_FROM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Four columns, matching the fixed spanCount in GridSpacingItemDecoration; a different
        // count here would misalign the spacing.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_sticker_store_preview);
    }

    @Override
    public void setPresenter(@NonNull RedeemItemDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns at once if the view is gone, so presenter or callback calls made after teardown do
     * nothing.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        final View root = getView();
        if(root==null){
            return;
        }

        if(loadingDialog==null){
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setMessage(getString(R.string.xd_general_loading));
        }

        // Shows only when asked and not already showing. Calls with active false dismiss.
        if (active && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }else if (!active){
            loadingDialog.dismiss();
        }
    }

    /**
     * The presenter uses this to check whether the fragment can still take UI updates.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The details are kept in storeDetails because the gift flow later needs the price and the
     * whole parcelable.
     */
    @Override
    public void showItem(TRedeemStoreDetails item) {
        this.storeDetails = item;
        containerView.setVisibility(View.VISIBLE);
        coinImage.setVisibility(View.VISIBLE);
        coinImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.store_coin));
        nameText.setText(item.getName());
        descriptionText.setText(item.getDescription());
        priceText.setText(item.getCredit());
        // Animated covers are stopped once loaded, so a still frame is shown.
        Glide.with(getContext()).load(item.getCoverImage()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new DrawableImageViewTarget(itemImage){
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                super.onResourceReady(resource, animation);
                if (resource instanceof Animatable) ((Animatable) resource).stop();
            }
        });
        // Only personal items keep a purchase button. If the item is open and not yet redeemed,
        // the button is enabled and clickable. A redeemed item shows a disabled redeemed state,
        // whatever its status; because that check comes first, a redeemed coming-soon item shows
        // as redeemed. Coming-soon shows a disabled grey button, and any other status hides the
        // button.
        String itemStatus = item.getRedeemStatus();
        if(item.isPersonal()){
            if(itemStatus.equals(STATUS_OPEN) && !item.isRedeeemed()){
                purchaseButton.setText(getString(R.string.xd_redeem_store_item_status_open));
                purchaseButton.setBackgroundResource(R.drawable.redeem_button_confirm_bg);
                purchaseButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                purchaseButton.setEnabled(true);
                purchaseButton.setOnClickListener(this);
            }else if(item.isRedeeemed()){
                purchaseButton.setText(getString(R.string.xd_redeem_store_item_status_redeemed));
                purchaseButton.setBackgroundResource(R.drawable.redeem_button_bg);
                purchaseButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                purchaseButton.setEnabled(false);
            }else if(itemStatus.equals(STATUS_COMINGSOON)){
                purchaseButton.setText(getString(R.string.xd_redeem_store_item_status_coming_soon));
                purchaseButton.setBackgroundResource(R.drawable.redeem_button_bg);
                purchaseButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
                purchaseButton.setEnabled(false);
            }else{
                purchaseButton.setVisibility(View.GONE);
            }
        }else{
            purchaseButton.setVisibility(View.GONE);
        }

        // The gift button gets its click handler only when donation is allowed; otherwise it is
        // hidden.
        if(item.canDonate()){
            giftButton.setOnClickListener(this);
            giftButton.setVisibility(View.VISIBLE);
        }else{
            giftButton.setVisibility(View.GONE);
        }

        // The adapter's list is swapped in place and fully refreshed; a null list makes the grid
        // empty through getItemCount.
        adapter.smileys = item.getSmileys();
        adapter.notifyDataSetChanged();
        GAHelper.log_redeem_store_detail_view(getContext(), item.getRedeemId());
    }

    @Override
    public void showNoItems() {
        AppUtil.showDlg(getActivity(), getString(R.string.xd_redeem_store_no_item));
    }

    /**
     * A null message falls back to the generic no-data text.
     */
    @Override
    public void showLoadingItemsError(String message) {
        if(message==null){
            message = getString(R.string.xd_general_noData);
        }
        AppUtil.showDlg(getActivity(), message);
    }

    /**
     * A status code of redeem_credit_not_enough sends the user to the rewarded-video screen with
     * the server message. Any other status shows its message. A missing error or a missing status
     * shows the generic no-data text.
     */
    @Override
    public void showRedeemError(NWServiceStatusError error) {
        if(error==null){
            AppUtil.showDlg(getActivity(), getString(R.string.xd_general_noData));
        }else{
            if (error.getTstatus()==null) {
                AppUtil.showDlg(getActivity(), getString(R.string.xd_general_noData));
            } else {
                if (error.getTstatus() != null && error.getTstatus().getCode().equals("redeem_credit_not_enough")) {
                    NaviManager.viewRewardedVideo(getActivity(), error.getTstatus().getMessage());
                } else {
                    AppUtil.showDlg(getActivity(), error.getTstatus().getMessage());
                }
            }
        }
    }

    /**
     * The button switches to the same disabled redeemed look as in showItem, without a reload.
     * Confirming the dialog turns on loading and syncs smiley config; loading stays on until
     * configCallbacks fails or a successful DownloadStatus arrives.
     */
    @Override
    public void showRedeemCompleted() {
        purchaseButton.setText(getString(R.string.xd_redeem_store_item_status_redeemed));
        purchaseButton.setBackgroundResource(R.drawable.redeem_button_bg);
        purchaseButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        purchaseButton.setEnabled(false);
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.xd_redeem_store_redeem_item_succeed))
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setLoadingIndicator(true);
                        ConfigSmiliesManager.sync(getContext(), configCallbacks);
                    }
                })
                .show();
    }

    /**
     * Nothing happens while the fragment is detached. Guests get only a login prompt, and neither
     * button's flow runs.
     */
    @Override
    public void onClick(View view) {
        if (!isActive() || getView() == null) {
            return;
        }
        MemberManager mgr = MemberManager.getInstance(getActivity().getApplicationContext());
        boolean isLogin = mgr.isLogin();
        if (!isLogin) {
            AppUtil.showDlg(getContext(), getString(R.string.xd_redeem_store_guest_login));
            return;
        }
        switch (view.getId()){
            case R.id.btnPurchase:
                // The purchase is only sent after confirmation; the click is logged when the
                // dialog opens, whether or not the user confirms.
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.xd_redeem_store_confirm_purchase))
                        .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.redeemItem();
                            }
                        })
                        .setNegativeButton(getString(R.string.xd_general_cancel), null)
                        .create().show();
                GAHelper.log_click_on_redeem_store_item_purchased(getContext(), redeemId, getScreenName(), gaFrom);
                break;
            case R.id.btnGift:
                // The gift flow first reloads member info so credit is checked against fresh data;
                // the wait dialog covers that reload.
                final Dialog waitDialog = AppUtil.showWaitDialog(getActivity());
                waitDialog.show();

                MyInfoManager.Callbacks callbacks = new MyInfoManager.Callbacks() {
                    @Override
                    public void onSyncDone(boolean isReloaded, TMemberWrapper myInfoWrapper, VolleyError error) {
                        // The reload can finish after the fragment has left, so views and the
                        // activity are not touched then.
                        if (getView() == null || !isAdded()) {
                            return;
                        }
                        waitDialog.dismiss();
                        if (myInfoWrapper == null || myInfoWrapper.getMember()==null || myInfoWrapper.getMember().getExtcredits2()==null) {
                            AppUtil.showDlg(getActivity(), getString(R.string.xd_general_unknownStatus));
                            return;
                        }
                        // Price and credit are compared as integers: price "30" with credit "25"
                        // goes to the rewarded-video screen with the not-enough-coins text, while
                        // credit "40" continues to gifting.
                        int price = Integer.parseInt(storeDetails.getCredit());
                        int currentCredit = Integer.parseInt(myInfoWrapper.getMember().getExtcredits2());
                        if(currentCredit>=price){
                            // Assumes the host is RedeemStoreActivity. When it carries a target
                            // user id and name, the gift dialog opens straight away for that
                            // buddy; otherwise RedeemBuddyActivity is started with the store
                            // details so a recipient can be picked.
                            String uid = ((RedeemStoreActivity)getActivity()).getTargetUid();
                            String uname = ((RedeemStoreActivity)getActivity()).getTargetName();
                            if(uid!=null && uname!=null) {
                                TBuddy buddy = new TBuddy();
                                buddy.setUid(uid);
                                buddy.setUsername(uname);
                                RedeemGiftDialog dialog = RedeemGiftDialog.newInstance(buddy, storeDetails);
                                dialog.show(getFragmentManager(), dialog.getClass().getName());
                                GAHelper.log_click_on_redeem_store_send_gift(getContext(), redeemId, getScreenName(), "user_profile");
                            }else{
                                Intent intent = new Intent(getActivity(),RedeemBuddyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(KEY_REDEEM_ID, storeDetails);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                GAHelper.log_click_on_redeem_store_send_gift(getContext(), redeemId, getScreenName(), "item_detail");
                            }
                        }else{
                            NaviManager.viewRewardedVideo(getActivity(), getString(R.string.xd_redeem_store_not_enough_coins));
                        }
                    }
                };
                MyInfoManager.getInstance(getContext()).reload(getContext(), callbacks, TAG);
                break;
        }
    }

    /**
     * On failure it hides loading and shows the Volley message or the generic text. On success it
     * starts emoticon downloads for every configured smiley set and leaves loading on for the
     * DownloadStatus event.
     */
    private ConfigSmiliesManager.Callbacks configCallbacks = new ConfigSmiliesManager.Callbacks() {
        @Override
        public void onConfigSmiliesFinished(boolean success, TConfigSmiliesWrapper configWrapper, VolleyError error) {
            if(!isActive() || getView()==null){
                return;
            }

            if(!success || configWrapper==null) {
                setLoadingIndicator(false);
                AppUtil.showDlg(getContext(), error != null ? error.getMessage() : getString(R.string.xd_general_noData));
            }else{
                ArrayList<TConfigSmilies> smileys = ConfigSmiliesManager.getAllSmiliesList(getContext());
                EmoticonManager.downloadEmoticon(getContext(), smileys);
            }
        }
    };

    /**
     * The sticky event is removed first so it is not delivered again. On success it hides loading,
     * reloads emoticons and posts sticky quick-reply and coin-update events that other screens can
     * pick up even if they register later.
     */
    public void onEventMainThread(RedeemStoreFragment.DownloadStatus event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.success) {
            setLoadingIndicator(false);
            Emoticons.reload(getContext());
            PostListFragment.ReloadQuickReplyEvent eventQR = new PostListFragment.ReloadQuickReplyEvent();
            EventBus.getDefault().postSticky(eventQR);
            EventBus.getDefault().postSticky(new RedeemStoreFragment.CoinUpdateEvent());
        }
    }

    /**
     * Removes the sticky event, logs the reward, then asks the service to add the reward under
     * source "videoad" with the event's reward id.
     */
    public void onEventMainThread(final RedeemStoreFragment.RewardedVideoCompleted event) {
        EventBus.getDefault().removeStickyEvent(event);
        GAHelper.log_rewarded_video_reward_item(getContext());
        TPhoneService service = TPhoneService.newInstance(getActivity().getApplicationContext());
        service.rewardAdd(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                if (!isAdded())
                    return;

                // A response without a status is ignored with no dialog.
                if (response == null || response.getStatus() == null)
                    return;

                // On success the event's config is saved and member info is reloaded without a
                // callback, so credit refreshes. Both branches show the server message, with null
                // made into a string by Null2Str.
                if (response.getStatus().isSuccess()) {
                    event.config.save();

                    MyInfoManager myInfoMgr = MyInfoManager.getInstance(getActivity().getApplicationContext());
                    myInfoMgr.reload(getContext(), null, TAG);

                    AppUtil.showDlg(getActivity(), TUtil.Null2Str(response.getStatus().getMessage()));
                } else {
                    AppUtil.showDlg(getActivity(), TUtil.Null2Str(response.getStatus().getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                // Starts with the generic failure text and uses the server status message only
                // when the error is an NWServiceStatusError that carries one.
                String errMessage = getString(R.string.xd_redeem_store_coin_add_failure);
                if (error instanceof NWServiceStatusError) {
                    TStatus status = ((NWServiceStatusError) error).getTstatus();
                    if ((status != null) && (status.getMessage() != null)) {
                        errMessage = status.getMessage();
                    }
                }
                AppUtil.showDlg(getActivity(), errMessage);
            }
        }, "videoad", event.rewardId);
    }

    /**
     * Holds the context weakly, so the adapter does not keep it alive. The smileys field is
     * package-visible because showItem replaces it directly.
     */
    static class ItemAdapter extends RecyclerView.Adapter {
        List<TSmiley> smileys;
        final OnItemTouchListener touchListener;

        private final WeakReference<Context> contextRef;
        private final int previewSize;

        ItemAdapter(Context context, List<TSmiley> smileys, OnItemTouchListener touchListener, int previewSize) {
            this.contextRef = new WeakReference<>(context);
            this.smileys = smileys;
            this.touchListener = touchListener;
            this.previewSize = previewSize;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            if (smileys == null)
                return 0;
            return smileys.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.cell_sticker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;

            final TSmiley drawable = smileys.get(position);
            // A null entry hides its cell; the else path makes it visible again because holders
            // are recycled.
            if (drawable == null) {
                viewHolder.itemView.setVisibility(View.GONE);
                return;
            }
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // Thumbnails are loaded at previewSize with a cross-fade, and animated ones are
            // stopped at their first frame; the popup preview is where a sticker animates.
            Glide.with(contextRef.get())
                    .load(drawable.getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(this.previewSize, this.previewSize)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new DrawableImageViewTarget(viewHolder.stickerImage) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                            super.onResourceReady(resource, animation);
                            if (resource instanceof Animatable) ((Animatable) resource).stop();
                        }
                    });

            // Each bind installs a listener that captures this position's URL. Returning true only
            // when a listener exists lets touches pass through otherwise.
            viewHolder.stickerImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchListener != null) {
                        touchListener.onItemTouch(v, event, drawable.getUrl());
                        return true;
                    }
                    return false;
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView stickerImage;

            public ViewHolder(View itemView) {
                super(itemView);
                stickerImage = (ImageView) itemView.findViewById(R.id.imgSticker);
            }

        }
    }

    interface OnItemTouchListener {
        boolean onItemTouch(View v, MotionEvent event, String imgUrl);
    }

    /**
     * Splits spacing across a fixed 4-column grid so every gap between cells is equal. With
     * includeEdge false and 48 px, columns 0 to 3 get left/right offsets of 0/36, 12/24, 24/12 and
     * 36/0; each inner gap is 36+12 = 48, and the outer edges are 0. Only rows after the first get
     * a top offset.
     */
    static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount = 4;
        private int spacing = 48;
        private boolean includeEdge = false;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int column = parent.getChildAdapterPosition(view) % spanCount; // item column
            // Edge mode also pads the outer sides and the first row's top, using the mirrored
            // formula.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (parent.getChildAdapterPosition(view) < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (parent.getChildAdapterPosition(view) >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Popup content inflated in onCreateView; since the popup is built only once, it keeps the
     * first cell it is given.
     */
    View longClickCell;

}

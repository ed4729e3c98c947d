/*
 * Lets the user pick a decorative overlay, grouped into tabs fetched from the server, preview it
 * over their circular avatar, and submit the chosen tab and overlay ids. On startup the current
 * TAvatarOverlay comes from the arguments or from a MyInfoManager reload. init then wires the
 * header buttons, the horizontal overlay list and the avatar image, and requests the tab list.
 * When the list arrives, the tab strip is built and the member's current tab and overlay are
 * preselected. Tab taps, item taps and the random and default buttons all update the shared fields
 * mSelectedTab, mParamTabId and mSelectedOverlayId, which fireConfirm sends.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.Random;

import soldelia.forum.dto.TAvatarOverlay;
import soldelia.forum.dto.TAvatarOverlayWrapper;
import soldelia.forum.dto.TAvatarTab;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;

/**
 * The random and default text buttons route through this class's own onClick; the header buttons
 * and tab cells get their own anonymous listeners.
 */
public class AvatarDecorationFragment extends BaseFragment implements View.OnClickListener {

  public static final String ACTION_RESUME_AVATAR_OVERLAY = "ACTION_RESUME_AVATAR_OVERLAY";

  private static final String TAG = "AvatarDecorationFragment";

  /**
   * Non-null tabs from the server list, in server order; each tab's index here matches its child
   * index in llTab, because initTabList takes pos as the list size just before adding the tab.
   */
  ArrayList<TAvatarTab> mExistTabList = new ArrayList<>();
  HorizontalScrollView hsTabList;
  LinearLayout llTab;
  RecyclerView rvOverlay;
  ImageView imgAvatar;
  ImageView imgMask;
  /**
   * Server response holding the tab list; null until fireGetTabList succeeds, and initTabList,
   * setupDefaultValue and ranMask do nothing while it is null.
   */
  TAvatarOverlayWrapper mAvatarOverlayWrapper;
  OverLayAdapter mOverLayAdapter;
  /**
   * The member's current avatar and overlay, taken from the arguments or a reload; it supplies the
   * original avatar URL and the tab and overlay ids to preselect.
   */
  TAvatarOverlay mAvatarOverlay;
  private View rightShadow;
  private View dimCoverLayer;
  private TextView tvAvailableDesc;

  private TextView tvHeaderTitle;
  private ImageView btnCancel;
  private ImageView btnConfirm;
  private TextView tvRandom;
  private TextView tvDefault;

  /**
   * Index of the highlighted tab in both mExistTabList and llTab; it stays -1 until a tab is
   * selected, and ranMask returns early while it is -1.
   */
  private int mSelectedTab = -1;
  private String mSelectedTabId = null;

  /**
   * "-1" means no overlay is chosen and is what fireConfirm sends in that case; onBindViewHolder
   * compares it with each item's id to mark the selected cell.
   */
  private String mSelectedOverlayId = "-1";
  /**
   * Tab id sent with the overlay id on confirm; it is set from the tab that owns the chosen
   * overlay, so it can differ from mSelectedTabId after the user browses to another tab without
   * picking.
   */
  private String mParamTabId = null;
  /**
   * Overlay index to scroll to once the preselected tab's list is shown; updateOverlayList uses it
   * once and then resets it to -1.
   */
  private int mDefaultPos = -1;

  /**
   * Handles taps on overlay cells. A tap is refused while the shown tab is unavailable; otherwise
   * the tapped overlay and its tab become the pending choice and the mask preview is reloaded.
   */
  private RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getContext(), false, new RecyclerItemClickListener.OnItemClickListener() {
    @Override
    public boolean onItemClick(View view, int position) {
      TUtil.log(TAG, " >>>> mRecyclerItemClickListener " +
              "mOverLayAdapter != null " + (mOverLayAdapter != null) + ", " +
              "mOverLayAdapter.getItem(position) != null " + (mOverLayAdapter.getItem(position) != null));

      if (mOverLayAdapter != null) {
        if (!checkTabAvailable(AvatarDecorationFragment.this, mOverLayAdapter.getTab())) {
          return false;
        }

        if (mOverLayAdapter.getItem(position) != null) {
          TUtil.log(TAG, " >>>> mRecyclerItemClickListener mSelectedOverlayId " + mSelectedOverlayId + ",  position " + position);
          // The ids are rewritten only when they differ, but the preview below is reloaded even
          // when the same overlay is tapped again.
          if (AppUtil.isValidStr(mSelectedOverlayId)) {
            if (!mSelectedOverlayId.equals(mOverLayAdapter.getItem(position).getOverlayId())) {
              mParamTabId = mOverLayAdapter.getTab().getTabId();
              mSelectedOverlayId = mOverLayAdapter.getItem(position).getOverlayId();
            }
          } else {
            // When AppUtil.isValidStr rejects the current id, the tap is stored without comparing.
            mParamTabId = mOverLayAdapter.getTab().getTabId();
            mSelectedOverlayId = mOverLayAdapter.getItem(position).getOverlayId();
          }

          // updateOverlayMask also notifies the adapter, so the highlighted cell follows the new
          // mSelectedOverlayId.
          updateOverlayMask(mOverLayAdapter.getItem(position).getOverlayImage());
          return true;
        }
      }

      // Reached only when there is no adapter or no item at the position, so default handling
      // applies.
      return super.onItemClick(view, position);

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
      return super.onItemLongClick(view, position);
    }
  });

  /**
   * The overlay travels as a Serializable argument and is read back in onViewCreated; passing null
   * makes onViewCreated reload member info instead.
   */
  public static AvatarDecorationFragment newInstance(TAvatarOverlay avatarOverlay) {
    Bundle args = new Bundle();

    AvatarDecorationFragment fragment = new AvatarDecorationFragment();
    args.putSerializable("ARGS_EXTRA_AVATAR", avatarOverlay);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_avatar_decoration, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle bundle = getArguments();
    // When a usable argument is present, the network reload below is skipped.
    if (bundle != null && bundle.getSerializable("ARGS_EXTRA_AVATAR") != null) {
      setmAvatarOverlay((TAvatarOverlay) bundle.getSerializable("ARGS_EXTRA_AVATAR"));
    }

    imgAvatar = getView().findViewById(R.id.imgAvatar);
    imgMask = getView().findViewById(R.id.imgMask);
    hsTabList = getView().findViewById(R.id.scrollviewTabList);
    llTab = getView().findViewById(R.id.tabContainer);
    rvOverlay = getView().findViewById(R.id.rvOverlay);
    tvHeaderTitle = getView().findViewById(R.id.tvHeaderTitle);
    btnCancel = getView().findViewById(R.id.btnCancel);
    btnConfirm = getView().findViewById(R.id.btnConfirm);
    tvRandom = getView().findViewById(R.id.tvRandom);
    tvDefault = getView().findViewById(R.id.tvDefault);
    rightShadow = getView().findViewById(R.id.rightShadow);
    dimCoverLayer = getView().findViewById(R.id.dimCoverLayer);
    tvAvailableDesc = getView().findViewById(R.id.tvAvailableDesc);

    tvRandom.setOnClickListener(this);
    tvDefault.setOnClickListener(this);

    // With no overlay known, a wait dialog is shown while member info reloads. init runs only if
    // the reload yields an avatar overlay; otherwise the dialog closes and the header buttons and
    // overlay list get no handlers.
    if (mAvatarOverlay == null) {
      AppUtil.showWaitDialog(getActivity());
      MyInfoManager.getInstance(getActivity()).reload(new MyInfoManager.Callbacks() {
        @Override
        public void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError error) {
          AppUtil.closeWaitDialog();
          if (tMemberWrapper != null && tMemberWrapper.getMember() != null &&
                  tMemberWrapper.getMember().getAvatarOverlay() != null) {
            // assign to global instance
            setmAvatarOverlay(tMemberWrapper.getMember().getAvatarOverlay());
            init();
          }
        }
      }, TAG);
    } else {
      init();
    }

  }

  /**
   * The header buttons, layout manager and touch listener are set up before fireGetTabList,
   * because its response assigns an adapter to rvOverlay and selects items.
   */
  private void init() {
    handleHeaderButtonAction();
    initRecyclerView();
    initAvatar();
    fireGetTabList();
  }



  /**
   * Loads the original avatar URL as a bitmap and then replaces it with a circular
   * RoundedBitmapDrawable. The checks are repeated in the callback because the fragment may detach
   * while the load runs.
   */
  private void initAvatar() {
    if (getContext() == null || imgAvatar == null) {
      return;
    }

    if (mAvatarOverlay != null && mAvatarOverlay.getOriginalAvatar() != null &&
            AppUtil.isValidStr(mAvatarOverlay.getOriginalAvatar())) {
      Glide.with(getContext().getApplicationContext())
              .asBitmap()
              .load(mAvatarOverlay.getOriginalAvatar())
              .centerCrop()
              .dontAnimate()
              .into(new BitmapImageViewTarget(imgAvatar) {
                @Override
                public void setResource(Bitmap resource) {
                  super.setResource(resource);
                  if (getContext() == null || getResources() == null || imgAvatar == null ||
                          resource == null) {
                    return;
                  }
                  RoundedBitmapDrawable circularBitmapDrawable =
                          RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                  circularBitmapDrawable.setCircular(true);
                  imgAvatar.setImageDrawable(circularBitmapDrawable);
                }
              });
    }
  }

  private void initRecyclerView() {
    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    rvOverlay.setLayoutManager(horizontalLayoutManager);
    rvOverlay.addOnItemTouchListener(mRecyclerItemClickListener);
  }

  /**
   * Inflates one cell per non-null tab, loads its image, and gives it a listener that captures the
   * tab's index. A tap on the already selected tab is ignored. Null entries are skipped: for tabs
   * [A, null, B], B gets pos 1, which matches its child index in llTab.
   */
  private void initTabList() {
    if (getContext() == null || llTab == null || mAvatarOverlayWrapper == null ||
            !AppUtil.isValidList(mAvatarOverlayWrapper.getTablist())) {
      return;
    }

    llTab.removeAllViews();

    for (int i = 0; i < mAvatarOverlayWrapper.getTablist().size(); i++) {
      final int pos = mExistTabList.size();
      final TAvatarTab tab = mAvatarOverlayWrapper.getTablist().get(i);
      if (tab != null) {
        mExistTabList.add(tab);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_avatar_overlay_tab, null);
        ImageView imgTab = view.findViewById(R.id.imgTab);
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(tab.getTabImage())
                .dontAnimate()
                .into(imgTab);
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TUtil.log(TAG, " >>>> initTabList tab onClick pos " + pos);
            if (mSelectedTab != pos) {
              clickOnTab(pos, tab);
            }
          }
        });
        llTab.addView(view);
      }
    }


  }

  /**
   * A tab counts as usable only when its tabAvailable string is exactly "1"; a null tab counts as
   * unavailable.
   */
  private boolean isTabAvailable(TAvatarTab ranTab) {
    return ranTab != null && "1".equals(ranTab.getTabAvailable());
  }

  private void updateHeaderTitle(String title) {
    if (tvHeaderTitle != null) {
      tvHeaderTitle.setText(title);
    }
  }

  /**
   * Builds a fresh adapter for the tab. A tab with no overlays leaves the previous adapter and the
   * description UI unchanged.
   */
  private void updateOverlayList(TAvatarTab tavatarTab) {
    if (tavatarTab == null || !AppUtil.isValidList(tavatarTab.getOverlayList())) {
      return;
    }

    mOverLayAdapter = new OverLayAdapter(tavatarTab, tavatarTab.getOverlayList());
    rvOverlay.setAdapter(mOverLayAdapter);

    // Bounds-checked because mDefaultPos was taken from the tab's overlay list in
    // setupDefaultValue; the pending scroll runs at most once.
    if (mDefaultPos >= 0 && mDefaultPos < mOverLayAdapter.getItemCount()) {
      scrollToSelectedOverlayItem(mDefaultPos);
      mDefaultPos = -1;
    }

    handleOverlayDescUI(tavatarTab);
  }

  /**
   * An invalid URL hides the mask, and resetMask relies on this to clear the preview; INVISIBLE
   * keeps the view's layout space. Otherwise the image is loaded and cropped into a circle like
   * the avatar.
   */
  private void updateOverlayMask(String overlayImage) {
    if (getContext() == null || imgMask == null) {
      return;
    }

    if (!AppUtil.isValidStr(overlayImage)) {
      imgMask.setVisibility(View.INVISIBLE);
      return;
    }

    imgMask.setVisibility(View.VISIBLE);
    Glide.with(getContext().getApplicationContext())
            .asBitmap()
            .load(overlayImage)
            .centerCrop()
            .dontAnimate()
            .into(new BitmapImageViewTarget(imgMask) {
              @Override
              public void setResource(Bitmap resource) {
                super.setResource(resource);
                if (getContext() == null || getResources() == null || imgMask == null) {
                  return;
                }
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imgMask.setImageDrawable(circularBitmapDrawable);
              }
            });
    // Rebinding every cell re-evaluates which one matches mSelectedOverlayId.
    if (mOverLayAdapter != null) {
      mOverLayAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A null response is ignored. The tab strip is built before setupDefaultValue runs, because that
   * method searches mExistTabList, which initTabList fills.
   */
  private void fireGetTabList() {
    TPhoneService.newInstance(this).getAvatarOverlay(new Response.Listener<TAvatarOverlayWrapper>() {
      @Override
      public void onResponse(TAvatarOverlayWrapper tAvatarOverlayWrapper) {
        if (tAvatarOverlayWrapper == null) {
          return;
        }

        mAvatarOverlayWrapper = tAvatarOverlayWrapper;
        initTabList();
        setupDefaultValue();
      }
    }, new ToastErrorListener(getActivity()));
  }

  /**
   * Centres the item by treating each cell as 120dp wide. For example, on a 1080 px screen at
   * density 3, the item is 360 px wide and offset = 540 - 180 = 360, so the item spans 360–720 px.
   */
  private void scrollToSelectedOverlayItem(int posSelectedItem) {
    int screenWidth = DeviceUtil.getScreenWidthPx(getActivity());
    int itemWidth = DeviceUtil.dp2px(getActivity(), 120);

    // The screen width is halved with integer division before the float half-item is subtracted,
    // and the result is truncated to an int.
    int offset = (int) ((screenWidth / 2) - ((itemWidth / 2f)));

    ((LinearLayoutManager) rvOverlay.getLayoutManager()).scrollToPositionWithOffset(posSelectedItem, offset);
  }

  /**
   * If the current overlay has a tab id, finds the tab with that id and selects it. If that tab's
   * overlays contain the current overlay id, the overlay becomes the pending choice, its index is
   * stored for scrolling and its mask is shown. Without a tab id, the first tab is selected and
   * the choice is cleared. Either way, clickOnTab then shows the selected tab.
   */
  private void setupDefaultValue() {
    if (mAvatarOverlay != null && mAvatarOverlayWrapper != null && mExistTabList != null) {
      TAvatarTab selectedTab = null;
      if (AppUtil.isValidStr(mAvatarOverlay.getTabId())) {
        for (int pos = 0; pos < mExistTabList.size(); pos++) {
          TAvatarTab tab = mExistTabList.get(pos);
          if (tab != null && tab.getTabId() != null && tab.getTabId().equals(mAvatarOverlay.getTabId())) {
            selectedTab = tab;
            // select tab id
            setSelectedTab(pos, tab.getTabId());
            if (AppUtil.isValidList(tab.getOverlayList())) {
              for (int overlayPos = 0; overlayPos < tab.getOverlayList().size(); overlayPos++) {
                TAvatarOverlay overlay = tab.getOverlayList().get(overlayPos);
                if (overlay != null && overlay.getOverlayId() != null && AppUtil.isValidStr(mAvatarOverlay.getOverlayId()) &&
                        overlay.getOverlayId().equals(mAvatarOverlay.getOverlayId())) {
                  // apply overlay id group
                  mParamTabId = tab.getTabId();
                  // apply overlay id (update list)
                  mSelectedOverlayId = overlay.getOverlayId();
                  // scrolled to once the overlay list is shown
                  mDefaultPos = overlayPos;
                  // This runs before the tab's adapter exists, so the notify inside may be
                  // skipped; the new adapter then binds with mSelectedOverlayId already set.
                  updateOverlayMask(overlay.getOverlayImage());
                  break;
                }
              }
            }
          }
        }
      } else {
        selectedTab = mExistTabList.get(0);
        setSelectedTab(0, selectedTab.getTabId());
        mSelectedOverlayId = "-1";
        mParamTabId = null;
      }
      // setSelectedTab has already stored the index, so updateTabLayout gets the same index as
      // both old and new position: the reset highlight is immediately reapplied.
      clickOnTab(mSelectedTab, selectedTab);
    }
  }

  /**
   * An unavailable tab shows the dim cover and the description. The text is replaced only when the
   * tab has a description, so otherwise the previous tab's text remains.
   */
  private void handleOverlayDescUI(TAvatarTab tavatarTab) {
    if (dimCoverLayer != null) {
      dimCoverLayer.setVisibility(!isTabAvailable(tavatarTab) ? View.VISIBLE : View.GONE);
    }
    if (tvAvailableDesc != null) {
      tvAvailableDesc.setVisibility(!isTabAvailable(tavatarTab) ? View.VISIBLE : View.GONE);
      if (AppUtil.isValidStr(tavatarTab.getTabDesc())) {
        tvAvailableDesc.setText(tavatarTab.getTabDesc());
      }
    }
  }

  /**
   * Missing ids are normalised to "-1" before submitting, so "-1" and "-1" means no overlay. On
   * success, member info is reloaded and the activity then finishes with RESULT_OK whatever the
   * reload outcome; on error, ToastErrorListener reports it and the screen stays open.
   */
  private void fireConfirm() {
    TUtil.log(TAG, " >>>>> fireConfirm mParamTabId " + mParamTabId + ", mSelectedOverlayId " + mSelectedOverlayId + " ");

    if (!AppUtil.isValidStr(mSelectedOverlayId)) {
      mSelectedOverlayId = "-1";
    }

    if (!AppUtil.isValidStr(mParamTabId)) {
      mParamTabId = "-1";
    }

    TPhoneService.newInstance(getActivity()).submitAvatarOverlay(new Response.Listener<TStatusWrapper>() {
      @Override
      public void onResponse(TStatusWrapper tStatusWrapper) {
        if (getActivity() != null) {
          MyInfoManager.getInstance(getActivity()).reload(new MyInfoManager.Callbacks() {
            @Override
            public void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError error) {
              getActivity().setResult(Activity.RESULT_OK);
              getActivity().supportFinishAfterTransition();
            }
          }, getLogTag());
        }

      }
    }, new ToastErrorListener(getActivity()), mParamTabId, mSelectedOverlayId);
  }

  /**
   * Highlights the tab first, which also records it as selected, then updates the header and
   * overlay list; the pending overlay choice is not changed, so browsing tabs keeps it.
   */
  private void clickOnTab(int pos, TAvatarTab tab) {
    updateTabLayout(mSelectedTab, pos, tab);
    if (tab != null) {
      updateHeaderTitle(tab.getTabTitle());
      updateOverlayList(tab);
    }
  }

  /**
   * Picks a random overlay within the currently selected tab; the tab itself is not randomised.
   * Nothing happens when no tab is selected or the tab is unavailable. For a tab with 5 overlays,
   * nextInt(5) gives an index from 0 to 4.
   */
  private void ranMask() {
    if (mAvatarOverlayWrapper == null || mExistTabList == null) {
      return;
    }

    int tabListSize = mExistTabList.size();

    Random ran = new Random();
    int ranTab = mSelectedTab;
    if (ranTab < 0) {
      return;
    }

    TAvatarTab ranAvTab = mExistTabList.get(ranTab);
    if (ranAvTab != null && AppUtil.isValidList(ranAvTab.getOverlayList())) {
      if (!isTabAvailable(ranAvTab)) {
        return;
      }

      int ranOverLay = ran.nextInt(ranAvTab.getOverlayList().size());
      TAvatarOverlay selectedOverlay = ranAvTab.getOverlayList().get(ranOverLay);
      if (selectedOverlay != null) {
        mParamTabId = ranAvTab.getTabId();
        mSelectedOverlayId = selectedOverlay.getOverlayId();
      }
      TUtil.log(TAG, " >>>> ranMask ranTab " + ranTab + " , ranOverLay " + ranOverLay + " ");
      // The adapter is rebuilt before the scroll and mask update, so the scroll targets the new
      // list and the notify in updateOverlayMask redraws its highlight.
      clickOnTab(ranTab, ranAvTab);
      scrollToSelectedOverlayItem(ranOverLay);
      if (selectedOverlay != null) {
        updateOverlayMask(selectedOverlay.getOverlayImage());
      }
    }
  }

  /**
   * Returns to the no-overlay state that fireConfirm sends as "-1". The adapter is notified here
   * because updateOverlayMask(null) returns before its own notify.
   */
  private void resetMask() {
    mParamTabId = null;
    mSelectedOverlayId = "-1";
    if (mOverLayAdapter != null) {
      mOverLayAdapter.notifyDataSetChanged();
    }
    updateOverlayMask(null);
  }

  /**
   * Cancel closes the screen without setting a result; confirm submits the current choice.
   */
  private void handleHeaderButtonAction() {
    if (btnCancel != null) {
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().supportFinishAfterTransition();
        }
      });
    }

    if (btnConfirm != null) {
      btnConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          fireConfirm();
        }
      });
    }
  }

  /**
   * Removes the highlight from the old child and highlights the new one. getChildAt returns null
   * for an out-of-range index such as -1, so the checks cover the initial state. The selection is
   * recorded only when the new child exists.
   */
  private void updateTabLayout(int oldPos, int pos, TAvatarTab avTab) {
    if (llTab == null) {
      return;
    }

    TUtil.log(TAG, " >>> updateTabLayout " + "oldPos " + oldPos + " , newPos " + pos + " , " + "llTab.getChildCount " + llTab.getChildCount() + " ");

    if (llTab.getChildAt(oldPos) != null) {
      // reset last pos image: scale + disable UI
      View oldView = llTab.getChildAt(oldPos);
      handleTabSelected(oldView,false);
    }

    View view = llTab.getChildAt(pos);
    if (view != null) {
      setSelectedTab(pos, avTab.getTabId());
      // update UI
      handleTabSelected(view, true);
    }
  }

  public void setSelectedTab(int pos, String tabId) {
    this.mSelectedTab = pos;
    this.mSelectedTabId = tabId;
  }

  /**
   * A selected overlay cell is scaled up by 8% at full alpha; any other cell returns to normal
   * size at half alpha.
   */
  private void handleOverlaySelected(View view, boolean isSelected) {
    if (view == null) {
      return;
    }

    scaleIcon(view,isSelected, 1.08f);
    handleItemSelectedAlpha(view,isSelected);
  }

  /**
   * A selected tab icon scales to 1.3x at full alpha and its top divider is hidden; deselecting
   * restores the divider.
   */
  private void handleTabSelected(View view, boolean isSelected) {
    if (view == null) {
      return;
    }

    View imgTab = view.findViewById(R.id.imgTab);
    scaleIcon(imgTab, isSelected, 1.3f);
    handleItemSelectedAlpha(imgTab,isSelected);

    // remove border top
    View topDivider = view.findViewById(R.id.topDivider);
    if (topDivider != null) {
      topDivider.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
    }
  }

  private void handleItemSelectedAlpha(View view, boolean isSelected) {
    if (view != null) {
      view.setAlpha(isSelected ? 1f : 0.5f);
    }
  }

  /**
   * Scales both axes equally about the view's pivot; deselection always restores 1x.
   */
  private void scaleIcon(View v, boolean isSelected, float scale) {
    if (v == null) {
      return;
    }

    v.setScaleY(isSelected ? scale : 1f);
    v.setScaleX(isSelected ? scale : 1f);
  }

  /**
   * Only tvRandom and tvDefault register this listener.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvRandom: {
        ranMask();
        break;
      }
      case R.id.tvDefault: {
        resetMask();
        break;
      }
      default: {
        break;
      }
    }
  }

  public void setmAvatarOverlay(TAvatarOverlay mAvatarOverlay) {
    this.mAvatarOverlay = mAvatarOverlay;
  }

  @Override
  public String getScreenName() {
    return null;
  }

  public static String getLogTag() {
    return TAG;
  }

  /**
   * Binds one tab's overlays and keeps the tab so that each bind can check its availability.
   */
  public class OverLayAdapter extends RecyclerView.Adapter<OverLayAdapter.OverlayViewHolder> {

    TAvatarTab tab;
    ArrayList<TAvatarOverlay> overlayList = new ArrayList<>();

    public OverLayAdapter(TAvatarTab tab, ArrayList<TAvatarOverlay> frames) {
      this.tab = tab;
      this.overlayList = frames;
    }

    /**
     * Returns null when the list is not valid; a valid list is indexed directly.
     */
    public TAvatarOverlay getItem(int pos) {
      if (AppUtil.isValidList(overlayList)) {
        return overlayList.get(pos);
      }
      return null;
    }

    @Override
    public int getItemCount() {
      return AppUtil.isValidList(overlayList) ? overlayList.size() : 0;
    }

    @NonNull
    @Override
    public OverlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_avatar_overlay, parent, false);
      OverlayViewHolder holder = new OverlayViewHolder(view);
      return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayViewHolder holder, int pos) {
      if (getContext() == null || holder == null || !AppUtil.isValidList(overlayList)) {
        return;
      }

      TAvatarOverlay item = getItem(pos);
      if (item == null) {
        return;
      }

      // The right-edge shadow is shown only when there are 4 or more overlays and the tab is
      // available; it is recomputed on every bind.
      getRightShadow(AvatarDecorationFragment.this).setVisibility(overlayList.size() >= 4 && checkTabAvailable(AvatarDecorationFragment.this, tab) ? View.VISIBLE : View.GONE);
      if (holder.imgOverlayIcon != null) {
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(item.getOverlayIcon())
                .dontAnimate()
                .into(holder.imgOverlayIcon);
      }
      if (holder.tvOverlayTitle != null) {
        holder.tvOverlayTitle.setText(item.getOverlayName());
      }

      // Icons of an unavailable tab are drawn in grayscale by setting saturation to 0.
      if (!checkTabAvailable(AvatarDecorationFragment.this, tab)) {
        ColorMatrix grayScale = new ColorMatrix();
        grayScale.setSaturation(0);
        ColorMatrixColorFilter darkFilter = new ColorMatrixColorFilter(grayScale);
        holder.imgOverlayIcon.setColorFilter(darkFilter);
      }

      // mSelectedOverlayId defaults to "-1" rather than null, so equals can be called on it
      // directly.
      applyOverlaySelected(AvatarDecorationFragment.this, holder.itemView, getSelectedOverlayId(AvatarDecorationFragment.this).equals(item.getOverlayId()));
    }

    public TAvatarTab getTab() {
      return tab;
    }

    /**
     * Caches the icon and title views so that binding skips the findViewById lookups.
     */
    public class OverlayViewHolder extends RecyclerView.ViewHolder {

      ImageView imgOverlayIcon;
      TextView tvOverlayTitle;

      public OverlayViewHolder(@NonNull View itemView) {
        super(itemView);

        imgOverlayIcon = itemView.findViewById(R.id.imgOverlayIcon);
        tvOverlayTitle = itemView.findViewById(R.id.tvOverlayTitle);
      }
    }
  }

  /**
   * These static helpers give the nested adapter and other callers access to the fragment's
   * private state and methods through a fragment reference.
   */
  public static String getSelectedOverlayId(AvatarDecorationFragment fragment) {
    return fragment.mSelectedOverlayId;
  }

  public static void applyOverlaySelected(AvatarDecorationFragment fragment, View view, boolean isSelected) {
    fragment.handleOverlaySelected(view, isSelected);
  }

  public static View getRightShadow(AvatarDecorationFragment fragment) {
    return fragment.rightShadow;
  }

  public static void applyDefaultValue(AvatarDecorationFragment fragment) {
    fragment.setupDefaultValue();
  }

  public static void applyOverlayMask(AvatarDecorationFragment fragment, String defaultImg) {
    fragment.updateOverlayMask(defaultImg);
  }

  public static void initFragment(AvatarDecorationFragment fragment) {
    fragment.init();
  }

  /**
   * Writes the pending tab id directly; fireConfirm later turns an invalid value into "-1".
   */
  public static void setParamTabId(AvatarDecorationFragment fragment, String paramTabIdFromMyInfo) {
    fragment.mParamTabId = paramTabIdFromMyInfo;
  }

  public static void setSelectedOverlayId(AvatarDecorationFragment fragment, String paramSelectedOvId) {
    fragment.mSelectedOverlayId = paramSelectedOvId;
  }

  /**
   * Calls initTabList, which appends to mExistTabList without clearing it first.
   */
  public static void populateTabList(AvatarDecorationFragment fragment) {
    fragment.initTabList();
  }

  public static boolean checkTabAvailable(AvatarDecorationFragment fragment, TAvatarTab tavatarTab) {
    return fragment.isTabAvailable(tavatarTab);
  }

  public static void selectTab(AvatarDecorationFragment fragment, int position, TAvatarTab tab) {
    fragment.clickOnTab(position, tab);
  }

  /**
   * Submits with the current ids, normalised to "-1" when missing.
   */
  public static void confirm(AvatarDecorationFragment fragment) {
    fragment.fireConfirm();
  }

  public static int getSelectedTab(AvatarDecorationFragment fragment) {
    return fragment.mSelectedTab;
  }
}

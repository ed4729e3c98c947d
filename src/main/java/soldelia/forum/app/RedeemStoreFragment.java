/*
 * Hosts the redeem store screen: a coin summary header above a tab pager with one child fragment
 * per store type. The type list arrives in the arguments bundle under "categories" and feeds
 * StickerStorePagerAdapter, which builds each tab through RedeemStoreTabFactory. Once the view
 * exists, member info is reloaded. The header then shows either a guest prompt or the formatted
 * coin balance, with links to rewarded video and coin history. A sticky RewardedVideoCompleted
 * event starts a server call that credits the reward and then reloads member info to refresh the
 * balance. DownloadStatus and CoinUpdateEvent are event types shared with the list tabs.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TRedeemStoreType;
import soldelia.forum.dto.TRedeemStoreTypesWrapper;
import soldelia.forum.dto.TRewardedVideoConfigWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;

public class RedeemStoreFragment extends BaseFragment {
    /**
     * Passed as the request tag to both member-info reloads.
     */
    final static String tag = RedeemStoreFragment.class.getSimpleName();

    private ViewPager pager;
    private NeoTitleTabPageIndicator indicator;
    private StickerStorePagerAdapter pagerAdapter;
    /**
     * onViewCreated runs before onViewStateRestored, so the arguments value is what builds the
     * pager. The saved value only replaces this field afterwards, and onSaveInstanceState writes
     * whatever the field then holds.
     */
    private TRedeemStoreTypesWrapper storeTypes;

    TextView coinText;
    TextView transactionText;
    ImageView coinImage;
    TextView myCoinText;

    /**
     * Marker event with no data. RedeemStoreListFragment posts it as sticky after a successful
     * emoticon download.
     */
    public static class  CoinUpdateEvent {};

    /**
     * Posted as a sticky event and handled once by onEventMainThread. That handler sends rewardId
     * to the server and saves config only after the server reports success.
     */
    public static class RewardedVideoCompleted {
        final String rewardId;
        final TRewardedVideoConfigWrapper config;

        public RewardedVideoCompleted(String rewardId, TRewardedVideoConfigWrapper config) {
            this.rewardId = rewardId;
            this.config = config;
        }
    }

    /**
     * Consumed by RedeemStoreListFragment. Any result closes its loading dialog; only
     * success == true reloads emoticons.
     */
    public static class  DownloadStatus {
        boolean success;

        public DownloadStatus(boolean success) {
            this.success = success;
        }
    }

    /**
     * Stores the whole type list under "categories", the same key that onSaveInstanceState writes
     * and onViewCreated reads.
     */
    public static RedeemStoreFragment newInstance(TRedeemStoreTypesWrapper storeTypes) {

        Bundle args = new Bundle();

        RedeemStoreFragment fragment = new RedeemStoreFragment();
        args.putParcelable("categories", storeTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("categories", storeTypes);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation. Only the field changes here; the pager is not
        // rebuilt.
        if (savedInstanceState != null) {
            storeTypes = savedInstanceState.getParcelable("categories");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_redeem_store, container, false);
        coinText = (TextView)view.findViewById(R.id.tvCoin);
        myCoinText = (TextView)view.findViewById(R.id.myCoin);
        transactionText = (TextView)view.findViewById(R.id.tvTransaction);
        coinImage = (ImageView)view.findViewById(R.id.imgCoin);
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (NeoTitleTabPageIndicator) view.findViewById(R.id.indicatorHomepage);
        indicator.setTabPadding(15, 5, 15, 5);
        int textSelectColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextSelected);
        int textUnSelectedColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextUnSelected);
        indicator.setSelectionColor(textSelectColor, textUnSelectedColor, false);
        // A transparent footer color leaves no visible footer line under the tabs.
        indicator.setFooterColor(getResources().getColor(R.color.transparent));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        // Without arguments no adapter is set and the pager stays empty, but the header below
        // still loads.
        if (args != null) {
            storeTypes = args.getParcelable("categories");
            // The child fragment manager makes this fragment own the tab fragments, so they are
            // removed along with it.
            pagerAdapter = new StickerStorePagerAdapter(getChildFragmentManager(), storeTypes.getTypes());
            pager.setAdapter(pagerAdapter);
            indicator.setViewPager(pager);
            // Refreshes the tab titles now that the pager has its adapter.
            indicator.notifyDataSetChanged();
        }

        // The callback ignores success, the wrapper and the error. It decides the header from
        // login state and from whatever member info MyInfoManager holds, so a failed reload still
        // shows the last cached balance if one exists.
        MyInfoManager.getInstance(getActivity().getApplicationContext())
                .reload(getContext(), new MyInfoManager.Callbacks() {
                    @Override
                    public void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
                        // The reply can arrive after the fragment is detached, when getString and
                        // getActivity can no longer be used, so isAdded stops the update.
                        if (!isAdded()) return;

                        // Guests get a login prompt with the plain coin icon, and the balance
                        // label and history link are hidden. The return also skips the balance
                        // update and the click listeners below.
                        if (!MemberManager.getInstance(getContext()).isLogin()) {
                            coinText.setText(getString(R.string.xd_redeem_store_guest_login));
                            coinImage.setImageResource(R.drawable.store_coin);
                            myCoinText.setVisibility(View.GONE);
                            transactionText.setVisibility(View.GONE);
                            return;
                        } else {
                            // Visibility is restored here because the guest branch hides the
                            // balance label and the history link.
                            coinImage.setVisibility(View.VISIBLE);
                            myCoinText.setVisibility(View.VISIBLE);
                            transactionText.setVisibility(View.VISIBLE);
                            transactionText.setText(getString(R.string.xd_home_coins_history));
                            coinImage.setImageResource(R.drawable.store_coin_earn);
                        }

                        if (MyInfoManager.getInstance(getContext()).getMemberInfo() != null) {
                            // extcredits2 must hold a decimal integer, since Long.parseLong throws
                            // NumberFormatException otherwise. "%,d" adds the default locale's
                            // grouping: 1234567 becomes "1,234,567" in an English locale and
                            // "1.234.567" in a German one.
                            long extcredits2 = Long.parseLong(MyInfoManager.getInstance(getContext()).getMemberInfo().getExtcredits2());
                            String formattedNumber = String.format(Locale.getDefault(),"%,d", extcredits2);
                            coinText.setText(formattedNumber);
                        }

                        // Listeners are set again on each reload, and each new one replaces the
                        // previous one.
                        coinImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NaviManager.viewRewardedVideo(getActivity(), "");
                            }
                        });

                        transactionText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NaviManager.viewCoinsHistory(getActivity());
                            }
                        });
                    }
                }, tag);
    }

    /**
     * FragmentPagerAdapter keeps the tab fragments it has created in the fragment manager, so
     * getItem is called only for a position that has no fragment yet.
     */
    static class StickerStorePagerAdapter extends FragmentPagerAdapter {
        final ArrayList<TRedeemStoreType> types;

        StickerStorePagerAdapter(FragmentManager fm, ArrayList<TRedeemStoreType> types) {
            super(fm);
            // Holds the caller's list reference, so any later change to that list also needs
            // notifyDataSetChanged.
            this.types = types;
        }

        @Override
        public Fragment getItem(int position) {
            return RedeemStoreTabFactory.createFragment(types.get(position));
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a null list or a position past the end, for example
            // position 3 of a three-element list.
            return (types == null || position >= types.size()) ? "" : types.get(position).getName();
        }
    }

    @Override
    public String getScreenName() {
        return "redeem_store";
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Removing
     * the sticky event first stops it from being delivered again when a subscriber registers
     * later, so one completed video is credited once.
     */
    public void onEventMainThread(final RewardedVideoCompleted completed) {
        EventBus.getDefault().removeStickyEvent(completed);

        // Logged as soon as the event is handled, before the server has confirmed the reward.
        GAHelper.log_rewarded_video_reward_item(getContext());
        final TPhoneService tPhoneService = TPhoneService.newInstance(getActivity().getApplicationContext());
        // The last two arguments name the reward source as "videoad" and pass the reward id. The
        // status in the server's reply decides success.
        tPhoneService.rewardAdd(new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        TStatusWrapper tResp = (TStatusWrapper) response;
                                        // A detached fragment, a null reply or a null status ends
                                        // the handler with no message.
                                        if (!isAdded() || tResp == null || tResp.getStatus() == null) return;
                                        // A failed status shows the server's message and saves
                                        // nothing.
                                        if (tResp.getStatus().isSuccess() == false) {
                                            AppUtil.showDlg(getActivity(), TUtil.Null2Str(tResp.getStatus().getMessage()));
                                            return;
                                        } else {
                                            // The config is saved only after the server accepts
                                            // the reward. Member info is then reloaded so the
                                            // header picks up the credited coins.
                                            completed.config.save();
                                            // Update Coins count
                                            MyInfoManager.getInstance(getActivity().getApplicationContext())
                                                    .reload(getContext(), new MyInfoManager.Callbacks() {
                                                        @Override
                                                        public void onSyncDone(boolean loadDataSuccess, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
                                                            // Repeats the header refresh from onViewCreated, so
                                                            // any change to the header logic must be made in
                                                            // both callbacks.
                                                            if (!isAdded()) return;

                                                            if (!MemberManager.getInstance(getContext()).isLogin()) {
                                                                coinText.setText(getString(R.string.xd_redeem_store_guest_login));
                                                                coinImage.setImageResource(R.drawable.store_coin);
                                                                myCoinText.setVisibility(View.GONE);
                                                                transactionText.setVisibility(View.GONE);
                                                                return;
                                                            } else {
                                                                coinImage.setVisibility(View.VISIBLE);
                                                                myCoinText.setVisibility(View.VISIBLE);
                                                                transactionText.setVisibility(View.VISIBLE);
                                                                transactionText.setText(getString(R.string.xd_home_coins_history));
                                                                coinImage.setImageResource(R.drawable.store_coin_earn);
                                                            }

                                                            if (MyInfoManager.getInstance(getContext()).getMemberInfo() != null) {
                                                                long extcredits2 = Long.parseLong(MyInfoManager.getInstance(getContext()).getMemberInfo().getExtcredits2());
                                                                String formattedNumber = String.format(Locale.getDefault(),"%,d", extcredits2);
                                                                coinText.setText(formattedNumber);
                                                            }

                                                            coinImage.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    NaviManager.viewRewardedVideo(getActivity(), "");
                                                                }
                                                            });

                                                            transactionText.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    NaviManager.viewCoinsHistory(getActivity());
                                                                }
                                                            });
                                                            return;
                                                        }
                                            }, tag);
                                            // Shows the server's success message at once. The
                                            // reload above is asynchronous, so the balance may
                                            // change while this dialog is open.
                                            AppUtil.showDlg(getActivity(), TUtil.Null2Str(tResp.getStatus().getMessage()));
                                        }
                                    }
                                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        // Default failure text. It is replaced by the server's status message when
                        // the error is an NWServiceStatusError whose status and message are both
                        // non-null.
                        String errMsg = getString(R.string.xd_redeem_store_coin_add_failure);
                        if (volleyError instanceof NWServiceStatusError) {
                            TStatus tStatus = ((NWServiceStatusError) volleyError).getTstatus();
                            if (tStatus != null && tStatus.getMessage() != null)
                                errMsg = tStatus.getMessage();
                        }
                        AppUtil.showDlg(getActivity(), errMsg);
                    }
                }, "videoad", completed.rewardId
        );
    }
}

/*
 * Shows the accounts saved on the device as a swipeable carousel of avatar cards, so the user can
 * log in again with one of them or switch to the plain login form. onViewCreated binds the views
 * and calls updateAllViews, which loads the accounts, builds the pager and syncs the selection
 * through selectPage. A tap on a card goes out on EventBus and comes back to onEventMainThread:
 * tapping a card that isn't selected scrolls to it, and tapping the selected card starts an
 * autologin through MemberManager. The result arrives in onLoginFinished. Success posts a done
 * message; failure shows the error and later switches to the login form with the failed account
 * preloaded. Card taps and reason animations are only handled between onStart and onStop, because
 * the EventBus registration is tied to those two calls.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.AutoLogin;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.MultiUserAccountManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

/**
 * Listens for clicks on the switch button and receives the autologin result through
 * MemberManager.Callbacks.
 */
public class LoReMultiUserLoginFragment extends BaseFragment
        implements View.OnClickListener, MemberManager.Callbacks {
    /**
     * Debugging
     */
    final static String LOG_TAG = "LoReMultiUserLoginFragment";

    /**
     * Bundle keys
     */
    final public static String BUNDLE_KEY_REASON = "BUNDLE_KEY_REASON";

    /**
     * Views
     */
    protected PostCheckPointView cpvMultiUser;
    /**
     * loMultiUserSwitchMask is only changed on a failed login, when it is made visible.
     */
    protected View btnBtnSwitchLogin, loArrowLeft, loArrowRight, loMultiUserSwitchMask;
    /**
     * tvReason stays hidden until a reason animation message reveals it; tvMultiUserError holds
     * the last login error text.
     */
    protected TextView tvReason, tvMultiUserError;
    protected ViewPager mViewPager;

    /**
     * Instance variables
     */
    private String reason;
    /**
     * Holds the account of the most recent autologin attempt, so that a failure can preload it
     * into the login form.
     */
    AutoLogin pendingLogin;
    /**
     * Stays -1 until updateAllViews runs; selectPage compares against it to decide between
     * scrolling and logging in.
     */
    private int lastSelectedPos = -1;
    /**
     * Replaced on each updateAllViews; the adapter keeps its own copy of the entries.
     */
    private ArrayList<AutoLogin> accounts = new ArrayList<>();

    /**
     * Instantiation method
     */
    public static LoReMultiUserLoginFragment newInstance(String from, String reason) {
        LoReMultiUserLoginFragment fragment = new LoReMultiUserLoginFragment();

        Bundle bdl = new Bundle();
        // Only the reason key is read back in this class.
        bdl.putString("ga_from", from);
        bdl.putString(BUNDLE_KEY_REASON, reason);
        fragment.setArguments(bdl);

        return fragment;
    }

    /**
     * Inherited methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_lore_multi_user_login, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are null when the fragment isn't built through newInstance; reason then stays
        // null and the reason view is hidden.
        Bundle bdl = getArguments();
        if (bdl != null) {
            reason = bdl.getString(BUNDLE_KEY_REASON);
        }

        cpvMultiUser = (PostCheckPointView) view.findViewById(R.id.cpvMultiUser);
        if (cpvMultiUser != null) {
            // Starts out Active and turns to Pass once selectPage's posted refresh has run.
            cpvMultiUser.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        }

        tvReason = (TextView) view.findViewById(R.id.tvReason);
        tvMultiUserError = (TextView) view.findViewById(R.id.tvMultiUserError);
        btnBtnSwitchLogin = view.findViewById(R.id.btnBtnSwitchLogin);
        btnBtnSwitchLogin.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        loArrowLeft = view.findViewById(R.id.loArrowLeft);
        loArrowRight  = view.findViewById(R.id.loArrowRight);
        loMultiUserSwitchMask = view.findViewById(R.id.loMultiUserSwitchMask);

        // Runs last because it needs mViewPager and the arrow views bound above.
        updateAllViews();
    }
    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers, right away, any sticky event already posted for the
        // message types this class handles.
        EventBus.getDefault().registerSticky(this);
    }
    @Override
    public void onStop() {
        // After this, card taps and reason messages are no longer received until the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Helper methods
     */
    final void switchLoginMode(AutoLogin autoLogin) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        if (autoLogin != null) {
            // Posted sticky so the login fragment still gets the account data if it registers
            // after this post.
            EventBus.getDefault().postSticky(new LoReLoginFragment.PreloadLoginDataActionMsg(autoLogin));
        }
        // Sent even when autoLogin is null; in that case the login form opens with nothing
        // preloaded.
        EventBus.getDefault().post(new LoReMainFragment.SwitchLoginModeActionMsg(getScreenName(), false));
    }
    protected void fireMemberLogin(@NonNull AutoLogin autoLogin) {
        // @NonNull isn't enforced at runtime, so a null account still returns early here.
        if (getActivity() == null || autoLogin == null) {
            return;
        }

        TUtil.log(LOG_TAG, "fireMemberLogin()");
        // Set before the request so the failure path in onLoginFinished can hand this account to
        // the login form.
        pendingLogin = autoLogin;
        // The wait dialog is closed in onLoginFinished, on success and on failure.
        AppUtil.showWaitDialog(getActivity());
        MemberManager.getInstance(getActivity()).autologin(getActivity(), autoLogin, this);
    }
    public void updateAllViews() {
        if (getActivity() != null && getView() != null && mViewPager != null) {
            MultiUserAccountManager umgr = MultiUserAccountManager.newInstance(getActivity());
            accounts = umgr.getAllAccounts();
            // The last-added account is shown first. Example: with 3 accounts and index 2, the
            // pager opens on the third card. ViewPager clamps an index that is out of range, so -1
            // lands on page 0, and the selectPage call below then sets lastSelectedPos to 0.
            lastSelectedPos = umgr.getLastAccountAddedIndex();
            TUtil.log(LOG_TAG, String.format("updateMultiUserSwitchViews accounts size: %s, mLastSelectedPos: %s",
                    accounts.size(), lastSelectedPos));

            mViewPager.setPageTransformer(true, new ScalePageTransformer());
            mViewPager.setAdapter(new ViewPagerAdapter(getActivity(), accounts));
            mViewPager.setCurrentItem(lastSelectedPos);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Passes a null account, so swiping only moves the selection and never logs
                    // in; a later tap on that card then logs in.
                    if (getActivity() != null && mViewPager != null) {
                        selectPage(position, null);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    TUtil.log(LOG_TAG, "onPageScrollStateChanged state: " + state);

                    if (cpvMultiUser != null) {
                        // The checkpoint is Active while the user drags, and Pass while idle or
                        // settling.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            cpvMultiUser.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                        } else {
                            cpvMultiUser.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                        }
                    }
                }
            });
            // Here the position normally equals lastSelectedPos and there is no account, so the
            // call only refreshes the arrows and the outlines.
            selectPage(mViewPager.getCurrentItem(), null);
        }

        // Update reason view as well
        updateReasonView();
    }
    public void updateReasonView() {
        if (tvReason != null) {
            // A valid reason is set but kept INVISIBLE, so it holds its layout space until the
            // animation message shows it; with no reason the view is GONE and takes no space.
            if (AppUtil.isValidStr(reason)) {
                tvReason.setText(reason);
                tvReason.setVisibility(View.INVISIBLE);
            } else {
                tvReason.setText("");
                tvReason.setVisibility(View.GONE);
            }
        }
    }
    public void setMultiUserError(String error, boolean blinkOnError) {
        if (tvMultiUserError != null) {
            tvMultiUserError.setText(TUtil.Null2Str(error));

            if (blinkOnError) {
                // Plays only when the caller asks for it; otherwise the text changes without any
                // motion.
                Animation tada = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_showdown);
                tvMultiUserError.startAnimation(tada);
            }
        }
    }

    /**
     * From OnClickListener
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBtnSwitchLogin:
                // A null account means the login form opens empty.
                switchLoginMode(null);
                if (getActivity() != null) {
                    GAHelper.log_click_on_login_with_other_account_button(getActivity());
                }
                break;
        }
    }

    /**
     * From MemberManager.Callbacks
     */
    @Override
    public void onLoginFinished(boolean isSuccess, VolleyError error) {
        // Closed before the outcome is checked, so the dialog never stays up.
        AppUtil.closeWaitDialog();

        if (!isSuccess) {
            if (getActivity() != null) {
                if (getActivity() == null || getView() == null) {
                    return;
                }

                // On failure the mask is shown and the checkpoint goes back to Active while the
                // error is displayed.
                if (loMultiUserSwitchMask != null) {
                    loMultiUserSwitchMask.setVisibility(View.VISIBLE);
                }
                if (cpvMultiUser != null) {
                    cpvMultiUser.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
                setMultiUserError(VolleyErrorHelper.getMessage(error, getActivity()), true);
                View loMain = getView();
                // Waits 3.5 s so the error can be read, then moves to the login form with the
                // failed account preloaded. switchLoginMode checks the activity and the view
                // again, so it does nothing if the fragment is gone by then.
                loMain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchLoginMode(pendingLogin);
                    }
                }, 3500);
            }
        } else {
            TUtil.log(LOG_TAG, "onLoginFinished() login SUCCESS");
            // The activity handles what happens after a successful login.
            EventBus.getDefault().post(new LoReMainActivity.MultiUserLoginDoneActionMsg());
        }
    }
    /**
     * The interface requires this method; logout is never started from here.
     */
    @Override
    public void onLogoutFinished(boolean isSuccess, VolleyError error) {
        // Not used
    }

    /**
     * ViewPager adapter
     */
    class ViewPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * Gets a copy of the list passed in, so a later reassignment of the fragment's accounts
         * doesn't change the pages.
         */
        List<AutoLogin> items = new ArrayList<>();

        public ViewPagerAdapter(@NonNull Context context, List<AutoLogin> accounts) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items.addAll(accounts);
            TUtil.log(LOG_TAG, String.format("ViewPagerAdapter init size: %s", items.size()));
        }

        @Override
        public int getCount() {
            return (items == null) ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, because instantiateItem returns the view it
            // inflated.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returns null without adding a view when there is no activity or the position is past
            // the end.
            if (getActivity() == null || container.getContext() == null || items == null) {
                return null;
            }
            if (position >= items.size()) {
                return null;
            }

            View view = inflater.inflate(R.layout.cell_multi_user_login_item, container, false);

            final View cellContainer = view.findViewById(R.id.cellContainer);
            final TextView tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            final ImageView imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);

            // First hide the views
            if (tvUserName != null) {
                // Both views start out hidden and are only shown for an account that has a site
                // id.
                tvUserName.setVisibility(View.INVISIBLE);
            }
            if (imgAvatar != null) {
                imgAvatar.setVisibility(View.INVISIBLE);
            }

            final AutoLogin autoLogin = items.get(position);
            if (autoLogin != null) {
                final String un = autoLogin.getDisplayUsername();
                final String avatar = autoLogin.getDisplayAvatar();

                // An account without a site id gives a blank card that can still be clicked.
                if (autoLogin.getSite_id() == null) {
                    if (tvUserName != null) {
                        tvUserName.setVisibility(View.INVISIBLE);
                    }
                    if (imgAvatar != null) {
                        imgAvatar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (tvUserName != null) {
                        tvUserName.setText(TUtil.Null2Str(un));
                        tvUserName.setVisibility(View.VISIBLE);
                    }
                    if (imgAvatar != null) {
                        if (getActivity() != null && getView() != null && imgAvatar != null) {
                            if (imgAvatar != null) {
                                // An avatar URL containing "noavatar" skips the network load and
                                // uses the bundled circle image instead.
                                if (avatar != null && !avatar.contains("noavatar")) {
                                    // Loads with the application context, so the request isn't
                                    // tied to the fragment's lifecycle. Inside the target,
                                    // getView() is the target's ImageView, not the fragment's
                                    // view. setResource wraps the bitmap in a circular drawable
                                    // instead of showing the square image.
                                    Glide.with(getActivity().getApplicationContext())
                                            .asBitmap()
                                            .load(avatar)
                                            .dontAnimate()
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .placeholder(R.drawable.noavatar_circle)
                                            .into(new BitmapImageViewTarget(imgAvatar) {
                                                @Override
                                                protected void setResource(final Bitmap resource) {
                                                    if (getView() != null && resource != null) {
                                                        final RoundedBitmapDrawable circularBitmapDrawable =
                                                                RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
                                                        circularBitmapDrawable.setCircular(true);
                                                        final ImageView view = getView();
                                                        // The drawable is applied through the ImageView's
                                                        // message queue instead of being set directly.
                                                        getView().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.setImageDrawable(circularBitmapDrawable);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                } else {
                                    // Used both when there is no avatar URL and for the
                                    // placeholder-style URL.
                                    Bitmap bmp = ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false);
                                    imgAvatar.setImageBitmap(bmp);
                                }
                            }
                        }
                        imgAvatar.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (cellContainer != null) {
                // Posts an event instead of calling selectPage directly; it comes back through
                // onEventMainThread only while the fragment is registered.
                cellContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PagerItemOnClickActionMsg(position, autoLogin));

                        if (getActivity() != null && autoLogin != null) {
                            GAHelper.log_click_on_login_with_existing_account(getActivity(), autoLogin.getDisplayUid());
                        }
                    }
                });
            }
            // selectPage's posted refresh reads this Integer tag to match each child to its page.
            // Every child needs the tag, because the code unboxes it.
            view.setTag(position);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view returned by instantiateItem.
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager Scale Page Transformer
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {
        /**
         * Factor used for every page that isn't exactly centered.
         */
        private final float scale = 0.7f;

        @Override
        public void transformPage(View view, float position) {
            // Position is exactly 0 only for a page that has fully settled. Mid-swipe, the pages
            // sit at offsets such as -0.5 and 0.5, so both shrink to 0.7, and the settled page
            // then returns to full size.
            if (position == 0f)
            {
                ViewCompat.setScaleX(view, 1.0f);
                ViewCompat.setScaleY(view, 1.0f);
            }
            else
            {
                ViewCompat.setScaleX(view, scale);
                ViewCompat.setScaleY(view, scale);
            }
        }

    }

    /**
     * ViewPage on Click Event Message
     */
    public void onEventMainThread(PagerItemOnClickActionMsg msg) {
        // Delivered on the main thread, so selectPage can touch the views directly.
        TUtil.log(LOG_TAG, String.format("onEventMainThread(PagerItemOnClickActionMsg) position: %s", msg.position));
        selectPage(msg.position, msg.autoLogin);
    }
    final void selectPage(int position, AutoLogin autoLogin) {
        // Tapping another card scrolls to it; tapping the card already selected logs in. Example:
        // with lastSelectedPos at 1, tapping card 2 scrolls there, and setCurrentItem's
        // onPageSelected then calls selectPage(2, null), which only refreshes. Tapping card 2
        // again calls fireMemberLogin.
        if (position >= 0 && lastSelectedPos != position) {
            lastSelectedPos = position;
            mViewPager.setCurrentItem(lastSelectedPos, true);
        } else if (autoLogin != null) {
            // When tapping on the same page, then attempt to log in
            fireMemberLogin(autoLogin);
        }

        if (getActivity() == null || getView() == null || mViewPager == null) {
            return;
        }

        // Update multi-user page arrows
        if (mViewPager.getAdapter() != null && loArrowLeft != null && loArrowRight != null) {
            // Arrows are reset and then re-shown. Example: with 3 pages, page 0 shows only the
            // right arrow, page 2 only the left, and page 1 both; with a single page both stay
            // hidden.
            int count = mViewPager.getAdapter().getCount();
            int selectedItem = mViewPager.getCurrentItem();

            loArrowLeft.setVisibility(View.INVISIBLE);
            loArrowRight.setVisibility(View.INVISIBLE);

            if (selectedItem > 0) {
                // We are not at the first page
                loArrowLeft.setVisibility(View.VISIBLE);
            }
            if (count > 1) {
                // We have more than one item
                if (count - 1 > 0) {
                    // We have last item to scroll to
                    if (selectedItem != count - 1) {
                        // We are not scrolling to the last item
                        loArrowRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (getActivity() == null || getView() == null || mViewPager == null) {
            return;
        }

        // Posted so that the pager has laid out its children for the new current item. The child
        // index isn't the page position, so each child is matched by its tag.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getView() == null || mViewPager == null) {
                    return;
                }

                int count = mViewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mViewPager.getChildAt(i);
                    if (view != null) {
                        int j = (Integer) view.getTag();
                        OutlineImageView imgAvatar = (OutlineImageView) view.findViewById(R.id.imgAvatar);

                        if (imgAvatar != null) {
                            // The current page gets an orange outline and every other page gets a
                            // white one.
                            if (j == mViewPager.getCurrentItem()) {
                                imgAvatar.setStrokeColor(ContextCompat.getColor(mViewPager.getContext(), R.color.app_orange));
                            } else {
                                imgAvatar.setStrokeColor(ContextCompat.getColor(mViewPager.getContext(), R.color.white));
                            }
                        }
                    }
                }

                if (cpvMultiUser != null) {
                    // The checkpoint is marked Pass once the outlines match the selection.
                    cpvMultiUser.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                }
            }
        });
    }

    /**
     * Reason animation message
     */
    public void onEventMainThread(LoReLoginFragment.LoginAnimateReasonActionMsg msg) {
        TUtil.log(LOG_TAG, "onEventMainThread(LoReLoginFragment.LoginAnimateReasonActionMsg)");

        // Only acts when there is a reason to show, and skips if its animation is still running,
        // so repeated messages don't restart it.
        if (tvReason != null && AppUtil.isValidStr(reason)) {
            if (tvReason.getAnimation() == null || tvReason.getAnimation().hasEnded()) {
                final View view = tvReason;
                if (getActivity() == null || view == null) {
                    return;
                }

                // Brings the view out of the INVISIBLE state set in updateReasonView before the
                // animation starts.
                view.setVisibility(View.VISIBLE);

                Animation overscaleshowup = AnimationUtils.loadAnimation(getActivity(), R.anim.overscale_showup);
                // The animation starts 150 ms after this call.
                overscaleshowup.setStartOffset(150);
                view.startAnimation(overscaleshowup);
            }
        }
    }

    /**
     * Messages
     */
    public static class PagerItemOnClickActionMsg {
        /**
         * Carries the tapped position and its account from the card's click listener to
         * selectPage.
         */
        public int position;
        public AutoLogin autoLogin;

        public PagerItemOnClickActionMsg(int p, AutoLogin autoLogin) {
            this.position = p;
            this.autoLogin = autoLogin;
        }
    }

    /**
     * GA
     */
    @Override
    public String getScreenName() {
        // Also used as the source screen in the switch-login message.
        return getString(R.string.xd_ga_login);
    }
}

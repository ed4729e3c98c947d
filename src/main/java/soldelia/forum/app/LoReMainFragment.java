/*
 * Switches one tab screen between a login child fragment and a register child fragment.
 * onViewCreated reads the reason argument, restores any saved mode and binds the views. On first
 * creation it then calls changeMode, which swaps the child in wrapperContent and updates the tab
 * indicators. For the login mode with a non-empty reason, changeMode also posts a message telling
 * the login child to animate its reason. A global layout listener infers soft-keyboard visibility
 * from view heights and hides or shows the logo after a delay. Facebook-login messages are routed
 * to AuthenticationFun as either register or login.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationMode;

import unnamed.LogStringHelpers;

public class LoReMainFragment extends BaseFragment implements View.OnClickListener {

	public static final String BUNDLE_KEY_REASON = "BUNDLE_KEY_REASON";
	private static final String TAG = LoReMainFragment.class.getSimpleName();

	public static final int ACTION_MODE_LOGIN = 0;
	public static final int ACTION_MODE_REGISTER = 1;
	/**
	 * -1 means no mode has been chosen yet, so the first changeMode call never takes the early
	 * return.
	 */
	private int mActionMode = -1;
	private String mReasonStr;

	/**
	 * Written by the layout listener and read later by its delayed runnable.
	 */
	private boolean isAndroidKeyboardShowing = false;
	private LinearLayout viewBackground;
	private LinearLayout tabsBackground;
	private TextView tvLogin;
	private TextView tvRegister;
	View ivTabLogin;
	View ivTabRegister;
	View btnTabLogin;
	View btnTabRegister;
	View wrapperLogo;

	private void animateReasonViewIfApplicable() {
		if (getView() == null) {
			return;
		}

		// Notify the login child fragment to animate its reason view
		if (AppUtil.isValidStr(mReasonStr)) {
			// commit() in changeMode is asynchronous, so the message is sent 500 ms later on the
			// view's queue rather than at once. Nothing is posted if the view is already gone when
			// this is called.
			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new LoReLoginFragment.LoginAnimateReasonActionMsg());
				}
			}, 500);
		}
	}

	private void detectSoftKeyboardVisibility() {
		if (getActivity() == null) {
			return;
		}

		final View activityRootView = getActivity().getWindow().getDecorView().findViewById(R.id.root);

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Both fields use -1 for "unset". They live per listener instance and persist
					// across layout passes.
					private int previousHeight = -1;
					private int initialHeight = -1;

					@Override
					public void onGlobalLayout() {
						// This gap between the window root height and this view's height grows
						// when the keyboard shrinks the view.
						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						// -1 means "unset"; after that, only a smaller gap lowers the baseline.
						if (initialHeight == -1 || initialHeight > heightDiff) {
							initialHeight = heightDiff;
						}
						// Only a change in the offset acts. Example: the baseline gap is 50. The
						// keyboard opens, the gap becomes 900, the offset is 850 > 100, so the
						// flag becomes showing. When it closes, the offset is 0, so the flag
						// becomes hidden.
						if (previousHeight != (heightDiff - initialHeight)) {
							previousHeight = heightDiff - initialHeight;

							setAndroidKeyboardShowing(LoReMainFragment.this, previousHeight > 100);
							TUtil.logError(getLogTag(), "detectSoftKeyboardVisibility() detected change! previousHeightOffset: " + previousHeight);

							// The runnable reads the flag when it runs, not the value at post
							// time, so rapid changes end in the latest state.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									animateLogoView(isAndroidKeyboardShowing(LoReMainFragment.this));
								}
							}, 400);
						}
					}
				});
	}

	public static String getLogTag() {
		return TAG;
	}

	public static boolean isAndroidKeyboardShowing(LoReMainFragment f) {
		return f.isAndroidKeyboardShowing;
	}

	/**
	 * The two keys stored here are read back in onViewCreated and changeMode.
	 */
	public static LoReMainFragment newInstance(String from, String reasonStr, @Nullable Bundle args) {
		LoReMainFragment f = new LoReMainFragment();
		Bundle b = new Bundle();
		b.putString("ga_from", from);
		b.putString(BUNDLE_KEY_REASON, reasonStr);
		f.setArguments(b);
		return f;
	}

    public static void setAndroidKeyboardShowing(LoReMainFragment f, boolean show) {
        f.isAndroidKeyboardShowing = show;
    }

    /**
     * Returns early until onViewCreated has bound the views. Otherwise it gives the logo wrapper a
     * fixed width from resources and a height of 150 dp converted to pixels.
     */
    private void updateUi() {

		if (getActivity() == null || tvLogin == null || tvRegister == null || wrapperLogo == null) {
			return;
		}

		float dp100 = DeviceUtil.dp2px(getActivity(), 150);
		int orange = ContextCompat.getColor(getActivity(), R.color.app_orange);
		int trans = ContextCompat.getColor(getActivity(), R.color.transparent);

		tvLogin.setText(getActivity().getResources().getString(R.string.xd_login_login));
		tvRegister.setText(getActivity().getResources().getString(R.string.xd_register_register));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                getActivity().getResources().getDimensionPixelSize(R.dimen.member_login_layout_width), (int) dp100);

        wrapperLogo.setLayoutParams(param);

        viewBackground.setBackgroundColor(orange);
        tabsBackground.setBackgroundColor(trans);
    }

    public void animateLogoView(boolean startHide) {
        if (wrapperLogo == null || wrapperLogo.getContext() == null) {
            return;
        }

        Context c = wrapperLogo.getContext().getApplicationContext();
        if (c == null) {
            return;
        }

        // Hiding marks the logo GONE, which frees its space for the form. Showing makes it visible
        // before starting the animation. Both override the animation resource's duration to 100
        // ms.
        if (startHide) {
            Animation animation = AnimationUtils.loadAnimation(c, R.anim.up_hide);
            animation.setDuration(100);
            wrapperLogo.startAnimation(animation);
            wrapperLogo.setVisibility(View.GONE);
        } else {
            wrapperLogo.setVisibility(View.VISIBLE);
            Animation animation2 = AnimationUtils.loadAnimation(c, R.anim.down_stay);
            animation2.setDuration(100);
            wrapperLogo.startAnimation(animation2);
        }
    }

	/**
	 * Calling with the current mode is a no-op unless forceRefresh is set. Any value other than
	 * ACTION_MODE_REGISTER selects login; for example, 5 leads to the login child and mode 0.
	 */
	public void changeMode(int _actionMode, boolean forceRefresh) {
		LogStringHelpers.logIntMessage("changeMode() actionMode: ", _actionMode, TAG);

		if (mActionMode == _actionMode && !forceRefresh) {
			return;
		}

		FragmentManager childManager = getChildFragmentManager();
		BaseFragment f = null;

		switch (_actionMode) {
			case ACTION_MODE_REGISTER:
				// Assumes the fragment has arguments, as newInstance sets them.
				f = LoReRegisterFragment.newInstance(getArguments().getString("ga_from"));
				mActionMode = ACTION_MODE_REGISTER;
                break;
			default:
				f = LoReLoginFragment.newInstance(getArguments().getString("ga_from"), mReasonStr);
				mActionMode = ACTION_MODE_LOGIN;
				break;
		}

		// Runs after mActionMode is updated so the indicators match the new mode.
		updateTabView();
		FragmentTransaction ft = childManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		ft.replace(R.id.wrapperContent, f);
		ft.commit();

		// The reason animation applies only to the login child, which is the one given mReasonStr.
		if (mActionMode == ACTION_MODE_LOGIN) {
			animateReasonViewIfApplicable();
		}
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		detectSoftKeyboardVisibility();
    }

    @Override
	public void onClick(View view) {
		// Tapping the already active tab does nothing because forceRefresh is false.
		if (view.getId() == R.id.btnTabLogin){
			changeMode(ACTION_MODE_LOGIN, false);
		} else if (view.getId() == R.id.btnTabRegister){
			changeMode(ACTION_MODE_REGISTER, false);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lore_main, container, false);
	}

	@Override
	public String getScreenName() {
		return null;
	}

	@Override
	public void onDestroyView() {
		if (btnTabLogin != null) {
			btnTabLogin.setOnClickListener(null);
		}
		if (btnTabRegister != null) {
			btnTabRegister.setOnClickListener(null);
		}
		super.onDestroyView();
	}

	public void onEventMainThread(FbLoginActionMsg msg) {
		TUtil.log(TAG, "onEventMainThread(FbLoginActionMsg)");
		if (msg == null) {
			return;
		}

        // A sender string equal to the register label selects REGISTER. Any other value selects
        // LOGIN.
        AuthenticationFun.handleFacebookLogin(getActivity(),
				msg.from.equals(getString(R.string.xd_ga_register)) ? AuthenticationMode.REGISTER : AuthenticationMode.LOGIN);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		TUtil.logError(TAG, "onSaveInstanceState");
		// Read back by restoreStates when the view is recreated.
		outState.putInt("SAVED_KEY_ACTION_MODE", mActionMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TUtil.logError(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);

		BaseBundle args = getArguments();
		if (args != null) {
			mReasonStr = args.getString(BUNDLE_KEY_REASON);
		}

		// On recreation changeMode is skipped because the child manager restores the child itself.
		// The restored mode then only drives updateTabView.
		restoreStates(savedInstanceState);

		wrapperLogo = view.findViewById(R.id.wrapperLogo);
		// Stays invisible until the layout listener shows it. The first layout yields an offset of
		// 0, which differs from -1, so the delayed call runs animateLogoView(false).
		wrapperLogo.setVisibility(View.INVISIBLE);

		ivTabLogin = view.findViewById(R.id.ivTabLogin);
		ivTabRegister = view.findViewById(R.id.ivTabRegister);
		btnTabLogin = view.findViewById(R.id.btnTabLogin);
		btnTabLogin.setOnClickListener(this);
		btnTabRegister = view.findViewById(R.id.btnTabRegister);
		btnTabRegister.setOnClickListener(this);

		tvLogin = view.findViewById(R.id.tvLogin);
		tvRegister = view.findViewById(R.id.tvRegister);
		viewBackground = view.findViewById(R.id.viewBackground);
		tabsBackground = view.findViewById(R.id.tabsBackground);

		if (savedInstanceState == null) {
			// With no saved state the mode is normally still -1 here, so login is shown first.
			changeMode((mActionMode != -1) ? mActionMode : ACTION_MODE_LOGIN, false);
		}

		updateUi();
		updateTabView();
		MyInfoManager.getInstance(getActivity()).updateBadge("0");

		AppFragment.applyInsetsTop(viewBackground);
	}

	/**
	 * Leaves mActionMode unchanged when there is no bundle or the key is absent.
	 */
	public void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("SAVED_KEY_ACTION_MODE")) {
            mActionMode = savedInstanceState.getInt("SAVED_KEY_ACTION_MODE");
        }
    }

	/**
	 * Register mode shows the register indicator. Every other value, including -1, shows the login
	 * indicator.
	 */
	public void updateTabView() {
		if (ivTabLogin == null || ivTabRegister == null) {
			return;
		}

		if (mActionMode == ACTION_MODE_REGISTER) {
			ivTabLogin.setVisibility(View.INVISIBLE);
			ivTabRegister.setVisibility(View.VISIBLE);
		} else {
			ivTabLogin.setVisibility(View.VISIBLE);
			ivTabRegister.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The sender string is compared with the register label in onEventMainThread.
	 */
	public static class FbLoginActionMsg implements Serializable {
		public String from;
		public FbLoginActionMsg(String from) {
		    this.from = from;
		}
	}
}

/*
 * Runs the quick-registration screen: it shows a generated username and avatar, lets the user ask
 * the server for a new suggestion, and registers once the terms switch is on. A successful
 * register response carries a password, which is used straight away to log in through
 * MemberManager, and this fragment receives the result as the MemberManager callback. Only a
 * successful login is forwarded to the host activity, which must implement Callbacks. State shared
 * across the flow: avatarUrl holds the last avatar loaded and is sent with the register request,
 * and registerInProgress blocks a second register call until the first one answers.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.TQuickRegisterWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TSuggestUsernameWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

/**
 * Acts as its own listener in three roles: the username text watcher (every method is empty), the
 * click handler for the suggest and register views, and the receiver of login results from
 * MemberManager.
 */
public class LoReQuickRegisterFragment extends BaseFragment implements TextWatcher, View.OnClickListener, MemberManager.Callbacks {

    private static final String TAG = LoReQuickRegisterFragment.class.getSimpleName();
    private static final String KEY_BUNDLE_AVATAR = "KEY_BUNDLE_AVATAR";
    private static final String KEY_BUNDLE_GEN_NAME = "KEY_BUNDLE_GEN_NAME";

    /**
     * Set true just before the register request goes out and set back to false on every response
     * and error path, so taps made while waiting are ignored.
     */
    boolean registerInProgress = false;

    private TextView genNameView;
    private TextView useNowView;
    private TextView errorView;
    private ImageView avatarView;
    private SwitchCompat statementSwitch;
    private TextView statementView;
    private EditText usernameInput;

    private TesingListener testingListener;

    /**
     * Starts as the argument value and is replaced on each loadAvatar call with a non-null url, so
     * the register request sends the most recently requested avatar.
     */
    private String avatarUrl;
    private String genName;
    /**
     * Mirrors the terms switch; fireMemberRegister refuses to send anything while this is false.
     */
    private boolean statementAccepted = false;

    /**
     * Starts as a shared no-op so it is never null; onAttach replaces it with the host activity.
     */
    private Callbacks callbacks = emptyCallbacks;
    private static Callbacks emptyCallbacks = new Callbacks() {
        @Override
        public void onLoginDone(boolean success, VolleyError error) {

        }
    };


    public LoReQuickRegisterFragment() {
        super();
    }

    public void setmTesingListener(TesingListener testingListener) {
        this.testingListener = testingListener;
    }

    /**
     * Both values go into the arguments bundle rather than fields, so they are still there when
     * the system recreates the fragment; onViewCreated reads them back.
     */
    public static LoReQuickRegisterFragment newInstance(@NonNull String avatarUrl, @NonNull String genName) {
        LoReQuickRegisterFragment fragment = new LoReQuickRegisterFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_BUNDLE_AVATAR, avatarUrl);
        arguments.putString(KEY_BUNDLE_GEN_NAME, genName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Callbacks; any other activity fails fast here instead of failing
        // later when login finishes.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        } else {
            callbacks = (Callbacks) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lore_quick_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments both fields stay null, so the input starts empty and loadAvatar
        // returns without loading anything.
        if (getArguments() != null) {
            avatarUrl = getArguments().getString(KEY_BUNDLE_AVATAR);
            genName = getArguments().getString(KEY_BUNDLE_GEN_NAME);
        }

        genNameView = (TextView) view.findViewById(R.id.tvGenName);
        useNowView = (TextView) view.findViewById(R.id.tvUseNow);
        errorView = (TextView) view.findViewById(R.id.tvErrorMsg);
        avatarView = (ImageView) view.findViewById(R.id.imgAvatar);
        statementSwitch = (SwitchCompat) view.findViewById(R.id.swStatement);
        statementView = (TextView) view.findViewById(R.id.tvStatement);
        usernameInput = (EditText) view.findViewById(R.id.etUsername);

        // The text is filled before the watcher is added, so the prefill does not pass through it.
        usernameInput.setText(genName);
        usernameInput.addTextChangedListener(this);
        // The terms view is optional in the layout; when present, the tag text inside the terms
        // sentence becomes a coloured tappable link that opens the legal page in the in-app
        // browser.
        if (statementView != null) {
            SpannableString ss = new SpannableString(getString(R.string.xd_register_agreeTerms));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        TUtil.closeKeyboard(getActivity(), view);
                        NaviManager.viewInAppBrowser(getActivity(), "http://www.forum.example/legal.html");
                    }
                }
            };
            String tncTag = getString(R.string.xd_register_tnctag);
            int _start = getString(R.string.xd_register_agreeTerms).indexOf(tncTag);
            ss.setSpan(clickableSpan, _start, _start + tncTag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bgTopBar)), _start, _start + tncTag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            statementView.setText(ss);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            statementView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        loadAvatar(avatarUrl);

        genNameView.setOnClickListener(this);
        useNowView.setOnClickListener(this);
        // Toggling the switch also clears any shown error, such as the not-accepted message set by
        // fireMemberRegister.
        statementSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                statementAccepted = b;
                setUsernameError(null);
            }
        });


    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment is detached or its view is destroyed are dropped,
        // because both handlers need the activity.
        if (getActivity() == null || getView() == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tvGenName:
                GAHelper.log_click_on_quickgen_suggestname(getActivity());
                fireUsernameSuggestion();
                break;
            case R.id.tvUseNow:
                GAHelper.log_click_on_quickgen_register(getActivity());
                fireMemberRegister();
                break;
        }
    }

    /**
     * Asks the server for a username suggestion. When the reply holds a suggestion list, it puts
     * that username into the input, loads the matching avatar and clears the error. A null reply
     * or a null list changes nothing, and network errors go to ToastErrorListener.
     */
    protected void fireUsernameSuggestion() {

        TPhoneService tPhoneService = TPhoneService.newInstance(this);
        tPhoneService.memberSuggestUsername(new Response.Listener<TSuggestUsernameWrapper>() {
            @Override
            public void onResponse(TSuggestUsernameWrapper suggestUsernameWrapper) {
                if (suggestUsernameWrapper != null && suggestUsernameWrapper.getSuggestUsernameList() != null) {

                    if (usernameInput != null) {
                        usernameInput.setText(suggestUsernameWrapper.getSuggestUsernameList().getUsername());
                        // Moves the cursor to the end of the new text so the user can edit it
                        // right away.
                        usernameInput.setSelection(usernameInput.getText().length());
                        usernameInput.requestFocus();
                    }
                    TUtil.log(TAG, "fireUsernameSuggestion getQuickgenAvatar " + suggestUsernameWrapper.getQuickgenAvatar());
                    // loadAvatar also stores this url in avatarUrl, so a later register uses the
                    // suggested avatar.
                    loadAvatar(suggestUsernameWrapper.getQuickgenAvatar());
                    setUsernameError(null);
                }

            }
        }, new ToastErrorListener(getActivity()));
    }


    /**
     * Validation order matters: the activity check, then the in-progress check, then terms
     * acceptance; the flag is set only after all three pass. The request sends the typed username
     * and the current avatarUrl. On success, the server's password is used to log in; on error,
     * the message is shown under the avatar.
     */
    synchronized protected void fireMemberRegister() {
        TUtil.log(TAG, "fireMemberRegister() ");
        if (getActivity() == null) {
            return;
        }
        if (registerInProgress) {
            TUtil.logError(TAG, "fireMemberRegister is in progress, cancel action!");
            return;
        }

        if (!statementAccepted) {
            setUsernameError(getString(R.string.xd_register_not_accepted_tnc));
            return;
        } else {
            setUsernameError(null);
        }
        registerInProgress = true;

        final String username = TUtil.Null2Str(usernameInput.getText().toString());

        // Built before the request and captured by the listener, which adds the password and
        // status only after the server replies.
        final AutoLogin autoLogin = new AutoLogin();
        autoLogin.setSite_id("D");
        autoLogin.setLoginType("username");
        autoLogin.setLoginUsername(username);

        AppUtil.showWaitDialog(getActivity());
        TPhoneService tPhoneService = TPhoneService.newInstance(this);
        tPhoneService.quickRegister(new Response.Listener<TQuickRegisterWrapper>() {
                                        @Override
                                        public void onResponse(TQuickRegisterWrapper tQuickRegisterWrapper) {
                                            // The wait dialog is closed first. If the fragment has
                                            // lost its activity or view, the reply is dropped and
                                            // only the flag is reset.
                                            AppUtil.closeWaitDialog();
                                            if (getActivity() == null || getView() == null) {
                                                registerInProgress = false;
                                                return;
                                            }
                                            if (tQuickRegisterWrapper != null) {
                                                TStatus tstatus = tQuickRegisterWrapper.getStatus();
                                                // Login starts only when the reply has both a status
                                                // and login data; otherwise the flow ends here with
                                                // no message to the user.
                                                if (tstatus != null && tQuickRegisterWrapper.getQuickMemberLogin() != null) {
                                                    String message = tstatus.getMessage();
                                                    autoLogin.setLoginPassword(tQuickRegisterWrapper.getQuickMemberLogin().getPassword());
                                                    autoLogin.setStatusMessage(message);
                                                    autoLogin.setIsQuickRegister("1");
                                                    // fireMemberLogin shows the wait dialog again;
                                                    // onLoginFinished closes it.
                                                    fireMemberLogin(autoLogin);
                                                }
                                                // This event is logged for any non-null reply,
                                                // whether or not login was started.
                                                GAHelper.log_quickgen_register_successfully_event(getActivity(), getArguments().getString("ga_from"));

                                            }
                                            registerInProgress = false;

                                        }
                                    },

                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        AppUtil.closeWaitDialog();
                        if (getActivity() == null) {
                            registerInProgress = false;
                            return true;
                        }
                        // The message is read before the base handler runs, so it is available to
                        // every branch below.
                        String errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                        boolean isHandled = super.handleErrorResponse(error);
                        if (!isHandled && error != null) {
                            if (error instanceof NWServiceStatusError) {
                                TStatus tstatus = ((NWServiceStatusError) error).getTstatus();
                                if (tstatus != null) {
                                    if("profile_username_duplicate".equals(tstatus.getCode())
                                            || "profile_username_tooshort".equals(tstatus.getCode())
                                            || "profile_username_toolong".equals(tstatus.getCode())){
                                        setUsernameError(errorMsg);
                                    } else {
                                        setUsernameError(errorMsg);
                                    }
                                } else {
                                    setUsernameError(errorMsg);
                                }
                            }

                        }
                        registerInProgress = false;

                        return true;
                    }

                },
                username,
                avatarUrl);
    }

    @Override
    public void onLoginFinished(boolean isSuccess, VolleyError error) {
        TUtil.log(TAG, "onLoginFinished success " + isSuccess);
        AppUtil.closeWaitDialog();
        if (isSuccess) {
            callbacks.onLoginDone(isSuccess, error);
        }
    }

    @Override
    public void onLogoutFinished(boolean isSuccess, VolleyError error) {

    }

    /**
     * Logs in with the typed username and the password from the register reply, passing this
     * fragment as the callback so the result arrives in onLoginFinished. Of the AutoLogin fields,
     * only username and password are used here.
     */
    protected void fireMemberLogin(AutoLogin autoLogin) {
        TUtil.log(TAG, "fireMemberLogin()");

        String username = TUtil.Null2Str(autoLogin.getLoginUsername());
        String password = TUtil.Null2Str(autoLogin.getLoginPassword());
        AppUtil.showWaitDialog(getActivity());
        MemberManager.getInstance(getActivity()).loginByForum(getActivity(),
                "username",
                username,
                password,
                null,
                null,
                this);

    }

    /**
     * Passing null hides the message as INVISIBLE, so the layout keeps its space, and gives the
     * avatar a grey ring. Any non-null text is shown and turns the ring red.
     */
    public void setUsernameError(String error) {
        if (getActivity() == null) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(error == null ? View.INVISIBLE : View.VISIBLE);
            errorView.setText(TUtil.Null2Str(error));
        }

        if (avatarView != null) {
            avatarView.setBackground(
                    getActivity().getResources().getDrawable(
                            error == null ? R.drawable.bg_circle_stroke_grey : R.drawable.bg_circle_stroke_red));
        }
    }


    /**
     * A null url returns early and keeps the previous avatarUrl. Otherwise the url is recorded
     * before the load starts, even if the load later fails. The bitmap is cropped to the centre
     * and shown as a circle, with a placeholder until it arrives.
     */
    private void loadAvatar(String url) {
        if (getActivity() == null || avatarView == null || url == null) {
            return;
        }
        avatarUrl = url;
        // Glide is given the application context rather than the activity.
        Glide.with(getActivity().getApplicationContext())
                .asBitmap()
                .load(url)
                .placeholder(getActivity().getResources().getDrawable(R.drawable.noavatar_circle))
                .centerCrop()
                .into(new BitmapImageViewTarget(avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap can arrive after the view is gone, so a late result is
                        // dropped.
                        if (getActivity() == null || getView() == null || avatarView == null || resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        avatarView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }


    /**
     * Implemented by the host activity; this fragment calls onLoginDone only when success is true.
     */
    public interface Callbacks {

        void onLoginDone(boolean done, VolleyError error);

    }

    public interface TesingListener {

        void test_on_off(boolean on);

    }

}

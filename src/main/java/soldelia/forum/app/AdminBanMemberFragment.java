/*
 * Lets an admin or moderator ban or release a forum member: the user picks a ban type, a period, a
 * reason (from the base fragment) and, when Feature.RESTRICT_ACCESS_BY_FID is on and the role
 * allows, a scope of the entire forum or one resolved forum. Launch values come from the arguments
 * bundle built by newInstance and are read in onViewCreated; saved selections then replace them in
 * onActivityCreated. The toolbar's done item runs checkInputs, shows a confirmation dialog and
 * then fireSubmit, which sends one of two TPhoneService requests; on success the fragment posts a
 * sticky EventBus message and finishes its activity. The type, period and forum indices are shared
 * state: the type and period lists depend on the forum index, so changing the scope resets the
 * other two.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TBanMemberDays;
import soldelia.forum.dto.TBanMemberDaysWrapper;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.forum.ForumsManager;

/**
 * Screen state is held as indices into option arrays that are rebuilt on each call, so an index
 * only means something for the array that the current scope and role produce.
 */
public class AdminBanMemberFragment extends AdminBaseFragment {
    /**
     * Used as the fallback when a saved period index is missing; under the flag the live field
     * starts at -1 instead, so this default only applies on restore.
     */
    public static final int DEFAULT_PERIOD_IDX_SELECTED = Feature.RESTRICT_ACCESS_BY_FID ? 0 : 1;

    // Constant(s)
    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_USERNAME = "SAVED_USERNAME";
    public static final String SAVED_TYPE_IDX = "SAVED_TYPE_IDX";
    public static final String SAVED_PERIOD_IDX = "SAVED_PERIOD_IDX";
    public static final String SAVED_FID = "SAVED_FID";
    public static final String SAVED_FORUM_IDX = "SAVED_FORUM_IDX";

    /**
     * The thread, post and page ids identify the target in banMemberByFid, and mPId is also sent
     * in the post-list update after success.
     */
    private String mTId;
    private String mPId;
    private String mPage;
    /**
     * Forum id used to resolve mForumSelected and passed to MyInfoManager.isPassToBan_postNvisit,
     * which widens the type list.
     */
    private String mFId;
    private String mFrom;
    private String mUsername;
    private boolean isModerator = false;
    private boolean isSeniorModerator = false;
    /**
     * -1 means no type chosen; which action an index maps to depends on getTypeValue and so on
     * mForumIndex.
     */
    private int mTypeIndex = -1;
    /**
     * 0 is the entire forum and 1 is mForumSelected, matching the order of getForumOptions; -1
     * means no scope chosen yet.
     */
    private int mForumIndex = -1;
    /**
     * Under the flag the period list comes from the server config and depends on scope, so nothing
     * is preselected; otherwise index 1 is preselected.
     */
    private int mPeriodIndex = Feature.RESTRICT_ACCESS_BY_FID ? -1 : DEFAULT_PERIOD_IDX_SELECTED;
    private TextView mTvSubject;
    private TextView mTvType;
    private TextView mTvForum;
    private TextView mTvPeriod;
    private PostCheckPointView mCpvType;
    private PostCheckPointView mCpvPeriod;
    private PostCheckPointView mCpvFid;
    private View mBanPeriodContainer;
    private View mBanUserByFidContainer;
    /**
     * Null until the getBanDays response arrives; until then getBanMemberPeriods returns null, so
     * per-forum period names are unavailable and the period dialog does not open.
     */
    private List<TBanMemberDays> banMemberDays;

    /**
     * Non-null whenever ForumsManager returned a forum for mFId, which makes getForumOptions
     * return two entries instead of one.
     */
    private TForum mForumSelected;

    public AdminBanMemberFragment() {}

    /**
     * Packs every launch value into the arguments bundle so they are available again when the
     * fragment is recreated; username must be non-null.
     */
    public static AdminBanMemberFragment newInstance(@NonNull String username,
                                                     boolean isAdmin,
                                                     String from,
                                                     boolean isModerator,
                                                     boolean isSeniorModerator,
                                                     String fId,
                                                     String tId,
                                                     String pId,
                                                     String page) {
        AdminBanMemberFragment fragment = new AdminBanMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARGS_IS_ADMIN", isAdmin);
        bundle.putBoolean("ARGS_IS_MODERATOR", isModerator);
        bundle.putBoolean("ARGS_IS_SENIOR_MODERATOR", isSeniorModerator);
        bundle.putString("ARGS_USERNAME", username);
        bundle.putString("ARGS_FROM", from);
        bundle.putString("ARGS_FID", fId);
        bundle.putString("ARGS_TID", tId);
        bundle.putString("ARGS_PID", pId);
        bundle.putString("ARGS_PAGE", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        return layoutInflater.inflate(R.layout.fragment_admin_ban_member, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView because setupToolbar, called from it, picks the title
        // from the role flags.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so saved selections override the values just read from the
        // arguments.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getString(SAVED_FROM);
            mUsername = savedInstanceState.getString(SAVED_USERNAME);
            mTypeIndex = savedInstanceState.getInt(SAVED_TYPE_IDX, -1);
            mPeriodIndex = savedInstanceState.getInt(SAVED_PERIOD_IDX, DEFAULT_PERIOD_IDX_SELECTED);
            mFId = savedInstanceState.getString(SAVED_FID);
            mForumIndex = savedInstanceState.getInt(SAVED_FORUM_IDX);
        }

        mTvSubject.setText(getString(R.string.xd_admin_username_pattern, mUsername));
        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeOptions();
            }
        });
        mTvPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPeriodOptions();
            }
        });

        // Re-renders the labels for restored indices; a fresh screen skips these because the type
        // starts at -1.
        if (mTypeIndex >= 0) {
            updateType(mTypeIndex);
        }

        if (mPeriodIndex >= 0) {
            updatePeriod(mPeriodIndex);
        }

        // Hides the notify-author row inherited from the base fragment; it plays no part in
        // banning.
        if (mWrapperNotifyAuthor != null) {
            mWrapperNotifyAuthor.setVisibility(View.GONE);
        }

        // The ban-day config is fetched for every role under the flag, because non-privileged
        // users also need per-forum periods.
        if (Feature.RESTRICT_ACCESS_BY_FID) {
            getBanDays();
            // Admins, senior moderators and, in the app variant where isUwantsApp() holds,
            // moderators get the scope row; the same condition is repeated in fireSubmit,
            // checkInputs and checkSteps and has to stay identical in all four.
            if (mIsAdmin || isSeniorModerator || (AppUtil.isUwantsApp() && isModerator)) {
                mBanUserByFidContainer.setVisibility(View.VISIBLE);
                if (AppUtil.isValidStr(mFId)) {
                    mForumSelected = ForumsManager.getRawForumFid(mFId, false);
                    if (mForumSelected != null
                            && AppUtil.isValidStr(mForumSelected.getName())) {
                        // Index 1 of getForumOptions is the resolved forum and index 0 is the
                        // entire forum. A valid mFId therefore preselects that forum unless a
                        // choice was restored.
                        if (mForumIndex < 0) {
                            mForumIndex = 1;
                        }
                        mTvForum.setText(getForumOptions()[mForumIndex]);
                    }
                }
                mTvForum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showForumOptions();
                    }
                });
            }
        }

        // Sets the checkpoint markers from the indices as they stand after any restore.
        checkSteps();
    }

    /**
     * Returning false when validation fails leaves the menu event unconsumed; checkInputs has
     * already shown its own error dialog by then.
     */
    private final Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_done) {
                if (!checkInputs()) {
                    return false;
                }
                // An empty type value picks the recover text, "post" the mute text and "visit" the
                // no-visit text; any other value leaves msg null and the dialog has no message.
                String typeValue = getTypeValue(mTypeIndex);
                String msg = null;
                if (typeValue != null) {
                    if (typeValue.equals("")) {
                        msg = getActivity().getResources()
                                .getString(R.string.xd_admin_recover_confirm);
                    } else if (typeValue.equals("post")) {
                        msg = String.format(getActivity().getResources()
                                .getString(R.string.xd_admin_shutup_confirm), mUsername);
                    } else if (typeValue.equals("visit")) {
                        msg = String.format(getActivity().getResources()
                                .getString(R.string.xd_admin_unvisitable_confirm), mUsername);
                    }
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setPositiveButton(getActivity().getResources().getString(R.string.xd_general_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Submission happens only after the user confirms, and
                                        // fireSubmit validates the inputs once more before
                                        // sending.
                                        fireSubmit();
                                    }
                                })
                        .setNegativeButton(getActivity().getResources().getString(R.string.xd_general_cancel), null)
                        .show();
                return true;
            }
            return false;
        }
    };

    /**
     * With none of the three role flags set, the title is left as the layout defines it.
     */
    private void setupToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        if (getActivity() != null && toolbar != null) {
            toolbar.inflateMenu(R.menu.admin_rm_thread);
            toolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
            if (mIsAdmin || isSeniorModerator) {
                toolbar.setTitle(getContext().getString(R.string.xd_postList_ban_user));
            } else if (isModerator) {
                toolbar.setTitle(getContext().getString(R.string.xd_postList_ban_user_reply));
            }
        }
    }

    /**
     * Chooses the request from the feature flag, role, type and scope; the wait dialog opened here
     * is closed by the success or error listener.
     */
    private void fireSubmit() {
        if (getActivity() == null) {
            return;
        }

        if (!checkInputs()) {
            return;
        }

        String type = getTypeValue(mTypeIndex);
        // String.valueOf on the int never yields null, so the days check below always passes and
        // an unmatched period is sent as "-1".
        String days = String.valueOf(getPeriodValues(getActivity(), mPeriodIndex));

        if (type != null && days != null) {
            AppUtil.showWaitDialog(getActivity());
            if (Feature.RESTRICT_ACCESS_BY_FID) {
                if (mIsAdmin || isSeniorModerator || (AppUtil.isUwantsApp() && isModerator)) {
                    // A privileged user who mutes within the resolved forum (index 1) bans by post
                    // location; every other type or scope goes through the general member call.
                    if (type.equals("post") && mForumIndex == 1) {
                        banMemberByFid(days);
                    } else {
                        banOrReleaseMember(type, days);
                    }
                } else {
                    // Users without the scope row can only ban within the forum of the post.
                    banMemberByFid(days);
                }
            } else {
                banOrReleaseMember(type, days);
            }
        }
    }

    /**
     * Identifies the member by username and sends the chosen type, days and combined reason from
     * the base fragment.
     */
    private void banOrReleaseMember(String type, String days) {
        TPhoneService.newInstance(this)
                .adminBanMember(getBanMemberSuccessListener(),
                        getBanMemberErrorListener(),
                        type,
                        days,
                        mUsername,
                        combineReason(),
                        null);
    }

    /**
     * Identifies the target by thread, post and page rather than by username, so those three
     * arguments have to be present for this path.
     */
    private void banMemberByFid(String days) {
        TPhoneService.newInstance(this)
                .adminBanMemberByFid(getBanMemberSuccessListener(),
                        getBanMemberErrorListener(),
                        mTId,
                        mPId,
                        mPage,
                        days,
                        combineReason(),
                        null);
    }

    /**
     * Both messages are posted sticky, so a subscriber that registers after this activity finishes
     * still receives them; the choice follows whether the web-view post list is in use.
     */
    private void onBanMemberDone() {
        if (getActivity() != null) {
            if (PostWebViewManager.getAllowPostWebView(getContext())) {
                EventBus.getDefault()
                        .postSticky(
                                new PostWebViewListFragment.Companion.UpdatePostsViolationMsg(
                                        mPId,
                                        mUsername,
                                        getContext().getString(R.string.xd_admin_violation_remind_ban_user),
                                        true));
            } else {
                EventBus.getDefault().postSticky(
                        new EventBusMsg.AdminReasonDoneActionMsg("adminBanMember",
                                mFrom));
            }
            // Closes the screen only after the update message is queued, so the list can refresh
            // once it is shown again.
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * getView() already returns the inflated root here because onViewCreated runs after
     * onCreateView has returned; the forum row reuses the cpvAction and tvAction ids.
     */
    private void initView(View view) {
        mBanPeriodContainer = view.findViewById(R.id.rlBanPeriod);
        mCpvType = getView().findViewById(R.id.cpvType);
        mCpvPeriod = getView().findViewById(R.id.cpvPeriod);
        mCpvFid = getView().findViewById(R.id.cpvAction);
        mTvSubject = getView().findViewById(R.id.tvSubject);
        mTvType = getView().findViewById(R.id.tvType);
        mTvPeriod = getView().findViewById(R.id.tvPeriod);
        mBanUserByFidContainer = getView().findViewById(R.id.rlBanUserByFidContainer);
        mTvForum = getView().findViewById(R.id.tvAction);
        setupToolbar();
    }

    /**
     * Missing boolean keys read as false and missing string keys as null, so absent arguments
     * leave the user with no role and no ids.
     */
    private void getBundleValues(Bundle bundle) {
        mIsAdmin = bundle.getBoolean("ARGS_IS_ADMIN");
        mUsername = bundle.getString("ARGS_USERNAME");
        mFrom = bundle.getString("ARGS_FROM");
        isModerator = bundle.getBoolean("ARGS_IS_MODERATOR");
        isSeniorModerator = bundle.getBoolean("ARGS_IS_SENIOR_MODERATOR");
        mFId = bundle.getString("ARGS_FID");
        mTId = bundle.getString("ARGS_TID");
        mPId = bundle.getString("ARGS_PID");
        mPage = bundle.getString("ARGS_PAGE");
    }

    /**
     * The thread, post and page ids are not saved here because onViewCreated reads them again from
     * the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_FROM, mFrom);
        outState.putString(SAVED_USERNAME, mUsername);
        outState.putInt(SAVED_TYPE_IDX, mTypeIndex);
        outState.putInt(SAVED_PERIOD_IDX, mPeriodIndex);
        outState.putInt(SAVED_FORUM_IDX, mForumIndex);
        outState.putString(SAVED_FID, mFId);
    }

    /**
     * A value set before onViewCreated is replaced by the ARGS_FROM argument when arguments exist,
     * and a saved state replaces it again in onActivityCreated.
     */
    public void setFrom(String from) {
        mFrom = from;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Sends every successful response to handleBanMemberSuccess.
     */
    @NonNull
    private Response.Listener<TStatusWrapper> getBanMemberSuccessListener() {
        Response.Listener<TStatusWrapper> successListener = this::handleBanMemberSuccess;
        return successListener;
    }

    @NonNull
    private ToastErrorListener getBanMemberErrorListener() {
        // Closes the wait dialog first, falls back to a plain error dialog when the base toast
        // handler does not handle the error, and always reports the error as handled.
        return new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                AppUtil.closeWaitDialog();
                if (!super.handleErrorResponse(error)) {
                    AppUtil.showSimpleErrorDialog(AdminBanMemberFragment.this.getActivity(), error);
                }
                return true;
            }
        };
    }

    /**
     * The admin session is refreshed even when the response has no status, but the toast and the
     * finish callback run only when the status is present and the fragment is attached.
     */
    private void handleBanMemberSuccess(TStatusWrapper responseWrapper) {
        AppUtil.closeWaitDialog();
        ForumAdminUtil.updateAdminSession();
        if (getActivity() != null && responseWrapper != null && responseWrapper.getStatus() != null) {
            AppUtil.showToastStatusMsg(getActivity(), responseWrapper, this::onBanMemberDone);
        }
    }

    /**
     * An index outside the current type list sets a null label.
     */
    public void updateType(int type) {
        mTypeIndex = type;
        mTvType.setText(getTypeName(getActivity(), type));
    }

    /**
     * Passing -1 clears the choice: getPeriodNames then returns the placeholder text and marks the
     * period step active.
     */
    public void updatePeriod(int period) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (mTvPeriod != null) {
            mPeriodIndex = period;
            mTvPeriod.setText(getPeriodNames(getActivity(), period));
        }
    }

    /**
     * The index must be 0 or 1, and 1 is valid only when mForumSelected is non-null.
     */
    private void updateForum(int forum) {
        mForumIndex = forum;
        mTvForum.setText(getForumOptions()[forum]);
    }

    /**
     * Checks run as an if-else chain, so only the first failing rule among type, period and reason
     * sets the message, but the scope check runs afterwards and its message wins. Example: a type
     * list of three entries with type 0 skips the period rule, while a single-entry list at type 0
     * still needs a period.
     */
    public boolean checkInputs() {
        boolean pass = true;
        String errMsg = getString(R.string.xd_admin_rm_warn_empty_reason);
        // Reads the supplementary reason from the inherited edit text so combineReason and the
        // rule below see the latest input.
        mSupplementaryReason = mEtSupplementaryReason.getText() != null ?
                mEtSupplementaryReason.getText().toString() : null;

        if (mTypeIndex < 0) {
            errMsg = getString(R.string.xd_admin_warn_empty_reason_ban_type);
            pass = false;
        } else if ((mTypeIndex > 0 || getTypes(getContext()).length <= 1) && mPeriodIndex < 0) {
            errMsg = getString(R.string.xd_admin_warn_empty_reason_ban_period);
            pass = false;
        } else if (mReasonIndex < 0 || (!AppUtil.isValidStr(mPrimaryReason) && !AppUtil.isValidStr(mSupplementaryReason))) {
            errMsg = getString(R.string.xd_admin_rm_warn_empty_reason);
            pass = false;
        }

        if (Feature.RESTRICT_ACCESS_BY_FID &&
                (mIsAdmin || isSeniorModerator || (AppUtil.isUwantsApp() && isModerator))) {
            if (mForumIndex < 0) {
                errMsg = getString(R.string.xd_createPost_plsSelectForum);
                pass = false;
            }
        }

        if (!pass) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(errMsg)
                    .setPositiveButton(R.string.xd_general_confirm, null)
                    .show();
        }

        return pass;
    }

    /**
     * Mirrors the rules in checkInputs: the period step counts as passed when type 0 is chosen
     * from a list of more than one type, the case in which showTypeOptions hides the period row.
     */
    @Override
    public void checkSteps() {
        mCpvPrimaryReason.setCheckPointState((mReasonIndex >= 0) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        mCpvType.setCheckPointState((mTypeIndex >= 0) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        if ((mTypeIndex == 0) && (getTypes(getContext()).length > 1)) {
            mCpvPeriod.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        } else {
            mCpvPeriod.setCheckPointState((mPeriodIndex >= 0) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        }
        if (Feature.RESTRICT_ACCESS_BY_FID &&
                (mIsAdmin || isSeniorModerator || (AppUtil.isUwantsApp() && isModerator))) {
            mCpvFid.setCheckPointState((mForumIndex >= 0) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
        }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public String getTypeName(Context context, int index) {
        String[] types = getTypes(context);
        return (index >= 0 && index < types.length) ? types[index] : null;
    }

    /**
     * Index-aligned with getTypes. Under the flag, only an admin or senior moderator at
     * entire-forum scope gets the three values; the pass check in MyInfoManager gives the same set
     * to any role at that scope, and everyone else gets only "post". Example: moderator at index 1
     * maps type 0 to "post" and type 1 to null.
     */
    public String getTypeValue(int index) {
        String[] typeValues;
        if (Feature.RESTRICT_ACCESS_BY_FID) {
            typeValues = ((mIsAdmin || isSeniorModerator) && getForumOptions().length > 0 && mForumIndex == 0) ?
                    new String[]{"", "post", "visit"} : new String[]{"post"};
            if (MyInfoManager.getInstance(getActivity()).isPassToBan_postNvisit(mFId)) {
                typeValues = (getForumOptions().length > 0 && mForumIndex == 0) ? new String[] {"", "post", "visit"} : new String[] {"post"};
            }
        } else {
            typeValues = new String[]{"", "post", "visit"};
        }

        return (index >= 0 && index < typeValues.length) ? typeValues[index] : null;
    }

    /**
     * Branches follow those of getTypeValue, so a label at position i names the value at position
     * i; the full list appears only at entire-forum scope for privileged or pass-holding users, or
     * whenever the flag is off.
     */
    public String[] getTypes(Context context) {
        if (MyInfoManager.getInstance(getActivity()).isPassToBan_postNvisit(mFId) && (getForumOptions().length > 0) && (mForumIndex == 0)) {
            return context.getResources().getStringArray(R.array.adminBanMemberTypes);
        } else if (Feature.RESTRICT_ACCESS_BY_FID &&
                (!(mIsAdmin || isSeniorModerator) || getForumOptions().length <= 0 || mForumIndex != 0)) {
            return context.getResources().getStringArray(R.array.adminModeratorBanMemberTypes);
        } else {
            return context.getResources().getStringArray(R.array.adminBanMemberTypes);
        }
    }

    /**
     * Returns -1 for an index outside the current list or when the server list is missing; entries
     * of the server list are parsed with Integer.parseInt, which throws on a non-numeric day
     * count.
     */
    public int getPeriodValues(Context context, int index) {
        if (!Feature.RESTRICT_ACCESS_BY_FID) {
            int[] periodValues = context.getResources().getIntArray(R.array.adminBanMemberPeriodValues);
            return (index >= 0 && index < periodValues.length) ? periodValues[index] : -1;
        } else {
            if (isSelectEntireForum()) {
                int[] entireForumPeriodValues = context.getResources().getIntArray(R.array.adminBanMemberPeriodValuesForEntireForums);
                return (index >= 0 && index < entireForumPeriodValues.length) ? entireForumPeriodValues[index] : -1;
            } else {
                List<String> periods = getBanMemberPeriods();
                return periods != null && index >= 0 && index < periods.size() ? Integer.parseInt(periods.get(index)) : -1;
            }
        }
    }

    // Option 0 of the forum options is the entire forum
    private boolean isSelectEntireForum() {
        // With no resolved forum the options hold only the entire-forum entry; the isDiscussApp()
        // variant then does not treat index 0 as entire forum, while the other variant does.
        // Example: mForumSelected null and mForumIndex 0 give false and true respectively.
        if (AppUtil.isDiscussApp()) {
            return (mForumIndex == 0) && (getForumOptions().length > 1);
        } else {
            return mForumSelected == null ? mForumIndex == 0 : (mForumIndex == 0) && (getForumOptions().length > 1);
        }
    }

    /**
     * Returns null in the per-forum case while the ban-day config is missing, which makes
     * showPeriodOptions do nothing.
     */
    @Nullable
    public String[] getPeriods(Context context) {
        if (!Feature.RESTRICT_ACCESS_BY_FID) {
            return context.getResources().getStringArray(R.array.adminBanMemberPeriodNames);
        } else {
            if (isSelectEntireForum()) {
                return context.getResources().getStringArray(R.array.adminBanMemberPeriodNamesForEntireForums);
            } else {
                return getBanMemberPeriodNames();
            }
        }
    }

    /**
     * Builds a new array on each call with the entire-forum label at index 0 and the resolved
     * forum name at index 1.
     */
    public String[] getForumOptions() {
        return mForumSelected != null ?
                new String[] {getResources().getString(R.string.xd_admin_entireforum), mForumSelected.getName()} :
                new String[] {getResources().getString(R.string.xd_admin_entireforum)};
    }

    /**
     * Falls back to the generic period placeholder and marks the period step active when the index
     * does not fit the current list.
     */
    public String getPeriodNames(Context context, int index) {
        String[] periods = getPeriods(context);
        if (periods != null && index >= 0 && index < periods.length) {
            return periods[index];
        }
        mCpvPeriod.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        return context.getResources().getString(R.string.xd_admin_ban_period);
    }

    /**
     * Changing the scope changes the type and period lists, so the old type and period indices no
     * longer line up and both are reset.
     */
    public void showForumOptions() {
        if (getActivity() == null) {
            return;
        }

        final String[] options = getForumOptions();
        if (options != null && options.length > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setCancelable(true);
            alertBuilder.setSingleChoiceItems(options, mForumIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An out-of-range which falls back to option 0.
                    int selectAction = (which >= 0 && which < options.length) ? which : 0;
                    mTypeIndex = -1;
                    mTvType.setText(getString(R.string.xd_admin_ban_type));
                    updateForum(selectAction);
                    checkSteps();
                    // Runs after checkSteps; setting the period to -1 goes through getPeriodNames,
                    // which marks the period step active itself.
                    updatePeriod(-1);
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * Choosing type 0 from a list of more than one entry hides the period row, matching
     * checkInputs, which then asks for no period.
     */
    public void showTypeOptions() {
        if (getActivity() == null) {
            return;
        }

        final String[] options = getTypes(getActivity());
        if (options != null && options.length > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setCancelable(true);
            alertBuilder.setSingleChoiceItems(options, mTypeIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int selectAction = (which >= 0 && which < options.length) ? which : 0;
                    if (options.length > 1 && (selectAction == 0)) {
                        mBanPeriodContainer.setVisibility(View.GONE);
                    } else {
                        mBanPeriodContainer.setVisibility(View.VISIBLE);
                    }
                    updateType(selectAction);
                    checkSteps();
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * Opens only when a period list exists, which under the flag for per-forum scope needs the
     * ban-day config to have arrived.
     */
    public void showPeriodOptions() {
        if (getActivity() == null) {
            return;
        }

        final String[] options = getPeriods(getActivity());
        if (options != null && options.length > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setCancelable(true);
            alertBuilder.setSingleChoiceItems(options, mPeriodIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int selectAction = (which >= 0 && which < options.length) ? which : 0;
                    // updatePeriod stores the index and label before checkSteps reads
                    // mPeriodIndex.
                    updatePeriod(selectAction);
                    checkSteps();
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * Asynchronous: the result only lands in banMemberDays, so period names built before the
     * response arrives are missing.
     */
    private void getBanDays() {
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this)
                .configGetBanMemberDays(
                        new Response.Listener<TBanMemberDaysWrapper>() {
                            @Override
                            public void onResponse(TBanMemberDaysWrapper response) {
                                AppUtil.closeWaitDialog();
                                // A detached fragment, an empty response or a missing day list
                                // leaves banMemberDays unchanged.
                                if (getActivity() == null
                                        || response == null
                                        || response.getFidBanMemberDays() == null) {
                                    return;
                                }
                                banMemberDays = response.getFidBanMemberDays();
                            }
                        }, new ToastErrorListener(getActivity()) {
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                AppUtil.closeWaitDialog();
                                return super.handleErrorResponse(error);
                            }
                        });
    }

    /**
     * Turns raw day counts into labels: "0" becomes the forever text and any other count gets the
     * days suffix. Example: ["0", "7"] becomes the forever label followed by "7" and the suffix.
     */
    @Nullable
    public String [] getBanMemberPeriodNames() {
        List<String> periods = getBanMemberPeriods();
        if (periods == null) {
            return null;
        }

        String unitDays = getString(R.string.xd_admin_days);
        // The list is built anew by getBanMemberPeriods on each call, so relabelling it in place
        // leaves banMemberDays with its raw counts.
        for (int i = 0; i < periods.size(); i++) {
            String period = periods.get(i);
            if (period.equals("0")) {
                periods.set(i, getString(R.string.xd_admin_ban_member_forever));
            } else {
                periods.set(i, period + unitDays);
            }
        }
        return periods.toArray(new String[0]);
    }

    /**
     * Returns null while the config is missing, for users with none of the three roles, or when no
     * member info is stored.
     */
    @Nullable
    private List<String> getBanMemberPeriods() {
        if (banMemberDays == null) {
            return null;
        }

        if (!mIsAdmin && !isModerator && !isSeniorModerator) {
            return null;
        }

        TMember member = MyInfoManager.getMemberInfo();
        if (member == null) {
            return null;
        }

        // In the isUwantsApp() variant a non-empty admin id is matched in place of the group id.
        String groupId = AppUtil.isUwantsApp() && AppUtil.isValidStr(member.getAdminId()) ?
                member.getAdminId() : member.getGroupid();

        // Collects the days of every config entry whose group list contains the id, in config
        // order and keeping duplicates. Example: entries with days [1, 3] and [7] that both match
        // give [1, 3, 7].
        List<String> periods = new ArrayList<>();
        for (int i = 0; i < banMemberDays.size(); i++) {
            if (banMemberDays.get(i).getGroupIds().contains(groupId)) {
                periods.addAll(banMemberDays.get(i).getDays());
            }
        }
        return periods;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onBanMemberDone(AdminBanMemberFragment self) {
        // Static entry point that runs the private finish step on the given fragment.
        self.onBanMemberDone();
    }
}

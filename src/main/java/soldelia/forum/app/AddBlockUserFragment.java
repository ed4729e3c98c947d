/*
 * Looks up a forum member by the name typed into the search field and shows that member's profile
 * card, so the current user can add them to or remove them from a block list. Pressing Enter or
 * the D-pad center key, or a posted RefreshMemberInfo event, starts fireMemberInfo, which sends a
 * service request; a successful response is stored in mMemberInfo and passed to
 * updateSearchResult, which fills the card, records mUid, mUserName and mAvatar, and sets the
 * button state. Tapping the button calls fireSubmit, which reads mMemberInfo to choose between
 * unblocking at once and blocking after a confirmation dialog, both through MyBlockUserManager.
 * mUid and mUserName are saved with the instance state, and on recreation the lookup is run again.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TUserInfo;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.user.UserManager;
import unnamed.CommonHelpers;

public class AddBlockUserFragment extends AppFragment
    implements View.OnClickListener {
    final String TAG = "AddBlockUserFragment";

    /**
     * mUid, mUserName and mAvatar hold the member last shown by updateSearchResult; mUid and
     * mUserName are also restored from saved state.
     */
    TextView tvEmpty, tvGroupTitle, tvUid, tvUserName;
    String mUid, mUserName, mAvatar;
    ImageView imgClear, imgAvatar, imgVipIcon;
    View loUserInfo;
    TextView tvAddUser;
    EditText etSearchView;
    /**
     * Set only by a successful lookup response; fireSubmit does nothing while it is null, so after
     * recreation the button has no effect until the repeated lookup returns.
     */
    TUserInfo mMemberInfo;

    /**
     * EventBus message that makes an attached fragment repeat its lookup; from is only logged.
     */
    public static class RefreshMemberInfo {
        public String from;
        public RefreshMemberInfo (String fromSrc)  { from = fromSrc;}
    }

    public static AddBlockUserFragment newInstance() {
        return new AddBlockUserFragment ();
    }

    public String getScreenName() {
        return "Add Black List";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_block_user, container, false);
    }

    /**
     * EventBus delivers RefreshMemberInfo here on the main thread because of the onEventMainThread
     * method name, so views can be touched directly.
     */
    public void onEventMainThread(RefreshMemberInfo info) {
        CommonHelpers.logMessage("onEventMainThread(RefreshMemberInfo) from: ", info.from, TAG);
        fireMemberInfo();
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the views found
        // below exist.
        EventBus.getDefault().register(this);
        etSearchView = view.findViewById(R.id.searchView);
        imgClear = view.findViewById(R.id.imgClear);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        View userInfoView = view.findViewById(R.id.userInfoView);
        loUserInfo = userInfoView.findViewById(R.id.loUserInfo);

        tvAddUser = userInfoView.findViewById(R.id.tvAddUser);

        tvUserName = userInfoView.findViewById(R.id.tvUsername);
        tvGroupTitle = userInfoView.findViewById(R.id.tvGroupTitle);
        imgAvatar = userInfoView.findViewById(R.id.imgAvatar);
        tvUid = userInfoView.findViewById(R.id.tvUid);
        imgVipIcon = userInfoView.findViewById(R.id.imgVipIcon);

        // The card stays hidden until a lookup succeeds.
        if (loUserInfo != null) loUserInfo.setVisibility(View.INVISIBLE);
        // On recreation the saved name is put back into the field before fireMemberInfo, because
        // that method reads the field text, not mUserName; the screen-view analytics event is
        // logged only on first creation.
        if(savedInstanceState != null) {
            mUserName = savedInstanceState.getString("KEY_USERNAME");
            mUid = savedInstanceState.getString("KEY_USERID");
            etSearchView.setText(mUserName);
            fireMemberInfo();
        } else {
            GAHelper.log_add_blacklist_screen_view(getActivity());
        }

        imgClear.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        tvAddUser.setOnClickListener(this);
        etSearchView.setHint(R.string.xd_search_user);
        etSearchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad center starts a lookup and is consumed with
                // true; every other key returns false so normal typing continues.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                    || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    tvAddUser.setOnClickListener(AddBlockUserFragment.this);
                    fireMemberInfo();
                    return true;
                }
                return false;
            }
        });
        etSearchView.clearFocus();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_USERID", mUid);
        outState.putString("KEY_USERNAME", mUserName);
    }

    @Override
    public void onStart () {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // All three clickable views share this listener and are told apart by id.
        int id = v.getId();
        if (id == R.id.imgClear) {
            clear();
        } else if (id == R.id.imgAvatar) {
            // Opens the profile of the member last shown, using mUid and mAvatar from
            // updateSearchResult.
            NaviManager.viewUserProfile(
                    getActivity(),
                    mUid,
                    mAvatar,
                    imgAvatar);
            GAHelper.log_click_on_view_member_info_event(
                getActivity(),
                getScreenName(),
                getString(R.string.xd_ga_addBlackList));
        } else if (id == R.id.tvAddUser) {
            fireSubmit();
        }
    }

    /**
     * Hides the card and the empty message and empties the field, but leaves mMemberInfo, mUid and
     * mUserName unchanged.
     */
    private void clear () {
        etSearchView.setText("");
        loUserInfo.setVisibility(View.INVISIBLE);
        tvEmpty.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the button to one of three states: the member is the logged-in user (not clickable),
     * getMyBlock is "1" (unblock label, red stroke), or anything else such as "0" or null (block
     * label, red text). A null info leaves the button as it was.
     */
    private void updateBtnAddUserView(TUserInfo info) {
        if (getActivity() == null) return;
        if(info != null) {
            if(UserManager.isLoggedIn() &&
                    UserManager.getUsername().equals(info.getUsername())) {
                tvAddUser.setText(getString(R.string.xd_buddylist_myself));
                tvAddUser.setBackgroundResource(R.drawable.bg_round_white_stroke_transparent_big);
                tvAddUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvAddUser.setClickable(false);
            } else {
                if ("1".equals(info.getMyBlock())) {
                    tvAddUser.setText(getString(R.string.xd_blackList_unblockUser));
                    tvAddUser.setBackgroundResource(R.drawable.bg_round_red_stroke_white_big);
                    tvAddUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvAddUser.setClickable(true);

                } else {
                    tvAddUser.setText(getString(R.string.xd_blackList_blockUser));
                    tvAddUser.setBackgroundResource(R.drawable.bg_round_white_stroke_red_big);
                    tvAddUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    tvAddUser.setClickable(true);
                }
            }
        }
    }

    /**
     * A null info hides the card; otherwise every card field is shown and filled, the empty
     * message is hidden, and the shown member becomes the target for the avatar and submit clicks.
     */
    private void updateSearchResult(TUserInfo info) {
        if (getActivity() == null) return;
        if (info == null) {
            loUserInfo.setVisibility(View.INVISIBLE);
            return;
        }
        loUserInfo.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.VISIBLE);
        tvUserName.clearComposingText();
        tvGroupTitle.setVisibility(View.VISIBLE);
        tvUid.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.INVISIBLE);

        String avatarPath = info.getAvatar();
        // Members without an avatar get the bundled placeholder bitmap instead of a remote load.
        if (!UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarPath))
            ImageUtil.loadImageUrl(
                    imgAvatar,
                    avatarPath,
                    true,
                    R.drawable.noavatar_circle
            );
        else {
            Bitmap noAvatarBmp;
            noAvatarBmp = ImageUtil.getBitmapFromResources(
                    getActivity(),
                    R.drawable.noavatar_circle,
                    false);
            imgAvatar.setImageBitmap(noAvatarBmp);
        }

        decoUserBadge(info);
        tvUserName.setText(info.getUsername());
        tvGroupTitle.setText(
                getString(R.string.xd_profile_template_group_title, info.getGrouptitle()));
        tvUid.setText(
                getString(R.string.xd_profile_template_uid, info.getUid()));

        updateBtnAddUserView(info);

        // Stored after the views are filled, so the confirmation dialog and the block calls use
        // the member that is on screen.
        mUid = info.getUid();
        mUserName = info.getUsername();
        mAvatar = info.getAvatar();
    }
    /**
     * A result of -1 from the badge lookup means no badge drawable, so the icon is set to GONE and
     * takes no space.
     */
    private void decoUserBadge (TUserInfo info) {
        if (imgVipIcon == null) return;
        int badgeId = AppUtil.getUserBadgeDrawableResId(info.getBadge());
        if (badgeId != -1) {
            imgVipIcon.setImageResource(badgeId);
            imgVipIcon.setVisibility(View.VISIBLE);
            UserUtil.Companion.makeBadgeClickable(imgVipIcon, info.getBadgeUrl(), getContext());
        } else {
            imgVipIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Returns without a request when detached or when the trimmed text is empty, e.g. "   " trims
     * to length 0. Otherwise it shows the wait dialog, which the success and error listeners each
     * close.
     */
    private void fireMemberInfo () {
        if (getActivity() == null) return;
        if (etSearchView == null ||
                etSearchView.getText().toString().trim().length() <= 0) return;

        AppUtil.showWaitDialog(getActivity());

        Response.Listener<TUserInfoWrapper> listener =
            new Response.Listener<TUserInfoWrapper>() {
            @Override
            public void onResponse(TUserInfoWrapper tUserInfo) {
                if (getActivity() == null) return;
                // A null wrapper or null user info leaves the previous card as it was, but the
                // dialog is still closed.
                if (tUserInfo != null && tUserInfo.getUserInfo () != null) {
                    mMemberInfo = tUserInfo.getUserInfo();
                    AddBlockUserFragment.updateSearchResultFrom(
                        AddBlockUserFragment.this,
                        tUserInfo.getUserInfo());
                }
                AppUtil.closeWaitDialog();
            }
        };
        ToastErrorListener errorListener =
            new ToastErrorListener(getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // After the base listener's handling, the card is hidden and the error message
                    // from VolleyErrorHelper is shown in tvEmpty.
                    super.onErrorResponse(error);
                    loUserInfo.setVisibility(View.INVISIBLE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(
                        VolleyErrorHelper.getMessage(
                                error,
                                AddBlockUserFragment.this.getActivity()));
                    AppUtil.closeWaitDialog();
                }
            };

        // Sends the untrimmed field text, although the emptiness check above used the trimmed
        // text.
        TPhoneService.newInstance(this).getUserInfo(
            listener,
            errorListener,
            "",
            etSearchView.getText().toString(),
            "full"
        );
    }

    /**
     * Blocks the member in mUid; the wait dialog is closed before the attachment check, so it is
     * dismissed even if the fragment has left its activity.
     */
    private void fireAddBlockUser () {
        AppUtil.showWaitDialog(getActivity());
        MyBlockUserManager.getInstance(getActivity()).addBlockUser(
                mUid,
                getScreenName(),
                getString(R.string.xd_ga_addBlackList),
                null,
                null,
                new MyBlockUserManager.OnAddBlockUserListener() {
                    @Override
                    public void onAddedDone(
                            boolean isSuccess,
                            TStatusWrapper result,
                            VolleyError error) {
                        AppUtil.closeWaitDialog();
                        if(getActivity() == null) return;
                        if (isSuccess) {
                            // Success shows the returned status as a toast; failure shows the
                            // VolleyError in a dialog.
                            AppUtil.showToastStatusMsg(getActivity(), result, null);
                        } else {
                            AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }
                }
        );
    }

    /**
     * Mirrors fireAddBlockUser for removal, with the same dialog and result handling.
     */
    private void fireDeleteBlockUser () {
        AppUtil.showWaitDialog(getActivity());
        MyBlockUserManager.getInstance(getActivity()).deleteBlockUser(
                mUid,
                getScreenName(),
                getString(R.string.xd_ga_addBlackList),
                new MyBlockUserManager.OnDeleteBlockUserListener() {
                    @Override
                    public void onDeletedDone(
                            boolean isSuccess,
                            TStatusWrapper result,
                            VolleyError error) {
                        AppUtil.closeWaitDialog();
                        if(getActivity() == null) return;
                        if (isSuccess) {
                            AppUtil.showToastStatusMsg(getActivity(), result, null);
                        } else {
                            AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }
                }
        );
    }

    /**
     * The choice follows mMemberInfo.getMyBlock(): "1" unblocks at once without a prompt; any
     * other value asks for confirmation with mUserName in the message, and only the positive
     * button blocks.
     */
    private void fireSubmit () {
        if (getActivity() == null) return;
        if (mMemberInfo == null) return;
        if ("1".equals(mMemberInfo.getMyBlock())) {
            fireDeleteBlockUser();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.xd_blackList_blockUserAlert, mUserName));
            builder.setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Goes through the static helper, which calls fireAddBlockUser on this
                    // fragment.
                    addBlockUserOf(AddBlockUserFragment.this);
                }
            });
            builder.setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    //  Static Inner Methods
    //
    // ////////////////////////////////////////////////////////////////////////
    public static void fireMemberInfoFrom (AddBlockUserFragment from) {
        // These static helpers each forward to one private instance method of the given fragment.
        from.fireMemberInfo();
    }

    public static void addBlockUserOf (AddBlockUserFragment from) {
        from.fireAddBlockUser();
    }

    public static void updateSearchResultFrom (
        AddBlockUserFragment from, TUserInfo info) {
        from.updateSearchResult(info);
    }
}

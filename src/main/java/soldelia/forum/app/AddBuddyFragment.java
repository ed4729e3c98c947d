/*
 * Looks up a forum member by the username typed into a search field, shows their avatar, name,
 * badge or VIP mark, group title and uid, and lets the user send a buddy request to that member.
 * Pressing Enter runs fireMemberInfo, which fills the result panel and records mUid, mUserName and
 * mAvatar; tapping the add button checks login, asks for confirmation, then fireAddFriend sends
 * the stored mUid. The fragment is registered on EventBus while its view exists: a
 * RefreshBuddyView event reruns the lookup, and a LoginDoneMsg replays the add tap after login.
 * Uid and username survive recreation through the saved state, and the lookup is then repeated.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;

public class AddBuddyFragment extends AppFragment implements View.OnClickListener {

    /**
     * Serves as the log tag and also as the source tag passed to the login check and stored in the
     * LoginDoneMsg built in onClick.
     */
    private final static String TAG = AddBuddyFragment.class.getSimpleName();

    private EditText etBuddyName;
    private IconView imgClear;
    private ImageView imgAvatar;
    private TextView tvAddFriend;
    private TextView tvEmpty;
    private TextView tvUserName, tvGroupTitle, tvUid;
    private ImageView imgVipIcon;
    private RelativeLayout userInfo;
    /**
     * Details of the member from the last successful lookup; the add, confirm and profile actions
     * read them, and only the uid and username are kept in saved state.
     */
    private String mUid, mUserName, mAvatar;

    /**
     * Shows the username and, when the badge maps to a drawable, a clickable badge icon; it does
     * nothing if the username or either view is null.
     */
    private void decoUserBadge(TUserInfo userInfo) {
        String username = userInfo.getUsername();
        if (username == null ||  imgVipIcon == null || tvUserName == null)
            return;

        tvUserName.setText(username);
        int resId = AppUtil.getUserBadgeDrawableResId(userInfo.getBadge());

        // A result of -1 means the badge has no drawable, so the icon is hidden instead of keeping
        // an image from an earlier lookup.
        if (resId != -1) {
            imgVipIcon.setImageResource(resId);
            imgVipIcon.setVisibility(View.VISIBLE);
            UserUtil.Companion.makeBadgeClickable(imgVipIcon, userInfo.getBadgeUrl() , getContext());
        } else {
            imgVipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Appends two spaces and puts the verified icon over the second one; for "amy" the text is
     * "amy  " (length 5) and the span covers index 4 to 5. With no activity, or when isVip is null
     * or "0", the plain padded text is returned without an icon.
     */
    private SpannableString decoVipUsername(String username, String isVip) {
        SpannableString spStringUsername = new SpannableString(CommonHelpers.concat2(username, "  "));
        if (getActivity() == null || isVip == null || "0".equals(isVip))
            return spStringUsername;

        Drawable drawIcon = getActivity().getResources().getDrawable(R.drawable.user_ver_icon);

        int sizeIcon = DeviceUtil.dp2px(getActivity(), 15);
        if (AppUtil.isUwantsApp())
            sizeIcon = DeviceUtil.dp2px(getActivity(), 12);
        sizeIcon = DeviceUtil.dp2px(getActivity(), 14);
        drawIcon.setHotspotBounds(0, 0, 0, sizeIcon);

        // ImageSpan 為圖片讓標題預留兩個空間
        drawIcon.setBounds(0, 0, sizeIcon, sizeIcon);
        // 將圖片加插文字後面
        spStringUsername.setSpan(new ImageSpan(drawIcon, ImageSpan.ALIGN_BASELINE),
                                 username.length() + 1, username.length() + 2,
                                 Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spStringUsername;
    }

    /**
     * Sends the request for mUid under a wait dialog, and both the success and error paths close
     * that dialog.
     */
    private void fireAddFriend() {
        AppUtil.showWaitDialog(getActivity());

        TPhoneService.newInstance(this).addBuddy(
             new Response.Listener<TStatusWrapper>() {
                 @Override
                 public void onResponse(TStatusWrapper statusWrapper) {
                     AppUtil.closeWaitDialog();
                     // A null wrapper leaves the button and buddy list unchanged.
                     if (statusWrapper == null)
                         return;

                     if (getActivity() != null) {
                         // The Runnable pops this screen, and it checks again that the fragment is
                         // still attached because it may run later.
                         AppUtil.showToastStatusMsg(
                                  getActivity(), statusWrapper, new Runnable() {
                                      @Override
                                      public void run() {
                                          if (getActivity() != null)
                                              getActivity().onBackPressed();
                                      }
                                  });
                         GAHelper.log_click_on_add_friends_event(getActivity(), "Add Friend");
                     }
                     // The button is turned into a non-clickable "is friend" label, so the same
                     // member cannot be added twice from this result.
                     tvAddFriend.setText(getString(R.string.xd_buddylist_isFriend));
                     tvAddFriend.setClickable(false);

                     // Posted as sticky so the buddy list receives the refresh even if it
                     // subscribes only after this screen closes.
                     EventBus.getDefault().postSticky(new BuddyListFragment.RefreshBuddyList());
                 }
             }, new ToastErrorListener(getActivity()) {
                 @Override
                 public void onErrorResponse(VolleyError volleyError) {
                     super.onErrorResponse(volleyError);
                     AppUtil.showSimpleErrorDialog(AddBuddyFragment.this.getActivity(), volleyError);
                     AppUtil.closeWaitDialog();
                 }
             }, mUid);
    }

    /**
     * Returns before any request when the field is empty or only whitespace; the untrimmed text is
     * sent as the username, with an empty uid and "full" as the last argument.
     */
    private void fireMemberInfo() {
        if (etBuddyName.getText().toString().trim().length() <= 0)
            return;

        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this).getUserInfo(
          new Response.Listener<TUserInfoWrapper>() {
              @Override
              public void onResponse(TUserInfoWrapper userInfoWrapper) {
                  if (userInfoWrapper != null && userInfoWrapper.getUserInfo() != null) {
                      userInfo.setVisibility(View.VISIBLE);
                      tvUserName.setVisibility(View.VISIBLE);
                      tvGroupTitle.setVisibility(View.VISIBLE);
                      tvEmpty.setVisibility(View.INVISIBLE);
                      if (tvUid != null){
                          tvUid.setVisibility(View.VISIBLE);
                      }
                      //show avatar
                      String avatarURL = userInfoWrapper.getUserInfo().getAvatar();
                      // Members without an avatar get the bundled placeholder bitmap, so the
                      // previous result's image does not stay on screen.
                      if (! UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarURL)) {
                          ImageUtil.loadImageUrl(imgAvatar, avatarURL, true, R.drawable.noavatar_circle);
                      }
                      else {
                          final Bitmap tempBitmap =
                                 ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false);
                          imgAvatar.setImageBitmap(tempBitmap);
                      }

                      // The Uwants build shows a VIP icon inside the name text, while other builds
                      // use the separate badge image view.
                      if (AppUtil.isUwantsApp()) {
                          String username = userInfoWrapper.getUserInfo().getUsername();
                          String isVip = userInfoWrapper.getUserInfo().getIsVip();
                          tvUserName.setText(decoVipUsername(username, isVip));
                      } else {
                          decoUserBadge(userInfoWrapper.getUserInfo());
                      }
                      tvGroupTitle.setText(getString(R.string.xd_profile_template_group_title, userInfoWrapper.getUserInfo().getGrouptitle()));
                      if (tvUid != null)
                          tvUid.setText(getString(R.string.xd_profile_template_uid, userInfoWrapper.getUserInfo().getUid()));
                      // The user's own profile gets a fixed "myself" label instead of an add
                      // action.
                      if (UserManager.isLoggedIn() && UserManager.getUsername()
                              .equals(userInfoWrapper.getUserInfo().getUsername())) {
                          tvAddFriend.setText(getString(R.string.xd_buddylist_myself));
                          tvAddFriend.setClickable(false);

                      } else {
                          // Only "1" and "0" change the button; any other value leaves its current
                          // text as it is.
                          if ("1".equals(userInfoWrapper.getUserInfo().getIsFriend())) {
                              tvAddFriend.setText(getString(R.string.xd_buddylist_isFriend));
                              tvAddFriend.setClickable(false);
                          } else if ("0".equals(userInfoWrapper.getUserInfo().getIsFriend())) {
                              tvAddFriend.setText(getString(R.string.xd_buddylist_addFriend));
                          }
                      }
                      // These are stored only on a successful result, so after a failed lookup the
                      // add and profile actions still use the previous member.
                      mUid = userInfoWrapper.getUserInfo().getUid();
                      mUserName = userInfoWrapper.getUserInfo().getUsername();
                      mAvatar = userInfoWrapper.getUserInfo().getAvatar();
                  }
                  // Runs even when the wrapper or its user info is null; in that case the panel is
                  // left unchanged.
                  AppUtil.closeWaitDialog();
              }
          }, new ToastErrorListener(getActivity()) {
               @Override
               public void onErrorResponse(VolleyError volleyError) {
                   super.onErrorResponse(volleyError);

                   // The result panel is hidden and the error message takes its place in tvEmpty.
                   userInfo.setVisibility(View.GONE);
                   tvEmpty.setVisibility(View.VISIBLE);
                   tvEmpty.setText(VolleyErrorHelper.getMessage(volleyError, AddBuddyFragment.this.getActivity()));

                   AppUtil.closeWaitDialog();
               }
           }, "", etBuddyName.getText().toString(), "full");
    }

    public AddBuddyFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all state comes from user input or saved state.
     */
    static public AddBuddyFragment newInstance() {
        AddBuddyFragment fragment = new AddBuddyFragment();

        return fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgClear:
                clear();
                break;
            case R.id.tvAddFriend:

                // The intent carries a message tagged ACTION_TAG_ADD_BUDDY; the LoginDoneMsg
                // handler below matches that tag and replays this click once login completes.
                AuthenticationFun.LoginDoneMsg msg = new AuthenticationFun.LoginDoneMsg(
                        "ACTION_TAG_ADD_BUDDY", TAG, null, 0);
                intent = new Intent();
                intent.putExtra("actionMsg", msg);
                if ( ! AuthenticationFun.isValidUserForAction(getActivity(), TAG, intent) )
                    return;

                // The confirmation text names mUserName, the member from the last successful
                // lookup.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.xd_buddylist_confirmAdd, mUserName));
                builder.setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fireAddFriend();
                    }
                });
                builder.setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.imgAvatar:
                // Opens the profile of the looked-up member, using the avatar view as the shared
                // element.
                NaviManager.viewUserProfile(getActivity(), mUid, mAvatar, imgAvatar);
                GAHelper.log_click_on_view_member_info_event(getActivity(),
                                                   getString(R.string.xd_ga_addFriends), "Add Friends");
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_buddy, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the register call in onViewCreated, so each view creation adds exactly one
        // subscription.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static class RefreshBuddyView {
        public RefreshBuddyView() {
            // Nothing to do
        }
    }

    /**
     * Reruns the lookup for whatever name is currently in the field.
     */
    public void onEventMainThread(RefreshBuddyView object){
        fireMemberInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAvatar is not saved; it is refilled when onViewCreated repeats the lookup.
        outState.putString("key_userId", mUid);
        outState.putString("key_userName", mUserName);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        etBuddyName = (EditText)view.findViewById(R.id.etBuddyName);
        imgClear = (IconView)view.findViewById(R.id.imgClear);
        tvEmpty = (TextView)view.findViewById(R.id.tvEmpty);

        View infoView = view.findViewById(R.id.userInfoView);
        tvAddFriend = (TextView)infoView.findViewById(R.id.tvAddFriend);
        tvUserName = (TextView)infoView.findViewById(R.id.tvUsername);
        tvGroupTitle = (TextView)infoView.findViewById(R.id.tvGroupTitle);
        userInfo = (RelativeLayout)infoView.findViewById(R.id.userInfo);
        imgAvatar = (ImageView)infoView.findViewById(R.id.imgAvatar);
        tvUid = (TextView)infoView.findViewById(R.id.tvUid);
        imgVipIcon = (ImageView)infoView.findViewById(R.id.imgVipIcon);

        // After recreation the saved username is put back into the field and looked up again,
        // which restores the panel and all three member fields.
        if (savedInstanceState != null) {
            mUserName = savedInstanceState.getString("key_userName");
            mUid = savedInstanceState.getString("key_userId");
            etBuddyName.setText(mUserName);
            fireMemberInfo();
        }
        else {
            GAHelper.log_add_friend_screen_view(getActivity());
        }
        imgClear.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        tvAddFriend.setOnClickListener(this);
        etBuddyName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad center starts a lookup, so the matching
                // key-up does not send a second request.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                       (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    // Setting the listener makes the view clickable again, so the add button works
                    // for a new result even after an earlier result disabled it.
                    tvAddFriend.setOnClickListener(AddBuddyFragment.this);
                    fireMemberInfo();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides both the result panel and the error text, so the screen returns to its empty search
     * state.
     */
    private void clear() {
        etBuddyName.setText("");
        userInfo.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.INVISIBLE);
    }

    // 在登錄完之後, 再重新call一次
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        CommonHelpers.logConcat3("onEventMainThread(LoginDoneMsg) msg: ", GsonHelper.getGson().toJson(msg), ")", TAG);

        if (msg == null)
            return;
        if (msg.action.equals("ACTION_TAG_ADD_BUDDY")) {
            // The sticky event is removed so that it is not delivered again on a later
            // registration, which would tap the add button a second time.
            EventBus.getDefault().removeStickyEvent(msg);
            if (tvAddFriend != null)
                tvAddFriend.performClick();
        }
    }

    /**
     * Returns a new pixels x pixels1 bitmap holding the top-left region of the source, clipped to
     * a rounded rectangle with a fixed 50-pixel corner radius.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int pixels1) {
        Bitmap output = Bitmap.createBitmap(pixels, pixels1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, pixels, pixels1);
        final RectF rectF = new RectF(rect);
        final float roundPx = 50;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so everything
        // outside the corners stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}

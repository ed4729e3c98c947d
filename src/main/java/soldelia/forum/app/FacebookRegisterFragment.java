/*
 * Completes a sign-up that began with a Facebook login. The user confirms or edits a username, can
 * replace the profile photo, accepts the terms, and submits. The fragment reads an AutoLogin from
 * the Intent handed to newInstance and requires its pending id and hash. It uses the AutoLogin to
 * prefill the username and the avatar. Every avatar source (picker, camera or downloaded Facebook
 * image) ends in updateAvatar, which decodes and crops off the main thread before recording
 * mLocalAvatarPath and mAvatarBitmap. Confirm runs checkPostCreateSteps and checkPass, shows a
 * preview dialog, then fireFacebookRegister sends id, hash, username and avatar path; success
 * shows a dialog whose button posts a done message on EventBus.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TSuggestUsernameWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;

/**
 * The fragment is itself the listener for username edits, all button taps and the keyboard action,
 * so onClick must tell views apart by id.
 */
public class FacebookRegisterFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    View btnCancel, btnConfirm, btnChangeProfileImg, progressViewAvatar;
    PostCheckPointView cpvUsername;
    CheckBox cbTnc;
    ImageView imgAvatar;
    EditText etUsername;
    TextView tvUsernameError, tvRandomUsername;
	/**
	 * Set in onViewCreated; the network callbacks return early when it is null.
	 */
	protected Activity mActivity;
	private Intent mIntent;
    /**
     * Pending registration data. The chosen username is written into it just before submitting,
     * because fireFacebookRegister reads it from here.
     */
    AutoLogin mAutoLogin;
    /**
     * mCameraOutput is the temp file the camera writes to; it is saved so the result handler still
     * finds it after recreation. mLocalAvatarPath is the avatar on screen; null means the remote
     * Facebook URL is still shown.
     */
    String mCameraOutput, mLocalAvatarPath;
    /**
     * Last cropped avatar bitmap. It is recycled when replaced and reused in the confirm dialog
     * preview.
     */
    private Bitmap mAvatarBitmap;
    /**
     * Key of the fragment argument. The next two keys name extras inside that Intent, not fragment
     * arguments.
     */
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    public static final String BUNDLE_KEY_AUTOLOGIN = "BUNDLE_KEY_AUTOLOGIN";
    public static final String BUNDLE_KEY_GAFROM = "BUNDLE_KEY_GAFROM";
    /**
     * Keys written in onSaveInstanceState and read back in restoreStates.
     */
    public static final String SAVED_KEY_CAMERA_OUTPUT = "SAVED_KEY_CAMERA_OUTPUT";
    public static final String SAVED_KEY_AUTOLOGIN = "SAVED_KEY_AUTOLOGIN";
    public static final String SAVED_KEY_LOCAL_AVATAR = "SAVED_KEY_LOCAL_AVATAR";
    public static final String SAVED_KEY_IS_REGISTER_DONE = "SAVED_KEY_IS_REGISTER_DONE";
    final static String TAG = "FacebookRegisterFragment";

    /**
     * Server status code for a taken name. When it matches, the server message is shown under the
     * username field instead of in an error dialog.
     */
    private final String DUPLICATED_USERNAME_ERROR_CODE = "profile_username_duplicate";
    /**
     * Set on a successful response and restored on recreation, so the success dialog is shown
     * again.
     */
    private boolean mIsRegisterDone = false;

    /**
     * The Intent must carry an AutoLogin extra with a non-empty pending id and hash, or
     * onViewCreated throws.
     */
    public static FacebookRegisterFragment newInstance(Intent intent) {
        FacebookRegisterFragment fragment = new FacebookRegisterFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TUtil.log(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            mIntent = args.getParcelable(BUNDLE_KEY_INTENT);
            // An empty Intent avoids a null dereference; with no AutoLogin extra, the check below
            // then throws.
            if (mIntent == null) {
                mIntent = new Intent();
            }
            mAutoLogin = (AutoLogin) mIntent.getSerializableExtra(BUNDLE_KEY_AUTOLOGIN);
            // Fails fast, since registration cannot be sent without the pending id and hash.
            if (mAutoLogin == null || !AppUtil.isValidStr(mAutoLogin.getPendingId()) || !AppUtil.isValidStr(mAutoLogin.getPendingHash()))
                throw new IllegalStateException("Invalid data init.");
        }

        // Runs after the arguments are read, so a saved non-null AutoLogin (holding any username
        // set before submit) replaces the one from the Intent.
        restoreStates(savedInstanceState);

        cpvUsername = (PostCheckPointView) view.findViewById(R.id.cpvUsername);
        // Only the username checkpoint is registered, so checkPass gates on it alone before the
        // terms check.
        mCheckPoints.add(cpvUsername);
        cbTnc = (CheckBox) view.findViewById(R.id.cbTnc);
        progressViewAvatar = view.findViewById(R.id.progressViewAvatar);
        etUsername = (EditText) view.findViewById(R.id.etUsername);
        etUsername.addTextChangedListener(this);
        etUsername.setOnEditorActionListener(this);
        imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
        imgAvatar.setOnClickListener(this);
        tvUsernameError = (TextView) view.findViewById(R.id.tvUsernameError);
        tvRandomUsername = (TextView) view.findViewById(R.id.tvRandomUsername);
        tvRandomUsername.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnChangeProfileImg = view.findViewById(R.id.btnChangeProfileImg);
        btnChangeProfileImg.setOnClickListener(this);
        // Sets the initial state for the empty field; the setText further down fires
        // afterTextChanged, which evaluates it again.
        checkPostCreateSteps();

        if (cbTnc != null) {
            String accept_terms = getString(R.string.xd_register_agreeTerms);
            String tnc_tag = getString(R.string.xd_register_tnctag);
            // The tag must occur inside the terms text; otherwise indexOf gives -1 and setSpan
            // rejects a negative start.
            int start_index = accept_terms.indexOf(tnc_tag);
            SpannableString sSpanTag = new SpannableString(accept_terms);
            // Tapping only the tag part closes the keyboard and opens the terms page in the in-app
            // browser.
            sSpanTag.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mActivity != null) {
                        TUtil.closeKeyboard(mActivity, widget);
                        NaviManager.viewInAppBrowser(mActivity, "http://www.forum.example/register.php" + "?mode=forumv2app");
                    }
                }
            }, start_index, start_index + tnc_tag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sSpanTag.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bgTopBar)), start_index, start_index + tnc_tag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            cbTnc.setText(sSpanTag);
            // Without LinkMovementMethod the ClickableSpan would never receive the tap.
            cbTnc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Prefills the Facebook first name; this triggers afterTextChanged, so the checkpoint can
        // turn Pass straight away.
        if (mAutoLogin != null && etUsername != null) {
            etUsername.setText(mAutoLogin.getFbFName());
        }
        // Shows the remote URL when no local path exists yet, otherwise decodes the restored local
        // file.
        loadAvatar();
        // After recreation with registration already done, the dialog is shown again so the user
        // can still finish; the message argument is only logged.
        if (mIsRegisterDone)
            showRegisterSuccessDialog(null);

        // Only runs when no local avatar exists, so a restored or already picked photo is not
        // overwritten.
        if (getActivity() != null && mLocalAvatarPath == null) {
            final String avatar_url = mAutoLogin.getFbAvator();

            if (AppUtil.isValidStr(avatar_url)) {
                // When the temp file exists, Glide downloads the Facebook image and writes it
                // there as JPEG; otherwise the file's path is used directly as the avatar.
                final File file = AppUtil.createTempImageFile();

                if (file.exists()) {
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(avatar_url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    // Saves the bitmap to the file, records the path, then
                                    // updateAvatar decodes and crops it for display.
                                    if (resource != null && file != null) {
                                        ImageUtil.saveBitmap2JPEGFile(resource, file.getAbsolutePath());
                                        mLocalAvatarPath = file.getAbsolutePath();
                                        updateAvatar(mLocalAvatarPath);
                                        TUtil.log(TAG, String.format("checkIfFacebookAvatarDownloaded() download done, file path: %s, length: %s", file, file.length()));
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    TUtil.logError(TAG, "checkIfFacebookAvatarDownloaded() FAIL to download image, url: " + avatar_url);
                                    loadAvatar();
                                }
                            });

                } else {
                    TUtil.log(TAG, String.format("checkIfFacebookAvatarDownloaded() file found, file path: %s, length: %s", file, file.length()));
                    mLocalAvatarPath = file.getAbsolutePath();
                    updateAvatar(mLocalAvatarPath);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SAVED_KEY_CAMERA_OUTPUT, mCameraOutput);
        outState.putSerializable(SAVED_KEY_AUTOLOGIN, mAutoLogin);
        // A String stored through putSerializable, which getString in restoreStates reads back.
        outState.putSerializable(SAVED_KEY_LOCAL_AVATAR, mLocalAvatarPath);
        outState.putBoolean(SAVED_KEY_IS_REGISTER_DONE,mIsRegisterDone);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the photo picker started from onClick. Only the first picked item is used,
        // and a null or empty list is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            @SuppressWarnings("unchecked")
            List<PickPhotoItem> picked_photos = (List<PickPhotoItem>) data.getSerializableExtra("RESULT_PICKED_PHOTOS");
            if (AppUtil.isValidList(picked_photos)) {
                String selectedPicturePath = picked_photos.get(0).getSdcardPath();
                if (AppUtil.isValidStr(selectedPicturePath)) {

                    // The picker was already asked for the width and byte limits, so the path is
                    // shown without further scaling.
                    updateAvatar(selectedPicturePath);
                }
            }

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (AppUtil.isValidStr(mCameraOutput)) {


                // Orientation fix and scaling run in the background; the resulting path reaches
                // updateAvatar on the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPostExecute(String picPath) {
                        super.onPostExecute(picPath);
                        if (AppUtil.isValidStr(picPath)) {

                            updateAvatar(picPath);
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Fix the image orientation before resizing it.
                        ImageUtil.imageOrientationFix(getActivity(), mCameraOutput);
                        PickPhotoItem photo = new PickPhotoItem();
                        photo.setSdcardPath(mCameraOutput);
                        // Scales to the same limits the picker gets (200 wide, 100 * 1024 bytes),
                        // so both sources give similar files. Null or an empty result leaves the
                        // avatar unchanged.
                        List<PickPhotoItem> resized_photos = AppUtil.getScaledPhotos(getActivity(), Arrays.asList(photo), 200, 100 * 1024);
                        if (AppUtil.isValidList(resized_photos))
                            return resized_photos.get(0).getSdcardPath();
                        else
                            return null;
                    }
                }.execute();

            }
        }
    }

    /**
     * Each key is checked separately so a partial bundle keeps defaults. A null saved AutoLogin
     * does not overwrite the one from the Intent.
     */
    protected void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        if (savedInstanceState.containsKey(SAVED_KEY_IS_REGISTER_DONE)) {
            mIsRegisterDone = savedInstanceState.getBoolean(SAVED_KEY_IS_REGISTER_DONE);
        }
        if (savedInstanceState.containsKey(SAVED_KEY_CAMERA_OUTPUT)) {
            mCameraOutput = savedInstanceState.getString(SAVED_KEY_CAMERA_OUTPUT);
        }
        if (savedInstanceState.containsKey(SAVED_KEY_LOCAL_AVATAR)) {
            mLocalAvatarPath = savedInstanceState.getString(SAVED_KEY_LOCAL_AVATAR);
        }
        if (savedInstanceState.containsKey(SAVED_KEY_AUTOLOGIN)) {
            AutoLogin autoLogin = (AutoLogin) savedInstanceState.getSerializable(SAVED_KEY_AUTOLOGIN);
            if (autoLogin != null) {
                mAutoLogin = autoLogin;
            }
            TUtil.log(TAG, "restoreStates() SAVED_KEY_AUTOLOGIN: " + GsonHelper.getGson().toJson(mAutoLogin));
        }
    }

    /**
     * Checkpoints that must all be in Pass state for checkPass; filled in onViewCreated.
     */
    private ArrayList<PostCheckPointView> mCheckPoints = new ArrayList<PostCheckPointView>();

    /**
     * Always resets to Active first, then promotes to Pass for a non-blank name; for example,
     * three spaces trim to empty and stay Active.
     */
    public void checkPostCreateSteps() {

        cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        if (checkInputUsernameValid()) {
            cpvUsername.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
        }
    }

    /**
     * The terms box is checked only after every checkpoint passes, so the not-accepted dialog
     * appears only when the name is valid.
     */
    public boolean checkPass() {
        boolean pass = true;
        for (PostCheckPointView v : mCheckPoints) {
            if (v.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
                pass = false;
                break;
            }
        }
        if (pass) {
            if (!cbTnc.isChecked()) {
                AppUtil.showDlg(getActivity(), getString(R.string.xd_register_not_accepted_tnc));
                pass = false;
            }
        }
        return pass;
    }

    /**
     * A null message becomes an empty string through Null2Str, which clears the error text.
     */
    public void setError(TextView v, String msg) {
        if (v != null)
            v.setText(TUtil.Null2Str(msg));
    }

    private void clearUsernameError() {
        setError(tvUsernameError, null);
    }

    /**
     * True only when the trimmed text is non-empty; null text counts as empty through Null2Str.
     */
    protected boolean checkInputUsernameValid() {
        if (etUsername != null) {
            String newUsername = TUtil.Null2Str(etUsername.getText().toString()).trim();
            if (newUsername.length() > 0)
                return true;
        }
        return false;
    }

    /**
     * With no local file it loads the Facebook URL with the placeholder; otherwise it decodes the
     * local file through updateAvatar.
     */
    final void loadAvatar() {
        if(mLocalAvatarPath == null)
            ImageUtil.loadImageUrl(imgAvatar, mAutoLogin.getFbAvator(), true, R.drawable.noavatar_circle);
        else
            updateAvatar(mLocalAvatarPath);

    }

    /**
     * While decoding, the progress view shows and the change button is disabled, so a second
     * change cannot start. The button comes back on whatever the result. Path and bitmap are
     * committed only when decoding succeeds, so a failed decode keeps the previous avatar.
     */
    final void updateAvatar(final String avatarPath) {
        TUtil.log(TAG, "updateAvatar()::avatar = " + avatarPath);


        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPostExecute(Bitmap bm) {
                if (bm != null) {
                    if (imgAvatar != null) {
                        imgAvatar.setImageBitmap(bm);
                    }
                    mLocalAvatarPath = avatarPath;
                    // The old bitmap is recycled before being replaced, so that only the current
                    // bitmap stays referenced for the confirm preview.
                    if(mAvatarBitmap != null){
                        mAvatarBitmap.recycle();
                    }
                    mAvatarBitmap = bm;
                    TUtil.log(TAG, "updateAvatar() update mLocalAvatarPath = " + mLocalAvatarPath);
                }
                progressViewAvatar.setVisibility(View.GONE);
                btnChangeProfileImg.setEnabled(true);
            }



            @Override
            protected void onPreExecute() {
                progressViewAvatar.setVisibility(View.VISIBLE);
                btnChangeProfileImg.setEnabled(false);
            }

            @Override
            protected Bitmap doInBackground(String... param) {
                if (avatarPath != null) {
                    // Bounds the file to a bitmap, then crops it to a circle; null from the first
                    // step yields null and no change.
                    Bitmap bmp = ImageUtil.boundBitmap(mActivity, avatarPath);
                    if (bmp != null) {
                        return ImageUtil.circularCropBitmap(bmp);
                    } else
                        return null;
                } else
                    return null;
            }
        }.execute();
    }

    /**
     * Sends the pending id, hash, the username stored in mAutoLogin and the local avatar path.
     * Every outcome closes the wait dialog opened here.
     */
    protected void fireFacebookRegister() {

        TUtil.log(TAG, "fireFacebookRegister()");

        // Prepare post parameters
        final String paramUsername = TUtil.Null2Str(mAutoLogin.getLoginUsername());
        final String pid = TUtil.Null2Str(mAutoLogin.getPendingId());
        final String h = TUtil.Null2Str(mAutoLogin.getPendingHash());
        // Null when the avatar is still the remote Facebook image.
        final String localAvatar = mLocalAvatarPath;

        TUtil.log(TAG, String.format("fireFacebookRegister() fire API, paramUsername: %s, pid: %s, h: %s, localAvatar: %s", paramUsername, pid, h, localAvatar));

        // Fire HTTP request
        AppUtil.showWaitDialog(mActivity);
        // The service call can throw FileNotFoundException; the catch below wraps it in a
        // VolleyError for the standard error dialog.
        try {
            TPhoneService.newInstance(this).memberFacebookRegister(
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            TStatusWrapper tWrapper = (TStatusWrapper) response;

                            TUtil.log(TAG, "fireFacebookRegister() memberFacebookRegister SUCCESS");
                            AppUtil.closeWaitDialog();
                            if (mActivity == null)
                                return;

                            // A response counts as success only with a status object; then the
                            // done flag is set, the dialog shown and the event logged with the
                            // GAFROM extra.
                            if (tWrapper != null && tWrapper.getStatus() != null) {
                                mIsRegisterDone = true;
                                String statusMsg = tWrapper.getStatus().getMessage();
                                showRegisterSuccessDialog(statusMsg);
                                GAHelper.log_register_with_facebook_event(getActivity(), mIntent.getStringExtra(BUNDLE_KEY_GAFROM));
                            }
                        }
                    }, new ToastErrorListener(mActivity) {

                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            AppUtil.closeWaitDialog();
                            if (mActivity == null)
                                return false;

                            // ToastErrorListener gets first chance. If it declines, a
                            // duplicate-name status is shown inline and anything else in a generic
                            // dialog; true marks the error as handled.
                            if (!super.handleErrorResponse(error)) {
                                if (error != null && error instanceof NWServiceStatusError) {
                                    NWServiceStatusError e = (NWServiceStatusError) error;
                                    if (e.getTstatus() != null) {
                                        TStatus tstatus = e.getTstatus();
                                        if (DUPLICATED_USERNAME_ERROR_CODE.equals(tstatus.getCode())) {
                                            setError(tvUsernameError, tstatus.getMessage());
                                            return true;
                                        }
                                    }
                                }
                                AppUtil.showSimpleErrorDialog(mActivity, error);
                            }
                            return true;
                        }

                    }, pid, h,
                    paramUsername, localAvatar);
        } catch (FileNotFoundException e) {
            TUtil.printException(e);
            AppUtil.closeWaitDialog();
            if (mActivity != null)
                AppUtil.showSimpleErrorDialog(mActivity, new VolleyError(e));
        }
    }



    /**
     * The dialog cannot be cancelled, so the user must press confirm, which posts the done message
     * carrying mAutoLogin. It shows a fixed string, not statusMsg.
     */
    private void showRegisterSuccessDialog(String statusMsg) {
        TUtil.log(TAG, "showDialogRegisterSuccess() statusMsg: " + statusMsg);

        if (getActivity() != null) {
            String successMessage = getString(R.string.xd_register_fbRegisterSuccess);
            if(successMessage != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(successMessage);

                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FacebookRegisterActivity.FacebookRegisterDoneActionMsg(mAutoLogin));
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * On success it fills the field, moves the cursor to the end, focuses it, clears any old error
     * and re-checks the checkpoint.
     */
    protected void fireUsernameSuggestion() {

        TPhoneService.newInstance(this).memberSuggestUsername(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                TSuggestUsernameWrapper tWrapper = (TSuggestUsernameWrapper) response;

                if (tWrapper != null && tWrapper.getSuggestUsernameList() != null) {
                    if (etUsername != null) {
                        etUsername.setText(tWrapper.getSuggestUsernameList().getUsername());
                        etUsername.setSelection(etUsername.getText().length());
                        etUsername.requestFocus();
                    }
                    clearUsernameError();
                    checkPostCreateSteps();
                }
            }

        }, new ToastErrorListener(getActivity()));
    }

    @Override
    public void onClick(View view) {
        // The keyboard stays open for the random-name link so the user can keep typing.
        if (view.getId() != R.id.tvRandomUsername) {
            TUtil.hideKeyboard(getActivity());
        }
        if (view.getId() == R.id.btnConfirm) {
            // Re-evaluates the checkpoint and clears the old error before deciding whether the
            // preview dialog can be shown.
            checkPostCreateSteps();
            clearUsernameError();
            if (checkPass()) {

                if (getActivity() != null) {

                    // The preview uses the decoded bitmap when present, else the remote URL when
                    // no local path exists. With a local path but no bitmap yet, its image is left
                    // as inflated.
                    View v = getActivity().getLayoutInflater().inflate(R.layout.view_facebook_register_confirm, null);
                    if (v != null) {
                        ImageView imgAvatar = (ImageView) v.findViewById(R.id.imgAvatar);
                        if (imgAvatar != null) {
                            if (mAvatarBitmap != null) {
                                imgAvatar.setImageBitmap(mAvatarBitmap);
                            } else if (mLocalAvatarPath == null) {
                                ImageUtil.loadImageUrl(imgAvatar, mAutoLogin.getFbAvator(), true, R.drawable.noavatar_circle);
                            }
                        }
                        TextView tvUsername = (TextView) v.findViewById(R.id.tvUsername);
                        if (tvUsername != null)
                            tvUsername.setText(TUtil.Null2Str(etUsername.getText().toString()).trim());
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(v);
                    builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored in mAutoLogin first because fireFacebookRegister reads the
                            // username from there, not from the field.
                            String usererbame = TUtil.Null2Str(etUsername.getText().toString()).trim();

                            mAutoLogin.setLoginUsername(usererbame);
                            fireFacebookRegister();
                        }
                    });
                    builder.setNegativeButton(R.string.xd_general_cancel, null);
                    builder.show();
                }
                return;
            } else {
                // Only a blank name gets the inline error here; an unchecked terms box was already
                // reported by checkPass.
                if (!checkInputUsernameValid()) {
                    setError(tvUsernameError, getString(R.string.xd_login_pleaseEnterUsername));
                    return;
                }
            }
        } else if (view.getId() == R.id.btnCancel) {
            if (mActivity != null) {
                // Cancel behaves exactly like the back key.
                mActivity.onBackPressed();
            }
        } else if (view.getId() == R.id.btnChangeProfileImg || view.getId() == R.id.imgAvatar) {
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity()).setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.photoSource)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index in the photoSource array: 0 opens the picker, 1
                        // the camera.
                        switch (which) {
                            case 0: {
                                // If storage permission is not granted, nothing starts and the
                                // dialog simply closes.
                                if (PermissionManager.getInstance(getActivity()).checkPermission_READ_STORAGE(getActivity(), true)) {
                                    Intent i = new Intent(getActivity(), PickPhotoActivity.class);
                                    i.putExtra("attachCount", 1);
                                    i.putExtra("BUNDLE_KEY_MAX_IMAGE_WIDTH", 200);
                                    i.putExtra("BUNDLE_KEY_MAX_FILE_LENGTH", 100 * 1024); // 100KB
                                    i.putExtra("BUNDLE_KEY_MULTI_SELECTION", false);
                                    // The result comes back in onActivityResult under code 100.
                                    startActivityForResult(i, 100);
                                }
                                break;
                            }
                            case 1: {
                                if (PermissionManager.getInstance(getActivity()).checkPermission_CAMERA(getActivity())) {
                                    // create Intent to take a picture and return control to the calling application
                                    File photo = AppUtil.createTempImageFile();
                                    if (photo != null) {
                                        // Recorded before launching the camera so onActivityResult
                                        // under code 101 knows where the photo is; it is also
                                        // saved in instance state.
                                        mCameraOutput = photo.getAbsolutePath();
                                        Log.d(TAG, "mCameraOutput = " + mCameraOutput);
                                        if (PermissionManager.getInstance(getActivity()).checkPermission_CAMERA(getActivity())) {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // Ensure that there's a camera activity to handle the intent
                                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)); // set the image file name
                                                startActivityForResult(intent, 101);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }).show();
            }
        }else if(view.getId() == R.id.tvRandomUsername){
           fireUsernameSuggestion();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates the checkpoint on every edit, including programmatic setText calls.
        checkPostCreateSteps();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key acts like the confirm button through performClick; returning true consumes
        // the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            TUtil.logError(TAG, "onEditorAction IME_ACTION_DONE");
            if (btnConfirm != null)
                btnConfirm.performClick();
            return true;
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return "facebook_register";
    }


}

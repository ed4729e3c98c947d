/*
 * Runs the new-thread form: it sets the target forum, checks each input step through a list of
 * check-point views, keeps a draft saved and builds the submit payload. Clicks, focus loss, text
 * changes and dialog choices update the inherited PostDraft and views, then call
 * checkPostCreateSteps to set each check point to Pass, Active or Inactive, and usually call
 * saveDraft, which writes the draft 500 ms after the last call. A forum change arrives as an
 * ActionForumSelectedMsg on EventBus; the target forum's permissions are checked through a new
 * ForumDetailsManager before the fid is swapped and forum details reload, and onInitDone then
 * redraws every section. Submitting logs analytics, syncs the draft, requires every check point to
 * be Pass, and then fireSubmit builds the fields from the draft and starts a PostCreateSubmitTask.
 * Static methods give other classes access to private state and actions.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.menu.forums.ForumsPickerBottomSheetDialogFragment;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPostNonWhiteListAlert;
import soldelia.forum.dto.TSecondhandMethod;
import soldelia.forum.dto.TThreadTypes;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.dto.TTypes;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.ui.SeoMetadataTemplateView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumThreadTypeManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.PostDraftManager;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.forum.ForumsPickerFrom;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MixedValueHelpers;
import unnamed.TextHelpers;

/**
 * Acts as the ForumDetailsManager callback for the current forum, so loading results arrive in
 * onInitDone. It is also the click and focus listener for the form widgets, and onClick and
 * onFocusChange tell the widgets apart by view id.
 */
public class PostCreateFragment extends PostReactBaseFragment implements ForumDetailsManager.Callbacks, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Keys that onSaveInstanceState writes fid_from and fid_to under, and that restoreStates reads
     * them back from.
     */
    public static final String BUNDLE_KEY_FID_FROM = "BUNDLE_KEY_FID_FROM";
    public static final String BUNDLE_KEY_FID_TO = "BUNDLE_KEY_FID_TO";
    public static final String BUNDLE_KEY_THREAD_CREATED = "BUNDLE_KEY_THREAD_CREATED";
    private static final String TAG = "PostCreateFragment";
    /**
     * Overlay that covers the form while no forum is chosen. setInputShieldView_Step1 shows it and
     * sends its taps to onClick, which asks the user to pick a forum.
     */
    private View mInputShieldView_Step1;
    /**
     * Created on the first use of the thread-type chooser. It is destroyed and nulled when the
     * forum changes, the form is cleared or the view is destroyed, so the chooser never shows an
     * earlier forum's types.
     */
    private ForumThreadTypeManager mForumThreadTypeManager;
    /**
     * Metadata last parsed from the news URL. It is reset to null when forum details finish
     * loading or the content is cleared, and checkIfNewsFidThreadModeChangedAlertNeeded reads it.
     */
    private SeoMetadataTemplateView.SeoMetaData mSeoMetaData;
    /**
     * Check points in on-screen order. checkPass needs every one to be Pass, and
     * showAlertWithCheckPassFailedRemarks scrolls to the first Active one in this order.
     * onViewCreated fills the list and onDestroyView empties it, so views are not added twice when
     * the view is rebuilt.
     */
    private final ArrayList<PostCheckPointView> mPostCheckPointViews = new ArrayList<>();
    /**
     * Holds the first failing wrapper view during one pass of showAlertWithCheckPassFailedRemarks,
     * and is reset to null when that pass ends.
     */
    private View mFirstFailedCheckPoint = null;
    private final ArrayList<TTypes> mTradeTypes = new ArrayList<>();
    /**
     * updateThreadTypeView sets this when the selected type id is "5" or "189". While it is true,
     * fireSubmit sends an empty price.
     */
    private boolean isExchangeOrSeek = false;
    /**
     * Set by markSubmitSuccess. Once true, saveDraftNow returns at once, so a draft is not written
     * again for a post that has already been sent.
     */
    private boolean isSubmitSuccess = false;
    /**
     * fid_from is the forum the form started with or the one it last switched away from; fid_to is
     * the forum now targeted. Both feed the analytics in logGA and are kept across recreation
     * through the saved bundle.
     */
    private String fid_from = null;
    private String fid_to = null;
    /**
     * Becomes true once the user picks a forum in the bottom sheet, and is passed to every later
     * bottom-sheet picker.
     */
    private boolean changedFid = false;
    private final int DELAY_TIME_POST_DRAFT_AUTO_SAVE = 500;
    /**
     * Created on first use by getPostDraftManager.
     */
    PostDraftManager mPostDraftManager = null;
    /**
     * Handler on the thread that creates the fragment. This class uses it only to delay and cancel
     * mSaveDraftRunnable.
     */
    Handler mHandler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in saveDraft and onDestroyView can cancel the
     * save that is waiting.
     */
    private final Runnable mSaveDraftRunnable = () -> saveDraftNow();
    /**
     * Each non-empty edit of the news URL field restarts the one-second metadata fetch timer.
     * Clearing the field schedules nothing. setBtnNewsUrlView detaches this watcher while it
     * writes the field itself.
     */
    private final TextWatcher mNewsURLTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                TUtil.log(TAG, String.format("mNewsURLTextWatcher afterTextChanged: text:%s", s));
                PostCreateFragment.this.scheduleToRefreshNewsUrlData();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * The method reference is stored once, so scheduleToRefreshNewsUrlData can cancel a waiting
     * fetch with removeCallbacks on the same object.
     */
    private final Runnable mNewsURLCheckRunnable = this::fetchNewsUrlMetadata;
    /**
     * checkIfShouldShowTagUserTutorial posts this to the root view, so the tutorial fragment is
     * added on a later turn of the message queue.
     */
    final Runnable mStartTutorialForTagUserRunnable = new Runnable() {
        @Override
        public void run() {
            PostCreateFragment.this.showTutorialForTagUser();
        }
    };
    /**
     * checkIfNewsFidThreadModeChangedAlertNeeded only goes on to its toast while this flag is
     * true; it starts true.
     */
    boolean wasNewsFidWhiteListModeEnabled = true;

    // Static accessors to private state for collaborating classes
    public static String getFidFrom(PostCreateFragment fragment) {
        return fragment.fid_from;
    }

    public static String getFidTo(PostCreateFragment fragment) {
        return fragment.fid_to;
    }

    public static SeoMetadataTemplateView.SeoMetaData getSeoMetaData(PostCreateFragment fragment) {
        return fragment.mSeoMetaData;
    }

    /**
     * After this call saveDraftNow does nothing for the rest of the fragment's life, so a back
     * press after a successful submit does not store the sent post as a draft.
     */
    public static void markSubmitSuccess(PostCreateFragment fragment) {
        fragment.isSubmitSuccess = true;
    }

    public static void checkNewsFidThreadModeChangedAlert(PostCreateFragment fragment) {
        fragment.checkIfNewsFidThreadModeChangedAlertNeeded();
    }

    public static int countImgFromCamera(PostCreateFragment fragment) {
        return fragment.getNumOfImgFromCamera();
    }

    public static boolean handleExceptionalErrorCase(PostCreateFragment fragment, VolleyError e) {
        // The delegate returns false for every error, so callers get no special handling from this
        // fragment.
        return fragment.handlePostCreateExceptionalErrorCase(e);
    }

    public static void enableSubmitButton(PostCreateFragment fragment) {
        // asyncSubmitForm disables the toolbar submit item; this is how other classes turn it back
        // on.
        fragment.setBtnSubmitEnabled(true);
    }

    public static PostCreateFragment newInstance(String fid) {
        // The "fid" argument is read in two places: onViewCreated copies it into fid_from on a
        // fresh start, and clearAll resets the current fid to it.
        PostCreateFragment fragment = new PostCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Unit showClearConfirmDialog() {
        // Does nothing until a forum is chosen. Confirming empties every input section and marks
        // the draft as new. It returns Kotlin Unit as null so it fits the toolbar's navigation
        // callback.
        if (getFid() != null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.xd_createPost_confirmClear);
            builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PostCreateFragment.this.clearAll();
                    PostCreateFragment.this.setNewDraft(true);
                }
            });
            builder.setNegativeButton(R.string.xd_general_cancel, null);
            builder.show();
        }
        return null;
    }

    private Unit onToolbarMenuItemSelected(Integer itemId) {
        // Toolbar menu callback; only the submit item has an action.
        if (itemId.intValue() == R.id.submit) {
            submitThread();
        }
        return null;
    }

    private PostDraftManager getPostDraftManager() {
        // Built on first use, so a manager is only made when a draft is actually loaded, saved or
        // removed.
        if (this.mPostDraftManager == null) {
            this.mPostDraftManager = PostDraftManager.newInstance(getContext());
        }
        return this.mPostDraftManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // In one app flavour the shared view cache is cleared when this fragment is destroyed.
        if (AppUtil.isDiscussApp()) {
            BaseFragment.clearViewCache();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the thread-type manager and the check-point list, which onViewCreated builds
        // again. It also cancels any waiting debounced save so it cannot run against a destroyed
        // view.
        clearForumThreadTypeManager();
        this.mPostCheckPointViews.clear();
        this.mHandler.removeCallbacks(this.mSaveDraftRunnable);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appendLayoutPaddingBottom();
        updateForumDetailsManager(this);
        setAppBarTitle(getString(R.string.xd_createPost_title));
        this.mInputShieldView_Step1 = view.findViewById(R.id.layerInputShieldStep1);
        // The polling check point starts hidden, but it is still added to the list below, so its
        // state counts in checkPass.
        this.cpvPolling.setVisibility(View.GONE);
        // This order decides which failing section showAlertWithCheckPassFailedRemarks scrolls to:
        // forum, URL, title, thread type, content, poll, price, then trade type.
        this.mPostCheckPointViews.add(this.cpvForumPicker);
        this.mPostCheckPointViews.add(this.cpvNewsUrl);
        this.mPostCheckPointViews.add(this.cpvTitle);
        this.mPostCheckPointViews.add(this.cpvThreadType);
        this.mPostCheckPointViews.add(this.cpvContent);
        this.mPostCheckPointViews.add(this.cpvPolling);
        this.mPostCheckPointViews.add(this.cpvPrice);
        this.mPostCheckPointViews.add(this.cpvTradeType);
        this.mTvForumPicker.setOnClickListener(this);
        this.mTvThreadType.setOnClickListener(this);
        this.mEtTitle.setOnFocusChangeListener(this);
        this.mCbNotification.setOnClickListener(this);
        this.mWrapperPollingOptions.setVisibility(View.GONE);
        this.mCbPolling.setOnClickListener(this);
        this.mEtPollingExpriyDate.setOnFocusChangeListener(this);
        this.mEtPollingMultiple.setOnFocusChangeListener(this);
        this.mCbPollingMultiple.setOnClickListener(this);
        this.mCbPollingVisible.setOnClickListener(this);
        // The navigation icon becomes a delete icon, and tapping it asks whether to clear the form
        // instead of going back.
        this.appToolbar.updateNavIcon(R.drawable.icon_delete);
        this.appToolbar.updateNavCb(this::showClearConfirmDialog, true);
        this.appToolbar.addMenu(R.menu.menu_thread_react, this::onToolbarMenuItemSelected);
        this.mEtPrice.setOnFocusChangeListener(this);
        this.mTvTradeType.setOnClickListener(this);
        // First draw of each section, done before forum details finish loading. onInitDone later
        // calls updateAllViews to draw them again with the loaded data.
        updateThreadTypeView();
        updateForumPickerView();
        updateSecondHandView();
        updateNewsSectionView();
        checkPostCreateSteps();
        EmoKeyboardView.GaKeyboardButton gaInfo = new EmoKeyboardView.GaKeyboardButton();
        gaInfo.setGa_from(getString(R.string.xd_ga_newThreadForm));
        gaInfo.setFid(getFid());
        setGaInfo(gaInfo);
        PhotoEditManager.getInstance(getActivity()).setGaFrom(getString(R.string.xd_ga_newThreadForm));
        // Only on a fresh start: fid_from comes from the arguments and fid_to from the inherited
        // current fid. After recreation, restoreStates supplies both instead.
        if (savedInstanceState == null && getArguments() != null) {
            this.fid_from = getArguments().getString("fid");
            this.fid_to = getFid();
        }
        // The screen-view event gets "n" for a new draft and "y" when a stored draft was resumed,
        // and a null group when no starting forum is known.
        GAHelper.log_new_thread_Screen_View(getActivity(), this.fid_from != null ? ForumsManager.getGidByFid(this.fid_from) : null, this.fid_from, isNewDraft() ? "n" : "y");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty draft scrolls to the top; a form restored with content keeps its scroll
        // position.
        if (!hasContentModified()) {
            scrollToStep1();
        }
        // showTutorial looks up the toolbar submit view, and it runs half a second after the
        // activity is created.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PostCreateFragment.this.showTutorial();
            }
        }, 500L);
        checkIfShouldShowTagUserTutorial();
    }

    @Override
    public void onPause() {
        super.onPause();
        EmoKeyboardView emoKeyboardView = this.keyboardView;
        if (emoKeyboardView != null) {
            // Hides every emoji or extra keyboard when the form leaves the foreground.
            emoKeyboardView.hideAllKeyboards();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In one app flavour the keyboard view reloads on each resume.
        if (AppUtil.isDiscussApp()) {
            EmoKeyboardView emoKeyboardView = this.keyboardView;
            if (emoKeyboardView != null) {
                emoKeyboardView.reload();
            }
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_newThreadForm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = super.onKeyDown(keyCode, event);
        String str = TAG;
        TUtil.logError(str, "onKeyDown isConsumed: " + isConsumed);
        // Runs only when the base class did not use the key, the key is Back and this is the
        // first, non-repeated press. An open draft snackbar takes the press; a UserNameTagFragment
        // in R.id.content lets the press pass through; otherwise the draft is saved or removed and
        // the activity finishes.
        if (!isConsumed && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Snackbar snackbar = this.mPostDraftSnackbar;
            if (snackbar != null && snackbar.isShown()) {
                dismissPostDraftSnackbar();
                return true;
            }
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserNameTagFragment) {
                return isConsumed;
            }
            // Validation is refreshed before hasContentModified decides whether to keep the draft.
            checkPostCreateSteps();
            // A draft is kept only when a forum is set and the subject or content is not blank; in
            // any other case the stored draft is deleted.
            if (getFid() != null && hasContentModified()) {
                TUtil.logError(str, "backpressed >>> save post draft now");
                saveDraftNow();
                Toast.makeText(getActivity(), R.string.xd_createPost_savingDraft, Toast.LENGTH_LONG).show();
            } else {
                TUtil.logError(str, "backpressed >>> no fid or no content, clear post draft");
                clearDraft();
            }
            if (getActivity() != null) {
                getActivity().supportFinishAfterTransition();
            }
        }
        // Returns the base result, so a press that finishes the activity here still reports false.
        return isConsumed;
    }

    @Override
    public void saveDraft() {
        // Debounce: each call cancels the save that is waiting and schedules a new one 500 ms
        // later. Edits 100 ms apart therefore give a single write, 500 ms after the last edit.
        this.mHandler.removeCallbacks(this.mSaveDraftRunnable);
        this.mHandler.postDelayed(this.mSaveDraftRunnable, 500L);
        TUtil.log(TAG, "saveDraft() auto save after 0 seconds...");
    }

    public void saveDraftNow() {
        // Stops once a submit has succeeded, so a late debounced save or back press cannot bring
        // the draft back.
        if (this.isSubmitSuccess) {
            return;
        }
        String str = TAG;
        TUtil.log(str, "saveDraftNow()");
        // updatePostDraft runs even when nothing is stored, so the returned draft object is
        // refreshed either way.
        PostDraft postDraft = updatePostDraft();
        if (getFid() != null && hasContentModified()) {
            getPostDraftManager().save(postDraft);
        } else {
            TUtil.logError(str, "saveDraftNow() no fid or no content found, cancel action!");
        }
    }

    @Override
    public void clearDraft() {
        // Removes the stored draft and drops the in-memory reference.
        getPostDraftManager().remove();
        this.mPostDraft = null;
    }

    private boolean hasContentModified() {
        // True only when a draft exists and its subject or content is non-blank after trimming.
        // Subject "  " with content "" gives false. Attachments, polls or price alone do not
        // count.
        return getPostDraft() != null && (AppUtil.isValidStr(TUtil.Null2Str(getPostDraft().getSubject()).trim()) || AppUtil.isValidStr(TUtil.Null2Str(getPostDraft().getContent()).trim()));
    }

    @Override
    public PostDraft loadDraft() {
        return getPostDraftManager().load();
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first.
        TUtil.hideKeyboard(getActivity());
        if (v.getId() == R.id.layerInputShieldStep1) {
            // A tap on the shield, which covers the form while no forum is set, offers to open the
            // forum picker.
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.xd_createPost_plsSelectForum)).setPositiveButton(R.string.xd_createPost_chooseForum, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PostCreateFragment.this.showForumsPickerDialog();
                }
            }).show();
        } else if (v.getId() == R.id.tvForumPicker) {
            showForumsPickerDialog();
        } else if (v.getId() == R.id.tvThreadType) {
            showThreadTypeOptions();
        } else if (v.getId() == R.id.cbPolling) {
            // The forum is asked whether polls are allowed before anything is toggled. If allowed,
            // the enabled flag flips and the poll section is redrawn, checked and saved. If not,
            // the switch is forced off and a user-rights dialog for poll permission is shown.
            if (getForumDetailsManager() != null) {
                getForumDetailsManager().checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{ForumDetailsManager.PostType.Poll}, new ForumDetailsManager.OnCreatePostListener() {
                    @Override
                    public void onCreatePostAllowed(TForum data, ForumDetailsManager.PostType[] createPostTypes, boolean isPostAllowed) {
                        if (isPostAllowed) {
                            PostCreateFragment.this.setIsPollingEnabled(!PostCreateFragment.this.isPollingEnabled());
                            PostCreateFragment.this.updatePollingOptionsView();
                            PostCreateFragment.this.checkPostCreateSteps();
                            PostCreateFragment.this.saveDraft();
                            return;
                        }
                        PostCreateFragment.this.setPollingView(false);
                        if (PostCreateFragment.this.getActivity() != null) {
                            ForumUserRightManager.showUserRightDialog(PostCreateFragment.this.getActivity(), PostCreateFragment.this.getFid(), ForumUserRightManager.PermType.ALLOW_POST_POLL, PostCreateFragment.this.getTid());
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.cbNotification) {
            // These switches only need a debounced save.
            saveDraft();
        } else if (v.getId() == R.id.cbPollingMultiple) {
            saveDraft();
        } else if (v.getId() == R.id.cbPollingVisible) {
            saveDraft();
        } else if (v.getId() == R.id.tvTradeType) {
            showTradeTypeOptions();
        } else if (v.getId() == R.id.etNewsUrlDelBtn) {
            // Removing the URL also wipes the subject, news text and thread type taken from it.
            // The draft is then loaded back into the views and everything is redrawn;
            // updateAllViews makes the URL field editable again.
            this.mEtNewsContent.setText(null);
            setBtnNewsUrlView(null);
            getPostDraft().setSubject("");
            getPostDraft().setNewsContent("");
            setTypeId(null);
            getTypeIds().clear();
            loadPostDraftIntoViews();
            updateAllViews();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus on any registered field runs the validation again.
        if (!hasFocus) {
            TUtil.logError(TAG, "unfocus on EditText");
            checkPostCreateSteps();
        }
        if (v.getId() == R.id.etPrice && this.mTvDollarSign != null && this.mEtPrice != null) {
            // The dollar sign beside the price shows while the price field has focus or holds
            // text, and hides otherwise.
            this.mTvDollarSign.setVisibility((hasFocus || this.mEtPrice.getText().length() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onInitDone(boolean isSuccess, TForum data, VolleyError err) {
        String str = TAG;
        // Callback for the form's own ForumDetailsManager. On failure, a dialog that cannot be
        // cancelled offers only a reload, so the form does not go on without forum data.
        TUtil.log(str, "ForumDetailsManager::onInitDone() success: " + isSuccess);
        AppUtil.closeWaitDialog();
        if (!isSuccess) {
            if (getActivity() != null) {
                TUtil.logError(str, "ForumDetailsManager::onInitDone() error: " + VolleyErrorHelper.getMessage(err, getActivity()));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.xd_general_dataLoadingFail);
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PostCreateFragment.this.getForumDetailsManager() != null) {
                            PostCreateFragment.this.getForumDetailsManager().reload();
                        }
                    }
                });
                builder.show();
                return;
            }
            return;
        }
        // On success, any URL metadata parsed earlier is dropped and every section is redrawn from
        // the loaded forum details.
        this.mSeoMetaData = null;
        updateAllViews();
    }

    private void updateAllViews() {
        TUtil.log(TAG, "updateAllViews");
        // Returns when detached; the section updaters below call getString.
        if (getActivity() == null) {
            return;
        }
        // Inline errors go INVISIBLE rather than GONE, so they keep their layout space.
        this.mTvErrForumPicker.setVisibility(View.INVISIBLE);
        this.mTvErrTitle.setVisibility(View.INVISIBLE);
        this.mTvErrContent.setVisibility(View.INVISIBLE);
        this.mTvErrType.setVisibility(View.INVISIBLE);
        this.mTvErrPollOpt.setVisibility(View.INVISIBLE);
        this.mTvErrPrice.setVisibility(View.INVISIBLE);
        this.mTvErrUrl.setVisibility(View.INVISIBLE);
        TextView textView = this.mEtTitle;
        if (textView != null) {
            textView.setTypeface(null, Typeface.NORMAL);
            this.mEtTitle.setEnabled(true);
        }
        View view = this.mEtNewsUrl;
        if (view != null) {
            view.setEnabled(true);
            // The URL delete button and news-content area stay hidden until setBtnNewsUrlView sees
            // a valid URL in a news forum.
            mEtNewsUrlDelBtn.setVisibility(View.GONE);
            mWrapperNewsContent.setVisibility(View.GONE);
            mWrapperNewsContentIndicator.setVisibility(View.GONE);
            mEtNewsUrlDelBtn.setOnClickListener(this);
        }
        updateForumPickerView();
        updateThreadTypeView();
        setupPollingOptionView();
        updatePollingOptionsView();
        updateSecondHandView();
        updateNewsSectionView();
        updateThreadRuleView();
        checkPostCreateSteps();
    }

    public boolean checkPass() {
        // Any state other than Pass, Inactive included, fails. An empty list passes.
        Iterator<PostCheckPointView> it = this.mPostCheckPointViews.iterator();
        while (it.hasNext()) {
            PostCheckPointView postCheckPointView = it.next();
            if (postCheckPointView.getCheckPointState() != PostCheckPointView.CheckPointState.Pass) {
                return false;
            }
        }
        return true;
    }

    public void scheduleToRefreshNewsUrlData() {
        View view = this.mEtNewsUrl;
        if (view != null) {
            // Restarts a one-second timer on the URL field, so the fetch runs only once typing has
            // paused; with no URL field, nothing is scheduled.
            view.removeCallbacks(this.mNewsURLCheckRunnable);
            this.mEtNewsUrl.postDelayed(this.mNewsURLCheckRunnable, 1000L);
        }
    }

    private void fetchNewsUrlMetadata() {
        // setBtnNewsUrlView also writes the typed URL into the draft before parsing starts.
        checkPostCreateSteps();
        if (this.mEtNewsUrl != null && getActivity() != null) {
            String url = this.mEtNewsUrl.getText().toString();
            setBtnNewsUrlView(url);
            TUtil.log(TAG, "mNewsURLCheckRunnable start to fetch SEO metadata, URL:>" + url);
            // The wait dialog stays open until onSeoMetadataParsed closes it, whether or not
            // parsing returned data.
            AppUtil.showWaitDialog(getActivity());
            SeoMetadataTemplateView.parseMetadataByURL(url, this::onSeoMetadataParsed);
        }
    }

    private void onSeoMetadataParsed(SeoMetadataTemplateView.SeoMetaData data) {
        AppUtil.closeWaitDialog();
        addSeoMetadataTemplateIntoContentViews(data);
    }

    public void addSeoMetadataTemplateIntoContentViews(SeoMetadataTemplateView.SeoMetaData data) {
        // With null data only a log line is written, and the views keep their contents.
        if (data != null) {
            loadSeoMetadataIntoViews(data);
            return;
        }
        CommonHelpers.logJoined("addSeoMetadataTemplateIntoContentViews() Failed to load the content from ", getPostDraft().getUrl(), TAG);
    }

    public void loadSeoMetadataIntoViews(@NonNull SeoMetadataTemplateView.SeoMetaData seoMetaData) {
        // Writes the parsed metadata into the draft and then pushes the draft into the views. The
        // subject becomes the page title, or empty when there is none.
        this.mSeoMetaData = seoMetaData;
        String imageUrl = seoMetaData.imageUrl;
        String title = seoMetaData.title;
        String description = seoMetaData.description;
        setBtnNewsUrlView(seoMetaData.url);
        // The draft is refreshed from the views before the metadata fields are written into it.
        updatePostDraft();
        ArrayList ogImgList = getPostDraft().getOgImgList();
        TUtil.log(TAG, "tester loadSeoMetadataIntoViews ogImgList >>> " + GsonHelper.getGson().toJson(ogImgList));
        getPostDraft().setSubject(TUtil.Null2Str(title));
        EditText newsContentView = this.mEtNewsContent;
        // News text is replaced only when the news field is blank or the content field still holds
        // the comment placeholder, so text the user wrote is kept. Description "D" with image "u"
        // gives "D\n\n[img]u[/img]\n\n"; with no image it gives "D\n\n".
        if (newsContentView != null && (!AppUtil.isValidStr(newsContentView.getText().toString()) || !isUserCommentFilled())) {
            StringBuilder sb = new StringBuilder();
            sb.append(TUtil.Null2Str(description));
            sb.append("\n\n");
            if (AppUtil.isValidStr(imageUrl)) {
                sb.append("[img]" + imageUrl + "[/img]");
                sb.append("\n\n");
            }
            getPostDraft().setNewsContent(sb.toString());
        }
        loadPostDraftIntoViews();
        EditText newsUrlView = this.mEtNewsUrl;
        if (newsUrlView != null) {
            // Puts the URL field's cursor back at the start after the draft is loaded into the
            // views.
            newsUrlView.setSelection(0);
        }
        int length = TUtil.Null2Str(title).length();
        TextHelpers.builderOf("addSeoMetadataTemplateIntoContentViews() title: ", title, ", desc: ", description, ", imageUrl: ").append(imageUrl).append(" [title length: ").append(length).append("]");
    }

    public void scrollToStep1() {
        // Posted to the view's queue, so the scroll runs after layout work already waiting in the
        // queue.
        getView().post(() -> {
            if (getActivity() != null) {
                ScrollView wrapperInput = this.mWrapperInput;
                if (wrapperInput != null) {
                    wrapperInput.scrollTo(0, 0);
                }
            }
        });
    }

    public void setInputShieldView_Step1(boolean shouldShow) {
        View view = this.mInputShieldView_Step1;
        if (view != null) {
            // The click listener is attached only while the shield is visible, and removed when it
            // is hidden.
            if (shouldShow) {
                view.setVisibility(View.VISIBLE);
                this.mInputShieldView_Step1.setOnClickListener(this);
                return;
            }
            view.setVisibility(View.GONE);
            this.mInputShieldView_Step1.setOnClickListener(null);
        }
    }

    @Override
    public void checkPostCreateSteps() {
        setInputShieldView_Step1(!AppUtil.isValidStr(getFid()));
        if (getFid() != null) {
            this.cpvForumPicker.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            if (this.mEtTitle != null && TUtil.Null2Str(this.mEtTitle.getText().toString()).trim().length() > 0) {
                this.cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                this.mTvErrTitle.setVisibility(View.INVISIBLE);
            } else {
                this.cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
            // The thread type passes when a type is picked, or when type data exists and is not
            // required (required is "1"). No pick and no type data counts as Active. Before forum
            // details load, the state is left as it was.
            if (getForumDetailsManager() != null) {
                TThreadTypes threadTypes = getForumDetailsManager().getThreadType();
                if (getTypeId() == null && (threadTypes == null || "1".equals(threadTypes.getRequired()))) {
                    this.cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                } else {
                    this.cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                    this.mTvErrType.setVisibility(View.INVISIBLE);
                }
            }
            // Content passes when either the draft content or the content field is non-blank. It
            // drops back to Active for a news forum whose content still has the comment
            // placeholder, for a video attachment not yet uploaded, or for a buy/sale or
            // app-feedback template left unedited.
            if ((getPostDraft() != null && TUtil.Null2Str(getPostDraft().getContent()).trim().length() > 0) || (this.mEtContent != null && TUtil.Null2Str(this.mEtContent.getText().toString()).trim().length() > 0)) {
                this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                this.mTvErrContent.setVisibility(View.INVISIBLE);
                if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news") && !isUserCommentFilled()) {
                    this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
                if (!isAllVideoAttachmentUploaded()) {
                    this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
                if (!isContentValidForTemplate()) {
                    this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
            } else {
                this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Active);
            }
            if (!isPollingEnabled()) {
                this.cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            } else {
                this.cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                // A poll needs at least two options, all non-empty. With multiple choice on, the
                // max-choices field must parse and be no greater than mMaxPollingOptions; 5 fails
                // against a limit of 3. The expiry field must parse to zero or more, since a parse
                // failure gives -1.
                ArrayList<String> pollOptions = this.mPollingOptionListAdapter.getPollingOptions();
                boolean isValidOptions = true;
                if (pollOptions != null && pollOptions.size() >= 2) {
                    Iterator<String> it = pollOptions.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String option = it.next();
                        if (!AppUtil.isValidStr(option)) {
                            isValidOptions = false;
                            break;
                        }
                    }
                } else {
                    isValidOptions = false;
                }
                if (isValidOptions && this.mCbPollingMultiple != null && this.mCbPollingMultiple.isChecked()) {
                    int max = NumberUtil.parseInt(this.mEtPollingMultiple.getText().toString(), -1);
                    if (max == -1 || max > this.mMaxPollingOptions) {
                        isValidOptions = false;
                    }
                }
                if (this.mCbPollingMultiple != null && isValidOptions && NumberUtil.parseInt(this.mEtPollingExpriyDate.getText().toString(), -1) <= -1) {
                    isValidOptions = false;
                }
                if (isValidOptions) {
                    this.cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                    this.mTvErrPollOpt.setVisibility(View.INVISIBLE);
                }
            }
            if (this.mEtPrice != null) {
                String price = TextHelpers.textOf(this.mEtPrice);
                this.cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
                this.mTvErrPrice.setVisibility(View.INVISIBLE);
                // Price fails on a trailing dot ("12."), a double leading zero ("00", "005"), or a
                // leading zero whose first dot is not at index 1 ("05.5"). "0.5", "12.50", "05"
                // and an empty field pass.
                if ((price.length() > 0 && ".".equals(price.substring(price.length() - 1))) || price.startsWith("00") || (price.startsWith("0") && price.indexOf(".") > -1 && price.indexOf(".") != 1)) {
                    this.cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
            }
            if (this.mTradeTypes != null && this.mTvTradeType != null) {
                // Trade type passes whenever the trade-type view exists, whether or not a type is
                // chosen.
                this.cpvTradeType.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            }
            // The URL step passes unless the forum uses the "url" template and the field text does
            // not look like a URL.
            this.cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Pass);
            if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("url") && this.mEtNewsUrl != null) {
                this.mTvErrUrl.setVisibility(View.INVISIBLE);
                if (!ClipboardUtil.isUrl(this.mEtNewsUrl.getText().toString())) {
                    this.cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                }
            }
            TUtil.logError(TAG, ">>> checkPostCreateSteps() <<<");
            return;
        }
        // No forum: only the picker is actionable, and the other steps are Inactive so the failure
        // alert skips them.
        this.cpvForumPicker.setCheckPointState(PostCheckPointView.CheckPointState.Active);
        this.cpvTitle.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvThreadType.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvContent.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvPrice.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvTradeType.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
        this.cpvNewsUrl.setCheckPointState(PostCheckPointView.CheckPointState.Inactive);
    }

    public void clearAll() {
        TUtil.logError(TAG, "clearAll()");
        // The fid goes back to the one in the arguments, so clearing a form that has switched
        // forums returns it to the starting forum.
        if (getArguments() != null) {
            setFid(getArguments().getString("fid"));
            TUtil.log(">>> clearAll fid: " + getFid());
        }
        setTypeId(null);
        getTypeIds().clear();
        clearForumThreadTypeManager();
        // The forum details manager and thread types are dropped, each input section is emptied,
        // and then views are redrawn and forum details loaded again for the fid.
        this.mForumDetailsManager = null;
        clearContent();
        clearAttachment();
        clearPolling();
        clearSecondhandView();
        clearOGImgList();
        clearUserNameTagList();
        initLocationTagView();
        updateAllViews();
        updateForumDetailsManager(this);
        scrollToStep1();
        dismissPostDraftSnackbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fid_from and fid_to go into a separate bundle handed to saveBundleViewModel, not into
        // outState. restoreStates reads the keys from whatever bundle it receives.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_FID_FROM, this.fid_from);
        bundle.putString(BUNDLE_KEY_FID_TO, this.fid_to);
        saveBundleViewModel(bundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void restoreStates(Bundle bundle) {
        super.restoreStates(bundle);
        // Keys that are missing leave the current values untouched.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(BUNDLE_KEY_FID_FROM)) {
            this.fid_from = bundle.getString(BUNDLE_KEY_FID_FROM);
        }
        if (bundle.containsKey(BUNDLE_KEY_FID_TO)) {
            this.fid_to = bundle.getString(BUNDLE_KEY_FID_TO);
        }
    }

    private void clearContent() {
        TUtil.logError(TAG, "clearContent");
        // mPostDraft must be non-null here. Draft fields are emptied first and each view is then
        // set from the draft, so views and draft end up matching. Notification is turned back on.
        this.mAttachmentCameraOutput = null;
        this.mSeoMetaData = null;
        this.mPostDraft.setSubject("");
        this.mPostDraft.setNewsContent("");
        this.mPostDraft.setContent("");
        this.mPostDraft.setNotification(true);
        this.mPostDraft.setUrl("");
        TextView textView = this.mEtTitle;
        if (textView != null) {
            textView.setText(this.mPostDraft.getSubject());
        }
        TextView newsContentInput = this.mEtNewsContent;
        if (newsContentInput != null) {
            newsContentInput.setText(this.mPostDraft.getNewsContent());
        }
        TextView contentInput = this.mEtContent;
        if (contentInput != null) {
            contentInput.setText(this.mPostDraft.getContent());
        }
        SwitchCompat switchCompat = this.mCbNotification;
        if (switchCompat != null) {
            switchCompat.setChecked(this.mPostDraft.isNotification());
        }
        TextView newsUrlInput = this.mEtNewsUrl;
        if (newsUrlInput != null) {
            newsUrlInput.setText(this.mPostDraft.getUrl());
        }
    }

    private void clearAttachment() {
        TUtil.logError(TAG, "clearAttachment");
        clearAttachments();
    }

    private void clearUserNameTagList() {
        // A new empty list replaces the tags, rather than clearing the old list.
        this.mPostDraft.setUserNameTags(new ArrayList<>());
    }

    private void clearOGImgList() {
        this.mPostDraft.setOgImgList(new ArrayList<>());
    }

    private void clearSecondhandView() {
        // The trade type id is cleared first, so the draft then copies the null value.
        setTradeTypeId(null);
        this.mPostDraft.setPrice("");
        this.mPostDraft.setRemark("");
        this.mPostDraft.setTradeTypeID(getTradeTypeId());
        if (this.mEtPrice != null) {
            this.mEtPrice.setText(this.mPostDraft.getPrice());
        }
        if (this.mEtRemark != null) {
            this.mEtRemark.setText(this.mPostDraft.getRemark());
        }
    }

    private void clearPolling() {
        TUtil.logError(TAG, "clearPolling");
        // -1 stands for "unset" for both max options and max choices, and expiry goes back to the
        // base default. The switches and fields are then set from the draft values.
        setIsPollingEnabled(false);
        this.mMaxPollingOptions = -1;
        this.mPostDraft.setPollingVisible(false);
        this.mPostDraft.setPollingMultiple(false);
        this.mPostDraft.setPollingExpriyDay(getDefaultPollingExpiryDay());
        this.mPostDraft.setPollingMultipleChoices(-1);
        if (this.mPollingOptionListAdapter != null) {
            this.mPollingOptionListAdapter.clear();
        }
        if (this.mCbPollingMultiple != null) {
            this.mCbPollingMultiple.setChecked(this.mPostDraft.isPollingMultiple());
        }
        if (this.mCbPollingVisible != null) {
            this.mCbPollingVisible.setChecked(this.mPostDraft.isPollingVisible());
        }
        if (this.mEtPollingExpriyDate != null) {
            this.mEtPollingExpriyDate.setText(String.valueOf(this.mPostDraft.getPollingExpriyDay()));
        }
        if (this.mEtPollingMultiple != null) {
            this.mEtPollingMultiple.setText(String.valueOf(this.mPostDraft.getPollingMultipleChoices()));
        }
    }

    private void clearForumThreadTypeManager() {
        ForumThreadTypeManager forumThreadTypeManager = this.mForumThreadTypeManager;
        if (forumThreadTypeManager != null) {
            // The old manager is destroyed before the reference is dropped, so the next chooser
            // builds one for the current forum's types.
            forumThreadTypeManager.destory();
        }
        this.mForumThreadTypeManager = null;
    }

    private void initLocationTagView() {
        // Location tagging goes back to fully on and its button is redrawn.
        this.mLocationTagState = PostReactBaseFragment.LocationTagState.ALL_ON;
        handleLocationBtnUI();
    }

    private void showForumsPickerDialog() {
        // One app flavour uses ForumPickerFragment. The others use the bottom sheet, which reports
        // the pick through onForumPicked. Both are shown as child fragments tagged "dialog".
        if (AppUtil.isUwantsApp()) {
            ForumPickerFragment.newInstance(getFid()).show(getChildFragmentManager(), "dialog");
            return;
        }
        ForumsManager.setCreateThreadFid(getFid());
        new ForumsPickerBottomSheetDialogFragment(ForumsPickerFrom.CREATE_THREAD, this.changedFid, getFid(), this::onForumPicked).show(getChildFragmentManager(), "dialog");
    }

    private Unit onForumPicked(String fid) {
        // Does not change the fid itself. It posts ActionForumSelectedMsg, and the permission
        // checks in onEventMainThread decide whether the switch happens.
        this.changedFid = true;
        EventBus.getDefault().post(new ActionForumSelectedMsg(ForumsManager.getForumFid(fid)));
        return null;
    }

    private void checkIfNewsFidThreadModeChangedAlertNeeded() {
        String str = TAG;
        TUtil.log(str, "checkIfNewsFidThreadModeChangedAlertNeeded()");
        // Shown only for the news forum while the whitelist flag is set, when the last parsed URL
        // is outside the whitelist and its alert has a non-empty thread-mode message.
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (!AppUtil.isDiscussNewsFid(getFid())) {
            return;
        }
        if (!this.wasNewsFidWhiteListModeEnabled) {
            TUtil.logError(str, "checkIfNewsFidThreadModeChangedAlertNeeded() thread mode for all already! cancel action!");
            return;
        }
        SeoMetadataTemplateView.SeoMetaData seoMetaData = this.mSeoMetaData;
        if (seoMetaData != null && !seoMetaData.isUrlInWhiteList) {
            TPostNonWhiteListAlert nonWhiteListAlert = seoMetaData.nonWhiteListAlert;
            if (nonWhiteListAlert != null && AppUtil.isValidStr(nonWhiteListAlert.getThreadmodeChangeMessage())) {
                AppUtil.showToastStatusMsg(getActivity(), TUtil.Null2Str(this.mSeoMetaData.nonWhiteListAlert.getThreadmodeChangeMessage()), null);
            }
        }
    }

    private boolean handlePostCreateExceptionalErrorCase(VolleyError err) {
        // No error is treated as special.
        return false;
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        CommonHelpers.logWrapped("onEventMainThread(LoginDoneMsg) msg: ", GsonHelper.getGson().toJson(msg), ")", TAG);
        // Reacts only to a login result tagged with the action that fireSubmit passes to
        // NaviManager.viewCreatePostChecking, and then runs the submit again. Removing the sticky
        // event stops it from being delivered a second time.
        if (msg != null && msg.action.equals("ACTION_TAG_CREATE_POST_SUBMIT")) {
            EventBus.getDefault().removeStickyEvent(msg);
            if (getPostDraft() != null) {
                submitThread();
            }
        }
    }

    public void onEventMainThread(ActionForumSelectedMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        TForumFid destForum = eventMsg.forum;
        // fid_from, fid_to and the new-draft flag change as soon as the forum differs, before the
        // permission checks below decide whether the fid is switched.
        if (!TextUtils.equals(getFid(), destForum.getFid())) {
            this.fid_from = getFid();
            this.fid_to = destForum.getFid();
            setNewDraft(true);
        }
        String str = TAG;
        TUtil.log(str, "onEventMainThread(ActionForumSelectedMsg) fid: " + destForum.getFid());
        final String actucalFid = destForum.getFid();
        TUtil.log(str, ">>> Actucal fid: " + actucalFid);
        // A forum that fails ForumsFun.allowFidPost only gets a dialog; no details are loaded for
        // it.
        if (!ForumsFun.allowFidPost(actucalFid)) {
            AppUtil.showDlg(getActivity(), getString(R.string.xd_createPost_premissionNotAllowAtThisForum, actucalFid));
        } else {
            // The callback's fields carry the decision from onInitDone to mActionRunnable, which
            // either switches the form to the new forum or shows errMsg.
            ForumDetailsManager.newInstance(getActivity(), actucalFid, new ForumDetailsManager.Callbacks() {
                boolean isPostAllowed = false;
                boolean hasPostAttachment = false;
                boolean hasPostPolling = false;
                boolean isPostAttachmentAllowed = true;
                boolean isPostPollingAllowed = true;
                String errMsg = null;
                String targetForumName = null;
                String targetFid = null;
                final Runnable mActionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Switching sets the fid, clears thread types and their manager, loads
                        // forum details for the new fid, and saves the draft.
                        if (isPostAllowed) {
                            PostCreateFragment.this.setFid(actucalFid);
                            PostCreateFragment.this.setTypeId(null);
                            PostCreateFragment.this.getTypeIds().clear();
                            PostCreateFragment.this.clearForumThreadTypeManager();
                            PostCreateFragment postCreateFragment = PostCreateFragment.this;
                            postCreateFragment.updateForumDetailsManager(postCreateFragment);
                            PostCreateFragment.this.saveDraft();
                        } else if (PostCreateFragment.this.getActivity() != null) {
                            // With no error text, the message is built from the forum name: the
                            // target name, or else ForumsManager's name for the fid. The second
                            // button opens the user's rights for targetFid.
                            if (!AppUtil.isValidStr(errMsg)) {
                                String fname = targetForumName;
                                if (fname == null) {
                                    fname = null;
                                }
                                if (!AppUtil.isValidStr(fname)) {
                                    fname = ForumsManager.getFidName(actucalFid);
                                }
                                errMsg = PostCreateFragment.this.getActivity().getString(R.string.xd_createPost_premissionNotAllowAtThisForum, fname);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostCreateFragment.this.getActivity());
                            builder.setMessage(errMsg);
                            builder.setPositiveButton(R.string.xd_general_confirm, null);
                            builder.setNegativeButton(R.string.xd_general_fulldetail, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PostCreateFragment.this.getActivity() != null) {
                                        MyInfoManager.getInstance(PostCreateFragment.this.getActivity());
                                        NaviManager.viewUserRightForFid(PostCreateFragment.this.getActivity(), targetFid, MyInfoManager.getMemberInfo());
                                    }
                                }
                            });
                            builder.show();
                        }
                    }
                };

                @Override
                public void onInitDone(boolean isSuccess, TForum data, VolleyError err) {
                    TUtil.log(TAG, "onEventMainThread ForumDetailsManager::onInitDone(" + isSuccess + ")");
                    // No data means no decision, and nothing is shown.
                    if (data == null) {
                        return;
                    }
                    this.targetForumName = data.getName();
                    this.targetFid = data.getFid();
                    // A failed load keeps isPostAllowed false and uses the network error text. A
                    // successful one needs allowpost "1".
                    if (!isSuccess) {
                        if (PostCreateFragment.this.getActivity() != null) {
                            this.errMsg = VolleyErrorHelper.getMessage(err, PostCreateFragment.this.getActivity());
                        }
                    } else if ("1".equals(data.getAllowpost())) {
                        this.isPostAllowed = true;
                    }
                    if (this.isPostAllowed) {
                        // Existing attachments need allowpostattach "1" and image-attachment
                        // support; an enabled poll needs allowpostpoll "1".
                        if (PostCreateFragment.this.getAttachments() != null && PostCreateFragment.this.getAttachments().size() > 0) {
                            this.hasPostAttachment = true;
                            if (!"1".equals(data.getAllowpostattach())) {
                                this.isPostAttachmentAllowed = false;
                            }
                            if (this.isPostAttachmentAllowed && !ForumDetailsManager.checkIfAllowImageAttachment(data)) {
                                this.isPostAttachmentAllowed = false;
                                TUtil.logError(TAG, "onEventMainThread(ActionForumSelectedMsg) Image Attachment is not allowed in this forum!");
                            }
                        }
                        if (PostCreateFragment.this.isPollingEnabled()) {
                            this.hasPostPolling = true;
                            if (!"1".equals(data.getAllowpostpoll())) {
                                this.isPostPollingAllowed = false;
                            }
                        }
                        // When the draft holds content the target forum does not allow, a dialog
                        // lists each item. Confirm removes those items and switches anyway; Cancel
                        // keeps the current forum.
                        if ((this.hasPostAttachment && !this.isPostAttachmentAllowed) || (this.hasPostPolling && !this.isPostPollingAllowed)) {
                            this.isPostAllowed = false;
                            StringBuilder sb = new StringBuilder();
                            sb.append(PostCreateFragment.this.getString(R.string.xd_createPost_premissionForumChangingNotAllow1, data.getName()));
                            if (this.hasPostAttachment && !this.isPostAttachmentAllowed) {
                                sb.append("- ").append(PostCreateFragment.this.getString(R.string.xd_createPost_uploadAttachment)).append("\n");
                            }
                            if (this.hasPostPolling && !this.isPostPollingAllowed) {
                                sb.append("- ").append(PostCreateFragment.this.getString(R.string.xd_createPost_createVote)).append("\n");
                            }
                            sb.append(PostCreateFragment.this.getString(R.string.xd_createPost_premissionForumChangingNotAllow2));
                            this.errMsg = sb.toString();
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostCreateFragment.this.getActivity());
                            builder.setCancelable(true);
                            builder.setMessage(this.errMsg);
                            builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Set to true so that mActionRunnable takes the switching
                                    // branch once the disallowed parts are removed.
                                    isPostAllowed = true;
                                    PostCreateFragment.this.clearAllViewsFocus();
                                    if (hasPostAttachment && !isPostAttachmentAllowed) {
                                        PostCreateFragment.this.clearAttachment();
                                    }
                                    if (hasPostPolling && !isPostPollingAllowed) {
                                        PostCreateFragment.this.clearPolling();
                                    }
                                    mActionRunnable.run();
                                }
                            });
                            builder.setNegativeButton(R.string.xd_general_cancel, null);
                            builder.show();
                            return;
                        }
                    }
                    // Reached when nothing blocks the switch or posting is refused outright; the
                    // runnable then switches or shows the refusal.
                    this.mActionRunnable.run();
                }
            });
        }
    }

    private String getAppFeedbackTemplate(String template) {
        // template must be non-null. replace swaps every occurrence. "{os}" becomes "Android "
        // plus the release string, and "{device_model}" becomes brand, model and device, for
        // example "B M (d)".
        String temp_tpl = template;
        if (template.contains("{app_version}")) {
            temp_tpl = template.replace("{app_version}", AppUtil.getAppVersionName(getActivity()));
        }
        if (temp_tpl.contains("{os}")) {
            temp_tpl = temp_tpl.replace("{os}", "Android " + Build.VERSION.RELEASE);
        }
        if (temp_tpl.contains("{device_model}")) {
            temp_tpl = temp_tpl.replace("{device_model}", Build.BRAND + " " + Build.MODEL + " (" + Build.DEVICE + ")");
        }
        return temp_tpl;
    }

    private void promptUserIfAnyTemplateIsAvailable() {
        // Only for buy/sale and app-feedback forums with a type picked. Unedited old-type template
        // or empty content: the new template replaces the content without asking. Otherwise,
        // including when there was no earlier type, the user is asked, and confirming puts the new
        // template above the existing text.
        if (getActivity() != null && getForumDetailsManager() != null && this.mEtContent != null && getTypeId() != null) {
            String str = TAG;
            TUtil.log(str, "promptUserIfAnyTemplateIsAvailable, TypeId LAST[" + this.mLastTypeId + "], NEW[" + getTypeId() + "]");
            if (isTemplateBuySale() || isTemplateAppFeedback()) {
                TTypes lastTypedata = null;
                if (this.mLastTypeId != null) {
                    // mLastTypeId holds the type that was selected before the latest pick;
                    // showThreadTypeOptions stores it.
                    lastTypedata = getForumDetailsManager().getThreadTypeByIndex(getForumDetailsManager().getThreadTypeListIndexById(this.mLastTypeId));
                }
                String template = null;
                if (lastTypedata != null) {
                    if (isTemplateBuySale()) {
                        template = lastTypedata.getTemplate();
                    } else if (isTemplateAppFeedback()) {
                        template = getAppFeedbackTemplate(lastTypedata.getTemplate());
                    } else {
                        template = "";
                    }
                }
                String contentString = this.mEtContent.getText().toString().trim();
                String md5TplContent = null;
                String md5Content = null;
                if (template != null) {
                    md5TplContent = StringCodec.md5sum(template.trim());
                }
                if (contentString != null) {
                    md5Content = StringCodec.md5sum(contentString.trim());
                }
                boolean isUsingDefaultTemplate = true;
                // Content whose hash equals the old template's hash is treated as the untouched
                // default.
                if (md5Content == null || (md5TplContent != null && md5TplContent.equals(md5Content))) {
                    isUsingDefaultTemplate = true;
                } else {
                    isUsingDefaultTemplate = false;
                }
                TUtil.logError(str, "promptUserIfAnyTemplateIsAvailable >> Using Default Template: [" + isUsingDefaultTemplate + "]\n\nLAST Template:\n[" + template + "][length: " + (template != null ? template.length() : -1) + "] MD5:[" + md5TplContent + "]\n\nContent:\n[" + contentString + "][length: " + (contentString != null ? contentString.length() : -1) + "] MD5:[" + md5Content + "]");
                if (isUsingDefaultTemplate || contentString.length() < 1) {
                    addTemplateTextIntoContent(true);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.xd_createPost_insertTemplate);
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PostCreateFragment.this.getActivity() == null) {
                            return;
                        }
                        PostCreateFragment.this.addTemplateTextIntoContent(false);
                    }
                });
                builder.setNegativeButton(R.string.xd_general_cancel, null);
                builder.show();
            }
        }
    }

    private boolean isTemplateBuySale() {
        return getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("buy_sale");
    }

    private boolean isTemplateAppFeedback() {
        return getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("app_feedback");
    }

    private synchronized void addTemplateTextIntoContent(boolean isReplaced) {
        // Needs forum details whenever a type id is set. With isReplaced, the content becomes the
        // trimmed template plus a newline. Otherwise template "T" over "abc" gives "T\n\nabc".
        // Only app-feedback templates have placeholders filled.
        if (getActivity() != null && this.mEtContent != null) {
            TTypes typedata = null;
            if (getTypeId() != null) {
                typedata = getForumDetailsManager().getThreadTypeByIndex(getForumDetailsManager().getThreadTypeListIndexById(getTypeId()));
            }
            TUtil.log(TAG, "addTemplateTextIntoContent, TypeId:[" + getTypeId() + "], data:[" + GsonHelper.getGson().toJson(typedata) + "]");
            if (typedata != null) {
                String typeTemplate = null;
                if (isTemplateBuySale()) {
                    typeTemplate = typedata.getTemplate();
                } else if (!isTemplateAppFeedback()) {
                    typeTemplate = typedata.getTemplate();
                } else {
                    typeTemplate = getAppFeedbackTemplate(typedata.getTemplate());
                }
                if (AppUtil.isValidStr(typeTemplate)) {
                    if (isReplaced) {
                        this.mEtContent.setText("");
                    } else {
                        this.mEtContent.getText().insert(0, "\n");
                    }
                    this.mEtContent.getText().insert(0, typeTemplate.trim() + "\n");
                }
            }
        }
    }

    private void showThreadTypeOptions() {
        // Without type data, nothing opens.
        if (getForumDetailsManager() == null || getForumDetailsManager().getThreadType() == null) {
            TUtil.logError(TAG, "showThreadTypeOptions EMPTY Thread Types!");
            return;
        }
        if (this.mForumThreadTypeManager == null) {
            this.mForumThreadTypeManager = new ForumThreadTypeManager(getActivity(), getForumDetailsManager().getThreadType());
        }
        // Preselection: in single-choice forums, the current type id if the list contains it; in
        // multiple-choice forums, every stored id.
        ArrayList<String> selectTypeids = new ArrayList<>(0);
        if (!getForumDetailsManager().isThreadTypeAllowMultiple()) {
            int size = getForumDetailsManager().getThreadTypeList().size();
            for (int i = 0; i < size; i++) {
                TTypes type = getForumDetailsManager().getThreadType().getTypes().get(i);
                if (getTypeId() != null && getTypeId().equals(type.getId())) {
                    selectTypeids.add(type.getId());
                    break;
                }
            }
        } else if (getTypeIds() != null && getTypeIds().size() > 0) {
            selectTypeids.addAll(getTypeIds());
        }
        this.mForumThreadTypeManager.showDialogChooser(selectTypeids, new ForumThreadTypeManager.ForumThreadTypeListener() {
            @Override
            public void onSelectOptions(List<TTypes> typeList) {
                TUtil.log(TAG, "ThreadType onSelectOptions [size: " + (typeList != null ? typeList.size() : 0) + "] data: " + GsonHelper.getGson().toJson(typeList));
                if (PostCreateFragment.this.getActivity() == null) {
                    return;
                }
                // Any non-null list, an empty one included, is applied. The previous type id is
                // saved first so promptUserIfAnyTemplateIsAvailable can compare against the old
                // template.
                if (typeList != null && typeList.size() >= 0) {
                    PostCreateFragment.this.mLastTypeId = PostCreateFragment.this.getTypeId();
                    PostCreateFragment.this.updateTypeIdsAfterSelected(typeList);
                    PostCreateFragment.this.updateThreadTypeView();
                    PostCreateFragment.this.promptUserIfAnyTemplateIsAvailable();
                    PostCreateFragment.this.checkPostCreateSteps();
                    PostCreateFragment.this.saveDraft();
                }
            }
        });
    }

    private void fireSubmitIfActive() {
        // Skips the submit when the fragment is no longer attached.
        if (getActivity() != null) {
            fireSubmit();
        }
    }

    public void fireSubmit() {
        String str = TAG;
        TUtil.log(str, "fireSubmit()");
        // Reads only the draft, not the views, so updatePostDraft must already have run;
        // submitThread does this.
        if (this.mPostDraft == null) {
            return;
        }
        String serverFid = this.mPostDraft.getFid();
        String serverTypeId = TUtil.Null2Str(this.mPostDraft.getTypeId());
        List<String> serverTypeIds = this.mPostDraft.getTypeIds();
        String serverSubject = TUtil.Null2Str(this.mPostDraft.getSubject()).trim();
        String initialContent = TUtil.Null2Str(this.mPostDraft.getContent()).trim();
        // News forums put the news text in front of the user's content with no separator: "N\n\n"
        // plus "C" gives "N\n\nC".
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news") && AppUtil.isValidStr(this.mPostDraft.getNewsContent())) {
            initialContent = this.mPostDraft.getNewsContent() + initialContent;
        }
        String serverContent = initialContent;
        boolean serverNotification = this.mPostDraft.isNotification();
        // Exchange or seek types send an empty price.
        String serverPrice = this.isExchangeOrSeek ? "" : TUtil.Null2Str(this.mPostDraft.getPrice());
        String serverTradeId = TUtil.Null2Str(this.mPostDraft.getTradeTypeID());
        String serverRemark = TUtil.Null2Str(this.mPostDraft.getRemark());
        // Removes the comment placeholder so it is not sent.
        String serverContent2 = serverContent.replace("::USER_COMMENT_TAG::", "");
        String serverUrl = null;
        // URL forums add the link as a [url] tag after two newlines, preceded by the URL field's
        // hint and a colon when the hint is non-empty: hint "Link" and URL "u" add
        // "\n\nLink:\n\n[url]u[/url]". The draft URL must be non-null here.
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("url") && this.mPostDraft.getUrl().length() > 0) {
            String dataURL = this.mPostDraft.getUrl();
            String linkTag = "[url]" + dataURL + "[/url]";
            TextView textView = this.mEtNewsUrl;
            String sourceHint = textView != null ? textView.getHint().toString() : null;
            if (AppUtil.isValidStr(sourceHint)) {
                linkTag = sourceHint + ":\n\n" + linkTag;
            }
            serverContent2 = serverContent2 + "\n\n" + linkTag;
            serverUrl = dataURL;
            TUtil.log(str, "fireSubmit() appended URL into the post content");
        }
        ArrayList<TAttachment> serverAttachments = null;
        // Stays null when there are no local attachments, so the task gets null instead of an
        // empty list.
        if (this.mPostDraft.getLocalAttachments() != null && !this.mPostDraft.getLocalAttachments().isEmpty()) {
            serverAttachments = this.mPostDraft.getLocalAttachments();
        }
        TPoll poll = null;
        // Options become newline-terminated text, so A and B give "A\nB\n". Max choices is sent
        // only for multiple-choice polls and is empty otherwise. The flags go as "1" or "0".
        if (this.mPostDraft.isPollingEnabled()) {
            poll = new TPoll();
            StringBuilder pollingSb = new StringBuilder();
            if (this.mPostDraft.getPollingOptions() != null) {
                ArrayList<String> listPollingOptions = this.mPostDraft.getPollingOptions();
                int size = listPollingOptions.size();
                for (int i = 0; i < size; i++) {
                    pollingSb.append(listPollingOptions.get(i));
                    pollingSb.append("\n");
                }
            }
            poll.setPolloptionsStr(pollingSb.toString());
            poll.setMultiple(this.mPostDraft.isPollingMultiple() ? "1" : "0");
            poll.setMaxchoices(this.mPostDraft.isPollingMultiple() ? TUtil.Null2Str("" + this.mPostDraft.getPollingMultipleChoices()) : "");
            poll.setExpiration("" + this.mPostDraft.getPollingExpriyDay());
            poll.setVisiblepoll(this.mPostDraft.isPollingVisible() ? "1" : "0");
        }
        // [ogimg] tags from URL metadata become ordinary [img] tags.
        String serverContent4 = serverContent2.replace("[ogimg]", "[img]").replace("[/ogimg]", "[/img]");
        TUtil.log(TAG, "tester >>> createPOst attcah " + GsonHelper.getGson().toJson(serverAttachments));
        // The request starts only when NaviManager.viewCreatePostChecking returns true;
        // onEventMainThread(LoginDoneMsg) matches the same action tag to run the submit again.
        if (NaviManager.viewCreatePostChecking(getActivity(), "ACTION_TAG_CREATE_POST_SUBMIT", getActivity().getString(R.string.xd_ga_newThreadForm), getFid())) {
            asyncSubmitForm(serverFid, serverTypeId, serverSubject, serverContent4, serverNotification, serverPrice, serverTradeId, serverRemark, serverAttachments, poll, serverUrl, serverTypeIds);
        }
    }

    public boolean isUserCommentFilled() {
        // Treated as filled unless the content field exists and still contains the comment
        // placeholder.
        if (this.mEtContent == null || this.mEtContent.getText() == null || !this.mEtContent.getText().toString().contains("::USER_COMMENT_TAG::")) {
            return true;
        }
        return false;
    }

    private boolean isContentValidForTemplate() {
        // Only buy/sale and app-feedback forums are checked. Content fails when its hash equals
        // the selected type's template hash, that is, an unedited template. With no template, or
        // no type picked, content stays valid.
        boolean isValid = true;
        String typeTemplate = null;
        if (!isTemplateBuySale() && !isTemplateAppFeedback()) {
            return true;
        }
        if (this.mEtContent != null) {
            String contentString = this.mEtContent.getText().toString().trim();
            TTypes typedata = null;
            if (getTypeId() != null) {
                typedata = getForumDetailsManager().getThreadTypeByIndex(getForumDetailsManager().getThreadTypeListIndexById(getTypeId()));
            }
            String md5TplContent = null;
            String md5Content = null;
            if (typedata != null && AppUtil.isValidStr(typedata.getTemplate())) {
                if (!isTemplateAppFeedback()) {
                    typeTemplate = typedata.getTemplate().trim();
                } else {
                    typeTemplate = getAppFeedbackTemplate(typedata.getTemplate());
                }
                if (typeTemplate != null) {
                    md5TplContent = StringCodec.md5sum(typeTemplate.trim());
                }
                if (contentString != null) {
                    md5Content = StringCodec.md5sum(contentString.trim());
                }
            }
            if (md5Content != null && (md5TplContent == null || md5TplContent.equals(md5Content))) {
                isValid = false;
            }
            TUtil.logError(TAG, "isContentValidForTemplate >> retval: [" + isValid + "]\n\nTemplate:\n[" + typeTemplate + "][length: " + (typeTemplate != null ? typeTemplate.length() : -1) + "] MD5:[" + md5TplContent + "]\n\nContent:\n[" + contentString + "][length: " + (contentString != null ? contentString.length() : -1) + "] MD5:[" + md5Content + "]");
        }
        return isValid;
    }

    public void showTutorial() {
        View view;
        // The one-time spotlight on the toolbar submit button, stored under "PostNew", shows only
        // while attached, not finishing and not yet completed, and only when the submit view
        // exists.
        if (getActivity() != null && getView() != null && !getActivity().isFinishing() && !TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "PostNew") && (view = this.appToolbar.getToolbar().findViewById(R.id.submit)) != null) {
            ArrayList<TTutorialSpotItem> itemSpots = new ArrayList<>();
            TTutorialSpotItem itemSubmitBtn = new TTutorialSpotItem(view, getString(R.string.xd_tutorial_createPost_submit));
            itemSubmitBtn.setDescriptionTextGravity(5);
            itemSpots.add(itemSubmitBtn);
            if (itemSpots.size() > 0) {
                TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(), "PostNew", itemSpots);
            }
        }
    }

    private void checkIfShouldShowTagUserTutorial() {
        // The tag-user tutorial comes only after "PostNew" has finished, when the user_tag feature
        // is on and "CreatePostTagUser" is not yet done.
        boolean isTutorialNotFinished = true;
        if (!FeatureManager.shouldFeatureOn(getActivity(), "user_tag") || TutorialShowcaseManager.isTutorialFinished(getActivity(), "CreatePostTagUser")) {
            isTutorialNotFinished = false;
        }
        if (TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "PostNew") && isTutorialNotFinished && getView() != null) {
            getView().post(this.mStartTutorialForTagUserRunnable);
        }
    }

    public void showTutorialForTagUser() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        TUtil.log(TAG, "showTutorialForTagUser()");
        try {
            // Adds TutorialTagUserFragment over R.id.content with fades and puts it on the back
            // stack. Any exception from the transaction is caught and logged, so the form keeps
            // going without the tutorial.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.content, TutorialTagUserFragment.newInstance(), TutorialTagUserFragment.class.getName()).addToBackStack(null).commit();
        } catch (Exception ex) {
            TUtil.printException(ex);
        }
    }

    private void logGA() {
        // Collects analytics for each submit attempt, whether or not it passes validation.
        String fromGid = null;
        String fromGidLongName = null;
        String fid_from_name = null;
        String toGid = null;
        // Group data comes from fid_from and fid_to; from-values that are missing are sent as "0".
        if (this.fid_from != null && this.fid_to != null) {
            fromGid = ForumsManager.getGidByFid(this.fid_from);
            fromGidLongName = ForumsManager.getGidLongName(fromGid);
            fid_from_name = ForumsManager.getFidName(this.fid_from);
            toGid = ForumsManager.getGidByFid(this.fid_to);
        } else if (this.fid_to != null) {
            toGid = ForumsManager.getGidByFid(this.fid_to);
        }
        int numOfImgOnCamera = 0;
        String imssNum = null;
        int numOfVideoOnCamera = 0;
        int numOfVideoSubmit = 0;
        int numOfUserTag = 0;
        if (getPostDraft() != null) {
            if (getPostDraft().getLocalAttachments() != null) {
                numOfImgOnCamera = getNumOfImgFromCamera();
                // The attachment count stays null when the draft has no local-attachment list.
                if (!getPostDraft().getLocalAttachments().isEmpty()) {
                    imssNum = "" + getPostDraft().getLocalAttachments().size();
                } else {
                    imssNum = "0";
                }
            }
            numOfVideoOnCamera = getNumOfVideoTookFromCamera();
            if (getPostDraft().getVideoAttachments() != null) {
                numOfVideoSubmit = getPostDraft().getVideoAttachments().size();
            }
            numOfUserTag = getNumOfUserTag(this.mEtContent.getEditableText().toString());
            LogStringHelpers.logWithInt(MixedValueHelpers.builderOf("logGA numOfImgFromCamera: ", numOfImgOnCamera, ", numOfVideoTookFromCamera: ", numOfVideoOnCamera, ", numOfVideoSubmit: ").append(numOfVideoSubmit).append(", numOfAttach: ").append(imssNum).append(", numOfUserTag "), numOfUserTag, TAG);
        }
        // mEtPrice, mTvTradeType, mEtRemark and the draft are used without null checks here. Trade
        // type reports "n" while the label still shows the placeholder text.
        String price_ishaspirce = mEtPrice.getText().toString().trim().length() > 0 ? "y" : "n";
        String tradetype_havetypeid = mTvTradeType.getText().toString().equals(getString(R.string.xd_createPost_tradeType)) ? "n" : "y";
        String remark = mEtRemark.getText().toString().trim().length() > 0 ? "y" : "n";
        FragmentActivity activity = getActivity();
        String fromGid2 = fromGid == null ? "0" : fromGid;
        String fromGidLongName2 = fromGidLongName == null ? "0" : fromGidLongName;
        String fid_from2 = this.fid_from == null ? "0" : this.fid_from;
        String fid_from_name2 = fid_from_name == null ? "0" : fid_from_name;
        String fid_to2 = this.fid_to;
        // The forum-changed value is "y" when fid_from differs from fid_to, and the resumed-draft
        // value is "y" when the draft is not new.
        GAHelper.log_Submit_New_Thread_event(activity, "create", "New Thread Form", fromGid2, fromGidLongName2, fid_from2, fid_from_name2, toGid, fid_to2, imssNum, TextUtils.equals(this.fid_from, fid_to2) ? "n" : "y", isPollingEnabled() ? "y" : "n", isNewDraft() ? "n" : "y", price_ishaspirce, tradetype_havetypeid, remark, "" + getPostDraft().getImgFromCamera(), LogStringHelpers.joinInt(numOfImgOnCamera, ""), LogStringHelpers.joinInt(numOfVideoOnCamera, ""), LogStringHelpers.joinInt(numOfVideoSubmit, ""), LogStringHelpers.joinInt(numOfUserTag, ""));
    }

    private int getNumOfImgFromCamera() {
        // Counts local attachments marked as coming from the camera; the draft and its attachment
        // list must be non-null.
        int imgFromCameraCount = 0;
        for (int i = 0; i < getPostDraft().getLocalAttachments().size(); i++) {
            if (getPostDraft().getLocalAttachments().get(i).isFromCamera()) {
                imgFromCameraCount++;
            }
        }
        return imgFromCameraCount;
    }

    private void asyncSubmitForm(final String fid, final String typeid, final String subject, final String content, boolean notification, final String price, final String tradetypeid, String remark, ArrayList<TAttachment> newAttachments, final TPoll polltObj, final String newsUrl, final List<String> typeids) {
        // Group id and names come from the current fid, while the fid sent comes from the draft.
        final String serverGid = ForumsManager.getGidByFid(getFid());
        final String serverGidLongName = ForumsManager.getGidLongName(serverGid);
        final String serverFidName = ForumsManager.getFidName(getFid());
        // Submit is disabled and a wait dialog shown before PostCreateSubmitTask starts.
        setBtnSubmitEnabled(false);
        AppUtil.showWaitDialog(getActivity());
        new PostCreateSubmitTask(this, fid, serverGid, serverGidLongName, serverFidName, notification, newAttachments, typeid, typeids, subject, content, polltObj, price, tradetypeid, remark, newsUrl).execute(new Void[0]);
    }

    private void showTradeTypeOptions() {
        String[] items = null;
        int index = -1;
        // Needs forum details. The dialog lists trade type names and preselects the entry whose
        // value equals the current id, or none (-1).
        ArrayList<TSecondhandMethod> dataList = getForumDetailsManager().getTradeType();
        if (dataList != null && dataList.size() > 0) {
            ArrayList<String> itemList = new ArrayList<>();
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                itemList.add(dataList.get(i).getName());
                if (getTradeTypeId() != null && getTradeTypeId().equals(dataList.get(i).getValue())) {
                    index = i;
                }
            }
            items = itemList.toArray(new String[0]);
        }
        if (getActivity() == null || items == null || items.length <= 0) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.xd_createPost_tradeType);
        OptionAdapter dataAdapter = new OptionAdapter(getActivity(), -1, items);
        dataAdapter.setSelection(index);
        final String[] tradeTypeOptions = items;
        dialogBuilder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TSecondhandMethod tradeTypedata;
                if (PostCreateFragment.this.getActivity() == null) {
                    return;
                }
                String targetValue = null;
                // The chosen index maps back through getTradeTypeByIndex. An index out of range or
                // an entry with an empty value stores null, which clears the choice.
                if (which < tradeTypeOptions.length && (tradeTypedata = PostCreateFragment.this.getForumDetailsManager().getTradeTypeByIndex(which)) != null && AppUtil.isValidStr(tradeTypedata.getValue())) {
                    targetValue = tradeTypedata.getValue();
                }
                PostCreateFragment.this.setTradeTypeId(targetValue);
                PostCreateFragment.this.updateTradeTypeView();
                PostCreateFragment.this.checkPostCreateSteps();
                PostCreateFragment.this.saveDraft();
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    private void submitThread() {
        // Submit is disabled while the views are synced into the draft and checked, then enabled
        // again before the decision; asyncSubmitForm disables it again once a request really
        // starts.
        setBtnSubmitEnabled(false);
        logGA();
        clearAllViewsFocus();
        updatePostDraft();
        checkPostCreateSteps();
        setBtnSubmitEnabled(true);
        if (checkPass()) {
            Runnable uploadPendingItemsRun = this::fireSubmitIfActive;
            if (getActivity() != null) {
                uploadPendingItemsRun.run();
            }
        } else {
            // Failed validation shows inline errors and scrolls to the first failing section.
            showAlertWithCheckPassFailedRemarks();
        }
    }

    private void setBtnSubmitEnabled(boolean isEnabled) {
        // Needs the submit item in the toolbar. Disabling dims the custom view to half opacity and
        // turns off the menu item.
        MenuItem item = this.appToolbar.getToolbarMenu().findItem(R.id.submit);
        View customView = this.appToolbar.getToolbar().findViewById(R.id.submit);
        if (isEnabled) {
            customView.setAlpha(1.0f);
            item.setEnabled(true);
            return;
        }
        customView.setAlpha(0.5f);
        item.setEnabled(false);
    }

    private void setPollingView(boolean isChecked) {
        this.mCbPolling.setChecked(isChecked);
    }

    public void updateNewsSectionView() {
        // Hides the URL section and resets the content hint first. News forums also turn polling
        // off and hide it.
        this.mWrapperNewsSection.setVisibility(View.GONE);
        this.mWrapperNewsSectionIndicator.setVisibility(View.GONE);
        this.mEtContent.setHint(R.string.xd_createPost_message);
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news")) {
            setIsPollingEnabled(false);
            this.mWrapperCreatePolling.setVisibility(View.GONE);
            setPollingView(false);
        }
        // URL-template forums show the URL section and rebuild the URL field from the draft.
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("url")) {
            this.mWrapperNewsSection.setVisibility(View.VISIBLE);
            this.mWrapperNewsSectionIndicator.setVisibility(View.VISIBLE);
            setBtnNewsUrlView(getPostDraft().getUrl());
        }
        // A news forum with a valid stored URL schedules a metadata fetch, so a reopened draft
        // reloads its preview.
        if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news") && ClipboardUtil.isUrl(getPostDraft().getUrl())) {
            scheduleToRefreshNewsUrlData();
        }
    }

    public void setBtnNewsUrlView(String url) {
        TextView view;
        // In news forums the title becomes read-only; loadSeoMetadataIntoViews fills it from
        // metadata. A matching web URL locks the URL field and shows the delete button and the
        // news content.
        if (this.mEtNewsUrl != null && this.mEtTitle != null) {
            this.mEtNewsUrl.setHint(R.string.xd_createPost_toolbar_url_link);
            if (getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news")) {
                this.mEtNewsUrl.setHint(R.string.xd_createPost_pasteSrcURL);
                if (AppUtil.isValidStr(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    this.mEtNewsUrl.setEnabled(false);
                    mEtNewsUrlDelBtn.setVisibility(View.VISIBLE);
                    mWrapperNewsContent.setVisibility(View.VISIBLE);
                    mWrapperNewsContentIndicator.setVisibility(View.VISIBLE);
                }
                this.mEtTitle.setTypeface(null, Typeface.NORMAL);
                this.mEtTitle.setEnabled(false);
            }
        }
        if (getPostDraft() != null && (view = this.mEtNewsUrl) != null) {
            // The watcher is removed while the text is set, so this write does not schedule
            // another fetch. It is then added back, and the draft URL is set to the same value.
            view.removeTextChangedListener(this.mNewsURLTextWatcher);
            this.mEtNewsUrl.setText(url);
            this.mEtNewsUrl.addTextChangedListener(this.mNewsURLTextWatcher);
            getPostDraft().setUrl(url);
            this.mEtNewsUrl.setSelection(this.mEtNewsUrl.getText().length());
        }
        // Ends with validation, since the URL check point depends on the field text.
        checkPostCreateSteps();
    }

    public void updateForumPickerView() {
        // The name falls back from the forum list, to forum details, to "FID " plus the id. The
        // picker is activated only while no forum is chosen.
        if (getFid() != null) {
            TForumFid forumFid = ForumsManager.getForumFid(getFid());
            TUtil.log(TAG, "updateForumPickerView() " + GsonHelper.getGson().toJson(forumFid));
            String fname = null;
            if (forumFid != null) {
                fname = forumFid.getName();
            }
            if (fname == null && getForumDetailsManager() != null) {
                fname = getForumDetailsManager().getForumName();
            }
            if (fname == null) {
                fname = "FID " + getFid();
            }
            this.mTvForumPicker.setActivated(false);
            this.mTvForumPicker.setText(fname);
            this.mTvErrForumPicker.setVisibility(View.INVISIBLE);
            EmoKeyboardView.GaKeyboardButton gaInfo = new EmoKeyboardView.GaKeyboardButton();
            gaInfo.setGa_from(getString(R.string.xd_ga_newThreadForm));
            gaInfo.setFid(getFid());
            setGaInfo(gaInfo);
            return;
        }
        this.mTvForumPicker.setActivated(true);
        this.mTvForumPicker.setText(getString(R.string.xd_createPost_chooseForum));
    }

    public void updatePollingOptionsView() {
        // Starts with the switch off and the options hidden, then asks whether polls are allowed;
        // only then does the switch follow isPollingEnabled and the options appear. The polling
        // check point stays hidden in every branch.
        setPollingView(false);
        this.mWrapperPollingOptions.setVisibility(View.GONE);
        this.cpvPolling.setVisibility(View.GONE);
        if (getForumDetailsManager() != null) {
            getForumDetailsManager().checkIfCreatePostAllowed(new ForumDetailsManager.PostType[]{ForumDetailsManager.PostType.Poll}, new ForumDetailsManager.OnCreatePostListener() {
                @Override
                public void onCreatePostAllowed(TForum data, ForumDetailsManager.PostType[] createPostTypes, boolean isPostAllowed) {
                    if (isPostAllowed) {
                        PostCreateFragment.this.setPollingView(PostCreateFragment.this.isPollingEnabled());
                        // Set to Active here; checkPostCreateSteps is what moves it to Pass.
                        PostCreateFragment.this.cpvPolling.setCheckPointState(PostCheckPointView.CheckPointState.Active);
                        if (PostCreateFragment.this.isPollingEnabled()) {
                            PostCreateFragment.this.mWrapperPollingOptions.setVisibility(View.VISIBLE);
                            PostCreateFragment.this.cpvPolling.setVisibility(View.GONE);
                            return;
                        }
                        PostCreateFragment.this.mWrapperPollingOptions.setVisibility(View.GONE);
                        PostCreateFragment.this.cpvPolling.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void updateSecondHandView() {
        // Second-hand forums replace the polling section with price, trade type and remark, taken
        // from the draft. Other forums, and the no-forum case, show polling.
        this.mWrapperSecondhand.setVisibility(View.GONE);
        this.mWrapperSecondhandIndicator.setVisibility(View.GONE);
        this.mWrapperCreatePolling.setVisibility(View.VISIBLE);
        if (getFid() != null) {
            if (ForumsManager.isFidSecondHand(getFid())) {
                this.mWrapperCreatePolling.setVisibility(View.GONE);
                this.mWrapperSecondhand.setVisibility(View.VISIBLE);
                this.mWrapperSecondhandIndicator.setVisibility(View.VISIBLE);
                if (this.mPostDraft.getPrice() != null) {
                    this.mEtPrice.setText(this.mPostDraft.getPrice());
                }
                if (this.mPostDraft.getTradeTypeID() != null) {
                    setTradeTypeId(this.mPostDraft.getTradeTypeID());
                }
                if (this.mPostDraft.getRemark() != null) {
                    this.mEtRemark.setText(this.mPostDraft.getRemark());
                }
            } else {
                this.mWrapperCreatePolling.setVisibility(View.VISIBLE);
                this.mWrapperSecondhand.setVisibility(View.GONE);
                this.mWrapperSecondhandIndicator.setVisibility(View.GONE);
            }
        }
        updateTradeTypeView();
    }

    public void updateThreadTypeTagView() {
        // Runs only when Feature.ENABLE_MULTIPLE_THREAD_TYPE is set and the forum has types. The
        // tag area is emptied and hidden before it is rebuilt.
        if (!Feature.ENABLE_MULTIPLE_THREAD_TYPE) {
            TUtil.logError(TAG, "updateThreadTypeTagView, this feature is not supported yet!");
        } else if (this.mWrapperThreadTypeTag != null && getForumDetailsManager() != null && getForumDetailsManager().getThreadTypeList() != null) {
            if (getForumDetailsManager().getThreadTypeList().size() > 0) {
                this.mWrapperThreadTypeTag.setVisibility(View.GONE);
                this.mWrapperThreadTypeTag.removeAllViews();
                // Each stored id gets a removable tag. Removing one makes the first remaining id
                // the current type, or null when none remain.
                if (getTypeIds() != null && getTypeIds().size() > 0) {
                    for (String typeId : getTypeIds()) {
                        if (typeId != null) {
                            TTypes ttypes = getForumDetailsManager().getThreadTypeById(typeId);
                            if (ttypes != null) {
                                View view = createThreadTypeTag(ttypes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (getTypeIds() != null) {
                                            getTypeIds().remove(typeId);
                                            TUtil.logError(TAG, "createThreadTypeTag() deleted item [typeid: " + typeId + "], updated list size: " + PostCreateFragment.this.getTypeIds().size());
                                            if (PostCreateFragment.this.getTypeIds().size() > 0) {
                                                setTypeId(PostCreateFragment.this.getTypeIds().get(0));
                                            } else {
                                                setTypeId(null);
                                            }
                                            updateThreadTypeView();
                                            checkPostCreateSteps();
                                        }
                                    }
                                });
                                if (view != null) {
                                    this.mWrapperThreadTypeTag.addView(view);
                                }
                            }
                        }
                    }
                    this.mWrapperThreadTypeTag.setVisibility(View.VISIBLE);
                } else if (getTypeId() != null) {
                    final TTypes threadType = getForumDetailsManager().getThreadTypeById(getTypeId());
                    View threadTypeTag = createThreadTypeTag(threadType, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String deletedId = threadType.getId();
                            setTypeId(null);
                            getTypeIds().clear();
                            CommonHelpers.logBracketed("createThreadTypeTag() deleted single item [typeid: ", deletedId, "]", TAG);
                            PostCreateFragment.this.updateThreadTypeView();
                            PostCreateFragment.this.checkPostCreateSteps();
                        }
                    });
                    if (threadTypeTag != null) {
                        this.mWrapperThreadTypeTag.addView(threadTypeTag);
                    }
                    this.mWrapperThreadTypeTag.setVisibility(View.VISIBLE);
                } else if (!"1".equals(getForumDetailsManager().getThreadType().getRequired())) {
                    TTypes typeNoType = new TTypes();
                    typeNoType.setId("");
                    typeNoType.setValue(getString(R.string.xd_createPost_noType));
                    this.mWrapperThreadTypeTag.addView(createThreadTypeTag(typeNoType, null));
                    this.mWrapperThreadTypeTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void updateThreadTypeView() {
        if (getActivity() == null) {
            return;
        }
        // Forums without a type list keep the section hidden. isExchangeOrSeek and the price
        // visibility are worked out again on every call.
        this.mWrapperThreadType.setVisibility(View.GONE);
        this.mWrapperThreadTypeIndicator.setVisibility(View.GONE);
        String typeName = getString(R.string.xd_createPost_chooseType);
        this.mTvThreadType.setText(typeName);
        this.isExchangeOrSeek = false;
        this.mWrapperPrice.setVisibility(View.VISIBLE);
        if (getForumDetailsManager() != null && getForumDetailsManager().getThreadTypeList() != null && getForumDetailsManager().getThreadTypeList().size() > 0) {
            if (getTypeIds() != null && getTypeIds().size() > 0) {
                // A fixed literal label used whenever the type id list is not empty.
                typeName = "多選";
            } else if (getTypeId() != null) {
                typeName = getForumDetailsManager().getThreadTypeNameById(getTypeId());
            } else if (!"1".equals(getForumDetailsManager().getThreadType().getRequired())) {
                typeName = getString(R.string.xd_createPost_noType);
            }
            this.mTvThreadType.setText(typeName);
            this.mWrapperThreadType.setVisibility(View.VISIBLE);
            this.mWrapperThreadTypeIndicator.setVisibility(View.VISIBLE);
            if (getTypeId() != null) {
                // Type id "5" or "189" sets isExchangeOrSeek; in second-hand forums that also
                // hides the price field.
                this.isExchangeOrSeek = TUtil.Null2Str(getTypeId()).equals("5") || TUtil.Null2Str(getTypeId()).equals("189");
                if (ForumsManager.isFidSecondHand(getFid()) && this.isExchangeOrSeek) {
                    this.mWrapperPrice.setVisibility(View.GONE);
                } else {
                    this.mWrapperPrice.setVisibility(View.VISIBLE);
                }
            }
        }
        updateThreadTypeTagView();
    }

    public void updateTradeTypeView() {
        String typeName = getString(R.string.xd_createPost_tradeType);
        this.mTvTradeType.setText(typeName);
        if (getForumDetailsManager() != null && getForumDetailsManager().getTradeTypeList() != null && getForumDetailsManager().getTradeTypeList().size() > 0) {
            if (getTradeTypeId() != null) {
                typeName = getForumDetailsManager().getTradeTypeNameById(getTradeTypeId());
            }
            this.mTvTradeType.setText(typeName);
        }
        // The text is grey while it matches the placeholder and black once a type name is shown.
        if (TUtil.Null2Str(typeName).equals(getString(R.string.xd_createPost_tradeType))) {
            this.mTvTradeType.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            this.mTvTradeType.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void showAlertWithCheckPassFailedRemarks() {
        if (getActivity() == null) {
            return;
        }
        this.mFirstFailedCheckPoint = null;
        // Walks the check points in list order. Each Active one shows its inline error, chosen by
        // the view's String tag. Inactive points are skipped, so with no forum only the forum
        // picker is reported.
        Iterator<PostCheckPointView> it = this.mPostCheckPointViews.iterator();
        while (it.hasNext()) {
            PostCheckPointView cp = it.next();
            if (cp.getCheckPointState() == PostCheckPointView.CheckPointState.Active) {
                int viewResId = -1;
                if (cp.getTag() != null && (cp.getTag() instanceof String)) {
                    String cpTag = (String) cp.getTag();
                    String remarkTitle = null;
                    String remarkMsg = null;
                    switch (cpTag) {
                        case "Content":
                            // Content messages go in priority order: video not uploaded, then
                            // placeholder comment, then a general request to enter a message.
                            if (!isAllVideoAttachmentUploaded()) {
                                remarkTitle = getString(R.string.xd_createPost_videoNotUploaded);
                            } else if (!isUserCommentFilled()) {
                                remarkTitle = getString(R.string.xd_createPost_userComment);
                            } else if (!isContentValidForTemplate()) {
                                remarkTitle = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkMessage));
                            } else {
                                remarkTitle = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkMessage));
                            }
                            this.mTvErrContent.setText(remarkTitle);
                            this.mTvErrContent.setVisibility(View.VISIBLE);
                            viewResId = R.id.wrapperContent;
                            break;
                        case "Price":
                            viewResId = R.id.wrapperSecondhand;
                            remarkMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_priceRightFormatPls));
                            this.mTvErrPrice.setText(remarkMsg);
                            this.mTvErrPrice.setVisibility(View.VISIBLE);
                            break;
                        case "Polling":
                            viewResId = R.id.wrapperCreatePolling;
                            remarkMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkVote));
                            this.mTvErrPollOpt.setText(remarkMsg);
                            this.mTvErrPollOpt.setVisibility(View.VISIBLE);
                            break;
                        // Trade type only gives a scroll target, with no inline message.
                        case "TradeType":
                            viewResId = R.id.wrapperSecondhand;
                            break;
                        case "ThreadType":
                            viewResId = R.id.wrapperThreadType;
                            remarkMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkType));
                            this.mTvErrType.setText(remarkMsg);
                            this.mTvErrType.setVisibility(View.VISIBLE);
                            break;
                        case "NewsUrl":
                            String message = getForumDetailsManager() != null && getForumDetailsManager().isTemplateTypeByName("news") ? getString(R.string.xd_createPost_pasteSrcURL) : getString(R.string.xd_createPost_toolbar_url_link);
                            viewResId = R.id.wrapperNewsSection;
                            remarkMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), message);
                            this.mTvErrUrl.setText(remarkMsg);
                            this.mTvErrUrl.setVisibility(View.VISIBLE);
                            break;
                        case "Title":
                            remarkMsg = String.format(getString(R.string.xd_login_pleaseEnterUsernameField), getString(R.string.xd_createPost_remarkSubject));
                            viewResId = R.id.wrapperTitle;
                            this.mTvErrTitle.setText(remarkMsg);
                            this.mTvErrTitle.setVisibility(View.VISIBLE);
                            break;
                        case "ForumPicker":
                            viewResId = R.id.wrapperForumPicker;
                            this.mTvErrForumPicker.setText(getString(R.string.xd_createPost_plsSelectForum));
                            this.mTvErrForumPicker.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // The first Active check point with a known wrapper id becomes the scroll target.
                if (this.mFirstFailedCheckPoint == null && viewResId != -1) {
                    this.mFirstFailedCheckPoint = this.mWrapperInput.findViewById(viewResId);
                }
            }
        }
        if (getActivity() != null) {
            View view = this.mFirstFailedCheckPoint;
            if (view != null) {
                scrollToView(this.mWrapperInput, view);
            }
            this.mFirstFailedCheckPoint = null;
        }
    }

    public void scrollToView(final ScrollView sv, final View v) {
        if (getActivity() == null || sv == null || v == null) {
            return;
        }
        // Posted so v.getTop() is read after layout. The scroll position is the child's top plus
        // the height of the clear-layout dimension.
        v.post(new Runnable() {
            @Override
            public void run() {
                if (PostCreateFragment.this.getActivity() != null && sv != null) {
                    int incrementScrollY = v.getTop() + PostCreateFragment.this.getActivity().getResources().getDimensionPixelSize(R.dimen.post_create_clear_layout_height);
                    sv.scrollTo(0, incrementScrollY);
                    LogStringHelpers.logIntValue("scrollToView() scroll to: ", incrementScrollY, TAG);
                }
            }
        });
    }

    /**
     * Event carrying the chosen forum. onForumPicked posts it and onEventMainThread handles it,
     * reading forum without a null check.
     */
    public static class ActionForumSelectedMsg {
        public TForumFid forum;

        public ActionForumSelectedMsg(TForumFid f) {
            this.forum = f;
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this fragment. ---- */

    public static String getLogTag() {
        return TAG;
    }

    public static Unit onSubmitActionClicked(PostCreateFragment fragment, Integer itemId) {
        return fragment.onToolbarMenuItemSelected(itemId);
    }

    public static void runSaveDraftNow(PostCreateFragment fragment) {
        fragment.saveDraftNow();
    }

    public static void scrollInputToTop(PostCreateFragment fragment) {
        // The same scroll as scrollToStep1, but immediate instead of posted.
        if (fragment.getActivity() != null && fragment.mWrapperInput != null) {
            fragment.mWrapperInput.scrollTo(0, 0);
        }
    }

    public static void fetchNewsUrlMetadata(PostCreateFragment fragment) {
        fragment.fetchNewsUrlMetadata();
    }

    public static void fireSubmitIfActive(PostCreateFragment fragment) {
        fragment.fireSubmitIfActive();
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onForumPicked(PostCreateFragment self, String fid) {
        return self.onForumPicked(fid);
    }

    public static Unit showClearConfirmDialog(PostCreateFragment self) {
        return self.showClearConfirmDialog();
    }
}

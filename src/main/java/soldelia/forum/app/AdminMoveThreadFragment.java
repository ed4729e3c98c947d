/*
 * Lets an admin move a thread to another forum. The admin picks a target forum, gives a reason and
 * confirms with the toolbar's done action, which sends the move request through TPhoneService. The
 * forum choice arrives over EventBus as PostCreateFragment.ActionForumSelectedMsg, posted by the
 * forum picker's callback; ShowForumPickerActionMsg opens that picker. Both events are handled
 * only between onStart and onStop. A chosen forum is stored, added to the frequent-forums history
 * and shown in the action label, and checkSteps refreshes both checkpoints after each change. On
 * success a sticky completion event is posted and the activity finishes.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import soldelia.forum.app.menu.forums.ForumsPickerBottomSheetDialogFragment;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TModFrequentForumsWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AdminModFrequentForumsManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.forum.ForumsPickerFrom;

public class AdminMoveThreadFragment extends AdminBaseFragment {
    private final String TAG = AdminMoveThreadFragment.class.getSimpleName();

    public static final String SAVED_FROM = "SAVED_FROM";
    public static final String SAVED_FID = "SAVED_FID";

    private Toolbar mToolbar;

    private PostCheckPointView mCpvAction;

    private String mFrom;
    private String mFid;
    private String mFidSelected;

    private TextView tvAction;

    boolean isFocusThread = false;
    boolean isMarketingThread = false;

    /**
     * Set once the picker reports a choice, and passed into later picker instances.
     */
    private boolean changedFid = false;

    private TForum mForumSelected;

    public static AdminMoveThreadFragment newInstance(String fid, TThread thread, boolean isAdmin, String from) {
        AdminMoveThreadFragment frag = new AdminMoveThreadFragment();
        frag.setFid(fid);
        frag.setThread(thread);
        frag.setIsAdmin(isAdmin);
        frag.setFrom(from);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOperation = "move";

        LayoutInflater themedInflater = LayoutInflater.from(getActivity());
        return themedInflater.inflate(R.layout.fragment_admin_move_thread, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mFid = savedInstanceState.getString(SAVED_FID);
            mFrom = savedInstanceState.getString(SAVED_FROM);
        }

        isFocusThread = ForumAdminUtil.isFocusThread(mThread);
        isMarketingThread = ForumAdminUtil.isMarketingPush(mThread);

        TextView tvSubject = (TextView) getView().findViewById(R.id.tvSubject);
        tvSubject.setText(mThread.getSubject());

        mCpvAction = (PostCheckPointView) getView().findViewById(R.id.cpvAction);

        tvAction = (TextView) getView().findViewById(R.id.tvAction);
        if (tvAction != null) {
            // Tapping the action label opens the frequent-forums dialog; the full picker opens
            // only on ShowForumPickerActionMsg.
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showModFrequentForumsDialog();
                }
            });
        }

        // Reasons held in the inherited fields are written into their views only when non-empty;
        // otherwise the layout's defaults stay.
        if (AppUtil.isValidStr(mPrimaryReason)) {
            mTvPrimaryReason.setText(mPrimaryReason);
        }

        if (AppUtil.isValidStr(mSupplementaryReason)) {
            mEtSupplementaryReason.setText(mSupplementaryReason);
        }

        setupToolbar();

        // With null this only shows the choose-forum prompt; mFidSelected keeps its current value.
        updateMoveToView(null);

        // Refreshes the frequent-forums data in the background. The callback only logs the
        // outcome, so the screen does not wait on it.
        AdminModFrequentForumsManager.getInstance(getActivity()).sync(new AdminModFrequentForumsManager.Callbacks() {
            @Override
            public void onSyncFinished(boolean isSuccess, TModFrequentForumsWrapper wrapper, VolleyError error) {
                TUtil.log(TAG, "AdminModFrequentForumsManager::onSyncFinished success: " + isSuccess);
            }
        });

        checkSteps();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(SAVED_FID, mFid);
        outState.putString(SAVED_FROM, mFrom);
    }

    /**
     * Setup the toolbar and the menu items, then bind with click listeners.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (getActivity() != null && mToolbar != null) {
            mToolbar.inflateMenu(R.menu.admin_rm_thread);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
    }

    private final Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleMenuItem(item);
        }
    };

    /**
     * Sends the move only when checkInputs passes, the fragment is attached and the thread has a
     * tid. The request carries the tid, the combined reason, the notify-author flag, the chosen
     * forum id and the remark.
     */
    private void fireSubmit() {
        if (checkInputs() && getActivity() != null) {
            if (mThread != null && mThread.getTid() != null) {
                TPhoneService.newInstance(this)
                        .admin_move_thread(new Response.Listener<TStatusWrapper>() {
                            @Override
                            public void onResponse(TStatusWrapper wrapper) {
                                // If the fragment is detached, or the wrapper or its status is
                                // missing, the response is dropped without feedback. Otherwise the
                                // admin session is updated and the status toast is shown. The
                                // Runnable handed to the toast helper posts the completion event
                                // and finishes the activity.
                                if (getActivity() != null && wrapper != null && wrapper.getStatus() != null) {
                                    ForumAdminUtil.updateAdminSession();

                                    AppUtil.showToastStatusMsg(getActivity(), wrapper, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null) {
                                                // The web-view setting picks the event: the thread
                                                // header refresh message when it is on, otherwise
                                                // the admin-reason done message tagged with mFrom.
                                                // Both are posted sticky, so a subscriber that
                                                // registers after this activity finishes still
                                                // receives them.
                                                if (PostWebViewManager.getAllowPostWebView(getContext())) {
                                                    EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true));
                                                } else {
                                                    EventBus.getDefault().postSticky(new EventBusMsg.AdminReasonDoneActionMsg("adminRemoveThread", mFrom));
                                                }

                                                getActivity().supportFinishAfterTransition();
                                            }
                                        }
                                    });
                                }
                            }
                        }, new ToastErrorListener(getActivity()) {
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                // When the base listener does not handle the error, a simple error
                                // dialog is shown. Returning true in both cases marks the error as
                                // handled.
                                if (!super.handleErrorResponse(error)) {
                                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                                }

                                return true;
                            }
                        }, mThread.getTid(), combineReason(), mNotifyAuthor, mFidSelected, getRemark());
            }
        }
    }

    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            fireSubmit();
            return true;
        }

        return false;
    }

    private boolean checkInputs() {
        boolean isPass = false;
        String errStr = "";

        // Checks run in order and only the first failure is reported: the target forum first, then
        // the reason. For example, with no forum and an empty reason, only the select-forum
        // message appears.
        if (!AppUtil.isValidStr(mFidSelected)) {
            errStr = getString(R.string.xd_createPost_plsSelectForum);
        } else if (!isInvalidInputReason()) {
            isPass = true;
        } else {
            if (isInvalidInputOtherReason()) {
                errStr = getString(R.string.xd_admin_missing_comments);
            } else {
                errStr = getString(R.string.xd_admin_rm_warn_empty_reason);
            }
        }

        if (!isPass) {
            AppUtil.showDlg(getActivity(), errStr);
        }

        return isPass;
    }

    private void updateMoveToView(TForum selectedForum) {
        if (getActivity() != null && tvAction != null) {
            // Null shows the prompt in the primary text colour. A forum stores both the forum and
            // its fid and shows its name in orange. Nothing runs, not even checkSteps, when the
            // fragment is detached or tvAction is absent.
            if (selectedForum == null) {
                tvAction.setText(getString(R.string.xd_admin_move_choose_forum_moveto));
                tvAction.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
            } else {
                mForumSelected = selectedForum;

                mFidSelected = mForumSelected.getFid();
                tvAction.setText(mForumSelected.getName());
                tvAction.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_orange));
            }

            checkSteps();
        }
    }

    @Override
    public void checkSteps() {
        // Each checkpoint is Pass when its input is valid and Active otherwise. The reason
        // checkpoint follows the reason checks, and the action checkpoint follows whether a target
        // fid is set.
        mCpvPrimaryReason.setCheckPointState(!isInvalidInputReason() ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);

        mCpvAction.setCheckPointState(AppUtil.isValidStr(mFidSelected) ? PostCheckPointView.CheckPointState.Pass : PostCheckPointView.CheckPointState.Active);
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }

    /**
     * Event that makes a registered instance of this fragment open the full forum picker.
     */
    public static class ShowForumPickerActionMsg implements Serializable {
        public String from;

        public ShowForumPickerActionMsg(String from) {
            this.from = from;
        }


    }

    public void onEventMainThread(PostCreateFragment.ActionForumSelectedMsg msg) {
        if (getActivity() != null && getView() != null && msg != null) {
            // The fid from the message is resolved again through ForumsManager. If that lookup
            // yields null, history is skipped and the label falls back to the prompt.
            TForum forum = ForumsManager.getRawForumFid(msg.forum.getFid(), false);
            TUtil.log(TAG, "onEventMainThread(ActionForumSelectedMsg): " + GsonHelper.getGson().toJson(msg));

            addHistoryForum(forum);
            updateMoveToView(forum);
        }
    }

    private void addHistoryForum(TForum forum) {
        if (getActivity() != null && forum != null) {
            AdminModFrequentForumsManager.getInstance(getActivity()).addHistoryItem(forum);
        }
    }

    public void onEventMainThread(ShowForumPickerActionMsg msg) {
        if (getActivity() != null && getView() != null && msg != null) {
            showForumPickerDialog();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus register throws when the subscriber is already registered, so this check keeps
        // repeated onStart calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showForumPickerDialog() {
        if (getActivity() != null && getFragmentManager() != null) {
            /* Set the previously selected forum to the manager. */
            ForumsManager.setCreateThreadFid(mFidSelected);

            // The picker gets the current selection and whether a choice was made before. Its
            // callback sets changedFid and posts ActionForumSelectedMsg, which comes back through
            // onEventMainThread to resolve, record and display the forum. The post is not sticky,
            // so it reaches this fragment only while it is registered.
            ForumsPickerBottomSheetDialogFragment dialogFragment = new ForumsPickerBottomSheetDialogFragment(ForumsPickerFrom.ADMIN_MOVE_THREAD, changedFid, mFidSelected, new Function1<String, Unit>() {
                @Nullable
                @Override
                public Unit invoke(@Nullable String fid) {
                    changedFid = true;
                    EventBus.getDefault().post(new PostCreateFragment.ActionForumSelectedMsg(ForumsManager.getForumFid(fid)));
                    return null;
                }
            });

            // Shown with the child fragment manager, so the picker belongs to this fragment.
            dialogFragment.show(getChildFragmentManager(), "dialogForumPicker");
        }
    }

    private void showModFrequentForumsDialog() {
        if (getActivity() != null && getFragmentManager() != null) {
            // Unlike the picker, this dialog is shown on the parent fragment manager. It is given
            // the current target fid and the thread.
            AdminModFrequentForumsFragment dialogFragment = AdminModFrequentForumsFragment.newInstance(mFidSelected, mThread);
            dialogFragment.show(getFragmentManager(), "dialogModFrequentForums");
        }
    }
}

/*
 * Shows a bottom sheet when a thread is closed or archived, with a message and optional confirm
 * and contact buttons. newInstance puts the tid and archived flag into the arguments, and
 * onCreateView reads them back into fields. onCreateView then inflates the layout, wires both
 * buttons and sets their text and visibility according to the app-flavour checks and the archived
 * flag. A one-shot layout listener expands the sheet fully, and onStart makes the sheet container
 * transparent. onActivityCreated dismisses the sheet when no tid was read, so it depends on
 * onCreateView having already filled that field.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;

/**
 * PostList will display this popup window when the Thread was closed.
 */
public class PostListThreadClosedDialogFragment extends BottomSheetDialogFragment {

    protected View mContentView;
    /**
     * Stays false unless the arguments carry the archived flag; it is only read after onCreateView
     * has loaded it.
     */
    private boolean isArchived = false;
    /**
     * Null until onCreateView reads the arguments, and still null if none were set;
     * onActivityCreated dismisses the sheet in that case.
     */
    private String tid;

    /**
     * Static entry points used by the click listeners; each one only forwards to the matching
     * private instance method.
     */
    public static void closeDialogFromButton(final PostListThreadClosedDialogFragment postListThreadClosedDialogFragment) {
        postListThreadClosedDialogFragment.closeDialog();
    }

    public static void gotoContactUsFromButton(final PostListThreadClosedDialogFragment postListThreadClosedDialogFragment) {
        postListThreadClosedDialogFragment.gotoContactUs();
    }

    private void closeDialog() {
        // Dismiss runs only when a dialog exists and is showing and the host activity passes the
        // validity check, so a late click on a torn-down screen does nothing.
        if (getDialog() == null || !getDialog().isShowing() || AuthenticationFun.isActivityInvalid(getActivity())) {
            return;
        }
        dismiss();
    }

    private void gotoContactUs() {
        // With no host activity there is nothing to start the feedback flow from, so the tap is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        AppUtil.sendUserFeedBackForReopenThread(getActivity(), tid);
    }

    public static PostListThreadClosedDialogFragment newInstance(final String tid, boolean isArchived) {
        PostListThreadClosedDialogFragment postListThreadClosedDialogFragment = new PostListThreadClosedDialogFragment();

        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads, or the tid comes back null and the
        // sheet closes itself.
        args.putString("BUNDLE_KEY_TID", tid);
        args.putBoolean("BUNDLE_KEY_IS_ARCHIVED", isArchived);
        postListThreadClosedDialogFragment.setArguments(args);
        return postListThreadClosedDialogFragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This check runs after onCreateView has set tid from the arguments, so a missing tid
        // closes the sheet as soon as it appears.
        if (this.tid == null) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flavours use a frameless transparent sheet; only the dim-layer variant of the style
        // differs between them.
        if (AppUtil.isUwantsApp()) {
            setStyle(STYLE_NO_FRAME, R.style.TransparentBottomSheetDialogWithDimLayer);
        } else {
            setStyle(STYLE_NO_FRAME, R.style.TransparentBottomSheetDialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.tid = getArguments().getString("BUNDLE_KEY_TID");
            this.isArchived = getArguments().getBoolean("BUNDLE_KEY_IS_ARCHIVED");
        }
        mContentView = inflater.inflate(R.layout.view_bottomsheet_dialog_post_list_thread_closed, container, false);
        final View btnConfirm = mContentView.findViewById(R.id.btnConfirm);
        // Both buttons start hidden. Only the discuss-flavour branch below makes confirm visible,
        // so in other flavours the sheet shows no buttons.
        btnConfirm.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialogFromButton(PostListThreadClosedDialogFragment.this);
            }
        });
        final View btnContact = mContentView.findViewById(R.id.btnContact);
        btnContact.setVisibility(View.GONE);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The contact button always closes the sheet first and only continues to the
                // contact flow in the discuss flavour.
                closeDialogFromButton(PostListThreadClosedDialogFragment.this);
                if (!AppUtil.isDiscussApp()) {
                    return;
                }
                gotoContactUsFromButton(PostListThreadClosedDialogFragment.this);
            }
        });

        // In the discuss flavour both buttons get their labels, confirm becomes visible and
        // contact stays hidden. The instanceof checks skip this for views that are not TextViews.
        if (AppUtil.isDiscussApp()) {
            if (btnContact instanceof TextView) {
                ((TextView) btnContact).setText(R.string.xd_general_contactcs);
                btnContact.setVisibility(View.GONE);
            }
            if (btnConfirm instanceof TextView) {
                ((TextView) btnConfirm).setText(R.string.xd_general_confirm);
                btnConfirm.setVisibility(View.VISIBLE);
            }
        }

        // Archived threads replace the default message with the archived alert and keep the
        // contact button hidden whatever the flavour branch set.
        if (isArchived) {
            CommonHelpers.logConcat2("This thread is archived! tid: ", tid, "PostList");
            ((TextView) mContentView.findViewById(R.id.tvMessage)).setText(R.string.xd_postList_thread_archived_alert);
            btnContact.setVisibility(View.GONE);
        }

        if (mContentView != null) {
            // getDialog may still be null on early layout passes, so the listener keeps firing
            // until it finds a dialog, then removes itself so the expansion happens only once.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    BottomSheetDialog d = (BottomSheetDialog) getDialog();
                    if (d != null) {
                        TUtil.log("BottomSheetDialog", "PostListThreadClosed set the dialog as expanded");
                        if (mContentView != null) {
                            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        // Expanding with a peek height of 0 opens the whole content at once, and a
                        // collapsed sheet shows nothing.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        // No peek view
                        behavior.setPeekHeight(0);
                    }
                }
            });
        }

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checks the dialog and its window first, then clears the background of the library's
        // sheet container so only the inflated layout's own background is visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            final View bottomSheet = getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
    }
}

/*
 * Remembers reading state for threads and offers to reopen the last visited thread. Each tid's
 * list position and scroll offset are kept in memory, in two LRU caches of five entries owned by
 * the instance. The last tid and its subject are written to and read from DataStoreManager as a
 * two-item list. showAlertToRestoreLastVisitedTid posts a delayed task on a view. The task checks
 * window focus, reads the stored tid and subject, and goes through showRestoreBottomSheet to the
 * nested bottom sheet fragment. From the sheet, the user can post a thread selection on EventBus
 * or close it.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.SimpleContentActivity;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.datastore.DataStoreManager;

import unnamed.LogStringHelpers;
import unnamed.CommonHelpers;

public class PostListLastReadPositionManager
{
    private static final String TAG = "PostListLastReadPositionManager";

    /**
     * Serves only as a guard. While it is null, save calls store nothing and the last-visited
     * getters return null without reading the store.
     */
    Context context;

    /**
     * Size 5 with the default per-entry size means a sixth distinct tid evicts the least recently
     * used one. The override passes removals on to the base hook, which does nothing by default,
     * only when an old value exists.
     */
    private LruCache<String, Integer> mScrolledYCache = new LruCache<String, Integer>(5) {
        @Override
        public void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue)
        {
            if (oldValue != null)
            {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        }
    };

    private final LruCache<String, Integer> mLastPosCache = new LruCache<String, Integer>(5) {
        @Override
        public void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue)
        {
            if (oldValue != null)
            {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        }
    };

    /**
     * Instances come only from newInstance. Each one starts with empty caches, so positions are
     * not shared between instances.
     */
    private PostListLastReadPositionManager (Context ctx)
    {
        context = ctx;
    }

    public static void showRestoreBottomSheet (PostListLastReadPositionManager mManager, FragmentManager manager, String tid, String tidSubject)
    {
        mManager.showAlertByBottomSheetDialog(manager, tid, tidSubject);
    }

    public static String getLogTag ()
    {
        return TAG;
    }

    public static PostListLastReadPositionManager newInstance (Context ctx)
    {
        return new PostListLastReadPositionManager(ctx);
    }

    private void showAlertByBottomSheetDialog (@Nullable FragmentManager manager, @Nullable String tid, @Nullable String tidSubject)
    {
        if (manager != null && tid != null)
        {
            // For any launch type other than "nav", the sheet is not shown and the reset hook runs
            // instead.
            if (!GAHelper.getLaunchType().equals("nav"))
            {
                resetLastVisitedTid();
                return;
            }

            RestoreLastSessionBottomSheetDialogFragment.newInstance(tid, tidSubject)
                                                       .show(manager, "DialogToRestoreLastVisitedTid");
        }
    }

    public boolean destroy ()
    {
        TUtil.logError(TAG,"destroy()");
        // After this, load returns -1 and loadScrolledY returns 0 for every tid until new values
        // are saved.
        mLastPosCache.evictAll();
        mScrolledYCache.evictAll();


        return false;
    }

    @Nullable
    public String getLastVisitedTid ()
    {
        String tid = null;
        if (context != null) {
            // Index 0 holds the tid, in the order saveLastVisitedTid writes the list.
            tid = DataStoreManager.getTidVisited().get(0);
        }
        CommonHelpers.logConcat2("getLastVisitedTid() tid: ", tid, TAG);
        return tid;
    }

    @Nullable
    public String getLastVisitedTidSubject ()
    {
        String tidSubject = null;
        if (context != null) {
            // Index 1 holds the subject, written second by saveLastVisitedTid.
            tidSubject = DataStoreManager.getTidVisited().get(1);
        }
        CommonHelpers.logConcat2("getLastVisitedTidSubject() subject: ", tidSubject, TAG);
        return tidSubject;
    }

    public int load (final String tid)
    {
        int pos = -1;
        // Each get counts as an access, so a lookup also marks the tid as most recently used. A
        // result of -1 means no saved position.
        if (mLastPosCache != null && mLastPosCache.get(tid) != null)
        {
            pos = mLastPosCache.get(tid);
        }
        TUtil.log(TAG, "load(" + tid + ") last pos: " + pos);
        return pos;
    }

    public int loadScrolledY (final String tid)
    {
        int scrolledY = -1;
        if (mScrolledYCache != null && mScrolledYCache.get(tid) != null)
        {
            scrolledY = mScrolledYCache.get(tid);
            TUtil.logError(TAG, "loadScrolledY(" + tid + ") cache is found, scrolledY : " + scrolledY);
        }
        // The -1 default and any saved negative value are both clamped. For example, a saved -5
        // comes back as 0, so "none saved" and "top" look the same to callers.
        if (scrolledY < 0)
        {
            scrolledY = 0;
        }
        TUtil.log(TAG, "loadScrolledY(" + tid + ") scrolledY : " + scrolledY);
        return scrolledY;
    }

    public boolean resetLastVisitedTid ()
    {
        TUtil.logError(TAG,"resetLastVisitedTid()");
        // Only logs and returns false. Nothing in the store or caches is cleared, so the same tid
        // is still returned on the next read.
        return false;
    }

    public void save (String tid, int lastPos)
    {
        if (context != null && tid != null)
        {
            // Saving the same tid again overwrites its value and makes it the most recently used
            // entry.
            mLastPosCache.put(tid, lastPos);
            TUtil.log(TAG, "save() tid: " + tid + ", lastPos: " + lastPos);
        }
    }

    public void saveLastVisitedTid (String tid, String subject)
    {
        if (context != null && tid != null)
        {
            // Both entries must be non-null; the stored list is read-only
            Object[] values = {tid, subject};
            // The order tid, then subject, is what the getters rely on at indexes 0 and 1. If the
            // subject is null, requireNonNull throws before setTidVisited, so the store keeps its
            // previous list.
            ArrayList list = new ArrayList<>(2);
            for (int i = 0; i < 2; i++)
            {
                Object value = values[i];
                Objects.requireNonNull(value);
                list.add(value);
            }
            DataStoreManager.setTidVisited(Collections.unmodifiableList(list));
            LogStringHelpers.logConcatenatedMessage("saveLastVisitedTid() tid: ", tid,", subject: ", subject, TAG);
        }
    }

    public void saveScrolledY (final String tid, final int scrolledY)
    {
        if (context != null && tid != null)
        {
            mScrolledYCache.put(tid, scrolledY);
            TUtil.log(TAG, "saveScrolledY() tid: " + tid + ", scrolledY: " + scrolledY);
        }
    }

    /**
     * Only the scheduling runs under the lock. The task itself runs later on the view's thread,
     * outside it.
     */
    synchronized public void showAlertToRestoreLastVisitedTid (@NonNull final Activity activity,
                                                               @NonNull final FragmentManager fm,
                                                               @NonNull final View view,
                                                               final long delay)
    {
        // Screens that are SimpleContentActivity never get the prompt.
        if (context == null || activity == null || view == null || fm == null || activity instanceof SimpleContentActivity)
        {
            return;
        }

        // The value is in milliseconds for postDelayed, so the default is 3 seconds. A delay of 0
        // posts right away, and a negative delay such as -1 keeps the 3000 ms default.
        long secondsToWait = 3000L; //default

        try {
            if (delay >= 0) {
                secondsToWait = delay;
            }

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (context == null || activity == null || view == null || view.getContext() == null || fm == null)
                            return;

                        // The activity may have lost focus during the wait, for example to another
                        // dialog. In that case the prompt is dropped and not retried.
                        if (activity != null && !activity.hasWindowFocus()) {
                            TUtil.logError(PostListLastReadPositionManager.getLogTag(),"showAlertToRestoreLastVisitedTid Activity Window is not in focus, ignore action!");
                            return;
                        }

                        String lastTid = getLastVisitedTid();
                        String lastTidSubject = getLastVisitedTidSubject();
                        if (AppUtil.isValidStr(lastTid)) {

                            showRestoreBottomSheet(PostListLastReadPositionManager.this, fm, lastTid, lastTidSubject);
                        }
                    } catch (Exception ex) {
                        TUtil.printException(ex);
                    }
                }
            }, secondsToWait);

        }
        catch (Exception ex) {
            TUtil.printException(ex);
        }
    }

    //region >>> [Class: RestoreLastSessionBottomSheetDialogFragment] >>>
    public static class RestoreLastSessionBottomSheetDialogFragment extends BottomSheetDialogFragment
    {
        //region >>> [Static Methods for Outside Caller] >>>
        public static RestoreLastSessionBottomSheetDialogFragment newInstance (String tid, String tidSubject)
        {
            // The tid and subject travel in the arguments Bundle and are copied into fields only
            // in onCreateView.
            RestoreLastSessionBottomSheetDialogFragment fragment = new RestoreLastSessionBottomSheetDialogFragment();

            Bundle args = new Bundle();
            args.putString("BUNDLE_KEY_TID", tid);
            args.putString("BUNDLE_KEY_TID_SUBJECT", tidSubject);
            fragment.setArguments(args);

            return fragment;
        }
        //endregion

        //region >>> [Fields] >>>
        private String tid;
        private String threadSubject;
        private PostListLastReadPositionManager mManager;
        protected View mContentView;
        //endregion

        //region >>> [Methods implemented from DialogFragment] >>>
        @Override
        public void onActivityCreated (Bundle savedInstanceState)
        {
            // This runs after onCreateView, so tid has already been read from the arguments. A
            // sheet with no tid closes itself.
            super.onActivityCreated(savedInstanceState);
            if (tid == null)
                dismiss();
        }

        @Override
        public void onCreate (@Nullable Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Both choices are frameless. They differ only in the style resource, which depends on
            // the app check.
            if (AppUtil.isUwantsApp())
                setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.TransparentBottomSheetDialogWithDimLayer);
            else
                setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.TransparentBottomSheetDialog);
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            if (getArguments() != null)
            {
                tid = getArguments().getString("BUNDLE_KEY_TID");
                threadSubject = getArguments().getString("BUNDLE_KEY_TID_SUBJECT");
            }

            if (getActivity() != null)
            {
                GAHelper.log_triggering_restore_session(getActivity());
            }

            //region >>> [Inflate and setup Views] >>>
            mContentView = inflater.inflate(R.layout.view_custom_bottomsheet_dialog, container, false);
            // newInstance never returns null, so the tid check alone decides whether the subject
            // and buttons are set up. This new manager has empty caches and is used only for the
            // reset call in onDismiss.
            if ((mManager = PostListLastReadPositionManager.newInstance(getActivity())) != null && AppUtil.isValidStr(tid))
            {
                TextView tvSubject = mContentView.findViewById(R.id.tvSubject);
                decoSubject(tvSubject, 2, getString(R.string.xd_general_restore_last_session), threadSubject);

                /* GO TO View */
                mContentView.findViewById(R.id.btnGoTo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is dismissed before the selection is posted. The posted
                        // TThread carries only the tid, and opening the thread is left to
                        // whichever EventBus subscriber receives the ThreadSelection.
                        if (AppUtil.isValidStr(getTid(RestoreLastSessionBottomSheetDialogFragment.this))) {
                            dismiss();
                            TThread t = new TThread();
                            t.setTid(getTid(RestoreLastSessionBottomSheetDialogFragment.this));
                            ContentActivity.ThreadSelection item = new ContentActivity.ThreadSelection(-1, t);

                            GAHelper.setGa_from(RestoreLastSessionBottomSheetDialogFragment.this.getString(R.string.xd_ga_restore_session));

                            EventBus.getDefault().post(item);

                            if (RestoreLastSessionBottomSheetDialogFragment.this.getActivity() != null) {
                                GAHelper.log_click_on_restore_session_item(RestoreLastSessionBottomSheetDialogFragment.this.getActivity(), "y");
                            }
                        }
                    }
                });

                /* CLOSE View */
                mContentView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();

                        if (RestoreLastSessionBottomSheetDialogFragment.this.getActivity() != null) {
                            GAHelper.log_click_on_restore_session_item(RestoreLastSessionBottomSheetDialogFragment.this.getActivity(), "n");
                        }
                    }
                });

                if (mContentView != null)
                {
                    // The dialog and its bottom sheet container exist only once layout has
                    // happened. The listener removes itself, so the expand step runs once.
                    mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout () {
                            BottomSheetDialog d = (BottomSheetDialog) getDialog();
                            if (d != null) {
                                TUtil.log("BottomSheetDialog", "RestoreLastSession set the dialog as expanded");
                                if (mContentView != null)
                                    mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                                BottomSheetBehavior bsb = BottomSheetBehavior.from(bottomSheet);
                                // Expanding with a peek height of 0 opens the sheet at full
                                // height, not at a partial peek.
                                bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                                bsb.setPeekHeight(0);
                            }
                        }
                    });
                }
                //endregion
            }

            return mContentView;
        }

        @Override
        public void onDismiss (DialogInterface dialog)
        {
            // Reached on every dismissal, from either button or from onActivityCreated when tid is
            // null. In that last case the reset is skipped because tid is null.
            if (mManager != null && tid != null)
            {
                mManager.resetLastVisitedTid();
            }

            super.onDismiss(dialog);
        }

        @Override
        public void onStart ()
        {
            super.onStart();
            if (getDialog() != null && getDialog().getWindow() != null)
            {
                // Clears the container's background so the style's transparency, and the inflated
                // layout's own background, are what shows.
                getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            }
        }
        //endregion

        //region >>> [Private Methods] >>>
        private void decoSubject (TextView tv, int maxLine, String prefixText, String subject)
        {
            // When the feature is off, the subject view keeps the text from the layout. The
            // prefixText argument is not used here.
            if (Feature.ENABLE_RESTORE_LAST_SESSION_WITH_THREAD_SUBJECT)
            {
                if (tv != null) {
                    // An invalid subject gives empty text. The first text set is saved as the tag
                    // and appears in the truncation log as the original.
                    tv.setText(AppUtil.isValidStr(subject) ? LogStringHelpers.concatThreeStrings("\"", subject, "\"") : "");
                    if (tv.getTag() == null)
                        tv.setTag(tv.getText());

                    tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (tv == null) return;
                            tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Line counts are known only after layout. For example, with maxLine
                            // 2, a three-line subject whose second line ends at offset 60 keeps
                            // characters 0 to 57 and adds "...\"". The closing quote is dropped by
                            // the cut and put back after the ellipsis.
                            if (tv.getLineCount() > maxLine) {
                                int offset = tv.getLayout().getLineEnd(maxLine - 1);
                                String substr = "" + tv.getText().subSequence(0, offset);
                                String ret = tv.getText().subSequence(0, offset - 2) + "...\"";

                                tv.setMaxLines(maxLine);
                                tv.setText(ret);

                                TUtil.logError("BottomSheet", String.format("decoSubject [original: %s] [substr: %s] [final: %s]", tv.getTag(), substr, ret));
                            }
                        }
                    });
                }
            }
        }

        /**
         * Reads the field directly and is used by the GO TO listener. It returns null if
         * onCreateView found no arguments.
         */
        public static String getTid (RestoreLastSessionBottomSheetDialogFragment dialog)
        {
            return dialog.tid;
        }
        //endregion
    }
    //endregion
}

/*
 * Keeps one shared manager for the user's block list. It blocks and unblocks users through
 * TPhoneService and reloads the list into a cache. After a successful block or unblock it calls
 * the caller's listener first. It then broadcasts refresh events over EventBus and logs analytics.
 * getMyBlocksSectionItem reads the cache filled by the last valid reload. destroy drops both the
 * cache and the shared instance.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.AddBlockUserFragment;
import soldelia.forum.app.MyBlockUserFragment;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TMyBlocksSectionList;
import soldelia.forum.dto.TMyBlocksWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

public class MyBlockUserManager {
    private static final String TAG = MyBlockUserManager.class.getSimpleName();
    /**
     * Shared instance created lazily by getInstance and cleared by destroy.
     */
    private static MyBlockUserManager sManager;
    protected Context mContext;
    protected TMyBlocksWrapper mWrapper;

    private MyBlockUserManager(Context ctx) {
        if (ctx == null)
            throw new IllegalStateException("MyBlockUserManager init data cannot be null.");

        // Keeps only the application context, not the context passed in.
        mContext = ctx.getApplicationContext();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; ctx is used only on
     * creation and ignored afterwards.
     */
    public static synchronized MyBlockUserManager getInstance(@NonNull Context ctx) {
        if (sManager == null) {
            sManager = new MyBlockUserManager(ctx);
            TUtil.log(TAG, "created new instance!");
        }
        return sManager;
    }

    public Request<?> addBlockUser(final String uid, final String name, final String ga_from, final String fid, final String tid, final OnAddBlockUserListener listener) {
        TUtil.log(TAG, "addBlockUser(" + uid + ") from: " + name + ", [fid: " + fid + ", tid: " + tid + "]");
        // An invalid uid returns null with no request sent and no listener call, so callers must
        // handle a null request.
        if (mContext == null ||  !AppUtil.isValidStr(uid)){
            return null;
        }


        return TPhoneService.newInstance(TAG).addMyBlockUser(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper wrapper) {

                if (mContext == null)
                    return;

                if (listener != null)
                    listener.onAddedDone(true, wrapper, null);

                // Runs after the listener. RefreshMemberInfo is posted normally and reaches only
                // current subscribers. The other two are posted sticky, so EventBus keeps the
                // latest of each type for subscribers that register later. The true flag marks a
                // block.
                EventBus.getDefault().post(new AddBlockUserFragment.RefreshMemberInfo(name));
                EventBus.getDefault().postSticky(new MyBlockUserFragment.RefreshMyBlockUserList(uid, true));
                EventBus.getDefault().postSticky(new PostListFragment.RefreshPostListAfterBlockUserAction(name));

                // Analytics are sent only when a non-empty name is given, tagged "block".
                if(name !=null && !name.isEmpty()) {
                    GAHelper.log_block_user_button_on_off(mContext, name, ga_from, "block");
                }
            }
        }, new ToastErrorListener(mContext) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                // The superclass runs first, then the listener gets the failure and the error;
                // returning true reports the error as handled.
                super.handleErrorResponse(volleyError);
                if (listener != null)
                    listener.onAddedDone(false, null, volleyError);
                return true;
            }
        }, uid, fid, tid);
    }

    public Request<?> deleteBlockUser(final String uid, final String name, final String ga_from, final OnDeleteBlockUserListener listener) {
        TUtil.logError(TAG, "deleteBlockUser(" + uid + ")");
        if (mContext == null ||  !AppUtil.isValidStr(uid)){
            return null;
        }

        return TPhoneService.newInstance(TAG).deleteMyBlockUser(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper wrapper) {
                if (mContext == null)
                    return;

                if (listener != null)
                    listener.onDeletedDone(true, wrapper, null);

                EventBus.getDefault().post(new AddBlockUserFragment.RefreshMemberInfo(name));

                // The false flag marks an unblock; otherwise the events match those of
                // addBlockUser.
                EventBus.getDefault().postSticky(new MyBlockUserFragment.RefreshMyBlockUserList(uid, false));
                EventBus.getDefault().postSticky(new PostListFragment.RefreshPostListAfterBlockUserAction(name));

                if(name !=null && !name.isEmpty()) {
                    GAHelper.log_block_user_button_on_off(mContext, name, ga_from, "unblock");
                }
            }
        }, new ToastErrorListener(mContext) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                super.handleErrorResponse(volleyError);
                if (listener != null)
                    listener.onDeletedDone(false, null, volleyError);
                return true;
            }
        }, uid);
    }

    public synchronized void destroy(){
        // Clears the cache and the shared instance, so the next getInstance builds a fresh manager
        // while older references still point here.
        mWrapper = null;
        sManager = null;
        TUtil.logError(TAG, "destroy() done");
    }

    public TMyBlocksSectionList getMyBlocksSectionItem() {
        // Returns the block list from the last valid reload; null before any reload or after
        // destroy.
        return mWrapper != null ? mWrapper.getMyBlocks() : null;
    }

    public Request<?> reload(final Callbacks callbacks){
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (mContext == null)
            return null;

        TPhoneService service = TPhoneService.newInstance(TAG);
        return service.getMyBlockUserList(new Response.Listener<TMyBlocksWrapper>() {
            @Override
            public void onResponse(TMyBlocksWrapper wrapper) {
                // The cache is replaced only when the response and its getMyBlocks() are both
                // non-null. Otherwise the old cache is kept, and failure is reported with the
                // generic no-data message and the raw wrapper.
                if (wrapper != null && wrapper.getMyBlocks() != null){
                    mWrapper = wrapper;
                    if (callbacks != null)
                        callbacks.onSyncDone(true, wrapper, null);
                } else {
                    TUtil.logError(MyBlockUserManager.getTag(), "sync(): Invalid response");
                    if (callbacks != null)
                        callbacks.onSyncDone(false, wrapper, new VolleyError(mContext.getString(R.string.xd_general_noData)));
                }
            }
        }, new CustomErrorListener(mContext, callbacks));
    }

    public interface Callbacks {
        void onSyncDone(boolean isSuccess, TMyBlocksWrapper wrapper, VolleyError err);
    }

    /**
     * Error listener for reload: the superclass handles the error first, status errors get extra
     * logging, then callbacks get failure with a null wrapper.
     */
    public static class CustomErrorListener extends ToastErrorListener {

        MyBlockUserManager.Callbacks callbacks;

        public CustomErrorListener(Context ctx, MyBlockUserManager.Callbacks callbacks) {
            super(ctx);
            this.callbacks = callbacks;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (error instanceof NWServiceStatusError) {
                TUtil.logError(MyBlockUserManager.getTag(), VolleyErrorHelper.getMessage(error, getContext()));
                // The attached object is serialized to JSON with GsonHelper for the log only.
                Object reason = ((NWServiceStatusError)error).getObject();
                if (reason != null)
                    TUtil.logError(MyBlockUserManager.getTag(), "onErrorResponse: " + GsonHelper.getGson().toJson(reason));
            }

            if (callbacks != null)
                callbacks.onSyncDone(false, null, error);
        }
    }

    public interface OnAddBlockUserListener{
        void onAddedDone(boolean isSuccess, TStatusWrapper statusWrapper, VolleyError err);
    }

    public interface OnDeleteBlockUserListener{
        void onDeletedDone(boolean isSuccess, TStatusWrapper statusWrapper, VolleyError err);
    }
}

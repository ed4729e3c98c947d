/*
 * Loads the server's list of system avatars and shows them in a three-column grid. The user can
 * either pick one and submit it, or switch to uploading a photo from the album or camera. The list
 * request runs from onViewCreated behind a wait dialog; its success handler stores the list and
 * calls updateViews, which reveals the dialog, fills the adapter and wires the buttons. Tapping a
 * cell writes the fragment-wide selectedItem, which every view holder reads when it binds. The
 * grid is then redrawn so only cells whose path equals the selection show the marks. Submitting
 * the selected path, or a successful upload, posts a menu update on EventBus and dismisses the
 * dialog.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.dto.TMemberSystemAvatar;
import soldelia.forum.dto.TMemberSystemAvatarsWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.BaseErrorListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.common.AnimUtil;

import unnamed.CommonHelpers;

/**
 * Full-screen dialog whose content stays hidden until the avatar list has loaded; if loading fails
 * it dismisses itself instead of appearing.
 */
public class UserAvatarPickerDialogFragment extends FullScreenDialogFragment
{
    /// Constants
    private static final String TAG = "UserAvatarPickerDialogFragment";

    /// Basic
    private GridLayoutManager layoutManager;
    /**
     * Built in updateViews and handed to the adapter; each cell click reaches
     * notifyAvatarGridChanged through it.
     */
    private OnItemClickListener callback;
    /**
     * Starts empty and is replaced by the response list; on the first updateViews this same
     * reference becomes the adapter's item list.
     */
    private ArrayList<TMemberSystemAvatar> avatarList = new ArrayList<>(0);
    /**
     * Written by ItemViewHolder.onClick, read by bind and submitSelectedAvatar; null means nothing
     * has been picked yet.
     */
    private TMemberSystemAvatar selectedItem;

    /// Views
    private View rootDialog;
    private RecyclerView rvList;
    private ListAdapter listAdapter;
    private View btnClose;
    private View btnSubmit;
    private View btnUploadAvatar;

    /**
     * Created lazily on the first upload click, so it is null until then, which is why
     * onActivityResult and onDestroyView check it.
     */
    private UserAvatarUploadManager mUserAvatarUploadManager;

    private void restoreSavedInstance(Bundle savedInstanceState)
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_user_avatar_picker_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initBundleViewModel(this);
        restoreSavedInstance(getSavedBundleFromViewModel());

        rootDialog = getView().findViewById(R.id.rootDialog);
        rvList = (RecyclerView) getView().findViewById(R.id.rvList);
        btnClose = getView().findViewById(R.id.btnClose);
        btnUploadAvatar = getView().findViewById(R.id.btnUploadAvatar);
        btnSubmit = getView().findViewById(R.id.btnSubmit);

        // Kept hidden until updateViews makes it visible; on a failed load the dialog is dismissed
        // without ever showing this content.
        rootDialog.setVisibility(View.GONE);
        fireSystemAvatarList();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The view model receives an empty Bundle, so nothing from this dialog is carried into the
        // next creation.
        saveBundleViewModel(new Bundle());
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TUtil.log(TAG, "\t>> onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Album or camera results requested by the upload manager come back to the fragment and
        // are passed on to it.
        if (mUserAvatarUploadManager != null) {
            mUserAvatarUploadManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (mUserAvatarUploadManager != null) {
            // The manager is released before the view goes away.
            mUserAvatarUploadManager.destroy();
        }
        super.onDestroyView();
    }

    private void fireSystemAvatarList()
    {
        // Both values are needed: the activity for the wait dialog and the context for the error
        // listener.
        if (getActivity() == null || getContext() == null) return;
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(TAG)
            .getMemberSystemAvatarList(
                response -> handleSystemAvatarList(response)
                , new BaseErrorListener(getContext()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error)
                    {
                        // Any list-loading error is logged and then treated like an empty
                        // response.
                        CommonHelpers.logErrorConcat2("fireSystemAvatarList ERROR: ", VolleyErrorHelper.getMessage(error, getContext()), TAG);
                        handleApiCallFailed();
                        return true;
                    }
                });
    }

    private void fireUpdateSystemAvatar(TMemberSystemAvatar avatar)
    {
        if( !isAdded() ) return;
        if( getActivity() == null ) return;
        // The path is the value sent to the server, so an avatar whose path fails
        // AppUtil.isValidStr sends nothing.
        if( avatar == null || !AppUtil.isValidStr(avatar.getPath()) ) return;

        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(TAG)
            .updateSystemAvatar(
                response -> handleSystemAvatarUpdated(response)
                , new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error)
                    {
                        // The wait dialog is closed first. The base listener then gets a chance to
                        // handle the error, and only if it declines and the activity still exists
                        // is a generic error dialog shown; true is returned in every case.
                        AppUtil.closeWaitDialog();
                        boolean handled = super.handleErrorResponse(error);
                        if( UserAvatarPickerDialogFragment.this.getActivity() != null ) {
                            if( ! handled ) {
                                AppUtil.showSimpleErrorDialog(UserAvatarPickerDialogFragment.this.getActivity(), error);
                            }
                        }
                        return true;
                    }
                }
                , avatar.getPath());
    }
    /**
     * Shared failure path for the list request, used for network errors and for a response without
     * an avatar list.
     */
    private void handleApiCallFailed()
    {
        // The wait dialog is closed before the attachment check, so it does not stay up when the
        // fragment has already left.
        AppUtil.closeWaitDialog();
        if( !isAdded() || getContext() == null ) return;
        AppUtil.showToastStatusMsg(getContext(), getContext().getString(R.string.xd_general_dataLoadingFail), null);
        dismiss();
    }
    private void handleSystemAvatarList(TMemberSystemAvatarsWrapper system)
    {
        TUtil.log(TAG, "fireSystemAvatarList() response: "+ GsonHelper.getGson().toJson(system));
        // A wrapper with a null avatar list counts as a failure; an empty but non-null list is
        // accepted and shows an empty grid.
        if( system != null && system.getAvatarList() != null ) {
            avatarList = system.getAvatarList();

            // The grid is filled before the wait dialog closes, so the user never sees the empty
            // dialog.
            updateViews();
            AppUtil.closeWaitDialog();
        }
        else {
            handleApiCallFailed();
        }
    }
    private void handleSystemAvatarUpdated(TStatusWrapper wrapper)
    {
        // The response body is not inspected; reaching this handler is taken as success.
        if( getActivity() == null ) return;
        AppUtil.closeWaitDialog();
        // Subscribers to MenuFragment.MenuUpdateMsg on the default bus are told the avatar changed
        // before the dialog closes.
        EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
        dismiss();
    }

    private void handleClickOnChangeAvatar()
    {
        // With the feature flag off, the upload button does nothing.
        if( getActivity() == null || !Feature.ENABLE_AVATAR_UX_ENHANCEMENT ) return;

        // One manager is kept for the fragment's view lifetime; on success it triggers the same
        // menu update and dismissal as picking a system avatar, otherwise an error dialog.
        if( mUserAvatarUploadManager == null ) {
            mUserAvatarUploadManager = UserAvatarUploadManager.newInstance(this, new UserAvatarUploadManager.Callback() {
                @Override
                public void onUpdateAvatarDone(boolean success, @Nullable VolleyError error)
                {
                    CommonHelpers.logConcatBoolean("UserAvatarUploadManager::onUpdateAvatarDone success: ", success, TAG);
                    if( success ) {
                        EventBus.getDefault().post( new MenuFragment.MenuUpdateMsg());
                        UserAvatarPickerDialogFragment.this.dismiss();
                    }
                    else {
                        AppUtil.showSimpleErrorDialog(UserAvatarPickerDialogFragment.this.getActivity(), error);
                    }
                }
            });
        }

        ArrayList<String> list = new ArrayList<>();
        // The entries of R.array.photoSource become the chooser rows, and their order must match
        // the indexes handled in handlePhotoSourceChosen.
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.photoSource)));
        new AlertDialog.Builder(getActivity())
            .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list)
                , (dialog, which) -> handlePhotoSourceChosen(dialog, which))
            .show();
    }

    private void handlePhotoSourceChosen(DialogInterface dialog, int which)
    {
        // which is the row index in the photoSource list: 0 opens the album, 1 the camera, and any
        // other index is ignored.
        switch( which ) {
            case 0: // 從相簿
                mUserAvatarUploadManager.gotoAlbum();
                break;
            case 1: // 照相
                mUserAvatarUploadManager.gotoStartCamera();
                break;
        }
    }

    private void notifyAvatarGridChanged(TMemberSystemAvatar avatar)
    {
        // The avatar argument is not used; the whole grid is rebound so the old cell loses its
        // marks and the new one gains them.
        if( listAdapter != null ) listAdapter.notifyDataSetChanged();
    }

    private void closeDialog(View view)
    {
        dismiss();
    }

    /**
     * Returns Unit for the Kotlin lambda given to AnimUtil, using null as the value. With no
     * selection a toast asks the user to pick an avatar instead of calling the server.
     */
    private Unit submitSelectedAvatar()
    {
        if( selectedItem != null ) {
            fireUpdateSystemAvatar(selectedItem);
        }
        else {
            AppUtil.showToastStatusMsg(getContext(), "請選擇您喜愛的頭像", null);
        }
        return null;
    }

    private Unit uploadAvatarFromDialog()
    {
        // Same Unit-returning shape as submitSelectedAvatar, forwarding to the upload chooser.
        handleClickOnChangeAvatar();


        return null;
    }

    public static UserAvatarPickerDialogFragment newInstance()
    {
        // No arguments bundle is set; the dialog needs no input to start.
        UserAvatarPickerDialogFragment f = new UserAvatarPickerDialogFragment();

        return f;
    }

    private void updateViews()
    {
        // The list response can arrive after the view is gone, so nothing is touched then.
        if( !isAdded() || getView() == null ) return;
        rootDialog.setVisibility(View.VISIBLE);

        // An adapter that already holds items is emptied and refilled. An adapter with zero items,
        // or none at all, is replaced by a fresh one with a new three-column layout manager. For
        // example, the first load of nine avatars builds the adapter directly on avatarList.
        if (listAdapter != null && listAdapter.getItemCount() != 0) {
            listAdapter.clear();
            listAdapter.update(avatarList);
        }
        else {
            layoutManager = new GridLayoutManager(getContext(), 3);
            rvList.setLayoutManager(layoutManager);
            callback = new OnItemClickListener() {
                @Override
                public void OnItemClick(TMemberSystemAvatar item)
                {
                    notifyAvatarGridChanged(item);
                }
            };
            listAdapter = new ListAdapter(getContext(), avatarList, callback);
            rvList.setAdapter(listAdapter);
        }

        // Listeners are set on every call; each call replaces the previous ones.
        btnClose.setOnClickListener(v -> closeDialog(v));
        AnimUtil.makeViewScalableAndClickable(btnSubmit, () -> submitSelectedAvatar());
        AnimUtil.makeViewScalableAndClickable(btnUploadAvatar, () -> uploadAvatarFromDialog());
    }

    /**
     * Glide is bound to the application context, so the load is not tied to this fragment's
     * lifecycle. Decoded bitmaps are cached on disk, a grey circle shows while loading, and the
     * result is drawn as a circle.
     */
    private void decoAvatar(ImageView iv, String url)
    {
        if( iv == null ) return;
        final Context context = iv.getContext();
        iv.setVisibility(View.VISIBLE);
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.bg_circle_grey)
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    public void setResource(Bitmap resource)
                    {
                        // A null bitmap leaves the view's current drawable unchanged.
                        if( resource != null && context != null && context.getResources() != null) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });
    }

    public interface OnItemClickListener {
        void OnItemClick(TMemberSystemAvatar item);
    }

    /**
     * Inner, not static, so holders can read the fragment's selectedItem and call decoAvatar.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

        private final Context mContext;
        private final OnItemClickListener mOnItemClickListener;

        private ArrayList<TMemberSystemAvatar> mItems;

        public ListAdapter(Context context, ArrayList<TMemberSystemAvatar> items, OnItemClickListener onItemClickListener) {
            this.mContext = context;
            // A null list is replaced by an empty one, so getItemCount never fails.
            this.mItems = items == null ? new ArrayList<TMemberSystemAvatar>(0) : items;
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_user_avatar_picker_item, parent, false);
            return new ItemViewHolder(v, mOnItemClickListener);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position)
        {
            holder.bind(getItem(position));
        }

        public TMemberSystemAvatar getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void clear() {
            // A new list is swapped in instead of clearing the old one, so the list passed to the
            // constructor (avatarList) keeps its items for the following update.
            mItems = new ArrayList<>(0);
            notifyDataSetChanged();
        }

        public void update(List<TMemberSystemAvatar> items) {
            // An empty or invalid list leaves the adapter as it is and only logs.
            if( !AppUtil.isValidList(items) ) {
                TUtil.logError(TAG, "update() empty items!");
                return;
            }
            // The insert range starts at the old size; after clear that is 0, so nine avatars are
            // reported as inserted at positions 0 to 8.
            int oldSize = mItems.size();
            int moreSize = items.size();
            mItems.addAll(items);
            notifyItemRangeInserted(oldSize, moreSize);
            TUtil.log(TAG, "update() Total: "+ getItemCount());
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
        {
            public final ImageView imgAvatar;
            public final View bgSelected;
            public final IconView imgSelected;
            private final OnItemClickListener listener;
            private TMemberSystemAvatar dataItem;

            /**
             * listener is the fragment's callback, stored so onClick can report the bound item.
             */
            public ItemViewHolder(View v, @NonNull OnItemClickListener listener) {
                super(v);
                imgAvatar = (ImageView)v.findViewById(R.id.imgAvatar);
                bgSelected = v.findViewById(R.id.bgSelected);
                imgSelected = (IconView)v.findViewById(R.id.imgSelected);

                this.listener = listener;
                v.setOnClickListener(this);
                v.setOnLongClickListener(this);
            }

            public void bind(TMemberSystemAvatar item)
            {
                // Kept so onClick knows which avatar this cell currently shows.
                this.dataItem = item;

                decoAvatar(imgAvatar, item.getUrl());

                boolean isSelected = false;
                // A cell counts as selected when its path equals the selected avatar's path after
                // TUtil.Null2Str.
                if( selectedItem != null && TUtil.Null2Str(selectedItem.getPath()).equals(dataItem.getPath()) ) {
                    isSelected = true;
                }
                bgSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                imgSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v)
            {
                if( listener != null ) {
                    // The fragment-wide selection is set before notifying, so the rebind triggered
                    // by the listener already sees it.
                    selectedItem = dataItem;
                    listener.OnItemClick(dataItem);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onSystemAvatarListReceived(UserAvatarPickerDialogFragment self, TMemberSystemAvatarsWrapper system) {
        // Static forwarder so code outside the class can deliver the list response to this
        // instance.
        self.handleSystemAvatarList(system);
    }

    public static void onSystemAvatarUpdated(UserAvatarPickerDialogFragment self, TStatusWrapper wrapper) {
        // Static forwarder for the update response; it ends by dismissing the dialog.
        self.handleSystemAvatarUpdated(wrapper);
    }

    /* ---- Entry points for the listener and supplier classes that act on this dialog. ---- */

    public static Unit lazyValue(UserAvatarPickerDialogFragment fragment) {
        // Static access to the submit action, returning its Unit result.
        return fragment.submitSelectedAvatar();
    }

    public static Unit secondLazyValue(UserAvatarPickerDialogFragment fragment) {
        // Static access to the upload action, returning its Unit result.
        return fragment.uploadAvatarFromDialog();
    }

    public static void onPhotoSourceChosen(UserAvatarPickerDialogFragment fragment, DialogInterface dialog, int which) {
        // Static forwarder for the photo source chooser; which keeps the same index meaning.
        fragment.handlePhotoSourceChosen(dialog, which);
    }

    public static void refreshAvatarGrid(UserAvatarPickerDialogFragment fragment, TMemberSystemAvatar avatar) {
        // Static forwarder that rebinds the whole grid; the avatar argument is not used.
        fragment.notifyAvatarGridChanged(avatar);
    }
}

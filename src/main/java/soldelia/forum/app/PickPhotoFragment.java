/*
 * Shows a grid of photos, either a supplied list or the device's MediaStore images, in which the
 * user toggles selections and then gets the chosen photos back scaled. newInstance configures the
 * fragment through setters. onActivityCreated restores state from a BundleViewModel that
 * onSaveInstanceState fills, loads gallery photos only when no list exists, and attaches
 * PhotoAdapter. The adapter and selectPosition share mSelectedItems: cells draw their selection
 * number from it, and checkbox taps change it. The toolbar select action runs completeSelections,
 * which scales a copy of the selection off the main thread and posts PickPhotoCompleteMsg over
 * EventBus.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.BundleViewModel;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.LocalImageLoader;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class PickPhotoFragment extends AppFragment {
    String mTransName;
    private AppToolbar mToolbar;
    private View mProgressView;
    private GridView mGridView;

    /**
     * Order matters: a photo's position in this list, plus one, is the number drawn on its
     * checkbox.
     */
    private ArrayList<PickPhotoItem> mSelectedItems = new ArrayList<>();
    protected BundleViewModel mBundleViewModel;
    private List<PickPhotoItem> mPhotoItems;
    private PhotoAdapter mAdapter;
    /**
     * A value of -1 means there is no scroll position to restore, so onActivityCreated skips
     * setSelection.
     */
    private int mLastPosition = -1;
    /**
     * selectPosition enforces mMaxSelection as the cap, while mMaxSelectionLimit only fills the
     * warning dialog's text, so the two can differ.
     */
    private int mMaxSelection;
    private int mMaxSelectionLimit;
    private int mMaxImageWidth = 100;
    private boolean mMultiSelection = true;
    /**
     * Passed to AppUtil.getScaledPhotos together with mMaxImageWidth when the selection completes.
     */
    private int mMaxFileLength = Integer.MAX_VALUE;

    public enum ListMode {Normal, Select}

    private final String SAVED_PHOTO_ITEMS = "SAVED_PHOTO_ITEMS";
    private final String SAVED_SELECTED_ITEMS = "SAVED_SELECTED_ITEMS";
    private final String SAVED_MAX_SELECTION = "SAVED_MAX_SELECTION";
    private final String SAVED_MAX_SELECTION_LIMIT = "SAVED_MAX_SELECTION_LIMIT";
    private final String SAVED_LAST_POSITION = "SAVED_LAST_POSITION";
    private final String SAVED_MULTI_SELECTION = "SAVED_MULTI_SELECTION";
    private String mAction = null;
    private final String SAVED_ACTION = "SAVED_ACTION";

    /*
    Constructors and Initializations.
     */
    public static PickPhotoFragment newInstance(List<PickPhotoItem> photoItems, String transName,
                                                boolean multiSelection,
                                                int initSelections, int maxImageWidth, int maxSelectionLimit,
                                                int maxFileLength, String action) {
        // Configuration goes straight into fields rather than a fragment arguments Bundle, so
        // after recreation it comes back only through the BundleViewModel state; initSelections
        // becomes the selection cap.
        PickPhotoFragment fragment = new PickPhotoFragment();

        fragment.setPhotoItems(photoItems);
        fragment.setTransName(transName);
        fragment.setMaxSelection(initSelections);
        fragment.setMaxSelectionLimit(maxSelectionLimit);
        fragment.setMaxImageWidth(maxImageWidth);
        fragment.setMultiSelection(multiSelection);
        fragment.setMaxFileLength(maxFileLength);
        fragment.setAction(action);

        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_pick_photo, container, false);
    }

    public Bundle getSavedBundleFromViewModel() {
        // Returns null while no view model exists, and restoreStates treats null as nothing to
        // restore.
        Bundle b = null;
        if (mBundleViewModel != null) {
            b = mBundleViewModel.bundle;
        }
        return b;
    }

    public void initBundleViewModel(@NonNull Fragment fragment) {
        // The ViewModel is scoped to the fragment passed in; onActivityCreated passes this
        // fragment.
        mBundleViewModel = new ViewModelProvider(fragment).get(BundleViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupToolbar and the findViewById calls need getView(), which is non-null here because
        // onCreateView has already run.
        setupToolbar();

        mProgressView = getView().findViewById(R.id.progressView);
        mGridView = getView().findViewById(R.id.gvPhotos);

        // The view model must exist before its bundle is read, and restoring comes before the null
        // check below so a restored photo list is used instead of querying the gallery again.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        if (mPhotoItems == null) mPhotoItems = getGalleryPhotos();
        // An existing adapter is kept; the resource id -1 is never inflated because getView
        // inflates cell_photo itself.
        if (mAdapter == null)
            mAdapter = new PhotoAdapter(getActivity(), -1, mPhotoItems);
        mGridView.setAdapter(mAdapter);
        if (mLastPosition >= 0) mGridView.setSelection(mLastPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into a separate Bundle kept by the ViewModel, not into outState.
        Bundle bundle = new Bundle();
        // Lists are copied into ArrayList because putSerializable needs a Serializable and the
        // fields are typed as List.
        bundle.putSerializable(SAVED_PHOTO_ITEMS, new ArrayList<>(mPhotoItems));
        bundle.putSerializable(SAVED_SELECTED_ITEMS, new ArrayList<>(mSelectedItems));
        bundle.putInt(SAVED_MAX_SELECTION, mMaxSelection);
        bundle.putInt(SAVED_MAX_SELECTION_LIMIT, mMaxSelectionLimit);
        // Also updates mLastPosition as a side effect; with no grid the key is absent and
        // restoreStates falls back to -1.
        if (mGridView != null) bundle.putInt(SAVED_LAST_POSITION, (mLastPosition = mGridView.getFirstVisiblePosition()));
        bundle.putBoolean(SAVED_MULTI_SELECTION, mMultiSelection);
        bundle.putString(SAVED_ACTION, mAction);
        saveBundleViewModel(bundle);
    }

    /*
    Life Cycle.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Keeps the scroll position so a later onActivityCreated on this instance can scroll back
        // to it.
        if (mGridView != null) mLastPosition = mGridView.getFirstVisiblePosition();
    }

    public void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Unchecked casts that rely on the types written by onSaveInstanceState under the same
            // keys.
            mPhotoItems = (List<PickPhotoItem>) savedInstanceState.getSerializable(SAVED_PHOTO_ITEMS);
            mSelectedItems = (ArrayList<PickPhotoItem>) savedInstanceState.getSerializable(SAVED_SELECTED_ITEMS);
            mMaxSelection = savedInstanceState.getInt(SAVED_MAX_SELECTION);
            mMaxSelectionLimit = savedInstanceState.getInt(SAVED_MAX_SELECTION_LIMIT);
            mLastPosition = savedInstanceState.getInt(SAVED_LAST_POSITION, -1);
            mMultiSelection = savedInstanceState.getBoolean(SAVED_MULTI_SELECTION, true);
            mAction = savedInstanceState.getString(SAVED_ACTION, null);
        }
    }

    public void saveBundleViewModel(Bundle b) {
        if (mBundleViewModel != null) {
            mBundleViewModel.bundle = b;
            // Debug output lists only the saved keys, not their values.
            if (TUtil.isDebugging()) {
                TUtil.log("BundleViewModel", "--- START --- @" + this.getClass().getSimpleName());
                for (String key : b.keySet()) LogStringHelpers.logConcat2("- ", key, "BundleViewModel");
                TUtil.log("BundleViewModel", "--- END --- @" + this.getClass().getSimpleName());
            }
        }
    }

    /*
    Getters/Setters
     */
    public void setPhotoItems(List<PickPhotoItem> photoItems) {
        this.mPhotoItems = photoItems;
    }

    public void setAction(String act) {
        TUtil.log("PickPhotoFragment setAction " + act);
        this.mAction = act;
    }

    public void setTransName(String transName) {
        this.mTransName = transName;
    }

    private void setupToolbar() {
        mToolbar = getView().findViewById(R.id.app_toolbar);
        // The method reference returns Unit, matching the callback type addMenu takes.
        mToolbar.addMenu(R.menu.pick_photo, this::handleToolbarItem);
    }

    public void setMaxSelection(int maxSelection) {
        mMaxSelection = maxSelection;
    }

    public void setMaxSelectionLimit(int maxSelectionLimit) {
        mMaxSelectionLimit = maxSelectionLimit;
    }

    public void setMaxImageWidth(int maxImageWidth) {
        mMaxImageWidth = maxImageWidth;
    }

    public void setMaxFileLength(int maxFileLength) {
        mMaxFileLength = maxFileLength;
    }

    public void setMultiSelection(boolean multiSelection) {
        mMultiSelection = multiSelection;
    }

    /*
    Class methods
     */
    private Unit handleToolbarItem(Integer menuItemId) {
        if (menuItemId == R.id.action_select) completeSelections();
        return null;
    }

    private ArrayList<PickPhotoItem> getGalleryPhotos() {
        ArrayList<PickPhotoItem> galleryList = new ArrayList<>();
        try {
            // DATA is the file path stored as sdcardPath; _ID is the MediaStore row id.
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;

            // managedQuery leaves the cursor's lifecycle to the Activity, which is why it is not
            // closed here.
            Cursor cursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PickPhotoItem galleryItem = new PickPhotoItem();
                    galleryItem.imageID = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    galleryItem.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    galleryList.add(galleryItem);
                }
            }
        } catch ( Exception e ) {
            // Any failure is only logged, so the method returns whatever rows were read before it,
            // possibly none.
            e.printStackTrace();
        }

        // show newest photo at beginning of the list
        Collections.reverse(galleryList);

        // The query sorts by _ID ascending, so after the reverse the highest id comes first.
        return galleryList;
    }

    private void selectPosition(int position) {
        // isSelected is true when the tapped photo is not yet selected, meaning the tap will
        // select it; membership uses PickPhotoItem equality.
        boolean isSelected = !mSelectedItems.contains(mPhotoItems.get(position));
        // In single mode, selecting replaces any earlier choice, and tapping the chosen photo
        // again clears the selection.
        if (!mMultiSelection) {
            if (isSelected) {
                mSelectedItems.clear();
                mSelectedItems.add(mPhotoItems.get(position));
            } else mSelectedItems.remove(mPhotoItems.get(position));
        } else {
            // Example: with mMaxSelection 3 and three photos chosen, tapping a fourth shows the
            // dialog and changes nothing. Deselecting is never blocked.
            if (isSelected && mSelectedItems.size() >= mMaxSelection) {
                String text = getString(R.string.xd_createPost_attachmentsNoMoreThan
                        , mMaxSelectionLimit);
                AppUtil.showDlg(getActivity(), text);
            } else if (isSelected) mSelectedItems.add(mPhotoItems.get(position));
            else mSelectedItems.remove(mPhotoItems.get(position));
        }

        // Redrawing renumbers every cell. For example, removing selection 1 turns the former 2
        // into 1.
        mAdapter.notifyDataSetChanged();
    }

    private void completeSelections() {
        // The progress view stays visible until onPostExecute hides it.
        final List<PickPhotoItem> selectedItems = new ArrayList<>(mSelectedItems);
        mProgressView.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, List<PickPhotoItem>>() {
            @Override
            public List<PickPhotoItem> doInBackground(Void... p) {
                // Scaling and file reads run off the main thread. This reads a copy of
                // mSelectedItems taken on the main thread.
                return AppUtil.getScaledPhotos(getActivity(), selectedItems, mMaxImageWidth, mMaxFileLength);
            }

            @Override
            public void onPostExecute(List<PickPhotoItem> pickPhotoItems) {
                // onPostExecute runs on the main thread, so views can be changed and events posted
                // here.
                super.onPostExecute(pickPhotoItems);
                ArrayList<PickPhotoItem> photoItems = new ArrayList<>();

                // A null or invalid result gives an empty list, and photos flagged as broken are
                // dropped.
                if (AppUtil.isValidList(pickPhotoItems)) {
                    for (PickPhotoItem item : pickPhotoItems) {
                        if (!item.isImageBroken())
                            photoItems.add(item);
                    }
                }

                // A sticky post keeps the ActionTrigger available to subscribers that register
                // after it is sent.
                if (AppUtil.isUwantsApp()) {
                    if (AppUtil.isValidStr(mAction))
                        EventBus.getDefault().postSticky(new UserProfileFragment.ActionTrigger(mAction));
                }

                mProgressView.setVisibility(View.GONE);
                // The picked and scaled photos reach their receiver only through this EventBus
                // message.
                EventBus.getDefault().post(new PickPhotoActivity.PickPhotoCompleteMsg(photoItems));
            }
        }.execute();
    }

    public class PhotoAdapter extends ArrayAdapter<PickPhotoItem> {
        /**
         * With the default Select mode every cell shows its checkbox.
         */
        private ListMode listMode = ListMode.Select;

        public PhotoAdapter(Context context, int resource, List<PickPhotoItem> objects) {
            super(context, resource, objects);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public long getItemId(int position) {
            // A negative position returns Integer.MIN_VALUE; otherwise the id is the hash of the
            // photo's file path.
            if (position < 0) return Integer.MIN_VALUE;
            PickPhotoItem item = getItem(position);
            return item.sdcardPath.hashCode();
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final PhotoViewHolder vh;

            // Inflated cells store their holder as the tag, so recycled cells skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_photo, parent, false);

                vh = new PhotoViewHolder();
                vh.image = convertView.findViewById(R.id.image);
                vh.imageContainer = convertView.findViewById(R.id.imageContainer);
                vh.checkBox = convertView.findViewById(R.id.checkbox);
                vh.tvCheckbox = convertView.findViewById(R.id.tvCheckbox);
                vh.imgCheckbox = convertView.findViewById(R.id.imgCheckbox);

                convertView.setTag(vh);
            } else vh = (PhotoViewHolder) convertView.getTag();

            vh.checkBox.setVisibility(listMode == ListMode.Normal ? View.GONE : View.VISIBLE);

            // Example: a photo third in mSelectedItems gives index 2, so idx 3 and the label "3".
            // An unselected photo gives -1, so idx 0, no label and an unselected checkbox.
            int idx = mSelectedItems.indexOf(getItem(position));
            idx = (idx + 1);
            vh.checkBox.setSelected(idx > 0);
            vh.tvCheckbox.setText(idx > 0 ? CommonHelpers.concat(idx, "") : null);

            if (!mMultiSelection) {
                vh.tvCheckbox.setVisibility(View.INVISIBLE);
                vh.imgCheckbox.setImageResource(R.drawable.photo_checkbox_single);
            }

            // Only the first cell carries the shared-element name; every container gets a unique
            // name built from its position.
            vh.image.setTransitionName((position == 0 ? mTransName : ""));
            vh.imageContainer.setTransitionName("trans" + position);
            // Clears the bitmap a recycled cell still holds so the old image does not show while
            // Glide loads the new one.
            vh.image.setImageBitmap(null);
            vh.imageContainer.setBackgroundResource(R.color.transparent);
            vh.tag = position;

            vh.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return transition is set before the message is posted, so closing the
                    // viewer animates the image bounds and transform back over 300 ms.
                    TransitionSet set = new TransitionSet();
                    set.addTransition(new ChangeImageTransform());
                    set.addTransition(new ChangeBounds());
                    set.setDuration(300);

                    setSharedElementReturnTransition(set);
                    setExitTransition(TransitionInflater.from(getActivity())
                            .inflateTransition(android.R.transition.fade));

                    // Passes the live photo and selection lists, not copies.
                    EventBus.getDefault().post(new PickPhotoActivity.ShowPhotoViewerMsg(mPhotoItems, mSelectedItems, position, v));
                }
            });

            final PhotoViewHolder finalVH = vh;
            vh.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cell shrinks to 95% around its centre for 50 ms, then reverses once,
                    // giving a press pulse of about 100 ms.
                    Animation animation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(50); //you can change the speed of the animation
                    animation.setRepeatCount(1);
                    animation.setRepeatMode(ScaleAnimation.REVERSE);
                    finalVH.imageContainer.startAnimation(animation);

                    // Toggling first gives instant feedback; selectPosition then calls
                    // notifyDataSetChanged, which redraws the state from mSelectedItems, so a tap
                    // refused by the cap is drawn back as unselected.
                    view.setSelected(!view.isSelected());
                    selectPosition(position);
                }
            });

            // Glide gets the application context, so the load is not tied to the activity's
            // lifecycle.
            if (parent.getContext() != null && getItem(position) != null)
                Glide.with(parent.getContext().getApplicationContext())
                        .asBitmap().load(getItem(position).getSdcardPath())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(vh.image) {
                            @Override
                            public void setResource(Bitmap bitmap) {
                                // Overriding setResource makes the checkbox visible once the
                                // bitmap has arrived.
                                if (finalVH != null) {
                                    finalVH.checkBox.setVisibility(View.VISIBLE);
                                    finalVH.image.setImageBitmap(bitmap);
                                }
                            }
                        });

            return convertView;
        }

        public class PhotoViewHolder extends LocalImageLoader.TagViewHolder {
            public ImageView image;
            public View imageContainer;
            public View checkBox;
            public ImageView imgCheckbox;
            public TextView tvCheckbox;

            private PhotoViewHolder() {}
        }
    }
}

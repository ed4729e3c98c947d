/*
 * Lists the device's images from MediaStore as albums, one per bucket plus an all-photos album,
 * and shows each with its name, photo count and cover thumbnail in a ListView. onCreateView
 * inflates the layout. onActivityCreated then reads the video flag from the arguments, loads the
 * albums synchronously, starts a thread that may build a video header row, and attaches the
 * adapter and click listener. A tap on an album sets fade exit and shared-element return
 * transitions, then posts the album's photos and cover view over EventBus. A tap on the video
 * header opens the video picker instead.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.litesuits.common.utils.HandlerUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.video.PickGalleryVideoManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.LocalImageLoader;
import soldelia.forum.util.QCloudVideoUploadManager;
import soldelia.forum.util.TUtil;

public class PickPhotoAlbumListFragment extends AppFragment {

	private boolean mIsVideoPickEntryEnabled = false;
	private ListView mLvAlbum;
	private AlbumAdapter mAdapter;
	private List<PhotoAlbum> mAlbums;

	@SuppressLint("NewApi")
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// Header rows shift positions, so subtracting their count maps a tap to an index in
			// mAlbums. With one video header, a tap on the first album arrives as 1 and becomes 0,
			// and a tap on the header becomes -1.
			position = position - mLvAlbum.getHeaderViewsCount();
			// Outside the discuss app no header is added, so every tap is an album; in the discuss
			// app a negative index means the video header.
			if (!AppUtil.isDiscussApp() || position >= 0) {
				TransitionSet set = new TransitionSet();
				set
						.addTransition(new ChangeImageTransform())
						.addTransition(new ChangeBounds());
				set.setDuration(300);

				// The transitions are set before the post, so they already hold for any fragment
				// change the message leads to.
				setSharedElementReturnTransition(set);
				setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));

				EventBus.getDefault().post(new PickPhotoActivity.ShowPhotoListMsg(
						mAlbums.get(position).photoItems,
						view.findViewById(R.id.imgCover)));
			} else {
				startPickVideoActivity();
			}
		}
	};

	/**
	 * The video header is added only when the argument flag is set and the feature is on for this
	 * activity, and only in the discuss app, whose taps on it open the video screen.
	 */
	private void addHeaderViewForVideoPick(Activity act) {
		if (mIsVideoPickEntryEnabled && AppUtil.isDiscussApp() && (mLvAlbum != null) &&
				QCloudVideoUploadManager.isFeatuerOn(act)) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_photo_album, mLvAlbum, false);

			if (view != null) {
				PickGalleryVideoManager vm = PickGalleryVideoManager.getInstance(getContext());

				// Runs on the thread started in onActivityCreated, which keeps counting videos off
				// the UI thread; the label reads, for example, "name (12)".
				int noOfVideo = vm.getAllVideo().size();
				ImageView imgCover = (ImageView) view.findViewById(R.id.imgCover);

				imgCover.setBackgroundResource(R.color.black);
				imgCover.setImageResource(R.drawable.placeholder_video);
				// Converts 20 dp to pixels for this screen's density, which insets the placeholder
				// icon on its black background.
				int padding = Math.round(TUtil.convertDipToPx(act, 20));
				imgCover.setPadding(padding, padding, padding, padding);

				TextView tvAlbumName = (TextView) view.findViewById(R.id.tvAlbumName);
				String albumName = tvAlbumName.getResources().getString(R.string.xd_createPost_allVideos);
				tvAlbumName.setText(String.format("%s (%d)", albumName, noOfVideo));

				// Run on UI thread
				HandlerUtil.runOnUiThread(() -> runAddHeaderView(view));
			}
		}
	}

	/**
	 * Reads every image once, in ascending _ID order, into a sentinel all-photos album plus one
	 * album per BUCKET_ID. result and albumIds are parallel lists, so albumIds.indexOf finds an
	 * album's slot in result. For image 1 in bucket A, 2 in B and 3 in A, the loop gives All
	 * [1,2,3], A [1,3], B [2].
	 */
	private ArrayList<PhotoAlbum> getAlbums() {
		ArrayList<PhotoAlbum> result = new ArrayList<>();
		ArrayList<String> albumIds = new ArrayList<>();

		Cursor cursorPhoto = null;
		try{
			String columns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
			cursorPhoto = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media._ID);

			if (cursorPhoto != null && cursorPhoto.getCount() > 0) {
				PhotoAlbum allPhotos = new PhotoAlbum();
				// The string form of Integer.MAX_VALUE marks this album, so sortAlbumsByName can
				// find it and move it to the front.
				allPhotos.albumId = String.valueOf(Integer.MAX_VALUE);
				allPhotos.albumName = getActivity().getString(R.string.xd_createPost_allPhotos);
				result.add(allPhotos);
				albumIds.add(allPhotos.albumId);

				while(cursorPhoto.moveToNext()){
					PhotoAlbum album = new PhotoAlbum();

					album.albumId = cursorPhoto.getString(cursorPhoto.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
					// Only a bucket's first image creates its album and supplies the display name;
					// later images just join that album.
					if (!albumIds.contains(album.albumId)) {
						album.albumName = cursorPhoto.getString(cursorPhoto.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
						result.add(album);
						albumIds.add(album.albumId);
					}

					PickPhotoItem item = new PickPhotoItem();
					item.imageID = cursorPhoto.getLong(cursorPhoto.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					item.sdcardPath = cursorPhoto.getString(cursorPhoto.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

					result.get(albumIds.indexOf(album.albumId)).photoItems.add(item);
					// Each image goes into two lists, its bucket and all-photos, and both lists
					// hold the same PickPhotoItem object.
					result.get(albumIds.indexOf(allPhotos.albumId)).photoItems.add(item);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursorPhoto != null)
				cursorPhoto.close();
		}

		// Reversing puts the highest _ID first. In the example, All becomes [3,2,1] with cover 3,
		// and A becomes [3,1].
		for (PhotoAlbum album : result) {
			Collections.reverse(album.photoItems);
			album.coverId = album.photoItems.get(0).imageID;
		}

		sortAlbumsByName(getActivity(), result);

		return result;
	}


	/**
	 * Must run on the UI thread, which is why addHeaderViewForVideoPick posts it through
	 * HandlerUtil.
	 */
	private void runAddHeaderView(View v) {
		mLvAlbum.addHeaderView(v);
	}

	private void runAddVideoPickHeader(Activity act) {
		addHeaderViewForVideoPick(act);
	}

	public class AlbumAdapter extends ArrayAdapter<PhotoAlbum> {
		/**
		 * Rows come from the overridden getView, so the -1 resource id that onActivityCreated
		 * passes is never inflated for them.
		 */
		public AlbumAdapter(Context context, int i, List<PhotoAlbum> array) {
			super(context, i, array);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AlbumViewHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_photo_album, parent, false);
				holder = new AlbumViewHolder();
				holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
				holder.tvAlbumName = (TextView) convertView.findViewById(R.id.tvAlbumName);
				convertView.setTag(holder);
			}else{
				holder = (AlbumViewHolder) convertView.getTag();
			}

			// A per-position suffix gives each cover a distinct transition name, so the
			// shared-element transition matches the tapped row's image.
			holder.imgCover.setTransitionName(convertView.getResources().getString(R.string.transNamePickPhotoAlbumCover) + position);

			holder.tvAlbumName.setText(String.format("%s (%d)", getItem(position).albumName, getItem(position).photoItems.size()));

			// Clearing first keeps a recycled row from showing the previous album's cover while
			// Glide loads the new one.
			holder.imgCover.setImageBitmap(null);

			holder.tag = position;

			String iconUrl = null;
			// The cover is the album's first item, which is its newest image because getAlbums
			// reversed the list; an album without items keeps the blank image.
			if (getItem(position).photoItems != null && getItem(position).photoItems.size() > 0)
				iconUrl  = getItem(position).photoItems.get(0).getSdcardPath();
			if (iconUrl != null) {
				Glide.with(parent.getContext().getApplicationContext())
						.load(iconUrl)
						.dontAnimate()
						.into(holder.imgCover);
			}
			return convertView;
		}

		@Override
		public PhotoAlbum getItem(int position) {
			return super.getItem(position);
		}

		public class AlbumViewHolder extends LocalImageLoader.TagViewHolder {
			public ImageView imgCover;
			public TextView tvAlbumName;
		}
	}


	/**
	 * A plain holder filled by getAlbums. photoItems starts non-null so items can be appended
	 * without checks, and coverId is the image ID of the first item.
	 */
	public static class PhotoAlbum {
		public String albumId;
		public String albumName;
		public long coverId;
		public ArrayList<PickPhotoItem> photoItems;
		public PhotoAlbum(){
			photoItems = new ArrayList<>();
		}
	}


	/**
	 * Sorts by name ignoring case, then moves the first album named camera (in any case) to the
	 * front and, when ctx is given, renames it with the localized string. It then moves the
	 * all-photos sentinel ahead of it, so zoo, camera, apple and the sentinel end as sentinel,
	 * camera, apple, zoo.
	 */
	public static void sortAlbumsByName(Context ctx, ArrayList<PhotoAlbum> albums) {
		Collections.sort(albums, new Comparator<PhotoAlbum>() {
			@Override
			public int compare(PhotoAlbum lhs, PhotoAlbum rhs) {
				return TUtil.Null2Str(lhs.albumName).compareToIgnoreCase(TUtil.Null2Str(rhs.albumName));
			}
		});

		int i = 0, move2Index = -1;
		for(i = 0; i < albums.size(); i++) {
			if("camera".equalsIgnoreCase(albums.get(i).albumName)) {
				move2Index = i;
				break;
			}
		}
		if(move2Index != -1) {
			PhotoAlbum camera = albums.remove(move2Index);
			if (ctx != null)
				camera.albumName = ctx.getString(R.string.xd_general_camera);
			albums.add(0, camera);
		}

		// The search runs after the camera move, so the sentinel ends at index 0 and camera at
		// index 1.
		move2Index = -1;
		for(i = 0; i < albums.size(); i++) {
			if(String.valueOf(Integer.MAX_VALUE).equals(albums.get(i).albumId)) {
				move2Index = i;
				break;
			}
		}
		if(move2Index != -1) {
			PhotoAlbum allPhotos = albums.remove(move2Index);
			albums.add(0, allPhotos);
		}
	}


	public PickPhotoAlbumListFragment() {
		super();
	}

	private void startPickVideoActivity() {
		NaviManager.viewPickVideoActivity(getActivity());
	}

	/**
	 * The flag goes into the arguments, which the fragment keeps across recreation, and
	 * onActivityCreated reads it back under the same key.
	 */
	public static PickPhotoAlbumListFragment newInstance(boolean isVideoPickEntryEnabled) {
		PickPhotoAlbumListFragment pickPhotoAlbumListFragment = new PickPhotoAlbumListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ARGS_ENABLE_VIDEO_PICK_ENTRY", isVideoPickEntryEnabled);
		pickPhotoAlbumListFragment.setArguments(bundle);
		return pickPhotoAlbumListFragment;
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getArguments() != null) {
			mIsVideoPickEntryEnabled = getArguments().getBoolean("ARGS_ENABLE_VIDEO_PICK_ENTRY");
		}
		// getView is non-null here because onCreateView has already returned the inflated layout.
		mLvAlbum = (ListView) getView().findViewById(R.id.lvAlbums);
		// Albums load on the calling thread before the adapter exists, so mAlbums is set before
		// any click can read it.
		mAlbums = getAlbums();

		// The activity is captured here and handed to the thread rather than fetched inside it.
		Activity act = getActivity();
		// The header thread may finish after setAdapter below, and it adds its row through the UI
		// thread.
		new Thread(() -> runAddVideoPickHeader(act)).start();

		mAdapter = new AlbumAdapter(getActivity(), -1, mAlbums);
		mLvAlbum.setAdapter(mAdapter);
		mLvAlbum.setOnItemClickListener(mOnItemClickListener);
	}

	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pick_photo_album_list, container, false);
	}

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void addHeaderView(PickPhotoAlbumListFragment self, View v) {
        // Delegates to the private method so code outside the class can add a header row; as with
        // runAddHeaderView, the call must come on the UI thread.
        self.runAddHeaderView(v);
    }
}

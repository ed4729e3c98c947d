/*
 * Shows picked photos full-screen in a swipeable pager and lets the user mark or unmark each one,
 * with a badge giving its order in the selection. The caller hands over both lists, the start page
 * and the limits through newInstance, and onCreate restores them from saved state when the
 * fragment is rebuilt. onActivityCreated wires the pager, whose adapter loads each photo's file
 * path into a zoomable PhotoView with Glide. Page changes and checkbox clicks both refresh the
 * badge from the selected list. selectPosition mutates that same list, so the caller's list sees
 * every change.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.util.AppUtil;

import uk.co.senab.photoview.PhotoView;

import unnamed.LogStringHelpers;

public class PickPhotoViewerFragment extends AppFragment {
	private View checkBox;
    private TextView tvCheckbox;
    private ImageView imgCheckbox;
	private ViewPager viewPager;
	/**
	 * Index into mPhotoItems of the page on screen, updated by onPageSelected and read when the
	 * checkbox is clicked.
	 */
	private int mCurrentPosition = 0;
	private List<PickPhotoItem> mPhotoItems;
	/**
	 * Order matters: an item's index here plus one is the number shown on the checkbox.
	 */
	private List<PickPhotoItem> mSelectedItems;
	private String mTransitionName;
	/**
	 * Used only as the number in the limit dialog, while mMaxSelection is the count actually
	 * enforced.
	 */
	private int mMaxSelectionLimit = 5;
	private int mMaxSelection = 5;
	private boolean mMultiSelection = true;
	
	/**
	 * All values are held in fields, not in an arguments bundle; onSaveInstanceState keeps them
	 * for a recreated fragment.
	 */
	public static PickPhotoViewerFragment newInstance(List<PickPhotoItem> photoItems, 
			List<PickPhotoItem> selectedItems, int currentPosition, boolean multiSelection,
			int maxSelection, String transitionName, int mMaxSelectionLimit) {
	 	PickPhotoViewerFragment f = new PickPhotoViewerFragment();
	 	f.setPhotoItems(photoItems);
	 	f.setSelectedItems(selectedItems);
	 	f.setCurrentPosition(currentPosition);
	 	f.setTransitionName(transitionName);
	 	f.setMaxSelection(maxSelection);
	 	f.setMaxSelectionLimit(mMaxSelectionLimit);
	 	f.setMultiSelection(multiSelection);
	 	
	 	return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment made anew after recreation has empty fields: they come back from the saved state.
		if (savedInstanceState != null && mPhotoItems == null) {
			mPhotoItems = (List<PickPhotoItem>) savedInstanceState.getSerializable("photoItems");
			mSelectedItems = (List<PickPhotoItem>) savedInstanceState.getSerializable("selectedItems");
			mCurrentPosition = savedInstanceState.getInt("currentPosition");
			mMultiSelection = savedInstanceState.getBoolean("multiSelection");
			mMaxSelection = savedInstanceState.getInt("maxSelection");
			mMaxSelectionLimit = savedInstanceState.getInt("maxSelectionLimit");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copied into ArrayList because putSerializable needs a Serializable value and the List
		// interface is not one.
		outState.putSerializable("photoItems", new ArrayList<>(mPhotoItems));
		outState.putSerializable("selectedItems", new ArrayList<>(mSelectedItems));
		outState.putInt("currentPosition", mCurrentPosition);
		outState.putBoolean("multiSelection", mMultiSelection);
		outState.putInt("maxSelection", mMaxSelection);
		outState.putInt("maxSelectionLimit", mMaxSelectionLimit);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_photo_picker_viewer, container, false);
		return rootView;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
    	checkBox = getView().findViewById(R.id.checkbox);
    	tvCheckbox = getView().findViewById(R.id.tvCheckbox);
    	imgCheckbox = getView().findViewById(R.id.imgCheckbox);
    	
		viewPager = getView().findViewById(R.id.viewpager);
		// The adapter shares the same list object as the fragment, so both see the same items.
		viewPager.setAdapter(new ViewPagerAdapter(mPhotoItems));
		viewPager.setCurrentItem(mCurrentPosition);
		// Keeps one page built on each side of the current one, so nearby photos are already
		// loaded when swiped to.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setTransitionName(mTransitionName);
		
		// indexOf gives -1 for an unselected photo, so after the increment 0 means "not selected".
		// A photo third in the selection gives 2, which becomes 3 and is shown as "3".
		int index = mSelectedItems.indexOf(mPhotoItems.get(mCurrentPosition));
        index++;
        checkBox.setSelected(index>0);
        tvCheckbox.setText(index>0?LogStringHelpers.concatIntString(index, ""):null);
        
        // In single mode the order number means nothing, so it is hidden and a plain single-check
        // image is used instead.
        if(!mMultiSelection) {
        	tvCheckbox.setVisibility(View.INVISIBLE);
        	imgCheckbox.setImageResource(R.drawable.photo_checkbox_single);
        }
        	
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				int index = mSelectedItems.indexOf(mPhotoItems.get(mCurrentPosition));
                index++;
                checkBox.setSelected(index>0);
                tvCheckbox.setText(index>0?LogStringHelpers.concatIntString(index, ""):null);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Do nothing
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Do nothing
			}
		});
		
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPosition(mCurrentPosition);
			}
		});
		
    	applyInsetsTop(checkBox, true);
	}
	
	/**
	 * Builds one page per photo in the given list, with an empty pager when the list is null.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private final List<PickPhotoItem> photoItems;
		
		public ViewPagerAdapter(List<PickPhotoItem> photoItems) {
			this.photoItems = photoItems;
		}
		
		@Override public int getCount() { return photoItems == null ? 0 : photoItems.size(); }
		/**
		 * instantiateItem returns the page view itself as its key, so identity comparison is
		 * enough here.
		 */
		@Override public boolean isViewFromObject(View view, Object object) { return view == object; }
		/**
		 * Removes the RelativeLayout returned by instantiateItem for this position.
		 */
		@Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh PhotoView is wrapped in a full-size RelativeLayout for each page, and that
			// layout is what gets added and later removed.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			photoView.setId(R.id.imgCellImageViewer);
			
			RelativeLayout layout = new RelativeLayout(container.getContext());
			layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(photoView);
			
			container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(container.getContext().getApplicationContext())
			     .asBitmap()
			     .load(this.photoItems.get(position).sdcardPath)
			     .format(DecodeFormat.PREFER_ARGB_8888))
			     .dontAnimate())
			     .placeholder(R.drawable.empty_image))
			     .into(photoView);

			return layout;
		}
	}
	
	// Choose this position photo
	private void selectPosition(int position) {
		// The target state is the opposite of what the checkbox shows now.
		boolean selected = !checkBox.isSelected();

        if(mMultiSelection) {
        	// Only adding is blocked at the cap: with mMaxSelection 5 and five selected, a sixth
        	// tap shows the dialog and changes nothing, while unmarking is always allowed.
        	if(selected && mSelectedItems.size() >= mMaxSelection){
                AppUtil.showDlg(getActivity(),
                        getString(R.string.xd_createPost_attachmentsNoMoreThan, mMaxSelectionLimit));
            }else{
                checkBox.setSelected(selected);
                if (selected) {
                    mSelectedItems.add(mPhotoItems.get(position));
                } else {
                    mSelectedItems.remove(mPhotoItems.get(position));
                }
                
            }
        }else {
        	if(selected) {
        		// Single mode swaps the selection, so the list never holds more than this one
        		// photo.
        		mSelectedItems.clear();
        		mSelectedItems.add(mPhotoItems.get(position));
        	}else {
        		mSelectedItems.remove(mPhotoItems.get(position));
        	}
        }
        
        // The badge is rebuilt from the list rather than from the selected flag, so it matches
        // what the list really holds after any branch above.
        int index = mSelectedItems.indexOf(mPhotoItems.get(position));
        index++;
        checkBox.setSelected(index>0);
        tvCheckbox.setText(index>0?LogStringHelpers.concatIntString(index, ""):null);   
	}
	
	/**
	 * Setters must run before onActivityCreated, which reads every field to build the pager and
	 * badge.
	 */
	public void setPhotoItems(List<PickPhotoItem> photoItems) {
		this.mPhotoItems = photoItems;
	}
	
	public void setSelectedItems(List<PickPhotoItem> selectedItems) {
		this.mSelectedItems = selectedItems;
	}
	
	public void setCurrentPosition(int currentPosition) {
		this.mCurrentPosition = currentPosition;
	}
	
	public void setTransitionName(String transitionName) {
		this.mTransitionName = transitionName;
	}
	
	public void setMaxSelection(int maxSelection) {
		this.mMaxSelection = maxSelection;
	}
	
	public void setMaxSelectionLimit(int maxSelectionLimit) {
		this.mMaxSelectionLimit = maxSelectionLimit;
	}
	
	public void setMultiSelection(boolean multiSelection) {
		this.mMultiSelection = multiSelection;
	}
	
	public interface ViewPagerScrollListener {
		public void onPageSelected(int position);
	}
}

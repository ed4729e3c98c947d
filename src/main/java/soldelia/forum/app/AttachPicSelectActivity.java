/*
 * Pages through the images of an attachment list passed in the launching intent, lets the user
 * open the shown image in AttachPicEditActivity, and swaps in the edited image when that activity
 * returns. onCreate copies each attachment's image path into curPicPaths, then sets up the header
 * menu and a ViewPager whose adapter builds one page per entry. curPicPaths is the state
 * everything shares: the adapter, the page indicator, the edit launch, the result handler and
 * saveDescriptionEditing all read or rewrite it by index. Its order therefore has to stay aligned
 * with attachList. Header clicks reach handleHeaderMenuItemClick through the static
 * onHeaderMenuItemClick.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.dto.TAttachment;
import soldelia.forum.ui.ImageViewerMenu;
import soldelia.forum.util.PostAttachmentManager;
import soldelia.forum.util.TUtil;

import unnamed.TextHelpers;

public class AttachPicSelectActivity extends Activity
{
	public static final String KEY_ATTACH_LIST = "KEY_ATTACH_LIST";

	private TextView tvPageIndicator;
	/**
	 * One entry per attachment at the same index as attachList; an entry can carry a description
	 * part, which PostAttachmentManager splits off with getFileNamePart and getDescPart.
	 */
	private ArrayList<String> curPicPaths;
	private ViewPager viewpager;


	private ImageViewerMenu mImagerViewerMenu;

	/**
	 * Replaced in onCreate by the intent extra, so it becomes null when that extra is absent, and
	 * curPicPaths then stays empty.
	 */
	ArrayList<TAttachment> attachList = new ArrayList<TAttachment>();

	private int currentEditingIndex = -1;
	/**
	 * Holds the full text of the description after every change, set by mDescriptionTextWatcher.
	 */
	private String currentEditingStr = null;

	private HashMap<Integer, String> removePicPathsMap = new HashMap<Integer, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_new_attach_select);

		Bundle bundle = getIntent().getExtras();
		// Defaults to page 0 when there are no extras or the upper-cased "PICPOSITION" key is
		// missing.
		int position = 0;
		if (bundle != null)
			position = bundle.getInt("picPosition".toUpperCase(), 0);

		curPicPaths = new ArrayList<String>();

		if (getIntent() != null) {
			attachList = (ArrayList<TAttachment>) getIntent().getSerializableExtra(KEY_ATTACH_LIST);

		}

		if (attachList != null) {
			// Copies paths in list order, so page i always shows attachment i.
			for (int i = 0; i < attachList.size(); i++) {

				curPicPaths.add(attachList.get(i).getImagePath());
				PrintStream out = System.out;
				attachList.get(i).getImagePath();
				out.getClass();
			}
		}

		mImagerViewerMenu = (ImageViewerMenu) findViewById(R.id.headerMenu);
		handleHeaderMenuAction();

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is set before setCurrentItem so the start page is checked against the real
		// count; ViewPager clamps an out-of-range position into 0..count-1.
		viewpager.setAdapter(new ViewPagerAdapter());
		viewpager.setCurrentItem(position);
		viewpager.setPageMargin(20);
		viewpager.setPageMarginDrawable(R.color.black);
		// The listener is attached after the initial setCurrentItem, so that jump fires no
		// callback while tvPageIndicator is still unassigned; the explicit call at the end of
		// onCreate shows the first value instead.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				PrintStream out = System.out;
				String myFilePathString = curPicPaths.get(position);
				out.getClass();

				updatePageIndicator();
			}
		});

		tvPageIndicator = (TextView)findViewById(R.id.tvPageIndicator);

		updatePageIndicator();
	}
	
	/**
	 * Shows the download and edit icons, hides the finish icon, and forwards every menu click to
	 * the static helper.
	 */
	private void handleHeaderMenuAction() {

		mImagerViewerMenu.init(this, findViewById(R.id.headerMenu));

		mImagerViewerMenu.setClickActions();

		IconView iconDownload = (IconView) mImagerViewerMenu.findViewById(R.id.imgDownload);
		IconView iconEdit = (IconView) mImagerViewerMenu.findViewById(R.id.imgEdit);
		IconView iconFinish = (IconView) mImagerViewerMenu.findViewById(R.id.imgFinish);

		iconDownload.setVisibility(View.VISIBLE);
		iconEdit.setVisibility(View.VISIBLE);
		iconFinish.setVisibility(View.GONE);

		mImagerViewerMenu.setOnMenuListener(new ImageViewerMenu.OnMenuListener() {
			@Override
			public void onClick(int clickedItemId) {
				onHeaderMenuItemClick(AttachPicSelectActivity.this, clickedItemId);
			}
		});

	}

	/**
	 * The download id is deliberately ignored; back leaves the screen, edit opens the editor, and
	 * any other id does nothing.
	 */
	private void handleHeaderMenuItemClick(int id) {
		if (id != R.id.imgDownload) {
			if (id == R.id.imgBack) {
				onBackPressed();
			} else if (id == R.id.imgEdit) {
				gotoPhotoEdit();
			}
		}
	}

	/**
	 * Does nothing when there are no pictures. It sends the current index, the entry with its
	 * description stripped, and the whole attachList, using request code 1, which onActivityResult
	 * checks.
	 */
	private void gotoPhotoEdit()
	{
		if (this.curPicPaths == null || this.curPicPaths.isEmpty()) {
			return;
		}
		int pos = this.viewpager.getCurrentItem();

		Intent intent = new Intent();
		intent.setClass(this, AttachPicEditActivity.class);
		intent.putExtra("picPosition".toUpperCase(), pos);
		intent.putExtra("picPath".toUpperCase(), PostAttachmentManager.getFileNamePart(curPicPaths.get(pos)));
		intent.putExtra("KEY_ATTACHMENT", attachList);
		startActivityForResult(intent, 1);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the edit request with RESULT_OK are handled; a missing position
		// defaults to -1.
		if (requestCode == 1) {			
	
		     if(resultCode == RESULT_OK){
		         String newPicPath = data.getStringExtra("newPicPath".toUpperCase());
		         int picPosition = data.getIntExtra("picPosition".toUpperCase(), -1);
		         
		         TUtil.log("newPicPath -> " + newPicPath);
		         TUtil.log("picPosition -> " + picPosition);
		         if (newPicPath != null && newPicPath.length() > 0) {

				 	 // Example: with three pictures, picPosition 2 passes (3 > 2), while 3 or -1
				 	 // is only logged as invalid.
				 	 if (picPosition >= 0 && curPicPaths != null && curPicPaths.size() > picPosition) {
						 // The old description is read before set() overwrites the entry, so it
						 // can be put back onto the new path.
						 String oldDesc = PostAttachmentManager.getDescPart(curPicPaths.get(picPosition));

						 TUtil.printMessage("Photo Path","onActivityResult(): photo[" + picPosition + "]:" + oldDesc );
						 curPicPaths.set(picPosition, newPicPath);
						 // attachList receives the bare new path, while curPicPaths gets the
						 // description re-added just below.
						 attachList.get(picPosition ).setImagePath(newPicPath);
						 // Keep the description of the replaced photo
						 if (TUtil.Null2Str(oldDesc).length() > 0) {
							 curPicPaths.set(picPosition, PostAttachmentManager.replaceDescPart(curPicPaths.get(picPosition), oldDesc));
						 }

						 TUtil.printMessage("Photo Path","onActivityResult(): photo[" + picPosition + "]:" + curPicPaths.get(picPosition) );

				 	 } else
                     {
						TUtil.printMessage("Photo Path","onActivityResult(): Invalid photo position" );
                     }

				}

		        // A fresh adapter forces every page to be rebuilt so the replaced image is decoded
		        // again; PagerAdapter's default getItemPosition reports existing pages as
		        // unchanged, so notifyDataSetChanged alone would keep the old bitmap.
		        viewpager.setAdapter(new ViewPagerAdapter());
				// Runs even when the position was invalid; a -1 is clamped to the first page.
				viewpager.setCurrentItem(picPosition);


		     }
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Shows a 1-based "current/total", e.g. item 0 of 3 pictures gives "1/3".
	 */
	private void updatePageIndicator()
	{
		if (viewpager != null) {
			     String pageStr = (viewpager.getCurrentItem() + 1) + "/" + curPicPaths.size();
			     tvPageIndicator.setText(pageStr);
		} 	
	}

	private TextWatcher mDescriptionTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			setCurrentEditingStr(AttachPicSelectActivity.this, s.toString());
			TUtil.printMessage("afterTextChanged(): currentEditingIndex=" + currentEditingIndex + ", currentEditingStr=" + currentEditingStr);
		}

	};

	
	/**
	 * Builds each page as a new ImageView decoded from the entry's file-name part, and recycles
	 * that image when the page is destroyed.
	 */
	public class ViewPagerAdapter extends PagerAdapter{

		


		@Override
		public int getCount() {
			// A null list yields zero pages.
			return curPicPaths == null ? 0 : curPicPaths.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the view itself, because instantiateItem returns the ImageView it
			// adds.
			return arg0 == (View) arg1;
		}	     
	     
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        
	        ImageView mImageView = new ImageView(container.getContext());
	        mImageView.setTag("img");
	        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT));
	        
			if (!curPicPaths.isEmpty()) {
				// The description part is stripped before decoding; BitmapFactory.decodeFile
				// returns null for an unreadable file, which leaves the page blank.
				mImageView.setImageBitmap(BitmapFactory.decodeFile(PostAttachmentManager.getFileNamePart(curPicPaths.get(position))));
				PrintStream out = System.out;
				String picPath = curPicPaths.get(position);
				out.getClass();
			}

	        container.addView(mImageView, RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT);
        	return mImageView;
	    }



	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        
	    	View view = (View) object;
	        if (view instanceof ImageView) {
	        	// Recycles the bitmap before the view is removed, freeing memory for off-screen
	        	// pages; instantiateItem decodes it again if the page is revisited.
	        	TUtil.recycleImageView((ImageView)object);
	        }
	        
	        container.removeView(view);	        
	    }
	}


	public static void onHeaderMenuItemClick(AttachPicSelectActivity activity, int id) {
		activity.handleHeaderMenuItemClick(id);
	}

	/**
	 * Returns the activity's own list, so changes made by a caller show up in the pager and the
	 * indicator.
	 */
	public static ArrayList getCurPicPaths(AttachPicSelectActivity activity) {
		return activity.curPicPaths;
	}

	public static int getCurrentEditingIndex(AttachPicSelectActivity activity) {
		return activity.currentEditingIndex;
	}

	public static String getCurrentEditingStr(AttachPicSelectActivity activity) {
		return activity.currentEditingStr;
	}

	public static void setCurrentEditingStr(AttachPicSelectActivity activity, String str) {
		activity.currentEditingStr = str;
	}

	public static void refreshPageIndicator(AttachPicSelectActivity activity) {
		activity.updatePageIndicator();
	}

	/**
	 * Does nothing for a negative or out-of-range index or a null description.
	 */
	public void saveDescriptionEditing(int index, String desc) {

		TUtil.printMessage("saveDescriptionEditing(): position=" + index + ", desc=" + desc);
		if (index >= 0 && desc != null && curPicPaths != null && curPicPaths.size() > index) {

			// Strip trailing separators before replacing the description
			String oldPicPath = curPicPaths.get(index);
			// Repeats while the entry still ends in "|", writing each shortened value back into
			// the list before the description is read.
			while (oldPicPath != null && oldPicPath.endsWith("|"))
			{
				oldPicPath = TextHelpers.substringFromEnd(oldPicPath, 1, 0);
				curPicPaths.set(index, oldPicPath);
			}


			String oldDesc = PostAttachmentManager.getDescPart(curPicPaths.get(index));
			TUtil.printMessage("saveDescriptionEditing(): old=[" + oldDesc + "], new=[" + desc + "]");
			// Skips the rewrite when the text is unchanged; a null old description never equals
			// desc, so it is replaced.
			if (!desc.equals(oldDesc)) {
				curPicPaths.set(index, PostAttachmentManager.replaceDescPart(curPicPaths.get(index), desc));
				TUtil.printMessage("saveDescriptionEditing(): DONE!!!");
			}

		}
	}
}

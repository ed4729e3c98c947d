/*
 * Lists the device's videos in a grid and returns the one tapped to the caller. onCreate starts a
 * worker HandlerThread, and loadVideoList scans videos there, then posts the list to mMainHandler,
 * which appends it to the adapter on the main thread. When loadVideoList does not proceed,
 * onRequestPermissionsResult runs it again once the first requested permission is granted. Tapping
 * an item ending in ".mp4" sets RESULT_OK with that TVideoFileInfo and finishes, while other file
 * types show a toast. onDestroy stops the worker and clears Glide's caches.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.video.PickGalleryVideoManager;
import soldelia.forum.ui.video.PickVideoListAdapter;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;

public class PickVideoActivity extends AppFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PickVideoActivity";
    
    /**
     * Result extra holding the chosen TVideoFileInfo.
     */
    public static final String INTENT_KEY_FILE_INFO = "INTENT_KEY_FILE_INFO";
    public static final String INTENT_KEY_CHOOSE_TYPE = "INTENT_KEY_CHOOSE_TYPE";
    public static final int TYPE_SINGLE_CHOOSE = 0;
    public static final int TYPE_MULTI_CHOOSE = 1;
    
    private Toolbar mToolbar;
    
    private RecyclerView mRecyclerView;
    private PickVideoListAdapter mAdapter;

    //视频读取
    private PickGalleryVideoManager mTCVideoEditerMgr;
    
    //子线程，扫描本地视频
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Created on the main thread with no looper argument, so it runs on the main looper and may
     * safely touch the adapter.
     */
    private final Handler mMainHandler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
            // msg.obj is the ArrayList built by the worker in loadVideoList.
            ArrayList<TVideoFileInfo> fileInfo = (ArrayList<TVideoFileInfo>) msg.obj;
            mAdapter.addAll(fileInfo);
        }
    };
    
    private int mType;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_video_list);

        // Phones are locked to portrait, while tablets keep rotation and get their density
        // adjusted.
        if (!DeviceUtil.isTablet(this)) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
        	DeviceUtil.fixScreenDensityIfPossible(this);
        }
        
        mTCVideoEditerMgr = PickGalleryVideoManager.getInstance(this);
        
        // The thread must be started before getLooper can return a looper, and mHandler must exist
        // before loadVideoList posts to it.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        
        //选择视频类型
        mType = TYPE_SINGLE_CHOOSE;
        init();
        
        loadVideoList();
    }
    
    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        setupToolbar();
        
        // Grid columns: tablet in portrait 6, tablet in landscape 8, phone 3. The count is fixed
        // once in init.
        int columnCount = DeviceUtil.isTablet(this) ?  DeviceUtil.isPortraitMode(this)?6:8 : 3;
        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        mAdapter = new PickVideoListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // mType is set to single choose in onCreate, so multiple pick is off.
        mAdapter.setMultiplePick(mType != TYPE_SINGLE_CHOOSE);
        updateRecyclerListener();
    }
    
    @Override
    public void onDestroy() {
        // Quitting the worker's looper drops any scan still queued.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        
        // Glide requires clearDiskCache off the main thread and clearMemory on it, hence the
        // split.
        new Thread() {

            @Override
            public void run() {
                Glide.get(PickVideoActivity.this).clearDiskCache();
            }
        }.start();
        Glide.get(this).clearMemory();
        
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission result is checked.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        	loadVideoList();
        }
    }

    private void setupToolbar() {
    	if(mToolbar == null) return;
    	
        mToolbar.setTitle(getString(R.string.xd_createPost_selectVideo));
    }
    
    private final View.OnClickListener mNavigationOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };
    
    private void updateRecyclerListener() {
    	// Normal click mode, with long clicks ignored.
    	int clickMode = NWRecyclerClickSupport.CLICK_MODE_NORMAL;
    	
        NWRecyclerClickSupport.addTo(mRecyclerView).setClickMode(clickMode)
        		.setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View view, final int position) {
                    	handleThreadItemClick(position);
                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View view, int position) {
                        // Do nothing
                    }
                });
    }
    
    private void loadVideoList() {
        if (PermissionManager.requestPermissionReadStorage(this)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Scanning runs on the worker thread so the UI is not blocked, and only the
                    // result crosses to the main handler.
                    ArrayList<TVideoFileInfo> list = mTCVideoEditerMgr.getAllVideo();
                    Message msg = new Message();
                    msg.obj = list;
                    mMainHandler.sendMessage(msg);
                }
            });
        }
    }

    private void handleThreadItemClick(int pos) {
    	TVideoFileInfo fileInfo = mAdapter.getItem(pos);
        TUtil.log(TAG, "handleThreadItemClick #"+pos+", videoFileInfo: "+GsonHelper.getGson().toJson(fileInfo));
		if (fileInfo != null) {
			// A null path skips the type check and is returned as chosen. The test is
			// case-sensitive, so a path ending in ".mov" or ".MP4" gets the not-supported toast.
			if(fileInfo.getFilePath() != null && !fileInfo.getFilePath().endsWith(".mp4")) {
				AppUtil.showToastStatusMsg(this, getString(R.string.xd_createPost_videoNotSupport), null);
			} else {
				Intent intent = new Intent();
				intent.putExtra(INTENT_KEY_FILE_INFO, fileInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
    }
}

package soldelia.forum.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import de.greenrobot.event.EventBus;
import soldelia.forum.app.databinding.ActivityCameraPreviewBinding;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

/**
 * Shows the photo just taken (KEY_PIC_PATH) before it goes into the post. Use inserts it, Edit
 * inserts it and opens the photo editor, Retake takes another. The choice goes back to the editor
 * as a sticky camera ActionAddAttachmentMsg whose action type is TYPE_USE, TYPE_EDIT or
 * TYPE_RETAKE; back leaves the editor unchanged.
 */
public class CameraPreviewActivity extends BaseActivity {

    private static final String TAG = CameraPreviewActivity.class.getSimpleName();

    private ActivityCameraPreviewBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCameraPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String picPath = getIntent().getStringExtra("KEY_PIC_PATH");
        TUtil.log(TAG, "onCreate() picPath: " + picPath);
        if (!AppUtil.isValidStr(picPath)) {
            finish();
            return;
        }

        // The file is replaced on every capture under the same name, so nothing is cached.
        Glide.with(this)
                .load(new File(picPath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.imgPic);

        binding.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActionAndFinish("TYPE_USE");
            }
        });
        binding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActionAndFinish("TYPE_EDIT");
            }
        });
        binding.tvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActionAndFinish("TYPE_RETAKE");
            }
        });
    }

    private void postActionAndFinish(String actionType) {
        EventBus.getDefault().postSticky(new PostReactBaseFragment.ActionAddAttachmentMsg(
                PostReactBaseFragment.ActionAddAttachmentMsg.Type.Camera, null, actionType));
        finish();
    }
}

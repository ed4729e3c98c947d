/*
 * Shows a full-screen viewer for a list of picked photos. It reads the photos and a starting
 * position from intent extras, then hosts PickPhotoViewerFragment. When no photos arrive, it shows
 * a dialog instead.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.PickPhotoItem;

public class PickPhotoViewerActivity extends AppFragmentActivity {
    public static final String ARGS_PHOTO_ITEMS = "ARGS_PHOTO_ITEMS";
    public static final String ARGS_INIT_POS = "ARGS_INIT_POS";
    private ArrayList<PickPhotoItem> photoItems;
    private int landingPos;

    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        if (getIntent() != null) {
            // The starting position defaults to 0 when the extra is missing.
            landingPos = getIntent().getIntExtra(ARGS_INIT_POS, 0);
            photoItems = new ArrayList<>();
            if (getIntent().hasExtra(ARGS_PHOTO_ITEMS)) {
                photoItems.addAll((List<PickPhotoItem>) getIntent().getSerializableExtra(ARGS_PHOTO_ITEMS));
            }
        }

        // With an empty list, the dialog's OK button finishes the activity with its exit
        // transition.
        if (photoItems.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage("{wrong data}")
                    .setNeutralButton(R.string.xd_general_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            supportFinishAfterTransition();
                        }
                    }).show();
        } else {
            // The viewer fragment replaces R.id.content and starts with an empty selection list.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, PickPhotoViewerFragment.newInstance(photoItems, new ArrayList<>(), landingPos, true, 10, null, 10))
                    .commit();
        }
    }
}

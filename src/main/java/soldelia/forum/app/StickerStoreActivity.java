/*
 * Activity that inflates the sticker store layout and does no further setup of its own.
 */
package soldelia.forum.app;

import android.os.Bundle;

public class StickerStoreActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_store);
    }
}

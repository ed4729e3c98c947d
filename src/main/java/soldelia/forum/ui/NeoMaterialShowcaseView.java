package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The app's tutorial showcase (a highlighted view with a hint over a dimmed screen). It is the
 * library's MaterialShowcaseView; the Builder is the library's builder started for this class, so
 * the tutorial manager can set target, text, shape, delay and mask the usual way.
 */
public class NeoMaterialShowcaseView extends MaterialShowcaseView {

    public NeoMaterialShowcaseView(Context context) {
        super(context);
    }

    public static class Builder extends MaterialShowcaseView.Builder {
        public Builder(Activity activity) {
            super(activity);
        }
    }
}

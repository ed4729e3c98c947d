package soldelia.forum.ads;

import android.content.Context;
import android.view.View;

/**
 * Plain View subclass with no behavior of its own.
 */
public class NWCustomElmeFenView extends View {
    public NWCustomElmeFenView(Context context) {
        super(context);
    }
}

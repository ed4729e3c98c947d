package unnamed;

import com.android.volley.Response;

import java.io.File;

import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;

/**
 * Three callbacks sharing one captured string. Only onFileCreated reads kind; the interpolator and
 * the Volley listener use text alone, whatever kind is.
 *
 * The interpolator and the screen-shot listener (onFileCreated) are in MultiListenerInternal, out
 * of the build.
 */
public final class MultiListener implements Response.Listener {
    public final int kind;
    public final String text;

    public MultiListener(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        // The response must be a String. The captured text is passed first and the response
        // second.
        TPhoneService.logUtmSuccess(this.text, (String) response);
    }
}

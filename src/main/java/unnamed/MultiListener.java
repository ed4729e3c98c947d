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
 */
public final class MultiListener implements Response.Listener, CreateScreenShotTask.ScreenShotListener {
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

    @Override // soldelia.forum.util.CreateScreenShotTask.ScreenShotListener
    public final void onFileCreated(File file) {
        int kind = this.kind;
        String text = this.text;
        // Kind 2 routes to PostActionUtil and every other kind to the thread-header default
        // implementation. Both receive the file before the text.
        switch (kind) {
            case 2:
                PostActionUtil.onScreenShotFileCreated(file, text);
                return;
            default:
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onScreenShotFileCreated(file, text);
                return;
        }
    }
}

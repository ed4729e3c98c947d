package com.evlerio.imadsdk.engage.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evlerio.imadsdk.engage.util.ActivityFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the prepared, completion and error listener of a fullscreen VideoView, so
 * playback drives both the loading view and the exit from fullscreen.
 */
class EngageChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private View contentView;
    private View loadingView;
    private FrameLayout customView;
    private ViewGroup fullscreenContainer;

    private CustomViewCallback customViewCallback;

    /**
     * True between a handled onShowCustomView and the next onHideCustomView; onHideCustomView does
     * nothing while it is false.
     */
    private boolean fullscreen;
    private FullscreenHost host;
    private MessageListener consoleListener;
    private AdWebView2 webView;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Output file of the last camera intent built. onActivityResult uses it instead of the
     * returned data when it exists as a readable file, then clears it.
     */
    File cameraImageFile;

    public EngageChromeClient(View contentView, ViewGroup fullscreenContainer, View loadingView, AdWebView2 webView) {
        this.contentView = contentView;
        this.fullscreenContainer = fullscreenContainer;
        this.loadingView = loadingView;
        this.webView=webView;
        fullscreen = false;
    }

    public void setConsoleListener(MessageListener consoleListener) {
        this.consoleListener = consoleListener;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The same view is hidden again in onPrepared once a VideoView's media is ready.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onHideCustomView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        // The guard makes repeated hide calls harmless, e.g. onCompletion after the page has
        // already left fullscreen.
        if (fullscreen) {

            fullscreenContainer.setVisibility(View.INVISIBLE);
            fullscreenContainer.removeView(customView);
            contentView.setVisibility(View.VISIBLE);

            // The callback is told the view was hidden only when its class name lacks
            // ".chromium.". In either case the references below are dropped, so the frame is no
            // longer held.
            if (customViewCallback != null
                    && !customViewCallback.getClass().getName()
                    .contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }

            fullscreen = false;
            customView = null;
            customViewCallback = null;

            if (host != null) {
                host.setFullscreenVisible(fullscreenContainer, false);
            }
        }
    }

        @Override
    public void onPermissionRequest(final PermissionRequest request) {

            // Posting to the WebView runs the grant or deny decision later on the view's message
            // queue instead of inside this callback.
            webView.post(new Runnable() {
                @TargetApi(23)
                @Override
                public void run() {
                    // Only requests coming from local file content are granted
                    if (request.getOrigin().toString().equals("file:///")) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            });

    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // Only FrameLayout custom views are taken; any other view is ignored and the page stays
        // out of fullscreen. setHost must be called first, because host is used below without a
        // null check.
        if (view instanceof FrameLayout) {

            FrameLayout frame = (FrameLayout) view;
            View focusView = frame.getFocusedChild();

            this.fullscreen = true;
            this.customView = frame;
            this.customViewCallback = callback;

            this.contentView.setVisibility(View.INVISIBLE);
            // The container passed to the constructor is replaced by the host's, so
            // onHideCustomView later hides whatever the host returned here.
            this.fullscreenContainer = host.getFullscreenContainer();

            // A RotatedFrameLayout gets the screen size as a fallback for its first measure, when
            // it has no laid-out width or height yet.
            if (fullscreenContainer instanceof RotatedFrameLayout) {
                Rect rect = new Rect(0, 0, host.getScreenWidth(), host.getScreenHeight());
                ((RotatedFrameLayout) fullscreenContainer).setSize(rect);
            }

            // Width and height are swapped for the sideways container. On a 1080x1920 screen, the
            // container and the video frame are laid out 1920 wide and 1080 high.
            FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(host.getScreenHeight(), host.getScreenWidth(), Gravity.TOP);
            this.fullscreenContainer.setLayoutParams(layoutParameters);
            fullscreenContainer.addView(customView, new ViewGroup.LayoutParams(host.getScreenHeight(), host.getScreenWidth()));
            fullscreenContainer.setVisibility(View.VISIBLE);

            // Only the focused child of the frame decides how the end of the video is detected.
            if (focusView instanceof VideoView) {
                // Handle video views
                VideoView videoView = (VideoView) focusView;

                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {

                // Handle HTML5 video ended
                if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusView instanceof SurfaceView) {
                    // Run javascript code that detects the video end and notifies the Javascript interface
                    // _VideoEnabledWebView is the name of the javascript interface notified on video end
                    String js = "javascript:";
                    // A bare var does not reset an existing page variable, so
                    // _ytrp_html5_video_last keeps the element from the previous call. As a result
                    // the ended listener is attached once per video element, even if fullscreen is
                    // entered again.
                    js += "var _ytrp_html5_video_last;";
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                        js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                            js += "function _ytrp_html5_video_ended() {";
                                js += "_VideoEnabledWebView.notifyVideoEnd();"; // Must match WebView interface name
                            js += "}";
                            js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    js += "}";
                    // The javascript: URL runs the script in the current page; the check above
                    // limits this to SurfaceView playback with JavaScript enabled.
                    webView.loadUrl(js);
                }
            }

            // The host is notified last, after the container has been filled and made visible.
            if (host != null) {
                host.setFullscreenVisible(fullscreenContainer, true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; the layout always uses the swapped screen size.
        onShowCustomView(view, callback);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        Activity activity = ActivityFinder.findActivity(webView);

        if (activity != null) {

            // A request still pending from an earlier chooser is answered with null before a new
            // one starts, so the page is not left with an unanswered callback.
            if (this.filePathCallback != null){
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }

            if (this.fileChooserParams != null) {
                this.fileChooserParams = null;
            }

            // Type 2 checks only write access to external storage, although camera and storage are
            // both requested under code 30225. Without that permission the chooser is not opened:
            // only the params are kept and false is returned.
            if (!hasPermission(2)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30225);

                this.fileChooserParams = fileChooserParams;
                return false;
            } else {
                this.filePathCallback = filePathCallback;
            }

            // The page's own intent stays the main chooser target; the camera and gallery intents
            // become extra entries.
            Intent defaultIntent = fileChooserParams.createIntent();

            List<Intent> intentArray = new ArrayList<>();

            // Accept types are matched by substring. 'image/png' adds a camera capture and an
            // image pick, 'video/mp4' adds a video capture and a video pick, and other types add
            // nothing. With two image types, two camera files are named and only the second is
            // kept in cameraImageFile.
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {

                String acceptType = fileChooserParams.getAcceptTypes()[i];

                if (acceptType.contains("image")) {

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Create the File where the photo should go
                    File imageFile = new File(activity.getExternalCacheDir(),
                            "imadsdk_default_image_" + System.currentTimeMillis() + ".jpg");

                    this.cameraImageFile = imageFile;

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    intentArray.add(takePictureIntent);

                    intentArray.add(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

                } else if (acceptType.contains("video")) {
                    intentArray.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
                    // Add the pick intent
                    intentArray.add(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
                }
            }

            // With no extra intents, the page's intent is launched as it is, without a chooser.
            if (intentArray.size() > 0) {
                Parcelable[] intents = new Parcelable[intentArray.size()];
                for (int i = 0; i < intentArray.size(); i++) {
                    intents[i] = intentArray.get(i);
                }

                Intent chooserIntent = Intent.createChooser(defaultIntent, null);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                defaultIntent = chooserIntent;
            }

            try {
                // Code 30215 is the one onActivityResult checks; the host activity must forward
                // its result there for the page to receive its files.
                activity.startActivityForResult(defaultIntent, 30215);
            } catch (ActivityNotFoundException e) {
                // On a launch failure the stored callback is dropped without a value and false is
                // returned.
                this.filePathCallback = null;
                Log.e("EngageAdWeb", "ActivityNotFound", e);
                return false;
            } catch (Exception e) {
                this.filePathCallback = null;
                Log.e("EngageAdWeb", "General Exception", e);
                return false;
            }

            // True means the request is now pending on filePathCallback until onActivityResult
            // answers it.
            return true;
        } else{
            Log.e("EngageAdWeb", "No Activity detected");
        }
        return false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setHost(FullscreenHost host) {
        this.host = host;
    }

     /**
      * Returns true only for code 30215 with a pending callback, meaning the result was consumed.
      * Any other code, or 30215 with nothing pending, returns false.
      */
     @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
     public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            data.getExtras();
        }

        if (30215 == requestCode) {
            if (filePathCallback == null){
               return false;
            }
            // A cancelled or failed pick answers both callback kinds with null, so the page can
            // open another chooser.
            if (resultCode != Activity.RESULT_OK){
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                return true;
            }
            try {
                Uri[] results = null;
                // A remembered camera file wins when it exists as a readable file. If the user
                // picked from the gallery instead, the file was never written and the returned
                // data is parsed.
                if (cameraImageFile != null) {
                    if (!cameraImageFile.exists() || !(cameraImageFile.isFile() && cameraImageFile.canRead())) {
                        results = FileChooserParams.parseResult(resultCode, data);
                    } else {
                        results = new Uri[]{Uri.fromFile(cameraImageFile)};
                    }
                    cameraImageFile = null;

                } else {
                    results = FileChooserParams.parseResult(resultCode, data);
                }

                // If anything above throws, the exception is only logged and the callback stays
                // set until the next onShowFileChooser answers it with null.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } catch (Exception e) {
                Log.e("EngageAdWeb", "General Exception2", e);
            }
            return true;
        }
        return false;
    }


    /**
     * Maps 1 to fine location, 2 to writing external storage and 3 to camera; any other number
     * returns false.
     */
    public boolean hasPermission(int type) {
        Context context = webView.getContext();
        // 1: fine location, 2: external storage, 3: camera
        switch (type) {
            case 1:
                return (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            case 2:
                return (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            case 3:
                return (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    /**
     * Returning false reports the playback error as not handled here.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    public interface MessageListener {
        void onConsoleMessage(String msg);
    }

    /**
     * Implemented by the screen hosting the ad. It supplies the container for fullscreen video, a
     * hook called when that container shows or hides, and the screen size used to lay it out
     * sideways.
     */
    public interface FullscreenHost {

        ViewGroup getFullscreenContainer();

        void setFullscreenVisible(View fullscreenContainer, boolean visible);

        int getScreenWidth();

        int getScreenHeight();
    }
}

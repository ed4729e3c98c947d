// Stand-in for the media.video.player library's CallbackHolder (not served): keeps the view and content that are
// playing now, opens new content in the view and tells its listener about the change.
package media.video.player.core.manager;

import media.video.player.core.meta.AdContent2;
import media.video.player.core.ui.VideoPlayerView;

public class CallbackHolder<T extends AdContent2> implements Releasable<T> {
    private final Listener listener;
    private VideoPlayerView currentView;
    private T currentContent;

    public CallbackHolder(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void playVideo(T content, VideoPlayerView view, String path) {
        if (currentView != null && currentView != view) currentView.stopPlayback();
        currentView = view;
        currentContent = content;
        if (listener != null) listener.onContentChanged(content);
        if (view != null && path != null) view.openVideo(path);
    }

    public T getCurrentContent() { return currentContent; }

    @Override
    public void stopPlayback() {
        if (currentView != null) currentView.stopPlayback();
    }

    @Override
    public void release() {
        if (currentView != null) currentView.release();
        currentView = null;
        currentContent = null;
    }
}

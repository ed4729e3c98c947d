/*
 * Shows the detail screen for one live video. The content id is read from an Intent stored in the
 * fragment arguments and sent to a details request. The response then fills the title, an HTML
 * description web view, the date, and footer lists of related videos and threads. It also embeds a
 * video web view that is shared with the process-wide OverlayVideoView. onViewCreated sets the
 * order: arguments first, then view lookup, detaching the video view, the toolbar, and finally the
 * request, which needs the id. addVideoWebViewToOverlay reverses the embedding, handing the video
 * view back to the overlay and announcing it with a sticky event.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.dto.TRelatedThread;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUwantsTvDetailsWrapper;
import soldelia.forum.dto.TUwantsTvItem;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.navigation.NaviPage;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.OverlayVideoView;
import soldelia.forum.ui.VideoWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;

/**
 * Most fields stay unset until the details response arrives, so methods called earlier, such as
 * sharing, check for null and do nothing.
 */
public class UwantsLiveVideoFragment extends BaseFragment {
    private static final String TAG = "UwantsLiveVideoFragment";
    /**
     * Argument key under which newInstance stores the whole launching Intent; getBundle reads it
     * back from the same key.
     */
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    /**
     * Intent extra holding the content id. It is sent to the details request and later stored as
     * the overlay's live post id.
     */
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_CUSTOM_TITLE = "INTENT_KEY_CUSTOM_TITLE";
    public static final String PARAM_IS_LIVE = "&isLive=1";

    private Intent intent;
    private String mContentId = null;
    /**
     * Null until a non-null response is received; decoFooter and displayShareOptions check it
     * before use.
     */
    private TUwantsTvDetailsWrapper mTUwantsTvDetailsWrapper;

    /**
     * Appended twice after the description so the page ends with two empty lines of space.
     */
    protected static final String BREAKLINE = "<br/>";
    /**
     * Kept as a ViewStub; making it visible inflates its layout on first use, and hiding it leaves
     * any inflated view gone.
     */
    private ViewStub mProgressView;

    protected TextView mTvTitle;
    protected WebView mWebViewDesc;
    protected ViewGroup mLiveVideoContainer;
    protected ViewGroup mDetailsContainer;

    private TextView tvDateTime, tvView, tvReply, tvShare, tvBookmark;
    private IconView imgView, imgReply, imgShare, imgBookmark;
    /**
     * Obtained through getInstance, so the same overlay is seen by every screen; its url and live
     * post id tell whether this video is already playing.
     */
    private OverlayVideoView overlayVideoView;
    /**
     * The video web view detached from the overlay in onViewCreated; when it is null, the response
     * handler starts playback on the overlay and detaches one afterwards.
     */
    private VideoWebView wvVideo;
    private IconView btnCloseVideo;

    public UwantsLiveVideoFragment() {
    }

    /**
     * The Intent travels inside the fragment arguments so it is still available if the system
     * recreates the fragment.
     */
    public static UwantsLiveVideoFragment newInstance(Intent intent){
        UwantsLiveVideoFragment fragment = new UwantsLiveVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initView();

        overlayVideoView = OverlayVideoView.getInstance(getActivity());
        wvVideo = overlayVideoView.detachVideoWebView();
        setupToolbar();
        fireApiDetails();
    }

    /**
     * With no arguments at all, intent and the content id stay null and the request is sent with a
     * null id; a missing Intent becomes an empty one, so the id is simply null.
     */
    private void getBundle(){
        Bundle args = getArguments();

        if(args != null) {
            intent = args.getParcelable(BUNDLE_KEY_INTENT);
            if(intent == null){
                intent = new Intent();
            }

            setContentId(intent.getStringExtra(INTENT_KEY_ID));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uwants_live_video, container, false);
    }

    /**
     * Relies on getView, so it is only valid after onCreateView has returned the inflated layout;
     * the casts assume the layout's view types.
     */
    private void initView(){
        this.mDetailsContainer = getView().findViewById(R.id.detailsContainer);
        setProgressView(getView().findViewById(R.id.progressView));
        setWebViewContent((WebView) getView().findViewById(R.id.wvDesc));
        this.mTvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        this.mLiveVideoContainer = getView().findViewById(R.id.liveVideoContainer);
        this.tvDateTime = (TextView) getView().findViewById(R.id.tvDateTime);
        this.tvView = (TextView) getView().findViewById(R.id.tvViews);
        this.tvReply = (TextView) getView().findViewById(R.id.tvReplies);
        this.tvShare = (TextView) getView().findViewById(R.id.tvShares);
        this.tvBookmark = (TextView) getView().findViewById(R.id.tvBookmarks);
        this.imgView = (IconView) getView().findViewById(R.id.imgView);
        this.imgReply = (IconView) getView().findViewById(R.id.imgReply);
        this.imgShare = (IconView) getView().findViewById(R.id.imgShare);
        this.imgBookmark = (IconView) getView().findViewById(R.id.imgBookmark);
    }

    /**
     * When the page finishes, JavaScript passes the body's height, in CSS pixels, to resize on the
     * object registered as "MyApp", then hides the progress view.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            mWebViewDesc.loadUrl("javascript:" + "MyApp" + ".resize(document.body.getBoundingClientRect().height)");
            toogleShowProgress(false);
            super.onPageFinished(view, url);
        }

        // Every link the page tries to open is handed to NaviManager and true is returned, so the
        // description view never navigates itself; this includes the anchors built from the
        // description.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NaviManager.handleUrl(getActivity(), url, null, false, getScreenName(), null);
            return true;
        }
    };

    /**
     * Hides the progress view once loading reaches 70 percent, before onPageFinished fires.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 70) {
                toogleShowProgress(false);
            }
        }
    };

    /**
     * A null view is ignored, which leaves mWebViewDesc null so loadWebViewContent does nothing.
     * JavaScript must be enabled for the javascript: call in onPageFinished, and the interface
     * name must match the "MyApp" used there.
     */
    public void setWebViewContent(WebView wv) {
        if (null != wv) {
            this.mWebViewDesc = wv;
            this.mWebViewDesc.setWebViewClient(mWebViewClient);
            this.mWebViewDesc.setWebChromeClient(mWebChromeClient);
            this.mWebViewDesc.getSettings().setJavaScriptEnabled(true);
            this.mWebViewDesc.setHorizontalScrollBarEnabled(false);
            this.mWebViewDesc.addJavascriptInterface(this, "MyApp");
        }
    }

    private void setProgressView(ViewStub progressView) {
        if (progressView != null) {
            this.mProgressView = progressView;
        }
    }

    /**
     * Shows progress before the request; the success path and the error path each hide it again.
     */
    private void fireApiDetails(){
        toogleShowProgress(true);
        Response.Listener<TUwantsTvDetailsWrapper> listener = new Response.Listener<TUwantsTvDetailsWrapper>() {
            @Override
            public void onResponse(TUwantsTvDetailsWrapper wrapper) {
                // A response arriving after the fragment is detached, or a null wrapper, is
                // dropped; in that case the progress view is left as it was.
                if(getActivity() == null || wrapper == null){
                    return;
                }

                TUtil.log(TAG, ">>> getUwantsTvDetails response: " + GsonHelper.getGson().toJson(wrapper));
                toogleShowProgress(false);

                mTUwantsTvDetailsWrapper = wrapper;

                String title = mTUwantsTvDetailsWrapper.getTitle();

                setLiveVideoTitle(title);

                String desc = mTUwantsTvDetailsWrapper.getLiveDescription();

                Pattern pattern = Patterns.WEB_URL;
                // use regex to find url
                Matcher matcher = pattern.matcher(desc);
                if (matcher.find()) {
                    // if url found, match it with html tag <a> to make it clickable in the webview
                    String url = matcher.group();
                    desc = desc.replace(url, String.format("</br><a href=\"%1$s\">%2$s</a>", url, url));
                }

                // An empty description hides the web view instead of loading it.
                loadWebViewContent(desc);

                decoFooter();


                if(tvDateTime != null){
                    tvDateTime.setText(mTUwantsTvDetailsWrapper.getLaunchDateDisplay());
                }

                // There are three cases. If the view exists and the overlay already holds this id,
                // the overlay's url is reused without replaying. If the view exists but the id
                // differs, the new url is played. If there is no view but a valid url, the overlay
                // plays first, then its view is detached and embedded. Otherwise no video is
                // shown.
                if (wvVideo != null) {
                    if (overlayVideoView.getLivePostId().equals(mTUwantsTvDetailsWrapper.getUwantstvId())) {
                        setupVideoView(overlayVideoView.getUrl());
                    } else {
                        overlayVideoView.setUrl(mTUwantsTvDetailsWrapper.getLiveVideoUrl());
                        wvVideo.play(mTUwantsTvDetailsWrapper.getLiveVideoUrl());
                        setupVideoView(mTUwantsTvDetailsWrapper.getLiveVideoUrl());
                    }
                } else if (wvVideo == null && AppUtil.isValidStr(mTUwantsTvDetailsWrapper.getLiveVideoUrl())) {
                    overlayVideoView.setUrl(mTUwantsTvDetailsWrapper.getLiveVideoUrl());
                    overlayVideoView.play();
                    wvVideo = overlayVideoView.detachVideoWebView();
                    setupVideoView(mTUwantsTvDetailsWrapper.getLiveVideoUrl());
                    // The overlay is hidden after its web view has been moved into this screen's
                    // container.
                    overlayVideoView.hide(false);
                }

                String ga_from;
                // For non Uwantstv related entry point, re-assign the ga_from here
                if("nav".equals(GAHelper.getGa_from()) || "external".equals(GAHelper.getGa_from())){
                    if(GAHelper.getLaunchType().contains("push")){
                        ga_from = GAHelper.getLaunchType();
                    }else{
                        ga_from = getResources().getString(R.string.xd_ga_live_video_popup);
                    }
                } else{
                    ga_from = GAHelper.getGa_from();
                }

                GAHelper.log_UwantsTV_LiveVideo_Screen_View(getActivity(), UwantsLiveVideoFragment.this.mTUwantsTvDetailsWrapper.getUwantstvId(), ga_from);

                // Records the requested id so that a later screen for the same id takes the reuse
                // branch above. That branch compares it with the response's id, so it only matches
                // when the two ids are equal.
                overlayVideoView.setLivePostId(getContentId());
            }
        };

        // Hides progress, and if the base listener did not handle the error and the fragment is
        // still attached, shows a dialog. It returns true in every case.
        ToastErrorListener errorListener = new ToastErrorListener(getActivity()){
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                toogleShowProgress(false);

                if(!super.handleErrorResponse(error) && getActivity() != null) {
                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
                return true;
            }
        };

        TPhoneService.newInstance(TAG).getUwantsTvDetails(listener, errorListener, getContentId());
    }

    /**
     * Menu clicks reach handleToolbarMenuItemClick through the lambda; nothing is added when the
     * fragment is detached or the layout has no toolbar.
     */
    private void setupToolbar() {
        AppToolbar toolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if (getActivity() != null && toolbar != null) {
            toolbar.addMenu(R.menu.uwantstv_details, param -> handleToolbarMenuItemClick(param));

        }
    }

    /**
     * Returns null as the Unit result the Kotlin callback expects; only the share item has an
     * action, and it also logs the click with the content id.
     */
    private Unit handleToolbarMenuItemClick(Integer param) {
        switch (param) {
            case R.id.action_share:
                displayShareOptions();
                GAHelper.log_click_on_UwantsTV_share_btn_event(getActivity(), getContentId());
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Needs the overlay, the container and the video view; otherwise nothing is embedded and the
     * close button gets no listener. The size is computed in dp for the url and converted to
     * pixels.
     */
    private void setupVideoView(String url) {
        if (this.overlayVideoView != null && mLiveVideoContainer != null && wvVideo != null) {
            this.overlayVideoView.enableWebViewReceiveTouch(true);

            VideoHelper.VideoSize videoSize = VideoHelper.cal_video_size(getActivity(), url, false);

            int width = DeviceUtil.dp2px(getActivity(), videoSize.width);
            int height = DeviceUtil.dp2px(getActivity(), videoSize.height);

            // Inserted at index 0 so it is drawn beneath the container's other children. It is
            // added before the size is set so that the view has layout params to change.
            mLiveVideoContainer.addView(wvVideo, 0);

            wvVideo.getLayoutParams().width = width;
            wvVideo.getLayoutParams().height = height;

            TUtil.log(TAG, "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);

            btnCloseVideo = (IconView) getView().findViewById(R.id.btnCloseVideo);
            // Closing the video behaves like the back key of the hosting activity.
            btnCloseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() == null){
                        return;
                    }

                    getActivity().onBackPressed();
                }
            });

        }
    }

    /**
     * Word-wrap CSS only takes effect if the description contains a literal "<style>" or "body {".
     * For example, "body {color:red}" becomes "body {word-wrap: break-word; color:red}". The HTML
     * is loaded with a null base URL after the cache is cleared.
     */
    public void loadWebViewContent(String desc) {
        if (getActivity() != null && !TextUtils.isEmpty(desc) && this.mWebViewDesc != null) {

            //Set word wrap in the webview
            //Append two line breaks at the end
            StringBuilder sb = new StringBuilder(desc.replace("<style>", "<style> a {word-wrap: break-word; white-space: pre-wrap;} p {word-wrap: break-word; white-space: pre-wrap;} ").replace("body {", "body {word-wrap: break-word; "));
            sb.append(BREAKLINE + BREAKLINE);
            this.mWebViewDesc.clearCache(true);
            this.mWebViewDesc.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            TUtil.log(TAG, "loadWebViewContent(): webview loaded");
        } else if (this.mWebViewDesc != null) {
            this.mWebViewDesc.setVisibility(View.GONE);
        }
    }

    /**
     * The videos footer is added to the container before the threads footer, so they appear in
     * that order.
     */
    private void decoFooter() {
        if(getActivity() != null && mTUwantsTvDetailsWrapper != null) {
            String titleThreadWord = getActivity().getString(R.string.xd_uwantstv_details_more_video);
            addViewsForFooter(mTUwantsTvDetailsWrapper.getRelatedUwantstv(), titleThreadWord);
            titleThreadWord = getActivity().getString(R.string.xd_uwantstv_details_more_thread);
            addViewsForFooter(mTUwantsTvDetailsWrapper.getRelatedThreads(), titleThreadWord);
        }
    }

    public void setContentId(String contentId){
        this.mContentId = contentId;
    }

    public String getContentId(){
        return this.mContentId;
    }

    /**
     * Does nothing until a progress view has been set by initView.
     */
    public void toogleShowProgress(boolean showProgress){
        if(mProgressView != null){
            mProgressView.setVisibility(showProgress? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title view is hidden when the title, passed through Null2Str, has zero length.
     */
    public void setLiveVideoTitle(String liveVideoTitle){
        if(mTvTitle == null){
            return;
        }

        if(TUtil.Null2Str(liveVideoTitle).length() > 0){
            mTvTitle.setText(liveVideoTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }else{
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Display the share options, let the user choose something
     */
    private void displayShareOptions(){
        if(getActivity() == null){
            return;
        }

        if(mTUwantsTvDetailsWrapper != null){
            String uwantsId = mTUwantsTvDetailsWrapper.getUwantstvId();
            String title = mTUwantsTvDetailsWrapper.getTitle();
            String message = mTUwantsTvDetailsWrapper.getLiveDescription();
            String urlLink = "https://www.forum.example/uwantstv.php?id=" + mTUwantsTvDetailsWrapper.getUwantstvId();
            String urlImage = TUtil.Null2Str(mTUwantsTvDetailsWrapper.getMediumImageUrl());
            SNS.ShareDataForURL shareData = new SNS.ShareDataForURL(uwantsId, title, message, urlLink, urlImage);

            SocialShareDialog dialog = new SocialShareDialog(getActivity());
            dialog.getSocialShareTool().setShareDataObj("url", shareData);
            dialog.show();
        }
    }

    @Override
    public String getScreenName() {
        return "Uwants TV";
    }

    // 可以觀看更多 「單一影片」
    // 參與討論帖 「帖子」
    private void loadViewsForFooterUwantsTv(View viewFooterTitle, ViewGroup lvDetailsGroup, ArrayList<TUwantsTvItem> itemList, String footerTitle){
        TUtil.log(TAG, "loadViewsForFooterUwantsTv: " + footerTitle);
        if(getActivity() != null && viewFooterTitle != null && lvDetailsGroup != null
                && itemList != null && itemList.size() > 0) {

            viewFooterTitle.setVisibility(View.VISIBLE);
            lvDetailsGroup.setVisibility(View.VISIBLE);

            // Decorate the title
            TextView tvFooterTitle = viewFooterTitle.findViewById(R.id.tvFooterTitle);
            tvFooterTitle.setText(TUtil.Null2Str(footerTitle));

            // Add the items to the list view
            for (final TUwantsTvItem tmpItem : itemList) {
                if (tmpItem == null) {
                    continue;
                }

                // Inflated with a null parent, then appended to the group in list order.
                View child = getActivity().getLayoutInflater().inflate(R.layout.cell_uwants_tv_list_footer, null);
                String uwantsTvThumbUrl = tmpItem.getSmallImageUrl();
                ImageView imageView = (ImageView) child.findViewById(R.id.imgThumb);
                if(imageView != null) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(uwantsTvThumbUrl)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .placeholder(R.drawable.empty_video)
                            .into(imageView);
                }

                TextView tv = (TextView) child.findViewById(R.id.tvTitle);
                tv.setText(TUtil.Null2Str(tmpItem.getTitle()));

                tv = (TextView) child.findViewById(R.id.tvDate);
                tv.setText(TUtil.Null2Str(tmpItem.getLaunchDateDisplay()));

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            GAHelper.setGa_from(getActivity().getString(R.string.xd_ga_uwantsTV_detail));
                        }

                        gotoUwantsTvDetails(tmpItem);
                    }
                });

                lvDetailsGroup.addView(child);
            }
        } else{
            viewFooterTitle.setVisibility(View.GONE);
            lvDetailsGroup.setVisibility(View.GONE);
        }
    }

    // 相關討論區
    private void loadViewsForFooterThread(View viewFooterTitle, ViewGroup lvDetailsGroup, ArrayList<TRelatedThread> relatedThreads, String footerTitle){
        TUtil.log(TAG, "loadViewsForFooterThread: " + footerTitle);
        if(viewFooterTitle != null && lvDetailsGroup != null
                && relatedThreads != null && relatedThreads.size() > 0) {

            viewFooterTitle.setVisibility(View.VISIBLE);
            lvDetailsGroup.setVisibility(View.VISIBLE);

            // Decorate the title
            TextView tvFooterTitle = viewFooterTitle.findViewById(R.id.tvFooterTitle);
            tvFooterTitle.setText(TUtil.Null2Str(footerTitle));

            // Add the related threads to the list view
            for (final TRelatedThread tmpItem : relatedThreads) {
                if (tmpItem == null) {
                    continue;
                }

                View child = getActivity().getLayoutInflater().inflate(R.layout.cell_related_thread_list_footer, null);

                TextView tv = (TextView) child.findViewById(R.id.tvTitle);
                tv.setText(TUtil.Null2Str(tmpItem.getTitle()));

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            GAHelper.setGa_from(getActivity().getString(R.string.xd_ga_uwantsTV_detail));
                        }

                        gotoPostList(tmpItem);
                    }
                });

                lvDetailsGroup.addView(child);
            }
        }else{
            viewFooterTitle.setVisibility(View.GONE);
            lvDetailsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a TThread carrying only the tid and lets NaviManager open it; nothing happens when
     * detached or for a null item.
     */
    public void gotoPostList(TRelatedThread item) {
        if(getActivity() == null){
            return;
        }

        if(item != null){
            TThread thread = new TThread();
            thread.setTid(item.getTid());

            NaviManager.viewThread(getActivity(), thread);
        }
    }

    /**
     * Turns the video id into a url and routes it through handleUrl with an empty bundle, the same
     * path links in the description take.
     */
    public void gotoUwantsTvDetails(TUwantsTvItem item) {
        if(getActivity() == null){
            return;
        }

        if(item != null){
            String url = NaviPage.getUrlForUwantsTvDetails(item.getUwantstvId());

            Bundle bundle = new Bundle();
            NaviManager.handleUrl(getActivity(), url, bundle, false, getScreenName(), null);
        }
    }

    /**
     * The list type is decided from the exact class of its first element. The inflated footer is
     * added to the details container even when neither class matches, in which case it is added
     * unfilled.
     */
    public void addViewsForFooter(ArrayList<?> itemList, String footerTitle){
        if(getActivity() != null && mDetailsContainer != null && itemList != null && itemList.size() > 0) {
            View viewDetailsFooter = getActivity().getLayoutInflater().inflate(R.layout.cell_uwants_details_footer, null);
            // Find the title, list view
            if(viewDetailsFooter != null) {
                View viewFooterTitle = viewDetailsFooter.findViewById(R.id.titleDetailsFooter);
                ViewGroup lvDetailsGroup = (ViewGroup) viewDetailsFooter.findViewById(R.id.lvDetailsFooter);

                Object obj = itemList.iterator().next();
                if(TUwantsTvItem.class.equals(obj.getClass())){ // TUwantsTvItem 影片列表
                    loadViewsForFooterUwantsTv(viewFooterTitle, lvDetailsGroup, (ArrayList<TUwantsTvItem>)itemList, footerTitle);
                }else if(TRelatedThread.class.equals(obj.getClass())){
                    loadViewsForFooterThread(viewFooterTitle, lvDetailsGroup, (ArrayList<TRelatedThread>)itemList, footerTitle);
                }
                mDetailsContainer.addView(viewDetailsFooter);
            }
        }
    }

    /**
     * Reverses setupVideoView. The view with id wvVideo is removed from the container, given back
     * to the overlay, and the close button is hidden. A sticky event is posted so subscribers that
     * register later still receive it.
     */
    public void addVideoWebViewToOverlay() {
        TUtil.log(TAG, "addVideoWebViewToOverlay ");
        if (mLiveVideoContainer == null) {
            return;
        }

        VideoWebView webView = (VideoWebView) mLiveVideoContainer.findViewById(R.id.wvVideo);
        if (webView != null) {
            mLiveVideoContainer.removeView(webView);
            OverlayVideoView.getInstance(getActivity()).setWvVideo(webView);
        }
        if (btnCloseVideo != null) {
            btnCloseVideo.setVisibility(View.GONE);
        }

        EventBus.getDefault().postSticky(new EventBusMsg.CreateLiveVideoView("", getContentId(), false));

    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onToolbarMenuItemClick(UwantsLiveVideoFragment self, Integer param) {
        // Static forwarder that lets outside listener code reach the private toolbar handler
        // through a fragment reference.
        return self.handleToolbarMenuItemClick(param);
    }
}

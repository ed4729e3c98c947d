/*
 * Base for a details screen that shows a title, an HTML description in a WebView and footer lists
 * of related items. onCreate unpacks an Intent stored in the fragment arguments into the content
 * id, an optional custom title and an analytics source. onViewCreated then binds the container,
 * progress stub, WebView and title view. Subclasses fetch data and call setDetailsTitle,
 * loadWebViewContent and addViewsForFooter, which do nothing until those views are bound. When a
 * page finishes, script on the page calls back into resize through the "MyApp" bridge so the
 * WebView is sized to its content, and taps on links or footer rows are routed to app navigation.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import soldelia.forum.dto.TRelatedThread;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUwantsTvItem;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.navigation.NaviPage;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public abstract class UwantsDetailsBaseFragment extends BaseFragment {
    /**
     * Key under which a subclass's newInstance stores the launching Intent in the arguments;
     * onCreate reads the Intent back from it.
     */
    public static final String BUNDLE_KEY_INTENT = "BUNDLE_KEY_INTENT";
    /**
     * Appended twice after the description HTML in loadWebViewContent to leave blank space below
     * the content.
     */
    protected static final String BREAKLINE = "<br/>";
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_CUSTOM_TITLE = "INTENT_KEY_CUSTOM_TITLE";
    private static String TAG = "UwantsDetailsBaseFragment";
    private Intent intent; // Holds the inputs passed from the previous screen
    /**
     * Set from the INTENT_KEY_ID extra in onCreate; stays null when there is no arguments bundle
     * or no such extra.
     */
    private String mContentId = null;
    /**
     * Becomes "nav" when the Intent has no "ga_from" extra, but stays null when the fragment has
     * no arguments at all.
     */
    private String mGaFrom = null;
    protected String mCustomTitle = null;
    protected WebView mWebView;
    protected ViewStub mProgressView; // progress indicator
    protected TextView mTvTitle; // title of the details
    protected ViewGroup mDetailsContainer;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs script in the loaded page that passes the body height, in CSS pixels, to
            // resize() through the "MyApp" object registered in setWebViewContent; without it the
            // WebView keeps its layout height.
            mWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            // The chrome client may already have hidden the progress at 70%, so hiding it again
            // here has no further effect.
            toogleShowProgress(false);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link tapped inside the content goes to app navigation under this screen's
            // name; returning true stops the WebView from loading the URL itself.
            NaviManager.handleUrl(UwantsDetailsBaseFragment.this.getActivity(),
                                  url,
                                  null,
                                  false,
                                  getScreenName(),
                                  null);
            return true;
        }
    };

    // Watch how much percentage of the webView is loaded and decide what to do
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the spinner once loading reaches 70% rather than waiting for 100%;
            // onPageFinished hides it again in case this threshold is skipped.
            if (newProgress >= 70) {
                toogleShowProgress(false);
            }
        }
    };

    public abstract String getFragmentTitle();

    /**
     * Fills one footer section with related thread titles; each tap opens that thread through
     * gotoPostList.
     */
    private void loadViewsForFooterThread(View titleDetailsFooter,
                                          ViewGroup lvDetailsFooter,
                                          ArrayList<TRelatedThread> relatedThreadList,
                                          String titleCaption) {
        CommonHelpers.logConcat2("loadViewsForFooterThread: ", titleCaption, TAG);

        // Only a non-null, non-empty list shows the section; otherwise the header and list are
        // both set to GONE.
        if (titleDetailsFooter != null &&
            lvDetailsFooter != null &&
            relatedThreadList != null &&
            relatedThreadList.size() > 0) {

            titleDetailsFooter.setVisibility(View.VISIBLE);
            lvDetailsFooter.setVisibility(View.VISIBLE);

            TextView tvFooterTitle = (TextView) titleDetailsFooter.findViewById(R.id.tvFooterTitle);
            tvFooterTitle.setText(TUtil.Null2Str(titleCaption));
            // Adds one row per non-null item in list order; null entries are skipped without
            // leaving a gap.
            for (final TRelatedThread item : relatedThreadList) {
                if(item != null) {
                    // Inflated with a null parent, so layout attributes on the cell's root element
                    // are not applied before it is added to the list.
                    View cellView = getActivity().getLayoutInflater().inflate(R.layout.cell_related_thread_list_footer, null);

                    TextView tvTitle = ((TextView) cellView.findViewById(R.id.tvTitle));
                    tvTitle.setText(TUtil.Null2Str(item.getTitle()));

                    cellView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The analytics source is recorded before navigating, so the next
                            // screen can read it from GAHelper when it logs its page view.
                            if(getActivity() != null) {
                                GAHelper.setGa_from(getActivity().getString(R.string.xd_ga_uwantsTV_detail));
                            }
                            // item is final, so each listener keeps the thread of its own row.
                            gotoPostList(item);
                        }
                    });
                    lvDetailsFooter.addView(cellView);
                }
            }
        } else {
            titleDetailsFooter.setVisibility(View.GONE);
            lvDetailsFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the thread footer, but it also requires an attached activity, and each row
     * loads a thumbnail and shows a launch date.
     */
    private void loadViewsForFooterUwantsTv(View titleDetailsFooter,
                                            ViewGroup lvDetailsFooter,
                                            ArrayList<TUwantsTvItem> uwantsTvList,
                                            String titleCaption) {
        TUtil.log(TAG, "loadViewsForFooterUwantsTv: " + titleCaption);

        if (getActivity() != null &&
            titleDetailsFooter != null &&
            lvDetailsFooter != null &&
            uwantsTvList != null &&
            uwantsTvList.size() > 0) {

            titleDetailsFooter.setVisibility(View.VISIBLE);
            lvDetailsFooter.setVisibility(View.VISIBLE);

            TextView tvFooterTitle = (TextView) titleDetailsFooter.findViewById(R.id.tvFooterTitle);
            tvFooterTitle.setText(TUtil.Null2Str(titleCaption));
            for (final TUwantsTvItem item : uwantsTvList) {
                if(item != null) {
                    View cellView = getActivity().getLayoutInflater().inflate(R.layout.cell_uwants_tv_list_footer, null);

                    // ... set thumb
                    String thumbUrl = item.getSmallImageUrl();

                    ImageView imgThumb = (ImageView) cellView.findViewById(R.id.imgThumb);

                    if (imgThumb != null) {
                        // Uses the application context, so the image request is tied to the
                        // application rather than to this fragment; the placeholder shows until
                        // the thumbnail is drawn, and the transformed image is what gets cached on
                        // disk.
                        Glide.with(getActivity().getApplicationContext())
                                .load(thumbUrl)
                        .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .placeholder(R.drawable.empty_video)
                        .into(imgThumb);
                    }

                    // ... set text
                    (((TextView) cellView.findViewById(R.id.tvTitle))).setText(TUtil.Null2Str(item.getTitle()));
                    (((TextView) cellView.findViewById(R.id.tvDate))).setText(TUtil.Null2Str(item.getLaunchDateDisplay()));

                    // Tapping a row opens that video's details through gotoUwantsTvDetails.
                    cellView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(getActivity() != null) {
                                GAHelper.setGa_from(getActivity().getString(R.string.xd_ga_uwantsTV_detail));
                            }
                            gotoUwantsTvDetails(item);
                        }
                    });
                    lvDetailsFooter.addView(cellView);
                }
            }
        } else {
            titleDetailsFooter.setVisibility(View.GONE);
            lvDetailsFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one footer section per call and appends it to mDetailsContainer, so two calls give
     * two sections in call order. The exact class of the first element picks the loader, and the
     * cast then covers the whole list.
     */
    @SuppressWarnings("unchecked")
    public void addViewsForFooter(ArrayList<?> objList,
                                  String titleCaption) {
        if(getActivity() != null &&
           mDetailsContainer != null &&
           objList != null &&
           objList.size() > 0) {

            View rootCellView = getActivity().getLayoutInflater().inflate(R.layout.cell_uwants_details_footer, null);
            if(rootCellView != null) {
                View titleDetailsFooter = rootCellView.findViewById(R.id.titleDetailsFooter);
                ViewGroup lvDetailsFooter = (ViewGroup) rootCellView.findViewById(R.id.lvDetailsFooter);
                // A subclass of either item type matches neither branch.
                if (TUwantsTvItem.class.equals(objList.iterator().next().getClass())) {
                    // ... UWANTS TV
                    loadViewsForFooterUwantsTv(titleDetailsFooter,
                                               lvDetailsFooter,
                                               (ArrayList<TUwantsTvItem>) objList,
                                               titleCaption);
                } else if (TRelatedThread.class.equals(objList.iterator().next().getClass())) {
                    // ... Thread
                    loadViewsForFooterThread(titleDetailsFooter,
                                             lvDetailsFooter,
                                             (ArrayList<TRelatedThread>) objList,
                                             titleCaption);
                }

                // The section is appended even when neither branch matched; its header and list
                // then keep the visibility set in the layout.
                mDetailsContainer.addView(rootCellView);
            }
        }
    }

    public void loadWebViewContent(final String content) {
        if (getActivity() != null && content != null && mWebView != null) {

            // Injects word-wrap CSS by text replacement. Every "<style>" gains rules for a and p,
            // and every "body {" gains a word-wrap rule. For example, "<style>body {color:red}"
            // becomes "<style> a {…} p {…} body {word-wrap: break-word; color:red}". Content
            // without these exact strings is loaded unchanged, apart from the two trailing line
            // breaks.
            StringBuilder htmlString = TextHelpers.newBuilderConcat(
                    content
                        .replace(
                            "<style>",
                            "<style> a {word-wrap: break-word; white-space: pre-wrap;} p {word-wrap: break-word; white-space: pre-wrap;} ")
                        .replace("body {", "body {word-wrap: break-word; "),
                    BREAKLINE + BREAKLINE
            );

            // Passing true also clears the disk cache, not only the in-memory one.
            mWebView.clearCache(true);
            // Loading triggers the WebViewClient, whose onPageFinished starts the resize call.
            mWebView.loadDataWithBaseURL(null, htmlString.toString(), "text/html", "utf-8", null);
            TUtil.log(TAG, "loadWebViewContent(): webview loaded");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bundle, intent stays null and the id, title and analytics fields keep their
        // null defaults.
        Bundle bundle = getArguments();

        // ... if there are inputs passed from previous screen
        if (bundle != null) {
            Object obj = bundle.getParcelable(BUNDLE_KEY_INTENT);
            // A missing Intent parcel is replaced by an empty Intent, so the getStringExtra calls
            // below return null instead of failing.
            if (obj == null) {
                intent = new Intent();
            } else {
                intent = (Intent) obj;
            }

            // ... retrieve
            setContentId(intent.getStringExtra(INTENT_KEY_ID));
            mCustomTitle = intent.getStringExtra(INTENT_KEY_CUSTOM_TITLE);
            String ga_from = intent.getStringExtra("ga_from");
            setGaFrom((ga_from == null) ? "nav" : ga_from);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up in onViewCreated, not here.
        View root = inflater.inflate(R.layout.fragment_uwants_details_base, null);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDetailsContainer = (ViewGroup) view.findViewById(R.id.detailsContainer);
        // setProgressView and setWebViewContent ignore null, so a layout missing these ids leaves
        // the fields unset and the dependent calls do nothing.
        setProgressView((ViewStub) view.findViewById(R.id.progressView));
        setWebViewContent((WebView) view.findViewById(R.id.wvContent));
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);;
    }

    /**
     * Called by page script on a background thread rather than the UI thread, so the layout change
     * is posted to the UI thread. The CSS height is scaled by screen density, plus 50 on tablets.
     * For example, 400 at density 2.0 gives 800 px on a phone, and (400+50)×2 = 900 px on a
     * tablet. The width is set to the full screen width.
     */
    @JavascriptInterface
    public void resize(final float height) {
        if(getActivity() == null) { return; }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Checked again because the fragment may detach between posting and running.
                if(getActivity() == null) { return; }

                float fixedHeight = height;
                if (DeviceUtil.isTablet(getActivity())) {
                    fixedHeight += 50.0f;
                }
                // The WebView no longer shrinks to fit as a scroll container; the enclosing layout
                // does the scrolling at the full content height.
                mWebView.setScrollContainer(false);
                ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                params.width = getResources().getDisplayMetrics().widthPixels;
                params.height = (int) (fixedHeight * getResources().getDisplayMetrics().density);
                mWebView.setLayoutParams(params);
            }
        });
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getGaFrom() {
        return mGaFrom;
    }

    /**
     * A null or empty title hides the title view instead of showing a blank line.
     */
    public void setDetailsTitle(String detailsTitle) {
        if (mTvTitle != null) {
            if (TUtil.Null2Str(detailsTitle).length() > 0) {
                mTvTitle.setText(detailsTitle);
                mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setGaFrom(String mGaFrom) {
        this.mGaFrom = mGaFrom;
    }

    public void setProgressView(ViewStub progressView) {
        if (progressView != null) {
            mProgressView = progressView;
        }
    }

    /**
     * Registers this fragment as the "MyApp" script object that onPageFinished calls; JavaScript
     * must be enabled for that call to run.
     */
    public void setWebViewContent(WebView webViewContent) {
        if (webViewContent != null) {
            mWebView = webViewContent;
            mWebView.setWebViewClient(mWebViewClient);
            mWebView.setWebChromeClient(mWebChromeClient);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.addJavascriptInterface(this, "MyApp");
        }
    }

    /**
     * Making a ViewStub visible inflates its layout the first time; GONE only hides it.
     */
    public void toogleShowProgress(boolean showProgress) {
        if (mProgressView != null) {
            mProgressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the details URL from the item's id and passes an empty bundle to navigation.
     */
    public void gotoUwantsTvDetails(TUwantsTvItem item) {
        if (getActivity() != null && item != null) {
            String uwantsTvUrl = NaviPage.getUrlForUwantsTvDetails(item.getUwantstvId());
            Bundle bundle = new Bundle();
            NaviManager.handleUrl(UwantsDetailsBaseFragment.this.getActivity(),
                                  uwantsTvUrl,
                                  bundle,
                                  false,
                                  getScreenName(),
                                  null);

        }
    }

    /**
     * Only the thread id is copied into a new TThread before opening the thread view.
     */
    public void gotoPostList(TRelatedThread thread) {
        if (getActivity() != null && thread != null) {
            TThread tt = new TThread();
            tt.setTid(thread.getTid());
            NaviManager.viewThread(getActivity(), tt);
        }
    }
}

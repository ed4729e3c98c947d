/*
 * A horizontal strip of image thumbnails drawn from a post. setData(TPost) parses the post's HTML
 * with Jsoup and collects links that wrap an img into two parallel lists: the link targets and the
 * img sources. It then rebuilds the RecyclerView over the thumbnails. The list overload of setData
 * fills the two lists directly instead. Taps and long presses map a position back into
 * allImageUrls and report it through Callbacks. Static helpers return the post HTML with image
 * links, scripts, divs, line breaks and, optionally, quote elements removed.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.dto.TPost;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.LogStringHelpers;

public class PostImageGridListView extends LinearLayout {
    private static final String TAG                  = "PostImageGridListView";

    protected RecyclerView mRvList;
    /**
     * Parallel to allThumbImageUrls: index i of each list belongs to the same image. The click
     * handlers depend on this, since they index this list with a thumbnail's grid position.
     */
    protected ArrayList<String> allImageUrls;
    protected ArrayList<String> allThumbImageUrls;
    protected Callbacks mCallbacks;
    protected TPost tPost;

    public static interface Callbacks {
        void onItemClicked(PostImageGridListView listView, int position, String url);
        void onItemLongClicked(PostImageGridListView listView, int position, String url);
    }

    public PostImageGridListView(Context context) {
        super(context);

        init();
    }

    public PostImageGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and then attached, so the XML root's layout_ attributes are not
        // applied.
        View rootView = inflater.inflate(R.layout.view_post_image_gridlistview, null);
        addView(rootView);

        mRvList = (RecyclerView) rootView.findViewById(R.id.rvList);
    }

    /**
     * Accepts a URL only if it is non-null, AppUtil.isImageUrl accepts it, and it does not contain
     * "/images/common/back.gif"; the thumbnail filter below uses the same rules.
     */
    private boolean isTargetImageURLToBeParsed(String sourceURL) {
        return sourceURL != null &&
                AppUtil.isImageUrl(sourceURL) &&
                !sourceURL.contains("/images/common/back.gif");
    }

    private boolean isTargetThumbImageURLToBeParsed(String thumbURL) {
        return thumbURL != null &&
                AppUtil.isImageUrl(thumbURL) &&
                !thumbURL.contains("/images/common/back.gif");
    }

    /**
     * Links whose href contains the findpost redirect are kept by removeAllAttachmentsFromContent
     * even when they wrap an image.
     */
    private static boolean isURLInIgnoreWhiteList(String url) {
        return (url != null &&
                url.contains("/redirect.php?goto=findpost"));
    }

    /**
     * Only <a href> elements that contain an <img> count. The link's href goes to the full-size
     * list and the first img's src goes to the thumbnail list. A pair is added only if both URLs
     * pass their filters, so the two lists keep the same length.
     */
    private void parseAllImgURLs(Document document) {
        if (document == null) {
            TUtil.logError(TAG, "parseAllImgURLs EMPTY INPUT!");
            return;
        }

        // The lists are cleared before any link is examined, so a post with no qualifying links
        // ends with both lists empty.
        resetImageList();

        Elements caElements = document.select("a[href]");
        Element caElement;
        Element img;
        String imgUrl;
        String imgThumbUrl;
        if (caElements != null && caElements.size() > 0) {
            int size = caElements.size();
            for (int i = 0; i < size; i++) {
                caElement = caElements.get(i);

                // Finds img elements at any depth inside the link, not only direct children.
                Elements imgElements = caElement.select("img");
                if (imgElements == null || imgElements.size() <= 0) {
                    continue;
                }

                // GET ORIGINAL IMAGE URL
                imgUrl = caElement.attr("href");

                // GET THUMB IMAGE URL
                img = imgElements.first();
                imgThumbUrl = img.attr("src");
                // Example: a link to a.jpg that wraps an img whose src contains the back.gif path
                // fails the thumbnail filter, so neither list gets an entry and the lists stay the
                // same length.
                if (isTargetImageURLToBeParsed(imgUrl) && isTargetThumbImageURLToBeParsed(imgThumbUrl)) {
                    allImageUrls.add(imgUrl);
                    allThumbImageUrls.add(imgThumbUrl);
                }
            }
        }

        TUtil.log(TAG, LogStringHelpers.buildNumberedString(
                "parseAllImgURLs original size: ", allImageUrls.size(),
                ", THUMB size: ", allThumbImageUrls.size(), ","));
    }

    private void parseDataForImageUrls() {
        // Null or empty content clears the lists, so URLs from an earlier post are not kept.
        if (tPost == null || TextUtils.isEmpty(tPost.getContent())) {
            // Clearing here stops URLs from an earlier post from staying on screen for a post with
            // no content.
            resetImageList();
            return;
        }

        String htmlContent = tPost.getContent();
        Document document = null;
        try {
            // Exceptions are printed and swallowed. If Jsoup.parse itself throws, parseAllImgURLs
            // never runs and the lists keep their earlier contents.
            document = Jsoup.parse(htmlContent);
            parseAllImgURLs(document);
        }
        catch (Exception e) { TUtil.printException(e); }
    }

    public static String getHtmlContentWithoutImages(String postBody) {
        return removeAllAttachmentsFromContent(postBody, false);
    }

    public static String getHtmlContentWithoutImagesAndQuotes(String postBody) {
        return removeAllAttachmentsFromContent(postBody, true);
    }

    private static String removeAllAttachmentsFromContent(String postBody, boolean isQuoteRemoved) {
        // Line breaks are stripped first so that a pair of br tags split across two source lines
        // can match the pattern below.
        postBody = new String(postBody).replace("\r\n", "").replace("\n", "");

        // A single left-to-right pass: "</a><br><br><br>" becomes "</a><br><br>".
        postBody = postBody.replace("</a><br><br>", "</a><br>");

        Document document = null;
        Elements caElements = null;
        Elements imgElements = null;
        String outputHtml = null;

        try {
            document = Jsoup.parse(postBody);

            caElements = document.select("a[href]");
            if (caElements != null && caElements.size() > 0) {
                // ele.remove() detaches the node from the document but not from caElements, so the
                // loop still visits every link collected above.
                for (Element ele : caElements) {
                    if (isURLInIgnoreWhiteList(ele.attr("href"))) {
                        continue;
                    }

                    imgElements = ele.select("img");
                    if (imgElements == null || imgElements.size() <= 0) {
                        continue;
                    }

                    // Removes the whole link, including any text inside it along with the image.
                    ele.remove();
                }
            }

            if (isQuoteRemoved) {
                // Matches elements whose tag is literally quote; each is removed with everything
                // inside it.
                Elements quoteElements = document.select("quote");
                for (Element ele : quoteElements) {
                    if (ele != null) {
                        ele.remove();
                    }
                }
            }

            Elements scriptElements = document.select("script");
            for (Element ele : scriptElements) {
                if (ele != null) {
                    ele.remove();
                }
            }

            // Each div is removed with all of its content, not just unwrapped.
            Elements divElements = document.select("div");
            for (Element ele : divElements) {
                if (ele != null) {
                    ele.remove();
                }
            }

            Elements braElements = document.select("br");
            for (Element ele : braElements) {
                if (ele != null) {
                    ele.remove();
                }
            }

            // document.html() includes the html, head and body wrappers that Jsoup.parse adds. If
            // any step above threw, outputHtml stays null and null is returned.
            outputHtml = document.html().replace("\n","");
        }
        catch (Exception e) { TUtil.printException(e); }

        return outputHtml;
    }

    /**
     * Existing lists are cleared in place, so references handed out by getAllImageUrls and
     * getAllThumbImageUrls see the change.
     */
    private void resetImageList() {
        if (allImageUrls == null) {
            allImageUrls = new ArrayList<>();
        } else {
            allImageUrls.clear();
        }

        if (allThumbImageUrls == null) {
            allThumbImageUrls = new ArrayList<>();
        } else {
            allThumbImageUrls.clear();
        }
    }

    private void updateListView() {
        if (mRvList == null) {
            return;
        }

        // The adapter is removed first, so empty data leaves a blank strip instead of the previous
        // images.
        mRvList.setAdapter(null);

        if (allImageUrls == null || allImageUrls.size() == 0 ||
                allThumbImageUrls == null || allThumbImageUrls.size() == 0) {

            return;
        }

        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter copies the thumbnail list, so later edits to allThumbImageUrls show only
        // after updateListView runs again.
        GridViewListAdapter contentListAdapter = new GridViewListAdapter(allThumbImageUrls);
        mRvList.setAdapter(contentListAdapter);
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
    }

    /**
     * Returns the live list, which later setData calls clear and refill.
     */
    public ArrayList<String> getAllImageUrls() {
        return allImageUrls;
    }

    public ArrayList<String> getAllThumbImageUrls() {
        return allThumbImageUrls;
    }

    /**
     * This field initializer runs after the LinearLayout constructor returns but before init, so
     * getContext() already returns the constructor's context.
     */
    private RecyclerItemClickListener mRecyclerItemClickListener =
            new RecyclerItemClickListener(getContext(), false, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            // The position indexes allImageUrls rather than the thumbnails, so callbacks receive
            // the full-size URL. Out-of-range positions, or no registered callbacks, fall back to
            // the default handling.
            if (mCallbacks != null && allImageUrls != null && position >= 0 && position < allImageUrls.size()) {
                final String url = allImageUrls.get(position);
                mCallbacks.onItemClicked(PostImageGridListView.this, position, url);
                return true;
            }

            return super.onItemClick(view, position);
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            if (mCallbacks != null && allImageUrls != null && position >= 0 && position < allImageUrls.size()) {
                final String url = allImageUrls.get(position);
                mCallbacks.onItemLongClicked(PostImageGridListView.this, position, url);
                return true;
            }

            return super.onItemLongClick(view, position);
        }
    });

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    public void setData(TPost tPost) {
        this.tPost = tPost;

        // Parsing must come before updateListView, which reads the lists that parsing fills.
        parseDataForImageUrls();

        updateListView();
    }

    public void setData(ArrayList<String> imageUrls, ArrayList<String> thumbImageUrls) {
        // If either list is null nothing changes and the current images stay. The lengths are not
        // compared, but updateListView shows nothing unless both lists are non-empty.
        if (imageUrls == null || thumbImageUrls == null) {
            return;
        }

        resetImageList();

        allImageUrls.addAll(imageUrls);
        allThumbImageUrls.addAll(thumbImageUrls);

        updateListView();
    }

    public class GridViewListAdapter extends RecyclerView.Adapter<GridViewListAdapter.ViewHolder> {
        List<String> mDataSet;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgAttachment;

            public ViewHolder(View v) {
                super(v);

                imgAttachment = (ImageView) v.findViewById(R.id.imgAttachment);
            }
        }

        public GridViewListAdapter(List<String> dataSet) {
            // Copies the data, so the adapter's item count cannot change unless a new adapter is
            // set.
            mDataSet = new ArrayList<>();
            mDataSet.addAll(dataSet);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cell_post_attachment_grid_item, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            if (getContext() == null) {
                return;
            }

            // Guards against a position beyond the copied data.
            if (mDataSet == null || position >= mDataSet.size()) {
                return;
            }

            decoImage(viewHolder, mDataSet.get(position));
        }

        private void decoImage(ViewHolder holder, String url) {
            if (getContext() == null || getContext().getApplicationContext() == null || holder == null
                    || holder.imgAttachment == null) {
                return;
            }

            // Loading through the application context ties the Glide request to the application's
            // lifecycle rather than this view's screen.
            RequestBuilder requestBuilder = Glide.with(getContext().getApplicationContext()).asBitmap().load(url);

            // centerCrop fills the cell and crops any overflow. RESOURCE caches only the decoded,
            // transformed image, and the placeholder shows until the load finishes.
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
            requestBuilder = (RequestBuilder) requestBuilder.
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    placeholder(R.drawable.empty_image);

            requestBuilder.into(holder.imgAttachment);
        }

        @Override
        public int getItemCount() {
            // Returns the size of the copy taken at construction.
            return mDataSet == null ? 0 : mDataSet.size();
        }
    }
}

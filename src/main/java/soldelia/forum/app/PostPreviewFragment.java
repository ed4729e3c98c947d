/*
 * Shows a full-screen preview of a post before it is sent: the subject in bold, the message HTML
 * in a WebView and the attachments as a grid of thumbnails. newInstance packs the subject, message
 * and attachment paths into the arguments. onViewCreated reads them back, sends any link tap to
 * the in-app browser activity and replaces the attachment list that the inner ImageAdapter reads.
 * The adapter decodes each file at a reduced sample size on a background task and uses view tags
 * so that recycled cells do not show stale images.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import soldelia.forum.util.TUtil;
import soldelia.forum.app.TPureInAppBrowserActivity;

import unnamed.MixedValueHelpers;

public class PostPreviewFragment extends FullScreenDialogFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated.
     */
    public static final String SUBJECT = "SUBJECT";
    public static final String MESSAGE = "MESSAGE";
    public static final String ATTACHMENTSLIST = "ATTACHMENTSLIST";
    /**
     * The close icon only dismisses the preview; nothing is saved or sent.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            dismiss();
        }
    };
    /**
     * Starts empty so the adapter reports zero items until onViewCreated swaps in the list from
     * the arguments. The adapter reads this field on each call and never copies it.
     */
    ArrayList<String> attachmentPaths = new ArrayList<>();

    public static PostPreviewFragment newInstance(String subject, String message, ArrayList<String> attachmentPaths) {
        PostPreviewFragment fragment = new PostPreviewFragment();
        Bundle args = MixedValueHelpers.newBundleWithPairs(SUBJECT, subject, MESSAGE, message);
        args.putStringArrayList(ATTACHMENTSLIST, attachmentPaths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_preview, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((IconView) view.findViewById(R.id.img_cancel_fp)).setOnClickListener(mOnClickListener);
        GridView attachmentView = (GridView) view.findViewById(R.id.previewAttachmentGridView);
        ImageAdapter imageAdapter = new ImageAdapter(getActivity());
        attachmentView.setAdapter(imageAdapter);

        if (null != getArguments()) {
            // Views are looked up through getView(). The subject line below is wrapped in bold
            // tags and parsed with Html.fromHtml, so any markup inside the subject is parsed as
            // well.
            final WebView webView = (WebView) getView().findViewById(R.id.previewWebView);

            ((TextView) getView().findViewById(R.id.tvSub)).setText(Html.fromHtml("<b>" + getArguments().getString(SUBJECT) + "</b>"));


            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Returning true on every path means the WebView never navigates by itself.
                    // Links open in the browser activity under the "URL" extra, or are dropped
                    // when there is no activity.
                    if (getActivity() == null) return true;
                    Intent intent = new Intent(getActivity(), TPureInAppBrowserActivity.class);
                    intent.putExtra("url".toUpperCase(), url);
                    getActivity().startActivity(intent);
                    return true;
                }
            });


            // The message is rendered as utf-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, getArguments().getString(MESSAGE), "text/html", "utf-8", null);
            // Replaces the list the adapter was created with, so later getCount and getView calls
            // see the attached paths.
            attachmentPaths = getArguments().getStringArrayList(ATTACHMENTSLIST);
        }
    }

    /**
     * Declared as an inner class so it reads the fragment's attachmentPaths and getActivity
     * directly.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context localContext) {
            context = localContext;
        }

        public int getCount() {
            return attachmentPaths.size();
        }

        /**
         * Positions stand in for both items and ids; no data object backs a cell.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageView imageView;
            // New cells are 100dp squares, center-cropped, with 5px padding. A recycled
            // convertView is reused as it is and only gets a new tag and image.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(TUtil.convertDipToPx(getActivity(), 100.0F), TUtil.convertDipToPx(getActivity(), 100.0F)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the bounds, so outHeight is known without allocating any
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachmentPaths.get(position), options);
            options.inJustDecodeBounds = false;

            // Calculate inSampleSize
            options.inSampleSize = (int) (options.outHeight / (float) 200);
            // The sample size is the height divided by 200 and truncated. For example, 1000px
            // gives 5, which the decoder rounds down to 4, while 150px gives 0 and is clamped to
            // 1. A failed bounds decode leaves outHeight at -1, which also truncates to 0 and
            // becomes 1.
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }

            // The tag records which position this view now shows. onPostExecute compares it so
            // that a decode finishing after the view was recycled for another row is discarded.
            imageView.setTag(position);
            // After a 100ms delay the full decode runs on an AsyncTask background thread, and the
            // bitmap is applied back on the main thread.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        public Bitmap doInBackground(final Void... voids) {
                            // The full decode reuses the options holding the computed
                            // inSampleSize. A null result from an undecodable file clears the
                            // image when it is set.
                            return BitmapFactory.decodeFile(attachmentPaths.get(position), options);
                        }


                        @Override
                        public void onPostExecute(final Bitmap bitmap) {
                            super.onPostExecute(bitmap);
                            if (imageView != null && Integer.valueOf(position).equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    };
                    task.execute();
                }
            }, 100);

            return imageView;
        }
    }
}

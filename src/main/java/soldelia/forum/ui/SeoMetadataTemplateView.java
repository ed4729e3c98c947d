/*
 * Fetches a link preview for a URL from the phone service and hands the parsed result to a
 * listener. It also provides a small banner view with icon, URL and title fields and confirm and
 * cancel buttons, which slides in and out. The static side needs no view instance:
 * parseMetadataByURL issues the request, and both its success path and deliverMetaData go through
 * notifyMetaDataParsed, which copies the response source into a SeoMetaData. A failed request,
 * like a response without a source, gives the listener null. The instance side inflates its layout
 * once at construction and animates its visibility through show() and hide().
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.io.Serializable;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.TPostExternalSourceWrapper;
import soldelia.forum.dto.TPostNonWhiteListAlert;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.ui.VolleyImageView;

public class SeoMetadataTemplateView extends LinearLayout {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // STATIC FIELDS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = "SeoMetadataTemplateView";
    /**
     * Builds SeoMetaData only when both the wrapper and its source exist; otherwise the listener
     * is still called, with null, so callers must handle a null argument.
     */
    private static final void notifyMetaDataParsed(final OnMetaDataParseListener callbacks, TPostExternalSourceWrapper result) {
        SeoMetaData metaData = null;
        if (result != null && result.getSource() != null) {
            metaData = new SeoMetaData();
            metaData.imageUrl = result.getSource().getImage();
            metaData.title = result.getSource().getTitle();
            metaData.description = result.getSource().getDescription();
            metaData.url = result.getSource().getUrl();
            // Only the exact string "1" counts as whitelisted; null, "0" or "true" all give false.
            metaData.isUrlInWhiteList = "1".equals(result.getSource().getIsUrlInWhiteList());
            metaData.nonWhiteListAlert = result.getSource().getNonWhiteListAlert();
        }

        if (callbacks != null) callbacks.OnMetaDataParsed(metaData);
    }
    /**
     * Lets a caller that already holds a response reuse the same mapping and null handling as a
     * network result.
     */
    public static final void deliverMetaData(final OnMetaDataParseListener callbacks, TPostExternalSourceWrapper result) {
        notifyMetaDataParsed(callbacks, result);
    }
    public static final void parseMetadataByURL(String mUrl, final OnMetaDataParseListener callbacks) {

        // The result arrives later through Volley callbacks, so the listener is called after this
        // method has returned, not during it.
        TPhoneService.newInstance(TAG).postGetExternalSource(
            result -> notifyMetaDataParsed(callbacks, result),
            new ToastErrorListener(BaseApplication.getAppContext()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The parent listener's handling runs first; the extra logging applies only to
                    // service status errors, whose attached object is written to the log as JSON.
                    super.onErrorResponse(error);

                    if (error instanceof NWServiceStatusError) {
                        TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, getContext()));
                        NWServiceStatusError serviceStatusError = (NWServiceStatusError) error;
                        Object result = serviceStatusError.getObject();

                        if (result != null) {
                            TUtil.logError(TAG, "onErrorResponse: " + GsonHelper.getGson().toJson(result));
                        }
                    }

                    // Each error response ends in a null callback, so a caller waiting for a
                    // result is answered on failure too.
                    if (callbacks != null) callbacks.OnMetaDataParsed(null);
                }
            },
            mUrl
        );
    }
    public static String getLogTag() {
        return TAG;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INSTANCE FIELDS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private View layoutMetaIcon, btnMetaConfirm, btnMetaCancel;
    private VolleyImageView imgMetaIcon;
    private TextView tvMetaUrl, tvMetaTitle;
    private String mUrl;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public SeoMetadataTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public SeoMetadataTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SeoMetadataTemplateView(Context context) {
        super(context);
        init();
    }
    public String getURL() {
        return mUrl;
    }
    public void hide() {

        if (getContext() == null) return;

        // GONE is set only when the 100 ms animation ends, so the view keeps its space while it
        // slides out.
        Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_hide);
        hideAnim.setDuration(100);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        startAnimation(hideAnim);
    }
    public void show() {

        if (getContext() == null) return;

        Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_stay);
        showAnim.setDuration(100);
        startAnimation(showAnim);
        // Visibility changes at once, so the view appears immediately and the 100 ms animation
        // plays on it.
        setVisibility(VISIBLE);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void init() {
        // Inflating with a null root means the layout_ attributes on the layout's root are not
        // applied, and addView gives it this LinearLayout's default layout parameters.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_seo_metadata_template, null);
        addView(v);

        layoutMetaIcon = v.findViewById(R.id.layoutMetaIcon);
        imgMetaIcon = v.findViewById(R.id.imgMetaIcon);
        tvMetaUrl = v.findViewById(R.id.tvMetaUrl);
        tvMetaUrl.setText("");
        tvMetaTitle = v.findViewById(R.id.tvMetaTitle);
        tvMetaTitle.setText("");
        btnMetaConfirm = v.findViewById(R.id.btnMetaConfirm);
        btnMetaCancel = v.findViewById(R.id.btnMetaCancel);

        // Cancel only slides the banner away through hide(); the URL and title fields are left as
        // they were.
        btnMetaCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INTERFACES
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static interface OnMetaDataParseListener {
        public void OnMetaDataParsed(SeoMetaData metaData);
    }

    /**
     * Plain holder filled by notifyMetaDataParsed; it implements Serializable, so an instance can
     * go through Java serialization provided its field values can too.
     */
    public static class SeoMetaData implements Serializable {
        public String imageUrl, title, description, url;
        public boolean isUrlInWhiteList;
        public TPostNonWhiteListAlert nonWhiteListAlert;
    }
}

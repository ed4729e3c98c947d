/*
 * Shows a server-driven banner as a horizontal row holding a small picture and a line of text,
 * built in code and hidden until a banner with text or a picture arrives. load fetches the banner
 * through TPhoneService and hands the result to setBanner, or null on failure. setBanner fills the
 * views, applies the colours and sets a click listener on the row. handleBannerClick opens the
 * banner's landing URL through NaviManager, using the activity found behind the view's context.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import soldelia.forum.dto.TNotificationBanner;
import soldelia.forum.dto.TNotificationBannerWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

/**
 * The banner above the notification list: an optional picture and a line of text on the
 * banner's colours, fetched from member/get_notification_banner. It stays hidden while there is
 * no banner; a tap opens the banner's landing URL.
 */
public class NotificationBannerView extends LinearLayout {
    private static final String TAG = NotificationBannerView.class.getSimpleName();

    private ImageView bannerImg;
    private TextView bannerText;

    public NotificationBannerView(Context context) {
        super(context);
        init(context);
    }

    public NotificationBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts dp to pixels. At a density of 2, 12 dp gives 24 px of side padding and 12 px at
        // top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        bannerImg = new ImageView(context);
        // A 32 dp square picture, 64 px at a density of 2, with half the padding as its end
        // margin.
        int imgSize = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams imgParams = new LayoutParams(imgSize, imgSize);
        imgParams.setMarginEnd(padding / 2);
        addView(bannerImg, imgParams);

        bannerText = new TextView(context);
        // A width of zero with weight 1 lets the text take the rest of the row.
        addView(bannerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Hidden until setBanner has something to show.
        setVisibility(GONE);
    }

    /**
     * Fetches the current banner and shows it; a failure or an empty banner keeps it hidden.
     */
    public void load(Object requestTag) {
        TPhoneService.newInstance(requestTag).getNotificationBanner(new Response.Listener<TNotificationBannerWrapper>() {
            @Override
            public void onResponse(TNotificationBannerWrapper response) {
                setBanner(response != null ? response.getBanner() : null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TUtil.logError(TAG, "load() banner failed: " + error);
                setBanner(null);
            }
        });
    }

    public void setBanner(@Nullable TNotificationBanner banner) {
        // && binds first, so the banner is hidden when it is null or when both its text and its
        // picture URL are invalid. Either one alone is enough to show it.
        if (banner == null || !AppUtil.isValidStr(banner.getText()) && !AppUtil.isValidStr(banner.getImgUrl())) {
            setVisibility(GONE);
            setOnClickListener(null);
            return;
        }

        bannerText.setText(banner.getText());
        // A missing or unparsable colour keeps the text's current colour, and the background falls
        // back to transparent.
        bannerText.setTextColor(parseColor(banner.getTextColor(), bannerText.getCurrentTextColor()));
        setBackgroundColor(parseColor(banner.getBgColor(), Color.TRANSPARENT));

        if (AppUtil.isValidStr(banner.getImgUrl())) {
            bannerImg.setVisibility(VISIBLE);
            Glide.with(bannerImg.getContext()).load(banner.getImgUrl()).into(bannerImg);
            // "1" in flip mirrors the picture.
            bannerImg.setScaleX("1".equals(banner.getFlip()) ? -1f : 1f);
        } else {
            bannerImg.setVisibility(GONE);
        }

        // The listener gets this banner and this view. A banner set later replaces the listener.
        setOnClickListener(new DispatchClickListener(banner, this, 7));
        setVisibility(VISIBLE);
    }

    private static int parseColor(String color, int fallback) {
        if (!AppUtil.isValidStr(color)) return fallback;
        try {
            // Accepts colours with or without the leading #, so FF0000 and #FF0000 parse the same.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps context wrappers, such as a theme wrapper, until an Activity turns up. It
        // returns null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A tap on the banner wrap: the landing URL is opened in the app when it can be, otherwise in
     * the in-app browser.
     */
    public static void handleBannerClick(TNotificationBanner banner, LinearLayout wrap, View view) {
        if (banner == null || wrap == null || !AppUtil.isValidStr(banner.getLandingUrl())) return;
        Activity activity = findActivity(wrap.getContext());
        // Nothing opens without a landing URL and a running activity.
        if (activity == null || activity.isFinishing()) return;
        // When handleUrl returns false, the URL was not handled in the app, so it goes to the
        // in-app browser.
        if (!NaviManager.handleUrl(activity, banner.getLandingUrl(), null, false)) {
            NaviManager.viewInAppBrowser(activity, banner.getLandingUrl());
        }
    }
}

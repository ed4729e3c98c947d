/*
 * Opens a gift identified by a redeem id from the intent extras. onCreate finishes with a failure
 * toast when the id is missing; otherwise initView hides the box and confirm button behind a
 * progress bar and redeemGifts is requested. The success listener keeps the first returned gift
 * and calls openGift, while errors and empty responses show a toast and finish. openGift reveals
 * the gift image, name, receiver and message with fade animations and, when the gift is not yet
 * opened, reports the opening with no listeners.
 */
package soldelia.forum.app;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Locale;

import soldelia.forum.dto.TGiftWrapper;
import soldelia.forum.dto.TNonOpenGift;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.ui.Util;

public class OpenGiftActivity extends BaseFragmentActivity {

    /**
     * Required intent extra; without it onCreate finishes immediately.
     */
    public static final String KEY_REDEEM_ID = "redeem_id";
    /**
     * Read in onCreate and used for both service calls and both analytics events.
     */
    String redeemId;

    ImageView imgBox;
    ImageView imgGift;
    TextView tvGiftName;
    TextView tvUsername;
    TextView tvMessage;
    TextView btnConfirm;
    View llBoxContainer;
    View giftContainer;
    ProgressBar progressBar;
    /**
     * Set by the success listener before openGift runs; openGift reads it without a null check, so
     * it must be called only after a successful response.
     */
    TNonOpenGift gift;

    private void initView() {
        llBoxContainer = findViewById(R.id.llBoxContainer);
        giftContainer = findViewById(R.id.giftContainer);
        progressBar = findViewById(R.id.progressView);
        btnConfirm = findViewById(R.id.btnConfirm);

        imgBox = findViewById(R.id.imgBox);
        imgGift = findViewById(R.id.imgGift);
        tvGiftName = findViewById(R.id.tvGiftName);
        tvUsername = findViewById(R.id.tvUsername);
        tvMessage = findViewById(R.id.tvMessage);


        // Starting state: only the progress bar shows until the redeem response arrives.
        llBoxContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * Finishes the activity; the View parameter gives it the click-handler signature.
     */
    public void close(View v) {
        finish();
    }

    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A null error shows the no-data message instead of the failure message.
                if (null == error) {
                    Toast.makeText(getApplicationContext(), getString(R.string.xd_general_noData), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                String errorMessage = getString(R.string.xd_general_fail);
                // A service status error carries a server message that replaces the generic
                // failure text.
                if (error instanceof NWServiceStatusError) {
                    NWServiceStatusError serviceStatusError = (NWServiceStatusError) error;
                    errorMessage = serviceStatusError.getTstatus().getMessage();
                }
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    public Response.Listener<TGiftWrapper> getSuccessListener() {
        return new Response.Listener<TGiftWrapper>() {
            @Override
            public void onResponse(TGiftWrapper response) {
                progressBar.setVisibility(View.GONE);

                // A missing status, a non-success status, or a null or empty gift list all end
                // with the no-data toast and finish.
                if (response == null || response.getStatus() == null || !response.getStatus().isSuccess() || response.getGifts() == null || response.getGifts().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.xd_general_noData), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Only the first gift in the list is shown.
                    gift = response.getGifts().get(0);
                    progressBar.setVisibility(View.GONE);

                    // Called with null because this reveal comes from the response, not a click.
                    openGift(null);
                }

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key finish before the layout is set, and the return keeps
        // initView and the request from running.
        if (bundle == null || !bundle.containsKey(KEY_REDEEM_ID)) {
            Toast.makeText(getApplicationContext(), getString(R.string.xd_general_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_open_gift);
        initView();

        this.redeemId = bundle.getString(KEY_REDEEM_ID);

        TPhoneService.newInstance(getApplicationContext()).redeemGifts(getSuccessListener(), getErrorListener(), redeemId);

        GAHelper.log_open_gift_screen_view(this, redeemId);
    }

    public void openGift(View v) {

        // Removing the container's click listener keeps a second tap from running openGift again.
        llBoxContainer.setVisibility(View.VISIBLE);
        giftContainer.setOnClickListener(null);
        imgBox.setImageResource(R.drawable.store_receive_gift_open);


        imgGift.setVisibility(View.VISIBLE);
        // waitForLayout delays the load until imgGift has been measured.
        Glide
                .with(this)
                .load(gift.getCoverImage())
                .into(new DrawableImageViewTarget(imgGift) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // show only the first frame of animated images
                        if (resource instanceof Animatable) {
                            ((Animatable) resource).stop();
                        }
                    }
                }.waitForLayout());

        // Alpha keyframes 0, 1, 0, 1 over 1000 ms fade the image in, out and in again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgGift, View.ALPHA, 0, 1, 0, 1);
        animator.setDuration(1000);
        animator.start();


        tvGiftName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGiftGet));
        tvGiftName.setTextSize(Util.convertDipToPx(getApplication(), 6));
        // The gift name is inserted into a formatted string resource using the default locale.
        tvGiftName.setText(String.format(Locale.getDefault(), getString(R.string.xd_redeem_store_gift_get), gift.getName()));

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvGiftName, View.ALPHA, 0, 1);
        animator2.setDuration(500);
        animator2.start();


        tvUsername.setText(String.format(Locale.getDefault(), getString(R.string.xd_redeem_store_receiver_name), gift.getUsername()));
        tvUsername.setVisibility(View.VISIBLE);

        tvMessage.setVisibility(View.VISIBLE);
        // The message passes through TUtil.Null2Str before display.
        tvMessage.setText(TUtil.Null2Str(gift.getMessage()));


        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setBackgroundResource(R.drawable.bg_round_pink);
        btnConfirm.setText(getString(R.string.xd_general_confirm));

        // Only unopened gifts are reported; the null listeners mean the result is not handled
        // here.
        if (!gift.isOpened()) {
            TPhoneService.newInstance(getApplicationContext()).redeemOpenGift(null, null, redeemId);
        }

        // Logged each time openGift runs.
        GAHelper.log_click_on_open_gift(this, redeemId);
    }
}

/*
 * Dialog that lets the user send a redeem store item to a buddy as a gift, with an optional
 * message. newInstance packs the buddy and the item into the fragment arguments, and onCreate
 * reads them back. onCreateView binds the layout, and onViewCreated fills in the receiver name,
 * cover image and item name and logs the screen view. Pressing send swaps the gift form for a
 * progress area and calls the phone service. The callbacks then show a tick or warning image and a
 * message; a not-enough-credit status instead opens the rewarded video screen and closes the
 * dialog.
 */
package soldelia.forum.app;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import java.util.Locale;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TRedeemStoreDetails;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.FabricHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public class RedeemGiftDialog
        extends DialogFragment
        implements View.OnClickListener
{
    /**
     * Argument keys. The buddy is stored as Serializable and the item as Parcelable, so onCreate
     * must read each one with the matching getter.
     */
    public static final String KEY_BUDDY = "buddy";
    public static final String KEY_ITEM = "item";

    TextView nameText, receiverText, responseText, cancelText;
    EditText messageInput;
    ProgressBar progressView;
    Button sendButton;
    ImageView coverImage, backgroundImage;

    /**
     * Both stay null when the fragment has no arguments. onViewCreated and the send path
     * dereference them, so the dialog must be created through newInstance.
     */
    TBuddy buddy;
    TRedeemStoreDetails details;

    View giftContainer, progressContainer;

    /**
     * Empty public constructor for the framework to recreate the fragment; all state comes from
     * the arguments.
     */
    public RedeemGiftDialog() {}

    public static RedeemGiftDialog newInstance(TBuddy buddy, TRedeemStoreDetails details)
    {
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUDDY, buddy);
        args.putParcelable(KEY_ITEM, details);

        RedeemGiftDialog fragment = new RedeemGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, buddy and details are left unset.
        if (null == args)
        {
            return;
        }

        this.buddy = (TBuddy) args.getSerializable(KEY_BUDDY);
        this.details = args.getParcelable(KEY_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // A transparent window background means only the layout's own drawing shows around the
        // dialog content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_redeem_gift_dialog, container, false);
        this.nameText = (TextView) view.findViewById(R.id.tvName);
        this.receiverText = (TextView) view.findViewById(R.id.tvReceiver);
        this.responseText = (TextView) view.findViewById(R.id.tvResponse);
        this.messageInput = (EditText) view.findViewById(R.id.etMessage);
        this.coverImage = (ImageView) view.findViewById(R.id.imgCover);
        this.backgroundImage = (ImageView) view.findViewById(R.id.imgBackground);
        this.cancelText = (TextView) view.findViewById(R.id.btnCancel);
        this.sendButton = (Button) view.findViewById(R.id.btnSend);
        this.giftContainer = view.findViewById(R.id.giftContainer);
        this.progressContainer = view.findViewById(R.id.progressContainer);
        this.progressView = (ProgressBar) view.findViewById(R.id.progressView);

        this.cancelText.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Remove title in dialog.
        final Resources resources = getResources();
        // Looks up the platform title and divider ids by name at runtime, in onStart once the
        // dialog window exists. The null checks below skip either view if it is not found.
        final int id = resources.getIdentifier("title", "id", "android");
        final int divider = resources.getIdentifier("titleDivider", "id", "android");
        View title = getDialog().findViewById(id);
        View dividerView = getDialog().findViewById(divider);
        if (title != null)
        {
            title.setVisibility(View.GONE);
        }
        if (dividerView != null)
        {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Formats the receiver line with the buddy's username, using the default locale.
        receiverText.setText(String.format(Locale.getDefault(), getString(R.string.xd_redeem_store_receiver), buddy.getUsername()));
        // Loads the cover as a bitmap with a cross-fade. Glide.with(this) ties the load to this
        // fragment's lifecycle.
        Glide.with(this).asBitmap().load(details.getCoverImage()).transition(BitmapTransitionOptions.withCrossFade()).into(coverImage);
        nameText.setText(details.getName());
        // Back and outside touches cannot dismiss the dialog until a send result turns
        // cancelability back on; the cancel button still works.
        setCancelable(false);
        GAHelper.log_send_gift_screen_view(getContext(), details.getRedeemId());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.btnSend:
                // Hides the form and shows progress before the request starts, so the send button
                // cannot be pressed again while it is pending.
                giftContainer.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                String message = messageInput.getText().toString();
                // Calls getActivity directly, so this expects the dialog to be attached when send
                // is clicked.
                TPhoneService.newInstance(getActivity().getApplicationContext()).redeemItem(
                        new Response.Listener<TStatusWrapper>() {
                            @Override
                            public void onResponse(TStatusWrapper response)
                            {
                                // isAdded skips UI work if the response arrives after the dialog
                                // is gone, when getString and getContext have no attached host.
                                if (isAdded())
                                {
                                    progressView.setVisibility(View.GONE);

                                    // A missing body or status counts as failure: warning image,
                                    // generic fail text, and the dialog becomes cancelable again.
                                    if (response == null || response.getStatus() == null)
                                    {
                                        setCancelable(true);
                                        responseText.setText(getString(R.string.xd_general_fail));
                                        backgroundImage.setImageResource(R.drawable.alert_warning);
                                        return;
                                    }

                                    // On success the dialog shows the server's status message
                                    // beside a tick and logs the redeem.
                                    setCancelable(true);
                                    backgroundImage.setImageResource(R.drawable.alert_tick);
                                    responseText.setText(TUtil.Null2Str(response.getStatus().getMessage()));

                                    FabricHelper.logRedeem(getContext());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                if (! isAdded())
                                {
                                    return;
                                }

                                progressView.setVisibility(View.GONE);

                                backgroundImage.setImageResource(R.drawable.alert_warning);
                                // Every error path shows the warning image and orange text. When
                                // error is null, only the generic text is set and cancelability is
                                // left as it was.
                                responseText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_orange));
                                if (error == null)
                                {
                                    responseText.setText(getString(R.string.xd_general_fail));
                                    return;
                                }

                                // Default text, replaced by the server's status message when the
                                // error carries a status.
                                String msg = getString(R.string.xd_general_fail);
                                if (error instanceof NWServiceStatusError)
                                {
                                    NWServiceStatusError nwErr = (NWServiceStatusError) error;
                                    // Insufficient credit sends the user to the rewarded video
                                    // screen with the server's message. The dialog closes instead
                                    // of showing an error.
                                    if (null != nwErr.getTstatus() &&
                                            nwErr.getTstatus().getCode().equals("redeem_credit_not_enough"))
                                    {
                                        NaviManager.viewRewardedVideo(getActivity(), nwErr.getTstatus().getMessage());
                                        dismiss();
                                        return;
                                    }

                                    if (null != nwErr.getTstatus())
                                    {
                                        msg = nwErr.getTstatus().getMessage();
                                    }
                                }

                                setCancelable(true);
                                responseText.setText(msg);
                            }
                        },
                        details.getRedeemId(),
                        buddy.getUid(),
                        message
                );

                // The click is logged right after the request is issued, whatever its outcome.
                GAHelper.log_click_on_send_gift_in_dialog(getContext(), details.getRedeemId());
                break;
            default:
                break;
        }
    }
}

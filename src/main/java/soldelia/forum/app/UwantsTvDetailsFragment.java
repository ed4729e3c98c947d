/*
 * Details fragment for one video. Once the activity is created it sets up the toolbar with a share
 * action and requests the details for the content id. A successful response is stored first, then
 * drives the title, the HTML description, two footer sections (more videos, then related threads)
 * and a page-view log. An error hides the progress and shows a toast or dialog. Sharing reads the
 * stored response, so it does nothing before the first response arrives.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.dto.TUwantsTvDetailsWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.FragmentCallback;
import unnamed.MixedValueHelpers;

public class UwantsTvDetailsFragment extends UwantsDetailsBaseFragment {
    /**
     * Null until the first successful response; decoFooter and displayShareOptions do nothing
     * while it is null.
     */
    private TUwantsTvDetailsWrapper mTUwantsTvDetailsWrapper;
    private static final String TAG = "UwantsTvDetailsFragment";

    /**
     * The videos section is added before the threads section, so it appears above it; an empty or
     * null list adds no section.
     */
    private void decoFooter() {
        if (getActivity() != null && mTUwantsTvDetailsWrapper != null) {
            // ... set more uwantsTV
            addViewsForFooter(mTUwantsTvDetailsWrapper.getRelatedUwantstv(),
                              getActivity().getString(R.string.xd_uwantstv_details_more_video));

            // ... set related threads
            addViewsForFooter(mTUwantsTvDetailsWrapper.getRelatedThreads(),
                              getActivity().getString(R.string.xd_uwantstv_details_more_thread));
        }
    }

    public static void decorateFooter(UwantsTvDetailsFragment uwantsTvDetailsFragment) {
        uwantsTvDetailsFragment.decoFooter();
    }

    /**
     * Shows the social share dialog for the current video.
     */
    private void displayShareOptions () {
        if (getActivity() == null) {
            return;
        }
        if (mTUwantsTvDetailsWrapper != null) {
            // The share payload is the id, title, Facebook URL, a page link made by appending the
            // id to a fixed tv.php query prefix, and the medium image URL, which becomes an empty
            // string when null.
            SNS.ShareDataForURL shareData = new SNS.ShareDataForURL(mTUwantsTvDetailsWrapper.getUwantstvId(),
                                                                    mTUwantsTvDetailsWrapper.getTitle(),
                                                                    mTUwantsTvDetailsWrapper.getFbUrl(),
                                                                    MixedValueHelpers.concat("https://www.forum.example/tv.php?id=",
                                                                                             mTUwantsTvDetailsWrapper.getUwantstvId()),
                                                                    TUtil.Null2Str(mTUwantsTvDetailsWrapper.getMediumImageUrl()));

            SocialShareDialog socialShareDialog = new SocialShareDialog(getActivity());
            // The "url" key selects URL-style sharing for this payload.
            socialShareDialog.getSocialShareTool().setShareDataObj("url", shareData);
            socialShareDialog.show();
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    public static TUwantsTvDetailsWrapper getTUwantsTvDetailsWrapper(UwantsTvDetailsFragment fragment) {
        return fragment.mTUwantsTvDetailsWrapper;
    }

    /**
     * Gets content and related info from back-end
     */
    private void fireApiDetails() {
        // The progress shown here is hidden by the error handler, or by the WebView clients once
        // the description loads.
        toogleShowProgress(true);

        TPhoneService tPhoneService = TPhoneService.newInstance(getLogTag());
        tPhoneService.getUwantsTvDetails(new Response.Listener<TUwantsTvDetailsWrapper>() {
                                             @Override
                                             public void onResponse(TUwantsTvDetailsWrapper payload) {
                                                 // Responses that arrive after the fragment detaches,
                                                 // or that have no payload, are ignored.
                                                 if (getActivity() != null && payload != null) {
                                                     String logTag = UwantsTvDetailsFragment.getLogTag();
                                                     // Serializes the whole payload to JSON for the log,
                                                     // which costs time proportional to its size.
                                                     CommonHelpers.logConcat2(">>> getUwantsTvDetails response: ",
                                                                GsonHelper.getGson().toJson(payload),
                                                                logTag);

                                                     // Stored before anything else, because the title,
                                                     // footer and share code all read the stored wrapper.
                                                     setTUwantsTvDetailsWrapper(UwantsTvDetailsFragment.this, payload);
                                                     // ... set title
                                                     setDetailsTitle(getTUwantsTvDetailsWrapper(UwantsTvDetailsFragment.this).getTitle());

                                                     // ... set description
                                                     String _desc = getTUwantsTvDetailsWrapper(UwantsTvDetailsFragment.this).getDesc();
                                                     loadWebViewContent(_desc);

                                                     // ... set footer (related/ more videos & threads)
                                                     decorateFooter(UwantsTvDetailsFragment.this);

                                                     // ... Uwants TV page view
                                                     GAHelper.log_UwantsTV_Screen_View(getActivity(),
                                                                                       getTUwantsTvDetailsWrapper(UwantsTvDetailsFragment.this)
                                                                                               .getUwantstvId(),
                                                                                       GAHelper.getGa_from());
                                                 }
                                             }
                                         },
                                         new ToastErrorListener(getActivity()) {
                                             @Override
                                             public boolean handleErrorResponse(VolleyError error) {
                                                 // Hidden before error handling, so the spinner does
                                                 // not stay up behind the toast or dialog.
                                                 toogleShowProgress(false);
                                                 boolean consumed = super.handleErrorResponse(error);
                                                 if (!consumed && getActivity() != null) {
                                                     AppUtil.showSimpleErrorDialog(getActivity(), error);
                                                 }
                                                 // The error counts as handled whether the toast or
                                                 // the dialog was shown.
                                                 return true;
                                             }
                                         },
                                         getContentId());
    }

    /**
     * Parcels the whole launching Intent into the arguments; the base class's onCreate unpacks the
     * id, title and analytics source from it.
     */
    public static UwantsTvDetailsFragment newInstance(Intent intent) {
        UwantsTvDetailsFragment fragment = new UwantsTvDetailsFragment();

        // ... For passing inputs from launcher activity to this fragment
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Static entry that forwards to the private toolbar handler.
     */
    public static Unit handleToolbarItem(UwantsTvDetailsFragment fragment, Integer itemId) {
        return fragment.onToolbarItemSelected(itemId);
    }

    private Unit onToolbarItemSelected(Integer itemId) {
        // Only the share item does anything here; every item id returns null.
        if (itemId.intValue() == R.id.action_share) {
            displayShareOptions();
            GAHelper.log_click_on_UwantsTV_share_btn_event(getActivity(), getContentId());
        }
        return null;
    }

    private void setupToolbar() {
        // The toolbar is looked up in this fragment's own view, so it must run after onCreateView.
        AppToolbar toolbar = getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null ||
            toolbar == null) {
            return;
        }
        toolbar.updateTitle(this.getFragmentTitle());
        // Inflates the share menu and routes item taps back through a FragmentCallback bound to
        // this fragment.
        toolbar.addMenu(R.menu.uwantstv_details, new FragmentCallback(this, 4));
    }

    public static void setTUwantsTvDetailsWrapper(UwantsTvDetailsFragment fragment, TUwantsTvDetailsWrapper wrapper) {
        fragment.mTUwantsTvDetailsWrapper = wrapper;
    }

    @Override
    public String getFragmentTitle() {
        // A non-empty custom title from the Intent overrides the default title.
        return AppUtil.isValidStr(mCustomTitle) ? mCustomTitle : "Uwants TV";
    }

    @Override
    public String getScreenName() {
        return "Uwants TV";
    }

    /**
     * Runs after onViewCreated, so the WebView and footer container are bound before the request
     * is sent. The request is sent again every time the activity is recreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar();

        fireApiDetails();
    }
}

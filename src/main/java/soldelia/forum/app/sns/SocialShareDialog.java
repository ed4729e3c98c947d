/*
 * Shows a list of share targets in a transparent, animated dialog and forwards the chosen one to a
 * SocialShareTool built for the same activity. The constructor inflates the list layout, fills it
 * through the inner adapter and attaches a click listener. The adapter decides which options
 * appear from the app flavour and the view mode. Both the adapter and the listener identify an
 * option by comparing its label with the localized string resources. The static activityOf and
 * viewModeOf accessors give the inner classes the dialog's activity and mode.
 */
package soldelia.forum.app.sns;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

/**
 *   Description: This class is the view of the share dialog
 */


public class SocialShareDialog extends Dialog {

    private Activity mActivity;
    /**
     * Holds one of the MODE_ constants below; it only affects whether the screenshot option is
     * offered.
     */
    private String mViewMode = MODE_NORMAL;
    /**
     * Performs the actual share actions; it stays null when the constructor returns early on a
     * null activity.
     */
    SocialShareTool mSocialShareTool;
    private PostListShareAdapter postListShareAdapter = null;

    // view mode
    public final static String MODE_NORMAL = "MODE_NORMAL";
    public final static String MODE_POST_LIST = "MODE_POST_LIST";
    public final static String MODE_POST = "MODE_POST";

    /**
     * Uses MODE_NORMAL, which never offers the screenshot option.
     */
    public SocialShareDialog(Activity activity) {
        this(activity, MODE_NORMAL);
    }

    public SocialShareDialog(Activity activity, String viewMode) {
        super(activity, R.style.TransparentDialog);

        // A null activity stops setup here, so no layout, adapter, listener or share tool is
        // created.
        if( activity == null )
            return;

        // mActivity and mViewMode must be set before the adapter is built, because its constructor
        // reads both through activityOf and viewModeOf.
        this.mActivity = activity;
        this.mViewMode = viewMode;
        this.mSocialShareTool = new SocialShareTool(activity);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().getAttributes().windowAnimations = R.style.GrowFromMiddleDialogAnimation;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.criteriadialog, null);
        ListView listView = layout.findViewById(R.id.criteriaDialogListView);

        // The field starts null, so a fresh adapter is always built here; its option list is fixed
        // once built.
        if( this.postListShareAdapter == null ){
            this.postListShareAdapter = new PostListShareAdapter();
        }

        listView.setAdapter(this.postListShareAdapter);
        this.postListShareAdapter.notifyDataSetChanged();

        setContentView(layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Dismissing first means the dialog closes whichever row is tapped, even one that
                // matches no label.
                view.setSelected(true);
                dismiss();

                if(mSocialShareTool == null)
                    return;

                // getItem returns an empty string for a position past the list; that matches no
                // label and so triggers no action.
                String option = TUtil.Null2Str((String) adapterView.getAdapter().getItem(position));

                // Options are identified by their displayed label, so each share string must be
                // distinct. Adding an option means adding a branch here, in the adapter's list and
                // in getView.
                if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareMoment))){
                    mSocialShareTool.shareToWeChatMoment();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareNormal))){
                    mSocialShareTool.shareToWeChatMsg();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_facebookShare))){
                    mSocialShareTool.shareToFacebook();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_copyLink))){
                    mSocialShareTool.copyLink();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_whatsappShare))){
                    mSocialShareTool.shareToWhatsapp();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_lineShare))){
                    mSocialShareTool.shareToLine();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_shareToIntent))){
                    mSocialShareTool.generalShare();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_screenshotShare))){
                    mSocialShareTool.shareScreenshot();
                }else if(option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_qrCodeShare))){
                    mSocialShareTool.shareByQRcode();
                }
            }
        });
    }

    public class PostListShareAdapter extends BaseAdapter {
        private String[] shareOptions;
        /**
         * Builds the option list once. Example: in the discuss app with MODE_POST it has nine
         * entries, Facebook first and the general share intent last, with QR code and screenshot
         * just before it. Outside the discuss app, MODE_NORMAL gives seven entries with neither QR
         * code nor screenshot.
         */
        public PostListShareAdapter(){
            List<String> options = new ArrayList<>();
            if(AppUtil.isDiscussApp()){
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_facebookShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_whatsappShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_lineShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareNormal));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareMoment));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_copyLink));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_qrCodeShare));
                // The discuss app offers screenshot sharing for both post modes.
                if(MODE_POST_LIST.equals(viewModeOf(SocialShareDialog.this)) || MODE_POST.equals(viewModeOf(SocialShareDialog.this))){
                    options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_screenshotShare));
                }
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_shareToIntent));
            }else{
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_facebookShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_whatsappShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_lineShare));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareNormal));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareMoment));
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_copyLink));
                // Outside the discuss app only MODE_POST_LIST adds screenshot, and the QR code
                // option is never listed.
                if(MODE_POST_LIST.equals(viewModeOf(SocialShareDialog.this))){
                    options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_screenshotShare));
                }
                options.add(activityOf(SocialShareDialog.this).getString(R.string.xd_share_shareToIntent));
            }
            shareOptions = options.toArray(new String[]{});
        }

        @Override
        public int getCount() {
            return shareOptions != null ? shareOptions.length : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns an empty string rather than throwing for an index past the end of the list.
            if (shareOptions != null && i < shareOptions.length)
                return shareOptions[i];
            else
                return "";
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the list never changes after construction.
            return i;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // Rows are recycled, so a passed-in view is reused. Each matched branch below sets the
            // visibility of both the image and the icon, which overwrites the previous row's
            // state.
            if (view == null) {
                LayoutInflater inflater = activityOf(SocialShareDialog.this).getLayoutInflater();
                view = inflater.inflate(R.layout.sharetowechatitem, null);
            }

            String option;
            if (shareOptions != null && index < shareOptions.length)
                option = TUtil.Null2Str(shareOptions[index]);
            else
                option = "";

            ((TextView) view.findViewById(R.id.shareToWeChatItemTextView)).setText(option);

            ImageView imageView = view.findViewById(R.id.shareToWeChatItemImageView);
            IconView iconView = view.findViewById(R.id.shareToWeChatItemImageViewIcon);

            // Options with a bitmap show the ImageView and hide the IconView; the share-intent and
            // QR options do the reverse, drawing through IconView.updateIcon.
            if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareMoment))) {
                imageView.setImageResource(R.drawable.share_wechat_fd);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_wechatShareNormal))) {
                imageView.setImageResource(R.drawable.share_wechat);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_facebookShare))) {
                imageView.setImageResource(R.drawable.share_facebook);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_copyLink))) {
                imageView.setImageResource(R.drawable.share_copy);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_whatsappShare))) {
                imageView.setImageResource(R.drawable.share_whatsapp);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_lineShare))) {
                imageView.setImageResource(R.drawable.share_line);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_shareToIntent))) {
                imageView.setVisibility(View.GONE);
                iconView.updateIcon(getContext(), R.drawable.icon_plus);
                iconView.setVisibility(View.VISIBLE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_screenshotShare))) {
                imageView.setImageResource(R.drawable.share_screencap);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            else if (option.equals(activityOf(SocialShareDialog.this).getString(R.string.xd_share_qrCodeShare))) {
                imageView.setVisibility(View.GONE);
                iconView.updateIcon(getContext(), R.drawable.icon_qr_code);
                iconView.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    // getter
    public SocialShareTool getSocialShareTool() {
        // Returns null when the dialog was built with a null activity.
        return mSocialShareTool;
    }

    /**
     * These static accessors let the inner adapter and the anonymous listener read the dialog's
     * private fields through an explicit dialog reference.
     */
    public static Activity activityOf(SocialShareDialog dialog) {
        return dialog.mActivity;
    }

    public static String viewModeOf(SocialShareDialog dialog) {
        return dialog.mViewMode;
    }
}

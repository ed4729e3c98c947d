/*
 * Full-screen dialog with two seek bars that set the thread subject and post content text-size
 * levels. Each move writes the new level to SettingManager at once and resizes a sample text, so
 * no confirm step is needed. On cancel it logs the final levels, shifted to one-based, with a flag
 * for whether each differs from the level passed in at creation; on destroy it asks
 * PostWebViewManager to apply the font size to post web views.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.setting.SettingManager;

public class ChangeTextSizeFragment extends FullScreenDialogFragment {

    // <editor-fold desc="# UI Component">
    // ----------------------------------------------------------
    // # UI Component
    // ----------------------------------------------------------
    private SeekBar mSbSubject, mSbContent;
    /**
     * Sample texts that preview the subject and content sizes as the bars move.
     */
    private TextView mTvSubject, mTvContent;
    // ----------------------------------------------------------
    // # Class - members
    // ----------------------------------------------------------
    private int originalSubjectLevel = 0, originalContentLevel = PostWebViewUtil.getDefaultTextSizeIndex();
    // </editor-fold>


    // <editor-fold desc="# Constructors, LifeCycles, and Initialization Fun">
    // ----------------------------------------------------------
    // # Constructors, LifeCycles, and Initialization Fun
    // ----------------------------------------------------------
    public ChangeTextSizeFragment() {
        // Required empty public constructor
    }

    /**
     * The two levels are kept only as reference values that onCancel compares against the saved
     * settings.
     */
    public static ChangeTextSizeFragment newInstance(int subLv, int conLv) {
        ChangeTextSizeFragment frag = new ChangeTextSizeFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_SUB_LEVEL", subLv);
        args.putInt("KEY_CON_LEVEL", conLv);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_text_size, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the reference levels stay at 0 for the subject and the default content
        // index.
        if (getArguments() != null) {
            originalSubjectLevel = getArguments().getInt("KEY_SUB_LEVEL");
            originalContentLevel = getArguments().getInt("KEY_CON_LEVEL");
        }

        // Init UI
        mSbSubject = getView().findViewById(R.id.sbSubject);
        mSbContent = getView().findViewById(R.id.sbContent);
        // Ranges and starting positions come from the saved settings, not from the arguments.
        mSbSubject.setMax(SettingManager.getTextSizeMaxLevelThreadSubject());
        mSbContent.setMax(SettingManager.getTextSizeMaxLevelPostContent());
        mSbSubject.setProgress(SettingManager.getTextSizeLevelThreadSubject());
        mSbContent.setProgress(SettingManager.getTextSizeLevelPostContent());

        mTvSubject = getView().findViewById(R.id.tvSubject);
        mTvContent = getView().findViewById(R.id.tvContent);
        mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
        mTvContent.setTextSize(PostWebViewUtil.getTextSize());

        // Listeners are attached after setProgress, so the initial positions do not write settings
        // back.
        mSbSubject.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSbContent.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the dialog closes, so post web views pick up the content size saved by the
        // bars.
        PostWebViewManager.getInstance().updatePostWebViewFontSize();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Each flag is true when the current level equals the reference, and then "n" is sent; for
        // example a reference of 2 and a saved level of 3 sends "4" and "y".
        boolean isSubLvChanged = originalSubjectLevel == SettingManager.getTextSizeLevelThreadSubject(),
                isConLvChanged = originalContentLevel == SettingManager.getTextSizeLevelPostContent();
        GAHelper.log_change_on_subject_content_font_size(
                getActivity(),
                String.valueOf(SettingManager.getTextSizeLevelThreadSubject() + 1),
                (isSubLvChanged) ? "n" : "y",
                String.valueOf(SettingManager.getTextSizeLevelPostContent() + 1),
                (isConLvChanged) ? "n" : "y"
        );
    }
    // </editor-fold>
    // <editor-fold desc="# Class - member fun">
    // ----------------------------------------------------------
    // # Class - member fun
    // ----------------------------------------------------------
    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bars are told apart by reference; each writes its own setting and then reads the
            // resulting size back for the preview.
            if (seekBar == mSbSubject) {
                SettingManager.setTextSizeLevelThreadSubject(progress);
                mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            } else if (seekBar == mSbContent) {
                SettingManager.setTextSizeLevelPostContent(progress);
                mTvContent.setTextSize(PostWebViewUtil.getTextSize());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    // </editor-fold>
}

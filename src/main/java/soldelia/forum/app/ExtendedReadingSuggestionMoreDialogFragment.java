/*
 * Shows a thread's extended-reading suggestions as a full-screen dialog. newInstance puts the
 * thread and the suggestion list into the arguments, and onViewCreated reads them back and wires
 * the close button and a root click catcher. onActivityCreated then builds an
 * ExtendedReadingListView without ads in loContainer, retitles it and hides its divider. Item
 * clicks go out on the default EventBus as ExtendedReadingLinkClickedActionMsg tagged with this
 * class's name.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.dto.TThread;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.util.TUtil;

public class ExtendedReadingSuggestionMoreDialogFragment extends FullScreenDialogFragment {

    private static final String TAG = ExtendedReadingSuggestionMoreDialogFragment.class.getSimpleName();

    public static final String KEY_THREADINFO = "KEY_THREADINFO";
    public static final String KEY_EXTENDED_READING_LIST = "KEY_EXTENDED_READING_LIST";

    ViewGroup loContainer;
    ExtendedReadingListView mExtendedReadingListView;
    IconView btnClose;

    private TThread mThreadInfo;
    /**
     * Starts empty and is filled from the arguments with addAll.
     */
    private ArrayList<TThread> mExtendedReadingList = new ArrayList<>(0);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extended_reading_suggestion_more,
                container, false);
        return rootView;
    }

    /**
     * An empty click listener makes the root clickable, so taps on it are consumed and do nothing.
     */
    private void eatClick() {
        View eatClickView = getView().findViewById(R.id.root);
        eatClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mThreadInfo = (TThread) getArguments().getSerializable(KEY_THREADINFO);
            mExtendedReadingList.addAll((ArrayList<TThread>)getArguments().getSerializable
                                                                                   (KEY_EXTENDED_READING_LIST));
        }
        eatClick();

        btnClose = (IconView) view.findViewById(R.id.img_cancel_fp);
        btnClose.setOnClickListener(v -> dismiss());

        loContainer = view.findViewById(R.id.loContainer);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dismisses when the thread is absent or the list is missing or empty.
        if (mThreadInfo == null || mExtendedReadingList == null || mExtendedReadingList.isEmpty()) {
            dismiss();
        }

        loContainer.removeAllViews();
        mExtendedReadingListView = new ExtendedReadingListView(getActivity());
        mExtendedReadingListView.setShowAd(false);
        // Clicks are not handled here; the tag, position and link data are posted so a subscriber
        // can act on them.
        mExtendedReadingListView.setOnItemClickListener((view, position, linkInfo) -> {
            TUtil.log(TAG, "onItemClick position: " + position +
                    ", dataset size: " + (linkInfo != null ? linkInfo.size() : null));
            EventBus.getDefault().post(
                    new PostListFragment.ExtendedReadingLinkClickedActionMsg(TAG, position, linkInfo));
        });

        loContainer.addView(mExtendedReadingListView);
        mExtendedReadingListView.setThread(mThreadInfo);
        // The second list passed is empty.
        mExtendedReadingListView.setData(mExtendedReadingList, new ArrayList<>(0));

        // The list view's own header is renamed with the suggestion title string.
        TextView tvViewSuggestionTitle = mExtendedReadingListView.findViewById(
                R.id.tvFurtherTopicsTitle);
        tvViewSuggestionTitle.setText(R.string.xd_postList_extendedReading_suggestion_title);

        // The divider is hidden only when the list layout contains one.
        View divider = mExtendedReadingListView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Packs both values as Serializable arguments so they survive fragment recreation and are read
     * back in onViewCreated.
     */
    public static ExtendedReadingSuggestionMoreDialogFragment newInstance(TThread threadInfo,
                                                                          ArrayList<TThread> extendedReadingList) {
        ExtendedReadingSuggestionMoreDialogFragment dialogFragment = new ExtendedReadingSuggestionMoreDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_THREADINFO, threadInfo);
        args.putSerializable(KEY_EXTENDED_READING_LIST, extendedReadingList);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }
}

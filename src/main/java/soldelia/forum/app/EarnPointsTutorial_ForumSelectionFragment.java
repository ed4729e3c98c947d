/*
 * Full-screen tutorial dialog that takes the user through choosing a forum group and then a forum
 * to post in. Only a synthetic practice group and its synthetic forum respond to taps.
 * onViewCreated loads the groups from ForumsManager, inserts the practice group and fills the left
 * list. A group tap flattens that group's forums and their non-link subforums into the right list.
 * A forum tap checks post permission, sends the choice as an ActionForumSelectedMsg on EventBus
 * and asks the dialog to close. A self-rescheduling Handler task nudges the group hint bubble
 * every 8 seconds until a group is chosen, then the forum bubble. The selection is kept in static
 * fields, so it outlives one dialog instance, and onStart uses it to replay the group tap when the
 * dialog is reopened with a fid.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;

public class EarnPointsTutorial_ForumSelectionFragment extends FullScreenDialogFragment
{
	/**
	 * Argument key under which newInstance stores the preselected fid; onStart reads it back.
	 */
	public static final String KEY_FID = "fid";

	public static final String INTENT_KEY_FID = "FID",
	                           INTENT_KEY_IS_NEW_POST = "IS_NEW_POST";

	/**
	 * These are static, so every instance shares them and they keep their values after the dialog
	 * is dismissed; -1 and null mean nothing is chosen, and onStart sets them back to that when
	 * reopened without a fid.
	 */
	public static int mLastGidPosition = -1,
	                  mLastFidPosition = -1;
	public static String mSelectedFid;
	public static long mLastGidId = -1;
	public static String mSelectedGid, mSelectedGidName;
	
	ListView gidListView, fidListView;
	/**
	 * Once onViewCreated runs, forumGroup and tempForumGroup refer to the same list, so the
	 * practice group inserted into one is in both.
	 */
	ArrayList<TForumGroup> forumGroup = new ArrayList<>();
	ArrayList<TForumGroup> tempForumGroup = new ArrayList<>();
	ArrayList<TForum> forum = new ArrayList<>();
	ArrayList<TForum> subForum = new ArrayList<>();
	/**
	 * The FidAdapter constructor replaces this with the list the forum ListView shows, so the
	 * forum click listener's position indexes exactly the rows on screen.
	 */
	ArrayList<TForum> transferForum = new ArrayList<>();
	private IconView cancel;
	/**
	 * Group display names kept parallel to tempForumGroup: entry i names group i, and GidAdapter
	 * reads both lists with one position.
	 */
	private final ArrayList<String> gid_array = new ArrayList<>();
	private final ArrayList<TForum> fid_array = new ArrayList<>();
	private ImageView gidBubble, fidBubble;
	private boolean isGidSelected = false;
	private FidAdapter mFidAdapter;
	private GidAdapter mGidAdapter;

	private final AdapterView.OnItemClickListener mOnGidItemClickListener =
	 	(parent, view, position, id) -> {
			// Taps on any group other than the practice group are ignored, leaving the forum list
			// unchanged.
			String clickGid = tempForumGroup.get(position).getGid();
			if(!"fresh_gid".equals(clickGid)) {
				return;
			}

			fid_array.clear();
			forum = tempForumGroup.get(position).getForums();

			ArrayList<TForum> newFidArray = new ArrayList<>();

			for(int i = 0; i < forum.size(); i++) {
				TForum parentForum = forum.get(i);
				//系統包含一行category的fid
				parentForum.setIsSub(false);
				// Parents marked as links ("1") are dropped together with all their subforums.
				if(!"1".equals(parentForum.getRedirect())) {
					// 排除連結
					subForum = (ArrayList<TForum>) ForumsManager.getRawSubForumFids(parentForum.getFid());

					// Indices of link subforums are collected first and removed from the highest
					// down, so each earlier index still points at its item. For example, [A, L1,
					// B, L2] gives [1, 3]; removing 3 and then 1 leaves [A, B].
					ArrayList<Integer> tempNum = new ArrayList<>();
					for(int j = 0; j < subForum.size(); j++) {
						if("1".equals(subForum.get(j).getRedirect())) {
							tempNum.add(j);
						} else {
							subForum.get(j).setIsSub(true);
						}
					}

					if(tempNum.size() > 0) {
						for(int j = tempNum.size() - 1; j >= 0; j--) {
							// 移除連結 sub forum
							subForum.remove(subForum.get(tempNum.get(j)));
						}
					}

					// Each kept parent is followed directly by its subforums, so the flat list
					// reads parent, its subs, next parent. The isSub flags set above pick the row
					// layout in FidAdapter.
					newFidArray.add(parentForum);

					newFidArray.addAll(subForum);
				}
			}

			if(gidBubble != null) {
				gidBubble.setVisibility(View.GONE);
			}
			if(fidBubble != null) {
				EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(fidBubble);
			}

			// This switches the bubble runnable to the forum bubble. resetRunnable restarts the
			// countdown, so the next nudge comes a full 8 s after this tap.
			isGidSelected = true;

			resetRunnable();
			// Building the adapter also replaces transferForum, which keeps forum clicks aligned
			// with this new list.
			mFidAdapter = new FidAdapter(getActivity(), newFidArray);
			fidListView.setAdapter(mFidAdapter);

			// The group choice is stored in the static fields, and notifyDataSetChanged redraws
			// the group rows so the highlight moves to mSelectedGid.
			mLastGidPosition = position;
			mLastGidId = id;
			mSelectedGid = tempForumGroup.get(position).getGid();
			mSelectedGidName = tempForumGroup.get(position).getName();
			mGidAdapter.notifyDataSetChanged();
		};

	private final AdapterView.OnItemClickListener mOnFidItemClickListener = (parent, view, position, id) -> {
		String clickFid = transferForum.get(position).getFid();

		// Only the practice forum reacts; taps on every other row return here.
		if(!"fresh_fid".equals(clickFid)) {
			return;
		}

		// A forum the user may not post in opens the rights dialog, and the picker stays open with
		// no selection recorded.
		if(!ForumsFun.allowFidPost(clickFid)) {
			ForumUserRightManager.showUserRightDialogForPostPerm(getActivity(), transferForum.get(position).getFid(), transferForum.get(position).getName());
			return;
		}

		TForum forum = ForumsManager.getRawForumFid(transferForum.get(position).getFid(), false);

		// The message carries the forum looked up again through ForumsManager, not the row object
		// from transferForum.
		EarnPointsTutorial_CreatepostFragment.ActionForumSelectedMsg msg = new EarnPointsTutorial_CreatepostFragment.ActionForumSelectedMsg(forum, false);
		EventBus.getDefault().post(msg);

		mSelectedFid = forum.getFid();
		mLastFidPosition = position;

		fidListView.setSelection(position);

		dismissDialog();
	};

	/**
	 * dismiss() commits a fragment transaction and throws IllegalStateException once state is
	 * saved. The guard skips it when the fragment is not added, is being removed or detached, has
	 * saved state, or its activity is finishing or destroyed.
	 */
	private void dismissDialog() {
		if(isAdded() && !isRemoving() && !isDetached() && !isStateSaved() && (getActivity() == null || !getActivity().isFinishing() && !getActivity().isDestroyed()))
			dismiss();
	}

	private final View.OnClickListener mOnClickListener = view -> dismissDialog();

	/**
	 * A no-op listener on the layout root makes taps on its empty area handled there and do
	 * nothing. getView() is non-null only after onCreateView, which is why this is called from
	 * onViewCreated.
	 */
	private void eatClick() {
		View root = getView().findViewById(R.id.root);
		root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//eat click
			}
		});
	}

	public class FidAdapter extends ArrayAdapter<TForum> {
		private final Context context;
		private final ArrayList<TForum> forumArrayList;
		public FidAdapter(Context context, ArrayList<TForum> forumArrayList){
			super(context, R.layout.cell_forum_picker_fid_list_item, forumArrayList);

			this.context = context;
			this.forumArrayList = forumArrayList;

			transferForum = forumArrayList;

		}

		/**
		 * Two view types make the ListView recycle parent rows only into parent rows and sub rows
		 * only into sub rows, since each uses its own layout.
		 */
		@Override
		public int getViewTypeCount() {
			return 2; // one for category, one for regular row
		}

		@Override
		public int getItemViewType(int position) {
			return forumArrayList.get(position).getIsSub() ? 1 : 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			mFidAdapter.notifyDataSetChanged();

			if(null != forumArrayList.get(position)) {
				if(convertView == null) {
					final LayoutInflater inflater = LayoutInflater.from(context);
					if(getItemViewType(position) == 0) {
						convertView = inflater.inflate(R.layout.cell_forum_picker_fid_list_item, null);
					}
					else if(getItemViewType(position) == 1){
						convertView = inflater.inflate(R.layout.cell_forum_picker_subforum_item, null);
					}
					holder = new ViewHolder(convertView, false);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Every bind first resets colour and lines, because a recycled row still carries
				// the previous row's styling.
				holder.labelView.setTextColor(Color.BLACK);
				holder.labelView.setText(forumArrayList.get(position).getName());
				holder.upperLine.setVisibility(View.INVISIBLE);
				holder.orangeLine.setVisibility(View.INVISIBLE);

				String curFid = forumArrayList.get(position).getFid();
				// Rows the user cannot post in are greyed and never highlighted, even if they
				// match mSelectedFid. Other rows get the grey background and both lines when their
				// fid equals mSelectedFid.
				if(!ForumsFun.allowFidPost(curFid)) {
					holder.labelView.setTextColor(getResources().getColor(R.color.text_disabled_grey));
					convertView.setBackgroundColor(Color.TRANSPARENT);
				} else {
					if(TUtil.Null2Str(curFid).equals(mSelectedFid)) {
						convertView.setBackgroundColor(getResources().getColor(R.color.selected_grey));
						holder.upperLine.setVisibility(View.VISIBLE);
						holder.orangeLine.setVisibility(View.VISIBLE);
					} else {
						convertView.setBackgroundColor(Color.TRANSPARENT);
						holder.upperLine.setVisibility(View.INVISIBLE);
						holder.orangeLine.setVisibility(View.INVISIBLE);
					}
				}
			}
			return convertView;
		}
	}

	public class GidAdapter extends ArrayAdapter<String> {
		private final Context context;
		private ArrayList<String> itemsArrayList = new ArrayList<String>();;
		public GidAdapter(Context context, ArrayList<String> itemsArrayList){
			super(context, R.layout.cell_forum_picker_gid_list_item, itemsArrayList);

			// Falls back to the application context when none is given, so LayoutInflater.from
			// always gets a context.
			if(context == null)
				this.context = BaseApplication.getAppContext();
			else
				this.context = context;

			this.itemsArrayList = itemsArrayList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView == null) {
				final LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_forum_picker_gid_list_item, null);
				holder = new ViewHolder(convertView, true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Icon, gid and name come from tempForumGroup while the label comes from
			// itemsArrayList, so both lists must keep the same order and length.
			String gid = tempForumGroup.get(position).getGid();
			String gname = tempForumGroup.get(position).getName();
			AppUtil.getIconByGidWithUrl(holder.gidIcon, tempForumGroup.get(position).getIcon(), gid);
			holder.labelView.setText(itemsArrayList.get(position));
			View orangeLine = convertView.findViewById(R.id.orange_line);
			View upperLine = convertView.findViewById(R.id.upper_line);

			// A row is highlighted when its gid equals mSelectedGid or its name equals
			// mSelectedGidName. After onStart clears both to null, neither test matches and no row
			// is highlighted.
			if(TUtil.Null2Str(gid).equals(mSelectedGid)) {
				holder.orangeLine.setVisibility(View.VISIBLE);
				holder.upperLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(getResources().getColor(R.color.selected_grey));
			} else if(gname.equals(mSelectedGidName)) {
				holder.orangeLine.setVisibility(View.VISIBLE);
				holder.upperLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(getResources().getColor(R.color.selected_grey));
			} else {
				holder.orangeLine.setVisibility(View.INVISIBLE);
				holder.upperLine.setVisibility(View.INVISIBLE);
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's views. isGid picks the group-row ids (icon plus tvGidName) or the forum-row
	 * id fid_list_tv; gidIcon stays null for forum rows.
	 */
	public static class ViewHolder {

		public ViewHolder(View view, boolean isGid){
			if (isGid) {
				this.gidIcon = (ImageView) view.findViewById(R.id.gid_imageView);
				this.labelView = (TextView) view.findViewById(R.id.tvGidName);
			} else {
				this.labelView = (TextView) view.findViewById(R.id.fid_list_tv);
			}
			this.orangeLine = view.findViewById(R.id.orange_line);
			this.upperLine = view.findViewById(R.id.upper_line);
		}

		public ImageView gidIcon;
		public TextView labelView;
		public View orangeLine;
		public View upperLine;

	}

	/**
	 * fid may be null. If an earlier group choice exists, onStart then clears the saved selection
	 * instead of restoring it.
	 */
	public static EarnPointsTutorial_ForumSelectionFragment newInstance(String fid) {
		EarnPointsTutorial_ForumSelectionFragment dialog = new EarnPointsTutorial_ForumSelectionFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_FID, fid);
		dialog.setArguments(bundle);
		return dialog;
	}

	Handler handler = new Handler();
	/**
	 * Reschedules itself every 8000 ms, so once posted it keeps running until stopRunnable removes
	 * it.
	 */
	Runnable pendingRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isGidSelected && gidBubble != null) {
				EarnPointsTutorialManager.getInstance(getActivity()).smallPop(gidBubble);
			} else if(fidBubble != null) {
				EarnPointsTutorialManager.getInstance(getActivity()).smallPop(fidBubble);
			}

			handler.postDelayed(pendingRunnable, 8000);
		}
	};

	/**
	 * Removing the pending callback first keeps a single chain. Without it, each call would start
	 * another self-repeating loop.
	 */
	private void resetRunnable() {
		if(handler != null && pendingRunnable != null) {
			stopRunnable();
			handler.postDelayed(pendingRunnable, 8000);
		}
	}

	private void stopRunnable() {
		if(handler != null && pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TUtil.log("EarnPointsTutorial_ForumSelectionFragment onCreateView");
		return inflater.inflate(R.layout.fragment_earnpoints_tutorial_forumselection, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Stopping here keeps the runnable from popping bubbles on a view that has been destroyed.
		stopRunnable();
		super.onDestroyView();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only acts when an earlier instance recorded a group choice in the static fields; on a
		// first open nothing here runs.
		if(mLastGidPosition != -1 && mLastGidId != -1) {
			if(getArguments() != null) {
				if(getArguments().getString(KEY_FID) != null) {
					mSelectedFid = getArguments().getString(KEY_FID);
					if(mFidAdapter != null) {
						mFidAdapter.notifyDataSetChanged();
					}
					// Looks for the group whose adapter label equals the fid's long group name; if
					// none matches, mLastGidPosition keeps its previous value. The replayed tap
					// rebuilds the forum list only if that position holds the practice group,
					// because the listener ignores others.
					String theGid = ForumsManager.getGidLongNameByFid(mSelectedFid);
					for(int i = 0; i < tempForumGroup.size(); i++) {
						String thisGid = mGidAdapter.getItem(i);
						if(theGid.equals(thisGid)) {
							if(ForumsManager.getForumFid(mSelectedFid) != null) {
								mSelectedFid = getArguments().getString(KEY_FID);
							}
							mLastGidPosition = i;
							break;
						}
					}
					mOnGidItemClickListener.onItemClick(gidListView, gidListView, mLastGidPosition, getId());
					gidListView.setSelection(mLastGidPosition);
					return;
				}
			}
			// Reopened without a fid, so all static selection is cleared and no row starts
			// highlighted.
			mSelectedFid = mSelectedGid =null;
			mSelectedGidName = null;
			mLastFidPosition = mLastGidPosition = -1;
			mLastGidId = -1;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		gidListView = (ListView) view.findViewById(R.id.lvGidlist);
		fidListView = (ListView) view.findViewById(R.id.lvFidlist);

		// If this returns null, the method returns after the bubbles are set up, leaving both
		// lists without adapters or listeners and the runnable never started.
		forumGroup = (ArrayList<TForumGroup>) ForumsManager.getRawForumGids();
		tempForumGroup = forumGroup;
		
		cancel = (IconView) view.findViewById(R.id.img_cancel_fp);
		cancel.setOnClickListener(mOnClickListener);

		gidBubble = (ImageView) view.findViewById(R.id.imgFirstBubble);
		EarnPointsTutorialManager.getInstance(getActivity()).showByPopupAnim(gidBubble);
		fidBubble = (ImageView) view.findViewById(R.id.tvSecondBubble);

		if(tempForumGroup == null) { return; }
		if(getActivity() == null) { return; }

		// The synthetic group goes in at index 2 (or at the end of a shorter list) only if it is not
		// already there, so the same list is not given a second copy.
		int freshPos = Math.min(2, tempForumGroup.size() - 1);
		// Example: with 1 group this checks index 0 and inserts at 1; reopened with those 2
		// groups, it checks index 1, finds fresh_gid and adds nothing. With an empty list,
		// freshPos is -1 and the group goes in at 0.
		if(freshPos < 0 || !"fresh_gid".equals(tempForumGroup.get(freshPos).getGid())) {
			TForumGroup tForumGroup = new TForumGroup();
			tForumGroup.setGid("fresh_gid");
			tForumGroup.setName(getString(R.string.xd_earnPoints_select_GID));
			tForumGroup.setShortName(getString(R.string.xd_earnPoints_select_GID));
			tForumGroup.setIcon("");
			tForumGroup.setColor("transparent");
			tForumGroup.setRedirect("0");

			ArrayList<TForum> tForums = new ArrayList<>();
			TForum fakeForum = new TForum();
			fakeForum.setFid("fake_fid");
			fakeForum.setName("假新手區");
			fakeForum.setDisplayMode("text");
			fakeForum.setRedirect("0");
			fakeForum.setRedirectUrl("");
			fakeForum.setIsSecondHand("0");
			fakeForum.setViewPermissions(new ArrayList<>(Arrays.asList(new String[]{"1", "2", "3", "7", "8", "10", "11", "12", "13", "14", "15", "18", "19", "20", "21", "22", "23", "24", "26", "27", "28", "29", "30", "31", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"})));
			fakeForum.setPostPermissions(new ArrayList<>(Arrays.asList(new String[]{"1", "2", "3", "7", "8", "10", "11", "12", "13", "14", "15", "18", "19", "20", "21", "22", "23", "24", "26", "27", "28", "29", "30", "31", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"})));
			fakeForum.setSubforum(new ArrayList<>());

			// This is the one forum the practice group contains, and fresh_fid is the only fid the
			// forum click listener acts on.
			TForum tForum = new TForum();
			tForum.setFid("fresh_fid");
			tForum.setName(getString(R.string.xd_earnPoints_select_FID));
			tForum.setDisplayMode("text");
			tForum.setRedirect("0");
			tForum.setRedirectUrl("");
			tForum.setIsSecondHand("0");
			tForum.setViewPermissions(new ArrayList<>(Arrays.asList(new String[]{"1", "2", "3", "7", "8", "10", "11", "12", "13", "14", "15", "18", "19", "20", "21", "22", "23", "24", "26", "27", "28", "29", "30", "31", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"})));
			tForum.setPostPermissions(new ArrayList<>(Arrays.asList(new String[]{"1", "2", "3", "7", "8", "10", "11", "12", "13", "14", "15", "18", "19", "20", "21", "22", "23", "24", "26", "27", "28", "29", "30", "31", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"})));
			tForum.setSubforum(new ArrayList<>());

			tForums.add(tForum);

			tForumGroup.setForums(tForums);

			tempForumGroup.add(Math.min(2, tempForumGroup.size()), tForumGroup);
		}
		// Names come from ForumsManager.getGidName per group, appended to gid_array in group
		// order. The adapter is rebuilt each pass, and the one from the last pass, over the full
		// list, is the one set.
		for(int i =0; i < tempForumGroup.size();i++){

			gid_array.add(ForumsManager.getGidName(tempForumGroup.get(i).getGid()));


			mGidAdapter = new GidAdapter(getActivity(), gid_array);

		}

		gidListView.setAdapter(mGidAdapter);

		gidListView.setOnItemClickListener(mOnGidItemClickListener);
		// Consuming ACTION_MOVE keeps the group list from scrolling by drag, while down and up
		// events still pass through as taps.
		gidListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return (motionEvent.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
		fidListView.setOnItemClickListener(mOnFidItemClickListener);
		eatClick();

		// The first bubble nudge comes 8 s after the view is created, and the runnable keeps
		// rescheduling itself after that.
		handler.postDelayed(pendingRunnable, 8000);
	}
}

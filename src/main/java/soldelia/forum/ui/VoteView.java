/*
 * Shows a forum poll as a list of options with vote bars and lets the user pick options and submit
 * them. setData must run first: it reads the TPoll, wraps each option in a PollItem with a cycled
 * colour and crown icon, and builds the adapter. The vote button runs a login check and then
 * switches to select mode. That mode installs the item click handler and a single or multiple
 * choice mode, and each PollItem's selected flag records the choice. The submit button sends the
 * selected option ids to the VoteChoiceListener. Both buttons log analytics events keyed by the
 * forum id set through setGa_fid.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPolloptions;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public class VoteView extends LinearLayout {

	public static final String ACTION_TAG_JOIN_VOTE = "join_vote";
	ListView mListView;
	View mBtnVote, mBtnSubmit, mLoBtnVote;
	TextView mTvPollTitle;

	VoteViewAdapter mAdapter;

	VoteChoiceListener mListener;
	List<PollItem> mPollItems;
	TPoll mPoll;

	/**
	 * mVisiblePoll decides whether counts, percentages and bars are drawn; mEnablePoll decides
	 * whether the vote button can be pressed.
	 */
	boolean mVisiblePoll;
	boolean mEnablePoll;
	boolean mAnimate = false;
	/**
	 * Stays 1 until setData parses the poll's max choices; a parsed value of zero or less means no
	 * limit.
	 */
	int mMaxSelection =1;
	/**
	 * Kept in step with mMode by setMode and pushed to the ListView each time, so the click
	 * handler and the list agree on single or multiple choice.
	 */
	int mChoiceMode = ListView.CHOICE_MODE_NONE;
	int mMode = NORMAL_MODE;

	private Activity activity;

	public static int NORMAL_MODE = 0;
	public static int SELECT_MODE = 1;


	private String ga_fid = null;
	private String tidWithSubject = null;


	public VoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		init();
	}

	public VoteView(Context context) {
		super(context);
		
		
		init();
	}

	/**
	 * Every view field is looked up here, so this runs in each constructor before any other method
	 * touches the buttons or list.
	 */
	private void init() {
		inflate(getContext(), R.layout.view_vote, this);
		
		mListView = (ListView)findViewById(R.id.listView);
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
		
		mTvPollTitle = (TextView) findViewById(R.id.tvPollTitle);
		mBtnVote = findViewById(R.id.btnVote);
		mBtnSubmit = findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(mBtnSubmiteOnClickListener);
		mLoBtnVote = findViewById(R.id.loVoteSubmit);
		
		toggleVoteButtons(VoteButtonState.VOTE);
	}

	public void setVoteChoiceListener(VoteChoiceListener listener) {
		mListener = listener;
	}

	public void setData(final TPoll poll, String isClosed) {
		mPoll = poll;

		// For example, enabled "1" with isClosed "0" allows voting, while isClosed "1" blocks
		// voting but still shows results even when visiblepoll is "0".
		mEnablePoll = "1".equals(mPoll.getEnabled()) && "0".equals(isClosed);
		mVisiblePoll = "1".equals(mPoll.getVisiblepoll()) || "1".equals(isClosed);

		// Forces the button on while a username update is pending; checkIfJoinVoteAllowed then
		// returns false, so a click never enters select mode.
		if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && UserManager.getUpdateUsername()) {
			mEnablePoll = true;
		}

		// "3" gives 3 and "0" gives Integer.MAX_VALUE; 1 is the fallback passed in for other
		// input.
		mMaxSelection = NumberUtil.parseInt(poll.getMaxchoices(), 1);
		mMaxSelection = mMaxSelection <= 0 ? Integer.MAX_VALUE : mMaxSelection;

		mTvPollTitle.setText(poll.getPollTitle());
		mListView.setChoiceMode(mChoiceMode);

		// Logs type "1" before the permission check, so the click is counted even when the user is
		// refused.
		mBtnVote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gaLogging("1");

				if (checkIfJoinVoteAllowed(getContext().getString(R.string.xd_ga_postList))) {
					setMode(SELECT_MODE);
				}
			}
		});
		mBtnVote.setEnabled(mEnablePoll);

		List<TPolloptions> options = poll.getPolloptions();
		mPollItems = convertData(options);

		// The adapter is rebuilt on each setData call, so its largest and total vote counts match
		// the new poll.
		mAdapter = new VoteViewAdapter(getContext(), -1, mPollItems);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Colours repeat by index: with 5 colours, option 7 gets colors[2].
	 */
	private List<PollItem> convertData(List<TPolloptions> options) {
		int[] colors = getResources().getIntArray(R.array.pollBar);
		List<PollItem> items = new ArrayList<PollItem>();
		for (int i=0; i<options.size(); i++) {
			items.add(new PollItem(options.get(i), colors[i % colors.length], getIconId(i)));
		}
		return items;
	}

	private int getIconId(int i) {
		// Icons cycle through crown01 to crown25, so index 25 wraps back to crown01; getIdentifier
		// returns 0 when no such drawable exists.
		int resId = getResources().getIdentifier(String.format("crown%02d", i % 25 + 1), "drawable", getContext().getPackageName());
		return resId;
	}

	/**
	 * Nothing is logged or sent while no listener is set; the listener receives the ids of the
	 * selected items.
	 */
	private final OnClickListener mBtnSubmiteOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				gaLogging("0");
				mListener.onSubmitVoteChoices(getChoices());
			}
		}
	};

	/**
	 * Selection is tracked in the PollItem flags, not in the ListView's checked state. After each
	 * tap the buttons follow the count: submit stays disabled at zero and is enabled otherwise.
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (mChoiceMode == ListView.CHOICE_MODE_SINGLE) {
				singleSelectPollOption(position);
			} else if (mChoiceMode == ListView.CHOICE_MODE_MULTIPLE) {
				// The item's new state after the tap, the opposite of its current flag.
				boolean select = !mPollItems.get(position).isSelected();
				if (select) {
					int selectNum = getChoiceNum();
					// With a limit of 2 and two options already chosen, a third tap shows the
					// snackbar and leaves the item unselected.
					if (selectNum >= mMaxSelection) {
						Snackbar.make(VoteView.this, R.string.xd_postList_vote_overMaxSelection, Snackbar.LENGTH_SHORT).show();
						// The ListView has already checked the row on this click, so it is
						// unchecked again to match the unchanged PollItem flag.
						mListView.setItemChecked(position, false);
					} else {
						mPollItems.get(position).setSelected(select);
					}
				} else {
					mPollItems.get(position).setSelected(select);
				}
			}
			
			int choiceNum = getChoiceNum();
			if (choiceNum > 0) {
				toggleVoteButtons(VoteButtonState.SUBMIT);
			} else {
				toggleVoteButtons(VoteButtonState.NO_OPTION);
			}
		}
	};

	/**
	 * Clearing every flag first keeps at most one option selected in single choice mode.
	 */
	private void singleSelectPollOption(int position) {
		// Clear selection list first.
		for (PollItem item : mPollItems) {
			item.setSelected(false);
		}

		// Select current.
		PollItem item = mPollItems.get(position);
		item.setSelected(true);
	}

	private void clearSelections() {
		for (PollItem item : mPollItems) {
			item.setSelected(false);
		}
		// Also resets the ListView's own checked rows, which the PollItem flags do not control.
		mListView.clearChoices();
	}

	/**
	 * Ids come out in option order, whatever order the user tapped them in.
	 */
	private List<String> getChoices() {
		List<String> choices = new ArrayList<String>();

		for (PollItem item : mPollItems) {
			if (item.isSelected()) {
				choices.add(item.pollOption.getId());
			}
		}
		return choices;
	}

	public interface VoteChoiceListener {
		void onSubmitVoteChoices(List<String> choices);
	}

	public enum ListMode {
		Normal, Select, MultipleSelect
	}

	public enum VoteButtonState {
		NONE,
		VOTE,
		NO_OPTION,
		SUBMIT
	}

	/**
	 * Needs setData first, because it uses mAdapter and mPoll. NORMAL_MODE removes the click
	 * handler, shows the vote button and clears all selections. SELECT_MODE shows a disabled
	 * submit button until something is picked, and a poll whose multiple field is "1" gets
	 * multiple choice. Any other value only stores mMode and reapplies the current choice mode.
	 */
	public void setMode(int mode) {
		mMode = mode;
		
		if (mode == NORMAL_MODE) {
			mListView.setOnItemClickListener(null);
			
			toggleVoteButtons(VoteButtonState.VOTE);
			
			clearSelections();
			mAdapter.setListMode(ListMode.Normal);

			mChoiceMode = ListView.CHOICE_MODE_NONE;

		} else if (mode == SELECT_MODE) {
			mListView.setOnItemClickListener(mOnItemClickListener);
			toggleVoteButtons(VoteButtonState.NO_OPTION);
			
			mAdapter.setListMode("1".equals(mPoll.getMultiple())?ListMode.MultipleSelect : ListMode.Select);

			if ("1".equals(mPoll.getMultiple())) {
				mChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
			} else {
				mChoiceMode = ListView.CHOICE_MODE_SINGLE;
			}
		}
		mListView.setChoiceMode(mChoiceMode);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The return value tells the caller whether leaving select mode used up the event.
	 */
	public boolean exitSelectMode() {
		if (mMode == SELECT_MODE) {
			setMode(NORMAL_MODE);
			return true;
		}
		return false;
	}

	/**
	 * Submit is re-enabled first, so only NO_OPTION leaves it disabled; NONE hides the whole
	 * button row.
	 */
	private void toggleVoteButtons(VoteButtonState mode) {
		mBtnSubmit.setEnabled(true);

		if (mode == VoteButtonState.NONE) {
			mLoBtnVote.setVisibility(View.GONE);
		} else if (mode == VoteButtonState.VOTE) {
			mLoBtnVote.setVisibility(View.VISIBLE);
			mBtnVote.setVisibility(View.VISIBLE);
			mBtnSubmit.setVisibility(View.GONE);
		} else if (mode == VoteButtonState.NO_OPTION) {
			mLoBtnVote.setVisibility(View.VISIBLE);
			mBtnVote.setVisibility(View.GONE);
			mBtnSubmit.setVisibility(View.VISIBLE);
			mBtnSubmit.setEnabled(false);
		} else if (mode == VoteButtonState.SUBMIT) {
			mLoBtnVote.setVisibility(View.VISIBLE);
			mBtnVote.setVisibility(View.GONE);
			mBtnSubmit.setVisibility(View.VISIBLE);
		}

	}

	public int getChoiceNum() {
		int count = 0;

		for (PollItem item : mPollItems) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public void setAnimate(boolean animate) {
		mAnimate = animate;
	}

	/**
	 * Vote counts are parsed once in the constructor and reused for every row.
	 */
	public class VoteViewAdapter extends ArrayAdapter<PollItem> {

		private final int largestVotes;
		private final int totalVotes;
		private ListMode listMode = ListMode.Normal;

		public VoteViewAdapter(Context context, int resource, List<PollItem> objects) {
			super(context, resource, objects);

			largestVotes = getLargestVotes(objects);
			totalVotes = getTotalVotes(objects);
		}

		public void setListMode(ListMode mode) {
			listMode = mode;
		}

		private int getLargestVotes(List<PollItem> objects) {
			int largest = 0;
			for (PollItem item : objects) {
				int votes = NumberUtil.parseInt(item.pollOption.getVotes());
				if (votes > largest) {
					largest = votes;
				}
			}
			return largest;
		}

		private int getTotalVotes(List<PollItem> objects) {
			int total = 0;
			for (PollItem item : objects) {
				total += NumberUtil.parseInt(item.pollOption.getVotes());
			}
			return total;
		}

		/**
		 * Each position is its own view type, so a row's view is only reused for that same
		 * position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_poll_option, parent, false);
				holder = new ViewHolder();
				
				holder.tvVotes = (TextView) convertView.findViewById(R.id.tvVotes);
				holder.tvOptionName= (TextView) convertView.findViewById(R.id.tvOptionName);
				holder.pollBar = (PollBar) convertView.findViewById(R.id.pollBar);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
				holder.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
				holder.loVotes = convertView.findViewById(R.id.loVotes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checkBox.setVisibility(listMode == ListMode.Normal ? View.GONE : View.VISIBLE);
			// INVISIBLE rather than GONE keeps the count area's space, so rows keep the same
			// layout in both modes.
			holder.loVotes.setVisibility(listMode == ListMode.Normal && mVisiblePoll ? View.VISIBLE : View.INVISIBLE);
			
			if (listMode == ListMode.MultipleSelect) {
				holder.checkBox.setImageResource(R.drawable.poll_option_checkbox_multi);
			} else {
				holder.checkBox.setImageResource(R.drawable.poll_option_checkbox);
			}
			
			PollItem item = getItem(position);
			TPolloptions option = item.pollOption;
			holder.tvOptionName.setText(option.getValue());
			
			if (mVisiblePoll) {
				holder.pollBar.setShowBackgroundOnly(false);
				
				holder.tvVotes.setText(getContext().getString(R.string.xd_postList_poll_num_template, NumberUtil.parseInt(option.getVotes())));
				// A percent of "33.4" shows as "33%"; a value that cannot be parsed falls back to
				// 0.0.
				String percent = String.format("%.0f%%", NumberUtil.parseFloat(option.getPercent(), 0.0f));
				holder.tvPercent.setText(percent);
					
				// Progress bar
				holder.pollBar.setMax(largestVotes);
				// The bar's maximum is the highest count, so the leading option fills its bar.
				// With votes 5, 5 and 2, both 5s get a crown; when every count is 0 there are no
				// crowns, because -1 is passed.
				holder.pollBar.setColor(item.colorId);
				int votes = NumberUtil.parseInt(option.getVotes());
				holder.pollBar.setValue(votes, mAnimate);
				holder.pollBar.setIconId(largestVotes > 0 && votes >= largestVotes ? item.iconId : -1);
			} else {
				// While results are hidden, only the empty bar background is drawn.
				holder.pollBar.setShowBackgroundOnly(true);
			}
			
			return convertView;
		}
		
		public class ViewHolder {
			public TextView tvVotes;
			public TextView tvOptionName;
			public PollBar pollBar;
			public ImageView checkBox;
			public TextView tvPercent;
			public View loVotes;
		}
	}

	/**
	 * The selected flag is the one record of what the user picked, read by getChoices and
	 * getChoiceNum.
	 */
	public static class PollItem {
		private boolean selected;
		public TPolloptions pollOption;
		public int iconId;
		public int colorId;

		public PollItem(TPolloptions pollOption, int colorId, int iconId) {
			this.pollOption = pollOption;
			this.iconId = iconId;
			this.colorId = colorId;
			selected = false;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns false at once when there is neither a context nor an activity. Otherwise the intent
	 * carries a LoginDoneMsg tagged join_vote into AuthenticationFun's check, and only the
	 * activity is passed to that check.
	 */
	public boolean checkIfJoinVoteAllowed(String actionTag) {
		Context ctx = getContext();
		if (ctx == null && activity == null) {
			return false;
		}
		AuthenticationFun.LoginDoneMsg fromWhere = new AuthenticationFun.LoginDoneMsg(VoteView.ACTION_TAG_JOIN_VOTE, actionTag, null, 0);
		Intent intent = new Intent();
		intent.putExtra("actionMsg", fromWhere);
		if (AuthenticationFun.isValidUserForAction(activity, actionTag, intent)) {
			// Not allowed while the user still has to update the username
			if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && UserManager.getUpdateUsername()) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Type "1" is a vote click and "0" a submit click. Nothing is logged without a forum id, and
	 * the web poll forum uses its own events, which also carry the thread subject.
	 */
	private void gaLogging(String galogType) {
		String forumId = getGa_fid();
		if (forumId != null) {
			String gid = ForumsManager.getGidByFid(forumId);
			String forumName = ForumsManager.getFidName(forumId);
			String gName = ForumsManager.getGidLongName(gid);

			TUtil.log("galogging voteview >>> " + galogType);

			if ("1".equals(galogType)) {
				// Click the vote button
				if (getResources().getString(R.string.xd_ga_webPollFid).equals(getGa_fid())) {
					GAHelper.log_WedPoll_Clicked_event(getContext(), gid, gName, forumId, forumName, getTidWithSubject());
				} else {
					GAHelper.log_Vote_btn_clicked_event(getContext(), gid, gName, forumId, forumName);
				}

			} else if ("0".equals(galogType)) {
				// Click the submit button
				if (getResources().getString(R.string.xd_ga_webPollFid).equals(getGa_fid())) {
					GAHelper.log_submit_wedvote_btn_clicked_event(getContext(), gid, gName, forumId, forumName, getTidWithSubject());
				} else {
					GAHelper.log_submit_vote_btn_clicked_event(getContext(), gid, gName, forumId, forumName);
				}

			}
		}


	}

	public String getGa_fid() {
		return ga_fid;
	}

	public void setGa_fid(String ga_fid) {
		this.ga_fid = ga_fid;
	}

	public String getTidWithSubject() {
		return tidWithSubject;
	}

	public void setTidWithSubject(String tidWithSubject) {
		this.tidWithSubject = tidWithSubject;
	}

	/**
	 * A programmatic click, so startVote goes through the same logging and login check as a tap.
	 */
	public void startVote() {
		if (mBtnVote != null && mBtnVote.isEnabled()) {
			mBtnVote.performClick();
		} else {
			TUtil.logError("VoteView", "This vote is disabled.");
		}
	}
}

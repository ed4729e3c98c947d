/*
 * Shows the user's daily missions in a refreshable list and sends each mission's action button to
 * the matching screen or web page. onResume calls reload, which makes one mission-list request at
 * a time through fireApiDailyMission. A successful response stores the missions and the info URL
 * and rebuilds the list adapter, while a failure shows a toast and the empty view. Both paths end
 * in completeLoadingPage, which clears the loading flag. Every button on the screen goes through
 * one shared one-second click guard, and click logs carry the tr_des value read from the KEY_FROM
 * argument.
 */
package soldelia.forum.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.databinding.FragmentDailyMissionBinding
import soldelia.forum.dto.TForum
import soldelia.forum.dto.TMission
import soldelia.forum.dto.TMissionListWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorSwipeRefreshListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ForumDetailsManager
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.common.AnimUtil

import unnamed.CommonHelpers

class DailyMissionFragment : BaseFragment() {

    /**
     * Replaced as a whole on each successful load. Empty or null means no missions are shown and
     * the empty view is used.
     */
    var mDataset: List<TMission>? = ArrayList()

    /**
     * Opened by the coins-info toolbar item; kept across recreation through the saved view-model
     * bundle under KEY_INFO_URL.
     */
    var infoUrl: String? = null
    /**
     * Set before a request and cleared in completeLoadingPage on success or error, so swipe
     * refreshes and onResume cannot start overlapping requests.
     */
    var isDataLoading = false
    private val KEY_INFO_URL = "KEY_INFO_URL"
    /**
     * Origin label taken from the KEY_FROM argument; passed to every mission-click log, with null
     * passed through TUtil.Null2Str.
     */
    private var tr_des: String? = null

    /**
     * One timestamp shared by every button, so a tap on one button also blocks taps on the others
     * for a second; -1 lets the first tap through.
     */
    private var lastClickedTimeForAnyButton = -1L


    companion object {
        val TAG: String = DailyMissionFragment::class.java.simpleName
        /**
         * Argument key read in onViewCreated into tr_des.
         */
        val KEY_FROM = "KEY_FROM"
        @JvmStatic
        fun newInstance(): DailyMissionFragment {
            return DailyMissionFragment()
        }
    }

    private var _binding: FragmentDailyMissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; code that may run after the view is gone
     * checks _binding first.
     */
    private val binding get() = _binding!!

    private fun onBannerClick() {
        if(!checkIfAnyButtonClickIsAvailable("btnBanner")) return

        // Compares the last dot-separated part of the caller's class name with
        // MagicItemStoreActivity.TAG. When they match, this screen finishes and returns to that
        // activity instead of opening another store screen on top.
        if (activity?.callingActivity?.className?.split('.')?.last() == MagicItemStoreActivity.TAG) {
            activity?.finish()
        } else {
            NaviManager.viewMagicItemStore(activity)
            ABTestManager.addGeneralLog_DailyMissionClick(activity, "mission_action", TUtil.Null2Str(tr_des), "goto_magic_shop")
        }
    }

    private fun onToolbarMenuItemClick(mid: Int) {
        if (mid == R.id.coins_info) {
            if(!checkIfAnyButtonClickIsAvailable("btnInfo")) return

            if (AppUtil.isValidStr(infoUrl)) {
                NaviManager.handleUrl(activity, infoUrl, null, false)
            } else {
                TUtil.logError(
                    TAG,
                    "btnInfo::OnClick no info url found!")
            }
        }
    }

    private fun checkIfAnyButtonClickIsAvailable(buttonName: String):Boolean{
        // Example: a tap at 10000 ms passes. A tap at 10800 ms is blocked and still resets the
        // timestamp, so a tap at 11500 ms (700 ms later) is blocked as well. Steady tapping keeps
        // the guard closed until the user pauses for more than one second.
        if ((lastClickedTimeForAnyButton > 0) && ((System.currentTimeMillis()-lastClickedTimeForAnyButton) <= 1000)) {
            lastClickedTimeForAnyButton = System.currentTimeMillis()
            CommonHelpers.logErrorConcat3("checkIfAnyButtonClickIsAvailable(", buttonName, ") BLOCK double click!!!!", TAG)
            return false
        } else {
            lastClickedTimeForAnyButton = System.currentTimeMillis()
        }
        TUtil.log(TAG, "checkIfAnyButtonClickIsAvailable($buttonName) lastClickedTimeForButtonAction: $lastClickedTimeForAnyButton")
        return true
    }

    fun reload() {
        TUtil.log(TAG, "reload()")
        if (!isAdded || binding == null) return
        // The full progress view is shown only while there is no list yet; a refresh over existing
        // missions relies on the swipe indicator alone.
        if (!AppUtil.isValidList(mDataset)) {
            binding.progressView.visibility = View.VISIBLE
        }

        fireApiDailyMission()
    }

    private fun onMissionListLoaded(missionListWrapper: TMissionListWrapper) {
        mDataset = missionListWrapper.missionList
        infoUrl = missionListWrapper.infoUrl

        updateListViews()
        completeLoadingPage()
    }

    /**
     * Clears the loading flag before the view check so a response that arrives after the view is
     * destroyed still allows later requests.
     */
    private fun completeLoadingPage() {
        isDataLoading = false

        if (!isAdded || _binding == null) return
        binding.swipeLayout.isRefreshing = false
        binding.progressView.visibility = View.GONE
    }

    private fun fireApiDailyMission() {
        TUtil.log(TAG, "fireApiDailyMission()")
        // Returns silently while a request is in flight. The response callbacks, not this method,
        // reset isDataLoading.
        if (isDataLoading || activity == null || binding == null) return

        isDataLoading = true
        val service = TPhoneService.newInstance(this)
        service.getMissionList(
            { missionListWrapper -> onMissionListLoaded(missionListWrapper) },
            object : ToastErrorSwipeRefreshListener(activity, binding.swipeLayout) {
                // Shows the error as a toast and switches to the empty view only when no missions
                // are already loaded. It ends the loading state before passing the error on to the
                // base listener.
                override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                    val error = VolleyErrorHelper.getMessage(volleyError, context)
                    TUtil.logError(TAG, "  >> fireApiDailyMission ERROR: $error")
                    AppUtil.showToastStatusMsg(context, error, null)
                    showEmptyView()
                    completeLoadingPage()

                    return super.handleErrorResponse(volleyError)
                }
            })
    }

    /**
     * Used both as the "fid" intent extra and as the forum argument of viewPostCreate, so both
     * receive the same value.
     */
    val newThreadTargetFid = "62"
    val newThreadTargetPostType = ForumDetailsManager.PostType.Post

    private fun gotoPostCreatePage() {
        TUtil.log(TAG, "gotoPostCreatePage()")
        if (!isAdded || activity == null) return

        val intent = Intent()
        intent.putExtra("fid", newThreadTargetFid)

        // The callback only logs whether forum details initialised; navigation does not wait on
        // its result.
        NaviManager.viewPostCreate(activity, intent, screenName, newThreadTargetFid, null,
            newThreadTargetPostType, object: ForumDetailsManager.Callbacks{
            override fun onInitDone(
                succ: Boolean,
                forum: TForum?,
                error: VolleyError?
            ) {
                CommonHelpers.logConcatBoolean("ForumDetailsManager.Callbacks::onInitDone() success: ", succ, TAG)
            }
        })
    }

    private fun initViews() {
        if (!isAdded || binding == null) return
        setupToolbar()

        // A pull-to-refresh goes through reload, so the loading guard also stops duplicate
        // refreshes.
        binding.swipeLayout.setOnRefreshListener { reload() }

        AnimUtil.makeViewScalableAndClickable(binding.btnBanner) {
            onBannerClick()
        }
    }

    /**
     * Only infoUrl is restored; the mission list is fetched again by onResume.
     */
    private fun restoreStates(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        if (savedInstanceState.containsKey(KEY_INFO_URL)) {
            infoUrl = savedInstanceState.getString(KEY_INFO_URL)
        }
    }

    private fun setupToolbar() {
        if (!isAdded || binding == null) return
        binding.appToolbar.addMenu(R.menu.menu_daily_mission) { mid ->
            onToolbarMenuItemClick(mid)
        }
    }

    private fun showEmptyView() {
        if (!isAdded || _binding == null) return

        // Left unchanged when missions are already shown, so a failed refresh keeps the last list
        // on screen.
        if (!AppUtil.isValidList(mDataset)) {
            binding.emptyView.visibility = View.VISIBLE
            binding.rvList.adapter = null
        }
    }

    /**
     * Builds a new adapter on every successful load rather than updating the old one.
     */
    private fun updateListViews() {
        if (!isAdded || context == null || _binding == null) return

        TUtil.log(TAG, "updateListViews()")
        if (!AppUtil.isValidList(mDataset)) {
            showEmptyView()
            return
        }

        binding.emptyView.visibility = View.GONE
        binding.rvList.adapter = MissionListAdapter(
            mDataset,
            object : OnItemClickListener {
                override fun OnButtonActionClick(item: TMission?) {
                    CommonHelpers.logConcat3("  >> OnButtonActionClick item[", item?.id, "]", TAG)
                    // The guard runs before the id is checked, so a tap on a mission with an
                    // unhandled id still uses up the one-second window.
                    if(!checkIfAnyButtonClickIsAvailable("OnButtonActionClick")) return

                    // Ids "2", "3", "4", "5" and "6" each go to their own destination and log
                    // their own action name; any other id does nothing.
                    when (item?.id) {
                        "2" -> {
                            gotoPostCreatePage()
                            ABTestManager.addGeneralLog_DailyMissionClick(context, "mission_action", TUtil.Null2Str(tr_des),"create_thread")
                        }

                        "3" -> {
                            // Builds a landing URL by adding a query to the API base URL. The
                            // validity check skips navigation and logging when the result is not a
                            // valid string.
                            val url = CommonHelpers.concat2(IForumConstant.getApiBaseUrl(), "?landing=latest_reply_threads")
                            if (AppUtil.isValidStr(url)) {
                                NaviManager.handleUrl(activity, url, null, false)
                                ABTestManager.addGeneralLog_DailyMissionClick(context, "mission_action", TUtil.Null2Str(tr_des),"reply_thread")
                            }
                        }

                        "5" -> {
                            val url = CommonHelpers.concat2(IForumConstant.getApiBaseUrl(), "?landing=group_hottopic")
                            if (AppUtil.isValidStr(url)) {
                                NaviManager.handleUrl(activity, url, null, false)
                                ABTestManager.addGeneralLog_DailyMissionClick(context, "mission_action", TUtil.Null2Str(tr_des),"subscribe_thread")
                            }
                        }

                        "6" -> {
                            val url = CommonHelpers.concat2(IForumConstant.getApiBaseUrl(), "followrank.php")
                            if (AppUtil.isValidStr(url)) {
                                NaviManager.handleUrl(activity, url, null, false)
                                ABTestManager.addGeneralLog_DailyMissionClick(context, "mission_action", TUtil.Null2Str(tr_des),"follow_user")
                            }
                        }

                        "4" -> {
                            // Starts the rewarded-video screen with an empty second argument, and
                            // needs the fragment to be attached because requireActivity throws
                            // otherwise.
                            NaviManager.viewRewardedVideo(requireActivity(), "")
                            ABTestManager.addGeneralLog_DailyMissionClick(context, "mission_action", TUtil.Null2Str(tr_des),"reward_ad")
                        }
                    }
                }
            }
        )

        binding.rvList.layoutManager = LinearLayoutManager(context)
    }

    interface OnItemClickListener {
        fun OnButtonActionClick(item: TMission?)
    }


    /**
     * Shows one row per mission and reports action-button taps to mOnItemClickListener. A null
     * list is treated as empty.
     */
    class MissionListAdapter(items: List<TMission>?, val mOnItemClickListener: OnItemClickListener) :
        RecyclerView.Adapter<MissionListAdapter.ItemViewHolder>() {

        var mItems: List<TMission> = items ?: ArrayList()

        inner class ItemViewHolder(
            itemView: View,
            listener: OnItemClickListener
        ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
            // Set in bind before the action button can be tapped, so onActionClick always reports
            // the mission currently shown in this recycled row.
            lateinit  var dataItem: TMission
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val tvCoin: TextView = itemView.findViewById(R.id.tvCoin)
            val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)

            val btnAction: View = itemView.findViewById(R.id.btnAction)
            val tvAction: TextView = itemView.findViewById(R.id.tvAction)
            val imgActionCompleted: View = itemView.findViewById(R.id.imgActionCompleted)
            val listener: OnItemClickListener? = listener

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            // Row taps and long presses do nothing; returning false from onLongClick leaves the
            // long press unconsumed. Only btnAction triggers actions.
            override fun onClick(v: View) {
            }

            override fun onLongClick(v: View): Boolean {
                return false
            }

            private fun onActionClick() {
                listener?.OnButtonActionClick(dataItem)
            }

            fun bind(item: TMission) {
                dataItem = item
                tvTitle.text = dataItem.title
                tvCoin.text =
                    String.format(itemView.context.getString(R.string.xd_dailymission_add_coins), dataItem.rewardCoins)
                displayUrlImage(imgIcon, dataItem.iconUrl)

                // Example: currentCount 1 and maxCountPerDay 3 show "1 / 3" with the button
                // enabled; 0 of 3 shows the "go" text; 3 of 3 hides the text, shows the completed
                // mark and disables the button. A maximum of 0 always counts as completed.
                val currentCount = dataItem.currentCount.toInt()
                val maxCountPerDay = dataItem.maxCountPerDay.toInt()
                if (currentCount >= maxCountPerDay) {
                    tvAction.visibility = View.GONE
                    imgActionCompleted.visibility = View.VISIBLE
                    btnAction.setBackgroundResource(R.drawable.bg_daily_mission_button_complete)
                    btnAction.isEnabled = false
                } else {
                    tvAction.visibility = View.VISIBLE
                    tvAction.text =
                        if(currentCount<=0) tvAction.context.getString(R.string.xd_dailymission_button_go)
                        else StringBuilder().append(currentCount).append(" / ").append(maxCountPerDay).toString()
                    imgActionCompleted.visibility = View.GONE
                    btnAction.setBackgroundResource(R.drawable.bg_daily_mission_button_go)
                    btnAction.isEnabled = true

                    // The click handler is attached again on each bind, so a reused row calls
                    // onActionClick for its new dataItem.
                    AnimUtil.makeViewScalableAndClickable(btnAction) {
                        onActionClick()
                    }
                }
            }
        }

        fun displayUrlImage(v: ImageView?, url: String?) {
            // Skips loading when there is no view, no context or no valid URL.
            if (v == null || v.context == null || !AppUtil.isValidStr(url)) return
            // Uses the application context so the load is tied to the app's lifecycle rather than
            // the hosting screen. RESOURCE caches the decoded image on disk.
            Glide.with(v.context.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(v)
        }

        fun getItem(position: Int): TMission {
            return mItems[position]
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_daily_mission, parent, false)
            return ItemViewHolder(view, mOnItemClickListener)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    override fun getScreenName(): String {
        return "daily_mission"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDailyMissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reloading on every resume refreshes mission counts after the user comes back from a screen
     * where a mission was done.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    /**
     * infoUrl goes into a separate bundle that is stored through saveBundleViewModel, not into
     * outState. onViewCreated reads it back with getSavedBundleFromViewModel.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val bundleFromViewModel = Bundle()

        // Save variable
        bundleFromViewModel.putString(KEY_INFO_URL, infoUrl)

        super.onSaveInstanceState(outState)
        saveBundleViewModel(bundleFromViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Registers for sticky events, so the latest matching sticky event is delivered as soon as
        // the fragment starts.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view-model bundle must be set up before restoreStates reads the saved bundle from
        // it.
        initBundleViewModel(this)
        restoreStates(getSavedBundleFromViewModel())

        tr_des = arguments?.getString(KEY_FROM)
        CommonHelpers.logConcat3("onViewCreated init tr_des[", tr_des,  "]", TAG)

        // initViews runs last, after infoUrl and tr_des are set, so any click handler that uses
        // them sees the restored values.
        initViews()
    }
}

/*
 * Binds one row per candy reward, in list order, showing rank, avatar with badge, name, group
 * title and candy count. Ranks come from the row position, not from the counts. Each row looks at
 * the following reward to decide whether first place gets the rank icon or a number. Every bind
 * sets each view's state both ways, because recycled holders keep whatever the previous row left.
 */
package soldelia.forum.app.donate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.AvatarView
import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.PostCandyRewardRowBinding
import soldelia.forum.dto.TCandyReward

class PostCandyRewardsRecyclerViewAdapter(
        private val candyRewards: List<TCandyReward>
) : RecyclerView.Adapter<PostCandyRewardsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Keeps the rank text's original colors from creation, so that rows ranked below 3 can restore
     * them after a recycled holder was colored orange.
     */
    inner class ViewHolder(binding: PostCandyRewardRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val candyRewardRankImg: IconView = binding.candyRewardRankImg
        val candyRewardRankText: TextView = binding.candyRewardRankText
        val candyRewardRankTextColors = binding.candyRewardRankText.textColors
        val candyRewardAvatar: AvatarView = binding.candyRewardAvatar
        val candyRewardUsername: TextView = binding.candyRewardUsername
        val candyRewardUserGroup: TextView = binding.candyRewardUserGroup
        val candyRewardCount: TextView = binding.candyRewardCount
    }

    private fun updateCandyRewardAvatar(holder: ViewHolder, candyReward: TCandyReward) {
        holder.candyRewardAvatar.apply {
            setUrlAndBadge(
                candyReward.avatar,
                candyReward.badge,
                candyReward.badgeUrl
            )
        }
    }

    private fun updateCandyRewardCount(holder: ViewHolder, candyReward: TCandyReward) {
        holder.apply {
            candyRewardCount.text = candyReward.candyCount
        }
    }

    /**
     * Only row 0 can show the icon, and only when it is alone on top: there is no next reward, or
     * the next candyCount string differs. Tied leaders fall back to text. For example, with counts
     * "10", "10", "5", row 0 shows "1" and rows 1 and 2 show "2" and "3", all three in app_orange;
     * a fourth row would use the saved colors.
     */
    private fun updateCandyRewardRank(
        holder: ViewHolder,
        position: Int,
        candyReward: TCandyReward,
        nextCandyReward: TCandyReward?
    ) {
        val rankCount = position + 1
        // 1. Rank 1, and no second rank record or second rank candy
        // count != first rank candy count.
        val triggerImg = (
                rankCount == 1 &&
                    (
                        (nextCandyReward == null) ||
                        (candyReward.candyCount != nextCandyReward.candyCount)
                    )
                )

        if (triggerImg) {
            holder.candyRewardRankImg.visibility = View.VISIBLE
            holder.candyRewardRankText.visibility = View.GONE
        } else {
            holder.candyRewardRankImg.visibility = View.GONE
            holder.candyRewardRankText.apply {
                text = rankCount.toString()
                if (rankCount <= 3) {
                    setTextColor(
                        resources.getColor(R.color.app_orange)
                    )
                } else {
                    setTextColor(holder.candyRewardRankTextColors)
                }
                visibility = View.VISIBLE
            }
        }
    }

    private fun updateCandyRewardUser(holder: ViewHolder, candyReward: TCandyReward) {
        holder.candyRewardUsername.text = candyReward.displayName
        holder.candyRewardUserGroup.text = candyReward.groupTitle
    }

    override fun getItemCount() = candyRewards.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val candyReward = candyRewards[position]
        // The next reward is null for the last row, so a single reward makes row 0 show the icon.
        val nextPositionCandyReward = position + 1
        updateCandyRewardRank(
            holder,
            position,
            candyReward,
            if (nextPositionCandyReward <= candyRewards.size - 1)
                candyRewards[position + 1]
            else
                null
        )
        updateCandyRewardAvatar(holder, candyReward)
        updateCandyRewardUser(holder, candyReward)
        updateCandyRewardCount(holder, candyReward)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            PostCandyRewardRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}

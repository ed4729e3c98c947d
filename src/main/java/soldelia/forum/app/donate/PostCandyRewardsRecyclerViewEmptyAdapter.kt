/*
 * Always shows exactly one row, used in place of the ranked list when there are no rewards or
 * loading failed. The row holds the candy button bound to the thread and post. It also holds a
 * message that uses the self variant when PostListUtil.isMyPost reports the post as the viewer's
 * own.
 */
package soldelia.forum.app.donate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.R
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.PostListUtil

class PostCandyRewardsRecyclerViewEmptyAdapter(
    private val thread: TThread,
    private val post: TPost
) : RecyclerView.Adapter<PostCandyRewardsRecyclerViewEmptyAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up by id in fragment_post_candy_rewards_empty, so that layout must
         * contain both ids.
         */
        val postCandyBtnView: PostCandyBtnView = itemView.findViewById(R.id.postCandyBtnView)
        val postCandyRewardsText: TextView = itemView.findViewById(R.id.postCandyRewardsText)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.postCandyBtnView.setThreadAndPost(thread, post)
        holder.postCandyRewardsText.apply {
            text = this.resources.getString(
                if (PostListUtil.isMyPost(post))
                    R.string.xd_donate_system_candy_post_candy_list_empty_self
                else
                    R.string.xd_donate_system_candy_post_candy_list_empty
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.fragment_post_candy_rewards_empty,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount() = 1
}

/*
 * Supplies a single header row for a subscribed-plans list; on bind it shows the warning block
 * only when the adapter was built with multipleSubscribedPlans true, and otherwise hides it with
 * GONE so it takes no space.
 */
package soldelia.forum.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

class IapSubscribedPlansRecyclerViewHeaderAdapter(
  private val multipleSubscribedPlans: Boolean
) : RecyclerView.Adapter<IapSubscribedPlansRecyclerViewHeaderAdapter.ViewHolder>() {
  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerWarningWrap: LinearLayout = view.findViewById(R.id.headerWarningWrap)
  }

  /**
   * The count is fixed at one row, so onBindViewHolder only ever gets position 0 and ignores it.
   */
  override fun getItemCount(): Int = 1

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.apply {
      headerWarningWrap.visibility = when (multipleSubscribedPlans) {
        true -> View.VISIBLE
        else -> View.GONE
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(
      LayoutInflater
        .from(parent.context)
        .inflate(R.layout.fragment_iap_subscribed_plans_header, parent, false)
    )
  }
}

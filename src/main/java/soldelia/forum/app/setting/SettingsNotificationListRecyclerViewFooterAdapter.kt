/*
 * A one-row adapter that inflates the notification footer layout and binds no data to it.
 * SettingsNotificationFragment chains it after the switch rows through ConcatAdapter, and only
 * when the auth cookie is invalid.
 */
package soldelia.forum.app.setting

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.databinding.FragmentSettingsNotificationFooterBinding

class SettingsNotificationListRecyclerViewFooterAdapter(private val activity: Activity?) : RecyclerView.Adapter<SettingsNotificationListRecyclerViewFooterAdapter.ViewHolder>() {

    inner class ViewHolder(binding: FragmentSettingsNotificationFooterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * Always exactly one row, the footer itself.
         */
        return 1
    }

    /**
     * The footer layout is static, so there is nothing to fill in per bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentSettingsNotificationFooterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}

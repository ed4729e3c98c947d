/*
 * Lists phone country codes in a bottom-sheet picker and highlights the one already selected. Each
 * row shows the converted code followed by its region name. Tapping a row reports the raw code
 * through the callback, then dismisses the owning dialog if its activity is still valid. The
 * selection is fixed when the adapter is built, so the highlight does not move while the list is
 * shown.
 */
package soldelia.forum.app.user

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationPhoneCountryCodeItemBinding
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

class AuthenticationPhoneCountryCodeRecyclerViewAdapter(
    private val dialogFragment: AuthenticationPhoneCountryCodeBottomSheetDialogFragment,
    private val selectedPhoneCountryCode: String,
    private val cb: (String) -> Unit,
    private val phoneCountryCodes: List<String>,

) : RecyclerView.Adapter<AuthenticationPhoneCountryCodeRecyclerViewAdapter.ViewHolder>() {
    private val TAG = AuthenticationPhoneCountryCodeRecyclerViewAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        return phoneCountryCodes.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes phoneCountryCodes directly, so the list must not change without the
        // adapter being notified.
        val currentPhoneCountryCode = phoneCountryCodes[position]

        holder.authenticationPhoneCountryCodeWrap.setOnClickListener {
            // The callback runs before dismissal and receives the raw code from the list, not the
            // displayed text.
            cb.invoke(currentPhoneCountryCode)
            if (!AuthenticationFun.isActivityInvalid(dialogFragment.activity)) {
                dialogFragment.dismiss()
            }
        }

        // For one raw code, the text is its converted form, a space, then its region name.
        holder.authenticationPhoneCountryCode.text = "${AuthenticationFun.convertToPhoneCountryCode(currentPhoneCountryCode)} ${UserManager.getPhoneRegionName(currentPhoneCountryCode)}"
        holder.authenticationPhoneCountryCode.apply {
            // Both branches set color and typeface, so a recycled holder never keeps the highlight
            // from a row it showed before.
            if (selectedPhoneCountryCode == currentPhoneCountryCode) {
                setTextColor(
                    AppCompatResources.getColorStateList(
                        this.context,
                        R.color.tooltip_orange)
                )
                setTypeface(null, Typeface.BOLD)
            } else {
                setTextColor(
                    AppCompatResources.getColorStateList(
                        this.context,
                        R.color.row_item_desc)
                )
                setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FragmentAuthenticationPhoneCountryCodeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Keeps the row's click target and label so that binding does not look them up again.
     */
    inner class ViewHolder(binding: FragmentAuthenticationPhoneCountryCodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val authenticationPhoneCountryCodeWrap: LinearLayout = binding.authenticationPhoneCountryCodeWrap
        val authenticationPhoneCountryCode: TextView = binding.authenticationPhoneCountryCode
    }


}

/*
 * Provides a single footer row for the candy dialog, holding a message field and an anonymity
 * switch. Edits to the message are kept in currentMsg and forwarded through changeMsgCb, while
 * switch toggles go to changeAnonymousSwitchCb and also restyle the switch. Because currentMsg
 * survives rebinds, the typed text is restored each time the row is bound again. The switch, by
 * contrast, is reset on every bind from the constructor's rewardAnonymously string.
 */
package soldelia.forum.app.donate

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.databinding.FragmentCandyPacksDialogFooterBinding

class CandyPacksRecyclerViewFooterAdapter(private val msg: String, private val rewardAnonymously: String, private val changeMsgCb: (String) -> Unit, private val changeAnonymousSwitchCb: (Boolean) -> Unit) : RecyclerView.Adapter<CandyPacksRecyclerViewFooterAdapter.ViewHolder>() {
    /**
     * This starts as msg and then follows the user's edits, so a rebind restores the latest text
     * instead of the initial message.
     */
    private var currentMsg: String = msg

    inner class ViewHolder(binding: FragmentCandyPacksDialogFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        var msgWatcher: TextWatcher? = null
        val candyDialogMsg: EditText = binding.candyDialogMsg
        val candyDialogAnonymous: SwitchCompat = binding.candyDialogAnonymous
    }

    /**
     * The thumb and track color resource ids are read from CandyUtil's result under the keys
     * "thumb" and "track".
     */
    private fun updateSwitchStyle(rewardAnonymously: Boolean, holder: ViewHolder) {
        val colors = CandyUtil.getCandyPacksDialogFooterSwitchColors(holder.candyDialogAnonymous.context, rewardAnonymously)
        var res = colors.getInt("thumb")
        // When the switch is off, the thumb tint is cleared to null so that the theme's default
        // thumb color applies; the track is tinted in both states.
        holder.candyDialogAnonymous.thumbTintList = if (rewardAnonymously) AppCompatResources.getColorStateList(holder.candyDialogAnonymous.context, res) else null
        res = colors.getInt("track")
        holder.candyDialogAnonymous.trackTintList = AppCompatResources.getColorStateList(holder.candyDialogAnonymous.context, res)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentCandyPacksDialogFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The old watcher is detached before setText, so restoring the text neither calls
        // changeMsgCb nor stacks a second watcher on a reused holder.
        holder.msgWatcher?.let { holder.candyDialogMsg.removeTextChangedListener(it) }
        holder.candyDialogMsg.setText(currentMsg)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentMsg = s.toString()
                changeMsgCb.invoke(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }
        holder.msgWatcher = watcher
        holder.candyDialogMsg.addTextChangedListener(watcher)
        // Hide the soft keyboard once the message field loses focus
        holder.candyDialogMsg.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val imm = ContextCompat.getSystemService(holder.candyDialogMsg.context, InputMethodManager::class.java)
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        // Only the exact string "1" turns the switch on; any other value, including an empty one,
        // leaves it off.
        holder.candyDialogAnonymous.isChecked = rewardAnonymously == "1"
        updateSwitchStyle(holder.candyDialogAnonymous.isChecked, holder)
        holder.candyDialogAnonymous.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            changeAnonymousSwitchCb.invoke(isChecked)
            updateSwitchStyle(isChecked, holder)
        }
    }

    override fun getItemCount(): Int {
        // The footer always has exactly one row.
        return 1
    }
}

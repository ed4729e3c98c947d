/*
 * Shows a dialog for editing the body of one [code] tag inside a text view's text. When the user
 * confirms, it passes back the whole text with the given range replaced. The caller supplies the
 * text view, the current body, the start and end of the range, a result callback and a cancel
 * callback. The cancel callback runs from both the Cancel button and a system cancel, while
 * confirming runs only the result callback.
 */
package soldelia.forum.app.post

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentCodeTagEditDialogBinding
import soldelia.forum.util.DeviceUtil

class CodeTagEditDialog(
    private val tv: TextView? = null,
    private val code: String = "",
    private val codeStartIndex: Int = 0,
    private val codeEndIndex: Int = 0,
    private val cb: (finalMsg: String) -> Unit = {},
    private val dismissCb: () -> Unit = {}
) : AppCompatDialogFragment() {

    private var _binding: FragmentCodeTagEditDialogBinding? = null
    private val binding get() = _binding!!
    private val TAG = "CodeTagEditDialog"

    // onCancel fires on back press or an outside tap but not on dismiss(), which is why the Cancel
    // button calls dismissCb itself.
    override fun onCancel(dialog: DialogInterface) {
        dismissCb()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCodeTagEditDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog restored by the system has lost its text view and callbacks, so it closes
        // instead of offering an edit that would go nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // The width is the screen width minus 60dp. For example, if 60dp converts to 180px on a
        // 1080px-wide screen, the dialog is 900px wide.
        dialog?.window?.setLayout(
            (DeviceUtil.getScreenWidthPx(requireContext()) - DeviceUtil.dp2px(requireContext(), 60)).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding.apply {
            codeTagEditText.setText(code)
            // The edit box grows to at most 60% of the screen height, so on a 2000px screen it
            // stops at 1200px.
            codeTagEditText.maxHeight = (DeviceUtil.getScreenHeightPx(requireContext()) * 0.6).toInt()

            codeTagEditBtnCancel.setOnClickListener {
                dismissCb()
                (this@CodeTagEditDialog).dismiss()
            }
            codeTagEditBtnConfirm.setOnClickListener {
                // The !! requires that a text view was passed in.
                val msg = tv!!.text
                // Emptying the box removes the tag entirely. For text "a[code]x[/code]b" with
                // range 1 to 15, typing y gives "a[code]y[/code]b" and an empty box gives "ab".
                val replacement = if (codeTagEditText.text.isNullOrEmpty()) {
                    ""
                } else "[code]${codeTagEditText.text}[/code]"

                // The end index is exclusive, and both indices must still fit the text view's
                // current text, or replaceRange throws.
                cb(msg.replaceRange(codeStartIndex, codeEndIndex, replacement).toString())
                (this@CodeTagEditDialog).dismiss()
            }
        }
    }
}

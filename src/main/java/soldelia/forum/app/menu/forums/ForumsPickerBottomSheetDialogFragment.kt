/*
 * Shows a bottom sheet that fills the screen height, opens fully expanded, and hosts
 * ForumsMenuFragment as a child. On first creation it writes the caller's origin, selection
 * callback, changedFid flag and its own dismiss action into a view model scoped to the activity,
 * so the child fragments can read them. A restored instance closes itself instead. On destroy it
 * clears the view model's dismiss action, but only when that action is still this sheet's own.
 */
package soldelia.forum.app.menu.forums

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import soldelia.forum.app.databinding.FragmentForumsPickerBottomSheetDialogBinding
import soldelia.forum.util.forum.ForumsPickerFrom
import soldelia.forum.util.forum.ForumsPickerViewModel

class ForumsPickerBottomSheetDialogFragment(
    private val forumsPickerFrom: ForumsPickerFrom = ForumsPickerFrom.MENU,
    private val changedFid: Boolean = false,
    private val selectedFid: String? = null,
    private val selectFid: (String) -> Unit = {},
) : BottomSheetDialogFragment() {

    private var _binding: FragmentForumsPickerBottomSheetDialogBinding? = null
    private val binding get() = _binding!!
    private val viewModel: ForumsPickerViewModel by activityViewModels()
    private val TAG = "ForumsPickerBottomSheetDialogFragment"
    // This is one lambda instance held for the sheet's lifetime, so onDestroy can compare it by
    // identity with what the view model holds.
    private val dismissSheet: () -> Unit = { dismiss() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This runs once the dialog is shown, when the Material container view exists and can be
        // resized.
        dialog.setOnShowListener { dialogInterface ->
            val sheetDialog = dialogInterface as BottomSheetDialog
            // The imported R is the Material library's, whose design_bottom_sheet id names the
            // sheet's container, and the !! below requires that container to be found.
            val bottomSheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            val layoutParams = bottomSheet!!.layoutParams
            layoutParams?.let {
                val displayMetrics = DisplayMetrics()
                (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val height = displayMetrics.heightPixels

                layoutParams.height = height
            }
            bottomSheet.layoutParams = layoutParams
            // Removing the container's background leaves only the inflated layout's own background
            // visible.
            bottomSheet.background = null
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging the sheet down hides it rather than stopping at a
            // collapsed peek height.
            behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForumsPickerBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on first creation. A sheet restored by the system has lost its callback (the view
        // model holds the old screen's, or none after a process restore), so it closes instead of
        // offering a pick that would go nowhere.
        if (savedInstanceState == null) {
            // The view model is shared with the activity, so these values outlive this fragment
            // and are seen by any fragment that reads it.
            viewModel.from = forumsPickerFrom
            viewModel.selectFid = selectFid
            viewModel.dismiss = dismissSheet

            viewModel.changedFid = changedFid

            val tx = childFragmentManager.beginTransaction()
            tx.setReorderingAllowed(true)
            // The layout id is fully qualified because the imported R belongs to the Material
            // library.
            tx.add(soldelia.forum.app.R.id.forums_picker_fragment_container, ForumsMenuFragment())
            tx.commit()
        } else {
            dismissAllowingStateLoss()
            return
        }

        updateUIs()
    }

    override fun onDestroy() {
        // If a newer sheet has already put its own action here, that action is kept. Otherwise a
        // no-op replaces this one, so later calls do not target a destroyed fragment.
        if (viewModel.dismiss === dismissSheet) {
            viewModel.dismiss = {}
        }
        super.onDestroy()
    }

    private fun updateUIs() {
        binding.apply {
            // The toolbar's navigation callback closes the sheet.
            appToolbar.updateNavCb({ dismiss() }, true)
        }
    }
}

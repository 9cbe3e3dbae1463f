/*
 * Shows an age confirmation as a bottom sheet that opens fully expanded. The accept button follows
 * the checkbox, and the border drawable switches between orange and gray with it. Accepting runs
 * the optional callback and then dismisses the sheet; cancelling only dismisses it.
 */
package uk.co.alnolia.raider.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import uk.co.alnolia.raider.R

class AgeRestrictedFragment(private val successCallback: (() -> Unit)? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.age_restricted_fragment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This runs once the dialog is shown, when its sheet container can be found by id.
        dialog.setOnShowListener {
            expandBottomSheet(it as BottomSheetDialog)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ageRestrictedCheckBox = view.findViewById<CheckBox>(R.id.age_restricted_checkbox)
        val acceptButton = view.findViewById<Button>(R.id.age_restricted_accept)
        val cancelButton = view.findViewById<Button>(R.id.age_restricted_cancel)
        val border = view.findViewById<LinearLayout>(R.id.age_restricted_border)
        // This is read once; if there is no activity it is null, and the border then never
        // changes.
        val context = activity?.applicationContext

        // Ticking the box enables accept and selects the orange border; unticking disables accept
        // and selects the gray one.
        ageRestrictedCheckBox.setOnCheckedChangeListener { _, isChecked ->
            acceptButton.isEnabled = isChecked
            val borderResourceId = if (isChecked) R.drawable.rounded_bordered_orange_rectangle
            else R.drawable.rounded_bordered_gray_rectangle
            if (context != null)
                border.setBackgroundDrawable(ContextCompat.getDrawable(context, borderResourceId))
        }

        acceptButton.setOnClickListener {
            // With no callback, the click does nothing and the sheet stays open.
            successCallback?.let {
                it()
                dismiss()
            }
        }

        cancelButton.setOnClickListener { dismiss() }
    }

    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        // The cast throws if the dialog has no design_bottom_sheet view.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // This opens the whole sheet rather than its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

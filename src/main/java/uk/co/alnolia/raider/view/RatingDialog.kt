package uk.co.alnolia.raider.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Window
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.FeedbackActivity
import uk.co.alnolia.raider.databinding.RatingDialogBinding

/**
 * Asks the user whether they would like to rate us. Yes opens the feedback screen, where the star
 * rating and comment are sent; no just closes the dialog.
 */
class RatingDialog(private val activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = RatingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.title.text = activity.getString(R.string.feedback_prompt)
        binding.message.text = activity.getString(R.string.leave_us_your_feedback)
        binding.negativeButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener {
            dismiss()
            val intent = Intent(activity, FeedbackActivity::class.java)
            intent.putExtra(FeedbackActivity.EXTRA_SHOW_TOOLBAR_BACK_BUTTON, true)
            activity.startActivity(intent)
        }
    }
}

/*
 * Collects a star rating and an optional comment, then sends them, along with the id of the order
 * passed in the intent if there is one, through the injected feedback client. The network call
 * runs inside `future`, and `thenOnUI` brings the result back to this activity. A loading dialog
 * covers the wait. Success shows a dialog whose OK button closes the screen, while an error shows
 * an error dialog and leaves the form open.
 */
package uk.co.alnolia.raider.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.IFeedbackClient
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class FeedbackActivity : RootActivity() {
    companion object {
        val EXTRA_SHOW_TOOLBAR_BACK_BUTTON = FeedbackActivity::class.java.simpleName + ".EXTRA_SHOW_TOOLBAR_BACK_BUTTON"
        const val EXTRA_ORDER = "EXTRA_ORDER"
    }

    override var screenName: String = "Feedback"
    private val feedbackClient by injector.instance<IFeedbackClient>()

    /**
     * Null when the launching intent carried no order, in which case feedback is sent without an
     * order id.
     */
    var order: CreatedOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `as?` turns a missing or differently typed extra into null instead of throwing.
        order = intent.getSerializableExtra(EXTRA_ORDER) as? CreatedOrder
        setContentView(R.layout.feedback)
        val ratingBar = findViewById<RatingBar>(R.id.rating_bar)
        val ratingComment = findViewById<EditText>(R.id.rating_comment)
        val submitButton = findViewById<View>(R.id.submit_button)
        findViewById<View>(R.id.cancel_button).setOnClickListener { finish() }
        // Submit is enabled only while the rating is above zero.
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            submitButton.isEnabled = rating > 0
        }
        submitButton.setOnClickListener {
            // Truncates any fractional rating, so 3.5 stars is sent as 3.
            val rating = ratingBar.rating.toInt()
            val comment = ratingComment.text.toString()
            val orderId = order?.id
            val progressDialog = createProgressDialog(getString(R.string.loading))
            progressDialog.show()
            // `future` takes the blocking client call off the UI thread, and `thenOnUI` delivers
            // its `Result` back on the UI thread, bound to this activity.
            future {
                feedbackClient.provideFeedback(rating, comment, orderId)
            }.thenOnUI(this) { result ->
                progressDialog.dismiss()
                when (result) {
                    is Result.Valid -> {
                        AlertDialog
                                .Builder(this, R.style.RaiderAlertDialogStyle)
                                .setTitle(getString(R.string.title_dialog_feedback))
                                .setMessage(getString(R.string.message_dialog_feedback))
                                .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                                .show()
                    }
                    is Result.Error -> {
                        createErrorDialog(result.error.message).show()
                    }
                }
            }
        }

        // Keep the parent from stealing touches while the comment field is being scrolled
        ratingComment.setOnTouchListener({ v, event ->
            if (v.id == R.id.rating_comment) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    // Masking removes the pointer-index bits, so the check sees the bare action.
                    // On release the parent may intercept again, which restores normal scrolling
                    // outside the field.
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still does its own
            // scrolling and cursor handling.
            false
        })
    }
}

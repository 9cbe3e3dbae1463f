/*
 * Shows a rating screen for the survey passed in the launching intent, where the user either
 * submits a star rating with an optional comment or opts out. Submitting runs the client call
 * inside future and handles its Result on the UI thread. On success it records analytics and shows
 * a thank-you dialog whose close button finishes the activity; on error it shows the error
 * message. Opting out sends its call and closes the screen at once, tracking the opt-out only if
 * that call later succeeds.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IRatingClient
import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.util.RatingCommentsPresent
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class RatingActivity : RaiderActivity() {

    val ratingClient: IRatingClient by injector.instance()

    override var screenName = "App rating"

    /**
     * Read from the intent on every access; the cast throws if the activity was started without a
     * Survey under EXTRA_SURVEY.
     */
    val survey: Survey
        get() = intent.getSerializableExtra(EXTRA_SURVEY) as Survey

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rating)
        val ratingBar = findViewById<RatingBar>(R.id.rating_bar)
        val comment = findViewById<EditText>(R.id.rating_comment)
        val submitButton = findViewById<View>(R.id.submit_button)
        val noThanks = findViewById<View>(R.id.no_thanks_button)

        displayCloseInToolbar()

        // Enables submit only while the rating is above zero, so clearing the bar back to 0
        // disables it again.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ -> submitButton.isEnabled = rating > 0 }
        submitButton.setOnClickListener {
            // toInt truncates, so a half-star rating of 3.5 is sent and tracked as 3.
            val ratingInt = ratingBar.rating.toInt()
            val commentString = comment.text.toString()
            future { ratingClient.rateOrder(survey, ratingInt, commentString) }
                .thenOnUI(this@RatingActivity) { result ->
                    when (result) {
                        is Result.Valid -> {
                            analyticsTracker.trackAppRating(ratingInt)
                            // Only an empty string counts as NO; the comment is not trimmed, so a
                            // comment of only spaces is tracked as YES.
                            val commentsPresent = if (commentString.isEmpty()) RatingCommentsPresent.NO else RatingCommentsPresent.YES
                            analyticsTracker.trackComments(commentsPresent.value)
                            createMessageDialog(getString(R.string.thank_you_for_your_feedback), getString(R.string.you_help_us_improve))
                                .setPositiveButton(getString(R.string.close)) { dialog, _ ->
                                    dialog.dismiss()
                                    finish()
                                }.show()
                        }
                        is Result.Error -> createErrorDialog(result.error.message).show()
                    }
                }
        }

        noThanks.setOnClickListener {
            future { ratingClient.optOut(survey) }
                .thenOnUI(this@RatingActivity) { result -> if (result is Result.Valid) analyticsTracker.trackOptOut() }
            // Finishes without waiting for optOut, so the analytics callback can run after the
            // activity has begun closing.
            finish()
        }
    }

    private fun displayCloseInToolbar() {
        val view = findViewById<View>(R.id.toolbar_icon_cross)
        view.visibility = View.VISIBLE
        view.setOnClickListener { onBackPressed() }
    }

    companion object {
        const val EXTRA_SURVEY = "extra_survey"
    }
}

package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.ProgressDialog

import uk.co.alnolia.raider.util.Result

/**
 * Ends the add-card flow: a saved card returns RESULT_OK to the caller, an error is shown and the
 * screen stays open.
 */
class SaveTokenizedCardResultHandler(private val progressDialog: ProgressDialog, private val activity: AddCardActivity) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        progressDialog.dismiss()
        when (result) {
            is Result.Valid -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            is Result.Error -> activity.createErrorDialog(result.error.message).show()
        }
    }
}

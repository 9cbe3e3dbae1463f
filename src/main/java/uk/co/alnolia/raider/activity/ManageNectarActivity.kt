/*
 * Lets the user add, change or remove the Nectar card number held in the user store. onResume
 * calls isNectarCardAvailable, which redraws the screen from the stored number and rebinds both
 * buttons. Add or change launches AddNectarCardActivity for a result. Remove asks for
 * confirmation, calls the client off the UI thread, and on a 200 response clears the stored number
 * and redraws. The nectarCardNumber field is shared by the redraw, the remove click and the result
 * handler, and each of them reloads it from the store.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.databinding.ActivityManageNectarBinding
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class ManageNectarActivity : SubActivity() {
    private var nectarCards = mutableListOf<UserNectarCard>()
    private val nectarClient : INectarCardClient by injector.instance()
    private var nectarNumber = ""
    private lateinit var binding: ActivityManageNectarBinding
    override var screenName: String = "Manage Nectar Card"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageNectarBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    /**
     * A copy of the stored number, reloaded from the user store before each use.
     */
    private var nectarCardNumber= ""

    /**
     * Redraws the screen for the current stored number and rebinds both click listeners. It runs
     * on every resume and after a successful removal.
     */
    private fun isNectarCardAvailable(){
        var isNectarAvailabe=false
        nectarCardNumber = userStoreProvider.userStore.nectarNumber.toString()
        // A non-empty number switches the screen to its change-card state and shows the remove
        // button.
        if (nectarCardNumber.length>0) {
            isNectarAvailabe=true
            findViewById<Button>(R.id.addNectorButton).text= getString(R.string.changecard_change)
            findViewById<Button>(R.id.removeNectorButton).visibility= View.VISIBLE
            var nectarDefaulttext=findViewById<TextView>(R.id.nectar_defaultText)
            nectarDefaulttext.visibility= View.VISIBLE
            findViewById<TextView>(R.id.nectar_titleText).text= getString(R.string.nectar_card_number)
            var nectarDescriptionText=findViewById<TextView>(R.id.nectar_descriptionText)
            nectarDescriptionText.setTypeface(nectarDescriptionText.getTypeface(), Typeface.BOLD)
            // First eight digits in one view, the rest in the bold one
            nectarDefaulttext.text=nectarCardNumber.slice(0..7)
            // A 19-character number shows 8 characters, then the remaining 11 in bold. Numbers
            // shorter than eight characters make slice throw.
            nectarDescriptionText.text=nectarCardNumber.slice(8..nectarCardNumber.length-1)
        } else if (nectarCardNumber.equals("")) {
            isNectarAvailabe=false
            nectarNumber = ""
            findViewById<Button>(R.id.addNectorButton).text= getString(R.string.add_nectar_card)
            findViewById<Button>(R.id.removeNectorButton).visibility= View.GONE
            findViewById<TextView>(R.id.nectar_defaultText).visibility= View.GONE
            findViewById<TextView>(R.id.nectar_titleText).text= getString(R.string.start_collecting_points)
            var nectarDescriptionText=findViewById<TextView>(R.id.nectar_descriptionText)
            nectarDescriptionText.setTypeface(null, Typeface.NORMAL)
            nectarDescriptionText.text= getString(R.string.nectar_card_content)
        }

        // Setting a listener replaces the earlier one, so the captured isNectarAvailabe always
        // matches the latest redraw.
        findViewById<Button>(R.id.addNectorButton)
            .setOnClickListener {
                if (isNectarAvailabe){
                    analyticsTracker.trackChangeNectarCard()
                }
                else{
                    analyticsTracker.trackAddNectarCard()
                }
                val intent = Intent(this, AddNectarCardActivity::class.java)
                // The "status" extra tells the add screen whether a card already exists.
                intent.putExtra("status", isNectarAvailabe)

                startActivityForResult(intent, AddNectarCardActivity.ADD_NECTAR_REQUEST_CODE)
            }




        findViewById<Button>(R.id.removeNectorButton)
            .setOnClickListener {
                // Reloads the number at click time, so the dialog removes whichever card is stored
                // at that moment.
                nectarCardNumber = userStoreProvider.userStore.nectarNumber.toString()
                analyticsTracker.trackRemoveNectarCard()
                val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle
                )
                builder.setTitle("Are you sure you want to remove your Nectar card?")
                builder.setMessage("You\u2019ll no longer be able to collect Nectar points on Chop Chop.")
                // The dialog cannot be cancelled, so the user must pick either Remove card or
                // Cancel.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    "Remove card"
                ) { dialog, which ->
                    analyticsTracker.trackRemoveNectarCardConfirmed()
                    removeNectarAPIHit(nectarCardNumber)
                }
                builder.setNegativeButton("Cancel") { dialog, which ->
                    dialog.dismiss()
                }
                builder.show()

            }
    }

    /**
     * Shows the spinner, runs the removal call off the UI thread and handles the result back on
     * the UI thread. Any error shows a dialog that closes this screen.
     */
    private fun removeNectarAPIHit(nectarCardNumber: String){
        showProgressSpinner()
        future { nectarClient.removeNectarCard(nectarCardNumber) }.thenOnUI(this) { result ->
            hideProgressSpinner()
            when (result) {
                is Result.Valid -> {
                    // Only a 200 response clears the stored number, refreshes the screen and shows
                    // the confirmation. Other valid codes leave the screen unchanged.
                    if (result.HTTPCode == 200) {
                        userStoreProvider.userStore.nectarNumber = ""
                        nectarCards.clear()
                        isNectarCardAvailable()
                        alertDailog(true, "Nectar card removed", "This Nectar card has now been removed.")
                    }
                }
                is Result.Error -> displayFinishOnDismissError(result.error.message)
            }
        }

    }
    /**
     * Builds the dialog through createErrorDialog and adds an OK button that finishes the
     * activity.
     */
    private fun displayFinishOnDismissError(errorMessage: String?) {
        createErrorDialog(errorMessage)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
            .show()
    }

    /**
     * status picks whether OK is added as the positive button or the negative button. This screen
     * only calls it with true.
     */
    private fun alertDailog(status:Boolean,titleText:String,messageText:String){
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this,R.style.RaiderAlertDialogStyle)
        builder.setTitle(titleText)
        builder.setMessage(messageText)
        builder.setCancelable(false)

        if(status) {
            builder.setPositiveButton(
                "OK",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()

                })
        }
        else{
            builder.setNegativeButton("OK", null)
        }
        builder.show()

    }

    /**
     * On RESULT_OK, only the cached number is reloaded. The screen itself is redrawn in onResume,
     * which runs after this callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            AddNectarCardActivity.ADD_NECTAR_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    nectarCardNumber = userStoreProvider.userStore.nectarNumber.toString()

                }
            }
        }
    }

    /**
     * Redrawing on every resume keeps the screen in step with changes made in
     * AddNectarCardActivity.
     */
    override fun onResume() {
        super.onResume()
        isNectarCardAvailable()
    }
}

/*
 * Takes an 11-character Nectar card number, puts NectarCardClient.DEFAULTNECTAR in front of it,
 * and sends it through the card client inside a future. The result is handled in a thenOnUI block.
 * The "status" extra says whether the user already has a card and chooses the wording of the
 * success dialog. On success, the dialog's OK button returns RESULT_OK and closes the screen. A
 * 400 error shows inline error text, and other errors show an error dialog.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.client.NectarCardClient
import uk.co.alnolia.raider.databinding.ActivityAddNectarCardBinding
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class AddNectarCardActivity : SubActivity() {

  override var screenName = "Add Nectar Card"

  private val nectarClient: INectarCardClient by injector.instance()
  /**
   * This holds the "status" extra. True makes a success read "updated" rather than "added".
   */
  var nectarAvaliable : Boolean =false

  lateinit var binding : ActivityAddNectarCardBinding
    var data : String = ""
  companion object {
    const val ADD_NECTAR_REQUEST_CODE = 6554
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityAddNectarCardBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Set before init, because setting a click listener makes the button clickable again.
    binding.saveButton.setOnClickListener {
      // The number is trimmed before sending, which matches the trimmed 11-character check that
      // enables the button.
      addNectarAPI(binding.cardnumberEdittext.text.trim().toString())
    }
    init()

  }

  private fun init()
  {
    // FLAG_SECURE stops screenshots and hides this window's content in the recent-apps view.
    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    // The !! throws if the screen is started with no extras at all. getBoolean gives false when
    // the key is missing.
    nectarAvaliable = intent.extras!!.getBoolean("status")
    // Save starts unclickable and stays that way until the trimmed text reaches 11 characters.
    binding.saveButton.setClickable(false)
    binding.nectarDefault.setText(NectarCardClient.DEFAULTNECTAR)
    binding.cardnumberEdittext.setOnFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only gaining focus changes the background, so losing focus keeps the orange border.
        if (view!!.isFocused)
          binding.cardnumberEdittext.setBackgroundResource(R.drawable.rect_bordered_orange_rectangle)
      }

    });
    binding.cardnumberEdittext.addTextChangedListener(object : TextWatcher{
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // " 12345678901 " trims to 11 characters and makes save clickable at full opacity. Ten or
        // twelve characters make it unclickable at half opacity.
        if (binding.cardnumberEdittext.text.trim().length == 11)
        {
          binding.saveButton.isClickable = true
          binding.saveButton.alpha = 1f
        }
        else
        {
          binding.saveButton.isClickable = false
          binding.saveButton.alpha = 0.5f
        }

      }

    })


  }

  private fun addNectarAPI(nectarNumber: String) {
    // The progress dialog is shown before the authentication check, so the early return must
    // dismiss it.
    val dialog = createProgressDialog(getString(R.string.add_nectar_loader))
        dialog.show()

    // Without authentication, no request is made and the screen stays as it was.
    userStoreProvider.userStore.userAuthentication ?: return dialog.dismiss()

    val nectarCard = UserNectarCard(NectarCardClient.DEFAULTNECTAR + nectarNumber)

    future { nectarClient.addNectarCard(nectarCard) }.thenOnUI(this) {
      // The progress dialog is dismissed before either branch, so it closes on success and on
      // error alike.
      dialog.dismiss()
      when (it) {
        is Result.Valid -> {
          binding.errorTextview.visibility = View.GONE
        if(nectarAvaliable==true) {
          alertDailog(true, "Nectar card updated", "You'll now collect points on this card when you shop with Chop Chop.")
            // This HTTPCode check guards only the nectarNumber assignment. nectarToastDisplay is
            // cleared in either case.
            if(it.HTTPCode!=400)
          userStoreProvider.userStore.nectarNumber = it.value.number
          userStoreProvider.userStore.nectarToastDisplay = false
      }
          else
        {
          alertDailog(true, "Nectar card added", "You are now set to collect points when you shop with Chop Chop.")
          if(it.HTTPCode!=400)
          userStoreProvider.userStore.nectarNumber = it.value.number
          userStoreProvider.userStore.nectarToastDisplay = false
        }
        }

        is Result.Error -> {
         // A 400 shows the inline error text. Any other error code gets the generic error dialog
         // instead.
         if (it.HTTPCode==400)
           binding.errorTextview.visibility = View.VISIBLE
          else
          {
            createErrorDialog(getString(R.string.nectar_api_error), "Error").show()
          }

        }
      }
    }
  }


  /**
   * The dialog cannot be cancelled, so the user must press OK. With success true, OK sets
   * RESULT_OK and finishes. With false, OK only closes the dialog. Both calls here pass true.
   */
  internal fun alertDailog(success: Boolean, title: String, description: String) {
    val mDialogBuilder =
        AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
    mDialogBuilder.setTitle(title);
    mDialogBuilder.setMessage(description);
    mDialogBuilder.setCancelable(false)
    if (success == true)
    mDialogBuilder.setPositiveButton("OK",
        DialogInterface.OnClickListener { dialog, which ->

          setResult(Activity.RESULT_OK)
          finish()
        })
    else
      mDialogBuilder.setNegativeButton("OK",null)
    mDialogBuilder.show()
  }


}

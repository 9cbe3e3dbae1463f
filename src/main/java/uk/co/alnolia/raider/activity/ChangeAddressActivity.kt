/*
 * Lets a signed-in user pick a default delivery address, then moves the session's store to match
 * that address's postcode. Addresses are fetched on start and resume and shown through
 * AddressesAdapter. A tap on a row calls setDefaultAddress, which asks for confirmation; then the
 * address is saved, its postcode is written to the shared user store, and the postcode is checked
 * for a serving store. When a store is found and the screen was opened with the triggered-from
 * extra, the basket is synchronised and returned to the caller. Without that extra, the user is
 * sent to BrowseActivity instead.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import kotlin.properties.Delegates
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.AddressesAdapter
import uk.co.alnolia.raider.client.IPostcodeClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.usecase.CartSynchronizer
import uk.co.alnolia.raider.usecase.DisabledProducts
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class ChangeAddressActivity : SubActivity(), AddressesAdapter.AdapterOnClickListener {
    /**
     * Only assigned when presentAddresses gets a non-empty list, so setDefaultAddress and
     * getAddressFormAt throw if they run before that.
     */
    lateinit var adapter: AddressesAdapter

    private val addressesClient: IAddressesClient by injector.instance()

    private val postcodeClient: IPostcodeClient by injector.instance()

    private var addresses: List<UserAddress> = emptyList()

    /**
     * Set from the update response; reading it before the first successful update throws
     * IllegalStateException.
     */
    var updateAddressHTTPCode: Int by Delegates.notNull()
    /**
     * Holds the literal text "null" when the extra is missing, because a null String? is turned
     * into text by toString().
     */
    private lateinit var triggeredFromScreen:String

    override var screenName = "Change Address"


    private val cartClient: ICartClient by injector.instance()
    private val cartManager: ICartManager by injector.instance()

    /**
     * Lazy so the lookup runs after setContentView; the first access is in onStart, after
     * onCreate.
     */
    private val addressRecycler by lazy { findViewById<RecyclerView>(R.id.content) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_address)
        // The cast lets toString() run on a null extra, which gives "null" rather than throwing.
        triggeredFromScreen = (intent.getStringExtra(CheckoutActivity.EXTRA_TRIGGERED_FROM) as String?).toString()

        findViewById<View>(R.id.add_new_address).setOnClickListener {
            analyticsTracker.trackAddNewAddressButtonClicked()
            startActivity(Intent(this, AddAddressActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // A user without authentication gets the registration prompt instead of a fetch.
        if (userStoreProvider.userStore.userAuthentication != null) {
            fetchAddresses()
            addressRecycler.adapter?.notifyDataSetChanged()
        } else {
            alertDailog("Set up account?","To add another address you must first set up an account.")
        }
    }

    /**
     * onResume also runs straight after onStart, so a fresh start fetches twice. Returning from
     * AddAddressActivity refreshes the list here.
     */
    override fun onResume() {
        super.onResume()
        fetchAddresses()
        addressRecycler.adapter?.notifyDataSetChanged()
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun fetchAddresses() {
        // Guards the onResume path, which has no authentication check of its own.
        if (userStoreProvider.userStore.userAuthentication == null) return
        val addressesResult = future { addressesClient.getAddresses() }
        // The callback runs on the UI thread, so it can hide the spinner and touch views.
        addressesResult.thenOnUI(this) { result ->
            hideProgressSpinner()

            when (result) {
                is Result.Valid -> {
                    addresses = result.value
                    presentAddresses(addresses)
                }
                is Result.Error -> {
                    createErrorDialog(result.error.message).show()
                }
            }
        }
    }

    /**
     * Each call builds a new layout manager and adapter, so the list is replaced rather than
     * changed in place.
     */
    private fun presentAddresses(addresses: List<UserAddress>) {
        if(addresses.isNotEmpty()) {
            addressRecycler.layoutManager = LinearLayoutManager(applicationContext)
            adapter = AddressesAdapter(applicationContext, addresses, this)
            addressRecycler.adapter = adapter
            adapter.notifyItemChanged(1) // TODO - hardcoded
        } else {
            // Replaces the onCreate listener with one that skips the analytics call.
            findViewById<View>(R.id.add_new_address).setOnClickListener{startActivity(Intent(this,AddAddressActivity::class.java))}
        }
    }

    /**
     * Adapter callback: both rows are redrawn first, then the confirm dialog is given
     * lastPosition, which becomes the row saved by updateAddress.
     */
    override fun setDefaultAddress(position: Int,lastPosition:Int) {
        adapter.notifyItemChanged(position)
        adapter.notifyItemChanged(lastPosition)
        changeAlertDialog(lastPosition)
    }

    fun updateAddress(position: Int) {
        val addressForm = getAddressFormAt(position)
        val addressResult = future { addressesClient.updateAddress(addressForm) }
        addressResult.thenOnUI(this) { result ->
            hideProgressSpinner()
            when (result) {
                is Result.Valid -> {
                    // Only the success branch writes this field.
                    updateAddressHTTPCode = result.HTTPCode
                    val postcode = adapter.addressList[position].postcode
                    // The postcode must be stored before updateStoreForPostcode, which reads it
                    // back from the user store.
                    postCodeUpdate(postcode.replace("\\s".toRegex(), ""))
                    updateStoreForPostcode()

                }
                is Result.Error -> {
                    createErrorDialog(result.error.message).show()
                }
            }
        }
    }

    /**
     * An address without a mobilePhoneNumber or line2 sends that value as an empty string.
     */
    fun getAddressFormAt(position: Int): AddressForm {
        return AddressForm(
                firstName = adapter.addressList[position].firstName,
                lastName = adapter.addressList[position].lastName,
                mobilePhoneNumber = adapter.addressList[position].mobilePhoneNumber ?: "",
                line1 = adapter.addressList[position].line1,
                line2 = adapter.addressList[position].line2 ?: "",
                city = adapter.addressList[position].city,
                postcode = adapter.addressList[position].postcode.replace("\\s".toRegex(),""),
                default_address = adapter.addressList[position].default_address,
                id = adapter.addressList[position].id)
    }

    /**
     * Writes the postcode into the shared user store. The later store lookup reads it from there.
     */
    override fun postCodeUpdate(postcode: String) {
        val userStore = userStoreProvider.userStore
        userStore.postcode = postcode.replace("\\s".toRegex(),"")
    }

    fun updateStoreForPostcode() {
        // toString() turns a null stored postcode into the text "null" before the lookup.
        future { postcodeClient.isInArea(userStoreProvider.userStore.postcode.toString()) }
                .thenOnUI(this) { result ->
                    when (result) {
                        is Result.Valid -> {
                            val store = result.value
                            // A successful lookup with no store means the postcode is outside
                            // every served area.
                            if (store != null) {
                                userStoreProvider.userStore.userStoreSupportsClickAndCollect = store.clickAndCollect
                                userStoreProvider.userStore.userStoreId = store.id
                                // RESULT_OK is set first, so the browse branch also leaves a
                                // success result behind.
                                setResult(Activity.RESULT_OK)
                                triggeredFromScreen = (intent.getStringExtra(CheckoutActivity.EXTRA_TRIGGERED_FROM) as String?).toString()
                                // A missing extra is stored as the text "null"
                                if (!triggeredFromScreen.contains("null")) {
                                    saveBasket()
                                } else {
                                    val intent = Intent(this, BrowseActivity::class.java)
                                    // CLEAR_TOP takes the user back to an existing BrowseActivity
                                    // and drops the screens above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.putExtra(BrowseActivity.EXTRA_HOME_SELECTED, true)
                                    startActivity(intent)
                                }
                            } else {
                                // This dialog's OK opens registration, even though the problem
                                // here is the postcode.
                                alertDailog("Oops","There is an error with your postcode. We need you to set it again.")
                            }
                        }
                        is Result.Error -> {
                           showErrorDialog()
                        }
                    }
                }
    }

    /**
     * Cannot be cancelled by tapping outside, so the user must choose. OK opens registration;
     * Cancel returns RESULT_OK and closes.
     */
    private fun alertDailog(title: String, description: String) {
        AlertDialog.Builder(this,R.style.RaiderAlertDialogStyle).apply {
            setTitle(title)
            setMessage(description)
            setCancelable(false)
            setPositiveButton("OK"){_,_->
                startActivity(Intent(applicationContext,RegistrationActivity::class.java))
            }
            setNegativeButton("Cancel") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.show()
    }

    private fun saveBasket() {
        val store = userStoreProvider.userStore

        val cartSynchronizer = CartSynchronizer(cartClient, cartManager, analyticsTracker)

        // The sync runs with the user's authentication, and its result comes back on the UI
        // thread.
        val basketResult = cartSynchronizer.synchronize(store.userAuthentication, location = "Checkout")
        basketResult.thenOnUI(this) { result ->
            when (result) {
                is Result.Valid -> {
                    onBasketSaved(result)
                }
                is Result.Error -> {
                    // Disabled products get a message from resources instead of the raw error
                    // text.
                    if (result.error is DisabledProducts) {
                        createErrorDialog(getString(R.string.disabled_products)).show()
                    } else {
                        createErrorDialog(result.error.message).show()
                    }
                }
            }
        }
    }

    /**
     * Returns the synced cart summary to the caller through the result intent, then closes.
     */
    private fun onBasketSaved(result: Result.Valid<CartSummary>) {
        val intent = Intent()
        intent.putExtra(CheckoutActivity.EXTRA_CART_SUMMARY, result.value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun changeAlertDialog(position: Int) {

        // The rows were already redrawn in setDefaultAddress, and Cancel does not undo that.
        createErrorDialog("Availability of delivery slots and items may vary between locations.","Change of address").apply {
            setCancelable(false)
            setPositiveButton("OK") { _, _ ->
                showProgressBar()
                updateAddress(position)
            }

            setNegativeButton("Cancel") { di, _ ->
                di.dismiss()
            }
        }.show()
    }

    /**
     * A null message falls back to the generic apology; the only call here passes no message.
     */
    private fun showErrorDialog(message: String? = null) {
        val text =
                if (message == null)
                    "We're sorry, something went wrong"
                else message
        AlertDialog.Builder(this,R.style.RaiderAlertDialogStyle)
                .setMessage(text)
                .setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }.show()
    }

    companion object {

        const val UPDATE_PRICE_REQUEST_CODE = 1701
        const val TRIGGERED_FROM_HOME = 1702
        const val TRIGGERED_FROM_CHECKOUT = 1703

    }
}

package uk.co.alnolia.raider

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.net.URL
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.picasso.PicassoProvider
import org.json.JSONObject
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.alnolia.raider.client.BillboardClient
import uk.co.alnolia.raider.stubs.ShopServer
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.client.IDeliverySlotsClient
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.ISearchClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result

/**
 * Runs the app under Robolectric against the stubs/ shop server: the app's billboardURL setting
 * points at the server, and screens are started and followed as a user would reach them.
 */
abstract class ShopTestBase {
    companion object {
        val server: ShopServer by lazy { ShopServer().start() }
    }

    val app: RaiderApplication get() = RuntimeEnvironment.getApplication() as RaiderApplication

    @Before
    fun pointAppAtServer() {
        app.billboardURL = server.billboardUrl()
        // The billboard is cached for the process; each test starts the app afresh.
        BillboardClient.invalidateCache()
        // A device creates the manifest's providers at start; Robolectric waits for a first query.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "uk.co.alnolia.raider.com.squareup.picasso")
    }

    /** Runs the main looper until [done] holds; the app's requests run on background threads. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Lets the screen's pending requests and posts finish for [ms] milliseconds. */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() >= end }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The activity [from] asked to start, started; waits until it asks. */
    fun nextActivity(from: Activity, timeoutMs: Long = 15000): Activity {
        var intent: Intent? = null
        waitFor("an activity started from ${from.javaClass.simpleName}", timeoutMs) {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on the screen, dialogs included, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
        return texts
    }

    /** An order of six bananas and two colas (£16.50) at Holborn, placed on the server by a new customer (a guest when [guestEmail] is given). */
    protected fun <T> Result<T>.ok(): T = when (this) {
        is Result.Valid -> value
        is Result.Error -> throw AssertionError("$code ${error.message}")
    }

    /** Waits until [activity] shows a text containing [text]. */
    protected fun shows(activity: Activity, text: String) = waitFor("\"$text\"") { visibleTexts(activity).any { text in it } }

    protected fun Activity.type(id: Int, text: String) = findViewById<android.widget.EditText>(id).setText(text)
    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    protected fun order(guestEmail: String? = null, clickAndCollect: Boolean = false, secondLine: Boolean = true): CreatedOrder {
        UserStoreProvider.getSharedInstance(app)
        UserStore(app).postcode = "WC1V 6JJ"
        UserStore(app).userStoreId = "42"
        val email = "c${System.nanoTime()}@example.com"
        app.kodeinContext.instance<IRegistrationClient>().register(email, "password1", true, guestEmail).ok()
        UserStore(app).userAuthentication = app.kodeinContext.instance<IAuthenticationClient>().authenticate(email, "password1", guestEmail).ok()
        val cart: ICartManager = app.kodeinContext.instance()
        for ((name, n) in listOf("Bananas" to 6, "Cola" to 2))
            cart.setQuantity(app.kodeinContext.instance<ISearchClient>().searchProducts(name, null).ok().items.first { it.title.startsWith(name) }, n, performAgeRestrictedItemsCheck = false)
        val carts = app.kodeinContext.instance<ICartClient>()
        var summary = carts.saveCart(UserStore(app).userAuthentication!!.userId, cart.cartItems, null).ok()
        if (clickAndCollect) summary = carts.saveCart(UserStore(app).userAuthentication!!.userId, cart.cartItems, summary.copy(clickAndCollect = true)).ok()
        val address = app.kodeinContext.instance<IAddressesClient>().addAddress(AddressForm("Ann", "Lee", "07700900123", "1 High Holborn", "", "London", "WC1V 6JJ")).ok()
        if (!secondLine) saveWithoutSecondLine(address)
        val slot = app.kodeinContext.instance<IDeliverySlotsClient>().getDeliverySlots("WC1V 6JJ").ok().first()
        return app.kodeinContext.instance<IOrdersClient>().placeOrder(PendingOrder(summary, PaymentMethod.Google("fake-nonce"), address, slot, "{}")).ok()
    }

    /** Saves [address] again as another client (say, the website) might, with no second line: it comes back without line2, as the default. */
    protected fun saveWithoutSecondLine(address: UserAddress) = api("PUT", "addresses", UserStore(app).userAuthentication!!,
        """{"data":{"id":"${address.id}","attributes":{"first_name":"${address.firstName}","last_name":"${address.lastName}","line1":"${address.line1}","city":"${address.city}","postcode":"${address.postcode}","mobile":"${address.mobilePhoneNumber}"}}}""")

    /** Sends [json] straight to the shop server's [path] as [auth]'s client, and returns the answer. */
    protected fun api(method: String, path: String, auth: UserAuthentication, json: String): JSONObject {
        val request = Request.Builder().url(URL(server.billboardUrl(), path)).header("Authorization", "bearer " + auth.accessToken)
            .method(method, if (method == "GET") null else json.toRequestBody("application/json".toMediaType())).build()
        return JSONObject(OkHttpClient().newCall(request).execute().body!!.string())
    }

    /** Saves what the screen shows as a PNG under target/screens. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

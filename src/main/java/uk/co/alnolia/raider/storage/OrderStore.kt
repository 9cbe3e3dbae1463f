/*
 * Persists a single order as Gson JSON in the app's default shared preferences.
 */
package uk.co.alnolia.raider.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson

import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.Order

class OrderStore(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var order: Order?
        get() = preferences.getString(ORDER_DATA, null)
            ?.let {
                // Stored JSON is always read back as InProgressOrder, whatever Order subtype was
                // written. A missing key gives null.
                Gson().fromJson(it, InProgressOrder::class.java)
            }
        set(value) = preferences.edit().putString(ORDER_DATA, Gson().toJson(value)).apply()

    companion object {
        private const val ORDER_DATA = "order_data"
    }
}

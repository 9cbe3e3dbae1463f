/*
 * Keeps a running order count in the default shared preferences. It reads 0 until first set, and
 * callers change it by reading the value and writing a new one back.
 */
package uk.co.alnolia.raider.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class StatsStore(context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var orderCount: Int
        get() = preferences.getInt(ORDER_COUNT_DATA, 0)
        set(value) = preferences.edit().putInt(ORDER_COUNT_DATA, value).apply()

    companion object {
        const val ORDER_COUNT_DATA = "order_count_data"
    }
}

package uk.co.alnolia.raider.activity

import android.view.MenuItem

/**
 * Base of the screens opened from another screen: the toolbar's home arrow goes back, as in
 * SearchActivity.
 */
abstract class SubActivity : RaiderActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

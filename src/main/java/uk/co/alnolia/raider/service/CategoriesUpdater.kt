/*
 * Refreshes categories on a background IntentService worker. A successful fetch is posted as a
 * sticky CategoriesUpdated event, and a failure posts a NoCategoriesException event. The current
 * sticky event is read before the job is built, so the debouncer's check can force a fetch when no
 * categories have been posted yet.
 */
package uk.co.alnolia.raider.service

import android.app.IntentService
import android.content.Intent
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance
import org.joda.time.DateTime
import org.joda.time.Minutes
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.client.ICategoryClient
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.util.Debouncer
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result

class CategoriesUpdater(name: String = "CategoriesUpdater") : IntentService(name) {

    private val injector = KodeinInjector()
    val categoriesClient: ICategoryClient by injector.instance()
    val eventBus: IRaiderEventBus by injector.instance()
    val debouncer: Debouncer by injector.instance()

    override fun onHandleIntent(intent: Intent?) {
        injector.inject((application as RaiderApplication).kodeinContext)

        debouncer.run(
                UpdateCategories(eventBus.getStickyEvent(CategoriesUpdated::class.java)) {
                    // Success goes out through postSticky, while failure goes out through plain
                    // post.
                    when(val categoriesResult = categoriesClient.getCategories()) {
                        is Result.Valid -> eventBus.postSticky(CategoriesUpdated(categoriesResult.value))
                        is Result.Error -> eventBus.post(NoCategoriesException())
                    }
                }
        )
    }

    private class UpdateCategories(val currentCategories: CategoriesUpdated?, work: () -> Unit) : Debouncer.Job(work) {
        override fun shouldRun(currentTime: DateTime, lastRun: DateTime) =
            currentCategories == null || Minutes.minutesBetween(lastRun, currentTime).minutes >= 5
    }

    /**
     * As a data class, it compares equal by its categories list.
     */
    data class CategoriesUpdated(val categories: List<Category.Parent>)

    class NoCategoriesException : Exception()
}

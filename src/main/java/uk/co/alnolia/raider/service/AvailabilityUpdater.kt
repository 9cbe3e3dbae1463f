/*
 * Fetches store availability for the saved postcode on a background IntentService worker and posts
 * a successful result as a sticky event. A debouncer job decides from the time of the last run
 * whether the fetch goes ahead. The Kodein-delegated properties resolve only after inject has run
 * at the start of onHandleIntent.
 */
package uk.co.alnolia.raider.service

import android.app.IntentService
import android.content.Intent
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance
import org.joda.time.DateTime
import org.joda.time.Minutes
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.client.IAvailabilityClient
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Debouncer
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result

class AvailabilityUpdater(name: String = "AvailabilityUpdater") : IntentService(name) {

    private val injector = KodeinInjector()
    private val availabilityClient: IAvailabilityClient by injector.instance()
    private val eventBus: IRaiderEventBus by injector.instance()
    val debouncer: Debouncer by injector.instance()

    override fun onHandleIntent(intent: Intent?) {
        // This must come before any access to the delegated properties below.
        injector.inject((application as RaiderApplication).kodeinContext)

        debouncer.run(GetStoreAvailability {
            // With no saved postcode nothing is fetched. An Error result is dropped without
            // posting any event.
            UserStore(this).postcode?.let {
                val availabilityResult = availabilityClient.isAvailable(it)
                if (availabilityResult is Result.Valid) {
                    eventBus.postSticky(availabilityResult.value)
                }
            }
        })
    }

    private class GetStoreAvailability(work: () -> Unit) : Debouncer.Job(work) {
        /**
         * Allows a run only when at least five whole minutes separate lastRun and currentTime. A
         * gap of 4 minutes 59 seconds yields 4, so this returns false.
         */
        override fun shouldRun(currentTime: DateTime, lastRun: DateTime) =
                Minutes.minutesBetween(lastRun, currentTime).minutes >= 5
    }
}

/*
 * Fetches the service billboard, a JSON document of links and configuration, from a base URL and
 * keeps it in a process-wide cache. getBillboard returns the cached result when present. Otherwise
 * it sends a GET, parses the body into BillboardDocument, wraps the templated links in
 * URLTemplate, builds a ServiceConfig from meta.configuration and stores both as a
 * BillboardResult. The cache lives in the companion object, so every instance shares it, whatever
 * its baseURL. Failed fetches are not cached.
 */
package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import okhttp3.Request
import uk.co.alnolia.raider.ServiceConfigProvider
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.ServiceConfig
import uk.co.alnolia.raider.domain.URLTemplate
import uk.co.alnolia.raider.util.Result
import java.net.URL

class BillboardClient(private val baseURL: URL, val api: IUnauthenticatedAPI) : IBillboardClient {
    /**
     * Returns the shared cache without any request; it is null before the first successful
     * getBillboard and after invalidateCache.
     */
    override fun getCachedBillboard() = BillboardClient.cachedBillboard

    override fun getBillboard(): Result<BillboardResult> {
        cachedBillboard?.let {
            return Result.Valid(it)
        }

        val builder = Request.Builder()
            .get()
            .url(baseURL)

        when (val result = api.makeRequest(builder)) {
            is Result.Valid -> {
                val billboardJSONString = result.value

                val gson = GsonBuilder().create()

                val billboardDocument: BillboardDocument
                try {
                    billboardDocument = gson.fromJson(
                        billboardJSONString,
                        BillboardDocument::class.java
                    )
                } catch (ex: Exception) {
                    // A body Gson cannot parse yields an APIException carrying the reply's HTTP
                    // code, and nothing is cached, so the next call fetches again.
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                // Links that take parameters (postcode, delivery choices, user, postcode
                // addresses, store availability) are wrapped in URLTemplate for later render
                // calls; the rest are passed as read.
                val billboard = Billboard(
                    URLTemplate(billboardDocument.links.postcode.meta.uriTemplate),
                    billboardDocument.links.categories,
                    billboardDocument.links.authenticate,
                    billboardDocument.links.cart,
                    URLTemplate(billboardDocument.links.deliveryChoices.meta.uriTemplate),
                    billboardDocument.links.addresses,
                    billboardDocument.links.paymentMethods,
                    billboardDocument.links.paymentNonce,
                    billboardDocument.links.orders,
                    billboardDocument.links.search,
                    billboardDocument.links.predictiveSearchTerms,
                    billboardDocument.links.users,
                    URLTemplate(billboardDocument.links.user.meta.uriTemplate),
                    billboardDocument.links.paymentClientToken,
                    billboardDocument.links.keepMePosted,
                    URLTemplate(billboardDocument.links.postcodeAddresses.meta.uriTemplate),
                    billboardDocument.links.accountRecovery,
                    URLTemplate(billboardDocument.links.storeAvailability.meta.uriTemplate),
                    billboardDocument.links.homePage,
                    billboardDocument.links.notificationTokens,
                    billboardDocument.links.revoke,
                    billboardDocument.links.phoneVerification,
                    billboardDocument.links.phoneVerificationAttempt,
                    billboardDocument.links.feedback,
                    billboardDocument.links.nectar,
                    billboardDocument.links.firebaseTopic
                )

                val serviceConfig =
                    ServiceConfig(
                        itemsPerCartLimit = billboardDocument.meta.configuration.itemPerCartLimit,
                        promisedDeliveryTime = billboardDocument.meta.configuration.promisedDeliveryTime,
                        spendStretchThresholdInPence = billboardDocument.meta.configuration.spendStretchThresholdInPence,
                        minimumSpendInPence = billboardDocument.meta.configuration.minimumSpendInPence ?: ServiceConfigProvider.DEFAULT_MINIMUM_SPEND_IN_PENCE,
                        displayProductAvailability = billboardDocument.meta.configuration.displayProductAvailability
                    )

                val billboardResult = BillboardResult(billboard, serviceConfig)
                // Cached only after parsing and mapping succeed, so later calls on any instance
                // skip the network.
                BillboardClient.cachedBillboard = billboardResult
                return Result.Valid(billboardResult)
            }
            is Result.Error -> {
                // An API error coded APP_VERSION_DEPRECATED is replaced by
                // ClientVersionDeprecatedException without the HTTP code; every other error passes
                // through unchanged.
                if (result.code == "APP_VERSION_DEPRECATED") {
                    return Result.Error(ClientVersionDeprecatedException())
                }
                return result
            }
        }
    }

    companion object {
        // Shared by all instances until invalidateCache() is called
        var cachedBillboard: BillboardResult? = null
            /**
             * The setter is private, so code outside this class can only clear the cache, through
             * invalidateCache.
             */
            private set

        fun invalidateCache() {
            cachedBillboard = null
        }
    }

}

package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.ServiceConfig
import uk.co.alnolia.raider.domain.URLTemplate
import uk.co.alnolia.raider.util.Result
import java.net.URL

class BillboardClient(private val baseURL: URL, val api: IUnauthenticatedAPI) : IBillboardClient {
    override fun getCachedBillboard() = BillboardClient.cachedBillboard

    /**
     * The shared cache is checked first, so only the first successful call hits the network, or
     * the first call after invalidateCache(). Failures are never cached, so the next call retries.
     */
    override fun getBillboard(): Result<BillboardResult> {
        cachedBillboard?.let {
            return Result.Valid(it)
        }

        val builder = Request.Builder()
            .get()
            .url(baseURL)

        when (val result = api.makeRequest(builder)) {
            is Result.Valid -> {
                val balboardJSONString = result.value

                val gson = GsonBuilder().create()

                val balboardDocument: BillboardDocument
                try {
                    balboardDocument = gson.fromJson(
                        balboardJSONString,
                        BillboardDocument::class.java
                    )
                } catch (ex: Exception) {
                    // An unparseable body becomes an APIException that keeps the response's HTTP
                    // code.
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                // Templated links are wrapped in URLTemplate so callers can render them later, for
                // example store availability with a postcode. The other links pass through as
                // received.
                val billboard = Billboard(
                    URLTemplate(balboardDocument.links.postcode.meta.uriTemplate),
                    balboardDocument.links.categories,
                    balboardDocument.links.authenticate,
                    balboardDocument.links.cart,
                    URLTemplate(balboardDocument.links.deliveryChoices.meta.uriTemplate),
                    balboardDocument.links.addresses,
                    balboardDocument.links.paymentMethods,
                    balboardDocument.links.paymentNonce,
                    balboardDocument.links.orders,
                    balboardDocument.links.search,
                    balboardDocument.links.predictiveSearchTerms,
                    balboardDocument.links.users,
                    URLTemplate(balboardDocument.links.user.meta.uriTemplate),
                    balboardDocument.links.paymentClientToken,
                    balboardDocument.links.keepMePosted,
                    URLTemplate(balboardDocument.links.postcodeAddresses.meta.uriTemplate),
                    balboardDocument.links.accountRecovery,
                    URLTemplate(balboardDocument.links.storeAvailability.meta.uriTemplate),
                    balboardDocument.links.homePage,
                    balboardDocument.links.notificationTokens,
                    balboardDocument.links.revoke,
                    balboardDocument.links.phoneVerification,
                    balboardDocument.links.phoneVerificationAttempt,
                    balboardDocument.links.feedback,
                    balboardDocument.links.nectar,
                    balboardDocument.links.firebaseTopic
                )

                val serviceConfig =
                    ServiceConfig(
                        itemsPerCartLimit = balboardDocument.meta.configuration.itemPerCartLimit,
                        promisedDeliveryTime = balboardDocument.meta.configuration.promisedDeliveryTime,
                        spendStretchThresholdInPence = balboardDocument.meta.configuration.spendStretchThresholdInPence,
                        minimumSpendInPence = balboardDocument.meta.configuration.minimumSpendInPence ?: 1500,
                        displayProductAvailability = balboardDocument.meta.configuration.displayProductAvailability
                    )

                val billboardResult = BillboardResult(billboard, serviceConfig)
                // This is stored only after parsing and mapping succeed, so a failed response
                // never replaces or fills the cache.
                BillboardClient.cachedBillboard = billboardResult
                return Result.Valid(billboardResult)
            }
            is Result.Error -> {
                // A deprecated app version is turned into its own exception, and the HTTP code is
                // dropped. All other errors are returned unchanged.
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
            private set

        fun invalidateCache() {
            cachedBillboard = null
        }
    }

}

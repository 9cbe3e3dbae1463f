/*
 * Fetches the home page for the user's store and maps its items into a HomePage. getHomePage gives
 * getBillboard a closure from fetchHomePage. That closure sends a GET to the billboard's home page
 * URL through the authenticated or the unauthenticated API and parses the body with Gson.
 * deserializeHomePage then picks each element out of the item list by id or type.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.Request
import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.HomePage
import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.util.Result

class HomePageClient(
    val billboardClient: IBillboardClient,
    val unauthenticatedApi: IUnauthenticatedAPI,
    val authenticatedAPI: IAuthenticatedAPI,
    val userStoreProvider: IUserStoreProvider
) : BaseClient(billboardClient), IHomePageClient {

    override fun getHomePage(userAuthentication: UserAuthentication?): Result<HomePage> {
        // fetchHomePage runs immediately and returns a closure that captures userAuthentication
        // until getBillboard invokes it.
        return super.getBillboard(fetchHomePage(userAuthentication))
    }

    private fun fetchHomePage(userAuthentication: UserAuthentication?): (billboard: Billboard) -> Result<HomePage> {
        return fetch@{ billboard ->
            val request = Request.Builder()
                .get()
                .url("${billboard.homePageURL}?store_id=${userStoreProvider.userStore.userStoreId}")
            val result: Result<String> =
                if (userAuthentication != null) authenticatedAPI.makeRequest(request)
                else unauthenticatedApi.makeRequest(request)
            when (result) {
                is Result.Error -> result
                is Result.Valid -> {
                    // lateinit lets the assignment sit inside the try while the list is used after
                    // it. A parse failure returns APIException with the response's HTTP code.
                    lateinit var homePageItems: List<HomePageDocument.Item>
                    try {
                        homePageItems = Gson().fromJson(result.value, HomePageDocument::class.java).data
                    } catch (exception: Exception) {
                        return@fetch Result.Error(
                            error = APIException(),
                            HTTPCode = result.HTTPCode
                        )
                    }
                    // This call is outside the try, so an exception thrown while mapping, such as
                    // a missing product-section item, is not turned into Result.Error.
                    val homePage = deserializeHomePage(homePageItems)
                    Result.Valid(homePage)
                }
            }
        }
    }

    private fun deserializeHomePage(homePageItems: List<HomePageDocument.Item>) : HomePage {
        val promotionBanner = findBanner(homePageItems, "promotion-banner")
        // This is the one required item: with no item whose id is "product-section", !! throws.
        val productSection = homePageItems.firstOrNull { it.id == "product-section" }!!
        val productSectionName = productSection.attributes.title
        // Uses plain let rather than ?.let, so both a missing survey item and one without
        // links.self give null.
        val homePageSurvey = homePageItems.firstOrNull { it.type == "survey" }.let {
            if (it?.links?.self == null) {
                null
            } else {
                Survey(it.id, it.links.self)
            }
        }

        val featureTileDefaultSponsored = true
        // Takes the first image, or "" when images is null, and isSponsored defaults to true.
        val featureTile = homePageItems.firstOrNull { it.type == "feature-tile" }?.let {
            HomeElement.FeatureTile(
                id = it.id,
                title = it.attributes.title,
                imageUrl = it.attributes.images?.get(0) ?: "",
                productsUrl = it.relationships.products.links.related,
                isSponsored = it.attributes.sponsored ?: featureTileDefaultSponsored
            )
        }

        val defaultMessage = ""
        val defaultDisplayOnce = true
        // Only the first outage-alert item is used; a missing message becomes "" and a missing
        // displayOnce becomes true.
        val outagePrompt = homePageItems.firstOrNull { it.type == "outage-alert" }?.let {
            HomeElement.OutagePrompt(
                id = it.id,
                title = it.attributes.title,
                message = it.attributes.message ?: defaultMessage,
                displayOnce = it.attributes.displayOnce ?: defaultDisplayOnce
            )
        }

        return HomePage(
            productsURL = productSection.relationships.products.links.related,
            productsTitle = productSectionName,
            promoBanner = promotionBanner,
            survey = homePageSurvey,
            featureTile = featureTile,
            outagePrompt = outagePrompt
        )
    }

    private fun findBanner(
        homePageItems: List<HomePageDocument.Item>, id: String
    ): HomeElement.Banner? {
        // Matches by id and, unlike the feature tile, takes the last image; a null images list
        // gives a null urlString.
        return homePageItems.firstOrNull { it.id == id }?.let {
            HomeElement.Banner(
                urlString = it.attributes.images?.last(),
                accessibilityLabel = it.attributes.accessibility,
                destination = it.attributes.destination
            )
        }
    }
}

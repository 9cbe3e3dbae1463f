/*
 * Gson mapping for the feature tile response: a data object with id, attributes and the ordered
 * list of product references, plus a self link. Snake_case keys are bound through SerializedName.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName
import java.net.URL

internal data class FeatureTileDocument(
    val data: FeatureTileData,
    val links: FeatureTileLinks
) {
    data class FeatureTileData(
        val id: String,
        val attributes: FeatureTileAttributes,
        val relationships: FeatureTileRelationships
    ) {
        class FeatureTileAttributes(
            @SerializedName("image_url") val imageUrl: String,
            val title: String,
            @SerializedName("add_all_active") val addAllActive: Boolean
        )
        class FeatureTileRelationships(
            val products: FeatureTileRelationshipData
        ) {
            /**
             * Each product reference holds only an id and a type; FeatureTileClient takes the full
             * product fields from the included array.
             */
            class FeatureTileRelationshipData(val data: List<FeatureTileProduct>) {
                class FeatureTileProduct(val id: String, val type: String)
            }
        }
    }
    class FeatureTileLinks(val self: URL)
}

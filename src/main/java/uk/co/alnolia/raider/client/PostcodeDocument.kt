/*
 * Models a postcode lookup response as a primary resource plus its included resources. It resolves
 * the store the postcode points to by matching the store relationship's id against the included
 * entries, then turns that entry's loosely typed attributes into a Store.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Store

internal data class PostcodeDocument(
    val data: APIPostcode,
    val included: List<APIPostcodeIncluded>
) {

    data class APIPostcode(
        val id: String,
        val attributes: APIPostcodeRelationships,
        val relationships: APIPostcodeRelationships
    ) {
        data class APIPostcodeRelationships(
            val store: APIStoreRelationship
        ) {
            data class APIStoreRelationship(val id: String, val type: String)
        }
    }

    data class APIPostcodeIncluded(
        val type: String, val id: String, val attributes: Map<String, Any>
    )

    fun parseStore(
        relationships: APIPostcode.APIPostcodeRelationships,
        included: List<APIPostcodeIncluded>
    ): Store? {
        /**
         * Only an included entry of type "store" whose id equals the relationship's store id
         * matches. The first match wins, and no match gives null. The matched entry must hold jsid
         * as a number, name as a string and click_and_collect as a boolean, or the casts throw.
         */
        return included.firstOrNull {
            it.type == "store" &&
                    it.id == relationships.store.id
        }?.let {
            val jsid = (it.attributes["jsid"] as Double).toInt()
            val name = it.attributes["name"] as String
            val clickAndCollect = it.attributes["click_and_collect"] as Boolean
            val id = it.id
            Store(id = id, jsId = jsid, name = name, clickAndCollect = clickAndCollect)
        }
    }
}

/*
 * Models an access token's relationships, with Gson mapping the snake_case keys to resource owner
 * and refresh token links.
 */
package uk.co.alnolia.raider.client.internal

import com.google.gson.annotations.SerializedName

internal data class AccessTokenRelationships(
    @SerializedName("resource_owner")
    val resourceOwner: AccessTokenOwner,
    @SerializedName("refresh_token")
    val refreshToken: RefreshTokenRelationship
) {
    /**
     * Each link nests a data object that carries only an id.
     */
    data class RefreshTokenRelationship(val data: RefreshTokenData) {
        data class RefreshTokenData(val id: String)
    }

    data class AccessTokenOwner(val data: AccessTokenOwnerData) {
        data class AccessTokenOwnerData(val id: String)
    }
}

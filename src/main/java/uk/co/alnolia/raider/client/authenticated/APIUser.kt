/*
 * Identifies a user by id, with type fixed to "user".
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIUser(val id: String){
    val type = "user"
}

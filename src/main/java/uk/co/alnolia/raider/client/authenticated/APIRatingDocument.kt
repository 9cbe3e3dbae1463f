/*
 * Holds a rating document whose attributes are either a rating with a comment or a bare opt-out.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIRatingDocument(val data: Data) {
    data class Data(val type: String,
                    val id: String,
                    val attributes: Attributes) {

        abstract class Attributes

        data class RatingAttributes(val rating: Int,
                                    val comment: String) : Attributes() {
            /**
             * This has a private setter and nothing in the class changes it, so a rating always
             * carries opt_out false. OptOutAttributes fixes it to true instead.
             */
            var opt_out: Boolean = false
                private set
        }

        class OptOutAttributes: Attributes() {
            val opt_out= true
        }
    }
}

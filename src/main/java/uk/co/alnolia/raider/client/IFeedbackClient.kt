package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

/**
 * orderID defaults to null, so callers sending general feedback can leave it out.
 */
interface IFeedbackClient {
        /**
         * Sends the user's feedback
         *
         * @param rating The user's rating
         *
         * @param comment Users' feedback
         * @param orderID (only when sending order feedback)
         *
         */
        fun provideFeedback(rating: Int, comment: String, orderID: String? = null): Result<Unit>
}

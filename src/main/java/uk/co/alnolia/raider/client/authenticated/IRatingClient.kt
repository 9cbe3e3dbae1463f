package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.util.Result

/**
 * Implementations report the outcome through Result; a success carries only Unit, so callers need
 * only tell Valid from Error.
 */
public interface IRatingClient {

    /**
     * Submit a user rating.
     *
     * @param survey the rating context
     * @param rating the user rating
     * @param comment any additional comment the user wishes to submit
     */
    public fun rateOrder(
      survey: Survey,
      rating: Int,
      comment: String
    ): Result<Unit>

    /**
     * Opt out of future user ratings.
     */
    public fun optOut(survey: Survey): Result<Unit>
}

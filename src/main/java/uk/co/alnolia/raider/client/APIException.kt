/*
 * Error thrown for API failures, carrying either a given message or a default apology.
 */
package uk.co.alnolia.raider.client

class APIException : Exception {

    constructor(message: String) : super(message)

    constructor() : super(DEFAULT_API_ERROR_MESSAGE)

    companion object {
        const val DEFAULT_API_ERROR_MESSAGE = "We're sorry, something went wrong"
    }

}

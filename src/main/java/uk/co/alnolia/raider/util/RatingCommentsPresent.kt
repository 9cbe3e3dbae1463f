package uk.co.alnolia.raider.util

/**
 * Maps a yes or no answer to the string "Yes" or "No", held in value.
 */
enum class RatingCommentsPresent(val value : String) {
    YES("Yes"), NO("No")
}

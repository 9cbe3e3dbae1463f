package uk.co.alnolia.raider.domain

/**
 * The match is greedy, from the first '{' to the last '}', so "a/{x}/{y}" rendered with "5" gives
 * "a/5".
 */
data class URLTemplate(
    private val rawTemplate: String
) {
    // Replaces the brace-delimited placeholder in the template with the given value.
    fun render(value: String): String =
            rawTemplate.replace("\\{.*\\}".toRegex(), value)
}

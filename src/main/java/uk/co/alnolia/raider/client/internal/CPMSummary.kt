package uk.co.alnolia.raider.client.internal

/**
 * A simple Enum of CPM permission.
 */
enum class CPMSummary {
    /**
     * The user has explicitly opted out.
     */
    OptedOut,
    /**
     * The user has explicitly opted in.
     */
    OptedIn,
    /**
     * The user's status is unknown.
     */
    Unknown
}

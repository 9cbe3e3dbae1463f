/*
 * Holds a signed-in user's tokens, id and contact details, plus a changeable CPM summary that
 * defaults to Unknown.
 */
package uk.co.alnolia.raider.client.internal

data class UserAuthentication(
        val accessToken: String,
        val userId: String,
        val refreshToken: String,
        val email: String,
        val phoneNumber: String? = null,
        val guestEmail:String? = null,
        var cpmSummary: CPMSummary = CPMSummary.Unknown
) {
    companion object {
        /**
         * Maps an ordinal to its CPMSummary entry; any index at or beyond the entry count returns
         * Unknown.
         */
        fun cpmValueFromInt(value: Int): CPMSummary {
            return when {
                value >= CPMSummary.values().size -> CPMSummary.Unknown
                else -> CPMSummary.values()[value]
            }
        }
    }

}

package uk.co.alnolia.raider.fragment

interface RegistrationCallback {
    /**
     * Callers that omit addToStack pass false.
     */
    fun moveToLoginScreen(addToStack: Boolean = false)
    fun showKeyboard()
}

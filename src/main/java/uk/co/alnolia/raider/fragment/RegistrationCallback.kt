package uk.co.alnolia.raider.fragment

interface RegistrationCallback {
    /**
     * Callers that omit addToStack put the login screen on the back stack, so its "create account"
     * (back) returns to the wizard step it was opened from.
     */
    fun moveToLoginScreen(addToStack: Boolean = true)
    fun showKeyboard()
}

/*
 * Holds the verification dialog's user-facing strings as mutable companion fields, so they can be
 * replaced at runtime. The instance getters read the current companion values, so a change is seen
 * on the next call.
 */
package unnamed

class VerifyConstants {
    companion object {
        val instance = VerifyConstants()

        var captchaTitle: String = "Verify that you are not a robot"
        var slideHint: String = "Slide to complete the puzzle"
        var tapOrderHint: String = "Tap icons in the order shown"
        var tapOrderPrompt: String = "Tap icons in the order shown"
        var refreshLabel: String = "Refresh"
        var infoLabel: String = "Info"
        var riskMessage: String = "There may be risks associated with your account. After verification you can continue with the process."
        var verifyLabel: String = "Verify"
        var verifySuccessMessage: String = "Verification successful!"
        var verifyFailedMessage: String = "Verification failed. Please try again."
        var verifyFailedLaterMessage: String = "Verification failed. Please try again later."
        var refreshFailedMessage: String = "Refresh failed. Please try again."
    }

    /**
     * Only slideHint and verifySuccessMessage have instance getters; the rest are reachable only
     * through the companion.
     */
    fun getSlideHint(): String {
        return slideHint
    }

    fun getVerifySuccessMessage(): String {
        return verifySuccessMessage
    }
}

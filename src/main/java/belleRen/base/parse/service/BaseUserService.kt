/*
 * Both methods call the cloud function "generateUserToken" with the user's email. They differ only
 * in the "action" value, "UserMailAuthent" or "PWreset", and both pass the response to the
 * caller's callback.
 */
package belleRen.base.parse.service

import belleRen.base.interfaces.IParseCloud

class BaseUserService(var parseCloud: IParseCloud) {

    /**
     * Resend Authentication Mail
     */
    fun resendAuthenticationMail(userEmail: String, response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["email"] = userEmail
        data["action"] = "UserMailAuthent"

        parseCloud.callFunctionInBackground("generateUserToken", data, response)
    }

    /**
     * Reset Password
     */
    fun resetPassword(userEmail: String, response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["email"] = userEmail
        data["action"] = "PWreset"

        parseCloud.callFunctionInBackground("generateUserToken", data, response)
    }
}

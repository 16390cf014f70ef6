package belleRen.base.parse.service

import belleRen.base.interfaces.IDatabase
import belleRen.base.interfaces.IParseCloud

/**
 * Service functions for PBS Cloud Function of Table Parcours
 */
class BaseParcoursService(var database: IDatabase, var parseCloud: IParseCloud) {

    /**
     * Check if user is allowed to edit/erease Parcours (Parse Rules)
     */
    fun isUserAllowedEditParcours(parcoursObjectId: String, response: (ServiceResponse) -> Unit) {
        // The answer arrives later through response; this method returns before the check
        // completes.
        val data = HashMap<String, Any>()
        data["parcoursObjectId"] = parcoursObjectId
        parseCloud.callFunctionInBackground("isUserParcoursEditor", data, response)
    }

    /**
     * Load Parcours Rules from Parcours Owner
     */
    fun getParcoursRulesFromOwner(parcoursOwnerId: String, response: (ServiceResponse) -> Unit) {
        // The cloud function receives the owner under the key "ownerID".
        val data = HashMap<String, Any>()
        data["ownerID"] = parcoursOwnerId
        parseCloud.callFunctionInBackground("getParcoursRules", data, response)
    }

}

/*
 * Runs named cloud functions and config fetches in the background, with results passed to a
 * ServiceResponse callback or, in one overload, discarded.
 */
package belleRen.base.interfaces

import belleRen.base.parse.service.ServiceResponse

interface IParseCloud {
    fun callFunctionInBackground(functionName: String?, params: HashMap<String, Any>?, callback: (ServiceResponse) -> Unit)
    fun callFunctionInBackground(functionName: String?, params: HashMap<String, Any>?)
    fun getParsConfigInBackground(  callback: (ServiceResponse) -> Unit)
}

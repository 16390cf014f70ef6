/*
 * Holds one cloud call's result and error, both nullable and untyped.
 */
package belleRen.base.parse.service

 class ServiceResponse(val result: Any?, val error: Any?)

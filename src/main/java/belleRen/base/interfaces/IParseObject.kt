package belleRen.base.interfaces

/**
 * Reads stored values by key; both getters return null for a missing key.
 */
interface IParseObject {
    fun getString(key:String):String?
    fun get(key:String):Any?
}

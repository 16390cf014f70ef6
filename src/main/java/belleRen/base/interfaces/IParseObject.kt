package belleRen.base.interfaces

/**
 * Reads stored values by key; get returns Any, which is not nullable.
 */
interface IParseObject {
    fun getString(key:String):String
    fun get(key:String):Any
}

/*
 * Supplies a nullable display name and an Int right icon.
 */
package belleRen.base.interfaces

interface IMapAdapterName {

    fun getAdapterDisplayName():String?
    fun getAdapterRightIcon():Int

}

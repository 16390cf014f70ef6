/*
 * Describes a table column by its name, a creation string and a not-null flag.
 */
package belleRen.base.interfaces

interface IBaseColumn {

    fun name(): String

    fun colCreate(): String

    fun notNull(): Boolean

}

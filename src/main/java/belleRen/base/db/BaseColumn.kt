/*
 * Describes one table column by name, SQL type and position. colCreate yields the "name type"
 * fragment for CREATE TABLE, and notNull is reported to callers but not written into that
 * fragment.
 */
package belleRen.base.db

import belleRen.base.interfaces.IBaseColumn

open class BaseColumn(var name: String, var type: String, var index: Int, var notNull: Boolean = false)
    : IBaseColumn {
    override fun colCreate(): String {
        return "$name $type"
    }

    override fun name(): String {
        return name
    }

    override fun notNull(): Boolean {
        return notNull;
    }

    override fun toString(): String {
        return name
    }
}

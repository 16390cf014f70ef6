/*
 * Collects column-name-to-value pairs for database insert and update calls, keyed by
 * IBaseColumn.name(), so a later put for the same column replaces the earlier value. The numeric
 * overloads store values as given. Booleans are turned into 1 or 0, and putList flattens a list
 * into one comma-joined string.
 */
package belleRen.base.db

import belleRen.base.interfaces.IBaseColumn

class InputContent {
    //////////////////////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////////////////////
    val mValues = HashMap<String, Any?>()

    //////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////////////////////
    fun put(key: IBaseColumn, value: String?) {
        val colName = key.name()
        // A null string becomes an empty string for a notNull column and a stored null otherwise.
        // Either way the key is present in mValues.
        if (value != null) mValues.put(colName, value)
        else {
            if (key.notNull()) mValues.put(colName, "")
            else {
                mValues.put(colName, null)
            }
        }
    }

    fun put(key: IBaseColumn, value: Long?) {
        val colName = key.name()
        mValues.put(colName, value)
    }

    fun put(key: IBaseColumn, value: Float?) {
        val colName = key.name()
        mValues.put(colName, value)
    }

    fun put(key: IBaseColumn, value: Double?) {
        val colName = key.name()
        mValues.put(colName, value)
    }

    fun put(key: IBaseColumn, value: Int?) {
        val colName = key.name()
        mValues.put(colName, value)
    }

    fun put(key: IBaseColumn, value: Boolean?) {
        val colName = key.name()
        // Null and false both become 0, so a missing Boolean cannot be told apart from false.
        mValues.put(colName, if (value == true) 1 else 0)
    }

    fun <T> putList(key: IBaseColumn, value: List<T>?) {
        val colName = key.name()
        if (value != null && !value.isEmpty()) {
            val lastIndex = value.size - 1
            val sbuild = StringBuilder()
            // The loop stops before the last element so no trailing comma is written: [1, 2, 3]
            // yields "1,2,3" and [7] yields "7". An empty or null list stores null.
            for (i in 0..lastIndex - 1) {
                sbuild.append(value[i])
                sbuild.append(",")
            }
            sbuild.append(value[lastIndex])
            mValues.put(colName, sbuild.toString())
        } else {
            mValues.put(colName, null)
        }
    }
}

/*
 * Describes one query filter: main and sub object keys, a value to compare, and a match type.
 */
package dpe.belleRenCloud.interfaces;

public interface IQueryFilterElement {

    public static final int QUERY_TYPE_EQUALS = 0;
    public static final int QUERY_TYPE_MATCH_STRING = 1;

    String getKeyMainObject();
    String getKeySubObject ();
    Object getColumnValue();
    int getValueQueryType();
}

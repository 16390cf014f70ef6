/*
 * Typed wrapper over a Parse "zoneNames" record that exposes only its name, with a query factory
 * for the registered class.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("zoneNames")
public class PTZoneNames extends ParseObject {

    public final static String NAME = "name";

    public String getName(){
        return getString(NAME);
    }
    public static ParseQuery<PTZoneNames> getQuery(){
        return ParseQuery.getQuery(PTZoneNames.class);
    }
}

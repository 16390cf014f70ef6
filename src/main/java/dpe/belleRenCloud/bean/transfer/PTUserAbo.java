/*
 * Typed wrapper over a Parse "userAbo" record holding a feature list, a status and start, end and
 * pause date keys. New instances come from create, which goes through ParseObject.create so that
 * an instance of this subclass is produced. Queries go through getQuery.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@ParseClassName("userAbo")
public class PTUserAbo extends ParseObject {

    public static final String ABO_START_DATE  = "aboStart";
    public static final String ABO_END_DATE    = "aboEnd";
    public static final String PAUSE_START_DATE= "pauseStart";
    public static final String PAUSE_END_DATE  = "pauseEnd";
    public static final String STATUS          = "status";
    public static final String FEATURES        = "features";

    public static PTUserAbo create(){

        return ParseObject.create(PTUserAbo.class);

    }

    public List<String> getFeatures(){
        return getList(FEATURES);
    }
    /**
     * The array is wrapped by Arrays.asList, so the stored list keeps the array's order and any
     * duplicates.
     */
    public void setFeatures(String[] features){
        put(FEATURES,Arrays.asList(features));
    }

    public String getStatus() {
        return getString(STATUS);
    }

    public void setStatus(String status) {
        put(STATUS, status);
    }

    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }

    public void setAboEndDate(Date endDate) {
        put(ABO_END_DATE, endDate);
    }

    public static ParseQuery<PTUserAbo> getQuery()
    {

        return ParseQuery.getQuery(PTUserAbo.class);

    }
}

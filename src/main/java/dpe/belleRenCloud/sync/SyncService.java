/*
 * Calls the "uploadParcoursTargets" cloud function with the parcours online id and its targets
 * map. A list result is cast to ParcoursTarget elements; any other result gives null. A
 * ParseException from the call is passed on to the caller.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseCloud;
import com.parse.ParseException;

import dpe.belleRenCloud.bean.parcours.ParcoursTarget;
import dpe.belleRenCloud.bean.transfer.PTParcoursTarget;

import java.util.HashMap;
import java.util.List;

/**
 * Calls the cloud functions of the online backend used for bulk data
 * transfers
 */
public class SyncService {

    public List<ParcoursTarget> uploadParcoursTargets(String onlineID, HashMap<String, PTParcoursTarget> targets)
            throws ParseException {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("parcoursOnlineID", onlineID);
        arguments.put("targets", targets);

        Object returnVal = ParseCloud.callFunction("uploadParcoursTargets", arguments);
        if (returnVal instanceof List<?>) {
            return (List<ParcoursTarget>) returnVal;
        } else {
            return null;
        }
    }

}

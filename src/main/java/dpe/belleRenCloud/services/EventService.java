/*
 * Sends status updates to Parse cloud functions in the background, marking an event player or an
 * event with status D. Failures are only logged, and callers receive no result or completion
 * signal.
 */
package dpe.belleRenCloud.services;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Player;

import java.util.HashMap;

public class EventService {

    public static void deleteEventPlayer(Player participant) {
        HashMap<String, Object> paramsDelTeam = new HashMap<>();
        // The cloud function identifies the event player by the participant's object id; status D
        // is the same value deleteEvent sends for events.
        paramsDelTeam.put("eventPlayerID", participant.getObjectID());
        paramsDelTeam.put("status", "D");

        ParseCloud.callFunctionInBackground("updateEventPlayerStatus", paramsDelTeam, new FunctionCallback<String>() {
            @Override
            public void done(String s, ParseException e) {
                if(e!=null) {
                    dpe.belleRenCloud.services.ParseExceptionHandler.logParseException(e);
                }
            }
        });
    }

    public static void deleteEvent(EventBean event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventID", event.getObjectId());
        params.put("status", "D");

        // The returned string is ignored, so success is not reported back, and the call returns
        // before the cloud function finishes.
        ParseCloud.callFunctionInBackground("updateEventStatus", params, new FunctionCallback<String>() {
            @Override
            public void done(String s, ParseException e) {
                if(e!=null) {
                    dpe.belleRenCloud.services.ParseExceptionHandler.logParseException(e);
                }
            }
        });
    }
}

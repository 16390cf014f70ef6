/*
 * Typed wrapper over a Parse "TournamentRound" record that reads its name, type, status, target
 * amount and parcours pointer through the key constants. A tournament group consults a round
 * before its tournament for the parcours and target amount, and treats a round of type "B" as
 * allowing multiple joins.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.parcours.Parcours;

@ParseClassName("TournamentRound")
@SuppressWarnings("unused")
public class PTTournamentRound extends ParseObject {

    public static final String NAME         = "name";
    public static final String TYPE         = "type";
    public        final static  String TARGET_AMOUNTS    = "targetAmounts";
    public static final String PARCOURS_ID  = "parcoursID";
    public static final String STATUS       = "status";
    private static final String TYPE_SIMPLE = "S";
    private static final String TYPE_BESTOF = "B";

    public String getStatus() {
        return getString(STATUS);
    }

    public void setStatus(String status) {
        put(STATUS, status);
    }

    public void setStatusDeleted() {
        put(STATUS, "D");
    }

    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }


    public Parcours getParcours(){
        return (Parcours) get(PARCOURS_ID);
    }

    /**
     * Parse reports a missing number as 0, and PTTournamentGroup uses this value as it is whenever
     * a round is linked.
     */
    public int getTargetAmounts(){
        return getInt(TARGET_AMOUNTS);
    }

    public static ParseQuery<PTTournamentRound> getQuery(){
        return ParseQuery.getQuery(PTTournamentRound.class);
    }

    public String getName(){
        return getString(NAME);
    }

    public String getType() {
        return getString(TYPE);
    }
    /**
     * Case-insensitive, so "b" also counts. A missing type gives false.
     */
    public boolean isBestOfRound(){
        return TYPE_BESTOF.equalsIgnoreCase(getType());
    }
}

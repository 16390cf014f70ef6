/*
 * Collects one player's event results into its own KillCounterMap, which Player.setPlayerEventStat
 * then adopts as its counters.
 */
package dpe.belleRen.bean;

public class PlayerEventStatBean {
    private KillCounterMap killCounts = null;

    public PlayerEventStatBean() {
        killCounts = new KillCounterMap();
    }

    public void addEventStat(int killID, int zoneID, int arrowID, String resultType, int iTarget, long eventID) {
        // Indoor and auch Discscore ( außer X / M ) zählen
        if (
                (!"X".equalsIgnoreCase(resultType)) &&
                        (!"M".equalsIgnoreCase(resultType))) {
            // Compared ignoring case; every counted result is recorded as indoor, and killID is
            // passed in the slot where Player.handleCurrentPoints passes the points.
            killCounts.putCounter(arrowID, zoneID, killID, iTarget, true, eventID);
        }
    }

    public void addPotentialPoints(int playerMaxPoints) {
        killCounts.addPotentialPoints(playerMaxPoints);
    }

    public final KillCounterMap getKillCounts() {
        return killCounts;
    }
}

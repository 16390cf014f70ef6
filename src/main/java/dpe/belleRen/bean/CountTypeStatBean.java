/*
 * Immutable summary for one count type: the arrow count, the zone count, the highest zone score
 * and the zone names. It also formats the names as one comma-separated line or as one name per
 * line.
 */
package dpe.belleRen.bean;

/**
 * Statistischer Container, der anhand eines ArchCountTypes einmal die Anzahl aller dort enthaltener ArchZonen,
 * sowie die höchste enthaltene Punktzahl und alle ArchZone Namen zusammenfasst.
 */
public class CountTypeStatBean {

    private int arrowAmount;
    private int zoneAmount;
    private int highestZonePoints;
    /**
     * Hat die Länge der Gesamtanzahl aller ArchZonen eines ArchCountTypes
     */
    private String[] zoneNames;

    /**
     * The argument order differs from the field order: highestZonePoints comes second and
     * zoneAmount third, so callers must pass them in that order.
     */
    public CountTypeStatBean(int arrowAmount, int highestZonePoints, int zoneAmount, String[] zoneNames) {
        this.arrowAmount = arrowAmount;
        this.zoneAmount = zoneAmount;
        this.highestZonePoints = highestZonePoints;
        this.zoneNames = zoneNames;
    }

    /**
     * Every name except the last is followed by a comma and a space, and the last is followed by a
     * newline. For example, A, B, C gives "A, B, C\n". A null array gives "".
     */
    public String getAllZonesNameCSV() {
        StringBuilder stringBuilder = new StringBuilder("");
        if (zoneNames != null) {
            for (int i = 0; i < zoneNames.length - 1; i++) {
                stringBuilder.append(zoneNames[i]).append(", ");
            }
            stringBuilder.append(zoneNames[zoneNames.length - 1]).append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Names are joined with newlines and no trailing newline. For example, A, B, C gives
     * "A\nB\nC". A null array gives "".
     */
    public String getAllZonesNamesCR() {
        StringBuilder stringBuilder = new StringBuilder("");
        if (zoneNames != null) {
            for (int i = 0; i < zoneNames.length - 1; i++) {
                stringBuilder.append(zoneNames[i]).append("\n");
            }
            stringBuilder.append(zoneNames[zoneNames.length - 1]);
        }
        return stringBuilder.toString();
    }


    public final int getZoneAmount() {
        return zoneAmount;
    }

    public final int getArrowAmount() {
        return arrowAmount;
    }

    public final String[] getZoneNames() {
        return zoneNames;
    }

    public final int getHighestZonePoints() {
        return highestZonePoints;
    }
}

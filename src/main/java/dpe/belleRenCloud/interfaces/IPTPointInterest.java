/*
 * Read-only view of a point of interest: its names, challenge constraint keys, an opening check
 * for a given day, ratings, target amount and identifiers.
 */
package dpe.belleRenCloud.interfaces;

import java.util.List;

public interface IPTPointInterest {

    String getName ();
    String buildNames ();
    /**
     * Liefert Schlüssel, um den Inhalt der Challenges zu beschreiben
     */
    List<String> getConstraints ();
    Boolean isOpenToday(String today);
    String getZipPlace();
    String getObjectId ();
    int getTargetAmount ();
    String getOnlineID();
    double getRatingAverage();
    int getRatingCount();
    boolean isImageOnly();
}

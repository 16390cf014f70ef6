/*
 * Defines the read access to one target result: its type, object ID, points and the zone and arrow
 * indexes used in storage.
 */
package dpe.belleRen.bean;

public interface ITargetResultBean {

    String getResultType();

    String getObjectID();

    int getPoints();

    int getZoneIdxForDB();

    int getArrowIdxForDB();
}

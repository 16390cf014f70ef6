/*
 * Exposes an event's local id, online ids, parcours and display name as accessors.
 */
package dpe.belleRenCloud.interfaces;

import dpe.belleRenCloud.bean.parcours.Parcours;

public interface IPTEvent {

    long getLocalEventId();
    Parcours getParcours ();
    String getObjectId();
    String getAdapterDisplayName();
    String getParcoursOnlineID();

}

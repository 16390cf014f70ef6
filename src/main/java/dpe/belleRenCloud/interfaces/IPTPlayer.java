/*
 * Describes a player record that links a local player id to an online object, and can build a
 * local Player or compare count types.
 */
package dpe.belleRenCloud.interfaces;

import dpe.belleRen.bean.Player;

public interface IPTPlayer {
    String getCountTypeOnlineID();
    void setStatusDeleted();
    void setLocalPlayerId(long localPlayerId);
    String getObjectId();
    long getLocalPlayerId();
    String getCountTypeObjectId();
    String getPlayerName();
    String getPlayerMail ();
    boolean hasSameCountType(Player player);
    Player createPlayer ();

}

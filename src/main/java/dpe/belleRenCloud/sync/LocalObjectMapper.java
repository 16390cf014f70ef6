/*
 * Maps downloaded players to local player ids, creating local players where none is found, and
 * reports each mapping and the end of the batch through callbacks. handleLocalPlayerIDMapping
 * walks the players, skips repeated emails and calls findLocalPlayerID, which asks the
 * SyncDBHandler and inserts a new player when the lookup gives null or 0. A SyncCounter shared by
 * all callbacks counts down once per player, and finished runs when it reaches zero.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.IPTEvent;
import dpe.belleRenCloud.interfaces.IPTPlayer;

import java.util.ArrayList;
import java.util.List;

public class LocalObjectMapper {

    private static final String logtag = "LOM";

    public static void handleLocalPlayerIDMapping(final SyncDBHandler sdh, List<IPTPlayer> eventPlayers, final IPTEvent mainEvent,
                                                  final ResultCallBack<IPTPlayer> mappedPlayerID, final ResultCallBack finished) {

        // Starts at the number of players; each branch below decrements it once for its player.
        final SyncCounter runner = new SyncCounter(eventPlayers.size());

        // calls finished once all players are handled
        final ResultCallBack<Integer> eventPlayerLoopWaiter = new ResultCallBack<Integer>() {

            @Override
            public void resultCall(Integer result) {
                if (runner.getCount() == 0) {
                    finished.run();
                }
            }
        };
        // Holds only the emails of players that got a local id, so a later player with the same
        // mail is marked deleted instead of being mapped again.
        final List<String> importedPlayerEmails = new ArrayList<>();
        for (final IPTPlayer ptEventPlayer : eventPlayers) {

            if (!importedPlayerEmails.contains(ptEventPlayer.getPlayerMail())) {
                findLocalPlayerID(sdh, mainEvent, ptEventPlayer, new ResultCallBack<Long>() {
                    @Override
                    public void resultCall(Long result) {
                        if (result != null) {
                            ptEventPlayer.setLocalPlayerId(result);
                            mappedPlayerID.setResult(ptEventPlayer);
                            importedPlayerEmails.add(ptEventPlayer.getPlayerMail());
                        }
                        // mappedPlayerID runs for every player that was looked up, but its result
                        // is only set when an id was found.
                        mappedPlayerID.run();
                        runner.decrement();
                        eventPlayerLoopWaiter.run();
                    }
                });
            } else {
                Log.w(logtag, "player already imported " + ptEventPlayer.getPlayerMail());
                // duplicate mail, mark this player as deleted
                ptEventPlayer.setStatusDeleted();
                runner.decrement();
                eventPlayerLoopWaiter.run();
            }
        }
    }

    private static void findLocalPlayerID(final SyncDBHandler sdh, final IPTEvent mainEvent, final IPTPlayer ptEventPlayer, final ResultCallBack<Long> localID) {
        sdh.findLocalPlayerID(ptEventPlayer, mainEvent, new ResultCallBack<Long>() {

            @Override
            public void resultCall(Long result) {
                // A null or 0 result means no local player exists; e.g. a lookup giving 0 leads to
                // a new player, and its inserted id is passed on instead.
                if (result == null || result == 0) {
                    Player plr = ptEventPlayer.createPlayer();

                    // count type is only set when present and not the 3P3Z_20_f type
                    if (ptEventPlayer.getCountTypeOnlineID() != null && !ptEventPlayer.getCountTypeOnlineID().isEmpty()
                            && !"3P3Z_20_f".equalsIgnoreCase(ptEventPlayer.getCountTypeOnlineID())) {
                        CountTypeBean countType = sdh.loadCountTypeByOnlineID(ptEventPlayer.getCountTypeOnlineID());
                        if (countType != null) {
                            plr.setCountTypeIDs(countType);
                        }
                    }
                    result = sdh.insertNewPlayer(plr);
                }
                localID.setResult(result);
                localID.run();
            }
        });
    }

}

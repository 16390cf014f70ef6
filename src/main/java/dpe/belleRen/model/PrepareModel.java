/*
 * Holds the choices made while preparing an event: selected player IDs with their emails, optional
 * per-player profile IDs, the chosen location, and an optional event or tournament group. The
 * player ID list and the email list grow in step through addSelectedPlayer. The location is
 * mirrored into the StartUpViewModel, which may also load its features. Tournament groups are
 * resolved through LocalObjectMapper, whose per-player callback turns each mapped tournament user
 * into a local Player, adds it to the shared ArchContext.playersList and appends it to the
 * selection. isReadyToStartEvent allows a start only with a location and at least one player.
 */
package dpe.belleRen.model;

import androidx.annotation.Nullable;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.StartUpViewModel;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTCountType;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTTournament;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;
import dpe.belleRenCloud.interfaces.IPTPlayer;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.sync.LocalObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrepareModel {
    private final String logtag = "PREP_MODEL";

    private StartUpViewModel viewModel;
    private List<Long> selectedPlayersID;
    private List<String> emailList;
    private Map<Long, Long> selectedProfileIDs;
    private Location selectedLocation;
    private PTEvent event;
    private PTTournamentGroup tournamentGroup;

    /**
     * Preselects the device's own player when its ID is 0 or more, and its profile only when the
     * profile ID is positive. An ID of -1 leaves every collection null until something is added.
     */
    public PrepareModel(StartUpViewModel model) {
        this.viewModel = model;
        if(ArchContext.getOwnPlayerID() > -1){
            addSelectedPlayer(ArchContext.getOwnPlayerID(), ArchContext.getOwnPlayerMail());
            if(ArchContext.getOwnProfileId() > 0){
                addSelectedProfile(ArchContext.getOwnPlayerID(), ArchContext.getOwnProfileId());
            }
        }
    }

    public boolean isReadyToStartEvent() {
        return selectedLocation != null && selectedPlayersID != null && !selectedPlayersID.isEmpty();
    }

    /**
     * Replaces any earlier selection, including the own player added by the constructor.
     * profileIds is matched to playerIDsArray by position and must not be longer. With IDs {5, 7}
     * and profiles {0, 3} the map becomes {7 → 3}, because non-positive profile IDs are dropped.
     * The email list is kept by reference, not copied.
     */
    public void setPlayerIDs(long[] playerIDsArray, List<String> emails, long[] profileIds) {
        this.selectedPlayersID = new ArrayList<>();
        this.selectedProfileIDs = new HashMap<>();
        for (long id : playerIDsArray) {
            selectedPlayersID.add(id);
        }

        for (int i = 0; i < profileIds.length; i++) {
            if (profileIds[i] > 0) {
                selectedProfileIDs.put(playerIDsArray[i], profileIds[i]);
            }
        }
        emailList = emails;
    }

    /**
     * Also clears the shared ArchContext.playersList, while the profile map and the location stay.
     * Clearing emailList empties the very list that was handed to setPlayerIDs.
     */
    public void resetSelectedPlayerList() {
        if (selectedPlayersID != null) {
            selectedPlayersID.clear();
        }
        if (ArchContext.playersList != null) {
            ArchContext.playersList.clear();
        }
        if (emailList != null) {
            emailList.clear();
        }
    }

    public void resetSelectedLocation(){
        this.selectedLocation = null;
    }

    /**
     * Duplicates are not filtered, and a null email is still appended so that both lists keep the
     * same length.
     */
    public void addSelectedPlayer(Long id, String email) {
        if (selectedPlayersID == null) {
            selectedPlayersID = new ArrayList<>();
        }
        selectedPlayersID.add(id);
        if (emailList == null) {
            emailList = new ArrayList<>();
        }
        emailList.add(email);
    }

    public void addSelectedProfile(Long id, Long profileID) {
        if (selectedProfileIDs == null) {
            selectedProfileIDs = new HashMap<>();
        }
        selectedProfileIDs.put(id, profileID);
    }

    public List<Long> getSelectedPlayersID() {
        return selectedPlayersID;
    }

    public Map<Long, Long> getSelectedBowArrowProfiles() {
        return selectedProfileIDs;
    }

    /**
     * Requires a non-null player list, otherwise size() throws; copies the boxed IDs in selection
     * order.
     */
    public long[] getSelectedPlayersIDArray() {
        long[] playersIDArray = new long[selectedPlayersID.size()];
        for (int i = 0; i < selectedPlayersID.size(); i++) {
            playersIDArray[i] = selectedPlayersID.get(i);
        }
        return playersIDArray;
    }

    public List<String> getEmailList() {
        return emailList;
    }

    /**
     * Compares only the sizes of the two lists: 3 players with 2 emails gives true, while a null
     * email stored by addSelectedPlayer counts as present.
     */
    public boolean hasSelectedPlayerWithoutEmail() {
        int countPlayer = 0;
        int countEmail = 0;
        if (selectedPlayersID != null) {
            countPlayer = selectedPlayersID.size();
        }
        if (emailList != null) {
            countEmail = emailList.size();
        }
        return countPlayer != countEmail;
    }

    public Location getSelectedLocation() {
        return selectedLocation;
    }

    public String getSelectedLocationOnlineID() {
        String onlineID = null;
        if (selectedLocation != null) {
            onlineID = selectedLocation.getOnlineID();
        }
        return onlineID;
    }

    /**
     * A result of -1 signals that no location is selected.
     */
    public long getSelectedLocationID() {
        long locID = -1;
        if (selectedLocation != null) {
            locID = selectedLocation.getId();
        }
        return locID;
    }

    /**
     * The location is stored here and in the view model before any feature loading, which runs
     * only when loadFeatures is set.
     */
    public final void setSelectedLocation(IUserInteraction sharedDPSpreferences, Location location, Database database, boolean loadFeatures) {
        selectedLocation = location;

        viewModel.setSelectedLocation(location);

        if (loadFeatures) {
            viewModel.loadParcoursFeatures(sharedDPSpreferences, location, database);
        }
    }

    public final PTEvent getSEvent() {
        return event;
    }

    public final void setSEvent(PTEvent event) {
        this.event = event;
    }

    public final PTTournamentGroup getTournamentGroup() {
        return tournamentGroup;
    }

    /**
     * The group is stored before mapping starts, and the shared player map is created if absent
     * because the callback built below writes into it. Mapped players are appended to the current
     * selection rather than replacing it.
     */
    public void handleTournamentGroup(IUserInteraction context, PTTournamentGroup group, SyncDBHandler sdh, ResultCallBack callback) {
        tournamentGroup = group;
        PTTournament tournament = group.getTournament();
        List playerList = group.getSortedTournamentPlayers();

        if (ArchContext.playersList == null) {
            ArchContext.playersList = new PlayerSortMap();
        }
        LocalObjectMapper.handleLocalPlayerIDMapping(sdh, playerList, tournament, callbackhandleMappedPlayer(context, sdh), callback);
    }

    private ResultCallBack<IPTPlayer> callbackhandleMappedPlayer(IUserInteraction context, SyncDBHandler sdh){
        return new ResultCallBack<IPTPlayer>() {
            @Override
            public void resultCall(IPTPlayer iptPlayer) {
                // Only tournament users are handled; null and other player types are ignored.
                if(iptPlayer != null && iptPlayer instanceof PTTournamentUser) {
                    PTTournamentUser player = (PTTournamentUser) iptPlayer;
                    PTCountType countType = player.getTournamentConfigBow().getCountType();

                    // The count type must already exist locally under the same object ID. If it
                    // does not, the player is not added and a dialog warns the user instead.
                    CountTypeBean countTypeBean = sdh.loadCountTypeByObjectID(countType.getObjectId());

                    if (countTypeBean != null) {
                        Player p = iptPlayer.createPlayer();
                        p.setCountTypeIDs(countTypeBean);
                        p.setCountTypeName(countTypeBean.getDisplayName());
                        // For disc scoring, the player's arrows-per-end value is put onto the
                        // count type before its arrow-to-target setting is copied to the player.
                        if (countTypeBean.isDiscScore()) {
                            countTypeBean.setCustomArrowCount(player.getArrowEnd());
                        }
                        try {
                            p.setArrow2Target(countTypeBean.getArrow2Target());
                        } catch (HandlingException handlingException) {
                            handlingException.transferException(logtag, "Could not set arrow2Target", countTypeBean.getOnlineID());
                        }

                        ArchContext.playersList.putNameSortedPlayer(p.getId(), p);
                        addSelectedPlayer(p.getId(), p.getEmail());
                    }
                    else {
                        context.showMessageAndTrigger(context.getString(R.string.Dialog_Header_Attention), context.getString(R.string.Dialog_Body_tournament_missingCounttype), context.getString(R.string.Dialog_Button_okay), null, null, null);
                    }
                }
            }
        };
    }

    public boolean hasTournaments() {
        return tournamentGroup != null || event != null;
    }

    public void resetTournaments() {
        tournamentGroup = null;
        event = null;
    }

    @Nullable
    public String getTournamentObjectId(){
        if (tournamentGroup != null && tournamentGroup.getTournament() != null) {
            return tournamentGroup.getTournament().getObjectId();
        }
        return null;
    }

    @Nullable
    public String getTournamentGroupId() {
        if (tournamentGroup != null) {
            return tournamentGroup.getObjectId();
        }
        return null;
    }

    /**
     * An event takes precedence over a tournament group when both are set.
     */
    public String getTournamentName(){
        if (event != null) return event.getAdapterDisplayName();
        if (tournamentGroup != null) return tournamentGroup.getTournamentName();

        return "NO TOURNAMENT";
    }

    /**
     * Without a tournament group players are always editable; with one, the group decides.
     */
    public boolean isPlayerEditable(){
        return tournamentGroup == null || tournamentGroup.isPlayerEditable();
    }

    public boolean isStartWithVisit() {
        if(selectedLocation!= null){
            return selectedLocation.isVisitEnabled();
        }
        return false;
    }
}

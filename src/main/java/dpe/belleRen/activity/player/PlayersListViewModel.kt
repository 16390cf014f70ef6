/*
 * Keeps the state of a player selection screen. It tracks the selected player IDs, the lower-cased
 * emails of selected players (used to reject duplicates), and a player-to-profile map. Local
 * players are loaded into favorite, with-email and without-email lists. Tournament users are
 * fetched over the network into LiveData that carries a loading flag. Tournament helpers match a
 * tournament user to a local player by email or insert a new one. They also add or remove a player
 * from a tournament group, and apply a count type before registering or dropping the player in
 * ArchContext.playersList.
 */
package dpe.belleRen.activity.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dpe.belleRen.ArchContext
import dpe.belleRen.activity.ArchEntityListActivity
import dpe.belleRen.bean.HandlingException
import dpe.belleRen.bean.LVLoadingContainer
import dpe.belleRen.bean.Player
import dpe.belleRen.db.Database
import dpe.belleRen.db.handler.SyncDBHandler
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.bean.transfer.PTTournamentUser
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.sync.TournamentService
import java.util.Locale

class PlayersListViewModel : ViewModel() {

    /**
     * Filled in place by loadAllPlayers. The first two lists are searched by findLocalPlayer, and
     * createPlayer appends to wEmailPlayerList.
     */
    val favPlayerList = mutableListOf<Player>()
    val wEmailPlayerList = mutableListOf<Player>()
    val noEmailPlayerList = mutableListOf<Player>()

    /**
     * Holds (null, loading=true) while a query runs and (result, false) once the callback arrives.
     */
    val tournamentUsers = MutableLiveData<LVLoadingContainer<List<PTTournamentUser>>>()

    private var selectedPlayersIDs: MutableList<Long> = mutableListOf()
    private var emailList: MutableList<String> = mutableListOf()
    /**
     * Maps player ID to profile ID; callers only store positive profile IDs.
     */
    private val selectedProfileIDs: MutableMap<Long, Long> = hashMapOf()

    @JvmField var tournamentID: String? = null
    @JvmField var tournamentGroupID: String? = null
    @JvmField var tuEmails: ArrayList<String>? = null

    /**
     * tournamentID feeds loadTournamentUsers, tournamentGroupID gates group changes, and tuEmails
     * backs isPlayerAlreadyInEMailList.
     */
    @JvmField var tournamentPlayerCheck: Boolean = false

    init {
        // The own player is preselected only when its ID is above -1, and its profile only when
        // that ID is above 0.
        ArchContext.getOwnPlayerID().takeIf { it > -1L }?.let {
            addSelectedPlayer(it, ArchContext.getOwnPlayerMail())
            if (ArchContext.getOwnProfileId() > 0)
                addPlayerBowArrowProfile(it, ArchContext.getOwnProfileId())
        }
    }

    /**
     * The getters hand out the internal collections themselves, typed read-only.
     */
    fun getSelectedPlayersID(): List<Long> { return selectedPlayersIDs }
    fun getSelectedEmails(): List<String> { return emailList }
    fun getSelectedBowArrowProfiles(): Map<Long, Long> { return selectedProfileIDs }

    /**
     * IDs are replaced only for a non-empty array, and profileIds is read by the same index. For
     * example, IDs [5, 9] with profiles [0, 3] give IDs [5, 9] and add 9→3. Existing map entries
     * are kept. A non-empty email list replaces the stored one by reference.
     */
    fun setPlayerIDs(playerIDs: LongArray?, pEmailList: ArrayList<String>?, profileIds: LongArray?) {
        if (playerIDs != null && playerIDs.isNotEmpty()) {
            selectedPlayersIDs = mutableListOf()
            for (i in playerIDs.indices) {
                val id = playerIDs[i]
                selectedPlayersIDs.add(id)

                profileIds?.get(i)?.let {
                    if (it > 0)
                        addPlayerBowArrowProfile(id, it)
                }
            }
        }

        if (pEmailList != null && pEmailList.isNotEmpty())
            this.emailList = pEmailList
    }

    /**
     * @param add add/remove from list
     */
    fun handleSelectedPlayersID(playerID: Long, add: Boolean, playerEmail: String?): Boolean {
        if (playerEmail?.isNotEmpty() == true) {
            val lcMail = playerEmail.lowercase(Locale.getDefault())
            if (add) {
                if (emailList.contains(lcMail)) // duplicate email
                    return false
                emailList.add(lcMail)
            } else {
                emailList.remove(lcMail)
            }
        }

        if (add)
            selectedPlayersIDs.add(playerID)
        else
            selectedPlayersIDs.remove(playerID)

        return true
    }

    fun addPlayerBowArrowProfile(playerID: Long, profileId: Long) {
        // A later call for the same player overwrites the earlier profile.
        selectedProfileIDs[playerID] = profileId
    }

    private fun addSelectedPlayer(playerID: Long, email : String) {
        selectedPlayersIDs.add(playerID)
        emailList.add(email)
    }

    fun isPlayerAlreadySelected(playerID: Long?): Boolean {
        return selectedPlayersIDs.contains(playerID)
    }

    /**
     * True only when both IDs and emails are present.
     */
    fun hasSelectedPlayersWithEmail() : Boolean = selectedPlayersIDs.isNotEmpty() &&  emailList.isNotEmpty()

    fun selectedPlayerAmount() : Int = selectedPlayersIDs.size

    fun isPlayerAlreadyInEMailList(email: String): Boolean {
        // A null tuEmails gives false; the match is exact and case-sensitive.
        return tuEmails?.contains(email) ?: false
    }

    fun loadAllPlayers(dbInstance: Database) {
        dbInstance.loadAllPlayers(favPlayerList, wEmailPlayerList, noEmailPlayerList)
    }

    fun findLocalPlayer(sdh: SyncDBHandler, tournamentUser: PTTournamentUser): Player {
        // Favorites are searched first, then players with email, with case-insensitive matching.
        // The no-email list is not searched, and if nothing matches a new player is inserted.
        return searchInPlayerList(favPlayerList, tournamentUser.playerMail)
            ?: searchInPlayerList(wEmailPlayerList, tournamentUser.playerMail)
            ?: createPlayer(sdh, tournamentUser)
    }

    private fun createPlayer(sdh: SyncDBHandler, tournamentUser: PTTournamentUser): Player {
        val player = tournamentUser.createPlayer()
        // The ID returned by the insert is stored on the player. Adding the player to
        // wEmailPlayerList lets later lookups for the same mail find it instead of inserting
        // again.
        player.setId(sdh.insertNewPlayer(player))
        wEmailPlayerList.add(player)

        return player
    }

    fun searchInPlayerList(players: List<Player>, email: String) : Player? {
        for (p in players) {
            // The first player whose email matches, ignoring case, wins.
            if (p.email.equals(email, true))
                return p
        }
        return null
    }

    fun loadTournamentUsers(context: IUserInteraction, dbInstance: Database?) {
        // Without a network connection nothing happens and tournamentUsers keeps its previous
        // value.
        if (context.isNetworkConnected(true)) {
            tournamentUsers.value = LVLoadingContainer(null, true)

            TournamentService(dbInstance).queryForTournamentUsers(context, tournamentID, true, object : ResultCallBack<List<PTTournamentUser>>() {
                override fun resultCall(result: List<PTTournamentUser>?) {
                    tournamentUsers.value = LVLoadingContainer(result, false)
                }
            })
        }
    }

    fun handlePlayerToTournamentUserGroup(context: ArchEntityListActivity, player: Player, tournamentUserID: String?, add2Group: Boolean, tUserCallback: ResultCallBack<PTTournamentUser>) {
        // Without a group ID nothing is queried and tUserCallback is not called.
        if (tournamentGroupID != null) {
            TournamentService(context.databaseInstance).queryForTournamentUser(
                context.getUserInteraction(),
                player.name, player.email, tournamentUserID, tournamentGroupID, add2Group, tUserCallback)
        }
    }

    fun handleSelectedTournamentPlayersID(sdh: SyncDBHandler, pl: Player, tUser: PTTournamentUser?, countTypeObjectId: String?, add: Boolean) {
        if (add) {
            // The tournament user's display name overrides the local player's name.
            tUser?.apply { pl.name = this.getAdapterDisplayName() }

            countTypeObjectId?.let { countTypeId ->
                sdh.loadCountTypeByObjectID(countTypeId)?.let {
                    pl.setCountTypeIDs(it)
                    pl.countTypeName = it.displayName

                    if (it.isDiscScore)
                        // For disc scoring, the count type's customArrowCount is set from the
                        // tournament user's arrowEnd.
                        tUser?.let { tu -> it.customArrowCount = tu.arrowEnd }

                    // A HandlingException here is reported through transferException, and the
                    // player is still registered afterwards.
                    try {
                        pl.arrow2Target = it.arrow2Target
                    } catch (e: HandlingException) {
                        e.transferException("PlayersExpAdapter", "Could not set arrow2Target", it.onlineID)
                    }
                }
            }

            // Added players are stored name-sorted by ID; removal only needs the ID.
            ArchContext.playersList.putNameSortedPlayer(pl.id, pl)
        } else {
            ArchContext.playersList.removePlayer(pl.id)
        }
    }
}

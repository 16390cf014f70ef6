/*
 * Holds the start screen's state: the current PrepareModel for the location and players being set
 * up, the current EventModel, and LiveData streams for location, user detail, parcours features,
 * tournaments and tournament groups. The load methods post a container flagged as loading, start a
 * service call, and in its callback post the result with the flag cleared. onSaveInstanceState and
 * onRestoreInstanceState carry the prepare selection across recreation through a Bundle under the
 * keys "locID", "plyIDs", "profIDs" and "userMail". actPrepareModel is created lazily by
 * prepareLocation or createPrepare.
 */
package dpe.belleRen;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dpe.belleRen.adapters.ISelectionClick;
import dpe.belleRen.bean.LVLoadingContainer;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ParcoursFeatures;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.frag.IFragmentListener;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.model.PrepareModel;
import dpe.belleRenCloud.bean.ResultActionCallBack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.UserDetail;
import dpe.belleRenCloud.bean.transfer.PTTournament;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;
import dpe.belleRenCloud.sync.TournamentService;

import java.util.ArrayList;
import java.util.List;

public class StartUpViewModel extends ViewModel {

	public PrepareModel actPrepareModel;
	public EventModel actEventModel;

	private MutableLiveData<Location> selectedLocation = new MutableLiveData<>();
	private MutableLiveData<LVLoadingContainer<UserDetail>> userDetail = new MutableLiveData<>();
	private MutableLiveData<LVLoadingContainer<ParcoursFeatures>> parcoursFeatures = new MutableLiveData<>();
	private MutableLiveData<LVLoadingContainer<List<PTTournament>>> currentTournaments = new MutableLiveData<>();
	private MutableLiveData<LVLoadingContainer<List<PTTournamentGroup>>> tUserGroups = new MutableLiveData<>();

	protected void onSaveInstanceState(Bundle outState) {
		if (actPrepareModel != null) {
			// Ids of 0 or below are treated as unset and not saved; on restore a missing key reads
			// as -1 and is skipped.
			if(actPrepareModel.getSelectedLocationID() > 0){
				outState.putLong("locID", actPrepareModel.getSelectedLocationID());
			}
			if (actPrepareModel.getSelectedPlayersID() != null && !actPrepareModel.getSelectedPlayersID().isEmpty()) {
				int size = actPrepareModel.getSelectedPlayersID().size();
				// profIDs[i] is the bow/arrow profile for plyIDs[i], looked up by player id, with
				// 0 when there is none; for players [5, 9] and profiles {9→3} this saves [5, 9]
				// and [0, 3].
				long[] plyIDs = new long[size];
				long[] profIDs = new long[size];
				for (int i = 0; i < size; i++) {
					plyIDs[i] = actPrepareModel.getSelectedPlayersID().get(i);
					if(actPrepareModel.getSelectedBowArrowProfiles() != null){
						Long profID = actPrepareModel.getSelectedBowArrowProfiles().get(plyIDs[i]);
						if(profID != null){
							profIDs[i] = profID;
						}else{
							profIDs[i] = 0;
						}
					}else{
						profIDs[i] = 0;
					}
				}
				outState.putLongArray("plyIDs", plyIDs);
				outState.putLongArray("profIDs", profIDs);
			}
			if (actPrepareModel.getEmailList() != null && !actPrepareModel.getEmailList().isEmpty()) {
				// The cast requires the email list to be an ArrayList; any other List type throws
				// ClassCastException here.
				outState.putStringArrayList("userMail", (ArrayList<String>) actPrepareModel.getEmailList());
			}
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState, IUserInteraction interaction, Database db) {
		// The location is restored first, which creates the prepare model with rules enabled
		// before the players are applied to it.
		Long locID = savedInstanceState.getLong("locID", -1);
		if (locID > 0) {
			prepareLocation(interaction, db.loadLocation(locID), db, true);
		}
		long[] playerIDs = savedInstanceState.getLongArray("plyIDs");
		long[] profileIDs = savedInstanceState.getLongArray("profIDs");
		ArrayList<String> mails = savedInstanceState.getStringArrayList("userMail");
		// Players are restored only if plyIDs was saved; mails can still be null when no emails
		// were stored.
		if (playerIDs != null) {
			if(actPrepareModel == null){
				createPrepare();
			}
			actPrepareModel.setPlayerIDs(playerIDs, mails, profileIDs);
		}
	}

	public void prepareLocation(IUserInteraction interaction, Location loc, Database db, boolean withRules) {
		if (actPrepareModel == null) {
			actPrepareModel = new PrepareModel(this);
		}
		actPrepareModel.setSelectedLocation(interaction, loc, db, withRules);
	}

	public void unSetEvent() {
		actEventModel = null;
	}

	public void resetPrepare() {
		if (actPrepareModel != null) {
			// Keeps the model instance and clears only its location and player selection.
			actPrepareModel.resetSelectedLocation();
			actPrepareModel.resetSelectedPlayerList();
		}
	}

	public void createPrepare() {
		if (actPrepareModel == null) {
			actPrepareModel = new PrepareModel(this);
		}
	}

	public void createEvent(PlayerSortMap playerSortMap, IFragmentListener fragListener) {
		// Requires actPrepareModel to exist, for example after prepareLocation or createPrepare;
		// otherwise this throws NullPointerException.
		actEventModel = new EventModel(actPrepareModel.getSelectedLocation(), playerSortMap, fragListener);
	}

	public void createEvent(Location loc, PlayerSortMap playerSortMap, IFragmentListener fragListener) {
		actEventModel = new EventModel(loc, playerSortMap, fragListener);
	}

	public void setSelectedLocation(Location loc) {
		selectedLocation.setValue(loc);
	}

	public MutableLiveData<Location> getSelectionLocation() {
		return selectedLocation;
	}

	public MutableLiveData<LVLoadingContainer<ParcoursFeatures>> getParcoursFeatures() {
		return parcoursFeatures;
	}

	public MutableLiveData<LVLoadingContainer<List<PTTournament>>> getCurrentTournaments() {
		return currentTournaments;
	}

	public MutableLiveData<LVLoadingContainer<List<PTTournamentGroup>>> getTUserGroups() {
		return tUserGroups;
	}

	public void loadParcoursFeatures(IUserInteraction interaction, Location loc, Database db) {
		// Locations without an online id leave parcoursFeatures unchanged.
		String onlineId = loc.getOnlineID();
		if (onlineId != null && !onlineId.isEmpty()) {
			if (loc.isDefaultParcours()) {
				// A default parcours posts a finished, empty container without touching the
				// network.
				parcoursFeatures.setValue(new LVLoadingContainer<>(null, false));
			} else {
				// The locally stored parcours is attached before the network check, so it is set
				// even offline; when offline no LiveData value is posted.
				loc.setParcours(new SyncDBHandler(db).loadParcours(null, onlineId));
				if (interaction.isNetworkConnected(false)) {
					parcoursFeatures.setValue(new LVLoadingContainer<>(null, true));
					// The success and error callbacks are each constructed with loc, and their
					// handlers work on result1 rather than on loc directly.
					ParcoursService.getParcoursFeatures(interaction, onlineId, false, new ResultActionCallBack<Location, ParcoursFeatures>(loc) {
						@Override
						public void resultOriginCall(Location result1, ParcoursFeatures result2) {
							parcoursFeatures.setValue(new LVLoadingContainer<>(result2, false));
							// Features are stored in the database and on the location; visit
							// support then triggers the user detail load and target support
							// triggers a target sync.
							if (result2 != null) {
								db.updateLocationFeatures(result1, result2);
								result1.setParcoursFeatures(result2);
								if (result1.isVisitEnabled()) {
									loadUserDetail();
								}
								if (result1.isTargetsEnabled()) {
									ParcoursService.syncParcoursTargets(interaction, result1, db, null);
								}
							}
						}
					}, new ResultActionCallBack<Location, String>(loc) {
						@Override
						public void resultOriginCall(Location result1, String result2) {
							// On error the location keeps the error code and loses its features,
							// and loading is marked finished.
							result1.setOnlineIDErrorCode(result2);
							result1.setParcoursFeatures(null);
							parcoursFeatures.setValue(new LVLoadingContainer<>(null, false));
						}
					});
				}
			}
		}
	}

	public MutableLiveData<LVLoadingContainer<UserDetail>> getUserDetail() {
		return userDetail;
	}

	private void loadUserDetail() {
		// Fetches only when nothing has loaded yet or the last fetch returned null, so a loaded
		// user detail is not fetched again.
		if (userDetail.getValue() == null || userDetail.getValue().getResult() == null) {
			userDetail.setValue(new LVLoadingContainer<>(null, true));
			UserService.fetchUserDetail(new ResultCallBack<UserDetail>() {
				@Override
				public void resultCall(UserDetail result) {
					userDetail.setValue(new LVLoadingContainer<>(result, false));
				}
			});
		}
	}

	public void loadCurrentTournaments(IUserInteraction interaction, Database db) {
		if (interaction.isNetworkConnected(true)) {
			// Clears any shown group results so a stale group search does not appear next to the
			// new tournament list.
			tUserGroups.setValue(new LVLoadingContainer<>(null, false));
			currentTournaments.setValue(new LVLoadingContainer<>(null, true));
			TournamentService service = new TournamentService(db);
			service.queryForCurrentTournaments(interaction, null, new ResultCallBack<List<PTTournament>>() {
				@Override
				public void resultCall(List<PTTournament> result) {
					currentTournaments.setValue(new LVLoadingContainer<>(result, false));
				}
			});
		}
	}

	public void queryTournamentGroups(IUserInteraction interaction, Database db, String queryByName, String queryByCode, boolean initialQuery, int queryCount, ISelectionClick<PTTournamentGroup> selectGroup) {
		if (interaction.isNetworkConnected(true)) {
			tUserGroups.setValue(new LVLoadingContainer<>(null, true));
			TournamentService service = new TournamentService(db);
			service.queryForTournamentGroups(interaction, queryByName, queryByCode, initialQuery, queryCount, new ResultCallBack<List<PTTournamentGroup>>() {
				@Override
				public void resultCall(List<PTTournamentGroup> result) {
					if (result != null) {
						// A single match is handed straight to selectGroup and the list is
						// cleared, skipping the picker; a null result also just clears the list.
						if (result.size() == 1) {
							tUserGroups.setValue(new LVLoadingContainer<>(null, false));
							selectGroup.onClick(result.get(0));
						} else {
							tUserGroups.setValue(new LVLoadingContainer<>(result, false));
						}
					} else {
						tUserGroups.setValue(new LVLoadingContainer<>(null, false));
					}
				}
			});
		}
	}

}

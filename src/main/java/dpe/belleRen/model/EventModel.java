/*
 * Keeps the state of one scoring session: the event record, its players, the chosen location with
 * its targets, a three-slot window of target indices and each player's pending results for the
 * current target. A session starts either from a stored event or from a location plus players; in
 * the second case createEvent (directly or through a join method) writes the event before results
 * can be stored. Pending results are collected with putCurrentPlayerResult, checked with
 * checkTargetEventResults and written by insertEventResult, which also broadcasts a GPS intent.
 * The target window then moves with incrCurrentTargetIdx or decrCurrentTargetIdx. Tournament calls
 * build a TournamentService on each call, and synchronizeTournament prepares a PTEvent before
 * passing it to SynchronisationExecutor.
 */
package dpe.belleRen.model;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import belleRen.base.bean.event.BaseEventOptionsBean;
import belleRen.base.bean.event.EventComment;
import belleRen.base.constants.EEventOptionType;
import belleRen.base.constants.EEventTypes;
import belleRen.base.constants.ESyncStatus;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import dpe.belleRen.ArchContext;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.EventOption;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;
import dpe.belleRen.frag.IFragmentListener;
import dpe.belleRen.gps.GPSLocationService;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.sync.SynchronisationExecutor;
import dpe.belleRenCloud.sync.TGroupValidationCallback;
import dpe.belleRenCloud.sync.TournamentService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventModel {

	private final String logtag = "EVENT_MODEL";

	private boolean allowTargetBack = false;
	/**
	 * Window of 1-based target numbers: slot 0 is the previous target, slot 1 the current one
	 * (read by getCurrentTargetIdx) and slot 2 the next one. The window wraps at the course length
	 * and is always rebuilt by setTargetIndexArray.
	 */
	private int[] currentTargetsIdx = { 0, 1, 2 };
	/**
	 * Set by setReloadTargetList and cleared by getTarget after the location's targets have been
	 * reloaded from the database.
	 */
	private boolean reloadTargetList = false;
	private Target currentTarget = null;
	private EventComment currentTargetComment = null;
	private boolean startWithOptions = false;
	private boolean startWithVisit = false;
	private boolean startWithGPS = false;
	/**
	 * Only the location-and-players constructor sets this; a model built from a stored event
	 * leaves it false.
	 */
	private boolean hasDiscScore = false;
	/**
	 * Copied into the new event by createEvent, so it must be set before that call.
	 */
	private String parcoursVisitID = null;
	private int killImageId = 1;

	private final IFragmentListener actCallback;
	private final EventDBHandler eventDBHandler;
	private EventBean event;
	private PTEvent ptEvent;
	private PlayerSortMap playersList;
	private Location selectedLocation;
	/**
	 * Player ID mapped to that player's entries for the current target. The map is created lazily
	 * by getCurrentPlayerResult, emptied after each insertEventResult and dropped by
	 * closeCurrentEvent.
	 */
	private Map<Long, TargetResult[]> currentPlayerResult;

	/**
	 * Resumes a stored event. The location gets only its ID here, so its target list stays
	 * unloaded until setReloadTargetList is called and getTarget runs.
	 */
	public EventModel(EventBean currentEvent, IFragmentListener pActCallback) {
		actCallback = pActCallback;
		event = currentEvent;
		eventDBHandler = new EventDBHandler(actCallback.getDatabaseInstance());
		selectedLocation = new Location();
		selectedLocation.setId(event.getLocationId());
		playersList = event.getPlayers();
	}

	/**
	 * Prepares a new session: loads the location's targets from the database and sets hasDiscScore
	 * if at least one player uses disc scoring. The event stays null until createEvent, and many
	 * methods dereference it without a check.
	 */
	public EventModel(Location currentLocation, PlayerSortMap currentPlayers, IFragmentListener pActCallback) {
		actCallback = pActCallback;
		selectedLocation = currentLocation;
		eventDBHandler = new EventDBHandler(actCallback.getDatabaseInstance());
		selectedLocation.setTargetList(eventDBHandler.loadAllTargetOfLocation(selectedLocation.getId()));
		playersList = currentPlayers;
		Iterator<Player> itPlayer = currentPlayers.getIterator();
		while (itPlayer.hasNext()) {
			if (itPlayer.next().isDiscScore()) {
				hasDiscScore = true;
			}
		}
	}

	/**
	 * Builds a new EventBean, stores it with its players and takes the database row ID as the
	 * event ID. Throws HandlingException when no location is selected or the player list is empty.
	 * A null count type leaves both count type IDs null.
	 */
	public void createEvent(String pEventName, CountTypeBean pEventCountType, EEventTypes pEventType, List<String> tags) throws HandlingException {
		event = new EventBean();
		event.setParcoursVisitID(parcoursVisitID);
		event.setEventCountTypeOnlineID(pEventCountType != null ? pEventCountType.getOnlineID() : null);
		event.setEventCountTypeObjectID(pEventCountType != null ? pEventCountType.getObjectId() : null);
		event.setEventType(pEventType);
		event.setTags(tags);
		if (selectedLocation == null) {
			throw new HandlingException("WTF - no selected Location");
		}
		if (playersList == null || playersList.size() < 1) {
			throw new HandlingException("WTF - no selected players");
		}

		// With no online event, the object ID stays null and the stamp stays 0. With one, both
		// come from ptEvent, and every player takes the event's count type and its
		// arrows-per-target value.
		String ptEventObjectId = null;
		long ptEventStmp = 0;
		if (ptEvent != null) {
			ptEventObjectId = ptEvent.getObjectId();
			ptEventStmp = ptEvent.getInsStmp();
			if (pEventCountType != null) {
				setCountTypeForAllPlayers(pEventCountType, pEventCountType.getArrow2Target());
			}
		}
		event.initEventBean(pEventName, selectedLocation, ptEventObjectId, ptEventStmp);

		// hasEventID treats only positive IDs as stored events, so this assignment is what later
		// stops insertEventResult from creating the event a second time.
		long insertID = eventDBHandler.insertNewEvent(event, playersList);
		event.setEventId(insertID);
	}

	public void updateEventWithPlayerIDsforTournament() {
		// Separator-wrapped list of IDs: players 5 and 9 give ";5;9;". The leading separator comes
		// from the initial value.
		StringBuilder PIDs = new StringBuilder(";");
		Iterator<Player> itTPlayer = playersList.getIterator();
		while (itTPlayer.hasNext()) {
			Player nPlayer = itTPlayer.next();
			PIDs.append(nPlayer.getId()).append(";");
		}
		event.setPlayerIDs(PIDs.toString());
		eventDBHandler.updateEventWithPlayerIDs(event.getEventId(), event.getPlayerIDs());
	}

	/**
	 * Sets the event's start target and moves the window to it, then saves the option. For
	 * example, start 7 on a 20-target course gives the window {6, 7, 8}.
	 */
	public void updateEventStartTarget(int startTarget) {
		BaseEventOptionsBean eOpt = new BaseEventOptionsBean();
		eOpt.setStartTarget(startTarget);
		eOpt.setTournamentType(EEventOptionType.TOURNAMENT_TYPE_EVENT.getId());
		event.setTournamentConfig(eOpt);
		setTargetIndexArray(startTarget, event.getMaxTargetAmount());
		// store in DB
		eventDBHandler.insertEventOption(event);
	}

	public void confirmEventPlayerResult(String commentID) {
		// All players share one confirmation time. Entries in the stored ID string that do not
		// parse as numbers are skipped.
		long confirmTime = System.currentTimeMillis();
		String[] playerIDs = event.getPlayerIDArray();
		if (playerIDs == null || event.getPlayers() == null) {
			return;
		}
		for (String playerNID : playerIDs) {
			try {
				Long playerID = Long.parseLong(playerNID);
				Player player = playersList.get(playerID);
				eventDBHandler.confirmEventPlayerResult(event.getEventId(), player, confirmTime, commentID);
			} catch (NumberFormatException nfe) {
				
			}
		}
	}

	/**
	 * ptEvent is assigned before createEvent so that the new event takes the online object ID, the
	 * insert stamp and the count type. The local event ID is then written back into ptEvent, and
	 * the player ID string is saved last.
	 */
	public final void setJoinSEvent(PTEvent pTEvent) throws HandlingException {
		ptEvent = pTEvent;
		Database db = actCallback.getDatabaseInstance();
		CountTypeBean eventCountType = db.loadCountTypeByOnlineID(pTEvent.getCountTypeOnlineID());
		createEvent(pTEvent.getName(), eventCountType, EEventTypes.SMART_TOURNAMENT, null);
		ptEvent.setLocalEventId(getEvent().getEventId());
		updateEventWithPlayerIDsforTournament();
	}

	/**
	 * A group without a tournament round is refused before anything is written. The tournament,
	 * round and group IDs are saved after the insert because the update needs the new event ID.
	 * The window starts at the group's start position.
	 */
	public void setJoinTournament(PTTournamentGroup tGroup) throws HandlingException {
		if (tGroup.getTournamentRound() == null) {
			throw new HandlingException("Missing Tournament Round");
		}
		createEvent(tGroup.getTournamentName(), null, EEventTypes.TOURNAMENT, null);
		event.setTournamentObjectID(tGroup.getTournament().getObjectId());
		event.setTournamentRoundObjectID(tGroup.getTournamentRound().getObjectId());
		event.setTournamentGroupObjectID(tGroup.getObjectId());
		event.setTournamentConfig(new EventOption(tGroup));
		eventDBHandler.updateEventWithTournamentObjectId(event.getEventId(), event.getTournamentObjectID(), event.getTournamentRoundObjectID(),
				event.getTournamentGroupObjectID());
		eventDBHandler.insertEventOption(event);
		setTargetIndexArray(tGroup.getStartPosition(), event.getMaxTargetAmount());
		updateEventWithPlayerIDsforTournament();
	}

	public void refreshTargetIndex() {
		// Rebuilds the window around the current target, for example after the event's maximum
		// target amount has changed.
		setTargetIndexArray(getCurrentTargetIdx(), event.getMaxTargetAmount());
	}

	/**
	 * With 20 targets: target 1 gives {20, 1, 2}, target 20 gives {19, 20, 1} and target 7 gives
	 * {6, 7, 8}. With an amount of 0, target 1 gives {0, 1, 2}, which matches the initial window.
	 */
	private void setTargetIndexArray(int pTargetIdx, int pTargetAmount) {
		if (pTargetIdx == 1) {
			currentTargetsIdx[0] = pTargetAmount;
		} else {
			currentTargetsIdx[0] = pTargetIdx - 1;
		}
		currentTargetsIdx[1] = pTargetIdx;
		if (pTargetIdx == pTargetAmount) {
			currentTargetsIdx[2] = 1;
		} else {
			currentTargetsIdx[2] = pTargetIdx + 1;
		}
	}

	/**
	 * Applies one count type and one arrows-per-target value to every player, whatever their own
	 * settings were.
	 */
	public void setCountTypeForAllPlayers(CountTypeBean eventCountType, int arrow2Target) {
		Iterator<Player> itPlayer = playersList.getIterator();
		while (itPlayer.hasNext()) {
			Player nextPlayer = itPlayer.next();
			nextPlayer.setCountTypeIDs(eventCountType);
			nextPlayer.setArrow2Target(arrow2Target);
		}
	}

	/**
	 * Only disc-scoring players are changed; all others keep their arrows-per-target value.
	 */
	public void setArrow2TargetForDiscPlayers(int arrow2Target) {
		Iterator<Player> itPlayer = playersList.getIterator();
		while (itPlayer.hasNext()) {
			Player nextPlayer = itPlayer.next();
			if (nextPlayer.isDiscScore()) {
				nextPlayer.setArrow2Target(arrow2Target);
			}
		}
	}

	/**
	 * Saves a new target at the current index of the selected location, using " " when no name is
	 * given. It becomes currentTarget and is added to the location's list. Returns the database ID
	 * of the target.
	 */
	public Long saveStandardNewTarget(String targetName) {
		currentTarget = new Target();
		if (targetName != null) {
			currentTarget.setTargetName(targetName);
		} else {
			currentTarget.setTargetName(" ");
		}
		currentTarget.setIndex(getCurrentTargetIdx());
		currentTarget.setLocationId(getSelectedLocation().getId());
		long currentTargetID = eventDBHandler.insertNewTarget(currentTarget);
		currentTarget.setId(currentTargetID);

		getSelectedLocation().addTarget(currentTarget);
		return currentTargetID;
	}

	/**
	 * Saves the players' current sort order and the computed duration before closing the event.
	 * Pending results are dropped even when there is no event.
	 */
	public void closeCurrentEvent() {
		if (event != null) {
			eventDBHandler.setEventPlayerCoordXY(event.getEventId(), playersList.getSortedKeysLongArray());
			eventDBHandler.closeEvent(event.getEventId(), event.calcDuration());
		}
		currentPlayerResult = null;
	}

	/**
	 * Allowed only for a non-tournament event on a location with an online ID, and only after
	 * target 4, so from target 5 onward.
	 */
	public boolean allowAutoSync() {
		return event != null && event.hasLocationOnlineID() && !event.isTournament() && getCurrentTargetIdx() > 4;
	}

	/**
	 * Replaces any existing map with an empty one sized for the current player count.
	 */
	public void initiateCurrentPlayerResult() {
		currentPlayerResult = new HashMap<Long, TargetResult[]>(playersList.size());
	}

	/**
	 * Returns true only when every map entry has all of its points entered and the number of
	 * complete entries equals the player count. With 3 players and 2 complete entries, 2 != 3
	 * gives false. A null map, a null entry or one open point also gives false, and the log names
	 * the open arrow and point.
	 */
	public boolean checkTargetEventResults() {
		if (currentPlayerResult == null) {
			return false;
		}
		int counter = 0;
		Set<Map.Entry<Long, TargetResult[]>> resultEntrySet = currentPlayerResult.entrySet();

		// check if each player has entered unwrapped result for all(depending on ARROW2Target) target points
		for (Map.Entry<Long, TargetResult[]> entry : resultEntrySet) {
			TargetResult[] playerResult = entry.getValue();
			if (playerResult == null) {
				return false;
			}
			for (int pointIdx = 0; pointIdx < playerResult.length; pointIdx++) {
				if (!playerResult[pointIdx].isResultEntered()) {
					Log.d(logtag, entry.getKey().toString() + " user has not finished result: arrow idx " + playerResult[pointIdx].getArrowIdx() + " target idx " + playerResult[pointIdx].getPointIdx());
					return false;
				}
			}
			counter++;
		}
		// check if results of all players have been added to result map
		return counter == getPlayerAmount();
	}

	/**
	 * Counts as having no results when the map is missing, empty or holds only null entries.
	 */
	public boolean hasNoTargetResult() {
		if (currentPlayerResult == null || currentPlayerResult.isEmpty()) {
			return true;
		}
		for (Map.Entry<Long, TargetResult[]> entry : currentPlayerResult.entrySet()) {
			if (entry.getValue() != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gives each player a single null-score entry, replacing anything already entered for the
	 * current target.
	 */
	public void setSkipTargetResults() {
		Iterator<Player> itPLayer = playersList.getIterator();
		while (itPLayer.hasNext()) {
			TargetResult[] playerResultArray = new TargetResult[] { new TargetResult() };
			playerResultArray[0].setNullScore();
			putCurrentPlayerResult(itPLayer.next().getId(), playerResultArray);
		}
	}

	/**
	 * Changing the count type is allowed only outside tournaments, only when no player uses disc
	 * scoring, only while this player has no pending entry and only on the first target. The first
	 * target is the configured start target if there is a config, otherwise target 1.
	 */
	public boolean allowChangeCountType(long currentPlayerID) {
		boolean nullCount = false;
		if (!event.isAnyTournament() && !hasDiscScore) {
			if (currentPlayerResult != null && currentPlayerResult.get(currentPlayerID) != null) {
				return false;
			}
			if (getEvent().getTournamentConfig() != null) {
				nullCount = getCurrentTargetIdx() == getEvent().getTournamentConfig().getStartTarget();
			} else {
				nullCount = getCurrentTargetIdx() == 1;
			}
		}
		return nullCount;
	}

	public void insertEventTarget(Target pEventTarget) {
		// only targets with a catalog object or a group get a DB entry
		if (pEventTarget.getTargetCatalogObjectID() != null || pEventTarget.getGroup() > 0) {
			eventDBHandler.insertEventTarget(event.getEventId(), pEventTarget);
		}
	}

	/**
	 * Writes the pending results for the given target. If no event has been stored yet, a normal
	 * event named after the location is created first; a failure is logged. Each player's running
	 * points are updated, each entry becomes one database row and each player and the event are
	 * marked for update with one shared timestamp. The map is then cleared so the next target
	 * starts empty.
	 */
	public void insertEventResult(Target pCurrentSEvtTarget) {
		if (!hasEventID()) {
			try {
				createEvent(selectedLocation.getLocName(), null, EEventTypes.NORMAL_EVENT, null);
			} catch (HandlingException e) {
				e.transferException(logtag);
				Log.e(logtag, e.getLocalizedMessage());
			}
		}
		Long updateTimestamp = new Long(System.currentTimeMillis());
		if (currentPlayerResult != null && currentPlayerResult.size() > 0) {
			Set<Map.Entry<Long, TargetResult[]>> resultEntrySet = currentPlayerResult.entrySet();
			for (Map.Entry<Long, TargetResult[]> entry : resultEntrySet) {
				Long playerID = entry.getKey();
				TargetResult[] singleTResult = entry.getValue();
				Player player = playersList.get(playerID);
				player.handleCurrentPoints(singleTResult, player.getArrow2Target(), true, pCurrentSEvtTarget.getId());
				for (int pointIdx = 0; pointIdx < singleTResult.length; pointIdx++) {
					eventDBHandler.insertNewEventResult(event.getEventId(), playerID, pCurrentSEvtTarget.getId(), getCurrentTargetIdx(), pCurrentSEvtTarget.getTargetName(), singleTResult[pointIdx]);
					actCallback.getDatabaseInstance().updateEventPlayerForUpdate(event.getEventId(), player, updateTimestamp);
				}
			}
			actCallback.getDatabaseInstance().updateEventForUpdate(event.getEventId(), updateTimestamp);
			currentPlayerResult.clear();
			// A GPS broadcast for the current target follows the saved results. When nothing was
			// entered, the broadcast carries no target and ends the current GPS recording.
			storeGPSLocations(getCurrentTargetIdx(), false);
		} else {
			storeGPSLocations(null, true);
		}
	}

	/**
	 * Sends a local broadcast with the event ID, the target index (which may be null), the end
	 * flag and the location ID under the extra keys shown. It needs a non-null event.
	 */
	public void storeGPSLocations(Integer pEventTargetIdx, boolean pEndCurrentGPSRecording) {
		Intent intent = new Intent(GPSLocationService.ACTION_LOCATION_BROADCAST);
		intent.putExtra("EVID", event.getEventId());
		intent.putExtra("TRG", pEventTargetIdx);
		intent.putExtra("TRG_END", pEndCurrentGPSRecording);
		intent.putExtra("LOCID", getSelectedLocationID());
		LocalBroadcastManager.getInstance(actCallback.getBaseContext()).sendBroadcast(intent);
	}

	/**
	 * Copies the local event into a new PTEvent marked as needing an update, with the current
	 * Parse user as editor and the given access code. The local event type is switched to smart
	 * tournament both in memory and in the database. Nothing is sent online here.
	 */
	public void createSmartTournament(String accessCode) {
		ptEvent = new PTEvent();
		ptEvent.setEventDate(event.getDate());
		ptEvent.setInsStmp(event.getInsstmp());
		ptEvent.setDuration(event.getDuration());
		ptEvent.setName(event.getEventName());
		ptEvent.setParcoursOnlineID(event.getLocationOnlineID());
		ptEvent.setObjectId(event.getObjectId());
		ptEvent.setLocalEventId(event.getEventId());
		ptEvent.setLocalLocationId(event.getLocationId());
		ptEvent.setLocalPlayerIDs(event.getPlayerIDs());
		ptEvent.setStatus("A");
		ptEvent.setAccessCode(accessCode);
		ptEvent.setSyncStatus(ESyncStatus.NEED_UPDATE.getStatus());
		ptEvent.setEditor(ParseUser.getCurrentUser());
		ptEvent.setType(EEventTypes.SMART_TOURNAMENT.getId());
		ptEvent.setEventCountTypeObjectId(event.getEventCountTypeObjectID());
		event.setEventType(EEventTypes.SMART_TOURNAMENT);
		eventDBHandler.updateEventType(event.getEventId(), EEventTypes.SMART_TOURNAMENT.getId());
	}

	public void validateTournamentUsers(ISyncUserInteraction context, TGroupValidationCallback validationCallBack) {
		Database db = actCallback.getDatabaseInstance();
		TournamentService tService = new TournamentService(db);
		tService.validateTournamentUsers(context, event, validationCallBack);
	}

	/**
	 * Returns without calling either callback when the event, its tournament config, its group ID
	 * or its round ID is missing. The call needs the config because
	 * getCurrentTournamentTargetAmount reads it.
	 */
	public void updateActualTournamentGroupResult(IUserInteraction uContext, TGroupValidationCallback validationCallBack, ResultCallBack<Integer> updateCallback) {
		if (event == null || event.getTournamentConfig() == null || event.getTournamentGroupObjectID() == null
				|| event.getTournamentRoundObjectID() == null) {
			return;
		}
		Database db = actCallback.getDatabaseInstance();
		TournamentService tService = new TournamentService(db);
		tService.updateActualTournamentGroupResult(event, getCurrentTargetIdx(), getCurrentTournamentTargetAmount(), getCurrentResult(), validationCallBack, updateCallback);
	}

	public void finalizeTournamentGroup(IUserInteraction userContext, TGroupValidationCallback validationCallBack) {
		if (event == null) {
			return;
		}
		Database db = actCallback.getDatabaseInstance();
		TournamentService tService = new TournamentService(db);
		// Sends every player together with the per-user result map from getCurrentResult.
		tService.finalizeTournamentGroupResult(event, playersList.getPlayerListValues(), getCurrentResult(), validationCallBack);
	}

	public void finishTournamentGroup(IUserInteraction userContext) {
		// Needs a tournament config and a group ID; otherwise nothing happens.
		if (event == null || event.getTournamentConfig() == null || event.getTournamentGroupObjectID() == null) {
			return;
		}
		Database db = actCallback.getDatabaseInstance();
		TournamentService tService = new TournamentService(db);
		tService.finishTournamentGroup(event.getTournamentGroupObjectID());
	}

	public void startTournamentGroup(IUserInteraction userContext) {
		if (event == null || event.getTournamentConfig() == null || event.getTournamentGroupObjectID() == null) {
			return;
		}
		Database db = actCallback.getDatabaseInstance();
		TournamentService tService = new TournamentService(db);
		tService.startTournamentGroup(event.getTournamentGroupObjectID());
	}

	/**
	 * Takes one of four paths. If a PTEvent already exists, it is synchronised directly. If the
	 * event has an object ID, a PTEvent shell is fetched from the server and the fetched copy is
	 * synchronised. If only a tournament ID exists, a new PTEvent is saved online first and the
	 * method runs again. With none of these, syncSuccess receives FALSE.
	 */
	public void synchronizeTournament(final ISyncUserInteraction context, final boolean recursiveSync, final ResultCallBack<Boolean> syncSuccess) {
		final SynchronisationExecutor sync = new SynchronisationExecutor(actCallback.getDatabaseInstance());
		if (ptEvent == null) {
			// event already has an object ID -> fetch the online event
			if (event.hasObjectId()) {
				ptEvent = new PTEvent();
				ptEvent.setLocalEventId(event.getEventId());
				ptEvent.setLocalLocationId(event.getLocationId());
				ptEvent.setObjectId(event.getObjectId());
				ptEvent.setLocalPlayerIDs(event.getPlayerIDs());
				ptEvent.setTournamentID(event.getTournamentObjectID());
				ptEvent.setTournamentRoundID(event.getTournamentRoundObjectID());
				ptEvent.setTournamentGroupID(event.getTournamentGroupObjectID());
				ptEvent.setParcoursVisitID(event.getParcoursVisitID());
				// Only the fetched item is synchronised; the shell stays in ptEvent, so later
				// calls take the direct path.
				ptEvent.fetchInBackground(new GetCallback<PTEvent>() {
					@Override
					public void done(PTEvent item, ParseException e) {
						if (e == null) {
							item.setType(item.getType());
							sync.synchronizeTournament(context, item, recursiveSync, syncSuccess);
						} else {
							Log.e(logtag, "Could not fetch tournament ", e);
							syncSuccess.setResult(Boolean.FALSE);
							syncSuccess.run();
						}
					}
				});
			} else {
				// if ptEvent and event objectID is null and tournamentID is available -> create ptEvent
				if (event.getTournamentObjectID() != null) {
					ptEvent = new PTEvent();
					ptEvent.setTournamentID(event.getTournamentObjectID());
					ptEvent.setTournamentRoundID(event.getTournamentRoundObjectID());
					ptEvent.setTournamentGroupID(event.getTournamentGroupObjectID());
					ptEvent.setEventDate(event.getDate());
					ptEvent.setInsStmp(event.getInsstmp());
					ptEvent.setDuration(event.getDuration());
					ptEvent.setName(event.getEventName());
					ptEvent.setParcoursOnlineID(event.getLocationOnlineID());
					ptEvent.setLocalEventId(event.getEventId());
					ptEvent.setLocalLocationId(event.getLocationId());
					ptEvent.setLocalPlayerIDs(event.getPlayerIDs());
					ptEvent.setStatus("A");
					ptEvent.setEditor(ParseUser.getCurrentUser());
					ptEvent.setType(EEventTypes.TOURNAMENT.getId());
					ptEvent.saveInBackground(new SaveCallback() {
						@Override
						public void done(ParseException pe) {
							if (pe == null) {
								// save objectID back in event and call again
								event.setObjectId(ptEvent.getObjectId());
								sync.getSyncDBHandler().handleEventExistsWithoutSync(ptEvent);
								// The repeated call finds ptEvent set and therefore goes straight
								// to SynchronisationExecutor.
								synchronizeTournament(context, recursiveSync, syncSuccess);
							} else {
								// Retries only when the handler's callback yields TRUE. FALSE is
								// reported to syncSuccess when the retry dialog is cancelled or the
								// error offers no retry.
								ResultCallBack<Boolean> failed = new ResultCallBack<Boolean>() {
									@Override
									public void resultCall(Boolean pParam) {
										syncSuccess.setResult(Boolean.FALSE);
										syncSuccess.run();
									}
								};
								ParseExceptionHandler.handleParseException(context.getUserInteraction(), pe, new ResultCallBack<Boolean>() {
									@Override
									public void resultCall(Boolean pParam) {
										if (pParam != null && pParam) {
											synchronizeTournament(context, recursiveSync, syncSuccess);
										}
									}
								}, failed);
								// For a connection failure, an exceeded request limit or an
								// invalid session token, the outcome is left to the handler's
								// callbacks; any other code reports FALSE here.
								if (pe.getCode() != ParseException.CONNECTION_FAILED && pe.getCode() != ParseException.REQUEST_LIMIT_EXCEEDED && pe.getCode() != ParseException.INVALID_SESSION_TOKEN) {
									failed.run();
								}
							}
						};
					});
				} else {
					syncSuccess.setResult(Boolean.FALSE);
					syncSuccess.run();
				}
			}
		} else {
			ptEvent.setType(ptEvent.getType());
			sync.synchronizeTournament(context, ptEvent, recursiveSync, syncSuccess);
		}
	}

	/**
	 * Removing first and then inserting at the front means adding a player who is already listed
	 * moves them to the front without a duplicate.
	 */
	public void addPlayer(Player pNewPlayer) {
		playersList.remove(pNewPlayer.getId());
		playersList.putFirst(pNewPlayer.getId(), pNewPlayer);
	}

	/**
	 * Always drops the player's pending results (creating the map if needed). The player's
	 * database row is deleted only outside tournaments and only on the first target. Needs a
	 * non-null event.
	 */
	public void removePlayer(long pPlayerID) {
		getPlayersList().remove(pPlayerID);
		getCurrentPlayerResult().remove(pPlayerID);
		if (!event.isAnyTournament() && isFirstTarget()) {
			eventDBHandler.deleteEventPlayer(pPlayerID, event.getEventId());
		}
	}

	public PlayerSortMap getPlayersList() {
		return playersList;
	}

	public int getPlayerAmount() {
		if (playersList != null) {
			return playersList.size();
		} else {
			return 0;
		}
	}

	public void setPlayersList(PlayerSortMap playersList) {
		this.playersList = playersList;
	}

	/**
	 * Returns -1 when no location is selected.
	 */
	public long getSelectedLocationID() {
		if (selectedLocation != null) {
			return selectedLocation.getId();
		} else {
			return -1;
		}
	}

	public Location getSelectedLocation() {
		return this.selectedLocation;
	}

	public int getTargetAmount() {
		if (selectedLocation != null && selectedLocation.getTargetList() != null) {
			return selectedLocation.getTargetList().size();
		} else {
			return 0;
		}
	}

	/**
	 * Reloads the location's targets first if a reload was requested. targetIdx is a position in
	 * the list, and List.get throws IndexOutOfBoundsException outside its range.
	 */
	public Target getTarget(int targetIdx) {
		if (reloadTargetList && selectedLocation != null) {
			selectedLocation.setTargetList(eventDBHandler.loadAllTargetOfLocation(selectedLocation.getId()));
			reloadTargetList = false;
		}
		if (selectedLocation != null && selectedLocation.getTargetList() != null) {
			return selectedLocation.getTargetList().get(targetIdx);
		} else {
			return null;
		}
	}

	public void setSelectedLocation(Location aSelectedLocation) {
		selectedLocation = aSelectedLocation;
	}

	/**
	 * Returns -1 when no event is set.
	 */
	public long getCurrentEventID() {
		if (event != null) {
			return event.getEventId();
		} else {
			return -1;
		}
	}

	public boolean hasEventID() {
		return event != null && event.getEventId() != null && event.getEventId() > 0;
	}

	public boolean hasLocationOnlineID() {
		return event != null && event.hasLocationOnlineID();
	}

	public boolean isLocationDefault() {
		if (getSelectedLocation() != null) {
			return getSelectedLocation().isDefaultParcours();
		}
		return false;
	}

	/**
	 * True only for an event-type config whose course length is still 0, meaning the number of
	 * targets is not fixed yet.
	 */
	public boolean isAllowManualGoToFirstTarget() {
		return event != null && event.getTournamentConfig() != null && event.getTournamentConfig().isTypeEvent()
				&& event.getTournamentConfig().getMaxTargetAmount() == 0;
	}

	public boolean isTournament() {
		return event != null && event.isTournament();
	}

	public boolean is3DTraining() {
		if (event != null) {
			return event.is3DTraining();
		}
		return false;
	}

	public boolean isAnyTraining() {
		if (event != null) {
			return event.isAnyTraining();
		}
		return false;
	}

	/**
	 * Returns true when no event is set.
	 */
	public boolean isNormalEvent() {
		if (event != null) {
			return event.isNormalEvent();
		}
		return true;
	}

	public boolean isAllowTargetBack() {
		return allowTargetBack;
	}

	public void setAllowTargetBack(boolean allowTargetBack) {
		this.allowTargetBack = allowTargetBack;
	}

	/**
	 * Replaces any earlier entry for the same player.
	 */
	public final void putCurrentPlayerResult(long pPlayerID, TargetResult[] pResults) {
		getCurrentPlayerResult().put(pPlayerID, pResults);
	}

	/**
	 * Creates an empty map on first use, so callers never get null here.
	 */
	public final Map<Long, TargetResult[]> getCurrentPlayerResult() {
		if (currentPlayerResult == null) {
			initiateCurrentPlayerResult();
		}
		return currentPlayerResult;
	}

	/**
	 * Unlike the no-argument version, this never creates the map and returns null while it is
	 * missing.
	 */
	public final TargetResult[] getCurrentPlayerResult(Long pPlayerID) {
		if (currentPlayerResult != null) {
			return currentPlayerResult.get(pPlayerID);
		}
		return null;
	}

	public String getPlayerCountTypeOnlineId(long currentCountTypePlayerID) {
		Player player = playersList.getPlayer(currentCountTypePlayerID);
		if (player != null)
			return player.getCountTypeOnlineID();
		return null;
	}

	public final void setCurrentPlayerResult(Map<Long, TargetResult[]> currentPlayerResult) {
		this.currentPlayerResult = currentPlayerResult;
	}

	public final boolean needSync() {
		if (isTournament()) {
			return true;
		} else if (event.hasObjectId()) {
			return true;
		}
		return false;
	}

	public final EventBean getEvent() {
		return event;
	}

	public final void setEvent(EventBean aEvent) {
		this.event = aEvent;
	}

	public final int getCurrentTargetIdx() {
		return currentTargetsIdx[1];
	}

	/**
	 * Returns the model's own array, so a caller writing into it changes the window.
	 */
	public final int[] getCurrentTargetsIdx() {
		return currentTargetsIdx;
	}

	/**
	 * Counts the targets shot so far, including the current one, starting from the start target
	 * and wrapping at the course length. With start 5 and 20 targets: current 5 gives 1, current 8
	 * gives 4, and current 2 gives (20 - 5 + 1) + 2 = 18. With start 1 the count equals the
	 * current index. Needs a tournament config.
	 */
	public final int getCurrentTournamentTargetAmount() {
		if (event.getTournamentConfig().getStartTarget() == 1) {
			return getCurrentTargetIdx();
		} else if (getCurrentTargetIdx() < event.getTournamentConfig().getStartTarget()) {
			return (event.getTournamentConfig().getMaxTargetAmount() - event.getTournamentConfig().getStartTarget() + 1) + getCurrentTargetIdx();
		} else if (getCurrentTargetIdx() > event.getTournamentConfig().getStartTarget()) {
			return (getCurrentTargetIdx() - event.getTournamentConfig().getStartTarget()) + 1;
		}
		return 1;
	}

	/**
	 * Maps each tournament user ID to its points, kill counts and kill value; players without a
	 * tournament user ID are left out.
	 */
	private Object getCurrentResult() {
		Map<String, Object> caliberMap = new HashMap<String, Object>();
		Iterator<Player> itPlayer = playersList.getIterator();
		while (itPlayer.hasNext()) {
			Player currentPlayer = itPlayer.next();
			if (currentPlayer.getTournamentUserID() != null) {
				Map<String, Object> countMap = new HashMap<String, Object>();
				countMap.put("points", currentPlayer.getCurrentPoints());
				countMap.put("killCounts", currentPlayer.getKillCounts().getKillCounts());
				countMap.put("killValue", currentPlayer.getKillCounts().getKillValue());
				caliberMap.put(currentPlayer.getTournamentUserID(), countMap);
			}
		}
		return caliberMap;
	}

	/**
	 * Uses the current target when player rotation is turned on or the event is a tournament;
	 * otherwise rotation stays at 1.
	 */
	public final int getPlayerRotationTargetIdx() {
		if (actCallback.getSettings().isSettingPlayerRota() || isTournament()) {
			return getCurrentTargetIdx();
		}
		return 1;
	}

	/**
	 * Moves to the target after the last stored one. With 20 targets and start 5: no stored target
	 * (-1) gives 4 + 1 = 5, a last target of 20 gives 0 + 1 = 1, and a last target of 7 gives 8.
	 */
	public final void handleResumeTargetIndex() {
		int lastTargetIdx = eventDBHandler.loadLastTargetIndexOfEvent(event.getEventId());
		if (lastTargetIdx == -1) {
			lastTargetIdx = event.getStartTarget() - 1;
		} else if (event.getMaxTargetAmount() > 0 && lastTargetIdx == event.getMaxTargetAmount()) {
			// last target was the final one, continue with the first target
			lastTargetIdx = 0;
		}
		lastTargetIdx++;
		setTargetIndexArray(lastTargetIdx, event.getMaxTargetAmount());
	}

	/**
	 * maxCounter takes the target counter of the last player, in iteration order, whose counter is
	 * above the current index, and stays 0 if there is none. The result is true when that value
	 * reaches the event's maximum target amount, so a maximum of 0 always gives true.
	 */
	public boolean hasAllTargetEnteredResume() {
		boolean resumeWorkout = false;
		int maxCounter = 0;
		Iterator<Player> itPlayer = playersList.getIterator();
		while (itPlayer.hasNext()) {
			Player currPlayer = itPlayer.next();
			if (currPlayer.getKillCounts().getTargetCounter() > getCurrentTargetIdx()) {
				maxCounter = currPlayer.getKillCounts().getTargetCounter();
			}
		}
		if (maxCounter >= event.getMaxTargetAmount()) {
			resumeWorkout = true;
		}
		return resumeWorkout;
	}

	/**
	 * Fixes the course length to the previous target in the window, turns off going back and
	 * advances. incrCurrentTargetIdx wraps to target 1 once the current index reaches the event's
	 * maximum amount.
	 */
	public void handleGoToFirstTarget() {
		event.getTournamentConfig().setMaxTargetAmount(currentTargetsIdx[0]);
		allowTargetBack = false;
		incrCurrentTargetIdx();
	}

	/**
	 * With a known course length the count wraps: with 20 targets, target 20 goes to 1. With a
	 * length of 0 it keeps counting upward.
	 */
	public void incrCurrentTargetIdx() {
		if (event.getMaxTargetAmount() > 0 && getCurrentTargetIdx() >= event.getMaxTargetAmount()) {
			setTargetIndexArray(1, event.getMaxTargetAmount());
		} else {
			setTargetIndexArray(getCurrentTargetIdx() + 1, event.getMaxTargetAmount());
		}
	}

	/**
	 * Moves the window back one target; the wrap in setTargetIndexArray only applies to
	 * neighbouring slots.
	 */
	public void decrCurrentTargetIdx() {
		setTargetIndexArray(getCurrentTargetIdx() - 1, event.getMaxTargetAmount());
	}

	public final void setReloadTargetList() {
		reloadTargetList = true;
	}

	public final boolean isReloadTargetList() {
		return reloadTargetList;
	}

	public final PTEvent getPTEvent() {
		return ptEvent;
	}

	public final Target getCurrentTarget() {
		return currentTarget;
	}

	public final void setCurrentTarget(Target currentTarget) {
		this.currentTarget = currentTarget;
	}

	/**
	 * A tournament with a known length starts at its configured start target; every other case
	 * treats target 1 as first.
	 */
	private boolean isFirstTarget() {
		boolean first = false;
		if (event != null && event.getMaxTargetAmount() > 0 && event.isTournament() ) {
			if (event.getStartTarget() == 1) {
				first = this.getCurrentTargetIdx() == 1;
			} else {
				first = this.getCurrentTargetIdx() == event.getStartTarget();
			}
		} else {
			first = this.getCurrentTargetIdx() == 1;
		}
		return first;
	}

	/**
	 * Needs a tournament config and a known length. The last target is the final one when starting
	 * at 1, otherwise the one just before the start target: with start 5 and 20 targets, that is
	 * target 4.
	 */
	public boolean isLastTournamentTargetReached() {
		boolean last = false;
		if (event != null && event.getMaxTargetAmount() > 0 && event.getTournamentConfig() != null) {
			if (event.getStartTarget() == 1) {
				last = this.getCurrentTargetIdx() == event.getMaxTargetAmount();
			} else {
				last = this.getCurrentTargetIdx() == event.getStartTarget() - 1;
			}
		}
		return last;
	}

	public boolean hasStartWithVisit() {
		return startWithVisit;
	}

	public void setStartWithVisit(boolean startWithVisit) {
		this.startWithVisit = startWithVisit;
	}

	public void setParcoursVisitID(String pParcoursVisitID) {
		this.parcoursVisitID = pParcoursVisitID;
	}

	public boolean hasStartWithOptions() {
		return startWithOptions;
	}

	public boolean hasDiscScore() {
		return hasDiscScore;
	}

	public void setStartWithOptions(boolean startWithOptions) {
		this.startWithOptions = startWithOptions;
	}

	public void setStartWithGPSLoc(boolean startWithGPS) {
		this.startWithGPS = startWithGPS;
	}

	public boolean hasStartWithGPS() {
		return startWithGPS;
	}

	public final EventDBHandler getEventDBHandler() {
		return eventDBHandler;
	}

	/**
	 * writeResUId must not be null because it is unboxed for the comparison. A positive ID loads
	 * that target and adds it to the location. A reload is requested when the list is longer than
	 * the target's index, and always when the location changed.
	 */
	public void handleSelectTargetReturn(Long writeResUId, boolean locationChanged) {
		if (writeResUId > 0) {
			// load the selected target from DB
			Target selectedTg = actCallback.getDatabaseInstance().loadTarget(writeResUId);
			getSelectedLocation().addTarget(selectedTg);
			if (getSelectedLocation().getTargetList().size() > selectedTg.getIndex()) {
				setReloadTargetList();
			}
		}
		if (locationChanged) {
			setReloadTargetList();
		}
	}

	public void setCurrentTargetComment(EventComment currentTargetComment) {
		this.currentTargetComment = currentTargetComment;
	}

	public EventComment getCurrentTargetComment() {
		return currentTargetComment;
	}

	/**
	 * Loads the own player's comment for the current target of this event. For training events
	 * with no such comment, it falls back to the last comment for the same location and target
	 * index. The result, even null, replaces the cached comment.
	 */
	public EventComment loadCurrentTargetComment() {
		EventComment tComment = eventDBHandler.loadEventComment(getCurrentEventID(), ArchContext.getOwnPlayerID(), getCurrentTargetIdx());
		if (tComment == null && isAnyTraining()) {
			tComment = eventDBHandler.loadLastTargetCommentForLocation(getCurrentEventID(), getSelectedLocationID(), ArchContext.getOwnPlayerID(), getCurrentTargetIdx());
		}
		currentTargetComment = tComment;
		return tComment;
	}

	/**
	 * Target editing needs the pro targets feature and a selected, non-default location with
	 * parcours features. The final answer then comes from those features.
	 */
	public boolean isLocationEditTarget() {
		if (actCallback.hasFeature(ProFeatures.FEATURE_TARGETS)) {
			if (selectedLocation != null && selectedLocation.getParcoursFeatures() != null && !isLocationDefault()) {
				return selectedLocation.getParcoursFeatures().isAllowTargetEdit();
			}
		}
		return false;
	}

	/**
	 * Starts at 1 until setTargetKillImageId changes it.
	 */
	public int getTargetKillImageId() {
		return killImageId;
	}

	public void setTargetKillImageId(int killImageId) {
		this.killImageId = killImageId;
	}
}

/*
 * Wraps tournament cloud operations for the Android screens. Most calls go through a
 * BaseTournamentService built on the same local database, and each asynchronous response is
 * unpacked into ResultCallBack or TGroupValidationCallback objects. A response carrying a
 * ParseException goes to ParseExceptionHandler. When that handler answers true, the same public
 * method is called again with the same arguments, so a retry repeats the whole request.
 * Smart-event lookups bypass the base service: they query PTEvent and PTEventPlayer directly and
 * check the local SyncDBHandler to skip events already on the device.
 */
package dpe.belleRenCloud.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import belleRen.base.bean.IBasePlayer;
import belleRen.base.constants.EEventTypes;
import belleRen.base.parse.service.BaseTournamentService;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.TournamentUserRegistrationData;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTTournament;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.ParseCloudImpl;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TournamentService {

	/**
	 * Used by the smart-event checks and exposed through getSyncDBHandler; it wraps the same
	 * Database as the base service.
	 */
	private final SyncDBHandler syncDBHandler;
	/**
	 * Tag for the log line written when the smart-event download fails.
	 */
	private final String logtag = "TOURNAMENT_SERVICE";
	private BaseTournamentService baseService;

	/**
	 * Both helpers are built from one Database, so cloud operations and local checks work on the
	 * same SQLite store.
	 */
	public TournamentService(Database db) {
		this.syncDBHandler = new SyncDBHandler(db);
		this.baseService = new BaseTournamentService(new BaseDBImpl(db.getSQLiteDatabase()), new ParseCloudImpl());
	}

	/**
	 * Calls the registerTournamentUser cloud function synchronously, so the calling thread waits
	 * for the answer and a ParseException propagates to the caller. The registration fields are
	 * nested under tUserObject together with the parcours and tournament IDs, and syncVers carries
	 * the app's sync version string. Returns null when the cloud result is not a PTTournamentUser.
	 */
	public PTTournamentUser registerTournamentUser(Context ctx, TournamentUserRegistrationData regData, PTTournament tournament) throws com.parse.ParseException {
		HashMap<String, Object> registerTourni = regData.toParamsHashMap();
		registerTourni.put("parcoursID", tournament.getParcours().getObjectId());
		registerTourni.put("tournamentID", tournament.getObjectId());
		HashMap<String, Object> params = new HashMap<>();
		params.put("syncVers", ctx.getString(R.string.Tournament_Sync_Version));
		params.put("tUserObject", registerTourni);
		final Object result = ParseCloud.callFunction("registerTournamentUser", params);
		PTTournamentUser ret = null;
		if (result instanceof PTTournamentUser) {
			ret = (PTTournamentUser) result;
		}
		return ret;
	}

	public void queryForTournamentUser(final IUserInteraction iuserMethods, final String playerName, final String playerEmail, final String tournamentUserID,
									   final String strTournamentGroupID, final boolean loadScore, final ResultCallBack<PTTournamentUser> tUserCallback) {
		// The dialog is hidden again as the first step of the response, whether the call succeeded
		// or failed.
		iuserMethods.showProgressDialog(iuserMethods.getString(R.string.progress_msg_query_tournament_user));

		this.baseService.queryForTournamentUser(playerEmail, tournamentUserID, strTournamentGroupID, loadScore, response -> {
			iuserMethods.hideProgressDialog();
			// On success the callback always runs. Its result is set when a user was found; when
			// the server answered with a list of message strings, the error message is shown first
			// and no result is set.
			if (response.getError() == null) {
				if (response.getResult() instanceof PTTournamentUser) {
					tUserCallback.setResult((PTTournamentUser) response.getResult());
				} else if (response.getResult() instanceof ArrayList) {
					showTournamentSearchErrorMessage(iuserMethods, (ArrayList<String>) response.getResult(), playerEmail);
				}
				tUserCallback.run();
			} else {
				// The progress dialog is already hidden at this point; a retry shows it again
				// because the whole method is re-entered.
				ParseExceptionHandler.handleParseException(iuserMethods, (com.parse.ParseException) response.getError(), new ResultCallBack<Boolean>() {
					@Override
					public void resultCall(Boolean mResult) {
						if (mResult != null && mResult) {
							queryForTournamentUser(iuserMethods, playerName, playerEmail, tournamentUserID, strTournamentGroupID, loadScore, tUserCallback);
						}
					}
				});
			}
			return null;
		});
	}

	public void queryForTournamentUsers(final IUserInteraction iuserMethods, final String strTournamentGroupID, final boolean loadHighestHit,
										final ResultCallBack<List<PTTournamentUser>> tournamentCallback) {
		// No progress dialog is shown here. The callback runs only when the result is a list;
		// other successful results do not call it.
		this.baseService.queryForTournamentUsers(strTournamentGroupID, loadHighestHit, response -> {
			if (response.getError() == null) {
				if (response.getResult() instanceof ArrayList) {
					tournamentCallback.setResult((List<PTTournamentUser>) response.getResult());
					tournamentCallback.run();
				}
			} else {
				ParseExceptionHandler.handleParseException(iuserMethods, (com.parse.ParseException) response.getError(), new ResultCallBack<Boolean>() {
					@Override
					public void resultCall(Boolean mResult) {
						if (mResult != null && mResult) {
							queryForTournamentUsers(iuserMethods, strTournamentGroupID, loadHighestHit, tournamentCallback);
						}
					}
				});
			}
			return null;
		});
	}

	public void queryForCurrentTournaments(final IUserInteraction iuserMethods, final String onlParcoursID, final ResultCallBack<List<PTTournament>> tournamentCallback) {
		this.baseService.queryForCurrentTournaments(onlParcoursID, response -> {
			if (response.getError() == null) {
				// For any list result the callback runs, but a result is set only when the first
				// element is a PTTournament. A list of strings is shown as an error message, and
				// an empty list leaves the result unset.
				if (response.getResult() instanceof ArrayList<?>) {
					ArrayList<?> result = (ArrayList<?>) response.getResult();
					if (result.size() > 0) {
						if (result.get(0) instanceof String) {
							showTournamentSearchErrorMessage(iuserMethods, (ArrayList<String>) result, "");
						} else if (result.get(0) instanceof PTTournament) {
							tournamentCallback.setResult((List<PTTournament>) response.getResult());
						}
					}
					tournamentCallback.run();
				}
			} else {
				ParseExceptionHandler.handleParseException(iuserMethods, (com.parse.ParseException) response.getError(), new ResultCallBack<Boolean>() {
					@Override
					public void resultCall(Boolean mResult) {
						if (mResult != null && mResult) {
							queryForCurrentTournaments(iuserMethods, onlParcoursID, tournamentCallback);
						}
					}
				});
			}
			return null;
		});
	}

	public void queryForTournamentGroups(final IUserInteraction iUserMethods, final String strTournamentID, final String searchString, final boolean onlyFindSureGroup, final int tGroupNumber,
			final ResultCallBack<List<PTTournamentGroup>> tGroupsCallback) {
		// The current user's email is sent with the search and is also inserted into the
		// no-registration message.
		this.baseService.queryForTournamentGroups(strTournamentID, UserService.getCurrentUserEmail(), searchString, onlyFindSureGroup, tGroupNumber, response -> {
			if (response.getError() == null) {
				if (response.getResult() instanceof ArrayList<?>) {
					ArrayList<?> result = (ArrayList<?>) response.getResult();
					// As with tournaments, the first element decides between message strings and
					// groups, and an empty list runs the callback without a result.
					if (result.size() > 0) {
						if (result.get(0) instanceof String) {
							showTournamentSearchErrorMessage(iUserMethods, (ArrayList<String>) result, UserService.getCurrentUserEmail());
						} else if (result.get(0) instanceof PTTournamentGroup) {
							tGroupsCallback.setResult((List<PTTournamentGroup>) response.getResult());
						}
					}
					tGroupsCallback.run();
				}
			} else {
				ParseExceptionHandler.handleParseException(iUserMethods,
						(com.parse.ParseException) response.getError(),
						new ResultCallBack<Boolean>() {
							@Override public void resultCall(Boolean mResult) {
								if (mResult != null && mResult) {
									queryForTournamentGroups(iUserMethods, strTournamentID, searchString, onlyFindSureGroup, tGroupNumber, tGroupsCallback);
								}
							}
				});
			}
			return null;
		});
	}

	/**
	 * Expects element 0 to be a prefix text and element 1 a message key. The key
	 * Dialog_Body_noRegistration, compared ignoring case, uses the local resource with the email
	 * inserted. Any other key is translated and shown on a new line after element 0. The dialog
	 * has only an okay button and no follow-up actions.
	 */
	private void showTournamentSearchErrorMessage(IUserInteraction iUserMethods, final ArrayList<String> result, String email) {

		String messageLabel = "";
		String message = "";
		messageLabel = result.get(1);

		if ("Dialog_Body_noRegistration".equalsIgnoreCase(messageLabel)) {
			message = String.format(iUserMethods.getString(R.string.Dialog_Body_noRegistration), email);
		} else {
			message = result.get(0) + "\n" + TranslationContext.getInstance().getTranslation(messageLabel);
		}
		iUserMethods.showMessageAndTrigger(
				iUserMethods.getString(R.string.Dialog_Header_Attention),
				message,
				iUserMethods.getString(R.string.Dialog_Button_okay),
				null,
				null,
				null);
	}

	/**
	 * A ParseException in the response is stored on the callback, which then runs on whichever
	 * thread delivers the response. A successful result is not passed on.
	 */
	public void finalizeTournamentGroupResult(final EventBean event, List<IBasePlayer> playerList, Object presenter, final TGroupValidationCallback tgroupCallback) {
		this.baseService.finalizeTournamentGroupResult(
				event,
				playerList,
				presenter,
				response -> {
					if (response.getError() instanceof com.parse.ParseException) {
						tgroupCallback.setException((com.parse.ParseException) response.getError());
					}
					tgroupCallback.run();
					return null;
				});
	}

	public void updateActualTournamentGroupResult(EventBean pEvent, int pCurrentMilitaryPokal, int pNumberOfTargetsInEvent,
												  Object pPlayerList, final TGroupValidationCallback tgroupCallback, final ResultCallBack<Integer> maxTrgtAckCallback) {
		// The maximum target amount sent comes from the event's tournament config, not from a
		// parameter.
		this.baseService.updateActualTournamentGroupResult(pEvent,
				pEvent.getTournamentConfig().getMaxTargetAmount(),
				pCurrentMilitaryPokal,
				pNumberOfTargetsInEvent,
				pPlayerList,
				response -> {
					if (response.getError() instanceof com.parse.ParseException) {
						com.parse.ParseException exception = (com.parse.ParseException) response.getError();
						if (exception.getMessage().startsWith("newTargetAmount")) { // changed target amount arrives as "newTargetAmount:<amount>"
							// For example, newTargetAmount:28 splits into newTargetAmount and 28,
							// and 28 goes to maxTrgtAckCallback. tgroupCallback does not run in
							// this case, and when maxTrgtAckCallback is null no callback runs at
							// all.
							String[] strBreak = exception.getMessage().split(":");
							if (maxTrgtAckCallback != null) {
								maxTrgtAckCallback.setResult(Integer.parseInt(strBreak[1]));
								maxTrgtAckCallback.run();
							}
						} else {
							tgroupCallback.setException((com.parse.ParseException) response.getError());
							tgroupCallback.run();
						}
					} else if (response.getResult() instanceof ArrayList) {
						tgroupCallback.setMessages((ArrayList<ArrayList<String>>) response.getResult());
						tgroupCallback.run();
					}
					return null;
				});
	}

	/**
	 * No callback is passed, so this method gives the caller no result.
	 */
	public void finishTournamentGroup(String strTGroupObjectID) {
		this.baseService.finishTournamentGroup(strTGroupObjectID);
	}

	public void startTournamentGroup(String strTGroupObjectID) {
		this.baseService.startTournamentGroup(strTGroupObjectID);
	}

	/**
	 * Shows an indeterminate progress message with the event name, waits 3000 ms on the main
	 * looper, then asks the base service to validate the event's tournament users.
	 */
	public void validateTournamentUsers(ISyncUserInteraction mSyncInteractor, final EventBean evt, final TGroupValidationCallback tGroupValidationCallback) {
		mSyncInteractor.showProgressIntermediate(true, mSyncInteractor.getUserInteraction().getString(R.string.progress_msg_validate_event) + evt.getEventName());
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> {
			baseService.validateTournamentUsers(evt, response -> {
				// An error sets the exception. A non-empty list becomes per-player messages when
				// its first element is a list, or the single message when its first element is a
				// string.
				if (response.getError() instanceof com.parse.ParseException) {
					tGroupValidationCallback.setException((com.parse.ParseException) response.getError());
				} else if (response.getResult() instanceof ArrayList) {
					ArrayList validationResult = (ArrayList) response.getResult();
					if (!validationResult.isEmpty()) {
						if (validationResult.get(0) instanceof ArrayList) {
							tGroupValidationCallback.setMessages(validationResult);
						} else if (validationResult.get(0) instanceof String) {
							tGroupValidationCallback.setSingleMessage(validationResult);
						}
					}
				}
				// The progress mode is finished before the callback is handed to runOnUiThread, so
				// resultCall runs on the UI thread whichever thread delivered the response.
				mSyncInteractor.setModusFinished();
				mSyncInteractor.getUserInteraction().runOnUiThread(tGroupValidationCallback);
				return null;
			});
		}, 3000);
	}

	/**
	 * Shows a progress dialog, then searches for today's smart events at the given parcours.
	 */
	public void queryForSmartEvent(final IUserInteraction iUserInteraction, final SyncDBHandler sdh, final String parcoursOnlineID, final ResultCallBack<List<PTEvent>> smartEvents) {
		iUserInteraction.showProgressDialog(iUserInteraction.getString(R.string.progress_msg_query_smart_event));
		searchAndDownloadSmartEvents(sdh, parcoursOnlineID, smartEvents);
	}

	/**
	 * Finds smart-tournament events whose status is not D and that were created today at the given
	 * parcours, fetching their tournament and editor pointers along with them.
	 */
	private void searchAndDownloadSmartEvents(final SyncDBHandler sdh, String parcoursOnlineID, final ResultCallBack<List<PTEvent>> smartEvents) {
		ParseQuery<PTEvent> etq = PTEvent.getQuery();
		etq.whereNotEqualTo("status", "D");
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		final Calendar then = Calendar.getInstance();
		// Hour 24 rolls over in the lenient Calendar. On day D this gives D+1 at 00:00, so the
		// window runs from D 00:00 to the next midnight, with both bounds exclusive.
		then.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 24, 0, 0);
		Calendar from = Calendar.getInstance();
		from.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Date fromDate = new Date(from.getTimeInMillis());
		Date thenDate = new Date(then.getTimeInMillis());
		etq.whereGreaterThan("createdAt", fromDate);
		etq.whereLessThan("createdAt", thenDate);
		etq.whereEqualTo("type", EEventTypes.SMART_TOURNAMENT.getId());
		etq.include("tournamentID");
		etq.whereEqualTo("parcoursOnlineID", parcoursOnlineID);
		etq.include("editor");
		etq.findInBackground(new FindCallback<PTEvent>() {

			@Override
			public void done(List<PTEvent> list, ParseException e) {
				List<PTEvent> eventsToShow = new ArrayList<>();
				if (e == null && list != null) {
					for (PTEvent event : list) {
						// Events that handleSmartEventExists reports as already present are left
						// out, so an empty list can mean every event found is already on the
						// device.
						if (!sdh.handleSmartEventExists(event)) {
							eventsToShow.add(event);
						}
					}
					smartEvents.setResult(eventsToShow);
				} else
					Log.e(logtag, "could not download PTEvent", e);
				// Also runs on failure, without a result set.
				smartEvents.run();
			}
		});
	}

	/**
	 * A null or empty ID does nothing, and no callback runs.
	 */
	public void loadSmartEvent(final IUserInteraction iUserInteraction, final String strSmartObjectID, final ResultCallBack<PTEvent> resultCallback) {
		if (strSmartObjectID != null && !strSmartObjectID.isEmpty()) {
			iUserInteraction.showProgressDialog(iUserInteraction.getString(R.string.progress_msg_query_smart_event));
			PTEvent.getQuery().getInBackground(strSmartObjectID, new GetCallback<PTEvent>() {
				@Override
				public void done(final PTEvent ptEvent, ParseException e) {
					iUserInteraction.hideProgressDialog();
					if (e == null) {
						// Each rejected event ends with a toast and a return, so resultCallback
						// does not run.
						if (ptEvent.isStatusDeleted()) {
							iUserInteraction.showToast(Integer.valueOf(R.string.Toast_Body_error_object_not_exists));
							return;
						}
						Calendar cal = Calendar.getInstance(Locale.getDefault());
						final Calendar then = Calendar.getInstance();
						// This is the start of today, so an event inserted before midnight counts
						// as closed; for example, an event stamped yesterday at 23:00 is refused
						// today.
						then.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
						if (ptEvent.getInsStmp() < then.getTimeInMillis()) {
							iUserInteraction.showToast(Integer.valueOf(R.string.Toast_Body_EventAlreadyClosed));
							return;
						}
						if (syncDBHandler.handleSmartEventExists(ptEvent)) {
							iUserInteraction.showToast(Integer.valueOf(R.string.Toast_Body_EventAlreadyOnDevice));
							return;
						}
						// The event's players are fetched only after all three checks pass.
						loadSmartEventPlayers(iUserInteraction, ptEvent, resultCallback);
					} else {
						ParseExceptionHandler.handleParseException(iUserInteraction, e, new ResultCallBack<Boolean>() {

							@Override public void resultCall(Boolean mResult) {
								if (mResult != null && mResult) {
									loadSmartEvent(iUserInteraction, strSmartObjectID, resultCallback);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Adds each non-deleted player's email to the event, then hands the event to the callback.
	 * When the list is null, the callback does not run.
	 */
	public void loadSmartEventPlayers(final IUserInteraction iUserInteraction, final PTEvent ptEvent, final ResultCallBack<PTEvent> resultCallback) {
		ParseQuery<PTEventPlayer> eqp = PTEventPlayer.getQuery();
		eqp.whereEqualTo("eventID", ptEvent);
		eqp.whereNotEqualTo("status", "D");
		eqp.findInBackground(new FindCallback<PTEventPlayer>() {
			@Override
			public void done(List<PTEventPlayer> list, ParseException e) {
				if (e == null) {
					if (list != null) {
						for (PTEventPlayer ep : list) {
							ptEvent.addPlayerEmail(ep.getPlayerMail());
						}
						resultCallback.setResult(ptEvent);
						resultCallback.run();
					}
				} else
					ParseExceptionHandler.handleParseException(iUserInteraction, e, new ResultCallBack<Boolean>() {

						@Override public void resultCall(Boolean tryAgain) {
							if (tryAgain != null && tryAgain) {
								loadSmartEventPlayers(iUserInteraction, ptEvent, resultCallback);
							}
						}
					});
			}
		});
	}

	public final SyncDBHandler getSyncDBHandler() {
		return this.syncDBHandler;
	}

}

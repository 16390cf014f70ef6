/*
 * Shows the results of one event as a table of players against targets, and offers follow-up
 * actions on that event. These include mail and text sharing, ranking and web links, charts, the
 * map, edit, move, delete, resync and reopen, tournament confirmation, and edits of single target
 * results, target names and comments. The shown event is kept in resultEvent. fillEvent picks it
 * from the running event model, from showEventResult, or from the database's last closed event,
 * and fillEventHeader, fillEventButtons and fillPlayerOfEvent redraw the views from it. While
 * drawing the table, fillPlayerOfEvent also collects the recipient addresses and per-player
 * summary lines that the mail and share paths read later, and result edits go from a snack bar
 * through ArrowDialog to updatePlayerResult, which writes the database and redraws the table.
 */
package dpe.belleRen.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.TextViewCompat;

import belleRen.base.bean.EventChangeLog;
import belleRen.base.bean.countType.CountTypeStatBean;
import belleRen.base.bean.event.EventComment;
import belleRen.base.utils.ArrowZoneHelper;
import belleRen.base.utils.StringUtils;

import com.parse.ParseException;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.bean.TargetResultAdvanced;
import dpe.belleRen.bean.TargetResultAdvancedResp;
import dpe.belleRen.bean.TrackData;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRen.handler.EventResultHandler;
import dpe.belleRen.handler.PermissionHandler;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.popup.ArrowDialog;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.sync.TGroupValidationCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Uses rootView, actCallback, userInteraction, logtag and mFirebaseAnalytics, which are inherited
 * from MainFragment and not declared here. Every view lookup goes through rootView, so the drawing
 * methods need onCreateView to have run first.
 */
public class ResultFragment extends MainFragment {
	
	/**
	 * Set by showEventResult so that the next fillEvent keeps the event picked from history
	 * instead of replacing it with the running event. fillEvent clears it again, so it protects
	 * only one call.
	 */
	private boolean showFromHistory = false;

	/**
	 * Recipient addresses of the players that have an email. Rebuilt on each table draw that has
	 * players, and set to null when the event has no players or no event is set; onClickSentMail
	 * does nothing while it is null.
	 */
	private List<String> playerEmails;
	/**
	 * Summary lines for the mail and share body, five per player in the order name, points
	 * percent, DPS/BHS, hits and zone or arrow statistics. They are filled while the header rows
	 * of the table are drawn.
	 */
	private List<String> playerEmailResults;
	/**
	 * Event whose results are on screen. It may be null before anything is loaded or after
	 * resetResultEvent, and most handlers check for that.
	 */
	private EventBean resultEvent;
	/**
	 * Chooses whether the last header row shows per-arrow statistics or per-zone statistics. Read
	 * from the settings in onCreateView, then toggled and stored from the menu.
	 */
	private boolean showArrow;
	/**
	 * Arrow dialog currently open for a result edit. Its dismiss listener reads the edited result
	 * from it and then sets this field back to null.
	 */
	private ArrowDialog popupArrowWindow = null;
	private StringUtils stringUtils = new StringUtils();

	// statics
	public static ResultFragment newInstance() {

		return new ResultFragment();

	}

	// Lifecycle-Methods

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Tag used by every log call and exception transfer in this fragment.
		logtag = "RESULT_FRAG";

		onCreateMainView(inflater, container, savedInstanceState,
				R.layout.fragment_result);

		// Needed so that onCreateOptionsMenu is called and the result menu appears.
		setHasOptionsMenu(true);
		showArrow = actCallback.getSettings().isSettingShowArrow();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(logtag, "pause Activity Result");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(logtag, "start Activity Result");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(logtag, "resume Activity Result");
		// Reloads on each resume, so a running event's latest results, or an object ID gained by
		// syncing, show when the user comes back.
		fillEvent();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menuresult, menu);

		// Handle main Menu
		MenuItem item = menu.findItem(R.id.item_more);

		// item_more holds the overflow; the event menu is inflated into its sub menu so that both
		// menu files share one action bar.
		if (item != null) {
			// add sub menu to overflow menu
			inflater.inflate(R.menu.menuevent, item.getSubMenu());

			// Resync is shown only for events that already have an online object ID. resultEvent
			// may still be null when the menu is first created, which leaves the item hidden.
			if (resultEvent != null && resultEvent.hasObjectId()) {
				item = menu.findItem(R.id.menu_event_resync);
				if (item != null) {
					item.setVisible(true);
				}

			}
		}
		// load Event
		fillEvent();
	}

	/**
	 * Handle click on menu items for the whole Activity
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every branch ends in returning true, including items not matched here, so the menu event
		// is always reported as handled.
		switch (item.getItemId()) {
		case R.id.menu_result_showArrow:
			// The toggle is stored in the settings and the table is redrawn at once, since the
			// contents of the statistics header row depend on it.
			showArrow = !showArrow;
			actCallback.getSettings().setSettingShowArrow(showArrow);
			fillPlayerOfEvent();
			break;
		case R.id.menu_result_SendMail:
			Log.d(logtag, "Sent Mail clicked");
			onClickSentMail();
			break;
		case R.id.menu_result_share:
			onClickShare();
			break;
		case R.id.menu_result_ranking:
			if (resultEvent != null) {

				// The ranking link needs the location's online ID; events without one get an
				// information dialog instead.
				if (resultEvent.hasLocationOnlineID()) {

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.getDefault());
					try {

						// The event date is stored as yyyy-MM-dd text. Text that does not parse
						// throws and lands in the catch below, which opens the ranking without
						// year and month.
						Date eventDate = formatter.parse(resultEvent.getDate());

						Calendar cal = new GregorianCalendar();
						cal.setTime(eventDate);

						int eventYear = cal.get(Calendar.YEAR);
						// Calendar.MONTH counts from zero, so one is added: an event in March
						// gives 2 here and 3 in the link.
						int eventMonth = cal.get(Calendar.MONTH) + 1;

						actCallback
								.startActivity(ArchIntentStarter
										.startBrowser(LinkHandler
												.getRankingLink(
														getUserInteraction(),
														resultEvent.getLocationOnlineID(),
														eventYear, eventMonth)));
					} catch (Exception e) {
						Log.e(logtag, "Could not parse date", e);
						actCallback
								.startActivity(ArchIntentStarter
										.startBrowser(LinkHandler
												.getRankingLink(
														getUserInteraction(),
														resultEvent.getLocationOnlineID())));
					}
				} else {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							rootView.getContext(),R.style.DialogStyle);
					adb.setTitle(R.string.Dialog_Header_Attention);
					adb.setMessage(R.string.Dialog_Body_Parcours_no_ranking);
					adb.setPositiveButton(R.string.Dialog_Button_okay,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
				}

			}
			break;
		case R.id.menu_result_viewWeb:
			// open webbrowser
			if (resultEvent != null) {
				if (resultEvent.getObjectId() != null) {
					// The private detail link needs the online object ID, so unsynced events only
					// get a toast.
					actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getEventDetailPrivateLink(getUserInteraction(), resultEvent.getObjectId())));
				} else {
					showToast(R.string.Toast_Body_event_not_synced);
				}
			}

			break;

		case R.id.menu_result_graphevent:
			// Charts and scatter plots both depend on the statistics feature and take only the
			// local event ID.
			if (actCallback.hasFeatureWithMessage(ProFeatures.FEATURE_STAT)) {
				if (resultEvent != null) {
					ArchActivityStarter.startChart(getContext(),resultEvent.getEventId());

				}
			}
			break;
		case R.id.menu_result_scatter:
			if (actCallback.hasFeatureWithMessage(ProFeatures.FEATURE_STAT)) {
				if (resultEvent != null) {
					ArchActivityStarter.startScatterActivity(getContext(),
							resultEvent.getEventId());

				}
			}
			break;

		case R.id.menu_event_move:
			if (resultEvent != null) {
				// After a move only the history list is refreshed; the shown event stays as it is.
				handleMenuMoveEvent(resultEvent, new ResultCallBack<Boolean>() {
					@Override
					public void resultCall(Boolean value) {
						actCallback.refreshEventHistory(true);
					}
				});
			}
			break;
		case R.id.menu_event_edit:
			if (resultEvent != null) {
				handleMenuEditEvent(resultEvent, new ResultCallBack<EventBean>() {
					@Override
					public void resultCall(EventBean value) {
						// The edited event object replaces resultEvent before the redraw, so the
						// header and table show the new name and date.
						actCallback.refreshEventHistory(false);
						resultEvent = value;
						fillEventHeader();
						fillPlayerOfEvent();
					}
				});
			}
			break;
		case R.id.menu_event_delete:
			Log.d(logtag, "Delete Event clicked");
			if (resultEvent != null) {
				handleMenuDeleteEvent(resultEvent, new ResultCallBack<Boolean>() {
					@Override
					public void resultCall(Boolean value) {
						actCallback.refreshEventHistory(true);
						// Only a deletion reported as true leaves this screen; a null or false
						// result keeps it open after the history refresh.
						if (value != null && value) {

							// call Home Activity
							actCallback
									.changeToFragment(2);

						}
					}
				});
			}
			break;
		case R.id.menu_event_resync:
			Log.d(logtag, "resync Event clicked");
			if (resultEvent != null) {
				handleMenuReSyncEvent(resultEvent,
						new ResultCallBack<Boolean>() {
							@Override
							public void resultCall(Boolean value) {
								// The ID is read first and the event is reloaded from the
								// database, so the header and table show the stored state after
								// the resync.
								long eventID = resultEvent.getEventId();
								actCallback.refreshEventHistory(true);
								resultEvent = actCallback.getDatabaseInstance()
										.loadEventByID(eventID);
								fillEventHeader();
								fillPlayerOfEvent();
							}
						});
			}
			break;
		case R.id.menu_event_reopen:
			// open Event
			Log.d(logtag, "reopen Event clicked");
			if (resultEvent != null) {
				handleMenuReopenEvent(resultEvent);

			}
			break;

		}
		return true;
	}

	/**
	 * handle click on Button send Mail
	 */

	private void onClickSentMail() {
		
		// Both lists exist only after fillPlayerOfEvent has drawn an event with players, so
		// without them the click does nothing.
		if (resultEvent != null && playerEmails != null && playerEmailResults != null) {
			// A closed event with a linked location is mailed with files at once, except a
			// tournament whose own results are not yet confirmed. A closed event without a
			// location is mailed with files after a warning. An open event is mailed without
			// files, after the user agrees.
			if (resultEvent.isClosed()) {
				if (resultEvent.hasLocationOnlineID()) {
					if (resultEvent.isAnyTournament()) {
						if (resultEvent.isOwnResultsConfirmed()) {
							sentMailPermission(resultEvent, true);
						} else {
							showToast(R.string.Toast_Body_EventNotConfirmed);
						}
					} else {
						sentMailPermission(resultEvent, true);
					}
				} else {
					AlertDialog.Builder adb=new AlertDialog.Builder(rootView.getContext(),R.style.DialogStyle);
				    adb.setTitle(R.string.Dialog_Header_Attention);
				    adb.setMessage(R.string.Dialog_Body_EventWithoutLinkedLocation);
				    adb.setPositiveButton(R.string.Dialog_Button_okay,new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							sentMailPermission(resultEvent, true);
						}}).show();	
				}
				
			} else {
				AlertDialog.Builder adb=new AlertDialog.Builder(rootView.getContext(),R.style.DialogStyle);
				adb.setTitle(R.string.Dialog_Header_shareEvent);
				adb.setMessage(R.string.Dialog_Body_EventNotClosed);
				adb.setNegativeButton(R.string.Dialog_Button_negative,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}}).setPositiveButton(R.string.Dialog_Button_positive,new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {					
							sentMailPermission(resultEvent, false);
						}}).show();
				
				
				
			}
		}
	}

	/**
	 * Only the file attachments need the write permission. When the request is still pending, the
	 * mail is sent later from onRequestPermissionsResult.
	 */
	private void sentMailPermission(EventBean eventResult, boolean withFiles) {
		if (withFiles){
			if (PermissionHandler.hasPermissionAndRequest(this,PermissionHandler.EPermissions.WRITE_EXTERNAL)){
				sentMail(eventResult,true);
			}
		} else {
			sentMail(eventResult,false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Handles the answer to the request made in sentMailPermission: granted sends the mail
		// with files, denied shows a toast and still sends it without files.
		if (PermissionHandler.EPermissions.WRITE_EXTERNAL.isRequestCode(requestCode)) {
			// Reads only the first grant result, the single permission that was requested.
			if (PermissionHandler.EPermissions.WRITE_EXTERNAL.granted(grantResults[0])) {
				// permission was granted
				if (resultEvent != null) {

					sentMail(resultEvent,true);
				}
			} else {
				showToast(R.string.Toast_Permission_send_mail);
				if (resultEvent != null) {
					sentMail(resultEvent, false);
				}
			}
		}
	}

	private void sentMail(EventBean eventResult, boolean withFiles) {
		// Firebase
		Bundle bundle = new Bundle();
		// Analytics share event. shareEvent uses the same keys with method INTENT, so the two
		// paths differ only by method.
		bundle.putString("content_type", "SmartEvent");
		bundle.putLong("item_id", eventResult.getInsstmp());
		bundle.putString("method", "MAIL");
		mFirebaseAnalytics.logEvent("share", bundle);


		Log.d(logtag, "Sent result to " + playerEmails.size() + " players");

		// Copies the collected addresses into the array form the mail intent takes; with no
		// addresses the array is empty.
		String[] emailArray = new String[playerEmails.size()];
		for (int i = 0; i < emailArray.length; i++) {
			emailArray[i] = playerEmails.get(i);
		}
		// Stays null when files are not wanted, so the mail has no attachments.
		ArrayList<Uri> uris = null;
		if (withFiles) {
			try {
				EventResultHandler handler = new EventResultHandler(
						actCallback.getDatabaseInstance(), eventResult);

				// Created before the exports, so if the CSV export throws, the JSON URI already
				// added is still attached; if the JSON export throws, the list stays empty.
				uris = new ArrayList<Uri>();

				File tempFile = handler.exportEventJSON();

				if (tempFile != null) {
					// Exported files are passed on as content URIs through the app's FileProvider
					// authority instead of as plain file paths.
					final Uri jsonUri = FileProvider.getUriForFile(
						    getActivity(),
						    "dpe.belleRen.provider",
						    tempFile);
					uris.add(jsonUri);
				}

				// export to CSV
				tempFile = handler.exportEventCSV();
				if (tempFile != null) {
					final Uri csvUri = FileProvider.getUriForFile(
						    getActivity(),
						    "dpe.belleRen.provider",
						    tempFile);
					uris.add(csvUri);
				}

			} catch (IOException e) {
				Log.e(logtag, "Error at file export", e);
			}
		}

		// The subject is the event name, a fixed phrase and the stored date text; the body comes
		// from getResultBody with the online ID for the detail link.
		ArchIntentStarter.startMail(rootView.getContext(),
				emailArray,
				resultEvent.getEventName() + " "
						+ getString(R.string.Dialog_Body_resumeEvent1) + " "
						+ resultEvent.getDate(),
				getResultBody(eventResult.getObjectId()), uris);
	}

	private String[] getFileNames(File[] fileArray) {

		String[] nameArray = new String[fileArray.length];
		for (int i = 0; i < fileArray.length; i++) {
			nameArray[i] = fileArray[i].getName();
		}

		return nameArray;

	}

	/**
	 * build the body text
	 */
	private String getResultBody(String onlineEventID) {
		// Falls back to a no-result text when there is no event or no summary lines, for example
		// after an event without players cleared the lists.
		String contentString = getString(R.string.Frag_result_noResult);
		if (resultEvent != null && playerEmailResults != null
				&& !playerEmailResults.isEmpty()) {

			// create mail header
			StringBuilder sb = new StringBuilder();
			sb.append("Ergebnis \n");

			// One line per collected entry, so each player contributes five lines in the order
			// they were collected.
			for (int i = 0; i < playerEmailResults.size(); i++) {
				sb.append(playerEmailResults.get(i));
				sb.append("\n");
			}
			// link Event

			if (onlineEventID!=null) {
				// The share link to the event details is added only for events synced online.
				sb.append("\nEvent details\n");
				sb.append(LinkHandler.getEventDetailShareLink(getUserInteraction(), onlineEventID));
				sb.append("\n");
			}

			// footer
			sb.append(getString(R.string.playstoreText));
			sb.append("\n");
			sb.append(LinkHandler.getDownloadLink(getUserInteraction()));

			contentString = sb.toString();
		}

		return contentString;
	}

	/**
	 * handle click on Button share
	 */

	private void onClickShare() {

		// share intent
		if (resultEvent != null) {
			// Closed events are shared at once; open ones only after the user agrees in the
			// dialog.
			if (resultEvent.isClosed()) {

				shareEvent(resultEvent);
			} else {
				AlertDialog.Builder adb=new AlertDialog.Builder(rootView.getContext(),R.style.DialogStyle);
				adb.setTitle(R.string.Dialog_Header_shareEvent);
				adb.setMessage(R.string.Dialog_Body_EventNotClosed);
				adb.setNegativeButton(R.string.Dialog_Button_negative,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}}).setPositiveButton(R.string.Dialog_Button_positive,new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareEvent(resultEvent);
						}}).show();	
				
				
			}
		}
	}

	private void shareEvent(EventBean eventResult) {
		// Firebase
		Bundle bundle = new Bundle();
		bundle.putString("content_type", "SmartEvent");
		bundle.putLong("item_id", eventResult.getInsstmp());
		bundle.putString("method", "INTENT");
		mFirebaseAnalytics.logEvent("share", bundle);

		// Plain-text send intent. FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen app as a separate
		// task in the recents list.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		// Callers pass resultEvent as eventResult, so the subject is set whenever an event is
		// shown.
		if (resultEvent != null) {
			sendIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					eventResult.getEventName() + " "
							+ getString(R.string.Dialog_Body_resumeEvent1)
							+ " " + eventResult.getDate());
		}
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				getResultBody(eventResult.getObjectId()));
				
		// The chooser title is a fixed literal, not a string resource.
		startActivity(Intent.createChooser(sendIntent, "App w\u00e4hlen")	// OTHER APP					
				);
	}

	/**
	 * The map depends on the GPS feature; without it, the premium message is shown first.
	 */
	private void onClickEventMap() {
		if (resultEvent != null) {
			Log.d(logtag, "START MAP");
			if (actCallback.hasFeature(ProFeatures.FEATURE_GPS)) {
				ArchActivityStarter.startMapForEvent(getContext(),resultEvent);
			} else {
				userInteraction
						.showMessageAndTrigger(
								getString(R.string.Dialog_Header_Attention),
								getString(R.string.Dialog_Body_premium_needed_for_gps),
								getString(R.string.Dialog_Button_okay),
								new ResultCallBack() {
									@Override
									public void resultCall(Object value) {
										ArchActivityStarter.startMapForEvent(getContext(),resultEvent);
									}
								}, null, null);
			}
		}
	}

	private void paintConfirmButton() {

		Button btConfirmEvent = (Button) rootView
				.findViewById(R.id.button_results_confirm);

		TextView linkTextView = (TextView) rootView
				.findViewById(R.id.textView_tournament_weblink);

		// Both views are looked up on every call; if either is missing from the layout, nothing
		// changes.
		if (btConfirmEvent != null && linkTextView != null) {
			// Confirmation and the result link concern closed tournament events only. Otherwise
			// both views are hidden and their listeners removed, so they cannot act on a
			// previously shown event.
			if (resultEvent != null
					&& resultEvent.isAnyTournament()
					&& resultEvent.isClosed()) {
				// The confirm button stays visible until the own results are confirmed, and hides
				// on the next redraw after that.
				if (!resultEvent.isOwnResultsConfirmed()) {
					// show button
					btConfirmEvent.setVisibility(Button.VISIBLE);
					btConfirmEvent
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									if (resultEvent != null) {
										onClickConfirmEvent(resultEvent);
									}
								}
							});
				} else {
					btConfirmEvent.setVisibility(Button.GONE);
					btConfirmEvent.setOnClickListener(null);
				}

				// show link for tournament result
				if (resultEvent.isTournament()) {
					// isTournament is checked here while the outer check uses isAnyTournament, so
					// some closed tournament events get the confirm button but no result link.
					linkTextView.setVisibility(TextView.VISIBLE);

					String head = new String(
							getString(R.string.Frag_result_tournament_result));

					// The whole text is underlined so that it reads as a link.
					SpannableString content = new SpannableString(head);
					content.setSpan(new UnderlineSpan(), 0, head.length(), 0);

					linkTextView.setText(content);

					TextViewCompat.setTextAppearance(linkTextView,
							R.style.LinkText);

					linkTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getTournamentDetailLink(getUserInteraction(), resultEvent.getTournamentObjectID())));
						}
					});
				} else {
					linkTextView.setVisibility(TextView.GONE);
					linkTextView.setOnClickListener(null);
				}
			} else {
				btConfirmEvent.setVisibility(Button.GONE);
				btConfirmEvent.setOnClickListener(null);

				linkTextView.setVisibility(TextView.GONE);
				linkTextView.setOnClickListener(null);
			}
		}
	}

	/**
	 * confirm event
	 * 
	 * @param event
	 */
	private void onClickConfirmEvent(final EventBean event) {

		// A network connection is a precondition because confirmation ends in an upload; when
		// offline, nothing else happens here.
		if (userInteraction.isNetworkConnected(true)) {

			mFirebaseAnalytics.logEvent("onClickConfirmEvent", null);

			userInteraction
					.showMessageAndTrigger(
							getString(R.string.Frag_result_confirm),
							getString(R.string.Dialog_Body_confirmEvent),
							getString(R.string.Dialog_Button_confirm),
							new ResultCallBack<Object>() {

								@Override
								public void resultCall(Object value) {

									// A new EventModel is built from resultEvent only when no
									// event is running, and only events where isTournament holds
									// are finalized through it.
									EventModel syncEM = actCallback
											.getActEventModel();
									if (syncEM == null) {
										// no running event model
										syncEM = new EventModel(resultEvent,
												actCallback);

										if (event.isTournament()) {
											finalizeTournament(syncEM, event);
										}
									} else {
										// A running model for a different event blocks
										// confirmation and only shows a warning.
										if (syncEM.getCurrentEventID() != resultEvent
												.getEventId()) {
											// other event running
											AlertDialog.Builder adb=new AlertDialog.Builder(rootView.getContext(),R.style.DialogStyle);
										    adb.setTitle(R.string.Dialog_Header_Attention);
										    adb.setMessage(R.string.Dialog_Body_OtherEventStillRunning);
										    adb.setPositiveButton(R.string.Dialog_Button_okay,new DialogInterface.OnClickListener(){

												@Override
												public void onClick(DialogInterface dialog, int which) {
													// do nothing
												}}).show();				
										} 
									}

								}
							}, getString(R.string.Dialog_Button_cancel), null);
		}
	}

	/**
	 * precheck the tournament
	 */
	private void finalizeTournament(final EventModel syncEM,
			final EventBean event) {

		mFirebaseAnalytics.logEvent("finalizeTournament", null);
		
		// The validation callback receives the model's player list. A ParseException goes to
		// ParseExceptionHandler, and when that reports true the whole step runs again through
		// finalizeTournament; no retry limit is set here.
		finalizeTournamentGroup(syncEM, new TGroupValidationCallback(
				syncEM.getPlayersList()) {

			@Override
			public void resultCall(ArrayList<String> unassignedPlayers,
					ParseException e) {
				// Only a successful group finalization continues to the user validation.
				if (e == null) {
					validateTournamentUsers(syncEM, event);

				} else {
					ParseExceptionHandler.handleParseException(
							userInteraction, e, new ResultCallBack<Boolean>() {

								@Override
								public void resultCall(Boolean value) {
									if (value != null && value) {

										finalizeTournament(syncEM, event);

									}
								}

							});
				}
			}
		});
	}

	
	/**
	 * validate the tournament user
	 * 
	 * @param syncEM
	 */
	private void validateTournamentUsers(final EventModel syncEM, final EventBean event) {

		mFirebaseAnalytics.logEvent("validateTournamentUsers", null);
		// check if all user are registered for tournament and can receive points
		// (only for tournaments)
		syncEM.validateTournamentUsers(this, new TGroupValidationCallback(
				syncEM.getPlayersList()) {

			@Override
			public void resultCall(ArrayList<String> invalidPlayers,
					ParseException e) {
				// A non-null list, even an empty one, stops the confirmation. Each entry is shown
				// as its own message and nothing is written or uploaded.
				if (e == null) {

					if (invalidPlayers != null) {

						// player cannot get points
						Activity act = getActivity();
						// Callbacks can arrive after the fragment has left its activity, so UI
						// work happens only while it is attached; otherwise a HandlingException is
						// transferred for logging.
						if (act != null && isAdded()) {

							for (String pointIssue : invalidPlayers) {
								userInteraction
										.showMessageAndTrigger(
												userInteraction
														.getString(R.string.Dialog_Header_Attention),
												pointIssue,
												userInteraction
														.getString(R.string.Dialog_Button_okay),
												null, null, null);

							}
						} else {
							new HandlingException("FragmentNotAttached")
									.transferException(logtag, "PointsIssues");
						}
					} else {

						// Order matters: the group is finished, then the local results are
						// confirmed, then the upload runs, and the views are redrawn only in the
						// upload callback.
						syncEM.finishTournamentGroup(getUserInteraction());

						// update local database
						syncEM.confirmEventPlayerResult("L");

						// trigger upload
						synchronizeTournament(syncEM, true, new ResultCallBack<Boolean>() {
							@Override
							public void resultCall(Boolean value) {
								Activity act = getActivity();
								if (act != null && isAdded()) {

									showToast(R.string.Toast_Body_tournament_result_confirmed);
									// set dateConfirmed
									fillEventHeader();
									fillPlayerOfEvent();

								} else {
									new HandlingException(
											"FragmentNotAttached")
											.transferException(
													logtag,
													"PointsConfirmed");
								}
							}
						});
					}

				} else {
					// Same retry rule as finalizeTournament: a true answer from the handler
					// repeats the validation.
					ParseExceptionHandler
							.handleParseException(
									userInteraction,
									e,
									new ResultCallBack<Boolean>() {

										@Override
										public void resultCall(Boolean value) {
											if (value != null && value) {

												validateTournamentUsers(syncEM, event);
											}
										}

									});
				}
			}
		});
	}

	/**
	 * shows a specific event result
	 * 
	 * @param showEvent
	 */
	public void showEventResult(EventBean showEvent) {

		// Marks the event as picked explicitly, so the next fillEvent does not swap it for the
		// running event.
		this.showFromHistory = true;

		this.resultEvent = showEvent;

		fillEventHeader();
		fillPlayerOfEvent();

	}

	/**
	 * fill event and player
	 */
	private void fillEvent() {

		// Priority: the running event, unless one was just picked from history; otherwise the
		// event already shown; otherwise the last closed event in the database.
		if (actCallback.getActEventModel() != null
				&& actCallback.getActEventModel().getEvent() != null) {
			// load the actual running event
			if (!showFromHistory) {
				resultEvent = actCallback.getActEventModel().getEvent();
				fillEventHeader();
				fillPlayerOfEvent();
			} else {
				// The flag protects only this one call; a later fillEvent shows the running event
				// again.
				showFromHistory = false;
			}
		} else {
			if (resultEvent == null) {

				resultEvent = actCallback.getDatabaseInstance()
						.loadLastClosedEvent();
				// When the database has no closed event, nothing is drawn and the views keep their
				// previous content.
				if (resultEvent != null) {

					fillEventHeader();
					fillPlayerOfEvent();
				}

			} else {
				// A closed event may have been synced after it was loaded, so its object ID is
				// looked up again. Only the buttons are refreshed, not the table.
				if (resultEvent.isClosed() && !resultEvent.hasObjectId()) {
					Log.d(logtag, "Try load event objectID from database");

					String eventObID = actCallback.getDatabaseInstance()
							.loadEventObjectIdByLocalID(
									resultEvent.getEventId());
					if (eventObID != null) {
						Log.d(logtag, "Set event objectID " + eventObID);
						resultEvent.setObjectId(eventObID);
						// fill button
						fillEventButtons();

					}

				}
			}
		}
	}

	private void fillEventHeader() {

		TextView txtEventName = (TextView) rootView
				.findViewById(R.id.textView_results_eventname);

		TextView txtEventDate = (TextView) rootView
				.findViewById(R.id.textView_result_eventDate);

		// Clicks on the name or the date open the edit snack bar; when no event is set, both texts
		// are cleared.
		if (txtEventName != null && txtEventDate != null) {

			txtEventName.setOnClickListener(eventSnackBarListener);
			txtEventDate.setOnClickListener(eventSnackBarListener);

			if (resultEvent != null) {

				// A null name keeps whatever text the view already had.
				if (resultEvent.getEventName() != null) {
					txtEventName.setText(resultEvent.getEventName());
				}
				txtEventDate.setText(resultEvent.getFormattedDate());

			} else {

				txtEventName.setText("");
				txtEventDate.setText("");
			}
		}

		Button btMap = (Button) rootView.findViewById(R.id.button_results_map);
		TextView durTV = (TextView) rootView
				.findViewById(R.id.textView_result_eventDuration);

		// distance (track length)
		TextView distanceTV = (TextView) rootView
				.findViewById(R.id.textView_result_eventDistance);

		// if track, show time/distance
		TrackData track = null;
		// Any failure while loading the track, including when no event is set, is logged and
		// treated as no track.
		try {
			track = actCallback.getDatabaseInstance().getEventTrack(
					resultEvent.getEventId());
		} catch (Exception e) {
			new HandlingException(e).transferException(logtag,
					"Could not load Track");
		}
		// With a track, the map button is shown and duration and distance come from the track,
		// each hidden when absent. Without one, the event's own duration is shown only when it is
		// greater than zero, and distance and map are hidden.
		if (track != null) {
			btMap.setVisibility(Button.VISIBLE);
			btMap.setSelected(true);
			btMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickEventMap();
				}

			});


			//duration
			String duration = track.getTrackDuration();
			if (duration != null){
				durTV.setText(duration);
				durTV.setVisibility(TextView.VISIBLE);
			} else {
				durTV.setVisibility(TextView.GONE);
			}

			//distance
			String distance = track.getTrackDistance();
			if (distance != null) {
				distanceTV.setText(distance);
				distanceTV.setVisibility(TextView.VISIBLE);
			} else {
				distanceTV.setVisibility(TextView.GONE);
			}

		} else {
			// if no track show duration if available
			if (resultEvent != null && resultEvent.getDuration() > 0) {
				durTV.setText(resultEvent.getDurationHHMM());
				durTV.setVisibility(TextView.VISIBLE);
			} else {
				durTV.setVisibility(TextView.GONE);
			}
			distanceTV.setVisibility(View.GONE);
			btMap.setVisibility(Button.GONE);
			btMap.setOnClickListener(null);
		}
	}

	private void fillEventButtons() {

		Button btCloseEvent = (Button) rootView
				.findViewById(R.id.button_results_eventclose);
		if (btCloseEvent != null) {
			// The close button appears only for open events. It acts only while a running event
			// model exists, and passes that model to the finish precheck.
			if (resultEvent != null && !resultEvent.isClosed()) {
				btCloseEvent.setVisibility(Button.VISIBLE);

				btCloseEvent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (actCallback.getActEventModel() != null) {
							onClickFinishEventPreCheck(actCallback
									.getActEventModel());
						}
					}
				});
			} else {
				btCloseEvent.setVisibility(Button.GONE);

				btCloseEvent.setOnClickListener(null);
			}
		}
	}

	/**
	 * fill players and result of active event
	 */
	private void fillPlayerOfEvent() {

		// Buttons are refreshed first, so they match resultEvent even when the table below fails
		// to draw.
		fillEventButtons();

		// Set scrollview vertical and horizontal to the top
		final ScrollView vScrlView = (ScrollView) rootView
				.findViewById(R.id.scrollView_results_vert);
		if (vScrlView != null) {
			// Scroll positions are reset to top and left because the table is rebuilt from
			// scratch.
			vScrlView.fullScroll(ScrollView.FOCUS_UP);
		}
		final HorizontalScrollView hScrlView = (HorizontalScrollView) rootView
				.findViewById(R.id.scrollView_results_hori);
		if (hScrlView != null) {
			hScrlView.fullScroll(ScrollView.FOCUS_LEFT);
		}
		final TableLayout tl = (TableLayout) rootView
				.findViewById(R.id.tableLayout_result_player);
		if (tl != null) {

			// The table is cleared before rebuilding; rows are never updated in place.
			tl.removeAllViews();

			// fill result if event exists
			if (resultEvent != null) {

				Log.d(logtag, "Event " + resultEvent.getAdapterDisplayName()
						+ " INS: " + resultEvent.getInsstmp());

				// check if players shot
				PlayerSortMap playerMap = actCallback.getDatabaseInstance()
						.loadAllPlayerOfEvent(resultEvent.getEventId(), null,
								true);

				if (!playerMap.isEmpty()) {

					resultEvent.setPlayers(playerMap);

					// Players are drawn in the map's sorted key order, which also fixes their
					// column and their rank number in the mail text.
					int numPlayer = playerMap.getSortedKeys().size();

					// show confirm event button if tournament

					paintConfirmButton();

					// Both lists are recreated on each draw, so repeated redraws do not duplicate
					// entries.
					playerEmails = new ArrayList<String>();
					playerEmailResults = new ArrayList<String>();

					// Rows shared by all players: entries 0 to 4 are the five header rows and
					// entry n + 5 is target row n. The first player that reaches a row creates it,
					// and later players append their cells to it.
					List<TableRow> tableRows = new ArrayList<>();

					for (int i = 0; i < numPlayer; i++) {

						// cols for each player
						final Player player = playerMap.get(playerMap
								.getSortedKeys().get(i));

						Log.d(logtag,
								player.getName() + " scored: "
										+ player.getCurrentPoints() + "/"
										+ player.getKillCounts().getKillValue()
										+ " with counTypeID: "
										+ player.getCountTypeID() + " detail "
										+ player.getKillCounts().getKillCounts()
										+ " targets: "
										+ player.getKillCounts()
												.getTargetCounter());

						// change log for result
						List<EventChangeLog> changeLogs = null;
						// Change logs are loaded only for tournaments; they decide which target
						// cells are marked as changed.
						if (resultEvent.isTournament()) {
							changeLogs = actCallback.getDatabaseInstance()
									.loadEventChangeLogs(
											resultEvent.getEventId(),
											player.getId());
						}

						// Players without an email are left out of the recipients but still get
						// summary lines.
						if (player.hasEmail()) {
							playerEmails.add(player.getEmail());
						}

						int targetResultGravity = Gravity.CENTER;

						// Disc score count types right-align the target cells; all other count
						// types center them.
						Map<Long, CountTypeBean> countTypeMap = ArchContext
								.getCountTypeMap(actCallback.getDatabaseInstance());

						CountTypeBean countTypeBean = countTypeMap.get(player
								.getCountTypeID());
						if (countTypeBean != null) {
							if (countTypeBean.isDiscScore()) {
								targetResultGravity = Gravity.RIGHT;
							}
						}

						try {
							// load result of player

							TargetResultAdvancedResp resultResp = actCallback
									.getDatabaseInstance()
									.loadResultTargetsOfPlayer(
											resultEvent.getEventId(),
											player.getId(),
											resultEvent.getStartTarget() - 1);

							// The per-player count type statistics supply the arrow amount and
							// zone names used by the header rows and the hit count.
							CountTypeStatBean countTypeStat = actCallback
									.getDatabaseInstance().loadCountTypeStat(
											resultEvent.getEventId(),
											player.getId(),
											player.getCountTypeID(),
											player.getCountTypeOnlineID(),
											player.getArrow2Target());

							// resultIndex runs from -5 up to the number of result entries minus
							// one: -5 is the name, -4 points percent, -3 DPS/BHS, -2 hits, -1 zone
							// or arrow statistics, and 0 upward is one row per target. For
							// example, three results give eight rows.
							for (int resultIndex = -5; resultIndex < resultResp
									.getResultList().size(); resultIndex++) {

								final TextView tvPlayer;

								TableRow tr;

								// Reuses the row when an earlier player already created it. Only
								// target rows get alternating backgrounds, one drawable for even
								// indexes and another for odd ones; header rows keep the default.
								if (resultIndex + 5 < tableRows.size()) {
									tr = tableRows.get(resultIndex + 5);
								} else {
									tr = new TableRow(rootView.getContext());
									tl.addView(tr);
									if (resultIndex >= 0) {
										if (resultIndex % 2 == 0) {
											tr.setBackgroundResource(R.drawable.shape_rect_rounded_content_background);
										} else {
											tr.setBackgroundResource(R.drawable.shape_rect_rounded_secondary_background);
										}
									}
									tableRows.add(tr);

									// A new row gets its two label cells first, so player cells
									// start at column 2.
									if (resultIndex == -5) {
										TextView tv1 = getTextView();
										tv1.setText(rootView.getContext()
												.getString(R.string.Frag_Prep_target));
										tv1.setTextSize(18);
										tr.addView(tv1);
										tr.addView(getTextView()); // for Points
									} else if (resultIndex == -4) {
										TextView tv1 = getTextView();
										tv1.setText(" ");
										tr.addView(tv1);
										tr.addView(getTextView()); // for (Points)
									} else if (resultIndex == -3) {
										TextView tv1 = getTextView();
										tv1.setText("DPS/BHS");
										tr.addView(tv1);
										tr.addView(getTextView()); // for (DPS)
									} else if (resultIndex == -2) {
										TextView tv = getTextView();
										tv.setText(getString(R.string.ResultStatBean_Hit1)); // for
																										// Sage
										tr.addView(tv);
										tr.addView(getTextView()); // for shot
																		// value
									} else if (resultIndex == -1) {
										TextView tv = getTextView();
										StringBuilder sbArrows = new StringBuilder();
										// Label of the statistics row: one line per arrow in arrow
										// mode, otherwise all zone names, taken from the
										// countTypeStat of the player that created the row.
										if (showArrow) {
											for (int arrowIndex = 1; arrowIndex <= countTypeStat
													.getArrowAmount(); arrowIndex++) {
												sbArrows.append(getString(R.string.ResultStatBean_arrow));
												sbArrows.append(Integer
														.toString(arrowIndex)
														+ "\n");
											}
										} else {
											sbArrows.append(countTypeStat
													.getAllZonesNamesCR());
										}
										tv.setText(sbArrows.toString());
										tr.addView(tv);
										tr.addView(getTextView()); // for shot
																		// value
									} else {
										// target name and target comment
										TextView tvTarget = getTextView(Gravity.CENTER_VERTICAL);
										final TextView tvComment = getTextView(Gravity.CENTER_VERTICAL);
										tvComment.setText("");

										// Label of a target row: the matched target's index and
										// result name, or the one-based row number with a leading
										// zero when no target is found; for row 0 that is
										// resultIndex + 1 = 1.
										Target target = findBestMatchingTarget(
												resultEvent.getEventId(),
												resultResp.getResultList(),
												resultIndex);

										String targetText = stringUtils
												.toStringLeadingZero(resultIndex + 1);

										if (target != null) {
											targetText = stringUtils.toStringLeadingZero(target
													.getIndex())
													+ " "
													+ target.getTargetName4Results();
											tvTarget.setTag(target);

											// A comment cell gets content only when a comment was
											// loaded for this target; clicking it opens the
											// comment snack bar with this row's player.
											if (target.getTargetComment() != null) {
												tvComment.setPadding(0, 0, 0, 0);
												if (target.getTargetComment().getEmojiString(
														emojiToString(target.getTargetComment())) != null) {
													tvComment.setText(target.getTargetComment().getEmojiString(
															emojiToString(target.getTargetComment())));
												} else {
													// memo symbol
													tvComment.setText(new String(Character.toChars(128221)));
												}
												tvComment.setTag(target);
												tvComment.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														showTargetCommentSnackBar(tvComment,
																(Target) v.getTag(),
																resultEvent.getEventId(),
																resultEvent.getLocationId(),
																player);
													}
												});
											}

											// Clicking the label offers a rename, using the Target
											// kept in the tag so a renamed name is seen on later
											// clicks.
											tvTarget.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													showEditTargetSnackBar(
															(TextView) v,
															(Target) v.getTag());
												}
											});
										}

										tvTarget.setText(targetText);
										tr.addView(tvTarget);
										tr.addView(tvComment);
									}
								}

								try {
									// Pads the row so that player i lands in column i + 2.
									// Example: player 0 had three targets and player 1 has five.
									// The row for target index 3 is created by player 1 with two
									// label cells, one blank fills column 2, and player 1's cell
									// goes to column 3.
									for (int diffPlayer = tr.getChildCount(); diffPlayer < i + 2; diffPlayer++) {
										// to fill if previous player was not
										// added
										TextView tv1 = getTextView(Gravity.CENTER_VERTICAL);
										tv1.setText(" ");
										tr.addView(tv1);
									}

									tvPlayer = getTextView(Gravity.CENTER_HORIZONTAL);
									// write player header

									if (resultIndex == -1) {
										StringBuilder sbArrowResults = new StringBuilder();

										// Both helpers return two texts: index 0 is shown in the
										// table and index 1 goes to the mail lines.
										if (showArrow) {

											ArrowZoneHelper arrowZoneHelper = new ArrowZoneHelper();

											// The ArrowByArrow event Counter
											// contains the shots per Target per
											// Player. Show best, worst and
											// average value per player as
											// target result.

											String[] bestWorstAverage = arrowZoneHelper
													.buildArrowStat(
															player.getKillCounts(),
															countTypeStat);
											sbArrowResults
													.append(bestWorstAverage[0]);
											playerEmailResults
													.add(bestWorstAverage[1]);
										} else {
											ArrowZoneHelper arrowZoneHelper = new ArrowZoneHelper();

											String[] bestWorstAverage = arrowZoneHelper
													.buildZoneStat(
															player.getKillCounts(),
															countTypeStat);
											sbArrowResults
													.append(bestWorstAverage[0]);
											playerEmailResults
													.add(bestWorstAverage[1]);
										}

										tvPlayer.setText(sbArrowResults
												.toString());

										tvPlayer.setPadding(10, 0, 0, 10);

									} else if (resultIndex == -2) {

										// Hits are counted with the arrow amount from the count
										// type statistics and shown as hits, a joining word, and
										// the total number of shots.
										int hitCounter = player
												.getKillCounts()
												.getHitCounter(
														countTypeStat
																.getArrowAmount());
										int shootCounter = player
												.getShootCounter();

										StringBuilder sbHitResult = new StringBuilder();
										sbHitResult.append(Integer
												.toString(hitCounter)
												+ " "
												+ getString(R.string.ResultStatBean_Hit2)
												+ " " + shootCounter);
										tvPlayer.setText(sbHitResult.toString());
										// set padding for player
										tvPlayer.setPadding(10, 0, 0, 5);

										playerEmailResults.add(
												getString(R.string.ResultStatBean_Hit1)
												+ " "
												+ sbHitResult.toString());

									} else if (resultIndex == -3) {
										String avgPoints = player
												.getPlayerAverageScores();
										tvPlayer.setText(avgPoints);

										playerEmailResults.add("DPS/BHS"
												+ " "
												+ avgPoints);
										// set padding for player
										tvPlayer.setPadding(10, 0, 10, 5);
										tvPlayer.setTypeface(null,Typeface.BOLD);

									} else if (resultIndex == -4) {
										String percentString = player
												.getCurrentPointsPercent();
										tvPlayer.setText(percentString);
										// The content description holds the email and the raw
										// points, not the shown percent.
										tvPlayer.setContentDescription(player
												.getEmail()
												+ ":"
												+ player.getCurrentPoints());
										tvPlayer.setTypeface(null,Typeface.BOLD);

										// set padding for player
										tvPlayer.setPadding(10, 0, 10, 5);

										playerEmailResults
												.add(getString(R.string.ResultStatBean_points)
												+ " "
												+ percentString);

									} else if (resultIndex == -5) {
										String nameString = player
												.getNameForResult(true);
										tvPlayer.setText(nameString);

										// Mail lines number the players from one, in drawing
										// order.
										playerEmailResults.add(
												Integer.toString(i + 1)
												+ ")  "
												+ player.getName());
										// set padding for points
										tvPlayer.setTextSize(18);
										tvPlayer.setPadding(10, 0, 0, 5);

										tvPlayer.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												showPlayerSnackBar(
														(TextView) v, player);
											}
										});

									} else {
										// add result per target to row
										TargetResultAdvanced[] targetResult = resultResp
												.getResultList().get(
														resultIndex);
										// Target cells carry the player, the raw result entries
										// and the shown text as tags, so the shared click listener
										// can rebuild the edit snack bar from the view alone.
										String pointString = player
												.getSingleTarget(targetResult,
														true);
										tvPlayer.setText(pointString);

										// set padding for numbers
										tvPlayer.setPadding(10, 0, 0, 10);
										tvPlayer.setTextSize(17);

										tvPlayer.setGravity(targetResultGravity);

										tvPlayer.setTag(R.id.TAG_PLAYER, player);
										tvPlayer.setTag(R.id.TAG_PLAYERRESULT,
												targetResult);
										tvPlayer.setTag(R.id.TAG_POINTS,
												pointString);

										String beforePoints = "";

										if (changeLogs != null
												&& !changeLogs.isEmpty()) {

											// Change logs count targets from one while resultIndex
											// counts from zero, so a log with target index 3
											// belongs to row 2. The old points of all matching
											// logs are joined with trailing commas, for example
											// 8,10,.
											for (int changeIndex = 0; changeIndex < changeLogs
													.size(); changeIndex++) {

												// check if result is changed
												// COLOR

												if (changeLogs.get(changeIndex)
														.getTargetIdx() == resultIndex + 1) {
													beforePoints = beforePoints
															+ changeLogs.get(
																	changeIndex)
																	.getOldPoints()
															+ ",";
												}
											}
										}

										// A changed cell is colored and keeps its old points in
										// TAG_VIEW, which showEditPointSnackBar appends to its
										// text.
										if (!beforePoints.isEmpty()) {
											tvPlayer.setTag(R.id.TAG_VIEW,
													beforePoints);

											tvPlayer.setTextColor(ContextCompat
													.getColor(
															getContext(),
															R.color.missing_color));
										} else {
											tvPlayer.setTextColor(ContextCompat
													.getColor(
															getContext(),
															R.color.primary_color));
										}

										// show edit button
										tvPlayer.setBackgroundResource(R.drawable.selector_pressed_only);
										tvPlayer.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Player tvPlayer = (Player) v
														.getTag(R.id.TAG_PLAYER);

												showEditPointSnackBar(
														v,
														tvPlayer,
														(TargetResultAdvanced[]) v
																.getTag(R.id.TAG_PLAYERRESULT),
														(String) v
																.getTag(R.id.TAG_POINTS));

											}
										});
									}

									if (tr != null) {
										tr.addView(tvPlayer);
									}

								} catch (Exception ctE) {
									// A failure in one row adds an error text below the table and
									// stops this player's remaining rows; the other players are
									// still drawn.
									new HandlingException(
											ctE)
											.transferException(
													logtag,
													"Error at load result of player "
															+ player.getName());

									TextView texttv = getTextView();
									texttv.setTextColor(ContextCompat
											.getColor(getContext(),
													R.color.missing_color));

									texttv.setTextSize(25);
									texttv.setText(R.string.Frag_result_wrongResult);
									tl.addView(texttv);
									break;

								}

							}
						} catch (Exception e) {
							// A failure while loading this player's results or statistics shows
							// the same error text and moves on to the next player.
							new HandlingException(
									e)
									.transferException(
											logtag,
											"Error at load result of player "
													+ player.getName());
							TextView texttv = getTextView();
							texttv.setTextColor(ContextCompat.getColor(
									getContext(), R.color.missing_color));
							texttv.setTextSize(25);
							texttv.setText(R.string.Frag_result_wrongResult);
							tl.addView(texttv);

						}

					}
				} else {
					// no Result
					if (resultEvent.hasObjectId()) {
						// Without players, an event that exists online offers a resync button; a
						// successful resync redraws the header and the table.
						Button btResync = new Button(getContext());
						tl.addView(btResync);
						btResync.setText(getString(R.string.MenuResult_resyncEvent));
						btResync.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_action_refresh, 0);
						btResync.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								handleMenuReSyncEvent(resultEvent,
										new ResultCallBack<Boolean>() {
											@Override
											public void resultCall(
													Boolean value) {
												if (value != null && value) {
													fillEventHeader();
													fillPlayerOfEvent();
												}
											}
										});
							}

						});
					}

					// Clearing the lists disables mailing and makes the shared text fall back to
					// the no-result text.
					playerEmails = null;
					playerEmailResults = null;
				}

			} else {
				playerEmails = null;
				playerEmailResults = null;
			}
		}
	}

	/**
	 * Click on player result (alter point)
	 * 
	 * @param view
	 * @param tvPlayer
	 * @param resultResp
	 * @param points
	 */
	private void showEditPointSnackBar(final View view,
			final Player tvPlayer, final TargetResultAdvanced[] resultResp,
			String points) {

		// Target number taken from the first entry, or -1 when the array is empty.
		int targetIndex = -1;
		if (resultResp != null && resultResp.length > 0) {
			targetIndex = resultResp[0].getTargetIndex();
		}

		String displayText = getString(R.string.Frag_result_target) + " "
				+ targetIndex + " - " + tvPlayer.getNameForResult(false)
				+ " -  " + getString(R.string.ResultStatBean_points) + " "
				+ points;

		// Only cells marked as changed carry a String in TAG_VIEW.
		Object tag = view.getTag(R.id.TAG_VIEW);
		if (tag instanceof String) {
			displayText = displayText
					+ "\n"
					+ getString(R.string.Frag_result_before_points)
					+ ": " + tag;
		}
		// show snackbar with the result
		getUserInteraction().showSnackBar(view, displayText,
				getString(R.string.Menu_change), new ResultCallBack() {

					@Override
					public void resultCall(Object value) {
						// Locked tournament results cannot be edited. Beyond that, events with a
						// player ID list allow edits only for players in that list.
						if (tvPlayer.isTournamentLocked()) {
							showToast(R.string.Toast_Body_edit_EventConfirmed);
						} else if (resultEvent != null) {
							try {

								// The player ID list is a string with IDs wrapped in semicolons,
								// so ';' + id + ';' matches a whole ID: ID 4 is looked up as ;4;
								// and does not match 14. A null or empty list allows editing any
								// player.
								if (resultEvent.getPlayerIDs() != null
										&& !resultEvent.getPlayerIDs()
												.isEmpty()
										&& !resultEvent.getPlayerIDs().contains(
												";" + tvPlayer.getId() + ";")) {
									// local event, player ID not contained in
									// event
									showToast(R.string.Toast_Body_edit_localUserOnly);
								} else {
									showPopUpArrow(
											tvPlayer.getCountTypeID(),
											tvPlayer, resultResp,
											resultEvent.isManualPointsAllowed());
								}
							} catch (HandlingException e) {
								e.transferException(logtag,
										"Unexpected HandlingException at show ArrowDialog ");
							}
						}
					}
				});
	}

	/**
	 * Click on target comment
	 *
	 * @param tv
     * @param target
     */
	private void showTargetCommentSnackBar(final TextView tv, final Target target, final Long eventID, final long locationID, final Player player) {

		// The text shows the target index, then the comment, or --- when it has no text, then the
		// target data line when one exists.
		String infoText = getString(R.string.Frag_result_target) + " "
				+ target.getIndex() + ": ";

		if (target.getTargetComment().commentEmojiText(emojiToString(target.getTargetComment())) != null){
			// show comment
			infoText = infoText + target.getTargetComment().commentEmojiText(emojiToString(target.getTargetComment()));
		} else {
			infoText = infoText + " ---";
		}

		// add comment data
		String targetDataText = target.getTargetComment().resultTargetDataText( getString(R.string.Activity_target_dist));

		if (targetDataText != null){
			infoText = infoText + "\n" + targetDataText;
		}

		// The action is offered only while the comment has no online object ID; the dialog title
		// reuses the same text.
		String editText = null;
		if (target.getTargetComment().getObjectId() == null){
			// not synced
			editText = getString(R.string.Menu_change);
		}
		final String buttonText = editText;


		getUserInteraction().showSnackBar(tv,
				infoText,	buttonText, new ResultCallBack<Object>() {

					@Override
					public void resultCall(Object value) {

						AlertDialog.Builder adb=new AlertDialog.Builder(getContext(),R.style.DialogStyle);
						adb.setTitle(buttonText);

						String[] itemList = {getString(R.string.Dialog_Header_comment),
								getString(R.string.training_target_act)};

						adb.setItems(itemList, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 edits the comment. Item 1 opens the target data screen
								// for the own player, with this row's player count type.
								if (which == 0) {
									// edit target comment
									editTargetComment(tv, target, eventID,locationID);
								} else if  (which == 1) {
									// edit target data
									ArchActivityStarter.startTrainingTargetActivity(getContext(),
											eventID,
											ArchContext.getOwnPlayerID(),player.getCountTypeOnlineID(), locationID,
											target.getIndex());
								}
							}
						});
						adb.show();	
					}
				});
	}

	/**
	 * call edit dialog for target comment
     */
	private void editTargetComment(final TextView tv, final Target target, Long eventID, long locationID) {

		// Comments are stored for the own player, not for the player whose row was clicked.
		long playerID = ArchContext.getOwnPlayerID();
			handleTargetCommentDialog(eventID,
										playerID,
										locationID,
										target.getIndex(),
										target,
										target.getTargetComment(),
										new ResultCallBack<EventComment>() {
											@Override
											public void resultCall(EventComment eventComment) {
												// The edited comment is written back onto the
												// Target, so later clicks on this cell show it;
												// without a text, a note background is set instead.
												target.setTargetComment(eventComment);

												if (eventComment.getEmojiString(emojiToString(eventComment)) != null) {
													tv.setText(eventComment.getEmojiString(emojiToString(eventComment)));
												} else {
													tv.setBackgroundResource(R.drawable.ic_action_note_tint_bl);
												}

											}
									});


	}

	/**
	 * Click on player result (rename target)
	 * 
	 * @param tv
	 * @param target
	 */
	private void showEditTargetSnackBar(final TextView tv, final Target target) {

		// The snack bar shows the stored target name; its action leads to the rename dialog.
		getUserInteraction().showSnackBar(
				tv,
				getString(R.string.Frag_result_target) + " "
						+ target.getIndex() + " " + target.getTargetName(),
				getString(R.string.Menu_rename), new ResultCallBack() {
					@Override
					public void resultCall(Object value) {

						onClickTarget(target, tv);
					}

				});
	}

	/**
	 * handle click on Event name of header
	 */
	private View.OnClickListener eventSnackBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// One listener is shared by the name and date views; the cast holds because only those
			// TextViews use it.
			showEventNameDateSnackBar((TextView) v);

		}
	};

	/**
	 * Edit Event name
	 * 
	 * @param view
	 */
	private void showEventNameDateSnackBar(final TextView view) {
		if (resultEvent != null) {

			// The edit result replaces resultEvent and redraws, the same as the menu edit path.
			getUserInteraction().showSnackBar(
					view,
					resultEvent.getEventName() + "\n ..."
							+ getString(R.string.MenuResult_editEvent),
					getString(R.string.Menu_change), new ResultCallBack() {
						@Override
						public void resultCall(Object value) {

							if (resultEvent != null) {
								handleMenuEditEvent(resultEvent, new ResultCallBack<EventBean>() {
									@Override
									public void resultCall(EventBean value) {
										actCallback.refreshEventHistory(false);
										resultEvent = value;
										fillEventHeader();
										fillPlayerOfEvent();
									}
								});
							}

						}

					});
		}
	}

	/**
	 * show Player info
	 * 
	 * @param view
	 *            TextView
	 * @param player
	 *            selectedPlayer
	 */
	private void showPlayerSnackBar(TextView view, final Player player) {

		if (resultEvent != null) {

			// After a name or mail change, the table is rebuilt from the database so the new name
			// shows.
			getUserInteraction().showSnackBar(view,
					player.getName() + " \n" + player.getEmail(),
					getString(R.string.Menu_change), new ResultCallBack() {
						@Override
						public void resultCall(Object value) {
							Log.d("Player", player.getName());

							handleEditPlayerNameMail(player, resultEvent,
									new ResultCallBack<Player>() {
										@Override
										public void resultCall(Player value) {

											// reload Player of Event
											fillPlayerOfEvent();

										}
									});

						}
					});
		}
	}

	/**
	 * Textview helper method for results
	 */
	private TextView getTextView() {
		// Creates an unattached TextView with the primary text color and default layout params,
		// used for label cells and error texts.
		TextView tv = new TextView(rootView.getContext());

		tv.setTextColor(ContextCompat.getColor(getContext(),
				R.color.primary_color));
		
		return tv;
	}

	/**
	 * Textview overloaded method with gravity for results
	 */
	private TextView getTextView(int gravity) {
		// Same as getTextView but with TableRow layout params, so the gravity places the cell
		// inside its row.
		TextView tv = new TextView(rootView.getContext());
		tv.setTextColor(ContextCompat.getColor(getContext(),
				R.color.primary_color));
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		params.gravity = gravity;
		tv.setLayoutParams(params);
		return tv;
	}

	/**
	 * find the best matching target according to the results
	 * 
	 * @param resultRespList
	 * @param targetIdx
	 * @return the best matching target.
	 */
	private Target findBestMatchingTarget(Long eventID, List<TargetResultAdvanced[]> resultRespList,
			int targetIdx) {
		// Only the first result entry of the row is read. A stored name is used first, since it is
		// the target as it was at event time. Otherwise a positive target ID loads the target from
		// the database; otherwise the result is null and the caller falls back to the row number.
		Target bestMatchingTarget = null;
		// A row index beyond the list yields null.
		if (resultRespList != null && resultRespList.size() > targetIdx) {
			TargetResultAdvanced[] targetResult = resultRespList.get(targetIdx);
			if (targetResult.length > 0
					&& targetResult[0].getTargetName() != null
					&& !targetResult[0].getTargetName().isEmpty()) {
				// we have a result, so we use index and name of that result
				// row, most precisely it was at the time of the event
				// search name in result only
				bestMatchingTarget = new Target();
				bestMatchingTarget.setId(targetResult[0].getTargetID());
				bestMatchingTarget.setIndex(targetResult[0].getTargetIndex());
				bestMatchingTarget.setTargetName(targetResult[0].getTargetName());
			}
			if (bestMatchingTarget == null && targetResult.length > 0
					&& targetResult[0].getTargetID() > 0) {
				// we have a result, but no name, but we have a target ID
				// load target from database
				bestMatchingTarget = actCallback.getDatabaseInstance()
						.loadTarget4ResultTable(targetResult[0].getTargetID());
			}
		}
		//load target comment (only for own player)
		if (ArchContext.hasOwnPlayerID() && bestMatchingTarget != null) {
			// The comment is loaded only when an own player ID exists, for that player and the
			// target's index.
			bestMatchingTarget.setTargetComment(actCallback.getDatabaseInstance().loadComment(eventID, ArchContext.getOwnPlayerID(),bestMatchingTarget.getIndex()));
		}
		return bestMatchingTarget;
	}

	/**
	 * handle edit target Name Request
	 * 
	 * @param target
	 * @param tv
	 */
	private void onClickTarget(final Target target, final TextView tv) {
		Log.d(logtag, "target name clicked");

		// show dialog for edit name
		getUserInteraction().showInputMessageAndTrigger(
				getString(R.string.Menu_rename),
				getString(R.string.Dialog_Body_reNameTarget),
				1,
				target.getTargetName(), null, new ResultCallBack() {

					@Override
					public void resultCall(Object value) {
						// update database
						if (value instanceof String) {
							// rename
							Log.d(logtag,
									"Target renamed to " + value);

							// Renames by event ID and target index. The label and the Target are
							// updated only when at least one row changed, so a failed update
							// leaves the screen as it was.
							int affectedRows = actCallback
									.getDatabaseInstance()
									.updateTargetNameEventResult(
											resultEvent.getEventId(),
											(String) value,
											target.getIndex());
							Log.d(logtag, "updated rows: "
									+ affectedRows);

							if (affectedRows > 0) {
								// correct name of target object
								target.setTargetName((String) value);
								tv.setText(stringUtils.toStringLeadingZero(target
										.getIndex())
										+ " " + value.toString());

							}
						}
					}
				}, null /* neutral button */);

	}

	/**
	 * call the dialog for arrow count making and adjust the player results
	 *
	 * @param countTypeID
	 */
	private void showPopUpArrow(long countTypeID, final Player player,
								final TargetResultAdvanced[] deltaTargets,
								final boolean manualPointsAllowed)
			throws HandlingException {

		Log.d(logtag, "Show arrow popup for countTypeID " + countTypeID);

		String headerText = player.getNameForResult(false);

		// copy to edit
		final TargetResultAdvanced[] oldTargets = new TargetResultAdvanced[deltaTargets.length];

		// The dialog works on copies made with the copy constructor, so deltaTargets keep the
		// stored result that is later subtracted from the points.
		for (int i = 0; i < oldTargets.length; i++) {
			oldTargets[i] = new TargetResultAdvanced(deltaTargets[i]);
			// The header shows the player and the target index of the first entry.
			if (i == 0) {
				// include target info for first entry
				headerText = headerText
						+ " \n "
						+ getString(R.string.Frag_result_target)
						+ ": " + oldTargets[i].getTargetIndex();
			}
		}

		// The count type comes from the player's countTypeID; when it is not found, a toast is
		// shown and no dialog opens.
		CountTypeBean countTypeBean = ArchContext.getCountTypeMap(actCallback.getDatabaseInstance()).get(countTypeID);

		if (countTypeBean != null) {
			// When the player's arrow count differs from the count type's, the count type bean is
			// set to the player's count, so the dialog works with that count.
			if (countTypeBean.getArrow2Target() != player.getArrow2Target()) {

				// correct count type bean to reflect the player custom effects
				// like bonus
				countTypeBean.setCustomArrowCount(player.getArrow2Target());
			}

			popupArrowWindow = new ArrowDialog(rootView.getContext(), null,
					countTypeBean, oldTargets, headerText, player.getId(),
					manualPointsAllowed,false);

			popupArrowWindow
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

							// SHOW NEW RESULT
							TargetResult[] newTargetResult = popupArrowWindow
									.getDeltaResult();

							// A confirmation is asked only when the returned result is not the
							// same array object as the copies; cancelling leaves the database
							// untouched.
							if (newTargetResult != null
									&& newTargetResult != oldTargets) {

								AlertDialog.Builder adb=new AlertDialog.Builder(rootView.getContext(),R.style.DialogStyle);
								adb.setTitle(R.string.Dialog_Header_update);
								adb.setMessage(R.string.Dialog_Body_OverwriteResult);
								adb.setNegativeButton(R.string.Dialog_Button_negative,new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}}).setPositiveButton(R.string.Dialog_Button_positive,new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// update Player and result
										updatePlayerResult(player, deltaTargets,
												newTargetResult, oldTargets);
									}}).show();	

							}

							// reset
							popupArrowWindow = null;

						}
					});

			popupArrowWindow.show();
		} else {
			// error count type not found
			Log.e(logtag, "unknown count type");
			showToast(R.string.Toast_Body_EventMissingCountType);
		}
	}

	/**
	 * calc new points and update player results in memory and database
	 * 
	 * @param player
	 * @param deltaResultArray
	 * @param newTargetResult
     */
	private void updatePlayerResult(final Player player,
									TargetResultAdvanced[] deltaResultArray,
									TargetResult[] newTargetResult,
									final TargetResultAdvanced[] oldResultArray) {

		// Points are handled in two steps around the database write: the old entries are
		// subtracted first (false) and the new ones added later (true), both with the first old
		// entry's target ID. deltaResultArray must therefore hold at least one entry.
		if (resultEvent != null) {

			//create new result, subtract old points
			player.handleCurrentPoints(deltaResultArray,
					player.getArrow2Target(), false,
					deltaResultArray[0].getTargetID());

			// check if new result is bigger
			final TargetResultAdvanced[] newTargetResultArray;
			// The stored array takes the larger length. For example, two old and three new entries
			// give three: slots 0 and 1 reuse the old objects, slot 2 is new and copies target ID,
			// index and name from slot 1, and all three take arrow, point index, points and type
			// from the new result.
			if (oldResultArray.length < newTargetResult.length) {
				newTargetResultArray = new TargetResultAdvanced[newTargetResult.length];
			} else {
				newTargetResultArray = new TargetResultAdvanced[oldResultArray.length];
			}

			for (int i = 0; i < newTargetResultArray.length; i++) {
				if (oldResultArray.length > i) {
					newTargetResultArray[i] = oldResultArray[i];
				} else {
					TargetResultAdvanced targetResult = new TargetResultAdvanced();
					newTargetResultArray[i] = targetResult;
					if (i > 0) {
						// add info from previous result
						int lastIndex = i - 1;
						targetResult.setTargetID(newTargetResultArray[lastIndex]
								.getTargetID());
						newTargetResultArray[i].setTargetIndex(newTargetResultArray[lastIndex]
								.getTargetIndex());
						newTargetResultArray[i].setTargetName(newTargetResultArray[lastIndex]
								.getTargetName());

					}
				}
				// When the new result is shorter, the leftover old slots are set to arrow -1,
				// point -1, 0 points and type I, so every old slot is overwritten.
				if (newTargetResult.length > i) {
					newTargetResultArray[i].setArrowIdx(newTargetResult[i]
							.getArrowIdx());
					newTargetResultArray[i].setPointIdx(newTargetResult[i]
							.getPointIdx());
					newTargetResultArray[i].setPoints(newTargetResult[i]
							.getPoints());
					newTargetResultArray[i].setResultType(newTargetResult[i]
							.getResultType());

				} else {
					newTargetResultArray[i].setArrowIdx(-1);
					newTargetResultArray[i].setPointIdx(-1);
					newTargetResultArray[i].setPoints(0);
					newTargetResultArray[i].setResultType("I");
				}
			}

			// update database
			long modify = System.currentTimeMillis();

			//add result
			player.handleCurrentPoints(newTargetResult,
					player.getArrow2Target(), true,
					deltaResultArray[0].getTargetID());

			// One timestamp is used for the result, log, player and event updates, so they share
			// the same modification time.
			actCallback.getDatabaseInstance().updateResultTargetsOfPlayer(
					newTargetResultArray, modify, resultEvent.getEventId(),
					player.getId());

			// Tournament changes are logged with new and old entries and the running model's
			// current target index, or -1 when no event is running; these logs are what
			// fillPlayerOfEvent colors.
			if (resultEvent.isTournament()) {
				// result changed - log old result
				int actTargetIdx = -1;
				if (actCallback.getActEventModel() != null) {
					actTargetIdx = actCallback.getActEventModel()
							.getCurrentTargetIdx();
				}
				actCallback.getDatabaseInstance().logResultChange(
						newTargetResultArray, deltaResultArray, modify,
						resultEvent.getEventId(), player.getId(), actTargetIdx);
			}

			// update player points in database
			actCallback.getDatabaseInstance().updateEventPlayerForUpdate(
					resultEvent.getEventId(), player, modify);
			actCallback.getDatabaseInstance().updateEventForUpdate(
					resultEvent.getEventId(), modify);

			// update the playersList if needed
			// is not required if event closed, because fillPlayer loads it
			// fresh from db
			if (!resultEvent.isClosed() && deltaResultArray.length > 0) {
				// For an open event, the running model's player list gets the updated player;
				// closed events are reloaded from the database by the redraw below.
				actCallback.getActEventModel().getPlayersList()
						.put(player.getId(), player);
			}
		}
		// show modified Result
		fillPlayerOfEvent();

		// Redraws this table and then notifies the activity through refreshPlayerOfEvent.
		actCallback.refreshPlayerOfEvent();

	}

	/**
	 * Reset the shown event
	 */
	public final void resetResultEvent() {
		// After this, the next fillEvent loads the running event or the last closed one.
		this.resultEvent = null;
	}

}

package dpe.belleRen.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import belleRen.base.bean.event.EventComment;
import belleRen.base.constants.EEventTypes;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchDBActivity;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationMapAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.Target;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.popup.CommentDialog;
import dpe.belleRen.popup.ICommentResult;
import dpe.belleRen.viewHelper.UserInteractionHelper;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;
import dpe.belleRenCloud.services.EventService;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.sync.TGroupValidationCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the pages of the start screen (prepare, visit, options, event, result, history). It
 * holds the host callback, the user interaction of the host and the event actions the pages
 * share: start and finish an event, the event menu (move, edit, delete, re-sync, reopen), the
 * target comment, the tournament group calls and the GPS service.
 */
public abstract class MainFragment extends Fragment implements ISyncUserInteraction {

    protected String logtag = "MAIN_FRAG";

    protected IFragmentListener actCallback;
    protected UserInteractionHelper userInteraction;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected View rootView;
    protected LayoutInflater mInflater;

    public MainFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity gives the database, the models and the page changes.
        actCallback = (IFragmentListener) context;
        // The host's helper is shared, so its open dialogs are known to the host.
        if (context instanceof ArchDBActivity) {
            userInteraction = ((ArchDBActivity) context).getUserInteraction();
        } else {
            userInteraction = new UserInteractionHelper((Activity) context);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * inflates the layout of the page into rootView
     */
    protected View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutRes) {
        mInflater = inflater;
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    /**
     * pages with a view binding keep its root as rootView
     */
    protected void setRootView(ViewBinding binding) {
        rootView = binding.getRoot();
    }

    public UserInteractionHelper getUserInteraction() {
        return userInteraction;
    }

    protected void showToast(int resourceId) {
        userInteraction.showToast(Integer.valueOf(resourceId));
    }

    protected void showToast(String text, int resourceId) {
        userInteraction.showToast(text + " " + getString(resourceId));
    }

    /**
     * @return the emoji of the comment as text, null without emoji
     */
    protected String emojiToString(EventComment comment) {
        if (comment != null && comment.getEmoji() != null && comment.getEmoji() > 0) {
            return new String(Character.toChars(comment.getEmoji()));
        }
        return null;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // START + FINISH EVENT
    //---------------------------------------------------------------------------------------------------------------------------------------

    /**
     * creates and stores the event of the model. A count type with an id is taken by all players;
     * the individual entry (id 0) only passes its arrow amount to the disc players. A start index
     * above 1 is stored as event option.
     */
    protected void handleStartEvent(EventModel model, String eventName, CountTypeBean countType, EEventTypes eventType,
                                    int startIndex, List<String> tags) {
        if (model == null) {
            return;
        }
        try {
            CountTypeBean eventCountType = null;
            if (countType != null && countType.getId() > 0) {
                model.setCountTypeForAllPlayers(countType, countType.getArrow2Target());
                eventCountType = countType;
            } else if (countType != null && countType.getCustomArrowCount() != null) {
                model.setArrow2TargetForDiscPlayers(countType.getCustomArrowCount());
            }

            model.createEvent(eventName, eventCountType, eventType, tags);

            if (startIndex > 1) {
                model.updateEventStartTarget(startIndex);
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, eventType != null ? eventType.name() : null);
            mFirebaseAnalytics.logEvent("startEvent", bundle);

        } catch (HandlingException e) {
            if (e.getUserInfo() != null) {
                userInteraction.showToast(e.getUserInfo());
            }
            e.transferException(logtag, "Could not start event");
        }
    }

    /**
     * Complete results of the current target are stored (and sent to a tournament group) before
     * the event is finished. Incomplete results would be lost, so the user is asked first.
     */
    protected void onClickFinishEventPreCheck(final EventModel model) {
        if (model == null) {
            return;
        }
        if (model.checkTargetEventResults()) {
            if (model.getCurrentTarget() == null) {
                model.saveStandardNewTarget(null);
            }
            model.insertEventResult(model.getCurrentTarget());
            model.insertEventTarget(model.getCurrentTarget());
            updateActualTournamentGroupResult(model, true, null);
            finishEvent(model);

        } else if (!model.hasNoTargetResult()) {
            userInteraction.showMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                    getString(R.string.Toast_Body_EventMissingResults),
                    getString(R.string.Dialog_Button_positive),
                    new ResultCallBack<Object>() {
                        @Override
                        public void resultCall(Object result) {
                            finishEvent(model);
                        }
                    },
                    getString(R.string.Dialog_Button_negative), null);
        } else {
            finishEvent(model);
        }
    }

    /**
     * closes the event (player order and duration), ends the GPS recording, closes the parcours
     * visit, records the parcours statistic and synchronises when auto sync applies: a smart event
     * uploads itself, other events start the event sync.
     */
    private void finishEvent(final EventModel model) {
        Log.i(logtag, "finish event " + model.getCurrentEventID());
        mFirebaseAnalytics.logEvent("finishEvent", null);

        // end GPS recording
        if (model.hasStartWithGPS()) {
            if (model.hasEventID()) {
                model.storeGPSLocations(null, true);
            }
            stopGPSService();
        }

        model.closeCurrentEvent();

        EventBean event = model.getEvent();
        if (event != null) {
            // close the parcours visit
            if (event.getParcoursVisitID() != null && userInteraction.isNetworkConnected(false)) {
                ParcoursService.closeParcoursVisit(userInteraction, event.getParcoursVisitID());
            }

            // statistic of the parcours
            if (model.hasLocationOnlineID() && !model.isLocationDefault()) {
                ParcoursService.handleStatParcoursFinishEvent(event.getLocationOnlineID(), model.getCurrentTargetIdx() - 1,
                        model.getTargetAmount());
            }
        }

        // auto sync: not for tournaments, only for online parcours after target 4 and when allowed
        final Activity activity = getActivity();
        if (model.allowAutoSync() && actCallback.getSettings().isEventSyncAllowed()
                && userInteraction.isDecentNetworkConnected(false)) {
            if (model.getPTEvent() != null || (event != null && event.isAnyTournament())) {
                synchronizeTournament(model, false, null);
            } else if (activity != null) {
                ArchActivityStarter.startEventSync(activity);
            }
        }

        actCallback.finishEvent();
        actCallback.refreshEventHistory(false);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // TOURNAMENT + SYNC
    //---------------------------------------------------------------------------------------------------------------------------------------

    public void synchronizeTournament(EventModel model, boolean recursiveSync) {
        synchronizeTournament(model, recursiveSync, null);
    }

    /**
     * uploads the event of the model (and downloads it when it is no tournament); syncSuccess gets
     * true or false when the synchronisation ends
     */
    public void synchronizeTournament(EventModel model, boolean recursiveSync, final ResultCallBack<Boolean> syncSuccess) {
        if (model == null) {
            return;
        }
        model.synchronizeTournament(this, recursiveSync, new ResultCallBack<Boolean>() {
            @Override
            public void resultCall(Boolean success) {
                userInteraction.hideProgressDialog();
                if (syncSuccess != null) {
                    syncSuccess.setResult(success);
                    syncSuccess.run();
                }
            }
        });
    }

    /**
     * sends the result of the current target to the tournament group. A changed target amount
     * comes back in updateCallback; messages and errors of the server are shown when showMessages
     * is set, an error offers a retry.
     */
    protected void updateActualTournamentGroupResult(final EventModel model, final boolean showMessages, final ResultCallBack<Integer> updateCallback) {
        if (model == null) {
            return;
        }
        model.updateActualTournamentGroupResult(userInteraction, new TGroupValidationCallback(model.getPlayersList()) {
            @Override
            public void resultCall(ArrayList<String> messages, ParseException e) {
                if (e != null) {
                    if (showMessages) {
                        ParseExceptionHandler.handleParseException(userInteraction, e, new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean retry) {
                                if (retry != null && retry) {
                                    updateActualTournamentGroupResult(model, showMessages, updateCallback);
                                }
                            }
                        });
                    } else {
                        ParseExceptionHandler.logParseException(e);
                    }
                } else if (messages != null && showMessages) {
                    for (String message : messages) {
                        userInteraction.showMessageAndTrigger(userInteraction.getString(R.string.Dialog_Header_Attention),
                                message, userInteraction.getString(R.string.Dialog_Button_okay), null, null, null);
                    }
                }
            }
        }, updateCallback);
    }

    /**
     * sends the final results of the group to the tournament
     */
    protected void finalizeTournamentGroup(EventModel model, TGroupValidationCallback validationCallback) {
        if (model != null) {
            model.finalizeTournamentGroup(userInteraction, validationCallback);
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // TARGET COMMENT
    //---------------------------------------------------------------------------------------------------------------------------------------

    /**
     * opens the comment dialog of a target; the accepted comment is stored for event, player and
     * target index and handed to resultCallBack
     */
    protected void handleTargetCommentDialog(final Long eventID, final Long playerID, final long locationID, final int targetIdx,
                                             Target target, EventComment comment, final ResultCallBack<EventComment> resultCallBack) {
        Context context = getContext();
        if (context == null || eventID == null || playerID == null) {
            return;
        }
        String header = getString(R.string.Frag_result_target) + " " + targetIdx;
        if (target != null && target.getTargetName() != null) {
            header = header + " " + target.getTargetName();
        }

        CommentDialog commentDialog = new CommentDialog(context, actCallback, comment, header);
        commentDialog.setResultInterface(new ICommentResult() {
            @Override
            public void onResultAccepted(EventComment eventComment) {
                if (eventComment != null) {
                    actCallback.getDatabaseInstance().insertOrUpdateComment(eventID, playerID, locationID, targetIdx, eventComment);
                    if (resultCallBack != null) {
                        resultCallBack.setResult(eventComment);
                        resultCallBack.run();
                    }
                }
            }
        });
        commentDialog.show();
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // EVENT MENU
    //---------------------------------------------------------------------------------------------------------------------------------------

    /**
     * moves the event to another location chosen from the local locations
     */
    protected void handleMenuMoveEvent(final EventBean event, final ResultCallBack<Boolean> resultCallBack) {
        final LocationMapAdapter locationAdapter = new LocationMapAdapter(actCallback.getDatabaseInstance(), false);
        userInteraction.showMessageSpinnerAndTrigger(getString(R.string.Frag_Prep_chooseCourse),
                event.getAdapterDisplayName(),
                locationAdapter,
                getString(R.string.Dialog_Button_okay),
                new ResultCallBack<UserSpinnerResult<?>>() {
                    @Override
                    public void resultCall(UserSpinnerResult<?> spinnerResult) {
                        if (spinnerResult != null && spinnerResult.getSelectedObject() instanceof Location) {
                            Location newLocation = (Location) spinnerResult.getSelectedObject();
                            boolean moved = actCallback.getDatabaseInstance().moveEventsThrouhgLocations(event.getLocationId(),
                                    newLocation.getId(), newLocation.getOnlineID(), event.getEventId());
                            if (moved) {
                                event.setLocationId(newLocation.getId());
                                event.setLocationOnlineID(newLocation.getOnlineID());
                            }
                            if (resultCallBack != null) {
                                resultCallBack.setResult(moved);
                                resultCallBack.run();
                            }
                        }
                    }
                },
                getString(R.string.Dialog_Button_cancel), null);
    }

    /**
     * edits name and date (yyyy-MM-dd) of the event; a date that can not be read keeps the old one
     */
    protected void handleMenuEditEvent(final EventBean event, final ResultCallBack<EventBean> resultCallBack) {
        userInteraction.showInputMessageAndTrigger(getString(R.string.MenuResult_editEvent),
                getString(R.string.Dialog_Body_enterNewValue),
                InputType.TYPE_CLASS_TEXT,
                event.getEventName(), "",
                new ResultCallBack<Object>() {
                    @Override
                    public void resultCall(Object name) {
                        if (name != null && !name.toString().isEmpty()) {
                            event.setEventName(name.toString());
                        }
                        userInteraction.showInputMessageAndTrigger(getString(R.string.MenuResult_editEvent),
                                getString(R.string.Dialog_Body_enterNewValue),
                                InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE,
                                event.getDate(), "yyyy-MM-dd",
                                new ResultCallBack<Object>() {
                                    @Override
                                    public void resultCall(Object date) {
                                        if (date != null) {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            format.setLenient(false);
                                            try {
                                                Date newDate = format.parse(date.toString());
                                                event.setDate(format.format(newDate));
                                            } catch (java.text.ParseException e) {
                                                Log.w(logtag, "Could not read date " + date);
                                            }
                                        }
                                        saveEditEvent(event, resultCallBack);
                                    }
                                },
                                new ResultCallBack<Object>() {
                                    @Override
                                    public void resultCall(Object result) {
                                        saveEditEvent(event, resultCallBack);
                                    }
                                });
                    }
                }, null);
    }

    private void saveEditEvent(EventBean event, ResultCallBack<EventBean> resultCallBack) {
        actCallback.getDatabaseInstance().updateEventNameDate(event);
        if (resultCallBack != null) {
            resultCallBack.setResult(event);
            resultCallBack.run();
        }
    }

    /**
     * marks the event as deleted (the sync takes the deletion along) and sets a synced event to
     * deleted online
     */
    protected void handleMenuDeleteEvent(final EventBean event, final ResultCallBack<Boolean> resultCallBack) {
        userInteraction.showMessageAndTrigger(getString(R.string.Dialog_Header_delete),
                event.getAdapterDisplayName(),
                getString(R.string.Dialog_Button_remove),
                new ResultCallBack<Object>() {
                    @Override
                    public void resultCall(Object result) {
                        boolean deleted = actCallback.getDatabaseInstance().markEventforDeletion(event.getEventId());
                        if (deleted && event.hasObjectId() && userInteraction.isNetworkConnected(false)) {
                            EventService.deleteEvent(event);
                        }
                        if (resultCallBack != null) {
                            resultCallBack.setResult(deleted);
                            resultCallBack.run();
                        }
                    }
                },
                getString(R.string.Dialog_Button_cancel), null);
    }

    /**
     * loads the synced event with its players again from the server and uploads the local state
     */
    protected void handleMenuReSyncEvent(EventBean event, final ResultCallBack<Boolean> resultCallBack) {
        if (!event.hasObjectId()) {
            showToast(R.string.Toast_Body_event_not_synced);
            return;
        }
        if (userInteraction.isNetworkConnected(true)) {
            event.setPlayers(actCallback.getDatabaseInstance().loadAllPlayerOfEvent(event.getEventId(), null, false));
            EventModel syncModel = new EventModel(event, actCallback);
            synchronizeTournament(syncModel, true, resultCallBack);
        }
    }

    /**
     * reopens a closed event; the host then offers to resume it. Only one event can run.
     */
    protected void handleMenuReopenEvent(EventBean event) {
        if (actCallback.getActEventModel() != null) {
            showToast(R.string.Toast_Body_EventStillRunning);
        } else if (actCallback.getDatabaseInstance().reOpenEvent(event.getEventId())) {
            actCallback.refreshAfterReOpenEvent();
        }
    }

    /**
     * edits name and mail of a player within the event
     */
    protected void handleEditPlayerNameMail(final Player player, final EventBean event, final ResultCallBack<Player> resultCallBack) {
        userInteraction.showInputMessageAndTrigger(player.getName(),
                getString(R.string.Dialog_Body_enterNewValue),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                player.getName(), "",
                new ResultCallBack<Object>() {
                    @Override
                    public void resultCall(Object name) {
                        if (name != null && !name.toString().isEmpty()) {
                            player.setName(name.toString());
                        }
                        userInteraction.showInputMessageAndTrigger(player.getName(),
                                getString(R.string.Dialog_Body_enterNewValue),
                                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                                player.getEmail(), "",
                                new ResultCallBack<Object>() {
                                    @Override
                                    public void resultCall(Object mail) {
                                        if (mail != null && !mail.toString().isEmpty()) {
                                            player.setEmail(mail.toString());
                                        }
                                        saveEditPlayer(player, event, resultCallBack);
                                    }
                                },
                                new ResultCallBack<Object>() {
                                    @Override
                                    public void resultCall(Object result) {
                                        saveEditPlayer(player, event, resultCallBack);
                                    }
                                });
                    }
                }, null);
    }

    private void saveEditPlayer(Player player, EventBean event, ResultCallBack<Player> resultCallBack) {
        actCallback.getDatabaseInstance().updateEventPlayerNameMail(event, player);
        if (resultCallBack != null) {
            resultCallBack.setResult(player);
            resultCallBack.run();
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // GPS
    //---------------------------------------------------------------------------------------------------------------------------------------

    /**
     * starts the GPS service of the host for the running event model
     *
     * @return false when there is no host or model to record for
     */
    protected boolean startGPSService() {
        if (actCallback instanceof StartUpActivity && actCallback.getActEventModel() != null) {
            ((StartUpActivity) actCallback).startGPSService(false);
            return true;
        }
        return false;
    }

    protected void stopGPSService() {
        if (actCallback instanceof StartUpActivity) {
            ((StartUpActivity) actCallback).stopGPSService();
        }
        if (actCallback != null && actCallback.getActEventModel() != null) {
            actCallback.getActEventModel().setStartWithGPSLoc(false);
        }
    }

    /**
     * tells the GPS service which event the recorded locations belong to, from now on
     */
    protected void startLoggingEventGPS() {
        EventModel model = actCallback.getActEventModel();
        if (model != null && model.hasEventID()) {
            model.storeGPSLocations(null, false);
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------------
    // ISyncUserInteraction: the progress dialog of the user interaction shows the sync
    //---------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void setModusText(String modusText) {
        userInteraction.showProgressDialog(modusText);
    }

    @Override
    public void showProgressIntermediate(boolean intermediate, String modusText) {
        userInteraction.showProgressDialog(modusText);
    }

    @Override
    public void setProgressBoundaries(int maxAmount) {
    }

    @Override
    public void addSyncText(String syncText, int drawableID) {
    }

    @Override
    public void addSyncText(ListStringIconItem item) {
    }

    @Override
    public void clearSyncText() {
    }

    @Override
    public void doProgressStep() {
    }

    @Override
    public void setProgressActValue(int actValue) {
    }

    @Override
    public void setModusFinished() {
        userInteraction.hideProgressDialog();
    }
}

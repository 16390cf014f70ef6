/*
 * Runs a live scoring screen. It lists the event's players, opens an arrow-entry dialog when a
 * player is tapped, and walks through the targets one by one, saving each target's results before
 * it moves on. All screen state comes from one EventModel, which the host activity hands over in
 * onStart. onViewCreated wires the navigation buttons. onStart checks the model and database,
 * builds the player adapter and paints the current target. onResume reads the settings flags and
 * starts text-to-speech. The options menu adds edit mode, finishing, jumping back to the first
 * target, taking a location photo, and publishing the event.
 */
package dpe.belleRen.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belleRen.base.bean.event.EventComment;
import belleRen.base.constants.EEventTypes;

import com.google.firebase.analytics.FirebaseAnalytics;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.adapters.EventPlayerAdapter;
import dpe.belleRen.adapters.ISelectionClick;
import dpe.belleRen.adapters.SimpleItemTouchHelperCallback;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRen.handler.PermissionHandler;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.popup.ArrowDialog;
import dpe.belleRen.popup.CountTypeDialog;
import dpe.belleRen.popup.ImagePopup;
import dpe.belleRen.popup.PictureDialog;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.UserService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Receives the player adapter's callbacks (tap, remove, drag request) through ISelectionClick. It
 * relies on the inherited fields rootView, actCallback, userInteraction, logtag and
 * mFirebaseAnalytics, which every handler below uses.
 */
public class EventFragment extends MainFragment implements ISelectionClick<Player> {

    /**
     * Positions in the array returned by getCurrentTargetsIdx. Position 1 holds the current
     * target, which paintActualTarget reads directly, so the array must have at least three
     * entries.
     */
    private static final int VIEW_INDEX_PREV = 0;
    private static final int VIEW_INDEX_NEXT = 2;
    /**
     * Request codes that let onActivityResult tell a camera result apart from a gallery pick.
     */
    private static final int INTENT_CREATE_PHOTO = 100;
    private static final int INTENT_SELECT_PHOTO = 101;

    /**
     * Stays null until onStart assigns it. Most click handlers dereference it without a check, so
     * they rely on onStart having run.
     */
    private EventModel actEventModel;       //callback from activity

    /**
     * The arrow dialog that is currently open, or null. onClick opens a new dialog only when this
     * is null or no longer showing, and the dismiss listener sets it back to null.
     */
    private ArrowDialog popupArrowWindow = null;
    /**
     * Player whose arrow dialog was opened last, -1 before any tap. The dismiss listener uses it
     * to store and move that player's result.
     */
    private Long currentPlayerID = (long) -1;

    /**
     * Built on the first image tap and reused after that.
     */
    private ImagePopup imagePopup = null;

    /**
     * File the camera app is told to write into. It is kept as a field because the result arrives
     * later in onActivityResult, which scans it or deletes it.
     */
    private File currentImage;
    /**
     * Recomputed on every resume from the adapter's item count and passed to the spoken result, so
     * speech can depend on whether several players are scoring.
     */
    private boolean moreThanOne = false;
    /**
     * When true, a dismissed arrow dialog that completes the target's results jumps straight to
     * the next target.
     */
    private boolean autoNextTarget = false;

    private ImageButton ibPrevTarget;
    private TextView tvTextTargetIdx;
    private ImageButton ibFinishEvent;

    private TextView tvTargetComment;
    private TextView tvTrainingTarget;

    /**
     * Rebuilt by handleListView on every onStart. It holds the player rows, the edit mode and the
     * rota order.
     */
    private EventPlayerAdapter playerAdapter;
    /**
     * Kept so requestDrag can start a drag on a row handle.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Non-null only between onResume, when the speech setting is on, and onStop.
     */
    private TextToSpeech textToSpeech;


    /**
     * Takes no arguments because all state comes from the activity callback in onStart.
     */
    public static EventFragment newInstance() {

        return new EventFragment();
    }


    /** Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null. This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     * A default View can be returned by calling Fragment(int) in your constructor.
     * Otherwise, this method returns null.
     * It is recommended to only inflate the layout in this method and move logic that operates on the returned View to onViewCreated(View, Bundle).
     * If you return a View from here, you will later be called in onDestroyView() when the view is being released.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tag used by every Log call and exception transfer in this fragment.
        logtag = "EVENT_FRAG";
        onCreateMainView(inflater, container, savedInstanceState, R.layout.fragment_event);
        // Without this flag the options menu callbacks below would not be invoked for this
        // fragment.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the three navigation controls. Their visibility is set later by paintSingleTarget,
        // which shows either the next-index text or the finish button.
        super.onViewCreated(view, savedInstanceState);

        // Tapping the next-target number saves the current target's results and advances, the same
        // path as the auto-advance after a dialog.
        tvTextTargetIdx = rootView.findViewById(R.id.textView_event_location_next_idx);
        tvTextTargetIdx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTargetNext();
            }
        });

        // The back button steps back at most one target; onClickTargetBack enforces this.
        ibPrevTarget = view.findViewById(R.id.imageButton_event_location_back);
        ibPrevTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTargetBack();
            }
        });

        // Shown only once the model reports the last tournament target, in place of the next-index
        // text.
        ibFinishEvent = rootView.findViewById(R.id.imageButton_event_finish);

        ibFinishEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field read at click time, so it sees the model assigned in onStart.
                onClickFinishEventPreCheck(actEventModel);
            }
        });
    }

    /**
     * Order matters here. The model must be present before anything else; an event row is created
     * when none exists; the player list is built before handleTarget; and handleTarget sets the
     * model's current target, which handleTargetComment then loads a comment for.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(logtag, "start Activity Event");
        // get Model and Database
        actEventModel = actCallback.getActEventModel();

        // A missing model shows the error state and schedules a refresh instead of crashing. The
        // return keeps every later step from touching the null model.
        if (actEventModel == null) {
            handleInstableState("Model is null");
            return;
        }

        // A missing database, unlike a missing model, is treated as fatal.
        if (actCallback.getDatabaseInstance() == null) {
            Log.wtf(logtag, "Database is null");
            throw new RuntimeException("Database is null");
        }

        // create Event
        if (!actEventModel.hasEventID())
            silentCreateEvent();

        // generate all player views
        if (actEventModel.getPlayerAmount() > 0)
            paintPlayersElements();
        else
            Log.wtf(logtag, "no player selected ?");

        // change soft input mode to prevent invisible keyboard to show up
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Behavior of location target comment
        tvTargetComment = rootView.findViewById(R.id.textView_event_target_comment);

        // The comment view needs the device owner's player ID, because the click passes that ID as
        // the author of the target comment.
        if (ArchContext.hasOwnPlayerID() && (actEventModel != null)) {
            tvTargetComment.setVisibility(View.VISIBLE);
            tvTargetComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current event ID, target index and target are read at click time, so the
                    // dialog always refers to the target on screen.
                    if (actEventModel != null)
                        onClickTargetComment(actEventModel.getCurrentEventID(),
                                ArchContext.getOwnPlayerID(),
                                actEventModel.getCurrentTargetIdx(), actEventModel.getCurrentTarget());
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the row takes no space when no own player exists.
            tvTargetComment.setVisibility(View.GONE);
        }

        // Behavior of training target
        tvTrainingTarget = rootView.findViewById(R.id.textView_event_training_target);

        // Shown only when all three hold: an own player exists, the model contains a training, and
        // the pro training feature is enabled.
        if (ArchContext.hasOwnPlayerID() && (actEventModel != null) && actEventModel.isAnyTraining() &&
                actCallback.hasFeature(ProFeatures.FEATURE_TRAINING)) {
            tvTrainingTarget.setVisibility(View.VISIBLE);
            tvTrainingTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actEventModel != null) {
                        // Opens the training screen for the own player with that player's online
                        // count type, the selected location and the current target index.
                        ArchActivityStarter.startTrainingTargetActivity(getContext(),
                                actEventModel.getCurrentEventID(), ArchContext.getOwnPlayerID(),
                                actEventModel.getPlayerCountTypeOnlineId(ArchContext.getOwnPlayerID()),
                                actEventModel.getSelectedLocation().getId(), actEventModel.getCurrentTargetIdx());
                    }
                }
            });
        } else {
            // Hidden whenever any of the conditions above fails.
            tvTrainingTarget.setVisibility(View.GONE);
        }

        // create player icons and load event targets
        handleListView();
        // handleTarget runs after the adapter is built and before handleTargetComment.
        // paintActualTarget sets the current target that the comment lookup depends on.
        handleTarget();
        handleTargetComment();
    }

    /**
     * show error state and refresh fragments later
     */
    private void handleInstableState(String errMsg) {

        // Reports the message as a handled exception, then swaps the player list for the error
        // text.
        new HandlingException(errMsg).transferException(logtag);
        // hide list
        RecyclerView recyclerView = rootView.findViewById(R.id.recView_event_players);
        // Each view is null-checked because this can run from onStart or handleListView when the
        // layout may lack them.
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);

        // show textview
        TextView textView = rootView.findViewById(R.id.textView_event_players_error);
        if (textView != null) textView.setVisibility(View.VISIBLE);

        // The refresh is posted to the main looper so it runs on the UI thread even when this
        // method was not called there.
        Handler handler = new Handler(Looper.getMainLooper());
        // After 3000 ms the activity rebuilds its fragments, which retries onStart with a possibly
        // available model.
        handler.postDelayed(() -> actCallback.refreshFragments(), 3000);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Click listeners for the target name and image are set again on every resume.
        TextView textViewTargetName = rootView.findViewById(R.id.textView_event_target_name);
        textViewTargetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTargetName((TextView) v);
            }
        });

        ImageButton imageButtonTarget = rootView.findViewById(R.id.imageButton_event_target_img);
        imageButtonTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTargetImage();
            }
        });

        Log.i(logtag, "resume Activity Event");

        // checkTargetEventResults is the same check that lets onClickTargetNext save. When it
        // already holds on resume, the user gets a 250 ms vibration and a toast about the pending
        // results.
        if ((actEventModel != null) && actEventModel.checkTargetEventResults()) {
            userInteraction.vibrate(250);
            showToast(R.string.Toast_Body_UnCommitedResults);
        }

        // speech
        if (actCallback.getSettings().isSettingTextToSpeech()) {
            // The speech engine is built on resume when none exists and shut down in onStop. The init
            // callback checks the field because onStop may already have cleared it. An unsupported
            // language only shows a toast and leaves the engine in place.
            if (textToSpeech == null)
            textToSpeech = new TextToSpeech(getActivity().getApplicationContext(),
                    status -> {
                        if (status != TextToSpeech.ERROR && textToSpeech != null) {
                            int l_result = textToSpeech.setLanguage(Locale.getDefault());
                            if (l_result == TextToSpeech.LANG_MISSING_DATA ||
                                    l_result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                // The toast text is fixed and not localized.
                                getUserInteraction().showToast("Language not supported");
                            }
                        }
                    }
            );

        }

        // reload targets if requested by the model
        if ((actEventModel != null) && actEventModel.isReloadTargetList())
            handleTarget();

        // Auto-advance follows the setting but is always off for tournaments, whatever the setting
        // says.
        autoNextTarget = (actCallback.getSettings().isAutoNextTarget() && (actEventModel != null) && !actEventModel.isTournament());
        // Recounted on each resume because players can be removed while the screen is shown. For
        // example, two rows give true and one row gives false.
        moreThanOne = (playerAdapter != null) && (playerAdapter.getItemCount() > 1);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i(logtag, "pause Activity Event");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i(logtag, "stop Activity Event");

        // stop then shutdown releases the engine. Clearing the field stops pending dismiss
        // listeners from speaking and lets onResume build a new engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logtag, "destroy Activity Event");
    }


    /**
     * functions
     */
    private void handleListView() {

        // The adapter constructor throws HandlingException when it cannot build rows; that case is
        // handled as an empty player list.
        try {
            playerAdapter = new EventPlayerAdapter(rootView.getContext(), actEventModel, actCallback.getSettings(), this);
        } catch (HandlingException e) {
            // Returns before the RecyclerView is touched, so no adapter or touch helper is
            // attached in the error state.
            handleInstableState("Player are empty");
            return;
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recView_event_players);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(playerAdapter);

            // The callback sends drag and swipe gestures to the adapter. The helper is attached
            // only when the RecyclerView exists, so touchHelper can stay null.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(playerAdapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }


    /**
     * The dialog gets the model's stored comment for this target. Its result is written back into
     * the model and repainted at once, so the view matches the model without a reload.
     */
    private void onClickTargetComment(Long eventID, Long playerID, int targetIdx, Target actTarget) {
        // open comment dialog
        handleTargetCommentDialog(eventID, playerID, actEventModel.getSelectedLocationID(), targetIdx,
                actTarget, actEventModel.getCurrentTargetComment(), new ResultCallBack<EventComment>() {

                    @Override
                    public void resultCall(EventComment eventComment) {
                        actEventModel.setCurrentTargetComment(eventComment);
                        paintTargetComment(eventComment);
                    }
                });
    }

    /**
     * Both conditions must hold: API level 23 or higher and the pro targets feature.
     */
    private boolean canUseKillImageView() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && actCallback.hasFeature(ProFeatures.FEATURE_TARGETS);
    }

    /**
     * Builds the arrow dialog for one player from that player's count type, looked up by ID in the
     * shared count type map. An unknown count type shows a toast; a missing event only logs.
     */
    private void showPopUpArrow(final Player player)
            throws HandlingException {

        Log.d(logtag, "Show arrow popup for countTypeID " + player.getCountTypeID());
        if (actEventModel.getEvent() != null) {
            // determine arrow amount through associated count type
            CountTypeBean actCountType = (CountTypeBean) ArchContext.getCountTypeMap(actCallback.getDatabaseInstance()).get(player.getCountTypeID());

            // check count type
            if (actCountType != null) {

                // When the player's arrow count differs from the count type's default, that count
                // is set as a custom arrow count on the bean before the dialog reads it. For
                // example, a type with 3 arrows and a player with 2 gives the dialog 2.
                if (actCountType.getArrow2Target() != player.getArrow2Target()) {
                    actCountType.setCustomArrowCount(player.getArrow2Target());
                }

                // The dialog starts from the result already stored for currentPlayerID, so
                // reopening it on the same target shows the earlier entry.
                popupArrowWindow = new ArrowDialog(rootView.getContext(),
                        actEventModel,
                        actCountType,
                        actEventModel.getCurrentPlayerResult(currentPlayerID),
                        player.getNameForResult(false),
                        player.getId(),
                        actEventModel.getEvent().isManualPointsAllowed(),
                        canUseKillImageView());

                // On dismissal either the user asked to change the count type, which opens that
                // dialog, or the entry is taken: it is spoken, stored, may move the player to the
                // end, repainted, and may trigger auto-advance.
                popupArrowWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only the count type branch checks the dialog's type. The else branch
                        // casts the dialog to ArrowDialog directly.
                        if (dialog instanceof ArrowDialog &&
                                ((ArrowDialog) dialog).isResultUserChangeCountType()) {
                            changeCountTypeDialog(player);
                        } else {
                            // Speech runs before the result is stored and only while the engine
                            // exists. For example, after onStop the field is null and nothing is
                            // spoken.
                            if (textToSpeech != null) {
                                player.getSpeechResult(textToSpeech,
                                        moreThanOne,
                                        ((ArrowDialog) dialog).getDeltaResult());
                            }
                            // The delta is stored whatever its value; only the move-to-end step
                            // below requires it to be non-null.
                            actEventModel.putCurrentPlayerResult(currentPlayerID,
                                    ((ArrowDialog) dialog).getDeltaResult());

                            // A null delta leaves the player's position in the list unchanged.
                            if (((ArrowDialog) dialog).getDeltaResult() != null) {
                                // check event
                                if (actCallback.getSettings().isSettingMove2End())
                                    playerAdapter.move2End(currentPlayerID);
                            }


                            paintPlayersElements();
                            // Advances only when auto-advance is on and the stored results now
                            // satisfy checkTargetEventResults, so the last player's entry on a
                            // target moves to the next one.
                            if (autoNextTarget) {
                                // if full train step to next target
                                if (actEventModel.checkTargetEventResults())
                                    onClickTargetNext();
                            }
                        }

                        // Cleared last so onClick treats the next tap as a fresh dialog.
                        popupArrowWindow = null;
                    }
                });

                // start dialog
                popupArrowWindow.show();

            } else {
                Log.e(logtag, "unknown count type");
                showToast(R.string.Toast_Body_EventMissingCountType);
            }
        } else {
            Log.e(logtag, "Event is null");
        }
    }

   /**
    * Change count type dialog
    */
   private void changeCountTypeDialog(final Player actPlayer) {
       mFirebaseAnalytics.logEvent("changeCountTypeDialog", null);
       CountTypeDialog countTypeDialog = new CountTypeDialog(getUserInteraction(),
               actCallback.getDatabaseInstance(), actPlayer, true);

       countTypeDialog.setOnDismissListener(dialog -> {
           CountTypeBean newCountType = countTypeDialog.getNewCountType();
           // Closing the dialog without a choice, or choosing the current type again, changes
           // nothing.
           if (newCountType != null && (actPlayer.getCountTypeID() != newCountType.getId())) {
               Log.d(logtag, "CountType changed to " + newCountType.getId());
               int arrowCount;
               try {
                   // getArrow2Target can throw HandlingException. In that case the player falls
                   // back to 1 arrow per target.
                   arrowCount = newCountType.getArrow2Target();
               } catch (HandlingException e) {
                   e.printStackTrace();
                   arrowCount = 1;
               }
               // Converts the player's stored results for this event to the new count type before
               // the in-memory player is updated.
               actCallback.getDatabaseInstance().convertPlayerCountType(actEventModel.getEvent().getEventId(), actPlayer.getId(), newCountType);

               actPlayer.setCountTypeIDs(newCountType);
               actPlayer.setArrow2Target(arrowCount);
               actPlayer.setMaxPointsTarget(newCountType.getMaxTargetPoints());
               // A full redraw, because the changed count type can affect the player's row.
               playerAdapter.notifyDataSetChanged();
           }
       });
       countTypeDialog.show();
   }

    /** interface callback
     * if someone clicked on the players message
     * Player adapter interface
     *
     */
    @Override
    public void onClick(Player player) {
        // A new arrow dialog opens only when none exists or the previous one is no longer showing.
        // Taps while a dialog is visible open nothing new.
        currentPlayerID = player.getId();
        try {
            if (popupArrowWindow == null) {
                showPopUpArrow(player);
            } else if (!popupArrowWindow.isShowing()) {
                showPopUpArrow(player);
            }
        } catch (HandlingException e) {
            // A HandlingException from reading the count type is reported with this context
            // instead of being rethrown.
            e.transferException(logtag, "Could not handle popup ");
        }
    }


    /**
     * Removes a player from the adapter after confirmation. The last remaining player can never be
     * removed.
     */
    @Override
    public void onClickRemove(Player player) {

        // check if at least one player
        if ((actEventModel == null) || (playerAdapter == null) || (playerAdapter.getItemCount() <= 1)) {
            showToast(R.string.Toast_Body_dont_remove_last_archer);
            // Redrawing puts the row back in view after the user's remove gesture was refused.
            playerAdapter.notifyDataSetChanged();
            return;
        }
        getUserInteraction().showMessageAndTrigger(
                getString(R.string.Dialog_Header_Attention),
                player.getName() + "\n" + getString(R.string.Dialog_Body_removeEventPlayer),
                getString(R.string.Dialog_Button_remove),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object object) {
                        // Removal goes through the adapter using the player's ID.
                        playerAdapter.removePlayer(player.getId());
                    }
                },
                getString(R.string.Dialog_Button_cancel),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object object) {
                        // Cancel also redraws, so the row returns to its normal state.
                        playerAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * initial event creation
     */
    private void silentCreateEvent() {
        // Names the new event after the selected location, or uses a fixed placeholder text when
        // no location is selected.
        String selLoc = (actEventModel.getSelectedLocation() != null) ? actEventModel.getSelectedLocation().getLocName() : ":-)";

        // Creates a normal event through the inherited start handler, so the model has an event ID
        // before results are entered.
        handleStartEvent(actEventModel, selLoc, null, EEventTypes.NORMAL_EVENT, 1, null);

        // call toolbar
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt after invalidateOptionsMenu, so visibility here follows the current
        // model.
        inflater.inflate(R.menu.menumainevent, menu);

        if (actEventModel != null) {

            // A photo needs a real online location, so the picture item is hidden for locations
            // without an online ID and for the default location.
            if (!actEventModel.hasLocationOnlineID() || actEventModel.isLocationDefault()) {
                MenuItem item = menu.findItem(R.id.menu_event_target_picture);
                item.setVisible(false);
            }

            // The go-to-first item is shown only when the model allows jumping back.
            if (actEventModel.isAllowManualGoToFirstTarget()) {
                MenuItem item = menu.findItem(R.id.menu_event_goToFirst);
                item.setVisible(true);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Dispatches the menu actions. Each action checks the model or adapter itself before using
        // it.
        switch (item.getItemId()) {

            case R.id.menu_event_edit_players:

                if (playerAdapter != null) {
                    // Toggles edit mode and mirrors the new state in the item's check mark. Both
                    // calls read the adapter after the toggle.
                    playerAdapter.setEditMode(!playerAdapter.editModeEnabled());
                    item.setChecked(playerAdapter.editModeEnabled());
                    playerAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.menu_event_finish:
                Log.d(logtag, "Event finished clicked");
                if (actEventModel != null)
                    onClickFinishEventPreCheck(actEventModel);
                break;

            case R.id.menu_event_goToFirst:
                Log.d(logtag, "Go to first target clicked");
                if (actEventModel != null) {
                    // Passes the event's configured start target, which onClickGoToFirstTarget
                    // shows in its confirmation text.
                    onClickGoToFirstTarget(actEventModel.getEvent().getStartTarget());
                    break;
                }
                // without event model it falls through to the picture handling

            case R.id.menu_event_target_picture: {
                Log.d(logtag, "Make picture clicked");
                // A photo needs a logged-in user and storage permission. When permission still has
                // to be requested, the flow resumes in onRequestPermissionsResult instead of here.
                UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean result) {
                        if (result != null && result)
                                if (PermissionHandler.hasPermissionAndRequest(
                                        EventFragment.this, PermissionHandler.EPermissions.WRITE_EXTERNAL))
                            selectOrCreatePicture();
                    }
                });
                break;
            }

            case R.id.menu_event_publish: {
                Log.d(logtag, "publish clicked");
                // Publishing needs a network connection; without one nothing is published.
                if (userInteraction.isNetworkConnected(true)) {
                    onClickPublishEvent();
                }
                break;
            }


            default:
                break;
        }

        // Returns true for every item, including unknown ones, so the event counts as handled.
        return true;
    }

    /**
     * Resumes the photo flow after the storage permission dialog. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        if (PermissionHandler.EPermissions.WRITE_EXTERNAL.isRequestCode(requestCode)) {
            // An empty grant array, as when the request is interrupted, counts as a denial and
            // shows the toast.
            if ((grantResults.length > 0) && PermissionHandler.EPermissions.WRITE_EXTERNAL.granted(grantResults[0])) {
                selectOrCreatePicture();
            } else {
                getUserInteraction().showToast(R.string.Toast_Permission_store_picture);
            }
        }
    }

    /**
     * Offers a choice between two sources. Item 0 starts the camera and item 1 the gallery; any
     * other index just dismisses.
     */
    private void selectOrCreatePicture() {
        mFirebaseAnalytics.logEvent("selectOrCreatePicture", null);
        CharSequence[] items = {getString(R.string.Menu_create_picture), getString(R.string.Menu_pick_picture)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogStyle);
        builder.setTitle(getString(R.string.Menu_camera));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        takePictureIntent();
                        break;
                    case 1:
                        takeGalleryIntent();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }
    /**
     * Picture Intent
     */
    private void takePictureIntent() {
        // Starts the camera only when some app can handle the capture intent. The photo goes into
        // a new file in the public DCIM camera folder.
        File photoFile;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;
            try {
                // The timestamp uses the yyyyMMdd_HHmmss pattern. createTempFile adds a unique
                // suffix and the .jpg extension to the prefix.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_";

                File storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM + "/camera");
                // Only the last folder level is created. If its parent is missing, mkdir fails and
                // createTempFile throws IOException, which is handled below.
                if (!storageDir.exists())
                    storageDir.mkdir();
                photoFile = File.createTempFile(
                        imageFileName,
                        ".jpg",
                        storageDir
                );
            } catch (IOException ex) {
                Log.d(logtag, "Could not create file", ex);
                // The toast shows the I/O error's localized message after the generic no-picture
                // text.
                getUserInteraction().showToast(getString(R.string.Toast_Body_no_picture) + "," + ex.getLocalizedMessage());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored before the camera starts, because the result callback only receives the
                // request code.
                currentImage = photoFile;
                // The camera app gets a content URI from the FileProvider. The authority string
                // must match the provider declared for this app.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "dpe.belleRen.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, INTENT_CREATE_PHOTO);
            }
        }
    }

    private void takeGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, INTENT_SELECT_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The tournament ID stays null and the location online ID stays empty when no event is
        // loaded. Both are passed along with either photo source.
        String smartTournamentID = null;
        String locationOnlineID = "";

        if (  actEventModel != null && actEventModel.getEvent() != null  ) {
            smartTournamentID = actEventModel.getEvent().getTournamentObjectID();
            locationOnlineID = actEventModel.getEvent().getLocationOnlineID();
        }

        // Check which request it is that we're responding to
        if (requestCode == INTENT_CREATE_PHOTO) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The file must exist after a successful capture. The scanner broadcast makes the
                // new photo visible to gallery apps before the upload dialog opens.
                if (currentImage != null && currentImage.exists()) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri fileUri = Uri.fromFile(currentImage);
                    mediaScanIntent.setData(fileUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                    // get stored image
                    PictureDialog pictureDialog = new PictureDialog(getUserInteraction(), currentImage, locationOnlineID, smartTournamentID);
                    pictureDialog.show();
                } else {
                    if (currentImage != null)
                        Log.d(logtag, "Cloud not find file " +  currentImage.getAbsolutePath());
                    getUserInteraction().showToast(R.string.Toast_Body_no_picture);
                }
            } else if (currentImage != null && currentImage.exists()) {
                currentImage.delete();
            }
        }

        // A picked image is decoded into a bitmap while the stream is open. The finally block
        // closes the stream before the dialog is shown.
        if (requestCode == INTENT_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // store the picked image as a bitmap
                try {
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                    PictureDialog pictureDialog;
                    try {
                        pictureDialog = new PictureDialog(getUserInteraction(),
                                BitmapFactory.decodeStream(inputStream), locationOnlineID, smartTournamentID);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                Log.d(logtag, "Could not close stream", e);
                            }
                        }
                    }
                    pictureDialog.show();
                } catch (FileNotFoundException e) {
                    // A URI that cannot be opened is only logged; no dialog or toast follows.
                    Log.d(logtag, "Could not stream", e);
                }
            }
        }

    }

    //// private handler ////

    public void onClickTargetNext() {
        // Three outcomes. With no results entered, a skip confirmation is shown; with complete
        // results, they are saved and the screen advances; otherwise a toast reports missing
        // results.
        mFirebaseAnalytics.logEvent("onClickTargetNext", null);
        Log.d(logtag, "go to NEXT target");
        // in case of plain events save selected target
        if (actEventModel.getCurrentTarget() == null)
            actEventModel.saveStandardNewTarget(null);

        // The skip dialog's second button has no callback, so choosing it keeps the user on the
        // current target.
        if (actEventModel.hasNoTargetResult()) {
            userInteraction.showMessageAndTrigger(getString(R.string.Dialog_Header_Attention), getString(R.string.Dialog_Body_skipTarget),
                    getString(R.string.Dialog_Button_skipTarget), callbackSkipTarget(),
                    getString(R.string.Dialog_Button_enterPoints), null);
        } else if (actEventModel.checkTargetEventResults()) {
            // Only this branch and the skip callback reach the save path.
            handleSaveTargetResult();
        } else {
            showToast(R.string.Toast_Body_EventMissingResults);
        }
    }

    /**
     * Marks the current target as skipped in the model, then uses the same save path as normal
     * results.
     */
    private ResultCallBack callbackSkipTarget() {
        return new ResultCallBack() {
            @Override
            public void resultCall(Object object) {
                actEventModel.setSkipTargetResults();
                handleSaveTargetResult();
            }
        };
    }

    /**
     * Saves results and the target for the current index before incrementing it, so both belong to
     * the target just finished. The tournament update runs asynchronously and may repaint again
     * later.
     */
    private void handleSaveTargetResult() {
        // store all to db
        actEventModel.insertEventResult(actEventModel.getCurrentTarget());
        actEventModel.insertEventTarget(actEventModel.getCurrentTarget());

        // update tournament
        updateActualTournamentGroupResult(actEventModel, true, new ResultCallBack<Integer>() {
            @Override
            public void resultCall(Integer updateTargetAmount) {

                // A positive amount means the tournament's target count changed. It is stored in
                // the config and the database, and the index is refreshed so the next-target
                // display and finish button match the new count.
                if (updateTargetAmount > 0) {
                    // only if tournament was updated
                    actEventModel.getEvent().getTournamentConfig().setMaxTargetAmount(updateTargetAmount);
                    actCallback.getDatabaseInstance().updateTargetAmount(actEventModel.getEvent());

                    // update targets screens
                    actEventModel.refreshTargetIndex();
                    handleTarget();
                }
            }
        });
        // next target
        actEventModel.incrCurrentTargetIdx();
        // action next rota
        actEventModel.setAllowTargetBack(true); // only 1 back !!!!

        // Repaints the new current target first, so handleTargetComment loads the comment for it.
        handleTarget();
        handleTargetComment();

        try {
            // A sorting failure is only reported. The rest of the step still runs, and the rows
            // keep their previous order.
            playerAdapter.setPlayerSortedRota();
        } catch (HandlingException e) {
            e.transferException(logtag, "handleSaveTargetResult");
        }
        // Edit mode always ends when a target is completed.
        playerAdapter.setEditMode(false);
        // show pics
        paintPlayersElements();

        // go to first pos of recycler view
        RecyclerView recyclerView = rootView.findViewById(R.id.recView_event_players);
        // Scrolls to the top so the first player in the new rota is visible.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * With no results entered, the message includes startTargetIdx - 1. For example, a start
     * target of 5 shows 4. With complete results a different text is shown; with partial results
     * only a toast appears.
     */
    private void onClickGoToFirstTarget(int startTargetIdx) {

        if (actEventModel.hasNoTargetResult()) {
            String message = getString(R.string.Dialog_Body_goToFirst) + " " +
                    String.format(getString(R.string.Dialog_Body_maxScoreIndex), startTargetIdx - 1);
            goToFirstAskWherePoints(message);
        } else if (actEventModel.checkTargetEventResults()) {

            goToFirstAskWherePoints(getString(R.string.Dialog_Body_goToFirstWithPoints));

        } else {
            showToast(R.string.Toast_Body_EventMissingResults);
        }
    }

    /**
     * Confirms the jump. On OK the model resets to the first target and the changed target amount
     * is saved. The menu is rebuilt and the target, comment and rota are repainted in the same
     * order as after a normal save.
     */
    private void goToFirstAskWherePoints(String message) {
        userInteraction.showMessageAndTrigger(getString(R.string.MenuEvent_goToFirst),
                message,
                getString(R.string.Dialog_Button_okay),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object object) {
                        if (actEventModel != null) {
                            actEventModel.handleGoToFirstTarget();
                            actCallback.getDatabaseInstance().updateTargetAmount(actEventModel.getEvent());
                            // The menu is rebuilt because the go-to-first item depends on
                            // isAllowManualGoToFirstTarget, which the jump may change.
                            getActivity().invalidateOptionsMenu();

                            handleTarget();
                            handleTargetComment();

                            try {
                                playerAdapter.setPlayerSortedRota();
                            } catch (HandlingException e) {
                                e.transferException(logtag, "handleSaveTargetResult");
                            }
                            paintPlayersElements();
                        }
                    }
                },
                getString(R.string.Dialog_Button_cancel), null);
    }

    /**
     * An event without an online object ID asks for an access code, starting from the last one
     * used. It then creates the tournament, syncs it and shares once sync succeeds. An event that
     * already has an ID goes straight to sharing.
     */
    private void onClickPublishEvent() {
        // publish SMART Tournament
        mFirebaseAnalytics.logEvent("onClickPublishEvent", null);
        String accessCodeSuggestion = actCallback.getSettings().getLastAccessCode();

        if (!actEventModel.getEvent().hasObjectId()) {
            userInteraction.showInputMessageAndTrigger(getString(R.string.Dialog_Header_publishEvent),
                    getString(R.string.Dialog_Body_publishEvent), 2, accessCodeSuggestion,
                    "", new ResultCallBack<Object>() {
                        @Override
                        public void resultCall(Object result) {
                            // Used when the dialog returns null; this default is not saved as the
                            // last access code.
                            String accessCode = "000000";
                            if (result != null) {
                                accessCode = result.toString();
                                actCallback.getSettings().setLastAccessCode(accessCode);
                            }

                            // The tournament must be created in the model before
                            // synchronizeTournament sends it.
                            actEventModel.createSmartTournament(accessCode);
                            synchronizeTournament(actEventModel, false,
                                    callbackSyncSuccess());
                            // add analytics
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SmartEvent");
                            // The share analytics event carries the selected location's online ID
                            // as the item ID.
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, actEventModel.getSelectedLocation().getOnlineID());
                            bundle.putString(FirebaseAnalytics.Param.METHOD, "INTENT");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
                        }
                    }, null);
        } else {
            shareTournamentLink();
        }
    }

    /**
     * After a successful sync, copies the online object ID into the local event, updates the
     * players' IDs for the tournament and shares. A false or null result does nothing.
     */
    private ResultCallBack<Boolean> callbackSyncSuccess() {
        return new ResultCallBack<Boolean>() {
            @Override
            public void resultCall(@Nullable Boolean isSuccess) {
                if ( isSuccess != null && isSuccess) {
                    //sync ok
                    actEventModel.getEvent().setObjectId(actEventModel.getPTEvent().getObjectId());
                    actEventModel.updateEventWithPlayerIDsforTournament();
                    // now we can share
                    shareTournamentLink();
                }
            }
        };
    }

    /**
     * Shares only after the event is synced. Without a synced event it syncs first, and the
     * success callback calls this method again.
     */
    private void shareTournamentLink() {
        if (actEventModel.getPTEvent() == null) {
            // not synchronized yet
            synchronizeTournament(actEventModel, false,
                    callbackSyncSuccess());
        } else {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Opens the share target as a separate document in the recent tasks list.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The subject joins the event name, a fixed resource text and the event date,
            // separated by spaces. It also appears at the start of the message body.
            String subject = actEventModel.getEvent().getEventName() + " " + getString(R.string.Dialog_Body_resumeEvent1) + " "
                    + actEventModel.getEvent().getDate();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The message lists the location name and the access code, then a blank line and the
            // tournament link built from the synced object ID.
            String message = String.format(getString(R.string.Dialog_Body_shareEvent_1Name_2Parcours),
                    subject, actEventModel.getSelectedLocation().getLocName()) + " "
                    + getString(R.string.Dialog_Body_shareEvent3) + actEventModel.getPTEvent().getAccessCode() + " "
                    + getString(R.string.Dialog_Body_shareEvent4) + "\n \n"
                    + LinkHandler.getSmartTournamentLink(getUserInteraction(), actEventModel.getPTEvent().getObjectId());

            sendIntent.putExtra(Intent.EXTRA_TEXT, message);

            // A chooser is always shown, even when the user has a default app for plain text.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.Dialog_Body_shareEventApp)));
        }
    }

    /**
     * Allowed only beyond target 1 and while allowTargetBack is set. A save sets the flag, a step
     * back clears it, and reaching the last tournament target clears it, so only one step back is
     * possible between saves.
     */
    public void onClickTargetBack() {
        mFirebaseAnalytics.logEvent("onClickTargetBack", null);
        if (actEventModel.getCurrentTargetIdx() > 1 && actEventModel.isAllowTargetBack()) {

            // set the message
            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext(), R.style.DialogStyle);
            builder.setTitle(R.string.Frag_Prep_target);
            builder.setMessage(R.string.Dialog_Body_targetBack);
            // yes
            builder.setPositiveButton(R.string.Dialog_Button_positive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The ID is taken before the index is decremented, so it belongs to the target
                    // being left; it is 0 when no target is set.
                    long targetID = (actEventModel.getCurrentTarget() != null) ? actEventModel.getCurrentTarget().getId() : 0;
                    // only one time
                    actEventModel.decrCurrentTargetIdx();
                    handleTarget();
                    handleTargetComment();

                    TargetResult[] eventResult;
                    for (Player p : (Collection<Player>) actEventModel.getPlayersList().values()) {
                        // Each player's saved result for the previous target is loaded and deleted
                        // from the database. It becomes the current result again and is reapplied
                        // to the player's running points.
                        eventResult = actCallback.getDatabaseInstance().loadAndDeleteEventResult(actEventModel.getCurrentEventID(),
                                p.getId(), actEventModel.getCurrentTargetIdx());
                        actEventModel.putCurrentPlayerResult(p.getId(), eventResult);
                        p.handleCurrentPoints(eventResult, p.getArrow2Target(), false, targetID);
                    }
                    // repaint all
                    paintPlayersElements();
                    // Cleared after the step so a second consecutive back is refused.
                    actEventModel.setAllowTargetBack(false);
                    mFirebaseAnalytics.logEvent("Back1Target", null);
                }
            });

            // no
            builder.setNegativeButton(R.string.Dialog_Button_negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing
                }
            });

            // show msgbox
            builder.show();
        } else {
            showToast(R.string.Toast_Body_TargetBackImpossible);
        }
    }


    /**
     * Normal events whose location allows target editing, and 3D trainings, open the target
     * selection screen; the last flag is true only for the normal event. In every other case the
     * name is edited in a text dialog.
     */
    public void onClickTargetName(TextView textView) {
        mFirebaseAnalytics.logEvent("onClickTargetName", null);

        if (actEventModel.isNormalEvent()) {
            if (actEventModel.isLocationEditTarget()) {
                // Passes null when no target is set yet, so the selection screen gets no
                // preselected target.
                Long targetID = (actEventModel.getCurrentTarget() != null) ? actEventModel.getCurrentTarget().getId() : null;
                ArchActivityStarter.startTargetSelect(getActivity(),
                        targetID, actEventModel.getCurrentTargetIdx(),
                        actEventModel.getSelectedLocation().getId(), true);
            } else {
                changeTargetNameDialog(actEventModel.getCurrentTarget(), textView);
            }
        } else {
            // path in 3D trainings
            if (actEventModel.is3DTraining()) {
                Long targetID = (actEventModel.getCurrentTarget() != null) ? actEventModel.getCurrentTarget().getId() : null;

                ArchActivityStarter.startTargetSelect(getActivity(),
                        targetID, actEventModel.getCurrentTargetIdx(),
                        actEventModel.getSelectedLocation().getId(), false);
            } else {
                changeTargetNameDialog(actEventModel.getCurrentTarget(), textView);
            }
        }
    }

    /**
     * Renames the current target or creates one. With no target, the dialog starts empty and a new
     * standard target is saved with the name.
     */
    private void changeTargetNameDialog(final Target target, final TextView textView) {

        Log.d(logtag, "target name clicked");
        String targetName = "";

        if (target != null) {
            targetName = target.getTargetName();
        }

        getUserInteraction().showInputMessageAndTrigger(
                getString(R.string.Frag_result_target) + " #" + actEventModel.getCurrentTargetIdx(),
                getString(R.string.Dialog_Body_newNameTarget), 1, targetName,
                getString(R.string.Activity_name), new ResultCallBack() {
                    @Override
                    public void resultCall(Object object) {
                        // Only String results are applied, so a null or other result leaves the
                        // target and the view unchanged.
                        if (object instanceof String) {
                            if (target == null) {
                                actEventModel.saveStandardNewTarget((String) object);
                            } else {
                                target.setTargetName((String) object);
                                // Renaming marks the target as not from the catalog before the
                                // database update.
                                target.setNoCatalogTarget();
                                actCallback.getDatabaseInstance().updateTarget(target);
                                Log.d(logtag, target.getId() + " updated target: " + target.getTargetName());
                            }
                            // target name for current target
                            textView.setText((String) object);
                        }
                    }
                }, null);
    }

    /**
     * show Image
     */
    public void onClickTargetImage() {
        // Shows the current target's image full screen. Targets with a null or empty image URL do
        // nothing.
        mFirebaseAnalytics.logEvent("onClickTargetImage", null);
        Log.d(logtag, "target image clicked");
        if (actEventModel.getCurrentTarget().getImageUrl() != null && !actEventModel.getCurrentTarget().getImageUrl().isEmpty()) {
            // The popup and its size settings are created once and reused for later images.
            if (imagePopup == null) {
                imagePopup = new ImagePopup(getContext(), 10);
                imagePopup.setFullscreen(200, 50);
            }

            imagePopup.initiatePopupWithGlide(actEventModel.getCurrentTarget().getImageUrl());
            imagePopup.viewPopup();
        }
    }

    /**
     * paint players methods
     */
    public void paintPlayersElements() {
        // A full adapter redraw is the only repaint the player rows get. It does nothing while the
        // adapter has not been built.
        if (playerAdapter != null) playerAdapter.notifyDataSetChanged();
    }


    /**
     * Actual location comment handler
     */
    private void handleTargetComment() {
        // Loads the comment for the model's current target, so handleTarget must run first.
        EventComment targetComment = actEventModel.loadCurrentTargetComment();
        paintTargetComment(targetComment);
    }

    private void paintTargetComment(EventComment targetComment) {
        if (tvTargetComment != null) {
            // Shows the comment text with its emoji. The note icon appears only when there is no
            // comment or the comment has no emoji.
            tvTargetComment.setText(targetComment != null ? targetComment.commentEmojiText(emojiToString(targetComment)) : null);
            // show note icon only if no emoji is present

            if ((targetComment == null) || (targetComment.getEmojiString(emojiToString(targetComment)) == null))
                tvTargetComment.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_action_note_tint_bl, 0, 0, 0);
            else
                tvTargetComment.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
        }
        if (tvTrainingTarget != null) {
            // The training view shows the distance data of the same comment, or clears when there
            // is no comment.
            tvTrainingTarget.setText(targetComment != null ? targetComment.eventTargetDataText(getString(R.string.Activity_target_dist)) : null);
        }

    }


    /**
     * TARGET HANDLER
     */
    private void handleTarget() {

        // Reads the index array once, then paints the current target and the next-target control
        // from it. For example, {2, 3, 4} shows "#3" as the current target and "4" as the next
        // one.
        int[] actualTargetsIdx = actEventModel.getCurrentTargetsIdx();

        // Actual target
        TextView tViewIdx = rootView.findViewById(R.id.textView_event_target_idx);
        TextView tViewTargetId = rootView.findViewById(R.id.textView_event_target_name);
        ImageButton imageButtonTarget = rootView.findViewById(R.id.imageButton_event_target_img);
        paintActualTarget(tViewIdx, tViewTargetId, actualTargetsIdx, imageButtonTarget);

        // next target index
        paintSingleTarget(actualTargetsIdx, VIEW_INDEX_NEXT);
    }


    /**
     * Handle single target index
     *
     * @param actualTargetsIdx
     * @param viewIdx
     */
    private void paintSingleTarget(int[] actualTargetsIdx, int viewIdx) {
        // Shared by the previous and next positions. The text view always gets the index from the
        // chosen position unless the previous branch returns early.
        int actTargetIdx = actualTargetsIdx[viewIdx];
        // set button view for prev
        if (viewIdx == VIEW_INDEX_PREV) {
            // An index of 0 at the previous position hides the back button and returns before the
            // text is changed.
            if (actTargetIdx == 0) {
                ibPrevTarget.setVisibility(View.INVISIBLE);
                return;
            } else {
                ibPrevTarget.setVisibility(View.VISIBLE);
            }
        }

        // handle next button
        if (viewIdx == VIEW_INDEX_NEXT) {
            // On the last tournament target, stepping back is disabled and the finish button
            // replaces the next-index text.
            if (actEventModel.isLastTournamentTargetReached()) {
                actEventModel.setAllowTargetBack(false);
                tvTextTargetIdx.setVisibility(View.GONE);
                ibFinishEvent.setVisibility(View.VISIBLE);
            } else {
                tvTextTargetIdx.setVisibility(View.VISIBLE);
                ibFinishEvent.setVisibility(View.GONE);
            }
        }
        // The text is set even when the view is hidden, so it is already correct when it becomes
        // visible again.
        tvTextTargetIdx.setText(String.valueOf(actTargetIdx));

    }


    /**
     * Looks up the current target by its 1-based index in the model's 0-based list and accepts it
     * only if its own index matches. A match becomes the model's current target; otherwise the
     * name is cleared and the current target is set to null.
     */
    private void paintActualTarget(TextView tViewIdx, TextView tViewTargetID,
                                   int[] actualTargetsIdx, ImageButton imageButtonTarget) {
        // index of the current target
        int targetIdx = actualTargetsIdx[1];
        String targetName = null;
        String targetIdxStr = String.valueOf(targetIdx);

        // Returns before the model is changed when either text view is missing.
        if ((tViewIdx == null) || (tViewTargetID == null)) return;

        // get the current target, even if not fully read select by idx
        try {
            // check if none available
            if (actEventModel.getTargetAmount() < targetIdx) {
                // An index above the target count has no stored target. For example, index 3 with
                // 2 targets hides the image and leaves the name empty.
                imageButtonTarget.setVisibility(View.INVISIBLE);
            } else {
                // get target name is possible
                Target curTarget = actEventModel.getTarget(targetIdx - 1);
                if (curTarget.getIndex() == targetIdx) {
                    targetName = curTarget.getTargetName();
                    targetIdxStr = String.valueOf(curTarget.getIndex());
                    // The current target is set here, which is why onStart and the save path call
                    // handleTarget before any comment or result step.
                    actEventModel.setCurrentTarget(curTarget);
                    // put the image button transparent
                    if (curTarget.getImageUrl() == null || curTarget.getImageUrl().isEmpty()) {
                        imageButtonTarget.setVisibility(View.INVISIBLE);
                    } else {
                        imageButtonTarget.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageButtonTarget.setVisibility(View.INVISIBLE);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // target not available, views get cleared below
        }

        // set the views or clear if fault
        tViewIdx.setText("#" + targetIdxStr);
        if (targetName != null) {
            // A name of a single space is shown as an empty label.
            if (!" ".equalsIgnoreCase(targetName))
                tViewTargetID.setText(targetName);
            else
                tViewTargetID.setText("");
        } else {
            tViewTargetID.setText("");
            // A null current target later makes onClickTargetNext save a standard new target
            // before storing results.
            actEventModel.setCurrentTarget(null);
        }
    }

    /**
     * Touch interface
     * @param viewHolder
     */
    @Override
    public void requestDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on the row the adapter passes in; it does nothing when no touch helper was
        // attached.
        if (touchHelper != null)
            touchHelper.startDrag(viewHolder);
    }


}

/*
 * Drives whole events through StartUpActivity as a user would, with native graphics and a tall
 * screen qualifier so the views get real sizes and touch coordinates fall on them. Each test seeds
 * a location and players with count types picked by id, launches the app, and prepare chooses the
 * course and archers through LocationsList and PlayersList via Screens.launchForResult and
 * Screens.handBack. The options page is then filled in and started, scores go in through the arrow
 * dialogs that Screens opens, and the checks read shown text through ScreenText as well as stored
 * rows through Database. Premium features are switched on by putting their ArchSettings end dates
 * one day ahead.
 */
package dpe.belleRen;

import static dpe.belleRen.Screens.answer;
import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.fragment;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.openArrowDialog;
import static dpe.belleRen.Screens.pointButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.OptionsFragment;
import dpe.belleRen.frag.ResultFragment;

/**
 * Runs an event the way a user does: course and players from the Prepare page, the options,
 * scoring with the arrow dialog, the moves between targets and the finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventRunTest {

    @Before
    public void freshApp() {
        FreshApp.start();
    }

    @Test
    public void threeArchersOverThreeTargetsFinished() throws Exception {
        Database db = Database.getInstance();
        db.insertNewLocation(new Location("Hochwald"));
        newPlayer(db, "Anna", 1L);      // 3 arrows, one counts: single body, kill image
        newPlayer(db, "Bert", 10000L);  // 2 arrows summed: multi body, manual points
        newPlayer(db, "Cleo", 10500L);  // disc
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the application's own package, as a home-screen start
        // would do.
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StartUpActivity start = home.get();
        idle();

        prepare(home, "Hochwald", "Anna", "Bert", "Cleo");
        // options: start index 1..1000, training modes only with the premium feature, 3 disc arrows
        View options = fragment(start, OptionsFragment.class).getView();
        TextView startIndex = options.findViewById(R.id.editText_start_index);
        // Out-of-range entries are cleared by the field: both 1001 and 0 leave it empty, and 1 is
        // then kept.
        startIndex.setText("1001");
        assertEquals("", startIndex.getText().toString());
        startIndex.setText("0");
        assertEquals("", startIndex.getText().toString());
        startIndex.setText("1");
        assertEquals(View.GONE, options.findViewById(R.id.linearLayout_options_trainings_type).getVisibility());
        ArchSettings.getInstance().setFeatureTrainingEndDate(System.currentTimeMillis() + 86_400_000L);
        // A full pause, stop, restart, start and resume cycle lets the already-built options page
        // show the training block once the training end date is set.
        home.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, options.findViewById(R.id.linearLayout_options_trainings_type).getVisibility());
        ((TextView) options.findViewById(R.id.editText_prepare_name)).setText("Hochwald round");
        ((SeekBar) options.findViewById(R.id.seekBar_prepare_arrow_amount)).setProgress(0);
        options.findViewById(R.id.button_prepare_start).performClick();
        idle();
        EventFragment event = fragment(start, EventFragment.class);
        // The event id is taken now so that the stored event can be looked up after it is
        // finished.
        long eventId = start.getActEventModel().getCurrentEventID();

        // target 1: single, multi, disc; no kill image without the targets feature
        Dialog d = openArrowDialog(event, "Anna");
        assertEquals(View.GONE, d.findViewById(R.id.imageButton_popup_showArrowXY).getVisibility());
        click(ScreenText.find(d.getWindow().getDecorView(), "18 - Kill"));
        d = openArrowDialog(event, "Bert");
        // Bert's two arrows show together as "+ 10/8"; Cleo's 10, 9 and 8 sum to 27 and show as
        // "27 (X/9/8) ", with 10 written as X.
        pointButton(d, 0, 10).performClick();
        pointButton(d, 1, 8).performClick();
        d = openArrowDialog(event, "Cleo");
        pointButton(d, 0, 10).performClick();
        pointButton(d, 0, 9).performClick();
        pointButton(d, 0, 8).performClick();
        idle();
        List<String> shown = ScreenText.of(event.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("+ 18", "+ 10/8", "27 (X/9/8) ")));
        // This moves on to target 2.
        click(event.getView().findViewById(R.id.textView_event_location_next_idx));

        // target 2 skipped, back to it, on again
        click(event.getView().findViewById(R.id.textView_event_location_next_idx));
        answer(AlertDialog.BUTTON_POSITIVE, null);
        assertTrue(ScreenText.of(event.getView()).contains("#3"));
        // Going back asks as well; after the answer the counter shows #2.
        click(event.getView().findViewById(R.id.imageButton_event_location_back));
        answer(AlertDialog.BUTTON_POSITIVE, null);
        assertTrue(ScreenText.of(event.getView()).contains("#2"));
        // This time no answer is given and the counter still reaches #3.
        click(event.getView().findViewById(R.id.textView_event_location_next_idx));
        assertTrue(ScreenText.of(event.getView()).contains("#3"));

        // target 3: Anna on the kill image (targets feature), Bert by hand, Cleo disc
        ArchSettings.getInstance().setFeatureTargetsEndDate(System.currentTimeMillis() + 86_400_000L);
        d = openArrowDialog(event, "Anna");
        click(d.findViewById(R.id.imageButton_popup_showArrowXY));
        View kill = d.findViewById(R.id.kiv_killXY);
        // the hit is read 60 px left of and 180 px above the finger: the centre is yellow, 20 points
        assertTrue(kill.getHeight() / 2 + 180 < kill.getHeight());
        // Four presses step from the first kill image to the fifth.
        for (int i = 0; i < 4; i++) {
            click(d.findViewById(R.id.btn_kill_view_next));   // the last of the five images
        }
        // One down, move and up at this point scores Anna and closes the dialog.
        touch(kill, kill.getWidth() / 2f + 60, kill.getHeight() / 2f + 180);
        assertFalse(d.isShowing());
        // scored again: the dialog opens on the image of her hit
        d = openArrowDialog(event, "Anna");
        kill = d.findViewById(R.id.kiv_killXY);
        // Touching the same point again on the reopened dialog scores her a second time.
        touch(kill, kill.getWidth() / 2f + 60, kill.getHeight() / 2f + 180);
        d = openArrowDialog(event, "Bert");
        click(d.findViewById(R.id.imageButton_popup_overrideScore));
        ((TextView) d.findViewById(R.id.popup_override_editText_points1)).setText("12");
        ((Spinner) d.findViewById(R.id.popup_override_spinner_zone1)).setSelection(1);
        // idle lets the spinner's selection settle before OK reads the override.
        idle();
        click(d.findViewById(R.id.popup_override_button_ok));
        d = openArrowDialog(event, "Cleo");
        // 7, 0 and 10 sum to 17 and show as "17 (7/0/X) ".
        pointButton(d, 0, 7).performClick();
        pointButton(d, 0, 0).performClick();
        pointButton(d, 0, 10).performClick();
        idle();
        shown = ScreenText.of(event.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("+ 20", "+ 12", "17 (7/0/X) ")));

        // finish: the last target is stored, the event closed, the Result page shows the sums
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        idle();
        assertNull(db.loadAllOpenEvents());
        assertTrue(db.loadEventByID(eventId).isClosed());
        assertEquals("Hochwald round", db.loadEventByID(eventId).getEventName());
        PlayerSortMap stored = db.loadAllPlayerOfEvent(eventId, null, false);
        int[] sums = new int[3];
        for (Object key : stored.getSortedKeys()) {
            Player p = (Player) stored.get(key);
            // "Anna Bert Cleo".indexOf(name) / 5 maps each name to its slot: Anna 0/5=0, Bert
            // 5/5=1, Cleo 10/5=2.
            sums["Anna Bert Cleo".indexOf(p.getName()) / 5] = p.getCurrentPoints();
        }
        // Target 2 adds 0 for everyone, so the sums are Anna 38, Bert 30 and Cleo 44.
        assertArrayEquals(new int[]{18 + 0 + 20, 10 + 8 + 0 + 12, 27 + 0 + 17}, sums);
        try (android.database.Cursor c = new SyncDBHandler(db).getDatabase().rawQuery(
                "select distinct killimg from eventresult where eventid = ? and killimg > 0", new String[]{String.valueOf(eventId)})) {
            assertTrue(c.moveToFirst());
            assertEquals(5, c.getInt(0));
            assertFalse(c.moveToNext());
        }
        // The Result page shows each sum with a percentage beside it.
        shown = ScreenText.of(fragment(start, ResultFragment.class).getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("38 (95%)", "44 (73%)", "30 (68%)")));
    }

    @Test
    public void countTypeChangesOnlyBeforeTheFirstResult() throws Exception {
        Database db = Database.getInstance();
        db.insertNewLocation(new Location("Hochwald"));
        long anna = newPlayer(db, "Anna", 1L);
        long bert = newPlayer(db, "Bert", 1L);
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        prepare(home, "Hochwald", "Anna", "Bert");
        // the options give both the hunter count type (one arrow)
        View options = fragment(home.get(), OptionsFragment.class).getView();
        // Both archers start on count type 3, though both were created with type 1.
        select(options.findViewById(R.id.spinner_prepare_counttype), 3L);
        options.findViewById(R.id.button_prepare_start).performClick();
        idle();
        EventFragment event = fragment(home.get(), EventFragment.class);
        long eventId = home.get().getActEventModel().getCurrentEventID();

        Dialog d = openArrowDialog(event, "Anna");
        click(d.findViewById(R.id.imageButton_popup_overrideScore));
        click(d.findViewById(R.id.popup_override_button_change_count_type));
        Dialog countTypes = ShadowDialog.getLatestDialog();
        // The count type dialog of the override view switches only Anna to type 2; the database
        // shows the change right away, while Bert stays on 3.
        select(countTypes.findViewById(R.id.spinner_player_counttype), 2L);
        click(countTypes.findViewById(R.id.button_count_type));
        PlayerSortMap stored = db.loadAllPlayerOfEvent(eventId, null, false);
        assertEquals(2L, ((Player) stored.get(anna)).getCountTypeID());
        assertEquals(3L, ((Player) stored.get(bert)).getCountTypeID());

        // with a result on this target the count type stays
        d = openArrowDialog(event, "Anna");
        // Once Anna has a result on this target, the override view hides the count type button.
        click(ScreenText.find(d.getWindow().getDecorView(), "10 - Kill"));
        d = openArrowDialog(event, "Anna");
        click(d.findViewById(R.id.imageButton_popup_overrideScore));
        assertEquals(View.GONE, d.findViewById(R.id.popup_override_button_change_count_type).getVisibility());
    }

    /**
     * 1) course and 2) archers, each from its list back to the Prepare tab, then the start button:
     * the options page shows
     */
    private static void prepare(ActivityController<StartUpActivity> home, String location, String... archers) {
        StartUpActivity start = home.get();
        start.findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = Screens.launchForResult(home, LocationsList.class).get();
        click(ScreenText.find(locations.getWindow().getDecorView(), location));
        Screens.handBack(home, locations);
        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = Screens.launchForResult(home, PlayersList.class).get();
        for (String name : archers) {
            click(ScreenText.find(players.getWindow().getDecorView(), name));
        }
        // Back on the players list ends the choice before handBack returns it to the launcher.
        players.onBackPressed();
        Screens.handBack(home, players);
        assertTrue(texts(start).contains(location));
        // The chosen archers are shown as one text, one name per line.
        assertTrue(texts(start).contains(String.join("\n", archers)));
        // The tab text is the Prepare title in upper case, as the tab shows it.
        click(ScreenText.find(start.getWindow().getDecorView(), start.getString(R.string.Frag_name_prepare).toUpperCase()));
    }

    /**
     * Sends a down, a move and an up at the same point 50 ms apart, then idles so the view's
     * reaction has run before the caller checks it.
     */
    private static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Selects the item whose CountTypeBean id matches, leaving the selection unchanged when no
     * item matches; the idle lets the selection reach its listener.
     */
    private static void select(Spinner spinner, long countTypeId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((CountTypeBean) spinner.getAdapter().getItem(i)).getId() == countTypeId) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    private static long newPlayer(Database db, String name, long countTypeId) throws Exception {
        return FinishedEvents.player(db, name, name.toLowerCase() + "@example.org", db.loadCountTypeByID(countTypeId)).getId();
    }

    private static List<String> texts(Activity a) {
        return ScreenText.of(a.getWindow().getDecorView());
    }
}

/*
 * Drives the training-data screen under Robolectric for one fixed event, target index and own
 * player. Each open() call asks ArchActivityStarter to start the screen from a plain host
 * activity, builds a TrainingTargetData from the intent that was started and idles the main
 * looper. The first test fills the fields, saves through the OK menu item and reads the stored
 * EventComment back from Database. It then reopens the screen to check that the values come back
 * and that a second tap clears a choice, and finally opens it without a count type. The second
 * test hides a field group through the menu and checks that a newly opened screen keeps it hidden.
 */
package dpe.belleRen.activity.target;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import belleRen.base.bean.event.EventComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;

/**
 * Training data of a target, as the event screen opens it for the own player: the fields are
 * stored with the event's comment of that target and shown again; the menu hides fields.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTargetDataTest {

    /** the field disc count type: discs 20, 40, 60 and 80 */
    private static final String FIELD_DISCS = "D6Z_6_t";
    /**
     * Event id the comment is keyed by, together with playerId and TARGET_IDX; loadComment reads
     * it back with the same three values.
     */
    private static final long EVENT_ID = 41L;
    /**
     * Target index passed both to the starter and to loadComment, so every open() in a test edits
     * the same comment.
     */
    private static final int TARGET_IDX = 2;

    private Application app;
    /** the screen the app starts these from */
    private android.app.Activity host;
    /**
     * Row ids returned by the inserts in setUp; open() passes them to the screen through the start
     * intent.
     */
    private long playerId;
    private long locId;

    @Before
    public void setUp() throws Exception {
        // Started first, so the host activity and the Database inserts below run against this
        // application.
        app = FreshApp.start();
        // A bare Activity serves only as the context the starter launches from; its shadow records
        // the started intent for open() to pick up.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Player own = new Player();
        own.setName("Own");
        own.setEmail("own@example.org");
        playerId = Database.getInstance().insertNewPlayer(own);
        locId = Database.getInstance().insertNewLocation(new Location("Feldrunde"));
    }

    @Test
    public void trainingDataStoredWithTheCommentAndShownAgain() {
        TrainingTargetData data = open();
        type(data, R.id.editText_target_dist_est, "25");
        type(data, R.id.editText_target_dist_meter, "23");
        data.findViewById(R.id.btn_target_size_medium).performClick();
        data.findViewById(R.id.btn_target_posture_uphill).performClick();
        data.findViewById(R.id.btn_target_hill_posture_from).performClick();
        data.findViewById(R.id.btn_target_level_below).performClick();
        // a measured level replaces the level button
        type(data, R.id.editText_target_level_measure, "-12");
        // Typing a measure deselects the below button before saving, so the level that gets stored
        // is the measured -12.
        assertFalse(data.findViewById(R.id.btn_target_level_below).isSelected());
        // disc() asserts that the disc row is visible, which it is when the screen is opened with
        // the FIELD_DISCS count type.
        disc(data, "40").performClick();
        // Tags are typed comma-separated; the stored list holds them split at the comma, in typed
        // order.
        type(data, R.id.autoTextView_target_mTag, "Wald,Nebel");
        // Saving goes through the OK options item, which the test calls directly instead of
        // opening the menu; the screen then finishes.
        data.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        assertTrue(data.isFinishing());

        EventComment stored = Database.getInstance().loadComment(EVENT_ID, playerId, TARGET_IDX);
        assertEquals(Double.valueOf(25), stored.getDistance_estimate());
        assertEquals(Double.valueOf(23), stored.getDistance_meter());
        // The size, posture and hill posture buttons come back as the integer codes 1003, 1004 and
        // 1005 that the test expects, while the level holds the typed measure.
        assertEquals(Integer.valueOf(1003), stored.getSize());
        assertEquals(Integer.valueOf(1004), stored.getPosture());
        assertEquals(Integer.valueOf(1005), stored.getPostureHill());
        assertEquals(Integer.valueOf(-12), stored.getLevel());
        assertEquals("40", stored.getDiscSize());
        assertEquals(Arrays.asList("Wald", "Nebel"), stored.getTag());

        // opened again for the same target: the stored values show; a second tap clears a choice
        TrainingTargetData again = open();
        // The estimate is shown from the stored Double, so 25 reads as 25.0, while the level
        // measure shows without a fraction as -12.
        assertEquals("25.0", text(again, R.id.editText_target_dist_est));
        assertTrue(again.findViewById(R.id.btn_target_size_medium).isSelected());
        assertTrue(again.findViewById(R.id.btn_target_posture_uphill).isSelected());
        assertTrue(again.findViewById(R.id.btn_target_hill_posture_from).isSelected());
        assertEquals("-12", text(again, R.id.editText_target_level_measure));
        assertTrue(disc(again, "40").isSelected());
        // Tapping the already selected size again deselects it; after saving, the size is null
        // while the level stays -12.
        again.findViewById(R.id.btn_target_size_medium).performClick();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        assertEquals(null, Database.getInstance().loadComment(EVENT_ID, playerId, TARGET_IDX).getSize());
        assertEquals(Integer.valueOf(-12), Database.getInstance().loadComment(EVENT_ID, playerId, TARGET_IDX).getLevel());

        // opened without a count type: a cleared level is gone, the disc size stays
        TrainingTargetData third = open(null);
        // An empty measure text saves a null level in place of -12.
        type(third, R.id.editText_target_level_measure, "");
        third.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        EventComment last = Database.getInstance().loadComment(EVENT_ID, playerId, TARGET_IDX);
        assertEquals(null, last.getLevel());
        // The disc size 40 from the earlier save stays in the comment, even though this screen was
        // opened without a count type.
        assertEquals("40", last.getDiscSize());
    }

    @Test
    public void menuHidesAFieldAndRemembersIt() {
        TrainingTargetData data = open();
        // The distance group starts out visible, so the later GONE shows the effect of the menu
        // item.
        assertEquals(View.VISIBLE, data.findViewById(R.id.linearLayout_target_dist).getVisibility());
        RoboMenuItem dist = new RoboMenuItem(R.id.menu_target_dist);
        // The item is handed in checked, as the item of a shown field would be; selecting it turns
        // the check off and hides the group.
        dist.setCheckable(true);
        dist.setChecked(true);
        data.onOptionsItemSelected(dist);
        // Lets posted work run before the visibility checks.
        idle();
        assertFalse(dist.isChecked());
        assertEquals(View.GONE, data.findViewById(R.id.linearLayout_target_dist).getVisibility());
        assertEquals(View.GONE, data.findViewById(R.id.textView_target_dist_title).getVisibility());
        // Only the distance title and group are hidden; the size group stays visible.
        assertEquals(View.VISIBLE, data.findViewById(R.id.linearLayout_target_size).getVisibility());

        // A new screen reads the hidden state back, so the choice outlives the activity that made
        // it.
        TrainingTargetData again = open();
        assertEquals(View.GONE, again.findViewById(R.id.linearLayout_target_dist).getVisibility());
    }

    // ------------------------------------------------------------------------------------------

    /** The screen as the event screen's training button starts it. */
    private TrainingTargetData open() {
        return open(FIELD_DISCS);
    }

    private TrainingTargetData open(String countTypeOnlineID) {
        // The starter puts the ids into an intent and starts it from host; that intent is taken
        // from the shadow, so the screen gets the same extras the app would give it.
        ArchActivityStarter.startTrainingTargetActivity(host, EVENT_ID, playerId, countTypeOnlineID, locId, TARGET_IDX);
        TrainingTargetData data = Robolectric.buildActivity(TrainingTargetData.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling lets the screen's posted loading finish before a test reads its views.
        idle();
        return data;
    }

    private static Button disc(TrainingTargetData data, String size) {
        ViewGroup discs = data.findViewById(R.id.linearLayout_target_disc);
        assertEquals(View.VISIBLE, discs.getVisibility());
        for (int i = 0; i < discs.getChildCount(); i++) {
            Button b = (Button) discs.getChildAt(i);
            // contentEquals compares the button's CharSequence label with the size string, so the
            // label 40 matches the size "40".
            if (size.contentEquals(b.getText())) {
                return b;
            }
        }
        // Reached when no button in the disc row carries that label.
        throw new AssertionError("no disc " + size);
    }

    private static void type(TrainingTargetData data, int id, String text) {
        ((EditText) data.findViewById(id)).setText(text);
    }

    private static String text(TrainingTargetData data, int id) {
        return ((TextView) data.findViewById(id)).getText().toString();
    }
}

/*
 * Tests SelectTarget as the event screen launches it: setUp creates a local location and a plain
 * host activity, and open() builds SelectTarget from the for-result intent that
 * ArchActivityStarter produces for target 4. One test turns the training feature on and checks the
 * group buttons, the returned extras and the stored target. The other leaves with an unsaved name
 * and discards it through the dialog.
 */
package dpe.belleRen.activity.target;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.Screens;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;

/**
 * Naming the current target of a 3D training (the event screen's target name): a free name with
 * a group, kept on this device only; leaving with changes asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTargetTest {

    private Application app;
    private Activity event;
    private long locId;

    @Before
    public void setUp() {
        app = FreshApp.start();
        // Grants network state access so the screen can check connectivity.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A location that exists only locally; open() and the checks refer to its id.
        locId = Database.getInstance().insertNewLocation(new Location("Uebungsplatz"));
        event = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void trainingTargetNamedWithGroupStaysLocal() {
        // The training feature ends one day from now (86_400_000 ms = 24 h), so it counts as
        // active during the test.
        ArchSettings.getInstance().setFeatureTrainingEndDate(System.currentTimeMillis() + 86_400_000L);
        SelectTarget select = open();
        assertEquals(select.getString(R.string.Activity_target_edit_training_info),
                ((TextView) select.findViewById(R.id.textView_target_title)).getText().toString());
        assertEquals(View.VISIBLE, select.findViewById(R.id.linearLayout_target_group).getVisibility());

        ((EditText) select.findViewById(R.id.autoTextView_target_name)).setText("Keiler");
        select.findViewById(R.id.btn_target_group_2).performClick();
        assertTrue(select.findViewById(R.id.btn_target_group_2).isSelected());
        // Confirms through the menu entry with the okay text, which stores the target and finishes
        // the screen.
        Screens.menuItem(select, select.getString(R.string.Dialog_Button_okay));

        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        // The result tells the caller to reload and carries the stored target's id under "trgtID".
        assertEquals("RELOAD", result.getStringExtra("val"));
        Target stored = Database.getInstance().loadTarget(result.getLongExtra("trgtID", 0));
        assertEquals("Keiler", stored.getTargetName());
        // Index 4 comes from open(), group 2 from the selected button, and the location from
        // locId.
        assertEquals(Integer.valueOf(4), stored.getIndex());
        assertEquals(Integer.valueOf(2), stored.getGroup());
        assertEquals(Long.valueOf(locId), stored.getLocationId());
        // A training target stays on this device: nothing is queued for upload, and exactly one
        // target sits on the location.
        assertTrue(new SyncDBHandler(Database.getInstance()).loadParcoursTargetsToUpload().isEmpty());
        assertEquals(1, Database.getInstance().loadMapTargetOfLocation(locId).size());
    }

    @Test
    public void withoutTrainingNoGroupsAndLeavingAsksFirst() {
        SelectTarget select = open();
        assertEquals(View.GONE, select.findViewById(R.id.linearLayout_target_group).getVisibility());

        ((EditText) select.findViewById(R.id.autoTextView_target_name)).setText("Fuchs");
        // Leaving with a typed name does not finish right away; idle() lets the confirmation
        // dialog appear.
        select.onLeaveActivity();
        idle();
        assertFalse(select.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(select.getString(R.string.Dialog_Body_dissmissORkeepChanges), shadowOf(ask).getMessage().toString());
        // The negative button discards the change: the screen finishes and the location still has
        // no targets.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(select.isFinishing());
        assertTrue(Database.getInstance().loadMapTargetOfLocation(locId).isEmpty());
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    // ------------------------------------------------------------------------------------------

    /** SelectTarget for target 4 of a 3D training, as the event screen starts it. */
    private SelectTarget open() {
        // Started for result from the host activity, so the intent is taken with
        // getNextStartedActivityForResult.
        ArchActivityStarter.startTargetSelect(event, null, 4, locId, false);
        Intent intent = shadowOf(event).getNextStartedActivityForResult().intent;
        SelectTarget select = Robolectric.buildActivity(SelectTarget.class, intent).setup().get();
        idle();
        return select;
    }
}

package dpe.belleRen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.checkout.CheckoutActivity;
import dpe.belleRen.activity.parcours.ParcoursDirectory;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;

/**
 * Deep links: LinkIntentActivity hands each link type to the start screen, which acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkIntentTest {

    private Application app;

    @Before
    public void setUp() {
        app = FreshApp.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next test begins with reset Parse test
        // support.
        ParseTestSupport.reset();
    }

    /** Opens the link the way the system does and returns what LinkIntentActivity starts. */
    private Intent follow(String link) {
        // The BROWSABLE category is added, so the link resolves only to an activity whose intent
        // filter accepts browsable VIEW links for this scheme.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity takes " + link, target);
        // Fails unless the manifest routes this link to LinkIntentActivity and not to some other
        // screen.
        assertEquals(LinkIntentActivity.class.getName(), target.activityInfo.name);

        LinkIntentActivity link2 = Robolectric.buildActivity(LinkIntentActivity.class, view).setup().get();
        // LinkIntentActivity must already be finishing after setup, so it only forwards the link;
        // the forwarded intent is its next started activity.
        assertTrue(link2.isFinishing());
        Intent start = shadowOf(link2).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /**
     * Idles the main looper after setup so work the start screen posted during creation has run
     * before the test checks the result.
     */
    private static StartUpActivity startWith(Intent intent) {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachLinkTypeReachesTheStartScreen() {
        // Host app with path smarttournament gives type S, and the id query parameter is copied
        // over.
        Intent s = follow("belleren://app/smarttournament?id=EV1");
        assertEquals("S", s.getStringExtra("type"));
        assertEquals("EV1", s.getStringExtra("id"));

        // Here parcours is the host, with no path; name, loc and checkout are copied too, and
        // checkout=TRUE in capitals still reads as true.
        Intent p = follow("belleren://parcours?id=PA1&name=Forest&loc=Hilltown&checkout=TRUE");
        assertEquals("P", p.getStringExtra("type"));
        assertEquals("PA1", p.getStringExtra("id"));
        assertEquals("Forest", p.getStringExtra("name"));
        assertEquals("Hilltown", p.getStringExtra("loc"));
        assertTrue(p.getBooleanExtra("checkout", false));

        Intent sel = follow("belleren://app/parcourssel?id=PA2");
        assertEquals("P", sel.getStringExtra("type"));
        // The default is true, so this passes only if the extra is present and false: parcourssel
        // shares type P but sets checkout false.
        assertFalse(sel.getBooleanExtra("checkout", true));

        Intent pay = follow("belleren://app/payparcours");
        assertEquals("PP", pay.getStringExtra("type"));

        // For the owner link the id comes from the path segment between parcoursowner and home,
        // not from a query parameter.
        Intent owner = follow("belleren://app/parcoursowner/OWN7/home");
        assertEquals("POH", owner.getStringExtra("type"));
        assertEquals("OWN7", owner.getStringExtra("id"));
    }

    @Test
    public void parcoursLinkWithNameCreatesTheLocationOffline() {
        // With a name present, the location is stored under its online id and selected, and no
        // further activity is started.
        StartUpActivity activity = startWith(follow("belleren://parcours?id=PA3&name=Forest&loc=Hilltown"));

        Location stored = Database.getInstance().loadLocationbyOnlineID("PA3");
        assertNotNull(stored);
        assertEquals("Forest", stored.getLocName());
        assertEquals("Hilltown", stored.getPlace());
        assertEquals("Forest", activity.getActPrepareModel().getSelectedLocation().getLocName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parcoursLinkWithCheckoutOpensTheCheckout() {
        StartUpActivity activity = startWith(follow("belleren://parcours?id=PA4&name=Meadow&loc=Lowtown&checkout=true"));
        // The checkout start is read from the application's shadow, not the activity's;
        // BUNDLE_VALUE carries the parcours id PA4.
        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertNotNull(checkout);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("PA4", checkout.getStringExtra(ArchActivityStarter.BUNDLE_VALUE));
        assertNotNull(activity.getActPrepareModel().getSelectedLocation());
    }

    @Test
    public void parcoursLinkWithoutNameOpensTheDirectory() {
        // Built directly instead of through follow, to send type P with an id but no name.
        Intent link = new Intent(app, StartUpActivity.class).putExtra("type", "P").putExtra("id", "PA5");
        StartUpActivity activity = startWith(link);
        Intent dir = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParcoursDirectory.class.getName(), dir.getComponent().getClassName());
        // Without a name the directory opens filtered on column onlineID with value PA5, and no
        // location is stored.
        assertEquals("onlineID", dir.getStringExtra(ArchActivityStarter.BUNDLE_COLUMN));
        assertEquals("PA5", dir.getStringExtra(ArchActivityStarter.BUNDLE_VALUE));
        assertNull(Database.getInstance().loadLocationbyOnlineID("PA5"));
    }

    @Test
    public void payLinkOpensTheDirectoryOfPayableParcours() {
        StartUpActivity activity = startWith(follow("belleren://app/payparcours"));
        Intent dir = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParcoursDirectory.class.getName(), dir.getComponent().getClassName());
        assertEquals("payStatus", dir.getStringExtra(ArchActivityStarter.BUNDLE_COLUMN));
        assertEquals("A", dir.getStringExtra(ArchActivityStarter.BUNDLE_VALUE));
    }

    @Test
    public void ownerLinkWithoutParcoursOnTheServerAsksOnce() {
        StartUpActivity activity = startWith(follow("belleren://app/parcoursowner/NOONE/home"));
        // Waits until the latest dialog is a progress dialog that is no longer showing, i.e. the
        // owner's query has ended; for NOONE nothing gets selected.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing(), "the owner's parcours query");
        assertNull(activity.getActPrepareModel().getSelectedLocation());
    }

    @Test
    public void selectLinkPreparesALocationOnTheDevice() throws Exception {
        // The location must already be on the device, since type PS selects a stored location by
        // its online id PA6.
        FinishedEvents.location(Database.getInstance(), "Valley", "PA6");
        Intent link = new Intent(app, StartUpActivity.class).putExtra("type", "PS").putExtra("id", "PA6");
        StartUpActivity activity = startWith(link);
        assertEquals("Valley", activity.getActPrepareModel().getSelectedLocation().getLocName());
    }
}

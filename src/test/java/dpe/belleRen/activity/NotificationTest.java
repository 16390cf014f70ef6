/*
 * Checks the path of an opened push into the notification inbox: the payload goes to
 * StartUpActivity under com.parse.Data, which starts NotificationActivity, and that screen stores
 * and lists a notification that has a link. The inbox's delete menu item clears every stored
 * notification and empties the list.
 */
package dpe.belleRen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.db.Database;

/**
 * An opened Parse push reaches the start screen as "com.parse.Data"; the notification inbox stores
 * and lists it, and deletes all.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Returns the intent the start screen fires for the push, after idling the main looper, so
     * tests build the inbox with exactly what StartUpActivity passed on.
     */
    private Intent openPush(String payload) {
        Intent push = new Intent(app, StartUpActivity.class).putExtra("com.parse.Data", payload);
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent inbox = shadowOf(start).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), inbox.getComponent().getClassName());
        return inbox;
    }

    @Test
    public void openedPushIsStoredListedAndDeleted() {
        // Counts are checked against this baseline, so notifications stored earlier do not affect
        // the result.
        int before = Database.getInstance().loadAllNotifications().size();
        Intent inbox = openPush("{\"title\":\"Club news\",\"alert\":\"Parcours opens Sunday\",\"link\":\"https://club.example/news\"}");

        // The controller is kept so the screen can be stopped and started again further down.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, inbox).setup();
        NotificationActivity activity = controller.get();
        List<String> texts = ScreenText.of(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Club news"));
        assertTrue(texts.toString(), texts.contains("Parcours opens Sunday"));
        assertTrue(texts.toString(), texts.contains("https://club.example/news"));
        // Exactly one row is added for a push that has title, alert and link.
        assertEquals(before + 1, Database.getInstance().loadAllNotifications().size());

        // coming back to the screen does not store it again
        controller.stop().start();
        assertEquals(before + 1, Database.getInstance().loadAllNotifications().size());

        shadowOf(activity).clickMenuItem(R.id.menu_notification_delete);
        // Delete clears every notification, so the count drops to 0, not back to the baseline.
        assertEquals(0, Database.getInstance().loadAllNotifications().size());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView_notification)).getAdapter().getCount());
        assertTrue(ScreenText.of(activity.getWindow().getDecorView()).stream().noneMatch(t -> t.equals("Club news")));
    }

    @Test
    public void pushWithoutLinkIsNotStored() {
        int before = Database.getInstance().loadAllNotifications().size();
        Intent inbox = openPush("{\"title\":\"No link\",\"alert\":\"text only\"}");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, inbox).setup().get();
        // Without a link field nothing is stored and the title is not listed, though the inbox
        // still opens.
        assertEquals(before, Database.getInstance().loadAllNotifications().size());
        assertTrue(ScreenText.of(activity.getWindow().getDecorView()).stream().noneMatch(t -> t.equals("No link")));
    }
}

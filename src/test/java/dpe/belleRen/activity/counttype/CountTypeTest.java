/*
 * Robolectric tests for the count type screen, opened with an intent whose context comes from
 * `FreshApp.start()`. They check that the expandable list matches the stored groups, that the
 * search view filters and restores its children, that a row's checkbox writes visibility to the
 * database, and that the create menu entry asks before opening a browser. `setUp` builds the
 * activity, runs the posted main-looper work and caches the list view, and `tearDown` resets the
 * Parse test support. Both tests read the adapter after each interaction, so every count reflects
 * the filter that is active at that moment.
 */
package dpe.belleRen.activity.counttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.CountTypeGroupBean;
import dpe.belleRen.db.Database;

/**
 * The count type screen from the drawer: grouped list, search, show/hide in pickers, create.
 */
@RunWith(RobolectricTestRunner.class)
public class CountTypeTest {

    private CountTypeActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() {
        Intent fromDrawer = new Intent(FreshApp.start(), CountTypeActivity.class);
        activity = Robolectric.buildActivity(CountTypeActivity.class, fromDrawer).setup().get();
        // Idling the main looper runs the work posted during setup, so the list is filled before
        // any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.expListView_count_type);
    }

    @After
    public void tearDown() {
        // Parse test support is reset after every test, so Parse state does not carry from one
        // test into the next.
        ParseTestSupport.reset();
    }

    /**
     * Adds up the child counts of every group in the current adapter, so after a search it counts
     * only the children the filter left; with no groups it returns 0.
     */
    private int children() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int n = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            n += adapter.getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void groupedListSearchAndVisibility() {
        List<CountTypeGroupBean> groups = Database.getInstance().loadAllCountTypeGroups();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // There is one list group for each count type group loaded from the database.
        assertEquals(groups.size(), adapter.getGroupCount());
        int all = children();
        // More than one child is required so that a search for a single name can lower the count
        // below `all`.
        assertTrue(all > 1);

        // the first group is open and shows its count types with their details
        CountTypeBean first = (CountTypeBean) adapter.getChild(0, 0);
        List<String> texts = ScreenText.of(list);
        assertTrue(texts.toString(), texts.contains(first.getDisplayName()) && texts.contains("Standard count types"));

        SearchView search = activity.findViewById(R.id.searchView_count_type);
        // The query is the first child's own display name, so at least that child must survive the
        // filter; passing false sets the text without submitting it.
        search.setQuery(first.getDisplayName(), false);
        int found = children();
        assertTrue(found >= 1 && found < all);
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Both the search string and the query are lowercased, so a child passes only if
                // it contains the name case-insensitively.
                String name = ((CountTypeBean) adapter.getChild(g, c)).getSearchString().toLowerCase();
                assertTrue(name, name.contains(first.getDisplayName().toLowerCase()));
            }
        }
        // An empty query must bring back every child, the same total as before the search.
        search.setQuery("", false);
        assertEquals(all, children());

        // hiding a count type from the pickers is stored
        View row = null;
        // Takes the first laid-out list child that carries an object under `TAG_OBJECT`; the loop
        // stops as soon as `row` is set.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).getTag(R.id.TAG_OBJECT) != null) {
                row = list.getChildAt(i);
            }
        }
        CountTypeBean shown = (CountTypeBean) row.getTag(R.id.TAG_OBJECT);
        CheckBox box = row.findViewById(R.id.checkBox_element_count_type_favorite);
        boolean before = Database.getInstance().loadCountTypeByID(shown.getId()).isVisible();
        // The checkbox starts out showing the stored visibility flag.
        assertEquals(before, box.isChecked());
        // The first click must flip the stored flag and the second must flip it back, so the test
        // leaves the database as it found it.
        box.performClick();
        assertNotEquals(before, Database.getInstance().loadCountTypeByID(shown.getId()).isVisible());
        box.performClick();
        assertEquals(before, Database.getInstance().loadCountTypeByID(shown.getId()).isVisible());
    }

    @Test
    public void createOpensTheScoresPageInTheBrowser() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The menu is prepared by hand before its first item's title is read.
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.Menu_create), menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Dialog_Body_ask_createCountType), shadowOf(ask).getMessage().toString());
        // Cancelling the question must start no activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu entry is opened a second time and confirmed with the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("skillboard/tab/scores"));
        // Opening the browser leaves the count type screen running.
        assertFalse(activity.isFinishing());
    }
}

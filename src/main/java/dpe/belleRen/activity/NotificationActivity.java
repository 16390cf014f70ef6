/*
 * Lists stored notifications and records one that arrives through the launching intent. On each
 * start, a JSON string in the "val" extra is parsed into a PTNotification and inserted into the
 * database. The extra is then removed so a later start does not insert it again. A new adapter is
 * then built from all stored notifications and bound to the list view. The list's saved state is
 * kept in a field and reapplied after binding, and the delete menu item removes notification rows
 * and empties the adapter.
 */
package dpe.belleRen.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.adapters.NotificationAdapter;
import dpe.belleRen.bean.PTNotification;
import dpe.belleRen.db.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends ArchActivity {
    private final String logtag ="NOTIFY_ACT";
    /**
     * Filled by onSaveInstanceState and onRestoreInstanceState, and reapplied by
     * handlePaintEntityList after the adapter is set, so the scroll position can survive a
     * stop/start.
     */
    private Parcelable listViewState;
    private NotificationAdapter listAdapter=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logtag,"Create Activity");
        setContentView(R.layout.notification_activity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the field is updated here; the list picks it up the next time
            // handlePaintEntityList runs.
            listViewState = savedInstanceState.getParcelable("LIST_STATE");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        ListView actLV = findViewById(R.id.listView_notification);
        if (actLV != null) {
            listViewState = actLV.onSaveInstanceState();
            outState.putParcelable("LIST_STATE", listViewState);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is shown, so clearing first keeps the
        // inflated items from being added again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menunotification, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_notification_delete) {
            Log.d(logtag, "delete");
            // Removes rows from the notification table using the COL_1_IS_1 condition with value
            // 1, then clears the adapter so the visible list empties without reloading.
            getDatabaseInstance().deleteEntry("notification",DatabaseTable.COL_1_IS_1,1L);
            if (listAdapter != null) {
                listAdapter.clear();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logtag,"Start Activity");

        // Extras are null when the activity is opened without a payload; then only the stored list
        // is loaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String json = extras.getString("val");
            Log.d(logtag, json);

            //Parsing the fetched Json String
            try {
                // A missing or non-string "title", "alert" or "link" key throws JSONException, so
                // nothing is inserted and the extra stays on the intent.
                JSONObject jsonObject = new JSONObject(json);
                PTNotification lNf = new PTNotification();
                lNf.setTitle(jsonObject.getString("title"));
                lNf.setMessage(jsonObject.getString("alert"));
                lNf.setLink(jsonObject.getString("link"));

                getDatabaseInstance().insertNewNotification(lNf);
                // Removing the extra after a successful insert keeps the same notification from
                // being stored twice when onStart runs again.
                getIntent().removeExtra("val");
            } catch (JSONException e) {
                Log.e(logtag,"Can read json ", e);
            }
        }
        // Rebuilt on every start so a notification inserted just above appears in the list.
        listAdapter =new NotificationAdapter(this,getDatabaseInstance().loadAllNotifications());

        handlePaintEntityList();
    }

    protected void handlePaintEntityList() {
        ListView actLV = findViewById(R.id.listView_notification);

        if (actLV != null && listAdapter != null) {
            actLV.setAdapter(listAdapter);

            if(listViewState!=null) {
                actLV.onRestoreInstanceState(listViewState);
            }
            TextView empty = findViewById(R.id.empty_notifications);
            // The empty-state text is shown only when the adapter holds no rows.
            if(listAdapter.getCount()>0){
                empty.setVisibility(View.GONE);
            }else{
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onLeaveActivity() {
        Log.i(logtag,"onLeaveActivity");
        finish();
        return true;
    }
}

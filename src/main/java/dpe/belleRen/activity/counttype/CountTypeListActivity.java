/*
 * Lists count types in an expandable list grouped by count type group, with every group expanded
 * and the rows filtered by the search view. Tapping a child row stores it as editCountBean and
 * opens a contextual action bar; its change action opens a rename dialog that writes the new name
 * to the database and to the map held by ArchContext. New count types can only be created on a web
 * page opened in the browser. Deleting, adding and switching views are empty here. editCountBean
 * is the state shared by the click listener, the action mode callback and the rename callbacks; it
 * is reset on each repaint, on cancel and after a successful rename.
 */
package dpe.belleRen.activity.counttype;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRen.viewHelper.UserInteractionHelper;
import dpe.belleRenCloud.bean.ResultCallBack;

/**
 * Zeigt alle vorhandenen ArchCountType an
 */
public class CountTypeListActivity extends ArchEntityListActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener {

    private final String logtag = "CountType_ACT";
    private SearchView svCountType;

    private CountTypeExpAdapter listAdapter;
    private CountTypeBean editCountBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.count_type_activity, 0);

        Log.i(logtag, "Create Activity");
        // The adapter is built once from the database, here and nowhere else; renames update the
        // bean in place and refresh the adapter rather than reloading it.
        listAdapter = new CountTypeExpAdapter(this, getDatabaseInstance().loadAllCountTypeGroups(), getDatabaseInstance().loadAllCountTypesGrouped());

        handlePaintEntityList();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each prepare. The list view gets only the create
        // entry, and any other state gets the menuadd resource.
        menu.clear();

        if (isEntityListShown()) {
            MenuItem item = menu.add(getString(R.string.Menu_create));
            item.setIcon(R.drawable.ic_action_new);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    showCreateCountTypeDialog();
                    return true;
                }
            });
        } else {
            getMenuInflater().inflate(R.menu.menuadd, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Zeigt eine AlertDialog, um auf einer Webseite eine neue ArchCountType erzeugen zu können
     */
    private void showCreateCountTypeDialog() {
        UserInteractionHelper userInteraction = this.getUserInteraction();
        // Only the confirm button has a callback, which opens the count type link in the browser;
        // cancel passes null.
        userInteraction.showMessageAndTrigger(getString(R.string.Dialog_Header_Attention), getString(R.string.Dialog_Body_ask_createCountType), getString(R.string.Dialog_Button_public), new ResultCallBack<Object>() {
            @Override
            public void resultCall(Object myObject) {
                Intent intent = ArchIntentStarter.startBrowser(LinkHandler.getCountTypeLink(getUserInteraction()));
                startActivity(intent);
            }
        }, getString(R.string.Dialog_Button_cancel), null);
    }

    /**
     * @see ArchContext#setCountTypeMap
     */
    @Override
    public void handleTakeSelectedEntities() {
        // Nothing is taken from the list. The activity passes null to ArchContext.setCountTypeMap
        // and then closes.
        ArchContext.setCountTypeMap(null);
        finish();
    }

    /**
     * @return Listview der Liste
     */
    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.expListView_count_type);
    }

    @Override
    protected void handlePaintEntityList() {
        // A repaint drops any earlier row selection so a later edit cannot act on a stale bean.
        editCountBean = null;
        svCountType = (SearchView) findViewById(R.id.searchView_count_type);
        svCountType.setOnQueryTextListener(this);
        // The listener is set first so that restoring the stored searchText goes through
        // onQueryTextChange, and through submit when the text is not empty, and so filters the
        // adapter again.
        svCountType.setQuery(searchText, true);

        ExpandableListView listView = (ExpandableListView) getListView();
        if (listView != null) {
            if (listAdapter != null) {
                listView.setAdapter(listAdapter);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // Every group is expanded so all children are visible at once; after filtering,
                // the list has no collapsed groups to open.
                int count = listAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }
            }

            // The saved list state is restored after the adapter is set, so the scroll position
            // applies to the filled list.
            if (getListViewState() != null) {
                listView.onRestoreInstanceState(getListViewState());
            }
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The adapter is the normal source. The view tag is read only if no adapter
                    // exists.
                    if (listAdapter != null)
                        editCountBean = (CountTypeBean) listAdapter.getChild(groupPosition, childPosition);
                    else
                        editCountBean = (CountTypeBean) v.getTag(R.id.TAG_OBJECT);

                    // Start the CAB using the ActionMode.Callback
                    if (mActionMode == null) {
                        // The action mode is started once. Later clicks invalidate it instead, so
                        // onPrepareActionMode runs again and sets the delete item for the newly
                        // chosen bean.
                        mActionMode = startActionMode(mActionModeCallback);
                    } else {
                        mActionMode.invalidate();
                    }
                    v.setSelected(true);

                    // Returning false leaves the click unconsumed, so the list view's own handling
                    // of the click still runs.
                    return false;
                }
            });
        }
    }

    /**
     * startet den Dialog zum Umbenennen.
     */
    @Override
    protected void handleEntityEdit() {
        Log.i(logtag, "edit CountType");
        if (editCountBean != null)
            renameCountType();
    }

    /**
     * Zeigt den Namen einen ArchCountType und kann diesen dann umbenennen.
     */
    private void renameCountType() {
        // Guards against a callback path that has already cleared the selection, for example a
        // cancelled dialog or a repaint.
        if (editCountBean == null)
            return;

        UserInteractionHelper userInteraction = this.getUserInteraction();

        String title = getString(R.string.countType_act);
        String body = getString(R.string.Dialog_Body_reNameCounType);
        // The field is prefilled with the current display name. A null or empty answer does
        // nothing, and in that case editCountBean stays set.
        userInteraction.showInputMessageAndTrigger(title, body, InputType.TYPE_CLASS_TEXT, editCountBean.getDisplayName(), "", new ResultCallBack<String>() {
            @Override
            public void resultCall(String myObject) {
                if (myObject != null && !myObject.isEmpty()) {
                    // The new name is stored as the customized name, so the underlying name of the
                    // bean is not changed.
                    editCountBean.setCustomizedName(myObject);
                    getDatabaseInstance().updateCountType(editCountBean);

                    // The cached map from ArchContext is updated under the same id, so it matches
                    // the database row without a reload.
                    ArchContext.getCountTypeMap(getDatabaseInstance()).put(editCountBean.getId(), editCountBean);

                    Log.d("CountType_ACT", editCountBean.getId() + " updated CountType: " + editCountBean.getCustomizedName());
                    editCountBean = null;
                    // notifyDataSetChanged redraws rows from the same bean objects, which now
                    // carry the new name.
                    if (listAdapter != null)
                        listAdapter.notifyDataSetChanged();
                }
            }
        }, new ResultCallBack() {
            @Override
            public void resultCall(Object unknownObject) {
                // Cancelling only clears the selection; nothing is written.
                editCountBean = null;
            }
        });
    }

    @Override
    protected boolean handleEntityCreateORChange() {
        Log.i(logtag, "create CountType");
        // There is no create or change form here; creating happens through the browser dialog
        // instead.
        return false;
    }

    @Override
    protected void handleDeleteEntity() {
        // ArchCount types can't be deleted
    }

    @Override
    public void handlePaintAddEntityItems() {
        // no toggle of different views possible
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // no toggle of different views possible
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // no toggle of different views possible
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // entities are not selectable
    }


    @Override
    public void askUserBeforeDeleteEntity(int id) {
        // ArchCountTypes can't be deleted
    }

    @Override
    protected void handleSearchForEntity() {
        // no further settings for searching needed
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        searchText = newText;
        // Typing and submitting both store the text and filter the same adapter, so the search
        // survives the reapplication in handlePaintEntityList.
        listAdapter.filterData(newText);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchText = newText;
        listAdapter.filterData(newText);
        return false;
    }

    /**
     * Non-null only while the contextual action bar is open; the click listener uses it to choose
     * between starting and invalidating.
     */
    protected ActionMode mActionMode;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menucounttype, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // The delete entry is visible only when a bean is selected and reports itself
            // deletable.
            if (editCountBean != null && editCountBean.isDeleteable())
                menu.findItem(R.id.menu_counType_delete).setVisible(true);
            else {
                menu.findItem(R.id.menu_counType_delete).setVisible(false);
            }
            return true; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                // Only the change action is handled; it starts the rename dialog and then closes
                // the bar. Any other item falls through and is ignored.
                case R.id.menu_counttype_change:
                    handleEntityEdit();
                    mode.finish(); // Action picked, so close the CAB
                    break;
                default:

                    break;
            }
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the next row click start a new bar. Then every row is
            // unchecked so no selection highlight stays behind.
            mActionMode = null;
            ExpandableListView elv = (ExpandableListView) CountTypeListActivity.this.findViewById(R.id.expListView_count_type);
            if (elv != null) {
                for (int i = 0; i < elv.getCount(); i++) {
                    elv.setItemChecked(i, false);
                }
            }
        }
    };

    /**
     * Returns true, as there is no add view whose changes would need checking.
     */
    @Override
    protected boolean foundChangesInEntityAdd() {
        // no toggle of different views possible
        return true;
    }

}

package dpe.belleRen.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultCallBack;

/**
 * Base for screens that swap one activity between an entity list layout and an add/edit layout.
 * isEntityListShown records which one is active and decides the menu items and the back behaviour.
 */
public abstract class ArchEntityListActivity extends ArchActivity {

    private boolean isEntityListShown = true;
    private int resourceIdEntityAdd;
    private int resourceIdEntityList;

    protected Long resultEntityID = null;
    protected String searchText = null;

    /**
     * Subclasses must use this overload so that both layout ids are stored. Only the list layout
     * is checked here; the add layout is checked when the user switches to it.
     */
    protected void onCreate(Bundle savedInstanceState, int resourceIdEntityList, int resourceIdEntityAdd) {
        super.onCreate(savedInstanceState);

        // set layout id´s
        this.resourceIdEntityAdd = resourceIdEntityAdd;
        this.resourceIdEntityList = resourceIdEntityList;
        // Zero or a negative id means no list layout was given, so it fails before setContentView.
        if (resourceIdEntityList <= 0) {
            throw new RuntimeException("No layout for the entityList");
        }
        setContentView(resourceIdEntityList);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Only delegates. Subclasses build their menu through the five-argument variant below,
        // which is an overload and not an override.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * All Sub Menues must call this method first, before handling theyre changes. Please consider to call
     * "super.onPrepareOptionsMenu(menu);" from the subclass.
     * <p>
     * menu.clear() is not allowed, this breaks the behaviour for rotation.
     *
     * @param menu
     */
    public boolean onPrepareOptionsMenu(final Menu menu, final int menuCreatEntityItem, final int menuSearchITem,
                                        final int menuOKItem, final int deleteMessageID) {
        // A menu or message id of zero or less leaves out the matching item.
        if (isEntityListShown()) {
            // entity list is shown, add entity item to menu
            if (menuCreatEntityItem > 0) {
                MenuItem item = menu.add(getString(R.string.Menu_create));
                item.setIcon(menuCreatEntityItem);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The add layout must be set before painting, because painting works on
                        // the views of that layout.
                        handleChangeToEntityAdd();
                        // only preInitialization
                        handlePaintAddEntityItems();
                        return true;
                    }
                });
            }
            if (menuSearchITem > 0) {
                MenuItem item = menu.add(getString(R.string.Menu_search));
                item.setIcon(menuSearchITem);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        handleSearchForEntity();
                        return true;
                    }
                });
            }
            // take the selected entities
            if (menuOKItem > 0) {
                MenuItem item = menu.add(getString(R.string.Dialog_Button_okay));
                item.setIcon(menuOKItem);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        handleTakeSelectedEntities();
                        return true;
                    }
                });
            }
        } else {
            //shown delete item
            if (deleteMessageID > 0) {
                // The delete item always uses the discard icon. deleteMessageID is the string
                // shown in the confirmation dialog.
                MenuItem item = menu.add(getString(R.string.Menu_delete));
                item.setIcon(R.drawable.ic_action_discard);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        askUserBeforeDeleteEntity(deleteMessageID);
                        return true;
                    }
                });
            }
            // This menu provides menu_add_ok, which onOptionsItemSelected handles.
            getMenuInflater().inflate(R.menu.menuadd, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void setResultEntityID(final Long entityID) {
        this.resultEntityID = entityID;
    }

    /**
     * save states for screen rotation, maybe a text typed by the user
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState. Values that are
            // missing come back as null.
            listViewState = savedInstanceState.getParcelable("LIST_STATE");
            searchText = savedInstanceState.getString("SEARCH_TEXT");
        }
    }

    /**
     * Saves the list view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save state of the listView
        final ListView list = getListView();
        // List state and search text are stored only when getListView returns a view.
        if (list != null) {
            listViewState = list.onSaveInstanceState();
            outState.putParcelable("LIST_STATE", listViewState);
            outState.putString("SEARCH_TEXT", searchText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_ok) {
            // The view goes back to the list only if the save reports success. Otherwise the add
            // page stays open.
            if (handleEntityCreateORChange()) {
                handleChangeBackToEntityList();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overrides the onLeaveActivity method of the {@link ArchActivity}.
     * <p>
     * Cases:
     * <p>
     * 1. If the active view is the EntityAdd page, the user is asked about unsaved changes (if any) and the view
     * changes back to the entity list. The activity is not left.
     * <p>
     * 2. If the entity list is shown, {@link ArchEntityListActivity#handleTakeSelectedEntities()} is called and the
     * activity may be left.
     *
     * @return false if the EntityAdd page was shown, otherwise true
     */
    @Override
    public boolean onLeaveActivity() {
        if (!isEntityListShown) {
            // entity list is not shown
            if (foundChangesInEntityAdd()) {
                // changes are done
                askUserBeforeLeave();
            } else {
                // no changes are done
                handleChangeBackToEntityList();
            }
            // Returning false keeps the activity open while the add page is handled.
            return false;
        }
        // entity list is shown
        handleTakeSelectedEntities();
        return true;
    }

    /**
     * Asks the user before leave the activity.
     */
    private void askUserBeforeLeave() {
        getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                getString(R.string.Dialog_Body_dissmissORkeepChanges), getString(R.string.Dialog_Button_save),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object result) {
                        // Save: if saving fails, the add page stays. Dismiss: edits are dropped
                        // and the list is shown.
                        if (handleEntityCreateORChange()) {
                            handleChangeBackToEntityList();
                        }
                    }
                }, getString(R.string.Dialog_Button_dismiss), new ResultCallBack() {
                    @Override
                    public void resultCall(Object result) {
                        handleChangeBackToEntityList();
                    }
                });
    }

    /**
     * Breaks the entity add and changes to the entity list page. {@link #handlePaintEntityList()} is done automatically
     * from this method.
     */
    public void handleChangeBackToEntityList() {
        // The flag is set before invalidateOptionsMenu so that the rebuilt menu shows the list
        // items. The list layout is set before painting because painting needs its views.
        setEntityListIsShown();
        // appear the add item again, disappear the back cause entity list is shown
        invalidateOptionsMenu();
        //Entity List layout
        setContentView(resourceIdEntityList);
        // only preInitialization
        handlePaintEntityList();
    }

    /**
     * Changes to the entity add page, disappears the entity list.
     */
    public void handleChangeToEntityAdd() {
        // state
        final ListView list = getListView();
        if (list != null) {
            // The scroll state is saved before setContentView replaces the list view.
            listViewState = list.onSaveInstanceState();
        }
        // back to search menu
        setEntityAddIsShown();
        invalidateOptionsMenu();
        // get entity add layout
        if (resourceIdEntityAdd > 0) {
            setContentView(resourceIdEntityAdd);
        } else {
            throw new RuntimeException("No layout for adding new entity");
        }
    }

    /**
     * Checks weather a change to the entity add activity is not saved. If any unsaved changes found true, otherwise
     * false.
     * <p>
     * This method is called before {@link ArchEntityListActivity#handleEntityCreateORChange()} and avoids from doing
     * multiple calls to the database. <br>
     * Perhaps the user was editing an entity and decide to cancel. There should be nothing change.
     * <p>
     * The subclass must overwrite this method and flag all changes, also the name of the entity.
     *
     * @return true, if changes are found
     */
    protected abstract boolean foundChangesInEntityAdd();

    /**
     * Returns the entity list view.
     *
     * @return entity list view
     */
    public abstract ListView getListView();

    /**
     * Called on action done, save fields from Entity create instance
     */
    protected abstract boolean handleEntityCreateORChange();

    /**
     * Triggered to edit a selected entity.
     */
    protected abstract void handleEntityEdit();

    /**
     * Called on search entity, for search options
     */
    protected abstract void handleSearchForEntity();

    /**
     * Initialise all paint operations that the skeleton of an entity add is ready.
     */
    public abstract void handlePaintAddEntityItems();

    /**
     * Initialise all paint operations, for example this could be a filter for several values. User can change this.
     */
    protected abstract void handlePaintEntityList();

    /**
     * Handles deletion of entities. The library does not know the data model needs to be overwritten in the subclass
     */
    protected abstract void handleDeleteEntity();

    /**
     * Handles selection of entities and takes them as result.
     */
    public abstract void handleTakeSelectedEntities();

    /**
     * Asks the user with a message before deleting an entity. Method {@link #handleDeleteEntity()} must be
     * overwritten in the subclass.
     *
     * @param stringIDMessage R.string.id, messages which are to be shown to the user are defined in module strings.xml
     */
    public void askUserBeforeDeleteEntity(int stringIDMessage) {
        // handleDeleteEntity runs on the positive button whatever the result value is. The
        // negative button has no callback and only closes the dialog.
        getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_delete), getString(stringIDMessage),
                getString(R.string.Dialog_Button_positive), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean result) {
                        handleDeleteEntity();
                    }
                }, getString(R.string.Dialog_Button_negative), null);
    }

    /**
     * Asks the user with a message if the user wants to replace the deleted entity in the list.
     *
     * @param stringIDMessage R.string.id, messages which are to be shown to the user are defined in module strings.xml
     */
    public void askUserReplacmentBeforeDeleteEntity(int stringIDMessage, SpinnerAdapter adapter,
                                                    ResultCallBack<UserSpinnerResult<?>> callback) {
        // The callback receives the spinner selection on okay. Cancel has no callback.
        getUserInteraction().showMessageSpinnerAndTrigger(getString(R.string.Dialog_Header_delete),
                getString(stringIDMessage), adapter,
                getString(R.string.Dialog_Button_okay), callback, getString(R.string.Dialog_Button_cancel), null);
    }

    public final boolean isEntityListShown() {
        return isEntityListShown;
    }

    public final void setEntityListIsShown() {
        this.isEntityListShown = true;
    }

    public final void setEntityAddIsShown() {
        this.isEntityListShown = false;
    }

    public void resetListViewState() {
        // Clears the saved position so that nothing is restored from it later.
        this.listViewState = null;
    }

    public Parcelable getListViewState() {
        return listViewState;
    }

}

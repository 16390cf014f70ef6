/*
 * Shows the device's players in an expandable list. From the same screen the user can add a
 * player, edit it in a form, or delete or replace it from a context menu. When started with
 * tournament extras, the screen also has a tab of tournament users, loaded through the view
 * model's LiveData. The accept action returns the chosen players' IDs, profile IDs and emails to
 * the caller. The fields tabMode, editPlayer, contextCheckBox and the two adapters are shared
 * state. Repaints, searches, form handling and context-menu actions all read or reset them.
 */
package dpe.belleRen.activity.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.leinardi.android.speeddial.SpeedDialView;

import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.activity.counttype.CountTypeMapAdapter;
import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultActionCallBack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fills in the list, add-form and delete hooks of ArchEntityListActivity for players. It also acts
 * as the count-type spinner listener and the search box listener.
 */
public class PlayersList extends ArchEntityListActivity implements AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener {
    private final String logtag = "Player_ACT";
    /**
     * MODE_PLAYERS and MODE_TUSERS are the two values tabMode takes. They pick which adapter is
     * painted into the shared list view.
     */
    private final int MODE_PLAYERS = 0;
    private final int MODE_TUSERS = 1;
    private int tabMode = MODE_PLAYERS;
    private SearchView svPlayer;
    private PlayersListViewModel mViewModel;
    /**
     * Set by handleEntityEdit and cleared by handlePaintEntityList and after a successful update.
     * While it holds a player with an id above zero, handleEntityCreateORChange updates that
     * player instead of inserting a new one.
     */
    private Player editPlayer = null;
    private PlayersExpAdapter listAdapter;
    /**
     * Stays null until a tournament-user load finishes while the tournament tab is shown, and is
     * set back to null when switching to players. The search callbacks filter this adapter
     * whenever it is non-null.
     */
    private TUserExpAdapter tUserExpAdapter;
    /**
     * The checkbox the last context menu was opened on. The Player in its parent row's TAG_OBJECT
     * tag is the target of edit, delete and replace.
     */
    private CheckBox contextCheckBox = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class gets both the list layout and the add-form layout, and switches between
        // them.
        super.onCreate(savedInstanceState, R.layout.players_activity, R.layout.players_activity_add);
        Log.i(logtag, "Create Activity");

        mViewModel = new ViewModelProvider(this).get(PlayersListViewModel.class);

        // The extras are only present when the screen is opened for a tournament selection. They
        // go into the view model before PlayersExpAdapter is built, and that adapter receives the
        // same view model.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mViewModel.tournamentPlayerCheck = b.getBoolean("mode");
            mViewModel.tuEmails = b.getStringArrayList("userMail");
            mViewModel.tournamentGroupID = b.getString("grpID");
            mViewModel.tournamentID = b.getString("trmtID");
            // Three parallel inputs are handed over together: the player IDs, a second email list
            // and the profile IDs.
            mViewModel.setPlayerIDs(b.getLongArray("plyIDs"),
                    b.getStringArrayList("userMail2"),
                    b.getLongArray("profIDs"));
        }

        listAdapter = new PlayersExpAdapter(this, mViewModel);
        handlePaintEntityList();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Observing starts in onStart and the observers are removed in onStop. This gives exactly
        // one active observer per visible period.
        paintLiveData();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared first, so each prepare rebuilds it from scratch. The base call then
        // shows only the accept icon, with zero in the other slots.
        menu.clear();
        return super.onPrepareOptionsMenu(menu, 0, 0, R.drawable.ic_action_accept, 0);
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // When the menu is opened on a view that is not a CheckBox, the checkbox stored from an
        // earlier menu is used again.
        if(v instanceof CheckBox)
            contextCheckBox = (CheckBox) v;

        MenuInflater inflater = getMenuInflater();

        // The player comes from the checkbox's parent row tag. The player menu and header are only
        // added when that tag holds a Player.
        Object playerObj = ((View) contextCheckBox.getParent()).getTag(R.id.TAG_OBJECT);
        if(playerObj instanceof Player) {
            inflater.inflate(R.menu.menuplayer, menu);
            menu.setHeaderTitle((( Player ) playerObj).getName());
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {

        // Each action works on the row stored in contextCheckBox. Replace only deletes after
        // asking for a substitute. Every item is reported as handled.
        switch (aItem.getItemId()) {
            case R.id.menu_player_edit:
                handleEntityEdit();
                break;
            case R.id.menu_player_delete:
                askUserBeforeDeleteEntity(R.string.Dialog_Body_deletePlayer);
                break;
            case R.id.menu_player_replace:
                handleDeleteReplacePlayer();
                break;

        }
        return true;
    }

    @Override
    public ListView getListView() {
        return findViewById(R.id.expListView_players);
    }

    @Override
    public void handlePaintAddEntityItems() {
        // Attaching this activity as listener makes each count-type choice update the detail text
        // or score image in onItemSelected.
        Spinner countTypeSpinner = findViewById(R.id.spinner_player_counttype);
        if (countTypeSpinner != null) {
            countTypeSpinner.setOnItemSelectedListener(this);
            CountTypeMapAdapter countTypeAdapter = new CountTypeMapAdapter(getDatabaseInstance(),true);
            countTypeAdapter.attachSpinner(countTypeSpinner,null);
        } else {
            Log.wtf(logtag, "Could not read countTpyeSpinner ");
        }
    }

    @Override
    protected void handleEntityEdit() {
        Log.i(logtag, "edit Player");
        if (contextCheckBox != null) {
            Object playerObject = ((View) contextCheckBox.getParent()).getTag(R.id.TAG_OBJECT);
            if(playerObject instanceof Player) {
                editPlayer = (Player) playerObject;
                // The form is shown first and then filled from the player. handlePlayer with a
                // non-null argument writes into the views, so those views must already exist.
                handleChangeToEntityAdd();
                handlePlayer(editPlayer);
            }
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        mViewModel.getTournamentUsers().removeObservers( this );
    }

    private void paintLiveData(){
        // Every finished load replaces tUserExpAdapter with one built from the new result and
        // repaints the tournament list, while the tournament tab is shown.
        mViewModel.getTournamentUsers().observe(this, activityResultLiveContainer -> {
            // The spinner shows during loading. A finished result is only turned into an adapter
            // while the tournament tab is active; otherwise it is dropped and just the spinner is
            // hidden.
            ProgressBar progressBar = findViewById(R.id.progress_player_tUser);
            if(activityResultLiveContainer.isLoading()) {
                progressBar.setVisibility(View.VISIBLE);
            }else if(tabMode == MODE_TUSERS) {
                tUserExpAdapter = new TUserExpAdapter(this,mViewModel,activityResultLiveContainer.getResult());
                progressBar.setVisibility(View.GONE);
                handleListViewTUsers();
            }else{
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void handleFAB() {
        SpeedDialView actionMenu = findViewById(R.id.speedDial_players);

        // The add button is only shown outside tournament mode, that is, when tournamentID is
        // null.
        actionMenu.setVisibility(mViewModel.tournamentID==null?View.VISIBLE:View.GONE);
        actionMenu.setMainFabClosedBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab_grey, getTheme()));
        actionMenu.setMainFabOpenedBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab_grey, getTheme()));


        //Add new Player
        actionMenu.setOnChangeListener((new SpeedDialView.OnChangeListener() {

            @Override
            public boolean onMainActionSelected() {
                // The add form is opened and its count-type spinner is set up. Returning false
                // leaves the speed dial's own handling in place.
                handleChangeToEntityAdd();
                handlePaintAddEntityItems();
                return false;
            }

            @Override
            public void onToggleChanged(boolean isOpen) {
            }

        }));
    }

    private void handleMode(){
        Button tabPlayers = findViewById(R.id.button_player_tab_players);
        Button tabTournamentUser = findViewById(R.id.button_player_tab_tuser);
        // The tab buttons only exist in tournament mode. Each repaint restyles them so the tab
        // matching tabMode gets the active style.
        if (mViewModel.tournamentID != null) {
            tabPlayers.setOnClickListener( view -> changeTab(MODE_PLAYERS));
            TextViewCompat.setTextAppearance(tabPlayers, tabMode == MODE_PLAYERS ? R.style.prepareTabButtons_active : R.style.prepareTabButtons);
            tabTournamentUser.setOnClickListener( view -> changeTab(MODE_TUSERS));
            TextViewCompat.setTextAppearance(tabTournamentUser, tabMode == MODE_TUSERS ? R.style.prepareTabButtons_active : R.style.prepareTabButtons);
        }else{
            tabPlayers.setVisibility(View.GONE);
            tabTournamentUser.setVisibility(View.GONE);
        }
    }

    /**
     * Switching to players drops the tournament adapter, so search falls back to listAdapter.
     * Switching to tournament users starts a load, and its LiveData result builds the new adapter
     * in paintLiveData. Until that load finishes, the repaint hides the list.
     */
    private void changeTab(int tabMode){
        this.tabMode = tabMode;
        if(tabMode == MODE_PLAYERS)
            tUserExpAdapter = null;
        if(tabMode == MODE_TUSERS)
            mViewModel.loadTournamentUsers(getUserInteraction(),getDatabaseInstance());
        handlePaintEntityList();
    }

    @Override
    protected void handlePaintEntityList() {
        // Clearing editPlayer means that a repaint always leaves the form in create mode.
        editPlayer = null;
        svPlayer = findViewById(R.id.searchView_players);
        svPlayer.setOnQueryTextListener(this);
        // Setting the stored searchText with submit set to true re-runs onQueryTextSubmit, so the
        // current filter is applied again after each repaint.
        svPlayer.setQuery(searchText, true);
        if (tabMode == MODE_PLAYERS)
            handleListViewPlayers();
        else
            handleListViewTUsers();
        handleFAB();
        handleMode();
    }

    private void handleListViewPlayers() {
        ExpandableListView expandableListView = ( ExpandableListView ) getListView();
        if(expandableListView!=null) {
            expandableListView.setVisibility(View.VISIBLE);
            if (listAdapter != null) {
                // The adapter is set before the saved list state is restored and before the groups
                // are expanded. Setting the adapter resets both of those.
                expandableListView.setAdapter(listAdapter);
                if (getListViewState() != null)
                    expandableListView.onRestoreInstanceState(getListViewState());

                TextView emptyText = findViewById(R.id.empty_players);
                if (listAdapter.getChildrenCount() > 5) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setText(R.string.Adapter_empty_players);
                    emptyText.setVisibility(View.VISIBLE);
                }
                expandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
                int groupCount = listAdapter.getGroupCount();
                // Every group is expanded, so all players are visible without tapping a header.
                for (int i = 0; i < groupCount; i++)
                    expandableListView.expandGroup(i);
            }
        }
    }

    private void handleListViewTUsers() {
        ExpandableListView expandableListView = ( ExpandableListView ) getListView();
        if(expandableListView!=null) {
            // When no tournament adapter exists yet, the list is hidden rather than left showing
            // the player rows.
            if (tUserExpAdapter != null) {
                expandableListView.setVisibility(View.VISIBLE);
                expandableListView.setAdapter(tUserExpAdapter);
                expandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
                if (getListViewState() != null)
                    expandableListView.onRestoreInstanceState(getListViewState());
                TextView emptyText = findViewById(R.id.empty_players);
                if (listAdapter.getChildrenCount() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setText(R.string.Adapter_empty_tUser);
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Only the first group is expanded here, unlike the player list, where all groups
                // are expanded.
                expandableListView.expandGroup(0);
            } else {
                expandableListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleTakeSelectedEntities() {
        // Builds two arrays in the order of the selected IDs. A player with no entry in the
        // profile map gets profile 0. For example, selected [7, 9] with profiles {7→3} gives
        // plyIDs [7, 9] and profIDs [3, 0]. Emails are only added when some are selected. With no
        // selection, finish runs without setResult, so the caller gets Android's default canceled
        // result.
        if(!mViewModel.getSelectedPlayersID().isEmpty()) {
            int size = mViewModel.getSelectedPlayersID().size();
            long[] playerIDs = new long[size];
            long[] profileIDs = new long[size];
            for(int i=0;i<size;i++){
                playerIDs[i] = mViewModel.getSelectedPlayersID().get(i);
                Long profileID = mViewModel.getSelectedBowArrowProfiles().get(playerIDs[i]);
                if(profileID!=null)
                    profileIDs[i] = profileID;
                else
                    profileIDs[i] = 0;
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("plyIDs", playerIDs);
            returnIntent.putExtra("profIDs", profileIDs);
            if(!mViewModel.getSelectedEmails().isEmpty())
                returnIntent.putExtra("userMail", (ArrayList<String>) mViewModel.getSelectedEmails());
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }

    private void handleDeleteReplacePlayer() {
        if(contextCheckBox!=null){
            Player toDelete = ( Player ) ((View) contextCheckBox.getParent()).getTag(R.id.TAG_OBJECT);
            // A player who still has events is not deleted outright. The user must first pick a
            // replacement from the players loaded for this id. After replacePlayer has moved the
            // data, handleDeleteEntity removes the row. A player without events gets the plain
            // delete confirmation.
            if(getDatabaseInstance().hasPlayerEvents(toDelete.getId())) {
                askUserReplacmentBeforeDeleteEntity(R.string.Dialog_Body_replacePlayers,
                        new MapAdapter(getDatabaseInstance().loadAllPlayers(true, toDelete.getId())),
                        new ResultActionCallBack<Player, UserSpinnerResult<?>>(toDelete) {
                            public void resultOriginCall(Player origin, UserSpinnerResult<?> userSpinnerResult) {
                                // A dismissed dialog or an empty selection leaves the player
                                // untouched.
                                if (userSpinnerResult != null) {
                                    Player replacePlayer = ( Player ) userSpinnerResult.getSelectedObject();
                                    if (replacePlayer != null) {
                                        getDatabaseInstance().replacePlayer(origin, replacePlayer);
                                        handleDeleteEntity();
                                    }
                                }
                            }
                        });
            }
            else
                askUserBeforeDeleteEntity(R.string.Dialog_Body_deletePlayer);
        }
    }

    @Override
    protected void handleDeleteEntity() {
        if (contextCheckBox != null) {
            Object playerObject = ((View) contextCheckBox.getParent()).getTag(R.id.TAG_OBJECT);
            if(playerObject instanceof  Player) {
                Player player = (Player) playerObject;
                // The list and the favorite state only change when the database delete succeeds. A
                // favorite is also unregistered online by passing false with the player's email
                // and name.
                if (getDatabaseInstance().deleteEntry("players", TablePlayer.COL_ID, Long.valueOf(player.getId()))) {
                    if(player.isFavorit())
                        ParcoursService.handleMailFavorite(getUserInteraction(),
                                player.getEmail(),player.getName(),false,null);
                    if (listAdapter != null) {
                        listAdapter.removeObject(player);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(logtag, "Could not delete player " + player.getId());
                }
            }
        } else {
            Log.wtf(logtag, "contextCheckBox null");
        }
    }

    private Player handlePlayer(Player player) {
        Log.i(logtag, "handle Player");
        // without a given player the form is read into a new one, otherwise the form is filled from it
        Player playerData = player;
        // Reading creates a fresh Player, so the player being edited is never changed here.
        // handleEntityCreateORChange copies the fields over itself.
        if(player==null)
            playerData = new Player();

        EditText editName = findViewById(R.id.editText_Player_Name);
        if (editName != null && editName.getText() != null) {
            if (player != null)
                editName.setText(playerData.getName());
            else
                playerData.setName(editName.getText().toString());
        } else {
            Log.wtf(logtag, "Could not read player name");
        }
        EditText editMail = findViewById(R.id.editText_Player_email);
        if (editMail != null) {
            if (editMail.getText() != null) {
                if (player !=null) {
                    editMail.setText(playerData.getEmail());
                } else {
                    // Emails read from the form are lowercased with the default locale before
                    // being stored or compared.
                    playerData.setEmail(editMail.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        } else {
            Log.wtf(logtag, "Could not read player email ");
        }
        RadioButton rM = findViewById(R.id.radio_male);
        RadioButton rF = findViewById(R.id.radio_female);
        if (rM != null && rF != null) {
            if (player != null) {
                if (playerData.getSex() == 0)
                    rM.setChecked(true);
                else
                    rF.setChecked(true);
            } else {
                // The male radio maps to sex 0 and anything else to 1. Filling the form uses the
                // same mapping in reverse.
                if(rM.isChecked())
                    playerData.setSex(0);
                else
                    playerData.setSex(1);
            }
        } else {
            Log.wtf(logtag, "Could not read sex ");
        }

        Spinner countTypeSpinner = findViewById(R.id.spinner_player_counttype);
        if (countTypeSpinner != null) {
            if (player == null) {
                // In read mode only a CountTypeBean selection is copied. Any other spinner item
                // leaves the new player's count type unset.
                Object bean = countTypeSpinner.getSelectedItem();
                if(bean instanceof CountTypeBean)
                    playerData.setCountTypeIDs(( CountTypeBean  ) bean);
            } else {
                countTypeSpinner.setOnItemSelectedListener(this);
                CountTypeMapAdapter countTypeAdapter = new CountTypeMapAdapter(getDatabaseInstance(),true);
                int position = countTypeAdapter.indexOfID(playerData.getCountTypeID());
                // If the player's count type is not in the adapter's list, it is loaded by id and
                // added, so it can still be selected. If it cannot be loaded at all, the first
                // entry is selected instead.
                if(position==-1){
                    CountTypeBean countTypeBean = getDatabaseInstance().loadCountTypeByID(playerData.getCountTypeID());
                    if(countTypeBean!=null) {
                        countTypeAdapter.put(countTypeBean.getId(), countTypeBean);
                        countTypeAdapter.notifyDataSetChanged();
                        position = countTypeAdapter.indexOfID(countTypeBean.getId());
                    }else {
                        position = 0;
                    }
                }
                countTypeAdapter.attachSpinner(countTypeSpinner);
                countTypeSpinner.setSelection(position);
            }
        } else {
            Log.wtf(logtag, "Could not read countTypeSpinner ");
        }
        return playerData;
    }

    @Override
    protected boolean foundChangesInEntityAdd() {
        // A new entry only counts as changed once its mandatory data is filled. An edit always
        // counts as changed.
        if (editPlayer == null) {
            return handlePlayer(null).isMandatoryDataFilled();
        }
        return true;
    }

    @Override
    protected boolean handleEntityCreateORChange() {
        Log.i(logtag, "create Player");
        // The form is read into a new Player first. Its isMandatoryDataFilled result decides
        // between saving and showing the toast with a return of false.
        Player newPlayer = handlePlayer(null);
        if (newPlayer.isMandatoryDataFilled()) {
            if (editPlayer != null && editPlayer.getId() > 0) {
                editPlayer.setName(newPlayer.getName());
                boolean emailChanged = false;
                // A missing old email counts as a change. A favorite's online registration is
                // moved before the new address is stored, and emailChanged tells updatePlayer that
                // the email differs.
                if (editPlayer.getEmail()==null || !editPlayer.getEmail().equals(newPlayer.getEmail())) {
                    if(editPlayer.isFavorit())
                        changeFavoriteMail(newPlayer.getName(),newPlayer.getEmail(),editPlayer.getEmail());
                    editPlayer.setEmail(newPlayer.getEmail());
                    emailChanged = true;
                }
                editPlayer.setSex(newPlayer.getSex());
                editPlayer.setCountTypeIDs(newPlayer.getCountTypeID(),newPlayer.getCountTypeOnlineID(),newPlayer.getCountTypeObjectID());
                getDatabaseInstance().updatePlayer(editPlayer,emailChanged);
                if (listAdapter != null){
                    listAdapter.verifyChangedObject(editPlayer);
                    listAdapter.notifyDataSetChanged();
                }
                Log.d(logtag, editPlayer.getId() + " updated player: " + editPlayer.getName());
                editPlayer = null;
            } else {
                // The id returned by the insert is put on the new player before it goes into the
                // adapter, so later edits and deletes in this session can find it.
                newPlayer.setId(getDatabaseInstance().insertNewPlayer(newPlayer));
                if (listAdapter != null){
                    listAdapter.addCreatedObject(newPlayer);
                    listAdapter.notifyDataSetChanged();
                }
                Log.d(logtag, newPlayer.getId() + " added player: " + newPlayer.getName());
            }
        } else {
            getUserInteraction().showToast(R.string.Toast_Body_NotAllMandatoryFilled);
            return false;
        }
        return true;
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected void handleSearchForEntity() {
    }


    private void changeFavoriteMail(final String name, final String newMail, final String oldMail) {
        // Nothing happens offline or when the login check fails. Otherwise the old address is
        // unregistered as a favorite, and only in that call's callback is the new address
        // registered. This keeps the two requests in that order.
        if(getUserInteraction().isNetworkConnected(true)){
            UserService.verifyUserAskLogin(getUserInteraction(),
                    new ResultCallBack<Boolean>() {
                public void resultCall(Boolean success) {
                    if (success!=null && success){
                        ParcoursService.handleMailFavorite(getUserInteraction(),oldMail,name,false,
                                new ResultCallBack<Object>(){
                            @Override
                            public void resultCall(Object o) {
                                ParcoursService.handleMailFavorite(getUserInteraction(),newMail,name,true,
                                        new ResultCallBack<Object>() {
                                            @Override
                                            public void resultCall(Object o) { }
                                        });
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView countDetail = findViewById(R.id.textView_player_counttype);
        ImageView scoreImg = findViewById(R.id.imageView_player_score);
        if (countDetail != null && scoreImg!=null) {
            Object bean = adapterView.getAdapter().getItem(i);
            if(bean instanceof CountTypeBean){
                Long countTypeID = ((CountTypeBean)bean).getId();
                CountTypeBean countTypeBean = getDatabaseInstance().loadCountTypeByID(countTypeID);
                if(countTypeBean!=null) {
                    countDetail.setText(countTypeBean.getCountDetailsDisplay(getUserInteraction(), true));
                    if (countTypeBean.getScorePicture() != null) {
                        Bitmap originalScoreImg = BitmapFactory.decodeByteArray(countTypeBean.getScorePicture(), 0, countTypeBean.getScorePicture().length);
                        originalScoreImg = Bitmap.createScaledBitmap(originalScoreImg,originalScoreImg.getWidth()*2,originalScoreImg.getHeight()*2,true);
                        scoreImg.setImageBitmap(originalScoreImg);
                        scoreImg.setVisibility(View.VISIBLE);
                        countDetail.setVisibility(View.GONE);
                    }else {
                        scoreImg.setVisibility(View.GONE);
                        countDetail.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            Log.wtf(logtag, "Could not read countTypeDetail or score image");
        }
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Storing the new intent makes later getIntent calls return it instead of the one the
        // activity was created with.
        setIntent(i);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is kept in searchText so handlePaintEntityList can apply it again. Filtering
        // goes to the tournament adapter whenever one exists. Returning false keeps SearchView's
        // default submit handling.
        searchText = query;
        if(tUserExpAdapter!=null)
            tUserExpAdapter.filterData(query);
        else
            listAdapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Same routing as onQueryTextSubmit, run on every keystroke, so the list filters while the
        // user types.
        searchText = newText;
        if(tUserExpAdapter!=null)
            tUserExpAdapter.filterData(newText);
        else
            listAdapter.filterData(newText);
        return false;
    }

}

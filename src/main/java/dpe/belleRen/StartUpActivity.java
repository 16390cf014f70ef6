/*
 * Hosts the start screen: a three-page ViewPager for prepare or event, result and history, plus an
 * expandable navigation drawer. It coordinates the StartUpViewModel, which holds the current
 * prepare model and the current event model. In onCreate, extras from a notification tap or an
 * incoming link are routed to prepare a parcours location, join an S event or open another
 * activity, and onResume looks in the database for an open event and offers to resume it.
 * Fragments call back through IFragmentListener to start, finish or cancel events, and these calls
 * end in notifyDataSetChanged, which rebuilds every page. After the rebuild the first page becomes
 * a prepare, visit, options or event fragment, depending on the event model's flags. Results from
 * the target, location and player pickers feed back into the two models.
 */
package dpe.belleRen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseException;

import dpe.belleRen.adapters.ParcoursSpinnerAdapter;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.HistoryFragment;
import dpe.belleRen.frag.IFragmentListener;
import dpe.belleRen.frag.MainFragment;
import dpe.belleRen.frag.OptionsFragment;
import dpe.belleRen.frag.PrepareFragment;
import dpe.belleRen.frag.ResultFragment;
import dpe.belleRen.frag.visit.VisitFragment;
import dpe.belleRen.gps.GPSLocationService;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.model.PrepareModel;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.interfaces.IPTEvent;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;
import dpe.belleRenCloud.sync.TournamentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import robj.ratingmanager.RatingManager;

/**
 * Implements IFragmentListener so the pager's fragments can drive the event lifecycle through this
 * activity, and OnChildClickListener to handle the drawer's entries.
 */
public class StartUpActivity extends ArchDBActivity implements IFragmentListener, ExpandableListView.OnChildClickListener {

    /**
     * Tag for this activity's log calls and for the exception transfers made here.
     */
    public static final String LOGTAG = "STARTUP_ACT";
    /**
     * Pager positions. getItem, getPageTitle and the fragment lookups all use these indexes, and
     * getCount fixes the total at three, so a new page needs a new constant, a matching case in
     * both switches and a new count.
     */
    public static final int FRAGMENT_EVENT = 0;
    public static final int FRAGMENT_RESULT = 1;
    public static final int FRAGMENT_HISTORY = 2;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer panel itself: every closeDrawer call in this class passes this view, while
     * onBackPressed tests for an open drawer by gravity START.
     */
    private RelativeLayout mDrawerRelativeLayout;

    private ViewPager mViewPager;
    private CollectionPagerAdapter mCollectionPagerAdapter;
    /**
     * Obtained through ViewModelProvider, so the same instance and its prepare and event models
     * survive a configuration change while the activity is recreated.
     */
    private StartUpViewModel mViewModel;


    /**
     * Built in onCreate and used only from setEventAmount.
     */
    private RatingManager ratingDialog;

    //---------------------------------------------------------------------------------------------------------------------------------------
    // LIFECYCLE + HANDLING
    //---------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOGTAG, "create main");
        setContentView(R.layout.startup_activity);

        // Must exist before analyseIntent and the pager adapter run, because both read the models
        // it holds.
        mViewModel = new ViewModelProvider(this).get(StartUpViewModel.class);

        // With ADJUST_NOTHING the window neither resizes nor pans when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerRelativeLayout = (RelativeLayout) findViewById(R.id.left_drawer);

        // set drawer listener + icon to open it
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshes the user header each time the drawer opens, so a login made in another
                // activity shows without recreating this one.
                handleSidebarTextView();
            }
        };

        // Called here and again in onPostCreate so the home icon matches the drawer state after
        // any restore.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The action bar comes from the theme; without one there is nowhere to show the drawer
        // toggle, so that case is only logged.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
        } else {
            Log.wtf(LOGTAG, "NO ACTION BAR!");
        }

        // prepare StartUp Drawer
        mDrawerList = (ExpandableListView) findViewById(R.id.startup_left_drawer);
        // onChildClick casts each child view's tag to an int and switches on string resource ids,
        // so the adapter's children must be tagged that way.
        StartUpAdapter startUpAdapter = new StartUpAdapter(this);
        mDrawerList.setAdapter(startUpAdapter);
        mDrawerList.setOnChildClickListener(this);
        // First fill of the drawer header; the toggle's onDrawerOpened repeats it on every open.
        handleSidebarTextView();

        // start Screen Pager
        mCollectionPagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.startup_pager);
        mViewPager.setAdapter(mCollectionPagerAdapter);
        // Only page selection matters here: each selected index goes into the adapter's two-slot
        // history, which onBackPressed uses to step back one page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (mCollectionPagerAdapter != null) {
                    mCollectionPagerAdapter.addPageHistory(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // The tab strip is optional in the layout, hence the null check.
        PagerTabStrip mTabStrip = (PagerTabStrip) findViewById(R.id.startup_pager_strip);
        if (mTabStrip != null) {
            mTabStrip.setTabIndicatorColor(Color.BLACK);
        }

        // Threshold settings for the rating prompt; the event count reaches the manager later
        // through setEventAmount, which also asks it to show the dialog when due.
        ratingDialog = new RatingManager.Builder(this)
                .setMinDaysSinceInstall(7)
                .setMinDaysSinceFeedback(14)
                .setMinDaysSinceAskLater(60)
                .setMinEventAmount(3)
                .showFeedbackOption(true)
                .build();

        // Runs last because link handling reads the view model and may call refreshFragments on
        // the pager adapter created above.
        analyseIntent();
    }


    /**
     * give meaning to Actual Event Model
     *
     * @return Event Model
     */
    private EventModel actEventModel() {
        // Null while no event is running; the pager adapter uses this to choose between the
        // prepare page and the event-related pages.
        return mViewModel.actEventModel;
    }

    /**
     * Returns null when there is no event model, otherwise whatever the model's getEvent gives.
     */
    private EventBean getActEventModelEvent() {
        if (mViewModel.actEventModel != null) {
            return mViewModel.actEventModel.getEvent();
        }
        return null;
    }

    private Location getActEventModelLocation() {
        if (mViewModel.actEventModel != null) {
            return mViewModel.actEventModel.getSelectedLocation();
        }
        return null;
    }


    /**
     * give meaning to Actual Prepare Model
     *
     * @return Prepare Model
     */
    private PrepareModel actPrepareModel() {
        return mViewModel.actPrepareModel;
    }

    private Location getActPrepareModelLocation() {
        if (mViewModel.actPrepareModel != null) {
            return mViewModel.actPrepareModel.getSelectedLocation();
        }
        return null;
    }

    /**
     * Unlike the accessors above, this dereferences the prepare model directly, so callers must
     * make sure it exists, as startEvent does by checking isReadyToStartEvent first.
     */
    private PTTournamentGroup getPrepareTournamentGroup() {
        return actPrepareModel().getTournamentGroup();
    }

    /**
     * ANALYSE RECEIVED INTENT LINKS
     */
    private void analyseIntent() {
        // All link handling depends on extras; an intent without extras does nothing here.
        if (getIntent() != null && getIntent().getExtras() != null) {
            final Bundle extras = getIntent().getExtras();
            // A non-empty com.parse.Data extra marks a notification tap and takes priority over
            // every link type below.
            String data = extras.getString("com.parse.Data");
            String type = (String) extras.get("type");

            if (data != null && !data.isEmpty()) { //PUSH NOTIFICATION OPENED
                ArchActivityStarter.startNotification(this, data);
                // A recreated activity gets the same intent again, and removing the payload keeps
                // the notification from being handled a second time.
                getIntent().removeExtra("com.parse.Data");

            } else { //ACTIVITY LINK ARRIVED

                // The id extra is an online object id whose meaning depends on the type extra: an
                // event for S, an owner for POH, a parcours for P and PS.
                final String onlineID = (String) extras.get("id");

                // While an event model holds an open event, a link starts nothing. A toast
                // appears unless the id equals both the event's object id and its tournament
                // object id.
                if (onlineID != null && getActEventModelEvent() != null && !getActEventModelEvent().isClosed()) { //EVENT PRESENT
                    if (!onlineID.equalsIgnoreCase(getActEventModelEvent().getObjectId())) {
                        getUserInteraction().showToast(R.string.Toast_Body_EventStillRunning);
                    } else if (!onlineID.equalsIgnoreCase(getActEventModelEvent().getTournamentObjectID())) {
                        getUserInteraction().showToast(R.string.Toast_Body_EventStillRunning);
                    }
                } else if (onlineID != null) { //INTENT WITHOUT SELECTING

                    // Types are compared case-insensitively. S joins an S event, POH offers an
                    // owner's parcours, P and PS prepare one parcours, and PP, tested only when no
                    // id is present, opens parcours payment.
                    if ("S".equalsIgnoreCase(type)) { //JOIN S EVENT
                        joinSmartEvents(onlineID);

                    } else if ("POH".equalsIgnoreCase(type)) { //START WITH USER PARCOURS LIST

                        // POH treats the id as an owner id; an empty local list makes
                        // startWithParcoursFromList load the owner's parcours from the service.
                        List<Parcours> parcourses = getDatabaseInstance().loadParcoursForOwner(onlineID);
                        startWithParcoursFromList(parcourses, onlineID);

                    } else if ("P".equalsIgnoreCase(type)) { //START WITH PARCOURS ID

                        // P looks in three places in turn: a local location with this online id,
                        // then a stored Parcours, then a bare Location built from the name and loc
                        // extras.
                        Location location = getDatabaseInstance().loadLocationbyOnlineID(onlineID);

                        if (location == null) { // parcours not on device
                            Parcours parcours = getDatabaseInstance().loadParcours(onlineID);
                            if (parcours != null) {
                                location = parcours.createLocation();
                            } else {
                                location = new Location();
                                location.setLocName((String) extras.get("name"));
                                location.setPlace((String) extras.get("loc"));
                                location.setOnlineID(onlineID);
                            }
                            // When no source gave a name, nothing is saved and the parcours
                            // directory is opened with an onlineID filter instead.
                            if (location.getLocName() == null) { //start parcours library on context
                                ArchActivityStarter.startParcoursDirectory(this, "onlineID", onlineID, false, false);

                            } else { // has name - save location
                                try {
                                    // Preparing and the optional checkout share this try, so both
                                    // are skipped when the insert throws.
                                    getDatabaseInstance().insertNewLocationCheckName(location);

                                    mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);
                                    // Checkout opens only when the link's checkout extra is true,
                                    // and only after the location has been prepared.
                                    if ((Boolean) extras.get("checkout")) {
                                        ArchActivityStarter.startCheckout(this, location.getOnlineID());
                                    }

                                } catch (HandlingException e) {
                                    e.transferException(LOGTAG, "Could not save received parcours from url");
                                }
                            }
                        } else { // parcours on device, fill it to prepare
                            mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);
                            if ((Boolean) extras.get("checkout")) {
                                ArchActivityStarter.startCheckout(this, location.getOnlineID());
                            }
                        }

                    } else if ("PS".equalsIgnoreCase(type)) { //START WITH PARCOURS ID FOR SELECTED PARCOURS

                        // PS differs from P in two ways: a missing location is fetched from the
                        // parcours service instead of being built from extras, and no checkout is
                        // offered.
                        Location location = getDatabaseInstance().loadLocationbyOnlineID(onlineID);

                        if (location != null) { // parcours on device, fill it to prepare
                            mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);

                        } else { // parcours not on device
                            // start our service for parcours
                            ParcoursService.loadParcoursByOnlineID(getUserInteraction(), onlineID, new ResultCallBack<List<Parcours>>() {
                                @Override
                                public void resultCall(List<Parcours> parcourses) {
                                    // Only the first returned parcours is used; a null or empty
                                    // result leaves the prepare model as it was.
                                    if (parcourses != null && parcourses.size() > 0) {
                                        Location location = parcourses.get(0).createLocation();
                                        try {
                                            long locID = getDatabaseInstance().insertNewLocationCheckName(location);
                                            // The new row id is copied onto the location.
                                            // prepareLocation sits after the try, so it runs
                                            // whether or not the insert succeeded.
                                            location.setId(locID);
                                        } catch (HandlingException e) {
                                            e.transferException(LOGTAG, "Could not create parcours from selecting", parcourses.get(0).getObjectId());
                                        }

                                        mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);
                                    }
                                }
                            });
                        }
                    }

                } else if ("PP".equalsIgnoreCase(type)) { //START WITH PARCOURS PAYMENT (NO ACTUAL PARCOURS)
                    // Reached only when the id extra is missing, because the branches with an id
                    // come first.
                    ArchActivityStarter.startParcoursPayment(this);
                }
            }
        }
    }

    /**
     * start selection process with a list of parcours for the owner with the given id
     *
     * @param parcourses   parcours list within parcours owner
     * @param parcoursOwnerID owner user objectID
     */
    private void startWithParcoursFromList(List<Parcours> parcourses, final String parcoursOwnerID) {
        // no parcours found, load list with our service
        if (parcourses.isEmpty()) {
            // The list must not be null. An empty list starts a remote load for the owner while a
            // progress dialog is shown.
            getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryParcours));
            ParcoursService.loadParcoursFromParcoursOwner(getUserInteraction(), parcoursOwnerID, new ResultCallBack<List<Parcours>>() {
                @Override
                public void resultCall(List<Parcours> parcourses) {
                    getUserInteraction().hideProgressDialog();
                    if (parcourses != null && !parcourses.isEmpty()) {
                        // The recursive call gets a non-empty list, so it takes the single or
                        // chooser branch and cannot loop. The local database is updated with the
                        // fetched list only after the selection flow has started.
                        startWithParcoursFromList(parcourses, parcoursOwnerID);
                        getDatabaseInstance().updateParcours(parcourses);
                    }
                }
            });
            // select the one existing parcours
        } else if (parcourses.size() == 1) {
            // With exactly one parcours, the chooser is skipped.
            startWithSelectedParcours(parcourses.get(0));

        } else {
            // let user choose from present parcours list

            ParcoursSpinnerAdapter parcoursSpinnerAdapter = new ParcoursSpinnerAdapter(getBaseContext(), parcourses);
            // With two or more, a spinner dialog lets the user pick one; cancel has no callback,
            // so cancelling prepares nothing.
            getUserInteraction().showMessageSpinnerAndTrigger(
                    getString(R.string.Frag_Prep_chooseCourse),
                    getString(R.string.Dialog_Body_choose_parcours),
                    parcoursSpinnerAdapter,
                    getString(R.string.Dialog_Button_okay),
                    new ResultCallBack<UserSpinnerResult<?>>() {
                        @Override
                        public void resultCall(UserSpinnerResult<?> userSpinnerResult) {
                            // The instanceof test also rejects a null selection.
                            if (userSpinnerResult != null && userSpinnerResult.getSelectedObject() instanceof Parcours) {
                                startWithSelectedParcours((Parcours) userSpinnerResult.getSelectedObject());
                            }
                        }
                    },
                    getString(R.string.Dialog_Button_cancel),
                    null
            );
        }
    }

    /**
     * Method transfers parcours object to a location and prepare the location
     *
     * @param parcours selected parcours as base for the location
     */
    private void startWithSelectedParcours(Parcours parcours) {
        // Reuses a local location with the parcours' online id; otherwise a new one is created and
        // stored, and it is prepared only when that insert succeeds.
        Location location = getDatabaseInstance().loadLocationbyOnlineID(parcours.getOnlineID());

        if (location == null) {
            location = parcours.createLocation();
            try {
                getDatabaseInstance().insertNewLocationCheckName(location);

                mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);
            } catch (HandlingException e) {
                e.transferException(LOGTAG, "Could not save received parcours from url");
            }
        } else {
            mViewModel.prepareLocation(getUserInteraction(), location, getDatabaseInstance(), true);
        }

        if (getIntent() != null) {
            // Drops the id extra so the same link is not handled again from this intent.
            getIntent().removeExtra("id");
        }

        // Rebuilds the pages so the prepare page shows the newly prepared location.
        refreshFragments();
    }

    /**
     * Fills the drawer header with the login click target, user name, mail, premium label and
     * version line; it runs at creation and on every drawer open.
     */
    private void handleSidebarTextView() {
        RelativeLayout ssl = (RelativeLayout) findViewById(R.id.startup_element_user);
        if (ssl != null) {
            // setOnClickListener replaces the previous listener, so repeated calls do not stack
            // handlers.
            ssl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close the drawer
                    if (mDrawerLayout != null && mDrawerRelativeLayout != null) {
                        mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
                    }

                    // start user login or first login
                    ArchActivityStarter.startAuthentication(StartUpActivity.this);
                }
            });
        }

        TextView twui_name = (TextView) findViewById(R.id.textView_authent_cur_username);
        TextView twui_mail = (TextView) findViewById(R.id.TextView_authent_cur_email);
        TextView twui_pro = (TextView) findViewById(R.id.TextView_authent_cur_premium);

        // set user data and reset own player of arch context for read only user
        if (twui_name != null && twui_mail != null && twui_pro != null) {
            // A read-only user sees the login header instead of a name, no mail line, and the own
            // player in ArchContext is reset.
            if (UserService.isReadOnlyUserLoggedIn()) {
                twui_name.setText(getString(R.string.Authentication_header_Login));
                twui_mail.setVisibility(View.GONE);
                ArchContext.setOwnPlayerID(-1L, null, -1L);
            } else {
                twui_name.setText(UserService.getCurrentUserName());
                twui_mail.setText(UserService.getCurrentUserEmail());
                twui_mail.setVisibility(View.VISIBLE);

                // For a logged-in user, ArchContext is updated from the current user before the
                // feature flags are read for the label.
                UserService.updateArchContextWithCurrentUser(getDatabaseInstance(), getArchSettings());

                // Label cases: GPS alone shows Premium, GPS with training shows "Premium,
                // Training", and training without GPS hides the label.
                if (getArchSettings().isSettingFeature(ProFeatures.FEATURE_GPS)) {
                    twui_pro.setVisibility(View.VISIBLE);
                    twui_pro.setText("Premium");

                    if (getArchSettings().isSettingFeature(ProFeatures.FEATURE_TRAINING)) {
                        twui_pro.setText("Premium, Training");
                    }
                } else {
                    twui_pro.setVisibility(View.GONE);
                }
            }
        }

        TextView version = (TextView) findViewById(R.id.textView_sidebar_verions);
        if (version != null) {
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                // Example: versionName 3.4 with versionCode 120 shows "v 3.4 (120)" followed by
                // the environment hint string.
                version.setText("v " + info.versionName + " (" + info.versionCode + ")" + getString(R.string.Environment_Hint));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOGTAG, "Package info not found", e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(LOGTAG, "resume main");

        // Settings may have changed in another activity, so they are applied again and the drawer
        // list is redrawn on every resume.
        getUserInteraction().handleSettings4Activity(getArchSettings());
        if (mDrawerList != null && mDrawerList.getExpandableListAdapter() != null) {
            ((BaseExpandableListAdapter) mDrawerList.getExpandableListAdapter()).notifyDataSetChanged();
        }

        // Runs only when no event model is active, so a running event is never interrupted by the
        // resume dialog.
        if (actEventModel() == null) {
            checkForOpenEvent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // The view model writes the model state into the same bundle as the framework state.
        mViewModel.onSaveInstanceState(b);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The view model gets the user interaction and the database along with the bundle so it
        // can rebuild its models.
        mViewModel.onRestoreInstanceState(savedInstanceState, getUserInteraction(), getDatabaseInstance());
    }

    @Override
    public void setEventAmount(int amount) {
        // Hands the current event count to the rating manager, then lets it decide whether its
        // dialog is due.
        if (ratingDialog != null) {
            ratingDialog.setEventAmount(amount);
            ratingDialog.showDialogIfRequired();
        }
    }

    /**
     * Default Back press handles drawer and collection fragment History before default pressing back
     */
    @Override
    public void onBackPressed() {
        // Back is handled in this order: close an open drawer, ignore the press while a tournament
        // event runs, cancel an event still at its options or visit stage, step back one page in
        // pager history, and only then fall back to default back.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);

        } else if (actEventModel() != null && actEventModel().isTournament()) {
            // can not step back while tournament running

        } else if (actEventModel() != null && (actEventModel().hasStartWithOptions() || actEventModel().hasStartWithVisit())) {
            // while options or visit stop event in prepare and finish all fragments
            cancelEventStart();

        } else if (mCollectionPagerAdapter == null || !mCollectionPagerAdapter.changeToLastFragment()) {
            // try to switch to last fragment in history and do nothing if not
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // decide if drawer item is selected
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * handle click events on drawer
     *
     * @param parent        expandable ListView
     * @param v             view
     * @param groupPosition position in whole list
     * @param childPosition position in actual sub list
     * @param id            id for db
     * @return succeed
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // handle click event
        switch ((int) v.getTag()) {

            // start activity
            case R.string.menu_settings:
                ArchActivityStarter.startSettings(this);
                break;

            case R.string.countType_act:
                ArchActivityStarter.startCountTypeList(this);
                break;

            // The target list needs the targets feature. Its location id comes from the running
            // event if there is one, else from the prepare model, else it is 0.
            case R.string.target_list_act:
                // for pro features show message
                if (hasFeatureWithMessage(ProFeatures.FEATURE_TARGETS)) {

                    long selLocationID = 0;
                    if (actPrepareModel() != null) {
                        selLocationID = actPrepareModel().getSelectedLocationID();
                    }
                    ArchActivityStarter.startTargetList(this, actEventModel() != null ? actEventModel().getSelectedLocationID() : selLocationID);
                }

                break;

            // The gear profile needs a verified login; without an own player, a toast shows the
            // no-user text followed by the player mail from ArchContext.
            case R.string.ba_profile_act:
                UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            if (ArchContext.hasOwnPlayerID()) { // user has own player (bow and arrow gear settings)
                                ArchActivityStarter.startBowArrowProfileActivity(StartUpActivity.this, ArchContext.getOwnPlayerID());
                            } else {
                                getUserInteraction().showToast(getString(R.string.Dialog_Body_gear_noUser) + ArchContext.getOwnPlayerMail());
                            }
                        }
                    }
                });
                break;

            case R.string.global_parcour_act:
                ArchActivityStarter.startParcoursDirectory(this, null, null, false, false);
                break;

            // A full sync runs unless an open event still needs syncing. The third test is reached
            // only when an event exists, so actEventModel is non-null there. An open unsynced
            // event is synced through the visible MainFragment instead, and only with a network
            // connection.
            case R.string.event_sync:
                // check for online/offline synchronization
                if (getActEventModelEvent() == null || getActEventModelEvent().isClosed() || !actEventModel().needSync()) {
                    ArchActivityStarter.startFullSync(this);
                } else {

                    if (getUserInteraction().isNetworkConnected(true)) {
                        // handle event sync in mainFragment
                        MainFragment frag = mCollectionPagerAdapter.getActualMainFragment();
                        if (frag != null && actEventModel() != null) {
                            frag.synchronizeTournament(actEventModel(), false);
                        }
                    }
                }
                break;

            // open links
            case R.string.Frag_Prep_tournaments:
                // Each link entry opens the browser on the URL that LinkHandler builds from the
                // user interaction.
                this.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getTournamentLink(getUserInteraction())));
                break;
            case R.string.news_act:
                this.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getNewsLink(getUserInteraction())));
                break;
            case R.string.header_nav_clubs:
                this.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getClubLink(getUserInteraction())));
                break;
            case R.string.help:
                ArchActivityStarter.startHelp(this);
                break;

            // Unknown tags do nothing here but still reach the deselect-and-close step below.
            default:
                break;
        }

        // deselect item and close drawer
        mDrawerList.setItemChecked(childPosition, false);
        // Every click, including unknown tags, closes the drawer and returns true to consume the
        // event.
        mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only delegates; no request code is handled in this class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * handle received Activity Results
     *
     * @param requestCode code with activity
     * @param resultCode  result code from activity
     * @param data        receive Intent with result Data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // handle result codes from event activity
        if (requestCode == 10) {

            // Request 10 carries a target id, -1 when the extra is missing, and a val extra. A val
            // of RELOAD, compared case-insensitively, passes true as the second argument of
            // handleSelectTargetReturn.
            if (resultCode == RESULT_OK && actEventModel() != null) {
                String receivedVal = data.getStringExtra("val");
                Long targetID = data.getLongExtra("trgtID", -1);

                actEventModel().handleSelectTargetReturn(targetID, "RELOAD".equalsIgnoreCase(receivedVal));
            }

            // handle result codes from location list
        } else if (requestCode == 20) {

            if (resultCode == RESULT_OK) {
                // Request 20 carries the chosen location row id, -1 when missing; the row is
                // loaded and prepared.
                Long locationID = data.getLongExtra("locID", -1);

                mViewModel.prepareLocation(getUserInteraction(), getDatabaseInstance().loadLocation(locationID), getDatabaseInstance(), true);
            }

            // handle result codes from player list
        } else if (requestCode == 30) {

            if (resultCode == RESULT_OK) {
                // Request 30 passes player ids, profile ids and invite mails together to the
                // prepare model, which is created first if there is none.
                long[] ids = data.getLongArrayExtra("plyIDs");
                long[] bowArrowProfiles = data.getLongArrayExtra("profIDs");
                ArrayList<String> inviteMailAdd = data.getStringArrayListExtra("userMail");

                if (actPrepareModel() == null) {
                    mViewModel.createPrepare();
                }
                actPrepareModel().setPlayerIDs(ids, inviteMailAdd, bowArrowProfiles);
            }

        } else {
            // call super when result wasn't for own activity
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when a resume dialog was shown for an open event found in the database.
     */
    @Override
    public boolean checkForOpenEvent() {

        // check DB for open events (first always the last)
        final EventBean tmpEvent = getDatabaseInstance().loadAllOpenEvents();

        //ask about the open Event (and that no dialog is in view - sleep...)
        if (tmpEvent != null && !getUserInteraction().isMessageIsVisible()) {
            // The visibility check keeps a second dialog from stacking on a message that is
            // already open.
            askResumeEvent(tmpEvent);
            return true;
        }
        return false;
    }

    /**
     * The localized text gets the event name and date; if formatting throws, the plain fallback
     * question is shown.
     */
    private void askResumeEvent(final EventBean tmpEvent) {
        // create dialog to ask for resume
        String msg = "Resume Event?";
        try {
            msg = String.format(Locale.getDefault(), getString(R.string.Dialog_Body_resumeEvent_1Name_2Date), tmpEvent.getEventName(), tmpEvent.getDate());
        } catch (Exception e) {
            new HandlingException(e).transferException("checkForOpenEvent");
        }

        // Yes resumes the event. No closes it in the database, and only when the close succeeds
        // are GPS tracking stopped and the prepare model reset.
        getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_resumeEvent), msg,
                getString(R.string.Dialog_Button_positive),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object pResultObject) {
                        resumeEvent(tmpEvent);
                    }
                },
                getString(R.string.Dialog_Button_negative),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object pResultObject) {
                        if (getDatabaseInstance().closeEvent(tmpEvent.getEventId())) {
                            stopGPSService();
                            mViewModel.resetPrepare();
                        }
                    }
                });
    }

    /**
     * fill start data from db to event fragment on screen to resume
     *
     * @param event initial event data
     */
    private void resumeEvent(EventBean event) {
        Log.d(LOGTAG, "resume event " + event.getEventId());
        // Order matters: the event is reopened in the database first, then players and location
        // are loaded and the event model is created. GPS and the prepare screen come last because
        // both read the new model.
        getDatabaseInstance().reOpenEvent(event.getEventId());

        PlayerSortMap ps = getDatabaseInstance().loadAllPlayerOfEvent(event.getEventId(), event.getPlayerIDs(), false);

        // When the event's location row is missing, a location is rebuilt from the event name and
        // location online id and stored.
        Location actLoc = getDatabaseInstance().loadLocation(event.getLocationId());
        if (actLoc == null) {
            actLoc = new Location();
            actLoc.setLocName(event.getEventName());
            actLoc.setOnlineID(event.getLocationOnlineID());
            getDatabaseInstance().insertNewLocation(actLoc);
        }

        // From here actEventModel is non-null, so the rebuild at the end puts a visit, options or
        // event fragment on the first page.
        mViewModel.createEvent(actLoc, ps, this);
        actEventModel().setEvent(event);
        actEventModel().handleResumeTargetIndex();

        // restart gps service if the event has a track
        try {
            // GPS restarts only for an event that already has a recorded track, passing true so
            // the service intent gets the INIT extra.
            if (getDatabaseInstance().hasEventTrack(event.getEventId())) {
                startGPSService(true);
            }
        } catch (Exception e) {
            new HandlingException(e).transferException(LOGTAG, "Could not load Track");
        }

        // reset prepare screen
        getActPrepareModel().resetSelectedPlayerList();
        getActPrepareModel().setSelectedLocation(getUserInteraction(), getActEventModelLocation(), getDatabaseInstance(), false);
        mCollectionPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Needs an existing event model, because the first step marks that model as started with a GPS
     * location.
     */
    @SuppressLint("MissingPermission")
    public void startGPSService(boolean resumeStartServiceWhileStarted) {
        actEventModel().setStartWithGPSLoc(true);

        // ask to enable GPS if not enabled
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // A disabled GPS provider only triggers a prompt; the service is started anyway.
        if (!enabled) {
            getUserInteraction().showMessageEnableGps();
        }

        final Intent i = new Intent(this, GPSLocationService.class);
        i.setAction("START_FG_SERVICE");
        if (resumeStartServiceWhileStarted) {
            // INIT is added only when resuming; a fresh start sends the action alone.
            i.putExtra("INIT", true);
        }
        startService(i);
    }

    public void stopGPSService() {
        Intent i = new Intent(this, GPSLocationService.class);
        // Stops the GPS service by component; stopService on a service that is not running has no
        // effect.
        stopService(i);
    }


    /**
     * join event button >> join location and player to model
     */
    @Override
    public void startEvent() {   // starting / initialize a new event
        Log.i(LOGTAG, "onClick start");

        // start event when location is added
        if (actPrepareModel() != null && actPrepareModel().isReadyToStartEvent()) {

            // Players already collected in ArchContext take precedence; only a null or empty list
            // falls back to loading the selected player ids and profiles from the database.
            PlayerSortMap players = ArchContext.playersList;
            if (players == null || players.isEmpty()) {
                players = getDatabaseInstance().loadAllPlayersWithID(
                        actPrepareModel().getSelectedPlayersID(), actPrepareModel().getSelectedBowArrowProfiles());
            }

            // After this call the event model exists; the branches below only configure it.
            mViewModel.createEvent(players, StartUpActivity.this);

            try {

                // Three start modes: a tournament group is joined and started, an S event is
                // attached, or a normal start always shows options and uses the prepare model's
                // visit flag. In the first two, options appear only with the GPS feature and visit
                // is off.
                if (getPrepareTournamentGroup() != null) { // tournament group
                    actEventModel().setJoinTournament(getPrepareTournamentGroup());
                    actEventModel().startTournamentGroup(getUserInteraction());

                    actEventModel().setStartWithOptions(hasFeature(ProFeatures.FEATURE_GPS));
                    actEventModel().setStartWithVisit(false);

                } else if (actPrepareModel().getSEvent() != null) { // init S event

                    actEventModel().setJoinSEvent(actPrepareModel().getSEvent());

                    actEventModel().setStartWithOptions(hasFeature(ProFeatures.FEATURE_GPS));
                    actEventModel().setStartWithVisit(false);

                } else {

                    actEventModel().setStartWithOptions(true);
                    actEventModel().setStartWithVisit(actPrepareModel().isStartWithVisit());
                }

            } catch (HandlingException e) {
                // A HandlingException may carry text for the user, which is shown before logging;
                // the pager is still refreshed afterwards, so the created event model drives the
                // first page.
                if (e.getUserInfo() != null) {
                    getUserInteraction().showToast(e.getUserInfo());
                }
                e.transferException(LOGTAG, "Unexpected HandlingException at join event ");
            }

            mCollectionPagerAdapter.notifyDataSetChanged();

        } else {
            // Nothing is created when there is no prepare model or it is not ready.
            getUserInteraction().showToast(R.string.Toast_Body_WTF_NoLocation);
        }
    }


    /**
     * end started Event and return to started Screen
     */
    @Override
    public void finishEvent() {
        // remove model
        mViewModel.unSetEvent();

        // Tournament and player selections are cleared so the next prepare page does not carry
        // over data from the finished event.
        if (actPrepareModel() != null) {
            actPrepareModel().resetTournaments();
            actPrepareModel().resetSelectedPlayerList();
        }

        // refresh and change to result
        mCollectionPagerAdapter.notifyDataSetChanged();
        // The pages are rebuilt first, then the pager moves to the result page.
        changeToFragment(FRAGMENT_RESULT);
    }

    @Override
    public void refreshFragments() {
        // notify pager with changed adapter
        mCollectionPagerAdapter.notifyDataSetChanged();
    }

    /**
     * event was canceled
     */
    @Override
    public void cancelEventStart() {
        // remove model
        mViewModel.unSetEvent();

        // notify pager with changed adapter
        mCollectionPagerAdapter.notifyDataSetChanged();
    }

    /**
     * return if feature activated in app
     *
     * @param pFeatures feature to check
     * @return feature can be used
     */
    @Override
    public boolean hasFeature(ProFeatures pFeatures) {
        // Reads the feature flag from ArchSettings through getSettings.
        return getSettings().isSettingFeature(pFeatures);
    }

    /**
     * view message dialog when feature is not activated
     *
     * @param pFeatures feature to use
     * @return feature can be used
     */
    @Override
    public boolean hasFeatureWithMessage(final ProFeatures pFeatures) {

        // Three outcomes: a read-only user gets a login prompt and false, an enabled feature
        // returns true without a dialog, and otherwise a dialog offers the premium link and false
        // is returned.
        if (UserService.isReadOnlyUserLoggedIn()) {
            getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                    getString(R.string.Toast_Body_Authent_error_notLoggedIn),
                    getString(R.string.Dialog_Button_okay),
                    new ResultCallBack<Object>() {
                        @Override
                        public void resultCall(Object pResultObject) {
                            // start user login or first login
                            ArchActivityStarter.startAuthentication(StartUpActivity.this);
                        }
                    },
                    null,
                    null);

        } else if (hasFeature(pFeatures)) {
            return true;

        } else {
            getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                    String.format(getString(R.string.Dialog_Body_needPro), pFeatures.toString()),
                    getString(R.string.Dialog_Button_next),
                    new ResultCallBack<Object>() {
                        @Override
                        public void resultCall(Object pResultObject) {
                            StartUpActivity.this.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getPremiumVersionLink(getUserInteraction())));
                        }
                    },
                    getString(R.string.Dialog_Button_cancel),
                    null);
        }
        return false;
    }

    /**
     * repaint players of the event fragment
     */
    @Override
    public void refreshPlayerOfEvent() {
        // get first fragment
        Fragment f = mCollectionPagerAdapter.getRegisteredFragment(FRAGMENT_EVENT);

        // when event fragment call to paint players
        if (f instanceof EventFragment) {
            ((EventFragment) f).paintPlayersElements();
        }
    }

    /**
     * change to event fragment and check for reopened event
     */
    @Override
    public void refreshAfterReOpenEvent() {
        // from history to event on re open
        if (mViewPager != null) {
            // Switches to the event page first, so the resume dialog from checkForOpenEvent is
            // answered while that page is visible.
            mViewPager.setCurrentItem(FRAGMENT_EVENT);
            // check for reopen
            checkForOpenEvent();
        } else {
            // With no pager, the activity is recreated, and onResume's own open-event check takes
            // over.
            recreate();
        }
    }

    /**
     * show result data of an event
     *
     * @param pEvent event to show
     */
    @Override
    public void showEventResult(EventBean pEvent) {
        // Does nothing for a null event; the result fragment receives the event only if the pager
        // currently has it instantiated.
        if (pEvent != null && mViewPager != null) {
            mViewPager.setCurrentItem(FRAGMENT_RESULT);
            //get result fragment and  set actual Event to Result Fragment
            Fragment f = mCollectionPagerAdapter.getRegisteredFragment(FRAGMENT_RESULT);

            // when result fragment show the event result
            if (f instanceof ResultFragment) {
                ((ResultFragment) f).showEventResult(pEvent);
            }
        }
    }

    /**
     * refresh history fragment and reset result fragment
     *
     * @param pItemSelected history item selected
     */
    @Override
    public void refreshEventHistory(boolean pItemSelected) {
        if (mViewPager != null) {
            // Both lookups only reach fragments the pager has currently instantiated; a page that
            // does not exist is skipped.
            Fragment hf = mCollectionPagerAdapter.getRegisteredFragment(FRAGMENT_HISTORY);
            if (hf instanceof HistoryFragment) {
                ((HistoryFragment) hf).refreshEventHistory(pItemSelected);
            }

            Fragment rf = mCollectionPagerAdapter.getRegisteredFragment(FRAGMENT_RESULT);
            if (rf instanceof ResultFragment) {
                ((ResultFragment) rf).resetResultEvent();
            }
        }
    }

    @Override
    public void changeToFragment(int pPosition) {
        if (mViewPager != null) {
            // Does nothing before the pager exists.
            mViewPager.setCurrentItem(pPosition);
        }
    }

    @Override
    public ArchSettings getSettings() {
        return getArchSettings();
    }

    @Override
    public void onClickPlayerList(View view) {
        Log.i(LOGTAG, "start PlayerList");
        // The prepare model is created on demand so the player list has a model to fill.
        if (actPrepareModel() == null) {
            mViewModel.createPrepare();
        }

        ArchActivityStarter.startPlayerList(this, actPrepareModel());
    }

    @Override
    public void onClickLocationList(View view) {
        Log.i(LOGTAG, "start LocationList");
        // An existing prepare model has its selected location reset before the location list
        // opens.
        if (actPrepareModel() == null) {
            mViewModel.createPrepare();
        } else {
            actPrepareModel().resetSelectedLocation();
        }

        ArchActivityStarter.startLocationList(this, getActPrepareModelLocation());
    }

    @Override
    public StartUpViewModel getActEventViewModel() {
        return mViewModel;
    }

    // get actual EventModel within main activity
    @Override
    public final EventModel getActEventModel() {
        return actEventModel();
    }

    // get actual PrepareModel within main activity
    @Override
    public final PrepareModel getActPrepareModel() {
        // Calls createPrepare before returning the model, whereas actPrepareModel only reads it.
        mViewModel.createPrepare();
        return actPrepareModel();
    }


    @Override
    public Location getEventLocation() {
        // The running event's location wins over the prepared one; the result is null when neither
        // has a location.
        if (getActEventModelLocation() != null) {
            return getActEventModelLocation();
        } else if (getActPrepareModelLocation() != null) {
            return getActPrepareModelLocation();
        }

        return null;
    }


    //---------------------------------------------------------------------------------------------------------------------------------------
    // SYNC HANDLING
    //---------------------------------------------------------------------------------------------------------------------------------------

    public void joinSmartEvents(String onlineID) {
        // Nothing happens without a network connection.
        if (getUserInteraction().isNetworkConnected(true)) {

            // reload user and joins event for smart event
            UserService.refreshUser(null, null);

            // search smart event by id
            TournamentService sync = new TournamentService(getDatabaseInstance());
            // On a non-null result, the prepare model gets the S event and an empty player list,
            // then the event's parcours is resolved to a local location; a null result changes
            // nothing.
            sync.loadSmartEvent(getUserInteraction(), onlineID, new ResultCallBack<PTEvent>() {
                @Override
                public void resultCall(final PTEvent pResultObject) {
                    if (pResultObject != null) {
                        mViewModel.createPrepare();
                        actPrepareModel().setSEvent(pResultObject);
                        actPrepareModel().resetSelectedPlayerList();
                        handleJoinParcours(new SyncDBHandler(getDatabaseInstance()), pResultObject, new ResultCallBack() {
                            @Override
                            public void resultCall(Object pResultObject) {
                                // After the location is prepared, the registered event-page
                                // fragment has onResume invoked directly; if that page is not
                                // instantiated, nothing is called.
                                Fragment pf = mCollectionPagerAdapter.getRegisteredFragment(FRAGMENT_EVENT);
                                if (pf != null) {
                                    pf.onResume();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    // load tournament group with set of rounds and player with current progress
    public void prepareTournamentGroup(final PTTournamentGroup tournamentGroup) {
        // create empty model
        mViewModel.createPrepare();
        // get sync for tournament
        final TournamentService sync = new TournamentService(getDatabaseInstance());

        // check start tournament round with scores
        if (tournamentGroup != null && tournamentGroup.getTournament() != null) {
            // A positive id means an event for this tournament, round and group already exists on
            // the device; 0 or less means none does.
            long tmpEventID = sync.getSyncDBHandler().isTournamentEventExisting(
                    tournamentGroup.getTournament().getObjectId(),
                    tournamentGroup.getTournamentRoundObjectId(),
                    tournamentGroup.getObjectId(),
                    tournamentGroup.isMultipleJoinRounds());

            // Active Event for tournament existing
            if (tmpEventID > 0) {
                // load existing event
                EventBean tmpEvent = getDatabaseInstance().loadEventByID(tmpEventID);
                // Players are loaded into the event so the temporary EventModel below can test
                // whether all targets were entered.
                tmpEvent.setPlayers(getDatabaseInstance().loadAllPlayerOfEvent(tmpEvent.getEventId(), null, false));

                // create model >> (check if has targets when shooting/finished in new event then start result again)
                EventModel model = new EventModel(tmpEvent, this);
                // An event whose own results are confirmed, or whose targets are all entered, is
                // not resumed; the user only sees a notice with the tournament name.
                if (tmpEvent.isOwnResultsConfirmed() || model.hasAllTargetEnteredResume()) {
                    getUserInteraction().showMessageAndTrigger(
                            getString(R.string.Dialog_Header_Attention),
                            tournamentGroup.getTournament().getName() + "\n" + getString(R.string.Toast_Body_TournamentGroupAlreadyOnDevice),
                            getString(R.string.Dialog_Button_okay),
                            null,
                            null,
                            null);
                } else {
                    // An unfinished existing event goes through the same resume dialog as the
                    // check in onResume.
                    askResumeEvent(tmpEvent);
                }

            } else { // init new tournament event
                // For a new group, the parcours is resolved first; then players are reset and the
                // prepare model processes the group, ending in a pager rebuild.
                handleJoinParcours(sync.getSyncDBHandler(), tournamentGroup, new ResultCallBack() {
                    @Override
                    public void resultCall(Object pResultObject) {
                        actPrepareModel().resetSelectedPlayerList();
                        actPrepareModel().handleTournamentGroup(getUserInteraction(), tournamentGroup, sync.getSyncDBHandler(), callbackTournamentSelectionFinished());
                    }
                });
            }
        }
    }


    /**
     * search location for joining event and create local location when it is not existing on device
     *
     * @param sync   with active db handler
     * @param event  joining
     * @param result continuous callback
     */
    private void handleJoinParcours(SyncDBHandler sync, final IPTEvent event, final ResultCallBack result) {
        // result.run is invoked after the location step in every case: found locally, created, or
        // failed with an exception.
        sync.findLocalLocationForEvent(event, new ResultCallBack<Location>() {
            @Override
            public void resultCall(Location cloudParcours) {
                // parcours not on device => insert location
                if (cloudParcours == null) {
                    try {
                        // fetchIfNeeded is Parse's blocking fetch; it loads the parcours and then
                        // its owner before createLocation runs.
                        Parcours cParc = (Parcours) event.getParcours().fetchIfNeeded();
                        cParc.getParcoursOwner().fetchIfNeeded();

                        // transform to showing location
                        Location tmpLocation = cParc.createLocation();

                        // The insert's row id is set on the location before it is prepared.
                        long locID = getDatabaseInstance().insertNewLocationCheckName(tmpLocation);
                        tmpLocation.setId(locID);

                        mViewModel.prepareLocation(getUserInteraction(), tmpLocation, getDatabaseInstance(), true);

                    } catch (ParseException e) {
                        Log.e(LOGTAG, "could not fetch", e);
                    } catch (HandlingException e) {
                        e.transferException(LOGTAG, "Could not create parocurs for joining event id", event.getObjectId());
                    }
                } else {
                    mViewModel.prepareLocation(getUserInteraction(), cloudParcours, getDatabaseInstance(), true);
                }

                // do continuous result callback
                result.run();
            }
        });
    }

    /**
     * call when tournament group is selected and handled
     *
     * @return result call back
     */
    private ResultCallBack callbackTournamentSelectionFinished() {
        // Each call returns a new callback that rebuilds the pages once tournament selection has
        // finished.
        return new ResultCallBack() {
            @Override
            public void resultCall(Object pResultObject) {
                mCollectionPagerAdapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * Slide fragment adapter for main Activity
     */
    public class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Live fragments by page position, filled in instantiateItem and cleared in destroyItem,
         * so lookups give null for pages not currently created.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        /**
         * Two-slot history: index 0 holds the current page and index 1 the page before it; both
         * start at page 0.
         */
        private int[] pageHistory = new int[]{0, 0};
        /**
         * Set after one back step, so a second back press with no new page selection falls through
         * to default back handling.
         */
        boolean returned = false;

        //register fragment to future use
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Registers whatever fragment the superclass returns for this position, so later
            // lookups reach the instance actually shown.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // Exceptions from the superclass are logged, and the position is unregistered
                // either way.
                super.destroyItem(container, position, object);
            }catch (Exception readdingFragment){
                Log.wtf(LOGTAG, readdingFragment);
            }
            registeredFragments.remove(position);
        }

        /**
         * return reference to fragment by position
         *
         * @param position into fragment list
         * @return registered fragment
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        /**
         * default constructor
         *
         * @param fm fragment manager
         */
        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * save actual position in history for back press
         *
         * @param position actual position
         */
        public final void addPageHistory(int position) {
            // Shifts the current page into slot 1. Example: history [2, 0] followed by a selection
            // of page 1 gives [1, 2].
            pageHistory[1] = pageHistory[0];
            pageHistory[0] = position;
            returned = false;
        }

        /**
         * change to last fragment in history
         *
         * @return succeed if not the first one
         */
        public final boolean changeToLastFragment() {
            // Example: history [2, 0] moves back to page 0. returned is set after setCurrentItem,
            // so it ends true even if the switch itself runs addPageHistory. Equal slots, as at
            // start, return false.
            if (!returned && pageHistory[0] != pageHistory[1]) {
                mViewPager.setCurrentItem(pageHistory[1], true);
                returned = true;
                return true;
            }
            return false;
        }

        /**
         * @return main Level Fragment
         */
        public MainFragment getActualMainFragment() {
            // Walks all registered fragments and returns only one that is a MainFragment and
            // currently visible; otherwise it returns null.
            for (int i = 0; i < registeredFragments.size(); i++) {
                Fragment fragment = registeredFragments.valueAt(i);
                if (fragment instanceof MainFragment && fragment.isVisible()) {
                    return (MainFragment) fragment;
                }
            }
            return null;
        }


        @Override
        public Fragment getItem(int pIndex) {

            // Runs again for every page after notifyDataSetChanged because getItemPosition returns
            // POSITION_NONE. The event slot checks visit, then options, else shows the event page,
            // or prepare when there is no event model.
            switch (pIndex) {
                case FRAGMENT_EVENT:
                    if (actEventModel() != null) {
                        if (actEventModel().hasStartWithVisit()) {
                            return VisitFragment.newInstance();
                        } else if (actEventModel().hasStartWithOptions()) {
                            return OptionsFragment.newInstance();
                        } else {
                            return EventFragment.newInstance();
                        }
                    } else {
                        return PrepareFragment.newInstance();
                    }
                case FRAGMENT_RESULT:
                    return ResultFragment.newInstance();

                case FRAGMENT_HISTORY:
                    return HistoryFragment.newInstance();
            }
            // Reached only for an index outside the three position constants.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case FRAGMENT_EVENT:
                    if (actEventModel() != null) {
                        // The event page's title is the event location's name when there is one.
                        if (getActEventModelLocation() != null) {
                            return getActEventModelLocation().getLocName();
                        } else {
                            return getString(R.string.Frag_name_event);
                        }
                    } else {
                        return getString(R.string.Frag_name_prepare);
                    }
                case FRAGMENT_RESULT:
                    return getString(R.string.Frag_name_result);

                case FRAGMENT_HISTORY:
                    return getString(R.string.Frag_name_history);
            }

            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, which is
            // how the first page changes its fragment type.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Must match the three FRAGMENT position constants.
            return 3;
        }
    }
}

/*
 * Builds the screen where a user prepares an event: one tab chooses a parcours location and
 * players, the other joins or shows a tournament. On each resume it takes the shared PrepareModel
 * and StartUpViewModel from the host callback, wires the tab buttons and rebuilds the scroll area
 * for the current tab. It then attaches LiveData observers that repaint parts of that area as
 * parcours features, current tournaments or tournament groups arrive. The painting methods set
 * flags such as playerSelected and locationSelected, which later decide whether the start button
 * or a refresh button appears, so location and player are painted before the start element. Row
 * clicks go to the host callback, and tournament list items lead to a tournament-group query with
 * this fragment as the selection listener.
 */
package dpe.belleRen.frag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belleRen.base.bean.BowArrowProfile;

import com.parse.ParseException;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.StartUpViewModel;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.activity.parcours.ParseImageLoader;
import dpe.belleRen.adapters.ISelectionClick;
import dpe.belleRen.adapters.PrepareTUserGroupAdapter;
import dpe.belleRen.adapters.PrepareTournamentAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ParcoursFeatures;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRen.model.PrepareModel;
import dpe.belleRen.viewHelper.CardViewWarning;
import dpe.belleRen.viewHelper.UserInteractionHelper;
import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.ResultActionCallBack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.PointInterest;
import dpe.belleRenCloud.bean.transfer.PTTournament;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.interfaces.IPTPointInterest;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.util.List;
import java.util.Random;

/**
 * Implements the view click listener for its fixed elements and ISelectionClick for items chosen
 * in the tournament and tournament-group adapters. Much of its state is held in flags that the
 * paint methods set and later read.
 */
public class PrepareFragment extends dpe.belleRen.frag.MainFragment implements View.OnClickListener, ISelectionClick {
    /**
     * Taken from the host callback in onResume. It is not created here, so every paint method
     * depends on onResume having run first.
     */
    private PrepareModel actPrepareModel;
    private StartUpViewModel viewModel;
    private NestedScrollView layoutScroll;
    /**
     * Caps how many selected player names the player element lists. With 7 selected ids only the
     * first 5 players are loaded and a "...." line is added.
     */
    private final int MAX_NAME_AMOUNT = 5;
    /**
     * MODE_EVENT and MODE_TOURNAMENT are the only values tabMode takes here. tabMode is saved
     * under "SEL_TAB" and restored from it.
     */
    private final int MODE_EVENT = 0;
    private final int MODE_TOURNAMENT = 1;
    private LinearLayout tabButtons;
    private Button modeEvent;
    private Button modeTournament;
    /**
     * Its observer shows a random point-of-interest banner on true and hides it on false. It has
     * no value until onCreateView sets one.
     */
    private MutableLiveData<Boolean> showPointInterest = new MutableLiveData<>();
    /**
     * Starts as true so the observer checks the warning card on first attach. paintWarnings sets
     * it back to false when no warning applies.
     */
    private MutableLiveData<Boolean> showWarnings = new MutableLiveData<>(true);
    /**
     * Set by paintPlayerElement. It must be true, together with locationSelected, before the start
     * button is painted.
     */
    private boolean playerSelected = false;
    private boolean locationSelected = false;
    /**
     * Set when a tournament group cannot start yet. It makes paintPrepareTournament add a refresh
     * button instead of the start button.
     */
    private boolean showTournamentRefresh = false;
    /**
     * Chooses the refresh button text. It is true when a startable group has only one player.
     */
    private boolean needMorePlayers = false;
    /**
     * Weekday key computed once per view creation. It is used to check opening hours and as a
     * translation key in the closed-today text.
     */
    private String todayDayKey = null;
    private int tabMode = 0;
    /**
     * Tracks whether paintStartElement has shown the start button. While it is true, the refresh
     * callbacks leave the banner and the warnings hidden.
     */
    private boolean isStartButtonVisible = false;
    private boolean needInitialSync = false;
    /**
     * Defaults to true, so no mail warning appears until the asynchronous check reports false.
     */
    private boolean mailVerified = true;

    public PrepareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is set before the shared main-view setup, so logging during setup already uses
        // it. rootView is the inherited field returned at the end.
        logtag = "PREPARE_FRAG";
        onCreateMainView(inflater, container, savedInstanceState, R.layout.fragment_prepare);
        todayDayKey = ConstCloud.getTodayWeekDayKey();
        // The point-of-interest banner is meant only for users without the GPS feature, so its
        // visibility is the negation of that feature flag.
        showPointInterest.setValue(!actCallback.hasFeature(ProFeatures.FEATURE_GPS));
        // The user refresh completes later and can change the feature set. The callback therefore
        // recomputes the banner and re-enables warnings, but only while neither the start button
        // nor the tournament refresh is visible, because those states keep both hidden.
        UserService.refreshUser(actCallback.getSettings(), new ResultCallBack(){
            @Override
            public void resultCall(Object result) {
                if (!isStartButtonVisible && !showTournamentRefresh) {
                    showPointInterest.setValue(!actCallback.hasFeature(ProFeatures.FEATURE_GPS));
                    showWarnings.setValue(true);
                }
            }
        });
        return rootView;
    }

    public static PrepareFragment newInstance() {
        return new PrepareFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logtag, "resume main");
        // Both models are fetched again on every resume, including the onResume call made from
        // onClick after a tournament reset. paintLiveData and all painters read these fields.
        actPrepareModel = actCallback.getActPrepareModel();
        viewModel = actCallback.getActEventViewModel();
        needInitialSync = actCallback.getDatabaseInstance().needInitialSync();
        // Read-only users skip the mail check. For other users the result arrives asynchronously
        // and only updates mailVerified. The warning painted just below may therefore still use
        // the previous value until showWarnings fires again.
        if (!UserService.isReadOnlyUserLoggedIn()) {
            UserService.isVerifiedUserLoggedIn(null, 2, new ResultCallBack<Boolean>() {
                @Override
                public void resultCall(Boolean result) {
                    if (result != null) mailVerified = result;
                }
            });
        }
        // prepareElements may force the tournament tab when the model already holds a tournament,
        // so it runs before paintElements reads tabMode.
        prepareElements();
        paintElements();
        // paintPrepareParcours sets both LiveData values to false when the start button is shown.
        // They are reset to true only when the event tab is active and no start button is visible.
        if (!isStartButtonVisible && tabMode == MODE_EVENT) {
            showPointInterest.setValue(!actCallback.hasFeature(ProFeatures.FEATURE_GPS));
            showWarnings.setValue(true);
        }
        // Observers are attached last. LiveData redelivers its current value on attach, so each
        // observer immediately paints into the layout that paintElements just built.
        paintLiveData();
    }

    /**
     * Removes before re-adding because onResume can run many times for the same view lifecycle
     * owner. Without the removal, each resume would stack another observer and repaint several
     * times per change.
     */
    private void paintLiveData() {
        showPointInterest.removeObservers(getViewLifecycleOwner());
        showWarnings.removeObservers(getViewLifecycleOwner());
        viewModel.getParcoursFeatures().removeObservers(getViewLifecycleOwner());
        viewModel.getCurrentTournaments().removeObservers(getViewLifecycleOwner());
        viewModel.getTUserGroups().removeObservers(getViewLifecycleOwner());
        showPointInterest.observe(getViewLifecycleOwner(), response -> {
            paintPointInterest(response);
        });
        showWarnings.observe(getViewLifecycleOwner(), response -> {
            paintWarnings(response);
        });
        viewModel.getParcoursFeatures().observe(getViewLifecycleOwner(), response -> {
            // The event layout exists only while the event tab is painted, so in the tournament
            // tab this observer finds nothing and does nothing.
            LinearLayout signalRoot = rootView.findViewById(R.id.LinearLayout_prepare_event);
            if (signalRoot != null) {
                View element = signalRoot.findViewById(R.id.element_prepare_location);
                if (null != element) {
                    Location selectedLocation = actPrepareModel.getSelectedLocation();
                    // A missing or default parcours has no online features, so its buttons are
                    // hidden instead of waiting on a load.
                    if (null != selectedLocation && !selectedLocation.isDefaultParcours()) {
                        // The location progress bar tracks the feature load. The buttons are
                        // updated only once loading has finished.
                        handleLoadingElement(element, response.isLoading(), R.id.progress_location);
                        if (!response.isLoading()) {
                            if (null != response.getResult()) {
                                handleParcoursFeatureButtons(element, actPrepareModel.getSelectedLocation(), response.getResult());
                            } else {
                                // A finished load with a null result hides the buttons. If the
                                // location carries an online-id error code, it also shows the
                                // unknown-parcours text without a tap message.
                                hideFeatureButtons(element);
                                if (null != actPrepareModel.getSelectedLocation() && null != actPrepareModel.getSelectedLocation().getOnlineIDErrorCode()) {
                                    showErrorText(element.findViewById(R.id.element_error), getString(R.string.Frag_Prep_unknown_parcous), R.drawable.ic_action_attention_bl, null);
                                }
                            }
                        }
                    } else {
                        hideFeatureButtons(element);
                    }
                }
                // The start button is painted only after loading ends and both location and player
                // are chosen. The result passed may be null, and then the button shows no visit
                // line.
                if(!response.isLoading() && playerSelected && locationSelected){
                    paintStartElement(signalRoot, response.getResult());
                }
            }
        });
        // Each emission builds a new adapter over the result list, with this fragment receiving
        // item clicks. A non-null result, even an empty one, hides the empty text. That text
        // appears only when loading is over and no result exists.
        viewModel.getCurrentTournaments().observe(getViewLifecycleOwner(), response -> {
            LinearLayout linearLayout = rootView.findViewById(R.id.LinearLayout_prepare_current_tournaments);
            if (linearLayout != null) {
                setTitle(linearLayout, getString(R.string.Frag_Prep_current_tournaments));
                handleLoadingElement(linearLayout, response.isLoading(), R.id.progress_prepare_tournament);
                RecyclerView tournamentListView = linearLayout.findViewById(R.id.listView_prepare_tournament);
                TextView emptyList = linearLayout.findViewById(R.id.empty_tournaments);
                if (tournamentListView != null && response.getResult() != null) {
                    tournamentListView.setLayoutManager(new LinearLayoutManager(getContext()));
                    tournamentListView.setAdapter(new PrepareTournamentAdapter(
                            getContext(),
                            response.getResult(),
                            this));
                    if (emptyList != null) emptyList.setVisibility(View.GONE);
                } else if (!response.isLoading() && emptyList != null) {
                    emptyList.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shares the container and RecyclerView with the current-tournament list, so a group
        // result replaces the tournament adapter. The title becomes the tournament name of the
        // first group, and stays unchanged for an empty list.
        viewModel.getTUserGroups().observe(getViewLifecycleOwner(), response -> {
            LinearLayout linearLayout = rootView.findViewById(R.id.LinearLayout_prepare_current_tournaments);
            if (linearLayout != null) {
                handleLoadingElement(linearLayout, response.isLoading(), R.id.progress_prepare_tournament);
                RecyclerView tournamentListView = linearLayout.findViewById(R.id.listView_prepare_tournament);
                if (tournamentListView != null && response.getResult() != null) {
                    if (response.getResult().size() > 0) {
                        setTitle(linearLayout, response.getResult().get(0).getTournament().getName());
                    }
                    tournamentListView.setLayoutManager(new LinearLayoutManager(getContext()));
                    tournamentListView.setAdapter(new PrepareTUserGroupAdapter(
                            getContext(),
                            response.getResult(),
                            this));
                }
            }
        });
    }

    /**
     * Does nothing if the layout has no title view.
     */
    private void setTitle(LinearLayout linearLayout, String title) {
        TextView titleField = linearLayout.findViewById(R.id.textView_prepare_tournament_title);
        if (titleField != null) {
            titleField.setText(title);
        }
    }

    /**
     * The bar is drawn twice as tall and indeterminate while loading, and drops back to normal
     * height when loading ends. The progress id must exist inside the element, because the bar is
     * used without a null check.
     */
    private void handleLoadingElement(View element, boolean isLoading, int progressResource) {
        ProgressBar progressBar = element.findViewById(progressResource);
        progressBar.setScaleY(isLoading ? 2f : 1f);
        progressBar.setIndeterminate(isLoading);
    }

    @Override
    public void onStop() {
        super.onStop();
        showPointInterest.removeObservers(getViewLifecycleOwner());
        showWarnings.removeObservers(getViewLifecycleOwner());
        // viewModel is assigned only in onResume, so it can still be null here if the fragment
        // stops before its first resume.
        if (null != viewModel) {
            if (null != viewModel.getParcoursFeatures())
                viewModel.getParcoursFeatures().removeObservers(getViewLifecycleOwner());
            if (null != viewModel.getCurrentTournaments())
                viewModel.getCurrentTournaments().removeObservers(getViewLifecycleOwner());
            if (null != viewModel.getTUserGroups())
                viewModel.getTUserGroups().removeObservers(getViewLifecycleOwner());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab is persisted. Selections live in the shared PrepareModel and are not stored
        // in the fragment state.
        outState.putInt("SEL_TAB", tabMode);
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) {
            // The restored tab can still be overridden in the following onResume when the model
            // holds a tournament.
            this.setTabeMode(savedState.getInt("SEL_TAB"));
        }
    }

    /**
     * Only stores the mode. Callers that need a repaint call paintElements or go through
     * changeTab.
     */
    private void setTabeMode(int tabMode) {
        this.tabMode = tabMode;
    }

    private void changeTab(int tabCode) {
        setTabeMode(tabCode);
        paintElements();
    }

    private void prepareElements() {
        // The views are looked up and their listeners reassigned on every resume. This is harmless
        // because each assignment replaces the previous listener.
        tabButtons = rootView.findViewById(R.id.LinearLayout_prepare_tab_buttons);
        modeEvent = rootView.findViewById(R.id.button_prepare_tab_event);
        modeEvent.setBackgroundResource(R.drawable.selector_tab_button);

        modeEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(MODE_EVENT);
            }
        });
        modeTournament = rootView.findViewById(R.id.button_prepare_tab_tournament);
        modeTournament.setBackgroundResource(R.drawable.selector_tab_button);
        modeTournament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification check does not block the tab switch. An unverified or unknown
                // result triggers a user refresh with no callback, while the tab change and the
                // tournament load proceed at once.
                UserService.isVerifiedUserLoggedIn(null, 2, new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean isVerified) {
                        if (isVerified == null || !isVerified) {
                            UserService.refreshUser(actCallback.getSettings(), null);
                        }
                    }
                });
                changeTab(MODE_TOURNAMENT);
                // The loaded list reaches the screen through the current-tournaments observer
                // attached in paintLiveData.
                viewModel.loadCurrentTournaments(getUserInteraction(), actCallback.getDatabaseInstance());
            }
        });
        // With a tournament already joined, the tab bar is hidden so the user cannot switch to the
        // event tab. It becomes visible again only after the tournament element is tapped in
        // onClick.
        if (actPrepareModel.hasTournaments()) {
            setTabeMode(MODE_TOURNAMENT);
            tabButtons.setVisibility(View.GONE);
        }
    }

    private void paintElements() {
        //select the correct button
        if (modeEvent != null && modeTournament != null) {
            // Selection state and text style are set together so the active tab uses the active
            // style. The two ternaries are written in opposite order but produce the same mapping.
            modeEvent.setSelected(tabMode == MODE_EVENT);
            TextViewCompat.setTextAppearance(modeEvent, modeEvent.isSelected() ? R.style.prepareTabButtons_active : R.style.prepareTabButtons);
            modeTournament.setSelected(tabMode == MODE_TOURNAMENT);
            TextViewCompat.setTextAppearance(modeTournament, !modeTournament.isSelected() ? R.style.prepareTabButtons : R.style.prepareTabButtons_active);
        }
        //remove all layout children
        if (layoutScroll == null)
            layoutScroll = rootView.findViewById(R.id.scrollView_prepare);
        // The tab content is rebuilt from scratch on every call. Views from earlier paints are
        // discarded, and later lookups find the newly inflated ones.
        layoutScroll.removeAllViews();

        switch (tabMode) {
            case MODE_EVENT:
                paintPrepareParcours();
                break;
            case MODE_TOURNAMENT:
                // The point-of-interest banner is never shown in the tournament tab.
                showPointInterest.setValue(false);
                // A joined tournament group or a joined smart event shows its details. Without
                // either, the list of current tournaments is shown instead.
                if (actPrepareModel.hasTournaments()) {
                    paintPrepareTournament();
                } else {
                    paintPrepareCurrentTournaments();
                }
                break;
        }
    }

    private void paintPrepareCurrentTournaments() {
        mFirebaseAnalytics.logEvent("paintPrepareCurrentTournaments", null);
        // The inflated list stays empty here. It is filled by the current-tournaments or
        // tournament-group observer. The join description and the link are appended below it.
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_prepare_current_tournaments, null);
        layoutScroll.addView(mainLayout);
        LinearLayout linearLayout = mainLayout.findViewById(R.id.LinearLayout_prepare_current_tournaments);
        addTournamentJoinDesc(linearLayout);
        addAllTournamentsLink(linearLayout);
    }

    private void paintPrepareTournament() {
        mFirebaseAnalytics.logEvent("paintPrepareTournament", null);
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_prepare_tournament, null);
        layoutScroll.addView(mainLayout);

        // Tapping the tournament element clears the joined tournament in onClick. The player
        // element opens the player list only if the model allows editing.
        View tournament = mainLayout.findViewById(R.id.element_prepare_tournament);
        tournament.setOnClickListener(this);
        View tournamentRound = mainLayout.findViewById(R.id.element_prepare_tournament_round);
        View player = mainLayout.findViewById(R.id.element_prepare_player);
        player.setOnClickListener(this);
        paintTournamentElement(tournament);
        // The round element is shown only when a specific group is set. The player element must be
        // painted before the start check because it sets playerSelected, showTournamentRefresh and
        // needMorePlayers.
        if (actPrepareModel.hasTournaments()) {
            if (actPrepareModel.getTournamentGroup() != null) {
                paintTournamentRoundElement(tournamentRound);
            }
            paintPlayerElement(player);
            if (playerSelected) {
                // Passing null features gives the plain start text without the visit line.
                paintStartElement(mainLayout, null);
            } else if (showTournamentRefresh) {
                // The refresh button appears only when the group is not ready to start, either
                // because it has too few players or because its status does not allow starting.
                paintRefreshElement(mainLayout);
            }
        } else {
            addTournamentJoinDesc(mainLayout);
            addAllTournamentsLink(mainLayout);
        }
    }

    private void addTournamentJoinDesc(LinearLayout mainLayout) {
        // The view is added before it is styled. Its padding values are raw pixels, not
        // density-independent units.
        TextView tournamentDesc = new TextView(getContext());
        mainLayout.addView(tournamentDesc);
        tournamentDesc.setPadding(40, 40, 40, 20);
        TextViewCompat.setTextAppearance(tournamentDesc, R.style.DescriptionText);
        // Three paragraphs are separated by blank lines. The middle one is a format string filled
        // with the user's own mail, or with a no-mail text when no mail is known.
        StringBuilder builder = new StringBuilder(getString(R.string.Frag_Prep_tour_desc_1));
        builder.append("\n\n");
        if (ArchContext.getOwnPlayerMail() != null) {
            builder.append(String.format(getString(R.string.Frag_Prep_tour_desc_2), ArchContext.getOwnPlayerMail()));
        } else {
            builder.append(String.format(getString(R.string.Frag_Prep_tour_desc_2), getString(R.string.Frag_Prep_tour_desc_2_nomail)));
        }
        builder.append("\n\n").append(getString(R.string.Frag_Prep_tour_desc_3));
        tournamentDesc.setText(builder);
    }

    private void addAllTournamentsLink(LinearLayout mainLayout) {
        TextView allTournaments = new TextView(getContext());
        mainLayout.addView(allTournaments);
        allTournaments.setPadding(40, 0, 40, 0);
        String tournamentLink = new String(getString(R.string.Frag_Prep_tour_link));
        SpannableString content = new SpannableString(tournamentLink);
        // The span covers the whole string, so the entire link text is underlined.
        content.setSpan(new UnderlineSpan(), 0, tournamentLink.length(), 0);
        allTournaments.setText(content);
        allTournaments.setTextColor(Color.parseColor("#5c5cff"));
        TextViewCompat.setTextAppearance(allTournaments, R.style.LinkText);

        allTournaments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click opens the general tournament page in a browser through the host
                // callback.
                actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getTournamentLink(getUserInteraction())));
            }
        });
    }

    private void paintPrepareParcours() {
        mFirebaseAnalytics.logEvent("paintPrepareParcours", null);
        // Uses the same scroll container as the tournament tab. paintElements has already emptied
        // it.
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_prepare_event, null);
        layoutScroll.addView(mainLayout);
        View location = mainLayout.findViewById(R.id.element_prepare_location);
        location.setOnClickListener(this);
        View player = mainLayout.findViewById(R.id.element_prepare_player);
        player.setOnClickListener(this);
        // Location and player are painted first because they set locationSelected and
        // playerSelected, which the check below reads.
        paintLocationElement(location);
        paintPlayerElement(player);
        // With a tournament in the model, neither the start nor the hide path runs, so the start
        // button keeps its layout default.
        if (!actPrepareModel.hasTournaments()) {
            if (playerSelected && locationSelected) {
                showPointInterest.setValue(false);
                showWarnings.setValue(false);
                // Uses the features cached on the selected location, which may be null. The
                // parcours-features observer can repaint the button once a fresh result arrives.
                paintStartElement(mainLayout, actPrepareModel.getSelectedLocation().getParcoursFeatures());
            } else {
                // Also clears isStartButtonVisible, so the next resume may show the banner and
                // warnings again.
                hideStartElement(mainLayout);
            }
        }
    }

    private void paintPointInterest(boolean showPOI) {
        View rootView = this.getView();
        // The local rootView comes from getView() and shadows the inherited field of the same
        // name.
        ImageView pointOfInterest = rootView.findViewById(R.id.imageView_prepare_poi);
        if (pointOfInterest != null) {
            if (showPOI) {
                // Points of interest are loaded from the local database each time true is
                // observed. An empty or null list leaves the image's visibility unchanged.
                List<IPTPointInterest> list = actCallback.getDatabaseInstance().loadAllPointOfInterest();
                if (list != null && !list.isEmpty()) {
                    pointOfInterest.setVisibility(View.VISIBLE);
                    // nextInt(size) returns 0 to size-1, so with 3 stored entries one of positions
                    // 0, 1 or 2 is shown.
                    int position = new Random().nextInt(list.size());
                    paintPointInterestImage(pointOfInterest, (PointInterest) list.get(position));
                }
            } else {
                pointOfInterest.setVisibility(View.GONE);
            }
        }
    }

    private void paintWarnings(boolean showWarningElement) {
        // Only one warning shows at a time, chosen by priority: feature ending soon, unverified
        // mail, pending initial sync, then login for a read-only user. The login case applies when
        // the local event table has rows with a non-null objectId.
        CardViewWarning warningElement = this.getView().findViewById(R.id.cv_warning_prepare);
        if (warningElement != null) {
            if (showWarningElement) {
                // All four painters write into the same card, so the branch that runs decides the
                // card's text and button action.
                if (actCallback.getSettings().isFeatureEndNear()) {
                    paintFeatureEndElement(warningElement);
                } else if (!mailVerified) {
                    paintValidMailElement(warningElement);
                } else if (needInitialSync) {
                    paintInitialSyncElement(warningElement);
                } else if (actCallback.getDatabaseInstance().getTableRowCount("event", "objectId is not null") > 0 && UserService.isReadOnlyUserLoggedIn()) {
                    paintLoginElement(warningElement);
                } else {
                    // When no warning applies, setting false re-enters this method through the
                    // observer and hides the card. The return skips the visibility line so the
                    // card is not shown first.
                    showWarnings.setValue(false);
                    return;
                }
                warningElement.setVisibility(View.VISIBLE);
            } else {
                warningElement.setVisibility(View.GONE);
            }
        }
    }

    private void paintPointInterestImage(ImageView pointOfInterest, PointInterest pointInterest) {
        // A view statistic is recorded each time a banner is painted, not once per entry. The
        // image loads asynchronously into the view.
        ParcoursService.handleStatPointInterestViewed(actCallback.getBaseContext(), pointInterest);
        new ParseImageLoader(userInteraction.getBaseContext(), pointInterest.getBannerImageUrl(), pointOfInterest).execute();
        pointOfInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click records its own statistic and then opens the entry's web link in a
                // browser.
                ParcoursService.handleStatPointInterestClicked(getContext(), pointInterest);
                startActivity(ArchIntentStarter.startBrowser(pointInterest.getWeblink()));
            }
        });
    }

    private void paintRefreshElement(LinearLayout mainLayout) {
        // A fixed 60-pixel spacer separates the button. Its height is set after addView because
        // the view gets layout params only when it is added.
        View space = new View(getActivity());
        mainLayout.addView(space);
        space.getLayoutParams().height = 60;

        Button startButton = new Button(getActivity());
        mainLayout.addView(startButton);
        // needMorePlayers selects the group-too-small text. Otherwise the group is not startable
        // for another reason, reported by its status.
        if (needMorePlayers) {
            startButton.setText(R.string.Frag_Prep_GrpToSmall_Refresh);
        } else {
            startButton.setText(R.string.Frag_Prep_GrpNotStartable_Refresh);
        }
        TextViewCompat.setTextAppearance(startButton, R.style.playerText);
        startButton.setBackgroundResource(R.drawable.selector_start);
        // Alpha 200 of 255 leaves the background slightly transparent.
        startButton.getBackground().setAlpha(200);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-queries the stored tournament and group with the join flag false and start
                // position 0. The result is handled with this fragment as listener.
                viewModel.queryTournamentGroups(getUserInteraction(), actCallback.getDatabaseInstance(), actPrepareModel.getTournamentObjectId(), actPrepareModel.getTournamentGroupId(), false, 0, PrepareFragment.this);
            }
        });
    }

    private void paintStartElement(LinearLayout mainLayout, ParcoursFeatures parcoursFeatures) {
        // The flag records that the start button is showing, which stops the later refresh
        // callbacks from bringing back the banner and warnings.
        isStartButtonVisible = true;
        Button startButton = mainLayout.findViewById(R.id.button_prepare_start);
        startButton.setVisibility(View.VISIBLE);
        startButton.getBackground().setAlpha(200);
        // A parcours that allows visits gets a two-line label, the prepare text then the visit
        // text, both upper-cased.
        if (parcoursFeatures != null && parcoursFeatures.isVisitEnabled()) {
            startButton.setText((getString(R.string.Frag_name_prepare) + "\n" + getString(R.string.Frag_name_visit)).toUpperCase());
        } else {
            startButton.setText(getString(R.string.Frag_name_prepare).toUpperCase());
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event starts only when the host reports no open event.
                if (!actCallback.checkForOpenEvent()) {
                    actCallback.startEvent();
                }
            }
        });
    }

    private void hideStartElement(LinearLayout mainLayout) {
        isStartButtonVisible = false;
        Button startButton = mainLayout.findViewById(R.id.button_prepare_start);
        startButton.setVisibility(View.GONE);
    }

    private void paintInitialSyncElement(CardViewWarning warningElement) {
        // The button starts a full sync activity from the host activity.
        warningElement.setWarningText(R.string.Frag_Prep_init_sync);
        warningElement.setButtonText(R.string.event_sync);
        warningElement.setOnButtonClickListener(view -> {
            ArchActivityStarter.startFullSync(getActivity());
        });
    }

    private void paintValidMailElement(CardViewWarning warningElement) {
        warningElement.setWarningText(R.string.Frag_Prep_init_mailNotVerified);
        // The label is built with the current user's email at paint time.
        warningElement.setButtonText("Authentication mail to " + UserService.getCurrentUserEmail());
        warningElement.setOnButtonClickListener(view -> {
            // The button is disabled before the request so the mail cannot be resent repeatedly
            // from this card. The toast is shown whatever the callback's Boolean value is.
            warningElement.enableButton(false);
            new UserService()
                    .resendAuthenticationMail(new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean result) {
                            getUserInteraction().showToast(R.string.Toast_Body_Authent_reset_pwd_success);
                        }
                    });
        });
    }

    private void paintLoginElement(CardViewWarning warningElement) {
        // Offers login, shown to read-only users who already have synced events.
        warningElement.setWarningText(R.string.Frag_Prep_init_login);
        warningElement.setButtonText(R.string.Authentication_button_login);
        warningElement.setOnButtonClickListener(view -> {
            ArchActivityStarter.startAuthentication(getActivity());
        });
    }

    private void paintFeatureEndElement(CardViewWarning warningElement) {
        // The button opens the premium link in a browser through the host callback.
        warningElement.setWarningText(R.string.Frag_Prep_abo_endinfo);
        warningElement.setButtonText(R.string.Frag_Prep_abo_link);
        warningElement.setOnButtonClickListener(view -> {
            actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getPremiumVersionLink(getUserInteraction())));
        });
    }

    private void paintLocationElement(View element) {
        // Sets locationSelected as a side effect, which paintPrepareParcours reads right after
        // this returns. If either text view is missing, the flag is left unchanged.
        TextView detailField = element.findViewById(R.id.element_detail);
        TextView errorField = element.findViewById(R.id.element_error);
        if (detailField != null && errorField != null) {
            if (actPrepareModel != null && actPrepareModel.getSelectedLocation() != null) {
                detailField.setText(actPrepareModel.getSelectedLocation().getLocName());
                detailField.setTextColor(getResources().getColor(R.color.primary_color));
                locationSelected = true;
                // Tournament mode skips the opening-hours and feature checks, because the
                // tournament decides where the event takes place.
                if (!actPrepareModel.hasTournaments()) {
                    // A location with no online id, or with an online-id error, cannot load
                    // features. It shows a cloud-off warning whose tap opens the unknown-parcours
                    // message.
                    if (actPrepareModel.getSelectedLocationOnlineID() == null || actPrepareModel.getSelectedLocation().getOnlineIDErrorCode() != null) {
                        showErrorText(errorField, getString(R.string.Dialog_Header_Attention), R.drawable.ic_action_file_cloud_off, getString(R.string.Frag_Prep_unknown_parcous));
                    } else {
                        // The three values are nullable Booleans. A null means unknown and is
                        // treated as open, or as not one-hit-only.
                        Boolean openToday = actPrepareModel.getSelectedLocation().isOpenToday(todayDayKey);
                        Boolean openPublicHoliday = actPrepareModel.getSelectedLocation().isOpenPublicHoliday();
                        Boolean oneHitOnly = actPrepareModel.getSelectedLocation().isConstraintOneHitOnly();
                        if (openToday != null && !openToday) {
                            // An example result is the closed symbol, the translated weekday and
                            // the closed word. If the location opens on public holidays, a dash
                            // and the except-public-holidays text are appended.
                            String text = UserInteractionHelper.SYMBOL_CLOSED + " " + TranslationContext.getInstance().getTranslation(todayDayKey) + " " + userInteraction.getString(R.string.type_closed);
                            if (openPublicHoliday != null && openPublicHoliday) {
                                text += " - " + userInteraction.getString(R.string.day_except_ph);
                            }
                            showErrorText(errorField, text, R.drawable.ic_action_attention_bl, null);
                        } else if (oneHitOnly != null && oneHitOnly) {
                            showErrorText(errorField, userInteraction.getString(R.string.type_oneHitOnly_PP), R.drawable.ic_action_attention_bl, null);
                        } else {
                            // The feature buttons are painted only when no warning is shown. They
                            // use the features cached on the location until the observer brings
                            // fresh ones.
                            errorField.setVisibility(View.GONE);
                            handleParcoursFeatureButtons(element, actPrepareModel.getSelectedLocation(), actPrepareModel.getSelectedLocation().getParcoursFeatures());
                        }
                    }
                } else {
                    errorField.setVisibility(View.GONE);
                }
            } else {
                errorField.setVisibility(View.GONE);
                // The numbered prompts, 1 here and 2 in the player element, show the order in
                // which the user is meant to make the choices.
                detailField.setText("1) " + getString(R.string.Frag_Prep_chooseCourse));
                detailField.setTextColor(ContextCompat.getColor(getContext(), R.color.missing_color));
                locationSelected = false;
                // With a null location, handleParcoursFeatureButtons does nothing, so the buttons
                // keep their layout defaults.
                handleParcoursFeatureButtons(element, null, null);
            }
        }
    }

    private void showErrorText(TextView errorField, String text, int iconRes, String message) {
        errorField.setVisibility(View.VISIBLE);
        errorField.setText(text);
        // An icon resource of 0 means no icon. A given icon is tinted red and placed at the start
        // of the text.
        if (iconRes > 0) {
            Drawable icon = ResourcesCompat.getDrawable(getContext().getResources(), iconRes, getContext().getTheme());
            icon.setTint(Color.parseColor("#ff5255"));
            errorField.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        // Only a non-null message makes the text tappable, opening an attention dialog that shows
        // the message.
        if (message != null) {
            errorField.setClickable(true);
            errorField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_Attention), message, getString(R.string.Dialog_Button_okay), null, null, null);
                }
            });
        }
    }

    private void paintTournamentElement(View element) {
        TextView detailField = element.findViewById(R.id.element_detail);
        if (detailField != null) {
            // Without a tournament, the prompt names the selected location in parentheses when
            // there is one. With a tournament, the name is shown with a remove icon, because
            // tapping the element clears the tournament.
            if (!actPrepareModel.hasTournaments()) {
                String text = getString(R.string.Frag_Prep_tournament_search);
                if (actPrepareModel != null && actPrepareModel.getSelectedLocation() != null) {
                    text += " (" + actPrepareModel.getSelectedLocation().getLocName() + ")";
                }
                detailField.setText(text);
                detailField.setTextColor(ContextCompat.getColor(getContext(), R.color.missing_color));
            } else {
                detailField.setText(actPrepareModel.getTournamentName());
                detailField.setTextColor(getResources().getColor(R.color.primary_color));
                detailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_remove_bl, 0);
            }
        }
    }

    private void paintTournamentRoundElement(View element) {
        // Called only when a tournament group is set, so tGroup is non-null here.
        element.setVisibility(View.VISIBLE);
        PTTournamentGroup tGroup = actPrepareModel.getTournamentGroup();
        TextView titleField = element.findViewById(R.id.element_title);
        TextView detailField = element.findViewById(R.id.element_detail);
        if (detailField != null && titleField != null) {
            titleField.setText(tGroup.getTournamentRoundName());
            // The detail shows the group name on line one, then the start position and target
            // amount. For example, position 4 with 20 targets reads as start position 4 and target
            // 20.
            String detail = tGroup.getName() + "\n"
                    + getString(R.string.Frag_Prep_startposition) + ": " + tGroup.getStartPosition() + " - "
                    + getString(R.string.Frag_Prep_target) + ":" + tGroup.getTournamentTargetAmount();
            detailField.setText("" + detail);
            detailField.setTextColor(getResources().getColor(R.color.primary_color));
        }
    }

    private void paintPlayerElement(View element) {
        // Returns early without setting playerSelected if either text view is missing. In the
        // tournament-group path, errorField is left untouched.
        element.setVisibility(View.VISIBLE);
        TextView errorField = element.findViewById(R.id.element_error);
        TextView detailField = element.findViewById(R.id.element_detail);

        if (detailField != null && errorField != null) {
            // An empty or missing id list falls through to the "2)" prompt and clears
            // playerSelected.
            if (actPrepareModel != null && actPrepareModel.getSelectedPlayersID() != null && !actPrepareModel.getSelectedPlayersID().isEmpty()) {
                StringBuilder detail = new StringBuilder();
                boolean tooManyPlayer = false;
                // With a tournament group, the names come from the sorted global player list, not
                // from the model's selected ids, and the MAX_NAME_AMOUNT cap does not apply.
                if (actPrepareModel.getTournamentGroup() != null) {
                    // sizeList also decides startability. A startable group with 1 player sets the
                    // refresh flags and needMorePlayers, while 2 or more mark players as selected.
                    int sizeList = ArchContext.playersList.getSortedKeys().size();
                    for (int i = 0; i < sizeList; i++) {
                        Player player = ArchContext.playersList.getSortedPlayer(i);
                        detail.append(player.getName());
                        if (actPrepareModel.hasTournaments() && player.getCountTypeName() != null) {
                            detail.append(" (" + TranslationContext.getInstance().getTranslation(player.getCountTypeName()) + ")");
                        }
                        if (i < sizeList - 1) {
                            detail.append("\n");
                        }
                    }
                    // A group whose status is not startable shows the refresh button, with
                    // needMorePlayers left at its current value.
                    if (actPrepareModel.getTournamentGroup().isStatusStartable()) {
                        if (sizeList > 1) {
                            playerSelected = true;
                        } else {
                            playerSelected = false;
                            showTournamentRefresh = true;
                            needMorePlayers = true;
                        }
                    } else {
                        playerSelected = false;
                        showTournamentRefresh = true;
                    }
                } else {
                    Player player;
                    Long bowArrowProfileID;
                    BowArrowProfile baProfile;
                    int sizeList = actPrepareModel.getSelectedPlayersID().size();
                    // Only the first MAX_NAME_AMOUNT ids are loaded. For example, 8 ids show 5
                    // names and a trailing "...." line.
                    if (sizeList > MAX_NAME_AMOUNT) {
                        tooManyPlayer = true;
                        sizeList = MAX_NAME_AMOUNT;
                    }
                    for (int i = 0; i < sizeList; i++) {
                        // If any id no longer loads a player, the method returns at once with
                        // playerSelected false. In that case neither the detail text nor the error
                        // field is updated.
                        player = actCallback.getDatabaseInstance().loadPlayer(actPrepareModel.getSelectedPlayersID().get(i));
                        if (player != null) {
                            baProfile = null;
                            if (actPrepareModel.getSelectedBowArrowProfiles() != null) {
                                // The profile map is keyed by player id. A missing id, or one that
                                // is 0 or negative, means no bow-arrow profile is shown.
                                bowArrowProfileID = actPrepareModel.getSelectedBowArrowProfiles().get(player.getId());
                                if (bowArrowProfileID != null && bowArrowProfileID > 0) {
                                    baProfile = actCallback.getDatabaseInstance().loadBAProfile(bowArrowProfileID);
                                }
                            }
                            detail.append(player.getName());
                            if (baProfile != null)
                                detail.append(" (" + baProfile.getName() + ")");
                            if (actPrepareModel.hasTournaments()) {
                                // In tournament mode, each name gets its count type from the map
                                // built from the database. The map value is cast to CountTypeBean.
                                CountTypeBean countType = (CountTypeBean) ArchContext.getCountTypeMap(actCallback.getDatabaseInstance()).get(player.getCountTypeID());
                                if (null != countType) detail.append(" (" + countType.getName() + ")");
                            }
                            if (i < sizeList - 1) {
                                detail.append("\n");
                            }
                        } else {
                            playerSelected = false;
                            return;
                        }
                    }
                    if (tooManyPlayer) {
                        detail.append("\n ....");
                    }
                    // Players without an email get a cloud-off warning whose tap explains the
                    // issue. Selection still counts as complete.
                    if (actPrepareModel.hasSelectedPlayerWithoutEmail()) {
                        showErrorText(errorField, getString(R.string.Dialog_Header_Attention), R.drawable.ic_action_file_cloud_off, getString(R.string.Frag_Prep_player_without_mail));
                    } else {
                        errorField.setVisibility(View.GONE);
                    }
                    playerSelected = true;
                }
                detailField.setText(detail.toString());
                detailField.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_color));
            } else {
                detailField.setText("2) " + getString(R.string.Frag_Prep_choosePlayer));
                detailField.setTextColor(ContextCompat.getColor(getContext(), R.color.missing_color));
                playerSelected = false;
                errorField.setVisibility(View.GONE);
            }
        }
    }

    private void handleParcoursFeatureButtons(View element, Location location, ParcoursFeatures response) {
        // A null location leaves all three buttons exactly as they are.
        if (location != null) {
            handlePaymentButton(element, element.findViewById(R.id.element_button_payment), location, response);
            handleRankingButton(element.findViewById(R.id.element_button_ranking), location, response);
            handleTargetButton(element.findViewById(R.id.element_button_targets), location, response);
        }
    }

    /**
     * The buttons are looked up by id and cast to Button, so these ids must exist in the element.
     */
    private void hideFeatureButtons(View element) {
        ((Button) element.findViewById(R.id.element_button_payment)).setVisibility(View.GONE);
        ((Button) element.findViewById(R.id.element_button_ranking)).setVisibility(View.GONE);
        ((Button) element.findViewById(R.id.element_button_targets)).setVisibility(View.GONE);
    }

    private void handleRankingButton(Button statButton, Location location, ParcoursFeatures response) {
        // The ranking button is always visible for a location. It is selected when the user has
        // the ranking feature, otherwise it mirrors the features. With null features and no
        // feature flag, the previous selection stays.
        statButton.setVisibility(View.VISIBLE);
        if (actCallback.hasFeature(ProFeatures.FEATURE_RANKING)) {
            statButton.setSelected(true);
        } else if (null != response) {
            statButton.setSelected(response.isRanking());
        }
        statButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the ranking page for the location's online id in a browser.
                actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getRankingLink(getUserInteraction(), location.getOnlineID())));
            }
        });
    }

    private void handleTargetButton(Button statButton, Location location, ParcoursFeatures response) {
        // The targets button exists only when the features report targets. Otherwise it is hidden
        // and its listener removed.
        if (response != null && response.isTargets()) {
            statButton.setVisibility(View.VISIBLE);
            statButton.setSelected(true);
            statButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is told whether the local database already holds coordinates for
                    // this location.
                    ArchActivityStarter.startMapForLocation(getContext(), location, actCallback.getDatabaseInstance().hasLocationCoordinates(location));
                }
            });
            //Request target sync first time only if network connected
            if (!location.isTargetSyncStarted() && getUserInteraction().isNetworkConnected(false)) {
                // The flag is set on the Location object before the sync starts, so later paints
                // of the same object do not start it again. Without a network connection it is
                // retried on a later paint.
                location.setTargetSyncStarted(true);
                ParcoursService.syncParcoursTargets(getUserInteraction(), location, actCallback.getDatabaseInstance(), null);
            }
        } else {
            statButton.setVisibility(View.GONE);
            statButton.setOnClickListener(null);
        }
    }

    private void handlePaymentButton(View element, Button statButton, Location location, ParcoursFeatures response) {
        // The payment button is always visible for a location. Its selected state mirrors the
        // payment flag only when features are present.
        statButton.setVisibility(View.VISIBLE);
        if (response != null) {
            statButton.setSelected(response.isPayment());
        }
        statButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-reads the currently selected location instead of the captured one,
                // so it acts on whatever is selected at click time.
                if (actPrepareModel != null && actPrepareModel.getSelectedLocation() != null) {
                    String onlineID = actPrepareModel.getSelectedLocationOnlineID();
                    // Locations already known to support online payment go straight to checkout
                    // after a statistic is recorded. Otherwise the features are fetched fresh
                    // first, but only when the network is connected.
                    if (actPrepareModel.getSelectedLocation().isOnlinePaymentEnabled()) {
                        ParcoursService.handleStatParcoursPayment(onlineID);
                        ArchActivityStarter.startCheckout(getActivity(), onlineID);
                    } else if (getUserInteraction().isNetworkConnected(true)) {
                        getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryParcours));
                        ParcoursService.getParcoursFeatures(
                                getUserInteraction(),
                                onlineID,
                                true,
                                new ResultActionCallBack<Location, ParcoursFeatures>(actPrepareModel.getSelectedLocation()) {
                                    @Override
                                    public void resultOriginCall(Location resultObject, ParcoursFeatures result) {
                                        getUserInteraction().hideProgressDialog();
                                        ParcoursService.handleStatParcoursPayment(onlineID);
                                        statButton.setEnabled(true);
                                        resultObject.setParcoursFeatures(result);
                                        // The checkout starts only if the fresh features enable
                                        // online payment. Otherwise a toast names the location and
                                        // says there is no payment partner.
                                        if (resultObject.isOnlinePaymentEnabled()) {
                                            ArchActivityStarter.startCheckout(getActivity(), onlineID);
                                            // The selection is cleared only while both the element
                                            // and the button are still on screen, since the view
                                            // may have been rebuilt during the request.
                                            if (element.isShown() && statButton.isShown()) {
                                                statButton.setSelected(false);
                                            }
                                        } else {
                                            showToast(resultObject.getLocName(), R.string.Dialog_Body_noPaymentPartner);
                                        }
                                    }
                                },
                                new ResultCallBack<String>() {
                                    @Override
                                    public void resultCall(String errorCode) {
                                        // On error the progress dialog is closed and the button
                                        // enabled, with nothing else shown.
                                        getUserInteraction().hideProgressDialog();
                                        statButton.setEnabled(true);
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three fixed elements. Each id comes from the layouts painted
        // above.
        switch (v.getId()) {
            case R.id.element_prepare_location:
                actCallback.onClickLocationList(v);
                break;
            case R.id.element_prepare_player:
                // Player changes are blocked when the model marks them as not editable, and a
                // toast explains why.
                if (actPrepareModel.isPlayerEditable()) {
                    actCallback.onClickPlayerList(v);
                } else {
                    showToast(R.string.Toast_Body_tournament_player_notEditable);
                }
                break;
            case R.id.element_prepare_tournament:
                if (actPrepareModel.hasTournaments()) {
                    // Clears the tournament and the selected players, resets the refresh flags and
                    // shows the tab bar again. It then calls onResume to re-fetch the models,
                    // repaint and re-attach observers.
                    actPrepareModel.resetTournaments();
                    actPrepareModel.resetSelectedPlayerList();
                    showTournamentRefresh = false;
                    needMorePlayers = false;
                    if (tabButtons != null)
                        tabButtons.setVisibility(View.VISIBLE);
                    onResume();
                } else {
                    // With no tournament in the model this element only shows the search prompt,
                    // so the click is reported as an exception instead of acted upon.
                    new HandlingException("queryTournaments").transferException(logtag, "Should not be reachable");
                }
                break;
        }
    }

    @Override
    public void onClick(Object object) {
        // Selection callback from both list adapters. Objects of any other type are ignored.
        if (object instanceof PTTournament) {
            clickedTournament((PTTournament) object);
        } else if (object instanceof PTTournamentGroup) {
            clickedTournamentGroup((PTTournamentGroup) object);
        }
    }

    private void clickedTournament(PTTournament tournament) {
        // A tournament that has not started only opens its detail page in a browser.
        if (tournament.isStatusStarted()) {
            if (tournament.isChooseGroupsAllowed()) {
                // When groups can be chosen, the user is asked for a start position. The first
                // callback uses an Integer answer, and the second queries with position 0. Both
                // pass the join flag true.
                userInteraction.showInputMessageAndTrigger(
                        getString(R.string.Frag_Prep_joinTournament),
                        getString(R.string.Dialog_Body_tournament_group_start_position),
                        2,
                        null,
                        getString(R.string.Frag_Prep_startposition),
                        new ResultCallBack() {
                            @Override
                            public void resultCall(Object result) {
                                // A non-Integer answer in the first callback triggers no query.
                                if (result instanceof Integer)
                                    viewModel.queryTournamentGroups(getUserInteraction(), actCallback.getDatabaseInstance(), tournament.getObjectId(), null, true, (Integer) result, PrepareFragment.this);
                            }
                        }, new ResultCallBack() {
                            @Override
                            public void resultCall(Object result) {
                                viewModel.queryTournamentGroups(getUserInteraction(), actCallback.getDatabaseInstance(), tournament.getObjectId(), null, true, 0, PrepareFragment.this);
                            }
                        });
            } else {
                // Without group choice, login is verified first. The group query runs only on a
                // true result, with the join flag false and position 0.
                UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean result) {
                        if (result != null && result) {
                            viewModel.queryTournamentGroups(getUserInteraction(), actCallback.getDatabaseInstance(), tournament.getObjectId(), null, false, 0, PrepareFragment.this);
                        }
                    }
                });
            }
        } else {
            actCallback.startActivity(ArchIntentStarter.startBrowser(LinkHandler.getTournamentDetailLink(getUserInteraction(), tournament.getObjectId())));
        }
    }

    private void clickedTournamentGroup(PTTournamentGroup tournament) {
        // Only a StartUpActivity host can prepare a tournament group. With any other host the
        // click does nothing.
        if (actCallback instanceof StartUpActivity) {
            mFirebaseAnalytics.logEvent("clickedTournamentGroup", null);
            try {
                // Parse's fetchIfNeeded blocks the calling thread until the object is loaded. The
                // parcours is fetched before its owner is read from it.
                tournament.getTournament().fetchIfNeeded();
                tournament.getTournamentRound().fetchIfNeeded();
                ((Parcours) tournament.getParcours().fetchIfNeeded()).getParcoursOwner().fetchIfNeeded();
            } catch (ParseException e) {
                // A fetch failure is reported, and the group is still handed on with whatever
                // objects did load.
                new HandlingException(e).transferException(logtag, "Could not fetch objects for tGroup", tournament.getObjectId());
            }
            ((StartUpActivity) actCallback).prepareTournamentGroup(tournament);
        }
    }

    /**
     * Required by ISelectionClick. This screen supports no dragging, so the method is empty.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Required by ISelectionClick. Items cannot be removed from these lists, so the method is
     * empty.
     */
    @Override
    public void onClickRemove(Object object) {
    }
}

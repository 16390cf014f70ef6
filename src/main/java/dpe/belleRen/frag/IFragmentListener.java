/*
 * Callbacks that a host offers to fragments: models, settings and database access, refresh hooks,
 * navigation, event start and finish, and feature checks. HistoryFragment calls
 * getDatabaseInstance, setEventAmount, refreshEventHistory, showEventResult and
 * hasFeatureWithMessage by these names on its actCallback.
 */
package dpe.belleRen.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.StartUpViewModel;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.model.PrepareModel;

public interface IFragmentListener
{

    StartUpViewModel getActEventViewModel();

    PrepareModel getActPrepareModel();

    EventModel getActEventModel();

    ArchSettings getSettings();

    Database getDatabaseInstance();

    void refreshEventHistory(boolean complete);

    void refreshFragments();

    void setEventAmount(int amount);

    void refreshPlayerOfEvent();

    void onClickPlayerList(View view);

    void onClickLocationList(View view);

    void showEventResult(EventBean eventBean);

    void refreshAfterReOpenEvent();

    Context getBaseContext();

    void changeToFragment(int fragID);

    void cancelEventStart();

    boolean checkForOpenEvent();

    void finishEvent();

    void startEvent();

    void startActivity(Intent archActivityClass);

    void startActivity(Intent actResultActivity, Bundle bundle);

    Location getEventLocation();

    boolean hasFeature(ProFeatures feature);

    /**
     * HistoryFragment uses the returned boolean to decide whether to open the chart.
     */
    boolean hasFeatureWithMessage(ProFeatures feat);
}

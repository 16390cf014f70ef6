package dpe.belleRen.activity.target

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import dpe.belleRen.ArchActivity
import dpe.belleRen.R
import dpe.belleRen.bean.ListStringIconItem
import dpe.belleRen.bean.Location
import dpe.belleRen.db.handler.EventDBHandler
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.interfaces.ISyncUserInteraction
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.services.ParseExceptionHandler
import dpe.belleRenCloud.sync.SynchronisationExecutor

/**
 * Basis für alle TargetList Activities, die den Targetkatalog und die Parcours
 * mit der Cloud synchronisieren.
 */
abstract class TargetSyncBase : ArchActivity(), ISyncUserInteraction {

    protected var targetListAdapter: TargetCatalogAdapter? = null

    /**
     * Ties pull-to-refresh to a forced catalog sync. If the given id is not in the current layout,
     * no listener is set.
     */
    protected fun onHandleSwipe(swipeRefreshResID: Int) {

        val swipeRefeshLayout: SwipeRefreshLayout? = findViewById(swipeRefreshResID)
        if (swipeRefeshLayout != null) {
            swipeRefeshLayout.setOnRefreshListener {
                val todoAfterSync = object : ResultCallBack<Int>() {
                    override fun resultCall(result: Int?) {
                        // The spinner is stopped only in this callback. syncTargetCatalog hands
                        // the callback on in both the online and the offline branch.
                        swipeRefeshLayout.isRefreshing = false
                        createTargetListAdapter()
                    }
                }
                // Pull-to-refresh passes forceSync true, while startup passes false.
                syncTargetCatalog(true, todoAfterSync)
            }
        }
    }

    /**
     * Startup Prozess, wenn es online ist, dann
     * erst Sync des Targetkatalog und dann erstellung der Liste
     */
    protected fun startUpWithSync() {

        // The dialog is hidden only in afterSync, so every path of syncTargetCatalog must end by
        // calling it.
        userInteraction.showProgressDialog(getString(R.string.progress_msg_QueryTargetCatalog))


        // nach dem einlesen, müssen wir die targetList Primitive Daten in Objekte verwandeln
        val afterSync = object : ResultCallBack<Int>() {
            override fun resultCall(result: Int?) {
                userInteraction.hideProgressDialog()
                // hier Adapter Setzen
                this@TargetSyncBase.createTargetListAdapter()
            }
        }
        syncTargetCatalog(false, afterSync)
    }

    /**
     * Synchronisiert den Targetkatalog, wenn eine Netzwerkverbindung besteht,
     * und führt danach immer afterSync aus
     */
    protected fun syncTargetCatalog(forceSync: Boolean, afterSync: ResultCallBack<Int>) {
        // When offline, the sync is skipped and afterSync runs directly, so the list is still
        // built from the local database.
        if (userInteraction.isNetworkConnected(false)) {
            val executor = SynchronisationExecutor(databaseInstance)
            // The cast requires userInteraction to also implement IUserInteraction, otherwise it
            // throws ClassCastException.
            executor.synchronizeTargetCatalog(
                userInteraction as IUserInteraction, forceSync,
                ParseExceptionHandler.handleCallbackException(userInteraction as IUserInteraction),
                afterSync
            )
        } else {
            afterSync.run()
        }
    }

    /**
     * Synchonization Prozess für alle Parcours, auch die, außerhalb der Distanz
     */
    protected fun syncAllTargetParcours(addSyncLocation: Location?, afterSync: ResultCallBack<Int>) {

        if (userInteraction.isNetworkConnected(false)) {
            val executor = SynchronisationExecutor(databaseInstance)
            // This activity is passed as the sync interaction, so mode texts from this sync reach
            // setModusText below.
            executor.synchronizeAllParcoursTargets(
                this@TargetSyncBase,
                addSyncLocation,
                ParseExceptionHandler.handleCallbackException(userInteraction as IUserInteraction),
                afterSync
            )
        } else {
            afterSync.run()
        }
    }

    /**
     * Zeigt die liste der geladenen Daten aus dem Katalog an
     */
    protected fun createTargetListAdapter() {
        val dbHandler = EventDBHandler(databaseInstance)
        val listData = dbHandler.loadAllTargetCatalog()
        // A new adapter replaces the old one on every call, and subclasses redraw it in
        // handlePaintEntityList.
        targetListAdapter = TargetCatalogAdapter(this@TargetSyncBase, listData, userInteraction)
        handlePaintEntityList()
    }

    /**
     * Zeichnet die Liste nach dem Erstellen des Adapters
     */
    abstract fun handlePaintEntityList()

    // =============================================================
    //§ ISyncUserInteraction
    // =============================================================

    override fun setModusText(modusText: String?) {
        // Sync mode texts reuse the progress dialog. The other sync callbacks here do nothing.
        userInteraction.showProgressDialog(modusText)
    }

    override fun clearSyncText() {

    }

    override fun setModusFinished() {

    }

    override fun setProgressBoundaries(maxAmount: Int) {
        // in der ersten Form erreichen wir es über die Progress Bar selbst
    }

    override fun doProgressStep() {
        // in der ersten Form erreichen wir es über die Progress Bar selbst
    }

    override fun setProgressActValue(actValue: Int) {
        // in der ersten Form erreichen wir es über die Progress Bar selbst
    }

    override fun showProgressIntermediate(intermediate: Boolean, modusText: String?) {

    }

    override fun addSyncText(item: ListStringIconItem?) {

    }

    override fun addSyncText(syncText: String?, drawableID: Int) {

    }
}

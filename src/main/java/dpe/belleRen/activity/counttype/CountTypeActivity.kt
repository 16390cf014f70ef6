/*
 * Shows count types in an expandable list grouped by the view model's groups, with a search field
 * that filters the list and a pull-to-refresh that synchronises count types. On each start the
 * activity observes the model's countTypes LiveData and asks the model to load from the database.
 * Each emitted value rebuilds the adapter, reapplies the saved search text and expands every
 * group. The observer is attached in onStart and removed in onStop, so it exists only while the
 * activity is started.
 */
package dpe.belleRen.activity.counttype

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ExpandableListView
import android.widget.SearchView.OnQueryTextListener
import androidx.lifecycle.ViewModelProvider
import dpe.belleRen.ArchActivity
import dpe.belleRen.ArchIntentStarter
import dpe.belleRen.R
import dpe.belleRen.databinding.CountTypeActivityBinding
import dpe.belleRen.db.handler.LinkHandler
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.services.ParseExceptionHandler
import dpe.belleRenCloud.sync.SynchronisationExecutor

class CountTypeActivity : ArchActivity(), OnQueryTextListener {
    private var listAdapter: CountTypeExpAdapter? = null
    private var searchText: String? = null
    lateinit var countTypeViewModel: CountTypeModel
    lateinit var binding: CountTypeActivityBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countTypeViewModel = ViewModelProvider(this).get(CountTypeModel::class.java)
        binding = CountTypeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onLeaveActivity(): Boolean {
        finish()
        return false
    }

    override fun onStart() {
        super.onStart()
        // This observer must be registered again on every start, because onStop removes it.
        paintLiveData()
        binding.swiperefreshCountType.setOnRefreshListener {
            // Runs after synchronisation ends: it clears the refresh spinner, then reloads, which
            // emits a new map and rebuilds the adapter.
            syncCountTypes(object : ResultCallBack<Int?>() {
                override fun resultCall(`object`: Int?) {
                    binding.swiperefreshCountType.isRefreshing = false
                    countTypeViewModel.loadAllCountTypes(databaseInstance)
                }
            })
        }
        countTypeViewModel.loadAllCountTypes(databaseInstance)
    }

    override fun onPrepareOptionsMenu(pMenu: Menu?): Boolean {
        if (pMenu != null) {
            // onPrepareOptionsMenu can run many times, so the menu is cleared to keep exactly one
            // create item.
            pMenu.clear()
            val action_new = pMenu.add(getString(R.string.Menu_create))
            action_new.setIcon(R.drawable.ic_action_new)
            action_new.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            action_new.setOnMenuItemClickListener {
                showCreateCountTypeDialog()
                true
            }
        }
        return super.onPrepareOptionsMenu(pMenu)
    }

    private fun paintLiveData() {
        countTypeViewModel.countTypes.observe(this) { countTypeMap ->
            listAdapter = CountTypeExpAdapter(this@CountTypeActivity, countTypeViewModel.countTypeGroups, countTypeMap)
            handlePaintEntityList()
        }
    }

    private fun handlePaintEntityList() {
        binding.searchViewCountType.setOnQueryTextListener(this)
        // Setting the listener first and submitting with true fires onQueryTextSubmit, which
        // applies the stored search text to the freshly built adapter.
        binding.searchViewCountType.setQuery(searchText, true)
        binding.expListViewCountType.setAdapter(listAdapter)
        binding.expListViewCountType.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE)
        for (i in 0 until listAdapter!!.groupCount) {
            binding.expListViewCountType.expandGroup(i)
        }
        // The saved list state is applied after all groups are expanded, so a saved state takes
        // precedence over the all-expanded default.
        if (listViewState != null) {
            binding.expListViewCountType.onRestoreInstanceState(listViewState)
        }
    }

    private fun showCreateCountTypeDialog() {
        userInteraction!!.showMessageAndTrigger(
            getString(R.string.Dialog_Header_Attention),
            getString(R.string.Dialog_Body_ask_createCountType),
            getString(R.string.Dialog_Button_okay),
            object : ResultCallBack<Any?>() {
                // When the user confirms, a browser is opened at the count type link, and nothing
                // is created in the app itself.
                override fun resultCall(`object`: Any?) {
                    startActivity(
                        ArchIntentStarter.startBrowser(
                            LinkHandler.getCountTypeLink(
                                userInteraction
                            )
                        )
                    )
                }
            },
            getString(R.string.Dialog_Button_cancel),
            null
        )
    }

    private fun syncCountTypes(afterSync: ResultCallBack<Int?>) {
        SynchronisationExecutor(databaseInstance).synchronizeCountTypes(
            getUserInteraction(), ParseExceptionHandler.handleCallbackException(getUserInteraction()), afterSync
        )
    }

    override fun onStop() {
        super.onStop()
        // Without this step, each onStart would add another observer, because every call passes a
        // new lambda, and the adapter would be rebuilt several times per emission.
        countTypeViewModel.countTypes.removeObservers(this)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchText = query
        listAdapter!!.filterData(query)
        // Returning false leaves the SearchView's default handling in place after filtering.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchText = newText
        listAdapter!!.filterData(newText)
        return false
    }
}

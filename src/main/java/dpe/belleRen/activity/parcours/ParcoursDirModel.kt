/*
 * Holds the parcours list shown on screen as LiveData. The list can be replaced from the database
 * by a filter or by a parent and child group place. It can also be edited in place: remove drops
 * an item, and add puts one at the top. The value starts as null, and add and remove do nothing
 * until a list has been loaded.
 */
package dpe.belleRen.activity.parcours

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dpe.belleRen.db.Database
import dpe.belleRenCloud.bean.parcours.GroupPlace
import dpe.belleRenCloud.dialog.ParcoursFilter
import dpe.belleRenCloud.interfaces.IPTPointInterest

class ParcoursDirModel : ViewModel() {

    /**
     * Null means nothing has been loaded yet.
     */
    val parcoursList: MutableLiveData<List<IPTPointInterest>?> = MutableLiveData(null)

    fun loadParcours(database: Database, filter: ParcoursFilter) {
        parcoursList.value = database.loadParcoursWithFilter(filter)
    }

    fun loadParcours(database: Database, selectedParentGroupPlace: GroupPlace, selectedGroupPlace: GroupPlace) {
        parcoursList.value = database.loadParcoursfromGroupPlace(selectedParentGroupPlace, selectedGroupPlace)
    }

    fun removeParcours(editParcours: IPTPointInterest?) {
        if (editParcours != null) {
            parcoursList.value?.apply {
                (this as MutableList).remove(editParcours)
                // The same list is assigned again so that LiveData notifies observers, even though
                // the reference is unchanged.
                parcoursList.value = this
            }
        }
    }

    fun addParcours(editParcours: IPTPointInterest?) {
        if (editParcours != null) {
            parcoursList.value?.apply {
                (this as MutableList).add(0, editParcours)
                parcoursList.value = this
            }
        }
    }
}

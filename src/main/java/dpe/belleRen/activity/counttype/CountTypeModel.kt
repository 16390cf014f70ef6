/*
 * Keeps count type groups and count types mapped by an Int key for the count type screen, loading
 * both from the database. The groups are assigned before the map is published, so observers see
 * matching groups.
 */
package dpe.belleRen.activity.counttype

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dpe.belleRen.bean.CountTypeBean
import dpe.belleRen.bean.CountTypeGroupBean
import dpe.belleRen.db.Database

class CountTypeModel : ViewModel() {
    val countTypes: MutableLiveData<Map<Int, List<CountTypeBean>>> = MutableLiveData()
    var countTypeGroups: List<CountTypeGroupBean> = emptyList()

    fun loadAllCountTypes(databaseInstance: Database) {
        countTypeGroups = databaseInstance.loadAllCountTypeGroups()
        countTypes.value =
            databaseInstance.loadAllCountTypesGrouped()
    }

}

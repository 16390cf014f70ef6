/*
 * Holds the visit screen's state as LiveData flags, along with the loaded user detail and
 * parcours, and turns UI callbacks into updates of that state. Text edits are written into the
 * user detail's address record, and the save-button flag is raised only when the typed value
 * differs from the stored one.
 */
package dpe.belleRen.frag.visit

import android.widget.CompoundButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dpe.belleRenCloud.bean.UserDetail
import dpe.belleRenCloud.bean.parcours.Parcours
import dpe.belleRenCloud.services.UserService

class VisitViewModel : ViewModel() {

    /**
     * Read once when the model is created, so a later change of login is not seen here.
     */
    private val readOnlyUserLoggedIn: Boolean = UserService.isReadOnlyUserLoggedIn()

    val paymentSeekBars = MutableLiveData(false)
    val fullAddress = MutableLiveData(false)
    val onlinePayment = MutableLiveData(false)

    val userDetailLoading = MutableLiveData(false)
    val userDetail = MutableLiveData<UserDetail>()
    val needSaveAddressBtn = MutableLiveData(false)
    val acceptedRules = MutableLiveData(false)
    val hasOnlinePayer = MutableLiveData(false)

    val visitParcours = MutableLiveData<Parcours>(null)

    fun onRulesCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = run {
        acceptedRules.value = isChecked
    }

    fun onTextChanged(text: CharSequence, colName: String) {
        if (readOnlyUserLoggedIn || fullAddress.value != true || text.isEmpty() || userDetail.value == null || userDetail.value!!.addressID == null) {
            return
        }

        if (!text.toString().contentEquals(userDetail.value!!.addressID.get(colName).toString())) {
            // handel dich um den Speicherknopf
            needSaveAddressBtn.value = true
            // Setze Value für vollständige Adresse
            userDetail.value!!.addressID.put(colName, text.toString())
            // Name and surname are mirrored onto the user detail itself as well as onto its
            // address record.
            if (colName.contentEquals("name") || colName.contentEquals("surname")) {
                userDetail.value!!.put(colName, text.toString())
            }
        }
    }

    /**
     * Unlike the is-getters below, this uses non-null assertions, so both flags must hold a
     * non-null value when it is called.
     */
    fun showOnlinePaymentSeekbar() = paymentSeekBars.value!! && onlinePayment.value!!

    fun isFullAddress(): Boolean = fullAddress.value ?: false
    fun isPaymentSeekBar(): Boolean = paymentSeekBars.value ?: false
    fun isOnlinePayment(): Boolean = onlinePayment.value ?: false

}

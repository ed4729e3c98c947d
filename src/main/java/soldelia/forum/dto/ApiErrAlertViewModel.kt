/*
 * Holds the API error alert state in a MutableStateFlow and exposes it read-only. magicItem reads
 * the current state and writes a copied state. Only magicItem is written to a Parcel, and the
 * Parcel constructor reads it back through the same setter.
 */
package soldelia.forum.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ApiErrAlertViewModel() : ViewModel(), Parcelable {
    private val _apiErrAlertState = MutableStateFlow(ApiErrAlertState())
    val apiErrAlertState: StateFlow<ApiErrAlertState> = _apiErrAlertState.asStateFlow()

    var magicItem: TMagicItem?
        get() = _apiErrAlertState.value.magicItem
        set(value) {
            // update applies the copy atomically, so concurrent writes to the state are not lost.
            _apiErrAlertState.update { currentState ->
                currentState.copy(magicItem = value)
            }
        }

    /**
     * Has the same effect as setting magicItem to null.
     */
    fun resetState() {
        _apiErrAlertState.update { currentState ->
            currentState.copy(magicItem = null)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only magicItem is written, and the Parcel constructor reads exactly this one value.
        parcel.writeParcelable(magicItem, flags)
    }

    companion object CREATOR : Parcelable.Creator<ApiErrAlertViewModel> {
        override fun createFromParcel(parcel: Parcel): ApiErrAlertViewModel {
            return ApiErrAlertViewModel(parcel)
        }

        override fun newArray(size: Int): Array<ApiErrAlertViewModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // The class loader of TMagicItem is passed so the nested Parcelable can be recreated.
        magicItem = parcel.readParcelable<TMagicItem>(TMagicItem::class.java.classLoader) as TMagicItem?
    }
}

/*
 * Holds GiftState in a MutableStateFlow and exposes it read-only. Each getter reads a field from
 * the current snapshot. Each setter replaces one field through an atomic copy-update, and
 * resetState puts every field back to its default. For a Parcel, writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor reads them in that same order, passing each
 * through its setter.
 */
package soldelia.forum.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GiftViewModel() : ViewModel(), Parcelable {
    private val _giftState = MutableStateFlow(GiftState())
    val giftState: StateFlow<GiftState> = _giftState.asStateFlow()

    /**
     * These getters read the value at the moment of the call; to follow changes, collect
     * giftState.
     */
    val logDes: String
        get() = _giftState.value.logDes

    val logFromPage: String
        get() = _giftState.value.logFromPage

    var magicItem: TMagicItem?
        get() = _giftState.value.magicItem
        set(value) {
            _giftState.update { currentState ->
                currentState.copy(magicItem = value)
            }
        }

    val purchase: Int
        get() = _giftState.value.purchase

    val uid: String
        get() = _giftState.value.uid

    val username: String
        get() = _giftState.value.username

    /**
     * Leaves the state equal to a freshly built GiftState().
     */
    fun resetState() {
        _giftState.update { currentState ->
            currentState.copy(
                magicItem = null,
                purchase = 0,
                uid = "",
                username = "",
                logFromPage = "",
                logDes = ""
            )
        }
    }

    /**
     * Each setter changes one field, so setting several fields means several separate state
     * emissions.
     */
    fun setLogDes(logDes: String) {
        _giftState.update { currentState ->
            currentState.copy(logDes = logDes)
        }
    }

    fun setLogFromPage(logFromPage: String) {
        _giftState.update { currentState ->
            currentState.copy(logFromPage = logFromPage)
        }
    }

    fun setPurchase(value: Int) {
        _giftState.update { currentState ->
            currentState.copy(purchase = value)
        }
    }

    fun setUid(uid: String) {
        _giftState.update { currentState ->
            currentState.copy(uid = uid)
        }
    }

    fun setUsername(username: String) {
        _giftState.update { currentState ->
            currentState.copy(username = username)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly; otherwise
     * values end up in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(magicItem, flags)
        parcel.writeInt(purchase)
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(logFromPage)
        parcel.writeString(logDes)
    }

    companion object CREATOR : Parcelable.Creator<GiftViewModel> {
        override fun createFromParcel(parcel: Parcel): GiftViewModel {
            return GiftViewModel(parcel)
        }

        override fun newArray(size: Int): Array<GiftViewModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The primary constructor runs first, so the state starts at defaults and is then filled field
     * by field.
     */
    constructor(parcel: Parcel) : this() {
        magicItem = parcel.readParcelable<TMagicItem>(TMagicItem::class.java.classLoader) as TMagicItem?
        setPurchase(parcel.readInt())
        // A null string from the Parcel becomes an empty string, keeping the non-null fields
        // non-null.
        setUid(parcel.readString() ?: "")
        setUsername(parcel.readString() ?: "")
        setLogFromPage(parcel.readString() ?: "")
        setLogDes(parcel.readString() ?: "")
    }
}

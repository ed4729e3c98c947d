/*
 * Keeps magic item state in one MutableStateFlow of MagicItemActivityState and exposes it
 * read-only to observers. The property accessors read single fields and write them by copying the
 * state, so each setter replaces the whole object and collectors see one new value per change. The
 * same five fields can be written to a Parcel and rebuilt from it. The write order in
 * writeToParcel and the read order in the Parcel constructor must stay the same.
 */
package soldelia.forum.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MagicItemActivityViewModel() : ViewModel(), Parcelable {
    /**
     * Every accessor below reads this value or replaces it with a copy. None of them changes its
     * fields in place.
     */
    private val _magicItemActivityState = MutableStateFlow(MagicItemActivityState())
    val magicItemActivityState: StateFlow<MagicItemActivityState> = _magicItemActivityState.asStateFlow()

    var magicItemCount: Int
        get() { return _magicItemActivityState.value.magicItemCount }
        set(count) { _magicItemActivityState.update { it.copy(magicItemCount = count) } }

    /**
     * Read-only here; both coin fields change only through setCoinMagicItemResult or resetState.
     */
    val coinMagicItemResult: Int
        get() { return _magicItemActivityState.value.coinMagicItemResult }

    val remainingMagicItemCount: Int
        get() { return _magicItemActivityState.value.remainingCoinMagicItem }

    var buyAsGift: String
        get() { return _magicItemActivityState.value.buyAsGift }
        set(tempBuyAsGift) { _magicItemActivityState.update { it.copy(buyAsGift = tempBuyAsGift) } }

    var giftStr: String
        get() { return _magicItemActivityState.value.giftStr }
        set(tempGiftStr) { _magicItemActivityState.update { it.copy(giftStr = tempGiftStr) } }

    /**
     * Restores every field to the data class defaults, for example magicItemCount back to 1 and
     * buyAsGift back to "1".
     */
    fun resetState() { _magicItemActivityState.update { MagicItemActivityState() } }

    fun setCoinMagicItemResult(coinMagicItemResult: Int, remainingCoinMagicItem: Int) {
        _magicItemActivityState.update {
            it.copy(coinMagicItemResult = coinMagicItemResult, remainingCoinMagicItem = remainingCoinMagicItem)
        }
    }

    constructor(parcel: Parcel) : this() {
        magicItemCount = parcel.readInt()
        // Kotlin evaluates arguments left to right, so the first int read is the result and the
        // second is the remaining count, matching writeToParcel.
        setCoinMagicItemResult(parcel.readInt(), parcel.readInt())
        // A null string in the parcel falls back to the same default the state class uses.
        buyAsGift = parcel.readString() ?: "1"
        giftStr = parcel.readString() ?: ""
    }

    /**
     * Keep this order in step with the reads in the Parcel constructor; swapping two writes would
     * swap those values on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(magicItemCount)
        parcel.writeInt(coinMagicItemResult)
        parcel.writeInt(remainingMagicItemCount)
        parcel.writeString(buyAsGift)
        parcel.writeString(giftStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MagicItemActivityViewModel> {
        override fun createFromParcel(parcel: Parcel): MagicItemActivityViewModel {
            return MagicItemActivityViewModel(parcel)
        }

        override fun newArray(size: Int): Array<MagicItemActivityViewModel?> {
            return arrayOfNulls(size)
        }
    }
}

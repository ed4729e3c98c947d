/*
 * Carries one MyCoinTransaction read from the "my_coin_transaction" key on top of what
 * TStatusWrapper holds; the getter returns null when the key was missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMyCoinsTransactionWrapper extends TStatusWrapper {
    @SerializedName("my_coin_transaction")
    MyCoinTransaction transaction;

    public MyCoinTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(MyCoinTransaction transaction) {
        this.transaction = transaction;
    }
}

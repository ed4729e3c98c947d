/*
 * Status response that holds a list of the user's threads under the JSON key my_threads, with
 * real_total and returned kept as strings as they arrive. The list has no initializer, so it stays
 * null when the key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMagicListMyThreadsWrapper extends TStatusWrapper {
    @SerializedName("my_threads") private ArrayList<TThread> myThreads;
    @SerializedName("real_total") private String realTotal;
    @SerializedName("returned") private String returned;

    public ArrayList<TThread> getMyThreads() {
        return myThreads;
    }

    public String getRealTotal() {
        return realTotal;
    }

    public String getReturned() {
        return returned;
    }

    public void setMyThreads(ArrayList<TThread> threads) {
        myThreads = threads;
    }

    public void setRealTotal(String realTotal) {
        this.realTotal = realTotal;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }
}

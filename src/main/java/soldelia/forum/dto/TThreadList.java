/*
 * Holds a thread listing: the regular threads, a separate pinned list from displayorder_threads,
 * paging and total counters, isfav and ismoderator values, navigation, a TFestival and key-value
 * pairs from dfp_kv. Every counter is a String, so page, total, real_total and
 * displayorder_threads_total must be parsed by callers, who should expect null or non-numeric
 * text. Fields without @SerializedName are matched by their own names, so renaming from, to, page,
 * total or threads changes the key they read. Getters return the stored lists themselves and
 * setters store the caller's reference, so no copy is made.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TThreadList implements Serializable {

    private String from;
    private String isfav;
    private String ismoderator;
    private String page;
    /**
     * Pinned threads arrive in their own list and are not merged into threads here; whether an
     * entry appears in both depends on the input.
     */
    @SerializedName("displayorder_threads")
    private ArrayList<TThread> pinTopThread;
    @SerializedName("displayorder_threads_total")
    private String pinTopTotal;
    private String redirect;
    private String returned;
    @SerializedName("showpoll")
    private String showPoll;
    private ArrayList<TThread> threads;
    private String to;
    /**
     * real_total and total are kept as separate strings with no relation enforced between them.
     */
    @SerializedName("real_total")
    private String realTotal;
    @SerializedName("reason_required")
    private String reasonRequired;
    private String total;
    private TNavigation navigation;
    @SerializedName("dfp_kv")
    private ArrayList<TDfpKv> dfpKv;
    private TFestival festival;


    public ArrayList<TDfpKv> getDfpKv() {
        return this.dfpKv;
    }

    public TFestival getFestival() {
        return this.festival;
    }

    public String getFrom() {
        return this.from;
    }

    public String getIsfav() {
        return this.isfav;
    }

    public String getIsmoderator() {
        return this.ismoderator;
    }

    public TNavigation getNavigation() {
        return this.navigation;
    }

    public String getPage() {
        return this.page;
    }

    public ArrayList<TThread> getPinTopThread() {
        return this.pinTopThread;
    }

    public String getPinTopTotal() {
        return this.pinTopTotal;
    }

    public String getRealTotal() {
        return this.realTotal;
    }

    public String getReasonRequired() {
        return this.reasonRequired;
    }

    public String getRedirect() {
        return this.redirect;
    }

    public String getReturned() {
        return this.returned;
    }

    public String getShowPoll() {
        return this.showPoll;
    }

    /**
     * Null, not empty, when the threads key was absent; callers must check before iterating.
     */
    public ArrayList<TThread> getThreads() {
        return this.threads;
    }

    public String getTo() {
        return this.to;
    }

    public String getTotal() {
        return this.total;
    }

    public void setDfpKv(ArrayList<TDfpKv> dfpKv) {
        this.dfpKv = dfpKv;
    }

    public void setFestival(TFestival festival) {
        this.festival = festival;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIsfav(String isfav) {
        this.isfav = isfav;
    }

    public void setIsmoderator(String ismoderator) {
        this.ismoderator = ismoderator;
    }

    public void setNavigation(TNavigation navigation) {
        this.navigation = navigation;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPinTopThread(ArrayList<TThread> pinTopThread) {
        this.pinTopThread = pinTopThread;
    }

    public void setPinTopTotal(String pinTopTotal) {
        this.pinTopTotal = pinTopTotal;
    }

    public void setRealTotal(String realTotal) {
        this.realTotal = realTotal;
    }

    public void setReasonRequired(String reasonRequired) {
        this.reasonRequired = reasonRequired;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public void setShowPoll(String showPoll) {
        this.showPoll = showPoll;
    }

    /**
     * Replaces the list reference wholesale; to append, callers edit the list from getThreads.
     */
    public void setThreads(ArrayList<TThread> threads) {
        this.threads = threads;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}

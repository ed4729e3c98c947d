/*
 * Holds one search response on top of the status fields inherited from TStatusWrapper: the srchtxt
 * string, thread, post and user results, autocomplete and suggestion lists, and a TSuicideStatus.
 * Gson fills each field from its annotated key, and a key missing from the JSON leaves its field
 * null. Only getSuicideStats replaces null with a default, so every other getter may return null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TSearchWrapper extends TStatusWrapper {
    @SerializedName("srchtxt")
    private String srchTxt;
    @SerializedName("list_search_threads")
    private TSearch searchThreads;
    @SerializedName("list_posts_elastic_search")
    private TSearchPosts searchPosts;
    @SerializedName("search_user")
    private TSearchUser searchUser;
    /**
     * Has no setter; it is filled by Gson or by the lazy default in getSuicideStats.
     */
    @SerializedName("suicide")
    private TSuicideStatus suicideStats;

    /**
     * Autocomplete hits come as whole TThread objects, while the keyword lists below are plain
     * strings and the forum lists are TForum objects.
     */
    @SerializedName("autocomplete")
    private ArrayList<TThread> autoComplete;
    @SerializedName("autocomplete_keywords")
    private ArrayList<String> autocompleteKeywords;
    @SerializedName("autocomplete_keywords_specific")
    private ArrayList<String> autocompleteKeywordsSpecific;
    @SerializedName("autocomplete_forums")
    private ArrayList<TForum> autocompleteForums;

    @SerializedName("suggest_keywords")
    private ArrayList<String> suggestKeywords;
    @SerializedName("suggest_forums")
    private ArrayList<TForum> suggestForums;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this wrapper.
     */
    public ArrayList<TThread> getAutoComplete() {
        return autoComplete;
    }

    public ArrayList<TForum> getAutocompleteForums() {
        return autocompleteForums;
    }

    public ArrayList<String> getAutocompleteKeywords() {
        return autocompleteKeywords;
    }

    public ArrayList<String> getAutocompleteKeywordsSpecific() {
        return autocompleteKeywordsSpecific;
    }

    public TSearchPosts getSearchPosts() {
        return searchPosts;
    }

    public TSearch getSearchThreads() {
        return searchThreads;
    }

    public TSearchUser getSearchUser() {
        return searchUser;
    }

    public String getSrchTxt() {
        return srchTxt;
    }

    public ArrayList<TForum> getSuggestForums() {
        return suggestForums;
    }

    public ArrayList<String> getSuggestKeywords() {
        return suggestKeywords;
    }

    /**
     * Creates an empty TSuicideStatus on the first call when the response had none, and keeps it
     * in the field, so later calls return that same object and changes made to it persist.
     */
    public TSuicideStatus getSuicideStats() {
        if (suicideStats == null) {
            suicideStats = new TSuicideStatus();
        }
        return suicideStats;
    }

    public void setAutoComplete(ArrayList<TThread> autoComplete) {
        this.autoComplete = autoComplete;
    }

    public void setAutocompleteForums(ArrayList<TForum> autocompleteForums) {
        this.autocompleteForums = autocompleteForums;
    }

    public void setAutocompleteKeywords(ArrayList<String> autocompleteKeywords) {
        this.autocompleteKeywords = autocompleteKeywords;
    }

    public void setAutocompleteKeywordsSpecific(ArrayList<String> autocompleteKeywordsSpecific) {
        this.autocompleteKeywordsSpecific = autocompleteKeywordsSpecific;
    }

    public void setSearchPosts(TSearchPosts searchPosts) {
        this.searchPosts = searchPosts;
    }

    public void setSearchThreads(TSearch searchThreads) {
        this.searchThreads = searchThreads;
    }

    public void setSearchUser(TSearchUser searchUser) {
        this.searchUser = searchUser;
    }

    public void setSrchTxt(String srchTxt) {
        this.srchTxt = srchTxt;
    }

    public void setSuggestForums(ArrayList<TForum> suggestForums) {
        this.suggestForums = suggestForums;
    }

    public void setSuggestKeywords(ArrayList<String> suggestKeywords) {
        this.suggestKeywords = suggestKeywords;
    }
}

/*
 * A buddy list reply: its my_buddylist object is parsed into the nested TBuddyList, which holds
 * the page's buddies under buddylist and the page as text.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TBuddyListWrapper extends TStatusWrapper {

    @SerializedName("my_buddylist")
    private TBuddyList buddyList;

    public TBuddyList getBuddyList() {
        return buddyList;
    }

    /**
     * One page of the member's buddy list.
     */
    public static class TBuddyList implements Serializable {

        @SerializedName("buddylist")
        private ArrayList<TBuddy> buddies;
        /**
         * The page number as sent, not parsed.
         */
        private String page;

        public ArrayList<TBuddy> getBuddies() {
            return buddies;
        }

        public String getPage() {
            return page;
        }
    }
}

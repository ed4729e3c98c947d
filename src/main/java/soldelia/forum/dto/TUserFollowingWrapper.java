/*
 * Gson maps the "my_fans" and "my_follows" keys to two TFollowList objects. Each of those objects
 * has its own fans and follows lists. A key missing from the reply leaves its object null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of my/my_fans (myFanList) and my/my_follows (myFollowList).
 */
public class TUserFollowingWrapper extends TStatusWrapper {

    @SerializedName("my_fans")
    private TFollowList myFanList;
    @SerializedName("my_follows")
    private TFollowList myFollowList;

    public TFollowList getMyFanList() {
        return myFanList;
    }

    public TFollowList getMyFollowList() {
        return myFollowList;
    }

    /**
     * The fans or the followed users of the member.
     */
    public static class TFollowList implements Serializable {

        /**
         * Each list is filled only from its own key, so the one the reply omits stays null.
         */
        private ArrayList<TFollowSectionItem> fans;
        private ArrayList<TFollowSectionItem> follows;

        public ArrayList<TFollowSectionItem> getFans() {
            return fans;
        }

        public ArrayList<TFollowSectionItem> getFollows() {
            return follows;
        }
    }
}

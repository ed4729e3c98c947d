/*
 * Reply for a PM folder page: the pm_list object is parsed into the nested TPmList, which holds
 * the lists and the counts.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TPmWrapper extends TStatusWrapper {

    @SerializedName("pm_list")
    private TPmList pmList;

    public TPmList getPmList() {
        return pmList;
    }

    /**
     * One page of a PM folder: the PMs, the announcements (inbox), the filter types, and the folder
     * counts as text.
     */
    public static class TPmList implements Serializable {

        /**
         * pm and announcements are both TPm lists. Gson leaves either one null when its key is
         * missing, so check before iterating.
         */
        private ArrayList<TPm> pm;
        private ArrayList<TPm> announcements;
        @SerializedName("pm_type")
        private ArrayList<TPmType> pmType;
        /**
         * The counts stay text, so parse them before comparing, for example unread_pm against
         * total_pm.
         */
        @SerializedName("total_pm")
        private String totalPm;
        @SerializedName("unread_pm")
        private String unreadPm;
        /**
         * max_pm is text too, and nothing here ties it to total_pm.
         */
        @SerializedName("max_pm")
        private String maxPm;

        public ArrayList<TPm> getPm() {
            return pm;
        }

        public ArrayList<TPm> getAnnouncements() {
            return announcements;
        }

        public ArrayList<TPmType> getPmType() {
            return pmType;
        }

        public String getTotalPm() {
            return totalPm;
        }

        public String getUnreadPm() {
            return unreadPm;
        }

        public String getMaxPm() {
            return maxPm;
        }
    }
}

/*
 * Gson response model that holds three lists of TBanMemberDays, one per JSON key, on top of the
 * inherited status fields: fid_ban_member_days, site_ban_member_days and
 * site_ban_member_novisit_days.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TBanMemberDaysWrapper extends TStatusWrapper {
    /**
     * These fields are package-private, so classes in soldelia.forum.dto can reach them without
     * the getters. Each list is null when its key is absent.
     */
    @SerializedName("fid_ban_member_days")
    List<TBanMemberDays> fidBanMemberDays;
    @SerializedName("site_ban_member_days")
    List<TBanMemberDays> siteBanMemberDays;
    /**
     * Holds the list read from site_ban_member_novisit_days.
     */
    @SerializedName("site_ban_member_novisit_days")
    List<TBanMemberDays> siteBanMemberVisitDays;

    public List<TBanMemberDays> getFidBanMemberDays() {
        return fidBanMemberDays;
    }

    public List<TBanMemberDays> getSiteBanMemberDays() {
        return siteBanMemberDays;
    }

    public List<TBanMemberDays> getSiteBanMemberVisitDays() {
        return siteBanMemberVisitDays;
    }

    public void setFidBanMemberDays(List<TBanMemberDays> fidBanMemberDays) {
        this.fidBanMemberDays = fidBanMemberDays;
    }

    public void setSiteBanMemberDays(List<TBanMemberDays> siteBanMemberDays) {
        this.siteBanMemberDays = siteBanMemberDays;
    }

    public void setSiteBanMemberVisitDays(List<TBanMemberDays> siteBanMemberVisitDays) {
        this.siteBanMemberVisitDays = siteBanMemberVisitDays;
    }
}

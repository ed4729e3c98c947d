/*
 * Holds the texts for a billing page as Gson maps them from JSON, with a plain getter and setter
 * for each field. Titles and descriptions come in three forms: a general one, a free-trial one and
 * a normal one. Terms come only in free-trial and normal forms, and nothing here chooses which
 * form to show.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingPageContent implements Serializable {

    /**
     * The Java names differ from the JSON keys for the description fields: desc reads
     * "description", and the two variants below add the suffixes _free_trial and _normal.
     */
    @SerializedName("description")
    private String desc;

    @SerializedName("description_free_trial")
    private String descFreeTrial;

    @SerializedName("description_normal")
    private String descNormal;

    @SerializedName("reminder")
    private String reminder;

    @SerializedName("title")
    private String title;

    @SerializedName("title_free_trial")
    private String titleFreeTrial;

    @SerializedName("title_normal")
    private String titleNormal;

    /**
     * Terms text under the key tnc_free_trial; unlike title and description, there is no general
     * tnc field.
     */
    @SerializedName("tnc_free_trial")
    private String tncFreeTrial;

    @SerializedName("tnc_normal")
    private String tncNormal;

    public String getDesc() {
        return desc;
    }

    public String getDescFreeTrial() {
        return descFreeTrial;
    }

    public String getDescNormal() {
        return descNormal;
    }

    public String getReminder() {
        return reminder;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFreeTrial() {
        return titleFreeTrial;
    }

    public String getTitleNormal() {
        return titleNormal;
    }

    public String getTncFreeTrial() {
        return tncFreeTrial;
    }

    public String getTncNormal() {
        return tncNormal;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescFreeTrial(String descFreeTrial) {
        this.descFreeTrial = descFreeTrial;
    }

    public void setDescNormal(String descNormal) {
        this.descNormal = descNormal;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFreeTrial(String titleFreeTrial) {
        this.titleFreeTrial = titleFreeTrial;
    }

    public void setTitleNormal(String titleNormal) {
        this.titleNormal = titleNormal;
    }

    public void setTncFreeTrial(String tncFreeTrial) {
        this.tncFreeTrial = tncFreeTrial;
    }

    public void setTncNormal(String tncNormal) {
        this.tncNormal = tncNormal;
    }
}

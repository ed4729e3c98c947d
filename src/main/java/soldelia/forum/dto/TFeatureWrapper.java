/*
 * Gson response model that carries the feature list, the A/B test entries and a ppid string,
 * beside the inherited status fields.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/* POJO RESPONSE */
public class TFeatureWrapper extends TStatusWrapper {

    @SerializedName("feature_list")
    private ArrayList<TFeature> featureList;
    @SerializedName("feature_ab_test")
    private ArrayList<TFeatureABTest> featureABTest;
    /**
     * The JSON key is ppid while the field is googlePPID, and the annotation keeps that mapping if
     * the field is renamed.
     */
    @SerializedName("ppid")
    private String googlePPID;

    public ArrayList<TFeatureABTest> getFeatureABTest() {
        return featureABTest;
    }

    public ArrayList<TFeature> getFeatureList() {
        return featureList;
    }

    public String getGooglePPID() {
        return googlePPID;
    }

    public void setFeatureABTest(ArrayList<TFeatureABTest> featureABTest) {
        this.featureABTest = featureABTest;
    }

    public void setFeatureList(ArrayList<TFeature> featureList) {
        this.featureList = featureList;
    }

    public void setGooglePPID(String googlePPID) {
        this.googlePPID = googlePPID;
    }
}

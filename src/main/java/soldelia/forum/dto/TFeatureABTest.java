/*
 * Serializable experiment entry read by Gson, holding an experiment id, the current and forced
 * variation names and a track value, all as strings. Its toString prints every field.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TFeatureABTest implements Serializable {
    /**
     * The field keeps the snake_case name exp_id, so its accessors are getExp_id and setExp_id.
     */
    @SerializedName("exp_id")
    private String exp_id;
    @SerializedName("current_variation")
    private String currentVariation;
    /**
     * Stored beside currentVariation, and no method here chooses between the two.
     */
    @SerializedName("force_variation")
    private String forceVariation;
    /**
     * This field has no annotation, so Gson reads it from the key track.
     */
    private String track;

    public String getCurrentVariation() {
        return currentVariation;
    }

    public String getExp_id() {
        return exp_id;
    }

    public String getForceVariation() {
        return forceVariation;
    }

    public String getTrack() {
        return track;
    }

    public void setCurrentVariation(String currentVariation) {
        this.currentVariation = currentVariation;
    }

    public void setExp_id(String exp_id) {
        this.exp_id = exp_id;
    }

    public void setForceVariation(String forceVariation) {
        this.forceVariation = forceVariation;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    @Override
    public String toString() {
        return "TFeatureABTest{" +
                "exp_id='" + exp_id + '\'' +
                ", currentVariation='" + currentVariation + '\'' +
                ", forceVariation='" + forceVariation + '\'' +
                ", track='" + track + '\'' +
                '}';
    }
}

package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Achievement list response. Counts and percentage arrive as strings, so numeric use needs parsing
 * and handling of null or malformed values.
 */
public class TAchievementWrapper extends TStatusWrapper {

    @SerializedName("completed_achievement_count")
    private String completedAchievementCount;
    @SerializedName("completed_percentage")
    private String completed_percentage;
    /**
     * null when "list_achievements" is absent. Unlike some lists elsewhere, it has no empty
     * default.
     */
    @SerializedName("list_achievements")
    private ArrayList<TAchievement> listAchievements;
    @SerializedName("progressing_achievement_count")
    private String progressingAchievementCount;

    public String getCompletedAchievementCount() {
        return completedAchievementCount;
    }

    public String getCompleted_percentage() {
        return completed_percentage;
    }

    public ArrayList<TAchievement> getListAchievements() {
        return listAchievements;
    }

    public String getProgressingAchievementCount() {
        return progressingAchievementCount;
    }

    public void setCompletedAchievementCount(String completedAchievementCount) {
        this.completedAchievementCount = completedAchievementCount;
    }

    public void setCompleted_percentage(String completed_percentage) {
        this.completed_percentage = completed_percentage;
    }

    public void setListAchievements(ArrayList<TAchievement> listAchievements) {
        this.listAchievements = listAchievements;
    }

    public void setProgressingAchievementCount(String progressingAchievementCount) {
        this.progressingAchievementCount = progressingAchievementCount;
    }
}

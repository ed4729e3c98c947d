/*
 * Gson-mapped settings read from the keys "active", "assign" and "force_use". isActive stays
 * false, and both strings stay null, when their keys are missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TABTest
{
    /**
     * The accessor pair is isActive and setActive, following the boolean bean convention.
     */
    @SerializedName("active")
    private boolean isActive;

    @SerializedName("assign")
    private String assignPattern;

    @SerializedName("force_use")
    private String forceUse;

    public String getAssignPattern()
    {
        return assignPattern;
    }

    public void setAssignPattern(String assignPattern)
    {
        this.assignPattern = assignPattern;
    }

    public String getForceUse()
    {
        return forceUse;
    }

    public void setForceUse(String forceUse)
    {
        this.forceUse = forceUse;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean active)
    {
        isActive = active;
    }
}

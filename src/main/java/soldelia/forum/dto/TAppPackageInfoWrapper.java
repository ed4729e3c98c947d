/*
 * Pairs a list of TAppPackageInfo with a long lastTriggerTime. The only constructor sets both, and
 * setters can change them.
 */
package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class TAppPackageInfoWrapper implements Serializable
{
    /**
     * The initializers run first and are then overwritten by the constructor, so a null list
     * argument leaves infoList null.
     */
    private ArrayList<TAppPackageInfo> infoList = new ArrayList<>();
    private long lastTriggerTime = 0;

    public TAppPackageInfoWrapper(ArrayList<TAppPackageInfo> infoList, long lastTriggerTime)
    {
        this.infoList = infoList;
        this.lastTriggerTime = lastTriggerTime;
    }

    public ArrayList<TAppPackageInfo> getInfoList()
    {
        return infoList;
    }

    public void setInfoList(ArrayList<TAppPackageInfo> infoList)
    {
        this.infoList = infoList;
    }

    public long getLastTriggerTime()
    {
        return lastTriggerTime;
    }

    public void setLastTriggerTime(long lastTriggerTime)
    {
        this.lastTriggerTime = lastTriggerTime;
    }
}

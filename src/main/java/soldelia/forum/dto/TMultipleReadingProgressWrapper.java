/*
 * Wraps the queued reading positions so that Gson writes them under one multi_progress array.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The list sent as multi_progress.
 */
public class TMultipleReadingProgressWrapper implements Serializable {

    @SerializedName("multi_progress")
    private ArrayList<TMultipleReadingProgress> multiProgress;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list are sent too.
     */
    public TMultipleReadingProgressWrapper(ArrayList<TMultipleReadingProgress> multiProgress) {
        this.multiProgress = multiProgress;
    }

    public ArrayList<TMultipleReadingProgress> getMultiProgress() {
        return multiProgress;
    }
}

/*
 * Gson wrapper for the report reasons, read from "reportpost_category"; the list is null when the
 * key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TReportCategoryWrapper extends TStatusWrapper {

    @SerializedName("reportpost_category")
    private ArrayList<TReportCategory> reportCategorie;

    public ArrayList<TReportCategory> getReportCategorie() {
        return reportCategorie;
    }
}

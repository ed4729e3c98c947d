/*
 * A single shared instance gathers, per thread id, the factors and weighted scores of one tuning
 * pass, then outputs them as a one-line debug string or as a CSV file. A pass starts with
 * setWeights, which empties the rows and records the weights shown in the CSV header. Each
 * per-thread setter then finds or creates that thread's row through getRowObj, so the setters can
 * arrive in any order. printReport writes one line per row, in first-seen order, and both outputs
 * do nothing unless TUtil.isDebugging() is true.
 */
package soldelia.forum.tune_home_hotlive;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import soldelia.forum.util.FileUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.UserManager;

import unnamed.LogStringHelpers;

/**
 * Collects per-thread tuning scores and generates a tuning report (CSV)
 */
public class ScoreReport
{
    public static final boolean IS_REPORT = true;

    private int delHistoryRows;
    private long timeSpentOptimization;
    /**
     * One Row per tid, looked up by a linear scan; list order is the order in which tids were
     * first passed to a setter, and the CSV follows it.
     */
    private ArrayList<Row> rowList = new ArrayList<>();
    /**
     * Only used as labels in the CSV header; the per-row scores arrive already computed.
     */
    private float weightThreadOrder, weightPriority, weightSeenClick, weightAge, weightRandom;

    private static final ScoreReport ourInstance = new ScoreReport();

    public static ScoreReport getInstance() {
        return ourInstance;
    }

    /**
     * Filled piecemeal by the setters, so any field never set keeps its Java default: 0, false, or
     * a null subject that the CSV prints as "null".
     */
    public class Row {
        String tid;
        float totalScore;
        String subject;
        int seen;
        int click;
        int threadOrder;
        boolean isInsertClickedThread = false;

        float ageFactor;
        float ageScore;
        float threadOrderScore;
        float seenClickScore;
        float randomScore;
        float priorityScore;
        float priorityFactor;
        float seenFactor;
        float clickFactor;
        float seenClickFactor;
        float randomFactor;
    }

    private ScoreReport() {
        rowList = new ArrayList<>();
    }

    /**
     * Returns the existing row for an equal tid or appends a new one, so repeated calls for one
     * tid update the same row. tid must be non-null because equals is called on it.
     */
    private Row getRowObj(String tid) {
        Row row = null;
        for (int i = 0; i < rowList.size(); i++) {
            Row r = rowList.get(i);
            if (tid.equals(r.tid)) {
                row = r;
                break;
            }
        }
        if (row == null) {
            row = new Row();
            row.tid = tid;
            rowList.add(row);
        }

        return row;
    }


    /**
     * Builds a pattern such as "#.###" for precision 3. DecimalFormat rounds half-even rather than
     * cutting digits, drops trailing zeros, and prints no leading zero. For example, 0.12345f
     * gives ".123" and 2.5f gives "2.5".
     */
    private String truncateToDecimalPlaces(float f, int precision) {
        StringBuilder ptrnSb = new StringBuilder("#."); /// format is "#.####"
        for (int i = 0; i < precision; i++) {
            ptrnSb.append("#");
        }
        DecimalFormat df = new DecimalFormat(ptrnSb.toString());
        String formattedStr = df.format(f);
        return formattedStr;
    }

    /**
     * Unlike the setters, this only searches and never creates a row. It returns "" when debugging
     * is off, tid is null or tid is unknown; otherwise it returns one bracketed line ending in a
     * newline, such as "「t:.5 | p:1 | ... || R':2.25」".
     */
    public String getStatisticStr(String tid) {
        if (! TUtil.isDebugging()) {
            return "";
        }
        if (tid == null) {
            return "";
        }
        
        for (int i = 0; i < rowList.size();i++) {
            Row row = rowList.get(i);
            if (tid.equals(row.tid)) {
                StringBuilder sb = new StringBuilder();
                // Marks rows flagged through setInsertClickedTid.
                if (row.isInsertClickedThread) {
                    sb.append("{Raise Clicked}  ");
                }
                sb.append("\u300c"); //Opening corner bracket
                sb.append("t:")
                        .append(truncateToDecimalPlaces(row.threadOrderScore, 3))
                        .append(" | p:")
                        .append(truncateToDecimalPlaces(row.priorityScore, 3))
                        .append(" | s:")
                        .append(truncateToDecimalPlaces(row.seenClickScore, 3))
                        .append(" | a:")
                        .append(truncateToDecimalPlaces(row.ageScore, 3))
                        .append(" | r:")
                        .append(truncateToDecimalPlaces(row.randomScore, 3));
                sb.append(" || ")
                        .append("R':")
                        .append(truncateToDecimalPlaces(row.totalScore, 3));
                sb.append("\u300d"); //Closing corner bracket
                sb.append("\n");
                return sb.toString();
            }
        }

        return "";
    }

    public void printReport() {
        if (! TUtil.isDebugging()) {
            return;
        }

        FragmentActivity act = UserManager.getInstance().getCurrentActivity();
        if (act == null)
            return;
        // If the permission request returns false, nothing is written on this call.
        if (PermissionManager.requestPermissionReadStorage(act) == false) {
            return;
        }

        // Each weight is embedded in its score column title. The last two header cells carry
        // run-wide values, the elapsed time and the deleted-history count, with no data below
        // them.
        StringBuilder sb = new StringBuilder();
        sb.append("tid,Thread Order,");
        sb.append("Thread Order Score [" + weightThreadOrder + "]");
        sb.append(",Age Factor,");
        sb.append("Age Score [" + weightAge + "]");
        sb.append(",Priority Factor,");
        sb.append("Priority Score [" + weightPriority + "]");
        sb.append(",seen/click,Seen Factor,Click Factor,");
        sb.append("Seen Click Score [" + weightSeenClick + "]");
        sb.append(",Random Factor,");
        sb.append("Random Score [" + weightRandom + "]");
        sb.append(",Total Score,Subject,");
        sb.append("Time spent: " + this.timeSpentOptimization + "ms");
        sb.append(",");
        sb.append("Del history rows: " + this.delHistoryRows);
        sb.append("\n");
        for (int i = 0; i < rowList.size();i++) {
            Row row = rowList.get(i);
            sb.append(row.tid);
            sb.append(",");
            sb.append(row.threadOrder);
            sb.append(",");
            sb.append(row.threadOrderScore);
            sb.append(",");

            sb.append(row.ageFactor);
            sb.append(",");
            sb.append(row.ageScore);
            sb.append(",");

            sb.append(row.priorityFactor);
            sb.append(",");
            sb.append(row.priorityScore);
            sb.append(",");

            // Seen and click counts share one cell, such as "12 / 3".
            sb.append(row.seen + " / " + row.click);
            sb.append(",");
            sb.append(row.seenFactor);
            sb.append(",");
            sb.append(row.clickFactor);
            sb.append(",");
            sb.append(row.seenClickScore);
            sb.append(",");

            sb.append(row.randomFactor);
            sb.append(",");
            sb.append(row.randomScore);
            sb.append(",");

            sb.append(row.totalScore);
            sb.append(",");
            // The subject is quoted and inner quotes are doubled, so He said "hi" becomes "He said
            // ""hi""". String.valueOf turns a null subject into the text "null".
            sb.append("\"" + String.valueOf(row.subject).replace("\"", "\"\"") + "\"");

            sb.append(",\n");
        }

        // The timestamp has minute resolution, so reports written within the same minute get the
        // same file name.
        String reportFilename =  LogStringHelpers.concatThreeStrings( "_report_", new SimpleDateFormat("yyyyMMdd_HHmm").format(new Date()),  ".csv");
        // getExternalFilesDir gives the app's own Downloads folder on external storage.
        File file = new File(act.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), reportFilename);
        FileUtil.writeStringToFile(file, sb.toString());
    }

    public void setAgeFactorAndScore(String tid, float ageFactor, float ageScore) {
        Row row = getRowObj(tid);
        row.ageFactor = ageFactor;
        row.ageScore = ageScore;
    }

    /**
     * Run-wide value; setWeights does not reset it, so an earlier value is printed if it is not
     * set again.
     */
    public void setDelHistoryRows(int i) {
        this.delHistoryRows = i;
    }

    /**
     * Creates the row if the tid has not been seen yet, just like the score setters.
     */
    public void setInsertClickedTid(String tid) {
        Row row = getRowObj(tid);
        row.isInsertClickedThread = true;
    }

    public void setPriorityFactorAndScore(String tid, float priorityFactor, float priorityScore) {
        Row row = getRowObj(tid);
        row.priorityFactor = priorityFactor;
        row.priorityScore = priorityScore;
    }

    public void setRandomFactorAndScore(String tid, float factor, float score) {
        Row row = getRowObj(tid);
        row.randomFactor = factor;
        row.randomScore = score;
    }

    public void setSeenClick(String tid, int seen, int click) {
        Row row = getRowObj(tid);
        row.seen = seen;
        row.click = click;
    }

    public void setSeenClickFactorAndScore(String tid, float factor, float score) {
        Row row = getRowObj(tid);
        row.seenClickFactor = factor;
        row.seenClickScore = score;
    }

    public void setThreadOrderAndScore(String tid, int threadOrder, float score) {
        Row row = getRowObj(tid);
        row.threadOrder = threadOrder;
        row.threadOrderScore = score;
    }

    public void setTimeSpentOptimization(long timeSpentOptimization) {
        this.timeSpentOptimization = timeSpentOptimization;
    }

    /**
     * The only setter that supplies the subject column.
     */
    public void setTotalScore(String tid, float score, String subject) {
        Row row = getRowObj(tid);
        row.totalScore = score;
        row.subject = subject;
    }

    /**
     * Replaces the row list, so it must run before the per-thread setters of a pass; anything set
     * earlier is lost. It leaves the elapsed time and deleted-row count as they are.
     */
    public void setWeights(float weightThreadOrder, float weightPriority, float weightSeenClick, float weightAge, float weightRandom) {
        rowList = new ArrayList<>(); //reset
        this.weightThreadOrder = weightThreadOrder;
        this.weightPriority = weightPriority;
        this.weightSeenClick = weightSeenClick;
        this.weightAge = weightAge;
        this.weightRandom = weightRandom;
    }


    /**
     * This overload fills seenFactor and clickFactor, which the CSV prints. Both overloads write
     * seenClickScore, so the later call decides the value shown.
     */
    public void setSeenClickFactorAndScore(String tid, float factor_seen, float factor_click, float score) {
        Row row = getRowObj(tid);
        row.seenFactor = factor_seen;
        row.clickFactor = factor_click;
        row.seenClickScore = score;
    }
}

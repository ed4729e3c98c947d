/*
 * Room entity for one row of home_ux, keyed by tid, with view and click counts, session counts,
 * insert time, title and list position. Room maps the columns through the getters and setters and
 * the six-argument constructor. The constructor leaves seen and click at 0, and their setters fill
 * them.
 */
package soldelia.forum.tune_home_hotlive;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * tid: 主題帖 ID
 * seen: 文章被看見次數
 * click: 文章被點擊次數
 * insertTime: insert 時間
 * subject: 文章標題
 * position: 文章在列表中的位置
 */
@Entity(tableName = HomeUX.TABLE_HOME_UX)
public class HomeUX {

    public static final String TABLE_HOME_UX = "home_ux";

    /**
     * Primary key and NOT NULL in the schema: inserting another object with the same tid replaces
     * the stored row.
     */
    @PrimaryKey
    @NonNull
    private String tid;
    private int seen;
    private int click;
    /**
     * Stored in column sess_seen; the DAO reads it by that name, not by the field name.
     */
    @ColumnInfo(name = "sess_seen")
    private int sessionSeen;
    @ColumnInfo(name = "sess_click")
    private int sessionClick;
    @ColumnInfo(name = "insert_time")
    private long insertTime;
    private String subject;
    private int position;

    /**
     * Room calls this constructor when reading rows, passing the stored values; seen and click
     * stay 0 until set.
     */
    public HomeUX(@NonNull String tid, int sessionSeen, int sessionClick, long insertTime, String subject, int position) {
        this.tid = tid;
        this.sessionSeen = sessionSeen;
        this.sessionClick = sessionClick;
        this.insertTime = insertTime;
        this.subject = subject;
        this.position = position;
    }

    public int getClick() {
        return click;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getPosition() {
        return position;
    }

    public int getSeen() {
        return seen;
    }

    public int getSessionClick() {
        return sessionClick;
    }

    public int getSessionSeen() {
        return sessionSeen;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setSessionClick(int sessionClick) {
        this.sessionClick = sessionClick;
    }

    public void setSessionSeen(int sessionSeen) {
        this.sessionSeen = sessionSeen;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Leaves out sessionSeen and sessionClick.
     */
    @Override
    public String toString() {
        return "HomeUX{" +
                "tid=" + tid +
                ", seen=" + seen +
                ", click=" + click +
                ", insertTime=" + insertTime +
                ", subject=" + subject +
                ", position=" + position +
                "}";
    }
}

/*
 * Declares the reads and writes on home_ux. Inserts replace any row with the same tid, deletion
 * matches rows by tid, and lookups, a count and a list ordered by insert_time read rows back.
 */
package soldelia.forum.tune_home_hotlive;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DaoHomeUX {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeUX history);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HomeUX> histories);

    @Delete
    void deleteHistory(List<HomeUX> histories);

    @Query("select * from home_ux where tid = :tid limit 1")
    HomeUX getHistory(String tid);

    @Query("select * from home_ux")
    List<HomeUX> getAll();

    @Query("select count(*) from home_ux")
    int getCount();

    @Query("select * from home_ux ORDER BY insert_time ASC ")
    List<HomeUX> getSortedHistoryAsc();
}

/*
 * Keeps one shared Room database for the home_ux table. getDatabase builds it lazily and homeUXDao
 * reaches it; destroy only drops the cached reference.
 */
package soldelia.forum.tune_home_hotlive;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {HomeUX.class}, exportSchema = false, version = 2)
public abstract class DBHomeUX extends RoomDatabase {

    public static final String DBNAME = "HomeUX";

    private static DBHomeUX instance;

    public abstract DaoHomeUX homeUXDao();

    public static void destroy() {
        if (instance != null) {
            instance = null;
        }
    }

    // Queries may run on the main thread. A version change without a migration drops and recreates
    // home_ux, losing its rows.
    public static DBHomeUX getDatabase(Context context) {
        if (instance == null) {
            instance =
                    Room.databaseBuilder(context, DBHomeUX.class, "HomeUX")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
        }
        return instance;
    }
}

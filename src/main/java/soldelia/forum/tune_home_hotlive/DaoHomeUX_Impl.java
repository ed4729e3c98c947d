/*
 * Implements DaoHomeUX against the RoomDatabase passed in. Two prepared-statement adapters handle
 * writes, and each query method acquires a pooled RoomSQLiteQuery, reads rows through a cursor and
 * rebuilds HomeUX objects. Every write runs inside its own transaction that ends in finally, so a
 * failing bind or statement rolls back and leaves the table unchanged. Reads find column indices
 * by name once per call and then map each row. The constructor takes tid, the session counters,
 * insert time, subject and position, and seen and click are set afterwards. Cursors are closed and
 * statements released in finally.
 */
package soldelia.forum.tune_home_hotlive;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoHomeUX_Impl implements DaoHomeUX {
  // Shared with DBHomeUX_Impl; all transactions and queries of this DAO go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomeUX> __insertionAdapterOfHomeUX;

  private final EntityDeletionOrUpdateAdapter<HomeUX> __deletionAdapterOfHomeUX;

  public DaoHomeUX_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Builds and binds the INSERT OR REPLACE statement used by both insert overloads.
    this.__insertionAdapterOfHomeUX = new EntityInsertionAdapter<HomeUX>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE deletes a row with an existing tid and rewrites it whole. Storing an object
        // with click 0 over a row with click 5 leaves click 0, so callers must carry the counts
        // they want kept.
        return "INSERT OR REPLACE INTO `home_ux` (`tid`,`seen`,`click`,`sess_seen`,`sess_click`,`insert_time`,`subject`,`position`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final HomeUX value) {
        // Placeholders are 1-based and follow the column list above: 1 is tid, 2 to 5 the four
        // counters, 6 insert_time, 7 subject and 8 position.
        if (value.getTid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTid());
        }
        statement.bindLong(2, value.getSeen());
        statement.bindLong(3, value.getClick());
        statement.bindLong(4, value.getSessionSeen());
        statement.bindLong(5, value.getSessionClick());
        statement.bindLong(6, value.getInsertTime());
        // subject is nullable, so a null title is bound as SQL NULL rather than as a string.
        if (value.getSubject() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSubject());
        }
        statement.bindLong(8, value.getPosition());
      }
    };
    // Deletion looks only at tid and ignores the other fields of the passed objects; an object
    // whose tid has no row deletes nothing.
    this.__deletionAdapterOfHomeUX = new EntityDeletionOrUpdateAdapter<HomeUX>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `home_ux` WHERE `tid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final HomeUX value) {
        if (value.getTid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTid());
        }
      }
    };
  }

  @Override
  public void insert(final HomeUX history) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only after the insert returns. An exception skips
      // setTransactionSuccessful, and endTransaction then rolls back.
      __insertionAdapterOfHomeUX.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<HomeUX> histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if one row fails, none of the list is kept.
      __insertionAdapterOfHomeUX.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory(final List<HomeUX> histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this single transaction; an empty
      // list changes nothing.
      __deletionAdapterOfHomeUX.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HomeUX getHistory(final String tid) {
    final String _sql = "select * from home_ux where tid = ? limit 1";
    // Acquires a pooled statement with one argument slot. The release in finally returns it to the
    // pool, so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tid binds SQL NULL. Since tid = NULL is never true in SQL, the lookup finds no row
    // and the method returns null.
    if (tid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tid);
    }
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and the null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name, so the order of columns in the table does not
      // matter; a missing column throws.
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfSessionSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_seen");
      final int _cursorIndexOfSessionClick = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_click");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final HomeUX _result;
      // limit 1 gives at most one row; with none, the method returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final int _tmpSessionSeen;
        _tmpSessionSeen = _cursor.getInt(_cursorIndexOfSessionSeen);
        final int _tmpSessionClick;
        _tmpSessionClick = _cursor.getInt(_cursorIndexOfSessionClick);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result = new HomeUX(_tmpTid,_tmpSessionSeen,_tmpSessionClick,_tmpInsertTime,_tmpSubject,_tmpPosition);
        // seen and click are not constructor arguments, so they are copied in after construction;
        // without these two setters they would read 0.
        _result.setSeen(_cursor.getInt(_cursorIndexOfSeen));
        _result.setClick(_cursor.getInt(_cursorIndexOfClick));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HomeUX> getAll() {
    final String _sql = "select * from home_ux";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfSessionSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_seen");
      final int _cursorIndexOfSessionClick = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_click");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<HomeUX> _result = new ArrayList<HomeUX>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HomeUX _item;
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final int _tmpSessionSeen;
        _tmpSessionSeen = _cursor.getInt(_cursorIndexOfSessionSeen);
        final int _tmpSessionClick;
        _tmpSessionClick = _cursor.getInt(_cursorIndexOfSessionClick);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item = new HomeUX(_tmpTid,_tmpSessionSeen,_tmpSessionClick,_tmpInsertTime,_tmpSubject,_tmpPosition);
        _item.setSeen(_cursor.getInt(_cursorIndexOfSeen));
        _item.setClick(_cursor.getInt(_cursorIndexOfClick));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "select count(*) from home_ux";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row; the 0 branch only covers a cursor that cannot move to it.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HomeUX> getSortedHistoryAsc() {
    // Oldest insert_time first; rows with equal times come back in no defined order.
    final String _sql = "select * from home_ux ORDER BY insert_time ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfSessionSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_seen");
      final int _cursorIndexOfSessionClick = CursorUtil.getColumnIndexOrThrow(_cursor, "sess_click");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final List<HomeUX> _result = new ArrayList<HomeUX>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HomeUX _item;
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final int _tmpSessionSeen;
        _tmpSessionSeen = _cursor.getInt(_cursorIndexOfSessionSeen);
        final int _tmpSessionClick;
        _tmpSessionClick = _cursor.getInt(_cursorIndexOfSessionClick);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item = new HomeUX(_tmpTid,_tmpSessionSeen,_tmpSessionClick,_tmpInsertTime,_tmpSubject,_tmpPosition);
        _item.setSeen(_cursor.getInt(_cursorIndexOfSeen));
        _item.setClick(_cursor.getInt(_cursorIndexOfClick));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so DBHomeUX_Impl registers an empty list for this DAO.
    return Collections.emptyList();
  }
}

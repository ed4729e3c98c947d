/*
 * Implements the platform CursorFactory so SQLiteDatabase builds cursors through static
 * FrameworkSQLiteDatabase methods, with the stored factory object holding either a query or a
 * four-argument function.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import kotlin.jvm.functions.Function4;

/** Creates cursors through FrameworkSQLiteDatabase from a query or a cursor-building function. */
public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    /**
     * Its runtime type must match kind: a SupportSQLiteQuery for kind 0, a Function4 for any other
     * kind, or newCursor throws ClassCastException.
     */
    public final Object factory;
    public final int kind;

    public FrameworkCursorFactory(Object factory, int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        // The four arguments from SQLiteDatabase pass through unchanged; kind 0 calls a and any
        // other kind calls b.
        switch (kind) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) this.factory, database, driver, editTable, query);
            default:
                return FrameworkSQLiteDatabase.b((Function4) this.factory, database, driver, editTable, query);
        }
    }
}

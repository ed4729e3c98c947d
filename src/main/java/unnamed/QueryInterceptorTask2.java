/*
 * Captures a Room QueryInterceptorDatabase and a query string, so that one of two static database
 * methods can run later as a Runnable.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorTask2 implements Runnable {
    public final int kind;
    public final QueryInterceptorDatabase database;
    public final String query;

    public QueryInterceptorTask2(QueryInterceptorDatabase queryInterceptorDatabase, String query, int kind) {
        this.kind = kind;
        this.database = queryInterceptorDatabase;
        this.query = query;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        String query = this.query;
        QueryInterceptorDatabase queryInterceptorDatabase = this.database;
        // Kind 0 calls QueryInterceptorDatabase.a and any other kind calls
        // QueryInterceptorDatabase.i, each with the database and the query.
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.a(queryInterceptorDatabase, query);
                return;
            default:
                QueryInterceptorDatabase.i(queryInterceptorDatabase, query);
                return;
        }
    }
}

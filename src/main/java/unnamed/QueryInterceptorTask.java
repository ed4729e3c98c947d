/*
 * Runs one of six static QueryInterceptorDatabase methods against a stored database, so that call
 * can be passed anywhere a Runnable is accepted.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorTask implements Runnable {
    public final int kind;
    public final QueryInterceptorDatabase database;

    /**
     * The database comes first and the kind second, matching the order of the other dispatchers
     * that take a target.
     */
    public QueryInterceptorTask(QueryInterceptorDatabase queryInterceptorDatabase, int i) {
        this.kind = i;
        this.database = queryInterceptorDatabase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        QueryInterceptorDatabase target = this.database;
        // Kinds 0 to 4 choose b, e, c, f and h. Kind 5 and any other value run j.
        switch (i) {
            case 0:
                QueryInterceptorDatabase.b(target);
                return;
            case 1:
                QueryInterceptorDatabase.e(target);
                return;
            case 2:
                QueryInterceptorDatabase.c(target);
                return;
            case 3:
                QueryInterceptorDatabase.f(target);
                return;
            case 4:
                QueryInterceptorDatabase.h(target);
                return;
            default:
                QueryInterceptorDatabase.j(target);
                return;
        }
    }
}

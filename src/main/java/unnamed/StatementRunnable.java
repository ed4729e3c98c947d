/*
 * Wraps one of five static routines on a Room QueryInterceptorStatement as a Runnable, chosen by
 * kind at construction. Kinds 0 to 3 each map to a routine, and any other value maps to the fifth.
 * The statement is the routine's only argument.
 */
package unnamed;

import androidx.room.QueryInterceptorStatement;

public final class StatementRunnable implements Runnable {
    // selects which statement action run() performs
    public final int kind;
    public final QueryInterceptorStatement statement;

    public StatementRunnable(QueryInterceptorStatement queryInterceptorStatement, int kind) {
        this.kind = kind;
        this.statement = queryInterceptorStatement;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        QueryInterceptorStatement queryInterceptorStatement = this.statement;
        // The mapping does not follow the letters: 0 calls b, 1 calls d, 2 calls a, 3 calls c, and
        // everything else calls e. Check every kind value in use before reordering these cases.
        switch (kind) {
            case 0:
                QueryInterceptorStatement.b(queryInterceptorStatement);
                return;
            case 1:
                QueryInterceptorStatement.d(queryInterceptorStatement);
                return;
            case 2:
                QueryInterceptorStatement.a(queryInterceptorStatement);
                return;
            case 3:
                QueryInterceptorStatement.c(queryInterceptorStatement);
                return;
            default:
                QueryInterceptorStatement.e(queryInterceptorStatement);
                return;
        }
    }
}

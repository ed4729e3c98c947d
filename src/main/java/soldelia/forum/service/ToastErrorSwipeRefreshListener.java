/*
 * Error listener that stops a SwipeRefreshLayout's refresh spinner on every error. It then applies
 * the usual ToastErrorListener handling.
 */
package soldelia.forum.service;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

public class ToastErrorSwipeRefreshListener extends ToastErrorListener {
    private SwipeRefreshLayout swipeRefreshLayout;

    public ToastErrorSwipeRefreshListener(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        super(context);
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public boolean handleErrorResponse(VolleyError error) {
        // Stops the spinner before any handling, so it stops even for a null or unhandled error.
        // With no layout given, only the handling runs.
        if (this.swipeRefreshLayout != null)
            this.swipeRefreshLayout.setRefreshing(false);

        return super.handleErrorResponse(error);
    }
}

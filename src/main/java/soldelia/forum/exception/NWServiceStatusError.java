/*
 * A Volley error that can carry a service status and an arbitrary payload object alongside the
 * usual network response or cause, so error listeners can read both.
 */
package soldelia.forum.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TStatus;

public class NWServiceStatusError extends VolleyError {
    /**
     * Defaults to an empty TStatus, so getTstatus returns non-null unless null is passed to the
     * setter or the TStatus constructor.
     */
    private TStatus tstatus = new TStatus();
    private Object object = null;

    public Object getObject() {
        return object;
    }

    public TStatus getTstatus() {
        return tstatus;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTstatus(TStatus tstatus) {
        this.tstatus = tstatus;
    }

    public NWServiceStatusError() {
        super();
    }

    public NWServiceStatusError(TStatus new_tstatus) {
        super();
        this.tstatus = new_tstatus;
    }

    public NWServiceStatusError(NetworkResponse response) {
        super(response);
    }

    public NWServiceStatusError(Throwable cause) {
        super(cause);
    }
}

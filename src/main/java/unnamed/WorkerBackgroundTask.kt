/*
 * Wraps one of two background jobs as a Runnable, and the job is fixed by the public constructor
 * used. run casts the stored values back to that job's types and passes them to WorkerUpdater.a or
 * OidcSecurityUtil.a. A primary constructor is private, so no other kind can be set.
 */
package unnamed

import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkManagerImpl
import java.io.InputStream
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

// kind is fixed by the constructor used and selects the task to run
class WorkerBackgroundTask private constructor(val kind: Int, val name: String, val target: Any?, val operation: Any?, val action: Any?, val trigger: Any?) : Runnable {

    constructor(target: WorkManagerImpl, name: String, operation: OperationImpl, action: Function0<Unit>, trigger: WorkRequest) : this(0, name, target, operation, action, trigger)

    /**
     * Here target holds the URL, operation holds the stream holder, and action and trigger hold
     * the lock and its condition.
     */
    constructor(target: URL, operation: Ref.ObjectRef<InputStream?>, name: String, action: ReentrantLock, trigger: Condition) : this(1, name, target, operation, action, trigger)

    override fun run() {
        when (kind) {
            0 -> androidx.work.impl.WorkerUpdater.a(target as WorkManagerImpl, name, operation as OperationImpl, action as Function0<Unit>, trigger as WorkRequest)
            else -> com.facebook.internal.security.OidcSecurityUtil.a(target as URL, operation as Ref.ObjectRef<InputStream?>, name, action as ReentrantLock, trigger as Condition)
        }
    }
}

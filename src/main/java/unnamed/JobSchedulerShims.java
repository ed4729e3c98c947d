/*
 * Wraps the two platform calls that queue an Intent as work on a scheduled job: first wrap it in a
 * JobWorkItem, then enqueue that item with its JobInfo.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;

public abstract class JobSchedulerShims {
    public static JobWorkItem newJobWorkItem(Intent work) {
        return new JobWorkItem(work);
    }

    public static void enqueueJobWork(JobScheduler scheduler, JobInfo jobInfo, JobWorkItem workItem) {
        scheduler.enqueue(jobInfo, workItem);
    }
}

/*
 * Stands in for the phone's job scheduler where Robolectric's drops the work: work enqueued for a job
 * (JobScheduler.enqueue, which JobIntentService uses) is kept for Services.follow() to hand to the job's service.
 * A Robolectric shadow: the device session and the tests that need it name it in @Config(shadows = ...).
 */
package com.selsano.stub.device;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class PhoneJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /** Each enqueued piece of work: {JobInfo, JobWorkItem}. */
    static final List<Object[]> work = Collections.synchronizedList(new ArrayList<>());

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new Object[] {job, item});
        return super.enqueue(job, item);
    }
}

// Stand-in for Android's job scheduler (android.app.JobSchedulerImpl) where the app enqueues work
// for a JobIntentService (JobScheduler.enqueue): Android binds the service and hands each work
// item to its onHandleWork on a background thread. Robolectric's scheduler keeps the job and drops
// the work, so here the service the job names is created on the main looper, the work item's
// intent goes to onHandleWork on a worker thread, and the service is destroyed on the main looper
// when the work is done. Other jobs are kept as Robolectric keeps them.
package com.lorvirio.alarmmobile.stub.phone;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false, minSdk = Build.VERSION_CODES.LOLLIPOP)
public class ShadowRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    public int enqueue(JobInfo job, final JobWorkItem work) {
        int result = super.enqueue(job, work);
        final Class<? extends JobIntentService> serviceClass;
        try {
            Class<?> named = Class.forName(job.getService().getClassName());
            if (!JobIntentService.class.isAssignableFrom(named)) {
                return result;
            }
            serviceClass = named.asSubclass(JobIntentService.class);
        } catch (ClassNotFoundException e) {
            return result;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Each work item gets a new service instance on its own thread; Android keeps one
                // running service and hands it queued work one item at a time.
                final Service service = Robolectric.buildService(serviceClass).create().get();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleWork(service, work.getIntent());
                        } finally {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    service.onDestroy();
                                }
                            });
                        }
                    }
                }, serviceClass.getSimpleName()).start();
            }
        });
        return result;
    }

    private static void handleWork(Service service, Intent intent) {
        try {
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, intent);
        } catch (InvocationTargetException e) {
            System.out.println("[phone] " + service.getClass().getSimpleName() + " failed: " + e.getCause());
            e.getCause().printStackTrace(System.out);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stands in for the phone's activity manager and job scheduler on the service side, which Robolectric only records:
 * each service the app starts is created once and given each start (onStartCommand), and destroyed when stopService
 * or its own stopSelf stops it; each piece of work the app enqueues for a JobIntentService (through the job
 * scheduler, see PhoneJobScheduler) is handed to that service's onHandleWork on a background thread, as the
 * scheduler and JobIntentService do together. The device stand-in calls follow() whenever it lets the app run;
 * deliver() starts a service as the system does (a push reaching the app's messaging service).
 */
package com.selsano.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Services {
    /** The running services, by class name. */
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static int startId;

    private Services() { }

    /** A new application is a new process: no service runs. */
    public static void reset() {
        running.clear();
        PhoneJobScheduler.work.clear();
    }

    /** Runs what the app asked for since the last call; true when anything happened. */
    public static boolean follow() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; changed = true) deliver(started);
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; changed = true) {
            ServiceController<? extends Service> controller = running.remove(stopped.getComponent().getClassName());
            if (controller != null) controller.destroy();
        }
        for (String name : running.keySet().toArray(new String[0])) {
            if (running.containsKey(name) && shadowOf(running.get(name).get()).isStoppedBySelf()) {
                stopIfStopped(name);
                changed = true;
            }
        }
        while (!PhoneJobScheduler.work.isEmpty()) {
            Object[] job = PhoneJobScheduler.work.remove(0);
            handleWork((JobInfo) job[0], (JobWorkItem) job[1]);
            changed = true;
        }
        return changed;
    }

    /** Starts a service of the app (creating it when it does not run) and gives it the intent. */
    public static void deliver(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(serviceClass(name), intent).create();
            running.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
        stopIfStopped(name);
    }

    /** Destroys every service that stopped itself (stopSelf) since it was started. */
    public static void stopIfStopped(String name) {
        ServiceController<? extends Service> controller = running.get(name);
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            running.remove(name);
            controller.destroy();
        }
    }

    public static boolean isRunning(Class<? extends Service> type) {
        for (String name : running.keySet().toArray(new String[0])) stopIfStopped(name);
        return running.containsKey(type.getName());
    }

    /** The job scheduler runs the job: the JobIntentService is created and handles the work off the main thread. */
    private static void handleWork(JobInfo job, JobWorkItem work) {
        ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass(job.getService().getClassName())).create();
        Service service = controller.get();
        Thread worker = new Thread(() -> {
            try {
                Method onHandleWork = findMethod(service.getClass(), "onHandleWork");
                onHandleWork.setAccessible(true);
                onHandleWork.invoke(service, work.getIntent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("the job of " + job.getService().getClassName() + " failed", e);
            } finally {
                // The job is done: the scheduler unbinds, and the service goes.
                new Handler(Looper.getMainLooper()).post(controller::destroy);
            }
        }, "job " + job.getId());
        worker.start();
    }

    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                return t.getDeclaredMethod(name, Intent.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name, true, RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app has no service " + name, e);
        }
    }
}

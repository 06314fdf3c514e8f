/*
 * Stands in for the initializers that library manifests add to a phone's merged manifest (androidx.startup's
 * InitializationProvider runs WorkManager's before Application.onCreate). aapt merges no manifests and Robolectric
 * starts no providers, so register() (called before the application is created: tests and the device session run
 * with a lazily created application) initialises WorkManager at that moment. WorkManager's clock moves with the
 * main looper's, so time that a test or the device lets pass also brings delayed work due.
 */
package com.selsano.stub.device;

import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.shadows.ShadowApplication;

public final class LibraryInitializers {
    private LibraryInitializers() { }

    private static void forgetWorkManager() {
        WorkManagerImpl.setDelegate(null);
        try {
            java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register() {
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback((application, stage) -> {
            if (stage != ApplicationStage.PRE_ON_CREATE) return;
            // Each Robolectric application is a new process: the previous one's WorkManager goes with it.
            forgetWorkManager();
            // A phone runs the app in a process named after its package (the package manager fills in
            // ApplicationInfo.processName, which Robolectric leaves null); WorkManager's in-process scheduler compares
            // the two before it runs work, and fails on a null name.
            ApplicationInfo info = application.getApplicationInfo();
            if (info.processName == null) info.processName = info.packageName;
            ShadowApplication.setProcessName(info.processName);
            long wallAtStart = System.currentTimeMillis() - SystemClock.uptimeMillis();
            WorkManager.initialize(application, new Configuration.Builder()
                    .setClock(() -> wallAtStart + SystemClock.uptimeMillis())
                    .build());
        });
    }
}

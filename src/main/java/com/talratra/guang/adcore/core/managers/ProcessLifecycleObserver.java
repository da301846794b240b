package com.talratra.guang.adcore.core.managers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import unnamed.AppFacade;
import unnamed.ReportManager;
import unnamed.StringCipher;

/** Follows the app process into and out of the foreground: reports each return, flushes the held reports on leaving. */
public final class ProcessLifecycleObserver {
    private static boolean registered;

    private ProcessLifecycleObserver() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppStateObserver());
    }

    /** Reports the app's return to the foreground; flushes the held reports when it leaves. */
    public static final class AppStateObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            ReportManager.getInstance(AppFacade.getApplication()).reportSimple(StringCipher.encode(""));
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            ReportManager.getInstance(AppFacade.getApplication()).flushPending(false);
        }
    }
}

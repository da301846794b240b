package com.talratra.guang.adcore.core.managers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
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
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                ReportManager.getInstance(AppFacade.getApplication()).reportSimple(StringCipher.encode(""));
            } else if (event == Lifecycle.Event.ON_STOP) {
                ReportManager.getInstance(AppFacade.getApplication()).flushPending(false);
            }
        });
    }
}

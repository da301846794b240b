package com.talratra.guang.adcore.ad.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** A lifecycle observer that removes itself from the lifecycle it was attached to once that lifecycle ends. */
public abstract class AutoUnregisterLifeObserver implements LifecycleEventObserver {
    private Lifecycle lifecycle;

    public void attachLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        onEvent(source, event);
        if (event == Lifecycle.Event.ON_DESTROY && lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    /** The lifecycle event, before a destroyed lifecycle lets go of this observer. */
    protected void onEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    }
}

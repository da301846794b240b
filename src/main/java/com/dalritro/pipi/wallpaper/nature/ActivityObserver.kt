package com.dalritro.pipi.wallpaper.nature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** Refreshes the avatar page's current tab when its host activity resumes. */
class ActivityObserver(private val fragment: NatureAvatarFragment) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fragment.refreshCurrentFragment()
    }
}

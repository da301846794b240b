/*
 * Lets an implementing class react to an owner's lifecycle by overriding only the hooks it needs,
 * since every hook defaults to doing nothing. observeLifecycle adds one anonymous observer that
 * forwards each of six events to the matching hook. Each call adds another observer, so calling it
 * twice for one owner runs every hook twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 描述: Activity/Fragment的生命周期接口
 */
interface BaseLifecycleReceiver {
    /**
     * 订阅生命周期
     * @param lifecycleOwner 被订阅者
     */
    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        // Under androidx Lifecycle rules, an observer added late is first brought up to the
        // owner's current state, so onCreate and onStart still run when this is called after the
        // owner has started.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            // 在onCreate处理
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                onCreate()
            }

            // 在onDestroy时处理
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                onDestroy()
            }

            // 在onPause时处理
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                onPause()
            }

            // 在onResume时处理
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                onResume()
            }

            // 在onStart时处理
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                onStart()
            }

            // 在onStop时处理
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                onStop()
            }
        })
    }

    /**
     * 在onCreate中处理事件
     */
    fun onCreate() {}

    /**
     * 在onResume中处理事件
     */
    fun onResume() {}

    /**
     * 在onPause中处理事件
     */
    fun onPause() {}

    /**
     * 在onStart中处理事件
     */
    fun onStart() {}

    /**
     * 在onStop中处理事件
     */
    fun onStop() {}

    /**
     * 在onDestroy中处理事件
     */
    fun onDestroy() {}
}

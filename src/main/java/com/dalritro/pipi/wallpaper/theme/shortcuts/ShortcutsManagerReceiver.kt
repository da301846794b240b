/*
 * Handles the pin-confirmed broadcast from ShortcutsManager: it cancels the pending timeout toast
 * and pins the next queued app. When the queue is empty or the context is gone, it shows a toast
 * and posts MessageEvent3.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import unnamed.MessageEvent3
import unnamed.StringCipher

class ShortcutsManagerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ShortcutsManager.handler.removeCallbacksAndMessages(null)
        if (!ShortcutsManager.tryPinNext()){
            ToastUtils.showShort(StringCipher.encode(""))
            EventBus.getDefault().post(
                MessageEvent3()
            )
        }
    }
}

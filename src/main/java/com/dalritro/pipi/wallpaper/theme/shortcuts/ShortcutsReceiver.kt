/*
 * For each broadcast it receives, it logs and asks ShortcutsManager to pin the next queued app,
 * showing a toast when none is left. Unlike ShortcutsManagerReceiver, it keeps the timeout message
 * and posts no event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCipher

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringCipher.encode(""))
        if (!ShortcutsManager.tryPinNext()){
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }
}

/*
 * Receives a broadcast and reads an operation type from an int extra. For each of four
 * OperationType ids, it logs through Tag.logDefault and then calls the matching OperationScheduler
 * fetch: brand-new wallpapers, daily recommendation, time widgets or icon time widgets.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.OperationScheduler
import unnamed.StringCipher

class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // If the extra is absent, the type becomes -1.
        val type = intent.getIntExtra(
            StringCipher.encode(""),
            -1
        )
        // There is no else branch, so a type that matches none of the four ids is dropped without
        // logging or fetching.
        when (type) {
            OperationType.brandNewWallpapers.id -> {
                Tag.logDefault(StringCipher.encode(""))
                OperationScheduler.fetchBrandNewWallpapers()
            }
            OperationType.dailyRecommendation.id -> {
                Tag.logDefault(StringCipher.encode(""))
                OperationScheduler.fetchDailyRecommendation()
            }
            OperationType.timeWidgets.id -> {
                Tag.logDefault(StringCipher.encode(""))
                OperationScheduler.fetchTimeWidgets()
            }
            OperationType.iconTimeWidgets.id -> {
                Tag.logDefault(StringCipher.encode(""))
                OperationScheduler.fetchIconTimeWidgets()
            }
        }
    }
}

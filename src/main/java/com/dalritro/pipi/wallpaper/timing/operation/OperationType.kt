package com.dalritro.pipi.wallpaper.timing.operation

/**
 * Operation content refreshed on an alarm: [id] travels in the alarm's intent, [requestCode] keeps
 * the alarms' PendingIntents apart, [interval] is the time until the next refresh (ms).
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 1001, DAY),
    dailyRecommendation(2, 1002, DAY),
    timeWidgets(3, 1003, HOUR),
    iconTimeWidgets(4, 1004, HOUR)
}

private const val HOUR = 60 * 60 * 1000L
private const val DAY = 24 * HOUR

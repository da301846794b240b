package com.dalritro.pipi.wallpaper.main.ad

/** The times the main-screen ad keeps: when its last ad started, and today's active time. [typeName] is its pref key. */
enum class TimeType(val typeName: String) {
    adStartTime("adStartTime"),
    todayTime("todayTime")
}

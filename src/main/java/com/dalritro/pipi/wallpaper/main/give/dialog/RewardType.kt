package com.dalritro.pipi.wallpaper.main.give.dialog

/** What the new-user gift gave: a week of VIP, free "set wallpaper" counts (once or doubled), or the first reward. */
enum class RewardType {
    weekVip,
    freeSetup,
    freeDoubleSetup,
    firstReward
}

package com.dalritro.pipi.wallpaper.main.give.dialog

/**
 * What the new-user gift gave: a week of VIP, free "set wallpaper" counts (once or doubled), or the first reward.
 * [detail] is sent with the reward dialog's analytics events.
 */
enum class RewardType(val detail: String) {
    weekVip("weekVip"),
    freeSetup("freeSetup"),
    freeDoubleSetup("freeDoubleSetup"),
    firstReward("firstReward")
}

package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * In-app ad configuration from the app-config request (LauncherPresenter → AdManager.adConfig).
 * Null means "not configured": callers fall back to their own defaults.
 */
@Keep
class InnerAdConfigBean {
    /** Chance (0-100) of the home interstitial. */
    var queryIndexShowProbability: Int = 50
    /** Chance (0-100) of the interstitial after a gravity/magic set. */
    var closedInsetScreensProbability: Int = 30
    /** Active seconds before the main-screen interstitial, normal / special channel. */
    var userActiveDuration: Int? = null
    var specialUserActiveDuration: Int? = null
    /** Seconds between main-screen interstitials, normal / special channel. */
    var mainActivtyAdInterval: Int? = null
    var specialMainActivtyAdInterval: Int? = null
    /** 0 hides the new-user gift. */
    var showNewUserGift: Int? = null
    var newUserGiftCloseViewTime: Int? = null
    var newUserGiftShowAdTime: Int? = null
    /** 1 shows the customer-service entry. */
    var customerSwitch: Int? = null
    var alipayRemainTime: Int? = null
    var assortedVideoId: Int? = null
    /** List ads: index of the first ad item, then one ad every [slideInterval] items. */
    var showInterval: Int? = null
    var slideInterval: Int? = null
    /** How often the VIP offer pops a day, for a new / an old user. */
    var newUserVipPopCount: Int? = null
    var oldUserVipPopCount: Int? = null
    /** Reward ads that unlock a VIP item. */
    var adUnlockVipContent: Int? = null
}

package unnamed

/** A VIP page as its presenter sees it: the same contract as VipCallback (BaseVipActivity implements it). */
typealias VipView = VipCallback

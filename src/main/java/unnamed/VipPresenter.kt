package unnamed

/** The launch VIP page's back-press "stay" handling: the same helper as Detain4ClickBackHelper. */
typealias VipPresenter = Detain4ClickBackHelper

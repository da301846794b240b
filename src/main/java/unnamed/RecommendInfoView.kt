package unnamed

/** A view registered for the day-recommendation info (HomePresenter.attachRecommendInfoView). */
interface RecommendInfoView : BaseView

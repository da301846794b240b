package unnamed

/**
 * 耳机样式推荐回调
 */
typealias PageContract2 = AirpodsRecommendView

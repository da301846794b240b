package unnamed

/**
 * 耳机弹窗样式页
 */
interface AirpodsRecommendView {
    fun onDataLoaded(list: ArrayList<AirpodsItem>)

    fun onLoadError(code: Int)

    /** 解锁后继续：弹出悬浮窗权限说明 */
    fun showPermissionDialog(from: Int)
}

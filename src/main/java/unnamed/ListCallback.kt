package unnamed

/**
 * 我的小组件列表回调
 */
interface ListCallback {
    fun onDataLoaded(data: ArrayList<WidgetConfig>)
}

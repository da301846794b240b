package unnamed

/** The layout handed to pull-to-refresh listeners. */
typealias RefreshEvent3 = com.scwang.smart.refresh.layout.api.RefreshLayout

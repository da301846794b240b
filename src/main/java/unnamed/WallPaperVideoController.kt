package unnamed

/** The detail pager's video controller is [DetailVideoPlayHelper]. */
typealias WallPaperVideoController = DetailVideoPlayHelper

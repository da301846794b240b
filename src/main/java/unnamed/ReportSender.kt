package unnamed

/** Opens a page described by a payload string: the same helper as LaunchHelper. */
typealias ReportSender = LaunchHelper

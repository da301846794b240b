package unnamed

/** The analytics SDK's setup and super properties are kept by [UserDataStore]. */
typealias AnalyticsManager = UserDataStore

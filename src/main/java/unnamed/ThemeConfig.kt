package unnamed

/** App mode / login / VIP state: the same holder as AppStateManager, under the name some callers use. */
typealias ThemeConfig = AppStateManager

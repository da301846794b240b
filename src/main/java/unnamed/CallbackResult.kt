package unnamed

/** What a close callback returns: nothing (DesktopIslandSettingSuccessfulDialog's lambda ends in a plain `if`). */
typealias CallbackResult = Unit

package unnamed

/** The device properties that have changed (time, battery, network…), as posted by DeviceStatusMonitor. */
typealias DeviceStatusEvent = ChangeList

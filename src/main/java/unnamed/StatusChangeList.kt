package unnamed

/** Posted by DeviceStatusMonitor; the same event the widgets subscribe to as [ChangeList]. */
typealias StatusChangeList = ChangeList

package unnamed

/**
 * 设备状态（电量、亮度、网络、蓝牙、存储）
 */
typealias DeviceStatus = StorageState

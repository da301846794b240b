package unnamed

/**
 * 权限的状态
 */
data class PermissionState(
    /**
     * 应用后台弹出界面权限的状态
     */
    var backgroundPopPermission: Boolean = false,

    /** *
     * 应用显示锁屏界面权限的状态
     */
    var lockShowPermission: Boolean = false
)

/*
 * String constants naming three states; because they are const, their values are inlined at each
 * use site.
 */
package unnamed

/**
 * 状态名常量
 */
object StateNames {
    const val STATE_CREATED = "CREATED"
    const val STATE_SUSPENDED = "SUSPENDED"
    const val STATE_RUNNING = "RUNNING"
}

/*
 * Event whose strings subscribers match to decide whether to refresh.
 */
package unnamed

data class ChangeList(val changes: List<String>)

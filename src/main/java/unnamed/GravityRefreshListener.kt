/*
 * View callback signalling that the user asked for a refresh.
 */
package unnamed

interface GravityRefreshListener : BaseView {
    fun onRefreshRequested()
}

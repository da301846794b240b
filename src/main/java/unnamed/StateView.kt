package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/**
 * A view that shows the state of the request feeding it.
 */
interface StateView {
    fun setViewState(state: ViewState)
}

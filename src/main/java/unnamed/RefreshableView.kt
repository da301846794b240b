package unnamed

/** A page that reloads after an action it sent went through (follow a topic, send feedback). */
interface RefreshableView : BaseView {
    fun refresh()
}

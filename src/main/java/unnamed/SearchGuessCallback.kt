/*
 * View callback that receives the loaded search-guess data, which may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseView {
    fun onGuessLoaded(parent: SearchGuessParentBean?)
}

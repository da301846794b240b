package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Results of a keyword search through HomePresenter.requestSearch. */
interface SearchView2 : BaseView {
    fun onSearchResults(list: ArrayList<WallPaperBean>)
}

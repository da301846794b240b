package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * View of a page whose tabs are wallpaper categories. The presenter calls [showCategories] and
 * [showNetError]; pages that take the result under another name override that name.
 */
interface CategoryListView2 {

    fun showCategories(categories: ArrayList<CategoryBean>) {
        setCategories(categories)
    }

    fun setCategories(categories: ArrayList<CategoryBean>) {
        onCategoriesLoaded(categories)
    }

    fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {}

    fun showNetError(code: Int) {
        showNoNetwork(code)
    }

    fun showNoNetwork(errorCode: Int) {
        onLoadError(errorCode)
    }

    fun onLoadError(tag: Int) {
        onError(tag)
    }

    fun onError(code: Int) {}

    fun onTabScrolled(position: Int) {}
}

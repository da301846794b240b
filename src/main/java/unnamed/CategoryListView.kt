/*
 * View callback that receives the loaded category beans to display.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryListView : BaseView {
    fun showCategories(categories: ArrayList<CategoryBean>)
}

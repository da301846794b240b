package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/** Loads themes from the server: one theme for the detail page, pages of a category for the list. */
class WidgetPresenter3 {

    private var detailView: ThemeDetailView? = null
    private var listView: ListPageView? = null

    fun setup(view: ThemeDetailView): WidgetPresenter3 {
        detailView = view
        return this
    }

    fun attach(view: ListPageView): WidgetPresenter3 {
        listView = view
        return this
    }

    fun loadTheme(themeId: String) {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), themeId)
        }
        ReportTracker().request(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.run {
                    GsonUtils.fromJson(optString(StringCipher.encode("")), ThemeBean::class.java)
                } ?: return
                detailView?.onThemeLoaded(bean)
            }
        })
    }

    fun loadThemes(page: Int, size: Int, code: String) {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), page)
            put(StringCipher.encode(""), size)
            put(StringCipher.encode(""), code)
        }
        ReportTracker().postThemeList(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = json?.run {
                    GsonUtils.fromJson<ArrayList<ThemeBean>>(
                        optString(StringCipher.encode("")),
                        GsonUtils.getListType(ThemeBean::class.java)
                    )
                }
                listView?.onListLoaded(list ?: arrayListOf())
            }
        })
    }
}

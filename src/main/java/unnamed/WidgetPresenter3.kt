package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/**
 * Loads themes from the server (one theme for the detail page, pages of a category for the list) and,
 * for the old widget-style page, pages of widgets.
 */
class WidgetPresenter3 {

    private var detailView: ThemeDetailView? = null
    private var listView: ListPageView? = null
    private var widgetListView: WidgetListView? = null

    fun setup(view: ThemeDetailView): WidgetPresenter3 {
        detailView = view
        return this
    }

    fun attach(view: ListPageView): WidgetPresenter3 {
        listView = view
        return this
    }

    fun attach(view: WidgetListView): WidgetPresenter3 {
        widgetListView = view
        return this
    }

    /** One page of widgets of a tab and source (all values as the request sends them). */
    fun report(tabType: String, sourceType: String, pageIndex: String, pageSize: String) {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), tabType)
            put(StringCipher.encode(""), sourceType)
            put(StringCipher.encode(""), pageIndex)
            put(StringCipher.encode(""), pageSize)
        }
        ReportTracker().request(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = json?.run {
                    GsonUtils.fromJson<ArrayList<WidgetBean>>(
                        optString(StringCipher.encode("")),
                        GsonUtils.getListType(WidgetBean::class.java)
                    )
                }
                widgetListView?.showWidgetList(list ?: arrayListOf())
            }
        })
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

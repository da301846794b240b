/*
 * Fetches wallpaper and tag-group lists and hands them to the held view, with one request method
 * per list kind. Each method builds a JSON body of page number, page size and refresh flag under
 * decoded keys, then sends it through a new ReportTracker. On success, one decoded field of the
 * response is parsed with GsonUtils into a bean list. Failures go to view.showError. Results go to
 * a view subtype, cast either unconditionally or after an is check.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * 数据仓库类：负责处理壁纸数据的获取和管理
 */
class WallPaperRepository(var view: BaseView) {
    
    /**
     * 请求壁纸列表
     */
    fun requestWallPapers(pageNum: Int, pageSize: Int, refreshFlag: Int = 0) {
        // The same three paging fields are sent by every request method here.
        val params = JSONObject()
        params.put(StringCipher.decode(""), pageNum)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), refreshFlag)
        
        // The callback runs later, so view is read when the response arrives, not when the request
        // is sent.
        ReportTracker().postRequest(params, object : AbResponseListener.JsonCallback {
            // Whatever the error payload, the view only gets showError; the JSON passed in is not
            // read.
            override fun onError(jsonObject: JSONObject?) {
                view.showError()
            }
            
            // Requires view to be a MineView, since the cast below is unconditional.
            // GsonUtils.getListType supplies the element type that erasure hides from Gson.
            override fun onSuccess(jsonObject: JSONObject?) {
                val wallPapers = jsonObject?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (view as MineView).showWallPapers(wallPapers!!)
            }
        })
    }
    
    /**
     * 请求重力感应壁纸
     */
    fun requestGravityWallPapers(pageNum: Int, pageSize: Int, refreshFlag: Int = 0) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), pageNum)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), refreshFlag)
        
        // Same body as requestWallPapers, but sent through getRequest and parsed into GravityBean
        // items for a GravityListView.
        ReportTracker().getRequest(params, object : AbResponseListener.JsonCallback {
            override fun onError(jsonObject: JSONObject?) {
                view.showError()
            }
            
            override fun onSuccess(jsonObject: JSONObject?) {
                val gravityWallPapers = jsonObject?.let {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        it.optString(StringCipher.decode("")),
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                (view as GravityListView).showGravityWallPapers(gravityWallPapers!!)
            }
        })
    }
    
    /**
     * 根据标签获取壁纸列表
     */
    fun requestWallPapersByType(pageNum: Int, tag: String, pageSize: Int = 10, refreshFlag: Int = 0) {
        // Matches tag against decoded constants in order. The first match picks the path, and any
        // unmatched tag takes the else path.
        val url = when (tag) {
            StringCipher.decode("") -> StringCipher.decode("")
            StringCipher.decode("") -> StringCipher.decode("")
            StringCipher.decode("") -> StringCipher.decode("")
            StringCipher.decode("") -> StringCipher.decode("")
            else -> StringCipher.decode("")
        }
        
        val params = JSONObject()
        params.put(StringCipher.decode(""), pageNum)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), refreshFlag)
        
        // Unlike the other methods, this call also passes the path chosen above.
        ReportTracker().postNamedRequest(params, url, object : AbResponseListener.JsonCallback {
            override fun onError(jsonObject: JSONObject?) {
                view.showError()
            }
            
            override fun onSuccess(jsonObject: JSONObject?) {
                val wallPapers = jsonObject?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                // The list is delivered only when view is a WallPaperListView and is dropped
                // otherwise.
                if (view is WallPaperListView) {
                    (view as WallPaperListView).showWallPapers(wallPapers!!)
                }
            }
        })
    }
    
    /**
     * 请求标签分组列表
     */
    fun requestTagGroups(pageNum: Int, pageSize: Int, refreshFlag: Int = 0) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), pageNum)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), refreshFlag)
        
        ReportTracker().getTagRequest(params, object : AbResponseListener.JsonCallback {
            override fun onError(jsonObject: JSONObject?) {
                view.showError()
            }
            
            override fun onSuccess(jsonObject: JSONObject?) {
                val tagGroups = jsonObject?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        it.optString(StringCipher.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                // The list is passed on without a non-null assertion, so a null response body
                // reaches showTagGroups as null.
                if (view is TagGroupView2) {
                    (view as TagGroupView2).showTagGroups(tagGroups)
                }
            }
        })
    }
}

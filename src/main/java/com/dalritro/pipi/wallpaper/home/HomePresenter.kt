/*
 * Sends the app's list and detail requests and hands each parsed reply to whichever screen is
 * waiting for it. Every request method builds its own ReportTracker and, usually, a JSONObject of
 * paging and filter values, then passes an anonymous JsonCallback. Most success handlers read one
 * string field from the reply, parse it with GsonUtils into a bean or bean list, and pass it to a
 * view field. Failure handlers usually call showError on that same field. Callbacks read the field
 * when the reply arrives, so a view must be attached before the request goes out; a null field
 * makes the callback do nothing. A few methods report through baseView using type checks or casts,
 * or through caller-supplied lambdas and callbacks. Mixed search results go through parseBeanList
 * and parseBean, which choose a bean class from a numeric type field.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import unnamed.AppStateManager
import unnamed.BaseView
import unnamed.CategoryListView
import unnamed.CategoryListView2
import unnamed.CommonCallBack
import unnamed.DayRecommendListView
import unnamed.DecorateView
import unnamed.GravityDataListener
import unnamed.HomeItemsView
import unnamed.LandingListView
import unnamed.LandingListener
import unnamed.MagicDetailView
import unnamed.MagicListCallback
import unnamed.PageFragmentView
import unnamed.PopularRecommendListener
import unnamed.RecommendInfoView
import unnamed.RecommendView
import unnamed.RefreshableView
import unnamed.SearchView2
import unnamed.TagGroupView
import unnamed.TextLockView
import unnamed.TopicView
import unnamed.UserInfoListener
import unnamed.WallPaperListener
import unnamed.StringCipher
import unnamed.ReportTracker
import unnamed.AbResponseListener
import org.json.JSONObject

/**
 * The optional baseView is the generic target for loadPage, requestHomeItems,
 * postRecommendInfo4HomeHeader, postSuggest, requestRecommendRefresh and requestCategoryList.
 * These methods check or cast it to the narrower view interface they need.
 */
class HomePresenter(var baseView: BaseView? = null) {

    /** a category tab page (CategoryListView2) that is no BaseView: it is fed by [requestCategoryList] */
    private var categoryListView: CategoryListView2? = null

    /**
     * A CategoryListView2 that is not also a BaseView is passed to the primary constructor as
     * null. It is still reachable because it is kept in categoryListView, which
     * requestCategoryList falls back to.
     */
    constructor(view: CategoryListView2) : this(view as? BaseView) {
        categoryListView = view
    }

    /**
     * Most of these fields are read only inside the request callbacks below. They can be set
     * directly or through the attach methods, and setting one to null stops its callbacks from
     * showing anything.
     */
    var topicView: TopicView? = null
    var tagGroupView: TagGroupView? = null
    var popularView: PopularRecommendListener? = null
    var magicView: MagicListCallback? = null
    var tagWallpaperView: DecorateView? = null
    var userInfoView: UserInfoListener? = null
    var categoryView: CategoryListView? = null
    var wallpaperListView: PageFragmentView? = null
    var recommendView: RecommendView? = null
    var homeView: GravityDataListener? = null
    var dayRecommendListView: DayRecommendListView? = null
    var themeView: WallPaperListener? = null
    var landingView: LandingListener? = null
    var landingListView: LandingListView? = null
    var magicDetailView: MagicDetailView? = null
    var recommendInfoView: RecommendInfoView? = null
    var searchView: SearchView2? = null

    // Maps each home item type to the grid type of its wallpaper
    private fun toWallPapers(beans: ArrayList<HomeItemBean>, page: Int) =
        ArrayList<WallPaperBean>().apply {
            // pageNo is written before the null check, so an item with no data is simply dropped.
            // The output keeps the input order of the items that remain.
            for (bean in beans) {
                bean.data?.pageNo = page
                val wallPaperBean = bean.data ?: continue
                // Example: an item of home type 1 gives a wallpaper of type 5, and type 6 gives
                // type 11. Types with no branch here, such as 4, keep whatever type Gson already
                // put on the wallpaper bean.
                when (bean.type) {
                    0 -> wallPaperBean.type = 0
                    1 -> wallPaperBean.type = 5
                    2 -> wallPaperBean.type = 6
                    3 -> wallPaperBean.type = 8
                    6 -> wallPaperBean.type = 11
                    10 -> wallPaperBean.type = 12
                }
                add(wallPaperBean)
            }
        }
    
    /**
     * optInt returns 0 when the type field is missing or not numeric, so such an element is parsed
     * as a WallPaperBean. The object is turned back into a string so Gson can parse it into the
     * class chosen by type. Types 0 and 1 both give a WallPaperBean; type 5 and unknown types give
     * null.
     */
    private fun parseBean(jsonObject: JSONObject): BaseBean? {
        val type = jsonObject.optInt(StringCipher.decode(""))
        val json = jsonObject.toString()
        try {
            return when (type) {
                0 -> GsonUtils.fromJson(json, WallPaperBean::class.java)
                1 -> GsonUtils.fromJson(json, WallPaperBean::class.java)
                2 -> GsonUtils.fromJson(json, GravityBean::class.java)
                3 -> GsonUtils.fromJson(json, MagicBean::class.java)
                4 -> GsonUtils.fromJson(json, LandingBean::class.java)
                6 -> GsonUtils.fromJson(json, TouchWallpaperBean::class.java)
                7 -> GsonUtils.fromJson(json, AvatarBean::class.java)
                else -> null
            }
        } catch (e: Exception) {
            Tag.log(StringCipher.decode("") + e.message)
        }
        return null
    }

    /**
     * A null reply gives an empty list rather than an error. Any other failure is rethrown as a
     * new Exception without the original cause, for example a missing array, where the !! throws,
     * or an element that is not a JSONObject, where the cast throws. requestSearchResults catches
     * it and calls onFail.
     */
    @Throws(Exception::class)
    fun parseBeanList(json: JSONObject?): ArrayList<BaseBean> {
        val list = ArrayList<BaseBean>()
        if (json == null) {
            return list
        }
        try {
            val array = json.optJSONArray(StringCipher.decode(""))
            Tag.log(StringCipher.decode("") + array)
            val length = array!!.length()
            // Only elements that parseBean accepts are added, so the result can be shorter than
            // the array. Example: elements with types 0, 5 and 2 give two beans, a WallPaperBean
            // and a GravityBean.
            for (i in 0 until length) {
                val bean = parseBean(array.get(i) as JSONObject)
                if (bean != null) {
                    list.add(bean)
                }
            }
            return list
        } catch (e: Exception) {
            throw Exception(StringCipher.decode(""))
        }
    }

    /**
     * Sends page, pageSize (default 10) and a fixed 0. Unlike the other wallpaper lists, the
     * parsed result goes to tagWallpaperView through DecorateView.showWallPapers.
     */
    fun requestWallpaperList(page: Int, pageSize: Int = 10) {
        val params = JSONObject()

        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), 0)
        val request = ReportTracker()
        request.postWallpaperList(params, object : AbResponseListener.JsonCallback {

            override fun onFailure(json: JSONObject?) {
                tagWallpaperView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                // If the field is absent, optString gives an empty string, and Gson turns that
                // into null rather than an empty list.
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                tagWallpaperView?.showWallPapers(tags!!)
            }
        })
    }

    /**
     * The request carries only the page number. The list is delivered to wallpaperListView, which
     * attachWallpaperListView sets.
     */
    fun requestTagWallpapersByPage(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        val request = ReportTracker()
        request.postTagWallpapersByPage(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                wallpaperListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperListView?.showWallpapers(tags!!)
            }
        })
    }

    /**
     * Sends the page and a fixed 22 to the paged featured endpoint. requestFeaturedWallpapers
     * sends the same two values to a different ReportTracker call.
     */
    fun requestFeaturedWallpapersByPage(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 22)
        val request = ReportTracker()
        request.postFeaturedWallpapersByPage(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                wallpaperListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                // The raw reply is logged before parsing, so the log shows it even when parsing
                // fails.
                Tag.log(StringCipher.decode("") + json)
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperListView?.showWallpapers(tags!!)
            }
        })
    }
    // 推荐
    fun requestRecommendWallpapers() {
        // Takes no parameter object. The result reaches the screen only if attachRecommendView was
        // called first.
        val request = ReportTracker()
        request.postRecommendWallpapers(object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                recommendView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                recommendView?.showWallpapers(tags!!)
            }
        })
    }

    fun attachRecommendView(view: RecommendView) {
        this.recommendView = view
    }

    /**
     * The reply is parsed as one DayRecommendListBean, not as a list, and is passed to
     * dayRecommendListView.
     */
    fun requestDayRecommendList(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        val request = ReportTracker()
        request.postDayRecommendList(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                dayRecommendListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var dayRecommendListBean = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        DayRecommendListBean::class.java
                    )
                }
                dayRecommendListView?.onDayRecommendLoaded(dayRecommendListBean!!)
            }
        })
    }

    fun attachDayRecommendListView(view: DayRecommendListView) {
        this.dayRecommendListView = view
    }

    /**
     * The page goes to ReportTracker as a plain Int, not inside a JSONObject.
     */
    fun requestCategoryList(page: Int = 0) {
        ReportTracker().postCategoryList(page, object : AbResponseListener.JsonCallback {
            // On failure both targets are told: baseView gets showError, and the constructor-held
            // categoryListView gets showNetError(0).
            override fun onFailure(json: JSONObject?) {
                baseView?.let { bv ->
                    bv.showError()
                }
                categoryListView?.showNetError(0)
            }

            // baseView is used if it is a CategoryListView2; otherwise categoryListView from the
            // secondary constructor is used. A missing list becomes an empty one, so the page is
            // still told the load finished.
            override fun onSuccess(json: JSONObject?) {
                val cats = json?.run {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                (baseView as? CategoryListView2 ?: categoryListView)?.showCategories(cats ?: arrayListOf())
            }
        })
    }

    /**
     * size defaults to 10 and kind to 0. All three values are sent, and the result goes to the
     * same wallpaperListView as the other paged wallpaper requests.
     */
    fun requestWallpaperBatch(page: Int, size: Int = 10, kind: Int = 0) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), kind)
        }
        ReportTracker().postWallpaperBatch(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                wallpaperListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperListView?.showWallpapers(tags!!)
            }
        })
    }

    /**
     * Uses the same tagGroupView as requestTagGroups but calls onTagGroupsPageLoaded instead of
     * onTagGroupsLoaded, so the view can tell a paged load from a full one. A missing list is
     * delivered as empty.
     */
    fun requestTagGroupsPage(page: Int, size: Int, kind: Int = 0) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), kind)
        }
        ReportTracker().postTagGroupsPage(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                tagGroupView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                tagGroupView?.onTagGroupsPageLoaded(tags ?: arrayListOf())
            }
        })
    }

    /**
     * Besides page, tagName and size, the request includes a fixed 22, the same constant the
     * featured requests send.
     */
    fun requestTagWallpapers(page: Int, tagName: String, size: Int) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), 22)
            put(StringCipher.decode(""), tagName)
            put(StringCipher.decode(""), size)
        }
        ReportTracker().postTagWallpapers(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                wallpaperListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperListView?.showWallpapers(tags!!)
            }
        })
    }

    /**
     * Results go to the caller's lambdas instead of a view field, so no attach call is needed.
     */
    fun requestSearchResults(
        page: Int, size: Int = 20, label: String, query: String,
        onFail: () -> Unit,
        onSuccess: (ArrayList<BaseBean>) -> Unit
    ) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), label)
            put(StringCipher.decode(""), query)
        }
        val request = ReportTracker()
        request.postSearch(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                onFail()
            }

            // The try also wraps the caller's onSuccess lambda. An exception thrown inside that
            // lambda is caught and leads to onFail being called too.
            override fun onSuccess(json: JSONObject?) {
                try {
                    onSuccess(parseBeanList(json))
                } catch (e: Exception) {
                    onFail()
                }
            }
        })
    }

    /**
     * Sends the page and a fixed 21. The GravityBean list goes to homeView, set by attachHomeView,
     * and a missing list becomes empty.
     */
    fun requestGravityList(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 21)
        val request = ReportTracker()
        request.postGravityList(params, object : AbResponseListener.JsonCallback {

            override fun onFailure(json: JSONObject?) {
                homeView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val gravities = json?.run {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                homeView?.onGravityListLoaded(gravities ?: arrayListOf())
            }
        })
    }

    /**
     * The argument is nullable, so passing null detaches the list view and later replies are
     * dropped.
     */
    fun attachWallpaperListView(view: PageFragmentView?) {
        wallpaperListView = view
    }

    /**
     * Takes no parameters. The parsed UserInfoBean goes to userInfoView.onUserInfoChanged.
     */
    fun requestUserInfo() {
        val request = ReportTracker()
        request.postUserInfo(object : AbResponseListener.JsonCallback {

            override fun onFailure(json: JSONObject?) {
                userInfoView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val info = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        UserInfoBean::class.java
                    )
                }
                userInfoView?.onUserInfoChanged(info!!)
            }
        })
    }

    fun attachUserInfoView(view: UserInfoListener) {
        this.userInfoView = view
    }

    fun attachTagWallpaperView(view: DecorateView?) {
        this.tagWallpaperView = view
    }

    /**
     * Sends only the page, which defaults to 0. Groups go to onTagGroupsLoaded, and a missing list
     * becomes empty.
     */
    fun requestTagGroups(page: Int = 0) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
        }
        ReportTracker().postTagGroups(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                tagGroupView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val groups = json?.run {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                tagGroupView?.onTagGroupsLoaded(groups ?: arrayListOf())
            }
        })
    }

    fun attachTagGroupView(view: TagGroupView?) {
        this.tagGroupView = view
    }

    /**
     * Like requestCategoryList, this passes the page straight to ReportTracker, but it reports
     * only to categoryView, set by attachCategoryView.
     */
    fun requestCategories(page: Int = 0) {
        ReportTracker().postCategories(page, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                categoryView?.let { cb -> cb.showError() }
            }

            override fun onSuccess(json: JSONObject?) {
                val cats = json?.run {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                categoryView?.showCategories(cats ?: arrayListOf())
            }
        })
    }

    /**
     * Returns this so the presenter can be wired and used in one expression, for example
     * attachCategoryView(view).requestCategories().
     */
    fun attachCategoryView(view: CategoryListView): HomePresenter {
        this.categoryView = view
        return this
    }

    /**
     * Sends the page and a fixed size of 10, and passes the LandingBean list to landingListView.
     */
    fun requestLandingList(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 10)
        val request = ReportTracker()
        request.postLandingList(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                landingListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val landings = json?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListView?.onLandingListLoaded(landings ?: arrayListOf())
            }
        })
    }

    /**
     * Sends keyword, page and a fixed size of 10 to the landing search endpoint. Results use the
     * same landingListView callback as requestLandingList, so the view cannot tell the two sources
     * apart.
     */
    fun requestLandingBySearch(keyword: String, page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), keyword)
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 10)
        val request = ReportTracker()
        request.postLandingBySearch(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                landingListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val landings = json?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListView?.onLandingListLoaded(landings ?: arrayListOf())
            }
        })
    }

    /**
     * Calls the same search endpoint as requestLandingBySearch with fixed values: a constant
     * keyword, page 1 and size 4. Its reply also lands in landingListView.onLandingListLoaded.
     */
    fun requestLandingFeed() {
        val params = JSONObject()
        params.put(StringCipher.decode(""), StringCipher.decode(""))
        params.put(StringCipher.decode(""), 1)
        params.put(StringCipher.decode(""), 4)
        val request = ReportTracker()
        request.postLandingBySearch(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                landingListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val landings = json?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListView?.onLandingListLoaded(landings ?: arrayListOf())
            }
        })
    }

    fun attachLandingView(view: LandingListener) {
        this.landingView = view
    }

    fun attachLandingListView(view: LandingListView) {
        this.landingListView = view
    }

    /**
     * Takes no parameters. The single LandingBean goes to landingView, which is set by
     * attachLandingView and is separate from landingListView.
     */
    fun requestLandingDetail() {
        val request = ReportTracker()
        request.postLandingDetail(object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                landingView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val landing = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        LandingBean::class.java
                    )
                }
                landingView?.onLandingLoaded(landing!!)
            }
        })
    }

    /**
     * Sends page, size (default 20) and a fixed 0. The success path casts baseView to
     * TextLockView, so this must only be called on a presenter whose baseView implements it, or
     * the cast throws.
     */
    fun loadPage(page: Int, size: Int = 20) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), size)
        params.put(StringCipher.decode(""), 0)
        val request = ReportTracker()
        request.postWallpapers(params, object : AbResponseListener.JsonCallback {

            override fun onFailure(json: JSONObject?) {
                baseView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                // A null list shows nothing, and no error is reported either.
                wallpapers?.let {
                    (baseView as TextLockView).showWallPapers(it)
                }
            }
        })
    }

    /**
     * Same parameters as requestFeaturedWallpapersByPage, including the fixed 22, but a different
     * ReportTracker call. Both deliver to wallpaperListView.
     */
    fun requestFeaturedWallpapers(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 22)
        val request = ReportTracker()
        request.postFeaturedWallpapers(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                wallpaperListView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.log(StringCipher.decode("") + json)
                var tags = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperListView?.showWallpapers(tags!!)
            }
        })
    }

    // 搜索
    fun requestSearch(page: Int, size: Int, type: Int = 10, category: Int = 0, keyword: String? = "") {
        // keyword is nullable. With org.json, putting a null value removes the key, so a null
        // keyword is left out of the request instead of being sent as null.
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), type)
            put(StringCipher.decode(""), category)
            put(StringCipher.decode(""), keyword)
        }
        // Results go to searchView, set by attachSearchView. A missing list is delivered as empty.
        ReportTracker().postSearchByKeyword(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                searchView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val results = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                searchView?.onSearchResults(results ?: arrayListOf())
            }
        })
    }

    fun attachSearchView(view: SearchView2?) {
        this.searchView = view
    }

    /**
     * Takes no parameters. It reports failure through baseView and success only if baseView is a
     * HomeItemsView.
     */
    fun postRecommendInfo4HomeHeader() {
        ReportTracker().postRecommendInfo(object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                baseView?.let { baseView -> baseView.showError() }
            }

            override fun onSuccess(json: JSONObject?) {
                val recommendInfo = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        HomeDayRecommendInfo::class.java
                    )
                }
                // The type is checked when the reply arrives. The view call is then queued with
                // postToMain, and a null parsed info is skipped inside that queued block.
                if(baseView is HomeItemsView){
                    postToMain {
                        recommendInfo?.let { (baseView as HomeItemsView).showRecommendInfo(it) }
                    }
                }

            }
        })
    }

    /**
     * The reply body is never read. A successful call only makes baseView refresh on the main
     * thread, and only when baseView is a RefreshableView.
     */
    fun postSuggest(keyword: String, page: Int = 0) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), keyword)
        params.put(StringCipher.decode(""), page)
        ReportTracker().postSuggestion(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                baseView?.let { baseView -> baseView.showError() }
            }

            override fun onSuccess(json: JSONObject?) {
                if (baseView is RefreshableView) {
                    postToMain {
                        (baseView as RefreshableView).refresh()
                    }
                }
            }
        })
    }

    /**
     * The parsed MagicBean is passed on even when null, so onMagicDetailLoaded must accept null.
     */
    fun requestMagicDetail() {
        val request = ReportTracker()
        request.postMagicDetail(object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                magicDetailView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val magic = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        MagicBean::class.java
                    )
                }
                magicDetailView?.onMagicDetailLoaded(magic)
            }
        })
    }

    /**
     * type defaults to 26 and category to 0. The four values are put in the order page, type,
     * size, category, and the reply is one TopicWallPaperBean for topicView.
     */
    fun requestTopicWallpapers(page: Int, size: Int, type: Int = 26, category: Int = 0) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), type)
        params.put(StringCipher.decode(""), size)
        params.put(StringCipher.decode(""), category)
        val request = ReportTracker()
        request.postTopicWallpapers(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                topicView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val topic = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        TopicWallPaperBean::class.java
                    )
                }
                topicView?.onTopicLoaded(topic!!)
            }
        })
    }

    fun attachTopicView(view: TopicView?) {
        this.topicView = view
    }

    /**
     * Along with page, size, type and category, the request sends a flag that is 1 when
     * AppStateManager reports no logged-in user and 0 otherwise.
     */
    fun requestHomeItems(
        page: Int,
        size: Int,
        type: Int = 10,
        category: Int = 0,
        keyword: String? = ""
    ) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), type)
            put(StringCipher.decode(""), category)
            put(StringCipher.decode(""), if (!AppStateManager.isLoggedIn()) 1 else 0)
        }
        ReportTracker().postHomeItems(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                baseView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val items = json?.run {
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(HomeItemBean::class.java)
                    )
                }
                // Items reach the screen only when baseView is a HomeItemsView. toWallPapers
                // stamps each one with this page number and maps its home type to a grid type.
                if(baseView is HomeItemsView){
                    (baseView as HomeItemsView).onHomeItemsLoaded(toWallPapers(items!!, page))
                }

            }
        })
    }

    /**
     * Sends the tag (removed from the request when null, as in requestSearch), the page, a fixed
     * 16 and a fixed 0. The list goes to the same magicView callback as requestMagicList.
     */
    fun requestMagicByTag(page: Int, tag: String? = "") {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), tag)
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), 16)
            put(StringCipher.decode(""), 0)
        }
        ReportTracker().postMagicByTag(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                magicView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val magics =
                    json?.run {
                        GsonUtils.fromJson<ArrayList<MagicBean>>(
                            optString(StringCipher.decode("")),
                            GsonUtils.getListType(MagicBean::class.java)
                        )
                    }
                magicView?.onMagicListReady(magics ?: arrayListOf())
            }
        })
    }

    fun attachPopularView(view: PopularRecommendListener) {
        this.popularView = view
    }

    fun attachHomeView(view: GravityDataListener) {
        this.homeView = view
    }

    /**
     * Sends a single fixed 0. The parsed PopularRecommendBean goes to popularView, set by
     * attachPopularView.
     */
    fun requestPopularRecommend() {
        val params = JSONObject()
        params.put(StringCipher.decode(""), 0)
        val request = ReportTracker()
        request.postPopularRecommend(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                popularView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val popular = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        PopularRecommendBean::class.java
                    )
                }
                popularView?.onPopularRecommend(popular!!)
            }
        })
    }

    fun attachMagicDetailView(view: MagicDetailView) {
        this.magicDetailView = view
    }

    fun attachRecommendInfoView(view: RecommendInfoView?) {
        this.recommendInfoView = view
    }

    /**
     * A network failure and a null parse result both call onFail(0), so the caller cannot tell
     * them apart by the code.
     */
    fun loadDayRecommend(callback: CommonCallBack<HomeDayRecommendBean, Int>) {
        val request = ReportTracker()
        request.postDayRecommend(object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                callback.onFail(0)
            }

            override fun onSuccess(json: JSONObject?) {
                val dayRecommend = json?.run {
                    GsonUtils.fromJson(
                        optString(StringCipher.decode("")),
                        HomeDayRecommendBean::class.java
                    )
                }
                if (dayRecommend != null) {
                    callback.onSuccess(dayRecommend)
                } else {
                    callback.onFail(0)
                }
            }
        })
    }

    /**
     * Sends the page and a fixed 16, the same size requestMagicByTag uses. Both deliver to
     * magicView.onMagicListReady, with a missing list becoming empty.
     */
    fun requestMagicList(page: Int) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), 16)
        val request = ReportTracker()
        request.postMagicList(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                magicView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                var cats = json?.run {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                }
                magicView?.onMagicListReady(cats ?: arrayListOf())
            }
        })
    }

    fun attachMagicView(view: MagicListCallback) {
        this.magicView = view
    }

    fun attachThemeView(view: WallPaperListener?) {
        this.themeView = view
    }

    /**
     * Only page and size are sent, and the reply body is ignored. Unlike postSuggest, baseView is
     * cast to RefreshableView without a check and refresh is not posted to the main thread, so
     * baseView must implement RefreshableView.
     */
    fun requestRecommendRefresh(page: Int, size: Int) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
        }
        ReportTracker().postRecommendRefresh(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                baseView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                (baseView as RefreshableView).refresh()
            }
        })
    }

    /**
     * size defaults to 10 and type to 0. The WallPaperBean list goes to themeView, set by
     * attachThemeView, and a missing list becomes empty.
     */
    fun requestThemeList(page: Int, size: Int = 10, type: Int = 0) {
        val params = JSONObject().apply {
            put(StringCipher.decode(""), page)
            put(StringCipher.decode(""), size)
            put(StringCipher.decode(""), type)
        }
        ReportTracker().postThemeList(params, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                themeView?.let { baseView ->
                    baseView.showError()
                }
            }

            override fun onSuccess(json: JSONObject?) {
                val walls = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(StringCipher.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                themeView?.onWallPapersLoaded(walls ?: arrayListOf())
            }
        })
    }
}

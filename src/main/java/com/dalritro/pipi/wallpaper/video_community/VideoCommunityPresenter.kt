/*
 * Groups the network calls for a paged short-video feed and for single-item details, plus a
 * dispatcher, jumpToTarget, that turns a video's config into a screen launch. Most jumpToTarget
 * branches follow one path: fetchItemDetail or fetchDetailById builds an id/type body, postRequest
 * sends it with a progress indicator, getFirstItem parses the first element, and the branch
 * launches a screen with it. Two branches launch without any request. loadVideoList sends its
 * request through ReportTracker.request instead, with no progress calls and a nullable result. The
 * object holds no state of its own.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.DetailCallback
import unnamed.AppStateManager
import unnamed.ReportTracker
import unnamed.StringCipher
import unnamed.WidgetHelper
import java.util.ArrayList

/**
 * 短视频社区业务逻辑层
 * 
 * 负责处理视频列表数据请求、资源详情获取以及不同业务模块间的跳转分发。
 */
object VideoCommunityPresenter {

    /**
     * 执行带有加载状态管理的请求
     * 
     * @param json 请求参数包裹对象
     * @param callback 请求成功后的数据回调
     */
    private fun postRequest(json: JSONObject, callback: (JSONObject) -> Unit) {
        // The progress bar is shown before posting, and each of the two callbacks dismisses it, so
        // it is cleared whichever way the request ends.
        AppStateManager.showProgressBar()
        ReportTracker().post(json, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                AppStateManager.dismissProgressBar()
            }

            override fun onSuccess(json: JSONObject?) {
                AppStateManager.dismissProgressBar()
                // The caller's callback runs only on success with a non-null body. On failure or a
                // null body nothing is delivered, so callers get no signal and their lambdas
                // simply never run.
                json?.let(callback)
            }
        })
    }

    /**
     * 解析并获取JSONArray中的第一个元素
     *
     * @param json 包含数据数组的JSON对象
     * @return 强类型的第一个对象，若解析失败或数组为空则返回null
     */
    inline fun <reified T> getFirstItem(json: JSONObject): T? {
        return try {
            // Because T is reified, T::class.java can build the Gson list type at each call site,
            // so one helper serves every bean class used below.
            val array: ArrayList<T> =
                GsonUtils.fromJson(json.optString(StringCipher.encode("")), GsonUtils.getListType(T::class.java))
            // On an empty array, index 0 throws IndexOutOfBoundsException. The catch below turns
            // that, and any parse error, into null, and the callers' ?.let then skips the launch.
            array[0]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 分页拉取短视频流列表
     * 
     * @param page 当前请求页码
     * @param pageSize 请求返回的数据条目数
     * @param callback 结果回调
     */
    fun loadVideoList(
        page: Int,
        pageSize: Int,
        callback: (ArrayList<VideoCommunityBean>?) -> Unit
    ) {
        // Page and page size are written under two encoded keys as given, with no range check
        // here.
        val json = JSONObject()
        json.put(StringCipher.encode(""), page)
        json.put(StringCipher.encode(""), pageSize)
        // Unlike postRequest, this goes through request and shows no progress bar, so any loading
        // UI for the feed is up to the caller.
        ReportTracker().request(json, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // Failure is mapped to null so the caller always hears back exactly once.
                callback(null)
            }

            override fun onSuccess(json: JSONObject?) {
                val beans = json?.let {
                    val list: ArrayList<VideoCommunityBean> = GsonUtils.fromJson(
                        it.optString(StringCipher.encode("")),
                        GsonUtils.getListType(VideoCommunityBean::class.java)
                    )
                    list
                }
                // The callback gets the parsed list when it is non-null, and null otherwise. For
                // example, a null response body gives beans = null and therefore callback(null).
                beans?.let(callback) ?: callback(null)
            }
        })
    }

    /**
     * 依据资源ID和类型拉取基础详细资料
     * 
     * @param id 目标资源ID
     * @param type 资源类型标识
     * @param callback 结果回调
     */
    fun fetchItemDetail(id: String, type: String, callback: (JSONObject) -> Unit) {
        // The id and type go in the body, and postRequest supplies the progress handling and the
        // success-only callback.
        val json = JSONObject()
        json.put(StringCipher.encode(""), id)
        json.put(StringCipher.encode(""), type)
        postRequest(json, callback)
    }

    /**
     * 解析视频携带的配置指令并执行跳转分发
     * 
     * @param context 执行Activity上下文
     * @param bean 视频配置项，包含跳转目标类型及参数
     */
    fun jumpToTarget(context: Context, bean: VideoConfigBean) {
        // Checks run top to bottom and each matching branch returns, so the first sourceType match
        // decides the target. Reordering branches changes which one handles a key.
        if (bean.sourceType == StringCipher.encode("")) {
            // configId and sourceType are sent as the detail query. The first wallpaper is wrapped
            // in a one-item list opened at index 0, with fromType 0.
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WallPaperBean>(json)?.let {
                    DetailPresenter.openDetail(
                        context,
                        DetailCallback(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        fromType = 0
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            // Same wallpaper lookup as the first branch, but the detail screen is opened with
            // fromType 1.
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WallPaperBean>(json)?.let {
                    DetailPresenter.openDetail(
                        context,
                        DetailCallback(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        fromType = 1
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<GravityBean>(json)?.let {
                    // The gravity preview takes a GravityBeanList container, so the single bean
                    // becomes listData with position 0.
                    GravityPreviewActivity.launcher.startPreview(
                        context,
                        GravityBeanList().apply {
                            listData = arrayListOf(it)
                            position = 0
                        },
                        PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<MagicBean>(json)?.let {
                    // The magic preview launcher takes the bean directly, with no list wrapper.
                    MagicPreviewActicity.launcher.launch(context, it, pageTag = PageTag.VIDEO_COMMUNITY)
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<LandingBean>(json)?.let {
                    // Like gravity, the landing preview takes a list container holding the one
                    // bean at position 0.
                    LandingPreviewActivity.launcher.launch(
                        context,
                        LandingBeanList().apply {
                            listData = arrayListOf(it)
                            position = 0
                        },
                        pageTag = PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<PetBean>(json)?.let {
                    // The pet detail screen is given the parsed bean and the page tag.
                    PetDetailAct.launcher.launch(context, it, PageTag.VIDEO_COMMUNITY)
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            // No request is made here; only the page tag is passed, and configId is not used.
            TransparentActivity.launcher.launch(context, PageTag.VIDEO_COMMUNITY)
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            // configId is handed to the theme screen as-is, with no detail request from this
            // object.
            ThemeDetailAct.launcher.launch(context, bean.configId, pageTag = PageTag.VIDEO_COMMUNITY)
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WidgetInfoBean>(json)?.let {
                    val widgetCode = it.widgetCode
                    val widgetCategory = it.widgetCategory
                    // TextUtils.isEmpty treats null as empty, so once this check passes both
                    // values are non-null for the !! below.
                    if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                        WidgetHelper.applyWidget(context, widgetCode!!, widgetCategory!!)
                    }
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WallPaperBean>(json)?.let {
                    // Same wallpaper detail path as the first branch, with targetScene
                    // SET_CHARGE_ANIM added.
                    DetailPresenter.openDetail(
                        context,
                        DetailCallback(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        fromType = 0,
                        targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WallPaperBean>(json)?.let {
                    // The decorate screen receives the WallPaperBean itself rather than a
                    // DetailCallback list.
                    DecorateDetailActivity.launch(context, it, pageTag = PageTag.VIDEO_COMMUNITY)
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            fetchItemDetail(bean.configId, bean.sourceType) { json ->
                getFirstItem<WallPaperBean>(json)?.let {
                    // Sets ext = 1 on the page tag passed in and opens the detail screen with
                    // targetScene SET_TEXT_LOCK.
                    DetailPresenter.openDetail(
                        context,
                        DetailCallback(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                        fromType = 0,
                        targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                    )
                }
            }
            return
        }

        if (bean.sourceType == StringCipher.encode("")) {
            // This branch uses bean.id rather than configId and goes through fetchDetailById. It
            // opens every parsed wallpaper, not just the first. Its parsing is not wrapped in try,
            // so a parse exception propagates out of the success callback.
            fetchDetailById(bean.id, bean.sourceType) { json ->
                val array: ArrayList<WallPaperBean> =
                    GsonUtils.fromJson(json.optString(StringCipher.encode("")), GsonUtils.getListType(WallPaperBean::class.java))
                MulticlassWallpaperAct.startWithList(context, array, PageTag.VIDEO_COMMUNITY)
            }
        }
    }

    /**
     * 通过ID拉取资源明细项
     * 
     * @param id 主键参数
     * @param type 业务标识
     * @param callback 结果回调
     */
    fun fetchDetailById(id: String, type: String, callback: (JSONObject) -> Unit) {
        // Builds the same id/type body as fetchItemDetail and also goes through postRequest, so
        // the same progress and success-only rules apply.
        val json = JSONObject()
        json.put(StringCipher.encode(""), id)
        json.put(StringCipher.encode(""), type)
        postRequest(json, callback)
    }
}

/*
 * Coordinates the widget screens by fetching widget, pet and detail lists through ReportTracker,
 * reading and writing widget configs in AppWidgetDatabase, and deciding how a widget tap is
 * unlocked. Results never come back as return values. Each operation hands them to one of six
 * nullable callbacks that the hosting screens register beforehand, and a result is dropped
 * silently if its callback is unset at that moment. Remote requests share the same shape: build a
 * JSONObject that carries the source code, then parse one decoded field of the reply with
 * GsonUtils. Database work runs in ThreadUtils IO tasks, and each task reports through onSuccess
 * or onFail.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject
import unnamed.ApiRequest.JsonCallback

class WidgetPresenter {

    /**
     * One slot per listener, each replaced by the latest set or bind call. A single presenter can
     * serve several screens, and each result type goes only to its own slot.
     */
    private var widgetCallback: WidgetCallback? = null
    private var recommendCallback: PageContract2? = null
    private var listCallback: ListCallback? = null
    private var petCallback: PetCallback? = null
    private var detailCallback: DetailCallback2? = null
    private var wallpaperCallback: WallpaperCallback? = null

    /**
     * Sent with every remote request this class builds, under a decoded key. Its meaning is not
     * visible here, so keep it unchanged unless the server side changes with it.
     */
    private val source = 109

    /**
     * Accepts null, so a screen can clear its listener to stop receiving results, for example when
     * it is destroyed.
     */
    fun setWidgetCallback(callback: WidgetCallback?) {
        this.widgetCallback = callback
    }

    /**
     * Same assignment as the setter but takes a non-null callback, so it can only register a
     * listener and never clear one.
     */
    fun bindWidgetCallback(callback: WidgetCallback) {
        this.widgetCallback = callback
    }

    fun getWidgetCallback(): WidgetCallback? {
        return widgetCallback
    }

    fun setRecommendCallback(callback: PageContract2?) {
        this.recommendCallback = callback
    }

    fun bindRecommendCallback(callback: PageContract2) {
        this.recommendCallback = callback
    }

    fun getRecommendCallback(): PageContract2? {
        return recommendCallback
    }

    fun setDetailCallback(detailCallback: DetailCallback2?) {
        this.detailCallback = detailCallback
    }

    fun bindDetailCallback(detailCallback: DetailCallback2) {
        this.detailCallback = detailCallback
    }

    fun getDetailCallback(): DetailCallback2? {
        return this.detailCallback
    }

    fun setListCallback(callback: ListCallback?) {
        this.listCallback = callback
    }

    fun bindListCallback(callback: ListCallback) {
        this.listCallback = callback
    }

    fun getListCallback(): ListCallback? {
        return this.listCallback
    }

    fun setPetCallback(petCallback: PetCallback?) {
        this.petCallback = petCallback
    }

    fun bindPetCallback(petCallback: PetCallback) {
        this.petCallback = petCallback
    }

    fun getPetCallback(): PetCallback? {
        return this.petCallback
    }

    fun setWallpaperCallback(wallpaperCallback: WallpaperCallback?) {
        this.wallpaperCallback = wallpaperCallback
    }

    fun bindWallpaperCallback(wallpaperCallback: WallpaperCallback) {
        this.wallpaperCallback = wallpaperCallback
    }

    fun getWallpaperCallback(): WallpaperCallback? {
        return this.wallpaperCallback
    }

    //加载小组件列表
    fun loadWidgetList() {
        // The request body has a fixed decoded value plus the source code. loadPetList builds its
        // body the same way.
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), source)
        // reportForResult delivers the parsed reply to onSuccess. A missing reply or missing field
        // ends up as an empty list rather than an error.
        ReportTracker().reportForResult(jsonObject, object : JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val widgetListDto = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                // Built on every success path, so recommendCallback always gets a list, possibly
                // empty, even when parsing fails.
                val items = ArrayList<AirpodsItem>()
                val widgetInfoDtoList =
                    widgetListDto?.widgetInfoList ?: emptyList()
                if (widgetInfoDtoList.isNotEmpty()) {
                    // Only the first group of widgetInfoList is used, and any later groups are
                    // ignored.
                    val widgetInfoDto = widgetInfoDtoList[0]
                    widgetInfoDto.widgetList?.forEach {
                        // 只保留能匹配到耳机样式的小组件
                        val param = AirpodsStyleEnum.values().find { t ->
                            t.widgetCode == it.widgetCode
                        }
                        // Example: a group of three widgets where one widgetCode matches no
                        // AirpodsStyleEnum entry yields two AirpodsItem entries.
                        if (param != null) {
                            items.add(
                                AirpodsItem(
                                    widgetInfo = it,
                                    style = param
                                )
                            )
                        }
                    }
                }
                recommendCallback?.onDataLoaded(items)
            }

            override fun onFailure(jsonObject: JSONObject?) {
                // The failure path notifies petCallback, not recommendCallback, so a screen that
                // registered only the recommend listener sees no error.
                petCallback?.showError()
            }

        })
    }

    /**
     * The caller may omit widgetCode, and the default is sent as the filter value.
     */
    fun loadWallpaperWidgets(widgetCode: String = "") {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), widgetCode)
        jsonObject.put(StringDecoder.decode(""), source)
        ReportTracker().reportForResult(jsonObject, object : JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val widgetListDto = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                // The whole WidgetListDto is passed through without filtering. A parse miss or a
                // failure sends nothing.
                widgetListDto?.let { wallpaperCallback?.onWidgetListLoaded(it) }
            }

            override fun onFailure(jsonObject: JSONObject?) {
            }

        })
    }

    //加载宠物列表
    fun loadPetList() {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), source)
        ReportTracker().reportForResult(jsonObject, object : JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val widgetListDto = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java
                    )
                }
                // Index 0 is always the default pet entry, so the list is never empty, even when
                // the server returns no usable pets.
                val list = mutableListOf<IslandPetBean>()
                list.add(0, IslandPetBean.createDefault())
                val widgetInfoDtoList =
                    widgetListDto?.widgetInfoList ?: emptyList()
                if (widgetInfoDtoList.isNotEmpty()) {
                    val widgetInfoDto = widgetInfoDtoList[0]
                    widgetInfoDto.widgetList?.forEach { bean ->
                        //判空
                        val petCode = bean.widgetCode ?: ""
                        val pet = IslandPetHelper.findPet(petCode)
                        val islandPetBean = IslandPetBean()
                        islandPetBean.pet = pet
                        islandPetBean.widgetInfoBean = bean
                        // 只保留能匹配到宠物的小组件
                        if (pet != IslandPetEnum.Null) {
                            list.add(islandPetBean)
                        }
                    }
                }
                // The list is copied into a fresh ArrayList, so the receiver cannot affect the
                // list built here.
                petCallback?.onPetListLoaded(ArrayList(list))
            }

            // On failure, the error is shown and the single default entry is still delivered, so
            // the pet screen keeps its fixed first item.
            override fun onFailure(jsonObject: JSONObject?) {
                petCallback?.showError()
                val newList = mutableListOf<IslandPetBean>()
                newList.add(0, IslandPetBean.createDefault())
                petCallback?.onPetListLoaded(ArrayList(newList))  //显示一个更多
            }

        })
    }

    /**
     * Decides whether a tapped widget opens directly, goes through an ad, or is handed to
     * AdReporter. The item's vipStatus takes precedence over petBean's.
     */
    fun handleWidgetClick(
        context: Activity,
        item: ConfigItemEntity? = null,
        petBean: WidgetInfoBean? = null,
        widgetModule: Int
    ) {
        // Fallback order is item.vipStatus, then petBean.vipStatus, then 2. Example: with both
        // null, vipStatus becomes 2 and the widget opens without any ad.
        var vipStatus = item?.vipStatus
        if (vipStatus == null) {
            vipStatus = petBean?.vipStatus ?: 2
        }
        val eventHelper = EventHelper()
        // Module 3 is the pet path. It always reports petBean with action 12, while other modules
        // prefer item and use action 13.
        if (widgetModule == 3) {
            eventHelper.bean = petBean
            eventHelper.actionType = 12
            eventHelper.fromPage = StringDecoder.decode("")
        } else {
            eventHelper.bean = if (item == null) petBean else item
            eventHelper.actionType = 13
            eventHelper.fromPage = StringDecoder.decode("")
        }
        // Basic VIP status or vipStatus 2 skips all gating. Any vipStatus other than 0, 1 or 2 for
        // a non-VIP user matches no branch, and nothing happens.
        if (AppStateManager.hasBasicVip() || vipStatus == 2) {
            showWidgetDetailAfter(dispatcher = widgetModule)
        } else if (vipStatus == 0) {
            // For vipStatus 0, the enabled flag chooses between going straight to the reward ad
            // and showing the support dialog first.
            if (NewAppWidgetManager.isEnabled()) {
                showRewardAd(context, item, petBean, widgetModule)
            } else {
                showPreviewGuide(context, item, petBean, eventHelper, widgetModule)
            }
        } else if (vipStatus == 1) {
            // For vipStatus 1, shouldShowGate opens the widget directly. Otherwise the event is
            // passed to AdReporter, and nothing here opens the widget.
            if (AppStateManager.shouldShowGate()) {
                showWidgetDetailAfter(dispatcher = widgetModule)
            } else {
                AdReporter.report(context, eventHelper)
            }
        }
    }

    private fun showPreviewGuide(
        context: Activity,
        item: ConfigItemEntity?,
        petBean: WidgetInfoBean?,
        eventHelper: EventHelper,
        widgetModule: Int
    ) {
        // The reward ad starts only from onConfirm. Dismissing the dialog leaves the widget
        // closed.
        WallPaperModuleHelper.showSupportAuthorDialog(
            context, eventHelper,
            object : ActionCallback {
                override fun onConfirm() {
                    showRewardAd(context, item, petBean, widgetModule)
                }
            }
        )
    }

    private fun showRewardAd(
        context: Activity,
        item: ConfigItemEntity?,
        petBean: WidgetInfoBean?,
        widgetModule: Int
    ) {
        // A progress bar stays up while the ad loads. The shown and rewarded callbacks dismiss it.
        AppStateManager.showProgressBar(StringDecoder.decode(""), 1, context)
        AdSlotController.AdLoaderBuilder(
            when (widgetModule) {
                3 -> AdTag.AD_44025
                else -> AdTag.AD_44029
            }
        )
            .shouldShowOnLoad()
            .adContainer(AdContainer())
            .listener(object : AdListener() {
                // Closing the ad or failing to load it still opens the widget, so an ad error does
                // not block the user.
                override fun onAdClosed(controller: AdSlotController) {
                    showWidgetDetailAfter(dispatcher = widgetModule)
                }

                override fun onAdFailed(controller: AdSlotController) {
                    showWidgetDetailAfter(dispatcher = widgetModule)
                }

                override fun onAdShown(controller: AdSlotController) {
                    AppStateManager.dismissProgressBar(context)
                }

                override fun onAdRewarded(controller: AdSlotController) {
                    AppStateManager.dismissProgressBar(context)
                    showWidgetDetailAfter(dispatcher = widgetModule)
                }
            })
            .build()
            .loadAd(context)
    }

    // 按模块把结果分发给对应的回调
    private fun showWidgetDetailAfter(dispatcher: Int) {
        when (dispatcher) {
            2 -> detailCallback?.onDetailAction(dispatcher)
            3 -> petCallback?.execWidgetUnlock(dispatcher)
            4 -> recommendCallback?.showPermissionDialog(dispatcher)
            else -> widgetCallback?.onActionSelected(dispatcher)
        }
    }

    fun requestWidgetDetail(widgetCode: String) {
        val jsonObject = JSONObject()
        // The detail request adds a constant 1 to the code and source, and it goes through report
        // rather than reportForResult.
        jsonObject.put(StringDecoder.decode(""), 1)
        jsonObject.put(StringDecoder.decode(""), widgetCode)
        jsonObject.put(StringDecoder.decode(""), source)
        ReportTracker().report(jsonObject, object : JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val widgetDetailInfoDto = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetDetailInfoDto::class.java
                    )
                }
                val widgetInfoBeans = widgetDetailInfoDto?.widgetInfoList
                // A missing widgetInfoList produces neither a list nor an error callback, while a
                // request failure reports error type 0.
                if (widgetInfoBeans != null) {
                    widgetCallback?.onWidgetListLoaded(widgetInfoBeans)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                widgetCallback?.onLoadError(0)
            }
        })
    }

    fun saveWidgetConfig(item: ConfigItemEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ConfigItemEntity>() {
            override fun doInBackground(): ConfigItemEntity? {
                // Updates first and then reads back by id, so the callback receives the row as
                // stored rather than the caller's object.
                AppWidgetDatabase.getInstance().configDao.updateConfig(item.id, item.config)
                val widgetItem =
                    AppWidgetDatabase.getInstance().configDao.findById(item.id)
                return widgetItem
            }

            override fun onSuccess(result: ConfigItemEntity?) {
                // A missing row after the update ends silently, and background failures are
                // ignored as well.
                if (result == null) return
                widgetCallback?.onWidgetAction(result, 0)
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }

    fun loadWidget(widget: ConfigItemEntity, errorType: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ConfigItemEntity>() {
            override fun doInBackground(): ConfigItemEntity? {
                // The insert returns the new row id as a Long, narrowed to Int for the lookup.
                // Example: 42L reads back row 42.
                val insertId =
                    AppWidgetDatabase.getInstance().configDao.insert(widget)
                val widgetItem =
                    AppWidgetDatabase.getInstance().configDao.findById(insertId.toInt())
                return widgetItem
            }

            override fun onSuccess(result: ConfigItemEntity?) {
                if (result == null) return
                // errorType is not used in the database work. It is only forwarded to
                // onWidgetAction with the stored row.
                widgetCallback?.onWidgetAction(result, errorType)
            }

            override fun onFail(t: Throwable?) {

            }

            override fun onCancel() {
            }
        })
    }

    fun loadWidgetDetail(widget: ConfigItemEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ConfigItemEntity>() {
            override fun doInBackground(): ConfigItemEntity? {
                // Looks up the stored row that findMatch pairs with the given entity, and only a
                // found row reaches detailCallback.
                return AppWidgetDatabase.getInstance().configDao.findMatch(widget)
            }

            override fun onSuccess(result: ConfigItemEntity?) {
                if (result == null) return
                detailCallback?.onSetWidget(result)
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }

    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ConfigItemEntity>() {
            override fun doInBackground(): ConfigItemEntity? {
                // A missing row throws with the id appended, which sends control to onFail and
                // onLoadError(0) instead of passing null to onSuccess.
                return AppWidgetDatabase.getInstance().configDao.getById(id)
                    ?: error(StringDecoder.decode("") + id)
            }

            override fun onSuccess(result: ConfigItemEntity?) {
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result)
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onLoadError(0)
            }

            override fun onCancel() {
            }
        })
    }

    fun loadWidgetsByCategory(text: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ConfigItemEntity>>() {
            override fun doInBackground(): List<ConfigItemEntity> {
                // Results are copied into a new ArrayList before delivery, as in the other list
                // loaders below.
                return AppWidgetDatabase.getInstance().configDao.queryByCategory(text)
            }

            override fun onSuccess(result: List<ConfigItemEntity>?) {
                if (result == null) return
                listCallback?.onDataLoaded(ArrayList(result))
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }

    fun loadWidgetsFromDb(widget: ConfigItemEntity, tab: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ConfigItemEntity>>() {
            override fun doInBackground(): List<ConfigItemEntity> {
                // The delete must come before the query so the returned tab list no longer
                // includes the removed widget.
                AppWidgetDatabase.getInstance().configDao.deleteById(widget.id)
                return AppWidgetDatabase.getInstance().configDao.queryByCategory(tab)
            }

            override fun onSuccess(result: List<ConfigItemEntity>?) {
                if (result == null) return
                listCallback?.onDataLoaded(ArrayList(result))
            }

            override fun onFail(t: Throwable?) {

            }

            override fun onCancel() {

            }
        })
    }

    fun loadWidgetsByCode(code: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ConfigItemEntity>>() {
            override fun doInBackground(): List<ConfigItemEntity> {
                // Failures and cancellation are ignored, so listCallback gets nothing in those
                // cases.
                return AppWidgetDatabase.getInstance().configDao.queryByCode(code)
            }

            override fun onSuccess(result: List<ConfigItemEntity>?) {
                if (result == null) return
                listCallback?.onDataLoaded(ArrayList(result))
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }


}

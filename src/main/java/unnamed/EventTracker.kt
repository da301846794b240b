package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * In-app event tracking: the builders turn their arguments into an event's properties (each argument is
 * stored under its parameter name; null arguments are left out), the senders hand the named event to
 * [StatReporter], the app's statistics reporter.
 */
object EventTracker {

    val instance: EventTracker
        get() = this

    @JvmStatic
    fun getInstance(context: Context?): EventTracker = this

    @JvmOverloads
    fun track(
        eventName: String? = null, params: JSONObject? = null, event: JSONObject? = null, data: JSONObject? = null,
        eventId: String? = null, category: String? = null
    ) {
        StatReporter.getInstance().trackEvent(eventName ?: eventId ?: category, params ?: event ?: data ?: JSONObject())
    }

    fun trackEvent(category: String?, parameters: JSONObject?) = track(category, parameters)

    fun report(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun report(si: String? = null, params: JSONObject? = null, eventCode: String? = null, param: JSONObject? = null) =
        track(si ?: eventCode, params ?: param)

    fun reportEvent(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun sendEvent(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun sendClickEvent(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun trackClick(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun onEvent(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun react(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun logEvent(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun log(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun onLog(eventName: String?, params: JSONObject?) = track(eventName, params)

    fun event(title: String?, msg: JSONObject?) = track(title, msg)

    /** The remote error-config result and the country code it was resolved for. */
    @JvmStatic
    fun trackConfig(config: ErrorInfo?, countryCode: String?) = track(
        StringCipher.encode(""),
        fields("resultInfo" to config?.resultInfo, "errorType" to config?.errorType, "countryCode" to countryCode)
    )

    @JvmStatic
    fun trackUpload(content: String?, success: Boolean) =
        track(StringCipher.encode(""), fields("content" to content, "success" to success))

    @JvmStatic
    fun trackStatus(type: Int, message: String?, local: Boolean, uploaded: Boolean) = track(
        StringCipher.encode(""),
        fields("type" to type, "message" to message, "local" to local, "uploaded" to uploaded)
    )

    /** Builders: each returns the event's properties for one of the senders above. */
    fun track(page: Any?, module: Any?, element: Any?, action: Any?, key: Any? = null) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "key" to key
    )

    fun buildParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, value: Any? = null, extra: Any? = null, pageInfo: Any? = null, actionId: Any? = null,
        actionName: Any? = null, actionScene: Any? = null, actionTarget: Any? = null, actionType: Any? = null,
        beanType: Any? = null, business: Any? = null, buttonType: Any? = null, category_name: Any? = null,
        categoryName: Any? = null, contentName: Any? = null, contentValue: Any? = null, currentPageTag: Any? = null,
        customedName: Any? = null, dataType: Any? = null, elementName: Any? = null, enumAlpha: Any? = null,
        eventAction: Any? = null, eventId: Any? = null, eventType: Any? = null, execId: Any? = null,
        extInfo: Any? = null, from: Any? = null, groupLabel: Any? = null, id: Any? = null, ItemId: Any? = null,
        itemId: Any? = null, ItemName: Any? = null, itemName: Any? = null, ItemTitle: Any? = null,
        ItemType: Any? = null, label: Any? = null, lastActionTime: Any? = null, layoutId: Any? = null,
        moduleId: Any? = null, ModuleName: Any? = null, moduleName: Any? = null, newStyle: Any? = null,
        objectId: Any? = null, objectName: Any? = null, objectState: Any? = null, orderId: Any? = null,
        originalShareMethod: Any? = null, pageCode: Any? = null, pageContent: Any? = null, pageId: Any? = null,
        PageName: Any? = null, pageName: Any? = null, pagePosition: Any? = null, pageState: Any? = null,
        pageTag: Any? = null, pageTheme: Any? = null, pageType: Any? = null, param: Any? = null,
        popClick: Any? = null, recordSource: Any? = null, resType: Any? = null, scheme3Key: Any? = null,
        sex: Any? = null, size: Any? = null, source: Any? = null, sourceTab: Any? = null, state: Any? = null,
        status: Any? = null, sub_page: Any? = null, tabName: Any? = null, thisProgress: Any? = null,
        totalProgress: Any? = null, type: Any? = null, userId: Any? = null, videoId: Any? = null,
        wallpaperId: Any? = null, wallpaperType: Any? = null, widget: Any? = null, widgetCode: Any? = null,
        widgetcode: Any? = null, widgetId: Any? = null, wp_id: Any? = null, wpKind: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "value" to value, "extra" to extra, "pageInfo" to pageInfo, "actionId" to actionId,
        "actionName" to actionName, "actionScene" to actionScene, "actionTarget" to actionTarget,
        "actionType" to actionType, "beanType" to beanType, "business" to business, "buttonType" to buttonType,
        "category_name" to category_name, "categoryName" to categoryName, "contentName" to contentName,
        "contentValue" to contentValue, "currentPageTag" to currentPageTag, "customedName" to customedName,
        "dataType" to dataType, "elementName" to elementName, "enumAlpha" to enumAlpha, "eventAction" to eventAction,
        "eventId" to eventId, "eventType" to eventType, "execId" to execId, "extInfo" to extInfo, "from" to from,
        "groupLabel" to groupLabel, "id" to id, "ItemId" to ItemId, "itemId" to itemId, "ItemName" to ItemName,
        "itemName" to itemName, "ItemTitle" to ItemTitle, "ItemType" to ItemType, "label" to label,
        "lastActionTime" to lastActionTime, "layoutId" to layoutId, "moduleId" to moduleId,
        "ModuleName" to ModuleName, "moduleName" to moduleName, "newStyle" to newStyle, "objectId" to objectId,
        "objectName" to objectName, "objectState" to objectState, "orderId" to orderId,
        "originalShareMethod" to originalShareMethod, "pageCode" to pageCode, "pageContent" to pageContent,
        "pageId" to pageId, "PageName" to PageName, "pageName" to pageName, "pagePosition" to pagePosition,
        "pageState" to pageState, "pageTag" to pageTag, "pageTheme" to pageTheme, "pageType" to pageType,
        "param" to param, "popClick" to popClick, "recordSource" to recordSource, "resType" to resType,
        "scheme3Key" to scheme3Key, "sex" to sex, "size" to size, "source" to source, "sourceTab" to sourceTab,
        "state" to state, "status" to status, "sub_page" to sub_page, "tabName" to tabName,
        "thisProgress" to thisProgress, "totalProgress" to totalProgress, "type" to type, "userId" to userId,
        "videoId" to videoId, "wallpaperId" to wallpaperId, "wallpaperType" to wallpaperType, "widget" to widget,
        "widgetCode" to widgetCode, "widgetcode" to widgetcode, "widgetId" to widgetId, "wp_id" to wp_id,
        "wpKind" to wpKind
    )

    fun buildEvent(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, _a: Any? = null, _b: Any? = null, actionName: Any? = null, actionType: Any? = null,
        activityCode: Any? = null, activityEnter: Any? = null, albumIds: Any? = null, albumPhotoCount: Any? = null,
        albumPhotoMaxCount: Any? = null, allAppInfo: Any? = null, borderType: Any? = null, category: Any? = null,
        changeIconAppList: Any? = null, city: Any? = null, code: Any? = null, configIds: Any? = null,
        contentType: Any? = null, corner: Any? = null, custom3: Any? = null, desc: Any? = null, duration: Any? = null,
        effect: Any? = null, endPage: Any? = null, engine: Any? = null, entrance: Any? = null,
        entranceSource: Any? = null, event: Any? = null, eventCode: Any? = null, eventId: Any? = null,
        eventName: Any? = null, eventSource: Any? = null, eventTag: Any? = null, eventValue: Any? = null,
        extra: Any? = null, firstPage: Any? = null, frameType: Any? = null, fromPage: Any? = null,
        functionName: Any? = null, hint: Any? = null, idParamValue: Any? = null, imageNums: Any? = null,
        itemName: Any? = null, key: Any? = null, keyType: Any? = null, label: Any? = null,
        locationSource: Any? = null, memberStatus: Any? = null, modelId: Any? = null, n: Any? = null,
        name: Any? = null, newType: Any? = null, objectState: Any? = null, objectValue: Any? = null,
        operateWay: Any? = null, orderId: Any? = null, pageId: Any? = null, pageName: Any? = null,
        pageTag: Any? = null, param1: Any? = null, params: Any? = null, payType: Any? = null, pf: Any? = null,
        piid: Any? = null, policy: Any? = null, pollingInterval: Any? = null, posCode: Any? = null,
        position: Any? = null, pw_code: Any? = null, referrer: Any? = null, relId: Any? = null, result: Any? = null,
        rs: Any? = null, selectedAppList: Any? = null, selectedCol: Any? = null, sid: Any? = null, sn: Any? = null,
        source: Any? = null, sourceId: Any? = null, sourceTypes: Any? = null, state: Any? = null, status: Any? = null,
        subId: Any? = null, t: Any? = null, target: Any? = null, targetDesc: Any? = null, targetId: Any? = null,
        targetName: Any? = null, themeId: Any? = null, title: Any? = null, type: Any? = null, unlockWay: Any? = null,
        userGender: Any? = null, value: Any? = null, version: Any? = null, videoId: Any? = null, vl: Any? = null,
        wallId: Any? = null, wallInterval: Any? = null, wallpaperId: Any? = null, widget_code: Any? = null,
        widgetCate: Any? = null, widgetCode: Any? = null, widgetDetailNo: Any? = null, widgetId: Any? = null,
        widgetSize: Any? = null, widgetStatus: Any? = null, widgetStyle: Any? = null, widgetType: Any? = null,
        willId: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "_a" to _a, "_b" to _b, "actionName" to actionName, "actionType" to actionType,
        "activityCode" to activityCode, "activityEnter" to activityEnter, "albumIds" to albumIds,
        "albumPhotoCount" to albumPhotoCount, "albumPhotoMaxCount" to albumPhotoMaxCount, "allAppInfo" to allAppInfo,
        "borderType" to borderType, "category" to category, "changeIconAppList" to changeIconAppList, "city" to city,
        "code" to code, "configIds" to configIds, "contentType" to contentType, "corner" to corner,
        "custom3" to custom3, "desc" to desc, "duration" to duration, "effect" to effect, "endPage" to endPage,
        "engine" to engine, "entrance" to entrance, "entranceSource" to entranceSource, "event" to event,
        "eventCode" to eventCode, "eventId" to eventId, "eventName" to eventName, "eventSource" to eventSource,
        "eventTag" to eventTag, "eventValue" to eventValue, "extra" to extra, "firstPage" to firstPage,
        "frameType" to frameType, "fromPage" to fromPage, "functionName" to functionName, "hint" to hint,
        "idParamValue" to idParamValue, "imageNums" to imageNums, "itemName" to itemName, "key" to key,
        "keyType" to keyType, "label" to label, "locationSource" to locationSource, "memberStatus" to memberStatus,
        "modelId" to modelId, "n" to n, "name" to name, "newType" to newType, "objectState" to objectState,
        "objectValue" to objectValue, "operateWay" to operateWay, "orderId" to orderId, "pageId" to pageId,
        "pageName" to pageName, "pageTag" to pageTag, "param1" to param1, "params" to params, "payType" to payType,
        "pf" to pf, "piid" to piid, "policy" to policy, "pollingInterval" to pollingInterval, "posCode" to posCode,
        "position" to position, "pw_code" to pw_code, "referrer" to referrer, "relId" to relId, "result" to result,
        "rs" to rs, "selectedAppList" to selectedAppList, "selectedCol" to selectedCol, "sid" to sid, "sn" to sn,
        "source" to source, "sourceId" to sourceId, "sourceTypes" to sourceTypes, "state" to state,
        "status" to status, "subId" to subId, "t" to t, "target" to target, "targetDesc" to targetDesc,
        "targetId" to targetId, "targetName" to targetName, "themeId" to themeId, "title" to title, "type" to type,
        "unlockWay" to unlockWay, "userGender" to userGender, "value" to value, "version" to version,
        "videoId" to videoId, "vl" to vl, "wallId" to wallId, "wallInterval" to wallInterval,
        "wallpaperId" to wallpaperId, "widget_code" to widget_code, "widgetCate" to widgetCate,
        "widgetCode" to widgetCode, "widgetDetailNo" to widgetDetailNo, "widgetId" to widgetId,
        "widgetSize" to widgetSize, "widgetStatus" to widgetStatus, "widgetStyle" to widgetStyle,
        "widgetType" to widgetType, "willId" to willId
    )

    fun createEvent(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, value: Any? = null, extra: Any? = null, pageInfo: Any? = null, label: Any? = null,
        source: Any? = null, state: Any? = null, type: Any? = null, actionName: Any? = null, actionType: Any? = null,
        activityEnter: Any? = null, category: Any? = null, detail: Any? = null, eventModule: Any? = null,
        eventPage: Any? = null, eventPosition: Any? = null, eventType: Any? = null, eventValue: Any? = null,
        frontendTag: Any? = null, id: Any? = null, materialId: Any? = null, name: Any? = null,
        objectState: Any? = null, orderId: Any? = null, pageEvent: Any? = null, realIcon: Any? = null,
        secondTag: Any? = null, themeId: Any? = null, thirdTag: Any? = null, tipPosBtn: Any? = null,
        wallpaperId: Any? = null, widgetCode: Any? = null, widgetId: Any? = null, widgetSection: Any? = null,
        widgetType: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "value" to value, "extra" to extra, "pageInfo" to pageInfo, "label" to label,
        "source" to source, "state" to state, "type" to type, "actionName" to actionName, "actionType" to actionType,
        "activityEnter" to activityEnter, "category" to category, "detail" to detail, "eventModule" to eventModule,
        "eventPage" to eventPage, "eventPosition" to eventPosition, "eventType" to eventType,
        "eventValue" to eventValue, "frontendTag" to frontendTag, "id" to id, "materialId" to materialId,
        "name" to name, "objectState" to objectState, "orderId" to orderId, "pageEvent" to pageEvent,
        "realIcon" to realIcon, "secondTag" to secondTag, "themeId" to themeId, "thirdTag" to thirdTag,
        "tipPosBtn" to tipPosBtn, "wallpaperId" to wallpaperId, "widgetCode" to widgetCode, "widgetId" to widgetId,
        "widgetSection" to widgetSection, "widgetType" to widgetType
    )

    fun copy(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        area: Any? = null, attach: Any? = null, businessTab: Any? = null, buttonName: Any? = null,
        category: Any? = null, className: Any? = null, clickType: Any? = null, desc: Any? = null,
        errorMsg: Any? = null, event_action: Any? = null, eventAction: Any? = null, eventCategory: Any? = null,
        eventKey: Any? = null, eventName: Any? = null, eventType: Any? = null, extra: Any? = null,
        from_page: Any? = null, gid: Any? = null, goodsName: Any? = null, id: Any? = null, label: Any? = null,
        location: Any? = null, name: Any? = null, pageName: Any? = null, pageSource: Any? = null, param1: Any? = null,
        param2: Any? = null, payMode: Any? = null, pipiWallpaperType: Any? = null, product_id: Any? = null,
        props_curnt_coins: Any? = null, referrer: Any? = null, sex: Any? = null, source: Any? = null,
        wallpaperId: Any? = null, wallPaperId: Any? = null, wallpaperType: Any? = null, wallType: Any? = null,
        widgetName: Any? = null, widgetType: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "area" to area, "attach" to attach, "businessTab" to businessTab, "buttonName" to buttonName,
        "category" to category, "className" to className, "clickType" to clickType, "desc" to desc,
        "errorMsg" to errorMsg, "event_action" to event_action, "eventAction" to eventAction,
        "eventCategory" to eventCategory, "eventKey" to eventKey, "eventName" to eventName, "eventType" to eventType,
        "extra" to extra, "from_page" to from_page, "gid" to gid, "goodsName" to goodsName, "id" to id,
        "label" to label, "location" to location, "name" to name, "pageName" to pageName, "pageSource" to pageSource,
        "param1" to param1, "param2" to param2, "payMode" to payMode, "pipiWallpaperType" to pipiWallpaperType,
        "product_id" to product_id, "props_curnt_coins" to props_curnt_coins, "referrer" to referrer, "sex" to sex,
        "source" to source, "wallpaperId" to wallpaperId, "wallPaperId" to wallPaperId,
        "wallpaperType" to wallpaperType, "wallType" to wallType, "widgetName" to widgetName,
        "widgetType" to widgetType
    )

    fun buildEventParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, category: Any? = null, contentType: Any? = null, dataClick: Any? = null,
        dataType: Any? = null, dataVersion: Any? = null, extra: Any? = null, extra2: Any? = null,
        fromPage: Any? = null, pageInfo: Any? = null, payTypeKey: Any? = null, sceneCode: Any? = null,
        state: Any? = null, taskType: Any? = null, type: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "category" to category, "contentType" to contentType, "dataClick" to dataClick,
        "dataType" to dataType, "dataVersion" to dataVersion, "extra" to extra, "extra2" to extra2,
        "fromPage" to fromPage, "pageInfo" to pageInfo, "payTypeKey" to payTypeKey, "sceneCode" to sceneCode,
        "state" to state, "taskType" to taskType, "type" to type
    )

    fun build(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, event: Any? = null, inpage: Any? = null, nptype: Any? = null, pageInfo: Any? = null,
        pageTag: Any? = null, srePage: Any? = null, subSource: Any? = null, themeId: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "event" to event, "inpage" to inpage, "nptype" to nptype, "pageInfo" to pageInfo,
        "pageTag" to pageTag, "srePage" to srePage, "subSource" to subSource, "themeId" to themeId
    )

    fun createParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, contentName: Any? = null, fromPage: Any? = null, source: Any? = null,
        state: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "contentName" to contentName, "fromPage" to fromPage, "source" to source,
        "state" to state
    )

    fun create(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, descText: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "descText" to descText
    )

    fun eventParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action
    )

    fun buildPayload(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        contentId: Any? = null, value: Any? = null, actionDesc: Any? = null, execId: Any? = null,
        fromPage: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "contentId" to contentId, "value" to value, "actionDesc" to actionDesc, "execId" to execId,
        "fromPage" to fromPage
    )

    fun castPostParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        result: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "result" to result
    )

    fun createEventParams(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, state: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "state" to state
    )

    fun buildEventBean(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content
    )

    fun dtapterNew(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, wallpaperId: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "wallpaperId" to wallpaperId
    )

    fun portmantoEvent(
        page: Any? = null, module: Any? = null, element: Any? = null, action: Any? = null, content: Any? = null,
        ckModule: Any? = null
    ) = fields(
        "page" to page, "module" to module, "element" to element, "action" to action, "content" to content,
        "ckModule" to ckModule
    )

    fun createEventInfo(
        content_id: Any? = null, open_plan: Any? = null, page_from: Any? = null, page_name: Any? = null,
        page_type: Any? = null
    ) = fields(
        "content_id" to content_id, "open_plan" to open_plan, "page_from" to page_from, "page_name" to page_name,
        "page_type" to page_type
    )

    fun buildProperties(
        actionName: Any? = null, actionState: Any? = null, activityType: Any? = null, execId: Any? = null,
        fromPage: Any? = null, goodsName: Any? = null, payMode: Any? = null, payScene: Any? = null
    ) = fields(
        "actionName" to actionName, "actionState" to actionState, "activityType" to activityType, "execId" to execId,
        "fromPage" to fromPage, "goodsName" to goodsName, "payMode" to payMode, "payScene" to payScene
    )

    fun 默认埋点(
        action: Any? = null, calssName: Any? = null, deskWidgetId: Any? = null, funName: Any? = null,
        methodName: Any? = null, stateInfo: Any? = null, widgetCode: Any? = null
    ) = fields(
        "action" to action, "calssName" to calssName, "deskWidgetId" to deskWidgetId, "funName" to funName,
        "methodName" to methodName, "stateInfo" to stateInfo, "widgetCode" to widgetCode
    )

    private fun fields(vararg fields: Pair<String, Any?>) =
        JSONObject().apply { for ((name, value) in fields) putOpt(name, value) }
}

/** The same tracker under the name the pay and widget screens use. */
typealias EventTracker2 = EventTracker

/*
 * Runs a text-lock feature. setTextLock checks overlay and accessibility permission, downloads the
 * wallpaper file if it is not on disk, then calls applyTextLock. applyTextLock persists the bean
 * and flags, binds TextLockService and saves the selected app packages. Flags and the package list
 * live in SPUtils, while the cached path and page tag go to BitmapStore. Once bound, the binder is
 * held weakly, and onForegroundPackage uses the enabled flag and saved package list to ask it to
 * show or hide. An overlay request parks one callback, which onPermissionGranted or
 * onPermissionFailed consumes once.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.ArrayList
import unnamed.AppStateManager
import unnamed.BitmapStore
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.PageTagHelper
import unnamed.StringCipher

/**
 * cachedBean, binderRef, lastCheckTime, selectedApps and the callbacks exist only in memory and
 * are lost when the process ends, while the flags and lists persist.
 */
object TextLockManager {

    // 缓存的壁纸实体
    private var cachedBean: WallPaperBean? = null
    /**
     * Key under which applyTextLock stores the bean as JSON; getCachedBean reads it back only when
     * cachedBean is null.
     */
    private val wallPaperKey = StringCipher.encode("")
    // 是否已启用文本锁（功能开关）
    private val enabledFlagKey = StringCipher.encode("")
    // 未使用
    private val spareKey = StringCipher.encode("")

    private val pendingFlagKey = StringCipher.encode("") // 等待标记
    private val cachedPathKey = StringCipher.encode("") // 缓存路径
    private val pageTagKey = StringCipher.encode("") // 页面标记
    /**
     * Written by setLastPackage and read by getStoredPackage; nothing else in this object uses it.
     */
    private val lastPackageKey = StringCipher.encode("")

    // 保存的包名列表key
    private val packageListKey = StringCipher.encode("")
    // 是否已成功设置过文本锁
    private val setupFlagKey = StringCipher.encode("")
    // 服务绑定器
    var binderRef: WeakReference<TextLockService.TextLockBinder>? = null
    // 就绪标记key
    private val readyFlagKey = StringCipher.encode("")
    // 服务连接回调
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // This is the only place binderRef is filled. The cast expects TextLockService to return a
        // TextLockBinder. The weak reference lets the binder be collected, after which show and
        // hide calls do nothing.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringCipher.encode(""))
            binderRef = WeakReference(service as TextLockService.TextLockBinder)
        }

        // binderRef is not cleared here, so later calls depend on what the weak reference still
        // holds.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringCipher.encode(""))
        }
    }

    // 上次检查时间
    private var lastCheckTime = 0L

    // 最小检查间隔（毫秒）
    private var minIntervalMs: Long = 1000L

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Set by requestOverlayPermission and cleared after the first onPermissionGranted or
     * onPermissionFailed, so a second result is ignored. A new request replaces an unanswered one.
     */
    private var permissionCallback: PermissionCallback? = null

    /**
     * Steps run in order: permission, then file, then apply. A null activity or bean returns
     * without calling onResult. onResult is also skipped if permission is refused or the download
     * fails, because each step continues only on success.
     */
    fun setTextLock(
        activity: Activity?, bean: WallPaperBean?, onResult: () -> Unit = {}
    ) {
        if (activity == null) return
        if (bean == null) return

        // result is always 200 here, since checkPermission never calls the listener with any other
        // value.
        checkPermission(activity) { result ->
            Tag.log(StringCipher.encode(""))
            // resultCode is likewise always 200; downloadIfMissing only calls onReady once the
            // file exists.
            downloadIfMissing(activity, bean) { resultCode ->
                Tag.log(StringCipher.encode(""))
                applyTextLock(activity, bean, onResult)
            }
        }
    }

    /** 是否已启用文本锁（功能开关） */
    fun isTextLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(enabledFlagKey, false)
    }

    /** 标记已启用文本锁（功能开关） */
    fun markEnabled() {
        SPUtils.getInstance().put(enabledFlagKey, true)
    }

    /** 取消文本锁（功能开关） */
    fun disableTextLock() {
        SPUtils.getInstance().put(enabledFlagKey, false)
    }

    /** 标记文本锁已设置（成功设置一次） */
    private fun markTextLockSet() {
        SPUtils.getInstance().put(setupFlagKey, true)
    }

    /** 文本锁是否已设置（成功设置过一次） */
    fun isTextLockSet(): Boolean {
        return SPUtils.getInstance().getBoolean(setupFlagKey, false)
    }

    /** 存储缓存路径 */
    private fun storeCachedPath(path: String?) {
        BitmapStore.getStore().put(cachedPathKey, path)
    }

    /** 读取缓存路径 */
    fun getCachedPath(): String {
        return BitmapStore.getStore().getString(cachedPathKey, "")
    }

    /** 密保问题：saveCachedState 把它存在缓存路径下 */
    fun getStoredIssueKey(): String = getCachedPath()

    /** 存储页面标记 */
    private fun storePageTag(tag: String?) {
        BitmapStore.getStore().put(pageTagKey, tag)
    }

    /** 读取页面标记 */
    fun getStoredPageTag(): String {
        return BitmapStore.getStore().getString(pageTagKey, "")
    }

    /** 根据页面Tag返回对应字符串 */
    fun mapPageTag(pageTag: String?): String {
        // Picks one of three encoded strings: one for each of the two known PageTag info values,
        // and a fallback for null or any other tag.
        return when (pageTag) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> StringCipher.encode("")
            PageTag.VIDEO_COMMUNITY.info -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }
    }

    /**
     * Returns the same result as mapPageTag, as does getTextLockInfo below.
     */
    fun resolvePageLabel(pageTag: String?): String = mapPageTag(pageTag)

    fun getTextLockInfo(pageTag: String?): String = mapPageTag(pageTag)

    /** 设置等待标记 */
    fun markPending() {
        SPUtils.getInstance().put(pendingFlagKey, true)
    }

    /** 清除等待标记 */
    fun clearPendingFlag() {
        SPUtils.getInstance().put(pendingFlagKey, false)
    }

    /** 是否处于等待状态 */
    fun isPending(): Boolean {
        return SPUtils.getInstance().getBoolean(pendingFlagKey, false)
    }

    /** 存储包名 */
    fun setLastPackage(pkg: String) {
        SPUtils.getInstance().put(lastPackageKey, pkg)
    }

    /** 读取存储的包名 */
    fun getStoredPackage(): String {
        return SPUtils.getInstance().getString(lastPackageKey, StringCipher.encode(""))
    }

    /** 设置检查最小间隔（毫秒） */
    fun setMinInterval(intervalMs: Long) {
        // Values below 1000 ms are raised to 1000, so 300 becomes 1000 while 2500 stays 2500. The
        // interval is never under one second.
        minIntervalMs = if (intervalMs < 1000) 1000 else intervalMs
    }

    /**
     * 保存已选锁屏应用列表
     * @param selected 锁屏的应用列表
     */
    fun saveLockedPackages(selected: ArrayList<AppInfoBean>?) {
        // Only package names are stored, as a JSON array. A null selection saves an empty array,
        // which overwrites the previous list.
        val list = ArrayList<String>()
        selected?.forEach {
            list.add(it.packageName)
        }
       val  json = GsonUtils.toJson(list)
        SPUtils.getInstance().put(packageListKey, json)
    }

    /**
     * 获取保存的锁屏包名列表
     * @return 包名列表
     */
    fun getLockedPackageNames(): List<String> {
        // Parses the JSON written by saveLockedPackages. onForegroundPackage calls this on every
        // foreground change, so each call re-reads and re-parses the stored string.
        val json = SPUtils.getInstance().getString(packageListKey, StringCipher.encode(""))
        val listType: Type = GsonUtils.getListType(String::class.java)
        val packageNames: List<String> = GsonUtils.fromJson(json, listType)
        return packageNames
    }


    /**
     * 更新上次检查时间
     */
    fun updateLastCheckTime() {
        lastCheckTime = System.currentTimeMillis()
    }

    /**
     * 是否已达到检查间隔（可检查）
     * @return true 可检查，false 不可检查
     */
    private fun isCheckIntervalElapsed(): Boolean {
        // The comparison is strict: with 1000 ms and lastCheckTime at 5000, a check at 6000 fails
        // and one at 6001 passes. lastCheckTime starts at 0, so checks pass until
        // updateLastCheckTime is first called.
        return System.currentTimeMillis() - lastCheckTime > minIntervalMs
    }

    /** 当前绑定的服务绑定器 */
    private fun currentBinder(): TextLockService.TextLockBinder? {
        // Null when no service has connected yet or the binder has been collected.
        return binderRef?.get()
    }

    /**
     * 是否已标记就绪
     */
    fun isLockReady(): Boolean {
        return SPUtils.getInstance().getBoolean(readyFlagKey, false)
    }

    /**
     * 标记就绪
     */
    fun markReady() {
        SPUtils.getInstance().put(readyFlagKey, true)
    }

    /** 读取缓存的壁纸实体 */
    fun getCachedBean(): WallPaperBean? {
        // Checks memory first, then the stored JSON. A successful parse is kept in cachedBean, so
        // later calls skip parsing.
        if (cachedBean != null) {
            return cachedBean
        }
        val content = SPUtils.getInstance().getString(wallPaperKey)
        if (!TextUtils.isEmpty(content)) {
            try {
                // A parse failure is swallowed and leaves cachedBean null. The method then returns
                // null and tries parsing again on the next call.
                cachedBean = GsonUtils.fromJson(content, WallPaperBean::class.java)
            } catch (e: Exception) {

            }
            return cachedBean
        }
        return null
    }

    // ----------------- 分割线：权限逻辑 -----------------
    /**
     * 系统浮窗权限是否已授予（Android M+ 判定，system_alert_window）
     * - Android 6.0 之前默认可用，直接返回 true
     */
    fun isOverlayPermitted(): Boolean {
        // Below API 23 overlay permission is granted at install time, so there is nothing to
        // check.
        return if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    /**
     * 无障碍权限是否已授予
     * @return true 已授予，false 未授予
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        //检查无障碍权限
        val serviceName: String = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        // Stays 0 when the setting is missing, which makes the method return false without reading
        // the second setting.
        var accessibilityEnabled = 0
        val accessibilityServiceName = serviceName
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringCipher.encode("")
            )
        } catch (e: Settings.SettingNotFoundException) {

        }
        // The second setting is split on ':', and the method returns true on the first entry equal
        // to serviceName ignoring case, in package/class form.
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringCipher.encode("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService: String = mStringColonSplitter.next()
                    if (accessibilityService.equals(accessibilityServiceName, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 检查权限状态
     * @param listener 检查结果回调
     */
    private fun checkPermission(activity: Activity, listener: ((Int) -> Unit)) {
        // If both permissions are present, the listener gets 200 at once. Otherwise the dialog is
        // shown, and the listener runs only if the dialog reports 200.
        if (isOverlayPermitted() && isAccessibilityEnabled(activity)) {
            listener(200)
            return
        }
        val dialog = Permission4TextLockDialog(activity) { result ->
            if (result == 200) {
                listener(200)
            }
        }
        DialogHelper.DialogBuilder(activity)
            .setDialog(dialog)
            .show()
    }

    /**
     * 申请系统浮窗（overlay）权限
     * @param callback 权限申请结果回调，0 失败，1成功
     */
    fun requestOverlayPermission(context: Context, callback: Callback2<Int>) {
        // Maps the callback to 1 for granted and 0 for failed. A result arrives only when
        // onPermissionGranted or onPermissionFailed is called after
        // PermissionForDecorateViewActivity starts.
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    /** 壁纸文件不存在时先下载，文件就绪后回调 200 */
    private fun downloadIfMissing(
        activity: Activity, bean: WallPaperBean, onReady: (Int) -> Unit
    ) {
        // The path is computed again after the download, and onReady fires only if the file is
        // present by then.
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        val file = File(path)
        if (file.exists()) {
            onReady.invoke(200)
            return
        }
        //提示下载进度
        AppStateManager.showProgressBar(StringCipher.encode(""), activity = activity)
        // On failure, or if the activity was destroyed, the progress bar is dismissed but onReady
        // is never called, which ends the setTextLock chain.
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, max: Int) {}

            override fun onSuccess(t: WallPaperBean) {
                AppStateManager.dismissProgressBar(activity)
                if (!activity.isDestroyed) {
                    val path1 = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
                    val file1 = File(path1)
                    if (file1.exists()) {
                        onReady.invoke(200)
                    }
                }
            }

            override fun onFailure() {
                AppStateManager.dismissProgressBar(activity)
            }
        })

    }

    /** 生效文本锁：缓存壁纸、绑定服务并处理设置成功 */
    fun applyTextLock(activity: Activity, bean: WallPaperBean, onResult: () -> Unit = {}) {
        // 记录启用状态与壁纸缓存
        markEnabled()
        cachedBean = bean
        val content: String = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(wallPaperKey, content)
        //绑定锁屏服务
        bindLockService(activity)
        // 设置成功处理，附带来源页面
        WallPaperModuleHelper.handleSetSuccess(
            activity, SetSuccessScene.TEXT_LOCK, bean, PageTagHelper.getPageTag(activity)
        )
        // 保存已选应用并标记已设置
        persistSelectedApps()
        // persistSelectedApps above saves whatever selectedApps holds now, so callers set it
        // before applyTextLock. onResult then runs at once, possibly before the service connects.
        markTextLockSet()
        onResult()
    }

    /** 绑定文本锁服务 */
    private fun bindLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. binderRef is filled only later, in
        // onServiceConnected, so show and hide calls made earlier do nothing.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * 已启用时重新绑定服务
     */
    fun rebindIfEnabled(context: Context) {
        if (isTextLockEnabled()) {
            // The flag is rewritten even though it is already true. The call that matters is the
            // new bind, which refills binderRef after the in-memory reference is gone.
            markEnabled()
            bindLockService(context)
        }
    }

    /**
     * 通知锁屏服务隐藏
     */
    fun refreshLockService() {
        // Asks the service to hide; does nothing when no binder is held.
        currentBinder()?.hide()
    }

    /**
     * 权限授予回调
     */
    fun onPermissionGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    /**
     * 权限授予失败回调
     */
    fun onPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * 按指定 action 启动页面
     */
    fun startActionIntent(context: Context) {
        // Builds an implicit intent from an encoded action; startActivity throws
        // ActivityNotFoundException if nothing can handle it.
        val intent = Intent(StringCipher.encode(""))
        context.startActivity(intent)
    }

    /**
     * 保存已选锁屏应用列表
     */
    private fun persistSelectedApps() {
        saveLockedPackages(selectedApps)
    }

    /**
     * 已选锁屏应用列表
     */
    var selectedApps: ArrayList<AppInfoBean>? = null

    /**
     * 处理前台包名：在锁屏列表内时按间隔通知显示，否则隐藏
     * @param name 当前前台包名
     */
    fun onForegroundPackage(name: String) {
        // Order matters: a disabled feature ignores every package, a package outside the saved
        // list hides the lock, and only a listed package can show it.
        if (!isTextLockEnabled()) {
            return
        }
        if (!getLockedPackageNames().contains(name)) {
            //不在锁屏列表内，隐藏锁屏
            refreshLockService()
            return
        }
        //判断是否达到检查间隔
        notifyIfIntervalElapsed()
    }

    /**
     * 有缓存壁纸且已达到检查间隔时，通知服务显示
     */
    fun notifyIfIntervalElapsed() {
        // Shows only when a bean is cached and the interval has passed. This method does not
        // update lastCheckTime, so throttling depends on callers calling updateLastCheckTime.
        if (getCachedBean() == null) {
            return
        }
        if (!isCheckIntervalElapsed()) {
            return
        }
        currentBinder()?.show()
    }
    /**
     * 缓存路径与页面标记
     * @param path 路径
     * @param tag 页面标记
     */
    fun saveCachedState(path: String, tag: String) {
        // Both values go to BitmapStore, not SPUtils. getCachedPath and getStoredIssueKey read the
        // path back, and getStoredPageTag reads the tag.
        storeCachedPath(path)
        storePageTag(tag)
    }
}

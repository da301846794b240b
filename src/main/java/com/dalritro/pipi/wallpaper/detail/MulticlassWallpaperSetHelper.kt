/*
 * Keeps a saved list of up to ten wallpapers and applies it as the live video wallpaper. Applying
 * a list runs three steps in order: a batch download of every file, a check that each expected
 * file exists while its local path is recorded, then a JSON save to SPUtils, after which the
 * wallpaper service is started. loadMulticlassBean reads that saved JSON back, and addWallpaper
 * appends to it and reruns the whole chain. The auto-switch flag and mode live in the same
 * preferences.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ForegroundAdTracker
import unnamed.StringCipher
import unnamed.WallPaperState
import unnamed.WallpaperBatchDownloader
import java.io.File

object MulticlassWallpaperSetHelper {

   /**
    * Preference keys for the saved list, the auto-switch flag and the auto mode; every read and
    * write below goes through SPUtils' default instance.
    */
   private val multiWallpaperKey = StringCipher.encode("")
   private val autoSwitchKey = StringCipher.encode("")
   private val autoModeKey = StringCipher.encode("")

   /**
    * Returns null both when nothing is saved and when the stored JSON fails to parse, so callers
    * cannot tell the two apart.
    */
   fun loadMulticlassBean(): WallPaperState? {
      val json = SPUtils.getInstance().getString(multiWallpaperKey)
      if (TextUtils.isEmpty(json)) {
         return null
      }
      return try {
         GsonUtils.fromJson(json, WallPaperState::class.java)
      } catch (e: Exception) {
         e.printStackTrace()
         null
      }
   }

   /**
    * 设置多类型壁纸（下载所有壁纸文件，设置为动态视频壁纸）
    */
   fun setMulticlassWallpaper(activity: Activity, vo: WallPaperState) {
      // An empty list stops here, before any download or save.
      if (vo.getWallPapers().size == 0) {
         return
      }

      // 先下载所有壁纸文件，再设置到系统实时壁纸
      Tag.log(StringCipher.encode(""))
      // Each step runs inside the previous step's callback, so the service starts only after the
      // downloads report success and every path has been saved.
      downloadAll(activity, vo) {
         Tag.log(StringCipher.encode(""))
         saveAndCallback(vo) {
            Tag.log(StringCipher.encode(""))
            applyLiveWallpaper(activity)
         }
      }
   }

   private fun downloadAll(activity: Activity, vo: WallPaperState, callback: () -> Unit) {
      WallpaperBatchDownloader(activity, vo.getWallPapers()) { code ->
         when (code) {
            // Only code 200 continues the chain; 500 shows a toast, and any other code does
            // nothing, so the callback may never run.
            200 -> callback.invoke()
            500 -> ToastUtils.showShort(StringCipher.encode(""))
         }
      }.start()
   }

   private fun saveAndCallback(vo: WallPaperState, callback: () -> Unit) {
      if (!persistLocalPaths(vo)) return
      Tag.log(StringCipher.encode(""))
      callback.invoke()
   }

   private fun persistLocalPaths(vo: WallPaperState): Boolean {
      var check = true
      // The loop visits all beans instead of stopping at the first missing file, but any missing
      // file makes the save fail and nothing is written.
      vo.getWallPapers().forEach { bean ->
         val filePath = WallPaperModuleHelper.getWallpaperFilePath(MainApplication.Companion.getAppInstance(), bean)
         val localPathBean = LocalPathBean(filePath)
         if (File(localPathBean.path).exists()) {
            bean.localPathBean = localPathBean
         } else {
            check = false
         }
      }
      if (!check) return false

      // 保存列表
      val json = GsonUtils.toJson(vo)
      SPUtils.getInstance().put(multiWallpaperKey, json)
      return true
   }

   private fun applyLiveWallpaper(activity: Activity) {
      val controller = VideoWallpaperService.Companion
      // Multi-class mode is switched on before either branch, so it is set whether the service is
      // already running or not.
      controller.enableMultiClassMode()
      if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
         // If the service is already the active wallpaper it is only told to start; otherwise an
         // activity is started with the service's component as an extra.
         controller.requestStart(activity)
      } else {
         // 拉起动态壁纸页面
         val component = ComponentName(activity, VideoWallpaperService::class.java)
         val intent = Intent(StringCipher.encode(""))
         intent.putExtra(
            StringCipher.encode(""),
            component
         )
         try {
            ForegroundAdTracker.markAdReady()
            // The result comes back to this activity under request code 50005.
            activity.startActivityForResult(intent, 50005)
         } catch (e: Exception) { // 没有页面可跳转，出现异常
            e.printStackTrace()
            activity.setResult(Activity.RESULT_OK)
         }
      }
   }

   /**
    * 自动换壁纸
    */
   var isAutoSwitchEnabled: Boolean
      get() = SPUtils.getInstance().getBoolean(autoSwitchKey, true)
      set(enabled) {
         SPUtils.getInstance().put(autoSwitchKey, enabled)
      }


   /**
    * 自动切换壁纸 模式
    */
   var autoMode: AutoMode
      get() = when (SPUtils.getInstance().getInt(autoModeKey, 0)) {
         0 -> AutoMode.DOUBLE_CLICK
         1 -> AutoMode.ONE_HOUR
         2 -> AutoMode.SIX_HOUR
         3 -> AutoMode.TEN_HOUR
         else -> AutoMode.DOUBLE_CLICK
      }
      set(mode) {
         val value: Int = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
         }
         SPUtils.getInstance().put(autoModeKey, value)
      }

   /**
    * 添加新壁纸到列表
    */
   fun addWallpaper(activity: Activity, bean: WallPaperBean) {
      // 读取列表
      val multiclassBean = loadMulticlassBean()
      var wallpapers: ArrayList<WallPaperBean>? = multiclassBean?.getWallPapers()
      if (wallpapers == null) {
         wallpapers = ArrayList()
      }
      // With ten or more saved entries the bean goes to MulticlassWallpaperAct instead, so a list
      // of 10 never grows to 11 here.
      if (wallpapers.size >= 10) {
         // 列表已满时打开多类壁纸页面
         MulticlassWallpaperAct.startWithBean(activity, bean)
         return
      }
      // 添加
      wallpapers.add(bean)
      val vo = WallPaperState()
      // The new bean, now last, becomes the selected one; for example, a list of 3 grows to 4 and
      // gets index 3.
      vo.setSelectedIndex(wallpapers.size - 1)
      vo.setWallPapers(wallpapers)
      setMulticlassWallpaper(activity, vo)
   }
}

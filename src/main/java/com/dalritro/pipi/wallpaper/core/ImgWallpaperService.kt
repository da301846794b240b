/*
 * Stores a chosen wallpaper description and shows its image as a live wallpaper. setWallpaper
 * saves the WallPaperBean as JSON through SPUtils. If this service is already the active live
 * wallpaper, it starts the service so that onStartCommand makes the current engine redraw.
 * Otherwise it opens a system screen for result under REQUEST_CODE. Each WallpaperEngine rereads
 * the saved bean, scales the image to the screen size and draws it when its surface is created or
 * when redraw is called, so a redraw only happens after onCreateEngine has run.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.ForegroundAdTracker
import unnamed.StringCipher
import unnamed.StringMatcher
import unnamed.WallpaperEvent

/**
 * 应用内壁纸服务
 */
class ImgWallpaperService : WallpaperService() {
    /**
     * Holds only the engine from the latest onCreateEngine call, so onStartCommand never redraws
     * any earlier engine.
     */
    private var engine: WallpaperEngine? = null

    companion object {
        const val REQUEST_CODE = 100

        /**
         * 读已经保存的数据
         */
        private fun readBean(): WallPaperBean? {
            // Any exception while reading or parsing yields null, which makes the engine skip
            // drawing.
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(StringCipher.encode("")),
                    WallPaperBean::class.java
                )
            } catch (_: Exception) {
                null
            }
        }

        /**
         * 保存数据
         */
        private fun saveBean(bean: WallPaperBean) {
            val str = GsonUtils.toJson(bean)
            // This is written under the same encoded key that readBean reads, so the engine sees
            // the newest bean on its next decode.
            SPUtils.getInstance().put(StringCipher.encode(""), str)
        }

        /**
         * 启动壁纸服务
         */
        private fun launchService(context: Context) {
            val i = Intent(context, ImgWallpaperService::class.java).apply {
                // onStartCommand checks for this exact extra pair before asking the engine to
                // redraw.
                putExtra(StringCipher.encode(""), StringCipher.encode(""))
            }
            context.startService(i)
        }

        /**
         * 是否是当前的活动壁纸
         */
        fun isActiveWallpaper(context: Context?): Boolean {
            val wm = WallpaperManager.getInstance(context)
            if (wm != null) {
                // wallpaperInfo is null when the current wallpaper is not a live one, and in that
                // case the method returns false.
                val info = wm.wallpaperInfo
                if (info != null) {
                    val name = ImgWallpaperService::class.java.name
                    // The service class name and the package name must both match through
                    // StringMatcher for this app's service to count as active.
                    if (context != null &&
                        StringMatcher.matches(name, info.serviceName, true) &&
                        StringMatcher.matches(context?.packageName, info.packageName, true)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 设置新壁纸
         */
        fun setWallpaper(activity: Activity, bean: WallPaperBean) {
            // The bean is saved first so that either branch sees it: the redraw started here, or
            // the engine's first surface draw after the user confirms.
            saveBean(bean)
            if (isActiveWallpaper(activity)) {
                launchService(activity)
            } else {
                // The intent carries this service's ComponentName as an extra, and the result
                // comes back to the activity under REQUEST_CODE.
                val i = Intent(StringCipher.encode("")).apply {
                    putExtra(
                        StringCipher.encode(""),
                        ComponentName(activity.application, ImgWallpaperService::class.java)
                    )
                }
                ForegroundAdTracker.markAdReady()
                activity.startActivityForResult(i, REQUEST_CODE)
            }
        }
    }

    override fun onCreateEngine(): Engine {
        // Each call replaces the stored engine, so only the most recently created engine can
        // receive a redraw.
        engine = WallpaperEngine()
        return engine as WallpaperEngine
    }

    inner class WallpaperEngine : Engine() {

        /**
         * 解析出壁纸的数据
         */
        private fun decodeWallpaperBitmap(): Bitmap? {
            return try {
                val bean = readBean() ?: return null
                // A missing localPathBean gives type 0 with an empty path, and any type other than
                // 0 or 1 gives File(""). When the resulting file check fails, the method returns
                // null.
                val type = bean.localPathBean?.type ?: 0
                val path = bean.localPathBean?.path ?: ""
                val fi = when (type) {
                    1 -> UriUtils.uri2File(Uri.parse(path))
                    0 -> File(path)
                    else -> File("")
                }
                if (fi.exists()) {
                    // If decoding fails, b is null and b.width throws, so the catch block returns
                    // null.
                    val b = BitmapFactory.decodeFile(fi.path)
                    val bW = b.width
                    val bH = b.height

                    // 计算填充屏幕对应的缩放参数，保持宽高比，多余部分剪切
                    val sW = ScreenUtils.getScreenWidth()
                    val sH = ScreenUtils.getScreenHeight()
                    // For example, a 1000x1000 image on a 1080x2340 screen gives sX = 1.08 and sY
                    // = 2.34, so the else branch runs.
                    var sX = sW.toFloat() / bW
                    val sY = sH.toFloat() / bH

                    // 计算偏移
                    var pX = 0f
                    // 由对比可得
                    if (sX > sY) {
                        // 如果当前缩放比是横向的，且大于纵向的（横向拉伸填充屏幕）
                        // 纵向没有拉伸填充屏幕，纵向偏移为0

                    } else {
                        // 横向缩放比小于（缩放后高度）缩放前纵向缩放比(纵向拉伸填充屏幕)
                        // 横向多余部分即为 缩放后宽度 - 目标宽度
                        // 缩放后宽度为 当前宽度 * 纵向缩放比
                        // 即 宽度 * 高度与比例较大的那个比例
                        // 缩放后宽度减去目标宽度之后除以2 就是左右多余的宽度
                        val w = bW * sY-sW

                        // With that example, w = 1000*2.34-1080 = 1260, so pX = 630, and the
                        // 2340-wide scaled image is shifted left to show its centre 1080 columns.
                        pX = w / 2
                        // 纵向拉伸后的缩放比
                        sX = sY
                    }

                    // 通过矩阵操作图片
                    val m = Matrix()
                    // 先按照较大的缩放比缩放，再按偏移量平移
                    // 如果没有偏移，直接有缩放两边的内容就剪切了
                    m.postScale(sX, sX)
                    // When sX is larger, as with a 1000x4000 image (sX 1.08, sY 0.585), the image
                    // scales to 1080x4320 with no vertical offset, so only its top 2340 rows show.
                    m.postTranslate(-pX, 0f)
                    // The output bitmap is exactly screen-sized, which is why both draw sites
                    // place it at 0,0.
                    val out = Bitmap.createBitmap(sW, sH, Bitmap.Config.ARGB_8888)
                    Canvas(out).drawBitmap(b, m, Paint(Paint.FILTER_BITMAP_FLAG))
                    return out
                }
                null
            } catch (e: Exception) {
                null
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) return
            // If no bitmap can be produced, the newly created surface is left undrawn.
            val b = decodeWallpaperBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(b, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * 重新绘制壁纸并发送事件
         */
        fun redraw() {
            if (surfaceHolder == null) return
            val b = decodeWallpaperBitmap() ?: return

            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(b, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)
            // The event is posted only after a successful draw; when decoding fails, redraw
            // returns early and posts nothing.
            EventBus.getDefault().post(WallpaperEvent())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if (engine != null) {
                // A redraw happens only for an intent carrying the extra pair that launchService
                // puts; any other start just returns the default result.
                val s = intent.getStringExtra(StringCipher.encode(""))
                if (TextUtils.equals(s, StringCipher.encode(""))) {
                    engine?.redraw()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}

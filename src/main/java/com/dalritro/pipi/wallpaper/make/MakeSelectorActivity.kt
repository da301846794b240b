/*
 * Shows a menu of six wallpaper-making tiles and routes each tap through a permission check, a
 * media picker and then the matching maker screen. Each tile's click handler asks
 * PermissionHelper2 for access and, once it is granted, opens ImagePickerHelper with a target
 * activity class and a SelectionCallback. The picker result flows back through SelectionCallback
 * into onMediaSelected, which wraps each picked item in MakeWallpaperParameters and starts the
 * target class with it. View lookups go through findCachedView, which fills viewCache lazily, so
 * tile styling and click wiring rely on those ids existing in the inflated layout.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.ImagePickerHelper
import unnamed.MediaTypeProvider
import unnamed.PermissionHelper2
import unnamed.StringCipher

class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * Passes the picker's result on to onMediaSelected. Null entries are dropped and the rest are
     * copied into a new ArrayList, while the media type and target class pass through unchanged.
     * The screen that gets launched is therefore set by whichever open...Maker method created this
     * callback; being an inner class lets it call the activity's own method.
     */
    inner class SelectionCallback : Callback2<ImagePickerHelper.PickResult> {
        override fun call(result: ImagePickerHelper.PickResult) {
            onMediaSelected(result.type, result.classStr, ArrayList(result.list.filterNotNull()))
        }
    }

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Fires a tracking event every time the screen becomes visible, including on return from a
     * maker screen, not only on the first open.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            actionType = StringCipher.encode("")
        )
        )
    }

    /**
     * Gives each of the six tiles its own background, icon and label. All tiles reuse the child
     * ids makeIcon and makeName, so the child lookup runs on the tile view rather than the whole
     * page. A tile id that is missing from the layout makes the !! throw NullPointerException.
     */
    override fun bindSelectorItems() {
        findCachedView(R.id.makeVideo)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))

        findCachedView(R.id.makeLanding)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))

        findCachedView(R.id.makeMagic)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))

        findCachedView(R.id.makeWeChat)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))

        findCachedView(R.id.makeCharge)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))

        findCachedView(R.id.makePicture)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName)
            .setText(StringCipher.encode(""))
    }

    /**
     * Wires each tile to its open...Maker method and the close icon to closeSelector. The close
     * view is cast to ImageView, so any other view type under makeClose throws ClassCastException.
     */
    override fun bindClickListeners() {
        findCachedView(R.id.makeVideo)!!.setOnClickListener {
            openVideoMaker(this, it)
        }

        findCachedView(R.id.makePicture)!!.setOnClickListener {
            openPictureMaker(this, it)
        }

        findCachedView(R.id.makeCharge)!!.setOnClickListener {
            openChargeoMaker(this, it)
        }

        findCachedView(R.id.makeWeChat)!!.setOnClickListener {
            openWeChatMaker(this, it)
        }

        findCachedView(R.id.makeMagic)!!.setOnClickListener {
            openMagicMaker(this, it)
        }

        findCachedView(R.id.makeLanding)!!.setOnClickListener {
            openLandingMaker(this, it)
        }

        (findCachedView(R.id.makeClose) as ImageView).setOnClickListener {
            // 关闭页面
            closeSelector(this, it)
        }
    }

    /**
     * Cancelling the picker does nothing, so the user stays on this selector.
     */
    override fun onCancel() {
    }

    /**
     * Starts one maker activity for each picked item, so picking three items stacks three screens,
     * with the last one on top. The VIDEO and IMAGE branches build identical parameters, and any
     * other type value matches neither branch and launches nothing. The media id is stored as
     * text, and the name comes from buildFileName.
     */
    override fun onMediaSelected(type: Int, clazz: Class<*>, medias: ArrayList<LocalMedia>) {
        when (type) {
            MediaTypeProvider.VIDEO -> {
                for (media in medias) {
                    val parameters = MakeWallpaperParameters()
                    parameters.setId(media.id.toString())
                    parameters.setPath(media.getRealPath())
                    parameters.setName(buildFileName(media.id, media.mimeType))
                    parameters.setSize(media.size)
                    parameters.setMimeType(media.mimeType)
                    val intent = Intent(this, clazz)
                    intent.putExtra(StringCipher.encode(""), parameters)
                    startActivity(intent)
                }
            }

            MediaTypeProvider.IMAGE -> {
                for (media in medias) {
                    val parameters = MakeWallpaperParameters()
                    parameters.setId(media.id.toString())
                    parameters.setPath(media.getRealPath())
                    parameters.setName(buildFileName(media.id, media.mimeType))
                    parameters.setSize(media.size)
                    parameters.setMimeType(media.mimeType)
                    val intent = Intent(this, clazz)
                    intent.putExtra(StringCipher.encode(""), parameters)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 申请权限后打开微信制作页
     *
     * @param self 当前Activity
     */
    private fun openWeChatMaker(self: MakeSelectorActivity, view: View) {
        // A denial is ignored, which leaves the selector open with no picker shown. The class
        // passed to the picker here is the one onMediaSelected later starts for each item.
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""),
                    self,
                    MakeWeChatActivity::class.java,
                    self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 申请权限后打开充电制作页
     *
     * @param self 当前Activity
     */
    private fun openChargeoMaker(self: MakeSelectorActivity, view: View) {
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""),
                    self,
                    MakeChargeoActivity::class.java,
                    self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 申请权限后打开视频制作页
     *
     * @param self 当前Activity
     */
    private fun openVideoMaker(self: MakeSelectorActivity, view: View) {
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""), self,
                    MakeVideoActivity::class.java, self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 申请权限后打开Landing制作页
     *
     * @param self 当前Activity
     */
    private fun openLandingMaker(self: MakeSelectorActivity, view: View) {
        // Uses selectImages rather than the selectWithCallback used by the WeChat, charge and
        // video tiles, as the magic and picture tiles also do.
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""), self,
                    MakeLandingActivity::class.java, self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 申请权限后打开魔法制作页
     *
     * @param self 当前Activity
     */
    private fun openMagicMaker(self: MakeSelectorActivity, view: View) {
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""), self,
                    MakeMagicActivity::class.java, self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 申请权限后打开图片制作页
     *
     * @param self 当前Activity
     */
    private fun openPictureMaker(self: MakeSelectorActivity, view: View) {
        PermissionHelper2.checkAndRequestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""), self,
                    MakePictureActivity::class.java, self.SelectionCallback()
                )
            }

            override fun onDenied() {}
        })
    }

    /**
     * 关闭制作页面
     *
     * @param self 当前Activity
     */
    private fun closeSelector(self: MakeSelectorActivity, view: View) {
        // finish only schedules the teardown, so the tracking call after it still runs on this
        // instance.
        self.finish()
        EventTracker.track(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode("")
        )
        )
    }

    /**
     * 封装文件名
     *
     * @param id 媒体ID
     * @param mimeType 媒体类型
     * @return 文件名
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        // Joins, in order, the id and an underscore, the device id, an encoded piece, the current
        // time in milliseconds, another encoded piece, and the extension MimeTypeMap gives for the
        // MIME type. For id 42 and image/png, the name starts with 42_ and the device id, then has
        // the timestamp, and ends with png. An unmapped MIME type yields a null extension, which
        // StringBuffer appends as the text null.
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return StringBuffer().append("$id" + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringCipher.encode(""))
            .append(System.currentTimeMillis())
            .append(StringCipher.encode(""))
            .append(mimeTypeMap.getExtensionFromMimeType(mimeType))
            .toString()
    }

    /**
     * After the cache is cleared, later lookups search the view hierarchy again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        val view = viewCache[viewId]
        // On a miss the page itself is searched. A view that is found gets cached, but a missing
        // id does not, so every later request for it repeats the search and returns null.
        if (view == null) {
            // 获取不到View则从当前页面中查找，若找到则加入缓存
            findViewById<View>(viewId)?.let {
                viewCache[viewId] = it
                return it
            }
            return null
        }
        return view
    }

}

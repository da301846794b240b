/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options, each made of an
 * encoded label and an icon. Tapping an option first runs a permission check. Once permission is
 * granted, the option's label decides which picker call to make and which making activity to
 * target. The picker reports back through NavigationCallback, which turns each picked media item
 * into a MakeWallpaperParameters extra, starts the target activity once per item and then closes
 * the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback2
import unnamed.ImagePickerHelper
import unnamed.MediaTypeProvider
import unnamed.PermissionHelper2
import unnamed.StringCipher

/**
 * 说明 :  制作壁纸dialog
 *
 */
class MakeWallpaperDialog(activity: Activity) : BaseBottomPopupView(activity) {

    var activity: Activity = activity
    /**
     * Entries appear in this order in the grid. Each name is both the shown text and the key that
     * onPermissionGranted matches on, so a tap does something only if its label equals one of that
     * method's branch labels.
     */
    var dataList: MutableList<Adapter.Item> = arrayListOf<Adapter.Item>().apply {
        add(
            Adapter.Item(
                StringCipher.encode(""),
                R.mipmap.ic_make_dongtai
            )
        )
        add(Adapter.Item(StringCipher.encode(""), R.mipmap.ic_make_qq))
        add(
            Adapter.Item(
                StringCipher.encode(""),
                R.mipmap.ic_make_jingtai
            )
        )
        add(
            Adapter.Item(
                StringCipher.encode(""),
                R.mipmap.ic_make_gravity
            )
        )
        add(
            Adapter.Item(
                StringCipher.encode(""),
                R.mipmap.ic_make_finger
            )
        )
        add(
            Adapter.Item(
                StringCipher.encode(""),
                R.mipmap.ic_make_battery
            )
        )
    }

    // 缓存 adapter，避免多次创建
    private val adapterLazy: Adapter by lazy {
        Adapter().apply {
            setNewData(dataList)
        }
    }

    /**
     * Public accessor, so onCreate and the click listener both read the one lazily built instance.
     */
    val adapter: Adapter
        get() = adapterLazy

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }

        val rvList = findViewById<RecyclerView>(R.id.rcvList)

        rvList.apply {
            // Three columns, so the six entries fill two rows of three.
            layoutManager = GridLayoutManager(this.context, 3)
            setAdapter(this@MakeWallpaperDialog.adapter)
        }

        adapter.setOnItemClickListener { _, _, position ->
            // 点击异常时直接忽略
            try {
                // The tapped position indexes adapter.data, the list given to the adapter in
                // adapterLazy, and the entry found there goes on to the permission check.
                checkPermissionThenNavigate(adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    class Adapter :
        BaseQuickAdapter<Adapter.Item, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {

        /**
         * resId is a drawable resource shown as the icon, and name is the label text.
         */
        data class Item(var name: String, var resId: Int)

        override fun convert(holder: BaseViewHolder, item: Item) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }
    }

    /**
     * 检查权限，通过后执行跳转
     */
    private fun checkPermissionThenNavigate(item: Adapter.Item) {
        // Navigation happens only from onGranted. On denial the tap has no effect and the popup
        // stays open.
        PermissionHelper2.checkAndRequestPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    onPermissionGranted(item)
                }

                override fun onDenied() {
                }
            }
        )
    }

    /**
     * 权限获取成功后的处理
     */
    private fun onPermissionGranted(item: Adapter.Item) {
        // Compares the tapped name with each branch's encoded label in order, and the first equal
        // one runs; a name matching none does nothing. selectImages is used for
        // MakePictureActivity, MakeLandingActivity and MakeMagicActivity, and selectWithCallback
        // for the other three targets. Every branch passes a new NavigationCallback, which later
        // receives the pick result.
        when (item.name) {
            StringCipher.encode("") -> {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""),
                    activity,
                    MakePictureActivity::class.java,
                    NavigationCallback()
                )
            }

            StringCipher.encode("") -> {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""),
                    activity,
                    MakeWeChatActivity::class.java,
                    NavigationCallback()
                )
            }

            StringCipher.encode("") -> {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""),
                    activity,
                    MakeLandingActivity::class.java,
                    NavigationCallback()
                )
            }

            StringCipher.encode("") -> {
                ImagePickerHelper.selectImages(
                    StringCipher.encode(""),
                    activity,
                    MakeMagicActivity::class.java,
                    NavigationCallback()
                )
            }

            StringCipher.encode("") -> {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""),
                    activity,
                    MakeVideoActivity::class.java,
                    NavigationCallback()
                )
            }

            StringCipher.encode("") -> {
                ImagePickerHelper.selectWithCallback(
                    StringCipher.encode(""),
                    activity,
                    MakeChargeoActivity::class.java,
                    NavigationCallback()
                )
            }
        }
    }

    /**
     * 根据类型启动对应的制作 Activity
     * @param type 媒体类型标识
     * @param clazz 要跳转的 Activity 类
     * @param list 选择的媒体列表
     */
    private fun launchMakeActivities(type: Int, clazz: Class<*>, list: ArrayList<LocalMedia>) {
        // Read once into a local, so every Intent and startActivity call in both loops uses the
        // same activity.
        val activity = this.activity

        // Only the image and video types launch anything, and both branches build the parameters
        // the same way. A result of any other type skips both loops, but the popup is still
        // dismissed below.
        if (type == MediaTypeProvider.getImageType()) {
            // 处理图片类型
            for (media in list) {
                // A new parameters object and Intent are made per picked item, so picking three
                // images starts three activities in turn, each with its own item.
                val wallpaperParameters = MakeWallpaperParameters()
                wallpaperParameters.id = media.id.toString()
                wallpaperParameters.path = media.path
                wallpaperParameters.name =
                    buildFileName(media.id, media.mimeType)
                wallpaperParameters.size = media.size
                wallpaperParameters.mimeType = media.mimeType

                val intent = Intent(activity, clazz).apply {
                    putExtra(StringCipher.encode(""), wallpaperParameters)
                }
                activity.startActivity(intent)
            }
        } else if (type == MediaTypeProvider.getVideoType()) {
            // 处理视频类型
            for (media in list) {
                val wallpaperParameters = MakeWallpaperParameters()
                wallpaperParameters.id = media.id.toString()
                wallpaperParameters.path = media.path
                wallpaperParameters.name =
                    buildFileName(media.id, media.mimeType)
                wallpaperParameters.size = media.size
                wallpaperParameters.mimeType = media.mimeType

                val intent = Intent(activity, clazz).apply {
                    putExtra(StringCipher.encode(""), wallpaperParameters)
                }
                activity.startActivity(intent)
            }
        }
        // Runs after all launches, including when the list is empty or the type matched neither
        // branch.
        dismiss()
    }

    /**
     * 构建文件名
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        // getExtensionFromMimeType returns null for a mime type it does not know.
        // StringBuffer.append then writes the text "null" as the extension.
        val extensionFromMimeType =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // Joins these parts in order: the media id with an underscore, the device id, an encoded
        // piece, the current time in milliseconds, another encoded piece and the extension. For id
        // 42 the name starts with "42_". The timestamp makes names from separate calls differ
        // unless the calls fall in the same millisecond.
        return StringBuffer().append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringCipher.encode(""))
            .append(System.currentTimeMillis())
            .append(StringCipher.encode(""))
            .append(extensionFromMimeType)
            .toString()
    }

    /**
     * 通用回调类 - 用于处理不同类型的导航结果
     */
    inner class NavigationCallback : Callback2<ImagePickerHelper.PickResult> {
        override fun call(result: ImagePickerHelper.PickResult) {
            // Null entries in the picked list are dropped before launching. result.classStr
            // carries the target activity class that the branch handed to the picker.
            launchMakeActivities(result.type, result.classStr, ArrayList(result.list.filterNotNull()))
        }
    }


}

/*
 * Shows the user's customised shortcut rows, each pairing an original app with its themed icon and
 * name, and wires the row's clicks. Tapping the empty original icon opens an app-choice dialog,
 * tapping the themed icon asks for permission and picks an image, tapping the themed name opens a
 * rename dialog, and the clear button asks for removal. Every result goes out through
 * CustomizeQuickListener with a row position; the adapter itself calls no notify method and does
 * not add or remove items. setActivity must be called before any row is clicked, because the click
 * paths dereference activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.BitmapStore
import unnamed.CustomizeQuickListener
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImagePickerHelper
import unnamed.MediaPickCallback
import unnamed.PermissionHelper2
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(private var listener: CustomizeQuickListener) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.NameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectedListener {

    /**
     * Set only through setActivity; it stays null until then.
     */
    private var activity: Activity? = null

    /**
     * The click lambdas read the listener field when a click happens, so a replacement set here
     * also applies to rows that are already bound.
     */
    fun setQuickListener(listener: CustomizeQuickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        initView(holder, item)
        initListener(holder, item)
    }

    /*初始化UI*/
    private fun initView(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // Defaults are written first because a recycled row may still show the previous bean's
        // bitmap or clear button.
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE
        if (item.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(item.themeAppIcon)
        }
        if (!TextUtils.isEmpty(item.themeAppName)) {
            // create() writes the underlined span into the themeAppName view.
            val appSpanUtils = SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName))
            appSpanUtils.append(item.themeAppName).setUnderline().create()
        }
        if (item.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(item.appIcon)
        }
        if (!TextUtils.isEmpty(item.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).setText(item.appName)
        }
        // The clear button appears only once a package is bound to the row.
        if (!TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    /*设置点击事件*/
    private fun initListener(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // The app chooser is wired only for rows that have no bound package.
        if (TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                // Collects the packages bound in any row at click time; for example, rows holding
                // a, an empty package and b give [a, b], which is passed to the dialog.
                val packNames = ArrayList<String>()
                data.forEach { bean: CustomizeQuickBean ->
                    if (!TextUtils.isEmpty(bean.appPackName)) {
                        packNames.add(bean.appPackName.toString())
                    }
                }
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The dialog cannot be closed by an outside touch or by the back key, and it is
                // destroyed when dismissed. Its choice returns through onAppSelected together with
                // the layout position read at click time.
                DialogHelper.DialogBuilder(activity)
                    .dismissOnTouchOutside(false)
                    .destroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        CustomizeQuickAppChooseDlalog(
                            activity!!,
                            holder.layoutPosition,
                            packNames,
                            this
                        )
                    )
                    .show()
            }
        }
        // Editing the themed icon or name needs a bound app; without one, a short toast is shown
        // and nothing else happens.
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // layoutPosition is read when the click happens, so it reflects any moves since the
            // row was bound.
            chooseThemeIcon(holder.layoutPosition)
        }
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // The rename dialog receives the current themed name, and onNameChanged receives its
            // result.
            DialogHelper.DialogBuilder(activity).dismissOnTouchOutside(false)
                .asCustom(
                    EditAppNameDialog(
                        activity!!,
                        holder.layoutPosition,
                        item.themeAppName,
                        this
                    )
                )
                .show()
        }
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            // Removal is left to the listener; this adapter's data is not changed here.
            listener.onQuickRemoved(holder.layoutPosition)
        }
    }

    /*申请权限后选择图片作为图标*/
    private fun chooseThemeIcon(position: Int) {
        // The image picker opens only from onGranted; denial does nothing.
        PermissionHelper2.checkAndRequestPermission(activity!!, object :
            PermissionUtils.SimpleCallback {
            override fun onGranted() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The position passed in was captured when the icon was tapped, and the callback
                // below uses it after the picker returns.
                ImagePickerHelper.chooseMedia(activity!!,
                    object : MediaPickCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            val obj = getItem(position)
                            // Only the first picked item is used. The bean is changed in place and
                            // then handed to onQuickUpdated.
                            obj.themeAppIcon =
                                BitmapStore.loadBitmap(result!![0].getAvailablePath(), ConvertUtils.dp2px(16f))
                            listener.onQuickUpdated(position, obj)
                        }

                        // Cancelling leaves the bean as it was.
                        override fun onCancel() {

                        }
                    })
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Called back by EditAppNameDialog: it writes the new name onto the bean at that position,
     * then reports the update.
     */
    override fun onNameChanged(position: Int, name: String) {
        val obj = getItem(position)
        obj.themeAppName = name
        listener.onQuickUpdated(position, obj)
    }

    fun getListener2(): CustomizeQuickListener {
        return listener
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Called back by the app-choice dialog: the chosen bean goes straight to the listener without
     * being copied into this adapter's data.
     */
    override fun onAppSelected(position: Int, item: CustomizeQuickBean) {
        listener.onQuickUpdated(position, item)
    }
}

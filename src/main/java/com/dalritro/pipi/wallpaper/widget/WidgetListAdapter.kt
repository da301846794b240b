/*
 * Binds each widget entry to a list row, showing its name and preview image and wiring up the add
 * button. A tap first logs analytics events. If a slot is selected, the item goes to
 * ActivityHelper.selectWidget and the callback receives 300. If no slot is selected, the code
 * either asks the launcher to pin the widget or shows a setup tutorial dialog. The theme and
 * widgetInfo fields only add content to events and decide which events are logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import kotlinx.android.synthetic.main.item_widget_list.view.*
import unnamed.ActivityHelper
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LoadMoreModule
import unnamed.StringCipher

/**
 * A selectedPosition of -1 means no slot is chosen, so tapping add pins the widget; any other
 * value makes the tap select the widget for that slot instead.
 */
class WidgetListAdapter(
  var selectedPosition: Int = -1,
  var callback: Callback2<Int>? = null,
  var theme: ThemeBean? = null,
  var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list),
  LoadMoreModule {
  override fun convert(holder: BaseViewHolder, item: WidgetBean) {
    with(holder.itemView) {
      tvWidgetName.text = item.name ?: StringCipher.decode("")
      // When previewUrl is null, no image load is started for this row.
      item.previewUrl?.let {
        ImageLoader2.with(this@WidgetListAdapter.context)
          .load(it)
          .into(imgWidgetPre)
      }
      tvAddWidget.setOnClickListener {
        // 点击“添加”按钮
        EventTracker.trackEvent(
          StringCipher.decode(""),
          EventTracker.buildEvent(
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            content = theme?.id?.toString() ?: "")
        )
        // This size event fires only when neither theme nor widgetInfo is set; its content is
        // columns by rows, so colNum 4 and rowNum 2 give "4*2".
        if (theme == null && widgetInfo == null) {
          EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEvent(
              StringCipher.decode(""),
              StringCipher.decode(""),
              StringCipher.decode(""),
              StringCipher.decode(""),
              content = "${item.colNum}*${item.rowNum}",
              widget_code = item.code ?: "")
          )

        }
        // Selecting a slot skips pinning entirely and reports 300 through the callback.
        if (selectedPosition != -1) {
          ActivityHelper.selectWidget(this@WidgetListAdapter.context, selectedPosition, item)
          callback?.call(300)
        } else {
          // pw_code joins the sub-widget codes, with a null code adding an empty piece and a null
          // subWidgets list giving an empty string.
          widgetInfo?.let {
            EventTracker.trackEvent(
              StringCipher.decode(""), EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                pw_code = it.subWidgets?.joinToString(StringCipher.decode("")) { it.widgetCode ?: "" } ?: "",
                widget_code = it.widgetCode ?: "",
                content = item.code ?: ""
              )
            )
          }
          addWidget(item)
        }
      }
    }
  }

  private fun addWidget(item: WidgetBean) {
    // Pinning needs API 26 (O), so older systems always get the tutorial.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      showTutorial()
    else {
      // 指定 ROM 上直接请求添加微件，否则显示教程
      if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.decode("") == RomUtils.getRomInfo().name) {
        pinWidget(item)
      } else {
        showTutorial()
      }
    }
  }

  // 界面引导教程
  private fun showTutorial() {
    DialogHelper.DialogBuilder(context)
      .setContent(ThemeSetupTutorialDialog(context))
      .show()
  }

  private fun pinWidget(item: WidgetBean) {
    // The same callback is passed on, so a pin result is reported through the callback used for
    // slot selection.
    ActivityHelper.requestPinWidget(context, item, callback)
  }
}
